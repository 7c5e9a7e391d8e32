/*
 * Drives the start flow from the splash screen's login button to the login screen and submits a
 * known e-mail with a wrong password. The test checks that the server's refusal text, with its
 * status code, is shown and that the login screen stays open.
 */
package com.raltevan.uno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A known login with a wrong password: the server's refusal is shown and the login screen stays. */
@RunWith(RobolectricTestRunner.class)
public class WrongPasswordTest extends StartFlowSupport {

	@Test
	public void wrongPasswordIsRefused() {
		device();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.findViewById(R.id.btn_login).performClick();
		LoginActivity login = next(splash, LoginActivity.class);

		logIn(login, "owner@example.com", "Wrong@123");

		assertEquals("Invalid e-mail/mobile number or password. (401)", waitForMessage());
		// A null next started activity means the refusal did not move the user on to any other
		// activity.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}
}
