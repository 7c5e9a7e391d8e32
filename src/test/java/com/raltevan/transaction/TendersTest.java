/*
 * Runs whole payment flows from login against the test server: payBy logs in, enters the
 * customer's mobile and an amount as digits with two implied decimals on Xpress Pay, and taps a
 * payment mode, returning the screen that opens. Each test then completes a cash, cheque, wallet
 * or EMI tender, waits with the inherited waitFor and awaitServer helpers, and checks both the
 * screen and the sale the server recorded, read through sales() and field(). The receipt test also
 * sends the receipt, prints it and saves the customer from it. The seed account is changed in one
 * step and restored before its assertion.
 */
package com.raltevan.transaction;

import static com.raltevan.uno.OfflineHost.pick;
import static com.raltevan.uno.xpress.pay.XpressPayTest.field;
import static com.raltevan.uno.xpress.pay.XpressPayTest.sales;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.volley.RequestQueue;
import com.newland.me.DeviceManager;
import com.raltevan.uno.customermanagement.AddCustomer;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.transactionhistory.OrderHistoryListFragment;
import com.raltevan.uno.transactionhistory.TransactionHistoryFragment;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import server.Sales;

/** From the launcher: an Xpress Pay amount paid in cash, by cheque, from a wallet or on EMI, the stand-in's record of each sale, and the receipt that follows. */
@RunWith(RobolectricTestRunner.class)
public class TendersTest extends StartFlowSupport {

	/**
	 * Set by payBy and replaced in the cheque test when a new sale brings up a fresh main screen.
	 */
	private MainscreenFragmentActivity main;

	/** Logs in, types the customer's mobile and the amount on Xpress Pay, pays, and taps the payment mode. */
	private Object payBy(String mobile, String digits, String mode) {
		device();
		main = firstLogin("owner@example.com", "Owner@123", "1357");
		// The result is typed as Object because each mode opens a different screen; each test
		// casts it to the one it expects.
		return PaymentSteps.mode(main, PaymentSteps.xpressPay(main, mobile, digits), mode);
	}

	/** Tenders the cash on the tender screen and gives the receipt that follows. */
	private CashReceiptFragment tender(TransactionModeFragment tender, String cash) {
		((EditText) tender.getView().findViewById(R.id.tenderamount)).setText(cash);
		// The receipt comes only after the server replies, so the helper waits for it rather than
		// reading the frame at once.
		tender.getView().findViewById(R.id.yes).performClick();
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		return (CashReceiptFragment) shown(main);
	}

	@Test
	public void cashTenderedAboveTheAmountIsRecordedAndTheChangeShows() {
		// "42000" is 420.00 (checked in the recorded sale below); 400 is less, so it is refused
		// with an error on the field, and 500 leaves change of 500 − 420 = 80.00.
		TransactionModeFragment tender = (TransactionModeFragment) payBy("9876543210", "42000", "CASH");
		// Counted before the tender, so the new sale is the one at index before.
		int before = sales().size();
		EditText tendered = (EditText) tender.getView().findViewById(R.id.tenderamount);
		tendered.setText("400");
		tender.getView().findViewById(R.id.yes).performClick();
		assertEquals(tender.getString(R.string.amount_must_greater_than_actual_amount), tendered.getError());
		CashReceiptFragment receipt = tender(tender, "500");
		assertEquals("\u20B9 80.00 " + receipt.getString(R.string.change_outof) + " \u20B9 500.00", receipt.tenderamountmessage.getText().toString());
		assertEquals(before + 1, sales().size());
		Map<String, Object> sale = sales().get(before);
		assertEquals("Cash", sale.get("paymentType"));
		assertEquals("Approved", sale.get("paymentStatus"));
		assertEquals(420.0, ((Number) field(sale, "hostResponse").get("amount")).doubleValue(), 0);
		assertEquals("9876543210", field(sale, "customerDetails").get("mobile"));
		assertEquals("Completed", field(sale, "orderVO").get("orderStatus"));
		// The receipt's transaction id must be the id the server stored, which ties the screen to
		// the record.
		assertEquals(receipt.hostResponse.getTransactionId(), ((Number) sale.get("transactionId")).longValue());
	}

