/*
 * Application subclass that starts crash reporting, loads shared preferences, applies the stored
 * language and country as the app locale, and publishes itself through a static instance. It also
 * runs an idle lock: initiateScreenLock starts a background thread that polls every five seconds.
 * Once the time since the last touch() exceeds period, the thread opens the PIN entry screen and
 * ends. lastUsed, period and stop are shared between callers and that thread, so user activity
 * must call touch(), and disableScreenLock or setStop(true) end the polling.
 */
package com.raltevan.uno.application;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;
import com.raltevan.notifications.application.Foreground;
import com.raltevan.uno.login.AppPinEntryActivity;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.util.Locale;

import io.fabric.sdk.android.Fabric;

/**
 * Custom Application class to Configure the application and set the screen settings
 */
public class CustomApplication extends Application {
    public static final String TAG = CustomApplication.class.getName();
    public final String ipAddress = "192.168.1.6";
    public final int port = 8080;
    public final String baseURL = "Services";
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    public static CustomApplication customApplication;
    public SharedPreferenceDataUtil prefs;
    /**
     * Volatile because touch() writes it on the caller's thread while the polling thread reads it.
     */
    public volatile long lastUsed;
    /**
     * Idle limit in milliseconds; the default is 20 seconds.
     */
    public long period = 20000L;
    public Thread thread;
    /**
     * Volatile so that a setStop(true) from another thread is seen by the polling loop.
     */
    public volatile boolean stop;

    /**
     * Get the Current CustomApplication Instance
     *
     * @return
     */
    public static CustomApplication getInstance() {
        return customApplication;
    }

    /**
     * Get the Current IP address that to be configured
     *
     * @return
     */
        public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Get the current Port Number that to be configured
     *
     * @return
     */

    public int getPort() {
        return port;
    }

    /*
     * Get the Base URL Path that to be configured
     *
     * @return
     */
    public String getBaseURL() {
        return baseURL;
    }

    private void setLocale() {
        Resources res = getResources();
        Configuration cfg = new Configuration(res.getConfiguration());
        // The locale is built from the stored language and country, so prefs must already exist;
        // onCreate creates prefs before calling this.
        Locale locale = new Locale(prefs.getSelectedLanguage(),
                prefs.getCountryName());
        cfg.locale = locale;
        res.updateConfiguration(cfg, res.getDisplayMetrics());
    }

    public void disableScreenLock() {
        // Interrupting makes the pending or next Thread.sleep throw, and the polling thread then
        // returns without showing the lock screen.
        if (thread != null && !thread.isInterrupted()) {
            thread.interrupt();
        }
    }

    /**
     * initiates the timer that shows the PIN entry screen once the app has
     * been idle longer than the period.
     */
    public void initiateScreenLock() {
        // Resetting stop keeps a restarted timer from exiting after its first check.
        stop = false;

        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Restarts the idle clock so a new timer counts from the moment it starts.
                    touch();

                    while (true) {
                        // Idle time is measured before the five-second sleep. With period 20000
                        // and touch at t=0, the check at t=20000 sees 20000, which is not greater,
                        // and the check at t=25000 sees 25000, so the PIN screen opens after that
                        // sleep, near t=30000.
                        long keyboardDuration = System.currentTimeMillis()
                                - lastUsed;
                        long appExpireTime = period;
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        if (keyboardDuration > appExpireTime) {
                            // Setting stop ends the loop after this launch, so each
                            // initiateScreenLock opens the PIN screen at most once.
                            stop = true;
                            try {
                                Intent i = new Intent(
                                        getApplicationContext(),
                                        AppPinEntryActivity.class);

                                i.putExtra("eMailId",
                                        prefs.getCurrentUserLoginId());
                                i.putExtra("locked", true);
                                // A new-task flag is required because the activity is started from
                                // the application context rather than from an activity.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);

                            } catch (Exception e) {

                            }
                        }
                        // An outside setStop(true) also ends the loop, but only after the current
                        // five-second sleep finishes.
                        if (stop)
                            break;
                    }
                } catch (Exception ex) {

                }
            }
        });

        thread.start();
    }

    public CustomApplication() {
    }

    public synchronized void touch() {
        lastUsed = System.currentTimeMillis();
    }

    public synchronized void setPeriod(long period) {
        this.period = period;
    }

    public synchronized void setStop(boolean stop) {
        this.stop = stop;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the stored locale so that a system configuration change does not replace the
        // language the app has chosen.
        setLocale();
    }

    /*
     *
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        prefs = new SharedPreferenceDataUtil(this);
        init();
        customApplication = this;
        setLocale();
    }

    private void init() {
        Foreground.init(this);
    }
}
