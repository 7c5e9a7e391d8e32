/*
 * Robolectric tests for the three histories under drawer row 7 (orders, wallet usage and wallet
 * top-ups), run against the test server's seeded accounts. The public static helpers `history`,
 * `rows`, `pick` and `paidGasBill` are reused by the other history tests. `history` opens a type
 * and waits for its data. `rows` turns a sticky list into text separated by "----" lines, so
 * assertions can match exact sequences. Several tests tap a history and then go back before its
 * answer arrives, checking that the late answer leaves the history types screen alone.
 */
package com.raltevan.uno.transactionhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.raltevan.transaction.CashReceiptFragment;
import com.raltevan.transaction.PaymentSteps;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.recharge.VasSupport;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.xpress.pay.ProductListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.Accounts;

/** Drawer row 7: order history, wallet usage history and wallet top-up history on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest extends StartFlowSupport {

	/** Opens drawer row 7 and taps the history type (0 orders, 1 wallet usage, 2 wallet top-ups). */
	public static Fragment history(MainscreenFragmentActivity main, int type) {
		// Opening drawer row 7 each time rebuilds the types list, so the helper works from any
		// screen.
		TransactionHistoryFragment types = (TransactionHistoryFragment) drawer(main, 7);
		ListView list = types.listview;
		// The type's row view is built from the adapter and clicked at the same position and id.
		list.performItemClick(list.getAdapter().getView(type, null, list), type, type);
		Fragment shown = shown(main);
		// The fragment is taken before `awaitServer()`, so the returned object is the one that
		// receives the server's answer.
		awaitServer();
		return shown;
	}

	/** The rows a sticky list shows, one per line. */
	static String rows(StickyListHeadersListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's text is followed by "----\n". For two rows "A" and "B" the result is
			// "A----\nB----\n", assuming `screen` ends each view's text with a newline as the
			// assertions show.
			out.append(screen(list.getAdapter().getView(i, null, list.getWrappedList()))).append("----\n");
		}
		return out.toString();
	}

	/** Taps the date field and picks the day (month from 0) in the date picker that opens. */
	public static void pick(Fragment screen, int field, int year, int month, int day) {
		screen.getView().findViewById(field).performClick();
		// The date picker opens through the main looper, so idling it is needed before
		// `getLatestDialog` can return the picker.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled again so that the chosen date reaches the field before the caller
		// searches.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A gas bill (IGL account 5000123456) paid from the wallet at the time given, as the bill pay screens record it. */
	public static Accounts.LedgerEntry paidGasBill(Accounts.Merchant merchant, double amount, long time) {
		// The amount is posted as a negative ledger entry, and the service record reuses that
		// entry's `txnId`, so history rows and the ledger agree.
		Accounts.LedgerEntry debit = server.accounts.post(merchant, -amount, "Gas IGL 5000123456");
		// A `HashMap` copy is added because `Map.of` gives an immutable map, and the sales code
		// may later change these records.
		merchant.services.add(new HashMap<String, Object>(Map.of("transactionId", debit.txnId, "serviceId", 7, "serviceName", "Gas",
				"operatorId", 57, "operatorName", "IGL", "accountNumber", "5000123456", "amount", amount, "transactionStatus", "Success",
				"authorizationDate", time)));
		return debit;
	}

	@Test
	public void orderHistoryListsSearchesAndReprintsAndRepeatsAnOrder() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		OrderHistoryListFragment history = (OrderHistoryListFragment) history(main, 0);
		StickyListHeadersListView list = history.listview;
		String rows = rows(list);
		// Six seeded orders, newest first: SGS-6006 heads the list and SGS-6005 comes next.
		assertEquals(rows, 6, list.getAdapter().getCount());
		assertTrue(rows, rows.startsWith("05\nJan\nSGS-6006\nKiran Kumar\nCash@POS\n\u20B9 2000.00\n04:40 PM\n----\n05\nJan\nSGS-6005\n"));

		// The QR sale: its details, a reprint of its receipt, and a repeat of its order.
		list.getWrappedList().performItemClick(list.getAdapter().getView(1, null, list.getWrappedList()), 1, 1);
		OrderHistoryDetailsFragment details = (OrderHistoryDetailsFragment) shown(main);
		String screen = screen(details.getView());
		assertTrue(screen, screen.contains("SGS-6005\n2024-01-05 13:10:00\nSale transaction details\n7005\n\u20B9 250.00\n2024-01-05 13:10:00\nApproved\n"));
		// Void is hidden for the QR sale, while reprint and reorder are offered.
		assertEquals(View.GONE, details.getView().findViewById(R.id.txtVoid).getVisibility());
		details.getView().findViewById(R.id.txtReprint).performClick();
		Fragment receipt = shown(main);
		assertTrue(screen(receipt.getView()), receipt instanceof CashReceiptFragment && screen(receipt.getView()).contains("\u20B9 250.00"));
		// Back from the receipt returns to the same order's details, where reorder is then
		// pressed.
		MainscreenFragmentActivity.headerbackbutton.performClick();
		details = (OrderHistoryDetailsFragment) shown(main);
		details.getView().findViewById(R.id.txtReOrder).performClick();
		ProductListFragment repeat = (ProductListFragment) shown(main);
		assertTrue(screen(repeat.getView()), screen(repeat.getView()).contains("Notebook, pack of 5"));

		// The advanced search: Asha Rao's orders of January 3 to 5, 2024.
		history = (OrderHistoryListFragment) history(main, 0);
		history.getView().findViewById(R.id.ivFilter).performClick();
		// Months count from 0, so 0 is January: the search runs from 3 to 5 January 2024.
		pick(history, R.id.from_date, 2024, 0, 3);
		pick(history, R.id.to_date, 2024, 0, 5);
		((EditText) history.getView().findViewById(R.id.edtCustomerMobile)).setText("9876543210");
		history.getView().findViewById(R.id.btnSearch).performClick();
		awaitServer();
		rows = rows(history.listview);
		assertEquals(rows, 2, history.listview.getAdapter().getCount());
		// Only SGS-6003 and SGS-6002 match the customer's mobile within those dates.
		assertTrue(rows, rows.contains("SGS-6003\nAsha Rao\nUPI\n") && rows.contains("SGS-6002\nAsha Rao\nPOS-Credit\n"));

		// Back before the list request of an expired session fails: its error comes to a screen that is gone.
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		String key = prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token";
		String token = prefs.getToken(key);
		// The stored token is replaced with "expired" only for the list request that follows. The
		// key is the user id plus "token".
		prefs.setToken(key, "expired");
		prefs.commit();
		ListView types = ((TransactionHistoryFragment) drawer(main, 7)).listview;
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		main.getSupportFragmentManager().executePendingTransactions();
		// The real token is restored after the request has been made but before its failure
		// arrives, so later steps run with a valid session.
		prefs.setToken(key, token);
		prefs.commit();
		MainscreenFragmentActivity.headerbackbutton.performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		awaitCalls();
		assertTrue(shown(main) instanceof TransactionHistoryFragment);
		// After back, no dialog carrying a message view may be showing, which proves the late
		// error did not surface.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.msg) != null));

		// A cash sale just made, and the seed's UPI order, offer void and no reprint.
		drawer(main, 0);
		// 33450 paise is ₹ 334.50, the amount tendered in cash.
		Fragment tender = PaymentSteps.mode(main, PaymentSteps.xpressPay(main, "9876543210", "33450"), "CASH");
		((EditText) tender.getView().findViewById(R.id.tenderamount)).setText("334.50");
		tender.getView().findViewById(R.id.yes).performClick();
		waitFor(() -> shown(main) instanceof CashReceiptFragment);
		((CashReceiptFragment) shown(main)).newsale.performClick();
		// New sale returns a fresh main screen, which `order` uses for the checks below.
		MainscreenFragmentActivity next = next(main, MainscreenFragmentActivity.class);
		// Both the cash sale just made and the seeded UPI order SGS-6003 must offer void and hide
		// reprint.
		for (String row : new String[] {"\u20B9 334.50", "SGS-6003"}) {
			View order = CardVoidAndRefundTest.order(next, row).getView();
			assertEquals(row, View.VISIBLE, order.findViewById(R.id.txtVoid).getVisibility());
			assertEquals(row, View.GONE, order.findViewById(R.id.txtReprint).getVisibility());
		}
	}

	@Test
	public void walletTopUpHistoryFromTheBalanceAndTheDrawerListsTheLedger() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));
		// The landing page's balance opens the ledger.
		((LandingScreenFragment) shown(main)).getView().findViewById(R.id.llBalance).performClick();
		SpotTopupHistory history = (SpotTopupHistory) shown(main);
		awaitServer();
		// Opening from the balance lists one row for each ledger entry of the merchant.
		assertEquals(merchant.wallet.size(), history.listview.getAdapter().getCount());

		// After a recharge, drawer row 7's top-up history shows its debit first.
		server.accounts.post(merchant, -120.00, "DTH recharge");
		history = (SpotTopupHistory) history(main, 2);
		StickyListHeadersListView list = (StickyListHeadersListView) history.getView().findViewById(R.id.list_main);
		String rows = rows(list);
		assertEquals(merchant.wallet.size(), list.getAdapter().getCount());
		assertTrue(rows, rows.startsWith("Debit\n\u20B9 120.00\n"));
		// The balance is formatted with English digits and two decimals, matching the app's rupee
		// text whatever the default locale is.
		String balance = "\u20B9 " + String.format(Locale.ENGLISH, "%.2f", server.accounts.balance(merchant));
		assertTrue(rows, rows.contains(balance + "\nDTH recharge\n"));
		// The oldest row, the opening credit of 5000, comes last.
		assertTrue(rows, rows.endsWith("Credit\n\u20B9 5000.00\n1\n\u20B9 5000.00\nOpening balance\n----\n"));
		// The header's wallet balance updates to the same formatted balance once the history has
		// loaded.
		waitFor(() -> MainscreenFragmentActivity.tvWalletBalance.getText().toString().equals(balance));

		// Back before the ledger's answer arrives: the answer comes to a screen that is gone.
		ListView types = ((TransactionHistoryFragment) drawer(main, 7)).listview;
		// Index 2 opens the top-up history, and back is pressed before its answer is awaited.
		types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
		main.getSupportFragmentManager().executePendingTransactions();
		MainscreenFragmentActivity.headerbackbutton.performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		awaitCalls();
		assertTrue(shown(main) instanceof TransactionHistoryFragment);
	}

	@Test
	public void walletUsageSearchShowsARowMatchingTwoFieldsOnce() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		SpotUsageHistoryListFragment history = (SpotUsageHistoryListFragment) history(main, 1);
		// "E" starts both the service name Electricity and its transaction id EB240103001.
		history.search.setText("E");
		String rows = rows(history.listview);
		// Splitting on the id gives one more piece than it has occurrences: one match gives 2
		// pieces, and a duplicate row would give 3. Rows end with "----\n", so no piece is dropped
		// at the end.
		assertEquals(rows, 2, rows.split("EB240103001").length);
	}

	@Test
	public void walletUsageSearchFromLastMonthToTodayListsLastMonthsBill() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Calendar from = Calendar.getInstance();
		// Going back as many days as today's day of the month lands on the previous month's last
		// day. For example, on 15 March it goes back 15 days to the last day of February.
		from.add(Calendar.DATE, -from.get(Calendar.DAY_OF_MONTH)); // last month's last day, the to date staying today
		Accounts.LedgerEntry debit = paidGasBill(server.accounts.merchantOf(server.accounts.find(1001)), 610.0, from.getTimeInMillis());
		SpotUsageHistoryListFragment history = (SpotUsageHistoryListFragment) history(main, 1);
		history.getView().findViewById(R.id.ivFilter).performClick();
		// Only the from date is picked, so the search spans the previous month's last day up to
		// today.
		pick(history, R.id.from_date, from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
		history.getView().findViewById(R.id.btnSearch).performClick();
		awaitServer();
		String rows = rows(history.listview);
		// The list must be visible and include the bill dated on that first day.
		assertEquals(View.VISIBLE, history.listview.getVisibility());
		assertTrue(rows, rows.contains(debit.txnId));
	}

	@Test
	public void walletUsageHistoryRefreshesRepeatsAndRetriesServicesAndSavesAFavourite() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));
		Accounts.LedgerEntry debit = paidGasBill(merchant, 610.0, 1762732800000L); // last month's bill

		SpotUsageHistoryListFragment history = (SpotUsageHistoryListFragment) history(main, 1);
		StickyListHeadersListView list = history.listview;
		String rows = rows(list);
		// One row per service record, with the gas bill just added listed first.
		assertEquals(rows, merchant.services.size(), list.getAdapter().getCount());
		assertTrue(rows, rows.startsWith("Gas\n" + debit.txnId + "\n12:00 AM\n\u20B9 610.00\n"));
		assertTrue(rows, rows.contains("----\nElectricity\n9876512345\nEB240103001\n09:50 AM\n\u20B9 450.00\n"));

		// Its status asked for again, then repeated: this month's bill is fetched for the payment modes.
		list.getWrappedList().performItemClick(list.getAdapter().getView(0, null, list.getWrappedList()), 0, 0);
		SpotTransactionDetailsFragment details = (SpotTransactionDetailsFragment) shown(main);
		// Asking for the status again returns to the usage list, which reloads and so needs a
		// second wait.
		details.getView().findViewById(R.id.refresh_for_success).performClick();
		awaitServer();
		assertTrue(shown(main) instanceof SpotUsageHistoryListFragment);
		awaitServer();
		list = ((SpotUsageHistoryListFragment) shown(main)).listview;
		list.getWrappedList().performItemClick(list.getAdapter().getView(0, null, list.getWrappedList()), 0, 0);
		details = (SpotTransactionDetailsFragment) shown(main);
		details.getView().findViewById(R.id.repeatPay).performClick();
		awaitServer();
		PaymentModeVAS payment = (PaymentModeVAS) shown(main);
		// Repeating fetches the current bill, so the payment screen shows 640.00 and not the
		// 610.00 paid before.
		assertTrue(screen(payment.getView()), screen(payment.getView()).contains("Gas\nMobile number\nAccount No.\n5000123456\nAmount\n\u20B9 640.00\n"));
		MainscreenFragmentActivity.headerbackbutton.performClick();
		// Two backs leave the payment modes and the details, ending on the usage list.
		MainscreenFragmentActivity.headerbackbutton.performClick();
		awaitServer();
		list = ((SpotUsageHistoryListFragment) shown(main)).listview;

		list.getWrappedList().performItemClick(list.getAdapter().getView(2, null, list.getWrappedList()), 2, 2);
		details = (SpotTransactionDetailsFragment) shown(main);
		String screen = screen(details.getView());
		// Row 2's details carry the customer's mobile and its reference, and that mobile is what
		// the favourite saves.
		assertTrue(screen, screen.contains("9876543210") && screen.contains("AIR0102XYZ"));

		details.getView().findViewById(R.id.add_cust_details).performClick();
		AddCustomerDetailsFragment add = (AddCustomerDetailsFragment) shown(main);
		((EditText) add.getView().findViewById(R.id.customerName)).setText("Asha Rao");
		((CheckBox) add.getView().findViewById(R.id.favCheck)).setChecked(true);
		add.getView().findViewById(R.id.addCustomerBtn).performClick();
		awaitServer();
		assertEquals(main.getString(R.string.customer_saved), ShadowToast.getTextOfLatestToast());
		// The newest favourite is the one just saved, marked "Y" because the favourite box was
		// checked.
		Map<String, Object> saved = merchant.favourites.get(merchant.favourites.size() - 1);
		assertEquals("9876543210", saved.get("mobile"));
		assertEquals("Asha Rao", saved.get("name"));
		assertEquals("Y", saved.get("isFavourite"));

		// Back on the list, the failed bill offers a retry, which opens the payment modes with its amount.
		assertTrue(shown(main) instanceof SpotUsageHistoryListFragment);
		list.getWrappedList().performItemClick(list.getAdapter().getView(1, null, list.getWrappedList()), 1, 1);
		details = (SpotTransactionDetailsFragment) shown(main);
		// Row 1 is the failed electricity bill, whose details show the biller's failure text.
		assertTrue(screen(details.getView()), screen(details.getView()).contains("Biller not reachable, amount not debited."));
		Button retry = (Button) details.getView().findViewById(R.id.repeatPay);
		// For a failed bill, the repeat button reads retry.
		assertEquals(main.getString(R.string.retry), retry.getText().toString());
		retry.performClick();
		assertTrue(shown(main) instanceof PaymentModeVAS);
		// Paying with PIN 1357 completes the retry for the 450.00 the failed bill held.
		assertEquals("Payment of \u20B9 450.00/- Successful for TSSPDCL Electricity", VasSupport.pay(main, "1357"));
	}
}
