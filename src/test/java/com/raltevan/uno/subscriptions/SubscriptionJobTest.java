package com.raltevan.uno.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltevan.uno.login.AppPinEntryActivity;
import com.raltevan.uno.login.BusinessRegistration;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.manage.TopupFragment;
import com.raltevan.uno.manage.TrackStatusFragment;
import com.raltevan.uno.pg.PGPaymentConfirmationFragment;
import com.raltevan.uno.pg.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Accounts;
import server.Management;

/** The merchant upgrades its plan from the Accounts screen, pays through the gateway, and the current plan shows it. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobTest extends StartFlowSupport {

	static Fragment row(MainscreenFragmentActivity main, Fragment list, int id, int row) {
		AdapterView<?> view = (AdapterView<?>) list.getView().findViewById(id);
		view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
		return shown(main);
	}

	/** Drawer row 3 (Accounts), its row 2 (Subscriptions): the current plan. */
	static Fragment currentPlan(MainscreenFragmentActivity main) {
		row(main, drawer(main, 3), R.id.list_main, 2);
		awaitServer();
		return shown(main);
	}

	/** From the current plan: Upgrade, the plan page that shows the name, Subscribe, Proceed: the payment details. */
	static Fragment quote(MainscreenFragmentActivity main, String plan) {
		currentPlan(main).getView().findViewById(R.id.upgrade).performClick();
		Fragment plans = shown(main);
		awaitServer();
		((ViewPager) plans.getView().findViewById(R.id.myviewpager)).setCurrentItem(1);
		shown(main);
		for (Fragment page : plans.getChildFragmentManager().getFragments()) {
			if (screen(page.getView()).startsWith(plan)) {
				page.getView().findViewById(R.id.btnSubScribe).performClick();
			}
		}
		shown(main).getView().findViewById(R.id.btnProceed).performClick();
		awaitServer();
		return shown(main);
	}

	@Test
	public void merchantUpgradesItsPlanAndPaysThroughTheGateway() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		assertTrue(screen(currentPlan(main).getView()).startsWith("Basic"));

		Fragment payment = quote(main, "Card Plus");
		String details = screen(payment.getView());
		// 1500 to start and 299 for the first month, with 18% GST: 2122.82.
		assertTrue(details, details.contains("₹ 1799.00") && details.contains("₹ 323.82") && details.contains("₹ 2122.82"));
		payment.getView().findViewById(R.id.btnProceed).performClick();
		PaymentFragment modes = (PaymentFragment) shown(main);
		awaitServer();
		// First a UPI collect from a VPA of no UPI bank: refused, the payment modes again.
		row(main, modes, R.id.gridView1, 1);
		modes.merchant_upi.setText("ravi@nobank");
		modes.payupipayment.performClick();
		awaitServer();
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		row(main, modes, R.id.gridView1, 2);
		waitFor(() -> shown(main) instanceof WebFragment);
		WebFragment gateway = (WebFragment) shown(main);
		assertEquals(2122.82, gateway.requestResponseVO.getAmount(), 0.001);
		// The gateway's page takes the payment and returns to the success page.
		shadowOf(gateway.webView).getWebViewClient().onPageFinished(gateway.webView, gateway.proposalPaymentVO.getRequestVO().getSuccessURL());
		waitFor(() -> shown(main) instanceof PGPaymentConfirmationFragment);
		assertTrue(screen(shown(main).getView()).contains("Your plan is upgraded"));
		assertEquals("Card Plus", merchant.bundleName);
		assertEquals(4750.0, server.accounts.balance(merchant), 0.001);

		shown(main).getView().findViewById(R.id.ok).performClick();
		awaitServer();
		assertTrue(screen(currentPlan(main).getView()).startsWith("Card Plus"));

		// Track status lists the wallet top-ups alone, not the plan's UPI collect. It loads when first
		// shown, as in a fresh app: an earlier test class may have left the static flag cleared.
		TopupFragment.isRefreshRequired = true;
		drawer(main, 0).getView().findViewById(R.id.llAddMoney).performClick();
		Fragment topUp = shown(main);
		awaitServer();
		((ViewPager) topUp.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
		awaitServer();
		TrackStatusFragment status = (TrackStatusFragment) topUp.getChildFragmentManager().getFragments().get(1);
		waitFor(() -> status.agentPaymentVOList != null);
		assertEquals(0, status.agentPaymentVOList.size());
	}

	/** Add-ons to the current plan: chosen, paid in cash to the local partner, in force when the partner has it, then listed with the plan. */
	@Test
	public void merchantAddsAnAddOnPaidInCashToTheLocalPartner() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		currentPlan(main).getView().findViewById(R.id.add_addon).performClick();
		Fragment addOns = shown(main);
		awaitServer();
		ListView list = (ListView) addOns.getView().findViewById(R.id.listAddons);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View addOn = list.getAdapter().getView(i, null, list);
			if (screen(addOn).contains("RECHARGE AND BILLS")) {
				addOn.findViewById(R.id.chbAddOns).performClick();
			}
		}
		addOns.getView().findViewById(R.id.btnConfirm).performClick();
		awaitServer();
		Fragment details = shown(main);
		// 99 for the first month with 18% GST.
		assertTrue(screen(details.getView()).contains("₹ 17.82\n₹ 116.82"));
		details.getView().findViewById(R.id.btnNext).performClick();
		Fragment modes = shown(main);
		awaitServer();
		Fragment partner = row(main, modes, R.id.gridView1, 0);
		awaitServer();
		assertTrue(screen(partner.getView()).contains("Hyderabad Payments Partner"));
		partner.getView().findViewById(R.id.submit).performClick();
		awaitServer();
		assertTrue(screen(shown(main).getView()).contains("Our partner will collect the cash payment."));
		shown(main).getView().findViewById(R.id.ok).performClick();
		awaitServer();

		Management.of(server.accounts).partnerCollects(merchant);
		Fragment current = currentPlan(main);
		View show = current.getView().findViewById(R.id.rl_showandhideitem);
		show.performClick();
		if (!screen(current.getView()).contains("Hide services")) {
			show.performClick();
		}
		awaitServer();
		String plan = screen(current.getView());
		assertTrue(plan, plan.contains("Recharge and Bills"));

		// The add-on's services, and one of them in detail.
		ListView held = (ListView) current.getView().findViewById(R.id.addonlist);
		for (int i = 0; i < held.getAdapter().getCount(); i++) {
			View addOn = held.getAdapter().getView(i, null, held);
			if (screen(addOn).contains("Recharge and Bills")) {
				held.performItemClick(addOn, i, i);
			}
		}
		assertTrue(screen(shown(main).getView()), screen(shown(main).getView()).contains("Recharges and bills"));
		Fragment services = row(main, shown(main), R.id.lv_plans, 0);
		assertTrue(screen(services.getView()), screen(services.getView()).contains("Mobile, DTH and utility bills paid from the wallet"));
	}

	/** An individual's upgrade is a move to a business: after a yes it goes to the PIN screen, which opens the business registration. */
	@Test
	public void anIndividualUpgradesByRegisteringABusiness() {
		device();
		Accounts.Merchant merchant = server.accounts.merchantOf(server.accounts.find("owner@example.com"));
		String filing = merchant.filingType;
		merchant.filingType = "Individual";
		try {
			MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
			currentPlan(main).getView().findViewById(R.id.upgrade).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
			AppPinEntryActivity pin = next(main, AppPinEntryActivity.class);
			assertEquals("Individual", pin.getIntent().getStringExtra("fillingType"));
			assertTrue(main.isFinishing());
			enterPin(pin, "1357");
			awaitServer();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(pin.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof BusinessRegistration);
		} finally {
			merchant.filingType = filing;
		}
	}
}