	@Test
	public void chequeNeedsPayeeBankAndNumberAndIsRecordedPendingClearanceAsOrderHistoryShows() {
		// "150000" becomes 1500.00 in the cheque amount field.
		ChequeTransactionFragment cheque = (ChequeTransactionFragment) payBy("9876512345", "150000", "Cheque");
		assertEquals("1500.00", cheque.chequeAmount.getText().toString());
		// Each confirm with a field missing puts an error on the first empty one, in the order
		// payee, bank, cheque number.
		cheque.confirm.performClick();
		assertEquals(cheque.getString(R.string.enter_payee), cheque.payeeName.getError());
		cheque.payeeName.setText("Sharma General Store");
		cheque.confirm.performClick();
		assertEquals(cheque.getString(R.string.enter_bank), cheque.bankName.getError());
		cheque.bankName.setText("State Bank of India");
		cheque.confirm.performClick();
		assertEquals(cheque.getString(R.string.enter_cheque), cheque.chequeNo.getError());
		// Counted just before the one confirm meant to record the cheque.
		int before = sales().size();
		cheque.chequeNo.setText("004512");
		cheque.confirm.performClick();
		waitFor(() -> shown(main) instanceof CashReceiptFragment);

		CashReceiptFragment receipt = (CashReceiptFragment) shown(main);
		assertTrue(receipt.tenderamountmessage.getText().toString().endsWith("\u20B9 1500.00"));
		Map<String, Object> sale = sales().get(before);
		assertEquals("Cheque", sale.get("paymentType"));
		// A cheque is recorded Pending, where the cash sale above is Approved.
		assertEquals("Pending", sale.get("paymentStatus"));
		assertEquals("004512", field(sale, "chequeDetailsVO").get("chequeNo"));
		assertEquals("9876512345", field(sale, "customerDetails").get("mobile"));
		assertEquals(receipt.hostResponse.getTransactionId(), ((Number) sale.get("transactionId")).longValue());

		receipt.newsale.performClick();
		// next waits for the new main screen that the new-sale tap brings up, and main is moved to
		// it.
		main = next(main, MainscreenFragmentActivity.class);
		// Drawer entry 7 opens the transaction types; the first row opens order history, which
		// loads from the server.
		TransactionHistoryFragment types = (TransactionHistoryFragment) drawer(main, 7);
		types.listview.performItemClick(types.listview.getAdapter().getView(0, null, types.listview), 0, 0);
		OrderHistoryListFragment history = (OrderHistoryListFragment) shown(main);
		awaitServer();
		long id = receipt.hostResponse.getTransactionId();
		// The history must hold this transaction, still Pending.
		assertTrue(history.listOfTransactionDetailsVO.stream().anyMatch(row -> row.getTransactionId() == id && "Pending".equals(row.getPaymentStatus())));
	}

	/** Pays 600.00 by wallet: picks MobiKwik, fetches Asha's account and has its OTP sent. */
	private WalletTransactionFragment mobikwikOtpSent() {
		// "60000" is 600.00; each tap below waits for the server so its reply is handled before
		// the next tap.
		WalletTransactionFragment wallet = (WalletTransactionFragment) payBy("9876543210", "60000", "WALLET");
		awaitServer();
		pick(wallet.spnWalletType, 1);
		wallet.btnFetchDetails.performClick();
		awaitServer();
		wallet.btnConfirm.performClick();
		awaitServer();
		return wallet;
	}

	@Test
	public void walletHolderIsFoundAndItsOtpPaysFromTheWalletBalance() {
		WalletTransactionFragment wallet = mobikwikOtpSent();
		// The server's wallet list gives six spinner entries.
		assertEquals(6, wallet.spnWalletType.getCount());
		assertEquals("Asha Rao", wallet.txtUserName.getText().toString());
		assertEquals("asha@example.com", wallet.txtMailId.getText().toString());
		// A sale reply that cannot be read is said, and the screen stays for the payment.
		wallet.getSuccessData("Service Unavailable", WalletTransactionFragment.GET_WALLETSALE, false);
		assertEquals(wallet.getString(R.string.no_response_from_server), waitForMessage());
		// The OTP is read from the server's record, keyed by wallet and mobile.
		String otp = Sales.of(server.accounts).walletOtps.get("MOBIKWIK/9876543210");
		assertNotNull(otp);
		wallet.edtOtp.setText(otp);
		int before = sales().size();
		wallet.btnPayNow.performClick();
		waitFor(() -> shown(main) instanceof CashReceiptFragment);

		CashReceiptFragment receipt = (CashReceiptFragment) shown(main);
		assertEquals(receipt.getString(R.string.trans_amt_is) + " \u20B9 600.00", receipt.tenderamountmessage.getText().toString());
		Map<String, Object> sale = sales().get(before);
		assertEquals("WALLET", sale.get("paymentType"));
		assertEquals("MOBIKWIK", field(sale, "hostResponse").get("cardType"));
		// That wallet's balance for this mobile is 1900.0 once the 600.00 sale is paid.
		assertEquals(1900.0, Sales.of(server.accounts).walletBalances.get("MOBIKWIK/9876543210"), 0);
		// After a completed sale the screen's request queue is null; the wrong-OTP test below
		// expects it kept.
		assertNull(wallet.mRequestQueue);
	}

