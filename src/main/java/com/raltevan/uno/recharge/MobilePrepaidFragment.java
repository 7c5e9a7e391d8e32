/*
 * Runs a prepaid mobile recharge form with a number field, circle and operator spinners, an
 * optional plan type and an amount, and checks the total against the wallet before handing off to
 * a payment fragment. Every server call goes through setUrlRequestBody, which builds a
 * session-stamped JSON body and endpoint, and then callVollyService, whose success path sends the
 * response and its request-type string to getSuccessData. Requests chain in order: the state list
 * loads when the view is created, and its arrival triggers the operator list. A four-digit number
 * prefix triggers an operator-and-circle lookup, and choosing an operator fetches its service
 * charge and then its plan types. Index 0 of both spinners holds a placeholder, so position 0
 * means nothing is chosen. setVolleyProperties must run before any request, because it creates the
 * progress dialog, preferences, properties and base URL those requests use.
 */
package com.raltevan.uno.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.CustomerContactDetailsAdapter;
import com.raltevan.uno.adapter.SpinnerProviderAdapter;
import com.raltevan.uno.adapter.StateListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.spot.trasaction.activities.PaymentModeVAS;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.CustomerInfoVO;
import com.raltevan.uno.vo.OperatorVO;
import com.raltevan.uno.vo.PlanTypeVO;
import com.raltevan.uno.vo.ServiceProviderVO;
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.vo.StatesAndCitiesVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Acts as its own click and radio-group listener; onClick branches on view id between the recharge
 * button and the contacts icon. The two constant interfaces supply names such as
 * BROWSEPLANS_CTIVITYFORRESULT that are used unqualified below.
 */
