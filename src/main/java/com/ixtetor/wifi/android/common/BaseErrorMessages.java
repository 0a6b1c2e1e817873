/*
 * Static wrapper around the running WifiApplication; the base application returns the
 * unknown-error text for every code.
 */
package com.ixtetor.wifi.android.common;

import android.content.Context;

/**
 * Error texts for the library's result codes, as the application gives them.
 */
public class BaseErrorMessages {

    public static String getErrorMessage(Context context, int code) {
        return WifiApplication.getInstance().getErrorMessage(context, code);
    }
}
