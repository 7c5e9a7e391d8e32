/*
 * Logs an owner in through the shared start flow and then drives the main screen: editing and
 * saving the home tiles in the short list, the daily e-mail report offer with its OTP dialog, the
 * offers pager, the header shortcuts, each All services option and the reuse of an option grid
 * cell. Grid helpers read each cell as the text it shows and tap cells by that text. Dialogs are
 * found by a view they contain. An incoming SMS is built as a raw PDU and broadcast, so the OTP
 * dialog can fill itself in. Tests share the server's account records, so the report tests reset
 * the owner's answer before logging in.
 */
package com.raltevan.uno.main.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.raltevan.uno.accounts.MerchantProfileMainScreenFragment;
import com.raltevan.uno.billpay.AllTypePostpaidRecharge;
import com.raltevan.uno.bus.BusTravelFragment;
import com.raltevan.uno.catalouge.SavedOrderListFragment;
import com.raltevan.uno.dmt.DMTCustomerMainFragment;
import com.raltevan.uno.insurance.RechargeInsuranceFragment;
import com.raltevan.uno.login.AppPinEntryActivity;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.SplashScreen;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.login.UserSignListActivity;
import com.raltevan.uno.manage.TopupFragment;
import com.raltevan.uno.notifications.PlayServicesInstalled;
import com.raltevan.uno.notifications.notification.NotificationCategoryFragment;
import com.raltevan.uno.recharge.AllTypePrepaidRecharge;
import com.raltevan.uno.transactionhistory.SpotTopupHistory;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utilities.AllTypeUtilitiesRecharge;
import com.raltevan.uno.xpress.pay.ExpressPayFragment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts.User;

