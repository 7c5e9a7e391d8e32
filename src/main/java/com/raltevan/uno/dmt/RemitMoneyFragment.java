/*
 * Runs a two-step bank transfer for one customer and one beneficiary: first the user enters an
 * amount and remarks, then a one-time password. On creation it fetches service-charge slabs. Each
 * edit of the amount field checks the customer's available limit and looks up the slab that holds
 * the amount, which shows the charge and total and reveals the OTP button. Submitting posts the
 * transaction; a successful reply switches to the OTP panel, keeps the returned transaction id and
 * starts a 30-second countdown that ends by offering a resend. All four requests are built in
 * setUrlRequestBody, sent by callVollyService and routed back by service type into getSuccessData,
 * with the enterOTP flag, transactinID, serviceCharge and the static countdown and OTP views
 * shared between these steps.
 */
package com.raltevan.uno.dmt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.notifications.notification.NotificationCategoryFragment;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.MerchantDMTCustBenficiaryVO;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;
import com.raltevan.uno.vo.MerchantDMTTransactionVO;
import com.raltevan.uno.vo.OperatorChargesVO;
import com.raltevan.uno.vo.OperatorVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import android.support.v4.content.ContextCompat;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * This class <code>RemitMoneyFragment</code> is used for performing the
 * operations related to send money from wallet to bank
 * 
 */
@SuppressLint("ValidFragment")
public class RemitMoneyFragment extends Fragment implements OnClickListener, ServiceConstants, TextWatcher, PaymentTransactionConstants {

	/**
	 * Service-type tags: setUrlRequestBody uses them to choose the request body and endpoint, and
	 * getSuccessData uses the same value to choose how to handle the reply;
	 * CONFIRM_PAYMENT_DETAILS also doubles as a dialog screen type.
	 */
	public static final String SUBMIT_PAYMENT_DETAILS = "submitPaymentDetails";

	public static final String CONFIRM_PAYMENT_DETAILS = "confirmPaymentDetails";

	public static final String GET_SERVICE_CHARGES = "getServiceCharges";

	public static final String RESEND_OTP_DMT = "resendOTPDMT";

	public static final String SEND_MONEY = "sendMoney";

	/**
	 * Billing amount parsed from the amount field in getData; null when the field is empty, in
	 * which case no request is sent.
	 */
	public Double amount;
	/**
	 * otpString is read in remit and parsed for the confirm request; transactinID comes from a
	 * successful submit reply and is sent with the resend and confirm requests.
	 */
	public String otpString, transactinID,remarks;
	/**
	 * Request code that onActivityResult compares against.
	 */
	public static int REMIT_FRAGMENT_CODE = 111;

	/**
	 * Constructor used for creating RemitMoneyFragment object for the given
	 * beneficiary and customer
	 */
	public RemitMoneyFragment(MerchantDMTCustBenficiaryVO merchantDMTCustBenficiaryVO, MerchantDMTCustomerVO meDmtCustomerVO)
	{
		// The no-argument constructor leaves both objects null; onCreateView then restores them
		// from saved state.
		this.merchantDMTCustBenficiaryVO = merchantDMTCustBenficiaryVO;
		this.meDmtCustomerVO = meDmtCustomerVO;
	}

	public RemitMoneyFragment()
	{
	}

	public TextView service_charge, total_amount, bank_name, contact_no, acc_no, benf_name, mobile, timeTV, cust_limit, avil_limit,
			ifsc_code;

	public EditText amt, remarks_view;

	public LinearLayout enter_amount, enter_otp;
	public Button otp_generate, remit;

	public ProgressBar progressBar;
	/**
	 * Static, so one countdown is shared by every instance of this fragment; the back button,
	 * remit and onDestroyView cancel it.
	 */
	public static CountDownTimer countDownTimer;
	/**
	 * serviceCharge stays null until setTax finds a slab for an amount within the limit;
	 * totalAmount is computed in getData as amount plus this charge.
	 */
	public Double serviceCharge, amountEntered = 0.0, totalAmount;

	/**
	 * Charge slabs from the getServiceCharges reply; while null or empty, setServiceTaxAmount does
	 * nothing, so the charge is never shown.
	 */
	public ArrayList<OperatorChargesVO> serviceCharges;

	/**
	 * True while the OTP panel replaces the amount panel; saved under "screen" so a recreated view
	 * reopens on the same panel.
	 */
	public Boolean enterOTP=false;
	public RequestQueue mRequestQueue;
	public String baseUrl;
	public TransparentProgressDialog dialog;
	public Properties properties;
	/**
	 * Set on each countdown tick and cleared in onFinish; remit cancels the countdown only while
	 * it is true.
	 */
	public static boolean isTimerStarted;

