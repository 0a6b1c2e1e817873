/*
 * Lazily created singleton StringProvider that reads resource strings straight from the
 * application context, with no id remapping.
 */
package com.dradavo.wifi.android.common;

import android.content.Context;

public class DefaultStringProvider implements StringProvider
{
   private static DefaultStringProvider instance;
   
   /**
    * Captured once when the singleton is built, so the application context must be available by
    * then.
    */
   private Context context= CMHKWifiApplication.getAppContext();
   
   private DefaultStringProvider()
   {
      // do nothing
   }
   
   public static StringProvider getInstance()
   {
      if (instance == null)
      {
         instance= new DefaultStringProvider();
      }
      
      return instance;
   }
   
   @Override
   public String getString(int id)
   {
      return context.getString(id);
   }
   
   @Override
   public String getFormattedString(int id, Object... formatArgs)
   {
      return context.getString(id, formatArgs);
   }
}
