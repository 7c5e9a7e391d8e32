package com.raltevan.uno.dmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import server.Accounts;

/** Part 11: domestic money transfer from All Services with the customer's mobile, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferJobsTest extends StartFlowSupport {

	/** All Services with the customer's mobile, then the DMT option: the screen that the customer check opens. */
	static Fragment dmt(MainscreenFragmentActivity main, String mobile) {
		Fragment services = tile(main, "All Services", mobile);
		awaitServer();
		GridView options = (GridView) find(services.getView(), GridView.class);
		options.performItemClick(options.getAdapter().getView(7, null, options), 7, 7);
		awaitServer();
		return shown(main);
	}

	static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The page of the customer's screen that shows the fragment of this type, after tapping its tab. */
	static <T extends Fragment> T page(DMTCustomerMainFragment customer, int tab, Class<T> type) {
		customer.mTabHost.setCurrentTab(tab);
		waitFor(() -> pageOf(customer, type) != null && pageOf(customer, type).getView() != null);
		return pageOf(customer, type);
	}

	private static <T extends Fragment> T pageOf(DMTCustomerMainFragment customer, Class<T> type) {
		for (Fragment fragment : customer.getChildFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	/** Picks the item with this text from the drop-down of a look-up field, as a tap on the suggestion does. */
	static void pick(android.widget.AutoCompleteTextView field, String text) {
		for (int i = 0; i < field.getAdapter().getCount(); i++) {
			if (text.equals(field.getAdapter().getItem(i))) {
				field.setText(text);
				field.getOnItemClickListener().onItemClick(null, null, i, i);
				awaitServer();
				return;
			}
		}
		throw new AssertionError("no " + text + " to pick");
	}

	@Test
	public void newCustomerRegistersWithTheOtpAndReachesTheTransferScreen() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		dmt(main, "9123456780");
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.yes).performClick();
		DMTCustomerRegistration form = (DMTCustomerRegistration) shown(main);
		assertEquals("9123456780", form.edtMobile.getText().toString());
		form.edtName.setText("Kiran Kumar");
		form.edtEmail.setText("kiran@example.com");
		form.populateSetDate(1990, 3, 2);
		form.submit.performClick();
		awaitServer();
		EditText otp = (EditText) form.otpDialog.findViewById(R.id.edtOtp);
		otp.setText(server.lastOtp("1001"));
		form.otpDialog.findViewById(R.id.btnSubmit).performClick();
		awaitServer();

		DMTCustomerMainFragment customer = (DMTCustomerMainFragment) shown(main);
		awaitServer();
		CustomerInfoFragment info = page(customer, 0, CustomerInfoFragment.class);
		String shown = screen(info.getView());
		assertTrue(shown, shown.contains("Kiran Kumar") && shown.contains("kiran@example.com") && shown.contains("25000.00"));
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find(1001));
		Map<String, Object> saved = merchant.dmtCustomers.get(merchant.dmtCustomers.size() - 1);
		assertEquals("9123456780", saved.get("mobile"));
		assertEquals(Boolean.TRUE, saved.get("otpVerified"));
	}

	@Test
	public void merchantAddsAReceiverFromTheBankListsAndDeletesAnother() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		DMTCustomerMainFragment customer = (DMTCustomerMainFragment) dmt(main, "9876543210");
		awaitServer();
		ListofBeneficiariesFragment receivers = page(customer, 1, ListofBeneficiariesFragment.class);
		awaitServer();
		receivers.add_benf.performClick();
		AddBenefiaryFragment add = (AddBenefiaryFragment) shown(main);
		awaitServer();
		add.radioGroup.check(R.id.bank_details_btn);
		add.name.setText("Meera Nair");
		add.acc_no.setText("50100123456789");
		add.benf_contact.setText("9000012121");
		pick(add.autoTxtv, "Axis Bank");
		pick(add.stateTv, "Maharashtra");
		pick(add.cityTv, "Pune");
		pick(add.branchTv, "Kothrud");
		assertEquals("UTIB0001002", add.ifsc.getText().toString());
		add.generate_otp.performClick();
		awaitServer();
		assertEquals("Receiver Meera Nair is added.", waitForMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		shown(main);
		awaitServer();
		ListView list = receivers.listview;
		assertEquals(2, list.getAdapter().getCount());
		String rows = screen(list.getAdapter().getView(1, null, list));
		assertTrue(rows, rows.contains("Meera Nair") && rows.contains("Axis Bank"));

		// The seed's receiver Suresh Rao goes through the row's menu.
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_menu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		awaitServer();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(screen(list.getAdapter().getView(0, null, list)).contains("Meera Nair"));
	}
}
