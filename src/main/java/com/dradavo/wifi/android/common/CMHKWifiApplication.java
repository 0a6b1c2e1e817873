/*
 * Application class that plugs this variant's pieces into the shared WifiApplication base. It
 * supplies the activity classes, controller, string provider, error texts, support email, map and
 * language helpers, and routes 3G-use choices to AppPreferences. The paid version stored in
 * AppPreferences decides which StringProvider is returned. The startup locale from LocaleHelper is
 * applied in onCreate and again on every getInstance call, while getBaseInstance returns the same
 * object without touching the locale.
 */
package com.dradavo.wifi.android.common;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.CheckBoxPreference;
import android.util.Log;

import com.ixtetor.wifi.android.common.WifiApplication;
import com.ixtetor.wifi.android.controller.AppController;
import com.ixtetor.wifi.android.map.download.MapDataDao;
import com.ixtetor.wifi.android.map.download.MapRepository;
import com.ixtetor.wifi.android.settings.SupportEmailManager;
import com.dradavo.wifi.android.CMHKMainActivity;
import com.dradavo.wifi.android.connection.SsidSelector;
import com.dradavo.wifi.android.language.LanguageManager;
import com.dradavo.wifi.android.language.LocaleHelper;
import com.dradavo.wifi.android.help.CMHKHelpActivity;
import com.dradavo.wifi.android.map.CMHKHotspotListActivity;
import com.dradavo.wifi.android.map.CMHKMapActivity;
import com.dradavo.wifi.android.map.networks.NetworkCountryFilter;
import com.dradavo.wifi.android.map.networks.SupportedNetworkLister;
import com.dradavo.wifi.android.settings.AppPreferences;
import com.dradavo.wifi.android.settings.CMHKAboutActivity;
import com.dradavo.wifi.android.settings.CMHKQuerySupportNetworksListActivity;
import com.dradavo.wifi.android.settings.CMHKSettingsActivity;
import com.dradavo.wifi.android.settings.EmailSubjectProvider;

public class CMHKWifiApplication extends WifiApplication
{

   private static final String TAG= CMHKWifiApplication.class.getSimpleName();

   /**
    * Stores this object in the inherited static instance field. Both getInstance and
    * getBaseInstance cast that field, so they rely on this constructor having run.
    */
   public CMHKWifiApplication()
   {
      Log.d(TAG, "contructor");
      instance= this;
   }

   /**
    * Each call rewrites the resource configuration with the startup locale before returning.
    * Callers such as SsidSelector therefore reapply the user's language as a side effect of
    * fetching the instance.
    */
   public static CMHKWifiApplication getInstance()
   {
      Configuration config = instance.getResources().getConfiguration();

      // set the current locale based on user selection
      config.locale= LocaleHelper.getStartupLocale();
      instance.getResources().updateConfiguration(config, instance.getResources().getDisplayMetrics());

      return (CMHKWifiApplication)instance;
   }

   /**
    * Returns the same instance with no locale work. LocaleHelper uses it in its static
    * initializer, where getInstance would call back into LocaleHelper.getStartupLocale before that
    * class's settings field is set.
    */
   public static CMHKWifiApplication getBaseInstance()
   {
      return (CMHKWifiApplication) instance;
   }

   @Override
   public boolean isUse3gAccepted()
   {
      // Reads the preferences each call, so it always reflects the stored choice.
      return (getSettings().isUse3g() == true);
   }

   @Override
   public boolean isUse3gConfirmNeeded()
   {
      // Confirmation is needed until the remember flag is set; forgetUse3gChoice clears the flag,
      // so the next check asks again.
      return (getSettings().isRememberMeUse3g() == false);
   }

   @Override
   public void forgetUse3gChoice()
   {
      getSettings().setRememberMeUse3g(false);
   }

   public AppPreferences getSettings()
   {
      // Builds a new AppPreferences on every call, so this class keeps no settings state of its
      // own.
      return new AppPreferences();
   }

   public StringProvider getDataProvider()
   {
      AppPreferences settings= getSettings();
      StringProvider provider= null;

      // PREPAID selects MappedStringProvider, which swaps some resource ids for prepaid texts.
      // POSTPAID and any other value fall back to DefaultStringProvider. Both are lazily created
      // singletons, so repeated calls return the same objects.
      switch (settings.getPaidVersion())
      {
         case POSTPAID:
            provider= DefaultStringProvider.getInstance();
            break;

         case PREPAID:
            provider= MappedStringProvider.getInstance();
            break;

         default:
            provider= DefaultStringProvider.getInstance();
            break;
      }

      return provider;
   }

   @Override
   public String getErrorMessage(Context context, int code)
   {
     return ErrorMessages.resolveErrorMessage(context, code);
   }

   @Override
   public void setUse3gChoiceRemembered(Boolean flag)
   {
      getSettings().setRememberMeUse3g(flag);
   }

   @Override
   public void syncCheckBox(Boolean checked, CheckBoxPreference checkBox)
   {
      // Copies the Boolean onto the checkbox. Comparing it with true unboxes it, so a null value
      // throws NullPointerException.
      if (checked == true)
      {
         checkBox.setChecked(true);
      }
      else
      {
         checkBox.setChecked(false);
      }
   }

   @Override
   public AppController createController()
   {
      // Each call builds a new SsidSelector bound to this application as its context.
      return new SsidSelector(this);
   }

   @Override
   public Class getMainActivityClass()
   {
      return CMHKMainActivity.class;
   }

   @Override
   public Class getSettingsActivityClass()
   {
      return CMHKSettingsActivity.class;
   }

   @Override
   public Class getHelpActivityClass()
   {
      return CMHKHelpActivity.class;
   }

   @Override
   public Class getMapActivityClass()
   {
      return CMHKMapActivity.class;
   }

   @Override
   public Class getHotspotListActivityClass()
   {
      return CMHKHotspotListActivity.class;
   }

   @Override
   public void onConfigurationChanged(Configuration config)
   {
      super.onConfigurationChanged(config);
   }

   @Override
   public void onCreate()
   {
      super.onCreate();

      // set the current locale
      Configuration config = getBaseContext().getResources().getConfiguration();
      config.locale= LocaleHelper.getStartupLocale();
      getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
   }
   
   @Override
   public Class getSupportNetworksActivityClass()
   {
      return CMHKQuerySupportNetworksListActivity.class;
   }

   @Override
   public Class getAboutActivityClass()
   {
      return CMHKAboutActivity.class;
   }
   

   @Override
   public SupportEmailManager getSupportEmailManager()
   {
      return EmailSubjectProvider.getInstance();
   }
   
   
   @Override
   public MapRepository getDownloadManager()
   {
      return NetworkCountryFilter.getInstance();
   }
   
   @Override
   public MapDataDao getDownloadStore()
   {
      return SupportedNetworkLister.getInstance();
   }
   
   public LanguageManager getLanguageManager()
   {
      return LanguageManager.getInstance();
   }
}