/** The landing page's tiles, offer, offers pager and header, and All services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesInstalled.class)
public class MainShellTest extends StartFlowSupport {

	/** Taps the grid cell that shows the name. */
	private static void tap(AbsListView grid, String name) {
		// Each cell is built fresh by the adapter with no recycled view, so its text can be read
		// even if the grid never laid it out. The first cell whose trimmed text matches, ignoring
		// case, gets the click with its position and id.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (screen(cell).trim().equalsIgnoreCase(name)) {
				grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
				return;
			}
		}
		// The failure lists the whole grid's text, so the output shows which names were there.
		throw new AssertionError("no cell shows " + name + ":\n" + screen(grid));
	}

	private static String tiles(MainscreenFragmentActivity main) {
		// Joins the trimmed text of every landing tile in adapter order, each followed by a
		// semicolon, so a whole layout compares as one string.
		GridView grid = ((LandingScreenFragment) shown(main)).gridView;
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.append(screen(grid.getAdapter().getView(i, null, grid)).trim()).append(';');
		}
		return names.toString();
	}

	@Test
	public void homeTilesChosenInShortListShowOnLandingAndStayAfterANewLogin() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// Default home tiles of a new owner. All Services ends every layout asserted in this
		// class.
		assertEquals("Xpress Pay;Saved Orders;Recharge;Bill Pay;All Services;", tiles(main));

		// Drawer item 2 opens the short list. As the saved result shows, tapping in gridview2 adds
		// a service to the home list and tapping in gridview1 removes one.
		ShortListFragment shortList = (ShortListFragment) drawer(main, 2);
		tap((GridView) shortList.getView().findViewById(R.id.gridview2), "Cash@POS");
		tap((GridView) shortList.getView().findViewById(R.id.gridview1), "Saved Orders");
		shortList.getView().findViewById(R.id.btnSave).performClick();
		// Saving asks for confirmation, and the yes button of the latest dialog commits it.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertEquals("Xpress Pay;Recharge;Bill Pay;Cash@POS;All Services;", tiles(main));

		// The activity is finished and the app is restarted through the PIN screen, so the layout
		// must have been stored and not only held by the open screen.
		main.finish();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AppPinEntryActivity pin = pickUser(next(splash, UserSignListActivity.class), "owner@example.com");
		enterPin(pin, "1357");
		awaitServer();
		main = next(pin, MainscreenFragmentActivity.class);
		assertEquals("Xpress Pay;Recharge;Bill Pay;Cash@POS;All Services;", tiles(main));
		// The added tile also works: Cash@POS with a phone number opens the Express Pay fragment.
		assertTrue(tile(main, "Cash@POS", "9876543210") instanceof ExpressPayFragment);
	}

	@Test
	public void aHomeTileDraggedOntoALaterOneTakesItsPlace() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		ShortListFragment shortList = (ShortListFragment) drawer(main, 2);
		GridView home = (GridView) shortList.getView().findViewById(R.id.gridview1);
		// Xpress Pay (first) is held and dropped on Recharge (third); the drag starts before it is dropped.
		ShortListFragment.PassObject held = new ShortListFragment.PassObject(home.getChildAt(0),
				shortList.selectedItemsList.get(0), shortList.selectedItemsList);
		for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
			home.getChildAt(2).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(held).build());
		}
		shortList.getView().findViewById(R.id.btnSave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// The expected order has Saved Orders first and Xpress Pay second, with Recharge and Bill
		// Pay unchanged.
		assertEquals("Saved Orders;Xpress Pay;Recharge;Bill Pay;All Services;", tiles(main));
	}

	@Test
	public void aHomeListLeftEmptyIsNotSaved() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		ShortListFragment shortList = (ShortListFragment) drawer(main, 2);
		GridView home = (GridView) shortList.getView().findViewById(R.id.gridview1);
		// Tapping each of the four default tiles moves every one of them out of the home list.
		for (String name : new String[] {"Xpress Pay", "Saved Orders", "Recharge", "Bill Pay"}) {
			tap(home, name);
		}
		shortList.getView().findViewById(R.id.btnSave).performClick();
		// Saving an empty list only shows the list_not_empty message, and the short list stays on
		// screen.
		assertEquals(main.getString(R.string.list_not_empty), waitForMessage());
		assertTrue(shown(main) instanceof ShortListFragment);
	}

	/** The phone receives an SMS (a GSM SMS-DELIVER PDU from an alphanumeric sender, 7-bit text), as the system broadcasts it. */
	private static void sms(String sender, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// The PDU fields are written in order: header bytes, the packed sender, two zero bytes, a
		// fixed seven-byte field, the length and the packed text.
		byte[] address = septets(sender);
		pdu.write(0x00);
		pdu.write(0x04);
		// The address length counts the packed sender in half-bytes, hence twice its byte count.
		// For example, the 9-character "VM-PNMPAY" packs to (63+7)/8 = 8 bytes, so 16 is written.
		pdu.write(address.length * 2);
		pdu.write(0xD0);
		pdu.write(address, 0, address.length);
		pdu.write(0x00);
		pdu.write(0x00);
		pdu.write(new byte[] {0x62, 0x21, 0x71, 0x40, 0x00, 0x00, 0x00}, 0, 7);
		byte[] body = septets(text);
		// For 7-bit text the length field counts characters, not bytes, so it is text.length()
		// rather than body.length.
		pdu.write(text.length());
		pdu.write(body, 0, body.length);
		// The intent uses the system's SMS_RECEIVED action with the pdus array and the 3gpp format
		// extras, so a receiver registered for that action gets it as it would a delivered
		// message.
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
		received.putExtra("pdus", new Object[] {pdu.toByteArray()});
		received.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(received);
		// Idling the main looper delivers the broadcast and runs what the receivers post, before
		// the caller reads the OTP field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** GSM 7-bit packing of plain letters, digits and punctuation (their codes match ASCII). */
	private static byte[] septets(String text) {
		// Characters are laid end to end, 7 bits each, starting at the lowest bit of the first
		// byte, so n characters need ceil(7n/8) bytes. For example, 3 characters need (21+7)/8 = 3
		// bytes.
		byte[] out = new byte[(text.length() * 7 + 7) / 8];
		for (int i = 0; i < text.length(); i++) {
			for (int bit = 0; bit < 7; bit++) {
				// Bit b of character i lands at stream position 7i+b, that is byte (7i+b)/8 and
				// bit (7i+b)%8. For i=1 and b=2 that is position 9: byte 1, bit 1. Bits above the
				// seventh of a character are dropped.
				if ((text.charAt(i) >> bit & 1) != 0) {
					int at = i * 7 + bit;
					out[at / 8] |= 1 << (at % 8);
				}
			}
		}
		return out;
	}

	/** The owner has not answered the offer on the stand-in yet (the class's tests share it), and logs in here first. */
	private static MainscreenFragmentActivity firstLoginOfAnOwnerNotAskedYet() {
		// Clearing the shared account's answer before logging in makes the offer appear again,
		// whichever earlier test answered it.
		server.accounts.find("owner@example.com").emailReports = null;
		device();
		return firstLogin("owner@example.com", "Owner@123", "1357");
	}

	/** The first landing page of an admin shows the tour; closing it offers daily e-mail reports. */
	private static Dialog reportOffer() {
		// Waits for the landing page's server calls, then closes the tour through its showView.
		// The offer is the dialog that holds btnSure.
		awaitServer();
		dialogWith(R.id.showView).findViewById(R.id.showView).performClick();
		return dialogWith(R.id.btnSure);
	}

	/** The dialog on screen that has the view. */
	private static Dialog dialogWith(int id) {
		// Looks through every dialog shown so far and skips those already closed. The first one
		// still on screen that has the view wins.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(id) != null) {
				return dialog;
			}
		}
		throw new AssertionError("no dialog on screen has the view " + id);
	}

	@Test
	public void emailReportOfferIsAcceptedWithTheOtpSentToTheMerchant() {
		MainscreenFragmentActivity main = firstLoginOfAnOwnerNotAskedYet();
		User owner = server.accounts.find("owner@example.com");
		reportOffer().findViewById(R.id.btnSure).performClick();
		awaitServer();
		// Accepting the offer makes the server send an OTP. The toast confirms it, and the newest
		// dialog is the OTP entry showing the merchant's mobile number.
		assertEquals(main.getString(R.string.otp_sent), ShadowToast.getTextOfLatestToast());
		Dialog otp = ShadowDialog.getLatestDialog();
		assertEquals("9000000001", ((TextView) otp.findViewById(R.id.txtMobileNumber)).getText().toString());
		((EditText) otp.findViewById(R.id.edtOtp)).setText("000000".equals(owner.otp) ? "111111" : "000000");
		otp.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Invalid OTP. Please check the OTP and try again. (407)", waitForMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		// After the wrong code is refused and its message is closed, the account's answer is still
		// unset.
		assertEquals(null, owner.emailReports);

		// After 30 simulated seconds the resend button shows. Resending makes the server issue a
		// new OTP, which is read back with lastOtp.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(View.VISIBLE, otp.findViewById(R.id.btnResend).getVisibility());
		otp.findViewById(R.id.btnResend).performClick();
		awaitServer();
		String sent = server.lastOtp("owner@example.com");
		// The dialog is expected to pick the code out of the SMS text and fill edtOtp by itself.
		sms("VM-PNMPAY", "Your OTP for daily e-mail reports is " + sent + ". Do not share it.");
		assertEquals(sent, ((EditText) otp.findViewById(R.id.edtOtp)).getText().toString());
		otp.findViewById(R.id.btnSubmit).performClick();
		awaitServer();
		// With the right code: a success toast, the dialog closed, and "on" stored for the owner.
		assertEquals(main.getString(R.string.otp_validation_success), ShadowToast.getTextOfLatestToast());
		assertTrue(!otp.isShowing());
		assertEquals("on", owner.emailReports);
	}

	@Test
	public void emailReportOfferIsSkipped() {
		MainscreenFragmentActivity main = firstLoginOfAnOwnerNotAskedYet();
		reportOffer().findViewById(R.id.txtSkip).performClick();
		awaitServer();
		// Skipping stores "skipped" on the account and leaves the landing page on screen.
		assertEquals("skipped", server.accounts.find("owner@example.com").emailReports);
		assertTrue(shown(main) instanceof LandingScreenFragment);
	}

	@Test
	public void offersPagerShowsEachOfferAndATapOpensItsPage() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		LandingScreenFragment landing = (LandingScreenFragment) shown(main);
		// Three offer pages. After moving to page 1, instantiateItem returns the fragment the
		// adapter holds for that position.
		assertEquals(3, landing.viewPager.getAdapter().getCount());
		landing.viewPager.setCurrentItem(1);
		shown(main);
		OffersTabScreen page = (OffersTabScreen) landing.adapter.instantiateItem(landing.viewPager, 1);
		page.getView().findViewById(R.id.offer_view).performClick();
		// The tap starts a VIEW intent whose data is entry 1 of offers_url, the same index as the
		// page.
		Intent browse = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(main.getResources().getStringArray(R.array.offers_url)[1], browse.getDataString());
	}

	@Test
	public void headerShortcutsOpenProfileTopUpHistoryAddMoneyAndNotifications() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// Shortcuts and the expected fragments are paired by index. After each one, drawer item 0
		// returns to the landing page, so the next shortcut is on screen.
		int[] shortcuts = {R.id.llProfile, R.id.llBalance, R.id.llAddMoney};
		Class<?>[] screens = {MerchantProfileMainScreenFragment.class, SpotTopupHistory.class, TopupFragment.class};
		for (int i = 0; i < shortcuts.length; i++) {
			shown(main).getView().findViewById(shortcuts[i]).performClick();
			assertTrue(screens[i].isInstance(shown(main)));
			drawer(main, 0);
		}
		// The notification view is a static field of the activity and is clicked directly.
		MainscreenFragmentActivity.notification.performClick();
		assertTrue(shown(main) instanceof NotificationCategoryFragment);
	}

	@Test
	public void allServicesOpensEachOptionsScreen() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// Expected screens in grid order, one for each option position from 0 to 9. Positions 0
		// and 4 both lead to ExpressPayFragment.
		Class<?>[] screens = {ExpressPayFragment.class, SavedOrderListFragment.class, AllTypePrepaidRecharge.class,
				AllTypePostpaidRecharge.class, ExpressPayFragment.class, AllTypeUtilitiesRecharge.class,
				RechargeInsuranceFragment.class, DMTCustomerMainFragment.class, BusTravelFragment.class, CommingSoonFragment.class};
		for (int i = 0; i < screens.length; i++) {
			// For each option, the options screen is reopened from drawer item 1, its server call
			// is awaited and the same phone number is typed into edt_phno.
			PaymentOptionSelectionFragment options = (PaymentOptionSelectionFragment) drawer(main, 1);
			awaitServer();
			((EditText) options.getView().findViewById(R.id.edt_phno)).setText("9876543210");
			GridView grid = options.gridView;
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, grid.getAdapter().getItemId(i));
			Class<?> screen = screens[i];
			// Opening a screen may go through the server, so the check waits until the expected
			// fragment is shown.
			waitFor(() -> screen.isInstance(shown(main)));
		}

		// Bus travel tapped before the balance request of an expired session fails: its error comes to a screen that is gone.
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		// The token is stored under the user id followed by "token". Saving "expired" there makes
		// the options screen's next request use a token that fails.
		String key = prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token";
		String token = prefs.getToken(key);
		prefs.setToken(key, "expired");
		prefs.commit();
		synchronized (server.accounts) { // the server answers once Bus travel is shown
			// While the lock on server.accounts is held, the options screen opens with the expired
			// token. The real token is then put back, Bus travel at position 8 is tapped, and its
			// fragment transaction runs at once, so Bus travel is shown before any reply comes.
			GridView grid = ((PaymentOptionSelectionFragment) drawer(main, 1)).gridView;
			prefs.setToken(key, token);
			prefs.commit();
			grid.performItemClick(grid.getAdapter().getView(8, null, grid), 8, grid.getAdapter().getItemId(8));
			main.getSupportFragmentManager().executePendingTransactions();
		}
		// Once the lock is released, awaitCalls lets the pending requests finish. Bus travel must
		// still be shown, and no dialog holding the msg view may be on screen.
		awaitCalls();
		assertTrue(shown(main) instanceof BusTravelFragment);
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.msg) != null));
	}

	@Test
	public void aRecycledOptionCellShowsTheOptionOfItsNewPosition() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		GridView grid = ((PaymentOptionSelectionFragment) drawer(main, 1)).gridView;
		awaitServer();
		// Cell 0 is built fresh and then passed back as the recycled view for position 1, so its
		// text must now be option 1 of payment_option_list and not option 0.
		View cell = grid.getAdapter().getView(0, null, grid);
		grid.getAdapter().getView(1, cell, grid);
		String[] options = main.getResources().getStringArray(R.array.payment_option_list);
		assertEquals(options[1], ((TextView) cell.findViewById(R.id.grid_text)).getText().toString());
	}
}
