/*
 * Lets the user pay a mobile postpaid bill: they enter a number, pick an operator and enter an
 * amount, and the fragment checks that against the balances and then opens the payment mode
 * screen. loadUiElements binds the views, puts a placeholder in the operator spinner and prepares
 * prefs, host properties and the progress dialog, then loads the operator list. Every server call
 * runs setUrlRequestBody, then callVollyService, then getSuccessData, which acts on the
 * request-type tag it is handed back. Choosing an operator fetches its service charge into
 * serviceChargesPostDouble, which the amount watcher and validConfirmPost both read.
 * setVolleyProperties must run before any request, because it creates the dialog, prefs,
 * properties and base URL that requests use.
 */
package com.raltevan.uno.billpay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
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

/**
 * Handles clicks on the recharge button and the contacts icon through onClick, and the keyboard GO
 * action on the amount field through onEditorAction; the two constant interfaces supply no
 * behaviour here.
 */
public class MobilePostpaidFragment extends Fragment implements
		View.OnClickListener, PaymentTransactionConstants,
		TextView.OnEditorActionListener, ServiceConstants {
	/**
	 * Extra key read from the result Intent in onActivityResult to get the updated wallet balance.
	 */
	public static final String WALLET_BALANCE = "walletbalance";
	/**
	 * CUSTOMER_CONTACT_LIST, SERVICE_CHARGE and POSTPAID serve as request-type tags:
	 * setUrlRequestBody uses them to build a request, and getSuccessData compares them
	 * case-insensitively to parse the reply.
	 */
	public static String CUSTOMER_CONTACT_LIST = "customerContactList";
	public RequestQueue mRequestQueue;
	public ImageView mbPostContacts;
	public Button mbBtnOkPost;
	public ListView customerContactListView;
	public EditText mbEtpostAmount;
	public EditText mbEtpostph;
	public Spinner mbSpinnerSelectProviderPost;
	public SharedPreferenceDataUtil prefs;
	public OperatorVO operatorVO;
	public String baseUrl;
	public Properties properties;
	public ServiceProviderVO serviceProviderVo;
	public TransparentProgressDialog dialog;
	public TextView serviceChargeMobilePostTv;
	public LinearLayout serviceChargeMobilePostLo;
	public TextView txtBottomHint;
	public static String SERVICE_CHARGE = "serviceCharge";
	public static final String SERVICE_TRANSACTION_VO = "TransactionVo";
	/**
	 * Spinner index of the chosen operator; 0 is always the placeholder row, and validConfirmPost
	 * refuses it.
	 */
	public long providerPosition;
	public ArrayList<OperatorVO> postpaidOperatorList;
	public static String POSTPAID = "postpaid";
	public ArrayList<CustomerInfoVO> custInfoVO;
	public CustomerContactDetailsAdapter customerContactDetailsAdapter;
	public TextView emptycontactTextView;
	/**
	 * Service charge of the selected operator, taken from the last SERVICE_CHARGE reply; it starts
	 * at 0 and is added to the bill amount both for the total shown and for the balance check.
	 */
	public double serviceChargesPostDouble;
	public TextView totalAmountMobilePostTv;
	public LinearLayout totalAmountMobilePostLo;
	public String amountTotal;
	public static String TRASACTION_SCREEN = "trasactionscreen";
	public String phNum;
	public String phNumber;
	public Dialog dialogOtp;
	public RelativeLayout rlOperatorHint;
	public static final int PICK_CONTACT_REQUEST = 1;
	public static int START_ACTIVITY_FOR_RESULT_MOBILE_POSPAID = 4;
	/**
	 * Set when the payment screen is opened or a positive wallet balance comes back; onResume then
	 * clears the amount, resets the spinner once and clears the flag.
	 */
	public boolean isUINeedToReset;
	public long operatorId;
	/**
	 * Service id sent with the operator-list request and copied into the transaction object.
	 */
	public long postpaidServiceId = 2L;
	public String billingAmount = "0";
	public String phno;
	public double walletBalance;
	public double subuserAvaBal;
	public String TRASACTION_MOBILE_POSTPAID = "mobilepostpaid";
	public static String MOBILE_SERVICE = "";

	public MobilePostpaidFragment() {

	}

	/**
	 * Takes the prefilled number and both balances; they are also written in onSaveInstanceState
	 * and read back in onCreateView, so they survive when the fragment is recreated through the
	 * no-argument constructor.
	 */
	public MobilePostpaidFragment(String mobileNo, double walletBalance,
			double subuserAvaBal) {
		phno = mobileNo;
		this.walletBalance = walletBalance;
		this.subuserAvaBal = subuserAvaBal;
	}

	/**
	 * Records the position, the operator and its id. For a real operator it clears the amount and
	 * requests that operator's service charge; for the placeholder it only hides the service
	 * charge row.
	 */
	public AdapterView.OnItemSelectedListener mbSpinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			providerPosition = position;
			operatorVO = ((OperatorVO) parent.getItemAtPosition(position));
			operatorId = (operatorVO.getOperatorId());
			if (position != 0) {
				// Clearing the text triggers the amount watcher, which hides the total row because
				// the length becomes 0.
				mbEtpostAmount.setText("");
				if (!NetworkStatus
						.isInternetConnectionAvailable(getActivity())) {

					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");

				} else {
					setUrlRequestBody(SERVICE_CHARGE);
				}

			} else {
				serviceChargeMobilePostLo.setVisibility(View.GONE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.mobile_recharge_postpaid,
				container, false);
		// Restores the values written by onSaveInstanceState so the number and balances are back
		// before loadUiElements uses phno.
		if (savedInstanceState != null) {
			phno = savedInstanceState.getString("phno");
			walletBalance = savedInstanceState.getDouble("walletBalance");
			subuserAvaBal = savedInstanceState.getDouble("subuserAvaBal");
		}
		loadUiElements(rootView);
		return rootView;

	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, so the offline alert can also appear when the user comes back to
		// this screen.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");

		}
	}

	private void loadUiElements(View rootView) {
		mbPostContacts = (ImageView) rootView.findViewById(R.id.phpost_contacts);
		mbPostContacts.setOnClickListener(this);
		mbEtpostph = (EditText) rootView.findViewById(R.id.mpost_no);
		mbEtpostAmount = (EditText) rootView.findViewById(R.id.enterpost_amount);
		serviceChargeMobilePostTv = (TextView) rootView
				.findViewById(R.id.serviceChargeMobilePostTv);
		totalAmountMobilePostTv = (TextView) rootView
				.findViewById(R.id.totalAmountMobilePostTv);
		serviceChargeMobilePostLo = (LinearLayout) rootView
				.findViewById(R.id.serviceChargeMobilePostLo);
		totalAmountMobilePostLo = (LinearLayout) rootView
				.findViewById(R.id.totalAmountMobilePostLo);
		mbSpinnerSelectProviderPost = (Spinner) rootView
				.findViewById(R.id.spost_provider);
		txtBottomHint = (TextView) rootView.findViewById(R.id.txtOpratorHint);
		rlOperatorHint = (RelativeLayout) rootView
				.findViewById(R.id.rlOperatorHint);
		mbBtnOkPost = (Button) rootView.findViewById(R.id.mpost_recharge);
		// Prefills the number passed in and puts the cursor after its last character.
		if (phno != null && !phno.isEmpty()) {
			mbEtpostph.setText(UtilManager
					.chckStringNull(phno));
			mbEtpostph.setSelection(mbEtpostph.getText().length());
		}

		// The placeholder adapter is installed before the listener is attached, so the spinner
		// always has an item 0 for validation and for the onResume reset.
		setDefaultPostpaidOperatortData();
		addListener();
		// Must come before the request below, because setUrlRequestBody uses the dialog, prefs,
		// properties and baseUrl created here.
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");

		} else {
			// When the view is recreated and a loaded operator list is still held, the spinner is
			// rebuilt from it instead of fetching the list again.
			if (serviceProviderVo != null
					&& serviceProviderVo.getOperators() != null
					&& serviceProviderVo.getOperators().size() > 0) {
				setPostpaidOperatorList();
			} else {
				setUrlRequestBody(POSTPAID);
			}
		}
	}

	/**
	 * adds listeners.
	 */
	private void addListener() {
		mbBtnOkPost.setOnClickListener(this);
		mbEtpostAmount.setOnEditorActionListener(this);
		mbEtpostAmount.addTextChangedListener(mbEtpostAmountTextWatcher);
		mbSpinnerSelectProviderPost
				.setOnItemSelectedListener(mbSpinnerItemSelectedListener);

	}

	/**
	 * Stores the customer's mobile number and wraps it in a details object.
	 */
	private CustomerDetailsVO customerInfo(String mobileNo) {
		// Writes the number into shared preferences and commits it before returning a details
		// object that holds only the mobile number.
		SharedPreferenceDataUtil preferenceUtil = new SharedPreferenceDataUtil(
				getActivity());
		preferenceUtil.setCustomerMobileNo(mobileNo);
		preferenceUtil.commit();
		CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
		customerDetailsVO.setMobile(mobileNo);
		return customerDetailsVO;
	}

	private void customerListDialog() {

		// The dialog is built here but not shown; getSuccessData shows it once the contact list
		// reply arrives. The list view is looked up after the request is queued, and Volley
		// delivers replies on the main thread after this method returns.
		dialogOtp = new Dialog(getActivity());
		dialogOtp.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogOtp.setContentView(R.layout.customer_contact_book);
		emptycontactTextView = (TextView) dialogOtp
				.findViewById(R.id.emptycontact);
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(CUSTOMER_CONTACT_LIST);
		}
		customerContactListView = (ListView) dialogOtp
				.findViewById(R.id.customer_contact_list);

	}

	public void customerList() {

		// Binds the fetched contacts. Tapping one puts its unmasked mobile number into the number
		// field and closes the dialog.
		customerContactDetailsAdapter = new CustomerContactDetailsAdapter(
				getActivity(), custInfoVO);
		customerContactListView.setAdapter(customerContactDetailsAdapter);
		customerContactListView.setEmptyView(emptycontactTextView);
		customerContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				CustomerInfoVO customerInfoVO = (CustomerInfoVO) parent
						.getItemAtPosition(position);
				phNumber = customerInfoVO.getUnMaskedMobile();
				mbEtpostph.setText(phNumber);
				dialogOtp.dismiss();

			}

		});

	}

	public void emptyCustomerList() {

		// Used when the contact reply parses to null, so the dialog shows its empty-contact text.
		customerContactListView.setEmptyView(emptycontactTextView);

	}

	/*
	 * validations for postpaid
	 */

	private void validConfirmPost() {
		// The checks run in this order: empty number, invalid number, placeholder operator, empty
		// amount, zero amount, then balance. The first one that fails reports its error and
		// nothing further happens.
		phNum = ((mbEtpostph.getText()).toString());
		billingAmount = ((mbEtpostAmount.getText()).toString());

		if (phNum == null || phNum.isEmpty()) {
			mbEtpostph.setError(getString(R.string.enter_mno));
		}

		else if (!UtilManager.isValidMobileNo(phNum)) {
			mbEtpostph.setError(getString(R.string.enter_valid_mobileno));
		}

		else if (providerPosition == 0) {
			Toast.makeText(getActivity(), R.string.operator_validate,
					Toast.LENGTH_LONG).show();
		} else if (billingAmount == null || billingAmount.isEmpty()) {

			mbEtpostAmount.setError(getString(R.string.enter_amount));
		} else if (Double.parseDouble(billingAmount) == 0.0) {
			mbEtpostAmount.setError(getString(R.string.valid_amount));
		} else {
			try {
				// An admin needs only the wallet to cover charge plus bill, while a sub-user needs
				// both the sub-user balance and the wallet to cover it. Example: charge 10 and
				// bill "500" give 510, so a wallet of 600 is enough for an admin, but a sub-user
				// with 400 available is refused.
				if (prefs.getIsAdminLogged()) {
					if (walletBalance >= serviceChargesPostDouble
							+ Double.parseDouble(billingAmount)) {
						// Double.toString gives "510.0" for the example above, and
						// setTransactionData parses it back to a number.
						amountTotal = Double.toString(serviceChargesPostDouble
								+ Double.parseDouble(billingAmount));
						// Passes 0 for plan type, plan id and circle.
						payConnect(amountTotal, serviceChargesPostDouble,
								billingAmount, phNum, 0, 0, 0, postpaidServiceId);
					} else {
						Toast.makeText(getActivity(),
								getString(R.string.insufficient_balance),
								Toast.LENGTH_LONG).show();
					}

				} else {
					if (subuserAvaBal >= serviceChargesPostDouble
							+ Double.parseDouble(billingAmount)
							&& walletBalance >= serviceChargesPostDouble
									+ Double.parseDouble(billingAmount)) {
						amountTotal = Double.toString(serviceChargesPostDouble
								+ Double.parseDouble(billingAmount));
						payConnect(amountTotal, serviceChargesPostDouble,
								billingAmount, phNum, 0, 0, 0,
								postpaidServiceId);

					} else {
						Toast.makeText(getActivity(),
								getString(R.string.insufficient_balance),
								Toast.LENGTH_LONG).show();
					}
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(),
						getString(R.string.invalid_amount), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * get total amount on text change
	 * */
	public TextWatcher mbEtpostAmountTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Recomputes the total on every edit. Text that does not parse, such as ".", leaves
			// amt at 0, so only the charge is shown; with a charge of 15, "250" shows 265.
			Integer amountLength = mbEtpostAmount.getText().length();
			String amountEntered = mbEtpostAmount.getText().toString();
			double amt = 0.0;
			try {
				amt = Double.parseDouble(amountEntered);
			} catch (Exception e) {
			}
			if (amountLength >= 1) {
				// With no positive service charge the total row is left as it was, not shown.
				if (serviceChargesPostDouble > 0) {
					totalAmountMobilePostLo.setVisibility(View.VISIBLE);
					double finalAmount = amt + serviceChargesPostDouble;
					totalAmountMobilePostTv.setText(UtilManager
							.getRupeeAmount(finalAmount) + "/-");
				}
			} else {
				totalAmountMobilePostLo.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Builds a new request queue for each call and tags the request so onDestroyView can cancel
	 * it. On success the reply is processed before the progress dialog is dismissed; on error the
	 * dialog is dismissed and the Volley message, or a fallback no-response text, is shown.
	 */
	private void callVollyService(String url, String jsonRequest,
			final String serviceType) {
		Response.Listener<String> mResponseListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				getSuccessData(response, serviceType);
				dialog.dismiss();

			}

		};
		Response.ErrorListener mErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				if (error.getMessage() == null) {

					singleAlertDialogBox(
							getString(R.string.no_response_from_server), "ok",
							"error");

				} else {

					singleAlertDialogBox(error.getMessage(), "ok", "error");

				}

			}

		};

		// The JSON body built by setUrlRequestBody is posted to url through GenericServiceRequest,
		// which receives both listeners.
		Request mGenericNetworkRequest = new GenericServiceRequest<>(
				url, jsonRequest, mResponseListener, mErrorListener);

		mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		mGenericNetworkRequest.setTag("MOBILEPOSTPAID");
		mRequestQueue.add(mGenericNetworkRequest);

	}

	public void getSuccessData(String response, String serviceType) {
		// A null or empty reply shows the no-response alert for any request type. Otherwise the
		// three tags are distinct, so at most one branch below runs.
		if (response != null && (!response.isEmpty())) {

			if (serviceType.equalsIgnoreCase(POSTPAID)) {
				// If parsing throws, the freshly created instance stays in place, and the operator
				// check below decides whether the spinner is updated.
				serviceProviderVo = new ServiceProviderVO();
				try {
					serviceProviderVo = (ServiceProviderVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									serviceProviderVo);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}

				if (serviceProviderVo != null
						&& serviceProviderVo.getOperators() != null
						&& serviceProviderVo.getOperators().size() > 0) {
					setPostpaidOperatorList();
				}

			}

			if (serviceType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
				// The dialog is shown before the list is filled; a null list falls back to the
				// empty view.
				custInfoVO = new ArrayList<CustomerInfoVO>();
				custInfoVO = ObjectMapperUtil
						.convertJSONToCustomerList(response.getBytes());
				dialogOtp.show();
				if (custInfoVO == null) {
					emptyCustomerList();
				} else {
					customerList();
				}
			}
			if (serviceType.equalsIgnoreCase(SERVICE_CHARGE)) {
				operatorVO = new OperatorVO();
				try {
					operatorVO = (OperatorVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									operatorVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (operatorVO != null) {
					// The charge is stored even when it is zero, so the watcher and the balance
					// check use the newly selected operator's value; the row is shown only for a
					// positive charge.
					serviceChargesPostDouble = operatorVO.getServiceCharge();
					if (serviceChargesPostDouble > 0) {
						serviceChargeMobilePostLo.setVisibility(View.VISIBLE);
						serviceChargeMobilePostTv.setText(UtilManager
								.getRupeeAmount(serviceChargesPostDouble)
								+ "/-");
					} else {
						serviceChargeMobilePostLo.setVisibility(View.GONE);
					}
				}

			}

		} else {

			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");

		}
	}

	/*
	 * request body
	 * 
	 * @param requestType
	 */

	private void setUrlRequestBody(String requestType) {

		// Shows the progress dialog, which callVollyService's listeners dismiss. All three request
		// types carry the same session fields from prefs: the user id is looked up from the login
		// id, and the token and merchant id are read under that user id followed by "token" or
		// "merchantId".
		dialog.show();
		String url = null;
		String jsonRequest = null;
		if (requestType.equalsIgnoreCase(POSTPAID)) {
			OperatorVO plan = new OperatorVO();
			plan.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			plan.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			plan.setAppId(prefs.getAppID());
			plan.setDeviceId(prefs.getDeviceID());
			plan.setSessionID(prefs.getSessionID());
			plan.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			plan.setServiceId(postpaidServiceId);
			jsonRequest = ObjectMapperUtil.convertObjectToJSONString(plan);
			// Each endpoint is the host URL from HostUtil followed by a path read from
			// host.properties.
			url = baseUrl + properties.getProperty("list.services.providers");
		}
		if (requestType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
			BaseVO customerVo = new BaseVO();
			customerVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			customerVo.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			customerVo.setAppId(prefs.getAppID());
			customerVo.setDeviceId(prefs.getDeviceID());
			customerVo.setSessionID(prefs.getSessionID());
			customerVo.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			jsonRequest = ObjectMapperUtil.convertObjectToJSONString(customerVo);
			url = baseUrl
					+ properties
							.getProperty("favourites.customerslist.servicePath");
		}
		if (requestType.equalsIgnoreCase(SERVICE_CHARGE)) {
			OperatorVO operatorVO = new OperatorVO();
			operatorVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			operatorVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			operatorVO.setAppId(prefs.getAppID());
			operatorVO.setDeviceId(prefs.getDeviceID());
			operatorVO.setSessionID(prefs.getSessionID());
			operatorVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			// Uses the id of the operator last chosen in the spinner.
			operatorVO.setOperatorId(operatorId);
			jsonRequest = ObjectMapperUtil
					.convertObjectToJSONString(operatorVO);
			url = baseUrl
					+ properties.getProperty("merchant.GetServiceCharge.ServicePath");
		}
		callVollyService(url, jsonRequest, requestType);

	}

	/**
	 * Dialog box display for error messages with a single button.
	 */

	public void singleAlertDialogBox(final String message,
			final String buttontext, final String action) {
		// Shows a one-button dialog that neither the back key nor an outside touch can dismiss.
		// The action "networkenable" opens the device settings screen after the dialog closes, and
		// "error" only closes it.
		final Dialog dialogMessage = new Dialog(getActivity());
		dialogMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogMessage.setContentView(R.layout.single_button_dailogbox);
		Button ok = (Button) dialogMessage.findViewById(R.id.close);
		TextView msg = (TextView) dialogMessage.findViewById(R.id.msg);
		msg.setText(message);
		ok.setText(buttontext);
		dialogMessage.setCanceledOnTouchOutside(false);
		dialogMessage.setCancelable(false);
		dialogMessage.show();

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogMessage.dismiss();
				if (action.equalsIgnoreCase("networkenable")) {
					Intent networkOptions = new Intent(
							Settings.ACTION_SETTINGS);
					startActivity(networkOptions);

				} else if (action.equalsIgnoreCase("error")) {

				}
			}

		});

	}

	/**
	 * 
	 * set up default postpaidOperator data.
	 */
	private void setDefaultPostpaidOperatortData() {
		// Before any operators load, the spinner holds only the placeholder and the operator-count
		// hint is hidden.
		rlOperatorHint.setVisibility(View.GONE);
		postpaidOperatorList = new ArrayList<OperatorVO>();
		OperatorVO operator = new OperatorVO();
		operator.setOperatorName(getString(R.string.operator_validate));
		postpaidOperatorList.add(operator);
		SpinnerProviderAdapter adapter = new SpinnerProviderAdapter(
				getActivity(), R.layout.custom_spinner, postpaidOperatorList);
		mbSpinnerSelectProviderPost.setAdapter(adapter);
	}

	/**
	 * 
	 * sets operatorList data.
	 */
	private void setPostpaidOperatorList() {
		// Puts the placeholder in front of the fetched operators so index 0 is never a real
		// operator. The hint counts size minus one: with 5 operators the list holds 6 and the hint
		// says 5.
		rlOperatorHint.setVisibility(View.VISIBLE);
		postpaidOperatorList = new ArrayList<OperatorVO>();
		OperatorVO operator = new OperatorVO();
		operator.setOperatorName(getString(R.string.operator_validate));
		postpaidOperatorList.add(operator);
		postpaidOperatorList.addAll(serviceProviderVo.getOperators());
		SpinnerProviderAdapter adapter = new SpinnerProviderAdapter(
				getActivity(), R.layout.custom_spinner, postpaidOperatorList);
		mbSpinnerSelectProviderPost.setAdapter(adapter);
		txtBottomHint.setText(getString(R.string.mobile_postpaid1) + " "
				+ (postpaidOperatorList.size() - 1) + " "
				+ getString(R.string.mobile_postpaid2));

	}

	// opens the payment mode screen for the bill
	private void payConnect(final String totalAmount,
			final double serviceCharge, final String billingAmount,
			final String mobileNumber, final long planTypeId,
			final long planId, final long circle, final long serviceId)
			throws NumberFormatException {
		// Marks the UI for reset on return, then sends the transaction object to PaymentModeVAS.
		// The target fragment and request code 4 let onActivityResult here receive its result, and
		// adding to the back stack lets back navigation return to this form.
		isUINeedToReset = true;
		Bundle args = new Bundle();
		args.putString(TRASACTION_SCREEN, TRASACTION_MOBILE_POSTPAID);
		args.putSerializable(
				SERVICE_TRANSACTION_VO,
				setTransactionData(totalAmount, serviceCharge, billingAmount,
						mobileNumber, planTypeId, planId, circle, serviceId));
		Fragment confrimRecharge = new PaymentModeVAS();
		confrimRecharge.setArguments(args);
		confrimRecharge.setTargetFragment(this,
				START_ACTIVITY_FOR_RESULT_MOBILE_POSPAID);
		FragmentTransaction fragmentTransaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, confrimRecharge);
		fragmentTransaction.addToBackStack("");
		fragmentTransaction.commit();
	}

	/**
	 * Builds the transaction details passed to the payment screen.
	 */
	private ServicesTransactionVO setTransactionData(final String totalAmount,
			final double serviceCharge, final String billingAmount,
			final String mobileNumber, final long planTypeId,
			final long planId, final long circle, final long serviceId)
			throws NumberFormatException {
		ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();
		servicesTransactionVO.setMobileNumber(mobileNumber);
		// Parses both amount strings back to doubles, which may throw NumberFormatException for
		// validConfirmPost to catch; the operator comes from the operatorId field, and circle 0
		// becomes the string "0".
		servicesTransactionVO.setAmount(Double.parseDouble(totalAmount));
		servicesTransactionVO.setServiceCharge(serviceCharge);
		servicesTransactionVO.setBillingAmount(Double
				.parseDouble(billingAmount));
		servicesTransactionVO.setServiceId(serviceId);
		servicesTransactionVO.setOperatorId(operatorId);
		servicesTransactionVO.setCircle(circle + "");
		servicesTransactionVO.setPlanId(planId);
		servicesTransactionVO.setPlanTypeId(planTypeId);
		return servicesTransactionVO;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on the payment result code with data present. A positive balance is written to
		// the main screen's shared wallet TextView and the amount is cleared; a zero or missing
		// extra changes nothing.
		if (data != null
				&& requestCode == START_ACTIVITY_FOR_RESULT_MOBILE_POSPAID) {
			double walletAmount = data.getDoubleExtra(
					WALLET_BALANCE, 0);
			if (walletAmount > 0) {
				MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager
						.getRupeeAmount(walletAmount));
				mbEtpostAmount.setText("");
				isUINeedToReset = true;
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps this fragment instance, and with it the loaded operators and balances, across
		// configuration changes.
		setRetainInstance(true);
		if (isUINeedToReset) {
			isUINeedToReset = false;
			mbEtpostAmount.setText("");
			// Selecting index 0 sends the spinner listener into its placeholder branch, which
			// hides the service charge row.
			mbSpinnerSelectProviderPost.setSelection(0);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("phno", phno);
		outState.putDouble("walletBalance", walletBalance);
		outState.putDouble("subuserAvaBal", subuserAvaBal);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mpost_recharge:
			validConfirmPost();
			break;
		case R.id.phpost_contacts:

			customerListDialog();

			break;

		}
	}

	@Override
	public boolean onEditorAction(TextView v, int keyCode, KeyEvent arg2) {
		switch (v.getId()) {
		case R.id.enterpost_amount:
			// Only the GO action on the amount field submits. Returning false leaves the event to
			// the default handling.
			if (keyCode == EditorInfo.IME_ACTION_GO) {
				validConfirmPost();
			}
			break;
		}
		return false;
	}

	public void setVolleyProperties() {
		// If loading the properties throws IOException, the stack trace is printed and properties
		// and baseUrl stay as they were.
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels pending requests with this fragment's tag so their listeners do not touch views
		// that are gone, and closes any progress dialog still showing.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll("MOBILEPOSTPAID");
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

}
