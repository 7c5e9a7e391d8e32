/*
 * Runs the subscription payment screen. It shows the proposal's merchant, order reference and
 * total, offers a grid of pay modes, and drives the chosen mode through a chain of network calls.
 * Every call goes through setUrlRequestBody, which builds the URL and body for a service-type tag,
 * and then through callVollyService, whose listener passes the reply to getSuccessData.
 * getSuccessData switches on the same tag and may start the next call. The Pay path runs Pay, then
 * Request, then opens a web page; the UPI path sends a collect request, polls its status every ten
 * seconds under a countdown, then updates the payment details and mails the merchant.
 */
package com.raltevan.uno.subscriptions;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.pg.vo.ProposalPaymentVO;
import com.raltevan.pg.vo.RequestResponseVO;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.subscriptions.PaymodesAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.pg.PGPaymentConfirmationFragment;
import com.raltevan.uno.pg.WebFragment;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.upi.UPIAdapter;
import com.raltevan.uno.utils.ExpandableHeightGridView;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.ProposalResponceVO;
import com.raltevan.uno.vo.upi.UPIPaymentResponseVO;
import com.raltevan.uno.vo.upi.UPIRequestVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;

/**
 * Implementing the two constant interfaces puts their constants in scope without qualification.
 */
public class PaymentFragment extends Fragment implements PaymentTransactionConstants,ServiceConstants {

	/**
	 * Read from the arguments, then changed in place by setUrlRequestBody before the collect,
	 * update and mail calls, and serialized as their request body.
	 */
	public ProposalResponceVO proposalResponceVO;
	/**
	 * Filled from the Request reply and handed on to PayTOPaynearAssociate and WebFragment.
	 */
	public RequestResponseVO requestResponseVO;
	/**
	 * Filled from the Pay reply; its payment link and request object make up the Request call.
	 */
	public ProposalPaymentVO proposalPaymentVO;
	public SharedPreferenceDataUtil prefs;
	public Properties properties;
	/**
	 * The text typed before '@', kept so that picking a bank suffix from the dropdown can rebuild
	 * the whole address.
	 */
	public String firstSubString;
	public TextView merchant, refId, ammount, aboutupitext,
	checkaboutupi;
	public Button payupipayment;
	public ExpandableHeightGridView gridView;
	public AutoCompleteTextView merchant_upi;
	public UPIAdapter adapter;
	public LinearLayout upipaymentlayout;
	public TextView waitupi, title;
	public Button close;
	public ProgressBar statusprograce;
	public InputMethodManager softKeypad;
	public CountDownTimer countDownTimer;
	/**
	 * Merchant VPA from the collect reply, shown in bold in the waiting dialog.
	 */
	public String merchantVPA;
	public RelativeLayout paymentmodlayout;
	/**
	 * The handler and runnableCode together make the status-polling loop; any code that stops
	 * polling removes runnableCode from this handler.
	 */
	public Handler handler;
	public Dialog dialogupi;
	public Runnable runnableCode;
	/**
	 * Created lazily by callVollyService, cancelled by tag in onDestroyView, and stopped in
	 * onDestroy.
	 */
	public RequestQueue mRequestQueue;
	public boolean isSignUp;
	public boolean isPlansAddons;
	public String baseUrl,fillingtype,bundleName;
	/**
	 * The service tags are compared case-insensitively by both setUrlRequestBody and
	 * getSuccessData, so each pair of branches must use the same constant.
	 */
	public static final String BANK_LIST_REQUEST = "banklistRequest";
	public static final String SEND_UPI_COLLECTION_REQUEST = "upicollectionRequest";
	public static final String SEND_UPI_COLLECTION_REQUEST_STATUS = "upicollectionRequeststatus";
	public static final String UPDATE_PAYMENT_DETAILS = "updatepaymentdetails";
	public static final String PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT = "proposalsubscriptionmailstomerchant";
	/**
	 * Passed to PGPaymentConfirmationFragment after the merchant mail; this class only sets it
	 * here.
	 */
	public String selectedpaymentmode="upi"; 
	public static final String PAY_SERVICE="Pay";
	public static final String REQUEST_SERVICE="Request";

	/**
	 * Set by beforeTextChanged: true when an edit starts after the '@', which lets
	 * afterTextChanged filter by the suffix.
	 */
	public boolean deleteitem = true;
	/**
	 * Set as the tag on every request, so onDestroyView can cancel all of this screen's requests
	 * in one call.
	 */
	public String INDIVIDUAL = PaymentFragment.class.getSimpleName();

