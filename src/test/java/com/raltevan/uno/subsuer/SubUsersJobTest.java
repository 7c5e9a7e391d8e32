/*
 * Robolectric tests that drive the sub-user screens from the main screen's drawer while reading
 * and changing the test server's accounts directly. Each test first calls `device()` and logs in
 * with `firstLogin` from the shared `StartFlowSupport` base, and only then opens drawer row 3 and
 * its fifth entry, the users list. The private helpers act on whatever fragment `shown(main)`
 * reports. Because of that, a step that changes the screen must come before the helper that reads
 * it, with `awaitServer()` in between whenever the screen loads data.
 */
package com.raltevan.uno.subsuer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltevan.uno.login.AppPinConformPin;
import com.raltevan.uno.login.LoginActivity;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.login.UserSignListActivity;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;

/** Sub-users: the admin adds a user, moves money to its wallet and edits it; the new user logs in. */
@RunWith(RobolectricTestRunner.class)
public class SubUsersJobTest extends StartFlowSupport {

	/**
	 * Clicks the given row of an adapter view inside a fragment and returns the fragment shown
	 * afterwards. The row view is built from the adapter with the adapter view as its parent, so
	 * the click carries a real row view. The row index is passed as both position and id.
	 */
	static Fragment row(MainscreenFragmentActivity main, Fragment list, int id, int row) {
		AdapterView<?> view = (AdapterView<?>) list.getView().findViewById(id);
		view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
		return shown(main);
	}

	/**
	 * Sets the text of an `EditText` found by id in the fragment's view. A wrong id fails on the
	 * cast or with a null pointer, not quietly.
	 */
	private static void type(Fragment screen, int id, String text) {
		((EditText) screen.getView().findViewById(id)).setText(text);
	}

	/** Taps a button of the users list's row that shows the text. */
	private static void tapRow(Fragment users, String shows, int button) {
		// Each row is rebuilt from the adapter rather than read off the screen, so rows scrolled
		// out of sight are searched too. Only the first matching row is clicked. When no row
		// matches, an `AssertionError` names the text that was looked for.
		ListView list = (ListView) users.getView().findViewById(R.id.usersList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (screen(row).contains(shows)) {
				row.findViewById(button).performClick();
				return;
			}
		}
		throw new AssertionError("no user row shows " + shows);
	}

	/**
	 * Waits for the message dialog, then presses its close button, so the next step starts with no
	 * dialog open. It returns the message read before closing, because the latest dialog is the
	 * one being closed.
	 */
	private static String closeMessage() {
		String message = waitForMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		return message;
	}

