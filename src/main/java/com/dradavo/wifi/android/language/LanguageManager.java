/*
 * Singleton language manager that reports language switching as unavailable and turns stored
 * language-mode codes into language code strings.
 */
package com.dradavo.wifi.android.language;

import com.ixtetor.wifi.android.language.BaseLanguageManager;

public class LanguageManager extends BaseLanguageManager
{
   static LanguageManager instance;

   public static LanguageManager getInstance()
   {
      if (instance == null)
      {
         synchronized (LanguageManager.class)
         {
            if (instance == null)
            {
               synchronized (LanguageManager.class)
               {
                  instance= new LanguageManager();
               }
            }

         }
      }
      return instance;
   }

   @Override
   public boolean isLanguageSwitchable()
   {
      return false ;
   }

   /**
    * Uses the same mode codes as LocaleHelper: "2" gives "en", "1" gives "zh", "4" gives
    * "indonesian" and "3" gives "tagalog". Matching uses String.equals, so null, "0" or a
    * non-String value such as the Integer 2 gives "auto".
    */
   public static String getLanguageCode(Object mode)
   {
      String languageCode= "auto";

      if ("2".equals(mode))
      {
         languageCode= "en";
      }

      else if ("1".equals(mode))
      {
         languageCode= "zh";
      }

      else if ("4".equals(mode))
      {
         languageCode= "indonesian";
      }

      else if ("3".equals(mode))
      {
         languageCode= "tagalog";
      }

      return languageCode;
   }
}
