/*
 * Callback that receives an action name and its arguments as an array.
 */
package com.ixtetor.wifi.update;

public interface MessageListener
{
    void onMessage(String action, Object[] args);
}
