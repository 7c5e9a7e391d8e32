/*
 * Turns a push-message broadcast into a NotificationVo and saves it in the local notification
 * database. When the app is in the foreground it also shows a system notification, broadcasts the
 * new notification count and asks the list screen to refresh. onReceive fills the object from the
 * extras, using defaults for missing keys, and merges it into any stored row with the same id
 * before waking the screen. The broadcastManager and vo fields are reassigned on every broadcast
 * that onReceive handles, and refreshNotification relies on broadcastManager having been set there
 * first.
 */
package com.raltevan.notifications.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.raltevan.notifications.application.Foreground;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.SplashScreen;
import com.raltevan.uno.notifications.handlers.NotificationDatabaseHandler;
import com.raltevan.uno.notifications.interfaces.NotificationConstants;
import com.raltevan.uno.notifications.utils.UtilManager;
import com.raltevan.uno.notifications.vo.NotificationVo;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.util.Calendar;

import android.support.v4.content.LocalBroadcastManager;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver implements NotificationConstants, ServiceConstants {
    public static final String TAG = "FirebaseDataReceiver";
    /**
     * Assigned at the start of each onReceive; refreshNotification uses it, so that method must
     * not be called before a broadcast arrives.
     */
    public LocalBroadcastManager broadcastManager;
    public NotificationVo vo;

    /**
     * The long id is narrowed to int for both the request code and the notification id, so only
     * its low 32 bits count: id 4294967297 becomes 1 and shares a slot with id 1.
     */
    private void sendNotification(Context context, NotificationVo vo) {

        Intent startIntent = new Intent(context, SplashScreen.class);
        startIntent.putExtra("vo", vo);
        startIntent.putExtra("Notification", "Notification");
        // The request code matches the notification id, so each notification has its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras only for an equal id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) vo.getId(),
                startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel dismisses the notification on tap, and the default notification sound plays
        // with it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.paynear_logo)
                .setContentTitle(vo.getTitle())
                .setContentText(vo.getDesc()).setAutoCancel(true)
                .setSound(notificationSoundUri).setTicker(vo.getTitle());

        builder.setContentIntent(contentIntent);

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // id allows you to update the notification later on.
        manager.notify((int) vo.getId(), builder.build());

    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        // A broadcast without extras is ignored: nothing is stored, woken or shown.
        if (intent.getExtras() != null) {
            vo = new NotificationVo();
            // n_id is parsed from its text form; a non-numeric value throws NumberFormatException
            // out of onReceive.
            if (intent.getExtras().get("n_id") != null)
                vo.setId(Long.parseLong(intent.getExtras().get("n_id")
                        .toString()));

            // A non-empty category keeps its own category_id, which is then read without a null
            // check, so the two must arrive together; otherwise both fall back to General and G1.
            if (intent.getExtras().get("category") != null
                    && !intent.getExtras().get("category").toString().isEmpty()) {
                vo.setCategory(UtilManager.chckStringNull(String.valueOf(intent.getExtras().get("category"))));
                vo.setCategory_id(intent.getExtras().get("category_id")
                        .toString());
            } else {
                vo.setCategory("General");
                vo.setCategory_id("G1");
            }

            vo.setDate(Calendar.getInstance().getTimeInMillis() + "");
            if (intent.getExtras().get("title") != null) {
                vo.setTitle(String.valueOf(intent.getExtras().get("title")));
            } else {
                vo.setTitle("");
            }
            if (intent.getExtras().get("desc") != null) {
                vo.setDesc(String.valueOf(intent.getExtras().get("desc")));
            } else {
                vo.setDesc("");
            }
            if (intent.getExtras().get("exp_time") != null) {
                vo.setExp_time(String.valueOf(intent.getExtras().get(
                        "exp_time")));
            } else {
                // A missing exp_time defaults to two days after receipt, formatted by the shared
                // utility.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 2);
                vo.setExp_time(com.raltevan.uno.utils.UtilManager.convertDateToMonthAndYearhourMinuteSecFormat(calendar.getTime()));
            }
            if (intent.getExtras().get("exp_date") != null) {
                vo.setExp_date(String.valueOf(intent.getExtras().get(
                        "exp_date")));
            } else {
                vo.setExp_date("");
            }

            // Every parsed item gets status UR, including one that is merged into an existing row.
            vo.setStatus("UR");

            // merchant_id and user_id are read with getString, so they must arrive as numeric
            // strings; an absent key gives 0.
            if (intent.getExtras().get("merchant_id") != null)
                vo.setMerchantID(Long.parseLong(intent.getExtras()
                        .getString("merchant_id")));
            else
                vo.setMerchantID(0);

            if (intent.getExtras().get("user_id") != null)
                vo.setUserID(Long.parseLong(intent.getExtras()
                        .getString("user_id")));
            else {
                vo.setUserID(0);
            }

            // Only the value 1 sets admin to true; any other value sets it false, and an absent
            // key leaves the object's default untouched.
            if (intent.getExtras().get("is_admin") != null) {
                vo.setAdmin(String.valueOf(intent.getExtras().get(
                        "is_admin")).equalsIgnoreCase("1") ? true : false);
            }

            // Items with an empty title or description are not saved, yet the device is still
            // woken and, in the foreground, a notification is still posted.
            if (vo.getTitle() != null && !vo.getTitle().isEmpty() && vo.getDesc() != null && !vo.getDesc().isEmpty()) {
                NotificationDatabaseHandler notificationDatabaseHandler = new NotificationDatabaseHandler(
                        context, "NotificationDB", N_DB_VERSION);

                try {
                    // A stored row with the same id is merged rather than duplicated: stored "A"
                    // plus incoming "B" gives "A B", written back under that id. A stored row with
                    // a null description leaves the database unchanged.
                    NotificationVo vo_obj = notificationDatabaseHandler.getNotification((int) vo.getId());
                    if (vo_obj != null) {
                        if (vo_obj.getDesc() != null
                                && vo != null && vo.getDesc() != null) {
                            vo.setDesc(vo_obj.getDesc() + " " + vo.getDesc());
                            notificationDatabaseHandler
                                    .updateNotificationById(
                                            (int) vo.getId(), vo);
                        }
                    } else {
                        notificationDatabaseHandler.insertNotification(vo);
                    }
                } catch (IndexOutOfBoundsException e) {
                    notificationDatabaseHandler.insertNotification(vo);
                } catch (Exception e) {
                    notificationDatabaseHandler.insertNotification(vo);
                }

                notificationDatabaseHandler.close();
            }

            // Starting the wakelock
            wakeDevice(context);

            // Send notification and refresh the count only if the app is running in
            // Foreground
            if (Foreground.get().isForeground()) {
                // Send Notification and send the broadcast to refresh the view
                sendNotification(context, vo);
                // Runs after the save above, so the broadcast count already includes this item
                // whenever it was stored.
                setCount(context);

                // Refresh notifications list by sending broadcast
                refreshNotification(context, vo);

            }

        }
    }

    /**
     * Sent through the local broadcast manager, so only receivers in this process see
     * RefreshNotification; the item's category travels with it.
     */
    public void refreshNotification(Context context, NotificationVo vo) {
        Intent i = new Intent("RefreshNotification");
        i.putExtra("category", vo.getCategory());
        broadcastManager.sendBroadcast(i);
    }

    /**
     * Counts stored notifications for the logged-in user, their merchant and their admin state,
     * then sends the number in CountBroadcast; unlike refreshNotification, this uses a global
     * broadcast on the context.
     */
    public void setCount(Context context) {

        NotificationDatabaseHandler notificationDatabaseHandler = new NotificationDatabaseHandler(
                context, "NotificationDB", N_DB_VERSION);
        SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(context);

        // The merchant-id preference key is the user id followed by merchantId, so user id 42
        // reads key 42merchantId.
        long merchantId = sharedPreferenceDataUtil.getMerchantId(
                sharedPreferenceDataUtil
                        .getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil.getCurrentUserLoginId()) + "merchantId");
        int count = notificationDatabaseHandler.getNotificationCountbyMerchantId(sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil
                .getCurrentUserLoginId()), merchantId, sharedPreferenceDataUtil.getIsAdminLogged());

        notificationDatabaseHandler.close();

        Intent in = new Intent("CountBroadcast");
        in.putExtra("count", count);
        context.sendBroadcast(in);

    }

    /**
     * Wakes the screen only when it is off, checking isInteractive from API 21 and isScreenOn
     * before that.
     */
    public void wakeDevice(final Context context) {
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        boolean wakeUp = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wakeUp = !powerManager.isInteractive();
        } else {
            wakeUp = !powerManager.isScreenOn();
        }
        if (wakeUp) {
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK,
                    "Loneworker - FULL WAKE LOCK");
            // The 10000 ms timeout releases the lock after ten seconds, so no explicit release
            // follows.
            wakeLock.acquire(10000L);
        }
    }

}
