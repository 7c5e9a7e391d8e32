/*
 * Walks the user through paying for a prepaid, bill or other service from the wallet: it shows a
 * summary of the transaction handed in through the fragment arguments, then asks for a 4-digit PIN
 * or a fingerprint. Network calls run as a chain through setUrlRequestBody, callVollyService and
 * getSuccessData, each reply starting the next request. Wallet balance is fetched first, then the
 * payment modes, and once the user confirms, the PIN check and then the payment itself. Shared
 * fields carry the summary values, the chosen payment mode and the fingerprint state between
 * steps. Results go back to the form held in resultTarget, with a request code picked from the
 * screen key.
 */
package com.raltevan.uno.spot.trasaction.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.fingerprintauth.FingerprintAuthentication;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.dialogbox.SingleButtonDialogBox;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.security.SHAH512Hash;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.BillDetailsVO;
import com.raltevan.uno.vo.PaymentModeVO;
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.vo.UserVO;
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import android.support.v4.os.CancellationSignal;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import com.android.volley.Response;

/**
 * Display transaction summary service details and wallet payment mode and
 * request for Wallet Pin
 */
@SuppressLint("NewApi")
public class PaymentModeVAS extends Fragment implements PaymentTransactionConstants, ServiceConstants, TextWatcher, OnClickListener {
	/**
	 * Low-battery alert; the receiver creates it only while this is null, so it appears at most
	 * once until onDestroy clears it.
	 */
	public SingleButtonDialogBox dailogBox;
	public SharedPreferenceDataUtil prefs;
	public EditText pin;
	public LinearLayout circleLL, accLL, trasactionll, trasactionllnew;
	public ServicesTransactionVO transactionVO;
	public Button send, btnPinReset;
	public TextView ph, serviceNameTv, circleNameTv, accNo, amount_pm, accLabel, enterPINText;
	/**
	 * The fields ending in Smy are copied from the argument transaction in onCreateView and reused
	 * to fill the summary and the request bodies.
	 */
	public String serviceName, circleName, phNumberSmy, accNumberSmy, landlineNoSmy, pinData, txnIdSmy, circleIdSmy, paymentTypeString, baseUrl, strTrasactionScreen, strSdtCode, strDate;
	public long operatorIdSmy, serviceIdSmy, planTypeidSmy;
	public double amtSmy, serviceChargeSmy,billingAmount;
	/**
	 * Payment modes returned by the server; the flow goes on only when this contains WALLET.
	 */
	public String[] transactionModes;
	public PaymentModeVO paymentModeVO;
	public Properties properties;
	/**
	 * Action key for singleAlertDialogBox: on OK it re-enables send and clears the PIN so the user
	 * can retry.
	 */
	public final static String PIN_INCORRECT ="pincorrect";
	public ImageView operatorImg;
	public TextView pinCol1TV, pinCol2TV, pinCol3TV, pinCol4TV;
	public TransparentProgressDialog dialog;
	/**
	 * Same text as the literal onCreateView passes to getSerializable, so callers can build
	 * arguments with this key.
	 */
	public final static String SERVICE_TRANSACTION_VO = "TransactionVo";
	public final static String BILLDETAILS_VO = "billdetailsvo";
	public ServicesTransactionVO servicesTransactionVO;
	public BillDetailsVO billdetailsvo;
	public TextView service, acc_number_label;
	public TextView serviceprovidertxt, accountIDtxt, billnumbertxt, partialpaymenttxt, billdatetxt, duedatetxt, billamounttxt, servicechargetxt, totalamounttxt, termsandconditions;

	public Dialog dialogSuccess;
	public String successServiceName, successOptrName;
	/**
	 * 1 after a successful payment and 2 while pending; it chooses the message in
	 * doubleButtonAlertDialogBox, and 0 marks a failed result.
	 */
	public int txnStatus = 0;
	/**
	 * These keys pick the request body in setUrlRequestBody and the reply handling in
	 * getSuccessData, and they are compared ignoring case.
	 */
	public final static String PAYMENT_TRANSACTION="paymnettransaction";
	public final static String WALLET_PIN="WalletPin";
	public final static String WALLET_BALANCE="walletbalance";
	/**
	 * Also sent as the payment mode; the check against the server's mode list uses List.contains,
	 * which is case-sensitive.
	 */
	public final static String WALLET="Wallet";
	public final static String PUSH_PAYMENT="pushpaymnet";
	public final static String TERMS = "t&c";
	
	// Transaction screen argument key
	public static final String TRASACTION_SCREEN = "trasactionscreen";

	// activity for result manager code
	public final static int START_ACTIVITY_FOR_RESULT_MOBILE_PREPAID = 1;
	public final static int START_ACTIVITY_FOR_RESULT_DTH = 2;
	public final static int START_ACTIVITY_FOR_RESULT_DATACARD = 3;
	public final static int START_ACTIVITY_FOR_RESULT_MOBILE_POSPAID = 4;
	public final static int START_ACTIVITY_FOR_RESULT_BROADBAND= 5;
	public final static int START_ACTIVITY_FOR_RESULT_LANDLINE = 6;
	public final static int START_ACTIVITY_FOR_RESULT_ELECTRICITY = 7;
	public final static int START_ACTIVITY_FOR_RESULT_GAS = 8;
	public final static int START_ACTIVITY_FOR_RESULT_INSURANCE = 9;
	public final static int START_ACTIVITY_FOR_RESULT_REPEAT_TRASACTION = 10;
	/**
	 * The only request code this fragment gets back itself, from the browser opened by the
	 * invalid-amount dialog.
	 */
	public final static int START_ACTIVITY_FOR_RESULT_INVALIDAMOUNT=11;		

