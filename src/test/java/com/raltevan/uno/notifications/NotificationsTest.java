/*
 * Drives the push notification path under Robolectric. push() broadcasts an FCM receive intent,
 * and the tests read the stored message back through the notification database, the header badge,
 * the drawer's category pages and the tray's content intent. Tests that open the notification
 * screens swap in PlayServicesInstalled, while one test runs without it to see the refusal. The
 * last test starts the token service directly and checks that the stored token reaches the server
 * account at the next PIN login.
 */
package com.raltevan.uno.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.raltevan.notifications.services.MyFirebaseInstanceIDService;
import com.raltevan.uno.login.AppPinEntryActivity;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.SplashScreen;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.login.UserSignListActivity;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.notifications.handlers.NotificationDatabaseHandler;
import com.raltevan.uno.notifications.notification.NotificationBrowseFragment;
import com.raltevan.uno.notifications.notification.NotificationCategoryFragment;
import com.raltevan.uno.notifications.notification.NotificationFragment;
import com.raltevan.uno.notifications.utils.SharedPreferenceNotificationDataUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A push is stored, counted, listed and read; its tray entry opens it; the FCM token reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends StartFlowSupport {

	/** FCM delivers a data message for the merchant (as the manifest's receiver gets it). */
	private static void push(long id, String category, String title, String desc) {
		// The action and category are those an FCM data message is delivered with for the app's
		// package, so the manifest's receiver takes it as it would a real push.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		message.addCategory("com.raltevan.uno.login");
		// Every extra is a string, as FCM data payloads carry only strings, so the numeric ids are
		// converted here.
		message.putExtra("n_id", String.valueOf(id));
		message.putExtra("category", category);
		message.putExtra("category_id", "C" + id);
		message.putExtra("title", title);
		message.putExtra("desc", desc);
		message.putExtra("merchant_id", "5001");
		message.putExtra("user_id", "0");
		message.putExtra("is_admin", "0");
		RuntimeEnvironment.getApplication().sendBroadcast(message);
		// Idling the main looper runs the receiver and anything it posts before the test reads the
		// database or the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NotificationDatabaseHandler db() {
		// A new handler on the same database name and version is opened on each call, so every
		// read sees what the app wrote.
		return new NotificationDatabaseHandler(RuntimeEnvironment.getApplication(), "NotificationDB", 2);
	}

	@Test
	@Config(shadows = PlayServicesInstalled.class)
	public void pushIsStoredCountedListedAndRead() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		push(71, "Offers", "Festive offer", "Zero fee on UPI this week");

		assertEquals("Zero fee on UPI this week", db().getNotification(71).getDesc());
		// The header badge becomes visible and shows the unread count for the logged-in user, here
		// the single push.
		assertEquals(View.VISIBLE, MainscreenFragmentActivity.headerNotificationTV.getVisibility());
		assertEquals("1", MainscreenFragmentActivity.headerNotificationTV.getText().toString());

		// Drawer row 9 opens the category list, whose first category is the one the push carried.
		NotificationCategoryFragment categories = (NotificationCategoryFragment) drawer(main, 9);
		assertEquals("Offers", categories.categoryList.get(0).getCategory());
		ViewPager pages = categories.mViewPager;
		// instantiateItem builds the Offers page's fragment at once instead of waiting for the
		// pager's layout, and shown(main) runs before its list is read.
		NotificationBrowseFragment offers = (NotificationBrowseFragment) pages.getAdapter().instantiateItem(pages, 0);
		shown(main);
		ListView list = (ListView) offers.getView().findViewById(R.id.listView1);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(screen(row).contains("Festive offer"));
		list.performItemClick(row, 0, list.getAdapter().getItemId(0));

		NotificationFragment read = (NotificationFragment) shown(main);
		assertEquals("Festive offer", ((TextView) read.getView().findViewById(R.id.title)).getText().toString());
		assertEquals("Zero fee on UPI this week", ((TextView) read.getView().findViewById(R.id.desc)).getText().toString());
		// Reading adds the reader's id, 1001 as asserted, to the status, and the badge count for
		// that user and merchant 5001 drops to 0.
		assertTrue(db().getNotification(71).getStatus().contains("1001"));
		assertEquals(0, db().getNotificationCountbyMerchantId(1001, 5001, true));
	}

	@Test
	@Config(shadows = PlayServicesInstalled.class)
	public void readingRecordsTheUserWhenAnotherReadersIdContainsTheirs() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		push(73, "Offers", "Festive offer", "Zero fee on UPI this week");
		// User 10010 has read it already; that id contains this user's 1001.
		db().updateNotification(73, "10010");

		NotificationCategoryFragment categories = (NotificationCategoryFragment) drawer(main, 9);
		ViewPager pages = categories.mViewPager;
		NotificationBrowseFragment offers = (NotificationBrowseFragment) pages.getAdapter().instantiateItem(pages, 0);
		shown(main);
		ListView list = (ListView) offers.getView().findViewById(R.id.listView1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		shown(main);
		// The status is split on commas and must hold "1001" as a whole entry: "10010" alone
		// contains the text 1001, so a substring check would pass without the new entry.
		assertTrue(Arrays.asList(db().getNotification(73).getStatus().split(",")).contains("1001"));
	}

	@Test
	public void trayNotificationOpensTheSplashScreenAndThenTheNotification() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		push(72, "Alerts", "Settlement done", "Rs 4,750.00 reached your bank");

		NotificationManager tray = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification entry = shadowOf(tray).getNotification(72);
		assertEquals("Settlement done", shadowOf(entry).getContentTitle().toString());
		// Tapping the entry fires its content intent; the saved intent shows that it starts
		// SplashScreen.
		Intent tap = shadowOf(entry.contentIntent).getSavedIntent();
		assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tap).setup().get();
		// The splash screen finishes itself at once, and main then shows the notification with its
		// text from the push.
		assertTrue(splash.isFinishing());
		NotificationFragment read = (NotificationFragment) shown(main);
		assertEquals("Rs 4,750.00 reached your bank", ((TextView) read.getView().findViewById(R.id.desc)).getText().toString());
	}

	@Test
	public void withoutPlayServicesTheNotificationsRowSaysTheyCannotWork() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// Without the PlayServicesInstalled shadow the availability check does not answer SUCCESS,
		// so opening row 9 shows a message and the landing screen stays.
		drawer(main, 9);
		assertEquals(main.getString(R.string.notification_not_work), waitForMessage());
		assertTrue(shown(main) instanceof LandingScreenFragment);
	}

	@Test
	public void refreshedTokenIsStoredAndThePinCallSendsIt() {
		Application app = RuntimeEnvironment.getApplication();
		// startCommand runs the token service once, outside any login, and the token it obtains is
		// stored in the notification preferences.
		Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
		String token = new SharedPreferenceNotificationDataUtil(app).getFirebaseToken();
		assertEquals(FirebaseInstanceId.getInstance().getToken(), token);

		device();
		firstLogin("owner@example.com", "Owner@123", "1357");
		// The server's copy is cleared, so the assertion below can only pass if the PIN login
		// sends the token again.
		server.accounts.find("owner@example.com").notificationToken = null;
		AppPinEntryActivity pin = pickUser(next(Robolectric.buildActivity(SplashScreen.class).setup().get(),
				UserSignListActivity.class), "owner@example.com");
		enterPin(pin, "1357");
		awaitServer();
		assertEquals(token, server.accounts.find("owner@example.com").notificationToken);
	}
}
