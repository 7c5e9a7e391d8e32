/*
 * Drives the dashboards of drawer row 5 after logging in, adding today's sales and services to the
 * merchant's lists on the test server and reading the figures back from the screens. The helpers
 * choose and open wait for the server after each step, and dispatchers counts Volley dispatcher
 * threads so the first test can check that leaving the dashboards stops their request queues. The
 * last two tests change the merchant's services or the report handlers, then call Reports.register
 * and remove what they added in finally blocks.
 */
package com.raltevan.uno.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Accounts;
import server.Reports;

/** Drawer row 5: the channel dashboards on the server stand-in, from the seed's sales and services and those of the run. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends StartFlowSupport {

	/** Touches the spinner, as a finger does before choosing, chooses the position and waits for the stand-in. */
	static void choose(Fragment screen, int spinner, int position) {
		Spinner view = (Spinner) screen.getView().findViewById(spinner);
		long now = SystemClock.uptimeMillis();
		// The down event at uptime now, at (1, 1) with no meta state, is dispatched before
		// setSelection, giving the spinner the touch that a bare setSelection call lacks.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.setSelection(position);
		// After this wait, the reports that the new selection asks for have come back before the
		// caller reads the screen.
		awaitServer();
	}

	/** Taps the row of the channel list and waits for the channel's dashboard. */
	static Fragment open(MainscreenFragmentActivity main, ListView rows, int row) {
		// The row's view comes from the adapter, and the row index is passed as both position and
		// id; shown then returns the fragment that the click put in place.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		Fragment channel = shown(main);
		awaitServer();
		return channel;
	}

	/** Volley's dispatcher threads now alive: five for each request queue that runs. */
	static long dispatchers() {
		// Thread.getAllStackTraces covers every live thread, so the count includes dispatchers of
		// any request queue still running, not just the dashboard's.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher).count();
	}

	@Test
	public void dashboardShowsChannelFiguresAndOpensEachChannel() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// Taken today, as the sales and recharge screens record them.
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));
		Map<String, Object> sale = new HashMap<String, Object>();
		sale.put("paymentType", "Cash");
		sale.put("paymentStatus", "Approved");
		sale.put("userId", 1001);
		// The sale's date is text in yyyy-MM-dd HH:mm:ss with the current time, so it falls in
		// today's range; the service below carries its date as epoch milliseconds instead.
		sale.put("hostResponse", Map.of("amount", 150.0, "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date())));
		merchant.sales.add(sale);
		Map<String, Object> service = new HashMap<String, Object>();
		service.put("serviceName", "DTH");
		service.put("amount", 99.0);
		service.put("commissionAmount", 2.5);
		service.put("transactionStatus", "Success");
		service.put("userId", 1002);
		service.put("gatewayResponseDate", System.currentTimeMillis());
		merchant.services.add(service);

		DashboardFragment dashboard = (DashboardFragment) drawer(main, 5);
		awaitServer();
		// The count with the dashboard open is the bound that the threads must fall back to after
		// the sub-user dashboard is left.
		long threads = dispatchers();
		String screen = screen(dashboard.getView());
		// Today's sale of 249.00 is the 150.00 cash sale plus the 99.00 DTH service added above.
		assertTrue(screen, screen.contains("Today's sale\n\u20B9 249.00\nCash@POS\n0\nLast settled\n\u20B9 2250.00\nOrders\n1\n"));
		assertTrue(screen, screen.contains("In-store sales\n\u20B9 150.00\n1\nOnline sales\n\u20B9 0.00\n0\nWallet sales\n\u20B9 99.00\n1\n"));
		List<ILineDataSet> lines = dashboard.lineChart.getData().getDataSets();
		assertEquals(3, lines.size());
		assertEquals("Instore Sales", lines.get(0).getLabel());
		// Index 4 is the fifth point of the in-store line, which holds today's 150.
		assertEquals(150f, lines.get(0).getEntryForIndex(4).getVal(), 0.001f);

		// Position 4 gives the till-date figures: 3640.50 in-store plus 399.00 online plus 349.00
		// wallet makes the 4388.50 total.
		choose(dashboard, R.id.rangeSpinner, 4);
		screen = screen(dashboard.getView());
		assertTrue(screen, screen.contains("Sale till date\n\u20B9 4388.50\nCash@POS\n1\n"));
		assertTrue(screen, screen.contains("In-store sales\n\u20B9 3640.50\n6\nOnline sales\n\u20B9 399.00\n1\nWallet sales\n\u20B9 349.00\n2\n"));

		Fragment instore = open(main, dashboard.listView, 0);
		screen = screen(instore.getView());
		assertTrue(screen, screen.contains("Sale till date \u20B9 3640.50\nCash@POS count\n1  \u20B9 2000.00\nOrders\n6\n"));
		assertTrue(screen, screen.contains("Cash\n\u20B9 650.00\n2\nPOS-Credit\n\u20B9 340.50\n1\n"));
		MainscreenFragmentActivity.headerbackbutton.performClick();

		Fragment online = open(main, ((DashboardFragment) shown(main)).listView, 1);
		assertTrue(screen(online.getView()), screen(online.getView()).contains("E-INVOICE\n\u20B9 399.00\n1\n"));
		MainscreenFragmentActivity.headerbackbutton.performClick();

		Fragment wallet = open(main, ((DashboardFragment) shown(main)).listView, 2);
		screen = screen(wallet.getView());
		// The 349.00 utilised is the 250.00 prepaid plus the 99.00 DTH listed below; the 7.50
		// commission includes the 2.5 of the DTH service added above.
		assertTrue(screen, screen.contains("Amount utilised\n\u20B9 349.00\nNext top-up\n1439 Days\nCommission\n\u20B9 7.50\n"));
		assertTrue(screen, screen.contains("Prepaid\n\u20B9 250.00\n1\nDTH\n\u20B9 99.00\n1\n"));
		MainscreenFragmentActivity.headerbackbutton.performClick();

		// Position 1 of the channel spinner replaces the dashboard with the sub-user screen.
		choose(shown(main), R.id.channelSpinner, 1);
		Fragment users = shown(main);
		awaitServer();
		choose(users, R.id.rangeSpinner, 4);
		screen = screen(users.getView());
		assertTrue(screen, screen.contains("Top user\nRavi Sharma\nActive users\n2\nSale orders\n7\n"));
		// Each row adds up: 3050.00 + 399.00 + 250.00 = 3699.00 and 590.50 + 0.00 + 99.00 =
		// 689.50, and the two make the 4388.50 till-date total.
		assertTrue(screen, screen.contains("Ravi Sharma\n\u20B9 3050.00\n\u20B9 399.00\n\u20B9 250.00\n\u20B9 3699.00\n"
				+ "Meena Das\n\u20B9 590.50\n\u20B9 0.00\n\u20B9 99.00\n\u20B9 689.50\n"));
		// Each dashboard reuses one request queue and stops it when it goes: none of their threads is left.
		MainscreenFragmentActivity.headerbackbutton.performClick();
		waitFor(() -> dispatchers() <= threads);

		// Back before the reports of a channel, then of the sub users, arrive: they are dropped and the dashboard stays.
		Class<?>[] screens = {InstoreSalesDashboardFragment.class, OnLineSalesDashboardFragment.class,
				WalletSalesDashboardFragment.class, SubUserDashboardFragment.class};
		// Rows 0 to 2 open from the channel list and the fourth screen from the channel spinner;
		// the spinner is touched inline rather than through choose, which would wait for the
		// server and let the reports arrive before back is pressed.
		for (int row = 0; row < screens.length; row++) {
			dashboard = (DashboardFragment) shown(main);
			if (row < 3) {
				dashboard.listView.performItemClick(dashboard.listView.getAdapter().getView(row, null, dashboard.listView), row, row);
			} else {
				long now = SystemClock.uptimeMillis();
				dashboard.channelSpinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
				dashboard.channelSpinner.setSelection(1);
			}
			// Running the pending transactions puts the new fragment in the container at once,
			// with no wait for the server.
			main.getSupportFragmentManager().executePendingTransactions();
			assertTrue(screens[row].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
			MainscreenFragmentActivity.headerbackbutton.performClick();
			main.getSupportFragmentManager().executePendingTransactions();
			// The late reports may come in during awaitCalls, yet the dashboard must still be the
			// shown screen after it.
			awaitCalls();
			assertTrue(shown(main) instanceof DashboardFragment);
		}
	}

	@Test
	public void walletLineChartNamesEachServiceWhenServicesOutnumberPoints() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// Six services sold today, so the five-point chart has six series.
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));
		// Six services for five chart points; the lines' labels are expected in the order the
		// services are added.
		String[] names = {"Prepaid", "DTH", "Postpaid", "Datacard", "Electricity", "Gas"};
		List<Map<String, Object>> sold = new ArrayList<Map<String, Object>>();
		for (String name : names) {
			Map<String, Object> service = new HashMap<String, Object>();
			service.put("serviceName", name);
			service.put("amount", 10.0);
			service.put("transactionStatus", "Success");
			service.put("userId", 1001);
			service.put("gatewayResponseDate", System.currentTimeMillis());
			sold.add(service);
		}
		merchant.services.addAll(sold);
		// The finally block removes exactly these six maps from the merchant's services whether or
		// not the assertions pass.
		try {
			DashboardFragment dashboard = (DashboardFragment) drawer(main, 5);
			awaitServer();
			WalletSalesDashboardFragment wallet = (WalletSalesDashboardFragment) open(main, dashboard.listView, 2);
			List<ILineDataSet> lines = wallet.lineChart.getData().getDataSets();
			assertEquals(names.length, lines.size());
			for (int i = 0; i < names.length; i++) {
				assertEquals(names[i], lines.get(i).getLabel());
			}
		} finally {
			merchant.services.removeAll(sold);
		}
	}

	@Test
	public void channelDashboardsStayOpenWhenAReportCannotBeRead() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// A service sold today, so the wallet's line chart has a line.
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));
		Map<String, Object> service = new HashMap<String, Object>();
		service.put("serviceName", "DTH");
		service.put("amount", 99.0);
		service.put("transactionStatus", "Success");
		service.put("userId", 1001);
		service.put("gatewayResponseDate", System.currentTimeMillis());
		merchant.services.add(service);
		Fragment dashboard = drawer(main, 5);
		awaitServer();
		choose(dashboard, R.id.rangeSpinner, 4);
		String[] channels = {"instore", "online", "wallet"};
		try {
			// First the sales reports, then the line charts, come back as text that is no JSON.
			for (String report : new String[] {".sales.report.servicepath", ".sales.linechart.report.servicepath"}) {
				// Each pass calls Reports.register and then answers one report path, for all three
				// channels, with the plain text Service Unavailable.
				Reports.register(server);
				for (String channel : channels) {
					server.on(channel + report, (body, exchange) -> "Service Unavailable");
				}
				for (int row = 0; row < channels.length; row++) {
					Fragment channel = open(main, ((DashboardFragment) shown(main)).listView, row);
					// The channel screen must still be the shown fragment after its unreadable
					// report.
					assertTrue(channels[row] + report, shown(main) == channel);
					MainscreenFragmentActivity.headerbackbutton.performClick();
				}
			}
			// The all-channel report coming back so is said to have failed, not left unsaid.
			Reports.register(server);
			// Now only the all-channel sales report is broken, and position 1 of the range spinner
			// asks for it again.
			server.on("allchannel.sales.report.servicepath", (body, exchange) -> "Service Unavailable");
			DashboardFragment all = (DashboardFragment) shown(main);
			choose(all, R.id.rangeSpinner, 1);
			assertEquals(all.getString(R.string.no_response_from_server), waitForMessage());
		} finally {
			// The report handlers are registered again and the added DTH service removed, whether
			// or not the assertions passed.
			Reports.register(server);
			merchant.services.remove(service);
		}
	}
}
