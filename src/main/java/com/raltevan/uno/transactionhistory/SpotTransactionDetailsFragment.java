/*
 * Shows the details of one past service transaction and lets the user refresh its status, repeat
 * or retry it, or add customer details. onCreateView binds the views, fills the shared header and
 * the body from servicesTransactionVO, and attaches the click handlers. It then calls
 * setVolleyProperties, which creates the progress dialog, preferences, properties and base URL
 * that every request relies on. A refresh posts a status request; a repeat either posts a
 * bill-details lookup whose reply leads to payConnectVerified, or goes straight to payConnect.
 * Both payment paths open PaymentModeVAS with this fragment as target, and onActivityResult
 * records the outcome and updates the wallet balance.
 */
package com.raltevan.uno.transactionhistory;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.customermanagement.MyCustomerWalletHistoryFragment;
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
import com.raltevan.uno.vo.MerchantDMTCustBenficiaryVO;
import com.raltevan.uno.vo.ServicesTransactionVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response;

/**
 * Everything this screen shows or sends is built from servicesTransactionVO. It must be set
 * through the one-argument constructor, or restored from the saved-state bundle, before
 * onCreateView runs.
 */
public class SpotTransactionDetailsFragment extends Fragment implements
		ServiceConstants, PaymentTransactionConstants {

	public LinearLayout failedLo, rec_lyt;
	public Button repeat, add_cust_details;
	/**
	 * Instance event keys passed to setUrlRequestBody and getSuccessData, which compare them
	 * case-insensitively to choose the request and the reply handling.
	 */
	public String RETRIEVEDETAILS = "retrievedetails";
	public String TRASACTION_REPEAT_TRASACTION = "repeattrasaction";
	/**
	 * Bundle key under which PaymentModeVAS is told that it was opened as a repeat transaction.
	 */
	public static String TRASACTION_SCREEN = "trasactionscreen";
	/**
	 * Request code given to setTargetFragment for both payment paths; onActivityResult does not
	 * check it.
	 */
	public static int START_ACTIVITY_FOR_RESULT_REPEAT_TRASACTION = 10;
	public TextView rec_details, extraDetails, failed, pendingExtras,
			rec_name, rec_mobile, failedTitle, statusTvService, customer_mobile,
			trans_mobile, operator_name, cust_name, cust_email, acc_no,
			bank_details;
	public ServicesTransactionVO servicesTransactionVO;
	public Properties properties;
	public String baseUrl;
	public TextView billAmt, serviceCharge, commAmt, totalAmt;
	public ImageView status;
	/**
	 * Filled only by the reply to the RETRIEVEDETAILS request; setTransactionDataVerified reads
	 * its amounts, so it must be set before payConnectVerified runs.
	 */
	public BillDetailsVO billDetailsvo;
	/**
	 * Bundle keys and action names shared with PaymentModeVAS and the result intent;
	 * WALLET_BALANCE is read from the returned extras.
	 */
	public static final String SERVICE_TRANSACTION_VO = "TransactionVo";
	public static final String BILLDETAILS_VO = "billdetailsvo";
	public static final String MONEY_TRANSFER = "Money Transfer";
	public static final String GETTRANSACTIONSTATUS = "getTransactionStatus";
	public static final String WALLET_BALANCE = "walletbalance";

	/**
	 * Both prefs and dialog are created in setVolleyProperties; the request methods use them
	 * without a null check.
	 */
	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog dialog;
	public ImageView refreshForSuccess;
	public TextView accNo;
	public LinearLayout accNoLL, commLo, statusLL;
	/**
	 * The transaction passed here is kept only in the field; onSaveInstanceState carries it across
	 * recreation.
	 */
	public SpotTransactionDetailsFragment(
			ServicesTransactionVO servicesTransactionVO) {
		super();
		this.servicesTransactionVO = servicesTransactionVO;
	}

	/**
	 * The framework recreates the fragment through this constructor, and the transaction then
	 * comes back only from the saved-state bundle read in onCreateView.
	 */
	public SpotTransactionDetailsFragment() {
	}

	// On click of back button
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Used as the header back button's handler, so the header back arrow leaves this
			// screen by popping the back stack.
			getFragmentManager().popBackStack();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.history_table_dialog, container,
				false);
		// A saved transaction replaces the one from the constructor, so the views below are filled
		// from restored state after recreation.
		if (savedInstanceState != null) {
			servicesTransactionVO = (ServicesTransactionVO) savedInstanceState
					.getSerializable("servicesTransactionVO");
		}

		repeat = (Button) v.findViewById(R.id.repeatPay);
		billAmt = (TextView) v.findViewById(R.id.msg1Tv);
		serviceCharge = (TextView) v.findViewById(R.id.msg2Tv);
		commAmt = (TextView) v.findViewById(R.id.msg3Tv);
		totalAmt = (TextView) v.findViewById(R.id.msg4Tv);
		statusTvService = (TextView) v.findViewById(R.id.statusTvService);
		extraDetails = (TextView) v.findViewById(R.id.extaDetails);
		pendingExtras = (TextView) v.findViewById(R.id.pendingExtras);
		failed = (TextView) v.findViewById(R.id.msg5Tv);
		failedTitle = (TextView) v.findViewById(R.id.msg5Title);
		refreshForSuccess = (ImageView) v
				.findViewById(R.id.refresh_for_success);
		failedLo = (LinearLayout) v.findViewById(R.id.failed_Lo);
		commLo = (LinearLayout) v.findViewById(R.id.commLo);
		statusLL = (LinearLayout) v.findViewById(R.id.statusLL);
		accNoLL = (LinearLayout) v.findViewById(R.id.acc_no_LL);
		accNo = (TextView) v.findViewById(R.id.ac_no_tv);
		customer_mobile = (TextView) v.findViewById(R.id.customer_mobile);
		trans_mobile = (TextView) v.findViewById(R.id.trans_mobile);
		operator_name = (TextView) v.findViewById(R.id.operator_name);
		status = (ImageView) v.findViewById(R.id.status);
		add_cust_details = (Button) v.findViewById(R.id.add_cust_details);
		// These defaults assume a successful transaction; setViewData overrides the visibility of
		// the failed layout, the repeat button and the refresh icon for each status.
		failedLo.setVisibility(View.GONE);
		repeat.setVisibility(View.VISIBLE);
		refreshForSuccess.setVisibility(View.VISIBLE);

		// RECEIVER DETAILS
		extraDetails.setText(getString(R.string.optr_ref_no) + " " + "N/A");
		cust_name = (TextView) v.findViewById(R.id.customer_name);
		cust_email = (TextView) v.findViewById(R.id.customer_email);
		rec_name = (TextView) v.findViewById(R.id.rec_name);
		rec_mobile = (TextView) v.findViewById(R.id.rec_mobile);
		rec_details = (TextView) v.findViewById(R.id.rec_details);
		rec_lyt = (LinearLayout) v.findViewById(R.id.rec_lyt);
		acc_no = (TextView) v.findViewById(R.id.acc_no);
		bank_details = (TextView) v.findViewById(R.id.bank_details);

		// setHeaderData reads the service name from servicesTransactionVO, so the transaction must
		// be present here.
		setHeaderData();
		if (servicesTransactionVO != null) {
			setViewData();
			// A failed transaction cannot be refreshed, so the refresh icon is hidden; setViewData
			// hides it as well in its Failed branch.
			if ("Failed".equalsIgnoreCase(servicesTransactionVO
					.getTransactionStatus())) {
				refreshForSuccess.setVisibility(View.GONE);
			}

		}
		refreshForSuccess.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The refresh only acts for Pending or Success, compared case-insensitively; for
				// any other status a tap does nothing.
				if ("Pending".equalsIgnoreCase(servicesTransactionVO
						.getTransactionStatus())
						|| "Success".equalsIgnoreCase(servicesTransactionVO
								.getTransactionStatus())) {
					// When offline, the "networkenable" key makes the alert's button open the
					// system settings instead of sending the request.
					if (!NetworkStatus
							.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(
								getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");
					} else {
						setUrlRequestBody(GETTRANSACTIONSTATUS);
					}

				}

			}
		});
		repeat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String transactionId = null;
				// These values are read up front because both branches below may pass them to
				// payConnect.
				double amount = servicesTransactionVO.getAmount();
				String mobileNumber = servicesTransactionVO.getMobileNumber();
				long customerId = servicesTransactionVO.getCustomerId();
				transactionId = servicesTransactionVO.getTransactionId();
				long operatorId = servicesTransactionVO.getOperatorId();
				String accountNumber = servicesTransactionVO.getAccountNumber();
				String landline = servicesTransactionVO.getLandline();

				// For a successful transaction, service ids 6 and 7, or service id 9 with operator
				// 50, first fetch fresh bill details (RETRIEVEDETAILS) and pay only if the reply
				// allows it. Every other successful transaction repeats directly with the old
				// values.
				if ("Success".equalsIgnoreCase(servicesTransactionVO
						.getTransactionStatus())) {

					if (servicesTransactionVO.getServiceId() == 6
							|| servicesTransactionVO.getServiceId() == 7
							|| (servicesTransactionVO.getServiceId() == 9 && servicesTransactionVO.getOperatorId() == 50)) {
						if (!NetworkStatus
								.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(
									getString(R.string.net_connection_appear_offline),
									getString(R.string.ok), "networkenable");
						} else {
							setUrlRequestBody(RETRIEVEDETAILS);
						}
					} else {
						payConnect(mobileNumber, amount, transactionId,
								customerId, operatorId, accountNumber, landline);
					}
				}
				// A failed transaction is retried directly with its old values; because both
				// checks test the same status string, at most one branch runs per tap.
				if ("Failed".equalsIgnoreCase(servicesTransactionVO
						.getTransactionStatus())) {

					payConnect(mobileNumber, amount, transactionId, customerId,
							operatorId, accountNumber, landline);
				}

			}
		});

		add_cust_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the customer details form for this transaction's mobile number and
				// customer id.
				startFragment(new AddCustomerDetailsFragment(
						servicesTransactionVO.getMobileNumber(), servicesTransactionVO.getCustomerId()));
			}
		});
		// This must run before any request; the click handlers above use dialog, prefs, properties
		// and baseUrl, which are assigned here, and taps arrive only after onCreateView returns.
		setVolleyProperties();
		
		// Money transfers cannot be repeated from here; INVISIBLE keeps the button's space in the
		// layout, whereas GONE would reflow it.
		if(servicesTransactionVO.getServiceName().equalsIgnoreCase(MONEY_TRANSFER)) {
			repeat.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	/**
	 * Replaces the main frame container with slide animations and adds the change to the back
	 * stack, so back returns to this screen.
	 */
	private void startFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		fragmentTransaction.addToBackStack(getString(R.string.order_history));
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.commit();
	
	}

	@Override
	public void onResume() {
		// Locks the navigation drawer closed every time the fragment resumes, not only when the
		// header is set up.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving the transaction lets a fragment recreated through the no-argument constructor
		// show the same data again.
		outState.putSerializable("servicesTransactionVO", servicesTransactionVO);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Called only after a bill-details reply that allows payment. The bundle carries both the
	 * fetched bill details and a transaction built from them, so PaymentModeVAS gets current
	 * amounts rather than the historical ones.
	 */
	private void payConnectVerified() throws NumberFormatException {

		
		 Bundle bundle = new Bundle();
		bundle.putSerializable(BILLDETAILS_VO,billDetailsvo);
          bundle.putString(TRASACTION_SCREEN, TRASACTION_REPEAT_TRASACTION);
          bundle.putSerializable(SERVICE_TRANSACTION_VO,setTransactionDataVerified());  

		Fragment fragment = new PaymentModeVAS();
		
		fragment.setArguments(bundle);  
		// Setting this fragment as target routes the payment screen's result back to
		// onActivityResult.
		fragment.setTargetFragment(this,START_ACTIVITY_FOR_RESULT_REPEAT_TRASACTION);
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack("");
		fragmentTransaction.commit();
	}

	/**
	 * Repeats the payment with the historical values; the transaction is passed under
	 * SERVICE_TRANSACTION_VO and no bill details are sent.
	 */
	public void payConnect(String mobileNumber, double amount,
			String transactionId, long customerId, long operatorId,
			String accountNumber, String landline) throws NumberFormatException {

		Bundle bundle = new Bundle();
		bundle.putString(TRASACTION_SCREEN, TRASACTION_REPEAT_TRASACTION);
		bundle.putSerializable(SERVICE_TRANSACTION_VO, setTransactionData(
				mobileNumber, amount, customerId, transactionId, operatorId,
				accountNumber, landline));

		Fragment fragment = new PaymentModeVAS();
		fragment.setArguments(bundle);
		fragment.setTargetFragment(this,START_ACTIVITY_FOR_RESULT_REPEAT_TRASACTION);
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack("");
		fragmentTransaction.commit();
	}

	/**
	 * Builds a new transaction carrying only these seven fields; service id, service name and the
	 * other fields stay at their defaults in the object sent to PaymentModeVAS.
	 */
	private ServicesTransactionVO setTransactionData(String mobileNumber,
			double amount, long customerId, String transactionId,
			long operatorId, String accountNumber, String landline)
			throws NumberFormatException {
		ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();
		servicesTransactionVO.setAmount(amount);
		servicesTransactionVO.setCustomerId(customerId);
		servicesTransactionVO.setTransactionId(transactionId);
		servicesTransactionVO.setMobileNumber(mobileNumber);
		servicesTransactionVO.setOperatorId(operatorId);
		servicesTransactionVO.setAccountNumber(accountNumber);
		servicesTransactionVO.setLandline(landline);
		return servicesTransactionVO;
	}

	/**
	 * The setTransactionDataVerified() set the transaction details data for
	 * getBill details
	 * 
	 * @return serviceTransactionVo vo
	 * @throws NumberFormatException
	 */

	private ServicesTransactionVO setTransactionDataVerified()
			throws NumberFormatException {

		// Copies the identifying fields from the shown transaction and takes the amounts from the
		// fetched bill. For example, a bill amount of 500.0 with a service charge of 10.0 gives a
		// total amount of 510.0, with the billing amount set to 500.0 and the service charge to
		// 10.0.
		ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();
		servicesTransactionVO.setAccountNumber(this.servicesTransactionVO
				.getAccountNumber());
		servicesTransactionVO.setMobileNumber(this.servicesTransactionVO
				.getMobileNumber());
		servicesTransactionVO.setAmount(billDetailsvo.getBillAmount()
				+ billDetailsvo.getServiceCharge());
		servicesTransactionVO.setServiceCharge(billDetailsvo.getServiceCharge());
		servicesTransactionVO.setBillingAmount(billDetailsvo.getBillAmount());
		servicesTransactionVO.setOperatorId(this.servicesTransactionVO
				.getOperatorId());
		servicesTransactionVO.setServiceId(this.servicesTransactionVO
				.getServiceId());
		servicesTransactionVO.setOperatorName(this.servicesTransactionVO
				.getOperatorName());
		servicesTransactionVO.setServiceName(this.servicesTransactionVO
				.getServiceName());
		servicesTransactionVO.setLandline(this.servicesTransactionVO
				.getLandline());
		servicesTransactionVO.setCircle(this.servicesTransactionVO.getCircle());
		servicesTransactionVO.setStdCode(this.servicesTransactionVO
				.getStdCode());
		servicesTransactionVO
				.setTransactionType(this.servicesTransactionVO.getTransactionType());
		return servicesTransactionVO;
	}

	/**
	 * The setUrlRequestBody() toSet the Url And Request Body Parameters
	 * 
	 * @param event
	 */

	private void setUrlRequestBody(String event) {
		// The progress dialog shown here is dismissed in both Volley callbacks in
		// callVollyService.
		dialog.show();
		String url = null, request = null;
		// The status request sends the session credentials plus only the transaction id. The token
		// and merchant id are stored in preferences under keys made from the user id with "token"
		// or "merchantId" appended, so a user id of 42 gives the key "42token".
		if (event.equalsIgnoreCase(GETTRANSACTIONSTATUS)) {  
				ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();
				servicesTransactionVO.setUserId(prefs
						.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
				servicesTransactionVO.setToken(prefs.getToken(prefs
						.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
						+ "token"));
				servicesTransactionVO.setAppId(prefs.getAppID());
				servicesTransactionVO.setDeviceId(prefs.getDeviceID());
				servicesTransactionVO.setSessionID(prefs.getSessionID());
				servicesTransactionVO
						.setMerchantId(prefs.getMerchantId(prefs
								.getUserIdByEmailOrMobileNo(prefs
										.getCurrentUserLoginId()) + "merchantId"));

				servicesTransactionVO.setTransactionId(this.servicesTransactionVO
						.getTransactionId());
				request = ObjectMapperUtil
						.convertObjectToJSONString(servicesTransactionVO);
				// The endpoint path comes from host.properties, loaded in setVolleyProperties, and
				// is appended to the host URL.
				url = baseUrl + properties
						.getProperty("getTransactionStatus.servicePath");
			
		} else if (event.equalsIgnoreCase(RETRIEVEDETAILS)) {
			ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();

			servicesTransactionVO.setUserId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			servicesTransactionVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			servicesTransactionVO.setAppId(prefs.getAppID());
			servicesTransactionVO.setDeviceId(prefs.getDeviceID());
			servicesTransactionVO.setSessionID(prefs.getSessionID());
			servicesTransactionVO
					.setMerchantId(prefs.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "merchantId"));

			servicesTransactionVO.setOperatorId(this.servicesTransactionVO
					.getOperatorId());
			servicesTransactionVO.setServiceId(this.servicesTransactionVO
					.getServiceId());
			servicesTransactionVO.setAccountNumber(this.servicesTransactionVO
					.getAccountNumber());
			servicesTransactionVO.setLandline(this.servicesTransactionVO
					.getLandline());
			servicesTransactionVO
					.setTransactionType(this.servicesTransactionVO
							.getTransactionType());
			servicesTransactionVO.setStdCode(this.servicesTransactionVO
					.getStdCode());
			servicesTransactionVO.setCircle(this.servicesTransactionVO
					.getCircle());

			request = ObjectMapperUtil
					.convertObjectToJSONString(servicesTransactionVO);
			url = baseUrl + properties
					.getProperty("recharge.retrieveBillDetails.servicePath");
		}

		// Both callers pass one of the two event keys, so url and request are set by one of the
		// branches above.
		callVollyService(url, request, event);

	}

	/*
	 * callVollyService() is common Method used to send the Request and get the
	 * response
	 */
	private void callVollyService(String url, final String request,
			final String actionType) {
		// actionType is carried into the success callback so that getSuccessData knows which
		// request the reply belongs to.
		GenericServiceRequest genericServiceRequest = new GenericServiceRequest<String>(
				url, request, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// On success the reply is handled before the dialog closes; on error the
						// dialog closes first and an alert follows.
						getSuccessData(response, actionType);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// A Volley error without a message still yields an alert, using the
						// generic no-response text.
						if (error.getMessage() == null) {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");
						} else {

							// The alert uses the "error" key, so closing it pops this screen off
							// the back stack.
							singleAlertDialogBox(error.getMessage(), "ok",
									"error");
						}

					}
				});

		// Each call creates a new request queue for the current activity and adds the request to
		// it.
		VolleyRequest.newRequestQueue(getActivity()).add(genericServiceRequest);
	}

	 /**
	  * Handles a successful reply for the given action; the status reply's body is not read.
	  */
	 public void getSuccessData(String response, String actionType) {

			if (actionType.equalsIgnoreCase(GETTRANSACTIONSTATUS)) {
				// Marks both history lists for reload and leaves this screen, so the updated
				// status appears in the list instead of on this screen.
				SpotUsageHistoryListFragment.refresh = true;
				MyCustomerWalletHistoryFragment.refresh=true;
				getFragmentManager().popBackStack();			
			}else if (actionType.equalsIgnoreCase(RETRIEVEDETAILS)) {

				       // An empty or null reply is treated like no response. If parsing throws
				       // ServiceCallException, the freshly constructed empty BillDetailsVO stays
				       // in the field and its payment flag is checked instead.
				       if (response != null && !response.isEmpty()) {
					      billDetailsvo = new BillDetailsVO();
					try {
						billDetailsvo =(BillDetailsVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), billDetailsvo);
					} catch (ServiceCallException e) {
						e.printStackTrace();
					}
					      if (billDetailsvo != null) {
						   // Payment proceeds only when the server allows it. Otherwise the
						   // server's reason is shown if non-empty, else the generic text, and
						   // either alert pops the screen when closed.
						   if (billDetailsvo.isPaymentAllowed()) {
							payConnectVerified();
						    } else {
							if (!UtilManager.chckStringNull(billDetailsvo.getReason()).isEmpty()) {
								singleAlertDialogBox(billDetailsvo.getReason(), getString(R.string.ok), "error");
							} else {
								singleAlertDialogBox(
										getString(R.string.no_response_from_server),
										"ok", "error");
								}
							}

					     }
			  }else{
	
					singleAlertDialogBox(
							getString(R.string.no_response_from_server),
							"ok", "error");
				}
			}
		}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent counts as a successful repeat. getDouble yields 0.0 when the extras
		// lack WALLET_BALANCE, so the header balance would then show zero.
		if (data != null) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			prefs.setIsRepeatTrasactionSuccess(true);
			prefs.commit();
			if(data.getExtras() != null){
				Double walletBalance = data.getExtras().getDouble(WALLET_BALANCE);
				MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletBalance));
			}
		
		} else {
			// This branch uses the prefs created in setVolleyProperties, whereas the branch above
			// creates a new instance before writing.
			prefs.setIsRepeatTrasactionSuccess(false);
			prefs.commit();
		}
	}
	/**
	 * The setViewData() it will set the data which is availble in servicesTransactionVO
	 */
	private void setViewData() {
		// to check account number should be visible or not
		try {
			// The account row appears only for a non-empty account number; the surrounding catch
			// leaves the row's visibility unchanged if anything here throws.
			String accountNos = servicesTransactionVO.getAccountNumber();
			if (accountNos != null && accountNos.length() > 0) {
				accNoLL.setVisibility(View.VISIBLE);
				accNo.setText(servicesTransactionVO.getAccountNumber());
			} else {
				accNoLL.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		// Status decides the layout: Failed, Pending, and every other non-null status, which is
		// styled as a success. A null status skips all of this and keeps the onCreateView
		// defaults.
		if (servicesTransactionVO.getTransactionStatus() != null) {
			if (servicesTransactionVO.getTransactionStatus().equalsIgnoreCase(
					"Failed")) {
				failedLo.setVisibility(View.VISIBLE);
				refreshForSuccess.setVisibility(View.GONE);
				pendingExtras.setVisibility(View.GONE);
				// A failed transaction shows the "amount not deducted" note, the server's error
				// description, and a Retry label on the repeat button.
				extraDetails.setText(getString(R.string.amt_not_deduct));
				failed.setText(servicesTransactionVO.getErrorDescription());
				failedTitle.setText(getString(R.string.fail));
				statusLL.setVisibility(View.GONE);
				commLo.setVisibility(View.GONE);
				repeat.setVisibility(View.VISIBLE);
				repeat.setText(getString(R.string.retry));
				status.setBackgroundResource(R.drawable.ic_cancel);

			} else if (servicesTransactionVO.getTransactionStatus()
					.equalsIgnoreCase("Pending")) {
				commLo.setVisibility(View.GONE);
				statusLL.setVisibility(View.VISIBLE);
				extraDetails.setVisibility(View.VISIBLE);
				pendingExtras.setVisibility(View.VISIBLE);
				refreshForSuccess.setVisibility(View.VISIBLE);
				statusTvService.setText(getString(R.string.pending));
				failedLo.setVisibility(View.GONE);
				// The reference line shows the operator info when present; otherwise it shows
				// "N/A", with the money-transfer label used for operator id 56.
				if (servicesTransactionVO.getOperatorInfo() != null
						&& !servicesTransactionVO.getOperatorInfo().isEmpty()) {
					extraDetails
							.setText(getString(R.string.optr_ref_no) + " "
									+ servicesTransactionVO.getOperatorInfo());
				} else {
					if (servicesTransactionVO.getOperatorId() == 56) {
						extraDetails.setText(getString(R.string.money_transfer_optr_ref_no) + " "
								+ "N/A");
					} else {
						extraDetails
								.setText(getString(R.string.optr_ref_no) + " "
										+ "N/A");
					}
				}
				status.setBackgroundResource(R.drawable.ic_pending);

			} else {
				pendingExtras.setVisibility(View.GONE);
				statusLL.setVisibility(View.GONE);
				// The same operator-reference rule as the Pending branch, but here the repeat
				// button is labelled Repeat and shown with the success icon.
				if (servicesTransactionVO.getOperatorInfo() != null
						&& !servicesTransactionVO.getOperatorInfo().isEmpty()) {
					extraDetails.setText(getString(R.string.optr_ref_no) + " "
							+servicesTransactionVO.getOperatorInfo());
				} else {
					if (servicesTransactionVO.getOperatorId() == 56) {
						extraDetails.setText(getString(R.string.money_transfer_optr_ref_no) + " "
								+ "N/A");
					} else {
						extraDetails.setText(getString(R.string.optr_ref_no) + " "
								+ "N/A");
					}
				}
				refreshForSuccess.setVisibility(View.VISIBLE);
				failedLo.setVisibility(View.GONE);
				repeat.setVisibility(View.VISIBLE);
				repeat.setText(getString(R.string.repeat));
				status.setBackgroundResource(R.drawable.ic_success);

			}
		}
		// The amounts are formatted as rupees. The commission row is set only when the pipe
		// balance string is non-empty; that string is parsed as a double.
		billAmt.setText(UtilManager.getRupeeAmount(servicesTransactionVO
				.getBillingAmount()));
		serviceCharge.setText(UtilManager.getRupeeAmount(servicesTransactionVO
				.getServiceCharge()));
		if (!UtilManager.chckStringNull(servicesTransactionVO.getPipeBalance()).isEmpty()) {
			commAmt.setText(UtilManager.getRupeeAmount(Double
					.parseDouble(servicesTransactionVO.getPipeBalance())));
		}
		totalAmt.setText(UtilManager.getRupeeAmount(servicesTransactionVO
				.getAmount()));
		customer_mobile.setText(UtilManager
				.chckStringNull(servicesTransactionVO.getMobileNumber()));
		trans_mobile.setText(UtilManager
				.chckStringNull(servicesTransactionVO.getMobileNumber()));
		if (servicesTransactionVO.getOperatorName() != null
				&& !servicesTransactionVO.getOperatorName().isEmpty()) {
			operator_name.setVisibility(View.VISIBLE);
			operator_name.setText(UtilManager.chckStringNull(servicesTransactionVO
					.getOperatorName()));
		} else {
			operator_name.setVisibility(View.GONE);
		}

		/** RECEIVER DETAILS */
		rec_details.setVisibility(View.GONE);
		rec_lyt.setVisibility(View.GONE);
		cust_email.setVisibility(View.GONE);
		cust_name.setVisibility(View.GONE);
		if (servicesTransactionVO != null
				&& servicesTransactionVO.getOperatorId() == 56) {
			rec_details.setVisibility(View.VISIBLE);
			rec_lyt.setVisibility(View.VISIBLE);
			cust_email.setVisibility(View.VISIBLE);
			cust_name.setVisibility(View.VISIBLE);
			trans_mobile.setVisibility(View.GONE);
			// For operator id 56 the customer mobile row shows the customer's own mobile in place
			// of the transaction mobile set above.
			customer_mobile.setText(servicesTransactionVO.getCustomerMobile());
			cust_name.setText(UtilManager.chckStringNull(servicesTransactionVO
					.getCustomerName()));
			cust_email.setText(UtilManager.chckStringNull(servicesTransactionVO
					.getCustomerEmail()));
			MerchantDMTCustBenficiaryVO custbeneficiaryVO = servicesTransactionVO
					.getCustBeneficiaryVO();
			if (custbeneficiaryVO != null) {
				rec_name.setText(UtilManager.chckStringNull(custbeneficiaryVO
						.getName()));
				rec_mobile.setText(UtilManager.chckStringNull(custbeneficiaryVO
						.getMobile()));
				if (!UtilManager.chckStringNull(custbeneficiaryVO.getAccountNo()).isEmpty()) {
					acc_no.setText(getString(R.string.account_no)+" : "+custbeneficiaryVO
																			.getAccountNo());
				}
				// The bank text is built in two steps: the bank name with ",\n", then the branch
				// and city appended. For example, bank "Bank A", branch "Main" and city "City"
				// give "Bank A,\nMain, City".
				if (!UtilManager.chckStringNull(custbeneficiaryVO.getBankName()).isEmpty()) {
					bank_details.setText(UtilManager
										.chckStringNull(custbeneficiaryVO.getBankName()) + ",\n");
              }
				if (!UtilManager.chckStringNull(custbeneficiaryVO.getBranchName()).isEmpty()) {
					bank_details.append(UtilManager
										.chckStringNull(custbeneficiaryVO.getBranchName()) + ", "
									   +custbeneficiaryVO.getCityName());
				}
			}
		}
		// Operator id 72 cannot be repeated; GONE here overrides the visibility set by the status
		// branches above.
		if ( servicesTransactionVO.getOperatorId() == 72) {
			repeat.setVisibility(View.GONE);
		}
	}

	/**
	 * The setVolleyProperties() To get the Url from properties file
	 */

	public void setVolleyProperties() {
		// The dialog and prefs are created before the try block, so they exist even when loading
		// the properties fails; an IOException leaves properties and baseUrl null.
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		PropertyManager propMgr;
		try {
			propMgr = new PropertyManager(getActivity());
			properties = propMgr.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/*
	 * Header data here to set the header data
	 */
	private void setHeaderData() {
		// Sets up the shared activity header through static fields: drawer locked, drawer icon
		// hidden, back arrow shown, and the service name as title.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(servicesTransactionVO.getServiceName());
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);

	}

	/**
	 * The dialog cannot be cancelled by touch or the back key, so its button is the only way out.
	 * The finish key decides what the button does: "networkenable" opens system settings, "error"
	 * pops this screen, and any other key only dismisses the dialog.
	 */
	public void singleAlertDialogBox(String message, String button,
			final String finish) {
		final Dialog singleAlert = new Dialog(getActivity());
		singleAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		singleAlert.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) singleAlert.findViewById(R.id.close);
		TextView msg = (TextView) singleAlert.findViewById(R.id.msg);
		msg.setText(message);
		close.setText(button);
		singleAlert.setCanceledOnTouchOutside(false);
		singleAlert.setCancelable(false);
		singleAlert.show();
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				singleAlert.dismiss();
				if (finish.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (finish.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();

				}

			}
		});
	}
}
