package com.raltevan.uno.customermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Accounts;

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

	@Test
	public void customers() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		Fragment tabs = drawer(main, 4);
		awaitServer();
		MainscreenFragmentActivity.adduser.performClick();
		Fragment add = shown(main);
		awaitServer();
		type(add, R.id.cust_name, "Kiran Patel");
		type(add, R.id.mobile_no, "9812345678");
		type(add, R.id.emaiId, "kiran@example.com");
		((RadioButton) add.getView().findViewById(R.id.home)).setChecked(true);
		type(add, R.id.adr_l1, "12 MG Road");
		type(add, R.id.autoCompleteState, "Telangana");
		awaitServer();
		type(add, R.id.autoCompleteCity, "Hyderabad");
		type(add, R.id.pincode, "500001");
		add.getView().findViewById(R.id.save).performClick();
		awaitServer();
		System.out.println("MSG " + closeMessage());
		Map<String, Object> sale = new LinkedHashMap<String, Object>();
		sale.put("transactionId", 880001L);
		sale.put("paymentType", "Cash");
		sale.put("paymentStatus", "Success");
		sale.put("tenderAmount", 850.0);
		Map<String, Object> customer = new LinkedHashMap<String, Object>();
		customer.put("mobile", "9812345678");
		sale.put("customerDetails", customer);
		merchant.sales.add(sale);
		tabs = shown(main);
		awaitServer();
		MySavedCustomersFragment saved = null;
		for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
			if (f instanceof MySavedCustomersFragment) {
				saved = (MySavedCustomersFragment) f;
			}
		}
		saved.edtSearch.setText("981234");
		awaitServer();
		ListView dropDown = new ListView(main);
		dropDown.setAdapter(saved.edtSearch.getAdapter());
		System.out.println("DROP " + dropDown.getAdapter().getCount());
		saved.edtSearch.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
		Fragment profile = shown(main);
		awaitServer();
		System.out.println("P1 " + profile + "\n" + screen(profile.getView()));
		profile.getView().findViewById(R.id.editEmail).performClick();
		type(profile, R.id.edtEmail, "kiran.patel@example.com");
		profile.getView().findViewById(R.id.updateEmail).performClick();
		awaitServer();
		System.out.println("P2 " + screen(profile.getView()));
		profile.getView().findViewById(R.id.addNewAddress).performClick();
		Fragment address = shown(main);
		awaitServer();
		((RadioButton) address.getView().findViewById(R.id.work)).setChecked(true);
		type(address, R.id.adr_l1, "4th Floor, Cyber Towers");
		type(address, R.id.autoCompleteState, "Telangana");
		awaitServer();
		type(address, R.id.autoCompleteCity, "Hyderabad");
		type(address, R.id.pincode, "500081");
		address.getView().findViewById(R.id.save).performClick();
		awaitServer();
		System.out.println("MSG2 " + closeMessage());
		profile = shown(main);
		awaitServer();
		System.out.println("P3 " + profile + "\n" + screen(profile.getView()));
		System.out.println("CUSTOMERS " + merchant.customers);
		profile.getView().findViewById(R.id.orderHistory).performClick();
		Fragment history = shown(main);
		awaitServer();
		System.out.println("H1 " + history + "\n" + screen(history.getView()));
	}
}