	// string add push payment activity
	public String TRASACTION_MOBILE_PREPAID = "mobileprepaid";
	public String TRASACTION_DTH = "dth";
	public String TRASACTION_DATACARD = "datacard";
	public String TRASACTION_MOBILE_POSTPAID = "mobilepostpaid";
	public String TRASACTION_BROADBAND = "broadband";
	public String TRASACTION_LANDLINE = "landline";
	public String TRASACTION_ELECTRICITY = "eletricity";
	public String TRASACTION_GAS = "gas";
	public String TRASACTION_INSURANCE = "insurance";
	public String TRASACTION_REPEAT_TRASACTION = "repeattrasaction";
	/**
	 * Uses the bill-summary layout in onCreateView and shares the landline result code in
	 * backAfterSuccess.
	 */
	public String TRASACTION_BSNL_LANDLINE = "landline_bsnl";
	
	
	/**
	 * Created in onResume only when fingerprint is on for the current user, and set back to null
	 * when getCompatibility reports a value.
	 */
	public FingerprintAuthentication fingerprintAuthentication;
	/**
	 * True only between a successful scan and the end of the request; while true, the PIN request
	 * carries the fingerprint flag instead of a PIN.
	 */
	public Boolean isFingerprintVerified = false;
	/**
	 * A single signal per fragment instance, cancelled by disableFingerprint and in onDestroy.
	 */
	public CancellationSignal cancellationSignal = new CancellationSignal();
	/**
	 * Failed scans so far; the fifth failure turns fingerprint login off for the user.
	 */
	public int fingerprintAuthCount =0;


	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fewer characters inserted than removed means a deletion, so the circle just after the
		// new length is cleared, e.g. "123" to "12" gives length 2 and clears the third circle.
		if (count < before) {
			int charCount = s.length();
			switch (charCount) {
				case 0:
					pinCol1TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
					break;
				case 1:
					pinCol2TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
					break;
				case 2:
					pinCol3TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
					break;
				case 3:
					pinCol4TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
					break;
				default:
					break;
			}
		} else {
			// When typing, the circle at the new length is filled, e.g. a length of 3 fills the
			// third circle; a paste of several characters fills only the circle that matches the
			// final length.
			int charCount = s.length();
			switch (charCount) {
				case 1:
					pinCol1TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle_dot));
					break;
				case 2:
					pinCol2TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle_dot));
					break;
				case 3:
					pinCol3TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle_dot));
					break;
				case 4:
					pinCol4TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle_dot));
					// A full 4-digit PIN hides the keyboard; the PIN is still sent only when the
					// send button is pressed.
					hideSoftKeypad();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must carry the screen key and the "TransactionVo" transaction, because
		// both are read without null checks; bill screens also need "billdetailsvo".
		View view = inflater.inflate(R.layout.payment_mode, container, false);
		setHeader();
		trasactionll = (LinearLayout) view.findViewById(R.id.trasactionll);
		trasactionllnew = (LinearLayout) view.findViewById(R.id.trasactionllnew);
		send = (Button) view.findViewById(R.id.pin_yes);
		enterPINText = (TextView) view.findViewById(R.id.textView1);
		// setting for trasaction held screen
		strTrasactionScreen = getArguments().getString(TRASACTION_SCREEN);
		// Get Service information from trasaction vo or billdetailsvo
		servicesTransactionVO = (ServicesTransactionVO) getArguments().getSerializable("TransactionVo");
		// Electricity, gas and the landline bill screen show the bill layout in place of the plain
		// summary and relabel the send button as pay bill.
		if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_ELECTRICITY) || strTrasactionScreen.equalsIgnoreCase(TRASACTION_GAS) || strTrasactionScreen.equalsIgnoreCase(TRASACTION_BSNL_LANDLINE)) {
			MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.bill_summary);
			billdetailsvo = (BillDetailsVO) getArguments().getSerializable("billdetailsvo");
			trasactionll.setVisibility(View.GONE);
			trasactionllnew.setVisibility(View.VISIBLE);
			service = (TextView) view.findViewById(R.id.service);
			acc_number_label = (TextView) view.findViewById(R.id.acc_number_label);
			// The operator icon is looked up by name, built from "operator" plus the operator id,
			// e.g. id 12 gives "operator12".
			String operatorImageName = "operator"+ servicesTransactionVO.getOperatorId();
			if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_ELECTRICITY)) {
				service.setText("Electricity");
				acc_number_label.setText(getString(R.string.account_id));
			} else if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_GAS)) {
				service.setText("Gas");
				acc_number_label.setText(getString(R.string.account_no));
			} else if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_BSNL_LANDLINE)) {
				service.setText("Landline");
				acc_number_label.setText(getString(R.string.account_no));
			}
			// getIdentifier returns 0 when no drawable has that name, and loading id 0 throws
			// Resources.NotFoundException; the catch leaves the provider text without an icon.
			int acIconResID = getResources().getIdentifier(operatorImageName,"drawable", getActivity().getPackageName());
			serviceprovidertxt = (TextView) view.findViewById(R.id.serviceprovidertxt);
			try {
				serviceprovidertxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), acIconResID), null, null, null);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			accountIDtxt = (TextView) view.findViewById(R.id.accountIDtxt);
			billnumbertxt = (TextView) view.findViewById(R.id.billnumbertxt);
			partialpaymenttxt = (TextView) view.findViewById(R.id.partialpaymenttxt);
			billdatetxt = (TextView) view.findViewById(R.id.billdatetxt);
			duedatetxt = (TextView) view.findViewById(R.id.duedatetxt);
			billamounttxt = (TextView) view.findViewById(R.id.billamounttxt);
			servicechargetxt = (TextView) view.findViewById(R.id.servicechargetxt);
			totalamounttxt = (TextView) view.findViewById(R.id.totalamounttxt);
			termsandconditions = (TextView) view.findViewById(R.id.el_term_condition);

			serviceprovidertxt.setText(UtilManager.chckStringNull(servicesTransactionVO.getOperatorName()));
			accountIDtxt.setText(UtilManager.chckStringNull(servicesTransactionVO.getAccountNumber()));
			billnumbertxt.setText(UtilManager.chckStringNull(billdetailsvo.getBillNumber()));
			partialpaymenttxt.setText(billdetailsvo.isPartialBillAllowed() ? "Accepted" : "Not Accepted");
			if (billdetailsvo.getBillDate() != null) {
				billdatetxt.setText(UtilManager.convertDateToStringFormat(billdetailsvo.getBillDate()));
			}else{ 
				billdatetxt.setText("NA");
			}
			if (billdetailsvo.getBillDueDate() != null) {
				duedatetxt.setText(UtilManager.convertDateToStringFormat(billdetailsvo.getBillDueDate()));
			}else{
				duedatetxt.setText("NA");
			}
			billamounttxt.setText(UtilManager.getRupeeAmount(billdetailsvo.getBillAmount()));
			servicechargetxt.setText(UtilManager.getRupeeAmount(billdetailsvo.getServiceCharge()));
			// The total is the bill amount plus the service charge, e.g. 500.0 + 10.0 gives 510.0
			// before formatting.
			totalamounttxt.setText(UtilManager.getRupeeAmount(billdetailsvo.getBillAmount() + billdetailsvo.getServiceCharge()));
			// The terms text comes from the bill details and opens in a dialog with the TERMS key,
			// which only sets its title and closes on OK.
			termsandconditions.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					singleAlertDialogBox(billdetailsvo.getTermsAndConditions(), getString(R.string.ok), TERMS);

				}
			});
			send.setText(getString(R.string.paybill));

		} else {
			// Every other screen key keeps the plain summary layout, and enterPinDiaalog fills it
			// later.
			MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.txn_summary);

		}
		
		// Battery updates arrive here as sticky broadcasts; the receiver is unregistered in
		// onDestroy.
		getActivity().registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// Binds the views that enterPinDiaalog, resetView and the PIN watcher use later, so it
		// must run before any reply arrives.
		uiElements(view);

		// Any exception while copying, such as a null transaction, shows an alert whose OK pops
		// this screen, but the method still goes on to set up and send the first request.
		try {
			phNumberSmy = servicesTransactionVO.getMobileNumber();
			accNumberSmy = servicesTransactionVO.getAccountNumber();
			amtSmy = servicesTransactionVO.getAmount();
			billingAmount=servicesTransactionVO.getBillingAmount();
			circleIdSmy = servicesTransactionVO.getCircle();
			operatorIdSmy = servicesTransactionVO.getOperatorId();
			serviceIdSmy = servicesTransactionVO.getServiceId();
			landlineNoSmy = servicesTransactionVO.getLandline();
			txnIdSmy = servicesTransactionVO.getTransactionId();
			serviceChargeSmy = servicesTransactionVO.getServiceCharge();
			planTypeidSmy=servicesTransactionVO.getPlanTypeId();
			strSdtCode = servicesTransactionVO.getStdCode();
			strDate = servicesTransactionVO.getDateOfbirth();

		} catch (Exception e) {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
		// Must run before setUrlRequestBody, which needs the progress dialog, prefs, properties
		// and baseUrl that this sets.
		setVolleyProperties();

		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else {
			// Starts the request chain; the wallet balance reply triggers the payment-mode
			// request.
			setUrlRequestBody(WALLET_BALANCE);
		}

		// onPause reverses this by setting the keyboard to always hidden.
		show();
		return view;
	}

	/**
	 * Back Button action
	 */
	public OnClickListener backButtonFn = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The header back button pops this fragment and hides the keyboard first.
			popBack();
		}
	};

	/**
	 * Set header
	 */
	private void setHeader() {
		// These are static views of the main activity, shared by every screen; the title set here
		// is replaced in onCreateView.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.fulllist);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.notification.setVisibility(View.GONE);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
	}

	/**
	 * Keep the soft keyboard visible on this screen
	 */
	public void show() {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Reset pin background
	 */
	private void resetView() {
		// Clearing the text also fires onTextChanged, whose deletion branch at length 0 clears the
		// first circle again.
		pinCol1TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
		pinCol2TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
		pinCol3TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
		pinCol4TV.setBackgroundDrawable(getResources().getDrawable(R.drawable.passcode_circle));
		pin.setText("");
	}

	/**
	 * Move to Home
	 */
	private void moveToLandingScreen() {
		// The main activity is finished and started again, which drops the back stack this
		// fragment sits on.
		Intent i = new Intent(getActivity(), MainscreenFragmentActivity.class);
		getActivity().finish();
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/** The form that asked for the payment; kept here, as a tab's form lives in another FragmentManager than this screen. */
	private Fragment resultTarget;

	/**
	 * super is not called and requestCode is dropped, since backAfterSuccess picks its own code
	 * from the screen key.
	 */
	@Override
	public void setTargetFragment(Fragment fragment, int requestCode) {
		resultTarget = fragment;
	}

	/**
	 * After success movings back
	 */
	private void backAfterSuccess(double walleAmount) {
		// resultTarget must have been set through setTargetFragment before a payment finishes,
		// because it is called without a null check.
		Intent in = new Intent();
		in.putExtra(WALLET_BALANCE,walleAmount);
		// The screen key picks the request code handed to the form; a key that matches none of
		// these neither notifies the form nor pops this screen.
		if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_MOBILE_PREPAID)) {
			resultTarget.onActivityResult(START_ACTIVITY_FOR_RESULT_MOBILE_PREPAID, Activity.RESULT_OK, in);
			popBack();
		} else if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_DTH)) {
			resultTarget.onActivityResult(START_ACTIVITY_FOR_RESULT_DTH, Activity.RESULT_OK, in);
			popBack();
		} else if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_DATACARD)) {
			resultTarget.onActivityResult(START_ACTIVITY_FOR_RESULT_DATACARD,Activity.RESULT_OK, in);
			popBack();
		} else if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_MOBILE_POSTPAID)) {
			resultTarget.onActivityResult(START_ACTIVITY_FOR_RESULT_MOBILE_POSPAID,Activity.RESULT_OK, in);
			popBack();
		} else if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_BROADBAND)) {
			resultTarget.onActivityResult(START_ACTIVITY_FOR_RESULT_BROADBAND,Activity.RESULT_OK, in);
			popBack();
		} else if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_LANDLINE) || strTrasactionScreen.equalsIgnoreCase(TRASACTION_BSNL_LANDLINE)) {
			resultTarget.onActivityResult(START_ACTIVITY_FOR_RESULT_LANDLINE, Activity.RESULT_OK, in);
			popBack();
		} else if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_ELECTRICITY)) {
			resultTarget.onActivityResult(START_ACTIVITY_FOR_RESULT_ELECTRICITY,Activity.RESULT_OK, in);
			popBack();
		} else if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_GAS)) {
			resultTarget.onActivityResult(START_ACTIVITY_FOR_RESULT_GAS,Activity.RESULT_OK, in);
			popBack();
		} else if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_INSURANCE)) {
			resultTarget.onActivityResult(START_ACTIVITY_FOR_RESULT_INSURANCE,Activity.RESULT_OK, in);
			popBack();
		} else if (strTrasactionScreen.equalsIgnoreCase(TRASACTION_REPEAT_TRASACTION)) {
			resultTarget.onActivityResult(START_ACTIVITY_FOR_RESULT_REPEAT_TRASACTION, Activity.RESULT_OK, in);
			popBack();
		}
	}

	/**
	 * Check Pin Based
	 */
	private void enterPinDiaalog() {
		// The account row shows when there is an account number or a landline number, and hides
		// only when both are null or empty.
		if (accNumberSmy == null || accNumberSmy.isEmpty()) {
			if (landlineNoSmy == null || landlineNoSmy.isEmpty()) {
				accLL.setVisibility(View.GONE);
			} else {
				accLL.setVisibility(View.VISIBLE);
			}
		} else {
			accLL.setVisibility(View.VISIBLE);
		}
		if (circleName == null || circleName.isEmpty()) {
			circleLL.setVisibility(View.GONE);
		} else {
			circleLL.setVisibility(View.VISIBLE);
			circleNameTv.setText(circleName);
		}

		// Service id picks the label for the account row: 5, 6, 9, 8 and 10 each have their own, 6
		// switches on operator 54, and 9 shows the landline number instead of the account number.
		if (serviceIdSmy == 5) {
			accLabel.setText(R.string.subscriber_id);
			accNo.setText(accNumberSmy);
		} else if (serviceIdSmy == 6) {
			if (operatorIdSmy == 54) {
				accLabel.setText(getString(R.string.acc_no_hist));
			} else {
				accLabel.setText(R.string.consumer_no);
			}
			accNo.setText(accNumberSmy);
		} else if (serviceIdSmy == 9) {
			accLabel.setText(R.string.landline);
			accNo.setText(landlineNoSmy);
		} else if (serviceIdSmy == 8) {
			accLabel.setText(R.string.pol_no);
			accNo.setText(accNumberSmy);
		} else if (serviceIdSmy == 10) {
			accLabel.setText(getString(R.string.user_id));
			accNo.setText(accNumberSmy);
		} else {
			accLabel.setText(R.string.acc_no_hist);
			accNo.setText(accNumberSmy);
		}
		ph.setText(phNumberSmy);
		serviceNameTv.setText(serviceName);
		amount_pm.setText(UtilManager.getRupeeAmount(amtSmy));
		try {
			operatorImg.setVisibility(View.VISIBLE);
			String operatorImageName = "operator" + operatorIdSmy;
			// A missing icon resolves to id 0, which throws here; the catch then hides the image.
			int acIconResID = getResources().getIdentifier(operatorImageName, "drawable", getActivity().getPackageName());
			operatorImg.setImageDrawable(ContextCompat.getDrawable(getContext(), acIconResID));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			operatorImg.setVisibility(View.GONE);
		}

		// Click handlers are wired only once the payment modes include the wallet, so send does
		// nothing before then.
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sendPin();
			}
		});
		// Reset undoes what a rejected PIN or a failed check leaves behind: send is enabled again,
		// the circles and text are cleared, and the keyboard returns.
		btnPinReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				send.setEnabled(true);
				resetView();
				showSoftKeypad();
			}
		});

	}

	/**
	 * Enter pin for for payment
	 */
	private void sendPin() {
		// Exactly 4 characters are required, e.g. "123" shows the enter-PIN toast and sends
		// nothing.
		pinData = pin.getText().toString();
		if (pinData.isEmpty() || pinData.length() != 4) {
			Toast.makeText(getActivity(), R.string.enter_pin, Toast.LENGTH_LONG).show();
		} else {
			proceedTransaction();
		}
	}
	
	/**
	 * Pop back
	 */
	private void popBack() {
		// getFragmentManager returns null once the fragment is detached, and then nothing happens.
		if (getFragmentManager() != null) {
			hideSoftKeypad();
			getFragmentManager().popBackStack();

		}
	}
	/**
	 * Show Kay pad
	 */
	private void showSoftKeypad() {
		InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput opens the keyboard when it is hidden and can close it when it is already
		// shown.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	/**
	 * Hide Kay pad
	 */
	private void hideSoftKeypad() {
		// Errors are ignored so that hiding never interrupts the flow, such as when the activity
		// is gone.
		try {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(pin.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		prefs=new SharedPreferenceDataUtil(getActivity());
		// Fingerprint is offered only when the preference for the current user id is on; prefs is
		// rebuilt here on each resume.
		if(prefs.isFingerprintEnabled(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()))){				
		if(fingerprintAuthentication==null){			
			fingerprintAuthentication =new FingerprintAuthentication(getActivity().getApplicationContext(),fCallback);				
		}
		// A non-null compatibility result means the device cannot scan, so the helper is dropped
		// and the PIN stays the only way in.
		if(fingerprintAuthentication.getCompatibility()!=null){
			fingerprintAuthentication=null;
			} else{
				enterPINText.setText(getString(R.string.use_fingerprint_to_login));
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				} else {
 					// A scan starts only if none has already been accepted, so returning to the
 					// screen mid-payment does not start a second scan.
 					if(!isFingerprintVerified){
						fingerprintAuthentication.startAuthentication(cancellationSignal);
					}
				}
			}
	}
	// The keyboard opens on every resume, with or without fingerprint.
	showSoftKeypad();
	};

	private void uiElements(View view) {
		btnPinReset = (Button) view.findViewById(R.id.pin_reset);
		circleLL = (LinearLayout) view.findViewById(R.id.circleLL);
		accLL = (LinearLayout) view.findViewById(R.id.accLL);
		ph = (TextView) view.findViewById(R.id.mb_no_pm);
		serviceNameTv = (TextView) view.findViewById(R.id.serviceName_pm);
		circleNameTv = (TextView) view.findViewById(R.id.circleName);
		accNo = (TextView) view.findViewById(R.id.accNo);
		amount_pm = (TextView) view.findViewById(R.id.amount_pm);
		accLabel = (TextView) view.findViewById(R.id.accLabel);
		operatorImg = (ImageView) view.findViewById(R.id.operatorImg);

		pin = (EditText) view.findViewById(R.id.pin);
		// This fragment is the watcher, so each edit of the PIN field redraws the circles through
		// onTextChanged.
		pin.addTextChangedListener(this);
		pinCol1TV = (TextView) view.findViewById(R.id.pin_1_tv);
		pinCol2TV = (TextView) view.findViewById(R.id.pin_2_tv);
		pinCol3TV = (TextView) view.findViewById(R.id.pin_3_tv);
		pinCol4TV = (TextView) view.findViewById(R.id.pin_4_tv);

		pinCol1TV.setOnClickListener(this);
		pinCol2TV.setOnClickListener(this);
		pinCol3TV.setOnClickListener(this);
		pinCol4TV.setOnClickListener(this);
		// Focus on the hidden PIN field lets the keyboard type into it.
		pin.requestFocus();

	}

	@Override
	public void onClick(View v) {
		// The four circles share this handler, which only brings the keyboard back.
		showSoftKeypad();
	}

	/**
	 * Set Volley property
	 */
	public void setVolleyProperties() {
		// The progress dialog made here is shown by setUrlRequestBody and dismissed by the reply
		// or error handlers.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		PropertyManager propertyManager;
		try {
			propertyManager = new PropertyManager(getActivity());
			properties = propertyManager.getProperties("host.properties");
			// If host.properties fails to load, the IOException is printed and properties and
			// baseUrl stay unset.
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	public BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// The battery level extra defaults to 0 when absent, which also counts as low.
			int level = intent.getIntExtra("level", 0);
			if (level<5) {
				if(dailogBox==null){
				dailogBox = new SingleButtonDialogBox(getActivity(), getString(R.string.mobile_baterry_low_trasc_willnot_intiate),getString(R.string.close));
				dailogBox.setCanceledOnTouchOutside(false);
				dailogBox.setCancelable(false);
				dailogBox.show();
				}
				
			}
		}
	};
	/**
	 * Get Success data
	 * 
	 * @param result
	 *            , serviceType
	 */

	public void getSuccessData(String result, String serviceType) {
		// A null or empty body dismisses the progress dialog and shows an error whose OK pops the
		// screen.
		if (result != null && !result.isEmpty()) {
			// The wallet balance reply updates the header balance and then asks for the payment
			// modes when online.
			if (serviceType.equalsIgnoreCase(WALLET_BALANCE)) {
				WalletVO walletVO = new WalletVO();
				try {
					walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(result.getBytes(), walletVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				// A failed parse keeps the empty WalletVO created above, so this check passes and
				// the chain still goes on.
				if (walletVO != null) {
					MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager
							.getRupeeAmount(walletVO.getWalletAmount()));
				}
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");
				} else {
					setUrlRequestBody(PAYMENT_TRANSACTION);
				}
			} else if (serviceType.equalsIgnoreCase(PAYMENT_TRANSACTION)) {
				try {
					dialog.dismiss();
					// The progress dialog is dismissed before parsing because the flow now waits
					// for the user to enter a PIN.
					paymentModeVO = (PaymentModeVO) ObjectMapperUtil.convertJSONToObject(result.getBytes(), new PaymentModeVO());
					if (paymentModeVO != null) {
						transactionModes = paymentModeVO.getPaymentModes();
						serviceName = paymentModeVO.getServiceName();
						circleName = paymentModeVO.getCircle();
						if (transactionModes != null) {
							List<String> list = Arrays.asList(transactionModes);
							if (list != null) {
								// Only the wallet mode goes on to the PIN entry; any other mode
								// list shows a toast and the flow stops.
								if (list.contains(WALLET)) {
									paymentTypeString = WALLET;
									enterPinDiaalog();
								} else  {
									Toast.makeText(getActivity(),"Oops some thing went wrong", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				} catch (ServiceCallException e) {
					e.printStackTrace();
					singleAlertDialogBox(e.getMessage(), getString(R.string.ok), "error");
				}
			} else if (serviceType.equalsIgnoreCase(WALLET_PIN)) {
				// This local shadows the transactionVO field; it holds the reply to the PIN check.
				UserVO transactionVO = new UserVO();
				try {
					transactionVO = (UserVO) ObjectMapperUtil.convertJSONToObject(result.getBytes(), transactionVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (transactionVO != null) {

					// When the flag is true the progress dialog is dismissed and nothing else
					// happens; the payment request goes out only when it is false.
					if (transactionVO.isMobileIdIsExist()) {
						dialog.dismiss();
					} else {
						if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
						} else {
							setUrlRequestBody(PUSH_PAYMENT);
						}

					}

				}
			} else if (serviceType.equalsIgnoreCase(PUSH_PAYMENT)) {
				dialog.dismiss();
				// This writes the shared field that keeps the last payment reply.
				transactionVO = new ServicesTransactionVO();
				try {
					transactionVO = (ServicesTransactionVO) ObjectMapperUtil.convertJSONToObject(result.getBytes(), transactionVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					transactionVO = null;
				}
				// A failed parse or a missing status counts as no response, and OK on the alert
				// pops the screen.
				if (transactionVO == null || transactionVO.getTransactionStatus() == null) {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				} else {

					// On success the saved customer mobile number is cleared and the status and
					// names used by the result dialog are stored.
					if (transactionVO.getTransactionStatus().equalsIgnoreCase("Success")) {
						prefs.setCustMobile("");
						prefs.commit();
						txnStatus = 1;
						successServiceName = transactionVO.getServiceName();
						successOptrName = transactionVO.getOperatorInfo();
						// The header balance is updated from the reply only for wallet payments.
						if(paymentTypeString!=null && WALLET.equalsIgnoreCase(paymentTypeString)){
							MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(transactionVO.getBalance()));
						}
						// The amount shown is the one from the arguments, and the new balance is
						// handed on so backAfterSuccess can pass it to the form.
						doubleButtonAlertDialogBox(getString(R.string.successful), "", amtSmy, transactionVO.getBalance());

					} else if (transactionVO.getTransactionStatus().equalsIgnoreCase("Pending")) {
						txnStatus = 2;
						doubleButtonAlertDialogBox(getString(R.string.pending),
								transactionVO.getErrorDescription(), amtSmy, transactionVO.getBalance());
					} else {
						txnStatus = 0;
						// A pipe balance other than null or one space, together with the "Invalid
						// Amount" description, opens the invalid-amount dialog; any other
						// description with a pipe balance gets the generic error, and without one
						// the status and description are shown.
						if(transactionVO.getPipeBalance()!=null && !" ".equals(transactionVO.getPipeBalance())){
							if (transactionVO.getErrorDescription()!=null && transactionVO.getErrorDescription().equalsIgnoreCase("Invalid Amount")) {						
								singleAlertDialogBox(transactionVO);
								
							} else {
								singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
							}
						} else {
							singleAlertDialogBox(transactionVO.getTransactionStatus() + " :  " + transactionVO.getErrorDescription(),getString(R.string.ok), "error");
						}
					}

				}
			}
		} else {
			dialog.dismiss();
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}

	}
	/**
	 * Set Url Request Body
	 *
	 * @param serviceType
	 */
	private void setUrlRequestBody(String serviceType) {
		// Each known key builds its own body, but all four share the session fields.
		String objectData = null;
		String url = null;
		// The progress dialog goes up before the body is built and stays up until a reply or error
		// handler dismisses it.
		dialog.show();

		if (serviceType.equalsIgnoreCase(WALLET_BALANCE)) {
			BaseVO paymentTransactionVO = new BaseVO();
			// The user id is found from the current login id, and token and merchant id are stored
			// under that id plus a "token" or "merchantId" suffix.
			paymentTransactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			paymentTransactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			paymentTransactionVO.setAppId(prefs.getAppID());
			paymentTransactionVO.setDeviceId(prefs.getDeviceID());
			paymentTransactionVO.setSessionID(prefs.getSessionID());
			paymentTransactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			objectData = ObjectMapperUtil.convertObjectToJSONString(paymentTransactionVO);
			url = baseUrl + properties.getProperty("merchant.WalletBalance.ServicePath");

		} else if (serviceType.equalsIgnoreCase(PAYMENT_TRANSACTION)) {
			ServicesTransactionVO paymentTransactionVO = new ServicesTransactionVO();
			paymentTransactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			paymentTransactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			paymentTransactionVO.setAppId(prefs.getAppID());
			paymentTransactionVO.setDeviceId(prefs.getDeviceID());
			paymentTransactionVO.setSessionID(prefs.getSessionID());
			paymentTransactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			paymentTransactionVO.setMobileNumber(phNumberSmy);
			paymentTransactionVO.setServiceId(serviceIdSmy);
			paymentTransactionVO.setCircle(circleIdSmy);
			paymentTransactionVO.setTransactionId(txnIdSmy);

			objectData = ObjectMapperUtil.convertObjectToJSONString(paymentTransactionVO);
			url = baseUrl + properties.getProperty("servicepaymentModes.servicePath");


		} else if (serviceType.equalsIgnoreCase(WALLET_PIN)) {
			UserVO paymentTransactionVO = new UserVO();
			paymentTransactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			paymentTransactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			paymentTransactionVO.setAppId(prefs.getAppID());
			paymentTransactionVO.setDeviceId(prefs.getDeviceID());
			paymentTransactionVO.setSessionID(prefs.getSessionID());
			paymentTransactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			
			// A verified fingerprint sends the fingerprint flag in place of a PIN.
			if(isFingerprintVerified){
				paymentTransactionVO.setFingerprintAuthentication(true);
			} else {
				try {
					// The typed PIN is passed through SHAH512Hash.getSHAEncryptedString and that
					// result is sent as appPin; on DeviceException appPin stays unset.
					paymentTransactionVO.setAppPin(SHAH512Hash.getSHAEncryptedString(pinData));
				} catch (DeviceException e) {
					e.printStackTrace();
				}
				
			}
			
			objectData = ObjectMapperUtil.convertObjectToJSONString(paymentTransactionVO);

			url = baseUrl + properties.getProperty("V1_1_ValidateTransactionPin.ServicePath");


		} else if (serviceType.equalsIgnoreCase(PUSH_PAYMENT)) {
			ServicesTransactionVO paymentTransactionVO = new ServicesTransactionVO();
			paymentTransactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			paymentTransactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			paymentTransactionVO.setAppId(prefs.getAppID());
			paymentTransactionVO.setDeviceId(prefs.getDeviceID());
			paymentTransactionVO.setSessionID(prefs.getSessionID());
			paymentTransactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
			paymentTransactionVO.setOperatorId(operatorIdSmy);
			paymentTransactionVO.setBillingAmount(billingAmount);
			paymentTransactionVO.setAmount(amtSmy);
			paymentTransactionVO.setPlanTypeId(planTypeidSmy);
			paymentTransactionVO.setPaymentMode(WALLET);
			paymentTransactionVO.setServiceCharge(serviceChargeSmy);
			paymentTransactionVO.setCircle(circleIdSmy);
			paymentTransactionVO.setMobileNumber(phNumberSmy);
			paymentTransactionVO.setServiceId(serviceIdSmy);
			paymentTransactionVO.setAccountNumber(accNumberSmy);
			paymentTransactionVO.setLandline(landlineNoSmy);
			paymentTransactionVO.setTransactionId(txnIdSmy);
			paymentTransactionVO.setStdCode(strSdtCode);
			paymentTransactionVO.setDateOfbirth(strDate);
			// The transaction type is read from the argument object directly, not from a copied
			// field.
			paymentTransactionVO.setTransactionType(servicesTransactionVO.getTransactionType());
			objectData = ObjectMapperUtil.convertObjectToJSONString(paymentTransactionVO);
			url = baseUrl + properties.getProperty("mobile.pre.recharge.servicePath");

		}

		callVollyService(url, objectData, serviceType);

	}

	/**
	 * Call Vollely service
	 * 
	 * @param url
	 * @param objectData
	 * @param serviceType
	 */
	private void callVollyService(String url, String objectData, final String serviceType) {
		// Every reply is routed to getSuccessData with the key that started it, so that one method
		// drives the whole chain.
		GenericServiceRequest gsonRequest = new GenericServiceRequest<>(
				url, objectData, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						getSuccessData(result, serviceType);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// Any network error resets the fingerprint flag, so the next attempt asks
						// for a scan or PIN again.
						isFingerprintVerified = false;
						if (error.getMessage() == null) {
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						} else if (error.getMessage().contains("PIN entered is incorrect")) {
							singleAlertDialogBox(error.getMessage(), "ok", PIN_INCORRECT);

						} else {
							singleAlertDialogBox(error.getMessage(), "ok", "error");

						}
					}

				});
		// A queue is obtained from VolleyRequest.newRequestQueue for each call.
		VolleyRequest.newRequestQueue(getActivity()).add(gsonRequest);

	}

	/**
	 * Enter pin and final transaction
	 */

	private void proceedTransaction() {
		// When offline the fingerprint flag is reset so that a new scan is needed after
		// reconnecting.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			isFingerprintVerified = false;
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else if (WALLET.equalsIgnoreCase(paymentTypeString)) {
			// paymentTypeString is set only after the payment modes arrive, so a scan accepted
			// earlier falls through both branches and does nothing.
			if (servicesTransactionVO.getAmount() > 0) {
				// Send stays disabled until a retry path enables it again, and
				// onAuthenticationSucceeded skips scans while it is disabled, so a second payment
				// cannot start mid-request.
				send.setEnabled(false);
				setUrlRequestBody(WALLET_PIN);
			} else {
				isFingerprintVerified = false;
				singleAlertDialogBox(getString(R.string.amount_greater_zero), "ok", "error");
			}
		}
	}

	/**
	 * Show a single button alert and act on its dismissal
	 *
	 * @param title message text
	 * @param buttonname button label
	 * @param navigateScreen action after the button is pressed
	 */
	
	public void singleAlertDialogBox(final String title, final String buttonname, final String navigateScreen) {
		// The local dialog shadows the progress dialog field, so only this alert is dismissed by
		// its button.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button bt = (Button) dialog.findViewById(R.id.close);
		TextView titletxt = (TextView) dialog.findViewById(R.id.msg);
		final TextView titleTxtView = (TextView) dialog.findViewById(R.id.title);
	
		// The terms key sets a title and left-aligns the text; other keys leave the layout's title
		// alone.
		if (navigateScreen.equalsIgnoreCase(TERMS)) {
			titleTxtView.setText(getString(R.string.term_and_cond_no_underline));
			titletxt.setGravity(Gravity.START);
		}
		titletxt.setText((title));
		bt.setText((buttonname));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Both settings keys open the system settings screen and leave this fragment in
				// place.
				if (navigateScreen.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (navigateScreen.equalsIgnoreCase("error")) {
					// "error" pops the payment screen and returns to the form.
					getFragmentManager().popBackStack();
				} else if (navigateScreen.equalsIgnoreCase(PIN_INCORRECT)) {
					// This is the wrong-PIN retry, and it leaves the fingerprint flag as the error
					// handler left it.
					send.setEnabled(true);
					resetView();
					showSoftKeypad();
				} else if (navigateScreen.equalsIgnoreCase("GPSEnable")) {					
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
					
				}
				
			}
		});

	}
	@SuppressLint("ResourceAsColor")
	public void singleAlertDialogBox(final ServicesTransactionVO transactionVO) {
		// Shown only for an "Invalid Amount" failure; the reply's pipe balance is opened as a link
		// when the user presses the button.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button bt = (Button) dialog.findViewById(R.id.close);
		TextView titletxt = (TextView) dialog.findViewById(R.id.msg);
		TextView titleTxtView = (TextView) dialog.findViewById(R.id.msg1);
		View line=  dialog.findViewById(R.id.linedraw);
				
		line.setVisibility(View.VISIBLE);
		titleTxtView.setVisibility(View.VISIBLE);
		titletxt.setTypeface(null,Typeface.BOLD);
		titletxt.setTextColor(ContextCompat.getColor(getActivity(),R.color.blue));
		// The error description appears as a bold blue heading over the fixed invalid-amount note.
		titletxt.setText(transactionVO.getErrorDescription());
		titleTxtView.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
		titleTxtView.setText(R.string.invalid_amount_note);
		bt.setText(R.string.click_here);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		bt.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The caller has already checked for a non-null pipe balance, so this null branch
				// is a fallback.
				if (transactionVO.getPipeBalance() != null) {
					String webrequest = transactionVO.getPipeBalance();
					Intent callIntent = new Intent(Intent.ACTION_VIEW);
					callIntent.setData(Uri.parse(webrequest));
					// The request code brings control back to onActivityResult, which re-enables
					// payment when the user returns.
					startActivityForResult(callIntent,START_ACTIVITY_FOR_RESULT_INVALIDAMOUNT);
					
				} else {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				}

			}
		});

	}
	
	/**
	 * Save fingerprint activation status for the current user
	 */
	private void saveFingerprintActivation(Boolean isActivate) {
		try {
			// Any failure while saving is ignored, so the on-screen message still changes.
			long userId = prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId());
			prefs.setFingerprintEnable(userId, isActivate);
			prefs.commit();
		} catch (Exception e) {
			
		}
	}
	
	//Disable fingerprint
	public void disableFingerprint() {
		// Turns fingerprint off for the user, shows the disabled message in red, and cancels the
		// running scan.
		saveFingerprintActivation(false);
		enterPINText.setText(getString(R.string.fingerprint_auth_disabled));
		enterPINText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
		// The signal is not replaced after this, so the same cancelled signal is all this fragment
		// has left.
		cancellationSignal.cancel();
	}
	/**
	 * Finger Print options and listener
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi") 
  	public FingerprintManagerCompat.AuthenticationCallback fCallback = new FingerprintManagerCompat.AuthenticationCallback() {
		@Override
		public void onAuthenticationError(int errMsgId,CharSequence errString) {			
			// An error ends the current scan without counting as a failed attempt.
			isFingerprintVerified = false;
		}
		@Override
		public void onAuthenticationFailed() {			
			isFingerprintVerified = false;
			// The toast shows 5 minus the count, e.g. after the first failure it reads 4 more
			// attempts, and at the fifth it reads 0 and fingerprint is disabled.
			fingerprintAuthCount++;
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.touchId_mismatch)+" "+getString(R.string.you_have)+" "+ (5-fingerprintAuthCount)+" "+getString(R.string.more_attempts),Toast.LENGTH_SHORT).show();
			if(fingerprintAuthCount>=5){				
				disableFingerprint();
			}
			
		}
		@Override
		public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
			Toast.makeText(getActivity().getApplicationContext(), helpString, Toast.LENGTH_SHORT).show();
			isFingerprintVerified = false;
		}
		@Override
		public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
			// A disabled send button means a payment request is already under way, so this scan is
			// ignored.
			if (!send.isEnabled()) {
				return;
			}
			Toast.makeText(getActivity().getApplicationContext(),getString(R.string.auth_success), Toast.LENGTH_SHORT).show();
			// The flag is set before proceedTransaction so the PIN request body carries the
			// fingerprint flag.
			isFingerprintVerified = true;
			proceedTransaction();
			
		}
	};
	
	/**
	 * Alert Dialog after transaction
	 * 
	 * @param title
	 * @param amount
	 */
	private void doubleButtonAlertDialogBox(final String title, final String description,final double amount, final double walletBalance) {
		// custom dialog
		dialogSuccess = new Dialog(getActivity());
		// Shown for success and pending results; the OK button is the only way out because cancel
		// and outside touches are off.
		dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSuccess.setContentView(R.layout.double_button_dialogbox);
		Button bt_yes = (Button) dialogSuccess.findViewById(R.id.yes);
		Button bt_no = (Button) dialogSuccess.findViewById(R.id.no);

		TextView titletxt = (TextView) dialogSuccess.findViewById(R.id.ttle);
		TextView msg = (TextView) dialogSuccess.findViewById(R.id.message);
		titletxt.setText(title);
		String addCustomer = successServiceName;
		// Service id 7 leaves the service name off the end of the success message.
		if (serviceIdSmy == 7) {
			addCustomer = "";
		}
		// Success builds the message from the amount, operator and service name, pending shows the
		// server description, and any other status leaves the layout's default text.
		if (txnStatus == 1) {		
			msg.setText(getString(R.string.payment_of) + " "+ UtilManager.getRupeeAmount(amount) + "/- "+ getString(R.string.successful) + " " + getString(R.string.fortext)+ " " + successOptrName + " " + addCustomer);
		} else if (txnStatus == 2) {
			msg.setText(description);
		}
		bt_yes.setText(R.string.ok);
		bt_no.setText(R.string.add_cutomer);
		// The second button is hidden, so only OK is reachable and it leads to backAfterSuccess.
		bt_no.setVisibility(View.GONE);

		dialogSuccess.setCanceledOnTouchOutside(false);
		dialogSuccess.setCancelable(false);
		dialogSuccess.show();

		// if button is clicked, close the custom dialog
		bt_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogSuccess.dismiss();
				// The wallet balance from the reply goes to the form in the result Intent.
				backAfterSuccess(walletBalance);
			}
		});
		// if button is clicked, close the custom dialog
		bt_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogSuccess.dismiss();
				// Unreachable while the button is hidden; it would restart the main activity.
				moveToLandingScreen();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the invalid-amount link, send is enabled and the PIN cleared so the user can
		// try again.
		if (requestCode == START_ACTIVITY_FOR_RESULT_INVALIDAMOUNT) {
			send.setEnabled(true);
			resetView();
		}
	}

	
	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver field is set when the fragment is built, so this check always passes and
		// the receiver registered in onCreateView is removed here.
		if(mBatInfoReceiver!=null){		
			getActivity().unregisterReceiver(mBatInfoReceiver);
		}
		if(dailogBox!=null){
			dailogBox.dismiss();
			dailogBox=null;
		}
		if(cancellationSignal!=null){			
			// Cancelling stops any scan still running once the screen is gone.
			cancellationSignal.cancel();
		}
	};
	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with show(): the keyboard is forced hidden while this screen is paused.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}


}
