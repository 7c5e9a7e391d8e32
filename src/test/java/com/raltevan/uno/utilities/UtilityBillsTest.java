/*
 * Checks the bill and insurance screens in isolation: each fragment is placed on an OfflineHost
 * main activity, and server replies are fed in directly by calling getSuccessData with JSON and a
 * request tag. A press that passes every check reaches the network step, where offline mode shows
 * net_connection_appear_offline, so that message marks valid input. Failures are read from each
 * field's error, the latest toast or the message dialog. A bill that is accepted opens
 * PaymentModeVAS, whose arguments carry the ServicesTransactionVO that would be sent.
 */
package com.raltevan.uno.utilities;

import static com.raltevan.uno.OfflineHost.message;
import static com.raltevan.uno.OfflineHost.pick;
import static com.raltevan.uno.OfflineHost.show;
import static com.raltevan.uno.OfflineHost.shown;
import static com.raltevan.uno.OfflineHost.text;
import static com.raltevan.uno.OfflineHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.raltevan.uno.OfflineHost;
import com.raltevan.uno.insurance.RechargeInsuranceFragment;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.ServicesTransactionVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Per-provider account rules for electricity and gas bills, a sub-user's balance, and the insurance provider list. */
@RunWith(RobolectricTestRunner.class)
public class UtilityBillsTest {

	private MainscreenFragmentActivity main;

	@Before
	public void openMainScreen() {
		// Each test gets a fresh main activity, so screens and preferences from one test do not
		// carry into the next.
		main = OfflineHost.main();
	}

	private static ServicesTransactionVO sent(PaymentModeVAS pay) {
		// PaymentModeVAS gets the transaction in its arguments under SERVICE_TRANSACTION_VO, so
		// reading it back shows exactly which fields the bill screen filled.
		return (ServicesTransactionVO) pay.getArguments().getSerializable(PaymentModeVAS.SERVICE_TRANSACTION_VO);
	}

	@Test
	public void electricityAccountRulesAndTheFieldsSentFollowTheBoard() {
		// The last constructor figure is the balance a bill is checked against: in the sub-user
		// gas test it is 400, and a bill of 405 is refused.
		RechargeElectricityFragment electricity = show(main, new RechargeElectricityFragment("9846012345", 5000, 5000));
		shown(main);
		// The third board carries serviceName "0019,0027", and only a billing unit in that list is
		// accepted later: "19" fails while "0027" passes.
		electricity.getSuccessData("{\"operators\":[{\"operatorId\":62,\"operatorName\":\"JVVNL\"},{\"operatorId\":60,\"operatorName\":\"BEST\"},"
				+ "{\"operatorId\":61,\"operatorName\":\"MSEDC\",\"serviceName\":\"0019,0027\"}]}", RechargeElectricityFragment.ELECTRICITY);
		// The hint embeds the number of boards received, three here.
		assertEquals(text(R.string.electricity1) + " 3 " + text(R.string.electricity2), electricity.txtBottomHint.getText().toString());
		SpinnerAdapter boards = electricity.elecSpinnerSelectProvider.getAdapter();
		View placeholder = boards.getDropDownView(0, null, electricity.elecSpinnerSelectProvider);
		View jvvnl = boards.getDropDownView(1, null, electricity.elecSpinnerSelectProvider);
		// Position 0 is a placeholder row with its icon hidden, so real boards start at position
		// 1.
		assertEquals(View.GONE, placeholder.findViewById(R.id.icon).getVisibility());
		assertNotNull(((ImageView) jvvnl.findViewById(R.id.icon)).getDrawable());
		assertEquals("JVVNL", ((TextView) jvvnl.findViewById(R.id.spinneritem)).getText().toString());

		electricity.elecBtnOk.performClick();
		assertEquals(text(R.string.select_provider), toast());
		pick(electricity.elecSpinnerSelectProvider, 1);
		electricity.elecBtnOk.performClick();
		assertEquals(text(R.string.enter_knumber), electricity.elecEtAcc.getError());
		electricity.elecEtAcc.setText("21005512345");
		// For the first board, this 11-digit number is refused as invalid.
		electricity.elecBtnOk.performClick();
		assertEquals(text(R.string.enter_valid_knumber), electricity.elecEtAcc.getError());

		// Choosing the third board shows the billing-unit section, which brings in two extra
		// checks.
		pick(electricity.elecSpinnerSelectProvider, 3);
		assertEquals(View.VISIBLE, electricity.billing_rl.getVisibility());
		electricity.elecEtAcc.setText("170012345678");
		electricity.elecBtnOk.performClick();
		assertEquals(text(R.string.enter_billing_unit), electricity.billingUnit.getError());
		electricity.billingUnit.setText("19");
		// With a billing unit present but no processing cycle, the cycle is checked first, so the
		// invalid "19" is reported only once a cycle is chosen.
		electricity.elecBtnOk.performClick();
		assertEquals(text(R.string.select_processing_cycle), toast());
		pick(electricity.processingCycle, 3);
		electricity.elecBtnOk.performClick();
		assertEquals(text(R.string.enter_valid_billing_unit), electricity.billingUnit.getError());
		electricity.billingUnit.setText("0027");
		electricity.elecBtnOk.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());

