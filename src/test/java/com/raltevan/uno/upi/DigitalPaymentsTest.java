/*
 * Runs the app's digital payment modes end to end through a logged-in main activity and checks
 * both the screens and what the server-side accounts record. Each test calls device() and
 * firstLogin, builds a sale with xpressPay and picks a mode with mode. The customer's side of the
 * payment is then played through Payments against server.accounts. The main looper is idled
 * afterwards so the screen's status checks can see the result. Outcomes are read from the shown
 * fragment, dialog text and toasts, and from the merchant's sales list, whose entries are maps
 * keyed by names such as paymentStatus and tenderAmount.
 */
package com.raltevan.uno.upi;

import static com.raltevan.transaction.PaymentSteps.bonded;
import static com.raltevan.transaction.PaymentSteps.mode;
import static com.raltevan.transaction.PaymentSteps.xpressPay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.raltevan.transaction.CashReceiptFragment;
import com.raltevan.uno.bharatqr.BharatQRDynamicFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.phonepe.PhonePeDynamicQRFragment;
import com.raltevan.uno.xpress.pay.PaymentModeFragment;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;
import server.Payments;

/** UPI collect, BharatQR and PhonePe QR from Xpress Pay's payment modes, each to its receipt. */
@RunWith(RobolectricTestRunner.class)
public class DigitalPaymentsTest extends StartFlowSupport {

	@Test
	public void upiCollectPaidByTheCustomerOpensTheReceipt() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// The amount is entered as "45000", but the sale later records 450.0 and the receipt shows
		// ₹ 450.00, so the entered figure is read in hundredths: 45000 / 100 = 450.
		PaymentModeFragment modes = xpressPay(main, "9876543210", "45000");
		UPIB2BPaymentFragment upi = (UPIB2BPaymentFragment) mode(main, modes, "UPI");
		// The adapter stays null until the handle list has loaded, so it is awaited before its
		// count of ten is checked.
		waitFor(() -> upi.adapter != null);
		assertEquals(10, upi.adapter.getCount());

		upi.selectupibankname.setText("asha@okaxis");
		upi.pay.performClick();
		// Pay opens a waiting dialog, and its text shows the merchant's own address, not the
		// customer's address typed above.
		waitFor(() -> upi.dialogupi.isShowing());
		assertTrue(screen(upi.dialogupi.getWindow().getDecorView()).contains("sharmagenstore@okaxis"));

