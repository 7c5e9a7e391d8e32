/*
 * Runs recharges from the launcher's Recharge tile through to payment, with the server object's
 * accounts as the wallet. Each test logs in, opens a tab of AllTypePrepaidRecharge with tab(),
 * fills it, browses a plan and pays with the PIN through pay(). It then compares the debit, the
 * ledger entry and the recorded service with the amounts shown. rechargeSummary brings a Jio
 * recharge to the payment summary for the PIN and balance tests.
 */
package com.raltevan.uno.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;
import com.raltevan.uno.vo.OperatorVO;
import com.raltevan.uno.vo.StatesAndCitiesVO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Accounts;

/** From the launcher: mobile, DTH and datacard recharges, each with its plan browser, paid from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest extends VasSupport {

	/**
	 * A spinner tells its listener of a new selection once it is laid out, as on a device; Robolectric's
	 * default tells it inside setSelection, where the prepaid form's operator listener takes the
	 * place of the number lookup's answer before the answer's circle is read.
	 */
	@BeforeClass
	public static void realSpinnerSelection() {
		// The property is set for this class only; the matching AfterClass method clears it so
		// later test classes get the default behaviour.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@AfterClass
	public static void defaultSpinnerSelection() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void mobileRechargeFindsOperatorFromTheNumberTakesABrowsedPlanAndDebitsTheWallet() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		double before = server.accounts.balance(merchant());
		MobilePrepaidFragment prepaid = tab(tile(main, "Recharge", "9846012345"), MobilePrepaidFragment.class);
		// The tile's number 9846012345 is looked up, and the operator spinner moves off its first
		// position once the answer is applied.
		waitFor(() -> prepaid.mbSpinnerSelectProviderPre.getSelectedItemPosition() != 0);
		assertEquals("Airtel", ((OperatorVO) prepaid.mbSpinnerSelectProviderPre.getSelectedItem()).getOperatorName());

		prepaid.getView().findViewById(R.id.phpre_contacts).performClick();
		waitFor(() -> prepaid.customerContactListView.getAdapter() != null);
		// The contact row shows a name and the number with its middle digits masked; picking it
		// puts the full number 9876543210 in the field.
		assertEquals("Asha Rao\n9876XXX210\n", screen(prepaid.customerContactListView.getAdapter().getView(0, null, prepaid.customerContactListView)));
		prepaid.customerContactListView.performItemClick(null, 0, 0);
		waitFor(() -> prepaid.planTypeLayout.getVisibility() == View.VISIBLE);
		assertEquals("9876543210", prepaid.mbEtPrePh.getText().toString());
		// The new number resolves to Jio with a ₹2 charge and the circle of Karnataka, which the
		// sold service later records as circle "5".
		assertEquals("Jio", ((OperatorVO) prepaid.mbSpinnerSelectProviderPre.getSelectedItem()).getOperatorName());
		assertEquals("\u20B9 2.00/-", prepaid.serviceChargeMobilePreTv.getText().toString());
		waitFor(() -> prepaid.mbSpinnerSelectStatePre.getSelectedItemPosition() != 0);
		assertEquals("Karnataka", ((StatesAndCitiesVO) prepaid.mbSpinnerSelectStatePre.getSelectedItem()).getStateName());

		prepaid.tvBrowserPlan.performClick();
		// The plan chosen through browse() fills the amount with 239.
		browse(main, MobileBrowsePlans.class, 1, 0);
		assertEquals("239", prepaid.mbEtPreAmount.getText().toString());
		prepaid.mbBtnOkPre.performClick();
		// The payment is the plan plus the service charge, 239 + 2 = 241, and that is what the
		// wallet loses.
		assertEquals("Payment of \u20B9 241.00/- Successful for Jio Prepaid", pay(main, "1357"));

		assertEquals(before - 241, server.accounts.balance(merchant()), 0.001);
		Accounts.LedgerEntry debit = merchant().wallet.get(merchant().wallet.size() - 1);
		assertEquals("Prepaid Jio 9876543210", debit.remarks);
		Map<String, Object> sold = lastService();
		assertEquals("Prepaid", sold.get("serviceName"));
		assertEquals("Asha Rao", sold.get("customerName"));
		assertEquals("Jio", sold.get("operatorName"));
		assertEquals("9876543210", sold.get("mobileNumber"));
		assertEquals("5", sold.get("circle"));
		assertEquals(239.0, sold.get("billingAmount"));
		assertEquals("Success", sold.get("transactionStatus"));
		// The ledger debit and the recorded service share one transaction id, which ties the
		// wallet entry to the sale.
		assertEquals(debit.txnId, sold.get("transactionId"));
		done();
		// After done(), the form is cleared for the next recharge and the header shows before -
		// 241 with two decimals.
		assertEquals("", prepaid.mbEtPreAmount.getText().toString());
		String balance = "\u20B9 " + String.format("%.2f", before - 241);
		assertEquals(balance, MainscreenFragmentActivity.tvWalletBalance.getText().toString());
		MainscreenFragmentActivity.headerbackbutton.performClick();
		LandingScreenFragment landing = (LandingScreenFragment) shown(main);
		waitFor(() -> landing.textWalletBalance.getText().toString().equals(balance));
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

		// After done(), the recharge screen's pager must be attached again with an adapter before
		// another tab is selected.
		waitFor(() -> recharge.mViewPager.isAttachedToWindow() && recharge.mViewPager.getAdapter() != null);
		recharge.mViewPager.setCurrentItem(2);
		RechargeDatacardFragment datacard = tab(recharge, RechargeDatacardFragment.class);
		// The datacard tab loads both its operator and state spinners from the server; counts of 3
		// and 5 show that both lists are in.
		waitFor(() -> datacard.dcSpinnerSelectProviderPre.getCount() == 3 && datacard.stateCircleSpinner.getCount() == 5);
		datacard.dcSpinnerSelectProviderPre.setSelection(1);
		awaitServer();
		datacard.stateCircleSpinner.setSelection(1);

		// Back before the plans' answer arrives: the answer comes to pages that are gone.
		datacard.txtBrowsePlan.performClick();
		// The plan browser is built from the intent the click started, so the test holds its
		// controller and can pause, stop and destroy it.
		ActivityController<DetaCardBrowsePlans> left = Robolectric.buildActivity(DetaCardBrowsePlans.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup();
		waitFor(() -> !left.get().getSupportFragmentManager().getFragments().isEmpty());
		left.get().headerBackButton.performClick();
		left.pause().stop().destroy();
		// awaitCalls lets the plans request finish after the pages are destroyed, and the recharge
		// screen must still be the one shown.
		awaitCalls();
		assertTrue(shown(main) instanceof AllTypePrepaidRecharge);

		datacard.txtBrowsePlan.performClick();
		browse(main, DetaCardBrowsePlans.class, 0, 1);
		assertEquals("399", datacard.dcEtPreAmount.getText().toString());
		datacard.dcBtnOkPre.performClick();
		assertEquals("Payment of \u20B9 399.00/- Successful for JioFi Datacard", pay(main, "1357"));
		assertEquals("JioFi", lastService().get("operatorName"));
		assertEquals(before - 499 - 399, server.accounts.balance(merchant()), 0.001);
	}
	/** A Jio recharge of the amount, typed on the form the Recharge tile opens, up to the payment summary. */
	private MainscreenFragmentActivity rechargeSummary(String amount) {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		MobilePrepaidFragment prepaid = tab(tile(main, "Recharge", "9876543210"), MobilePrepaidFragment.class);
		waitFor(() -> prepaid.planTypeLayout.getVisibility() == View.VISIBLE);
		prepaid.mbSpinnerSelectStatePre.setSelection(1);
		prepaid.mbEtPreAmount.setText(amount);
		prepaid.mbBtnOkPre.performClick();
		return main;
	}

	@Test
	public void shortOrWrongTransactionPinIsRefusedAndTheSameFormThenPays() {
		MainscreenFragmentActivity main = rechargeSummary("100");
		double before = server.accounts.balance(merchant());
		int sold = merchant().services.size();
		PaymentModeVAS pay = (PaymentModeVAS) shown(main);
		waitFor(() -> pay.amount_pm.getText().length() > 0);
		// A three-digit PIN is refused by the summary itself with the enter_pin toast.
		pay.pin.setText("135");
		pay.send.performClick();
		assertEquals(main.getString(R.string.enter_pin), ShadowToast.getTextOfLatestToast());
		// The wrong four-digit PIN reaches the server and fails with 406, and the balance and the
		// count of services stay as they were.
		assertEquals("PIN entered is incorrect. Please try again. (406)", pay(main, "2468"));
		assertEquals(before, server.accounts.balance(merchant()), 0);
		assertEquals(sold, merchant().services.size());
		// Closing the error dialog leaves the same summary, which then pays 100 + 2 = 102.
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertEquals("Payment of \u20B9 102.00/- Successful for Jio Prepaid", pay(main, "1357"));
	}

	@Test
	public void rechargeAboveTheBalanceIsRefusedByTheFormAndByTheStandIn() {
		// The amount is the balance cut to whole rupees plus one, so it always exceeds the
		// balance; with 4750.40 it would be 4751.
		MainscreenFragmentActivity main = rechargeSummary(String.valueOf((long) server.accounts.balance(merchant()) + 1));
		assertEquals(main.getString(R.string.insufficient_balance), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(main) instanceof AllTypePrepaidRecharge);

		MobilePrepaidFragment prepaid = tab((Fragment) shown(main), MobilePrepaidFragment.class);
		prepaid.mbEtPreAmount.setText("300");
		prepaid.mbBtnOkPre.performClick();
		// Meanwhile the wallet is spent on another device, below what the form was shown; the
		// other tests of this class find it as it was.
		double spent = server.accounts.balance(merchant()) - 200;
		server.accounts.post(merchant(), -spent, "Spent elsewhere");
		// The finally block posts the spend back even when an assertion fails, returning the
		// balance to what it was.
		try {
			int sold = merchant().services.size();
			assertEquals("Insufficient balance in your wallet. (402)", pay(main, "1357"));
			assertEquals(200, server.accounts.balance(merchant()), 0);
			assertEquals(sold, merchant().services.size());
		} finally {
			server.accounts.post(merchant(), spent, "Refund of the spend elsewhere");
		}
	}
}
