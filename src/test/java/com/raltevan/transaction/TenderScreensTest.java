/*
 * Drives the EMI and wallet payment screens inside the real main screen while the network is
 * reported off. Each test shows a screen fragment, lets OfflineHost run its pending transactions,
 * then passes JSON replies straight to the screen's getSuccessData with a request code and a flag,
 * and checks the widgets, dialogs and sale fields that follow. The sale helper builds the
 * TransactionVO both screens take. One EMI step briefly reports Wi-Fi and changes the server
 * system property so that a real request is made and fails; both are put back before the test
 * ends.
 */
package com.raltevan.transaction;

import static com.raltevan.uno.OfflineHost.message;
import static com.raltevan.uno.OfflineHost.pick;
import static com.raltevan.uno.OfflineHost.show;
import static com.raltevan.uno.OfflineHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.OfflineHost;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.VolleyRequest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Offline: the EMI and wallet rules that TendersTest's job tests do not take (placeholder rows, no plans, other wallet kinds, re-creation). */
@RunWith(RobolectricTestRunner.class)
public class TenderScreensTest {

	/**
	 * Rebuilt before every test, so no fragment or dialog from one test is seen by the next.
	 */
	private MainscreenFragmentActivity main;

	@Before
	public void openMainScreen() {
		// OfflineHost.main clears the active network before building the activity, so screens
		// shown here stop at their offline check instead of sending requests.
		main = OfflineHost.main();
	}

	/**
	 * Sets only the billing mobile and name, reached through the order, and the invoice number;
	 * the EMI test passes an empty name and expects the name row hidden.
	 */
	private static TransactionVO sale(String mobile, String name) {
		CustomerDetailsVO billing = new CustomerDetailsVO();
		billing.setMobile(mobile);
		billing.setName(name);
		OrderVO order = new OrderVO();
		order.setBillingDetailVO(billing);
		TransactionVO sale = new TransactionVO();
		sale.setOrderVO(order);
		sale.setMerchantRefInvoiceNo("INV-7");
		return sale;
	}

