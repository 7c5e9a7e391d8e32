/*
 * Pays utility bills and an insurance premium through the launcher's All services on a logged-in
 * main activity, then checks the screen messages and the server's records. Each bill is chosen on
 * a tab of the utilities pager, which leads to PaymentModeVAS, where pay completes it with the PIN
 * and returns the success text. done() then leaves the success screen. The merchant's balance is
 * read before and after, and lastService gives the fields the server stored for the most recent
 * payment.
 */
package com.raltevan.uno.utilities;

import static org.junit.Assert.assertEquals;

import com.raltevan.uno.insurance.RechargeInsuranceFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.recharge.VasSupport;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;
import com.raltevan.uno.transactionhistory.TransactionHistoryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** From the launcher's All services: a gas and an electricity bill fetched and paid (and then no longer due), and an insurance premium paid. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesJobsTest extends VasSupport {

	@Test
	public void gasAndElectricityBillsAreFetchedAndPaidOnceAndAnInsurancePremiumIsPaid() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// The balance is read now so the final check can subtract exactly the three amounts
		// charged.
		double before = server.accounts.balance(merchant());
		AllTypeUtilitiesRecharge utilities = (AllTypeUtilitiesRecharge) allServices(main, "Utilities", "9876543210");
		waitFor(() -> utilities.mViewPager != null && utilities.mViewPager.getAdapter() != null);
		// Page 1 of the pager holds the gas tab, and page 0 holds the electricity tab.
		utilities.mViewPager.setCurrentItem(1);
		RechargeGasFragment gas = tab(utilities, RechargeGasFragment.class);
		// The count of three is awaited because the provider list fills only after it has loaded.
		waitFor(() -> gas.gasSpinnerSelectProvider.getCount() == 3);
		gas.gasSpinnerSelectProvider.setSelection(1);
		gas.gasEtAcc.setText("5000123456");
		gas.gasBtnOk.performClick();
		waitFor(() -> shown(main) instanceof PaymentModeVAS);
		assertEquals("Payment of \u20B9 640.00/- Successful for IGL ", pay(main, "1357"));
		done();

		// After done() the pager is awaited until it is attached again with an adapter before it
		// is switched to page 0.
		waitFor(() -> utilities.mViewPager.isAttachedToWindow() && utilities.mViewPager.getAdapter() != null);
		utilities.mViewPager.setCurrentItem(0);
		RechargeElectricityFragment electricity = tab(utilities, RechargeElectricityFragment.class);
		waitFor(() -> electricity.elecSpinnerSelectProvider.getCount() == 3);
		electricity.elecSpinnerSelectProvider.setSelection(2);
		electricity.elecEtAcc.setText("110045678912");
		electricity.elecBtnOk.performClick();
		waitFor(() -> shown(main) instanceof PaymentModeVAS);
		PaymentModeVAS bill = (PaymentModeVAS) shown(main);
		assertEquals("TS-2612-4471", bill.billnumbertxt.getText().toString());
		// The total includes the service charge: a bill of 1480 plus 10 gives 1490, and that total
		// is what is charged.
		assertEquals("\u20B9 10.00", bill.servicechargetxt.getText().toString());
		assertEquals("\u20B9 1490.00", bill.totalamounttxt.getText().toString());
		assertEquals("Payment of \u20B9 1490.00/- Successful for TSSPDCL Electricity", pay(main, "1357"));
		assertEquals("110045678912", lastService().get("accountNumber"));
		done();

		// The same account is tried again, and the server now refuses it because the bill was just
		// paid.
		waitFor(() -> electricity.elecSpinnerSelectProvider.isAttachedToWindow() && electricity.elecSpinnerSelectProvider.getCount() == 3);
		electricity.elecSpinnerSelectProvider.setSelection(2);
		electricity.elecEtAcc.setText("110045678912");
		electricity.elecBtnOk.performClick();
		assertEquals("This bill is already paid.", waitForMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();

		// headerbackbutton is static on the activity class, so it is reached without the instance,
		// to leave utilities before opening insurance.
		MainscreenFragmentActivity.headerbackbutton.performClick();
		RechargeInsuranceFragment insurance = (RechargeInsuranceFragment) allServices(main, "Insurance", "9876543210");
		waitFor(() -> insurance.insSpinnerProvider.getCount() == 3 && insurance.walletVO != null);
		// The date set with 1984, 11, 5 is shown, and later stored, as 12-05-1984.
		TransactionHistoryTest.pick(insurance, R.id.dateIns, 1984, 11, 5);
		assertEquals("12-05-1984", insurance.dateIns.getText().toString());
		insurance.insSpinnerProvider.setSelection(1);
		insurance.insEtPolicyNo.setText("20458812");
		insurance.insEtAmount.setText("2500");
		insurance.insBtnOk.performClick();
		assertEquals("Payment of \u20B9 2500.00/- Successful for ICICI Prudential Insurance", pay(main, "1357"));
		assertEquals("20458812", lastService().get("accountNumber"));
		assertEquals("12-05-1984", lastService().get("dateOfbirth"));
		// The three charges are 1490, 640 and 2500, so the balance falls by 4630, compared within
		// 0.001 because it is a double.
		assertEquals(before - 1490 - 640 - 2500, server.accounts.balance(merchant()), 0.001);
	}

	@Test
	public void accountWithNoBillDueIsRefusedWithTheReason() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		RechargeElectricityFragment electricity = tab(allServices(main, "Utilities", "9876543210"), RechargeElectricityFragment.class);
		waitFor(() -> electricity.elecSpinnerSelectProvider.getCount() == 3);
		electricity.elecSpinnerSelectProvider.setSelection(2);
		// This account number has no bill due, so the refusal reason comes back from the server as
		// a message.
		electricity.elecEtAcc.setText("110045678999");
		electricity.elecBtnOk.performClick();
		assertEquals("No bill is due on account 110045678999.", waitForMessage());
	}
}
