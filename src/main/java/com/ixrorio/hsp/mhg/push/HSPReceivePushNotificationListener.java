/*
 * Callback for pushes that arrive while the app is visible.
 */
package com.ixrorio.hsp.mhg.push;

public interface HSPReceivePushNotificationListener
{
    public void onPushNotificationReceive(int notificationId, int badge, String message);
}
