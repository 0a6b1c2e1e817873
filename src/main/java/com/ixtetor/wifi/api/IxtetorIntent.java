/*
 * An Intent subclass that adds no fields or behavior of its own.
 */
package com.ixtetor.wifi.api;

import android.content.Intent;

public class IxtetorIntent extends Intent {

}
