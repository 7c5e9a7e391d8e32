/*
 * Runs the broadband bill-payment form: the user gives a mobile number, picks a provider, and
 * enters a 10-digit user id and an amount. The form checks these against the wallet balance, and
 * also the sub-user balance for non-admin logins, then hands a ServicesTransactionVO to
 * PaymentModeVAS. Every server call goes through setUrlRequestBody, which builds the body and URL
 * for a request-type string; callVollyService posts it; getSuccessData handles the reply by the
 * same type string. The provider list must arrive first, because choosing a provider sets
 * operatorId, which the service-charge request sends. setVolleyProperties must run before any
 * request, since it creates the dialog, prefs, properties and baseUrl those calls read.
 */
package com.raltevan.uno.billpay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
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
import com.raltevan.uno.vo.ServiceProviderVO;
import com.raltevan.uno.vo.ServicesTransactionVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class RechargeBroadbandFragment extends Fragment implements PaymentTransactionConstants, TextWatcher, OnEditorActionListener, ServiceConstants, OnClickListener {

	public Properties properties;
	public ArrayList<CustomerInfoVO> custInfoVO;
	public ListView customerContactListView;
	public CustomerContactDetailsAdapter customerContactDetailsAdapter;
	public EditText bbdPhNumEditText, bbdAmountEditText, bbdUserIdEditText;
	public TransparentProgressDialog dialog;
	public Spinner bbdProviderSpinner;
	public Button bbdSubmitButton;
	/**
	 * serviceId starts at 10, the same id setUrlRequestBody writes by default. providerPosition 0
	 * is the placeholder row, which goNext treats as no provider chosen.
	 */
	public long serviceId = 10, providerPosition, operatorId;
	public String baseUrl, phNumberfromVo, phNumString, bbdUserId, billingAmount, amountTotal;
	public final static String SERVICE_TRANSACTION_VO = "TransactionVo";
	/**
	 * Request code given to PaymentModeVAS as target-fragment code; onActivityResult reads a
	 * balance only for this code.
	 */
	public static int START_ACTIVITY_FOR_RESULT_BROADBAND = 5;
	/**
	 * Set when the form is handed to payment or a new balance comes back. onResume clears it after
	 * emptying the user id and amount and resetting the spinner.
	 */
	public boolean isUINeedToReset;
	public OperatorVO operatorVO;
	public static String BROAD_BAND = "broadband";
	public SpinnerProviderAdapter providerAdapter;
	public ServiceProviderVO serviceProviderVO;
	/**
	 * serviceChargesBbdDouble is set by the service-charge response and read by onTextChanged for
	 * the total display and by goNext for the balance check.
	 */
	public double walletBalance, serviceChargesBbdDouble;
	public LinearLayout serviceChargeBbdLo, totalAmountBbdLo;
	public TextView serviceChargeBbdTv, totalAmountBbdTv;
	public static String SERVICE_CHARGE = "serviceCharge";
	/**
	 * TRASACTION_SCREEN is the bundle key under which payConnect stores TRASACTION_BROADBAND for
	 * the payment screen.
	 */
	public static String TRASACTION_SCREEN = "trasactionscreen", CUSTOMER_CONTACT_LIST = "customerContactList";
	public String TRASACTION_BROADBAND = "broadband";
	public final static String WALLET_BALANCE = "walletbalance";
	public Dialog customersDialog;
	public TextView txtBottomHint, emptycontactTextView;
	public RelativeLayout rlOperatorHint;
	public ImageView contactsDth;
    public RequestQueue mRequestQueue;
    public SharedPreferenceDataUtil prefs;
    public String phno;
    /**
     * Checked in goNext only when the logged-in user is not an admin.
     */
    public double subuserAvaBal;

	public RechargeBroadbandFragment() {

	}
	/**
	 * The values stay in fields for onCreateView and goNext. phno and walletBalance are also
	 * written to and read back from the saved instance state.
	 */
	public RechargeBroadbandFragment(String phone, double walletBalance, double subuserAvaBal){
		this.phno = phone;
		this.walletBalance = walletBalance;
		this.subuserAvaBal = subuserAvaBal;
	}
	
	/**
	 * Posts the request body to the given url and handles the response for the request type
	 */
    private void callVollyService(String baseUrl, String requestBody, final String requestType) {
		// On success the reply is handled before the progress dialog shown by setUrlRequestBody is
		// dismissed; the error path dismisses it first.
		GenericServiceRequest genericServiceRequest = new GenericServiceRequest(baseUrl, requestBody, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getSuccessData(response, requestType);
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				// The Volley error message is shown when it has text; otherwise the generic
				// no-response string is shown.
				if (error.getMessage() != null && !error.getMessage().isEmpty())
					singleAlertDialogBox(error.getMessage(), "ok", "error");
				else
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			}
		});
		// Each call makes a new queue, and the field keeps only the latest one. onDestroyView
		// cancels the "BROADBAND" tag on that queue.
		mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        genericServiceRequest.setTag("BROADBAND");
		mRequestQueue.add(genericServiceRequest);
	}

    /**
     * Stores the number as the current customer mobile in shared preferences, committing it, and
     * returns a VO with only the mobile set.
     */
    private CustomerDetailsVO customerInfo(String phoneNumber) {
        SharedPreferenceDataUtil sharedPreferencesDataUtil = new SharedPreferenceDataUtil(getActivity());
        sharedPreferencesDataUtil.setCustomerMobileNo(phoneNumber);
        sharedPreferencesDataUtil.commit();
        CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
        customerDetailsVO.setMobile(phoneNumber);
        return customerDetailsVO;
    }


	/**
	 * This method will show the customer contact list
	 */
	private void customerListDialog() {
		// The dialog is built here but not shown. getSuccessData shows it when the contact-list
		// reply arrives. Volley delivers that reply later, after the list view below has been
		// looked up.
		customersDialog = new Dialog(getActivity());
		customersDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customersDialog.setContentView(R.layout.customer_contact_book);
		emptycontactTextView = (TextView) customersDialog.findViewById(R.id.emptycontact);
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(CUSTOMER_CONTACT_LIST);
		}
		customerContactListView = (ListView) customersDialog.findViewById(R.id.customer_contact_list);
	}

	/**
	 * amountTotal and billingAmount must be numeric strings; Double.parseDouble throws
	 * NumberFormatException to the caller otherwise.
	 */
	private ServicesTransactionVO setTransactionData(String amountTotal, double serviceCharge, String billingAmount, String userId, String phoneNumber, long operatorId, long serviceId) throws NumberFormatException {
		ServicesTransactionVO transactionVo = new ServicesTransactionVO();
		transactionVo.setAccountNumber(userId);
		transactionVo.setMobileNumber(phoneNumber);
		transactionVo.setAmount(Double.parseDouble(amountTotal));
		transactionVo.setServiceCharge(serviceCharge);
		transactionVo.setBillingAmount(Double.parseDouble(billingAmount));
		transactionVo.setOperatorId(operatorId);
		transactionVo.setServiceId(serviceId);
		return transactionVo;
	}

	/**
	 * Checks run in a fixed order, and only the first failure is reported: phone present and
	 * valid, provider chosen, user id present, non-zero and exactly 10 characters, then amount
	 * present and non-zero, then balance.
	 */
	private void goNext() {
		phNumString = bbdPhNumEditText.getText().toString();
		billingAmount = bbdAmountEditText.getText().toString();
		bbdUserId = bbdUserIdEditText.getText().toString();
		if (phNumString != null && !phNumString.isEmpty()) {
			if (!UtilManager.isValidMobileNo(phNumString)) {
				bbdPhNumEditText.setError(getString(R.string.enter_valid_mobileno));
			} else if (providerPosition == 0) {
				Toast.makeText(getActivity(), R.string.provider_validate, Toast.LENGTH_LONG).show();
			} else if (!TextUtils.isEmpty(bbdUserId)) {
				// The user id is parsed as a long, so "0000000000" fails the zero check even
				// though its length is 10.
				if (Long.parseLong(bbdUserId) == 0) {
					bbdUserIdEditText.setError(getString(R.string.validate_user_id));
				} else if (bbdUserId.length() != 10) {
					bbdUserIdEditText.setError(getString(R.string.validate_user_id));
				} else {
					if (billingAmount != null && !billingAmount.isEmpty()) {
						if (Double.parseDouble(billingAmount) == 0) {
							bbdAmountEditText.setError(getString(R.string.valid_amount));
						} else {
							try {
								// Total = service charge + billing amount. For example, a charge
								// of 10 and an amount of 500 give 510. Admins need walletBalance
								// >= 510; other users need both subuserAvaBal and walletBalance >=
								// 510.
								if (prefs.getIsAdminLogged()) {
									if (walletBalance >= serviceChargesBbdDouble + Double.parseDouble(billingAmount)) {
										// The total is turned into a string by concatenation, e.g.
										// 10.0 + 500.0 gives "510.0", which setTransactionData
										// parses back.
										amountTotal = ((serviceChargesBbdDouble + Double.parseDouble(billingAmount)) + "");
										payConnect(amountTotal, serviceChargesBbdDouble, billingAmount, bbdUserId, phNumString, operatorId, serviceId);
									} else {
										Toast.makeText(getActivity(), getString(R.string.insufficient_balance), Toast.LENGTH_LONG).show();
									}
								} else {
									if (subuserAvaBal >= serviceChargesBbdDouble + Double.parseDouble(billingAmount) && walletBalance >= serviceChargesBbdDouble + Double.parseDouble(billingAmount)) {
										amountTotal = ((serviceChargesBbdDouble + Double.parseDouble(billingAmount)) + "");
										payConnect(amountTotal, serviceChargesBbdDouble, billingAmount, bbdUserId, phNumString, operatorId, serviceId);
									} else {
										Toast.makeText(getActivity(), getString(R.string.insufficient_balance), Toast.LENGTH_LONG).show();
									}
								}
							} catch (NumberFormatException numberFormatException) {
								// Reached when the amount text cannot be parsed as a double inside
								// this block.
								Toast.makeText(getActivity(), getString(R.string.invalid_amount), Toast.LENGTH_LONG).show();
							}
						}
					} else {
						bbdAmountEditText.setError(getString(R.string.enter_amount));
					}}}  else {
				bbdUserIdEditText.setError(getString(R.string.plz_enter_user_id));
			}} else {
			bbdPhNumEditText.setError(getString(R.string.enter_mno));
		}
	}
	/**
	 * Redirection to next screen
	 */
	private void payConnect(String amountTotal, double serviceCharge, String billingAmount, String userId, String phoneNumber, long operatorId, long serviceId) throws NumberFormatException {
		// Set before navigating so that the next onResume of this form clears the entered values.
		isUINeedToReset = true;
		Bundle transactionData = new Bundle();
		transactionData.putString(TRASACTION_SCREEN, TRASACTION_BROADBAND);
		transactionData.putSerializable(SERVICE_TRANSACTION_VO, setTransactionData(amountTotal, serviceCharge, billingAmount, userId, phoneNumber, operatorId, serviceId));
		Fragment fragment = new PaymentModeVAS();
		fragment.setArguments(transactionData);
        // Registers this fragment as the target with request code 5, which onActivityResult
        // matches.
        fragment.setTargetFragment(RechargeBroadbandFragment.this,START_ACTIVITY_FOR_RESULT_BROADBAND);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.frame_container, fragment);
		// Added to the back stack, so Back returns to this form instead of leaving the activity.
		ft.addToBackStack("");
		ft.commit();
	}

	private void setBroadBandOperatorList() {
		// setDefaultText puts a placeholder at index 0, so real operators start at position 1.
		ArrayList<OperatorVO> operatorsVOs = setDefaultText(serviceProviderVO.getOperators());
		rlOperatorHint.setVisibility(View.VISIBLE);
		txtBottomHint.setText(getString(R.string.broadband));
		providerAdapter = new SpinnerProviderAdapter(getActivity(), R.layout.custom_spinner, operatorsVOs);
		bbdProviderSpinner.setAdapter(providerAdapter);
		// The listener is attached after the adapter is set. Position 0 hides the service charge.
		// Any other position clears the amount and fetches the charge for that operator.
		bbdProviderSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				providerPosition = position;
				operatorVO = (OperatorVO) parent.getItemAtPosition(position);
				operatorId = operatorVO.getOperatorId();
				if (position != 0) {
					// An empty amount makes onTextChanged hide the total until a new amount is
					// typed.
					bbdAmountEditText.setText("");
					setUrlRequestBody(SERVICE_CHARGE);
				} else {
					serviceChargeBbdLo.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Before the provider list arrives, the spinner holds one placeholder row and the operator
	 * hint is hidden.
	 */
	private void setDefaultPostpaidOperatortData() {
		rlOperatorHint.setVisibility(View.GONE);
		ArrayList<OperatorVO> operatorsVOs = new ArrayList<>();
		OperatorVO operatorVO = new OperatorVO();
		operatorVO.setOperatorName(getString(R.string.operator_validate));
		operatorsVOs.add(operatorVO);
		SpinnerProviderAdapter providerAdaptor = new SpinnerProviderAdapter(getActivity(), R.layout.custom_spinner, operatorsVOs);
		bbdProviderSpinner.setAdapter(providerAdaptor);

	}

	/**
	 * Returns a new list: the provider placeholder first, then every entry of operatorsList.
	 * addAll needs a non-null list, which both callers check before calling
	 * setBroadBandOperatorList.
	 */
	private ArrayList<OperatorVO> setDefaultText(ArrayList<OperatorVO> operatorsList) {
		ArrayList<OperatorVO> operatorsVOs = new ArrayList<OperatorVO>();
		if (operatorsVOs.isEmpty()) {
			OperatorVO operatorVO = new OperatorVO();
			operatorVO.setOperatorName(getString(R.string.provider_validate));
			operatorsVOs.add(operatorVO);
			operatorsVOs.addAll(operatorsList);
		}
		return operatorsVOs;
	}

    /*
    Sets url and request body and sends the request
     */
	private void setUrlRequestBody(String requestType) {
		// Shown before every request; both Volley listeners dismiss it.
		dialog.show();
		OperatorVO serviceVO = new OperatorVO();
		// The token and merchant-id lookups use the user id with "token" or "merchantId" appended
		// as the preference key.
		serviceVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		serviceVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
		serviceVO.setAppId(prefs.getAppID());
		serviceVO.setDeviceId(prefs.getDeviceID());
		serviceVO.setSessionID(prefs.getSessionID());
		serviceVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
		// Default service id; the broadband branch overwrites it with the serviceId field.
		serviceVO.setServiceId(10);

        String url = null;
        String requestString = null;
		// The request type picks the body and endpoint. A type matching no branch leaves url and
		// requestString null.
		if (requestType.equalsIgnoreCase(BROAD_BAND)) {
			serviceVO.setServiceId(serviceId);
			requestString = ObjectMapperUtil.convertObjectToJSONString(serviceVO);
            url = baseUrl + properties.getProperty("list.services.providers");

		}
		if (requestType.equalsIgnoreCase(SERVICE_CHARGE)) {
			serviceVO.setOperatorId(operatorId);
			requestString = ObjectMapperUtil.convertObjectToJSONString(serviceVO);
			url = baseUrl + properties.getProperty("merchant.GetServiceCharge.ServicePath");
		}
		// The contact-list request sends only the common BaseVO credentials, without service or
		// operator ids.
		if (requestType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
			BaseVO baseVO = new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            requestString = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            url = baseUrl + properties.getProperty("favourites.customerslist.servicePath");
		}
        callVollyService(url, requestString, requestType);
	}

	/**
	 * This method set the adaptor to customerContactList Listview
	 */
	public void customerList() {
		// Binds the fetched contacts. Tapping one copies its unmasked mobile into the phone field
		// and closes the dialog.
		customerContactDetailsAdapter = new CustomerContactDetailsAdapter(getActivity(),custInfoVO);
		customerContactListView.setAdapter(customerContactDetailsAdapter);
		customerContactListView.setEmptyView(emptycontactTextView);

		customerContactListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				CustomerInfoVO customerInfoVO = (CustomerInfoVO) parent.getItemAtPosition(position);
				phNumberfromVo = customerInfoVO.getUnMaskedMobile();
				bbdPhNumEditText.setText(phNumberfromVo);
				customersDialog.dismiss();

			}
		});
	}

	/**
	 * This method show the EmptyView
	 */
	public void emptyCustomerList() {
		// Lets the list show the empty-contact text when it has no rows.
		customerContactListView.setEmptyView(emptycontactTextView);

	}

	/**
	 * This method parse the response and store into respective VO class
	 *
	 * @param response
	 * @param requestType
	 */
	public void getSuccessData(String response, String requestType) {
		// A null or empty reply shows a no-response alert whatever the request type. Otherwise the
		// type string picks which VO the JSON is parsed into.
		if (response != null && !response.isEmpty()) {
			if (requestType.equalsIgnoreCase(BROAD_BAND)) {
				serviceProviderVO = new ServiceProviderVO();
				try {
					// If parsing throws, the stack trace is printed and the check below sees the
					// newly created VO.
					serviceProviderVO = (ServiceProviderVO) ObjectMapperUtil.convertJSONToObject(
							response.getBytes(), serviceProviderVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (serviceProviderVO != null && serviceProviderVO.getOperators() != null && serviceProviderVO.getOperators().size() > 0) {
					setBroadBandOperatorList();
				}
			}
			if (requestType.equalsIgnoreCase(SERVICE_CHARGE)) {
				operatorVO = new OperatorVO();
				try {
					operatorVO = (OperatorVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), operatorVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (operatorVO != null) {
					// The stored charge feeds the total in onTextChanged and the balance check in
					// goNext. A charge of 0 or less hides the charge row.
					serviceChargesBbdDouble = operatorVO.getServiceCharge();
					if (serviceChargesBbdDouble > 0) {
						serviceChargeBbdLo.setVisibility(View.VISIBLE);
						serviceChargeBbdTv.setText(UtilManager.getRupeeAmount(serviceChargesBbdDouble) + "/-");
					} else {
						serviceChargeBbdLo.setVisibility(View.GONE);
					}
				}
			}
			if (requestType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
				custInfoVO = new ArrayList<CustomerInfoVO>();
				custInfoVO = ObjectMapperUtil.convertJSONToCustomerList(response.getBytes());
				// The dialog is shown before its contents are set; a null list shows the empty
				// view instead of an adapter.
				customersDialog.show();
				if (custInfoVO == null) {
					emptyCustomerList();
				} else {
					customerList();
				}
			}
		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a positive balance returned for request code 5 updates the wallet balance text in
		// MainscreenFragmentActivity and marks the form for reset.
		if (data != null) {
			if (requestCode == START_ACTIVITY_FOR_RESULT_BROADBAND) {
				double currentBalance = data.getDoubleExtra(WALLET_BALANCE, 0.00);
				if (currentBalance > 0) {
					MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(currentBalance));
					isUINeedToReset = true;
				}
			}
		}
	}

	@Override
	public void onClick(View customerInfoVO) {
		// The parameter is the clicked view: the contacts icon opens the contact list, and the
		// submit button runs validation.
		switch (customerInfoVO.getId()) {
		case R.id.contacts_Bbd:
			customerListDialog();
			break;
		case R.id.Bbd_recharge:
			goNext();

			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recharge_broadband, container,
				false);
		// Restores the two values saved in onSaveInstanceState.
		if (savedInstanceState != null) {
			phno = savedInstanceState.getString("phno");
			walletBalance = savedInstanceState.getDouble("walletBalance");
		}
		contactsDth = (ImageView) view.findViewById(R.id.contacts_Bbd);
		bbdAmountEditText = (EditText) view.findViewById(R.id.Bbd_enter_amount);
		bbdPhNumEditText = (EditText) view.findViewById(R.id.mobile_no_Bbd);
		// Prefills the phone number and moves the cursor to the end of it.
		if (phno != null && !phno.isEmpty()){
			bbdPhNumEditText.setText(phno);
			bbdPhNumEditText.setSelection(bbdPhNumEditText.getText().length());
		}
		bbdUserIdEditText = (EditText) view.findViewById(R.id.Bbd_user_id);
		bbdProviderSpinner = (Spinner) view.findViewById(R.id.Bbd_provider);
		bbdSubmitButton = (Button) view.findViewById(R.id.Bbd_recharge);
		serviceChargeBbdTv = (TextView) view.findViewById(R.id.serviceChargeBbdTv);
		totalAmountBbdTv = (TextView) view.findViewById(R.id.totalAmountBbdTv);
		serviceChargeBbdLo = (LinearLayout) view.findViewById(R.id.serviceChargeBbdLo);
		totalAmountBbdLo = (LinearLayout) view.findViewById(R.id.totalAmountBbdLo);
		txtBottomHint = (TextView) view.findViewById(R.id.txtOpratorHint);
		rlOperatorHint = (RelativeLayout) view.findViewById(R.id.rlOperatorHint);
		bbdAmountEditText.addTextChangedListener(this);
		bbdAmountEditText.setOnEditorActionListener(this);
		contactsDth.setOnClickListener(this);
		bbdSubmitButton.setOnClickListener(this);
		// The placeholder spinner is set first so the form has a row at position 0.
		// setVolleyProperties must come before setUrlRequestBody.
		setDefaultPostpaidOperatortData();
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else {
			// Providers are fetched only when walletBalance is positive. An already-loaded
			// serviceProviderVO is reused instead of making a new request.
			if (walletBalance > 0) {
				if (serviceProviderVO != null && serviceProviderVO.getOperators() != null && serviceProviderVO.getOperators().size() > 0) {
					setBroadBandOperatorList();
				} else {
					setUrlRequestBody(BROAD_BAND);
				}
			}
		}

		return view;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending tagged requests and hides the progress dialog, so replies do not arrive
        // into the destroyed view.
        if(mRequestQueue != null){
            mRequestQueue.cancelAll("BROADBAND");
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

	@Override
	public boolean onEditorAction(TextView container, int actionId,
			KeyEvent key_event) {
		switch (container.getId()) {
		case R.id.Bbd_enter_amount:
			// The keyboard Go action on the amount field submits like the button. Returning false
			// leaves the default editor handling in place.
			if (actionId == EditorInfo.IME_ACTION_GO) {
				goNext();
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps this fragment instance, and so fields like serviceProviderVO, across configuration
		// changes.
		setRetainInstance(true);
		// Clears only the user id, the amount and the provider selection; the phone number is
		// kept.
		if (isUINeedToReset) {
			isUINeedToReset = false;
			bbdUserIdEditText.setText("");
			bbdAmountEditText.setText("");
			bbdProviderSpinner.setSelection(0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the values that onCreateView restores.
		outState.putString("phno", phno);
		outState.putDouble("walletBalance", walletBalance);
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence container, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence container, int start, int before,
			int count) {
		// Amount text that cannot be parsed counts as 0. With a charge of 10 and the text "250",
		// the total shows 260.
		Integer amountLength = bbdAmountEditText.getText().length();
		String amount = bbdAmountEditText.getText().toString();
		double enteredAmount = 0;
		try {
			enteredAmount = Double.parseDouble(amount);
		} catch (Exception e) {
		}
		if (amountLength >= 1) {
			// With no positive charge and a non-empty amount, the total row's visibility is left
			// as it is.
			if (serviceChargesBbdDouble > 0) {
				totalAmountBbdLo.setVisibility(View.VISIBLE);
				double totalAmount = serviceChargesBbdDouble + enteredAmount;
				totalAmountBbdTv.setText(UtilManager.getRupeeAmount(totalAmount) + "/-");
			}
		} else {
			totalAmountBbdLo.setVisibility(View.GONE);
		}

	}

    public void setVolleyProperties(){
        // Creates the progress dialog and prefs, then loads host.properties and the base URL. On
        // IOException the trace is printed and properties and baseUrl stay as they were.
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            PropertyManager propertyManager = new PropertyManager(getActivity());
            properties = propertyManager.getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a modal one-button alert. Its type decides what happens after dismissal:
     * "networkenable" opens the system settings screen; "error" does nothing more.
     */
    public void singleAlertDialogBox(String messege, String button, final String Type) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button button_yes = (Button) dialog.findViewById(R.id.close);
        TextView text = (TextView) dialog.findViewById(R.id.msg);
        text.setText(messege);
        button_yes.setText(button);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        button_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Type.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
                } else if (Type.equalsIgnoreCase("error")) {
                    return;
                }

            }
        });
    }
}
