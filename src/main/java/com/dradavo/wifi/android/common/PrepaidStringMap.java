/*
 * Table of resource id substitutions used for the prepaid variant of the texts.
 */
package com.dradavo.wifi.android.common;

import com.dradavo.wifi.android.R;

import java.util.HashMap;

public class PrepaidStringMap
{
   /**
    * Static, so every PrepaidStringMap instance shares and refills the same map. Repeated
    * construction puts the same pairs again and leaves seven entries.
    */
   private static HashMap mappings= new HashMap();
   
   public PrepaidStringMap()
   {
      // populate the map with key/data
      mappings.put(R.string.settings_account_username, R.string.settings_account_username_prepaid);
      mappings.put(R.string.settings_account_dial_ussd_confirm, R.string.settings_account_dial_ussd_confirm_prepaid);
      mappings.put(R.string.common_button_postpaid, R.string.common_button_prepaid);
      mappings.put(R.string.help_using_connection_manager, R.string.help_using_connection_manager_prepaid);
      // This key and the one on the next line both point at settings_account_password.
      mappings.put(R.string.Settings_label_account_forgetpw_hkid, R.string.settings_account_password);
      mappings.put(R.string.settings_account_ussd_hkid_hint, R.string.settings_account_password);
      mappings.put(R.string.settings_account_ussd_notice, R.string.settings_account_ussd_notice_prepaid);
   }
   
   public HashMap getMappings()
   {
      // Returns the shared static map itself, not a copy.
      return mappings;
   }
}
