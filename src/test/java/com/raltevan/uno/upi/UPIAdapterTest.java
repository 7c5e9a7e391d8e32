/*
 * Exercises UPIAdapter's filter on the test thread, with no list view involved. Matching is by
 * prefix and ignores case. Each query is matched against the full list rather than the previous
 * result, so a shorter query brings items back.
 */
package com.raltevan.uno.upi;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UPIAdapterTest {

	/**
	 * Collects the visible items in adapter order, which is the order left by the last filter.
	 */
	private static List<String> shown(UPIAdapter adapter) {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			shown.add((String) adapter.getItem(i));
		return shown;
	}

	private static void type(UPIAdapter adapter, String text) {
		// Runs the two filter phases synchronously and in order, whereas Filter.filter would queue
		// them on a worker thread and publish later.
		adapter.mFilter.publishResults(text, adapter.mFilter.performFiltering(text));
	}

	@Test
	public void handlesAreMatchedByPrefixIgnoringCaseAndWideningBringsThemBack() {
		UPIAdapter adapter = new UPIAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(Arrays.asList("@okaxis", "@OKHDFC", "@ybl", "@paytm")));

		type(adapter, "@ok");
		assertEquals(Arrays.asList("@okaxis", "@OKHDFC"), shown(adapter));
		type(adapter, "@OKA");
		assertEquals(Arrays.asList("@okaxis"), shown(adapter));
		// "axis" occurs inside "@okaxis" but not at its start, so nothing matches.
		type(adapter, "axis");
		assertEquals(0, adapter.getCount());
		// An empty query restores all four handles in their original order.
		type(adapter, "");
		assertEquals(Arrays.asList("@okaxis", "@OKHDFC", "@ybl", "@paytm"), shown(adapter));
	}
}
