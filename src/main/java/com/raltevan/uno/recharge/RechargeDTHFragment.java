/*
 * Drives the DTH recharge screen. It loads operators and offers from the server, then fetches a
 * service charge and plan types for the chosen operator. It fills the phone number from a
 * saved-customer list or the device contacts, validates the form and hands the payment to
 * PaymentModeVAS. Every server call goes through setUrlRequestBody, which builds a JSON body from
 * login data in shared preferences, and callVollyService, which routes the reply by service type
 * to getSuccessData. Calls are chained: the provider list comes first, picking an operator
 * requests its charge, and the charge reply requests plans. The service charge feeds both the live
 * total and the balance check in goNext.
 */
package com.raltevan.uno.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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
import com.raltevan.uno.vo.PlanTypeVO;
import com.raltevan.uno.vo.ServiceProviderVO;
import com.raltevan.uno.vo.ServicesTransactionVO;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.commons.lang.math.NumberUtils;

import com.android.volley.Response;
import com.android.volley.RequestQueue;

/**
 * Implements its own click, editor-action and text-watcher listeners, so the recharge button, the
 * keyboard Go action on the amount field and amount edits all reach methods of this class.
 */
public class RechargeDTHFragment extends Fragment implements
		View.OnClickListener, PaymentTransactionConstants,
		TextView.OnEditorActionListener, TextWatcher, ServiceConstants {

	public EditText dthEtenterAmount, dthSubId, dthEtPh;
	public ImageView contactsDth;
	public Button dthButton;
	/**
	 * Snapshot of the form fields, taken by goNext on each attempt.
	 */
	public String mobNo, billingAmount, subId;
	public TextView subIdhintOperatorTv, amtHintTv, txtBrowsePlan,
			txtBottomHint;
	/**
	 * Offer list. It starts with one placeholder entry, gets the provider reply's plans appended,
	 * and is replaced outright by the plan-types reply for the chosen operator.
	 */
	public ArrayList<PlanTypeVO> DTHPlanList;
	public Spinner dthspinnerSelectProvider;
	public SpinnerProviderAdapter providerAdapter;

	/**
	 * Filled by the customer-list reply. It is null after a failed parse, which leads to the
	 * empty-list view.
	 */
	public ArrayList<CustomerInfoVO> custInfoVO;

	/**
	 * Saved-customer dialog. It is created anew each time the contacts icon is tapped and is shown
	 * only once the list reply arrives.
	 */
	public Dialog dialogOtp;
	public ListView customerContactListView;
	public CustomerContactDetailsAdapter customerContactDetailsAdapter;
	/**
	 * Request code whose result onActivityResult reads as a contact URI.
	 */
	public final static int PICK_CONTACT_REQUEST = 1;
	/**
	 * Request code set on the payment fragment as its target; onActivityResult reads the returned
	 * wallet balance under it.
	 */
	public static int START_ACTIVITY_FOR_RESULT_DTH = 2;
	public RelativeLayout rlOperatorHint;
	public String phNumber;
	public OperatorVO operatorVO;
	public TextView emptycontactTextView;
	public View rootView;
	/**
	 * Amount plus service charge, as the string passed to payConnect.
	 */
	public String amountTotal;
	/**
	 * Service id sent in every request body and in the transaction data.
	 */
	public long serviceId = 5;
	/**
	 * Id of the operator at the selected spinner position. It is used by the service-charge and
	 * plan requests, the browse-plans screen and the transaction.
	 */
	public long operatorId;
	public String baseUrl;

	/**
	 * Service-type keys: each one selects the request built in setUrlRequestBody and the reply
	 * branch taken in getSuccessData.
	 */
	public static String DTH = "dth";
	public static String SERVICE_CHARGE = "serviceCharge";
	public static String CUSTOMER_CONTACT_LIST = "customerContactList";
	public static String TRASACTION_SCREEN = "trasactionscreen";
	/**
	 * Value stored under TRASACTION_SCREEN in the bundle handed to the payment screen.
	 */
	public String TRASACTION_DTH = "dth";
	public LinearLayout serviceChargeDthLo;
	public static String PLAN_BY_OPERATOR = "planByOperator";
	/**
	 * Charge from the latest service-charge reply; it starts at zero and is added to the entered
	 * amount for the shown total and the balance check.
	 */
	public double serviceChargesDthDouble;
	public static final String SERVICE_TRANSACTION_VO = "TransactionVo";
	public TextView serviceChargeDthTv;
	public TextView totalAmountDthTv;
	public LinearLayout totalAmountDthLo;
	/**
	 * Spinner position of the chosen operator; 0 is the placeholder, which goNext rejects.
	 */
	public long providerPosition;
	/**
	 * Replaced by a new queue on every call; all requests are tagged "DTH" so onDestroyView can
	 * cancel them by tag.
	 */
	public RequestQueue mRequestQueue;
	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Set when the form has been handed to payment or a new balance came back; onStart then clears
	 * the amount and subscriber fields once.
	 */
	public boolean isUINeedToReset;
	public Properties properties;

	/**
	 * Intent extra key under which the payment screen's result carries the new wallet balance.
	 */
	public static final String WALLET_BALANCE = "walletbalance";

	/**
	 * Balances checked in goNext. Admins need walletBalance to cover amount plus charge; other
	 * users need both values to cover it.
	 */
	public double walletBalance, subuserAvaBal;

	public String phno;
	/**
	 * Bundle keys used to save and restore phno and the two balances across recreation.
	 */
	public String PHNO = "phno";
	public String WALLETBALANCE = "walletBalance";
	public String SUBUSERAVLBAL = "subuserAvaBal";

	/**
	 * Used when the framework recreates the fragment; the values the other constructor sets then
	 * come from the saved state in onCreateView.
	 */
	public RechargeDTHFragment() {
		
	}

	/**
	 * Carries a phone number to prefill and the two balances used by the balance check.
	 */
	public RechargeDTHFragment(String number, double balance, double availBal) {
		this.phno = number;
		this.walletBalance = balance;
		this.subuserAvaBal = availBal;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.recharge_dth, container, false);

		// A recreated fragment is built with the no-argument constructor, so these values exist
		// only in what onSaveInstanceState stored.
		if (savedInstanceState != null) {
			phno = savedInstanceState.getString(PHNO);
			walletBalance = savedInstanceState.getDouble(WALLETBALANCE);
			subuserAvaBal = savedInstanceState.getDouble(SUBUSERAVLBAL);

		}

		dthEtPh = (EditText) rootView.findViewById(R.id.mobile_no_dth);
		dthSubId = (EditText) rootView.findViewById(R.id.dth_no);
		dthEtenterAmount = (EditText) rootView
				.findViewById(R.id.dth_enter_amount);

		// Prefills the phone field and puts the cursor at its end.
		if (phno != null && !phno.isEmpty()) {
			dthEtPh.setText(UtilManager.chckStringNull(phno));
			dthEtPh.setSelection(dthEtPh.getText().length());

		}
		serviceChargeDthTv = (TextView) rootView
				.findViewById(R.id.serviceChargeDthTv);
		totalAmountDthTv = (TextView) rootView
				.findViewById(R.id.totalAmountDthTv);
		serviceChargeDthLo = (LinearLayout) rootView
				.findViewById(R.id.serviceChargeDthLo);
		totalAmountDthLo = (LinearLayout) rootView
				.findViewById(R.id.totalAmountDthLo);

		// Amount edits refresh the total row, and the Go key submits like the recharge button.
		dthEtenterAmount.addTextChangedListener(this);
		dthEtenterAmount.setOnEditorActionListener(this);
		contactsDth = (ImageView) rootView.findViewById(R.id.contacts_dth);
		contactsDth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customerListDialog();

			}
		});

		dthspinnerSelectProvider = (Spinner) rootView
				.findViewById(R.id.dth_provider);

		amtHintTv = (TextView) rootView.findViewById(R.id.amt_hint);
		subIdhintOperatorTv = (TextView) rootView
				.findViewById(R.id.subId_hint_operator);
		txtBrowsePlan = (TextView) rootView.findViewById(R.id.dth_browser_plan);
		txtBottomHint = (TextView) rootView.findViewById(R.id.txtOpratorHint);

		rlOperatorHint = (RelativeLayout) rootView
				.findViewById(R.id.rlOperatorHint);

	
		// Must run before the provider reply, because that reply appends its plans to the list
		// created here.
		setDefaulPlansData();

		dthButton = (Button) rootView.findViewById(R.id.dth_recharge);
		dthButton.setOnClickListener(this);

		// Shows only a placeholder until the provider list arrives. setVolleyProperties must run
		// before setUrlRequestBody, which uses the dialog, prefs, properties and baseUrl it sets.
		setDefaultDTHOperatortData();
		setVolleyProperties();
		// When offline, the alert offers a route to system settings and no provider request is
		// made, so the spinner keeps only its placeholder.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");

		} else {
			setUrlRequestBody(DTH);

		}
 
		txtBrowsePlan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Position 0 is the placeholder, so there is no operator id to browse plans for
				// yet.
				if (dthspinnerSelectProvider.getSelectedItemPosition() == 0) {

					Toast.makeText(getActivity(), R.string.select_provider,
							Toast.LENGTH_LONG).show();

				} else {
					Intent intent = new Intent(getActivity(),
							DTHBrowsePlans.class);

					intent.putExtra("operatorid", operatorId);
					// This request code is matched in onActivityResult, which reads the "price"
					// extra into the amount field.
					startActivityForResult(intent, BROWSEPLANS_CTIVITYFORRESULT);
				}

			}
		});
		return rootView;
	}

	/**
	 * Creates the progress dialog, preferences helper, host properties and base URL that every
	 * request needs. If host.properties cannot be read, the exception is only printed and
	 * properties and baseUrl stay null.
	 */
	public void setVolleyProperties() {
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

	/**
	 * Saves the constructor-supplied phone number and balances so onCreateView can restore them.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(PHNO, phno);
		outState.putDouble(WALLETBALANCE, walletBalance);
		outState.putDouble(SUBUSERAVLBAL, subuserAvaBal);
		super.onSaveInstanceState(outState);

	}

	/**
	 * Placeholder-only adapter, used until the operator list arrives.
	 */
	private void setDefaultDTHOperatortData() {

		ArrayList<OperatorVO> list = new ArrayList<OperatorVO>();
		OperatorVO operatorVO = new OperatorVO();
		operatorVO.setOperatorName(getString(R.string.operator_validate));
		list.add(operatorVO);
		providerAdapter = new SpinnerProviderAdapter(getActivity(),
				R.layout.custom_spinner, list);
		dthspinnerSelectProvider.setAdapter(providerAdapter);
	}

	/**
	 * Builds a new list with a provider-prompt placeholder at index 0, followed by all given
	 * operators. list1 is new and empty, so the branch always runs. Example: three operators give
	 * a list of four, with positions 1 to 3 being real operators.
	 */
	private ArrayList<OperatorVO> setDefaultText(ArrayList<OperatorVO> list) {
		ArrayList<OperatorVO> list1 = new ArrayList<OperatorVO>();
		if (list1.isEmpty()) {
			OperatorVO operatorVO = new OperatorVO();
			operatorVO.setOperatorName(getString(R.string.provider_validate));
			list1.add(operatorVO);
			list1.addAll(list);

		}
		return list1;
	}

	/**
	 * Hides the operator hint row and resets the offer list to one placeholder entry.
	 */
	private void setDefaulPlansData() {
		rlOperatorHint.setVisibility(View.GONE);
		DTHPlanList = new ArrayList<PlanTypeVO>();
		PlanTypeVO planTypeVO = new PlanTypeVO();
		planTypeVO.setPlanType(getString(R.string.select_offer));

		DTHPlanList.add(planTypeVO);

	}

	/**
	 * Shows the progress dialog, then builds the URL and JSON body for the given service type and
	 * sends them. Every body carries the user id looked up from the current login id. It also
	 * carries the token and merchant id stored under that user id with the suffix "token" or
	 * "merchantId", plus app, device and session ids. URLs are baseUrl plus a path from
	 * host.properties.
	 */
	private void setUrlRequestBody(String serviceType) {

		dialog.show();
		String url = null;
		String jsonReq = null;
		OperatorVO vo = new OperatorVO();

		vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()));
		vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
				.getCurrentUserLoginId()) + "token"));
		vo.setAppId(prefs.getAppID());
		vo.setDeviceId(prefs.getDeviceID());
		vo.setSessionID(prefs.getSessionID());
		vo.setMerchantId(prefs.getMerchantId(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "merchantId"));

		vo.setServiceId(serviceId);
		// Provider list: no operator id is needed yet.
		if (serviceType.equalsIgnoreCase(DTH)) {

			jsonReq = ObjectMapperUtil.convertObjectToJSONString(vo);
			url = baseUrl + properties.getProperty("list.services.providers");

		} else if (serviceType.equalsIgnoreCase(SERVICE_CHARGE)) {

			// Service charge and plans depend on the operator picked in the spinner, so operatorId
			// must already be set.
			vo.setOperatorId(operatorId);
			jsonReq = ObjectMapperUtil.convertObjectToJSONString(vo);
			url = baseUrl
					+ properties.getProperty("merchant.GetServiceCharge.ServicePath");

		}

		else if (serviceType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {

			// The customer-list body uses only the base fields, with no service or operator id.
			BaseVO baseVO = new BaseVO();

			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));

			jsonReq = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl + properties.getProperty("favourites.customerslist.servicePath");

		}

		else if (serviceType.equalsIgnoreCase(PLAN_BY_OPERATOR)) {

			OperatorVO planVO = new OperatorVO();

			planVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			planVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			planVO.setAppId(prefs.getAppID());
			planVO.setDeviceId(prefs.getDeviceID());

			planVO.setSessionID(prefs.getSessionID());
			planVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			planVO.setOperatorId(operatorId);
			jsonReq = ObjectMapperUtil.convertObjectToJSONString(planVO);
			url = baseUrl + properties.getProperty("merchent.GetPlanTypesByOperator.ServicePath");

		}
		callVollyService(url, jsonReq, serviceType);
	}

	/**
	 * Queues one request whose handlers close the progress dialog. A success passes the body and
	 * service type to getSuccessData. An error shows its message, or a no-response message when it
	 * has none.
	 */
	private void callVollyService(String serviceUrl, String jsonReq,
			final String serviceType) {

		Request request = new GenericServiceRequest<String>(serviceUrl,
				jsonReq, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getSuccessData(response, serviceType);
						dialog.dismiss();

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() != null
								&& !error.getMessage().isEmpty()) {
							singleAlertDialogBox(error.getMessage(),
									"ok", "error");
						} else {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");
						}

					}
				});
		mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		// The tag lets onDestroyView cancel this request through mRequestQueue.
		request.setTag("DTH");
		mRequestQueue.add(request);

	}

	/**
	 * Handles a reply by service type: operators and offers, service charge, saved customers or
	 * plan types. Each branch parses the JSON. A parse failure is only printed and leaves the
	 * freshly created object or list in place. A null or empty body shows a no-response alert
	 * instead.
	 */
	public void getSuccessData(String response, String serviceType) {

		if (response != null && !response.isEmpty()) {

			if (serviceType.equalsIgnoreCase(DTH)) {
				ServiceProviderVO serviceProviderVO = new ServiceProviderVO();
				try {
					serviceProviderVO = (ServiceProviderVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									serviceProviderVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (serviceProviderVO != null
						&& serviceProviderVO.getOperators() != null) {
					// Index 0 is the placeholder, so the hint's count subtracts one. For example,
					// five operators from the server give a list of six and a hint showing 5.
					ArrayList<OperatorVO> spinerProviderList = setDefaultText(serviceProviderVO
							.getOperators());
					providerAdapter = new SpinnerProviderAdapter(getActivity(),
							R.layout.custom_spinner, spinerProviderList);
					dthspinnerSelectProvider.setAdapter(providerAdapter);
					// Offers are appended after the select-offer placeholder from
					// setDefaulPlansData.
					DTHPlanList.addAll(serviceProviderVO.getPlans());
					rlOperatorHint.setVisibility(View.VISIBLE);
					txtBottomHint.setText(getString(R.string.dth1) + " "
							+ (spinerProviderList.size() - 1) + " "
							+ getString(R.string.dth2));

					// The listener is attached only once the real operator adapter is set.
					dthspinnerSelectProvider
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parentView,
										View selectedItemView, int position,
										long id) {
									// Stored for every position, including the placeholder at 0,
									// which goNext and browse plans reject.
									providerPosition = position;
									operatorVO = (OperatorVO) parentView
											.getItemAtPosition(position);
									operatorId = operatorVO.getOperatorId();
									if (position != 0) {
										// A new operator clears any amount entered for the
										// previous one.
										dthEtenterAmount.setText("");
										subIdhintOperatorTv
												.setVisibility(View.VISIBLE);
										amtHintTv.setVisibility(View.VISIBLE);

										// Fixed operator ids each pick their own subscriber-id and
										// amount hints; any other id hides both hints.
										if (operatorId == 33)// airteldth
										{
											subIdhintOperatorTv
													.setText(getString(R.string.airtel_dth_cid));
											amtHintTv
													.setText(getString(R.string.airtel_dth_amt));
										} else if (operatorId == 35) // dishtv
										{
											subIdhintOperatorTv
													.setText(getString(R.string.dish_dth_cid));
											amtHintTv
													.setText(getString(R.string.dish_dth_amt));
										} else if (operatorId == 34) // bigtv
										{
											subIdhintOperatorTv
													.setText(getString(R.string.big_dth_cid));
											amtHintTv
													.setText(getString(R.string.big_dth_amt));
										} else if (operatorId == 36) // sun
																		// direct
										{
											subIdhintOperatorTv
													.setText(getString(R.string.sun_dth_cid));
											amtHintTv
													.setText(getString(R.string.sun_dth_amt));
										} else if (operatorId == 38) // tata sky
										{
											subIdhintOperatorTv
													.setText(getString(R.string.tata_dth_cid));
											amtHintTv
													.setText(getString(R.string.tata_dth_amt));
										} else if (operatorId == 37) // videocon
																		// d2h
										{
											subIdhintOperatorTv
													.setText(getString(R.string.videocon_dth_cid));
											amtHintTv
													.setText(getString(R.string.videocon_dth_amt));
										} else {
											subIdhintOperatorTv.setText("");
											amtHintTv.setText("");
											amtHintTv
													.setVisibility(View.GONE);
											subIdhintOperatorTv
													.setVisibility(View.GONE);
										}

										// Requests this operator's service charge; that reply in
										// turn requests the plan types.
										setUrlRequestBody(SERVICE_CHARGE);
									} else {
										// Placeholder chosen: hides the service-charge row and
										// both hints.
										serviceChargeDthLo
												.setVisibility(View.GONE);
										subIdhintOperatorTv.setText("");
										amtHintTv.setText("");
										amtHintTv.setVisibility(View.GONE);
										subIdhintOperatorTv
												.setVisibility(View.GONE);
									}

								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parentView) {
								}

							});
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
					serviceChargesDthDouble = operatorVO.getServiceCharge();
					// A positive charge is shown as rupee text ending in "/-". Zero or less hides
					// the row, but the value is still kept and used in totals.
					if (serviceChargesDthDouble > 0) {
						serviceChargeDthLo.setVisibility(View.VISIBLE);
						serviceChargeDthTv
								.setText(UtilManager
										.getRupeeAmount(serviceChargesDthDouble)
										+ "/-");
					} else {
						serviceChargeDthLo.setVisibility(View.GONE);
					}

					// Chains to the plan-types request only when online; when offline, it shows
					// the settings alert.
					if (!NetworkStatus
							.isInternetConnectionAvailable(getActivity())) {

						singleAlertDialogBox(
								getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");

					} else {
						setUrlRequestBody(PLAN_BY_OPERATOR);

					}

				}

			}

			// dialogOtp, created in customerListDialog, is shown only now. It holds either the
			// list or the empty view when parsing yielded null.
			if (serviceType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {

				custInfoVO = new ArrayList<CustomerInfoVO>();
				try {
					custInfoVO = ObjectMapperUtil
							.convertJSONToCustomerList(response.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialogOtp.show();

				if (custInfoVO == null) {
					emptyCustomerList();

				} else {
					customerList();
				}

			}

			if (serviceType.equalsIgnoreCase(PLAN_BY_OPERATOR)) {
				// Replaces the offer list entirely, dropping the placeholder and the provider
				// reply's offers; a failed parse leaves an empty list.
				DTHPlanList = new ArrayList<PlanTypeVO>();

				try {
					DTHPlanList = ObjectMapperUtil
							.convertJSONToPlanType(response.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		}

	}

	@Override
	public void onClick(View v) {
		goNext();
	}

	/**
	 * Validates in order and stops at the first failure: phone present, phone valid, subscriber id
	 * present, operator chosen, amount present, amount non-zero. Only then is the balance checked
	 * against amount plus service charge. Example: with charge 10 and amount 200, a wallet of 250
	 * and a sub-user balance of 150 pass for an admin. They fail for a sub-user, since 150 is
	 * below 210.
	 */
	private void goNext() {

		mobNo = dthEtPh.getText().toString();
		billingAmount = dthEtenterAmount.getText().toString();
		subId = dthSubId.getText().toString();
		if (mobNo == null || mobNo.isEmpty()) {
			dthEtPh.setError(getString(R.string.enter_mno));
		} else if (!UtilManager.isValidMobileNo(mobNo)) {
			dthEtPh.setError(getString(R.string.enter_valid_mobileno));
		} else if (subId == null || subId.isEmpty()) {
			dthSubId.setError(getString(R.string.subscriber));

		} else if (providerPosition == 0) {
			Toast.makeText(getActivity(), R.string.provider_validate,
					Toast.LENGTH_LONG).show();

		} else if (billingAmount == null || billingAmount.isEmpty()) {
			dthEtenterAmount.setError(getString(R.string.teststring));

		} else if (Double.parseDouble(billingAmount) == 0) {
			dthEtenterAmount.setError(getString(R.string.valid_amount));

		} else {
			try {
				if (prefs.getIsAdminLogged()) {
					// for ADMIN

					if (walletBalance >= (serviceChargesDthDouble + Double
							.parseDouble(billingAmount))) {
						// The total is built by concatenating a double, so 10 plus 200 gives
						// "210.0", which setTransactionData parses back.
						amountTotal = (serviceChargesDthDouble + Double
								.parseDouble(billingAmount)) + "";
						payConnect(amountTotal, serviceChargesDthDouble,
								billingAmount, subId, mobNo, operatorId,
								serviceId);
					} else {

						Toast.makeText(getActivity(),
								getString(R.string.insufficient_balance),
								Toast.LENGTH_LONG).show();
					}

				} else {
					if (subuserAvaBal >= (serviceChargesDthDouble + Double
							.parseDouble(billingAmount))
							&& walletBalance >= (serviceChargesDthDouble + Double
									.parseDouble(billingAmount))) {

						amountTotal = (serviceChargesDthDouble + Double
								.parseDouble(billingAmount)) + "";

						payConnect(amountTotal, serviceChargesDthDouble,
								billingAmount, subId, mobNo, operatorId,
								serviceId);

					} else {

						Toast.makeText(getActivity(),
								getString(R.string.insufficient_balance),
								Toast.LENGTH_LONG).show();

					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "Invalid Amount",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Refreshes the total row on each amount edit, and unparsable text counts as zero. The total
	 * shows only while a positive service charge is known, and only when the locale-formatted sum,
	 * with at most two decimals, is all digits. Example: 199 plus 10 formats as "209" and is
	 * shown, but 199.5 plus 10 gives "209.5", so the previous text stays. In locales that group
	 * thousands, 1500 gains a separator and is skipped the same way. An empty field hides the row.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Integer len = dthEtenterAmount.getText().length();
		String amtStr = dthEtenterAmount.getText().toString();
		double inputAmt = 0d;
		try {
			inputAmt = Double.parseDouble(amtStr);
		} catch (Exception e) {
			inputAmt = 0d;
		}

		if (len >= 1) {

			if (serviceChargesDthDouble > 0) {
				totalAmountDthLo.setVisibility(View.VISIBLE);
				double amtTotal = inputAmt + serviceChargesDthDouble;

				NumberFormat formatter = NumberFormat.getInstance();
				formatter.setMaximumFractionDigits(2);

				String str = formatter.format(amtTotal);
				if (str != null && NumberUtils.isDigits(str)) {

					totalAmountDthTv.setText(UtilManager.getRupeeAmount(Double
							.parseDouble(str)) + "/-");

				}
			}
		}

		else {
			totalAmountDthLo.setVisibility(View.GONE);

		}

	}

	/**
	 * Go on the amount field submits like the button; returning false lets the keyboard go on with
	 * its own handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.dth_enter_amount && actionId == EditorInfo.IME_ACTION_GO) {
			goNext();
		}
		return false;
	}

	/**
	 * Stores the given value in preferences as the customer mobile number and returns details
	 * whose mobile is that value; payConnect passes the subscriber id here.
	 */
	private CustomerDetailsVO customerInfo(String customerDthId) {

		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
				getActivity());
		prefs.setCustomerMobileNo(customerDthId);
		prefs.commit();
		CustomerDetailsVO customerDetailVO = new CustomerDetailsVO();
		customerDetailVO.setMobile(customerDthId);
		return customerDetailVO;

	}

	/**
	 * Marks the form for reset, then packs the screen key, customer details and transaction data
	 * into the arguments. It replaces the frame container with PaymentModeVAS, with this fragment
	 * as target under START_ACTIVITY_FOR_RESULT_DTH. The back-stack entry lets back return here.
	 */
	private void payConnect(String amountPay, double serviceCharge,
			String billingAmt, String dthSubSriberIdValue,
			String mobileNumber, long operatorId, long serviceId)
			throws NumberFormatException {

		isUINeedToReset = true;
		Bundle mybundle = new Bundle();
		mybundle.putString(TRASACTION_SCREEN, TRASACTION_DTH);
		mybundle.putSerializable("customerVo",
				customerInfo(dthSubSriberIdValue));
		mybundle.putSerializable(SERVICE_TRANSACTION_VO,
				setTransactionData(amountPay, serviceCharge, billingAmt,
						dthSubSriberIdValue, mobileNumber, operatorId,
						serviceId));

		Fragment paymentModeFragment = new PaymentModeVAS();
		paymentModeFragment.setArguments(mybundle);
		paymentModeFragment.setTargetFragment(this,
				START_ACTIVITY_FOR_RESULT_DTH);

		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.frame_container, paymentModeFragment);
		ft.addToBackStack("");
		ft.commit();

	}

	/**
	 * Copies the form values into the transaction. Amount is the total including service charge;
	 * billing amount is the entered amount. Both strings are parsed, so non-numeric text throws
	 * NumberFormatException.
	 */
	private ServicesTransactionVO setTransactionData(String amountPay,
			double serviceCharge, String billingAmt,
			String dthSubSriberIdValue, String mobileNumber, long operatorId,
			long serviceId) throws NumberFormatException {

		ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();

		servicesTransactionVO.setAccountNumber(dthSubSriberIdValue);
		servicesTransactionVO.setMobileNumber(mobileNumber);
		servicesTransactionVO.setAmount(Double.parseDouble(amountPay));
		servicesTransactionVO.setServiceCharge(serviceCharge);
		servicesTransactionVO.setBillingAmount(Double
				.parseDouble(billingAmt));
		servicesTransactionVO.setOperatorId(operatorId);
		servicesTransactionVO.setServiceId(serviceId);

		return servicesTransactionVO;
	}

	/**
	 * Handles three request codes: a picked contact, a plan price from browse plans, and the
	 * payment screen's result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_CONTACT_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				Uri contactUri = data.getData();
				String[] projection = { Phone.NUMBER };

				Cursor cursor = getActivity().getContentResolver().query(
						contactUri, projection, null, null, null);
				cursor.moveToFirst();

				int column = cursor.getColumnIndex(Phone.NUMBER);

				String number = cursor.getString(column);
				// Spaces are removed first, and if exactly ten characters remain, the digits-only
				// form is used. Otherwise, when more than ten digits remain, the last ten are
				// kept, so a twelve-digit string yields its final ten. Shorter numbers leave the
				// field unchanged.
				String splitNo = number.replaceAll(" ", "");
				String ten_digits = splitNo.replaceAll("[^0-9]", "");
				if (splitNo.length() == 10) {

					dthEtPh.setText(ten_digits);

				} else if (ten_digits.length() > 10) {
					String digits10 = ten_digits.substring(
							ten_digits.length() - 10, ten_digits.length());
					dthEtPh.setText(digits10);

				}

				cursor.close();

			}
		} else if (requestCode == BROWSEPLANS_CTIVITYFORRESULT) {

			// Null data means browse plans closed without a result.
			if (data != null) {

				String price = data.getStringExtra("price");
				if (price != null)
					dthEtenterAmount.setText(price);

			}

		}

		else if (requestCode == START_ACTIVITY_FOR_RESULT_DTH) {
			// A positive returned balance clears the amount, updates the wallet balance label on
			// the main activity and marks the form for reset in onStart. Zero or a missing extra
			// changes nothing.
			if (data != null) {
				double balanceAmount = data.getDoubleExtra(WALLET_BALANCE, 0.0);
				if (balanceAmount > 0) {
					dthEtenterAmount.setText("");
					MainscreenFragmentActivity.tvWalletBalance
							.setText(UtilManager
									.getRupeeAmount(balanceAmount));
					isUINeedToReset = true;
				}
			}
		}

	}

	/**
	 * Builds the saved-customer dialog without showing it; the list reply in getSuccessData shows
	 * it. When offline, only the settings alert appears.
	 */
	private void customerListDialog() {

		dialogOtp = new Dialog(getActivity());

		dialogOtp.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogOtp.setContentView(R.layout.customer_contact_book);

		emptycontactTextView = (TextView) dialogOtp
				.findViewById(R.id.emptycontact);

		customerContactListView = (ListView) dialogOtp
				.findViewById(R.id.customer_contact_list);
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");

		} else {
			setUrlRequestBody(CUSTOMER_CONTACT_LIST);

		}

	}

	/**
	 * Binds the parsed customers to the list, with the empty text as fallback. Tapping one fills
	 * the phone field with its unmasked mobile and closes the dialog.
	 */
	public void customerList() {

		customerContactDetailsAdapter = new CustomerContactDetailsAdapter(
				getActivity(), custInfoVO);

		customerContactListView.setAdapter(customerContactDetailsAdapter);
		customerContactListView.setEmptyView(emptycontactTextView);

		customerContactListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adptView,
							View view, int position, long l) {
						CustomerInfoVO customerInfoVo = (CustomerInfoVO) adptView
								.getItemAtPosition(position);
						phNumber = customerInfoVo.getUnMaskedMobile();
						dthEtPh.setText(phNumber);
						dialogOtp.dismiss();

					}
				});

	}

	/**
	 * Shows the empty-contact text when parsing gave no list.
	 */
	public void emptyCustomerList() {
		customerContactListView.setEmptyView(emptycontactTextView);

	}

	/**
	 * Warns on every start when offline, and performs the one-time reset flagged by payConnect or
	 * a payment result. The reset clears amount and subscriber id but keeps the phone number.
	 */
	@Override
	public void onStart() {

		super.onStart();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");

		}
		if (isUINeedToReset) {

			isUINeedToReset = false;
			dthEtenterAmount.setText("");
			dthSubId.setText("");

		}

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Cancels requests tagged "DTH" on the latest queue and closes the progress dialog if it is
	 * still showing.
	 */
	@Override
	public void onDestroyView() {

		super.onDestroyView();

		if (mRequestQueue != null) {

			mRequestQueue.cancelAll("DTH");
		}

		// Dismiss progress dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * Shows a one-button alert that back and outside touches cannot dismiss. The button closes it
	 * and, for id "networkenable", also opens system settings; any other id only closes it.
	 */
	public void singleAlertDialogBox(String msg, String bt, final String id) {
		final Dialog dialoge = new Dialog(getActivity());

		dialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialoge.setContentView(R.layout.single_button_dailogbox);

		Button btn1 = (Button) dialoge.findViewById(R.id.close);
		TextView text = (TextView) dialoge.findViewById(R.id.msg);
		text.setText(msg);
		btn1.setText(bt);
		dialoge.setCanceledOnTouchOutside(false);
		dialoge.setCancelable(false);
		dialoge.show();

		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialoge.dismiss();

				if (id.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (id.equalsIgnoreCase("error")) {

				}

			}
		});

	}
}