	public TextSwitcher mSwitcher;

	/**
	 * The switcher alternates between two texts: the customer's name at index 0 and mobile at
	 * index 1.
	 */
	public int messageCount=2;

	public TextView myText;

	/**
	 * Starts at -1 so the first tick advances to 0 and shows the name first.
	 */
	public int currentIndex = -1;

	public View rootView;

	public SharedPreferenceDataUtil prefs;
     public MerchantDMTCustBenficiaryVO merchantDMTCustBenficiaryVO;
     public MerchantDMTCustomerVO meDmtCustomerVO;
	/**
	 * One-second ticks over a 30000 ms start time give 30 ticks, matching the progress bar maximum
	 * of 30 set in startTimer.
	 */
	public static final long interval = 1000;
	public static final long startTime = 30000;
	public static TextView timerdisplay;
	public static TextView otp_info;
	public static Button resend;
	public static EditText otp;
	public static TextView or;

	/**
	 * Largest slab maximum seen so far, shown in the limit dialog; it is kept across edits and
	 * never reset.
	 */
	public Double maxAmount = 0.0;
	public Timer swipeTimer;
	/**
	 * Runs on the java.util.Timer thread and posts to the UI thread, because views may only be
	 * changed there. The index cycles -1→0 (name), 1 (mobile), 2→0 (name), and so on; the text is
	 * cleared before each change. It does nothing once the fragment is detached.
	 */
	public TimerTask timer = new TimerTask() {
		@Override
		public void run() {
			if(getActivity()!=null&&mSwitcher!=null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mSwitcher.setText("");
					currentIndex++;
					if (currentIndex == messageCount)
					{
						currentIndex = 0;
					}
					if (currentIndex == 0)
					{
						mSwitcher.setText(meDmtCustomerVO.getName());
					}
					else
					{
						mSwitcher.setText(meDmtCustomerVO.getMobile());
					}

				}
			});
			}
		}
	};
	/**
	 * Header back button: on the OTP panel it returns to the amount panel, hides resend and stops
	 * the countdown; otherwise it leaves the screen by popping the back stack.
	 */
	public OnClickListener backButtonFn=
			new OnClickListener()
			{
				public void onClick(View v) {
					if(enterOTP) {
						enter_amount.setVisibility(View.VISIBLE);
						enterOTP = false;
						enter_otp.setVisibility(View.GONE);

						resend.setVisibility(View.GONE);
						if(countDownTimer!=null)
							countDownTimer.cancel();
					} else getFragmentManager().popBackStack();

				}
			};


	/**
	 * This method pops the back stack if it has any entries
	 */
	private void finishFragment() {
		// The count check keeps the pop from running on an empty back stack.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REMIT_FRAGMENT_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					data.getStringExtra("response");

				}
			}
		}

	}

	/**
	 * This method initializes the screen UI view components
	 * 
	 * @param view
	 */
	private void initializeUI(View view) {

		// Looks up every view from the inflated layout. This fragment becomes the click listener
		// for the OTP, remit and resend buttons and the text watcher of the amount field; the
		// available-limit label gets its listener later, in onTextChanged.
		cust_limit = (TextView) view.findViewById(R.id.limit);
		benf_name = (TextView) view.findViewById(R.id.benf_name);
		acc_no = (TextView) view.findViewById(R.id.acc_no);
		bank_name = (TextView) view.findViewById(R.id.bank_name);
		contact_no = (TextView) view.findViewById(R.id.contact_no);
		ifsc_code = (TextView) view.findViewById(R.id.ifsc_code);
		amt = (EditText) view.findViewById(R.id.amt);
		otp = (EditText) view.findViewById(R.id.otp);
		otp_generate = (Button) view.findViewById(R.id.otp_generate);
		remit = (Button) view.findViewById(R.id.remit);
		enter_otp = (LinearLayout) view.findViewById(R.id.enterOTPLL);
		avil_limit = (TextView) view.findViewById(R.id.avail_limit);
		remarks_view = (EditText) view.findViewById(R.id.remarks);
		resend = (Button) view.findViewById(R.id.resend);
		service_charge = (TextView) view.findViewById(R.id.service_charge);
		total_amount = (TextView) view.findViewById(R.id.amount);
		enter_amount = (LinearLayout) view.findViewById(R.id.enter_amount_layout);
		mobile = (TextView) view.findViewById(R.id.mobile);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		timeTV = (TextView) view.findViewById(R.id.time);
		otp_info = (TextView) view.findViewById(R.id.otp_info);
		timerdisplay = (TextView) view.findViewById(R.id.timerdisplay);
		timerdisplay.setText(getString(R.string.please_enter_otp_send));
		or = (TextView) view.findViewById(R.id.or);
		// The separator text and the limit label start hidden; onTextChanged decides when the
		// label appears.
		or.setVisibility(View.GONE);
		otp_generate.setOnClickListener(this);
		remit.setOnClickListener(this);
		amt.addTextChangedListener(this);
		resend.setOnClickListener(this);
		avil_limit.setVisibility(View.GONE);


	}

	

	/**
	 * This method is used for handling the send money operations and binds data
	 * with the user interface components
	 * 
	 */
	private void remit() {
		// The OTP must be exactly six characters, so "123456" proceeds and "12345" only gets a
		// field error.
		otpString = otp.getText().toString();
		if (otpString != null && otpString.length() == 6) {
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
			} else
			{
				// Stops the running countdown before confirming, so its onFinish does not reveal
				// resend while the confirm request is pending.
				if(isTimerStarted)
				{
					countDownTimer.cancel();
				}

				setUrlRequestBody(CONFIRM_PAYMENT_DETAILS);
			}
		}
		else {
			otp.setError(getString(R.string.enter_otp));
		}

	}

	/**
	 * This method sets the values
	 */
	private void setData() {
		// The name is set, while the other fields use append, so their values follow whatever
		// label text the layout already gives them.
		benf_name.setText(" " + getString(R.string.colon) + " " + merchantDMTCustBenficiaryVO.getName());
		acc_no.append(" " + getString(R.string.colon) + " " + merchantDMTCustBenficiaryVO.getAccountNo());
		contact_no.append(" " + getString(R.string.colon) + " " + merchantDMTCustBenficiaryVO.getMobile());

		ifsc_code.append(" " + getString(R.string.colon) + " " + merchantDMTCustBenficiaryVO.getIfscCode());

		String bankInfo = "";

		// A bank or city value counts as absent when it is null, empty or the literal text "null"
		// in any case.
		if (merchantDMTCustBenficiaryVO.getBankName() != null && !merchantDMTCustBenficiaryVO.getBankName().isEmpty() && !merchantDMTCustBenficiaryVO.getBankName().equalsIgnoreCase("null"))
		{
			bankInfo = bankInfo + merchantDMTCustBenficiaryVO.getBankName();
		}

		// The separator is added only when both a bank name and a city are present. For example,
		// "B" and "C" give "B, C", "" and "C" give "C", and "B" and "" give "B".
		if (!bankInfo.isEmpty() && merchantDMTCustBenficiaryVO.getCityName() != null && !merchantDMTCustBenficiaryVO.getCityName().isEmpty() && !merchantDMTCustBenficiaryVO.getCityName().equalsIgnoreCase("null"))
		{
			bankInfo = bankInfo + ", ";
		}

		if (merchantDMTCustBenficiaryVO.getCityName() != null && !merchantDMTCustBenficiaryVO.getCityName().isEmpty() && !merchantDMTCustBenficiaryVO.getCityName().equalsIgnoreCase("null"))
		{
			bankInfo = bankInfo + merchantDMTCustBenficiaryVO.getCityName();
		}

		bank_name.setText(" " + bankInfo);

		// The customer's available limit is shown formatted through UtilManager.getRupeeAmount.
		cust_limit.append(" "+UtilManager.getRupeeAmount(meDmtCustomerVO.getAvailableLimit()));
			// The TextSwitcher needs a factory to build the text views it swaps between; each one
			// is styled alike. The in and out animations load the same resource.
			mSwitcher = (TextSwitcher) rootView.findViewById(R.id.textSwitcher);
			mSwitcher.setFactory(new ViewSwitcher.ViewFactory()
			{
				public View makeView()
				{
					myText = new TextView(getActivity());
					myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_text_size));
					myText.setTextColor(ContextCompat.getColor(getContext(), R.color.saved_orders_text));
					return myText;
				}
			});
			Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.from_bottom_to_top);

			Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.from_bottom_to_top);

			mSwitcher.setInAnimation(in);
			mSwitcher.setOutAnimation(out);


	}

	/**
	 * This method is used to calculate the tax amount and bind data with user
	 * interface components
	 * 
	 */

	private void setServiceTaxAmount(CharSequence s) {
		// Takes the first slab whose min..max range holds the amount, bounds included, and also
		// tracks the largest maximum along the way. For example, with slabs 1–1000 at 10 and
		// 1001–5000 at 25, the amount 1500 calls setTax(25), while 6000 matches nothing, scans
		// every slab and reports the limit 5000.
		amountEntered = Double.parseDouble(s.toString());
		Boolean max=false;

		if (serviceCharges != null && serviceCharges.size() > 0) {

			for (OperatorChargesVO serviceCharges : serviceCharges) {
				// Because of the break, maxAmount only covers slabs before the match; after a full
				// scan with no match it holds the overall maximum.
				if (serviceCharges.getMaxAmount() > maxAmount) {
					maxAmount = serviceCharges.getMaxAmount();
				}
				if (serviceCharges.getMinAmount() <= amountEntered &&  amountEntered <=serviceCharges.getMaxAmount()) {
					setTax(serviceCharges.getServiceCharge());
					max=true;
					break;
				}
			}
			if(!max)
			{
				// Whether this dialog's OK button also leaves the screen depends on the message
				// text; see singleAlertDialogBox.
				singleAlertDialogBox(getString(R.string.dmt_limit)+" "+UtilManager.getRupeeAmount(maxAmount),"ok","error");
			}
		}
	}



	/**
	 * This method calls the internet service for performing the operations
	 * 
	 * @param url
	 * @param requestBody
	 */
	private void callVollyService(String url, String requestBody, final String serviceType) {
		// Both callbacks check isAdded, because a reply can arrive after the fragment is detached,
		// when getString and the views are unavailable. The success path hands the body to
		// getSuccessData before it dismisses the progress dialog that setUrlRequestBody opened.
		GenericServiceRequest genericServiceRequest = new GenericServiceRequest<>(url, requestBody, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if(isAdded())
				{
					getSuccessData(response, serviceType);
					dialog.dismiss();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(isAdded())
				{
					dialog.dismiss();
					// A Volley error with no message gets the generic "no response" text;
					// otherwise the error's own message is shown.
					if (error.getMessage() == null)
					{
						singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
					} else
					{
						String errorMessage=error.getMessage();
						singleAlertDialogBox(errorMessage,"ok","error");
					}
				}
			}
		});

		mRequestQueue.add(genericServiceRequest);

	}

	/**
	 * Although the parameter is called a percentage, it is added as a flat charge: an entered 1500
	 * with 25 shows a total of 1525. The amount field is read again and checked against the
	 * available limit. Only in that branch is serviceCharge stored and the OTP button shown, so an
	 * over-limit amount leaves the earlier serviceCharge value in place.
	 */
	private void setTax(double taxPercentage) {

		if(!amt.getText().toString().isEmpty())
		{
			if(Double.parseDouble(amt.getText().toString())<=meDmtCustomerVO.getAvailableLimit()){
				serviceCharge = taxPercentage;
				service_charge.setText(" " + getString(R.string.colon)+" "+UtilManager.getRupeeAmount(serviceCharge));
				total_amount.setText(" " + getString(R.string.colon)+" "+UtilManager.getRupeeAmount(amountEntered + serviceCharge));
				otp_generate.setEnabled(true);
				otp_generate.setVisibility(Button.VISIBLE);
			}


			else
			{
				service_charge.setText("");
				total_amount.setText("");
			}
		}
		else
		{
			service_charge.setText("");
			total_amount.setText("");
		}



	}

	public void getSuccessData(String result, String serviceCallType) {
		// An empty or null body from any call gets the "no response" dialog.
		if (result != null && !result.isEmpty()) {
			if (serviceCallType.equalsIgnoreCase(SUBMIT_PAYMENT_DETAILS)) {
				MerchantDMTTransactionVO merchantDMTTransactionVO = new MerchantDMTTransactionVO();
				try {
					// If conversion throws, the freshly created object is kept and its status is
					// checked instead.
					merchantDMTTransactionVO = (MerchantDMTTransactionVO) ObjectMapperUtil.convertJSONToObject(result.getBytes(), merchantDMTTransactionVO);
				} catch (final ServiceCallException e) {
					e.printStackTrace();
				}
				if (merchantDMTTransactionVO != null) {
					// When the post succeeds, the OTP panel replaces the amount panel, the
					// transaction id is kept for the resend and confirm requests, "sendMoney" is
					// stored in preferences through setSmsOtp, and the countdown starts.
					if (merchantDMTTransactionVO.isPostStatus()) {

						mobile.setText(meDmtCustomerVO.getMobile());

						enter_amount.setVisibility(View.GONE);
						enterOTP=true;
						enter_otp.setVisibility(View.VISIBLE);
						transactinID = merchantDMTTransactionVO.getTransactionId();
						try
						{
							prefs = new SharedPreferenceDataUtil(getActivity());
							prefs.setSmsOtp("sendMoney");
							prefs.commit();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						startTimer();
					}
					else
					{
						// On failure the raw reply body is the dialog message; the
						// SUBMIT_PAYMENT_DETAILS screen type matches no branch in the dialog, so
						// OK only dismisses it.
						singleAlertDialogBox(result, getString(R.string.ok), SUBMIT_PAYMENT_DETAILS);
					}

				}

			}

				else if(serviceCallType.equalsIgnoreCase(RESEND_OTP_DMT))
				{
					// The reply body is toasted as it is, without any status check, and the resend
					// button hides until the restarted countdown ends again.
					Toast.makeText(getActivity(),result,Toast.LENGTH_SHORT).show();
					resend.setVisibility(View.GONE);
					try
					{
						prefs = new SharedPreferenceDataUtil(getActivity());
						prefs.setSmsOtp("sendMoney");
						prefs.commit();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					startTimer();
				}
			else if (serviceCallType.equalsIgnoreCase(CONFIRM_PAYMENT_DETAILS)) {
				// The confirm reply is shown as it is; its OK button clears the stored customer
				// mobile and leaves the screen.
				singleAlertDialogBox(result, getString(R.string.ok), "confirmPaymentDetails");

			} else if (serviceCallType.equalsIgnoreCase(GET_SERVICE_CHARGES)) {
				OperatorVO operatorVO = new OperatorVO();
				try {
					operatorVO = (OperatorVO) ObjectMapperUtil.convertJSONToObject(result.getBytes(), operatorVO);
				} catch (final ServiceCallException e) {
					e.printStackTrace();
				}
				// Slabs are replaced only when the reply carries a charges list; otherwise the
				// earlier list, null at first, stays.
				if (operatorVO != null) {
					if(operatorVO.getOpCharges()!=null) {
						ArrayList<OperatorChargesVO> chargesVOs = operatorVO.getOpCharges();


						if (chargesVOs != null) {
							serviceCharges = chargesVOs;


						}
					}

				}
			}
		}else
		{
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
		}
	}

	/**
	 * Shows the progress dialog first; the Volley callbacks dismiss it. Every branch fills the
	 * same credentials from preferences, where the token and merchant id are stored under the user
	 * id followed by "token" and "merchantId". For any other type, url and body stay null; the
	 * shown callers pass only the four constants.
	 */
	private void setUrlRequestBody(String type) {
		dialog.show();
		String url = null;
		String requestBody = null;
		SharedPreferenceDataUtil prefs;
		if (type.equalsIgnoreCase(SUBMIT_PAYMENT_DETAILS)) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			MerchantDMTTransactionVO merchantDMTTransactionVO = new MerchantDMTTransactionVO();
			merchantDMTTransactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			merchantDMTTransactionVO.setAppId(prefs.getAppID());
			merchantDMTTransactionVO.setDeviceId(prefs.getDeviceID());
			merchantDMTTransactionVO.setSessionID(prefs.getSessionID());
			merchantDMTTransactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			merchantDMTTransactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			// Amount carries amount plus charge, while billing amount carries the entered amount
			// alone; for example 1525 and 1500.
			merchantDMTTransactionVO.setAmount(totalAmount);
			merchantDMTTransactionVO.setServiceCharge(serviceCharge);
			merchantDMTTransactionVO.setBillingAmount(amount);
			merchantDMTTransactionVO.setCustomerId(meDmtCustomerVO.getCustomerId());
			merchantDMTTransactionVO.setBeneficiaryId(merchantDMTCustBenficiaryVO.getBeneficiaryId());
			merchantDMTTransactionVO.setTransactionRemarks(remarks);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(merchantDMTTransactionVO);
			// Each endpoint is the base URL followed by a path read from host.properties, loaded
			// in setVolleyProperties.
			url = baseUrl + properties.getProperty("dmt.submitTransactionDetails.servicePath");
		}

		else if (type.equalsIgnoreCase(RESEND_OTP_DMT)) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			MerchantDMTTransactionVO merchantDMTTransactionVO = new MerchantDMTTransactionVO();
			merchantDMTTransactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			merchantDMTTransactionVO.setAppId(prefs.getAppID());
			merchantDMTTransactionVO.setDeviceId(prefs.getDeviceID());
			merchantDMTTransactionVO.setSessionID(prefs.getSessionID());
			merchantDMTTransactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			merchantDMTTransactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			merchantDMTTransactionVO.setAmount(totalAmount);
			merchantDMTTransactionVO.setServiceCharge(serviceCharge);
			merchantDMTTransactionVO.setBillingAmount(amount);
			merchantDMTTransactionVO.setCustomerId(meDmtCustomerVO.getCustomerId());
			merchantDMTTransactionVO.setBeneficiaryId(merchantDMTCustBenficiaryVO.getBeneficiaryId());
			merchantDMTTransactionVO.setTransactionRemarks(remarks);
			// Resend repeats the submit payload and adds the transaction id from the submit reply.
			merchantDMTTransactionVO.setTransactionId(transactinID);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(merchantDMTTransactionVO);
			url = baseUrl + properties.getProperty("dmt.resendTransactionOTP.servicePath");
		}


		else if (type.equalsIgnoreCase(CONFIRM_PAYMENT_DETAILS)) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			MerchantDMTTransactionVO merchantDMTTransactionVO = new MerchantDMTTransactionVO();
			merchantDMTTransactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			merchantDMTTransactionVO.setAppId(prefs.getAppID());
			merchantDMTTransactionVO.setDeviceId(prefs.getDeviceID());
			merchantDMTTransactionVO.setSessionID(prefs.getSessionID());
			merchantDMTTransactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			merchantDMTTransactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			merchantDMTTransactionVO.setTransactionId(transactinID);
			// Confirm sends only the credentials, the transaction id and the OTP, parsed as a
			// number from the six-character string checked in remit.
			merchantDMTTransactionVO.setOtp(Long.parseLong(otpString));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(merchantDMTTransactionVO);
			url = baseUrl + properties.getProperty("dmt.confirmTransactionDetails.servicePath");
		} else if (type.equalsIgnoreCase(GET_SERVICE_CHARGES)) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			// The charge lookup sends only the credentials, in a plain BaseVO.
			BaseVO baseVO = new BaseVO();
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl + properties.getProperty("dmt.getServiceCharges.servicePath");
		}

		callVollyService(url, requestBody, type);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.remit_money, container, false);
		// A recreated fragment comes back through the no-argument constructor, so the customer,
		// the beneficiary and the panel flag are read back from the keys written in
		// onSaveInstanceState.
		if(savedInstanceState!=null)
		{
			merchantDMTCustBenficiaryVO = (MerchantDMTCustBenficiaryVO) savedInstanceState.getSerializable("merchantDMTCustBenficiaryVO");
			meDmtCustomerVO = (MerchantDMTCustomerVO) savedInstanceState.getSerializable("meDmtCustomerVO");
			enterOTP = savedInstanceState.getBoolean("screen");
		}

		// While this screen is shown, the host activity's drawer is locked shut and its header
		// back button is pointed at backButtonFn.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.transfer);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
		// Order matters: views must be found before setData fills them, and setVolleyProperties
		// must create the queue, dialog, properties and prefs before any request or the prefs
		// calls below.
		initializeUI(rootView);
		setData();
	   setVolleyProperties();
	   // Charges are fetched only on the amount panel; a restored OTP panel shows the mobile and
	   // the OTP entry, but the countdown is not restarted.
	   if(!enterOTP) {
		   if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			   singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		   } else {
			   setUrlRequestBody(GET_SERVICE_CHARGES);
		   }
	   }
		else
		{
			mobile.setText(meDmtCustomerVO.getMobile());

			enter_amount.setVisibility(View.GONE);

			enter_otp.setVisibility(View.VISIBLE);
		}
		prefs.setShowDMTToast(false);
		prefs.commit();
		return rootView;

	}

	@Override
	public void onClick(View view) {
		// Dispatches clicks for every view this fragment listens to; the limit label is only
		// clickable after onTextChanged gives it this listener.
		switch (view.getId()) {

			case R.id.otp_generate:
				getData();

				break;

			case R.id.remit:
				remit();

				break;
			case R.id.avail_limit:
				startFragment(new DMTCustomerMainFragment(meDmtCustomerVO,getString(R.string.favourites)));

				break;

			case R.id.resend:
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				} else {
					setUrlRequestBody(RESEND_OTP_DMT);
				}
				break;
		}

	}



	private void getData() {
		// An empty field sets amount to null; the later check then fails too and replaces this
		// error with the "enter valid amount" message.
		if (amt.getText() != null && amt.getText().length() > 0) {
			amount = Double.parseDouble(amt.getText().toString());
		} else {
			amount = null;
			amt.setError(getString(R.string.enter_amount));
		}


		remarks =remarks_view.getText().toString();
		// The request goes out only for a positive amount, non-empty remarks and a live
		// connection; the total is then amount plus the stored charge, for example 1500 + 25 =
		// 1525.
		if (amount != null && amount > 0) {

				if(remarks!=null&&!remarks.isEmpty())
				{
					remarks_view.setError(null);
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
					} else {


						totalAmount = amount + serviceCharge;

						setUrlRequestBody(SUBMIT_PAYMENT_DETAILS);
					}
				}
				else{
					remarks_view.setError(getString(R.string.enter_remarks));
				}
   	}
			else {
				amt.setError(getString(R.string.enter_valid_amount));
			}
		}
	/**
	 * The keys written here must match the ones onCreateView reads.
	 */
	@Override
	public void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);

		out.putSerializable("merchantDMTCustBenficiaryVO",merchantDMTCustBenficiaryVO);
		out.putSerializable("meDmtCustomerVO",meDmtCustomerVO);
		out.putBoolean("screen",enterOTP);
	}

	@Override
	   public void onDestroyView() {
	      super.onDestroyView();
		// The countdown updates this view's widgets, so it is stopped when the view goes away; the
		// wallet balance shown in onCreateView is hidden again.
		if(countDownTimer!=null)
			countDownTimer.cancel();

			MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);


	   }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The name/mobile switcher timer is stopped only when the fragment itself is destroyed,
		// not with its view.
		if(swipeTimer!=null)
			swipeTimer.cancel();
	}
	@Override
	public void onResume() {
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
		// The switcher timer is scheduled once, after 500 ms and then every 3 s; because
		// swipeTimer stays set, later resumes do not schedule it again.
		if(swipeTimer==null&&mSwitcher!=null) {
			swipeTimer = new Timer();

			swipeTimer.schedule(timer, 500, 3000);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every start warns when the device is offline; the dialog's OK opens system settings.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		}
	}

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}



	
	/**
	 * The charge and total are cleared on every edit. An empty field shows the OTP button again.
	 * Otherwise the text is parsed as a whole number and compared with the available limit: for
	 * example, with a limit of 25000, "30000" is rejected, while "1500" goes on to the slab
	 * lookup.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		service_charge.setText("");
		total_amount.setText("");
		
		if(!s.toString().equalsIgnoreCase(""))
		{

			if (Long.valueOf(Long.parseLong(s.toString())) > meDmtCustomerVO.getAvailableLimit())
			{
				// With the limit at zero, a full-KYC customer is told to wait for approval, and a
				// customer without full KYC gets a red "submit KYC" label that opens the customer
				// screen; any other over-limit amount gets the "limit exceeded" error.
				if (meDmtCustomerVO.isFullKYC() && meDmtCustomerVO.getAvailableLimit() == 0) {
					service_charge.setText("");
					total_amount.setText("");
					amt.setError(getString(R.string.waitfor_approval));
					avil_limit.setVisibility(View.GONE);
					avil_limit.setOnClickListener(null);
					otp_generate.setEnabled(false);
					otp_generate.setVisibility(Button.INVISIBLE);
				} else if (!meDmtCustomerVO.isFullKYC() && meDmtCustomerVO.getAvailableLimit() == 0) {
					service_charge.setText("");
					total_amount.setText("");
					amt.setError(getString(R.string.submi_kyc));
					avil_limit.setVisibility(View.VISIBLE);
					avil_limit.setText(getString(R.string.submit_kyc));
					avil_limit.setTextColor(Color.RED);
					avil_limit.setOnClickListener(this);
					otp_generate.setEnabled(false);
					otp_generate.setVisibility(Button.INVISIBLE);
				} else {
					service_charge.setText("");
					total_amount.setText("");
					amt.setError(getString(R.string.limit_exceed));
					avil_limit.setVisibility(View.GONE);
					avil_limit.setOnClickListener(null);
					otp_generate.setEnabled(false);
					otp_generate.setVisibility(Button.INVISIBLE);
				}
			}
			else
			{
				amt.setError(null);
				avil_limit.setVisibility(View.GONE);
				// The OTP button is hidden first and shown again only if setServiceTaxAmount finds
				// a slab and setTax accepts the amount; "0" skips the lookup and keeps it hidden.
				otp_generate.setEnabled(false);
				otp_generate.setVisibility(Button.INVISIBLE);
				service_charge.setText("");
				total_amount.setText("");

				if (Double.parseDouble(s.toString()) > 0) {

					setServiceTaxAmount(s);

				}

				// The label gets its default text, colour and listener here but stays hidden,
				// since visibility was set to GONE just above.
				avil_limit.setText(getString(R.string.avail_limit));


				avil_limit.setTextColor(ContextCompat.getColor(getContext(),R.color.common_text_color));
				avil_limit.setOnClickListener(this);
			}
		}
		else
		{
			otp_generate.setEnabled(true);
			otp_generate.setVisibility(Button.VISIBLE);
		}

	}

	    @Override  
	    public void afterTextChanged(Editable editable) {  
	          
	    }  


		/**
		 * Creates the request queue, the progress dialog and the prefs, then loads host.properties
		 * and the base URL; an IOException is only printed.
		 */
		public void setVolleyProperties() {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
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
		 * Shows a one-button dialog that cannot be dismissed by tapping outside or by Back. Its OK
		 * button dismisses it and then acts on screenType: "networkenable" opens system settings,
		 * "GPSEnable" opens location settings, "error" leaves the screen, and
		 * confirmPaymentDetails clears the stored customer mobile before leaving. Any other type
		 * only dismisses.
		 */
		public void singleAlertDialogBox(String msg, String buttonText, final String screenType) {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.single_button_dailogbox);
			Button clickbutton = (Button) dialog.findViewById(R.id.close);
			TextView dialogMsg = (TextView) dialog.findViewById(R.id.msg);
			dialogMsg.setText(msg);
			clickbutton.setText(buttonText);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();

			// A message containing "Maximum transfer amount" also hides the OTP button and clears
			// the charge and total.
			if(msg.contains("Maximum transfer amount"))
			{
				otp_generate.setVisibility(View.INVISIBLE);
				service_charge.setText("");
				total_amount.setText("");
			}
			clickbutton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();

					if (screenType.equalsIgnoreCase("networkenable")) {
						final Intent intent = new Intent(Settings.ACTION_SETTINGS);
						startActivity(intent);
					}
					if(screenType.equalsIgnoreCase("GPSEnable"))
					{

						final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
					else if (screenType.equalsIgnoreCase("error")) {
						// Error messages that mention "Maximum transfer amount" or "OTP" keep the
						// user on this screen so they can correct the input; any other error pops
						// the screen.
						if(msg.contains("Maximum transfer amount")||msg.contains("OTP"))
						{}
						else
						{
							getFragmentManager().popBackStack();
						}

					}
					else if(screenType.equalsIgnoreCase(CONFIRM_PAYMENT_DETAILS))
					{
						prefs.setCustMobile("");
						prefs.commit();
					   getFragmentManager().popBackStack();

					}

				}
			});
		}

	/**
	 * Replaces the content of frame_container with slide animations and adds it to the back stack
	 * under the "services" label, except for a NotificationCategoryFragment, which is not added.
	 */
	private void startFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment);
		if (!(fragment instanceof NotificationCategoryFragment))
			fragmentTransaction.addToBackStack(getString(R.string.services));
		fragmentTransaction.commit();
	}

	public void startTimer() {

		// The bar's maximum of 30 matches the 30 one-second ticks; each tick shows the whole
		// seconds left, so 29500 ms gives 29. onFinish reveals resend and the OTP hint, resets the
		// label to 30 and sets progress to 100, which the bar clamps to its maximum and shows as
		// full.
		progressBar.setMax(30);
		otp_info.setVisibility(View.GONE);
		countDownTimer = new CountDownTimer(startTime, interval) {
			@Override
			public void onTick(long millisUntilFinished) {
				isTimerStarted=true;
				int timeleft = (int) (millisUntilFinished / 1000);

				timeTV.setText(timeleft + "");
				progressBar.setProgress(timeleft);

			}

			@Override
			public void onFinish() {

				resend.setVisibility(View.VISIBLE);
				otp_info.setVisibility(View.VISIBLE);
				timeTV.setText(30 + "");
				progressBar.setProgress(100);
				isTimerStarted=false;
			}
		};
		countDownTimer.start();
	}

}
