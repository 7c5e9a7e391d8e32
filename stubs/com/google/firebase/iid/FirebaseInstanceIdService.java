// Stand-in for Firebase's FirebaseInstanceIdService (firebase-iid; a push service, not served): a
// Service that is told about a new instance-id token through onTokenRefresh(), which it calls
// whenever it is started (the token event the manifest registers it for).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
