/*
 * Robolectric tests that make card sales on a simulated Newland reader and then act on them from
 * order history's details. They void one sale, refund another and complete a pre-authorisation for
 * less than it held, checking each result in the merchant's stored sales. `cardSale` ends on a new
 * main screen, so calls to it can be chained, and the three newest entries of `merchant.sales` are
 * those sales in order. `order` goes through `TransactionHistoryTest.history` to find a row by its
 * text, so it works on whatever main screen it is given.
 */
package com.raltevan.uno.transactionhistory;

import static com.raltevan.transaction.PaymentSteps.bonded;
import static com.raltevan.transaction.PaymentSteps.mode;
import static com.raltevan.transaction.PaymentSteps.pickReader;
import static com.raltevan.transaction.PaymentSteps.readerIsOn;
import static com.raltevan.transaction.PaymentSteps.xpressPay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.newland.me.DeviceManager;
import com.raltevan.transaction.CashReceiptFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.vo.TransactionDetailsVO;
import com.raltevan.uno.xpress.pay.PaymentModeFragment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;
import server.Sales;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** A card sale voided, another refunded and a pre-authorisation completed, from order history's details; the stand-in applies each to its sale. */
@RunWith(RobolectricTestRunner.class)
public class CardVoidAndRefundTest extends StartFlowSupport {

	/** A swiped card sale on the Newland reader for this amount (paise); gives the main screen the receipt's New sale opens. */
	private static MainscreenFragmentActivity cardSale(MainscreenFragmentActivity main, String paise, String transactionType) {
		// The customer's mobile and the amount in paise go through express pay, and credit card is
		// chosen. The second mode step picks the transaction type, such as Sale or Pre Auth.
		mode(main, xpressPay(main, "9876543210", paise), "CREDIT CARD");
		mode(main, (PaymentModeFragment) shown(main), transactionType);
		readerIsOn();
		// `readerIsOn()` lets the reader answer with the card set on `DeviceManager`, and the sale
		// finishes once the receipt fragment is shown.
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		((CashReceiptFragment) shown(main)).newsale.performClick();
		// New sale opens another `MainscreenFragmentActivity`, and it is returned so that the next
		// sale or history step uses the live screen.
		return next(main, MainscreenFragmentActivity.class);
	}

	/** Order history (drawer row 7, first type): opens the order whose row shows the text; gives its details. */
	static OrderHistoryDetailsFragment order(MainscreenFragmentActivity main, String text) {
		// Type 0 of the history types is the order list.
		OrderHistoryListFragment history = (OrderHistoryListFragment) TransactionHistoryTest.history(main, 0);
		StickyListHeadersListView list = history.listview;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built with the wrapped `ListView` as their parent, and the click goes to
			// that wrapped list, because the sticky-header view is not itself an adapter view.
			View row = list.getAdapter().getView(i, null, list.getWrappedList());
			if (screen(row).contains(text)) {
				list.getWrappedList().performItemClick(row, i, i);
				return (OrderHistoryDetailsFragment) shown(main);
			}
		}
		// On failure every row's text is included, so a changed amount format shows up directly.
		throw new AssertionError("no order shows " + text + ":\n" + TransactionHistoryTest.rows(list));
	}

	@Test
	public void aCardSaleIsVoidedAndAnotherRefundedFromTheirDetails() {
		device();
		bonded("C-ME31", "00:11:22:33:44:99");
		// The card data set on the reader is what each of the three swipes reads.
		DeviceManager.setCard("5500005555555559=28121211234567890000", "SINGH/VIKRAM", "4321", false);
		MainscreenFragmentActivity start = firstLogin("owner@example.com", "Owner@123", "1357");
		pickReader(start, "C-ME31");
		// The sales are 64000, 31500 and 90000 paise, which order history shows as 640.00, 315.00
		// and 900.00.
		MainscreenFragmentActivity main = cardSale(cardSale(cardSale(start, "64000", "Sale"), "31500", "Sale"), "90000", "Pre Auth");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		// The merchant's newest three sales are, oldest first, the two Sales and the Pre Auth made
		// just above.
		Map<String, Object> first = merchant.sales.get(merchant.sales.size() - 3);
		Map<String, Object> second = merchant.sales.get(merchant.sales.size() - 2);
		Map<String, Object> preAuth = merchant.sales.get(merchant.sales.size() - 1);

		OrderHistoryDetailsFragment details = order(main, "640.00");
		details.getView().findViewById(R.id.txtVoid).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> main.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Void", first.get("paymentStatus"));
		// After the void, the status reads Void while `voidFlag` stays false. Both are checked on
		// the stored sale map.
		assertEquals(false, first.get("voidFlag"));

		details = order(main, "315.00");
		details.getView().findViewById(R.id.txtRefund).performClick();
		RefundFragment refund = (RefundFragment) shown(main);
		String orderId = ((TextView) refund.getView().findViewById(R.id.txtCOrderId)).getText().toString();
		// The refund screen's order id must belong to a server order whose final amount is 315.
		assertTrue(orderId, Sales.of(server.accounts).orders.stream().anyMatch(o -> o.path("orderId").asText().equals(orderId) && o.path("finalAmount").asDouble() == 315));
		refund.getView().findViewById(R.id.btnProceed).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		waitFor(() -> "Refund successfully initiated.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Refunded", second.get("paymentStatus"));
		// The full 315 is refunded, and the sale then carries two transaction details.
		assertEquals(315.0, second.get("refundAmount"));
		assertEquals(2, ((java.util.List<?>) second.get("orderTransactionDetails")).size());
	

		// the pre-authorisation is completed for less than it held
		details = order(main, "900.00");
		details.getView().findViewById(R.id.txtSaleCompletion).performClick();
		// Sale completion pre-fills the held 900.00, and 850 replaces it before confirming.
		assertEquals("900.00", details.edtEmterAmount.getText().toString());
		details.edtEmterAmount.setText("850");
		details.btnSaleCompletion.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		// The wait ends only when the success toast has shown and the screen has gone back to the
		// order list.
		waitFor(() -> main.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()) && shown(main) instanceof OrderHistoryListFragment);
		assertEquals("PreAuth", preAuth.get("transactionType"));
		assertEquals(true, preAuth.get("saleCompletionFlag"));
		// The pre-authorisation stays typed as PreAuth and is marked completed, with a tender of
		// 850 and not the 900 it held.
		assertEquals(850.0, preAuth.get("tenderAmount"));

		// a sale with neither host response nor host request opens for refund with no card block
		TransactionDetailsVO bare = new TransactionDetailsVO();
		// Only the payment type is set, so the details carry neither a host request nor a host
		// response.
		bare.setPaymentType("Sale");
		main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new RefundFragment(bare)).commit();
		assertEquals(View.GONE, ((RefundFragment) shown(main)).llCard.getVisibility());
	}
}