	@Test
	public void walletOtpOfTheWrongFormIsRefusedOnScreenAndAWrongOneByTheStandIn() {
		WalletTransactionFragment wallet = mobikwikOtpSent();
		// Kept so the test can check that a refused OTP leaves the same queue in place.
		RequestQueue queue = wallet.mRequestQueue;
		// A four-digit OTP fails this wallet's rule on screen, with an error on the field.
		wallet.edtOtp.setText("1234");
		wallet.btnPayNow.performClick();
		assertEquals(wallet.getString(R.string.mobik_validotp), wallet.edtOtp.getError());
		String otp = Sales.of(server.accounts).walletOtps.get("MOBIKWIK/9876543210");
		// A six-digit code sure to differ from the real one: 222222 if the real one is 111111,
		// otherwise 111111.
		wallet.edtOtp.setText(otp.equals("111111") ? "222222" : "111111");
		int before = sales().size();
		wallet.btnPayNow.performClick();
		// The server refuses with its message and code 407; no sale is added, the OTP field is
		// cleared and the queue is kept for another try.
		assertEquals("Invalid OTP. Please check the OTP and try again. (407)", waitForMessage());
		assertEquals(before, sales().size());
		assertEquals("", wallet.edtOtp.getText().toString());
		assertSame(queue, wallet.mRequestQueue);
	}

	@Test
	public void emiBankAboveItsMinimumListsPlansAndThePlanGoesToTheCardReader() {
		// The reader is bonded and given a card before payBy, so it is listed once the payment
		// reaches the reader screen.
		PaymentSteps.bonded("C-ME31", "00:11:22:33:44:99");
		DeviceManager.setCard("5500005555555559=28121211234567890000", "SINGH/VIKRAM", "4321", false);
		// "250000" is 2500.00.
		EMITransactionActivity emi = (EMITransactionActivity) payBy("9876543210", "250000", "EMI");
		awaitServer();
		// Three entries: the "Select Bank" row and two banks.
		assertEquals(3, emi.EmispinnerSelectProvider.getCount());
		pick(emi.EmispinnerSelectProvider, 1);
		// The bank at 1 needs at least 3000.00, more than 2500.00, so its minimum is shown; the
		// bank at 2 then lists plans.
		assertEquals(View.VISIBLE, emi.txtBankMinimum.getVisibility());
		assertEquals(emi.getString(R.string.min_amt_for) + " HDFC Bank is \u20B9 3000.00", emi.txtBankMinimum.getText().toString());
		pick(emi.EmispinnerSelectProvider, 2);
		awaitServer();
		assertEquals(2, emi.emilist.getAdapter().getCount());
		// The second of two plans goes to the reader screen as an EMI with 9 instalments of
		// 302.78.
		emi.emilist.performItemClick(emi.emilist.getAdapter().getView(1, null, emi.emilist), 1, 1);

		PaymentTransactionFragment reader = (PaymentTransactionFragment) shown(main);
		assertEquals("EMI", reader.transactionType);
		assertEquals(9, reader.emiData.getEmiTenure());
		assertEquals(302.78, reader.emiData.getEmiAmount(), 0.001);

		// the merchant picks the Newland reader there; it takes the card and its PIN, and the EMI sale goes to the stand-in's emiSale
		PaymentSteps.readerIsOn();
		// The settings button opens the paired devices list, and its first row picks the bonded
		// reader.
		reader.getView().findViewById(R.id.settings).performClick();
		ListView readers = (ListView) shown(main).getView().findViewById(R.id.paired_devices);
		readers.performItemClick(readers.getAdapter().getView(0, null, readers), 0, 0);
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		// The newest sale in the owner's merchant record is the EMI sale, with its 9-month tenure.
		Map<String, Object> sale = server.accounts.merchantOf(server.accounts.find("owner@example.com")).sales.get(
				server.accounts.merchantOf(server.accounts.find("owner@example.com")).sales.size() - 1);
		assertEquals("EMI", sale.get("transactionType"));
		assertEquals(9, ((Number) ((Map<?, ?>) sale.get("acquirerEmiDetailsVO")).get("emiTenure")).intValue());
	}

