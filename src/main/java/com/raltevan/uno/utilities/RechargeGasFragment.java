/*
 * Runs a gas-bill payment screen: on creation it loads the gas providers into a spinner, and on
 * the pay button it checks the phone, provider, account and bill-group inputs before requesting
 * the bill details. Provider list, bill details and the saved-customer list all go through
 * setUrlRequestBody, then callVollyService, then getSuccessData, keyed by an action string; the
 * shared progress dialog is shown before each call and dismissed when the response is handled.
 * When payment is allowed and the balance covers bill plus service charge, it replaces itself with
 * PaymentModeVAS, passing a ServicesTransactionVO. setVolleyProperties must run before any request
 * because it creates the dialog, prefs, properties and base URL.
 */
package com.raltevan.uno.utilities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.CustomerContactDetailsAdapter;
import com.raltevan.uno.adapter.utilities.ElectricityProviderAdapter;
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
import com.raltevan.uno.vo.BillDetailsVO;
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
 * Acts as its own listener for the pay button and the provider spinner, and takes the transaction
 * and service constants from the two interfaces.
 */
public class RechargeGasFragment extends Fragment implements
		View.OnClickListener, PaymentTransactionConstants, ServiceConstants,
		AdapterView.OnItemSelectedListener {

	/**
	 * The three values below come from the argument constructor, are written out in
	 * onSaveInstanceState and read back in onCreateView, so they survive the fragment being
	 * recreated.
	 */
	public String phno;
	public double walletBalance;
	public double subuserAvaBal;
	public EditText gasEtPh;
	public ImageView contactsGas;
	public EditText gasEtAcc;
	public EditText gasBillGroup;
	public View rootView;
	public Dialog dialogOtp;
	public ListView customerContactListView;
	public String phNumberfromVo;
	public CustomerContactDetailsAdapter customerContactDetailsAdapter;
	public ArrayList<CustomerInfoVO> custInfoVO;
	public TextView emptycontactTextView;
	public Button gasBtnOk;
	public String baseUrl;
	public Properties properties;
	public RequestQueue mRequestQueue;
	/**
	 * Service id sent with the provider-list and bill-details requests and passed on to the
	 * payment screen.
	 */
	public long serviceId = 7;
	public SharedPreferenceDataUtil prefs;
	public String billGroupNumber;
	public String phNumber;
	public String accNumber;
	public long operatorId;
	public TransparentProgressDialog dialog;
	public ElectricityProviderAdapter providerAdapter;
	public String serviceprovider;
	public BillDetailsVO billDetailsVO;
	public String billingAmount;
	public String TRASACTION_GAS = "gas";
	public boolean isUINeedToReset;
	/**
	 * Request code given to setTargetFragment in payConnect and checked in onActivityResult.
	 */
	public static int START_ACTIVITY_FOR_RESULT_GAS = 8;
	public Spinner gasSpinnerSelectProvider;
	public long providerPosition;
	public OperatorVO operatorVO;
	public static final String WALLET_BALANCE = "walletbalance";
	public static String CUSTOMER_CONTACT_LIST = "customerContactList";
	public static final String BILLDETAILS_VO = "billdetailsvo";
	public static final String SERVICE_TRANSACTION_VO = "TransactionVo";
	public static String GAS = "gas";
	public static String TRASACTION_SCREEN = "trasactionscreen";
	public static final String RETRIEVEDETAILS="retrievedetails";
	public RelativeLayout rlOperatorHint;
	public TextView txtBottomHint;
	public TextView tvNotes;
	public TextView billGroupNotes;

	public RechargeGasFragment() {
	}

	/**
	 * Android recreates fragments through the empty constructor, so the values set here only last
	 * across recreation because of the saved-state bundle.
	 */
	public RechargeGasFragment(String phno, double walletBalance,
			double subuserAvaBal) {
		this.phno = phno;
		this.walletBalance = walletBalance;
		this.subuserAvaBal = subuserAvaBal;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.recharge_gas, container, false);
		// A non-null bundle means the fragment is being recreated, and the saved values replace
		// whatever the constructor left.
		if (savedInstanceState != null) {
			phno = savedInstanceState.getString("phno");
			walletBalance = savedInstanceState.getDouble("walletBalance");
			subuserAvaBal = savedInstanceState.getDouble("subuserAvaBal");
		}
		gasEtPh = (EditText) rootView.findViewById(R.id.mobile_no_gas);
		gasEtAcc = (EditText) rootView.findViewById(R.id.gas_no);
		gasBillGroup = (EditText) rootView.findViewById(R.id.bill_group_number);
		billGroupNotes = (TextView) rootView.findViewById(R.id.bill_group_notes);
		contactsGas = (ImageView) rootView.findViewById(R.id.contacts_gas);
		gasBtnOk = (Button) rootView.findViewById(R.id.gas_pay);
		txtBottomHint = (TextView) rootView.findViewById(R.id.txtOpratorHint);
		rlOperatorHint = (RelativeLayout) rootView.findViewById(R.id.rlOperatorHint);
		gasSpinnerSelectProvider = (Spinner) rootView
				.findViewById(R.id.gas_provider);

		tvNotes = (TextView) rootView.findViewById(R.id.gas_notes);

		// Prefills the phone field when a number was passed in, with the cursor placed after the
		// last digit.
		if (phno != null && !phno.isEmpty()) {
			gasEtPh.setText(UtilManager.chckStringNull(phno));
			gasEtPh.setSelection(gasEtPh.getText().length());
		}
		contactsGas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customerListDialog();

			}
		});

		gasSpinnerSelectProvider.setOnItemSelectedListener(this);
		gasBtnOk.setOnClickListener(this);

		// Must come before setUrlRequestBody below, which calls dialog.show() and reads prefs,
		// properties and baseUrl set here.
		setVolleyProperties();

		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			// Asks for the gas provider list; getSuccessData fills the spinner when the response
			// arrives.
			setUrlRequestBody(GAS);
		}

		return rootView;
	}

	private void customerListDialog() {

		// Builds the contact dialog without showing it; getSuccessData shows it once the customer
		// list has come back.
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
		// The list view is looked up after the request is queued; customerList and
		// emptyCustomerList use it when the response is handled.
		customerContactListView = (ListView) dialogOtp
				.findViewById(R.id.customer_contact_list);

	}

	/**
	 * Runs the checks in order and stops at the first one that fails, marking that field or
	 * showing a toast; only when every check passes is the bill-details request sent.
	 */
	private void goNext() {

		phNumber = gasEtPh.getText().toString();
		accNumber = gasEtAcc.getText().toString();
		billGroupNumber = gasBillGroup.getText().toString();

		if (phNumber == null || phNumber.isEmpty()) {
			gasEtPh.setError(getString(R.string.enter_mno));
		} else if (!UtilManager.isValidMobileNo(phNumber)) {
			gasEtPh.setError(getString(R.string.enter_valid_mobileno));
		} else if (providerPosition == 0) {
			Toast.makeText(getActivity(), R.string.provider_validate,
					Toast.LENGTH_LONG).show();
		} else if (accNumber == null || accNumber.isEmpty()) {

			// The message depends on the selected operator id; for any id other than 40, 57 or 58
			// no error is set, and the tap does nothing visible.
			if (operatorId == 40) {
				gasEtAcc.setError(getString(R.string.enter_ca_number));
			} else if (operatorId == 57) {
				gasEtAcc.setError(getString(R.string.enter_ca_number));
			} else if (operatorId == 58) {
				gasEtAcc.setError(getString(R.string.enter_cus_id));
			}
		} else if (Long.parseLong(accNumber) == 0) {

			if (operatorId == 40) {
				gasEtAcc.setError(getString(R.string.enter_valid_ca_number));
			} else if (operatorId == 57) {
				gasEtAcc.setError(getString(R.string.enter_valid_ca_number));
			} else if (operatorId == 58) {
				gasEtAcc.setError(getString(R.string.enter_valid_cus_id));
			}

		} else if (operatorId == 40 && accNumber.length() != 12
				|| operatorId == 40 && accNumber.charAt(0) != '2'
				|| operatorId == 40 && accNumber.charAt(1) != '1') {
			gasEtAcc.setError(getString(R.string.enter_valid_ca_number));
		
		} else if (gasBillGroup.getVisibility() == View.VISIBLE
				&& (billGroupNumber == null || billGroupNumber.isEmpty())) {
			gasBillGroup.setError(getString(R.string.enter_bill_group_no));

		} else if (gasBillGroup.getVisibility() == View.VISIBLE
				&& billGroupNumber
						.equalsIgnoreCase("000000000000")) {
			gasBillGroup.setError(getString(R.string.enter_valid_bill_group_no));
		}
	
		else {

			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(RETRIEVEDETAILS);
			}
		}
	}

	/**
	 * Binds the fetched customers to the dialog's list. Tapping a row puts that customer's
	 * unmasked mobile number into the phone field and closes the dialog.
	 */
	public void customerList() {

		customerContactDetailsAdapter = new CustomerContactDetailsAdapter(
				getActivity(), custInfoVO);

		customerContactListView.setAdapter(customerContactDetailsAdapter);
		customerContactListView.setEmptyView(emptycontactTextView);

		customerContactListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						CustomerInfoVO customerInfoVO = (CustomerInfoVO) arg0
								.getItemAtPosition(position);

						phNumberfromVo = customerInfoVO.getUnMaskedMobile();

						gasEtPh.setText(phNumberfromVo);

						dialogOtp.dismiss();

					}
				});

	}

	public void emptyCustomerList() {

		customerContactListView.setEmptyView(emptycontactTextView);
	}

	/**
	 * Registered only on the pay button, so every click here is a payment attempt.
	 */
	@Override
	public void onClick(View v) {
		goNext();

	}

	/**
	 * serviceType is carried through to getSuccessData so one response handler can serve all three
	 * request kinds.
	 */
	private void callVollyService(String url, String requestBody,
			final String serviceType) {

		GenericServiceRequest<String> genericRequest = new GenericServiceRequest<String>(
				url, requestBody, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The response is handled before the progress dialog is dismissed.
						getSuccessData(response, serviceType);
						dialog.dismiss();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// The server's error message is shown when it has text; otherwise a
						// generic no-response message appears.
						if (error.getMessage() != null
								&& !error.getMessage().isEmpty()) {

							singleAlertDialogBox(error.getMessage(), "ok",
									"error");
						} else {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");
						}

					}
				});

		// The queue is created on first use and reused afterwards. onDestroyView nulls it, so the
		// next call creates a fresh one.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		// The "GAS" tag lets onDestroyView cancel every request this fragment still has pending.
		genericRequest.setTag("GAS");
		mRequestQueue.add(genericRequest);

	}

	/**
	 * Shows the progress dialog, then builds the URL and JSON body for the given action. The three
	 * action strings differ even when case is ignored, so one branch at most matches.
	 */
	private void setUrlRequestBody(String actionType) {

		String url = null, requestBody = null;
		dialog.show();
		if (actionType.equalsIgnoreCase(GAS)) {
			OperatorVO obj = new OperatorVO();
			// Each body carries the same session fields. User id is found from the current login
			// id, and token and merchant id are looked up under that user id with "token" or
			// "merchantId" appended.
			obj.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			obj.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "token"));
			obj.setAppId(prefs.getAppID());
			obj.setDeviceId(prefs.getDeviceID());
			obj.setSessionID(prefs.getSessionID());
			obj.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			obj.setServiceId(serviceId);

			requestBody = ObjectMapperUtil.convertObjectToJSONString(obj);
			url = baseUrl + properties.getProperty("list.services.providers");
		}
		if (actionType.equalsIgnoreCase(RETRIEVEDETAILS)) {
			ServicesTransactionVO obj = new ServicesTransactionVO();
			obj.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			obj.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "token"));
			obj.setAppId(prefs.getAppID());
			obj.setDeviceId(prefs.getDeviceID());
			obj.setSessionID(prefs.getSessionID());
			obj.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));

			obj.setAccountNumber(gasEtAcc.getText().toString());
			obj.setServiceId(serviceId);
			obj.setOperatorId(operatorId);
			// The bill-group number read in goNext is sent in the landline field of the request.
			obj.setLandline(billGroupNumber);

			requestBody = ObjectMapperUtil.convertObjectToJSONString(obj);
			url = baseUrl
					+ properties
							.getProperty("recharge.retrieveBillDetails.servicePath");
		}
		if (actionType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {

			BaseVO obj = new BaseVO();
			obj.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));

			obj.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "token"));
			obj.setAppId(prefs.getAppID());
			obj.setDeviceId(prefs.getDeviceID());
			obj.setSessionID(prefs.getSessionID());
			obj.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));

			requestBody = ObjectMapperUtil.convertObjectToJSONString(obj);

			url = baseUrl
					+ properties
							.getProperty("favourites.customerslist.servicePath");

		}

		callVollyService(url, requestBody, actionType);
	}

	/**
	 * Routes the raw JSON by action type; an empty or null response only shows the no-response
	 * dialog.
	 */
	public void getSuccessData(String json, String actionType) {
		if (json != null && !json.isEmpty()) {
			if (actionType.equalsIgnoreCase(GAS)) {

				ServiceProviderVO providerVO = new ServiceProviderVO();
				try {
					providerVO = (ServiceProviderVO) ObjectMapperUtil.convertJSONToObject(
							json.getBytes(), providerVO);
				} catch (ServiceCallException e) {

					e.printStackTrace();
				}
				// If parsing fails or there are no operators, the operator hint is hidden and the
				// spinner keeps its previous adapter.
				if (providerVO != null && providerVO.getOperators() != null) {
					ArrayList<OperatorVO> operators = providerVO.getOperators();
					operators = setDefaultText(operators);

					rlOperatorHint.setVisibility(View.VISIBLE);
					// The count excludes the placeholder row: three providers from the server
					// become a list of four, and the hint shows 3.
					txtBottomHint.setText(getString(R.string.gas)
							+ " "
							+ ((operators.size()) - 1)
							+ " "
							+ getString(R.string.gas1));

					providerAdapter = new ElectricityProviderAdapter(getActivity(),
							R.layout.custom_spinner, operators, GAS);
					gasSpinnerSelectProvider.setAdapter(providerAdapter);
				}else{
					rlOperatorHint.setVisibility(View.GONE);
				}

			}
			if (actionType.equalsIgnoreCase(RETRIEVEDETAILS)) {
				billDetailsVO = new BillDetailsVO();
				try {
					billDetailsVO = (BillDetailsVO) ObjectMapperUtil.convertJSONToObject(
							json.getBytes(), billDetailsVO);
				} catch (ServiceCallException e) {
					// An unparseable bill response shows an error and stops, so no payment is
					// started.
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server),
							"ok", "error");
					return;
				}

				if (billDetailsVO != null) {
					// The server decides whether payment is allowed; if not, its reason is shown
					// in a dialog.
					if (billDetailsVO.isPaymentAllowed()) {
						try {
							// An admin needs only the wallet balance to cover bill plus charge.
							// Example: bill 500 and service charge 10 need at least 510 in
							// walletBalance.
							if (prefs.getIsAdminLogged()) {
								if (walletBalance >= (billDetailsVO
										.getBillAmount() + billDetailsVO
										.getServiceCharge())) {

									double billAmount = billDetailsVO
											.getBillAmount()
											+ billDetailsVO.getServiceCharge();
									payConnect(billAmount, billDetailsVO
											.getServiceCharge(), billDetailsVO
											.getBillAmount(), accNumber,
											phNumber, operatorId, serviceId);
								} else {
									Toast.makeText(getActivity(),
											getString(R.string.insufficient_balance),
											Toast.LENGTH_LONG).show();
								}
							} else {
								// A sub-user needs both its own available balance and the wallet
								// balance to cover bill plus charge, e.g. both at least 510 for a
								// 500 bill with a charge of 10.
								if (subuserAvaBal >= billDetailsVO
										.getBillAmount()
										+ billDetailsVO.getServiceCharge()
										&& walletBalance >= (billDetailsVO
												.getBillAmount() + billDetailsVO
												.getServiceCharge())) {

									double billAmount = billDetailsVO
											.getBillAmount()
											+ billDetailsVO.getServiceCharge();
									payConnect(billAmount, billDetailsVO
											.getServiceCharge(), billDetailsVO
											.getBillAmount(), accNumber,
											phNumber, operatorId, serviceId);

								} else {
									Toast.makeText(getActivity(),
											getString(R.string.insufficient_balance),
											Toast.LENGTH_LONG).show();
								}
							}
						} catch (NumberFormatException e) {

							e.printStackTrace();
							Toast.makeText(getActivity(),
									getString(R.string.invalid_amount),
									Toast.LENGTH_LONG).show();
						}
					} else {
						singleAlertDialogBox(billDetailsVO.getReason(),
								getString(R.string.ok), "error");
					}
				}
			}
			if (actionType.equalsIgnoreCase(CUSTOMER_CONTACT_LIST)) {

				custInfoVO = new ArrayList<CustomerInfoVO>();
				// A null customer list shows the empty-contact view; otherwise the adapter is
				// bound. Either way the dialog has already been shown.
				custInfoVO = ObjectMapperUtil.convertJSONToCustomerList(json
						.getBytes());
				dialogOtp.show();

				if (custInfoVO == null) {
					emptyCustomerList();

				} else {

					customerList();
				}

			}

		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		}

	}

	/**
	 * Sets isUINeedToReset first, so onResume clears the form when the user comes back. It then
	 * replaces the frame container with PaymentModeVAS on the back stack, targeting this fragment
	 * with START_ACTIVITY_FOR_RESULT_GAS.
	 */
	private void payConnect(double amount, double serviceCharge,
			double billingAmount, String accountNumber, String mobileNumber,
			long operatorId, long serviceId) throws NumberFormatException {
		isUINeedToReset = true;
		Fragment fragment = new PaymentModeVAS();
		Bundle arg = new Bundle();
		arg.putString(TRASACTION_SCREEN, TRASACTION_GAS);
		arg.putSerializable(SERVICE_TRANSACTION_VO, setTransactionData(amount,
				serviceCharge, billingAmount, accountNumber, mobileNumber,
				operatorId, serviceId));
		arg.putSerializable(BILLDETAILS_VO, billDetailsVO);
		fragment.setArguments(arg);
		fragment.setTargetFragment(this, START_ACTIVITY_FOR_RESULT_GAS);
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.frame_container, fragment).addToBackStack("")
				.commit();

	}

	/**
	 * amount is bill plus service charge, and billingAmount is the bill alone. Operator name comes
	 * from the spinner item chosen in onItemSelected, and the service name from serviceprovider.
	 */
	private ServicesTransactionVO setTransactionData(double amount,
			double serviceCharge, double billingAmount, String accountNumber,
			String mobileNumber, long operatorId, long serviceId)
			throws NumberFormatException {
		ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();
		servicesTransactionVO.setAccountNumber(accountNumber);
		servicesTransactionVO.setMobileNumber(mobileNumber);
		servicesTransactionVO.setAmount(amount);
		servicesTransactionVO.setServiceCharge(serviceCharge);
		servicesTransactionVO.setBillingAmount(billingAmount);
		servicesTransactionVO.setOperatorId(operatorId);
		servicesTransactionVO.setOperatorName(operatorVO.getOperatorName());
		servicesTransactionVO.setServiceId(serviceId);
		servicesTransactionVO.setServiceName(serviceprovider);
		servicesTransactionVO.setAccountNumber(gasEtAcc.getText().toString());
		return servicesTransactionVO;

	}

	/**
	 * Only a positive wallet balance under the gas request code is applied; a missing extra
	 * defaults to 0 and is ignored. The new balance also updates the balance text on
	 * MainscreenFragmentActivity and schedules the form reset.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == START_ACTIVITY_FOR_RESULT_GAS) {
				double val = data.getDoubleExtra(WALLET_BALANCE, 0);

				if (val > 0) {
					walletBalance = val;
					MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager
							.getRupeeAmount(val));
					isUINeedToReset = true;
				}

			}
		}
	}

	/**
	 * Creates the progress dialog and preferences and loads the host
	 * properties and base URL used for service calls.
	 */

	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true,
					getActivity());
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Single button dialog box used to show a message.
	 */

	public void singleAlertDialogBox(String message, String str,
			final String actionType) {

		// The actionType chooses the extras: "termcondition" sets a T&C title and left-aligns the
		// text, "networkenable" opens system settings after closing, and any other value just
		// closes.
		final Dialog dialog1 = new Dialog(getActivity());
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.single_button_dailogbox);
		Button btnClose = (Button) dialog1.findViewById(R.id.close);
		TextView tv = (TextView) dialog1.findViewById(R.id.msg);
		tv.setText(message);
		btnClose.setText(str);
		TextView tvtitle = (TextView) dialog1.findViewById(R.id.title);

		if (actionType.equalsIgnoreCase("termcondition")) {
			tvtitle.setText("T&C");
		}

		// The dialog cannot be dismissed by back or outside touch, so the button is the only way
		// out.
		dialog1.setCanceledOnTouchOutside(false);
		dialog1.setCancelable(false);

		if (actionType.equalsIgnoreCase("termcondition")) {
			dialog1.setCanceledOnTouchOutside(false);
			tv.setGravity(Gravity.LEFT);
			dialog1.setCancelable(false);
		}
		dialog1.show();

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();

				if (actionType.equalsIgnoreCase("networkenable")) {
					// Sends the user to the system settings screen so they can turn the network
					// on.
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * Stores the selected position, operator, id and name, which goNext, payConnect and
	 * setTransactionData read later. Earlier field errors are cleared first.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		providerPosition = position;
		operatorVO = (OperatorVO) parent.getItemAtPosition(position);
		operatorId = operatorVO.getOperatorId();
		serviceprovider = operatorVO.getOperatorName();

		gasEtAcc.setError(null);
		gasBillGroup.setError(null);
		// A real provider shows the account field, cleared, with notes and hint chosen by operator
		// id. Only operator 40 also shows the bill-group field and its note.
		if (position != 0) {

			tvNotes.setVisibility(View.VISIBLE);
			gasEtAcc.setText("");
			gasEtAcc.setVisibility(View.VISIBLE);
			gasBillGroup.setVisibility(View.GONE);
			billGroupNotes.setVisibility(View.GONE);

			if (operatorId == 40) {
				tvNotes.setText(getString(R.string.gas_operator_40_note));
				gasEtAcc.setHint(getString(R.string.enter_ca_number));
				gasBillGroup.setText("");
				gasBillGroup.setVisibility(View.VISIBLE);
				billGroupNotes.setVisibility(View.VISIBLE);
			} else if (operatorId == 57) {
				tvNotes.setText(getString(R.string.gas_operator_57_note));
				gasEtAcc.setHint(getString(R.string.enter_ca_number));
			} else if (operatorId == 58) {
				tvNotes.setText(getString(R.string.gas_operator_58_note));
				gasEtAcc.setHint(getString(R.string.enter_cus_id));
			}

		} else {

			gasEtAcc.setVisibility(View.GONE);
			tvNotes.setVisibility(View.GONE);
			gasBillGroup.setText("");
			gasBillGroup.setVisibility(View.GONE);
			billGroupNotes.setVisibility(View.GONE);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onResume() {
		super.onResume();

		// The offline warning is shown on every resume, not just on first creation.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		}
		// Set by payConnect and onActivityResult, so returning from the payment screen puts the
		// form back to the placeholder provider with empty, hidden fields.
		if (isUINeedToReset) {
			isUINeedToReset = false;
			gasSpinnerSelectProvider.setSelection(0);
			gasEtAcc.setText("");
			gasBillGroup.setText("");
			tvNotes.setVisibility(View.GONE);
			gasEtAcc.setVisibility(View.GONE);
			gasBillGroup.setVisibility(View.GONE);
			billGroupNotes.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putString("phno", phno);
		outState.putDouble("walletBalance", walletBalance);
		outState.putDouble("subuserAvaBal", subuserAvaBal);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Cancels pending "GAS" requests and stops the queue, so responses don't reach views that are
	 * gone. It also dismisses the progress dialog if it is still showing.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll("GAS");
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// Prepends the placeholder entry shown as the spinner's first item.
	private ArrayList<OperatorVO> setDefaultText(ArrayList<OperatorVO> list) {

		ArrayList<OperatorVO> newList = new ArrayList<OperatorVO>();
		// The list was just created, so it is always empty here: the placeholder always goes
		// first, followed by every provider in server order.
		if (newList.isEmpty()) {
			OperatorVO obj = new OperatorVO();
			// The placeholder uses the same provider_validate string that goNext shows as a toast
			// when no provider is chosen.
			obj.setOperatorName(getString(R.string.provider_validate));
			newList.add(obj);
			newList.addAll(list);
		}
		return newList;
	}
}
