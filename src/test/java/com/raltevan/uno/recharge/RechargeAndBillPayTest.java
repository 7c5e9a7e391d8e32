package com.raltevan.uno.recharge;

import static com.raltevan.uno.OfflineHost.message;
import static com.raltevan.uno.OfflineHost.pick;
import static com.raltevan.uno.OfflineHost.show;
import static com.raltevan.uno.OfflineHost.shown;
import static com.raltevan.uno.OfflineHost.text;
import static com.raltevan.uno.OfflineHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltevan.uno.OfflineHost;
import com.raltevan.uno.billpay.RechargeLandLineFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.ServicesTransactionVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Part 08: the checks before a recharge or bill is paid from the wallet, and the wallet payment screen. */
@RunWith(RobolectricTestRunner.class)
public class RechargeAndBillPayTest {

	private MainscreenFragmentActivity main;

	@Before
	public void openMainScreen() {
		main = OfflineHost.main();
	}

	private void admin(boolean admin) {
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		prefs.setIsAdminLogged(admin);
		prefs.commit();
	}

	/** A prepaid form that has its states, operators and Jio's service charge of 10 from the server. */
	private MobilePrepaidFragment prepaidForm(double walletBalance, double ownBalance) {
		MobilePrepaidFragment prepaid = show(main, new MobilePrepaidFragment(null, walletBalance, ownBalance));
		shown(main);
		prepaid.getSuccessData("[{\"stateId\":\"5\",\"stateName\":\"Karnataka\"},{\"stateId\":\"9\",\"stateName\":\"Kerala\"}]",
				MobilePrepaidFragment.GET_STATE_LIST);
		prepaid.getSuccessData("{\"operators\":[{\"operatorId\":1,\"operatorName\":\"Airtel\"},{\"operatorId\":3,\"operatorName\":\"Jio\"}]}",
				MobilePrepaidFragment.PREPAID);
		return prepaid;
	}

	@Test
	public void numberLookupChoosesOperatorAndCircleAndShowsItsChargeAndPlanTypes() {
		MobilePrepaidFragment prepaid = prepaidForm(500, 500);
		assertEquals(text(R.string.mobile_prepaid1) + " 2 " + text(R.string.mobile_prepaid2), prepaid.txtBottomHint.getText().toString());
		prepaid.tvBrowserPlan.performClick();
		assertEquals(text(R.string.operator_validate), toast());

		prepaid.mbEtPrePh.setText("9846");
		assertEquals(text(R.string.net_connection_appear_offline), message());
		// Robolectric calls a spinner's listener inside setSelection, so the operator and the
		// circle of the answer are handed over one at a time.
		prepaid.getSuccessData("{\"operatorName\":\"Jio\"}", MobilePrepaidFragment.NUMBER_BY_OPERATOR);
		assertEquals(2, prepaid.mbSpinnerSelectProviderPre.getSelectedItemPosition());
		assertEquals(3, prepaid.operatorId);
		prepaid.getSuccessData("{\"serviceName\":\"Kerala\"}", MobilePrepaidFragment.NUMBER_BY_OPERATOR);
		assertEquals(2, prepaid.mbSpinnerSelectStatePre.getSelectedItemPosition());
		assertEquals(9, prepaid.circleId);

		prepaid.tvBrowserPlan.performClick();
		Intent browse = shadowOf(main).getNextStartedActivity();
		assertEquals(MobileBrowsePlans.class.getName(), browse.getComponent().getClassName());
		assertEquals(9, browse.getLongExtra("circleid", 0));
		assertEquals(3, browse.getLongExtra("operatorid", 0));
		MobileBrowseFragment plans = new MobileBrowseFragment(0, 9, 3, 1);
		main.getSupportFragmentManager().beginTransaction().add(plans, "plans").commitNow();
		plans.getSuccessData("{\"plans\":[{\"price\":149,\"talkTime\":\"120\"},{\"price\":199,\"validity\":\"28 days\"}]}",
				MobileBrowseFragment.OFFERS);
		plans.listView.performItemClick(null, 1, 1);
		assertEquals(10, shadowOf(main).getResultCode());
		prepaid.onActivityResult(10, 10, shadowOf(main).getResultIntent());
		assertEquals("199", prepaid.mbEtPreAmount.getText().toString());

		prepaid.getSuccessData("{\"serviceCharge\":10}", MobilePrepaidFragment.SERVICE_CHARGE);
		assertEquals(View.VISIBLE, prepaid.serviceChargeMobilePreLo.getVisibility());
		assertEquals("\u20B9 10.00/-", prepaid.serviceChargeMobilePreTv.getText().toString());
		prepaid.getSuccessData("[{\"planTypeId\":1},{\"planTypeId\":2}]", MobilePrepaidFragment.PLAN_BY_OPERATOR);
		assertEquals(View.VISIBLE, prepaid.planTypeLayout.getVisibility());
		prepaid.specialRB.setChecked(true);
		assertEquals(2, prepaid.planTypeId);
		prepaid.getSuccessData("[{\"planTypeId\":1}]", MobilePrepaidFragment.PLAN_BY_OPERATOR);
		assertEquals(View.GONE, prepaid.planTypeLayout.getVisibility());
		assertEquals(1, prepaid.planTypeId);
	}

