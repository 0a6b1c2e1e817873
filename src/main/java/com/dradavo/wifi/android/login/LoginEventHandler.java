/*
 * Presenter for the main screen that changes how the current network and login results are shown.
 * It tags third-party SSIDs with a label and adds a no-partner status when not connected. It
 * handles failed logins itself and passes every other event to MainPresenter.
 */
package com.dradavo.wifi.android.login;

import android.text.TextUtils;

import com.ixtetor.wifi.android.MainActivity;
import com.ixtetor.wifi.android.presenter.MainPresenter;
import com.ixtetor.wifi.android.presenter.ConnectEvent;
import com.ixtetor.wifi.android.common.BaseErrorMessages;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.controller.SsidMode;
import com.ixtetor.wifi.util.Logger;
import com.dradavo.wifi.android.R;

public class LoginEventHandler extends MainPresenter
{
   private static final String TAG= LoginEventHandler.class.getSimpleName();

   public LoginEventHandler(AppController controller, MainActivity activity)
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
      // Empty or null names become null. Only SSID_MODE_3RDPARTY changes the name; roaming, home
      // and any other mode, including null, leave it unchanged. For example, "CoffeeNet" in
      // third-party mode becomes "CoffeeNet (" plus the main_ssid_3rd text plus ")".
      if (TextUtils.isEmpty(ssidName) == true)
      {
         decoratedSsid= null;
      }
      else
      {
         // Add the suffix " (type)" depending on the current SSID mode
         SsidMode mode= appController.getSsidModeValue();
         if (mode == SsidMode.SSID_MODE_ROAMING)
         {
            // roaming networks get no suffix
         }
         else if (mode == SsidMode.SSID_MODE_3RDPARTY)
         {
            decoratedSsid += " (";
            decoratedSsid += appController.getContext().getString(R.string.main_ssid_3rd);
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
   protected void showNotReady(boolean connected)
   {
      super.showNotReady(connected);
      // Runs after the base method, so when not connected this status text replaces whatever the
      // base method set.
      if (connected == false)
      {
         activity.setStatusText(true, appController.getStringRes(R.string.main_status_not_found_partner));

      }
   }


   @Override
   protected void handleEvent(ConnectEvent event)
   {
      Logger.info(TAG, "handle:" + event);

      // Computed for every event, though only the login-failed branch uses it.
      String errorMessage= BaseErrorMessages.getErrorMessage(appController.getContext(), event.getState());

      if (event == ConnectEvent.EVENT_LOGIN_FAILED)
      {
         // A failed login sets the status, a prompt made of the error text plus a retry hint, and
         // a retry label on the main button.
         activity.setStatusText(true, appController.getStringRes(R.string.main_status_login_failed));

         activity.setPromptText(true, errorMessage + " " + appController.getStringRes(R.string.main_prompt_you_can_click_to_retry));
         activity.setMainButtonState(true, appController.getStringRes(R.string.main_help_retry));

         // States 1021 and 100 also open dialog 3.
         if ((1021 == event.getState()) || (100 == event.getState()))
         {
            activity.showDialog(3);
         }
      }

      else
      {
         super.handleEvent(event);
      }
   }
}