	@Test
	public void receiptIsSentBySmsAndEmailAndANewCustomerIsSavedFromIt() {
		// "25000" is 250.00 and exactly 250 is tendered.
		CashReceiptFragment receipt = tender((TransactionModeFragment) payBy("9123456780", "25000", "CASH"), "250");
		awaitServer();
		// The SMS field is filled with the sale's mobile, and the Add Customer button shows.
		assertEquals("9123456780", receipt.sms.getText().toString());
		assertEquals(View.VISIBLE, receipt.addCustomer.getVisibility());
		receipt.emailid.setText("kiran@example.com");
		// Submit sends the receipt; the test waits for the information text, then finds the first
		// notification on the server with this transaction id and the typed email.
		receipt.getView().findViewById(R.id.submit).performClick();
		waitFor(() -> receipt.information.getText().length() > 0);
		assertEquals(receipt.getString(R.string.chargeslip_sucess), receipt.information.getText().toString());
		Sales sales = Sales.of(server.accounts);
		assertEquals(receipt.hostResponse.getTransactionId(), sales.notifications.get(0).path("transactionId").asLong());
		assertEquals("kiran@example.com", sales.notifications.get(0).path("emailId").asText());

		// With no printer address stored, the tap only shows the unpaired-printer toast.
		receipt.getView().findViewById(R.id.printer).performClick();
		assertEquals(receipt.getString(R.string.printer_not_configure_unpaired), ShadowToast.getTextOfLatestToast());
		PaymentSteps.bonded("Pride-Printer", "00:11:22:33:44:77");
		// The printer is bonded and its address committed to preferences, so the next tap gets as
		// far as the expected toast.
		shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77")).setBondState(BluetoothDevice.BOND_BONDED);
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		prefs.setBluetoothPrinterAddress("00:11:22:33:44:77");
		prefs.commit();
		receipt.getView().findViewById(R.id.printer).performClick();
		awaitServer();
		assertEquals("Library in demo version", ShadowToast.getTextOfLatestToast());
		// A business with no address yet, whose receipt asks for the business location: the receipt still goes to the printer.
		ObjectNode account = (ObjectNode) server.accounts.seed.path("merchantAccount").path("5001");
		// The removed address is kept so it can be put back; the receipt config asks for the
		// business location.
		JsonNode address = ((ObjectNode) account.path("business")).remove("businessAddress");
		account.putObject("receiptConfig").put("businessLocationRequired", true);
		// Cleared so the assertion below sees only this tap's toast.
		ShadowToast.reset();
		receipt.getView().findViewById(R.id.printer).performClick();
		awaitServer();
		((ObjectNode) account.path("business")).put("businessAddress", address);
		// The seed is restored before the assertion, so a failure still leaves it as it was for
		// later tests.
		account.remove("receiptConfig");
		assertEquals("Library in demo version", ShadowToast.getTextOfLatestToast());

		receipt.addCustomer.performClick();
		// The form opens with the receipt's mobile already filled.
		AddCustomer form = (AddCustomer) shown(main);
		awaitServer();
		View page = form.getView();
		assertEquals("9123456780", ((EditText) page.findViewById(R.id.mobile_no)).getText().toString());
		((EditText) page.findViewById(R.id.cust_name)).setText("Kiran Kumar");
		((EditText) page.findViewById(R.id.emaiId)).setText("kiran@example.com");
		((RadioGroup) page.findViewById(R.id.addressType)).check(R.id.home);
		((EditText) page.findViewById(R.id.adr_l1)).setText("12 Park Lane");
		((EditText) page.findViewById(R.id.autoCompleteState)).setText("Telangana");
		((EditText) page.findViewById(R.id.autoCompleteCity)).setText("Hyderabad");
		((EditText) page.findViewById(R.id.pincode)).setText("500001");
		// After saving, the loop keeps the last customer with this mobile, whose name must be the
		// one typed.
		page.findViewById(R.id.save).performClick();
		awaitServer();
		Map<String, Object> saved = null;
		for (Map<String, Object> customer : server.accounts.merchantOf(server.accounts.find("owner@example.com")).customers) {
			if ("9123456780".equals(customer.get("mobileNumber"))) {
				saved = customer;
			}
		}
		assertNotNull(saved);
		assertEquals("Kiran Kumar", saved.get("name"));
	}
}
