/*
 * Maps numeric error codes to localized message strings from resources.
 */
package com.dradavo.wifi.android.common;

import android.content.Context;

import com.ixtetor.wifi.android.common.BaseErrorMessages;
import com.dradavo.wifi.android.R;

public class ErrorMessages extends BaseErrorMessages
{

   /**
    * A switch picks one string id, which is then read from the given context. Several codes share
    * a message: 1031, 1070, 1071 and 1072 all give main_err_activate_failed. Any code not listed,
    * such as 0 or a negative number, yields main_err_unknown_error, so id is always set before the
    * lookup.
    */
   public static String resolveErrorMessage(Context context, int code)
   {
      int id = 0;
      switch (code){
         case 1031:
         case 1070:
         case 1071:
         case 1072:
            id = R.string.main_err_activate_failed;
            break;
         case 1023:
            id= R.string.main_err_no_login_url;
            break;
         case 1024:
            id= R.string.main_err_no_logoff_url;
            break;
         case 1022:
            id = R.string.main_err_invalid_url;
            break;

         case 151:
            id = R.string.main_err_login_aborted;
            break;
         case 100:
            id = R.string.main_err_invalid_account;
            break;

         case 50:
            id= R.string.main_err_login_succeeded;
            break;
         case 1025:
            id = R.string.main_err_invalid_response;
            break;
         case 1009:
            id = R.string.main_err_internet_error;
            break;
         case 1040:
            id = R.string.main_err_inet_already_available;
            break;
         case 105:
            id = R.string.main_err_network_error;
            break;
         case 255:
            id = R.string.main_err_gateway_error;
            break;
         case 102:
            id = R.string.main_err_server_error;
            break;
         case 1035:
            id = R.string.main_err_hotspot_no_response;
            break;
         default:
            id= R.string.main_err_unknown_error;
            break;
      }
   
      return context.getString(id);
   }
}
