/*
 * Runs the domestic money transfer screens after logging in. dmt opens them through All Services
 * with a mobile number, page switches the customer screen's tabs and waits for the tab's fragment,
 * pick chooses a look-up suggestion as a tap does, and remit opens the remit form of the seed
 * customer's first receiver. The tests register a new customer with the OTP that the server last
 * issued, open the e-KYC form, add and delete receivers, remit with an OTP and check the
 * merchant's records on the server.
 */
package com.raltevan.uno.dmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.main.fragments.PaymentOptionSelectionFragment;
import com.raltevan.uno.transactionhistory.TransactionHistoryTest;

import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import server.Accounts;

/** Domestic money transfer from All Services with the customer's mobile, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferJobsTest extends StartFlowSupport {

	/** All Services with the customer's mobile, then the DMT option: the screen that the customer check opens. */
	static Fragment dmt(MainscreenFragmentActivity main, String mobile) {
		// The All Services tile with the mobile gives a PaymentOptionSelectionFragment whose grid
		// lists the options.
		GridView options = ((PaymentOptionSelectionFragment) tile(main, "All Services", mobile)).gridView;
		awaitServer();
		// Position 7, the eighth option, is the money transfer one; its view comes from the
		// adapter, and the index is passed as both position and id.
		options.performItemClick(options.getAdapter().getView(7, null, options), 7, 7);
		awaitServer();
		// What shows depends on the customer check: a question dialog for the unregistered number
		// in the first test, the customer's screen for Asha Rao's number.
		return shown(main);
	}


	/** The page of the customer's screen that shows the fragment of this type, after tapping its tab. */
	static <T extends Fragment> T page(DMTCustomerMainFragment customer, int tab, Class<T> type) {
		// Setting the tab does not make its fragment ready at once, so waitFor polls until a child
		// fragment of that type exists and has a view.
		customer.mTabHost.setCurrentTab(tab);
		waitFor(() -> pageOf(customer, type) != null && pageOf(customer, type).getView() != null);
		return pageOf(customer, type);
	}

	/**
	 * Returns the first child fragment of the type, or null while the tab has added none; page
	 * relies on that null to keep waiting.
	 */
	private static <T extends Fragment> T pageOf(DMTCustomerMainFragment customer, Class<T> type) {
		for (Fragment fragment : customer.getChildFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	/** Picks the item with this text from the drop-down of a look-up field, as a tap on the suggestion does. */
	static void pick(AutoCompleteTextView field, String text) {
		// Only an item equal to the text is taken, so the text must match an adapter entry
		// exactly, with the suggestions already loaded.
		for (int i = 0; i < field.getAdapter().getCount(); i++) {
			if (text.equals(field.getAdapter().getItem(i))) {
				field.setText(text);
				// The listener gets a null parent and view, with the index as position and id, so
				// it must not read the parent or the view.
				field.getOnItemClickListener().onItemClick(null, null, i, i);
				// After this wait, any request that the choice starts has finished before the next
				// field is read.
				awaitServer();
				return;
			}
		}
		// If no item matches, the test fails here rather than leaving the field unset.
		throw new AssertionError("no " + text + " to pick");
	}

	@Test
	public void newCustomerRegistersWithTheOtpAndReachesTheTransferScreen() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		dmt(main, "9123456780");
		Dialog ask = ShadowDialog.getLatestDialog();
		// For the unregistered number the question dialog's yes opens the registration form, with
		// the mobile already filled in.
		ask.findViewById(R.id.yes).performClick();
		DMTCustomerRegistration form = (DMTCustomerRegistration) shown(main);
		assertEquals("9123456780", form.edtMobile.getText().toString());
		form.edtName.setText("Kiran Kumar");
		form.edtEmail.setText("kiran@example.com");
		// Months count from 0, as the January 2024 picks pass 0, so this date is 2 March 1990.
		TransactionHistoryTest.pick(form, R.id.cust_dob, 1990, 2, 2);
		form.submit.performClick();
		awaitServer();
		EditText otp = (EditText) form.otpDialog.findViewById(R.id.edtOtp);
		// lastOtp("1001") reads the OTP that the server last issued for user 1001, and it is typed
		// into the form's OTP dialog.
		otp.setText(server.lastOtp("1001"));
		form.otpDialog.findViewById(R.id.btnSubmit).performClick();
		awaitServer();

		DMTCustomerMainFragment customer = (DMTCustomerMainFragment) shown(main);
		awaitServer();
		CustomerInfoFragment info = page(customer, 0, CustomerInfoFragment.class);
		String shown = screen(info.getView());
		// The new customer's info tab shows the name, the e-mail and a limit of 25000.00.
		assertTrue(shown, shown.contains("Kiran Kumar") && shown.contains("kiran@example.com") && shown.contains("25000.00"));
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));
		// The registered customer is the last entry of the merchant's DMT customers and is stored
		// with otpVerified true.
		Map<String, Object> saved = merchant.dmtCustomers.get(merchant.dmtCustomers.size() - 1);
		assertEquals("9123456780", saved.get("mobile"));
		assertEquals(Boolean.TRUE, saved.get("otpVerified"));
	}

	@Test
	public void merchantOpensTheEkycFormForTheCustomerAndSeesItsStatusOnReturn() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		DMTCustomerMainFragment customer = (DMTCustomerMainFragment) dmt(main, "9876543210");
		awaitServer();
		page(customer, 0, CustomerInfoFragment.class).bntKYC.performClick();
		awaitServer();
		DMTKYCActivity kyc = next(main, DMTKYCActivity.class);
		// The KYC activity's web view is loaded through loadDataWithBaseURL, so the form's HTML is
		// read from the shadow's last call.
		String form = shadowOf(kyc.advancedWebView).getLastLoadDataWithBaseURL().data;
		assertTrue(form, form.contains("Asha Rao (9876543210)") && form.contains("Aadhaar"));
		kyc.findViewById(R.id.imgBack).performClick();
		// Back on the form asks for confirmation, and yes finishes the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(kyc.isFinishing());

		// Back on the customer's screen, its KYC status is asked for again and shown.
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Pausing and resuming the main activity brings the customer's screen back, which asks for
		// the KYC status again.
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		awaitServer();
		// The receivers' page loads behind the message, so its progress dialog is the latest one.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.msg) != null
				&& ((TextView) d.findViewById(R.id.msg)).getText().toString().startsWith("The e-KYC of Asha Rao is being verified.")));
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));
		// The status is also stored on the server's first DMT customer record.
		assertEquals("e-KYC in progress", merchant.dmtCustomers.get(0).get("customerKycStatus"));

		// The KYC button again, and the main screen goes (as on a rotation) before the gateway's form arrives: the form
		// comes to a page that is gone, and nothing opens.
		page(customer, 0, CustomerInfoFragment.class).bntKYC.performClick();
		// The main activity is paused, stopped and destroyed right after the tap, before
		// awaitCalls lets the form's response arrive.
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnStop(main);
		instrumentation.callActivityOnDestroy(main);
		awaitCalls();
		// No activity was started from the destroyed screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void merchantAddsAReceiverFromTheBankListsAndDeletesAnother() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		DMTCustomerMainFragment customer = (DMTCustomerMainFragment) dmt(main, "9876543210");
		awaitServer();
		ListofBeneficiariesFragment receivers = page(customer, 1, ListofBeneficiariesFragment.class);
		awaitServer();
		receivers.add_benf.performClick();
		AddBenefiaryFragment add = (AddBenefiaryFragment) shown(main);
		awaitServer();
		// bank_details_btn switches the form to finding the IFSC by bank, state, city and branch.
		add.getView().findViewById(R.id.bank_details_btn).performClick();
		add.name.setText("Meera Nair");
		add.acc_no.setText("50100123456789");
		add.benf_contact.setText("9000012121");
		// The four picks run from bank down to branch, after which the IFSC field holds that
		// branch's code.
		pick(add.autoTxtv, "Axis Bank");
		pick(add.stateTv, "Maharashtra");
		pick(add.cityTv, "Pune");
		pick(add.branchTv, "Kothrud");
		assertEquals("UTIB0001002", add.ifsc.getText().toString());
		// generate_otp adds the receiver here with no OTP step, and the message names the
		// receiver.
		add.generate_otp.performClick();
		awaitServer();
		assertEquals("Receiver Meera Nair is added.", waitForMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		// Closing the message and waiting brings the receivers' list back, with the new receiver
		// as its second row.
		shown(main);
		awaitServer();
		ListView list = receivers.listview;
		assertEquals(2, list.getAdapter().getCount());
		String rows = screen(list.getAdapter().getView(1, null, list));
		assertTrue(rows, rows.contains("Meera Nair") && rows.contains("Axis Bank"));

		// The row's menu icon opens a popup; its delete item is clicked through the shadow's
		// listener, and yes confirms.
		list.getAdapter().getView(1, null, list).findViewById(R.id.img_menu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		awaitServer();
		// One row is left, the seed receiver Suresh Rao.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(screen(list.getAdapter().getView(0, null, list)).contains("Suresh Rao"));
	}

	/** The seed customer Asha Rao's receivers, then the remit button of the seed receiver Suresh Rao. */
	static RemitMoneyFragment remit(MainscreenFragmentActivity main) {
		DMTCustomerMainFragment customer = (DMTCustomerMainFragment) dmt(main, "9876543210");
		awaitServer();
		ListView list = page(customer, 1, ListofBeneficiariesFragment.class).listview;
		awaitServer();
		// Row 0 is the seed receiver Suresh Rao, whose remit button opens the form.
		list.getAdapter().getView(0, null, list).findViewById(R.id.remit).performClick();
		RemitMoneyFragment remit = (RemitMoneyFragment) shown(main);
		awaitServer();
		return remit;
	}

	@Test
	public void merchantRemitsWithTheTransferOtpFromTheWalletWithinTheCustomersLimit() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));
		double before = server.accounts.balance(merchant);
		RemitMoneyFragment remit = remit(main);
		remit.amt.setText("2000");
		// Typing 2000 updates the total at once to 2025.00, 25 more than the amount.
		assertTrue(remit.total_amount.getText().toString().endsWith("2025.00"));
		remit.remarks_view.setText("School fees");
		remit.otp_generate.performClick();
		awaitServer();
		// The OTP entry becomes visible once the OTP request is answered.
		assertEquals(View.VISIBLE, remit.enter_otp.getVisibility());
		remit.otp.setText(server.lastOtp("1001"));
		remit.remit.performClick();
		awaitServer();

		assertTrue(waitForMessage().startsWith("Transferred 2000.00 to Suresh Rao"));
		// The wallet is debited the whole 2025 total, and the customer's available limit ends at
		// 23000.
		assertEquals(before - 2025, server.accounts.balance(merchant), 0.001);
		assertEquals(23000.0, ((Number) merchant.dmtCustomers.get(0).get("availableLimit")).doubleValue(), 0.001);
		// The transfer is recorded as the merchant's newest service, with the 2025 total as its
		// amount and the receiver's account number.
		Map<String, Object> sold = merchant.services.get(merchant.services.size() - 1);
		assertEquals("Money Transfer", sold.get("serviceName"));
		assertEquals(2025.0, sold.get("amount"));
		assertEquals("30211234567", sold.get("accountNumber"));
	}

	@Test
	public void anAmountClearedAfterGoingBackFromTheOtpStepIsNotSentAgain() {
		device();
		RemitMoneyFragment remit = remit(firstLogin("owner@example.com", "Owner@123", "1357"));
		remit.amt.setText("2000");
		remit.remarks_view.setText("School fees");
		remit.otp_generate.performClick();
		awaitServer();
		assertEquals(View.VISIBLE, remit.enter_otp.getVisibility());

		// Back to the amount step: the cleared amount is asked for again, not the earlier 2000 sent.
		MainscreenFragmentActivity.headerbackbutton.performClick();
		// The amount field is cleared after going back, so a new OTP request must read the empty
		// field and refuse it, and the OTP entry stays gone.
		remit.amt.setText("");
		remit.otp_generate.performClick();
		awaitServer();
		assertEquals(View.GONE, remit.enter_otp.getVisibility());
		assertEquals(remit.getString(R.string.enter_valid_amount), remit.amt.getError());
	}

	@Test
	public void anUnknownIfscFindsNoBankAndAnAmountAboveTheLimitIsNotSent() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		RemitMoneyFragment remit = remit(main);
		// 26000 is refused as the text changes, before any button: the error is set and the OTP
		// button is hidden.
		remit.amt.setText("26000");
		assertEquals(remit.getString(R.string.limit_exceed), remit.amt.getError());
		assertEquals(View.INVISIBLE, remit.otp_generate.getVisibility());

		// Popping the back stack returns to the customer's screen.
		main.getSupportFragmentManager().popBackStack();
		ListofBeneficiariesFragment receivers = page((DMTCustomerMainFragment) shown(main), 1, ListofBeneficiariesFragment.class);
		receivers.add_benf.performClick();
		AddBenefiaryFragment add = (AddBenefiaryFragment) shown(main);
		awaitServer();
		add.name.setText("Meera Nair");
		add.acc_no.setText("50100123456789");
		add.benf_contact.setText("9000012121");
		// ifsc_btn switches to entering the IFSC directly, and typing a code starts a look-up.
		add.getView().findViewById(R.id.ifsc_btn).performClick();
		add.ifsc.setText("ABCD0123456");
		awaitServer();
		// An IFSC the server does not know brings the ifsc_not_available message, and the form
		// still refuses the code when asked to add the receiver.
		assertEquals(add.getString(R.string.ifsc_not_available), waitForMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		add.generate_otp.performClick();
		assertEquals(add.getString(R.string.enter_valid_ifsc), add.ifsc.getError());

		// A known code fills bank_details with the bank, branch, city and state.
		add.ifsc.setText("HDFC0001001");
		awaitServer();
		assertEquals("HDFC Bank, Banjara Hills, Hyderabad, Telangana", add.bank_details.getText().toString());
	}
}
