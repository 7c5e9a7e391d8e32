/*
 * Opens Settings from drawer row 8 after a first login and checks each change both on screen and
 * where it is kept. Password and PIN changes are read back from the test server's accounts, and
 * language and fingerprint choices from shared preferences. Screen lock is checked through the
 * application's idle period and the PIN screen it starts. The settings and choose helpers tap a
 * row by view id or pick a list choice, while passwordScreen and changePin bundle the login with
 * the screen under test. Several tests then leave the main screen and go through the splash, the
 * user list or PIN entry, to show the change still holds after the app is reopened.
 */
package com.raltevan.uno.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.application.CustomApplication;
import com.raltevan.uno.login.AppPinEntryActivity;
import com.raltevan.uno.login.LoginActivity;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.SplashScreen;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.login.UserSignListActivity;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.bluetooth.DeviceConnectionFragment;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import server.Accounts;

/** Settings (drawer row 8): password, PIN, language, screen lock, fingerprint, card reader and printer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StartFlowSupport {

	/** Opens settings from the drawer and taps its row; gives the screen the main screen then shows. */
	private static Fragment settings(MainscreenFragmentActivity main, int row) {
		// Here row is a view id inside the settings layout, not a list position. The click must
		// have replaced the shown fragment before shown reads it.
		drawer(main, 8).getView().findViewById(row).performClick();
		return shown(main);
	}

	/** Opens the settings row whose screen is a list of choices and taps the choice; gives the text it showed. */
	private static String choose(MainscreenFragmentActivity main, int row, int position) {
		// Only the settings screens that offer a list of choices, such as language and screen
		// lock, have a settinglist.
		ListView list = (ListView) settings(main, row).getView().findViewById(R.id.settinglist);
		View choice = list.getAdapter().getView(position, null, list);
		list.performItemClick(choice, position, position);
		// The text is read from the row view that was clicked, so it names the choice made, for
		// example Hindi for position 1 of languages.
		return screen(choice).trim();
	}

	/** The user's first login on this phone, then Settings → Change Password. */
	private static ChangePasswordFragment passwordScreen(String id, String password, String pin) {
		device();
		// The cast fails at once if the change-password row opens some other screen.
		return (ChangePasswordFragment) settings(firstLogin(id, password, pin), R.id.changepassword);
	}

	private static void changePassword(ChangePasswordFragment screen, String current, String next, String confirm) {
		((EditText) screen.getView().findViewById(R.id.current_pwd)).setText(current);
		((EditText) screen.getView().findViewById(R.id.new_pwd)).setText(next);
		((EditText) screen.getView().findViewById(R.id.confirm_newpwd)).setText(confirm);
		screen.getView().findViewById(R.id.changePwd).performClick();
	}

	@Test
	public void changedPasswordIsTheOneThatLogsInAfterwards() {
		ChangePasswordFragment screen = passwordScreen("cashier@example.com", "Cashier@123", "2468");
		MainscreenFragmentActivity main = (MainscreenFragmentActivity) screen.getActivity();
		changePassword(screen, "Cashier@123", "Till#2027", "Till#2027");
		// The test server keeps the password as plain text, so the new value can be compared
		// directly.
		assertEquals(main.getString(R.string.password_changed_sucessfully), waitForMessage());
		assertEquals("Till#2027", server.accounts.find("cashier@example.com").password);

		// The cashier removes the saved login from this phone and logs in again.
		main.finish();
		UserSignListActivity users = next(Robolectric.buildActivity(SplashScreen.class).setup().get(), UserSignListActivity.class);
		ListView list = (ListView) users.findViewById(R.id.userList);
		// The long-press listener is called directly on the first saved user. The yes button of
		// the dialog it opens confirms the removal.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// With no saved user left, the next splash offers btn_login, which leads to the full login
		// screen.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.findViewById(R.id.btn_login).performClick();
		LoginActivity login = next(splash, LoginActivity.class);
		logIn(login, "cashier@example.com", "Cashier@123");
		// The old password is now refused with a 401. The dialog is dismissed so the next attempt
		// starts with no dialog open.
		assertEquals("Invalid e-mail/mobile number or password. (401)", waitForMessage());
		ShadowDialog.getLatestDialog().dismiss();
		logIn(login, "cashier@example.com", "Till#2027");
		// Reaching AppPinConformPin shows the new password was accepted.
		next(login, com.raltevan.uno.login.AppPinConformPin.class);
	}

	@Test
	public void passwordChangeNeedsMatchingFieldsAndTheCurrentPassword() {
		ChangePasswordFragment screen = passwordScreen("owner@example.com", "Owner@123", "1357");
		changePassword(screen, "Owner@123", "Shop#2027", "Shop#2028");
		// A mismatch is caught on the form, as an error on the confirm field, before any request
		// is sent.
		assertEquals("The confirmation does not match the new password", ((TextView) screen.getView().findViewById(R.id.confirm_newpwd)).getError());

		changePassword(screen, "Owner@124", "Shop#2027", "Shop#2027");
		// A wrong current password does reach the server. The server refuses it with a 401 and
		// leaves the stored password unchanged.
		assertEquals("The current password is incorrect. (401)", waitForMessage());
		assertEquals("Owner@123", server.accounts.find("owner@example.com").password);
	}

	/** The owner (PIN 1357) opens Change App PIN and enters the old PIN as given, then 8642 twice. */
	private static MainscreenFragmentActivity changePin(String oldPin) {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		settings(main, R.id.changeapppin);
		// The PIN screens take the entries in order: the old PIN, the new PIN, then its
		// confirmation. The helper does not wait for the server, so each test waits for its own
		// outcome.
		enterPin(main, oldPin);
		enterPin(main, "8642");
		enterPin(main, "8642");
		return main;
	}

	@Test
	public void changedPinUnlocksTheAppAfterwards() {
		MainscreenFragmentActivity main = changePin("1357");
		awaitServer();
		// The server stores the PIN as its sha512, so the test compares hashes and not digits.
		assertEquals(Accounts.sha512("8642"), server.accounts.find("owner@example.com").pinHash);

		// After the change the app asks for the PIN again on a new AppPinEntryActivity. Only the
		// new PIN 8642 should lead back to the main screen.
		AppPinEntryActivity pin = next(main, AppPinEntryActivity.class);
		enterPin(pin, "8642");
		awaitServer();
		assertTrue(next(pin, MainscreenFragmentActivity.class) != null);
	}

	@Test
	public void pinChangeIsRefusedForAWrongOldPin() {
		changePin("1111");
		assertEquals("Incorrect PIN. Please try again. (406)", waitForMessage());
		// The hash is still that of 1357, so a refused change leaves the stored PIN untouched.
		assertEquals(Accounts.sha512("1357"), server.accounts.find("owner@example.com").pinHash);
	}

	@Test
	public void chosenLanguageAppliesAndTheUserListOpens() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		assertEquals("Hindi", choose(main, R.id.languages, 1));

		// Choosing a language restarts at the user list. The locale is checked on the old screen,
		// the preferences must hold hi and IN, and the new user list must start in hi-IN too, so
		// the choice is applied when a screen is created and not only to the running one.
		Intent users = shadowOf(main).getNextStartedActivity();
		assertEquals(UserSignListActivity.class.getName(), users.getComponent().getClassName());
		assertEquals("hi", main.getResources().getConfiguration().locale.getLanguage());
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		assertEquals("hi", prefs.getSelectedLanguage());
		assertEquals("IN", prefs.getCountryName());
		UserSignListActivity list = Robolectric.buildActivity(UserSignListActivity.class, users).setup().get();
		assertEquals(new Locale("hi", "IN"), list.getResources().getConfiguration().locale);
		pickUser(list, "owner@example.com");
	}

	@Test
	public void screenLockOpensTheLockedPinScreenAfterTheIdlePeriodAndThePinReturns() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// Position 1 of screen lock sets a 60000 ms idle period on the application object and
		// leaves the controls fragment on screen.
		choose(main, R.id.screenlock, 1);
		Fragment where = shown(main);
		assertTrue(where instanceof ContolsMainFragment);
		CustomApplication app = CustomApplication.getInstance();
		assertEquals(60000L, app.period);

		// The merchant leaves the phone for more than a minute.
		Application application = RuntimeEnvironment.getApplication();
		waitFor(() -> {
			// waitFor runs this lambda on every poll, so lastUsed is pushed back again each time
			// and nothing that touches the app in between can reset it. For example, 61000 ms idle
			// against a period of 60000 is past the limit, so the lock must start.
			app.lastUsed = System.currentTimeMillis() - 61000;
			return shadowOf(application).peekNextStartedActivity() != null;
		});
		// The lock is started from the application context, so its intent is read from the
		// application's shadow, not the main screen's.
		Intent locked = shadowOf(application).getNextStartedActivity();
		assertEquals(AppPinEntryActivity.class.getName(), locked.getComponent().getClassName());
		assertTrue(locked.getBooleanExtra(AppPinEntryActivity.LOCKED, false));
		// Started with the LOCKED extra, the PIN screen must finish on the right PIN and return to
		// the very same fragment instance, not a new one.
		AppPinEntryActivity pin = Robolectric.buildActivity(AppPinEntryActivity.class, locked).setup().get();
		enterPin(pin, "1357");
		awaitServer();
		assertTrue(pin.isFinishing());
		assertTrue(shown(main) == where);
	}

	/** The merchant registers a finger on the phone (its sensor and screen lock set up). */
	private static ShadowFingerprintManager registerFinger() {
		Application app = RuntimeEnvironment.getApplication();
		// The sensor feature, the hardware, one enrolled finger, the permission and a secure lock
		// screen are all switched on before any fingerprint row is opened.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
		ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
		fingerprints.setIsHardwareDetected(true);
		fingerprints.setDefaultFingerprints(1);
		shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
		return fingerprints;
	}

	@Test
	public void fingerprintIsEnabledWithThePinAndThenUnlocksTheApp() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		ShadowFingerprintManager fingerprints = registerFinger();

		FingerprintControlFragment control = (FingerprintControlFragment) settings(main, R.id.fingerprint);
		// Before fingerprint is enabled the button reads Enable, and pressing it asks for the PIN
		// first through a PinEntryFragment.
		assertEquals(main.getString(R.string.enable), control.yes.getText().toString());
		control.yes.performClick();
		assertTrue(shown(main) instanceof PinEntryFragment);
		enterPin(main, "1357");
		awaitServer();
		// After the PIN, a new FingerprintControlFragment is shown, so control is fetched again.
		control = (FingerprintControlFragment) shown(main);
		assertEquals(main.getString(R.string.fingerprint_enabled), control.title.getText().toString());
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		// The flag is stored per user id, and 1001 is the owner's id.
		assertTrue(prefs.isFingerprintEnabled(1001L));

		main.finish();
		AppPinEntryActivity pin = pickUser(next(Robolectric.buildActivity(SplashScreen.class).setup().get(),
				UserSignListActivity.class), "owner@example.com");
		// On the next unlock the PIN screen offers the fingerprint instead. authenticationSucceeds
		// then fires the success callback of the authentication the screen started.
		assertEquals(main.getString(R.string.use_fingerprint_to_login), ((TextView) pin.findViewById(R.id.titile)).getText().toString());
		fingerprints.authenticationSucceeds();
		awaitServer();
		assertTrue(next(pin, MainscreenFragmentActivity.class) != null);
	}

	@Test
	public void cardReaderAndPrinterRowsOpenTheDeviceScreen() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// Both rows open a DeviceConnectionFragment, and this test does not tell the two apart.
		assertTrue(settings(main, R.id.card_reader) instanceof DeviceConnectionFragment);
		assertTrue(settings(main, R.id.printers) instanceof DeviceConnectionFragment);
	}

	@Test
	public void thePinScreenForTheFingerprintStaysWhenThePhoneIsTurned() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		registerFinger();
		((FingerprintControlFragment) settings(main, R.id.fingerprint)).yes.performClick();
		shown(main);
		main.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The static header button is rebuilt together with the re-created activity, so its
		// context is the new main screen.
		main = (MainscreenFragmentActivity) MainscreenFragmentActivity.headerbackbutton.getContext();
		assertTrue(shown(main) instanceof PinEntryFragment);
		enterPin(main, "1357");
		awaitServer();
		// A PIN entered on the restored PinEntryFragment must still enable the fingerprint for the
		// owner.
		assertTrue(new SharedPreferenceDataUtil(main).isFingerprintEnabled(1001L));
	}
}
