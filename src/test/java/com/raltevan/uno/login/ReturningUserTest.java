/*
 * Logs in once so the account is saved on the device, then starts the splash again. It picks the
 * account from the user list, enters its PIN, and checks that the main screen opens on the landing
 * page.
 */
package com.raltevan.uno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user who logged in on this device before: launcher, the user list, the PIN, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ReturningUserTest extends StartFlowSupport {

	@Test
	public void returningUserPicksIdEntersPinAndReachesMainScreen() {
		device();
		// The main screen returned here is not used; only the saved account and its PIN matter.
		firstLogin("owner@example.com", "Owner@123", "1357");

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AppPinEntryActivity pin = pickUser(next(splash, UserSignListActivity.class), "owner@example.com");
		assertEquals("owner@example.com", ((TextView) pin.findViewById(R.id.emailId)).getText().toString());
		enterPin(pin, "1357");
		// The PIN is checked by a server call, so the main screen is only started after its
		// progress dialog is gone.
		awaitServer();

		MainscreenFragmentActivity main = next(pin, MainscreenFragmentActivity.class);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof LandingScreenFragment);
	}
}