	@Test
	public void adminAddsAUserFundsItsWalletEditsItAndTheUserLogsIn() {
		// The owner logs in, and `merchant` is taken now so that its balance can be checked after
		// the wallet transfer.
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts accounts = server.accounts;
		Accounts.Merchant merchant = accounts.merchantOf(accounts.find("owner@example.com"));
		Fragment users = row(main, drawer(main, 3), R.id.list_main, 4);
		awaitServer();
		// The seeded sub-user Meena Das must already be listed, which proves the list loaded
		// before a user is added.
		assertTrue(screen(users.getView()).contains("Meena Das"));

		MainscreenFragmentActivity.adduser.performClick();
		Fragment add = shown(main);
		awaitServer();
		type(add, R.id.name, "Suresh Kumar");
		type(add, R.id.email, "suresh@example.com");
		type(add, R.id.phone, "9000000003");
		Spinner role = (Spinner) add.getView().findViewById(R.id.spinner_role);
		long now = SystemClock.uptimeMillis();
		// A down touch reaches the spinner before `setSelection`, as it would from a finger. Index
		// 2 is the role that the stored account later reports as Manager.
		role.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		role.setSelection(2);
		shown(main);
		add.getView().findViewById(R.id.addUser).performClick();
		type(add, R.id.setlimit, "1500");
		add.getView().findViewById(R.id.btnSave).performClick();
		awaitServer();
		// Creating the user stores the role and a usage limit of 1500, which the next checks read
		// from the server's account.
		assertEquals("Sub-user created successfully", closeMessage());
		Accounts.User suresh = accounts.find("suresh@example.com");
		assertEquals("Manager", suresh.role.get("roleName"));
		assertEquals(1500.0, suresh.walletUsageLimit, 0.001);

		users = shown(main);
		awaitServer();
		tapRow(users, "Suresh Kumar", R.id.txtUserProfile);
		Fragment profile = shown(main);
		awaitServer();
		String shownProfile = screen(profile.getView());
		// A new sub-user's wallet starts empty, so the profile shows a balance of ₹ 0.00.
		assertTrue(shownProfile, shownProfile.contains("Manager") && shownProfile.contains("Available balance:  ₹ 0.00"));
		profile.getView().findViewById(R.id.btnTransfer).performClick();
		// With a limit of 1500 and a balance of 0, the refill offered is the full 1500.00.
		assertEquals("Refill this user's wallet up to its usage limit? Amount to transfer: ₹ 1500.00",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		awaitServer();
		assertEquals("Sub-user updated successfully", closeMessage());
		// Confirming the refill moves the money out of the merchant's own balance: 4750 − 1500
		// leaves 3250.
		assertEquals(4750.0 - 1500.0, accounts.balance(merchant), 0.001);

		users = shown(main);
		awaitServer();
		tapRow(users, "Suresh Kumar", R.id.txtUserProfile);
		profile = shown(main);
		awaitServer();
		profile.getView().findViewById(R.id.btnTransfer).performClick();
		// The wallet now holds its whole limit, so a second transfer is refused with a toast and
		// no dialog.
		assertEquals("This user's wallet already holds its usage limit", ShadowToast.getTextOfLatestToast());
		MainscreenFragmentActivity.headerbackbutton.performClick();
		users = shown(main);
		awaitServer();
		// Back before the profile's answer arrives (the server holds it): the answer comes to a screen that is gone.
		synchronized (server.accounts) {
			// This runs while the lock on `server.accounts` is held, which keeps the profile's
			// answer from being sent until the block ends.
			tapRow(users, "Suresh Kumar", R.id.txtUserProfile);
			View leaving = shown(main).getView();
			MainscreenFragmentActivity.headerbackbutton.performClick();
			main.getSupportFragmentManager().executePendingTransactions();
			// Robolectric draws no frames: the profile's 300 ms slide-out is run here, so that it is gone as on a device.
			Transformation frame = new Transformation();
			// Two frames, one at the current animation time and one 300 ms later, carry the
			// slide-out to its end.
			leaving.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), frame);
			leaving.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis() + 300, frame);
			shown(main);
		}
		// Outside the lock the held answer is delivered. The users list must stay on screen, not
		// be replaced by the profile's result.
		awaitCalls();
		users = shown(main);
		assertTrue(users instanceof UsersListFragment);
		tapRow(users, "Suresh Kumar", R.id.txtUserEdit);
		Fragment edit = shown(main);
		awaitServer();
		type(edit, R.id.edtName, "Suresh K");
		type(edit, R.id.edtWalletfunds, "2000");
		edit.getView().findViewById(R.id.btnSave).performClick();
		awaitServer();
		assertEquals("Sub-user updated successfully", closeMessage());
		assertEquals("Suresh K", suresh.name);
		// Editing changes the name and raises the limit from 1500 to 2000 on the same account
		// object read earlier.
		assertEquals(2000.0, suresh.walletUsageLimit, 0.001);

		// A fresh sign-in list adds an account, and the new user logs in with the password the
		// server stored. Reaching PIN confirmation proves the login was accepted.
		UserSignListActivity list = Robolectric.buildActivity(UserSignListActivity.class).setup().get();
		list.findViewById(R.id.add).performClick();
		LoginActivity login = next(list, LoginActivity.class);
		logIn(login, "suresh@example.com", suresh.password);
		next(login, AppPinConformPin.class);
	}

	@Test
	public void usersSearchedInCapitalsAreFoundAndALoneDecimalPointAsTheirLimitAsksForAnAmount() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Fragment users = row(main, drawer(main, 3), R.id.list_main, 4);
		awaitServer();
		// The search is typed in capitals, but of the seeded users only Meena Das must remain, so
		// the match ignores case.
		type(users, R.id.search, "MEENA");
		ListView list = (ListView) users.getView().findViewById(R.id.usersList);
		assertEquals(1, list.getAdapter().getCount());
		tapRow(users, "Meena Das", R.id.txtUserEdit);
		Fragment edit = shown(main);
		awaitServer();
		// A lone "." is not an amount. Saving puts the enter-amount error on the field instead of
		// sending it.
		type(edit, R.id.edtWalletfunds, ".");
		edit.getView().findViewById(R.id.btnSave).performClick();
		assertEquals(main.getString(R.string.enter_amount),
				((EditText) edit.getView().findViewById(R.id.edtWalletfunds)).getError().toString());
	}

	@Test
	public void aSubUserWithoutANameIsListed() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.User cashier = server.accounts.find("cashier@example.com");
		// The seeded cashier loses its name on the server, so the list must fall back to showing
		// its email.
		cashier.name = null;
		try {
			Fragment users = row(main, drawer(main, 3), R.id.list_main, 4);
			awaitServer();
			String shown = screen(users.getView());
			assertTrue(shown, shown.contains("cashier@example.com"));
		} finally {
			// The seeded name is put back even when the assertion fails, since the test changed
			// the account object itself.
			cashier.name = "Meena Das";
		}
	}

	@Test
	public void aSubUserCannotOpenTheAccountsAndItsUsers() {
		device();
		// Logs in as the sub-user cashier with its own password and PIN.
		MainscreenFragmentActivity main = firstLogin("cashier@example.com", "Cashier@123", "2468");
		Fragment landing = shown(main);
		// For a sub-user, drawer row 3 opens nothing: the landing fragment stays shown and a toast
		// explains why.
		assertEquals(landing, drawer(main, 3));
		assertEquals(main.getString(R.string.account_subuser), ShadowToast.getTextOfLatestToast());
	}
}
