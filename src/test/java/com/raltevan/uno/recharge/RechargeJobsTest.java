package com.raltevan.uno.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.login.StartFlowSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;
import com.raltevan.uno.vo.OperatorVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.Accounts;

/** Part 08 from the launcher: mobile, DTH and datacard recharges, each with its plan browser, paid from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest extends StartFlowSupport {

	/** The tab's form once the tab host has made it. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T tab(Fragment host, Class<T> type) {
		waitFor(() -> host.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
		return (T) host.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
	}

	/** Opens the plan browser the form asked for, taps the plan in the tab's row and hands the price back to the form. */
	static void browse(FragmentActivity main, Class<? extends FragmentActivity> browser, int tab, int row) {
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
	static String pay(MainscreenFragmentActivity main, String pin) {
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

	/** Taps OK on the success dialog, which hands the new balance back to the form. */
	static void done() {
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static Accounts.Merchant merchant() {
		return server.accounts.merchantOf(server.accounts.find("owner@example.com"));
	}

	static Map<String, Object> lastService() {
		return merchant().services.get(merchant().services.size() - 1);
	}

	@Test
	public void mobileRechargeFindsOperatorFromTheNumberTakesABrowsedPlanAndDebitsTheWallet() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		double before = server.accounts.balance(merchant());
		MobilePrepaidFragment prepaid = tab(tile(main, "Recharge", "9846012345"), MobilePrepaidFragment.class);
		waitFor(() -> prepaid.mbSpinnerSelectProviderPre.getSelectedItemPosition() != 0);
		assertEquals("Airtel", ((OperatorVO) prepaid.mbSpinnerSelectProviderPre.getSelectedItem()).getOperatorName());

		prepaid.getView().findViewById(R.id.phpre_contacts).performClick();
		waitFor(() -> prepaid.customerContactListView.getAdapter() != null);
		assertEquals("Asha Rao\nXXXXXX3210\n", screen(prepaid.customerContactListView.getAdapter().getView(0, null, prepaid.customerContactListView)));
		prepaid.customerContactListView.performItemClick(null, 0, 0);
		waitFor(() -> prepaid.planTypeLayout.getVisibility() == View.VISIBLE);
		assertEquals("9876543210", prepaid.mbEtPrePh.getText().toString());
		assertEquals("Jio", ((OperatorVO) prepaid.mbSpinnerSelectProviderPre.getSelectedItem()).getOperatorName());
		assertEquals("\u20B9 2.00/-", prepaid.serviceChargeMobilePreTv.getText().toString());
		// Under Robolectric the operator spinner's listener runs inside setSelection and takes the
		// lookup answer's place before its circle is read, so the merchant picks the circle here.
		prepaid.mbSpinnerSelectStatePre.setSelection(1);

		prepaid.tvBrowserPlan.performClick();
		browse(main, MobileBrowsePlans.class, 1, 0);
		assertEquals("239", prepaid.mbEtPreAmount.getText().toString());
		prepaid.mbBtnOkPre.performClick();
		assertEquals("Payment of \u20B9 241.00/- Successful for Jio Prepaid", pay(main, "1357"));

		assertEquals(before - 241, server.accounts.balance(merchant()), 0.001);
		Map<String, Object> sold = lastService();
		assertEquals("Prepaid", sold.get("serviceName"));
		assertEquals("Jio", sold.get("operatorName"));
		assertEquals("9876543210", sold.get("mobileNumber"));
		assertEquals("5", sold.get("circle"));
		assertEquals(239.0, sold.get("billingAmount"));
		assertEquals("Success", sold.get("transactionStatus"));
		done();
		assertEquals("", prepaid.mbEtPreAmount.getText().toString());
		assertEquals("\u20B9 " + String.format("%.2f", before - 241), MainscreenFragmentActivity.tvWalletBalance.getText().toString());
	}
	@Test
	public void dthAndDatacardRechargesTakeABrowsedPlanEachAndDebitTheWallet() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		double before = server.accounts.balance(merchant());
		AllTypePrepaidRecharge recharge = (AllTypePrepaidRecharge) tile(main, "Recharge", "9876543210");
		tab(recharge, MobilePrepaidFragment.class);
		recharge.mViewPager.setCurrentItem(1);
		RechargeDTHFragment dth = tab(recharge, RechargeDTHFragment.class);
		waitFor(() -> dth.dthspinnerSelectProvider.getCount() == 3);
		dth.dthspinnerSelectProvider.setSelection(1);
		awaitServer();
		dth.dthSubId.setText("1502334455");
		dth.getView().findViewById(R.id.dth_browser_plan).performClick();
		browse(main, DTHBrowsePlans.class, 0, 1);
		assertEquals("499", dth.dthEtenterAmount.getText().toString());
		dth.dthButton.performClick();
		assertEquals("Payment of \u20B9 499.00/- Successful for Tata Play DTH", pay(main, "1357"));
		Map<String, Object> sold = lastService();
		assertEquals("1502334455", sold.get("accountNumber"));
		assertEquals("9876543210", sold.get("mobileNumber"));
		done();

		waitFor(() -> recharge.mViewPager.isAttachedToWindow() && recharge.mViewPager.getAdapter() != null);
		recharge.mViewPager.setCurrentItem(2);
		RechargeDatacardFragment datacard = tab(recharge, RechargeDatacardFragment.class);
		waitFor(() -> datacard.dcSpinnerSelectProviderPre.getCount() == 3 && datacard.stateCircleSpinner.getCount() == 5);
		datacard.dcSpinnerSelectProviderPre.setSelection(1);
		awaitServer();
		datacard.stateCircleSpinner.setSelection(1);
		datacard.txtBrowsePlan.performClick();
		browse(main, DetaCardBrowsePlans.class, 0, 1);
		assertEquals("399", datacard.dcEtPreAmount.getText().toString());
		datacard.dcBtnOkPre.performClick();
		assertEquals("Payment of \u20B9 399.00/- Successful for JioFi Datacard", pay(main, "1357"));
		assertEquals("JioFi", lastService().get("operatorName"));
		assertEquals(before - 499 - 399, server.accounts.balance(merchant()), 0.001);
	}
}
