/*
 * Robolectric test that opens each transaction history and checks that it rejects input without
 * changing the server's data. It covers a repeat of a bill already paid this month, a favourite
 * saved without a name, and an order search with a malformed email. It reuses `history` and
 * `paidGasBill` from `TransactionHistoryTest`. The gas bill is posted before the usage history
 * opens, so the list's first row is that bill.
 */
package com.raltevan.uno.transactionhistory;

import static com.raltevan.uno.transactionhistory.TransactionHistoryTest.history;
import static com.raltevan.uno.transactionhistory.TransactionHistoryTest.paidGasBill;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.Accounts;

/** What the transaction histories refuse. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRulesTest extends StartFlowSupport {

	@Test
	public void historiesRefuseAFavouriteWithoutNameABadSearchEmailAndABillAlreadyPaid() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));
		// With today's bill paid, the newest usage row is this gas bill, and repeating it must be
		// refused.
		paidGasBill(merchant, 640.0, System.currentTimeMillis()); // this month's bill, paid today

		SpotUsageHistoryListFragment usage = (SpotUsageHistoryListFragment) history(main, 1);
		StickyListHeadersListView list = usage.listview;
		list.getWrappedList().performItemClick(list.getAdapter().getView(0, null, list.getWrappedList()), 0, 0);
		SpotTransactionDetailsFragment details = (SpotTransactionDetailsFragment) shown(main);
		details.getView().findViewById(R.id.repeatPay).performClick();
		assertEquals("This bill is already paid.", waitForMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		// The main looper is idled after closing, so that the dialog's dismissal and any follow-up
		// finish before the list is read again.
		shadowOf(Looper.getMainLooper()).idle();

		// The list is read again from the fragment now shown, not from the view held before the
		// details opened.
		list = ((SpotUsageHistoryListFragment) shown(main)).listview;
		list.getWrappedList().performItemClick(list.getAdapter().getView(1, null, list.getWrappedList()), 1, 1);
		((SpotTransactionDetailsFragment) shown(main)).getView().findViewById(R.id.add_cust_details).performClick();
		AddCustomerDetailsFragment add = (AddCustomerDetailsFragment) shown(main);
		int favourites = merchant.favourites.size();
		add.getView().findViewById(R.id.addCustomerBtn).performClick();
		assertEquals(main.getString(R.string.enter_name), ((EditText) add.getView().findViewById(R.id.customerName)).getError().toString());
		// The favourite count taken before pressing add shows that nothing was saved when the name
		// was empty.
		assertEquals(favourites, merchant.favourites.size());

		OrderHistoryListFragment orders = (OrderHistoryListFragment) history(main, 0);
		orders.getView().findViewById(R.id.ivFilter).performClick();
		EditText email = (EditText) orders.getView().findViewById(R.id.edtCustomerEmail);
		// "asha@example" has no domain ending, so the filter marks the field with the
		// invalid-email error.
		email.setText("asha@example");
		orders.getView().findViewById(R.id.btnSearch).performClick();
		assertEquals(main.getString(R.string.please_enter_valid_email_id), email.getError().toString());
		// The refused search leaves the order list at its six seeded rows.
		assertEquals(6, orders.listview.getAdapter().getCount());
	}
}
