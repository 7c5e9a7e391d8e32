/*
 * Shows a cheque-details screen for an amount passed in by the caller and submits the cheque
 * payment to the server. On confirm, onClick validates the three fields, attaches a
 * ChequeDetailsVO to the TransactionVO and calls setVolleyProperties. It then checks the network
 * and calls setUrlRequestBody, which adds session data from shared preferences and posts the JSON
 * through callVollyService. getSuccessData parses the reply into a HostResponse and replaces this
 * screen with CashReceiptFragment. setVolleyProperties must run before setUrlRequestBody, because
 * it creates the progress dialog, properties and base URL that the later steps read. Every failure
 * ends in singleAlertDialogBox, and the "error" tag sends the user back a screen.
 */
package com.raltevan.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.ChequeDetailsVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response;

/**
 * This class is ChequeTransactionFragment.
 * In this class user or merchant can enter cheque details.After entering details
 * he/she click on confirm button to display receipt fragment.
 *
 */
public class ChequeTransactionFragment extends Fragment implements View.OnClickListener, PaymentTransactionConstants, ServiceConstants {
	public EditText payeeName, bankName, chequeNo;
	public TextView chequeAmount;
	public Button confirm;
	/**
	 * amount is the caller's display string shown in chequeAmount and passed to the receipt.
	 * cheque and prefromScreen are only stored here and carried across instance-state saves.
	 */
	public String amount, cheque,prefromScreen;
	public String baseUrl;
	/**
	 * Recreated on each setVolleyProperties call and dismissed by both Volley callbacks.
	 */
	public TransparentProgressDialog dialog;
	public Properties properties;
	/**
	 * Starts empty for the no-arg constructor. The other constructor replaces it, and onCreateView
	 * replaces it with the saved copy after recreation.
	 */
	public TransactionVO transactionVO = new TransactionVO();
	/**
	 * Request-type key, compared case-insensitively in setUrlRequestBody and getSuccessData to
	 * pick the branch that builds and handles the cheque request.
	 */
	public String SUBMIT_CHEQUE_PAYMENT = "submitchequepayment";
	/**
	 * Created on first use in callVollyService and stopped and cleared in onDestroy.
	 */
	private RequestQueue requestQueue;


	/**constructor**/
	public ChequeTransactionFragment() {

	}

	/**
	 * Android recreates fragments through the no-arg constructor, so these values survive
	 * recreation only through onSaveInstanceState and the restore in onCreateView.
	 */
	public ChequeTransactionFragment(String amount, String cheque,
			TransactionVO transactionVO, String prefromScreen) {
		this.amount = amount;
		this.cheque = cheque;
		this.transactionVO = transactionVO;
		this.prefromScreen = prefromScreen;

	}

	/**
	 * Listener for the header back button
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			backPressedButton();
		}
	};

	/**
	 * This method is used to make previous fragment as the current fragment.
	 */

	private void backPressedButton() {
		// Returns to the fragment below on the back stack; the "error" alert also ends here.
		getActivity().getSupportFragmentManager().popBackStack();

	}