		// Passing true approves the pending collect for this address, and the returned map is the
		// sale entry the server recorded.
		Map<String, Object> sale = Payments.of(server.accounts).customerPaysCollect("asha@okaxis", true);
		// Ten seconds of main-looper time are advanced so that delayed work posted by the screen,
		// such as a later status check, gets to run before the receipt is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		// contains compares maps by equality, so this proves the approved sale is stored under the
		// logged-in merchant.
		assertTrue(merchant.sales.contains(sale));
		assertEquals("Approved", sale.get("paymentStatus"));
		assertEquals("UPI", sale.get("paymentType"));
		assertEquals(450.0, sale.get("tenderAmount"));
		assertTrue(screen(shown(main).getView()).contains("Transaction amount is \u20B9 450.00"));
	}

	@Test
	public void upiCollectPaidAfterTheWaitingDialogIsClosedStillOpensTheReceipt() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		UPIB2BPaymentFragment upi = (UPIB2BPaymentFragment) mode(main, xpressPay(main, "9876543210", "45000"), "UPI");
		waitFor(() -> upi.adapter != null);
		upi.selectupibankname.setText("asha@okaxis");
		upi.pay.performClick();
		waitFor(() -> upi.dialogupi.isShowing());
		// The waiting dialog is closed before the customer pays, and the receipt must still open
		// after the payment arrives.
		upi.close.performClick();

		Payments.of(server.accounts).customerPaysCollect("asha@okaxis", true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
	}

	@Test
	public void upiCollectNeedsAWellFormedAddressOfAKnownBankAndADeclineShowsTheFailure() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		UPIB2BPaymentFragment upi = (UPIB2BPaymentFragment) mode(main, xpressPay(main, "9876543210", "20000"), "UPI");
		waitFor(() -> upi.adapter != null);
		// Checks run in order: an empty field gives enter_upi, and text with no '@' gives
		// enter_valid_vpa.
		upi.pay.performClick();
		assertEquals(main.getString(R.string.enter_upi), upi.selectupibankname.getError());
		upi.selectupibankname.setText("asha.okaxis");
		upi.pay.performClick();
		assertEquals(main.getString(R.string.enter_valid_vpa), upi.selectupibankname.getError());

		// This address is well formed, but its handle belongs to no bank, so the refusal comes
		// back as a message rather than as a field error.
		upi.selectupibankname.setText("asha@unknownbank");
		upi.pay.performClick();
		assertEquals("The VPA asha@unknownbank is not known to any UPI bank.", waitForMessage());

		upi.selectupibankname.setText("asha@ybl");
		upi.pay.performClick();
		waitFor(() -> upi.dialogupi.isShowing());
		// Passing false declines the collect, and the returned sale is marked Declined.
		Map<String, Object> sale = Payments.of(server.accounts).customerPaysCollect("asha@ybl", false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// After the decline is seen, the same dialog switches its title to the failed text and
		// shows upi_fail instead of opening a receipt.
		waitFor(() -> upi.title.getText().toString().equals(main.getString(R.string.failed)));
		assertEquals(main.getString(R.string.upi_fail), upi.waitupi.getText().toString());
		assertEquals("Declined", sale.get("paymentStatus"));
	}

	@Test
	public void bharatQrScannedAndPaidOpensTheReceiptThatPrintsAndPhonePeQrCanBeCancelled() {
		device();
		// One bonded device is registered, so the paired-devices list clicked below has an entry
		// at position 0.
		bonded("Pride-Printer", "00:11:22:33:44:77");
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// Drawer entry 8 shows the screen with the printers button, and pressing it lists the
		// paired devices.
		drawer(main, 8).getView().findViewById(R.id.printers).performClick();
		ListView printers = (ListView) shown(main).getView().findViewById(R.id.paired_devices);
		// Choosing the first paired device makes it the printer that the receipt's print button
		// uses later.
		printers.performItemClick(printers.getAdapter().getView(0, null, printers), 0, 0);
		drawer(main, 0);
		mode(main, xpressPay(main, "9876543210", "25000"), "Bharat QR");
		waitFor(() -> shown(main) instanceof BharatQRDynamicFragment);
		BharatQRDynamicFragment bharat = (BharatQRDynamicFragment) shown(main);
		assertTrue(bharat.imgQR.getDrawable() != null);
		// Only the leading part of the generated QR string is checked, and the same string is
		// later handed to customerScansQr.
		assertTrue(bharat.qRVO.getQRString().startsWith("000201010212"));

		// asked before the customer pays: still pending, so the screen asks again a poll later
		bharat.btnCustomerPayed.performClick();
		// serviceCount rises once the screen has asked for the payment's status, so a nonzero
		// count shows a check ran while the sale was still unpaid.
		waitFor(() -> bharat.serviceCount > 0);
		// The customer pays against the exact QR string on screen, and true approves it, so the
		// screen's next check finds the payment.
		Map<String, Object> sale = Payments.of(server.accounts).customerScansQr(bharat.qRVO.getQRString(), true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		assertEquals("Approved", sale.get("paymentStatus"));
		assertEquals(250.0, sale.get("tenderAmount"));
		assertEquals("Bharat QR", sale.get("paymentType"));
		// the receipt printed on the paired printer: the stand-in gives the QR sale's slip details, and the
		// printer library, whose licence check stays in force, answers that it is a demo version
		((CashReceiptFragment) shown(main)).print.performClick();
		waitFor(() -> "Library in demo version".equals(ShadowToast.getTextOfLatestToast()));

		// a new sale from the receipt: PhonePe's QR, cancelled before the customer pays
		((CashReceiptFragment) shown(main)).newsale.performClick();
		// The new-sale button starts a fresh main activity, and next returns it so the second sale
		// runs on that activity.
		MainscreenFragmentActivity home = next(main, MainscreenFragmentActivity.class);
		mode(home, xpressPay(home, "9876543210", "12000"), "PhonePe");
		waitFor(() -> shown(home) instanceof PhonePeDynamicQRFragment);
		PhonePeDynamicQRFragment phonePe = (PhonePeDynamicQRFragment) shown(home);
		assertTrue(phonePe.qRVO.getQRString().startsWith("upi://pay?pa=sharmagenstore@okaxis"));
		phonePe.btnCancel.performClick();
		// Cancelling asks for confirmation, and the latest dialog's yes button confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> "Transaction cancelled".equals(ShadowToast.getTextOfLatestToast()));
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		// The cancelled sale is the newest entry in the merchant's sales list.
		assertEquals("Cancelled", merchant.sales.get(merchant.sales.size() - 1).get("paymentStatus"));
	}
}
