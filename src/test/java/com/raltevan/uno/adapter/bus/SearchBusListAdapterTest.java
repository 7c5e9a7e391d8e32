/*
 * Tests SearchBusListAdapter's list operations on small fixed bus lists without drawing rows. The
 * bus helper builds each BusDetailsVO with a shared arrival time and optional boarding places. The
 * names helper reduces a result to transport names, so assertions check both membership and order.
 * The cases cover bus-type keywords and text search through filterByBusType. They also cover
 * advancedFilter with prompt strings for operator, boarding and dropping, a fare range, a
 * departure window and a sort key, and the ordering that search applies.
 */
package com.raltevan.uno.adapter.bus;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.bus.BoardingDetailsVO;
import com.raltevan.uno.vo.bus.BusDetailsVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchBusListAdapterTest {

	/**
	 * Rebuilt for each test by setUp, because the adapter needs an activity as its context.
	 */
	private FragmentActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	/**
	 * Arrival is always 11:00 PM. When no boarding places are given, setBoardings is never called,
	 * which the advanced-filter test relies on for a bus without a boarding list.
	 */
	private static BusDetailsVO bus(String name, String type, String departure, double fare, String... boardings) {
		BusDetailsVO bus = new BusDetailsVO();
		bus.setTransportName(name);
		bus.setBusType(type);
		bus.setDepartureTime(departure);
		bus.setArrivalTime("11:00 PM");
		bus.setFare(fare);
		if (boardings.length > 0) {
			List<BoardingDetailsVO> list = new ArrayList<BoardingDetailsVO>();
			for (String place : boardings) {
				BoardingDetailsVO b = new BoardingDetailsVO();
				b.setPlace(place);
				list.add(b);
			}
			bus.setBoardings(list);
		}
		return bus;
	}

	/**
	 * Keeps the adapter's result order, so the list equality below also checks sorting.
	 */
	private static List<String> names(List<BusDetailsVO> buses) {
		List<String> names = new ArrayList<String>();
		for (BusDetailsVO b : buses) {
			names.add(b.getTransportName());
		}
		return names;
	}

	@Test
	public void busTypeFilterTellsAcFromNonAcAndSleeperFromSemiSleeper() {
		SearchBusListAdapter adapter = new SearchBusListAdapter(activity, new ArrayList<BusDetailsVO>(Arrays.asList(
				bus("Orange", "AC Sleeper (2+1)", "09:00 PM", 900),
				bus("Two", "Non AC Seater (2+2)", "08:00 PM", 400),
				bus("Olive", "AC Semi Sleeper", "07:00 PM", 700),
				bus("Four", "Volvo A/C Seater", "06:00 PM", 800))));

		// "AC" keeps Orange, Olive and Four, and "Volvo A/C" counts as AC. Two, a "Non AC" type,
		// is dropped even though it contains "AC". The survivors come back in input order.
		assertEquals(Arrays.asList("Orange", "Olive", "Four"), names(adapter.filterByBusType(new ArrayList<String>(Collections.singletonList("AC")), "", "")));
		// "Sleeper" keeps only Orange; Olive's "AC Semi Sleeper" is treated as a different type.
		assertEquals(Arrays.asList("Orange"), names(adapter.filterByBusType(new ArrayList<String>(Collections.singletonList("Sleeper")), "", "")));
		// Lowercase "seat" keeps both Seater buses and also Olive, the semi sleeper, while Orange,
		// a full sleeper, is dropped.
		assertEquals(Arrays.asList("Two", "Olive", "Four"), names(adapter.filterByBusType(new ArrayList<String>(Collections.singletonList("seat")), "", "")));
		// the text search puts prefix matches of the travels name before contains-only matches
		assertEquals(Arrays.asList("Olive", "Orange", "Two", "Four"), names(adapter.filterByBusType(new ArrayList<String>(), "o", "")));
	}

	@Test
	public void advancedFilterAppliesBoardingFareAndTimeWindows() {
		// Early boards at Majestic for 500, Day boards at Silk Board for 800, and Late, at 1200,
		// has no boarding places.
		SearchBusListAdapter adapter = new SearchBusListAdapter(activity, new ArrayList<BusDetailsVO>(Arrays.asList(
				bus("Early", "AC Seater", "06:00 AM", 500, "Majestic"),
				bus("Day", "AC Seater", "09:15 AM", 800, "Silk Board"),
				bus("Late", "AC Sleeper", "10:00 PM", 1200))));
		// The operator and dropping-point prompt texts are passed so that those two criteria don't
		// narrow the result.
		String anyOperator = activity.getString(R.string.select_operator);
		String anyDropping = activity.getString(R.string.dropingpoint);

		// 06:00 AM is the end of the night window; "Day" boards elsewhere; "Late" has no boarding list
		// but leaves in the evening
		assertEquals(Arrays.asList("Early"), names(adapter.advancedFilter(anyOperator, "Majestic", anyDropping, 0, 1000,
				new ArrayList<String>(), new ArrayList<String>(Collections.singletonList("Night")), "fare")));
		// the boarding prompt text means any boarding point; fares outside the range are left out
		assertEquals(Arrays.asList("Late", "Day"), names(adapter.advancedFilter(anyOperator,
				activity.getString(R.string.boardingpoints), anyDropping, 600, 1500, null, null, "rfare")));
	}

	@Test
	public void advancedFilterLeavesOutOnlyABusWithoutAName() {
		// The nameless bus fits the fare range and every prompt means "any", so its missing name
		// alone can explain its absence.
		SearchBusListAdapter adapter = new SearchBusListAdapter(activity, new ArrayList<BusDetailsVO>(Arrays.asList(
				bus(null, "AC Seater", "05:00 AM", 500),
				bus("Early", "AC Seater", "06:00 AM", 600),
				bus("Day", "AC Seater", "09:15 AM", 800))));

		// Early (600) and Day (800) both fall within 0 to 1000, and the "fare" key lists the
		// cheaper one first.
		assertEquals(Arrays.asList("Early", "Day"), names(adapter.advancedFilter(activity.getString(R.string.select_operator),
				activity.getString(R.string.boardingpoints), activity.getString(R.string.dropingpoint), 0, 1000, null, null, "fare")));
	}

	@Test
	public void searchKeepsTheRowsInTheOrderAsked() {
		SearchBusListAdapter adapter = new SearchBusListAdapter(activity, new ArrayList<BusDetailsVO>(Arrays.asList(
				bus("Orange", "AC Sleeper (2+1)", "09:00 PM", 900),
				bus("Two", "Non AC Seater (2+2)", "08:00 PM", 400),
				bus("Olive", "AC Semi Sleeper", "07:00 PM", 700))));

		// With no type and no text, "fare" sorts ascending: Two 400, Olive 700, Orange 900. This
		// is the reverse of the "rfare" case above, where Late at 1200 came before Day at 800.
		assertEquals(Arrays.asList("Two", "Olive", "Orange"), names(adapter.search(new ArrayList<String>(), "", "fare")));
	}
}
