/*
 * Registers a user through a first login with PIN 1357, then starts the app again from the splash
 * screen and picks that user from the sign-in list. It then types a different PIN and checks that
 * the server's refusal appears and that nothing further starts.
 */
package com.raltevan.uno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A returning user types a wrong PIN: the server's refusal is shown and no main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class WrongPinTest extends StartFlowSupport {

	@Test
	public void wrongPinIsRefused() {
		device();
		firstLogin("owner@example.com", "Owner@123", "1357");

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AppPinEntryActivity pin = pickUser(next(splash, UserSignListActivity.class), "owner@example.com");
		// 7531 is the stored PIN reversed, so it differs from the PIN that firstLogin set.
		enterPin(pin, "7531");

		assertEquals("PIN entered is incorrect. Please try again. (406)", waitForMessage());
		assertNull(shadowOf(pin).getNextStartedActivity());
	}
}
