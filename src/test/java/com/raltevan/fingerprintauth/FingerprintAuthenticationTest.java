/*
 * Walks FingerprintAuthentication through three device states that Robolectric can set: no sensor;
 * then sensor, permission and a secure lock screen but no enrolled finger; then one enrolled
 * finger. getCompatibility gives the text to show the user, or null once nothing stands in the way
 * of fingerprint login.
 */
package com.raltevan.fingerprintauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintAuthenticationTest {

	@Test
	public void fingerprintLoginIsOfferedOnlyWhenTheDeviceCanScanAnEnrolledFinger() {
		Application app = RuntimeEnvironment.getApplication();
		// The default Robolectric device reports no fingerprint feature, so the hardware check
		// fails.
		assertFalse(new FingerprintAuthentication(app, null).isHardwareCompatible());
		assertEquals("This device has no fingerprint sensor", new FingerprintAuthentication(app, null).getCompatibility());

		// Feature, detected hardware, permission and secure keyguard are all set before the object
		// is built, and with no finger enrolled it still counts as compatible hardware.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
		ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
		fingerprints.setIsHardwareDetected(true);
		shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
		FingerprintAuthentication auth = new FingerprintAuthentication(app, null);
		assertTrue(auth.isHardwareCompatible());
		assertEquals("Register a fingerprint in Settings to use it here", auth.getCompatibility());

		// The same object answers differently after enrolment, so getCompatibility reads the
		// enrolled count on each call rather than once at construction.
		fingerprints.setDefaultFingerprints(1);
		assertNull(auth.getCompatibility());
	}
}
