/*
 * Maps each string name to a fixed int constant between 0x7f080000 (common_back) and 0x7f08010b
 * (map_key_debug). Entries are not in value order: several of the lowest ids (0x7f080001 to
 * 0x7f080007) sit near the end of the list, and the three highest are declared among the others.
 * Code that needs them sorted by value must sort them itself. All are compile-time constants, so
 * javac copies them into every class that reads them, and they can serve as switch case labels.
 * Renumbering any of them therefore requires recompiling those classes.
 */
package com.ixtetor.wifi.android;

public final class StringIds {
	/**
	 * app_name here and APP_NAME two entries down differ only in case and hold different values
	 * (0x7f080009 and 0x7f08000b). Java names are case-sensitive, so using one in place of the
	 * other still compiles but yields a different id.
	 */
	public static final int app_name = 0x7f080009;
	public static final int APP_COMPANY = 0x7f08000a;
	public static final int APP_NAME = 0x7f08000b;
	/**
	 * common_back holds the lowest value in this class, 0x7f080000, even though it is listed after
	 * three entries with higher ids.
	 */
	public static final int common_back = 0x7f080000;
	public static final int common_cancel = 0x7f08000c;
	public static final int common_error_happened = 0x7f08000d;
	public static final int common_no = 0x7f08000e;
	public static final int common_ok = 0x7f08000f;
	public static final int common_ssid = 0x7f080010;
	public static final int common_unknown = 0x7f080011;
	public static final int common_yes = 0x7f080012;
	public static final int external_storage_null = 0x7f080013;
	/**
	 * The f_ entries from here through f_settings_upgrade_restore_version take consecutive values
	 * in listing order, 0x7f080014 up to 0x7f08001d.
	 */
	public static final int f_history_duration_min = 0x7f080014;
	public static final int f_main_exit_3rd_message = 0x7f080015;
	public static final int f_main_exit_message = 0x7f080016;
	public static final int f_main_status_connection_duration = 0x7f080017;
	/**
	 * The 0_1 and n variants are two separate ids, 0x7f080018 and 0x7f080019. Nothing in this
	 * class chooses between them by a count, so whoever reads them must pick one.
	 */
	public static final int f_map_0_1_record_found = 0x7f080018;
	public static final int f_map_n_records_found = 0x7f080019;
	public static final int f_settings_alert_summary = 0x7f08001a;
	public static final int f_settings_upgrade_check_summary = 0x7f08001b;
	public static final int f_settings_upgrade_last_time = 0x7f08001c;
	public static final int f_settings_upgrade_restore_version = 0x7f08001d;
	/**
	 * flurry_key jumps to 0x7f080109, near the top of the range, and hello then drops back to
	 * 0x7f080008; listing order and value order part ways here.
	 */
	public static final int flurry_key = 0x7f080109;
	public static final int hello = 0x7f080008;
	/**
	 * help_about_connection_manager through help_view_history run from 0x7f08001e to 0x7f080029
	 * without gaps. They resume the sequence that flurry_key and hello interrupted.
	 */
	public static final int help_about_connection_manager = 0x7f08001e;
	public static final int help_cannot_login = 0x7f08001f;
	public static final int help_configure_login = 0x7f080020;
	public static final int help_connect_network = 0x7f080021;
	public static final int help_disabled_button = 0x7f080022;
	public static final int help_faq_tips = 0x7f080023;
	public static final int help_getting_started = 0x7f080024;
	public static final int help_login_too_long = 0x7f080025;
	public static final int help_menu_title = 0x7f080026;
	public static final int help_settings = 0x7f080027;
	public static final int help_using_connection_manager = 0x7f080028;
	public static final int help_view_history = 0x7f080029;
	public static final int history_menu_title = 0x7f08002a;
	public static final int history_no_record = 0x7f08002b;
	/**
	 * From main_app_name (0x7f08002c) to main_wifi_connect_confirm (0x7f080071), each entry is one
	 * more than the one before, giving 70 ids in listing order.
	 */
	public static final int main_app_name = 0x7f08002c;
	public static final int main_btn_connect = 0x7f08002d;
	public static final int main_btn_disconnect = 0x7f08002e;
	public static final int main_btn_find_hotspot = 0x7f08002f;
	public static final int main_btn_open_wifi = 0x7f080030;
	public static final int main_btn_query_network = 0x7f080031;
	public static final int main_btn_reconnect = 0x7f080032;
	public static final int main_btn_turn_off_wifi = 0x7f080033;
	public static final int main_download_hotspot_database_alert = 0x7f080034;
	public static final int main_duration_format = 0x7f080035;
	/**
	 * The eighteen main_err_ entries occupy 0x7f080036 to 0x7f080047 contiguously. The class
	 * declares no grouping, so any test of an id by range relies on this numbering staying exactly
	 * as it is.
	 */
	public static final int main_err_gateway_error = 0x7f080036;
	public static final int main_err_hotspot_no_response = 0x7f080037;
	public static final int main_err_inet_already_available = 0x7f080038;
	public static final int main_err_invalid_account = 0x7f080039;
	public static final int main_err_invalid_url = 0x7f08003a;
	public static final int main_err_login_aborted = 0x7f08003b;
	public static final int main_err_login_succeeded = 0x7f08003c;
	public static final int main_err_login_url_domain_not_match = 0x7f08003d;
	public static final int main_err_login_url_ip_not_match = 0x7f08003e;
	public static final int main_err_login_url_not_https = 0x7f08003f;
	public static final int main_err_network_error = 0x7f080040;
	public static final int main_err_no_login_url = 0x7f080041;
	public static final int main_err_no_logoff_url = 0x7f080042;
	public static final int main_err_server_error = 0x7f080043;
	public static final int main_err_ssl_certificate_expired = 0x7f080044;
	public static final int main_err_ssl_certificate_invalid = 0x7f080045;
	public static final int main_err_ssl_certificate_issuer_not_accept = 0x7f080046;
	public static final int main_err_unknown_error = 0x7f080047;
	public static final int main_help_retry = 0x7f080048;
	public static final int main_imsi_invalid = 0x7f080049;
	public static final int main_imsi_unavailabe = 0x7f08004a;
	public static final int main_menu_exit = 0x7f08004b;
	public static final int main_menu_map = 0x7f08004c;
	public static final int main_prompt_click_to_query = 0x7f08004d;
	public static final int main_prompt_find_partner_pls_click_to_connect = 0x7f08004e;
	public static final int main_prompt_login_with_other_tool = 0x7f08004f;
	public static final int main_prompt_not_partner_hotspot_pls_query = 0x7f080050;
	public static final int main_prompt_not_partner_pls_find = 0x7f080051;
	public static final int main_prompt_pls_click_to_login = 0x7f080052;
	public static final int main_prompt_pls_wait_scanning = 0x7f080053;
	public static final int main_prompt_wifi_off = 0x7f080054;
	public static final int main_prompt_you_can_click_to_retry = 0x7f080055;
	public static final int main_recommend_email = 0x7f080056;
	public static final int main_recommend_sms = 0x7f080057;
	public static final int main_ssid_3rd = 0x7f080058;
	public static final int main_ssid_home = 0x7f080059;
	public static final int main_ssid_roaming = 0x7f08005a;
	/**
	 * The main_status_ entries continue the run from 0x7f08005b to 0x7f080070, 22 ids with one
	 * value per name. main_wifi_connect_confirm follows at 0x7f080071.
	 */
	public static final int main_status_associate_success = 0x7f08005b;
	public static final int main_status_associating = 0x7f08005c;
	public static final int main_status_checking_internet = 0x7f08005d;
	public static final int main_status_conflict_notice = 0x7f08005e;
	public static final int main_status_connecting = 0x7f08005f;
	public static final int main_status_connect_without_acm = 0x7f080060;
	public static final int main_status_disconnecting = 0x7f080061;
	public static final int main_status_login_failed = 0x7f080062;
	public static final int main_status_login_success = 0x7f080063;
	public static final int main_status_logoff_failed = 0x7f080064;
	public static final int main_status_logoff_success = 0x7f080065;
	public static final int main_status_no_inet_access = 0x7f080066;
	public static final int main_status_obtaining_ip = 0x7f080067;
	public static final int main_status_online = 0x7f080068;
	public static final int main_status_press_connect_login = 0x7f080069;
	public static final int main_status_scanning = 0x7f08006a;
	public static final int main_status_turning_on_wifi = 0x7f08006b;
	public static final int main_status_unassociated = 0x7f08006c;
	public static final int main_status_wifi_is_not_ready = 0x7f08006d;
	public static final int main_status_wifi_is_off = 0x7f08006e;
	public static final int main_status_wifi_is_on = 0x7f08006f;
	public static final int main_status_wifi_turning_off = 0x7f080070;
	public static final int main_wifi_connect_confirm = 0x7f080071;
	/**
	 * map_3g_usage_do_not_ask starts the map_ entries at 0x7f080072. From here they rise one at a
	 * time, except at the places where listing order and value order swap.
	 */
	public static final int map_3g_usage_do_not_ask = 0x7f080072;
	public static final int map_available = 0x7f080073;
	public static final int map_can_not_get_position = 0x7f080074;
	public static final int map_delete_download = 0x7f080075;
	public static final int map_detail_address = 0x7f080076;
	public static final int map_detail_no_gps_location = 0x7f080077;
	public static final int map_detail_no_map = 0x7f080078;
	/**
	 * map_download_cancel is 0x7f08007a because the value 0x7f080079 belongs to map_downloaded,
	 * listed further down in this block. This block is therefore not in value order.
	 */
	public static final int map_download_cancel = 0x7f08007a;
	public static final int map_download_failed = 0x7f08007b;
	public static final int map_download_failed_checksum_not_matched = 0x7f08007c;
	public static final int map_download_failed_network_reason = 0x7f08007d;
	public static final int map_download_no_db_download_summary = 0x7f08007e;
	public static final int map_download_offline_db = 0x7f08007f;
	public static final int map_downloaded = 0x7f080079;
	public static final int map_download_success = 0x7f080080;
	public static final int map_fav_add_button = 0x7f080081;
	public static final int map_fav_add_failed_notice = 0x7f080082;
	public static final int map_fav_add_success_notice = 0x7f080083;
	public static final int map_fav_delete_confirm = 0x7f080084;
	public static final int map_fav_no_record = 0x7f080085;
	public static final int map_fav_remove_btn = 0x7f080086;
	public static final int map_fav_remove_failed = 0x7f080087;
	public static final int map_fav_remove_success = 0x7f080088;
	/**
	 * map_key_debug and map_key_release hold the two highest values, 0x7f08010b and 0x7f08010a,
	 * listed debug first. Both are always defined, and nothing here selects one of them by build
	 * type.
	 */
	public static final int map_key_debug = 0x7f08010b;
	public static final int map_key_release = 0x7f08010a;
	/**
	 * Numbering resumes at 0x7f080089 after the two key entries, continuing from
	 * map_fav_remove_success at 0x7f080088.
	 */
	public static final int map_list_loading = 0x7f080089;
	public static final int map_list_more = 0x7f08008a;
	public static final int map_list_no_record = 0x7f08008b;
	public static final int map_locating_position = 0x7f08008c;
	public static final int map_next_1_record = 0x7f08008d;
	public static final int map_next_n_records = 0x7f08008e;
	public static final int map_no_active_network = 0x7f08008f;
	public static final int map_no_hotspot_file = 0x7f080090;
	public static final int map_no_location_service = 0x7f080091;
	public static final int map_no_nearby_database = 0x7f080092;
	/**
	 * map_please_turn_on_gps (0x7f080094) is listed before map_plan_route (0x7f080093), another
	 * spot where listing order and value order swap.
	 */
	public static final int map_please_turn_on_gps = 0x7f080094;
	public static final int map_plan_route = 0x7f080093;
	public static final int map_searching = 0x7f080095;
	public static final int map_search_address = 0x7f080096;
	public static final int map_search_city = 0x7f080097;
	public static final int map_search_country = 0x7f080098;
	public static final int map_search_hint = 0x7f080099;
	public static final int map_search_hotspot_name = 0x7f08009a;
	public static final int map_search_map_manager = 0x7f08009b;
	public static final int map_search_nearby = 0x7f08009c;
	public static final int map_search_search = 0x7f08009d;
	public static final int map_search_type = 0x7f08009e;
	public static final int map_start_download = 0x7f08009f;
	/**
	 * The eleven map_type_ ids run from 0x7f0800a0 to 0x7f0800aa. map_type_all (0x7f0800a1) comes
	 * second, so the lowest of them is map_type_airport, not map_type_all.
	 */
	public static final int map_type_airport = 0x7f0800a0;
	public static final int map_type_all = 0x7f0800a1;
	public static final int map_type_cafe = 0x7f0800a2;
	public static final int map_type_convention_center = 0x7f0800a3;
	public static final int map_type_hotel = 0x7f0800a4;
	public static final int map_type_office = 0x7f0800a5;
	public static final int map_type_others = 0x7f0800a6;
	public static final int map_type_petrol_station = 0x7f0800a7;
	public static final int map_type_rail = 0x7f0800a8;
	public static final int map_type_restaurant = 0x7f0800a9;
	public static final int map_type_shop = 0x7f0800aa;
	public static final int map_update = 0x7f0800ab;
	public static final int map_update_download = 0x7f0800ac;
	public static final int map_use_3g_confirm = 0x7f0800ad;
	public static final int map_use_3g_notice = 0x7f0800ae;
	public static final int network_refresh = 0x7f0800af;
	/**
	 * The pay_pull_down_ and pull_to_refresh_ entries take 0x7f080001 to 0x7f080006, among the
	 * lowest ids in the class, even though they appear late in the list.
	 */
	public static final int pay_pull_down_loading = 0x7f080001;
	public static final int pay_pull_down_refresh = 0x7f080002;
	public static final int pay_pull_down_release = 0x7f080003;
	public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080004;
	/**
	 * refreshing_label is 0x7f080006 and release_label is 0x7f080005. The list puts refreshing
	 * first, but the numbering puts release first.
	 */
	public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080006;
	public static final int pull_to_refresh_from_bottom_release_label = 0x7f080005;
	/**
	 * search_hint at 0x7f080007 is distinct from map_search_hint at 0x7f080099; the two names
	 * differ only by their prefix.
	 */
	public static final int search_hint = 0x7f080007;
	/**
	 * service_name picks the main sequence up again at 0x7f0800b0, directly after network_refresh
	 * at 0x7f0800af.
	 */
	public static final int service_name = 0x7f0800b0;
	public static final int settings_about_contact = 0x7f0800b1;
	public static final int settings_about_copyright = 0x7f0800b2;
	public static final int settings_about_eula_accept = 0x7f0800b3;
	public static final int settings_about_pb_version = 0x7f0800b4;
	public static final int settings_about_release_date = 0x7f0800b5;
	public static final int settings_about_terms_and_conditions = 0x7f0800b6;
	public static final int settings_about_version = 0x7f0800b7;
	public static final int settings_about_website = 0x7f0800b8;
	public static final int settings_account_choose_domain = 0x7f0800b9;
	public static final int settings_account_domain = 0x7f0800ba;
	public static final int settings_account_password = 0x7f0800bb;
	public static final int settings_account_select_auth_method = 0x7f0800bc;
	public static final int settings_account_sim_auth = 0x7f0800bd;
	public static final int settings_account_summary = 0x7f0800be;
	public static final int settings_account_title = 0x7f0800bf;
	public static final int settings_account_username = 0x7f0800c0;
	public static final int settings_account_username_password = 0x7f0800c1;
	/**
	 * The settings_alert_min_ entries are listed as 120, 15, 30, 60, 90, then no_alert, and
	 * numbered in that same order from 0x7f0800c2. Their ids therefore do not follow the numbers
	 * in their names: the 120 entry has the lowest id, and the 15 entry has 0x7f0800c3.
	 */
	public static final int settings_alert_min_120 = 0x7f0800c2;
	public static final int settings_alert_min_15 = 0x7f0800c3;
	public static final int settings_alert_min_30 = 0x7f0800c4;
	public static final int settings_alert_min_60 = 0x7f0800c5;
	public static final int settings_alert_min_90 = 0x7f0800c6;
	public static final int settings_alert_min_no_alert = 0x7f0800c7;
	public static final int settings_alert_never_alert = 0x7f0800c8;
	public static final int settings_alert_profile = 0x7f0800c9;
	public static final int settings_alert_profile_summary = 0x7f0800ca;
	public static final int settings_alert_silent = 0x7f0800cb;
	public static final int settings_alert_sond_and_vibrate = 0x7f0800cc;
	public static final int settings_alert_sound = 0x7f0800cd;
	public static final int settings_alert_vibrate = 0x7f0800ce;
	public static final int settings_auto_login = 0x7f0800cf;
	public static final int settings_auto_login_summary = 0x7f0800d0;
	public static final int settings_auto_startup = 0x7f0800d1;
	public static final int settings_auto_startup_summary = 0x7f0800d2;
	/**
	 * The four settings_category_ ids, about, account, settings and upgrade, take 0x7f0800d3 to
	 * 0x7f0800d6 in listing order.
	 */
	public static final int settings_category_about = 0x7f0800d3;
	public static final int settings_category_account = 0x7f0800d4;
	public static final int settings_category_settings = 0x7f0800d5;
	public static final int settings_category_upgrade = 0x7f0800d6;
	public static final int settings_disable_auto_login_alert = 0x7f0800d7;
	public static final int settings_enable_auto_login_incur_charge_alert = 0x7f0800d8;
	public static final int settings_invitation = 0x7f0800d9;
	public static final int settings_invitation_content = 0x7f0800da;
	public static final int settings_log_content = 0x7f0800db;
	public static final int settings_log_summary = 0x7f0800dc;
	public static final int settings_online_duration_alert = 0x7f0800dd;
	public static final int settings_query_support_networks_ssid = 0x7f0800de;
	public static final int settings_recommend_share = 0x7f0800df;
	public static final int settings_recommend_sms_content = 0x7f0800e0;
	public static final int settings_remember_3g = 0x7f0800e1;
	public static final int settings_remember_3g_summary = 0x7f0800e2;
	public static final int settings_remember_wifi = 0x7f0800e3;
	public static final int settings_remember_wifi_summary = 0x7f0800e4;
	public static final int settings_settings_log = 0x7f0800e5;
	/**
	 * settings_upgrade_check_every_day starts the settings_upgrade_ run at 0x7f0800e6. From here
	 * to settings_upgrade_up_to_date (0x7f080100), ids rise by one for each entry.
	 */
	public static final int settings_upgrade_check_every_day = 0x7f0800e6;
	public static final int settings_upgrade_check_failed = 0x7f0800e7;
	public static final int settings_upgrade_check_new_version = 0x7f0800e8;
	/**
	 * days_3, days_5, days_7, days_every and days_not_check take 0x7f0800e9 to 0x7f0800ed in
	 * listing order. As with the alert minutes, the ids follow position in this list, not the day
	 * counts in the names.
	 */
	public static final int settings_upgrade_days_3 = 0x7f0800e9;
	public static final int settings_upgrade_days_5 = 0x7f0800ea;
	public static final int settings_upgrade_days_7 = 0x7f0800eb;
	public static final int settings_upgrade_days_every = 0x7f0800ec;
	public static final int settings_upgrade_days_not_check = 0x7f0800ed;
	public static final int settings_upgrade_disavailable_title = 0x7f0800ee;
	public static final int settings_upgrade_failed = 0x7f0800ef;
	public static final int settings_upgrade_found = 0x7f0800f0;
	public static final int settings_upgrade_never_check = 0x7f0800f1;
	public static final int settings_upgrade_new_version_at_market = 0x7f0800f2;
	public static final int settings_upgrade_new_version_found = 0x7f0800f3;
	public static final int settings_upgrade_no_history = 0x7f0800f4;
	public static final int settings_upgrade_no_restore_record = 0x7f0800f5;
	public static final int settings_upgrade_partly_success = 0x7f0800f6;
	public static final int settings_upgrade_progress_msg = 0x7f0800f7;
	public static final int settings_upgrade_progress_title = 0x7f0800f8;
	public static final int settings_upgrade_query_hotspot_information = 0x7f0800f9;
	public static final int settings_upgrade_restore = 0x7f0800fa;
	public static final int settings_upgrade_restore_failed = 0x7f0800fb;
	public static final int settings_upgrade_restore_success = 0x7f0800fc;
	public static final int settings_upgrade_success = 0x7f0800fd;
	public static final int settings_upgrade_upgrade = 0x7f0800fe;
	public static final int settings_upgrade_upgrading = 0x7f0800ff;
	public static final int settings_upgrade_up_to_date = 0x7f080100;
	/**
	 * The title_ entries close the class with 0x7f080101 to 0x7f080108. The three ids above them,
	 * 0x7f080109 to 0x7f08010b, are declared earlier, at flurry_key and the two map_key_ entries.
	 */
	public static final int title_about = 0x7f080101;
	public static final int title_help = 0x7f080102;
	public static final int title_history = 0x7f080103;
	public static final int title_hotspot_detail = 0x7f080104;
	public static final int title_hotspot_fav = 0x7f080105;
	public static final int title_hotspot_map = 0x7f080106;
	public static final int title_network = 0x7f080107;
	public static final int title_settings = 0x7f080108;
}
