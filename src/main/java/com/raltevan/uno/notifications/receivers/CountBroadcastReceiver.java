/*
 * Forwards a broadcast's notification count to a NotificationCallback.
 */
package com.raltevan.uno.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltevan.uno.notifications.interfaces.NotificationCallback;

public class CountBroadcastReceiver extends BroadcastReceiver {
    public NotificationCallback notificationCallback;

    public CountBroadcastReceiver(NotificationCallback notificationCallback) {
        this.notificationCallback = notificationCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing count extra reads as 0. Only positive counts reach the callback, so a zero or
        // negative count is ignored.
        int count = intent.getIntExtra("count", 0);
        if (count > 0) {
            notificationCallback.getNotifications(count);
        }
    }
}