	@Test
	public void emiBankListStartsWithAPlaceholderAndNoPlansIsSaid() {
		// The amount is passed as the string "2500"; the last argument is the mode string "order".
		EMITransactionActivity emi = show(main, new EMITransactionActivity("2500", "INV-7", sale("9876543210", ""), "order"));
		OfflineHost.shown(main);
		assertEquals(View.GONE, emi.name_layout.getVisibility());

		// With the flag false the array is read as the bank list: a "Select Bank" row is put at
		// position 0, so the one bank sits at 1, and its minimum of 3000 is shown with two
		// decimals.
		emi.getSuccessData("[{\"acquirerId\":3,\"acquirerName\":\"HDFC\",\"minBankAmount\":3000}]", emi.GET_EMI_LIST, false);
		View placeholder = emi.EmispinnerSelectProvider.getAdapter().getDropDownView(0, null, emi.EmispinnerSelectProvider);
		View hdfc = emi.EmispinnerSelectProvider.getAdapter().getDropDownView(1, null, emi.EmispinnerSelectProvider);
		assertEquals("Select Bank", ((TextView) placeholder.findViewById(R.id.txtBankName)).getText().toString());
		// The placeholder row hides its minimum amount view; only real bank rows show one.
		assertEquals(View.GONE, placeholder.findViewById(R.id.txtMinAmount).getVisibility());
		assertEquals("Min \u20B9 3000.00", ((TextView) hdfc.findViewById(R.id.txtMinAmount)).getText().toString());

		// The same request code with the flag true is read as a plan list; one plan object gives
		// one row in emilist.
		emi.getSuccessData("[{\"acquirerId\":3,\"emiTenure\":3,\"emiPercentage\":12,\"emiAmount\":850}]", emi.GET_EMI_LIST, true);
		assertEquals(1, emi.emilist.getAdapter().getCount());
		// A JSON object where an array is expected, and an empty array, both end in the no-EMI
		// dialog, whose text message() reads.
		emi.getSuccessData("{\"acquirerId\":5}", emi.GET_EMI_LIST, true);
		assertEquals(text(R.string.no_emi_found), message());
		emi.getSuccessData("[]", emi.GET_EMI_LIST, true);
		assertEquals(text(R.string.no_emi_found), message());

		// The screen goes (as on a rotation) while the banks' answer (no server on this port) waits to be handled: the answer is dropped.
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is reported connected only for this step, so the new screen gets past its offline
		// check and really queues its request.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The old value is kept so the finally block can restore it, or clear it if it was unset.
		String origin = System.getProperty("uno.server");
		System.setProperty("uno.server", "https://127.0.0.1:9");
		EMITransactionActivity gone = new EMITransactionActivity("2500", "INV-7", sale("9876543210", ""), "order");
		// The queue is set before the screen is shown, so the listener below is on the queue its
		// request goes through.
		gone.mRequestQueue = VolleyRequest.newRequestQueue(main);
		CountDownLatch answered = new CountDownLatch(1);
		// Dispatch finishes on a Volley thread, success or failure, so a latch is used rather than
		// idling the main looper.
		gone.mRequestQueue.addRequestEventListener((request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) answered.countDown();
		});
		show(main, gone);
		main.getSupportFragmentManager().executePendingTransactions();
		try {
			// Waits at most 15 seconds; a timeout fails the assertion instead of hanging the run.
			assertTrue(answered.await(15, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		} finally {
			// Restoring in finally keeps a failed wait from leaving the property changed for later
			// tests.
			if (origin == null) System.clearProperty("uno.server"); else System.setProperty("uno.server", origin);
		}
		// The fragment is removed after the network part is done, so whatever is still to be
		// delivered reaches a screen that has gone.
		main.getSupportFragmentManager().beginTransaction().remove(gone).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		StartFlowSupport.awaitCalls();
		// Back to no network, the state OfflineHost.main set up.
		shadowOf(cm).setActiveNetworkInfo(null);
		// The latest dialog must not be showing: the failed reply leaves no dialog up on the
		// removed screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void walletChoiceSetsOtpLengthAndNumberCheckAndVodafoneOrFreechargeAnswersOpenTheOtpStep() {
		// The five-digit mobile is what makes the first fetch below fail the mobile check.
		TransactionVO sale = sale("98765", "Asha");
		WalletTransactionFragment wallet = show(main, new WalletTransactionFragment("500", null, sale, "order"));
		OfflineHost.shown(main);
		// Three wallets give four spinner entries, so the wallets sit at positions 1 to 3 in reply
		// order.
		wallet.getSuccessData("[{\"walletName\":\"FREECHARGE\",\"walletGatewayId\":11},{\"walletName\":\"MOBIKWIK\",\"walletGatewayId\":12},"
				+ "{\"walletName\":\"Vodafone mPesa\",\"walletGatewayId\":13}]", WalletTransactionFragment.GET_EMI_LIST, false);
		assertEquals(4, wallet.spnWalletType.getCount());

		// Position 2, the second wallet in the reply, shows the mobile row, labels the button with
		// the fetch-number text and caps the OTP at 6 characters.
		pick(wallet.spnWalletType, 2);
		assertEquals(View.VISIBLE, wallet.linMobile.getVisibility());
		assertEquals(text(R.string.fech_nuumber), wallet.btnFetchDetails.getText().toString());
		assertEquals(6, ((InputFilter.LengthFilter) wallet.edtOtp.getFilters()[0]).getMax());
		// With the short mobile the click sets an error on the mobile field and goes no further.
		wallet.btnFetchDetails.performClick();
		assertEquals(text(R.string.enter_validMobile), wallet.edtMobileNumber.getError());
		// The typed number also appears in mobilenumber, so the screen keeps the two fields in
		// step.
		wallet.edtMobileNumber.setText("9876543210");
		assertEquals("9876543210", wallet.mobilenumber.getText().toString());
		// Now the number passes and the offline check stops the fetch with the offline dialog.
		wallet.btnFetchDetails.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());

		// The third wallet caps the OTP at 4; its account reply carrying an OTP reference shows
		// the OTP row and Pay Now, and keeps the reference in the screen's field.
		pick(wallet.spnWalletType, 3);
		assertEquals(4, ((InputFilter.LengthFilter) wallet.edtOtp.getFilters()[0]).getMax());
		wallet.getSuccessData("{\"otpRefNumber\":\"REF-88\"}", WalletTransactionFragment.GET_ACCOUNT_DETAILS, true);
		assertEquals(View.VISIBLE, wallet.linOtp.getVisibility());
		assertEquals(View.VISIBLE, wallet.btnPayNow.getVisibility());
		assertEquals("REF-88", wallet.vodafoneotpreferancenumber);

		// The first wallet caps the OTP at 8; its reply under its own request code writes order
		// 41, payment 77 and transaction 901 into the sale object the test still holds.
		pick(wallet.spnWalletType, 1);
		assertEquals(8, ((InputFilter.LengthFilter) wallet.edtOtp.getFilters()[0]).getMax());
		wallet.getSuccessData("{\"orderId\":41,\"paymentId\":77,\"transactionId\":901}", wallet.GET_ACCOUNT_DETAILS_FREECHARGE, false);
		assertEquals(77, sale.getPaymentId());
		assertEquals(901, sale.getTransactionId());
		assertEquals(41, sale.getOrderVO().getOrderId());
		assertEquals(View.VISIBLE, wallet.linOtp.getVisibility());

		// Back to it from a screen put over it: its re-created spinner still offers the wallets.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Fragment()).addToBackStack(null).commit();
		// The plain Fragment covers the wallet screen on the back stack; popping it rebuilds the
		// wallet screen's view.
		OfflineHost.shown(main);
		main.getSupportFragmentManager().popBackStack();
		OfflineHost.shown(main);
		// The same fragment instance, with its view rebuilt, still counts four entries, so the
		// wallet list survives the new view.
		assertEquals(4, wallet.spnWalletType.getCount());
	}

	@Test
	public void walletScreenKeepsItsSaleWhenTheMainScreenIsRecreated() {
		// Built with its controller rather than through OfflineHost.main, so the test can call
		// recreate on it.
		ActivityController<MainscreenFragmentActivity> screen = Robolectric.buildActivity(MainscreenFragmentActivity.class).setup();
		show(screen.get(), new WalletTransactionFragment("500", null, sale("9876543210", "Asha"), "order"));
		OfflineHost.shown(screen.get());
		// After recreate the fragment is looked up again, not reused, and its fields must still
		// hold the sale's mobile, name and amount.
		screen.recreate();
		WalletTransactionFragment wallet = (WalletTransactionFragment) OfflineHost.shown(screen.get());
		assertEquals("9876543210", wallet.edtMobileNumber.getText().toString());
		assertEquals("Asha", wallet.name.getText().toString());
		// The amount "500" ends the pay button text as "₹ 500.00".
		assertTrue(wallet.pay_but_txt.getText().toString().endsWith("\u20B9 500.00"));
	}
}
