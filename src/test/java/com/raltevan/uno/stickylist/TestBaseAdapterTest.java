/*
 * Unit tests, run under Robolectric, for the sticky-header transaction adapter, using four made-up
 * transactions. Two tests build the adapter with no context and check its month sections and its
 * search by mobile number. The third puts the adapter on the list inside the inflated
 * order-history layout and checks the row count.
 */
package com.raltevan.uno.stickylist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.TransactionDetailsVO;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestBaseAdapterTest {

	/**
	 * Builds a transaction that carries only the two values these tests read: the host response
	 * date and the customer's mobile.
	 */
	private static TransactionDetailsVO txn(String date, String mobile) {
		TransactionDetailsVO vo = new TransactionDetailsVO();
		HostResponse host = new HostResponse();
		host.setDate(date);
		vo.setHostResponse(host);
		CustomerDetailsVO customer = new CustomerDetailsVO();
		customer.setMobile(mobile);
		vo.setCustomerDetails(customer);
		return vo;
	}

	/**
	 * The months run March, March, February, March, so the second run of March rows forms a
	 * section of its own instead of joining the first.
	 */
	private static ArrayList<TransactionDetailsVO> history() {
		ArrayList<TransactionDetailsVO> list = new ArrayList<TransactionDetailsVO>();
		list.add(txn("2024-03-05 10:00:00", "9876500001"));
		list.add(txn("2024-03-01 09:00:00", "9123400002"));
		list.add(txn("2024-02-20 18:30:00", "9876500003"));
		list.add(txn("2024-03-02 12:00:00", "8000000004"));
		return list;
	}

	@Test
	public void ordersAreGroupedByMonthOfNeighbouringRows() {
		TestBaseAdapter adapter = new TestBaseAdapter(null, history());
		// A section starts wherever a row's month differs from the row above it, which gives rows
		// 0, 2 and 3.
		assertArrayEquals(new int[] { 0, 2, 3 }, adapter.mSectionIndices);
		assertArrayEquals(new Object[] { "Mar2024", "Feb2024", "Mar2024" }, adapter.getSections());
		// The header id for March 2024 is expected to read as the year followed by the two-digit
		// month.
		assertEquals(202403L, adapter.getHeaderId(0));
		assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
		assertEquals(202402L, adapter.getHeaderId(2));
		assertEquals(0, adapter.getSectionForPosition(1));
		assertEquals(2, adapter.getSectionForPosition(3));
		// Section 9 is past the last of the three sections, and the expected position is row 3,
		// where the last section starts.
		assertEquals(3, adapter.getPositionForSection(9));
	}

	@Test
	public void searchKeepsPrefixMatchesAndAnEmptyQueryRestoresAll() throws Exception {
		ArrayList<TransactionDetailsVO> shown = history();
		TestBaseAdapter adapter = new TestBaseAdapter(null, shown);
		// Only rows 0 and 2 have mobiles that begin with 98765.
		adapter.getFilter("98765");
		assertEquals(2, adapter.getCount());
		// The list passed to the constructor is narrowed in place, so its row 1 is now the third
		// transaction.
		assertEquals("9876500003", shown.get(1).getCustomerDetails().getMobile());
		// An empty query brings back all four rows, even though the shared list was cut down to
		// two.
		adapter.getFilter("");
		assertEquals(4, adapter.getCount());
	}

	@Test
	public void theOrderHistoryLayoutsStickyListTakesTheAdapter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The cast below only passes if list_main in this layout is a StickyListHeadersListView.
		View root = activity.getLayoutInflater().inflate(R.layout.orderhistorylist, null);
		StickyListHeadersListView list = (StickyListHeadersListView) root.findViewById(R.id.list_main);
		list.setAdapter(new TestBaseAdapter(activity, history()));
		assertEquals(4, list.getCount());
	}
}
