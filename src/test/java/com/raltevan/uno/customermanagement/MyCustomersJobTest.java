package com.raltevan.uno.customermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.transactionhistory.TransactionHistoryTest;
import com.raltevan.uno.vo.customermanagement.CustomerAddressInfoVO;
import com.raltevan.uno.xpress.pay.ExpressPayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.List;
import java.util.Map;

import server.Accounts;

/**
 * From drawer row 4 the merchant adds a customer, finds a saved one, changes its e-mail,
 * adds and deletes an address, reads its order and wallet history and takes an Xpress Pay for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCustomersJobTest extends StartFlowSupport {

	private static void type(Fragment screen, int id, String text) {
		((EditText) screen.getView().findViewById(id)).setText(text);
	}

	private static String closeMessage() {
		String message = waitForMessage();
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		return message;
	}

	/** The page of this type that the tabs show (the customers' saved page, the history's order or wallet page). */
	private static <T extends Fragment> T page(Fragment tabs, Class<T> type) {
		for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
			if (type.isInstance(page)) {
				return type.cast(page);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Opens the wallet tab's search, picks days of January 2024 in its from and to fields and searches: the tab as shown. */
	private static String searchWallet(Fragment walletTab, int from, int to) {
		walletTab.getView().findViewById(R.id.ivFilter).performClick();
		awaitServer();
		TransactionHistoryTest.pick(walletTab, R.id.from_date, 2024, 0, from);
		TransactionHistoryTest.pick(walletTab, R.id.to_date, 2024, 0, to);
		walletTab.getView().findViewById(R.id.btnSearch).performClick();
		awaitServer();
		return screen(walletTab.getView());
	}

	/** Fills the new-customer form that the header's add button opens. */
	private static Fragment newCustomer(MainscreenFragmentActivity main, String mobile) {
		MainscreenFragmentActivity.adduser.performClick();
		Fragment add = shown(main);
		awaitServer();
		type(add, R.id.cust_name, "Kiran Patel");
		type(add, R.id.mobile_no, mobile);
		type(add, R.id.emaiId, "kiran@example.com");
		((RadioButton) add.getView().findViewById(R.id.home)).setChecked(true);
		type(add, R.id.adr_l1, "12 MG Road");
		type(add, R.id.autoCompleteState, "Telangana");
		type(add, R.id.autoCompleteCity, "Hyderabad");
		type(add, R.id.pincode, "500001");
		add.getView().findViewById(R.id.save).performClick();
		awaitServer();
		return add;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void merchantManagesItsCustomersAndReadsTheirHistory() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		Fragment tabs = drawer(main, 4);
		awaitServer();
		assertTrue(screen(tabs.getView()).contains("Asha Rao"));

		newCustomer(main, "9812345678");
		assertEquals("Customer saved successfully", closeMessage());
		Map<String, Object> kiran = merchant.customers.get(merchant.customers.size() - 1);
		assertEquals("Kiran Patel 9812345678", kiran.get("name") + " " + kiran.get("mobileNumber"));
		assertEquals("12 MG Road", ((List<Map<String, Object>>) kiran.get("customerAddressList")).get(0).get("addr1"));

		tabs = shown(main);
		awaitServer();
		MySavedCustomersFragment saved = page(tabs, MySavedCustomersFragment.class);
		saved.edtSearch.setText("987654");
		awaitServer();
		// The merchant taps the suggestion that the search shows.
		ListView suggestions = new ListView(main);
		suggestions.setAdapter(saved.edtSearch.getAdapter());
		assertEquals(1, suggestions.getAdapter().getCount());
		saved.edtSearch.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
		Fragment profile = shown(main);
		awaitServer();
		String shownProfile = screen(profile.getView());
		// Three seed sales to Asha Rao, the last on 4 January 2024.
		assertTrue(shownProfile, shownProfile.contains("Asha Rao\n9876543210\nasha@example.com") && shownProfile.contains("3\n04 Jan 2024"));

		profile.getView().findViewById(R.id.editEmail).performClick();
		type(profile, R.id.edtEmail, "asha.rao@example.com");
		profile.getView().findViewById(R.id.updateEmail).performClick();
		awaitServer();
		Map<String, Object> asha = merchant.customers.get(0);
		assertEquals("asha.rao@example.com", asha.get("emailId"));

		profile.getView().findViewById(R.id.addNewAddress).performClick();
		Fragment address = shown(main);
		awaitServer();
		((RadioButton) address.getView().findViewById(R.id.work)).setChecked(true);
		type(address, R.id.adr_l1, "4th Floor, Cyber Towers");
		type(address, R.id.autoCompleteState, "Telangana");
		type(address, R.id.autoCompleteCity, "Hyderabad");
		type(address, R.id.pincode, "500081");
		address.getView().findViewById(R.id.save).performClick();
		awaitServer();
		assertEquals("Address saved successfully", closeMessage());
		profile = shown(main);
		awaitServer();
		assertTrue(screen(profile.getView()).contains("Address (Work)\n4th Floor, Cyber Towers"));
		assertEquals("Work", ((List<Map<String, Object>>) asha.get("customerAddressList")).get(0).get("addressType"));

		// The row's add icon opens a new address, of type Home as she has none; her Work address stays Work.
		ListView addresses = (ListView) profile.getView().findViewById(R.id.addressListView);
		addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.add_address).performClick();
		address = shown(main);
		awaitServer();
		assertTrue(((RadioButton) address.getView().findViewById(R.id.home)).isChecked());
		assertEquals("Work", ((CustomerAddressInfoVO) addresses.getAdapter().getItem(0)).getAddressType());
		MainscreenFragmentActivity.headerbackbutton.performClick();
		profile = shown(main);
		awaitServer();

		addresses = (ListView) profile.getView().findViewById(R.id.addressListView);
		addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		awaitServer();
		closeMessage();
		assertTrue(((List<Map<String, Object>>) asha.get("customerAddressList")).isEmpty());

		profile.getView().findViewById(R.id.orderHistory).performClick();
		Fragment history = shown(main);
		awaitServer();
		String orders = screen(history.getView());
		assertTrue(orders, orders.contains("Total transaction volume: ₹ 1240.50") && orders.contains("SGS-6003\nAsha Rao\nUPI\n₹ 400.00"));
		// The wallet tab: the recharge sold for her number.
		assertTrue(orders, orders.contains("Prepaid Airtel\n9876543210\nRC240102001"));

		// Her orders of 3 to 4 January 2024, the dates picked in the search's fields: the sale of 2 January is left
		// out; the newest, a UPI sale stored without a terminal's part, opens its details.
		MyCustomerOrderHistoryListFragment orderTab = page(history, MyCustomerOrderHistoryListFragment.class);
		orderTab.getView().findViewById(R.id.ivFilter).performClick();
		TransactionHistoryTest.pick(orderTab, R.id.from_date, 2024, 0, 3);
		TransactionHistoryTest.pick(orderTab, R.id.to_date, 2024, 0, 4);
		assertTrue(screen(orderTab.getView()), screen(orderTab.getView()).contains("03-01-2024\n04-01-2024\n"));
		orderTab.getView().findViewById(R.id.btnSearch).performClick();
		awaitServer();
		assertTrue(screen(orderTab.getView()), screen(orderTab.getView()).startsWith("[field] Search\nJan 3\n-\n4, 2024\n"));
		StickyListHeadersListView rows = orderTab.listview;
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(screen(orderTab.getView()), !screen(orderTab.getView()).contains("SGS-6001"));
		rows.getWrappedList().performItemClick(rows.getAdapter().getView(0, null, rows.getWrappedList()), 0, 0);
		String details = screen(shown(main).getView());
		assertTrue(details, details.startsWith("SGS-6003\n2024-01-04 10:05:00\n\u20B9 400.00\nUPI\nApproved\n"));
		MainscreenFragmentActivity.headerbackbutton.performClick();
		history = shown(main);
		awaitServer();

		// Her wallet services of the same days leave out her recharge of 2 January; from 2 January it is
		// listed and opens its details (the commission earned, a repeat for a success).
		MyCustomerWalletHistoryFragment walletTab = page(history, MyCustomerWalletHistoryFragment.class);
		String wallet = searchWallet(walletTab, 3, 4);
		assertTrue(wallet, wallet.startsWith("Jan 3\n-\n4, 2024\nNo transactions found\n"));
		wallet = searchWallet(walletTab, 2, 4);
		assertTrue(wallet, wallet.startsWith("[field] Search\nJan 2\n-\n4, 2024\nPrepaid Airtel\n"));
		rows = walletTab.listview;
		rows.getWrappedList().performItemClick(rows.getAdapter().getView(0, null, rows.getWrappedList()), 0, 0);
		details = screen(shown(main).getView());
		assertTrue(details, details.startsWith("Airtel\n\u20B9 250.00\n\u20B9 0.00\n\u20B9 5.00\n\u20B9 250.00\nOperator ref no: AIR0102XYZ\n")
				&& details.endsWith("[button] Repeat\n"));
		MainscreenFragmentActivity.headerbackbutton.performClick();
		awaitCalls();

		MainscreenFragmentActivity.headerbackbutton.performClick();
		profile = shown(main);
		awaitServer();
		profile.getView().findViewById(R.id.xpressPay).performClick();
		Fragment xpress = shown(main);
		awaitServer();
		assertTrue(xpress instanceof ExpressPayFragment);
		assertTrue(screen(xpress.getView()), screen(xpress.getView()).contains("9876543210"));
	}

	@Test
	public void anOrderSearchWithAnEmailShowsThePickedRange() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// Her past orders, from Xpress Pay for her number.
		Fragment pay = tile(main, "Xpress Pay", "9876543210");
		awaitServer();
		pay.getView().findViewById(R.id.pastTXNS).performClick();
		Fragment history = shown(main);
		awaitServer();

		MyCustomerOrderHistoryListFragment orderTab = page(history, MyCustomerOrderHistoryListFragment.class);
		orderTab.getView().findViewById(R.id.ivFilter).performClick();
		TransactionHistoryTest.pick(orderTab, R.id.from_date, 2024, 0, 3);
		TransactionHistoryTest.pick(orderTab, R.id.to_date, 2024, 0, 4);
		type(orderTab, R.id.edtCustomerEmail, "asha@example.com");
		orderTab.getView().findViewById(R.id.btnSearch).performClick();
		awaitServer();
		assertTrue(screen(orderTab.getView()), screen(orderTab.getView()).startsWith("[field] Search\nJan 3\n-\n4, 2024\n"));
		assertEquals(2, orderTab.listview.getAdapter().getCount());
	}

	@Test
	public void aCustomerWithAnInvalidMobileNumberIsNotSaved() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		drawer(main, 4);
		awaitServer();
		int before = merchant.customers.size();
		// The form refuses a number that is not ten digits; the stand-in one that no Indian mobile has.
		Fragment add = newCustomer(main, "98123");
		assertEquals(main.getString(R.string.please_enter_valid_mobile_no),
				String.valueOf(((EditText) add.getView().findViewById(R.id.mobile_no)).getError()));
		type(add, R.id.mobile_no, "1234567890");
		add.getView().findViewById(R.id.save).performClick();
		awaitServer();
		assertEquals("Invalid mobile number. (422)", waitForMessage());
		assertEquals(before, merchant.customers.size());
	}
}
