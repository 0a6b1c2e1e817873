/*
 * Turns the stored language mode into a Locale, both when the user picks a language and when the
 * app starts. Both methods share one AppPreferences object taken at class load and read and write
 * its language mode. The startup path also checks the paid version: for postpaid users, Indonesian
 * and Tagalog fall back to English, and that fallback is saved.
 */
package com.dradavo.wifi.android.language;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.ixtetor.wifi.util.Logger;
import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.settings.AppPreferences;
import com.dradavo.wifi.android.settings.PaidVersion;

import java.util.Locale;

public class LocaleHelper
{
   private static final String TAG = LocaleHelper.class.getSimpleName();

   /**
    * Set when the class first loads, so the application instance must exist before LocaleHelper is
    * first used.
    */
   private static AppPreferences settings= CMHKWifiApplication.getBaseInstance().getSettings() ;

   public static String applyLanguage(Resources resources , Object mode)
   {
      Configuration config = resources.getConfiguration();
      // Any mode other than the Strings "1" to "4", including null, becomes "0" with the JVM
      // default locale. Assigning a literal to mode in each branch means the later toString calls
      // always act on a String, even when null was passed. The resulting code is saved, applied
      // and returned; for example, passing the Integer 2 returns "0".
      if ("2".equals(mode))
      {
         mode= "2";
         config.locale= Locale.ENGLISH;
         Logger.debug(TAG, "set locale to: English");
      }

      else if ("1".equals(mode))
      {
         mode= "1";
         config.locale= Locale.CHINA;
         Logger.debug(TAG, "set locale to: Chinese");
      }

      else if ("4".equals(mode))
      {
         mode= "4" ;
         config.locale= new Locale("id") ;
         Logger.debug(TAG, "set locale to: Indonesian");
      }

      else if ("3".equals(mode))
      {
         mode= "3" ;
         config.locale= new Locale("tl") ;
         Logger.debug(TAG, "set locale to: Tagalog");
      }

      else
      {
         mode= "0";
         config.locale= Locale.getDefault();
         Logger.debug(TAG, "set locale to: Automatic");
      }

      // persist the language setting
      settings.setLanguageMode(mode.toString());
      resources.updateConfiguration(config, null);
      return mode.toString();
   }

   // initialize the locale at application starttime according to user language selection
   public static Locale getStartupLocale()
   {
      Locale locale= null;

      locale= Locale.getDefault();

      String langOption= settings.getLanguageMode();
      if ("1".equalsIgnoreCase(langOption))
      {
         // Code "1" gives Locale.CHINESE here, whereas applyLanguage uses Locale.CHINA for the
         // same code.
         locale= Locale.CHINESE;
         Logger.debug(TAG, "start app with language: Chinese");
      }

      else if ("2".equalsIgnoreCase(langOption))
      {
         locale= Locale.ENGLISH;
         Logger.debug(TAG, "start app with language: English");
      }

      else if ("4".equalsIgnoreCase(langOption))
      {
         // For postpaid users, a saved Indonesian choice becomes English and mode "2" is written
         // back, so later starts take the English branch directly. Other versions get the "id"
         // locale.
         if (settings.getPaidVersion() == PaidVersion.POSTPAID)
         {
            locale= Locale.ENGLISH;
            settings.setLanguageMode("2");
            Logger.debug(TAG, "start app with language: English(auto switch to English from Indonesia)");
         }

         else
         {
            locale= new Locale("id");
            Logger.debug(TAG, "start app with language: Indonesia");
         }
      }

      else if ("3".equalsIgnoreCase(langOption))
      {
         // Same rule as the Indonesian branch, with the "tl" locale.
         if (settings.getPaidVersion() == PaidVersion.POSTPAID)
         {
            locale= Locale.ENGLISH;
            settings.setLanguageMode("2");
            Logger.debug(TAG, "start app with language: English(auto switch to English from Philippines)");
         }

         else
         {
            locale= new Locale("tl");
            Logger.debug(TAG, "start app with language: Philippines");
         }
      }

      else
      {
         // With no explicit choice, the JVM default locale's string is checked. For example,
         // "tl_PH" under POSTPAID switches to English and stores "2". The same default under
         // PREPAID, or "en_US" under either version, keeps the default locale.
         String systemLanguage= Locale.getDefault().toString();
         if ((systemLanguage.startsWith("id") || (systemLanguage.startsWith("tl"))) &&
               (settings.getPaidVersion() == PaidVersion.POSTPAID)) // Indonesian or Tagalog
         {
            locale= Locale.ENGLISH;
            settings.setLanguageMode("2");  // 2 is English
            Logger.debug(TAG, "start app with language: English(auto swith to English from system default--" + systemLanguage + ")");
         }

         else
         {
            locale= Locale.getDefault();
            Logger.debug(TAG, "start app with language: Default (" + locale.toString() + ")");
         }
      }

      return locale;
   }
}
