/*
 * Runs whole card sales through the app's screens under Robolectric, on the QPOS, Newland and
 * Miura readers, with a card set on each reader's class. A sale starts from first login and Xpress
 * Pay or Cash@POS and ends at the receipt or a decline. Each test bonds a reader, either picks it
 * or leaves it unpicked, and confirms the reader-is-on dialog. It then signs if the sale asks for
 * a signature and reads the sale the server recorded.
 */
package com.raltevan.transaction;

import static com.raltevan.transaction.PaymentSteps.bonded;
import static com.raltevan.transaction.PaymentSteps.miuraReader;
import static com.raltevan.transaction.PaymentSteps.mode;
import static com.raltevan.transaction.PaymentSteps.pickReader;
import static com.raltevan.transaction.PaymentSteps.readerIsOn;
import static com.raltevan.transaction.PaymentSteps.xpressPay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dspread.xpos.QPOSService;
import com.newland.me.DeviceManager;
import com.raltevan.sdk.enums.ResponseCodeEnum;
import com.raltevan.uno.bluetooth.DeviceConnectionFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.main.fragments.PaymentOptionSelectionFragment;
import com.raltevan.uno.xpress.pay.ExpressPayFragment;
import com.raltevan.uno.xpress.pay.PaymentModeFragment;

import java.util.Map;

import miura.MiuraReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Accounts;

/** A card sale from Xpress Pay's payment modes on each reader family, to the signature and the receipt. */
@RunWith(RobolectricTestRunner.class)
public class CardSaleTest extends StartFlowSupport {

	/**
	 * Indexed by digit, so KEYS[digit - '0'] is the keypad button for that digit.
	 */
	private static final int[] KEYS = {R.id.zero_but, R.id.one_but, R.id.two_but, R.id.three_but, R.id.four_but, R.id.five_but,
			R.id.six_but, R.id.seven_but, R.id.eight_but, R.id.nine_but};

	/**
	 * The newest entry in the sales list of the merchant whose login every test uses, read after
	 * the sale ends.
	 */
	private static Map<String, Object> lastSale() {
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		return merchant.sales.get(merchant.sales.size() - 1);
	}

