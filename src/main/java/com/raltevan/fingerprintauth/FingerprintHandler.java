/*
 * Starts a fingerprint scan through the support-library fingerprint manager, but only once the app
 * holds the fingerprint permission; scan results go to the callback passed into startAuth, not to
 * this instance.
 */
package com.raltevan.fingerprintauth;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

import android.support.v4.os.CancellationSignal;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

@TargetApi(23)
public class FingerprintHandler extends FingerprintManagerCompat.AuthenticationCallback {

    public Context appContext;

    public FingerprintHandler(Context context) {
        appContext = context;
    }

    public void startAuth(FingerprintManagerCompat manager, FingerprintManagerCompat.CryptoObject cryptoObject, FingerprintManagerCompat.AuthenticationCallback authenticationCallback, CancellationSignal cancellationSignal) {

        // Without the permission the method returns silently, so the caller's callback never
        // fires.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, 0, cancellationSignal, authenticationCallback, null);
    }
}