	@Test
	public void prepaidRechargeNeedsNumberOperatorStateAmountAndBalanceThenPaysAmountPlusChargeFromWallet() {
		admin(false);
		MobilePrepaidFragment prepaid = prepaidForm(500, 100);
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.enter_mno), prepaid.mbEtPrePh.getError());
		prepaid.mbEtPrePh.setText("98460");
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.enter_valid_mobileno), prepaid.mbEtPrePh.getError());
		prepaid.mbEtPrePh.setText("9846012345");
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.operator_validate), toast());
		pick(prepaid.mbSpinnerSelectProviderPre, 2);
		prepaid.getSuccessData("{\"serviceCharge\":10}", MobilePrepaidFragment.SERVICE_CHARGE);
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.select_state), toast());
		pick(prepaid.mbSpinnerSelectStatePre, 2);
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.enter_amount), prepaid.mbEtPreAmount.getError());
		prepaid.mbEtPreAmount.setText("0");
		prepaid.mbBtnOkPre.performClick();
		assertEquals(text(R.string.valid_amount), prepaid.mbEtPreAmount.getError());

		prepaid.mbEtPreAmount.setText("95");
		prepaid.mbBtnOkPre.performClick();
		assertEquals("a sub-user's own balance must cover 105", text(R.string.insufficient_balance), toast());
		assertSame(prepaid, shown(main));
		prepaid.mbEtPreAmount.setText("90");
		prepaid.mbBtnOkPre.performClick();
		PaymentModeVAS pay = (PaymentModeVAS) shown(main);
		ServicesTransactionVO sent = (ServicesTransactionVO) pay.getArguments().getSerializable(PaymentModeVAS.SERVICE_TRANSACTION_VO);
		assertEquals(100.0, sent.getAmount(), 0);
		assertEquals(90.0, sent.getBillingAmount(), 0);
		assertEquals(10.0, sent.getServiceCharge(), 0);
		assertEquals(3, sent.getOperatorId());
		assertEquals("9", sent.getCircle());
		assertEquals("9846012345", sent.getMobileNumber());
	}

	@Test
	public void walletPaymentAsksFourDigitPinAndReportsTheOutcomeBackToTheRechargeForm() {
		admin(true);
		MobilePrepaidFragment prepaid = prepaidForm(100, 0);
		prepaid.mbEtPrePh.setText("9846012345");
		pick(prepaid.mbSpinnerSelectProviderPre, 2);
		pick(prepaid.mbSpinnerSelectStatePre, 2);
		prepaid.getSuccessData("{\"serviceCharge\":10}", MobilePrepaidFragment.SERVICE_CHARGE);
		prepaid.mbEtPreAmount.setText("91");
		prepaid.mbBtnOkPre.performClick();
		assertEquals("an admin's wallet must cover 101", text(R.string.insufficient_balance), toast());
		prepaid.mbEtPreAmount.setText("90");
		prepaid.mbBtnOkPre.performClick();
		PaymentModeVAS pay = (PaymentModeVAS) shown(main);

		pay.getSuccessData("{\"paymentModes\":[\"Wallet\"],\"serviceName\":\"Prepaid\",\"circle\":\"Kerala\"}", PaymentModeVAS.PAYMENT_TRANSACTION);
		assertEquals(View.GONE, pay.accLL.getVisibility());
		assertEquals("Kerala", pay.circleNameTv.getText().toString());
		assertEquals("\u20B9 100.00", pay.amount_pm.getText().toString());
		pay.pin.setText("135");
		pay.send.performClick();
		assertEquals(text(R.string.enter_pin), toast());
		pay.pin.setText("1357");
		pay.send.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());

		pay.getSuccessData("{\"transactionStatus\":\"Pending\",\"errorDescription\":\"Awaiting operator\"}", PaymentModeVAS.PUSH_PAYMENT);
		assertEquals("Awaiting operator", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		pay.getSuccessData("{\"transactionStatus\":\"Failed\",\"errorDescription\":\"Operator down\"}", PaymentModeVAS.PUSH_PAYMENT);
		assertEquals("Failed :  Operator down", message());
		pay.getSuccessData("{\"transactionStatus\":\"Success\",\"balance\":880,\"operatorInfo\":\"Jio\",\"serviceName\":\"Prepaid\"}",
				PaymentModeVAS.PUSH_PAYMENT);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.payment_of) + " \u20B9 100.00/- " + text(R.string.successful) + " " + text(R.string.fortext) + " Jio Prepaid",
				((TextView) done.findViewById(R.id.message)).getText().toString());
		assertEquals("\u20B9 880.00", MainscreenFragmentActivity.tvWalletBalance.getText().toString());
		done.findViewById(R.id.yes).performClick();
		assertSame(prepaid, shown(main));
		assertEquals("", prepaid.mbEtPreAmount.getText().toString());
	}

	@Test
	public void bsnlLandlineFetchesItsBillAndPaysBillPlusCharge() {
		admin(true);
		RechargeLandLineFragment landline = show(main, new RechargeLandLineFragment("9846012345", 1000, 0));
		shown(main);
		landline.getSuccessData("[{\"stateId\":\"9\",\"stateName\":\"Kerala\"}]", RechargeLandLineFragment.GET_STATE_LIST);
		landline.getSuccessData("{\"operators\":[{\"operatorId\":41,\"operatorName\":\"Airtel\"},{\"operatorId\":50,\"operatorName\":\"BSNL\"}]}",
				RechargeLandLineFragment.LANDLINE);
		assertEquals(text(R.string.landline1) + " 2 " + text(R.string.landline2), landline.txtBottomHint.getText().toString());
		pick(landline.landSpinnerSelectProvider, 2);
		assertEquals(View.VISIBLE, landline.bsnlLL.getVisibility());
		assertEquals(View.GONE, landline.landEtAmount.getVisibility());
		assertEquals(text(R.string.verify_text), landline.landBtnOk.getText().toString());

		landline.landAccountno.setText("12345678");
		landline.landBtnOk.performClick();
		assertEquals(text(R.string.valid_cus_ac_no), landline.landAccountno.getError());
		landline.landAccountno.setText("123456789");
		landline.landBtnOk.performClick();
		assertEquals(text(R.string.select_service_type), toast());
		pick(landline.serviceTypeSpinner, 1);
		landline.bsnlStdCode.setText("44");
		landline.landBtnOk.performClick();
		assertEquals(text(R.string.enter_std_code), landline.bsnlStdCode.getError());
		landline.bsnlStdCode.setText("0471");
		landline.bsnlLandNumber.setText("24501");
		landline.landBtnOk.performClick();
		assertEquals(text(R.string.enter_tel_no), landline.bsnlLandNumber.getError());
		landline.bsnlLandNumber.setText("245012");
		landline.landBtnOk.performClick();
		assertEquals(text(R.string.state_validate), toast());
		pick(landline.stateSelectorBsnl, 1);
		landline.landBtnOk.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());

		landline.getSuccessData("{\"paymentAllowed\":false,\"reason\":\"Bill already paid\"}", RechargeLandLineFragment.RETRIEVEDETAILS);
		assertEquals("Bill already paid", message());
		landline.getSuccessData("{\"paymentAllowed\":true,\"billAmount\":450,\"serviceCharge\":10,\"billNumber\":\"B-17\"}",
				RechargeLandLineFragment.RETRIEVEDETAILS);
		PaymentModeVAS pay = (PaymentModeVAS) shown(main);
		assertEquals("Landline", pay.service.getText().toString());
		assertEquals("B-17", pay.billnumbertxt.getText().toString());
		assertEquals("Not Accepted", pay.partialpaymenttxt.getText().toString());
		assertEquals("NA", pay.billdatetxt.getText().toString());
		assertEquals("\u20B9 460.00", pay.totalamounttxt.getText().toString());
		ServicesTransactionVO sent = (ServicesTransactionVO) pay.getArguments().getSerializable(PaymentModeVAS.SERVICE_TRANSACTION_VO);
		assertEquals("0471", sent.getStdCode());
		assertEquals("245012", sent.getLandline());
		assertEquals("9", sent.getCircle());
		assertEquals("LLI", sent.getTransactionType());
	}
}