public class MobilePrepaidFragment extends Fragment implements OnClickListener,
		PaymentTransactionConstants, OnEditorActionListener,
		OnCheckedChangeListener, ServiceConstants {
	public EditText mbEtPrePh, mbEtPreAmount;
	public Button mbBtnOkPre;
	public Spinner mbSpinnerSelectStatePre, mbSpinnerSelectProviderPre;
	public RequestQueue mRequestQueue;
	/**
	 * Four-character number prefix sent as the service name in the NUMBER_BY_OPERATOR request; the
	 * text watcher, setPrepaidOperatorList and the contact picker each set it before a lookup.
	 */
	public String numByOperatorString;
	/**
	 * billingAmount holds the typed amount without the service charge, and amountTotal holds the
	 * charge-inclusive total as a string; validConfirmPre refreshes both.
	 */
	public String billingAmount = "0", amountTotal,
			TRASACTION_MOBILE_PREPAID = "mobileprepaid";
	public String phNum, baseUrl;
	public Properties properties;
	public long operatorId;
	/**
	 * stateList is the server list as parsed; mStatList is that list with a placeholder in front
	 * and backs the state spinner, so its indices match spinner positions.
	 */
	public ArrayList<StatesAndCitiesVO> stateList, mStatList;
	public ArrayList<CustomerInfoVO> custInfoVO;
	public ArrayList<PlanTypeVO> prepaidPlanList;
	/**
	 * Shared progress dialog that setUrlRequestBody shows and the response and error listeners
	 * dismiss; it is null until setVolleyProperties runs.
	 */
	public TransparentProgressDialog dialog;
	public static final String SERVICE_TRANSACTION_VO = "TransactionVo";
	public static int START_ACTIVITY_FOR_RESULT_MOBILE_PREPAID = 1;
	public static final String WALLET_BALANCE = "walletbalance";
	public SharedPreferenceDataUtil prefs;
	public ServiceProviderVO serviceProviderVo;
	public OperatorVO operatorVO;
	/**
	 * Index 0 is the placeholder added by setDefaultPrepaidOperatortData, and server operators are
	 * appended after it, so a spinner position equals a list index.
	 */
	public ArrayList<OperatorVO> prepaidOperatorList;
	/**
	 * circleId comes from the state spinner, and providerPosition and operatorId come from the
	 * operator spinner; planTypeId starts at 1 and the special radio button switches it to 2.
	 */
	public long circleId, providerPosition, planId, prepaidServiceId = 1, planTypeId = 1;
	public ImageView mbPreContacts;
	public Dialog dialogOtp;
	public String phNumber;
	public CustomerContactDetailsAdapter customerContactDetailsAdapter;
	public ListView customerContactListView;
	public String phno, PHNO = "phno";
	public static String TRASACTION_SCREEN = "trasactionscreen";
	/**
	 * Balances checked before payment: walletBalance for every user, and subuserAvaBal as well for
	 * users who are not admins.
	 */
	public double walletBalance, subuserAvaBal;
	public String WALLETBALANCE = "walletBalance",
			SUBUSERAVLBAL = "subuserAvaBal";
	public TextView emptycontactTextView, txtBottomHint, serviceChargeMobilePreTv,tvBrowserPlan;
	public static String CUSTOMER_CONTACT_LIST = "customerContactList",
			GET_STATE_LIST = "stateList", PREPAID = "prepaid",
			NUMBER_BY_OPERATOR = "numberByOperator",
			SERVICE_CHARGE = "serviceCharge", PLAN_BY_OPERATOR = "planByOperator";
	public LinearLayout serviceChargeMobilePreLo,planTypeLayout;
	/**
	 * Service charge for the chosen operator, taken from the SERVICE_CHARGE response; it is added
	 * to the entered amount during validation and payment.
	 */
	public double serviceChargesPreDouble;
	public RelativeLayout rlOperatorHint;
	public RadioGroup rgRechargeType;
	public RadioButton topupRB,specialRB;
	/**
	 * Set when the payment flow reports a positive wallet balance, so the next onResume clears the
	 * amount field once.
	 */
	public boolean  isUINeedToReset;


	/**
	 * Public no-argument constructor that the framework uses to recreate the fragment; the values
	 * the other constructor sets are then restored from the saved bundle in onCreateView.
	 */
	public MobilePrepaidFragment() {
	}

	// receives the phone number and the available balances
	public MobilePrepaidFragment(String phno, double walletBalance,
			double subuserAvaBal) {
		// phno is copied into the number field in onCreateView, and once the operator list loads,
		// its first four digits start the operator lookup.
		this.phno = phno;
		this.walletBalance = walletBalance;
		this.subuserAvaBal = subuserAvaBal;

	}

	// Items listener on Item selected of statelist
	private void DisplayStatelist() {
		// Wraps the server list with a leading placeholder so that spinner position 0 is never a
		// real state.
		mStatList = setDefaultStateText(stateList);
		StateListAdapter stateAdapter = new StateListAdapter(getActivity(),
				R.layout.custom_spinner, mStatList);
		mbSpinnerSelectStatePre.setAdapter(stateAdapter);
		mbSpinnerSelectStatePre
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view,
											   int position, long id) {
						// Position 0 is the placeholder, so selecting it leaves circleId at its
						// previous value.
						if(position!=0){
							StatesAndCitiesVO stateObj = (StatesAndCitiesVO) adapterView.getItemAtPosition(position);
							// State ids arrive as strings; a non-numeric id throws
							// NumberFormatException at this parse.
							circleId = Long.parseLong(stateObj.getStateId());
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
		// The operator list request is chained here, so operators load only after the state list
		// response has been handled.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(PREPAID);
		}

	}

	// callVolley Service
	private void callVollyService(final String url, final String bodyData,
			final String request_type) {
		// Success hands the raw string and the request-type tag to getSuccessData, which may start
		// the next request before the dialog check below runs.
		Response.Listener<String> responseListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getSuccessData(response, request_type);
				if (dialog.isShowing())
					dialog.dismiss();
			}
		};

		// Errors dismiss the dialog and show Volley's message, falling back to a generic
		// no-response text when the message is null or empty.
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialog.isShowing())
					dialog.dismiss();

				if (error.getMessage() != null && !error.getMessage().isEmpty())
					singleAlertDialogBox(error.getMessage(), "ok", "error");
				else
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok",
							"error");
			}
		};

		GenericServiceRequest<String> serviceRequest = new GenericServiceRequest<String>(
				url, bodyData, responseListener, errorListener);
		// Each call creates a new queue and stores it in mRequestQueue; onDestroyView cancels the
		// PREPAID-tagged requests on the queue held there.
		mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		serviceRequest.setTag("PREPAID");
		mRequestQueue.add(serviceRequest);
	}

	// single button alert dialog box
	public void singleAlertDialogBox(String msg, String btnName,
									 final String call) {

		// This local dialog shadows the progress-dialog field, so dismissing it leaves the
		// progress dialog untouched.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);

		Button close = (Button) dialog.findViewById(R.id.close);
		TextView errorMsg = (TextView) dialog.findViewById(R.id.msg);

		errorMsg.setText(msg);
		close.setText(btnName);

		// The dialog cannot be cancelled by the back key or an outside touch, so the button is the
		// only way out and the call tag below decides what happens next.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				// The networkenable tag opens system settings so the user can restore
				// connectivity; the error tag only closes the dialog.
				if (call.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (call.equalsIgnoreCase("error")) {

				}

			}
		});
	}

	// customer list dialog box
	private void customerListDialog() {

		// The contact dialog is built here but is shown only when the CUSTOMER_CONTACT_LIST
		// response reaches getSuccessData.
		dialogOtp = new Dialog(getActivity());
		dialogOtp.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogOtp.setContentView(R.layout.customer_contact_book);

		emptycontactTextView = (TextView) dialogOtp.findViewById(R.id.emptycontact);
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		}else{
			setUrlRequestBody(CUSTOMER_CONTACT_LIST);
		}


		// The list view is bound after the request is queued; Volley delivers responses later on
		// the main thread, so customerList finds this field already assigned.
		customerContactListView = (ListView) dialogOtp
				.findViewById(R.id.customer_contact_list);
	}

	// default StateList
	private void defaultStateList() {
		// The list is freshly created, so the placeholder is always its only entry; this path runs
		// when the state response cannot be parsed.
		ArrayList<StatesAndCitiesVO> stateVo = new ArrayList<>();	
		if (stateVo.isEmpty()) {
			StatesAndCitiesVO stateDefault = new StatesAndCitiesVO();
			stateDefault.setStateName(getString(R.string.select_state));
			stateVo.add(stateDefault);
		}
		StateListAdapter stateAdapter = new StateListAdapter(
				getActivity(), R.layout.custom_spinner, stateVo);
		mbSpinnerSelectStatePre.setAdapter(stateAdapter);
		// Also resets the operator spinner, so a failed state load leaves both spinners on their
		// placeholders and makes no operator request.
		setDefaultPrepaidOperatortData();

	}
	//Method used for Navigation to Vas Payment page
	private void payConnect(String amountString,double serviceCharge,String actualAmount,String mobile,long planttypeId, long planid,long circleId,long serviceId)
			throws NumberFormatException {
		// The bundle carries the screen tag and the serialized transaction built from the
		// validated values.
		Bundle bundlePayConnect = new Bundle();
		bundlePayConnect.putString(TRASACTION_SCREEN, TRASACTION_MOBILE_PREPAID);
		bundlePayConnect.putSerializable(SERVICE_TRANSACTION_VO,
				setTransactionData(amountString,serviceCharge,actualAmount,mobile,planttypeId,planid,circleId,serviceId));
		PaymentModeVAS paymentModeVAS = new PaymentModeVAS();
		paymentModeVAS.setArguments(bundlePayConnect);
		// Making this fragment the target with START_ACTIVITY_FOR_RESULT_MOBILE_PREPAID lets the
		// payment fragment report back through onActivityResult.
		paymentModeVAS.setTargetFragment(MobilePrepaidFragment.this,START_ACTIVITY_FOR_RESULT_MOBILE_PREPAID);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, paymentModeVAS);
		// Adding to the back stack means pressing back pops the payment screen and shows this form
		// again.
		fragmentTransaction.addToBackStack("");
		fragmentTransaction.commit();
	}
	// Method used to reset initial Creation to Operator Spinner with default Data
	private void setDefaultPrepaidOperatortData() {
		// Hides the operator-count hint, because only the placeholder is listed.
		rlOperatorHint.setVisibility(View.GONE);
		// Replacing the list object discards any operators loaded earlier; the PREPAID response
		// appends to this new list.
		prepaidOperatorList = new ArrayList<>();
		OperatorVO prepaidOperatorDefault = new OperatorVO();
		prepaidOperatorDefault.setOperatorName(getString(R.string.operator_validate));
		prepaidOperatorList.add(prepaidOperatorDefault);
		SpinnerProviderAdapter providerAdapter = new SpinnerProviderAdapter(getActivity(), R.layout.custom_spinner, prepaidOperatorList);
		mbSpinnerSelectProviderPre.setAdapter(providerAdapter);
	}

	// default text for Statelist spinner
	private ArrayList<StatesAndCitiesVO> setDefaultStateText(ArrayList<StatesAndCitiesVO> stateList) {

		ArrayList<StatesAndCitiesVO> stateVo = new ArrayList<>();

		// Always true for the new list: the placeholder goes first and the server entries follow,
		// so 20 states give a 21-item list with the states at positions 1 to 20.
		if (stateVo.isEmpty()) {
			StatesAndCitiesVO stateDefault = new StatesAndCitiesVO();
			stateDefault.setStateName(getString(R.string.select_state));
			stateVo.add(stateDefault);
			stateVo.addAll(stateList);

		}
		return stateVo;
	}

	/**
	 * Shows the operators just appended by the PREPAID response and, when a number was preset,
	 * starts the prefix lookup.
	 */
	private void setPrepaidOperatorList() {
		rlOperatorHint.setVisibility(View.VISIBLE);
		// Subtracts 1 to leave out the placeholder; 12 loaded operators make a 13-item list, and
		// the hint shows 12.
		txtBottomHint.setText(getString(R.string.mobile_prepaid1)+" "+(prepaidOperatorList.size()-1)+" "+getString(R.string.mobile_prepaid2));
		SpinnerProviderAdapter providerAdapter = new SpinnerProviderAdapter(getActivity(),R.layout.custom_spinner, prepaidOperatorList);
		mbSpinnerSelectProviderPre.setAdapter(providerAdapter);
		// operator lookup needs at least the first four digits of a preset number
		if (phno != null && phno.length() >= 4) {
			// A preset number such as 9876543210 gives the prefix 9876.
			numByOperatorString = phno.substring(0, 4);
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(NUMBER_BY_OPERATOR);
			}
		}
	}

	// transaction details passed to next screen
	private ServicesTransactionVO setTransactionData(String amount, double serviceCharge, String actualAmount, String mobile, long planTypeId, long planId, long circleId, long serviceId)
			throws NumberFormatException {
		// amount is the charge-inclusive total and actualAmount is the typed amount; both are
		// parsed back to double, so a non-numeric string throws NumberFormatException to the
		// caller.
		ServicesTransactionVO servicesVo = new ServicesTransactionVO();
		servicesVo.setMobileNumber(mobile);
		servicesVo.setAmount(Double.parseDouble(amount));
		servicesVo.setServiceCharge(serviceCharge);
		servicesVo.setBillingAmount(Double.parseDouble(actualAmount));
		servicesVo.setServiceId(serviceId);
		// operatorId comes from the field set by the operator spinner, not from a parameter.
		servicesVo.setOperatorId(operatorId);
		// The circle is sent as text, so circleId 7 becomes "7".
		servicesVo.setCircle(circleId + "");
		servicesVo.setPlanId(planId);
		servicesVo.setPlanTypeId(planTypeId);
		return servicesVo;
	}

	/**
	 * Method which Sets the all requered data For Each and Every wervice
	 * request .
	 * */

	private void setUrlRequestBody(String serviceCalled) {
		// Check request type
		String bodyData = null;
		String url = null;
		// The number lookup runs without showing the progress dialog; every other request type
		// shows it first.
		if (!serviceCalled.equalsIgnoreCase(NUMBER_BY_OPERATOR)) {
			dialog.show();
		}
		// Each branch stamps the same session fields from preferences; the token and merchant id
		// are read under keys formed by appending "token" or "merchantId" to the user id.
		if(serviceCalled.equalsIgnoreCase(GET_STATE_LIST)){
			// requested for create request body object
			BaseVO baseVo = new BaseVO();
			baseVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			baseVo.setAppId(prefs.getAppID());
			baseVo.setDeviceId(prefs.getDeviceID());
			baseVo.setSessionID(prefs.getSessionID());
			baseVo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			// Converting object into equivalent JSON String Request
			bodyData = ObjectMapperUtil.convertObjectToJSONString(baseVo);
			// Endpoint paths come from host.properties and are appended to the base URL; a missing
			// key adds the text "null" to the URL.
			url = baseUrl+ properties.getProperty("operator.getCirclesListForOffers.servicePath");

		}

		else if (serviceCalled.equalsIgnoreCase(PREPAID)) {
			// requested for create request body object
			OperatorVO operatorObj = new OperatorVO();
			operatorObj.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			operatorObj.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			operatorObj.setAppId(prefs.getAppID());
			operatorObj.setDeviceId(prefs.getDeviceID());
			operatorObj.setSessionID(prefs.getSessionID());
			operatorObj.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			// Requests the providers for prepaidServiceId, the same id that payConnect later puts
			// into the transaction.
			operatorObj.setServiceId(prepaidServiceId);
			// Converting object into equivalent JSON String Request
			bodyData = ObjectMapperUtil.convertObjectToJSONString(operatorObj);
			url = baseUrl+ properties.getProperty("list.services.providers");

		} else if (serviceCalled.equalsIgnoreCase(NUMBER_BY_OPERATOR)) {
			OperatorVO operatorObj = new OperatorVO();
			operatorObj.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			operatorObj.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			operatorObj.setAppId(prefs.getAppID());
			operatorObj.setDeviceId(prefs.getDeviceID());
			operatorObj.setSessionID(prefs.getSessionID());
			operatorObj.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
			// The four-digit prefix travels in the serviceName field, and the response reuses that
			// field for the state name.
			operatorObj.setServiceName(numByOperatorString);
			bodyData = ObjectMapperUtil.convertObjectToJSONString(operatorObj);
			url = baseUrl+ properties.getProperty("merchant.GetOperatorCircleByNumber.ServicePath");
		}

		else if (serviceCalled.equalsIgnoreCase(SERVICE_CHARGE)) {
			OperatorVO operatorObj = new OperatorVO();
			operatorObj.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			operatorObj.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
							+ "token"));
			operatorObj.setAppId(prefs.getAppID());
			operatorObj.setDeviceId(prefs.getDeviceID());
			operatorObj.setSessionID(prefs.getSessionID());
			operatorObj.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
			// Uses the operatorId that the operator spinner set just before this request.
			operatorObj.setOperatorId(operatorId);
			// Converting object into equivalent JSON String Request
			bodyData = ObjectMapperUtil.convertObjectToJSONString(operatorObj);
			url = baseUrl+ properties.getProperty("merchant.GetServiceCharge.ServicePath");
		}

		else if (serviceCalled.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
			BaseVO contactList = new BaseVO();
			contactList.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			contactList.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "token"));
			contactList.setAppId(prefs.getAppID());
			contactList.setDeviceId(prefs.getDeviceID());
			contactList.setSessionID(prefs.getSessionID());
			contactList.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
			// Converting object into equivalent JSON String Request
			bodyData = ObjectMapperUtil.convertObjectToJSONString(contactList);
			url = baseUrl+ properties.getProperty("favourites.customerslist.servicePath");
		}
		else if(serviceCalled.equalsIgnoreCase(PLAN_BY_OPERATOR)){
			// The dialog was shown just above, so cancelling it here makes the plan-type request
			// run without a visible progress dialog.
			dialog.cancel();
			OperatorVO operatorObj = new OperatorVO();
			operatorObj.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			operatorObj.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			operatorObj.setAppId(prefs.getAppID());
			operatorObj.setDeviceId(prefs.getDeviceID());
			operatorObj.setSessionID(prefs.getSessionID());
			operatorObj.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			operatorObj.setOperatorId(operatorId);
			// Converting object into equivalent JSON String Request
			bodyData = ObjectMapperUtil.convertObjectToJSONString(operatorObj);
			url = baseUrl+ properties.getProperty("operator.getPlanTypesByOperator.ServicePath");

		}
		// calling volley Class
		callVollyService(url, bodyData, serviceCalled);
	}


	// validates the input and proceeds to payment
	private void validConfirmPre() {
		// Checks run in a fixed order and stop at the first failure: number present, number valid,
		// operator chosen, state chosen, amount present, amount non-zero, then balance.
		phNum = mbEtPrePh.getText().toString();
		billingAmount = mbEtPreAmount.getText().toString();
		// Checking validations

		if (phNum != null && !phNum.isEmpty()) {
			if ( !UtilManager.isValidMobileNo(phNum)) {
				mbEtPrePh
						.setError(getString(R.string.enter_valid_mobileno));
			}
			else if (providerPosition == 0) {
				// A providerPosition of 0 means the operator placeholder is still selected.
				Toast.makeText(getActivity(), R.string.operator_validate,
						Toast.LENGTH_LONG).show();
			} else if (mbSpinnerSelectStatePre.getSelectedItemId() == 0) {
				Toast.makeText(getActivity(), R.string.select_state,
						Toast.LENGTH_LONG).show();
			} else if (billingAmount != null && !billingAmount.isEmpty()) {
				// Inputs such as "0" or "0.00" parse to zero and are rejected.
				if (Double.parseDouble(billingAmount) == 0) {
					mbEtPreAmount.setError(getString(R.string.valid_amount));
				} else {
					try {
						// Admins are checked only against the wallet; other users need both their
						// own available balance and the wallet to cover the total.
						if (prefs.getIsAdminLogged()) {
							if(walletBalance >= serviceChargesPreDouble + Double.parseDouble(billingAmount)) {
								// Example: a service charge of 2.0 and an amount of "100" need a
								// wallet of at least 102.0 and give amountTotal "102.0", while
								// billingAmount stays "100" as the actual amount.
								amountTotal = serviceChargesPreDouble
										+ Double.parseDouble(billingAmount)
										+ "";
								// naviate to vas payment screen
								payConnect(amountTotal,serviceChargesPreDouble,billingAmount,phNum,planTypeId,planId,circleId,
										prepaidServiceId);
							}else {
								Toast.makeText(
										getActivity(),
										getString(R.string.insufficient_balance),
										Toast.LENGTH_LONG).show();

							}
						} else {
							// Both balances must cover the same total, so a sub-user limit of 50
							// blocks a 102.0 total even when the wallet is larger.
							if (subuserAvaBal >= serviceChargesPreDouble
									+ Double.parseDouble(billingAmount) && walletBalance >= serviceChargesPreDouble
									+ Double.parseDouble(billingAmount)) {
								amountTotal = serviceChargesPreDouble
										+ Double.parseDouble(billingAmount)
										+ "";
								// naviate to vas payment screen
								payConnect(amountTotal,serviceChargesPreDouble,billingAmount,phNum,planTypeId,planId,circleId,
										prepaidServiceId);
							 } else {
								Toast.makeText(
										getActivity(),
										getString(R.string.insufficient_balance),
										Toast.LENGTH_LONG).show();
							}
						}
					} catch (NumberFormatException e) {
						// Reached when a parse inside the balance or payment steps fails.
						Toast.makeText(getActivity(),
								getString(R.string.invalid_amount),
								Toast.LENGTH_LONG).show();

					}
				}
			} else {
				mbEtPreAmount.setError(getString(R.string.enter_amount));
			}
		} else {
			mbEtPrePh.setError(getString(R.string.enter_mno));
		}

	}

	// click events
	@Override
	public void onClick(View view) {

		// Only the recharge button and the contacts icon are handled here; other ids are ignored.
		switch (view.getId()) {
		case R.id.button_mpre_recharge:
			validConfirmPre();
			break;

		case R.id.phpre_contacts:
			customerListDialog();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mobile_recharge_prepaid,
				container, false);
		// After recreation, the saved number and balances fill the fields that the no-argument
		// constructor leaves unset.
		if (savedInstanceState != null) {
			phno = savedInstanceState.getString(PHNO);
			walletBalance = savedInstanceState.getDouble(WALLETBALANCE);
			subuserAvaBal = savedInstanceState.getDouble(SUBUSERAVLBAL);
		}
		mbSpinnerSelectStatePre = (Spinner) rootView
				.findViewById(R.id.spinner_pre_state);
		mbSpinnerSelectProviderPre = (Spinner) rootView
				.findViewById(R.id.spinner_pre_provider);
		rgRechargeType =(RadioGroup)rootView.findViewById(R.id.radioGroup1);
		topupRB =(RadioButton)rootView.findViewById(R.id.topup);
		specialRB =(RadioButton)rootView.findViewById(R.id.special);
		mbPreContacts = (ImageView) rootView.findViewById(R.id.phpre_contacts);
		tvBrowserPlan = (TextView)rootView.findViewById(R.id.browser_plan);
		mbEtPrePh = (EditText) rootView.findViewById(R.id.edittext_mpre_no);
		mbEtPreAmount = (EditText) rootView
				.findViewById(R.id.edittext_mpre_amount);
		serviceChargeMobilePreTv = (TextView) rootView
				.findViewById(R.id.serviceChargeMobilePreTv);
		serviceChargeMobilePreLo = (LinearLayout) rootView
				.findViewById(R.id.serviceChargeMobilePreLo);
		planTypeLayout =(LinearLayout)rootView.findViewById(R.id.planTypeLayout);
		mbBtnOkPre = (Button) rootView
				.findViewById(R.id.button_mpre_recharge);
		txtBottomHint = (TextView)rootView.findViewById(R.id.txtOpratorHint);
		rlOperatorHint = (RelativeLayout)rootView.findViewById(R.id.rlOperatorHint);

		// The operator spinner holds only its placeholder until the PREPAID response fills it.
		setDefaultPrepaidOperatortData();
		rgRechargeType.setOnCheckedChangeListener(this);
		mbBtnOkPre.setOnClickListener(this);
		mbPreContacts.setOnClickListener(this);
		// A preset number is shown with the cursor at its end, and focus moves to the amount
		// field.
		if (phno != null && !phno.isEmpty()) {
			mbEtPrePh.setText(UtilManager.chckStringNull(phno));
			mbEtPrePh.setSelection(mbEtPrePh.getText().length());
			mbEtPreAmount.requestFocus();
		}
		// Must come before the state-list request, because it creates the dialog, preferences,
		// properties and base URL that setUrlRequestBody reads.
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			// Starts the request chain: states, then operators, then the optional number lookup.
			setUrlRequestBody(GET_STATE_LIST);
		}
		// The watcher is added after the preset number is set, so that text does not trigger a
		// lookup here; setPrepaidOperatorList handles it instead.
		mbEtPrePh.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				Integer phoneLenght = mbEtPrePh.getText().length();
				String numberByOperator = mbEtPrePh.getText().toString();

				// Exactly four characters triggers one lookup; typing more does not repeat it, and
				// deleting back to four triggers it again.
				if (phoneLenght == 4) {
					numByOperatorString = numberByOperator;
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");
					} else {
						setUrlRequestBody(NUMBER_BY_OPERATOR);
					}

				} else if (phoneLenght < 4) {
					// Below four characters both spinners return to their placeholders; when the
					// operator selection changes, this also hides the service charge and plan rows
					// through the operator listener.
					mbSpinnerSelectProviderPre.setSelection(0);
					mbSpinnerSelectStatePre.setSelection(0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mbSpinnerSelectProviderPre
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view,
							int position, long id) {
						// Runs for the user's picks and for setSelection calls from the number
						// lookup, so an auto-detected operator also loads its service charge.
						providerPosition = position;
						operatorVO = (OperatorVO) adapterView.getItemAtPosition(position);
						operatorId = operatorVO.getOperatorId();
						// A real operator fetches its service charge, and that response then
						// fetches plan types; the placeholder hides both rows.
						if (position != 0) {
							if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
								singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
										getString(R.string.ok), "networkenable");
							} else {
								setUrlRequestBody(SERVICE_CHARGE);
							}
						} else {
							serviceChargeMobilePreLo.setVisibility(View.GONE);
							planTypeLayout.setVisibility(View.GONE);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});

		tvBrowserPlan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Browsing plans needs both an operator and a circle, because both are passed to
				// the plan screen.
				if (mbSpinnerSelectProviderPre.getSelectedItemPosition() == 0) {
					Toast.makeText(getActivity(), R.string.operator_validate,
							Toast.LENGTH_LONG).show();
				}

				else if (mbSpinnerSelectStatePre.getSelectedItemPosition() == 0) {
					Toast.makeText(getActivity(), R.string.state_validate,
							Toast.LENGTH_LONG).show();
				}
				else{
					Intent i = new Intent(getActivity(), MobileBrowsePlans.class);
					i.putExtra("circleid",circleId);
					i.putExtra("operatorid", operatorId);
					// This request code matches the branch in onActivityResult that copies the
					// chosen plan's price into the amount field.
					startActivityForResult(i, BROWSEPLANS_CTIVITYFORRESULT);
				}

			}
		});

		return rootView;
	}

	// Service Success after Process
	public void getSuccessData(String response, String call) {
		// A null or empty body shows the no-response alert for every request type.
		if (response != null && !response.isEmpty()) {
			if (call.equalsIgnoreCase(GET_STATE_LIST)) {
				stateList = new ArrayList<StatesAndCitiesVO>();
				// The parser's result replaces the empty list; null means the body could not be
				// read as a state list.
				stateList = ObjectMapperUtil.convertJSONToStateList(response.getBytes());
				if (stateList != null) {
					DisplayStatelist();
				} else {
					defaultStateList();
				}
			} else if (call.equalsIgnoreCase(PREPAID)) {
				serviceProviderVo = new ServiceProviderVO();
				try {
					// On a parse failure the assignment is skipped, and serviceProviderVo stays
					// the empty object created above.
					serviceProviderVo = (ServiceProviderVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(),serviceProviderVo);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (serviceProviderVo != null && serviceProviderVo.getOperators() != null) {
					// Appended after the placeholder that is already at index 0.
					prepaidOperatorList.addAll(serviceProviderVo.getOperators());
					setPrepaidOperatorList();
				}
			}

			else if (call.equalsIgnoreCase(NUMBER_BY_OPERATOR)) {
				operatorVO = new OperatorVO();
				try {
					operatorVO = (OperatorVO) ObjectMapperUtil.convertJSONToObject(
							response.getBytes(), operatorVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (operatorVO != null) {
					if (operatorVO.getOperatorName() != null) {
						// Matches by exact operator name; selecting the match fires the operator
						// listener, which requests the service charge.
						for (int i = 0; i < prepaidOperatorList.size(); i++) {
							if (operatorVO.getOperatorName().equals(
									prepaidOperatorList.get(i).getOperatorName())) {
								mbSpinnerSelectProviderPre.setSelection(i);
								break;
							}
						}

					}
					if(operatorVO.getServiceName()!=null){
						// Matches the returned name against mStatList, whose indices equal the
						// state spinner positions, so the selection also updates circleId through
						// the state listener.
						for (int i = 0; i < mStatList.size(); i++) {
							if (operatorVO.getServiceName().equals(mStatList.get(i).getStateName())) {
								mbSpinnerSelectStatePre.setSelection(i);
								break;
							}
						}
					}
				}
			}

			else if (call.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
				custInfoVO = new ArrayList<>();
				custInfoVO = ObjectMapperUtil
						.convertJSONToCustomerList(response.getBytes());
				// The dialog is shown even for an unreadable list, so the empty-contact text can
				// appear.
				dialogOtp.show();

				if (custInfoVO == null) {
					emptyCustomerList();
				} else {
					customerList();
				}
			}
			// This is a separate if rather than else-if, but call matches at most one tag, so only
			// one branch runs.
			if (call.equalsIgnoreCase(SERVICE_CHARGE)) {
				operatorVO = new OperatorVO();
				try {
					operatorVO = (OperatorVO) ObjectMapperUtil.convertJSONToObject(
							response.getBytes(), operatorVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (operatorVO != null) {
					// Example: a charge of 2.5 shows the row with the rupee-formatted 2.5 followed
					// by "/-", while 0 hides the row.
					serviceChargesPreDouble = operatorVO.getServiceCharge();
					if(serviceChargesPreDouble>0){
						serviceChargeMobilePreLo.setVisibility(View.VISIBLE);
						serviceChargeMobilePreTv.setText(UtilManager.getRupeeAmount(serviceChargesPreDouble)+ "/-");
					}else {
						serviceChargeMobilePreLo.setVisibility(View.GONE);
					}

					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");
					} else {
						// Plan types are requested only after the charge is known, which chains
						// the two calls for each operator choice.
						setUrlRequestBody(PLAN_BY_OPERATOR);
					}
				}
			}
			else if (call.equalsIgnoreCase(PLAN_BY_OPERATOR)) {
				prepaidPlanList = new ArrayList<PlanTypeVO>();
				prepaidPlanList = ObjectMapperUtil.convertJSONToPlanType(response.getBytes());
				// More than one plan type shows the top-up or special choice; otherwise planTypeId
				// is set back to 1 and the choice is hidden.
				if(prepaidPlanList.size()>1){
					planTypeLayout.setVisibility(View.VISIBLE);
				}else{
					planTypeId = 1;
					planTypeLayout.setVisibility(View.GONE);
				}
			}

		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}

	}

	// Customer list
	public void customerList() {
		customerContactDetailsAdapter = new CustomerContactDetailsAdapter(
				getActivity(), custInfoVO);
		// The empty view makes the list show the empty-contact text when the adapter has no rows.
		customerContactListView.setAdapter(customerContactDetailsAdapter);
		customerContactListView.setEmptyView(emptycontactTextView);
		customerContactListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				CustomerInfoVO customerInfoVo = (CustomerInfoVO) adapterView
						.getItemAtPosition(position);
				// Setting the unmasked number also runs the text watcher, but a 10-digit number
				// skips its four-character branch, so the lookup is started below instead.
				phNumber = customerInfoVo.getUnMaskedMobile();
				mbEtPrePh.setText(phNumber);
				dialogOtp.dismiss();
				// Only a 10-digit number starts the lookup, using its first four digits.
				if (mbEtPrePh.getText().toString().length() == 10) {
					String numberByOperator = mbEtPrePh.getText().toString();
					numByOperatorString = numberByOperator.substring(0, 4);

					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");
					} else {
						setUrlRequestBody(NUMBER_BY_OPERATOR);
					}

				}
			}
		});
	}

	// Empty contactList
	public void emptyCustomerList() {
		// Used when the contact list cannot be parsed; no adapter is set here, so the ListView
		// shows the empty view.
		customerContactListView.setEmptyView(emptycontactTextView);
	}

	// volley properties
	public void setVolleyProperties() {
		// Everything here depends on getActivity(), so it runs from onCreateView once the fragment
		// is attached.
		dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			// An IOException is only logged, which leaves properties and baseUrl unset.
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.edittext_mpre_amount:
			// GO on the amount keyboard runs the same validation as the recharge button; returning
			// false lets the default action handling continue.
			if (actionId == EditorInfo.IME_ACTION_GO) {
				validConfirmPre();
			}
			break;
		}
		return false;

	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared so that a later resume keeps whatever the user has typed.
		if (isUINeedToReset) {
			 isUINeedToReset = false;
			mbEtPreAmount.setText("");
		}

	}

	@Override
	public void onPause() {
		super.onPause();

 	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the values the argument constructor sets, because recreation goes through the
		// no-argument constructor.
		outState.putString(PHNO, phno);
		outState.putDouble(WALLETBALANCE, walletBalance);
		outState.putDouble(SUBUSERAVLBAL, subuserAvaBal);
		super.onSaveInstanceState(outState);
	}

	// Destroying view
	@Override
	public void onDestroyView() {
		super.onDestroyView();
			// Cancels pending PREPAID-tagged requests so their listeners do not run against views
			// that are being destroyed.
			if (mRequestQueue != null) {
				mRequestQueue.cancelAll("PREPAID");
			}
		// Dismissed so that a request cancelled above cannot leave the progress dialog on screen.
		if(dialog!=null &&dialog.isShowing()){
			dialog.dismiss();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Payment results arrive here because payConnect made this fragment the target with this
		// code.
		if (requestCode == START_ACTIVITY_FOR_RESULT_MOBILE_PREPAID) {
			// make sure the request was successful
			if (data != null) {
				// A missing extra reads as 0.0, and only a positive balance updates the main
				// screen's wallet label and schedules the amount reset.
				double walletBalance = data.getDoubleExtra(WALLET_BALANCE,
						0.0);
				if (walletBalance > 0) {
					MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager
							.getRupeeAmount(walletBalance));
					isUINeedToReset = true;
				}
			}
		} else if(requestCode==BROWSEPLANS_CTIVITYFORRESULT && data != null)
		{
			// The plan screen returns the chosen price as a string under "price"; when it is
			// absent, the amount field is left unchanged.
			String amount = data.getStringExtra("price");
			if(amount!=null)
			mbEtPreAmount.setText(amount);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int radioId) {
		// Top-up maps to plan type 1 and special to 2; payConnect puts this value into the
		// transaction.
		if(topupRB.isChecked()){
			planTypeId =1;
		}else if (specialRB.isChecked()){
			planTypeId = 2;

		}

	}
}
