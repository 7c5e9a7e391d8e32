package com.raltevan.fingerprintauth;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * Fingerprint login: tells whether the device can use it and starts a scan whose result goes to
 * the callback given at construction (through FingerprintHandler). getCompatibility() gives null
 * when a scan can start, otherwise the reason as text the screens show to the user.
 */
public class FingerprintAuthentication {

    public Context context;
    public FingerprintManagerCompat.AuthenticationCallback callback;
    public FingerprintManagerCompat fingerprintManager;

    public FingerprintAuthentication(Context context, FingerprintManagerCompat.AuthenticationCallback callback) {
        this.context = context;
        this.callback = callback;
        this.fingerprintManager = FingerprintManagerCompat.from(context);
    }

    public boolean isHardwareCompatible() {
        return fingerprintManager.isHardwareDetected();
    }

    public String getCompatibility() {
        if (!isHardwareCompatible()) {
            return "This device has no fingerprint sensor";
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return "Allow the fingerprint permission in Settings";
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            return "Set up a screen lock in Settings to use your fingerprint";
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            return "Register a fingerprint in Settings to use it here";
        }
        return null;
    }

    public void startAuthentication(CancellationSignal cancellationSignal) {
        new FingerprintHandler(context).startAuth(fingerprintManager, null, callback, cancellationSignal);
    }
}