	public PaymentFragment() {   

	}

	/**
	 * Puts the values in the arguments bundle, so they survive fragment re-creation; onCreateView
	 * reads them back under the same keys.
	 */
	public static PaymentFragment getNewInstance(ProposalResponceVO proposalResponceVO,boolean isSignUp ,boolean isPlansAddons,String fillingtype,String bundleName) {
		PaymentFragment fragment = new PaymentFragment();
		Bundle args = new Bundle();
		args.putSerializable("proposalResponceVO", proposalResponceVO);
		args.putBoolean("isSignUp", isSignUp);
		args.putBoolean("isPlansAddons", isPlansAddons);	
		args.putString("fillingtype", fillingtype);	
		args.putString("bundleName", bundleName);	
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.plan_payment_modes, container,
				false);
		// Without arguments the fields keep their defaults: the proposal is null and both flags
		// are false.
		if (getArguments() != null) {
			proposalResponceVO = (ProposalResponceVO) getArguments()
					.getSerializable("proposalResponceVO");
			isSignUp=getArguments().getBoolean("isSignUp");
			isPlansAddons= getArguments().getBoolean("isPlansAddons");
			fillingtype = getArguments().getString("fillingtype");
			bundleName = getArguments().getString("bundleName");
		}

		merchant = (TextView) view.findViewById(R.id.txtmerchant);
		ammount = (TextView) view.findViewById(R.id.txtamount);
		refId = (TextView) view.findViewById(R.id.txtOrderId);

		if (proposalResponceVO != null) {
			merchant.setText(proposalResponceVO.getBusinessName());
			refId.setText(proposalResponceVO.getOrderRefNo());
			// The shown amount is total plus top-up plus convenience fee, for example 1000 + 0 +
			// 20 = 1020. validateRequestAndResponseAmount later checks the same sum.
			double amountVal = 0.0;
			amountVal = proposalResponceVO.getTotalAmount()
					+ proposalResponceVO.getTopupAmount()
					+ proposalResponceVO.getConvenienceFeeAmount();

			ammount.setText(UtilManager.getRupeeAmount(amountVal));
		}

		upipaymentlayout = (LinearLayout) view.findViewById(R.id.upipaymentlayout);
		paymentmodlayout = (RelativeLayout) view.findViewById(R.id.paymentmodlayout);

