package com.raltevan.uno.login;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.function.BooleanSupplier;

import server.MerchantServer;

/**
 * Starts the server stand-in on a free port, points the app at it, and drives screens the way a user does.
 * TLS stays the JDK's: with Robolectric's Conscrypt first, the JDK's HttpsServer cannot set up its handshakes
 * (its EC parameters come from Conscrypt, which lacks some curves), so every call was reset.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class StartFlowSupport {

	protected static MerchantServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = MerchantServer.start(0);
		System.setProperty("uno.server", server.origin());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * After each test, waits for the app's calls (awaitCalls), so that no answer reaches the next test's set-up. Then it
	 * closes the screens still open, as leaving the app does: Robolectric keeps them resumed, and their pager timers
	 * would post into the next test's set-up.
	 */
	@After
	public void settleCalls() {
		awaitCalls();
		for (Activity open : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
			Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
			instrumentation.callActivityOnPause(open);
			instrumentation.callActivityOnStop(open);
			instrumentation.callActivityOnDestroy(open);
		}
	}

	/**
	 * Runs the main looper until no call of the app is in flight and each answer has been handled. The app makes a
	 * Volley queue for each call: every dispatcher thread must wait in take() with its queues empty, twice in a row
	 * (once, a call could be passing between two of them).
	 */
	public static void awaitCalls() {
		BooleanSupplier settled = () -> Thread.getAllStackTraces().entrySet().stream().allMatch(StartFlowSupport::waiting)
				&& shadowOf(Looper.getMainLooper()).isIdle();
		waitFor(settled);
		waitFor(settled);
	}

	/** Whether the thread is no Volley dispatcher, or one parked in take() with its queues empty. */
	private static boolean waiting(Map.Entry<Thread, StackTraceElement[]> thread) {
		if (!(thread.getKey() instanceof NetworkDispatcher || thread.getKey() instanceof CacheDispatcher)) {
			return true;
		}
		StackTraceElement[] stack = thread.getValue();
		boolean waiting = stack.length > 0 && stack[0].getMethodName().equals("park")
				&& Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("take"));
		try {
			for (Field field : thread.getKey().getClass().getDeclaredFields()) {
				if (field.getType() == BlockingQueue.class) {
					field.setAccessible(true);
					waiting &= ((BlockingQueue<?>) field.get(thread.getKey())).isEmpty();
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		return waiting;
	}

	/** Runs the main looper until the condition holds (server answers arrive on Volley's threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the given one asked for, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * A phone as a user has it: an Android ID, phone state and location granted (the login asks
	 * for both) and a GPS fix (Hyderabad), which the login sends with its request.
	 */
	public static void device() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1e2d3c4b5a6978");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(17.385);
		fix.setLongitude(78.4867);
		fix.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Runs the main looper until the progress dialog of a server call is gone (answer or error handled). */
	public static void awaitServer() {
		waitFor(() -> {
			Dialog latest = ShadowDialog.getLatestDialog();
			return !(latest instanceof TransparentProgressDialog) || !latest.isShowing();
		});
	}

	/** Types the e-mail or mobile number and the password on the login screen, taps Login and waits for the answer. */
	public static void logIn(LoginActivity login, String id, String password) {
		((EditText) login.findViewById(R.id.email)).setText(id);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.logon).performClick();
		awaitServer();
	}

	/** Taps a 4-digit PIN on the PIN pad; the screen reads it half a second after the fourth digit. */
	public static void enterPin(Activity pinScreen, String pin) {
		int[] keys = {R.id.zero_bt, R.id.one_bt, R.id.two_bt, R.id.three_bt, R.id.four_bt, R.id.five_bt,
				R.id.six_bt, R.id.seven_bt, R.id.eight_bt, R.id.nine_bt};
		for (char digit : pin.toCharArray()) {
			pinScreen.findViewById(keys[digit - '0']).performClick();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Creates the PIN on the new-PIN screen: enters it, confirms it, and waits for the server's answer. */
	public static void createPin(AppPinConformPin pinScreen, String pin) {
		enterPin(pinScreen, pin);
		enterPin(pinScreen, pin);
		awaitServer();
	}

	/** A first login on this device, as a user makes it: launcher, login, a new PIN, and the main screen it opens. */
	public static MainscreenFragmentActivity firstLogin(String id, String password, String pin) {
		return next(firstPin(id, password, pin), MainscreenFragmentActivity.class);
	}

	/** Launcher, login and a new PIN; gives the PIN screen, which has routed the user by the sign-up status. */
	public static AppPinConformPin firstPin(String id, String password, String pin) {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.findViewById(R.id.btn_login).performClick();
		LoginActivity login = next(splash, LoginActivity.class);
		logIn(login, id, password);
		AppPinConformPin pinScreen = next(login, AppPinConformPin.class);
		createPin(pinScreen, pin);
		return pinScreen;
	}

	/** The fragment that the main screen shows now (its frame_container), after the looper has run. */
	public static Fragment shown(MainscreenFragmentActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Opens the drawer and taps its row (0 home … 11 logout); gives the fragment the main screen then shows. */
	public static Fragment drawer(MainscreenFragmentActivity main, int row) {
		main.findViewById(R.id.drawer_list_img).performClick();
		ListView list = (ListView) main.findViewById(R.id.expand_list_slidermenu);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		return shown(main);
	}

	/**
	 * On the landing page, types the customer's mobile number (may be empty) and taps the tile that shows the
	 * name; gives the fragment the main screen then shows.
	 */
	public static Fragment tile(MainscreenFragmentActivity main, String name, String mobile) {
		LandingScreenFragment landing = (LandingScreenFragment) shown(main);
		((EditText) landing.getView().findViewById(R.id.edtPhno)).setText(mobile);
		GridView grid = landing.gridView;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (screen(cell).trim().equalsIgnoreCase(name)) {
				grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
				return shown(main);
			}
		}
		throw new AssertionError("no landing tile shows " + name + ":\n" + screen(grid));
	}

	/** Taps the user list's row that shows the e-mail or mobile number; gives the PIN screen it opens. */
	public static AppPinEntryActivity pickUser(UserSignListActivity users, String id) {
		ListView list = (ListView) users.findViewById(R.id.userList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (screen(row).contains(id)) {
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return next(users, AppPinEntryActivity.class);
			}
		}
		throw new AssertionError("no row shows " + id + " in the user list");
	}

	/** Waits for a one-button message dialog (single_button_dailogbox) and gives its message. */
	public static String waitForMessage() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.msg) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
	}

	/** The texts, fields and buttons that a screen shows, one per line. */
	public static String screen(View view) {
		StringBuilder out = new StringBuilder();
		print(view, out);
		return out.toString();
	}

	private static void print(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			EditText field = (EditText) view;
			out.append("[field] ").append(field.getText().length() > 0 ? field.getText() : field.getHint()).append('\n');
		} else if (view instanceof Button) {
			out.append("[button] ").append(((Button) view).getText()).append('\n');
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), out);
			}
		}
	}
}
