package com.raltevan.uno.customermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCustomersJobTest extends StartFlowSupport {

	private static void type(Fragment screen, int id, String text) {
		((EditText) screen.getView().findViewById(id)).setText(text);
	}

	@Test
	public void customers() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Fragment tabs = drawer(main, 4);
		awaitServer();
		System.out.println("SCREEN1\n" + screen(tabs.getView()));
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
		System.out.println("MSG " + waitForMessage());
		List<Map<String, Object>> customers = server.accounts.merchantOf(server.accounts.find("owner@example.com")).customers;
		System.out.println("CUSTOMERS " + customers);
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		tabs = shown(main);
		awaitServer();
		System.out.println("SCREEN2 " + tabs + "\n" + screen(tabs.getView()));
	}
}
