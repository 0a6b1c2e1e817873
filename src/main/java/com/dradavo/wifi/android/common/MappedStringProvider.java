package com.dradavo.wifi.android.common;

import android.content.Context;

import java.util.HashMap;

/**
 * Singleton StringProvider that looks each requested resource id up in the PrepaidStringMap table.
 * It reads the substituted id when one exists and the requested id otherwise.
 */
public class MappedStringProvider implements StringProvider
{
   private static MappedStringProvider instance;
   private Context context= CMHKWifiApplication.getAppContext();
   /**
    * Holds the shared table from PrepaidStringMap, whose keys and values are boxed resource ids.
    */
   private HashMap mappings;
   
   private MappedStringProvider()
   {
      mappings= new PrepaidStringMap().getMappings();
   }
   
   public static StringProvider getInstance()
   {
      if (instance == null)
      {
         instance= new MappedStringProvider();
      }
      
      return instance;
   }
   
   @Override
   public String getString(int resId)
   {
      String name= null;
      // With an empty table, every id is read as given.
      if (mappings.isEmpty())
      {
         name= context.getString(resId);
      }
      else
      {
         // Ids that are not keys in the map pass through unchanged.
         Integer alternateId= (Integer) mappings.get(resId);
         // The int argument is boxed for the lookup to match the boxed keys. For example,
         // R.string.common_button_postpaid maps to R.string.common_button_prepaid, so the prepaid
         // button text is returned.
         name= context.getString(alternateId != null ? alternateId.intValue() : resId);
      }
      
      return name;
   }
   
   @Override
   public String getFormattedString(int resId, Object... formatArgs)
   {
      String formattedString= null;
      
      if (mappings.isEmpty())
      {
         formattedString= context.getString(resId, formatArgs);
      }
      else
      {
         // Uses the same lookup as getString, then applies the format arguments to whichever
         // string was chosen.
         Integer alternateId= (Integer) mappings.get(resId);
         formattedString= context.getString(alternateId != null ? alternateId.intValue() : resId,
               formatArgs);
      }
      
      return formattedString;
   }
}
