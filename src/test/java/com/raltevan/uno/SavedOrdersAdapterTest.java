/*
 * Checks SavedOrdersAdapter on small lists of orders built by order(), which differ in day,
 * mobile, shop name and status. One test checks that the section headers follow runs of equal
 * dates in list order, with positions and sections mapped both ways; one checks the prefix search
 * and its reset; one checks that each status picks the row's icon drawable.
 */
package com.raltevan.uno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.uno.login.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plain Application class is used, so the app's own Application is not started for these
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedOrdersAdapterTest {

	private Activity activity;

	@Before
	public void setUp() {
		// A bare Activity is both the adapter's context and the parent for row views.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static OrderVO order(long id, int day, String mobile, String shop, String status) {
		OrderVO order = new OrderVO();
		order.setOrderId(id);
		// Calendar months count from zero, so 2 is the month the headers print as "Mar".
		order.setOrderDate(new GregorianCalendar(2024, 2, day, 10, 30).getTime());
		CustomerDetailsVO customer = new CustomerDetailsVO();
		customer.setMobile(mobile);
		order.setBillingDetailVO(customer);
		order.setMerchantName(shop);
		order.setOrderStatus(status);
		return order;
	}

	/**
	 * Reads the ids back in adapter order, which is how filtering results are seen.
	 */
	private static List<Long> ids(SavedOrdersAdapter adapter) {
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < adapter.getCount(); i++)
			ids.add(((OrderVO) adapter.getItem(i)).getOrderId());
		return ids;
	}

	@Test
	public void ordersAreGroupedUnderOneHeaderPerRunOfDates() {
		SavedOrdersAdapter adapter = new SavedOrdersAdapter(activity, new ArrayList<OrderVO>(Arrays.asList(
				order(1, 5, "9000000001", "shop", "Pending"), order(2, 5, "9000000002", "shop", "Pending"),
				order(3, 6, "9000000003", "shop", "Pending"), order(4, 6, "9000000004", "shop", "Pending"),
				order(5, 5, "9000000005", "shop", "Pending"))));

		// Days 5, 5, 6, 6, 5 give three sections, because a header starts at each change of date,
		// not at each distinct date.
		assertArrayEquals(new Object[] { "05 Mar 2024", "06 Mar 2024", "05 Mar 2024" }, adapter.getSections());
		// Section 1 starts at row 2; 7, past the last section, gives row 4 and -1 gives row 0.
		assertEquals(2, adapter.getPositionForSection(1));
		assertEquals(4, adapter.getPositionForSection(7));
		assertEquals(0, adapter.getPositionForSection(-1));
		assertEquals(1, adapter.getSectionForPosition(3));
		assertEquals(2, adapter.getSectionForPosition(4));
		// Rows 0 and 4 share a header id though they are in different sections, since the id
		// follows the date.
		assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
		assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(4));
		assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
	}

	@Test
	public void searchMatchesTheStartOfMobileShopOrOrderIdAndEmptyRestoresAll() throws Exception {
		SavedOrdersAdapter adapter = new SavedOrdersAdapter(activity, new ArrayList<OrderVO>(Arrays.asList(
				order(501, 5, "9812345678", "city mart", "Pending"), order(502, 5, "9712345678", "corner shop", "Pending"),
				order(777, 6, "8812345678", "city bakery", "Pending"))));

		// "98" matches only the start of the first mobile.
		adapter.getFilter("98");
		assertEquals(Arrays.asList(501L), ids(adapter));
		// Shop names are matched from their start without regard to case, so "CITY" finds two
		// orders.
		adapter.getFilter("CITY");
		assertEquals(Arrays.asList(501L, 777L), ids(adapter));
		// "77" matches the start of the order id 777.
		adapter.getFilter("77");
		assertEquals(Arrays.asList(777L), ids(adapter));
		// "12345" is inside every mobile but at the start of none, so nothing is left.
		adapter.getFilter("12345");
		assertEquals(0, adapter.getCount());
		// An empty query brings back every order in its first order.
		adapter.getFilter("");
		assertEquals(Arrays.asList(501L, 502L, 777L), ids(adapter));
	}

	@Test
	public void statusPicksTheRowIcon() {
		SavedOrdersAdapter adapter = new SavedOrdersAdapter(activity, new ArrayList<OrderVO>(Arrays.asList(
				order(1, 5, "9000000001", "shop", "APPROVED"), order(2, 5, "9000000002", "shop", "voided"),
				order(3, 5, "9000000003", "shop", "Pending"), order(4, 5, "9000000004", "shop", "Processing"))));
		// "APPROVED" and "voided" show that case is ignored; "Processing" takes the success icon
		// like an approved order.
		int[] expected = { R.drawable.ic_success, R.drawable.ic_cancel, R.drawable.ic_pending, R.drawable.ic_success };
		for (int i = 0; i < expected.length; i++) {
			View row = adapter.getView(i, null, new FrameLayout(activity));
			View status = row.findViewById(R.id.save_order_status);
			// Compares the resource the status background was made from; the row number is in the
			// failure message.
			assertEquals("row " + i, expected[i], shadowOf(status.getBackground()).getCreatedFromResId());
		}
	}
}
