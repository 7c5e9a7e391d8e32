/*
 * Two first-login runs for a new merchant on a fresh device. The first goes from splash through
 * login and PIN creation to the landing page, and checks the stored PIN hash, the wallet balance
 * and each drawer row. It then restarts and adds a second account from the user list by mobile
 * number. The second run drops the network while the new PIN is confirmed, then restores it and
 * enters the PIN once more, after which the server must hold the hash.
 */
package com.raltevan.uno.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Accounts;

/** A new merchant on a fresh device: splash, login, a new PIN, and the main screen's landing page. */
@RunWith(RobolectricTestRunner.class)
public class NewMerchantLoginTest extends StartFlowSupport {

	@Test
	public void newMerchantLogsInCreatesPinAndReachesLandingPage() {
		device();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.findViewById(R.id.btn_login).performClick();
		LoginActivity login = next(splash, LoginActivity.class);
		logIn(login, "owner@example.com", "Owner@123");

		AppPinConformPin pin = next(login, AppPinConformPin.class);
		assertEquals("owner@example.com", ((TextView) pin.findViewById(R.id.emailId)).getText().toString());
		createPin(pin, "1357");
		// The server keeps the PIN only as pinHash, so the typed PIN is hashed with the same
		// Accounts.sha512 before comparing.
		assertEquals(Accounts.sha512("1357"), server.accounts.find("owner@example.com").pinHash);

		MainscreenFragmentActivity main = next(pin, MainscreenFragmentActivity.class);
		LandingScreenFragment landing = (LandingScreenFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		// The balance comes from a server call answered on Volley's threads, so the field starts
		// empty; waitFor runs the main looper until text appears.
		waitFor(() -> landing.textWalletBalance.getText().length() > 0);
		assertEquals("\u20B9 4750.00", landing.textWalletBalance.getText().toString());
		main.findViewById(R.id.drawer_list_img).performClick();
		ListView drawer = (ListView) main.findViewById(R.id.expand_list_slidermenu);
		String[] rows = main.getResources().getStringArray(R.array.menu_items);
		// The adapter's count is checked on its own because the loop below walks menu_items, not
		// the adapter.
		assertEquals(12, drawer.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			// screen ends each visible text with a newline; trim removes it so a one-text row
			// equals its string.
			assertEquals(rows[i], screen(drawer.getAdapter().getView(i, null, drawer)).trim());
		}

		// The owner is now on the device's user list; "Add" there opens the login, where a mobile number works too.
		SplashScreen restart = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// With an account already saved, the restarted splash goes to the user list, so this next
		// must find UserSignListActivity.
		UserSignListActivity users = next(restart, UserSignListActivity.class);
		users.findViewById(R.id.add).performClick();
		LoginActivity second = next(users, LoginActivity.class);
		logIn(second, "9000000002", "Cashier@123");
		AppPinConformPin cashierPin = next(second, AppPinConformPin.class);
		assertEquals("9000000002", ((TextView) cashierPin.findViewById(R.id.emailId)).getText().toString());
	}

	@Test
	public void aPinConfirmedWhileOfflineIsSentWhenConfirmedAgainOnline() {
		device();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so the same NetworkInfo can be put back once the offline step
		// is done.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.findViewById(R.id.btn_login).performClick();
		LoginActivity login = next(splash, LoginActivity.class);
		logIn(login, "owner@example.com", "Owner@123");
		AppPinConformPin pin = next(login, AppPinConformPin.class);
		// The device goes offline just as the new PIN is confirmed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		createPin(pin, "1357");
		// Confirming the PIN offline shows the offline message; its close button dismisses it
		// before the PIN is tried again.
		assertEquals(pin.getString(R.string.net_connection_appear_offline), waitForMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// A single entry here, not createPin's two: the screen is expected to take this as the
		// confirmation and send it now that the network is back.
		enterPin(pin, "1357");
		awaitServer();
		assertEquals(Accounts.sha512("1357"), server.accounts.find("owner@example.com").pinHash);
	}
}
