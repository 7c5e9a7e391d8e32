package com.raltevan.uno.transactionhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
