/*
 * Maps view and other resource names to fixed int ids, every value with upper 16 bits 0x7f0c. This
 * keeps them apart from DrawableRes (0x7f02) and XmlRes (0x7f0a) values even where a name is
 * shared. Values rise in declaration order but skip several numbers, so each id must be named
 * rather than counted from another. The class has no methods or state.
 */
package com.ixtetor.wifi.android;

public final class IdRes {

	/**
	 * The first nine values run without gaps from 0x7f0c0000 (both) to 0x7f0c0008 (rotate).
	 */
	public static final int both = 0x7f0c0000;
	public static final int disabled = 0x7f0c0001;
	public static final int manualOnly = 0x7f0c0002;
	public static final int pullDownFromTop = 0x7f0c0003;
	public static final int pullFromEnd = 0x7f0c0004;
	public static final int pullFromStart = 0x7f0c0005;
	public static final int pullUpFromBottom = 0x7f0c0006;
	public static final int flip = 0x7f0c0007;
	public static final int rotate = 0x7f0c0008;

	/**
	 * Each about_*_value id is its key id plus one, for example about_version_key 0x7f0c000c and
	 * about_version_value 0x7f0c000d. about_single, at 0x7f0c000b, sits between the first and
	 * second pairs.
	 */
	public static final int about_entry_key = 0x7f0c0009;
	public static final int about_entry_value = 0x7f0c000a;
	public static final int about_single = 0x7f0c000b;
	public static final int about_version_key = 0x7f0c000c;
	public static final int about_version_value = 0x7f0c000d;
	public static final int about_pb_version_key = 0x7f0c000e;
	public static final int about_pb_version_value = 0x7f0c000f;
	public static final int about_release_date_key = 0x7f0c0010;
	public static final int about_release_date_value = 0x7f0c0011;
	/**
	 * Each account_*_layout id is followed by its input field's id, for example
	 * account_domain_layout 0x7f0c0017 and domain_spinner 0x7f0c0018. The username pair is the
	 * exception, with 0x7f0c0015 between them unused.
	 */
	public static final int account_auth_method_layout = 0x7f0c0012;
	public static final int login_method_spinner = 0x7f0c0013;
	public static final int account_username_layout = 0x7f0c0014;

	public static final int username_edit_text = 0x7f0c0016;
	public static final int account_domain_layout = 0x7f0c0017;
	public static final int domain_spinner = 0x7f0c0018;
	public static final int account_password_layout = 0x7f0c0019;
	public static final int password_edit_text = 0x7f0c001a;

