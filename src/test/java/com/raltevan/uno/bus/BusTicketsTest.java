package com.raltevan.uno.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.main.fragments.PaymentOptionSelectionFragment;
import com.raltevan.uno.transactionhistory.SpotUsageHistoryListFragment;
import com.raltevan.uno.transactionhistory.TransactionHistoryFragment;
import com.raltevan.uno.transactionhistory.TransactionHistoryTest;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.CustomerInfoVO;
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.vo.bus.BoardingDetailsVO;
import com.raltevan.uno.vo.bus.BookingDetailsVO;
import com.raltevan.uno.vo.bus.BusDetailsVO;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import server.Accounts;

/** A bus ticket booked from the wallet, seen in the usage history and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class BusTicketsTest extends StartFlowSupport {

	/** From All Services with the customer's mobile, the Travel option: the booking form once the stations have loaded. */
	static BusTravelFragment travel(MainscreenFragmentActivity main) {
		GridView options = ((PaymentOptionSelectionFragment) tile(main, "All Services", "9876543210")).gridView;
		awaitServer();
		options.performItemClick(options.getAdapter().getView(8, null, options), 8, 8);
		BusTravelFragment travel = (BusTravelFragment) shown(main);
		// The balance's answer asks for the stations and closes the progress dialog that this request shares.
		waitFor(() -> travel.citiesListVO != null);
		return travel;
	}

	/** Opens the city picker from the field and taps the city in its list. */
	static void city(MainscreenFragmentActivity main, View field, String name) {
		field.performClick();
		SelectCityFragment picker = (SelectCityFragment) shown(main);
		AdapterView<?> list = (AdapterView<?>) picker.getView().findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				shown(main);
				return;
			}
		}
		throw new AssertionError("no city " + name);
	}


	/** The day so many days from now. */
	static Calendar ahead(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	/** Taps the date field and picks the day in the date picker it opens. */
	static void pickDay(Fragment screen, int field, Calendar day) {
		TransactionHistoryTest.pick(screen, field, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
	}

	/** The bus list shows the day in its date field and lists that day's buses (the stand-in dates each with the day searched). */
	static void listsDay(BusListFragment buses, Calendar day) {
		assertEquals(UtilManager.convertDateToWeekDayMonthAndYearFormat(day.getTime()), buses.travel_date.getText().toString());
		for (BusDetailsVO bus : buses.searchBusvo.getBusDetailsList()) {
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), bus.getTravelDate());
		}
	}

	/** The seats of the Orange Tours seater from Hyderabad to Bangalore ten days ahead, picked in the form, found with the seater filter. */
	static SeatLayoutNew seats(MainscreenFragmentActivity main) {
		BusTravelFragment travel = travel(main);
		city(main, travel.spinner_source, "Hyderabad");
		city(main, travel.spinner_destination, "Bangalore");
		// The picker opens on today at the time of day of Robolectric's clock (it starts in 1970), earlier than its minimum,
		// the app's now less a second, and throws; set to now (it only moves on), that clock no longer lags the app's.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		pickDay(travel, R.id.select_doj, ahead(10));
		travel.search_buses_but.performClick();
		BusListFragment buses = (BusListFragment) shown(main);
		awaitServer();
		listsDay(buses, ahead(10));
		// Sorted by departure at first; the fare sort's first tap puts the dearest first.
		ListView list = buses.mExpandableListView;
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(screen(list.getAdapter().getView(0, null, list)).contains("06:00 AM"));
		buses.getView().findViewById(R.id.fare).performClick();
		assertTrue(screen(list.getAdapter().getView(0, null, list)).contains("AC Sleeper"));
		buses.getView().findViewById(R.id.seater).performClick();
		assertEquals(1, buses.mExpandableListView.getAdapter().getCount());
		assertTrue(screen(buses.mExpandableListView.getAdapter().getView(0, null, buses.mExpandableListView)).contains("Non AC Seater"));
		buses.mExpandableListView.performItemClick(null, 0, 0);
		SeatLayoutNew layout = (SeatLayoutNew) shown(main);
		awaitServer();
		return layout;
	}

	/** Picks the seats on that bus, the first boarding and dropping points, and fills the contact part of the passenger form. */
	static View passengerForm(MainscreenFragmentActivity main, String... seats) {
		SeatLayoutNew layout = seats(main);
		for (String seat : seats) {
			layout.gridLayout.findViewWithTag(seat).performClick();
		}
		((Spinner) layout.getView().findViewById(R.id.spinner_boarding_point)).setSelection(1);
		((Spinner) layout.getView().findViewById(R.id.spinner_dropping_point)).setSelection(1);
		layout.getView().findViewById(R.id.btn_proceed).performClick();

		PassengerInfoFragment passengers = (PassengerInfoFragment) shown(main);
		View form = passengers.getView();
		((Spinner) form.findViewById(R.id.spinner_id_type)).setSelection(1);
		((EditText) form.findViewById(R.id.id_number)).setText("ABCDE1234F");
		((EditText) form.findViewById(R.id.name)).setText("Asha Rao");
		((EditText) form.findViewById(R.id.email_id)).setText("asha@example.com");
		((EditText) form.findViewById(R.id.address)).setText("Hyderabad");
		return form;
	}

	/** Books the given seats on that bus for a woman and a man; gives the screen that follows the wallet PIN. */
	static Fragment book(MainscreenFragmentActivity main, String pin, String... seats) {
		View form = passengerForm(main, seats);
		for (int j = 0; j < seats.length; j++) {
			((EditText) form.findViewById(7 * j + 2)).setText(j == 0 ? "Asha Rao" : "Ravi Rao");
			((EditText) form.findViewById(7 * j + 3)).setText(j == 0 ? "34" : "36");
			form.findViewById(7 * j + (j == 0 ? 6 : 5)).performClick();
		}
		form.findViewById(R.id.proceed).performClick();

		JourneySummaryFragment summary = (JourneySummaryFragment) shown(main);
		((EditText) summary.getView().findViewById(R.id.pin)).setText(pin);
		summary.getView().findViewById(R.id.pin_yes).performClick();
		awaitServer();
		awaitServer();
		return shown(main);
	}

	@Test
	public void merchantBooksTwoSeatsFromTheWalletAndTheyShowTaken() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		double before = server.accounts.balance(merchant);

		BookingConfirmFragment confirm = (BookingConfirmFragment) book(main, "1357", "5", "6");

		String ticket = screen(confirm.getView());
		assertTrue(ticket, ticket.contains("Orange Tours"));
		assertTrue(ticket, ticket.contains("5,6"));
		assertTrue(ticket, ticket.contains("Asha Rao"));
		assertTrue(ticket, ticket.contains(UtilManager.convertDateToWeekDayMonthAndYearFormat(ahead(10).getTime())));
		assertEquals(before - 2 * (650 + 32.5), server.accounts.balance(merchant), 0.001);
		Map<String, Object> sold = merchant.services.get(merchant.services.size() - 1);
		assertEquals("Bus Booking", sold.get("serviceName"));
		assertEquals(1365.0, sold.get("amount"));
		assertEquals("9876543210", sold.get("customerMobile"));
		assertTrue(ticket, ticket.contains((String) sold.get("accountNumber")));

		// Back on the landing page, the same bus that day shows both seats taken.
		confirm.getView().findViewById(R.id.btn_proceed).performClick();
		shown(main);
		SeatLayoutNew layout = seats(main);
		assertFalse(layout.gridLayout.findViewWithTag("5").hasOnClickListeners());
		assertFalse(layout.gridLayout.findViewWithTag("6").hasOnClickListeners());
		assertTrue(layout.gridLayout.findViewWithTag("7").hasOnClickListeners());

		// Back on the bus list, the day after is picked in its date field: that day's buses, with both seats free.
		MainscreenFragmentActivity.headerbackbutton.performClick();
		BusListFragment buses = (BusListFragment) shown(main);
		pickDay(buses, R.id.travel_date, ahead(11));
		awaitServer();
		listsDay(buses, ahead(11));
		ListView list = buses.mExpandableListView;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("Orange Tours".equals(((BusDetailsVO) list.getAdapter().getItem(i)).getTransportName())) {
				list.performItemClick(null, i, i);
			}
		}
		layout = (SeatLayoutNew) shown(main);
		awaitServer();
		assertTrue(layout.gridLayout.findViewWithTag("5").hasOnClickListeners());
		assertTrue(layout.gridLayout.findViewWithTag("6").hasOnClickListeners());
	}

	@Test
	public void theDateArrowsStepOneDayFromTodayAndBack() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		BusTravelFragment travel = travel(main);
		city(main, travel.spinner_source, "Hyderabad");
		city(main, travel.spinner_destination, "Bangalore");
		travel.search_buses_but.performClick();
		BusListFragment buses = (BusListFragment) shown(main);
		awaitServer();
		listsDay(buses, ahead(0));
		// Tomorrow, back to today (the earliest day), then tomorrow again.
		buses.right_arrow.performClick();
		awaitServer();
		listsDay(buses, ahead(1));
		buses.left_arrow.performClick();
		awaitServer();
		listsDay(buses, ahead(0));
		buses.right_arrow.performClick();
		awaitServer();
		listsDay(buses, ahead(1));
	}

	@Test
	public void merchantOpensTheTicketFromTheUsageHistoryAndCancelsOneSeatForARefund() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		book(main, "1357", "1", "2").getView().findViewById(R.id.btn_proceed).performClick();
		shown(main);
		double booked = server.accounts.balance(merchant);

		SpotUsageHistoryListFragment history = (SpotUsageHistoryListFragment) drawerHistory(main);
		StickyListHeadersListView rows = (StickyListHeadersListView) history.getView().findViewById(R.id.list_main);
		assertEquals("Bus Booking", ((ServicesTransactionVO) rows.getAdapter().getItem(0)).getServiceName());
		// Back before the booking's answer arrives (the stand-in holds it until the ticket has slid out, 300 ms): the
		// answer comes to a screen that is gone.
		synchronized (server.accounts) {
			rows.getWrappedList().performItemClick(null, rows.getHeaderViewsCount(), 0);
			main.getSupportFragmentManager().executePendingTransactions();
			MainscreenFragmentActivity.headerbackbutton.performClick();
			main.getSupportFragmentManager().executePendingTransactions();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		awaitCalls();
		assertTrue(shown(main) instanceof SpotUsageHistoryListFragment);
		rows = (StickyListHeadersListView) history.getView().findViewById(R.id.list_main);
		rows.getWrappedList().performItemClick(null, rows.getHeaderViewsCount(), 0);
		TicketDetailsFragment ticket = (TicketDetailsFragment) shown(main);
		awaitServer();
		String shown = screen(ticket.getView());
		assertTrue(shown, shown.contains("Orange Tours") && shown.contains("Lakdikapul") && shown.contains("Booked"));

		assertTrue(ticket.getView().findViewById(R.id.cancel).isShown());
		ticket.getView().findViewById(R.id.cancel).performClick();
		CancelTicketsFragment cancel = (CancelTicketsFragment) shown(main);
		awaitServer();
		ListView passengers = cancel.passenger_list;
		((CheckBox) passengers.getAdapter().getView(0, null, passengers).findViewById(R.id.checkBox1)).performClick();
		for (int i = 0; i < passengers.getAdapter().getCount(); i++) {
			passengers.getAdapter().getView(i, null, passengers);
		}
		// 10% of the 650.00 fare within the policy's first step, and the 10.00 service charge.
		assertEquals(UtilManager.getRupeeAmount(575), CancelTicketsFragment.refund_amount.getText().toString());
		((EditText) cancel.getView().findViewById(R.id.pin)).setText("1357");
		cancel.getView().findViewById(R.id.pin_yes).performClick();
		awaitServer();
		((EditText) cancel.getView().findViewById(R.id.enterotp_et)).setText(server.lastOtp("1001"));
		cancel.getView().findViewById(R.id.verify_cancel).performClick();
		awaitServer();
		assertTrue(waitForMessage().contains("575.00 refunded"));
		assertEquals(booked + 575, server.accounts.balance(merchant), 0.001);

		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		TicketDetailsFragment again = (TicketDetailsFragment) shown(main);
		awaitServer();
		shown = screen(again.getView());
		assertTrue(shown, shown.contains("Partially cancelled\n") && shown.contains("1\nAsha Rao\nF\n\u20B9 650.00\nCancelled\n2\nRavi Rao\nM\n\u20B9 650.00\nBooked"));
	}

	@Test
	public void aTicketOnItsJourneyDayWithoutADepartureTimeStillOffersCancel() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Calendar today = ahead(0);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		BookingDetailsVO details = new BookingDetailsVO();
		details.setTravelDate(today.getTime());
		details.setBoarding(new BoardingDetailsVO());
		details.setCustomerDetails(new CustomerInfoVO());
		TicketDetailsFragment ticket = new TicketDetailsFragment();
		ticket.bookingResponseVO.setBookingDetails(details);
		// Drawn from the booking it holds, with no call for it.
		TicketDetailsFragment.isRefresh = false;
		try {
			main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, ticket).commit();
			shown(main);
		} finally {
			TicketDetailsFragment.isRefresh = true;
		}
		assertTrue(ticket.getView().findViewById(R.id.cancel).isShown());

		// A booking that comes back without its customer's details is drawn all the same.
		ticket.getSuccessData("{\"bookingDetails\":{\"boarding\":{\"place\":\"Lakdikapul\"}}}", TicketDetailsFragment.GETBOOKINGDETAILS);
		assertEquals("Lakdikapul", ticket.boarding_point.getText().toString());
	}

	@Test
	public void aPassengerWithoutANameIsNotBooked() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		View form = passengerForm(main, "11");
		((EditText) form.findViewById(3)).setText("30");
		form.findViewById(R.id.proceed).performClick();
		assertEquals(main.getString(R.string.enter_name_epay), ((EditText) form.findViewById(2)).getError());
		assertTrue(shown(main) instanceof PassengerInfoFragment);
	}

	/** Drawer row 7, then the wallet usage history. */
	static Fragment drawerHistory(MainscreenFragmentActivity main) {
		TransactionHistoryFragment types = (TransactionHistoryFragment) drawer(main, 7);
		types.listview.performItemClick(types.listview.getAdapter().getView(1, null, types.listview), 1, 1);
		Fragment shown = shown(main);
		awaitServer();
		return shown;
	}
}
