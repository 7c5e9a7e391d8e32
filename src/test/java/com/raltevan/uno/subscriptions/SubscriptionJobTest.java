package com.raltevan.uno.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobTest extends StartFlowSupport {

	static Fragment row(MainscreenFragmentActivity main, Fragment list, int id, int row) {
		AdapterView<?> view = (AdapterView<?>) list.getView().findViewById(id);
		view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
		return shown(main);
	}

	@Test
	public void subscriptions() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Fragment accounts = drawer(main, 3);
		Fragment current = row(main, accounts, R.id.list_main, 2);
		awaitServer();
		current = shown(main);
		System.out.println("S1 " + current + "\n" + screen(current.getView()));
		current.getView().findViewById(R.id.upgrade).performClick();
		Fragment plans = shown(main);
		awaitServer();
		System.out.println("S2 " + plans + "\n" + screen(plans.getView()));
		ViewPager pager = (ViewPager) plans.getView().findViewById(R.id.myviewpager);
		pager.setCurrentItem(1);
		shown(main);
		Fragment page = null;
		for (Fragment f : plans.getChildFragmentManager().getFragments()) {
			System.out.println("PAGE " + f + " " + screen(f.getView()));
			if (screen(f.getView()).contains("Card Plus")) {
				page = f;
			}
		}
		page.getView().findViewById(R.id.btnSubScribe).performClick();
		Fragment details = shown(main);
		System.out.println("S4 " + details + "\n" + screen(details.getView()));
		details.getView().findViewById(R.id.btnProceed).performClick();
		awaitServer();
		Fragment payment = shown(main);
		System.out.println("S5 " + payment + "\n" + screen(payment.getView()));
		payment.getView().findViewById(R.id.btnProceed).performClick();
		Fragment modes = shown(main);
		System.out.println("S6 " + modes + "\n" + screen(modes.getView()));
		Fragment partner = row(main, modes, R.id.gridView1, 0);
		awaitServer();
		System.out.println("S7 " + partner + "\n" + screen(partner.getView()));
		partner.getView().findViewById(R.id.submit).performClick();
		awaitServer();
		Fragment done = shown(main);
		System.out.println("S8 " + done + "\n" + screen(done.getView()));
	}
}
