package com.raltevan.notifications.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.raltevan.uno.notifications.utils.SharedPreferenceNotificationDataUtil;

/**
 * Each time the instance ID token is created or rotated, the newest token is passed to
 * setFirebaseToken and committed.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    public static final String TAG = "MyFirebaseIIDService";

    /**
     * Called if InstanceID token is updated. This may occur if the security of the previous token had been
     * compromised. Note that this is called when the InstanceID token is initially generated so this is where
     * you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // The helper is built with the application context rather than the service itself.
        SharedPreferenceNotificationDataUtil sharedPreferenceDataUtil = new SharedPreferenceNotificationDataUtil(getApplicationContext());
        sharedPreferenceDataUtil.setFirebaseToken(refreshedToken);
        sharedPreferenceDataUtil.commit();
    }

}