	/**
	 * The value skips 0x7f0c001b after password_edit_text's 0x7f0c001a.
	 */
	public static final int acct_input = 0x7f0c001c;
	public static final int acct_edit_text = 0x7f0c001d;
	public static final int pull_refresh_list = 0x7f0c001e;
	public static final int balloon_main_layout = 0x7f0c001f;
	public static final int balloon_inner_layout = 0x7f0c0020;
	public static final int balloon_item_title = 0x7f0c0021;
	public static final int balloon_item_snippet = 0x7f0c0022;
	/**
	 * DrawableRes.balloon_disclosure is 0x7f02000a, so the class prefix decides which of the two
	 * ids a caller gets.
	 */
	public static final int balloon_disclosure = 0x7f0c0023;
	public static final int balloon_close = 0x7f0c0024;
	public static final int charge_message = 0x7f0c0025;
	public static final int checkbox = 0x7f0c0026;
	public static final int listView = 0x7f0c0027;
	public static final int custom_noti_image = 0x7f0c0028;
	public static final int custom_noti_text = 0x7f0c0029;
	public static final int custom_notice_image = 0x7f0c002a;
	public static final int custom_notice_title = 0x7f0c002b;
	public static final int custom_notice_text = 0x7f0c002c;
	/**
	 * EulaController inflates LayoutIds.webview, not this constant, to build the license dialog's
	 * WebView.
	 */
	public static final int webview = 0x7f0c002d;
	public static final int help_list_group_title = 0x7f0c002e;
	public static final int help_list_item = 0x7f0c002f;
	public static final int norecord_label = 0x7f0c0030;
	public static final int historylist = 0x7f0c0031;
	public static final int history_ssid = 0x7f0c0032;
	public static final int history_attemp_time = 0x7f0c0033;
	public static final int history_login_duration = 0x7f0c0034;
	public static final int history_result = 0x7f0c0035;
	public static final int hotspot_name = 0x7f0c0036;
	public static final int ssid_label = 0x7f0c0037;
	public static final int ssid_hotspot = 0x7f0c0038;
	public static final int address_label = 0x7f0c0039;
	public static final int address_hotspot = 0x7f0c003a;
	public static final int btn_favorite_remove = 0x7f0c003b;
	public static final int btn_favorite_add = 0x7f0c003c;
	public static final int btn_route = 0x7f0c003d;
	public static final int frameLayout1 = 0x7f0c003e;
	public static final int map_text = 0x7f0c003f;
	public static final int hotspt_detail_map = 0x7f0c0040;
	public static final int hotspot_item_icon = 0x7f0c0041;
	public static final int hotspot_item_ssid = 0x7f0c0042;
	public static final int hotspot_item_address = 0x7f0c0043;
	public static final int map_list_top_layout = 0x7f0c0044;
	public static final int listViewLayout = 0x7f0c0045;
	public static final int more_id = 0x7f0c0046;
	public static final int load_id = 0x7f0c0047;
	public static final int imageView = 0x7f0c0048;
	public static final int textView = 0x7f0c0049;
	public static final int viewsContainer = 0x7f0c004a;
	public static final int buttonsContainer = 0x7f0c004b;

	/**
	 * The value skips 0x7f0c004c after buttonsContainer's 0x7f0c004b.
	 */
	public static final int itemContainer = 0x7f0c004d;
	public static final int image = 0x7f0c004e;
	public static final int title = 0x7f0c004f;
	public static final int subtitle = 0x7f0c0050;
	public static final int itemCount = 0x7f0c0051;
	/**
	 * DrawableRes.chevron is 0x7f020016; both names compile anywhere an int is expected.
	 */
	public static final int chevron = 0x7f0c0052;
	public static final int search_query = 0x7f0c0053;
	public static final int section_list_view = 0x7f0c0054;
	public static final int search_list_view = 0x7f0c0055;
	public static final int list_index = 0x7f0c0056;
	/**
	 * DrawableRes.icon is 0x7f02003f, a different value under the same name.
	 */
	public static final int icon = 0x7f0c0057;
	public static final int row_title = 0x7f0c0058;
	/**
	 * listTextView is 0x7f0c0059 and ixtetor_title below is 0x7f0c005b, so 0x7f0c005a is unused in
	 * this class.
	 */
	public static final int listTextView = 0x7f0c0059;

	/**
	 * Shares its name with DrawableRes.ixtetor_title (0x7f020000), but the values differ.
	 */
	public static final int ixtetor_title = 0x7f0c005b;

