/*
 * Runs an e-invoice sale end to end against the local server that StartFlowSupport provides, from
 * first login through Xpress Pay to the receipt. The payment form's home-delivery address is
 * carried into the e-invoice form, where the state list is filtered, a state is picked to load its
 * cities, and the buyer, postal code and link expiry are filled in. Ordering is confirmed in a
 * dialog, after which the receipt screen appears and the merchant's last recorded sale is read
 * from the server to check type, status, amount, city and expiry. waitFor is used wherever a list
 * or screen arrives from the server.
 */
package com.raltevan.uno.epay;

import static com.raltevan.transaction.PaymentSteps.mode;
import static com.raltevan.transaction.PaymentSteps.xpressPay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.transactionhistory.TransactionHistoryTest;
import com.raltevan.uno.xpress.pay.PaymentModeFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Accounts;

/** An e-invoice for home delivery from Xpress Pay: the address, the buyer, the state and city lists, the link sent, its receipt. */
@RunWith(RobolectricTestRunner.class)
public class EInvoiceTest extends StartFlowSupport {

	@Test
	public void homeDeliveryInvoiceIsSentToTheBuyerAndItsReceiptShows() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// The amount typed as 125000 is stored as 1250.0 below, one hundredth of the typed figure.
		PaymentModeFragment modes = xpressPay(main, "9876543210", "125000");
		View form = modes.getView();
		form.findViewById(R.id.next).performClick();
		// The state list is loaded from the server, so the address fields are filled only once its
		// adapter exists.
		waitFor(() -> ((AutoCompleteTextView) form.findViewById(R.id.autoCompleteState)).getAdapter() != null);
		((RadioButton) form.findViewById(R.id.rbHome)).setChecked(true);
		((EditText) form.findViewById(R.id.adr_l1)).setText("12 MG Road");
		((AutoCompleteTextView) form.findViewById(R.id.autoCompleteState)).setText("Telangana");
		((AutoCompleteTextView) form.findViewById(R.id.autoCompleteCity)).setText("Hyderabad");
		((EditText) form.findViewById(R.id.pincode)).setText("500001");
		// The e-invoice form starts from the delivery address typed on the payment form, so its
		// state already reads as entered.
		EInvoiceFragment invoice = (EInvoiceFragment) mode(main, modes, "E-INVOICE");
		waitFor(() -> invoice.b_state.getAdapter() != null);
		assertEquals(View.VISIBLE, invoice.lyt_delivry_info.getVisibility());
		assertEquals("Telangana", invoice.b_state.getText().toString());

		// another state: its cities come from the stand-in
		invoice.b_state.setText("Maha");
		// Typing a partial state name narrows the suggestions to one entry.
		waitFor(() -> invoice.b_state.getAdapter().getCount() == 1);
		ListView suggestions = new ListView(main);
		suggestions.setAdapter(invoice.b_state.getAdapter());
		assertEquals("Maharashtra", suggestions.getItemAtPosition(0));
		// Picking the suggestion loads that state's cities, with the wanted city at index 1.
		invoice.b_state.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
		waitFor(() -> invoice.b_city.getAdapter() != null);
		assertEquals("Pune", invoice.b_city.getAdapter().getItem(1));
		invoice.b_city.setText("Pune");
		// A five-digit postal code is kept here so that the first order attempt fails.
		invoice.b_postalcode.setText("41100");
		invoice.name.setText("Asha Rao");
		invoice.email_id.setText("asha@example.com");
		invoice.chk.setChecked(true);
		// the link's expiry: a day ten days ahead, picked in the date dialog
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 10);
		// The picker takes the Calendar month, which counts from zero, and the field shows the
		// date as dd-MM-yyyy.
		TransactionHistoryTest.pick(invoice, R.id.date, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		String picked = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime());
		assertEquals(picked, invoice.date.getText().toString());
		invoice.order.performClick();
		assertEquals(getString(R.string.valid_pincode), invoice.b_postalcode.getError());
		invoice.b_postalcode.setText("411001");
		invoice.order.performClick();
		// The confirmation dialog names the buyer's mobile number, and Yes sends the invoice.
		assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()
				.contains("9876543210"));
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> shown(main) instanceof EInvoiceCashReceipt);

		EInvoiceCashReceipt receipt = (EInvoiceCashReceipt) shown(main);
		assertEquals(getString(R.string.einvoice_sent_to) + " asha@example.com & 9876543210", receipt.text.getText().toString());
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		// The newest sale is the last entry in the merchant's list.
		Map<String, Object> sale = merchant.sales.get(merchant.sales.size() - 1);
		assertEquals("E-INVOICE", sale.get("paymentType"));
		assertEquals("Pending", sale.get("paymentStatus"));
		assertEquals(1250.0, sale.get("tenderAmount"));
		Map<?, ?> order = (Map<?, ?>) sale.get("orderVO");
		assertEquals("Pune", ((Map<?, ?>) order.get("shippingDetailVO")).get("city"));
		// The expiry is stored as epoch milliseconds; formatted to the minute, it must equal the
		// picked date followed by the form's time field.
		assertEquals(picked + " " + invoice.time.getText(), new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(new Date((Long) order.get("invoiceExpiryDate"))));
	}

	/**
	 * Reads a string resource through the Robolectric application.
	 */
	private static String getString(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}
}
