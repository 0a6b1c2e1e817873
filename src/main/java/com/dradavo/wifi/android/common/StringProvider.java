/*
 * Contract for reading strings by resource id, optionally with format arguments.
 */
package com.dradavo.wifi.android.common;

public interface StringProvider
{
   public String getString(int resId);
   public String getFormattedString(int resId, Object... formatArgs);
}
