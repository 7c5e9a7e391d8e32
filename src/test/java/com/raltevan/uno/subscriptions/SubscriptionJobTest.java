package com.raltevan.uno.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.pg.WebFragment;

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
		row(main, accounts, R.id.list_main, 2);
		awaitServer();
		Fragment current = shown(main);
		System.out.println("S1 " + current + "\n" + screen(current.getView()));
		current.getView().findViewById(R.id.upgrade).performClick();
		Fragment plans = shown(main);
		awaitServer();
		ViewPager pager = (ViewPager) plans.getView().findViewById(R.id.myviewpager);
		pager.setCurrentItem(1);
		shown(main);
		Fragment page = null;
		for (Fragment f : plans.getChildFragmentManager().getFragments()) {
			if (screen(f.getView()).contains("Card Plus")) {
				page = f;
			}
		}
		page.getView().findViewById(R.id.btnSubScribe).performClick();
		Fragment details = shown(main);
		details.getView().findViewById(R.id.btnProceed).performClick();
		awaitServer();
		Fragment payment = shown(main);
		payment.getView().findViewById(R.id.btnProceed).performClick();
		Fragment modes = shown(main);
		awaitServer();
		System.out.println("S6 " + modes + "\n" + screen(modes.getView()));
		row(main, modes, R.id.gridView1, 2);
		waitFor(() -> shown(main) instanceof WebFragment);
		Fragment web = shown(main);
		System.out.println("S7 " + web + "\n" + screen(web.getView()));
		WebFragment gateway = (WebFragment) web;
		shadowOf(gateway.webView).getWebViewClient().onPageFinished(gateway.webView, gateway.proposalPaymentVO.getRequestVO().getSuccessURL());
		waitFor(() -> shown(main) instanceof com.raltevan.uno.pg.PGPaymentConfirmationFragment);
		Fragment done = shown(main);
		System.out.println("S8 " + done + "\n" + screen(done.getView()));
		done.getView().findViewById(R.id.ok).performClick();
		Fragment after = shown(main);
		awaitServer();
		System.out.println("S9 " + after + "\n" + screen(after.getView()));
		System.out.println("BUNDLE " + server.accounts.merchantOf(server.accounts.find("owner@example.com")).bundleName);
	}
}
