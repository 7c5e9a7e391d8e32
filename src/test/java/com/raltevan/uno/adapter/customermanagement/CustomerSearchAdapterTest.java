/*
 * Checks CustomerSearchAdapter's filtering of saved customers. The type helper runs the adapter's
 * filter as a text field would and waits for the result. The test then checks the count and first
 * item after a name prefix and after a mobile prefix. It also checks that convertResultToString
 * gives the mobile number, and that a query matching nobody keeps the earlier suggestions.
 */
package com.raltevan.uno.adapter.customermanagement;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerSearchAdapterTest {

	private static SavedCustomerInfoVO customer(String name, String mobile) {
		SavedCustomerInfoVO vo = new SavedCustomerInfoVO();
		vo.setName(name);
		vo.setMobileNumber(mobile);
		return vo;
	}

	/** Runs the adapter's filter as the text field does and waits for its result on the main looper. */
	private static void type(CustomerSearchAdapter adapter, String text) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// The listener counts the latch down once the filter's result has been published.
		adapter.getFilter().filter(text, count -> done.countDown());
		// Up to 500 rounds of 10 ms, about five seconds, idling the main looper so the posted
		// result runs. If the result never arrives, the loop simply ends and the later assertions
		// fail.
		for (int i = 0; i < 500 && done.getCount() > 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void customersMatchByNameOrMobilePrefixAndPickTheMobile() throws Exception {
		ArrayList<SavedCustomerInfoVO> customers = new ArrayList<SavedCustomerInfoVO>();
		customers.add(customer("Ravi Kumar", "9876500001"));
		customers.add(customer("Asha", "9123400002"));
		customers.add(customer("Rita", "9870000003"));
		CustomerSearchAdapter adapter = new CustomerSearchAdapter(RuntimeEnvironment.getApplication(),
				R.layout.autocomplete_layout, customers);

		// "r" matches Ravi Kumar and Rita but not Asha. Every mobile starts with 9, so only names
		// can match here.
		type(adapter, "r");
		assertEquals(2, adapter.getCount());
		assertEquals("Ravi Kumar", adapter.getItem(0).getName());

		// "9123" is a prefix of Asha's mobile only.
		type(adapter, "9123");
		assertEquals(1, adapter.getCount());
		// The picked customer converts to its mobile number rather than its name.
		assertEquals("9123400002", adapter.nameFilter.convertResultToString(adapter.getItem(0)));

		// A query that matches nobody leaves the last suggestions in place.
		type(adapter, "zz");
		assertEquals(1, adapter.getCount());
	}
}
