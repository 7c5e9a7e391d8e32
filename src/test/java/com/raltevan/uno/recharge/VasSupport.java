package com.raltevan.uno.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.main.fragments.PaymentOptionSelectionFragment;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.Accounts;

/** What the value-added services' job tests do alike: a tab's form, a plan browser, the wallet payment and what the stand-in kept. */
public abstract class VasSupport extends StartFlowSupport {

	/** The tab's form once the tab host has made it. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T tab(Fragment host, Class<T> type) {
		waitFor(() -> host.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
		return (T) host.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
	}

	/** Opens the plan browser the form asked for, taps the plan in the tab's row and hands the price back to the form. */
	public static void browse(FragmentActivity main, Class<? extends FragmentActivity> browser, int tab, int row) {
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(browser.getName(), asked.intent.getComponent().getClassName());
		FragmentActivity plans = Robolectric.buildActivity(browser, asked.intent).setup().get();
		waitFor(() -> plans.getSupportFragmentManager().getFragments().size() > tab);
		Fragment page = plans.getSupportFragmentManager().getFragments().get(tab);
		ListView list = (ListView) page.getView().findViewById(R.id.customlistoffers);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_FIRST_USER, shadowOf(plans).getResultIntent());
	}

	/** On the payment summary: waits for the payment modes, enters the PIN, pays and gives the outcome's message. */
	public static String pay(MainscreenFragmentActivity main, String pin) {
		PaymentModeVAS pay = (PaymentModeVAS) shown(main);
		waitFor(() -> pay.amount_pm.getText().length() > 0);
		pay.pin.setText(pin);
		pay.send.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& (ShadowDialog.getLatestDialog().findViewById(R.id.message) != null || ShadowDialog.getLatestDialog().findViewById(R.id.msg) != null));
		Dialog outcome = ShadowDialog.getLatestDialog();
		TextView message = (TextView) (outcome.findViewById(R.id.message) != null ? outcome.findViewById(R.id.message) : outcome.findViewById(R.id.msg));
		return message.getText().toString();
	}

	/** Opens All services from the drawer, types the customer's mobile and taps the service; gives the fragment the main screen then shows. */
	public static Fragment allServices(MainscreenFragmentActivity main, String name, String mobile) {
		PaymentOptionSelectionFragment services = (PaymentOptionSelectionFragment) drawer(main, 1);
		awaitServer();
		services.edtPhono.setText(mobile);
		GridView grid = services.gridView;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (screen(cell).trim().equalsIgnoreCase(name)) {
				grid.performItemClick(cell, i, grid.getAdapter().getItemId(i));
				return shown(main);
			}
		}
		throw new AssertionError("All services shows no " + name + ":\n" + screen(grid));
	}

	/** Taps OK on the success dialog, which hands the new balance back to the form. */
	public static void done() {
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Accounts.Merchant merchant() {
		return server.accounts.merchantOf(server.accounts.find("owner@example.com"));
	}

	public static Map<String, Object> lastService() {
		return merchant().services.get(merchant().services.size() - 1);
	}
}