	/**
	 * world_map skips 0x7f0c005c after ixtetor_title, and DrawableRes.world_map is 0x7f0200a1.
	 */
	public static final int world_map = 0x7f0c005d;
	public static final int ssid_text_view = 0x7f0c005e;
	public static final int status_text_view = 0x7f0c005f;
	public static final int prompt_text_view = 0x7f0c0060;
	public static final int duration_text_view = 0x7f0c0061;
	/**
	 * DrawableRes.main_button is 0x7f02004f, while this id is 0x7f0c0062.
	 */
	public static final int main_button = 0x7f0c0062;
	public static final int progressBar = 0x7f0c0063;
	public static final int list_tag = 0x7f0c0064;
	/**
	 * DrawableRes.main_background is 0x7f02004c.
	 */
	public static final int main_background = 0x7f0c0065;
	public static final int country = 0x7f0c0066;
	public static final int cityLayout = 0x7f0c0067;
	public static final int city = 0x7f0c0068;
	public static final int download_progress = 0x7f0c0069;
	public static final int download_rate = 0x7f0c006a;
	public static final int btn_favorite = 0x7f0c006b;
	public static final int search_edit_text = 0x7f0c006c;
	public static final int btn_map = 0x7f0c006d;
	/**
	 * localLayout, localVersion and localSize take 0x7f0c006e to 0x7f0c0070, and the server trio
	 * follows at 0x7f0c0071 to 0x7f0c0073.
	 */
	public static final int localLayout = 0x7f0c006e;
	public static final int localVersion = 0x7f0c006f;
	public static final int localSize = 0x7f0c0070;
	public static final int serverLayout = 0x7f0c0071;
	public static final int serverVersion = 0x7f0c0072;
	public static final int serverSize = 0x7f0c0073;
	public static final int summaryLayout = 0x7f0c0074;
	public static final int upgrade_flag = 0x7f0c0075;
	public static final int btn_mylocation = 0x7f0c0076;
	public static final int btn_list = 0x7f0c0077;
	public static final int searchHotspotLayout = 0x7f0c0078;
	public static final int search_background = 0x7f0c0079;
	public static final int map_search_country_layout = 0x7f0c007a;
	public static final int map_search_city_layout = 0x7f0c007b;
	public static final int location_address = 0x7f0c007c;
	public static final int location_type = 0x7f0c007d;
	public static final int map_btn_manager = 0x7f0c007e;
	public static final int map_download_num = 0x7f0c007f;
	public static final int map_btn_search = 0x7f0c0080;
	public static final int empty_background = 0x7f0c0081;
	public static final int mapViewLayout = 0x7f0c0082;
	public static final int mymap = 0x7f0c0083;
	public static final int nav_bar = 0x7f0c0084;
	public static final int nav_bar_activity_content = 0x7f0c0085;
	public static final int nav_content = 0x7f0c0086;
	/**
	 * DrawableRes.more_detail is 0x7f020074, another name defined in both classes.
	 */
	public static final int more_detail = 0x7f0c0087;
	public static final int pop_hotspot_name = 0x7f0c0088;
	public static final int pop_address = 0x7f0c0089;
	public static final int fl_inner = 0x7f0c008a;
	public static final int pull_to_refresh_image = 0x7f0c008b;
	public static final int pull_to_refresh_progress = 0x7f0c008c;
	public static final int pull_to_refresh_text = 0x7f0c008d;
	public static final int pull_to_refresh_sub_text = 0x7f0c008e;
	public static final int scrollView = 0x7f0c008f;
	public static final int tableView = 0x7f0c0090;
	public static final int segment_text = 0x7f0c0091;
	/**
	 * button_one, button_two and button_three take the consecutive values 0x7f0c0092 to
	 * 0x7f0c0094.
	 */
	public static final int button_one = 0x7f0c0092;
	public static final int button_two = 0x7f0c0093;
	public static final int button_three = 0x7f0c0094;
	public static final int segment_img = 0x7f0c0095;
	public static final int button_add = 0x7f0c0096;
	public static final int button_call = 0x7f0c0097;
	public static final int button_camera = 0x7f0c0098;

	/**
	 * After button_camera at 0x7f0c0098 the value jumps to 0x7f0c009e, leaving 0x7f0c0099 to
	 * 0x7f0c009d unused here.
	 */
	public static final int layout_webview = 0x7f0c009e;
	public static final int aplist_refresh = 0x7f0c009f;
	/**
	 * The five network_*_menu ids run consecutively from 0x7f0c00a0 to 0x7f0c00a4, the highest
	 * value in this class.
	 */
	public static final int network_map_menu = 0x7f0c00a0;
	public static final int network_setting_menu = 0x7f0c00a1;
	public static final int network_history_menu = 0x7f0c00a2;
	public static final int network_help_menu = 0x7f0c00a3;
	public static final int network_exit_menu = 0x7f0c00a4;

}
