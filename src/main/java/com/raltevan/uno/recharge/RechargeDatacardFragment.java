/*
 * Runs a data card recharge form: the user picks a state circle and an operator, enters a number
 * and an amount, then continues to a payment screen. Every server call goes through
 * setUrlRequestBody, which builds a JSON body with the session fields from
 * SharedPreferenceDataUtil, and then callVollyService, whose success callback passes the same
 * service-type string to getSuccessData. The calls chain: the state list response leads to the
 * operator list request, and choosing an operator fetches its service charge, whose response then
 * fetches the plan types. setVolleyProperties must run before any request because it creates the
 * progress dialog, preferences, properties and base URL those requests use. The service charge is
 * shared state, read by the amount watcher and by validation.
 */
package com.raltevan.uno.recharge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.commons.lang.math.NumberUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Data card recharge fragment class
 * 
 */

@SuppressLint("NewApi")
public class RechargeDatacardFragment extends Fragment implements View.OnClickListener, PaymentTransactionConstants,
		TextView.OnEditorActionListener, ServiceConstants {
	public TextView txtBrowsePlan;
	public Spinner stateCircleSpinner;
	public Spinner dcSpinnerSelectProviderPre;
	public EditText dcEtPreAmount;
	public EditText dcEtPrePh;
	public Button dcBtnOkPre;
	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog dialog;
	public Properties properties;
	/**
	 * Position of the selected operator. Position 0 is the placeholder entry, which
	 * validConfirmPre rejects with a toast.
	 */
	public long providerPosition;
	public long operatorId;
	public String baseUrl;
	public RequestQueue mRequestQueue;
	public ArrayList<OperatorVO> prepaidOperatorList;
	public ArrayList<PlanTypeVO> prepaidPlanList;
	public ArrayList<StatesAndCitiesVO> stateList;
	public ArrayList<StatesAndCitiesVO> mStatList;
	public long planTypeId;
	public ServiceProviderVO ServiceProviderVo;
	/**
	 * Service id sent with the PREPAID operator list request and placed on the outgoing
	 * transaction.
	 */
	public long prepaidServiceId = 3;
	public TextView txtBottomHint;
	public ImageView dcPreContacts;
	/**
	 * These five strings are the service-type keys shared by setUrlRequestBody and getSuccessData.
	 * Both compare them ignoring case, so the keys must stay distinct even in a case-insensitive
	 * comparison.
	 */
	public static String GET_STATE_LIST = "stateList";
	public static String PREPAID = "prepaid";
	public static String PLAN_BY_OPERATOR = "planByOperator";
	public static String SERVICE_CHARGE = "serviceCharge";
	public static String CUSTOMER_CONTACT_LIST = "customerContactList";
	/**
	 * Request code given to the payment fragment as its target; onActivityResult reads the
	 * returned wallet balance under it.
	 */
	public static int START_ACTIVITY_FOR_RESULT_DATACARD = 3;
	public OperatorVO operatorVO;
	public String billingAmount;
	public String amountTotal;
	public static String TRASACTION_SCREEN = "trasactionscreen";
	public String TRASACTION_DATACARD = "datacard";
	public static final String SERVICE_TRANSACTION_VO = "TransactionVo";
	public Dialog dialogOtp;
	public ArrayList<CustomerInfoVO> custInfoVO;
	public CustomerContactDetailsAdapter customerContactDetailsAdapter;
	public ListView customerContactListView;
	public TextView emptycontactTextView;
	public LinearLayout serviceChargeDcPreLo;
	public TextView serviceChargeDcPreTv;
	public TextView totalAmountDcPreTv;
	public LinearLayout totalAmountDcPreLo;
	public RelativeLayout rlOperatorHint;
	/**
	 * Circle id parsed from the selected state. It keeps its previous value, 0 at start, while the
	 * placeholder is selected.
	 */
	public long circleId;
	public String phNumber;
	/**
	 * Service charge for the current operator, taken from the SERVICE_CHARGE response. It is added
	 * to the amount both in the total display and in the balance check.
	 */
	public double serviceChargesPreDouble;
	/**
	 * Set to 1 by the contacts icon; only then does choosing a contact fill the number field.
	 */
	public int customerDialog = 0;
	/**
	 * Set when leaving for the payment screen or when a positive balance comes back. onStart
	 * clears the amount field once and then resets the flag.
	 */
	public boolean isUINeedToReset;
	public String phno;
	/**
	 * Balances checked in validConfirmPre. An admin needs only walletBalance to cover the total,
	 * while a sub-user needs both balances to cover it.
	 */
	public double walletBalance;
	public double subuserAvaBal;
	public static final String WALLET_BALANCE = "walletbalance";
	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreateView for phno and the two
	 * balances.
	 */
	public String PHNO = "phno";
	public String WALLETBALANCE = "walletBalance";
	public String SUBUSERAVLBAL = "subuserAvaBal";

	/**
	 * The system recreates fragments through a no-arg constructor, so after recreation these
	 * values come only from the saved state.
	 */
	public RechargeDatacardFragment() {

	}

	/**
	 * Values set here are lost when the fragment is recreated unless onSaveInstanceState stored
	 * them, which is why onCreateView reads them back.
	 */
	public RechargeDatacardFragment(String phoneNo, double walletbalance, double subbal) {
		this.phno = phoneNo;
		this.walletBalance = walletbalance;
		this.subuserAvaBal = subbal;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(PHNO, phno);
		outState.putDouble(WALLETBALANCE, walletBalance);
		outState.putDouble(SUBUSERAVLBAL, subuserAvaBal);
		super.onSaveInstanceState(outState);

	}

	/**
	 * Inflates the data card recharge form and starts loading the state list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recharge_deta_card, container, false);

		// Saved values override whatever the constructor set, so a recreated fragment keeps its
		// number and balances.
		if (savedInstanceState != null) {
			this.phno = savedInstanceState.getString(PHNO);
			this.walletBalance = savedInstanceState.getDouble(WALLETBALANCE);
			this.subuserAvaBal = savedInstanceState.getDouble(SUBUSERAVLBAL);

		}

		dcSpinnerSelectProviderPre = (Spinner) view.findViewById(R.id.dcpre_s_provider);
		txtBrowsePlan = (TextView) view.findViewById(R.id.data_card_browser_plan);
		stateCircleSpinner = (Spinner) view.findViewById(R.id.spinner_pre_dc_state);
		dcPreContacts = (ImageView) view.findViewById(R.id.dcpre_ph_contacts);
		dcPreContacts.setOnClickListener(this);
		dcEtPrePh = (EditText) view.findViewById(R.id.dcpre_no);
		dcEtPreAmount = (EditText) view.findViewById(R.id.dcpre_enter_amount);
		serviceChargeDcPreTv = (TextView) view.findViewById(R.id.serviceChargeDcPreTv);
		totalAmountDcPreTv = (TextView) view.findViewById(R.id.totalAmountDcPreTv);
		serviceChargeDcPreLo = (LinearLayout) view.findViewById(R.id.serviceChargeDcPreLo);
		totalAmountDcPreLo = (LinearLayout) view.findViewById(R.id.totalAmountDcPreLo);
		dcBtnOkPre = (Button) view.findViewById(R.id.dcpre_recharge);
		txtBottomHint = (TextView) view.findViewById(R.id.txtOpratorHint);
		rlOperatorHint = (RelativeLayout) view.findViewById(R.id.rlOperatorHint);
		dcBtnOkPre.setOnClickListener(this);
		// Pressing Go on the amount keyboard validates the form through onEditorAction.
		dcEtPreAmount.setOnEditorActionListener(this);

		// The plan list placeholder is created before any response can add entries to it.
		setDefaulPlansData();

		// Prefills the number passed in and places the cursor at its end.
		if (phno != null && !phno.isEmpty()) {
			dcEtPrePh.setText(UtilManager.chckStringNull(phno));
			dcEtPrePh.setSelection(dcEtPrePh.getText().length());
		}
		// Must run before setUrlRequestBody, which shows the dialog and reads the properties and
		// baseUrl created here.
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");
		} else {
			// Only queues the state list request. Its response later calls DisplayStatelist, which
			// in turn asks for the operator list.
			setUrlRequestBody(GET_STATE_LIST);

		}
		dcEtPreAmount.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputes the total on every edit. Text that cannot be parsed leaves amount at
				// 0, so the total shown is just the service charge.
				Integer amountlLength = dcEtPreAmount.getText().length();
				String amountstr = dcEtPreAmount.getText().toString();
				double amount = 0.0;
				try {
					amount = Double.parseDouble(amountstr);
				} catch (Exception e) {
				}
				if (amountlLength >= 1) {
					// When the charge is 0 nothing is updated, and the total row keeps whatever
					// visibility it already had.
					if (serviceChargesPreDouble > 0) {
						totalAmountDcPreLo.setVisibility(View.VISIBLE);
						amount = amount + serviceChargesPreDouble;
						// Formats to at most two decimals and then shows the total only if the
						// result is all digits. For example, 100 + 10 gives "110" and is shown,
						// while 100 + 10.5 gives "110.5" and leaves the old text in place.
						NumberFormat numberFormat = NumberFormat.getInstance();
						numberFormat.setMaximumFractionDigits(2);
						String formattedDecimal = numberFormat.format(amount);
						if (formattedDecimal != null && NumberUtils.isDigits(formattedDecimal)) {
							totalAmountDcPreTv.setText(UtilManager.getRupeeAmount(Double.parseDouble(formattedDecimal))
									+ "/-");
						}

					}
				} else {
					// An empty amount field hides the total row.
					totalAmountDcPreLo.setVisibility(View.GONE);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		dcSpinnerSelectProviderPre.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder added by setDefaultPrepaidOperatortData; selecting
				// it only hides the service charge row.
				providerPosition = position;
				// operatorVO is replaced again later by the parsed SERVICE_CHARGE response.
				operatorVO = (OperatorVO) parent.getItemAtPosition(position);
				operatorId = operatorVO.getOperatorId();
				if (position != 0) {
					// Clearing the amount also hides the total row through the text watcher while
					// the new charge is fetched.
					dcEtPreAmount.setText("");
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");
					} else {
						// Starts the SERVICE_CHARGE then PLAN_BY_OPERATOR chain for this operator.
						setUrlRequestBody(SERVICE_CHARGE);
					}
				} else {
					serviceChargeDcPreLo.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Runs after the state request is queued but before any response is handled. As a result,
		// the PREPAID response finds this list with its placeholder at index 0.
		setDefaultPrepaidOperatortData();

		/** Click listener on Browse Plan link */
		txtBrowsePlan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both spinners must be off their placeholder so that circleId and operatorId hold
				// real selections.
				if (dcSpinnerSelectProviderPre.getSelectedItemPosition() == 0) {
					Toast.makeText(getActivity(), R.string.operator_validate, Toast.LENGTH_LONG).show();
				} else if (stateCircleSpinner.getSelectedItemPosition() == 0) {
					Toast.makeText(getActivity(), R.string.state_validate, Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(getActivity(), DetaCardBrowsePlans.class);
					intent.putExtra("circleid", circleId);
					intent.putExtra("operatorid", operatorId);
					// This request code is matched in onActivityResult, which copies the "price"
					// extra into the amount field.
					startActivityForResult(intent, BROWSEPLANS_CTIVITYFORRESULT);
				}

			}
		});

		return view;
	}

	/** Use to set the States names **/
	private void DisplayStatelist() {
		// The adapter shows the list with a placeholder prepended, so spinner position n maps to
		// stateList index n - 1.
		mStatList = setDefaultStateText(stateList);
		StateListAdapter dataAdapter = new StateListAdapter(getActivity(), R.layout.custom_spinner, mStatList);
		stateCircleSpinner.setAdapter(dataAdapter);
		stateCircleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position != 0) {
					StatesAndCitiesVO stateVO = (StatesAndCitiesVO) parent.getItemAtPosition(position);
					// State ids arrive as strings; Long.parseLong throws on an id that is not
					// numeric.
					circleId = Long.parseLong(stateVO.getStateId());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");
		} else {
			// The operator list is requested only after the states are shown.
			setUrlRequestBody(PREPAID);
		}

	}

	/** Using to set the REQUEST BODY to the request **/
	private void setUrlRequestBody(final String serviceType) {
		// Each branch fills the same session fields. The token and merchant id are read under keys
		// made by appending "token" or "merchantId" to the current user's id.
		String requestBody = null;
		String url = null;
		prefs = new SharedPreferenceDataUtil(getActivity());
		// Shown for every request; both listeners in callVollyService dismiss it.
		dialog.show();

		if (serviceType.equalsIgnoreCase(GET_STATE_LIST)) {
			BaseVO baseVo = new BaseVO();
			baseVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVo.setAppId(prefs.getAppID());
			baseVo.setDeviceId(prefs.getDeviceID());
			baseVo.setSessionID(prefs.getSessionID());
			baseVo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVo);
			url = baseUrl + properties.getProperty("operator.getCirclesListForOffers.servicePath");
		} else if (serviceType.equalsIgnoreCase(PREPAID)) {
			OperatorVO operatorVO = new OperatorVO();
			operatorVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			operatorVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			operatorVO.setAppId(prefs.getAppID());
			operatorVO.setDeviceId(prefs.getDeviceID());
			operatorVO.setSessionID(prefs.getSessionID());
			operatorVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "merchantId"));
			// Asks for the providers of prepaidServiceId.
			operatorVO.setServiceId(prepaidServiceId);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(operatorVO);
			url = baseUrl + properties.getProperty("list.services.providers");
		} else if (serviceType.equalsIgnoreCase(SERVICE_CHARGE)) {
			OperatorVO operatorVO = new OperatorVO();
			operatorVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			operatorVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			operatorVO.setAppId(prefs.getAppID());
			operatorVO.setDeviceId(prefs.getDeviceID());
			operatorVO.setSessionID(prefs.getSessionID());
			operatorVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "merchantId"));
			// SERVICE_CHARGE and PLAN_BY_OPERATOR both depend on the operatorId set by the
			// operator spinner.
			operatorVO.setOperatorId(operatorId);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(operatorVO);
			url = baseUrl + properties.getProperty("merchant.GetServiceCharge.ServicePath");
		} else if (serviceType.equalsIgnoreCase(PLAN_BY_OPERATOR)) {
			OperatorVO operatorVO = new OperatorVO();
			operatorVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			operatorVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			operatorVO.setAppId(prefs.getAppID());
			operatorVO.setDeviceId(prefs.getDeviceID());
			operatorVO.setSessionID(prefs.getSessionID());
			operatorVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "merchantId"));
			operatorVO.setOperatorId(operatorId);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(operatorVO);
			url = baseUrl + properties.getProperty("merchent.GetPlanTypesByOperator.ServicePath");
		} else if (serviceType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
			BaseVO baseVO = new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl + properties.getProperty("favourites.customerslist.servicePath");
		}
		// A serviceType that matches no branch passes a null url and a null body on.
		callVollyService(url, requestBody, serviceType);
	}

	/**
	 * Sends the request and hands the response to getSuccessData.
	 */
	private void callVollyService(final String url, String requestBody, final String serviceType) {
		final Response.Listener<String> response = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// getSuccessData runs before dismiss. Any chained request it starts has therefore
				// already called show() on this same dialog by the time dismiss runs.
				getSuccessData(response, serviceType);
				dialog.dismiss();
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dialog.dismiss();
				// The server's error message is preferred; a missing or empty message falls back
				// to the generic no-response text.
				if (volleyError.getMessage() != null && !volleyError.getMessage().isEmpty()) {
					singleAlertDialogBox(volleyError.getMessage(), "ok", "error");
				} else {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				}
			}
		};
		GenericServiceRequest<String> request = new GenericServiceRequest<String>(url, requestBody, response,
				errorListener);
		// A new queue is made for each call and only the latest is kept, so cancelAll in
		// onDestroyView reaches requests on that queue.
		mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		// This tag is matched by cancelAll in onDestroyView.
		request.setTag("DATA");
		mRequestQueue.add(request);

	}

	/** Stores the customer mobile number and wraps it in a CustomerDetailsVO **/
	private CustomerDetailsVO customerInfo(String mobileNo) {
		SharedPreferenceDataUtil util = new SharedPreferenceDataUtil(getActivity());
		util.setCustomerMobileNo(mobileNo);
		util.commit();
		CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
		customerDetailsVO.setMobile(mobileNo);
		return customerDetailsVO;
	}

	/** Parses the response of each service call **/
	public void getSuccessData(String response, String serviceType) {
		// A null or empty body shows the no-response alert for every service type.
		if (response != null && !response.isEmpty()) {
			if (serviceType.equalsIgnoreCase(GET_STATE_LIST)) {
				stateList = new ArrayList<StatesAndCitiesVO>();
				try {
					// If parsing throws, stateList stays an empty list, so DisplayStatelist still
					// runs and still requests operators. A null result stops the chain.
					stateList = ObjectMapperUtil.convertJSONToStateList(response.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (stateList != null) {
					DisplayStatelist();
				}
			} else if (serviceType.equalsIgnoreCase(PREPAID)) {
				ServiceProviderVo = new ServiceProviderVO();
				try {
					// A parse failure keeps the freshly made object, and the spinner is rebuilt
					// with whatever that object holds.
					ServiceProviderVo = (ServiceProviderVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(),
							ServiceProviderVo);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}

				if (ServiceProviderVo != null) {
					if (prepaidOperatorList != null && ServiceProviderVo.getOperators() != null) {
						// Appends after the placeholder, which keeps it at index 0.
						prepaidOperatorList.addAll(ServiceProviderVo.getOperators());
					}
					if (prepaidPlanList != null && ServiceProviderVo.getPlans() != null) {
						prepaidPlanList.addAll(ServiceProviderVo.getPlans());
					}
					setPrepaidOperatorList();
				}
			} else if (serviceType.equalsIgnoreCase(SERVICE_CHARGE)) {
				operatorVO = new OperatorVO();
				try {
					operatorVO = (OperatorVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), operatorVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (operatorVO != null) {
					// Stored before the amount is typed so the watcher and validation use this
					// operator's charge.
					serviceChargesPreDouble = operatorVO.getServiceCharge();
					if (serviceChargesPreDouble > 0) {
						serviceChargeDcPreLo.setVisibility(View.VISIBLE);
						serviceChargeDcPreTv.setText(UtilManager.getRupeeAmount(serviceChargesPreDouble));
					} else {
						serviceChargeDcPreLo.setVisibility(View.GONE);
					}
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");
					} else {
						// Plan types are fetched only after the charge is known.
						setUrlRequestBody(PLAN_BY_OPERATOR);
					}
				}

			} else if (serviceType.equalsIgnoreCase(PLAN_BY_OPERATOR)) {
				prepaidPlanList = new ArrayList<PlanTypeVO>();
				try {
					// Replaces the whole plan list, placeholder included, with the parsed result;
					// a parse failure leaves it empty.
					prepaidPlanList = ObjectMapperUtil.convertJSONToPlanType(response.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (serviceType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {
				custInfoVO = new ArrayList<CustomerInfoVO>();
				try {
					custInfoVO = ObjectMapperUtil.convertJSONToCustomerList(response.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// dialogOtp and customerContactListView were set up in customerListDialog before
				// this request was sent.
				dialogOtp.show();
				// A null list only sets the empty view, while a non-null list gets an adapter even
				// when it has no entries.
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

	/** Display list of contacts **/
	public void customerList() {

		customerContactDetailsAdapter = new CustomerContactDetailsAdapter(getActivity(), custInfoVO);
		customerContactListView.setAdapter(customerContactDetailsAdapter);
		// The list shows emptycontactTextView whenever the adapter has no rows.
		customerContactListView.setEmptyView(emptycontactTextView);
		customerContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapter, final View v, int position, long id) {
				CustomerInfoVO selectedCustomer = (CustomerInfoVO) adapter.getItemAtPosition(position);
				// The unmasked number is the one that goes into the field.
				phNumber = selectedCustomer.getUnMaskedMobile();
				if (customerDialog == 1) {
					dcEtPrePh.setText(phNumber);

				}
				// The dialog closes on any pick, even when customerDialog is not 1.
				dialogOtp.dismiss();
			}
		});
	}

	/** Sets the default plan list with a placeholder entry. **/
	private void setDefaulPlansData() {
		// The operator hint stays hidden until the operator list arrives.
		rlOperatorHint.setVisibility(View.GONE);
		prepaidPlanList = new ArrayList<PlanTypeVO>();
		PlanTypeVO planTypeVo = new PlanTypeVO();
		planTypeVo.setPlanType(getString(R.string.select_offer));
		prepaidPlanList.add(planTypeVo);
	}

	// Add a blank entry at time of initialization
	private void setDefaultPrepaidOperatortData() {
		// The placeholder operator has only a name set. Position 0 is treated as no selection by
		// the spinner listener, the Browse Plan link and validation.
		prepaidOperatorList = new ArrayList<OperatorVO>();
		OperatorVO defaultOperatorVO = new OperatorVO();
		defaultOperatorVO.setOperatorName(getString(R.string.operator_validate));
		prepaidOperatorList.add(defaultOperatorVO);
		final SpinnerProviderAdapter providerAdapter = new SpinnerProviderAdapter(getActivity(), R.layout.custom_spinner,
				prepaidOperatorList);
		dcSpinnerSelectProviderPre.setAdapter(providerAdapter);
	}

	/** Add a blank entry at time of initialization **/
	private ArrayList<StatesAndCitiesVO> setDefaultStateText(ArrayList<StatesAndCitiesVO> listName) {
		// A freshly made local list is always empty here, so the branch always runs. The result is
		// a placeholder followed by every entry of listName.
		ArrayList<StatesAndCitiesVO> stateList = new ArrayList<StatesAndCitiesVO>();
		StatesAndCitiesVO mStateVO;

		if (stateList.isEmpty()) {
			mStateVO = new StatesAndCitiesVO();
			mStateVO.setStateName(getString(R.string.select_state));
			stateList.add(mStateVO);

			stateList.addAll(listName);
		}
		return stateList;

	}

	/**
	 * Set the operator list
	 */
	private void setPrepaidOperatorList() {
		rlOperatorHint.setVisibility(View.VISIBLE);
		// Subtracts one for the placeholder. For example, 5 operators plus the placeholder give a
		// size of 6 and a hint count of 5.
		txtBottomHint.setText(getString(R.string.data_card1) + " " + (prepaidOperatorList.size() - 1) + " "
				+ getString(R.string.data_card2));
		SpinnerProviderAdapter providerAdapter = new SpinnerProviderAdapter(getActivity(), R.layout.custom_spinner,
				prepaidOperatorList);
		dcSpinnerSelectProviderPre.setAdapter(providerAdapter);

	}

	// Method to set the Service Transaction
	private ServicesTransactionVO setTransactionData(String amountTotal, double serviceCharge, String billingAmount,
			String mobileNumber, long planTypeID, long planID, long ServiceId) throws NumberFormatException {
		// Double.parseDouble throws NumberFormatException on bad text; the declared throws passes
		// it up to the catch in validConfirmPre.
		ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();
		servicesTransactionVO.setMobileNumber(mobileNumber);
		servicesTransactionVO.setAmount(Double.parseDouble(amountTotal));
		servicesTransactionVO.setServiceCharge(serviceCharge);
		servicesTransactionVO.setBillingAmount(Double.parseDouble(billingAmount));
		servicesTransactionVO.setPlanId(planID);
		servicesTransactionVO.setServiceId(ServiceId);
		// operatorId comes from the field, not from a parameter.
		servicesTransactionVO.setOperatorId(operatorId);
		servicesTransactionVO.setPlanTypeId(planTypeID);

		return servicesTransactionVO;
	}

	/** Method is used to validate the empty fields on the data card form. **/
	private void validConfirmPre() {
		// Checks run in the order number, operator, amount present, non-zero amount, then balance,
		// and only the first failure is reported.
		String mobileNumber = dcEtPrePh.getText().toString();
		billingAmount = dcEtPreAmount.getText().toString();

		if (mobileNumber != null && !mobileNumber.isEmpty()) {
			// validate phone number
			if (!UtilManager.isValidMobileNo(mobileNumber)) {
				dcEtPrePh.setError(getString(R.string.enter_valid_mobileno));
			} else if (providerPosition == 0) {
				Toast.makeText(getActivity(), R.string.operator_validate, Toast.LENGTH_LONG).show();
			} else if (billingAmount != null && !billingAmount.isEmpty()) {
				// amount validation for zero value
				if (Double.parseDouble(billingAmount) == 0.0) {
					dcEtPreAmount.setError(getString(R.string.valid_amount));
				} else {
					try {
						if (prefs.getIsAdminLogged()) {
							// The total is the charge plus the amount. For example, 10 + 100 gives
							// 110.0, which is passed on as "110.0".
							if (walletBalance >= (serviceChargesPreDouble + Double.parseDouble(billingAmount))) {
								amountTotal = String.valueOf((serviceChargesPreDouble + Double.parseDouble(billingAmount)));

								// The plan id is fixed at 1 for this screen.
								payConnect(amountTotal, serviceChargesPreDouble, billingAmount, mobileNumber, 1,
										prepaidServiceId);
							} else {
								Toast.makeText(getActivity(), getString(R.string.insufficient_balance),
										Toast.LENGTH_LONG).show();
							}
						} else {
							// A sub-user must have both the sub-user balance and the wallet
							// balance cover the total.
							if (subuserAvaBal >= (serviceChargesPreDouble + Double.parseDouble(billingAmount))
									&& walletBalance >= (serviceChargesPreDouble + Double.parseDouble(billingAmount))) {
								amountTotal = String.valueOf((serviceChargesPreDouble + Double.parseDouble(billingAmount)));

								payConnect(amountTotal, serviceChargesPreDouble, billingAmount, mobileNumber, 1,
										prepaidServiceId);
							} else {
								Toast.makeText(getActivity(), getString(R.string.insufficient_balance),
										Toast.LENGTH_LONG).show();
							}

						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), getString(R.string.invalid_amount), Toast.LENGTH_LONG).show();
					}
				}
			} else {

				dcEtPreAmount.setError(getString(R.string.enter_amount));
			}
		} else {
			dcEtPrePh.setError(getString(R.string.enter_mno));
		}
	}

	/** Navigates to the payment mode screen. **/
	private void payConnect(String amountTotal2, double serviceChargericharge, String amountRicharge, String prepaidNo,
			long planId, long serviceId) throws NumberFormatException {
		// Makes onStart clear the amount when this fragment is shown again.
		isUINeedToReset = true;
		Bundle extra = new Bundle();

		extra.putString(TRASACTION_SCREEN, TRASACTION_DATACARD);

		ServicesTransactionVO servicesTransactionVO = setTransactionData(amountTotal2, serviceChargericharge,
				amountRicharge, prepaidNo, planTypeId, planId, serviceId);
		extra.putSerializable(SERVICE_TRANSACTION_VO, servicesTransactionVO);
		Fragment fregmentInstance = new PaymentModeVAS();
		fregmentInstance.setArguments(extra);

		// Lets the payment fragment return a result through onActivityResult with this request
		// code.
		fregmentInstance.setTargetFragment(RechargeDatacardFragment.this, START_ACTIVITY_FOR_RESULT_DATACARD);
		FragmentManager manager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		// Replaces this fragment in frame_container and adds the change to the back stack, so Back
		// returns to the form.
		transaction.replace(R.id.frame_container, fregmentInstance);
		transaction.addToBackStack("");
		transaction.commit();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BROWSEPLANS_CTIVITYFORRESULT) {
			String amt = data != null ? data.getStringExtra("price") : null;
			if (amt != null) {
				dcEtPreAmount.setText(amt);
			}

		} else if (requestCode == START_ACTIVITY_FOR_RESULT_DATACARD) {
			if (data != null) {
				// This is a local variable. The walletBalance field used by validConfirmPre is not
				// updated; only the shared main-screen label changes.
				double walletBalance = data.getDoubleExtra(WALLET_BALANCE, 0);
				// A zero or missing balance leaves the label and the form as they are.
				if (walletBalance > 0) {
					// tvWalletBalance is a static view on the main activity, shared across
					// screens.
					MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletBalance));
					isUINeedToReset = true;

				}
			}
		}

	}

	@Override
	public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
		// Only Go on the amount field validates. Returning false lets the keyboard's default
		// handling continue.
		if (textView.getId() == R.id.dcpre_enter_amount && actionID == EditorInfo.IME_ACTION_GO) {
			validConfirmPre();
		}

		return false;
	}

	/*
	 * Function to show Soft Keyboard
	 */
	private void showSoftKey(final EditText dcEtPrePh) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(dcEtPrePh, InputMethodManager.SHOW_IMPLICIT);
	}

	// Method for the callbacks on clicked
	@Override
	public void onClick(View clickView) {
		switch (clickView.getId()) {

		case R.id.dcpre_ph_contacts:
			// Marks that a picked contact should fill the number field.
			customerDialog = 1;
			customerListDialog();
			break;

		case R.id.dcpre_recharge:
			validConfirmPre();
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");
		}
		// Runs once each time the flag is set. Clearing the amount also hides the total row
		// through the watcher.
		if (isUINeedToReset) {
			isUINeedToReset = false;
			dcEtPreAmount.setText("");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/** Dialog for CUSTOMER_CONTACT_LIST */
	private void customerListDialog() {
		// A new dialog is created on each tap. It is shown only when the contact list response
		// arrives in getSuccessData.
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

		// Looked up after the request is queued. This is still in time because the response is
		// handled in a later callback.
		customerContactListView = (ListView) dialogOtp.findViewById(R.id.customer_contact_list);

	}

	/** Using to set the property for requesting the VOLLEY LIBRARY **/
	public void setVolleyProperties() {
		// An IOException is only logged and leaves properties and baseUrl null.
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
	 * Show a single button message dialog; for "networkenable" the button opens the settings screen
	 */
	public void singleAlertDialogBox(final String dialogMsg, String buttonText, final String keyInitial) {
		// A local dialog, separate from the progress dialog field.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView message = (TextView) dialog.findViewById(R.id.msg);
		message.setText(dialogMsg);
		close.setText(buttonText);
		// The user must press the button to leave the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// For "networkenable" the button opens the system settings screen; "error" only
				// closes the dialog.
				if (keyInitial.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (keyInitial.equalsIgnoreCase("error")) {

				}

			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRequestQueue != null) {
			// Cancels requests tagged "DATA" on the latest queue so their responses are not
			// delivered to the destroyed views.
			mRequestQueue.cancelAll("DATA");
		}
		// Closes the progress dialog if a request was still in flight.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Shows the empty view for the contact list **/
	public void emptyCustomerList() {
		// Used when the response gives no list; the list view then shows the empty text view.
		customerContactListView.setEmptyView(emptycontactTextView);
	}
}
