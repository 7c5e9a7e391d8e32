/*
 * Wraps the notifications preference file for reading and staging the Firebase token. The setter
 * only stages the change in the shared editor, and commit writes it out.
 */
package com.raltevan.uno.notifications.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceNotificationDataUtil {
    public static final String APPLICATION_INFORMATION = "notifications";
    public static final String CURRENT_USER_LOGIN_ID = "currentUserLoginId";
    public static final String MERCHANT_ID = "merchantId";

    public static final String FB_TOKEN = "firebase_token";

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public SharedPreferenceNotificationDataUtil(Context context) {
        // With a null context, prefs and editor both stay null.
        if (context != null) {
            prefs = context.getSharedPreferences(APPLICATION_INFORMATION, Context.MODE_APPEND);
            editor = prefs.edit();
        }
    }

    public boolean commit() {
        return editor.commit();
    }

    public String getFirebaseToken() {
        // Returns an empty string when no token has been stored.
        return prefs.getString(FB_TOKEN, "");
    }

    public void setFirebaseToken(String firebaseToken) {
        // The token is not saved until commit is called.
        editor.putString(FB_TOKEN, firebaseToken);
    }

}
