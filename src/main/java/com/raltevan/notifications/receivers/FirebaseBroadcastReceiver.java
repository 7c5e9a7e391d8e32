/*
 * Routes a notification object from an incoming broadcast: with the app in the background it
 * restarts the splash screen carrying the object, otherwise it rebroadcasts the object inside the
 * app so open screens can refresh.
 */
package com.raltevan.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.raltevan.notifications.application.Foreground;
import com.raltevan.uno.login.SplashScreen;
import com.raltevan.uno.notifications.vo.NotificationVo;

public class FirebaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        NotificationVo vo = (NotificationVo) intent.getSerializableExtra("vo");

        if (!Foreground.get().isForeground()) { // if the app is not in the foreground
            Intent startIntent = new Intent(context, SplashScreen.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The clear-task flag exists only from API 11; with it the splash screen opens in a
            // fresh task instead of above the old activities.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startIntent.putExtra("Notification", "Notification");
            startIntent.putExtra("vo", vo);
            context.startActivity(startIntent);
        } else {
            // if app is running in foreground refresh the notifications
            Intent i = new Intent("com.raltevan.uno.notification.action");
            // Restricting the broadcast to this package keeps the object away from other apps.
            i.setPackage(context.getPackageName());
            i.putExtra("vo",vo);
            context.sendBroadcast(i);
        }
    }
}
