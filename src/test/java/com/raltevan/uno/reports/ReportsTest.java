package com.raltevan.uno.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.raltevan.uno.transactionhistory.TransactionHistoryTest.pick;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Drawer row 6: the reports on the server stand-in, for a range of days. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends StartFlowSupport {

	/** Opens drawer row 6 and taps the report (0 incentives, 1 sales, 2 settlements, 3 Cash@POS, 4 and 5 coming soon). */
	static Fragment report(MainscreenFragmentActivity main, int position) {
		ListView list = ((ReportsFragment) drawer(main, 6)).listview;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Fragment shown = shown(main);
		awaitServer();
		return shown;
	}

	/** Opens the filter, picks the range (January 2024, days from and to) and searches. */
	static void search(Fragment screen, int from, int to) {
		screen.getView().findViewById(R.id.filter).performClick();
		pick(screen, R.id.from_date, 2024, 0, from);
		pick(screen, R.id.to_date, 2024, 0, to);
		screen.getView().findViewById(R.id.search_button).performClick();
		awaitServer();
	}

	/** Taps the row of the screen's list (its id) and gives the screen that opens, once the stand-in answered. */
	static Fragment tap(MainscreenFragmentActivity main, Fragment screen, int list, int row) {
		ListView rows = (ListView) screen.getView().findViewById(list);
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		Fragment shown = shown(main);
		awaitServer();
		return shown;
	}

	/** The rows of the screen's list (its id), one line per text. */
	static String rows(Fragment screen, int list) {
		ListView rows = (ListView) screen.getView().findViewById(list);
		StringBuilder out = new StringBuilder();
		for (int row = 0; row < rows.getAdapter().getCount(); row++) {
			out.append(screen(rows.getAdapter().getView(row, null, rows)));
		}
		return out.toString();
	}

	/** Presses the header's back button. */
	static void back() {
		MainscreenFragmentActivity.headerbackbutton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reportsSummariseTheRangesSalesServicesAndSettlements() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");

		// Incentives: wallet services of the range, by service and operator, and the wallet's credits.
		Fragment incentives = report(main, 0);
		search(incentives, 1, 5);
		String screen = screen(incentives.getView());
		assertTrue(screen, screen.contains("1\n\u20B9 250.00\n\u20B9 5.00\n\u20B9 0.00\n\u20B9 4750.00\n"));
		incentives.getView().findViewById(R.id.view_debit).performClick();
		Fragment services = shown(main);
		assertTrue(rows(services, R.id.list), rows(services, R.id.list).contains("Prepaid"));
		Fragment operators = tap(main, services, R.id.list, 0);
		assertTrue(operators instanceof ServiceSummaryFragment);
		screen = rows(operators, R.id.list);
		assertTrue(screen, screen.contains("Airtel") && screen.contains("\u20B9 250.00") && screen.contains("\u20B9 5.00"));
		back();
		back();
		((IncentiveSummary) shown(main)).getView().findViewById(R.id.view_credit).performClick();
		screen = rows(shown(main), R.id.list);
		assertTrue(screen, screen.contains("Opening balance\n1\n\u20B9 5000.00\n"));
		back();
		back();

		// Sales: six payments of January 2 to 5, none voided or refunded, by payment mode.
		Fragment sales = report(main, 1);
		search(sales, 2, 5);
		screen = screen(sales.getView());
		assertTrue(screen, screen.contains("Sales\n6\nNet pay: \u20B9 3889.50\nGross sales\n\u20B9 3889.50\nVoids\n\u20B9 0.00\n"));
		assertTrue(rows(sales, R.id.listviewmode), rows(sales, R.id.listviewmode).contains("Cash@POS\n\u20B9 2000.00"));
		back();

		// Settlements: card, UPI, QR, e-invoice and Cash@POS payments of January 3 to 5 settle on the 6th; January 2 had none.
		Fragment settlements = report(main, 2);
		search(settlements, 3, 5);
		screen = screen(settlements.getView());
		assertTrue(screen, screen.contains("Jan 3 - 5, 2024\nNo. of transactions\n0\nNo. of transactions\n5\n\u20B9 3389.50\n\u20B9 0.00\n06/01/2024 11:00 AM\n"));
		back();

		// Cash@POS: the one payment of January 5, after none the day before, at the seed's incentive of 5.00 each.
		Fragment cashAtPos = report(main, 3);
		search(cashAtPos, 5, 5);
		screen = screen(cashAtPos.getView());
		assertTrue(screen, screen.contains("No. of transactions\n0\nNo. of transactions\n1\n\u20B9 2000.00\nNo. of transactions 1X \u20B9 5.00=\u20B9 5.00\n"));
		back();

		// Positions 4 and 5 are not there yet.
		ReportsFragment reports = (ReportsFragment) shown(main);
		for (int position = 4; position < 6; position++) {
			reports.listview.performItemClick(reports.listview.getAdapter().getView(position, null, reports.listview), position, position);
			assertEquals(main.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void debitsSearchedForARangeShowThatRange() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		report(main, 0).getView().findViewById(R.id.view_debit).performClick();
		Fragment debits = shown(main);
		search(debits, 1, 5);
		String screen = screen(debits.getView());
		assertTrue(screen, screen.contains("Jan 1\n-\n5, 2024\n"));
	}

	@Test
	public void aDayWithoutServicesShowsNoRecords() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Fragment incentives = report(main, 0);
		assertTrue(screen(incentives.getView()), screen(incentives.getView()).startsWith("Today\n0\n\u20B9 0.00\n\u20B9 0.00\n"));
		incentives.getView().findViewById(R.id.view_debit).performClick();
		Fragment services = shown(main);
		assertEquals(View.VISIBLE, services.getView().findViewById(R.id.no_records).getVisibility());
		assertTrue(screen(services.getView()), screen(services.getView()).contains(main.getString(R.string.no_records_found)));
	}

	/** Re-creates the main screen, as the system does on a rotation, and gives the new one once it is resumed. */
	static MainscreenFragmentActivity recreate(MainscreenFragmentActivity main) {
		main.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		for (Activity open : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
			if (open instanceof MainscreenFragmentActivity && open != main) {
				return (MainscreenFragmentActivity) open;
			}
		}
		throw new AssertionError("the main screen was not re-created");
	}

	@Test
	public void creditAndDebitSummariesStayWhenTheMainScreenIsRecreated() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Fragment incentives = report(main, 0);
		search(incentives, 1, 5);
		incentives.getView().findViewById(R.id.view_credit).performClick();
		assertTrue(shown(main) instanceof ViewCreditSummary);
		main = recreate(main);
		Fragment credits = shown(main);
		assertTrue(credits instanceof ViewCreditSummary);
		assertTrue(rows(credits, R.id.list), rows(credits, R.id.list).contains("Opening balance\n1\n\u20B9 5000.00\n"));

		incentives = report(main, 0);
		search(incentives, 1, 5);
		incentives.getView().findViewById(R.id.view_debit).performClick();
		assertTrue(shown(main) instanceof SpotSummaryFragment);
		main = recreate(main);
		Fragment debits = shown(main);
		assertTrue(debits instanceof SpotSummaryFragment);
		assertTrue(rows(debits, R.id.list), rows(debits, R.id.list).contains("Prepaid"));
	}
}
