package com.raltevan.uno.transactionhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.Accounts;

/** Part 15, drawer row 7: order history, wallet usage history and wallet top-up history on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest extends StartFlowSupport {

	/** Opens drawer row 7 and taps the history type (0 orders, 1 wallet usage, 2 wallet top-ups). */
	static Fragment history(MainscreenFragmentActivity main, int type) {
		TransactionHistoryFragment types = (TransactionHistoryFragment) drawer(main, 7);
		ListView list = types.listview;
		list.performItemClick(list.getAdapter().getView(type, null, list), type, type);
		Fragment shown = shown(main);
		awaitServer();
		return shown;
	}

	/** The rows a sticky list shows, one per line. */
	static String rows(StickyListHeadersListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(screen(list.getAdapter().getView(i, null, list.getWrappedList()))).append("----\n");
		}
		return out.toString();
	}

	@Test
	public void walletTopUpHistoryListsTheLedgerWithTheBalanceAfterEachEntry() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));
		server.accounts.post(merchant, -120.00, "DTH recharge");

		SpotTopupHistory history = (SpotTopupHistory) history(main, 2);
		StickyListHeadersListView list = (StickyListHeadersListView) history.getView().findViewById(R.id.list_main);
		String rows = rows(list);
		assertEquals(merchant.wallet.size(), list.getAdapter().getCount());
		assertTrue(rows, rows.startsWith("Debit\n\u20B9 120.00\n"));
		assertTrue(rows, rows.contains("\u20B9 4630.00\nDTH recharge\n"));
		assertTrue(rows, rows.endsWith("Credit\n\u20B9 5000.00\n1\n\u20B9 5000.00\nOpening balance\n----\n"));
		waitFor(() -> MainscreenFragmentActivity.tvWalletBalance.getText().toString().equals("\u20B9 4630.00"));
	}

	@Test
	public void walletUsageHistoryOpensAServiceAndSavesItsCustomerAsFavourite() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));

		SpotUsageHistoryListFragment history = (SpotUsageHistoryListFragment) history(main, 1);
		StickyListHeadersListView list = history.listview;
		String rows = rows(list);
		assertEquals(rows, merchant.services.size(), list.getAdapter().getCount());
		assertTrue(rows, rows.startsWith("Electricity TSSPDCL\n9876512345\nEB240103001\n09:50 AM\n\u20B9 450.00\n"));

		list.getWrappedList().performItemClick(list.getAdapter().getView(1, null, list.getWrappedList()), 1, 1);
		SpotTransactionDetailsFragment details = (SpotTransactionDetailsFragment) shown(main);
		String screen = screen(details.getView());
		assertTrue(screen, screen.contains("9876543210") && screen.contains("AIR0102XYZ"));

		details.getView().findViewById(R.id.add_cust_details).performClick();
		AddCustomerDetailsFragment add = (AddCustomerDetailsFragment) shown(main);
		((EditText) add.getView().findViewById(R.id.customerName)).setText("Asha Rao");
		((CheckBox) add.getView().findViewById(R.id.favCheck)).setChecked(true);
		add.getView().findViewById(R.id.addCustomerBtn).performClick();
		awaitServer();
		assertEquals(main.getString(R.string.customer_saved), ShadowToast.getTextOfLatestToast());
		Map<String, Object> saved = merchant.favourites.get(merchant.favourites.size() - 1);
		assertEquals("9876543210", saved.get("mobile"));
		assertEquals("Asha Rao", saved.get("name"));
		assertEquals("Y", saved.get("isFavourite"));

		// Back on the list, the failed bill offers a retry, which opens the payment modes with its amount.
		assertTrue(shown(main) instanceof SpotUsageHistoryListFragment);
		list.getWrappedList().performItemClick(list.getAdapter().getView(0, null, list.getWrappedList()), 0, 0);
		details = (SpotTransactionDetailsFragment) shown(main);
		assertTrue(screen(details.getView()), screen(details.getView()).contains("Biller not reachable, amount not debited."));
		Button retry = (Button) details.getView().findViewById(R.id.repeatPay);
		assertEquals(main.getString(R.string.retry), retry.getText().toString());
		retry.performClick();
		assertTrue(shown(main) instanceof PaymentModeVAS);
	}
}