	/** The customer signs on the pad with one stroke and the merchant taps Submit. */
	static void sign(SignatureCapture pad) {
		// Both events share the same down time, and the move comes 50 ms later, from (10,10) to
		// (80,40), which makes one stroke before Submit.
		long now = SystemClock.uptimeMillis();
		pad.signatureView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.signatureView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 80, 40, 0));
		pad.submit.performClick();
	}

	@Test
	public void qposChipSaleWithNoReaderChosenPicksOneThenSignsToTheReceipt() {
		device();
		bonded("MPOS-Q1", "00:11:22:33:44:55");
		QPOSService.setCard("4111111111111111=28121011234567890000", "RAO/ASHA", "1234", true);
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		PaymentModeFragment modes = xpressPay(main, "9876543210", "125000");
		mode(main, modes, "CREDIT CARD");
		PaymentTransactionFragment sale = (PaymentTransactionFragment) mode(main, modes, "Sale");
		readerIsOn();
		// No reader has been picked yet, so the sale screen shows its no-device view.
		assertEquals(View.VISIBLE, sale.getView().findViewById(R.id.no_device_view).getVisibility());

		// no reader chosen yet: the sale's settings link lists the bonded readers
		sale.getView().findViewById(R.id.settings).performClick();
		ListView readers = (ListView) ((DeviceConnectionFragment) shown(main)).getView().findViewById(R.id.paired_devices);
		// The first row is the only bonded reader, and picking it returns the merchant to the sale
		// screen.
		readers.performItemClick(readers.getAdapter().getView(0, null, readers), 0, 0);
		assertTrue(shown(main) instanceof PaymentTransactionFragment);

		waitFor(() -> shown(main) instanceof SignatureCapture);
		sign((SignatureCapture) shown(main));
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		// 125000 paise typed on the keypad become ₹ 1250.00 on the receipt and 1250.0 as the
		// recorded tender.
		assertTrue(screen(shown(main).getView()).contains("\u20B9 1250.00"));
		Map<String, Object> recorded = lastSale();
		// The record must show Approved, the tender in rupees, the masked PAN of the card set
		// above, and a stored signature.
		assertEquals("Approved", recorded.get("paymentStatus"));
		assertEquals(1250.0, recorded.get("tenderAmount"));
		assertEquals("411111******1111", ((Map<?, ?>) recorded.get("hostRequest")).get("maskedPan"));
		assertTrue(recorded.get("signature") != null);
	}

	@Test
	public void newlandSwipedSaleWithThePinGoesStraightToTheReceipt() {
		device();
		bonded("C-ME31", "00:11:22:33:44:99");
		DeviceManager.setCard("5500005555555559=28121211234567890000", "SINGH/VIKRAM", "4321", false);
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		pickReader(main, "C-ME31");
		PaymentModeFragment modes = xpressPay(main, "9876512345", "64000");
		mode(main, modes, "CREDIT CARD");
		mode(main, modes, "Sale");
		readerIsOn();
		// With the PIN taken on the reader, this sale goes to the receipt without the signature
		// pad.
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		Map<String, Object> recorded = lastSale();
		assertEquals("Approved", recorded.get("paymentStatus"));
		assertEquals(640.0, recorded.get("tenderAmount"));
		// The host response records that the PIN was verified.
		assertEquals(true, ((Map<?, ?>) recorded.get("hostResponse")).get("pinVerifiedFlag"));
	}

	@Test
	public void aCardTheIssuerDeclinesShowsTheReasonAndRecordsTheDecline() {
		device();
		bonded("MPOS-Q1", "00:11:22:33:44:55");
		QPOSService.setCard("4000000000000002=28121011234567890000", "MEHTA/RAHUL", "1111", false);
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		pickReader(main, "MPOS-Q1");
		PaymentModeFragment modes = xpressPay(main, "9876543210", "30000");
		// Only the card mode is tapped here, with no Sale step, before the reader dialog appears.
		mode(main, modes, "DEBIT CARD");
		readerIsOn();
		// The awaited message is the R05 code, and the screen stays on the sale instead of moving
		// to a receipt.
		assertEquals(ResponseCodeEnum.R05.toString(), waitForMessage());
		assertTrue(shown(main) instanceof PaymentTransactionFragment);
		Map<String, Object> recorded = lastSale();
		assertEquals("Declined", recorded.get("paymentStatus"));
		assertEquals("POS-Debit", recorded.get("paymentType"));
		// The record keeps the decline, the debit payment type and the issuer's code 05.
		assertEquals("05", recorded.get("responseCode"));
	}

	/** A credit card sale on the bonded reader stand-in with the card it holds: Xpress Pay, the reader, the signature, the receipt with the amount. */
	private static Map<String, Object> signedSale(String reader, String address, String mobile, String paise) {
		device();
		bonded(reader, address);
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		pickReader(main, reader);
		PaymentModeFragment modes = xpressPay(main, mobile, paise);
		mode(main, modes, "CREDIT CARD");
		mode(main, modes, "Sale");
		readerIsOn();
		waitFor(() -> shown(main) instanceof SignatureCapture);
		sign((SignatureCapture) shown(main));
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		// The paise string gets a decimal point before its last two digits, so 49900 is checked as
		// ₹ 499.00.
		assertTrue(screen(shown(main).getView()).contains("\u20B9 " + paise.substring(0, paise.length() - 2) + "." + paise.substring(paise.length() - 2)));
		Map<String, Object> recorded = lastSale();
		assertEquals("Approved", recorded.get("paymentStatus"));
		return recorded;
	}

	@Test
	public void miuraSwipedSaleSignsToTheReceipt() {
		// The card and keyed state are set on the reader class before miuraReader attaches it to
		// the socket the sale will open.
		MiuraReader.setUnkeyed(false);
		MiuraReader.setCard("4111111111111111=28121011234567890000", "1234");
		MiuraReader reader = miuraReader("00:11:22:33:44:66");
		Map<String, Object> recorded = signedSale("Paynear-M010", "00:11:22:33:44:66", "9876543210", "49900");
		assertEquals(499.0, recorded.get("tenderAmount"));
		// The host request's terminal id is the reader's SERIAL.
		assertEquals(MiuraReader.SERIAL, ((Map<?, ?>) recorded.get("hostRequest")).get("terminalId"));
		// The commands the reader received must include D008 and must not include D013; on failure
		// the message lists them.
		assertTrue(reader.received.toString(), reader.received.contains("D008") && !reader.received.contains("D013"));
	}

	@Test
	public void miuraChipSaleGoesOnlineAndTheCardApprovesTheIssuersAnswer() {
		MiuraReader.setUnkeyed(false);
		MiuraReader.insertCard("5500005555555559=28122011234567890000", "SINGH/VIKRAM", "4321");
		MiuraReader reader = miuraReader("00:11:22:33:44:66");
		Map<String, Object> recorded = signedSale("Paynear-M010", "00:11:22:33:44:66", "9876512345", "120000");
		assertEquals(1200.0, recorded.get("tenderAmount"));
		assertEquals(true, ((Map<?, ?>) recorded.get("hostRequest")).get("isEMVTransaction"));
		// To go online, the reader must have received both D010 and D011.
		assertTrue(reader.received.toString(), reader.received.containsAll(java.util.List.of("D010", "D011")));
	}

	@Test
	public void newlandChipSaleGoesOnlineWithTheMaskedNumberAndSignsToTheReceipt() {
		DeviceManager.setCard("5500005555555559=28122011234567890000", "SINGH/VIKRAM", "4321", true);
		// The chip sale's host request carries the PAN masked to its first six and last four
		// digits.
		assertEquals("550000******5559", ((Map<?, ?>) signedSale("C-ME31", "00:11:22:33:44:99", "9876512345", "178025").get("hostRequest")).get("maskedPan"));
	}

	@Test
	public void cashAtPosWithdrawalOnADebitCardAsksThePinAndRecordsTheCashGiven() {
		device();
		bonded("MPOS-Q1", "00:11:22:33:44:55");
		QPOSService.setCard("6521000000000002=28121011234567890000", "DAS/MEENA", "2580", false);
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		pickReader(main, "MPOS-Q1");
		// all services (drawer row 1): Cash@POS, the fifth option; its keypad takes whole rupees
		PaymentOptionSelectionFragment services = (PaymentOptionSelectionFragment) drawer(main, 1);
		services.edtPhono.setText("9876543210");
		services.gridView.performItemClick(services.gridView.getAdapter().getView(4, null, services.gridView), 4, 4);
		ExpressPayFragment cashAtPos = (ExpressPayFragment) shown(main);
		// The keys are tapped only after the server has answered, as xpressPay does.
		awaitServer();
		// This keypad takes whole rupees, so 800 is keyed as three digits and recorded as 800.0.
		for (char digit : "800".toCharArray()) {
			cashAtPos.getView().findViewById(KEYS[digit - '0']).performClick();
		}
		cashAtPos.getView().findViewById(R.id.pay_but).performClick();
		// Pay goes straight to the sale screen, with no payment-mode grid in between.
		waitFor(() -> shown(main) instanceof PaymentTransactionFragment);
		readerIsOn();
		// No signature is asked for here; the receipt follows the PIN.
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		Map<String, Object> recorded = lastSale();
		assertEquals("Cash@POS", recorded.get("paymentType"));
		assertEquals(800.0, recorded.get("tenderAmount"));
		assertEquals(true, ((Map<?, ?>) recorded.get("hostResponse")).get("pinVerifiedFlag"));
	}
}
