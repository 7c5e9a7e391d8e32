/*
 * Collects an insurance premium payment (mobile number, provider, policy number, date of birth,
 * amount) and hands it to the payment-mode screen as a ServicesTransactionVO. Server calls run in
 * a chain: creating the view fetches the wallet balance, that response requests the provider list,
 * and picking a provider requests its service charge. All requests go through setUrlRequestBody
 * and callVollyService, and getSuccessData dispatches each response by request type. The response
 * callbacks fill shared fields (walletVO, serviceChargesInsDouble, operatorId, providerPosition)
 * that goNext reads when the user submits. setVolleyProperties must run before the first request
 * because it creates the progress dialog, preferences and host properties the requests use.
 */
package com.raltevan.uno.insurance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.uno.adapter.CustomerContactDetailsAdapter;
import com.raltevan.uno.adapter.SpinnerProviderAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.main.fragments.PaymentOptionSelectionFragment;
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
import com.raltevan.uno.vo.ServiceProviderVO;
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import com.android.volley.Response;

/**
 * Acts as click, editor-action and text-change listener for its own views, so onClick,
 * onEditorAction and onTextChanged route events by view id or by the amount field.
 */
public class RechargeInsuranceFragment extends Fragment implements OnClickListener, PaymentTransactionConstants,
		OnEditorActionListener, TextWatcher, ServiceConstants {

	public Properties properties;
	public EditText insEtPh, insEtAmount, insEtPolicyNo;
	/**
	 * Request-type keys; each is passed to setUrlRequestBody and then compared case-insensitively
	 * in getSuccessData to pick the response branch.
	 */
	public static String CUSTOMER_CONTACT_LIST = "customerContactList";
	public static String SERVICE_CHARGE = "serviceCharge";
	public static final String SERVICE_TRANSACTION_VO = "TransactionVo";
	public static final String INSURANCE = "insurance";
	public static final String WALLET_BALANCE = "walletbalance";
	/**
	 * Request code given to the payment fragment as target request code; onActivityResult only
	 * acts on results carrying this code.
	 */
	public static int START_ACTIVITY_FOR_RESULT_INSURANCE = 9;
	public static String TRASACTION_SCREEN = "trasactionscreen";
	public Button insBtnOk;
	public ImageView contactsIns, dateImgBtn;
	/**
	 * isPhnoAvilable is true when a number was passed to the constructor and decides where goBack
	 * navigates; isUINeedToReset makes onResume clear the entry fields after a payment hand-off or
	 * a positive balance result.
	 */
	public boolean isPhnoAvilable, isUINeedToReset;
	/**
	 * Set by the provider spinner listener; providerPosition 0 is the placeholder entry, which
	 * goNext rejects.
	 */
	public long operatorId, providerPosition;
	/**
	 * TRASACTION_INSURANCE is the value stored under TRASACTION_SCREEN in the bundle for the
	 * payment fragment.
	 */
	public String date, phNumber, TRASACTION_INSURANCE = "insurance";
	public String billingAmount, amountTotal, policyNumber;
	public String phNumberfroVo;
	public OperatorVO operatorVO;

	public EditText dateIns;
	public TextView totalAmountInsTv, serviceChargeInsTv, txtTermCondition, txtNotes, txtBottomHint;
	public LinearLayout totalAmountInsLo, serviceChargeInsLo;
	/**
	 * Filled from the SERVICE_CHARGE response; stays 0 until a provider is chosen, and is added to
	 * the entered amount for the total and the balance check.
	 */
	public double serviceChargesInsDouble;
	public SharedPreferenceDataUtil prefs;
	public Dialog dialogOtp;
	public CustomerContactDetailsAdapter customerContactDetailsAdapter;
	public ArrayList<CustomerInfoVO> custInfoVO;
	public ListView customerContactListView;
	public WalletVO walletVO;
	public TextView emptycontactTextView;
	// For volly service call
	public TransparentProgressDialog dialog;
	public String baseUrl;
	public SpinnerProviderAdapter providerAdapter;
	public Spinner insSpinnerProvider;
	/**
	 * Sent as the service id in the provider and service-charge requests and copied into the
	 * transaction.
	 */
	public long serviceId = 8;
	public RelativeLayout rlOperatorHint;
	/**
	 * Installed on the activity's shared header back button so it navigates through goBack instead
	 * of the back stack.
	 */
	public OnClickListener backButtonFn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			goBack();
		}
	};

	public View rootView;

	/**
	 * The number passed here prefills the phone field and marks isPhnoAvilable in onCreateView.
	 */
	public RechargeInsuranceFragment(String phNumber) {
		this.phNumber = phNumber;
	}

	/**
	 * Used when the framework re-creates the fragment; the phone field then gets its text back
	 * from the saved view state.
	 */
	public RechargeInsuranceFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Locks the activity's drawer and reconfigures its shared header for this screen;
		// onDestroyView hides the wallet balance view again.
		rootView = inflater.inflate(R.layout.recharge_insurance, container, false);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);

		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.insurance);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);

		if (savedInstanceState != null) {
			savedInstanceState.getString("phonenumber");
		}
		insEtPh = (EditText) rootView.findViewById(R.id.mobile_no_ins);
		insEtAmount = (EditText) rootView.findViewById(R.id.ins_enter_amount);
		serviceChargeInsTv = (TextView) rootView.findViewById(R.id.serviceChargeInsTv);
		totalAmountInsTv = (TextView) rootView.findViewById(R.id.totalAmountInsTv);
		serviceChargeInsLo = (LinearLayout) rootView.findViewById(R.id.serviceChargeInsLo);
		totalAmountInsLo = (LinearLayout) rootView.findViewById(R.id.totalAmountInsLo);
		insEtAmount.addTextChangedListener(this);
		insEtAmount.setOnEditorActionListener(this);
		insEtPolicyNo = (EditText) rootView.findViewById(R.id.ins_no);
		// With a number passed in, the phone field is filled and focus moves straight to the
		// policy number.
		if (phNumber != null) {
			insEtPh.setText(phNumber);
			this.isPhnoAvilable = true;
			insEtPolicyNo.requestFocus();
		} else {
			insEtPh.requestFocus();
		}
		// Publishes the flag to the activity's static field.
		MainscreenFragmentActivity.isPhnoAvilable = isPhnoAvilable;
		this.dateIns = (EditText) rootView.findViewById(R.id.dateIns);
		this.dateIns.setOnClickListener(this);
		contactsIns = (ImageView) rootView.findViewById(R.id.contacts_ins);
		contactsIns.setOnClickListener(this);
		dateImgBtn = (ImageView) rootView.findViewById(R.id.dateImgBtn);
		dateImgBtn.setOnClickListener(this);

		txtBottomHint = (TextView) rootView.findViewById(R.id.txtOpratorHint);
		rlOperatorHint = (RelativeLayout) rootView.findViewById(R.id.rlOperatorHint);
		insSpinnerProvider = (Spinner) rootView.findViewById(R.id.ins_provider);

		insBtnOk = (Button) rootView.findViewById(R.id.ins_pay);
		insBtnOk.setOnClickListener(this);
		txtNotes = (TextView) rootView.findViewById(R.id.insurance_notes);
		txtTermCondition = (TextView) rootView.findViewById(R.id.insurance_term_condition);
		txtTermCondition.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the chosen operator's name in a left-aligned dialog; the link is only
				// visible after a non-placeholder provider is selected, which sets operatorVO's
				// charge data.
				singleAlertDialogBox(operatorVO.getOperatorName(), getString(R.string.ok), "termcondition");

			}
		});
		// Must precede the request below: it creates dialog, prefs, properties and baseUrl that
		// setUrlRequestBody uses.
		setVolleyProperties();
		// Offline, only the settings alert is shown and the request chain does not start; online,
		// the wallet balance call starts it.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");
		} else {
			// Get wallet balance
			setUrlRequestBody(WALLET_BALANCE);
		}

		return rootView;
	}

	/**
	 * Returns a new list whose first entry is a placeholder operator named by
	 * R.string.provider_validate, followed by the server's operators, so spinner position 0 means
	 * no provider chosen.
	 */
	private ArrayList<OperatorVO> setDefaultText(ArrayList<OperatorVO> serviceOperatorTypeList) {
		ArrayList<OperatorVO> operatorList = new ArrayList<OperatorVO>();
		if (operatorList.isEmpty()) {
			OperatorVO defaultOperatorVO = new OperatorVO();
			defaultOperatorVO.setOperatorName(getString(R.string.provider_validate));
			operatorList.add(defaultOperatorVO);
			operatorList.addAll(serviceOperatorTypeList);
		}
		return operatorList;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Rechecks connectivity each time the fragment starts, such as when returning from the
		// system settings opened by the offline alert.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Flags the activity that the insurance screen is showing; onDestroyView clears it.
		MainscreenFragmentActivity.isInsurance = true;
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Clears the form once after returning from a payment hand-off or a positive balance
		// result; the phone number and provider are kept.
		if (isUINeedToReset) {
			isUINeedToReset = false;
			insEtAmount.setText("");
			insEtPolicyNo.setText("");
			dateIns.setText("");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the current phone number under "phonenumber".
		outState.putString("phonenumber", phNumber);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Validates the form in a fixed order and stops at the first problem, marking that field or
	 * showing a toast: phone present and valid, provider chosen, policy number present with 8 to
	 * 10 characters, date present, amount present and nonzero. Only then is the wallet checked and
	 * the payment screen opened.
	 */
	private void goNext() {
		phNumber = insEtPh.getText().toString();
		billingAmount = insEtAmount.getText().toString();
		policyNumber = insEtPolicyNo.getText().toString();
		date = dateIns.getText().toString();
		if (phNumber == null || phNumber.isEmpty() == true) {
			insEtPh.setError(getString(R.string.enter_mno));
		} else if (UtilManager.isValidMobileNo(phNumber) == true) {
			if (providerPosition == 0) {
				Toast.makeText(getActivity(), R.string.provider_validate, Toast.LENGTH_LONG).show();
			} else if (policyNumber == null || policyNumber.isEmpty() == true) {
				insEtPolicyNo.setError(getString(R.string.policyno));
			} else if (policyNumber.length() < 8 || policyNumber.length() > 10) {
				insEtPolicyNo.setError(getString(R.string.valid_policyno));
			} else if (date == null || date.isEmpty()) {
				dateIns.setError(getString(R.string.dob));
			} else if (billingAmount == null || billingAmount.isEmpty() == true) {
				insEtAmount.setError(getString(R.string.enter_amount));
			} else if (Double.parseDouble(billingAmount) == 0) {
				insEtAmount.setError(getString(R.string.valid_amount));
			} else {
				try {
					// Admin users need only the wallet amount to cover the total; others also need
					// customField1 to cover it. Example: charge 10.0 and amount "500" give 510.0,
					// and amountTotal becomes "510.0".
					if (prefs.getIsAdminLogged()) {
						if (walletVO.getWalletAmount() >= serviceChargesInsDouble + Double.parseDouble(billingAmount)) {
							amountTotal = "" + (serviceChargesInsDouble + Double.parseDouble(billingAmount));
							payConnect(amountTotal, serviceChargesInsDouble, billingAmount, phNumber, policyNumber,
									operatorId, serviceId, date);
						} else {
							Toast.makeText(getActivity(), getString(R.string.insufficient_balance), Toast.LENGTH_LONG)
									.show();
						}
					} else {
						if (walletVO.getCustomField1() >= serviceChargesInsDouble + Double.parseDouble(billingAmount)
								&& walletVO.getWalletAmount() >= serviceChargesInsDouble
										+ Double.parseDouble(billingAmount)) {
							amountTotal = "" + (serviceChargesInsDouble + Double.parseDouble(billingAmount));
							payConnect(amountTotal, serviceChargesInsDouble, billingAmount, phNumber, policyNumber,
									operatorId, serviceId, date);
						} else {
							Toast.makeText(getActivity(), getString(R.string.insufficient_balance), Toast.LENGTH_LONG)
									.show();
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), getString(R.string.invalid_amount), Toast.LENGTH_LONG).show();
				}
			}
		} else {
			insEtPh.setError(getString(R.string.enter_valid_mobileno));
		}
	}

	/**
	 * Not a Fragment; it only builds a DatePickerDialog and receives its callback, using the outer
	 * fragment's activity and populateSetDate.
	 */
	public class SelectDateFragment implements DatePickerDialog.OnDateSetListener {
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog datePickerDialognew = new DatePickerDialog(getActivity(),
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this, year, month, day);
			datePickerDialognew.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Limits selection to today or earlier; blocking descendant focus stops keyboard
			// editing of the picker fields.
			datePickerDialognew.getDatePicker().setMaxDate(new Date().getTime());
			datePickerDialognew.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			return datePickerDialognew;

		}// end method onCreateDialog(Bundle savedInstanceState)

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months are zero-based, so one is added before formatting; March arrives
			// as 2 and is written as 3.
			populateSetDate(year, monthOfYear + 1, dayOfMonth);
		}
	} // end class SelectDateFragment implements
		// DatePickerDialog.OnDateSetListener

	public void dateDialog() {
		SelectDateFragment newFragment = new SelectDateFragment();
		newFragment.onCreateDialog(null).show();
		// The field is cleared while the picker is open; it is filled again only when a date is
		// set.
		dateIns.setText("");

	}

	/**
	 * Formats as MM-DD-YYYY with zero padding below 10, e.g. (1990, 3, 7) gives "03-07-1990".
	 */
	public void populateSetDate(int year, int month, int day) {
		String strMonth = null;
		String strDay = null;

		if (month <= 9) {
			strMonth = "0" + month;
		} else {
			strMonth = "" + month;
		}
		if (day <= 9) {
			strDay = "0" + day;
		} else {
			strDay = "" + day;
		}
		dateIns.setText(strMonth + "-" + strDay + "-" + year);

	}

	/**
	 * Replaces this screen with PaymentModeVAS on the back stack, passing the transaction and the
	 * screen key, with this fragment as target so the result comes back to onActivityResult.
	 */
	private void payConnect(String rsAmount, double serCharge, String billingAmt, String msgNumber, String accNo,
			long operatorId, long serviceid, String date) throws NumberFormatException {
		// Set before navigating so that onResume clears the form when the user returns.
		isUINeedToReset = true;
		Fragment transactionFragment = null;
		Bundle bundle = new Bundle();
		bundle.putString(TRASACTION_SCREEN, TRASACTION_INSURANCE);
		bundle.putSerializable(SERVICE_TRANSACTION_VO, setTransactionData(rsAmount, serCharge, billingAmt, msgNumber,
				accNo, operatorId, serviceid, date));
		transactionFragment = new PaymentModeVAS();
		transactionFragment.setArguments(bundle);
		transactionFragment.setTargetFragment(this, START_ACTIVITY_FOR_RESULT_INSURANCE);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, transactionFragment);
		fragmentTransaction.addToBackStack("");
		fragmentTransaction.commit();
	}

	/**
	 * Parses rsAmount and billingAmt back into doubles; amount is the total including the service
	 * charge, while billingAmount is the entered amount alone.
	 */
	private ServicesTransactionVO setTransactionData(String rsAmount, double serCharge, String billingAmt,
			String msgNumber, String accNo, long operatorId, long serviceid, String date)
			throws NumberFormatException {
		ServicesTransactionVO serTran = new ServicesTransactionVO();
		serTran.setMobileNumber(msgNumber);
		serTran.setAccountNumber(accNo);
		serTran.setAmount(Double.parseDouble(rsAmount));
		serTran.setServiceCharge(serCharge);
		serTran.setBillingAmount(Double.parseDouble(billingAmt));
		serTran.setDateOfbirth(date);
		serTran.setOperatorId(operatorId);
		serTran.setServiceId(serviceid);
		return serTran;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ins_pay:
			goNext();
			break;
		case R.id.contacts_ins:
			customerListDialog();
			break;
		case R.id.dateImgBtn:
			dateDialog();
			break;
		// Tapping the date field or its icon both open the picker, so the date is only entered
		// through it.
		case R.id.dateIns:
			dateDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.ins_enter_amount:
			// Pressing the keyboard's Go action on the amount field submits the form like the pay
			// button; returning false leaves the default editor handling in place.
			if (actionId == EditorInfo.IME_ACTION_GO) {
				goNext();

			}
			break;

		}
		return false;
	}

	public void setVolleyProperties() {
		// Creates the shared progress dialog and preferences; an IOException leaves properties and
		// baseUrl unset and is only printed.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description Make an volley service call to server
	 * @param serviceActionType
	 */

	private void setUrlRequestBody(String serviceActionType) {
		// The dialog shown here is dismissed in either Volley callback of callVollyService.
		dialog.show();
		String url = null;
		String serviceTypeRequest = null;
		String requestBody = null;

		// Each branch builds a request VO from the stored session: user id from the current login
		// id, and token and merchant id looked up with that user id plus "token" or "merchantId".
		if (serviceActionType.equalsIgnoreCase(INSURANCE)) {
			url = baseUrl + properties.getProperty("list.services.providers");
			OperatorVO vo = new OperatorVO();
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			vo.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			// The provider list is requested for this screen's service id only.
			vo.setServiceId(serviceId);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
			serviceTypeRequest = INSURANCE;

		}

		else if (serviceActionType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
			url = baseUrl + properties.getProperty("favourites.customerslist.servicePath");
			BaseVO baseVo = new BaseVO();
			baseVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVo.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVo.setAppId(prefs.getAppID());
			baseVo.setDeviceId(prefs.getDeviceID());
			baseVo.setSessionID(prefs.getSessionID());
			baseVo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVo);
			serviceTypeRequest = CUSTOMER_CONTACT_LIST;

		} /* CUSTOMER_CONTACT_LIST */

		else if (serviceActionType.equalsIgnoreCase(SERVICE_CHARGE)) {
			url = baseUrl + properties.getProperty("merchant.GetServiceCharge.ServicePath");
			OperatorVO operatorDto = new OperatorVO();
			operatorDto.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			operatorDto.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			operatorDto.setAppId(prefs.getAppID());
			operatorDto.setDeviceId(prefs.getDeviceID());
			operatorDto.setSessionID(prefs.getSessionID());
			operatorDto.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			operatorDto.setServiceId(serviceId);
			// Uses the operatorId just set by the spinner listener, so the charge matches the
			// selected provider.
			operatorDto.setOperatorId(operatorId);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(operatorDto);
			serviceTypeRequest = SERVICE_CHARGE;

		} /* SERVICE_CHARGE */

		else if (serviceActionType.equalsIgnoreCase(WALLET_BALANCE)) {
			url = baseUrl + properties.getProperty("merchant.WalletBalance.ServicePath");
			BaseVO baseVo = new BaseVO();
			baseVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVo.setToken(prefs
					.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVo.setAppId(prefs.getAppID());
			baseVo.setDeviceId(prefs.getDeviceID());
			baseVo.setSessionID(prefs.getSessionID());
			baseVo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVo);
			serviceTypeRequest = WALLET_BALANCE;

		}
		callVollyService(url, requestBody, serviceTypeRequest);

	}/* END of Make Volly Service Call */

	private void callVollyService(String url, String requestBody, String serviceTypeRequest) {

		// Copied to a final local so the anonymous listeners can pass it to getSuccessData.
		final String serviceType = serviceTypeRequest;

		GenericServiceRequest<String> serviceRequest = new GenericServiceRequest<String>(url, requestBody,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String responseString) {
						// The response is handled before the progress dialog is dismissed; a
						// follow-up request from getSuccessData shows the same dialog again first.
						getSuccessData(responseString, serviceType);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// Volley errors without a message, such as timeouts, get the generic
						// no-response text instead.
						if (error.getMessage() == null) {
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						} else {
							singleAlertDialogBox(error.getMessage(), "ok", "error");
						}
					}
				});
		VolleyRequest.newRequestQueue(getActivity()).add(serviceRequest);

	}/* END of callVollyService */

	/**
	 * @param 1:responseString(Object of Response String From server) and 2:
	 *            serviceRequestType(Object of Requested Service Name)
	 */

	public void getSuccessData(String responseString, String serviceRequestType) {

		// An empty or null body for any request type shows the no-response alert.
		if (responseString != null && !responseString.isEmpty()) {

			if (serviceRequestType.equalsIgnoreCase(INSURANCE)) {
				ServiceProviderVO serviceProviderVO = new ServiceProviderVO();
				try {
					serviceProviderVO = (ServiceProviderVO) ObjectMapperUtil
							.convertJSONToObject(responseString.getBytes(), serviceProviderVO);
				} catch (ServiceCallException e1) {
					e1.printStackTrace();
				}

				// Without any operators the hint is hidden and the "No Service" alert leads back
				// out through goBack on close.
				if (serviceProviderVO != null && serviceProviderVO.getOperators() != null
						&& serviceProviderVO.getOperators().size() > 0) {
					// Show Visibility when have Operators
					ArrayList<OperatorVO> serviceOperatorTypeList = setDefaultText(serviceProviderVO.getOperators());
					rlOperatorHint.setVisibility(View.VISIBLE);
					txtBottomHint.setText(getString(R.string.insurance1));
					// ---end of visibility---//
					providerAdapter = new SpinnerProviderAdapter(getActivity(), R.layout.custom_spinner,
							serviceOperatorTypeList);
					insSpinnerProvider.setAdapter(providerAdapter);
					insSpinnerProvider.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							// Position 0 is the placeholder from setDefaultText; selecting it
							// hides notes, terms and the service charge row without a request.
							providerPosition = position;
							OperatorVO operatorVO = new OperatorVO();
							operatorVO = (OperatorVO) parent.getItemAtPosition(position);
							operatorId = operatorVO.getOperatorId();
							if (position != 0) {

								// Clears the amount so the total shown by onTextChanged is
								// recomputed against the new provider's charge.
								insEtAmount.setText("");
								txtNotes.setVisibility(View.VISIBLE);
								txtTermCondition.setVisibility(View.VISIBLE);
								// Operator ids 44 and 43 each get their own note text; any other
								// provider leaves the note text unchanged.
								if (operatorId == 44) {
									txtNotes.setText(R.string.icic_pru_life);

								} else if (operatorId == 43) {
									txtNotes.setText(R.string.tata_aig_life);
								}

								setUrlRequestBody(SERVICE_CHARGE);
							} else {
								txtNotes.setVisibility(View.GONE);
								txtTermCondition.setVisibility(View.GONE);
								serviceChargeInsLo.setVisibility(View.GONE);
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

				} else {
					txtBottomHint.setVisibility(View.GONE);
					singleAlertDialogBox(getString(R.string.service_down), getString(R.string.ok), "No Service");
				}

			} /* INSURANCE */

			else if (serviceRequestType.equalsIgnoreCase(SERVICE_CHARGE)) {
				// Replaces the shared operatorVO that the terms link reads its name from.
				operatorVO = new OperatorVO();
				try {
					operatorVO = (OperatorVO) ObjectMapperUtil.convertJSONToObject(responseString.getBytes(), operatorVO);
				} catch (ServiceCallException e1) {

					e1.printStackTrace();
				}
				// Get the service charge value

				if (operatorVO != null) {
					serviceChargesInsDouble = operatorVO.getServiceCharge();
					// The row is shown only for a positive charge, and onTextChanged shows the
					// total only in that case.
					if (serviceChargesInsDouble > 0) {
						serviceChargeInsLo.setVisibility(View.VISIBLE);
						serviceChargeInsTv.setText(UtilManager.getRupeeAmount(serviceChargesInsDouble)+ "/-");
					} else {
						serviceChargeInsLo.setVisibility(View.GONE);
					}

				}

			} /* SERVICE_CHARGE */

			else if (serviceRequestType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
				custInfoVO = new ArrayList<CustomerInfoVO>();
				custInfoVO = ObjectMapperUtil.convertJSONToCustomerList(responseString.getBytes());
				// dialogOtp was created by customerListDialog before the request was sent, so it
				// exists when this response arrives.
				dialogOtp.show();
				if (custInfoVO == null) {

					emptyCustomerList();
				} else {

					customerList();
				}

			} /* CUSTOMER_CONTACT_LIST */

			else if (serviceRequestType.equalsIgnoreCase(WALLET_BALANCE)) {
				walletVO = new WalletVO();
				try {
					walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(responseString.getBytes(), walletVO);
				} catch (ServiceCallException e) {
					// On a parse failure the chain stops here and the provider list is not
					// requested.
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
					return;
				}
				if (walletVO != null) {

					MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletVO.getWalletAmount()));
				}
				// Continues the chain started in onCreateView by loading the providers.
				setUrlRequestBody(INSURANCE);
			} /* WALLET_BALANCE */

		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}

	/**
	 * Stores the mobile number as the current customer in preferences and returns a details VO
	 * holding only that number.
	 */
	private CustomerDetailsVO customerInfo(String mobileNo) {
		SharedPreferenceDataUtil preferenceDataUtil = new SharedPreferenceDataUtil(getActivity());
		preferenceDataUtil.setCustomerMobileNo(mobileNo);
		preferenceDataUtil.commit();
		CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
		customerDetailsVO.setMobile(mobileNo);
		return customerDetailsVO;
	}

	// JSON CUSTOMER CONTACT DIALOG BOX
	private void customerListDialog() {
		// Builds the contacts dialog but does not show it; getSuccessData shows it when the
		// contact list arrives. Volley delivers responses later on the main thread, so the list
		// view is found below before customerList uses it.
		dialogOtp = new Dialog(getActivity());
		dialogOtp.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogOtp.setContentView(R.layout.customer_contact_book);
		emptycontactTextView = (TextView) dialogOtp.findViewById(R.id.emptycontact);

		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");
		} else {
			setUrlRequestBody(CUSTOMER_CONTACT_LIST);
		}

		customerContactListView = (ListView) dialogOtp.findViewById(R.id.customer_contact_list);
	}

	// customer list adapter
	public void customerList() {
		// Picking a contact fills the phone field with the unmasked number and closes the dialog.
		customerContactDetailsAdapter = new CustomerContactDetailsAdapter(getActivity(), custInfoVO);
		customerContactListView.setAdapter(customerContactDetailsAdapter);
		customerContactListView.setEmptyView(emptycontactTextView);
		customerContactListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CustomerInfoVO customerInfoVO = new CustomerInfoVO();
				customerInfoVO = (CustomerInfoVO) parent.getItemAtPosition(position);
				phNumberfroVo = customerInfoVO.getUnMaskedMobile();
				insEtPh.setText(phNumberfroVo);
				dialogOtp.dismiss();
			}
		});
	}

	public void emptyCustomerList() {
		customerContactListView.setEmptyView(emptycontactTextView);
	}

	// *************DIALOG BOX*************
	public void singleAlertDialogBox(String msg_string, String str_ok, String actionType) {
		// The dialog can only be closed with its button; actionType chooses the extra step run on
		// close.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView txtMsg = (TextView) dialog.findViewById(R.id.msg);
		txtMsg.setText(msg_string);
		close.setText(str_ok);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (actionType.equalsIgnoreCase("termcondition")) {
			dialog.setCanceledOnTouchOutside(false);
			txtMsg.setGravity(Gravity.LEFT);
			dialog.setCancelable(false);
		}

		dialog.show();
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// "networkenable" opens the system settings; "No Service" leaves the screen; other
				// types only close.
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
				if (actionType.equalsIgnoreCase("No Service")) {
					goBack();
				}

			}
		});
	}

	/**
	 * Replaces this screen without adding to the back stack: the landing screen when a number was
	 * passed in, otherwise the payment option selection.
	 */
	public void goBack() {

		if (isPhnoAvilable) {
			moveTOFragment(new LandingScreenFragment());
		} else {
			moveTOFragment(new PaymentOptionSelectionFragment());
		}

	}

	private void moveTOFragment(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Only shows a toast; it does not navigate.
	 */
	public void onBackPressed() {
		Toast.makeText(getActivity(), getString(R.string.back_disabled), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
		MainscreenFragmentActivity.isInsurance = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing balance extra defaults to 0, which neither updates the header nor resets the
		// form.
		if (data != null && requestCode == START_ACTIVITY_FOR_RESULT_INSURANCE) {
			double walletBalance = data.getDoubleExtra(WALLET_BALANCE, 0);
			if (walletBalance > 0) {
				MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletBalance));
				isUINeedToReset = true;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Recomputes the total after every change. An unparsable entry such as "." counts as 0, so
		// the total equals the service charge; with charge 10.0, typing "50" shows 60.0. With no
		// service charge the total row is left as it was.
		Integer rechargeTxtLn = insEtAmount.getText().length();// Length of the amount field
		double amount = 0.00;
		String rechargText = insEtAmount.getText().toString(); // Text of the amount field
		try {
			amount = Double.parseDouble(rechargText);
		} catch (Exception ignored) {

		}

		if (rechargeTxtLn >= 1) {
			if (serviceChargesInsDouble > 0) {
				totalAmountInsLo.setVisibility(View.VISIBLE);
				double totalAmountValue = serviceChargesInsDouble + amount;
				String totalAmount = UtilManager.getRupeeAmount(totalAmountValue) + "/-";
				totalAmountInsTv.setText(totalAmount);
			}

		} else {
			// An empty field hides the total row regardless of the service charge.
			totalAmountInsLo.setVisibility(View.GONE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