		// The bill-details reply is what moves the screen on to PaymentModeVAS.
		electricity.getSuccessData("{\"paymentAllowed\":true,\"billAmount\":1200,\"serviceCharge\":10,\"partialBillAllowed\":true}",
				electricity.RETRIEVEDETAILS);
		PaymentModeVAS pay = (PaymentModeVAS) shown(main);
		// The billing unit travels in the landline field of the transaction.
		assertEquals("0027", sent(pay).getLandline());
		assertEquals("03", sent(pay).getTransactionType());
		assertEquals("170012345678", sent(pay).getAccountNumber());
	}

	@Test
	public void nineDigitBestNumberIsSentWithATrailingComma() {
		RechargeElectricityFragment electricity = show(main, new RechargeElectricityFragment("9846012345", 5000, 5000));
		shown(main);
		electricity.getSuccessData("{\"operators\":[{\"operatorId\":60,\"operatorName\":\"BEST\"}]}", RechargeElectricityFragment.ELECTRICITY);
		pick(electricity.elecSpinnerSelectProvider, 1);
		// For this board, eight digits are refused and nine are accepted.
		electricity.elecEtAcc.setText("12345678");
		electricity.elecBtnOk.performClick();
		assertEquals(text(R.string.enter_valid_consumer_number), electricity.elecEtAcc.getError());
		electricity.elecEtAcc.setText("123456789");
		electricity.elecBtnOk.performClick();
		electricity.getSuccessData("{\"paymentAllowed\":true,\"billAmount\":300,\"serviceCharge\":0}", electricity.RETRIEVEDETAILS);
		// The accepted 9-digit number is sent with a comma appended: "123456789" becomes
		// "123456789,".
		assertEquals("123456789,", sent((PaymentModeVAS) shown(main)).getAccountNumber());
	}

	@Test
	public void gasCaNumberMustBeTwelveDigitsFrom21WithABillGroupAndTheBillMustFitTheSubUsersBalance() {
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(main);
		// Admin login is switched off and committed before the fragment is made, so the fragment
		// uses the sub-user balance of 400 given to it.
		prefs.setIsAdminLogged(false);
		prefs.commit();
		RechargeGasFragment gas = show(main, new RechargeGasFragment("9846012345", 5000, 400));
		shown(main);
		gas.getSuccessData("{\"operators\":[{\"operatorId\":57,\"operatorName\":\"IGL\"},{\"operatorId\":40,\"operatorName\":\"MGL\"}]}",
				RechargeGasFragment.GAS);
		assertEquals(text(R.string.gas) + " 2 " + text(R.string.gas1), gas.txtBottomHint.getText().toString());
		// The second gas provider shows a bill-group field that must also be filled.
		pick(gas.gasSpinnerSelectProvider, 2);
		assertEquals(View.VISIBLE, gas.gasBillGroup.getVisibility());
		gas.gasBtnOk.performClick();
		assertEquals(text(R.string.enter_ca_number), gas.gasEtAcc.getError());
		// A CA number must have twelve digits and start with 21: "3112…" and an 11-digit "2112…"
		// are refused, and "211234567890" passes.
		gas.gasEtAcc.setText("311234567890");
		gas.gasBtnOk.performClick();
		assertEquals(text(R.string.enter_valid_ca_number), gas.gasEtAcc.getError());
		gas.gasEtAcc.setText("21123456789");
		gas.gasBtnOk.performClick();
		assertEquals(text(R.string.enter_valid_ca_number), gas.gasEtAcc.getError());
		gas.gasEtAcc.setText("211234567890");
		gas.gasBtnOk.performClick();
		assertEquals(text(R.string.enter_bill_group_no), gas.gasBillGroup.getError());
		// A bill group of all zeros is refused, and "000000000012" is accepted.
		gas.gasBillGroup.setText("000000000000");
		gas.gasBtnOk.performClick();
		assertEquals(text(R.string.enter_valid_bill_group_no), gas.gasBillGroup.getError());
		gas.gasBillGroup.setText("000000000012");
		gas.gasBtnOk.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());

		// A bill of 395 plus a service charge of 10 gives 405, which exceeds the balance of 400,
		// so the screen stays on gas with an insufficient-balance toast.
		gas.getSuccessData("{\"paymentAllowed\":true,\"billAmount\":395,\"serviceCharge\":10}", RechargeGasFragment.RETRIEVEDETAILS);
		assertEquals("a sub-user's own balance of 400 must cover 405", text(R.string.insufficient_balance), toast());
		assertSame(gas, shown(main));
	}

	@Test
	public void aGasBillAfterAPaymentIsCheckedAgainstTheBalanceThatPaymentLeft() {
		RechargeGasFragment gas = show(main, new RechargeGasFragment("9846012345", 5000, 5000));
		shown(main);
		gas.getSuccessData("{\"operators\":[{\"operatorId\":57,\"operatorName\":\"IGL\"}]}", RechargeGasFragment.GAS);
		pick(gas.gasSpinnerSelectProvider, 1);
		gas.gasEtAcc.setText("5000123456");
		gas.gasBtnOk.performClick();
		assertEquals(text(R.string.net_connection_appear_offline), message());
		// A result carrying WALLET_BALANCE 300 replaces the 5000 given at construction, so the
		// next bill of 640 no longer fits.
		gas.onActivityResult(RechargeGasFragment.START_ACTIVITY_FOR_RESULT_GAS, Activity.RESULT_OK,
				new Intent().putExtra(RechargeGasFragment.WALLET_BALANCE, 300.0));
		gas.getSuccessData("{\"paymentAllowed\":true,\"billAmount\":640,\"serviceCharge\":0}", RechargeGasFragment.RETRIEVEDETAILS);
		assertEquals(text(R.string.insufficient_balance), toast());
		assertSame(gas, shown(main));
	}

	@Test
	public void insuranceListsTheInsurersOrReportsTheServiceDownAndNeedsOneChosen() {
		RechargeInsuranceFragment insurance = show(main, new RechargeInsuranceFragment("9846012345"));
		shown(main);
		// An empty operators list is treated as the service being down.
		insurance.getSuccessData("{\"operators\":[]}", RechargeInsuranceFragment.INSURANCE);
		assertEquals(text(R.string.service_down), message());
		insurance.getSuccessData("{\"operators\":[{\"operatorId\":44,\"operatorName\":\"ICICI Prudential\"}]}", RechargeInsuranceFragment.INSURANCE);
		// The count is two: the placeholder row plus the one insurer received.
		assertEquals(2, insurance.insSpinnerProvider.getCount());
		assertEquals(text(R.string.insurance1), insurance.txtBottomHint.getText().toString());
		insurance.insEtPh.setText("98460");
		// The mobile number is checked before the provider, so a 5-digit number fails first, and
		// only a valid number reaches the provider_validate toast.
		insurance.insBtnOk.performClick();
		assertEquals(text(R.string.enter_valid_mobileno), insurance.insEtPh.getError());
		insurance.insEtPh.setText("9846012345");
		insurance.insBtnOk.performClick();
		assertEquals(text(R.string.provider_validate), toast());
	}

	@Test
	public void insuranceKeepsItsNumberWhenTheMainScreenIsRecreated() {
		ActivityController<MainscreenFragmentActivity> screen = Robolectric.buildActivity(MainscreenFragmentActivity.class).setup();
		show(screen.get(), new RechargeInsuranceFragment("9846012345"));
		shown(screen.get());
		// recreate destroys and rebuilds the activity, and the rebuilt insurance fragment must
		// show the same number passed to the original.
		screen.recreate();
		RechargeInsuranceFragment insurance = (RechargeInsuranceFragment) shown(screen.get());
		assertEquals("9846012345", insurance.insEtPh.getText().toString());
	}
}
