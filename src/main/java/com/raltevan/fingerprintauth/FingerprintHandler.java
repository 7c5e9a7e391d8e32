package com.raltevan.fingerprintauth;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

import unnamed.e1;
import unnamed.g;
import unnamed.o0;

/**
 * The annotation tells lint that fingerprint calls here assume API level 23 or higher.
 */
@TargetApi(23)
public class FingerprintHandler extends o0.b {

    public Context appContext;

    public FingerprintHandler(Context context) {
        appContext = context;
    }

    public void startAuth(o0 manager, o0.d cryptoObject, o0.b authenticationCallback, e1 cancellationSignal) {

        // Without USE_FINGERPRINT granted, this returns at once and none of the passed callbacks
        // is ever invoked.
        if (g.checkSelfPermission(appContext, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.a(cryptoObject, 0, cancellationSignal, authenticationCallback, null);
    }
}
