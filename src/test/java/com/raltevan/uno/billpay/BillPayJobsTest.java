/*
 * Drives the launcher's Bill Pay tile end to end through VasSupport helpers: first login, opening
 * the tile with a customer mobile, then paying from three tabs. For each tab it waits for the
 * provider spinner to load, picks a provider and fills the form. It then checks the success
 * message from pay and the fields of the last recorded service. The merchant balance read at the
 * start must finally have dropped by the three totals.
 */
package com.raltevan.uno.billpay;

import static org.junit.Assert.assertEquals;

import android.text.InputType;

import com.raltevan.uno.recharge.VasSupport;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bill pay from the launcher: mobile postpaid, broadband, and a BSNL landline bill fetched and then paid. */
@RunWith(RobolectricTestRunner.class)
public class BillPayJobsTest extends VasSupport {

	@Test
	public void postpaidAndBroadbandArePaidAndTheLandlineBillIsFetchedThenPaid() {
		device();
		MainscreenFragmentActivity main = firstLogin("owner@example.com", "Owner@123", "1357");
		// Read before any payment so the last assertion can subtract all three charged totals.
		double before = server.accounts.balance(merchant());
		AllTypePostpaidRecharge bills = (AllTypePostpaidRecharge) tile(main, "Bill Pay", "9876543210");
		MobilePostpaidFragment postpaid = tab(bills, MobilePostpaidFragment.class);
		// Waits for three spinner entries before selecting, because the entries load
		// asynchronously; index 1 is the first entry after index 0.
		waitFor(() -> postpaid.mbSpinnerSelectProviderPost.getCount() == 3);
		postpaid.mbSpinnerSelectProviderPost.setSelection(1);
		// The charge for the chosen provider arrives asynchronously. The message's total is 499 +
		// 5 = 504.
		waitFor(() -> postpaid.serviceChargesPostDouble == 5);
		postpaid.mbEtpostAmount.setText("499");
		postpaid.mbBtnOkPost.performClick();
		assertEquals("Payment of \u20B9 504.00/- Successful for Airtel Postpaid", pay(main, "1357"));
		assertEquals("9876543210", lastService().get("mobileNumber"));
		done();

		// Waits for the pager to be back on screen with its adapter before moving to the next tab.
		waitFor(() -> bills.mViewPager.isAttachedToWindow() && bills.mViewPager.getAdapter() != null);
		bills.mViewPager.setCurrentItem(1);
		RechargeBroadbandFragment broadband = tab(bills, RechargeBroadbandFragment.class);
		waitFor(() -> broadband.bbdProviderSpinner.getCount() == 3);
		broadband.bbdProviderSpinner.setSelection(1);
		waitFor(() -> broadband.serviceChargesBbdDouble == 5);
		// The broadband user id field takes numeric input only.
		assertEquals(InputType.TYPE_CLASS_NUMBER, broadband.bbdUserIdEditText.getInputType());
		broadband.bbdUserIdEditText.setText("1009812345");
		broadband.bbdAmountEditText.setText("799");
		broadband.bbdSubmitButton.performClick();
		// 799 + 5 = 804.
		assertEquals("Payment of \u20B9 804.00/- Successful for ACT Fibernet Broadband", pay(main, "1357"));
		assertEquals("1009812345", lastService().get("accountNumber"));
		done();

		waitFor(() -> bills.mViewPager.isAttachedToWindow() && bills.mViewPager.getAdapter() != null);
		bills.mViewPager.setCurrentItem(2);
		RechargeLandLineFragment landline = tab(bills, RechargeLandLineFragment.class);
		// The landline tab also needs the BSNL state list loaded beyond its first entry before
		// state index 2 can be chosen.
		waitFor(() -> landline.landSpinnerSelectProvider.getCount() == 3 && landline.stateSelectorBsnl.getCount() > 1);
		landline.landSpinnerSelectProvider.setSelection(2);
		landline.landAccountno.setText("1234567890");
		landline.serviceTypeSpinner.setSelection(1);
		landline.bsnlStdCode.setText("0471");
		landline.bsnlLandNumber.setText("245012");
		landline.stateSelectorBsnl.setSelection(2);
		landline.landBtnOk.performClick();
		// The landline bill is fetched first, and the summary screen that follows shows the
		// fetched bill before payment.
		waitFor(() -> shown(main) instanceof PaymentModeVAS);
		PaymentModeVAS summary = (PaymentModeVAS) shown(main);
		assertEquals("BSNL-40412", summary.billnumbertxt.getText().toString());
		assertEquals("Accepted", summary.partialpaymenttxt.getText().toString());
		// The fetched total, 599.00, is charged as is, with no service charge added in the message
		// below.
		assertEquals("\u20B9 599.00", summary.totalamounttxt.getText().toString());
		assertEquals("Payment of \u20B9 599.00/- Successful for BSNL Landline", pay(main, "1357"));
		assertEquals("1234567890", lastService().get("accountNumber"));
		assertEquals("245012", lastService().get("landline"));
		// 504 + 804 + 599 = 1907 in total, compared with a 0.001 tolerance because balances are
		// doubles.
		assertEquals(before - 504 - 804 - 599, server.accounts.balance(merchant()), 0.001);
	}
}