	/**
	 * This method is used for volley request
	 * @param url
	 * @param requestBody
	 * @param type
	 */
	private void callVollyService(String url, String requestBody, final String type) {
		// Volley delivers both callbacks on the main thread. On success the reply is handled first
		// and the progress dialog is dismissed afterwards; on failure the dialog is dismissed
		// before the alert appears.
		GenericServiceRequest jsonobj=new GenericServiceRequest(url, requestBody, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getSuccessData(response, type);
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				// When Volley's error carries no message text, a generic no-response string is
				// shown instead.
				if(error.getMessage()!=null && !error.getMessage().isEmpty())
					singleAlertDialogBox(error.getMessage(), "ok", "error");
				else
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

			}
		});
		// One request queue is created per fragment and reused for every call.
		if (requestQueue == null) {
			requestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		requestQueue.add(jsonobj);
	}

	/**
	 * This method is used to move to next fragment.
	 * @param reportsFragment
	 */
	private void moveTOFragment(Fragment reportsFragment) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, reportsFragment);
		// Adding to the back stack lets Back from the receipt return to this cheque screen.
		fragmentTransaction.addToBackStack("ChequeTransaction");
		fragmentTransaction.commit();
	}

    /**
     * This method is used for creating url and building requestBody for
     * volley request
     * @param type
     */
	private void setUrlRequestBody(String type) {
		String url = null, requestBody = null;
		// dialog must already exist here; onClick creates it through setVolleyProperties before
		// calling this method.
		dialog.show();

		if (type.equalsIgnoreCase(SUBMIT_CHEQUE_PAYMENT)) {
			SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(getActivity());
			// The current login id is turned into a user id, and that id plus a suffix forms the
			// preference keys for token and merchant id. For example, user id 42 reads keys
			// "42token" and "42merchantId".
			transactionVO.setUserId(sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil.getCurrentUserLoginId()));
			transactionVO.setToken(sharedPreferenceDataUtil.getToken(sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil.getCurrentUserLoginId())+"token"));
			transactionVO.setAppId(sharedPreferenceDataUtil.getAppID());
			transactionVO.setDeviceId(sharedPreferenceDataUtil.getDeviceID());
			transactionVO.setSessionID(sharedPreferenceDataUtil.getSessionID());
			transactionVO.setMerchantId(sharedPreferenceDataUtil.getMerchantId(sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(sharedPreferenceDataUtil.getCurrentUserLoginId())+"merchantId"));
			// Serialised only after every field, including the cheque details set in onClick, is
			// on transactionVO, so the body carries all of them.
			requestBody = ObjectMapperUtil.convertObjectToJSONString(transactionVO);
			// The path comes from the cheque.servicePath key of host.properties and is appended to
			// the host URL.
			url = baseUrl + properties.getProperty("cheque.servicePath");
		}
		callVollyService(url, requestBody, type);
	}

    /**
     * This method responsible for get the data from the
     * response from backend when request success
     * @param response
     * @param type
     */
	public void getSuccessData(String response, String type) {
		// Any non-null response is treated as success. The receipt gets the host response (its
		// transaction id sends the charge slip).
		if (type.equalsIgnoreCase(SUBMIT_CHEQUE_PAYMENT)) {
			if (response != null) {
				HostResponse hostResponse = null;
				try {
					// A reply that cannot be mapped into HostResponse shows the no-response alert;
					// its "error" tag sends the user back to the previous screen.
					hostResponse = (HostResponse) ObjectMapperUtil.convertJSONToObject(response.getBytes(), new HostResponse());
				} catch (ServiceCallException e) {
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
					return;
				}
				// The receipt receives the same transactionVO, its payment type, the display
				// amount string and the parsed host response.
				Fragment fragment = new CashReceiptFragment(transactionVO,transactionVO.getPaymentType(), amount, hostResponse);
				moveTOFragment(fragment);
			} else {
				singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
			}
		}
	}

	@Override
	public void onClick(View v) {
		String payeeNameValue = payeeName.getText().toString();
		String bankNameValue = bankName.getText().toString();
		String chequeNumber = chequeNo.getText().toString();
		// This local amount shadows the field; it is read back from chequeAmount, which
		// onCreateView filled from the field.
		String amount = chequeAmount.getText().toString();
		if (payeeNameValue != null	&& !payeeNameValue.isEmpty() && bankNameValue != null && !bankNameValue.isEmpty() && chequeNumber != null && !chequeNumber.isEmpty()) {
			ChequeDetailsVO chequeDetailsVO = new ChequeDetailsVO();
			chequeDetailsVO.setBankName(bankNameValue);
			chequeDetailsVO.setPayeeName(payeeNameValue);
			chequeDetailsVO.setChequeNo(chequeNumber);
			chequeDetailsVO.setChequeAmount(UtilManager.convertStringToDouble(amount));
			transactionVO.setChequeDetailsVO(chequeDetailsVO);
			// Runs before the network check so the dialog, properties and base URL exist by the
			// time setUrlRequestBody uses them.
			setVolleyProperties();
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				// The "networkenable" tag makes the OK button open the system settings screen.
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),	"networkenable");
			} else {
				setUrlRequestBody(SUBMIT_CHEQUE_PAYMENT);
			}

		} else {
			// Only the first empty field, in the order payee, bank, cheque number, gets an error.
			// For example, a filled payee and an empty bank marks only the bank field, and the
			// cheque number is not checked.
			if(payeeNameValue!=null && !payeeNameValue.isEmpty()){
				if(bankNameValue!=null && !bankNameValue.isEmpty()){
					if(chequeNumber==null || chequeNumber.isEmpty()){
						chequeNo.setError(getString(R.string.enter_cheque));	
					}
				}else{
					bankName.setError(getString(R.string.enter_bank));	
				}
			}else{
				payeeName.setError(getString(R.string.enter_payee));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cheque, container, false);
		// Saved values override the constructor's after the system recreates the fragment.
		if(savedInstanceState!=null){
			amount=savedInstanceState.getString("amount");
			cheque=savedInstanceState.getString("cheque");
			transactionVO=(TransactionVO) savedInstanceState.getSerializable("transactionVO");
			prefromScreen=savedInstanceState.getString("prefromScreen");
		}
		// These header and drawer views are static members of the hosting activity shared by its
		// screens. This screen locks the drawer closed, hides the drawer icon and points the
		// header back button at backButtonFn.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);

		MainscreenFragmentActivity.headerNotificationTV.setText(getString(R.string.cheque_details));
		payeeName = (EditText) view.findViewById(R.id.payeeName);
		bankName = (EditText) view.findViewById(R.id.bankName);
		chequeNo = (EditText) view.findViewById(R.id.chequeNo);
		chequeAmount = (TextView) view.findViewById(R.id.chequeAmount);
		confirm = (Button) view.findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		// Shown exactly as passed in, with no formatting.
		chequeAmount.setText(amount);
		return view;

	}

	@Override
	public void onResume() {
		// The lock is applied again on every resume, so a change made while another screen was
		// shown does not carry over.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stopping halts dispatch of pending requests; clearing the field lets a later call build
		// a fresh queue.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys must match those read back in onCreateView.
		outState.putString("amount",amount);
		outState.putString("cheque",cheque);
		outState.putSerializable("transactionVO",transactionVO);
		outState.putString("prefromScreen", prefromScreen);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Creates the progress dialog and loads the host properties and base url.
	 */
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
		try {
			// An IOException is only logged, leaving properties and baseUrl as they were before
			// (null on a first call).
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to display alert message
	 * @param singleAlertMessage
	 * @param singleButtonMessage
	 * @param startActivity
	 */
	public void singleAlertDialogBox(String singleAlertMessage,	String singleButtonMessage, final String startActivity) {
		// This local dialog shadows the progress-dialog field; dismissing it does not touch the
		// progress dialog.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button btn_ok = (Button) dialog.findViewById(R.id.close);
		TextView tv_singleButtonAlert = (TextView) dialog.findViewById(R.id.msg);
		tv_singleButtonAlert.setText(singleAlertMessage);
		btn_ok.setText(singleButtonMessage);
		// The dialog cannot be cancelled, so the OK button is the only way out and its tag action
		// always runs.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Tags are compared case-insensitively: "networkenable" opens settings,
				// "GPSEnable" opens location settings and "error" pops the back stack. Any other
				// tag only dismisses the dialog.
				if (startActivity.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
				if (startActivity.equalsIgnoreCase("GPSEnable")) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}
				if (startActivity.equalsIgnoreCase("error")) {
					backPressedButton();
				}

			}
		});
	}

}
