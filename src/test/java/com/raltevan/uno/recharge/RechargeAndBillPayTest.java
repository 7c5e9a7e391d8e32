/*
 * Runs the prepaid form on the main screen from OfflineHost.main(), feeding server answers
 * straight into getSuccessData under their request tags. The test clicks submit after each field
 * is filled and expects the number, operator, state, amount and balance checks in that order. It
 * then reads the transaction handed to PaymentModeVAS.
 */
package com.raltevan.uno.recharge;

import static com.raltevan.uno.OfflineHost.pick;
import static com.raltevan.uno.OfflineHost.show;
import static com.raltevan.uno.OfflineHost.shown;
import static com.raltevan.uno.OfflineHost.text;
import static com.raltevan.uno.OfflineHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.raltevan.uno.OfflineHost;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.ServicesTransactionVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks before a recharge is paid from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class RechargeAndBillPayTest {

	private MainscreenFragmentActivity main;

	@Before
	public void openMainScreen() {
		main = OfflineHost.main();
	}

	private void admin(boolean admin) {
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		// The admin flag is written to shared preferences and committed, so the form treats the
		// user as admin or sub-user.
		prefs.setIsAdminLogged(admin);
		prefs.commit();
	}

	/** A prepaid form that has its states, operators and Jio's service charge of 10 from the server. */
	private MobilePrepaidFragment prepaidForm(double walletBalance, double ownBalance) {
		MobilePrepaidFragment prepaid = show(main, new MobilePrepaidFragment(null, walletBalance, ownBalance));
		shown(main);
		// Both answers arrive as if from the server: the state list is tagged GET_STATE_LIST and
		// the operator list PREPAID.
		prepaid.getSuccessData("[{\"stateId\":\"5\",\"stateName\":\"Karnataka\"},{\"stateId\":\"9\",\"stateName\":\"Kerala\"}]",
				MobilePrepaidFragment.GET_STATE_LIST);
		prepaid.getSuccessData("{\"operators\":[{\"operatorId\":1,\"operatorName\":\"Airtel\"},{\"operatorId\":3,\"operatorName\":\"Jio\"}]}",
				MobilePrepaidFragment.PREPAID);
		return prepaid;
	}

	@Test
	public void prepaidRechargeNeedsNumberOperatorStateAmountAndBalanceThenPaysAmountPlusChargeFromWallet() {
		admin(false);
		MobilePrepaidFragment prepaid = prepaidForm(500, 100);
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.enter_mno), prepaid.mbEtPrePh.getError());
		// Five digits are too short for a mobile number; the ten-digit number set next passes that
		// check.
		prepaid.mbEtPrePh.setText("98460");
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.enter_valid_mobileno), prepaid.mbEtPrePh.getError());
		prepaid.mbEtPrePh.setText("9846012345");
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.operator_validate), toast());
		// Position 2 yields operatorId 3, Jio, in the transaction below; the service charge answer
		// for it is fed next.
		pick(prepaid.mbSpinnerSelectProviderPre, 2);
		prepaid.getSuccessData("{\"serviceCharge\":10}", MobilePrepaidFragment.SERVICE_CHARGE);
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.select_state), toast());
		// Position 2 of the state spinner yields circle "9", Kerala.
		pick(prepaid.mbSpinnerSelectStatePre, 2);
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.enter_amount), prepaid.mbEtPreAmount.getError());
		prepaid.mbEtPreAmount.setText("0");
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.valid_amount), prepaid.mbEtPreAmount.getError());

		// A sub-user pays from an own balance of 100: 95 + 10 charge = 105 is refused and the form
		// stays shown, while 90 + 10 = 100 passes.
		prepaid.mbEtPreAmount.setText("95");
		prepaid.mbBtnOkPre.performClick();
		assertEquals("a sub-user's own balance must cover 105", text(R.string.insufficient_balance), toast());
		assertSame(prepaid, shown(main));
		prepaid.mbEtPreAmount.setText("90");
		prepaid.mbBtnOkPre.performClick();
		PaymentModeVAS pay = (PaymentModeVAS) shown(main);
		ServicesTransactionVO sent = (ServicesTransactionVO) pay.getArguments().getSerializable(PaymentModeVAS.SERVICE_TRANSACTION_VO);
		// amount holds the billing amount plus the service charge, 90 + 10 = 100.
		assertEquals(100.0, sent.getAmount(), 0);
		assertEquals(90.0, sent.getBillingAmount(), 0);
		assertEquals(10.0, sent.getServiceCharge(), 0);
		assertEquals(3, sent.getOperatorId());
		assertEquals("9", sent.getCircle());
		assertEquals("9846012345", sent.getMobileNumber());
	}
}
