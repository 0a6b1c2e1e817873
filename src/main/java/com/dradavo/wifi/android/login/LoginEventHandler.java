package com.dradavo.wifi.android.login;

import android.text.TextUtils;

import com.ixtetor.wifi.android.BaseMainActivity;
import com.ixtetor.wifi.android.login.BaseLoginEventHandler;
import com.ixtetor.wifi.android.login.LoginEvent;
import com.ixtetor.wifi.android.common.BaseErrorMessages;
import com.ixtetor.wifi.android.connection.AbstractConnectionController;
import com.ixtetor.wifi.android.connection.SsidMode;
import com.ixtetor.wifi.log.Logger;
import com.dradavo.wifi.android.R;

/**
 * Login-event handling that adds the SSID-mode suffix, a "not found partner" status and the retry
 * prompt and dialog for failed logins.
 */
public class LoginEventHandler extends BaseLoginEventHandler
{
   private static final String TAG= LoginEventHandler.class.getSimpleName();

   public LoginEventHandler(AbstractConnectionController controller, BaseMainActivity activity)
   {
      super(controller, activity);
   }

   /**
    * Adds a " (type)" suffix to the SSID name of third-party networks
    */
   @Override
   protected String decorateSsid(String ssidName)
   {
      String decoratedSsid= ssidName;
      // Null and empty names both come back as null, not as an empty string.
      if (TextUtils.isEmpty(ssidName) == true)
      {
         decoratedSsid= null;
      }
      else
      {
         // Add the suffix " (type)" depending on the current SSID mode
         SsidMode mode= connection.getSsidModeValue();
         // Only SSID_MODE_3RDPARTY gets a suffix; roaming, home, unknown and any other mode return
         // the name unchanged.
         if (mode == SsidMode.SSID_MODE_ROAMING)
         {
            // roaming networks get no suffix
         }
         else if (mode == SsidMode.SSID_MODE_3RDPARTY)
         {
            decoratedSsid += " (";
            decoratedSsid += connection.getContext().getString(R.string.main_ssid_3rd);
            decoratedSsid += ")";
         }
         else if (mode == SsidMode.SSID_MODE_HOME)
         {
            // home networks get no suffix
         }
      }

      return decoratedSsid;
   }

   @Override
   protected void onConnectionChecked(boolean connected)
   {
      super.onConnectionChecked(connected);
      // The base handler runs first, so the status set here for a missed connection takes effect
      // after its own updates.
      if (connected == false)
      {
         activity.setStatus(true, connection.getStringRes(R.string.main_status_not_found_partner));

      }
   }


   @Override
   protected void handleEvent(LoginEvent event)
   {
      Logger.info(TAG, "handle:" + event);

      // Resolved before the branch so the failed-login prompt can prepend it to the retry hint.
      String errorMessage= BaseErrorMessages.getErrorMessage(connection.getContext(), event.getCode());

      if (event == LoginEvent.EVENT_LOGIN_FAILED)
      {
         activity.setStatus(true, connection.getStringRes(R.string.main_status_login_failed));

         activity.setPrompt(true, errorMessage + " " + connection.getStringRes(R.string.main_prompt_you_can_click_to_retry));
         activity.setHelpText(true, connection.getStringRes(R.string.main_help_retry));

         // Only codes 1021 and 100 open dialog 3; other failure codes just show the status, prompt
         // and help text.
         if ((1021 == event.getCode()) || (100 == event.getCode()))
         {
            activity.showDialog(3);
         }
      }

      else
      {
         // Every event other than EVENT_LOGIN_FAILED gets the base handling.
         super.handleEvent(event);
      }
   }
}