		// The UPI widgets are wired before the grid, because the grid's position 1 only toggles
		// layouts whose listeners are already set.
		loadUpilayoutElements(view);
		softKeypad = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		gridView = (ExpandableHeightGridView) view
				.findViewById(R.id.gridView1);
		// Grid position 0 opens PayTOPaynearAssociate, 1 swaps to the UPI form, and 2 starts the
		// Pay call. Any other position does nothing.
		String[] paymodada = getResources().getStringArray(R.array.paymodes);
		PaymodesAdapter paymodesAdapter = new PaymodesAdapter(
				getActivity(), R.layout.doc_grid_row, paymodada);
		gridView.setAdapter(paymodesAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (arg2){
				case 0:
					getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.frame_container,
							PayTOPaynearAssociate.newInstance(requestResponseVO,proposalResponceVO,proposalPaymentVO,isSignUp,isPlansAddons,fillingtype,bundleName))
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
							.addToBackStack(null).commit();
					break;
				case 1:
					upipaymentlayout.setVisibility(View.VISIBLE);
					paymentmodlayout.setVisibility(View.GONE);
					break;
				case 2:
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(
								getString(R.string.net_connection_appear_offline),
								getString(R.string.ok),"networkenable");
					} else {
						
						// The Pay reply is handled in getSuccessData, which then sends the Request
						// call.
						setUrlRequestBody(PAY_SERVICE,null);
					}
					break;
				}
			}

		});

		// Order matters here: setVolleyProperties must run before getUpibankList, because it sets
		// properties, baseUrl and the shared progress dialog that the bank-list call uses.
		setHeader();
		dialogupi = new Dialog(getActivity());
		// The no-title feature has to be requested before any content is set;
		// singleAlertDialogBoxwithprograce sets the content later on this same dialog.
		dialogupi.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		handler = new Handler();

		prefs = new SharedPreferenceDataUtil(getActivity());
		setVolleyProperties();
		getUpibankList();
		return view;
	}

	/**
	 * Binds the UPI form: the help toggle, the address field with its bank-suffix suggestions, and
	 * the pay button.
	 */
	private void loadUpilayoutElements(View view) {

		merchant_upi = (AutoCompleteTextView) view
				.findViewById(R.id.merchant_upi);
		checkaboutupi = (TextView) view.findViewById(R.id.checkaboutupi);
		aboutupitext = (TextView) view.findViewById(R.id.aboutupitext);
		payupipayment = (Button) view.findViewById(R.id.payupipayment);

		checkaboutupi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (aboutupitext.getVisibility() == View.VISIBLE) {
					aboutupitext.setVisibility(View.GONE);
				} else {
					aboutupitext.setVisibility(View.VISIBLE);
				}

			}
		});

		// Filters the bank suggestions by what follows '@'. Until the bank list arrives, adapter
		// is null, and the resulting exception is caught and ignored.
		merchant_upi.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (s.toString() != null) {
						adapter.getFilter().filter(s.toString());
						// For "abc@ok", firstSubString becomes "abc" and the adapter is filtered
						// with "ok". With nothing after the '@', or when the edit started at or
						// before it, the dropdown is closed.
						if (s.toString().contains("@")) {
							firstSubString = s.toString().substring(0, s
									.toString().indexOf("@"));
							String lastprimitive = s.toString().substring(s
									.toString().indexOf("@") + 1);
							if (lastprimitive.length() >= 1 && deleteitem == true) {
								adapter.getFilter().filter(
										lastprimitive.toLowerCase());
							} else {
								merchant_upi.dismissDropDown();
							}
						} else {
							merchant_upi.dismissDropDown();
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// With no '@', indexOf gives -1 and start is never below 0, so deleteitem becomes
				// true. An edit at or before the '@' closes the dropdown and blocks it from
				// reopening.
				if (start <= s.toString().indexOf("@")) {
					merchant_upi.dismissDropDown();
					deleteitem = false;
				} else {
					deleteitem = true;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				merchant_upi.clearComposingText();
				// Reapplied on every change so the keyboard stays in email layout without
				// suggestions.
				merchant_upi.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			}
		});

		merchant_upi.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen suffix is joined to the stored prefix, and the cursor is moved to the
				// end.
				String string = adapter.getItem(position).toString();
				merchant_upi.setText(firstSubString + "@" + string);
				merchant_upi.setSelection(merchant_upi.getText().toString()
						.length());
			}
		});

		payupipayment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				collectRequestData();

			}
		});

	}

	/**
	 * Checks connectivity, then that the address is non-empty, then its VPA format. Errors show on
	 * the field, and the collect call is sent only when every check passes.
	 */
	private void collectRequestData() {

		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),"networkenable");
		} else {

			if (merchant_upi.getText().toString() == null
					|| merchant_upi.getText().toString().isEmpty()) {
				merchant_upi.setError(getString(R.string.signup_enter_upi));
				return;
			} else if (!UtilManager.isvalidVpaId(merchant_upi.getText()
					.toString())) {
				merchant_upi.setError(getString(R.string.enter_valid_vpa));
				return;
			} else {
				if (!NetworkStatus
						.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok),"networkenable");
				} else {
					setUrlRequestBody(SEND_UPI_COLLECTION_REQUEST,null);
				}

			}
		}
	}

	private void getUpibankList() {
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),"networkenable");
		} else {

			setUrlRequestBody(BANK_LIST_REQUEST,null);
		}

	}

	/**
	 * Stops the countdown, cancels this screen's requests, closes both dialogs and removes any
	 * pending poll, so no late callback touches the destroyed views.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		if(mRequestQueue!=null){
			mRequestQueue.cancelAll(INDIVIDUAL);
		}
		if(MyFragment.dialog!=null&&MyFragment.dialog.isShowing()){
			MyFragment.dialog.dismiss();	
		}
		try {
			handler.removeCallbacks(runnableCode);
		} catch (Exception e) {
		}
		if(dialogupi!=null){
			if(dialogupi.isShowing()){
				dialogupi.dismiss();
			}
		}
	}

	/**
	 * The queue is stopped and cleared, so a later callVollyService would build a new one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mRequestQueue!=null){
			mRequestQueue.stop();
			mRequestQueue = null;
		}
	}

	/**
	 * Dispatches a reply by service tag. Several branches start the next call in the chain, which
	 * lands back here under a new tag.
	 */
	private void getSuccessData(String response,String serviceType) {


		// The mail tag is checked before the reply is looked at, and the error listener also
		// routes mail failures here, so the confirmation screen opens whether the mail call
		// succeeded or failed.
		if (serviceType.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)) {
			startFragment(new PGPaymentConfirmationFragment(isSignUp, false,isPlansAddons,fillingtype,bundleName,selectedpaymentmode));
		}else{
			// For every other tag, a null or empty reply only shows the generic no-response alert.
			if (response != null && !response.isEmpty()) {

				if (serviceType.equalsIgnoreCase(PAY_SERVICE)) {
					try {
						proposalPaymentVO = new ProposalPaymentVO();
						// The new instance tells convertJSONToObject which type to parse into.
						proposalPaymentVO = (ProposalPaymentVO) ObjectMapperUtil
								.convertJSONToObject(response.getBytes(),
										proposalPaymentVO);
						if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(
									getString(R.string.net_connection_appear_offline),
									getString(R.string.ok),"networkenable");
						}else{
							setUrlRequestBody(REQUEST_SERVICE,null);	
						}
					} catch (ServiceCallException e) {
						e.printStackTrace();
						singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
					}
				}else  if (serviceType.equalsIgnoreCase(REQUEST_SERVICE)) {
					MyFragment.dialog.dismiss();
					try {
						requestResponseVO = new RequestResponseVO();
						requestResponseVO = (RequestResponseVO) ObjectMapperUtil
								.convertJSONToObject(response.getBytes(),
										requestResponseVO);
						// WebFragment opens only when a redirect URL is present and the amounts
						// match. Otherwise, if a code or message exists, the alert shows both
						// joined by ':', and a missing one prints as "null", as in
						// "null:Declined".
						if (requestResponseVO != null
								&& requestResponseVO.getRedirectURL() != null
								&& validateRequestAndResponseAmount()) {
							
							// Navigate to WebFragment
							startFragment(new WebFragment(requestResponseVO,proposalResponceVO,proposalPaymentVO,isSignUp,isPlansAddons,fillingtype,bundleName));

						} else if (requestResponseVO != null
								&& (requestResponseVO.getResponseCode() != null || requestResponseVO
								.getResponseMessage() != null)) {
							singleAlertDialogBox(
									"" + requestResponseVO.getResponseCode()
									+ ":"
									+ requestResponseVO.getResponseMessage(),
									"ok","");

						} else {
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
						}

					} catch (Exception e) {
						e.printStackTrace();
						singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
					}

				}	else if (serviceType.equalsIgnoreCase(BANK_LIST_REQUEST)) {
					MyFragment.dialog.dismiss();
					if (response != null) {
						try {
							// The bank list is a JSON array of strings, each becoming one
							// suggestion. If parsing fails, only the stack trace is printed and
							// the field has no adapter.
							JSONArray jsonarray = new JSONArray(response);
							ArrayList<String> upidat = new ArrayList<String>(
									jsonarray.length());
							for (int i = 0; i < jsonarray.length(); i++) {
								String upidata = jsonarray.getString(i);
								upidat.add(upidata);
							}
							adapter = new UPIAdapter(getActivity(), upidat);
							merchant_upi.setAdapter(adapter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				} else if (serviceType
						.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST)) {
					MyFragment.dialog.dismiss();
					
					if (response != null) {
						try {
							ProposalPaymentVO finalUpiResponseVO = new ProposalPaymentVO();
							finalUpiResponseVO = (ProposalPaymentVO) ObjectMapperUtil
									.convertJSONToObject(response.getBytes(),
											finalUpiResponseVO);
							merchantVPA = finalUpiResponseVO.getMerchantVPA();
							String customerVPA = finalUpiResponseVO.getCustVPA();
							String responsecode = finalUpiResponseVO.getUpiErrorCode();
							// Code "0" means the collect was accepted. The waiting dialog opens, a
							// countdown of upiTimer seconds starts (180 gives 180000 ms, ticking
							// each second), and the first poll is posted at once.
							if ("0".equals(responsecode)) {
								singleAlertDialogBoxwithprograce(
										customerVPA, "OK");
								countDownTimer = new MyCountDownTimer(
										finalUpiResponseVO.getUpiTimer() * 1000L,
										1000L);
								countDownTimer.start();
								// Captured as final, so every poll sends the payment ids from this
								// one collect reply.
								final ProposalPaymentVO merchant = finalUpiResponseVO;
								runnableCode = new Runnable() {
									@Override
									public void run() {
										if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
											singleAlertDialogBox(
													getString(R.string.net_connection_appear_offline),
													getString(R.string.ok),"networkenable");
										} else {
											setUrlRequestBody(SEND_UPI_COLLECTION_REQUEST_STATUS,merchant);
										}
										// Reschedules itself before the reply arrives. The loop
										// ends only through removeCallbacks in the status branch,
										// the timer's finish, a status error or onDestroyView.
										handler.postDelayed(runnableCode, 10000);
									}
								};
								handler.post(runnableCode);
							} else {
								singleAlertDialogBox(
										finalUpiResponseVO.getUpiErrorMessage(),
										"OK", "error");
							}
						} catch (ServiceCallException e) {
							e.printStackTrace();
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
						}
					}

				} else if (serviceType
						.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST_STATUS)) {

					if (response != null) {
						try {
							UPIPaymentResponseVO upiResponseVO = new UPIPaymentResponseVO();
							upiResponseVO = (UPIPaymentResponseVO) ObjectMapperUtil
									.convertJSONToObject(response.getBytes(),
											upiResponseVO);
							// Success needs code "0" and status "success"; "failed" stops polling.
							// Any other status leaves the poll running until the countdown ends.
							String responseStatus = upiResponseVO.getUpiErrorCode();
							if ("0".equals(responseStatus)
									&& upiResponseVO.getStatus().equalsIgnoreCase("success")) {
								callSuccessVisibulity(true, upiResponseVO);
								handler.removeCallbacks(runnableCode);
							} else if (upiResponseVO.getStatus()
									.equalsIgnoreCase("failed")) {
								handler.removeCallbacks(runnableCode);
								callSuccessVisibulity(false, upiResponseVO);
							}
						} catch (ServiceCallException e) {
							e.printStackTrace();
						}
					}

				} else if (serviceType
						.equalsIgnoreCase(UPDATE_PAYMENT_DETAILS)) {
					MyFragment.dialog.dismiss();

					// Only a body equal to "Success", ignoring case, moves on to the merchant
					// mail; any other body just closes the spinner.
					if (response.equalsIgnoreCase("Success")) {
						if (!NetworkStatus
								.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(
									getString(R.string.net_connection_appear_offline),
									getString(R.string.ok),"networkenable");
						} else {
							setUrlRequestBody(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT,null);
						}
					}

				}

			} else {
				singleAlertDialogBox(
						getString(R.string.no_response_from_server), "ok","error");
			}
		}
	}

	/**
	 * Only onFinish acts: it stops polling, closes the waiting dialog and shows the timeout alert.
	 * onTick is empty.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			handler.removeCallbacks(runnableCode);
			if(dialogupi.isShowing()){
				dialogupi.dismiss();
			}
			singleAlertDialogBox(
					getString(R.string.time_out_upi),
					getString(R.string.ok),"error");
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * Acts only while the waiting dialog is showing, so a status that arrives after a timeout or
	 * close is ignored. Success closes the dialog and sends the update call; failure keeps the
	 * dialog up with a failed title and clears the address.
	 */
	public void callSuccessVisibulity(boolean istrue, UPIPaymentResponseVO upiResponseVO) {
		if(dialogupi.isShowing()){
			countDownTimer.cancel();
			statusprograce.setVisibility(View.GONE);
			waitupi.setVisibility(View.VISIBLE);
			if (istrue) {
				waitupi.setText(upiResponseVO.getUpiErrorMessage());
				close.setVisibility(View.VISIBLE);
				dialogupi.dismiss();
				if (!NetworkStatus
						.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok),"networkenable");
				} else {
					setUrlRequestBody(UPDATE_PAYMENT_DETAILS,null);
				}
			} else {
				countDownTimer.cancel();
				title.setText(R.string.failed);
				waitupi.setText(R.string.upi_fail);
				close.setVisibility(View.VISIBLE);
				merchant_upi.setText("");
			}
		}

	}

	/**
	 * Sets content on the reused dialogupi and binds its views each time. The statusprograce,
	 * close, waitupi and title fields are filled only after this runs, and callSuccessVisibulity
	 * relies on them.
	 */
	public void singleAlertDialogBoxwithprograce(String message,
			String buttonName) {

		dialogupi.setContentView(R.layout.single_button_dailogbox_prpgrace);
		statusprograce = (ProgressBar) dialogupi.findViewById(R.id.prograce);
		close = (Button) dialogupi.findViewById(R.id.closeupi);
		waitupi = (TextView) dialogupi.findViewById(R.id.waitupi);
		title = (TextView) dialogupi.findViewById(R.id.title);

		if(merchantVPA!=null && !merchantVPA.isEmpty()){
			// Html.fromHtml renders the <b> tags, so the merchant VPA and the typed VPA appear in
			// bold.
			waitupi.setText(Html.fromHtml(getString(R.string.signup_waiting_upi)+" <b>"+merchantVPA+"</b> to your VPA <b>"+merchant_upi.getText().toString()+"</b>."+getString(R.string.signup_merchant_vpa)));	
		}else{
			waitupi.setText(getString(R.string.waiting_upi_null));
		}
		close.setText(buttonName);
		// The dialog cannot be dismissed by touch or back, so the close button, which returns to
		// the pay-mode grid, is the only way out.
		dialogupi.setCanceledOnTouchOutside(false);
		dialogupi.setCancelable(false);
		dialogupi.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogupi.show();
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogupi.dismiss();
				paymentmodlayout.setVisibility(View.VISIBLE);
				upipaymentlayout.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Builds a new dialog on each call. The action "networkenable" opens system settings, "error"
	 * returns an open UPI form to the grid and clears the address, and any other string only
	 * dismisses the dialog.
	 */
	public void singleAlertDialogBox(String message,String buttonName,final String action) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		final Button close = (Button) dialog.findViewById(R.id.close);
		final TextView msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(message);
		close.setText(buttonName);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(action.equalsIgnoreCase("networkenable")){
					Intent i = new Intent(Settings.ACTION_SETTINGS);
					startActivity(i);
				}else if(action.equalsIgnoreCase("error")){
					if (upipaymentlayout.getVisibility() == View.VISIBLE) {
						upipaymentlayout.setVisibility(View.GONE);
						paymentmodlayout.setVisibility(View.VISIBLE);
						merchant_upi.setText("");
					}
				}

			}
		});

	}

	/**
	 * Writes to static header views on MainscreenFragmentActivity. The sign-up header is set only
	 * when isSignUp is true, so the arguments must be read before this runs.
	 */
	private void setHeader() {

		MainscreenFragmentActivity
		.drawerImage
		.setVisibility(
				View.GONE);
		MainscreenFragmentActivity
		.headerbackbutton
		.setVisibility(
				View.VISIBLE);
		MainscreenFragmentActivity
		.headerbackbutton
		.setOnClickListener(
				backButtonFn);
		MainscreenFragmentActivity
		.tvHeaderTitle
		.setText(
				R.string.payment_details_screen);

		if(isSignUp){
			MainscreenFragmentActivity
			.signup_header_txt
			.setText(
					R.string.payment_details_screen);
			MainscreenFragmentActivity
			.signup_backbtn
			.setVisibility(
					View.VISIBLE);
			MainscreenFragmentActivity.signup_backbtn
			.setOnClickListener(
					backButtonFn);
		}


	}

	/**
	 * On the pay-mode grid it pops the back stack. On the UPI form it returns to the grid, clears
	 * the address and hides the keyboard instead.
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (paymentmodlayout.getVisibility() == View.VISIBLE) {
				getFragmentManager().popBackStack();
			} else {
				paymentmodlayout.setVisibility(View.VISIBLE);
				upipaymentlayout.setVisibility(View.GONE);
				merchant_upi.setText("");
				try {
					softKeypad.hideSoftInputFromWindow(
							merchant_upi.getWindowToken(), 0);
				} catch (Exception e) {
				}

			}
		}
	};

	/**
	 * The same timeout goes to the request and to its retry policy: one retry with multiplier 1,
	 * so Volley doubles the timeout for that retry, for example 60000 ms and then 120000 ms.
	 */
	private void callVollyService(String serviceURl,String requestBody,final String serviceType,int timeout){
		GenericServiceRequest genericServiceRequest=new GenericServiceRequest(serviceURl,requestBody,new Response.Listener<String>() {

			@Override
			public void onResponse(String response) 
			{
				getSuccessData(response, serviceType);
			}
		},new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				// The error path closes the spinner. Mail failures go on as if they had succeeded;
				// for other tags it cancels the countdown, closes the waiting dialog and shows the
				// error text, or the generic text when it has none.
				if(MyFragment.dialog.isShowing()){
					MyFragment.dialog.dismiss();
				}
				
				
				if(serviceType.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)){
					getSuccessData(error.getMessage(), serviceType);
				}else{
					if(countDownTimer!=null){
					countDownTimer.cancel();
					}
					if(dialogupi.isShowing()){
						dialogupi.dismiss();
					}
				

				// Polling is stopped only when the failing call is the status check itself.
				if(serviceType.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST_STATUS)){
					try {
						handler.removeCallbacks(runnableCode);
					} catch (Exception e) {
					}
				}

				if(error.getMessage()==null){
					singleAlertDialogBox(
							getString(R.string.no_response_from_server),
							"ok","error");
				}else{
					singleAlertDialogBox(
							error.getMessage(),
							"ok","error");
				}
				}

			}
		},timeout);
		genericServiceRequest.setRetryPolicy(
				new DefaultRetryPolicy(timeout, 1, 1f));
		// One queue is created on the first call and reused for every later call.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		genericServiceRequest.setTag(INDIVIDUAL);
		mRequestQueue.add(genericServiceRequest);

	}

	/**
	 * Builds the URL and body for one tag and sends it. The merchant argument is read only by the
	 * status branch, and callers pass null for all other tags.
	 */
	private void setUrlRequestBody(String urlHit,ProposalPaymentVO merchant){
		if (urlHit.equalsIgnoreCase(PAY_SERVICE)) {
			callVollyService(baseUrl+properties
					.getProperty("proposal.payment.submit.servicePath"), 
					ObjectMapperUtil.convertObjectToJSONString(proposalResponceVO), 
					PAY_SERVICE, 	60 * 1000);	
		}else if(urlHit.equalsIgnoreCase(REQUEST_SERVICE)) {

			// Request goes to the link from the Pay reply rather than to baseUrl, with the reply's
			// request object as its body.
			callVollyService(proposalPaymentVO.getPaymentLink(), 
					ObjectMapperUtil.convertObjectToJSONString(proposalPaymentVO.getRequestVO()), 
					REQUEST_SERVICE, 	60 * 1000);

		}
		else if(urlHit.equalsIgnoreCase(BANK_LIST_REQUEST)) {

			MyFragment.dialog.show();
			UPIRequestVO upiRequestVO = new UPIRequestVO();
			// The merchant id and the token are looked up under keys made of the current user id
			// plus "merchantId" or "token".
			upiRequestVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));			upiRequestVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			upiRequestVO.setAppId(prefs.getAppID()); 
			upiRequestVO.setDeviceId(prefs.getDeviceID());
			upiRequestVO.setSessionID(prefs.getSessionID());
			upiRequestVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			String upijsondata = ObjectMapperUtil.convertObjectToJSONString(upiRequestVO);
			callVollyService(baseUrl + properties
					.getProperty("upi.banklist.request"), 
					upijsondata, 
					BANK_LIST_REQUEST, 	60 * 1000);
		}else if(urlHit.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST)) {

			MyFragment.dialog.show();
			proposalResponceVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));			proposalResponceVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			proposalResponceVO.setAppId(prefs.getAppID()); 
			proposalResponceVO.setDeviceId(prefs.getDeviceID());
			proposalResponceVO.setSessionID(prefs.getSessionID());
			proposalResponceVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));

			// The collect body carries the merchant name and order reference as shown on screen,
			// with the typed address as the customer VPA.
			proposalResponceVO.setMerchantName(this.merchant.getText().toString());
			proposalResponceVO.setTransactionRefNo(refId.getText().toString());
			double finalamount=proposalResponceVO.getTotalAmount();
			proposalResponceVO.setTotalAmount(finalamount);
			proposalResponceVO.setCustVPA(merchant_upi.getText().toString());
			// The order reference is blank only in the serialized body; it is restored after
			// serialization, so the local proposal keeps the displayed reference.
			proposalResponceVO.setOrderRefNo("");

			String upijsondata = ObjectMapperUtil.convertObjectToJSONString(proposalResponceVO);
			String urlStr=baseUrl + properties
					.getProperty("signup.upi.collection.request");
			proposalResponceVO.setOrderRefNo(refId.getText().toString());
			callVollyService(urlStr, 
					upijsondata, 
					SEND_UPI_COLLECTION_REQUEST, 	60 * 1000);
		}else if(urlHit.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST_STATUS)) {

			UPIPaymentResponseVO upiPaymentResponseVO = new UPIPaymentResponseVO();
			upiPaymentResponseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));			upiPaymentResponseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			upiPaymentResponseVO.setAppId(prefs.getAppID()); 
			upiPaymentResponseVO.setDeviceId(prefs.getDeviceID());
			upiPaymentResponseVO.setSessionID(prefs.getSessionID());
			upiPaymentResponseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));

			// The status body is built from the collect reply, with the amount taken from its
			// order's final amount.
			upiPaymentResponseVO.setOrderVO(merchant.getOrderVO());

			upiPaymentResponseVO.setAmount((merchant.getOrderVO().getFinalAmount()));
			upiPaymentResponseVO.setCustomerDetails(merchant.getCustomerDetails());
			upiPaymentResponseVO.setPaymentId(merchant.getPaymentId());
			upiPaymentResponseVO.setTransactionId(merchant.getTransactionId());
			upiPaymentResponseVO.setUpiGatewayId(merchant.getUpiGatewayId());
			upiPaymentResponseVO.setCustVPA(merchant.getCustVPA());

			String upijsondata = ObjectMapperUtil.convertObjectToJSONString(upiPaymentResponseVO);
			callVollyService(baseUrl + properties
					.getProperty("upi.collection.request.status"), 
					upijsondata, 
					SEND_UPI_COLLECTION_REQUEST_STATUS, 60 * 1000);
		}else if(urlHit.equalsIgnoreCase(UPDATE_PAYMENT_DETAILS)) {
			MyFragment.dialog.show();
			proposalResponceVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			proposalResponceVO.setAppId(prefs.getAppID()); 
			proposalResponceVO.setDeviceId(prefs.getDeviceID());
			proposalResponceVO.setSessionID(prefs.getSessionID());
			proposalResponceVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			proposalResponceVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			proposalResponceVO.setPlanUpgrade(isPlansAddons);
			proposalResponceVO.setSignUpRequest(isSignUp);
			// The transaction reference set during the collect call is copied into the order
			// reference, and this call allows 180 seconds.
			proposalResponceVO.setOrderRefNo(proposalResponceVO.getTransactionRefNo());
			String upijsondata = ObjectMapperUtil.convertObjectToJSONString(proposalResponceVO);
			String urlStr=baseUrl + properties
					.getProperty("proposal.payment.update.servicePath");
			callVollyService(urlStr, 
					upijsondata, 
					UPDATE_PAYMENT_DETAILS, 	180 * 1000);
		}
		else if (urlHit.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)) {
			// The mail call uses the same session fields as the update, with a shorter 20-second
			// timeout.
			MyFragment.dialog.show();
			proposalResponceVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			proposalResponceVO.setAppId(prefs.getAppID()); 
			proposalResponceVO.setDeviceId(prefs.getDeviceID());
			proposalResponceVO.setSessionID(prefs.getSessionID());
			proposalResponceVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			proposalResponceVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			proposalResponceVO.setPlanUpgrade(isPlansAddons);
			proposalResponceVO.setSignUpRequest(isSignUp);
			proposalResponceVO.setOrderRefNo(proposalResponceVO.getTransactionRefNo());
			String upijsondata = ObjectMapperUtil.convertObjectToJSONString(proposalResponceVO);
			String urlStr = baseUrl + properties
					.getProperty("proposal.subscriptionmailstomerchant.servicePath");
			callVollyService(urlStr, 
					upijsondata, 
					PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT, 	20 * 1000);
		}
	}
	
	
	/**
	 * Replaces the shared MyFragment.dialog with a new progress dialog bound to this activity,
	 * then loads host.properties and the base URL. An IOException is only printed.
	 */
	public void setVolleyProperties() {
		MyFragment.dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity())
			.getProperties("host.properties");
			baseUrl=HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces the main container with the given fragment, using slide animations and a back-stack
	 * entry named after the screen title.
	 */
	private void startFragment(Fragment fragment) {	
		FragmentTransaction transactionPlanType = getFragmentManager().beginTransaction();
		transactionPlanType.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
		transactionPlanType.replace(R.id.frame_container, fragment);
		transactionPlanType.addToBackStack(getString(R.string.payment_details_screen));
		transactionPlanType.commit();
	}
	
	// Checks that the gateway amount equals the proposal's total, top-up and convenience fee
	private boolean validateRequestAndResponseAmount() {
		boolean isValid = false;
		// Gives 0 for 1000 + 0 + 20 − 1020, which passes. The 0.000001 tolerance absorbs
		// floating-point rounding, while a gateway amount of 1020.01 differs by 0.01 and fails.
		double authAmount = (proposalResponceVO.getTotalAmount()
				+ proposalResponceVO.getTopupAmount() + proposalResponceVO
				.getConvenienceFeeAmount())
				- (requestResponseVO.getAmount());
		if (Math.abs(authAmount) <= 0.000001) {
			isValid = true;
		}

		return isValid;
	}
}
