/*
 * Registers a money-transfer customer and confirms the registration with a one-time password
 * (OTP), all inside one screen fragment. A new customer fills in name, mobile, email and birth
 * date, and submit sends a registration request. The parsed response becomes meDmtCustomerVO,
 * which opens an OTP dialog with a 30-second countdown before resend is offered. Once
 * meDmtCustomerVO is set, whether passed in or returned, submit asks for an OTP resend instead.
 * Every request goes through setUrlRequestBody and callVollyService, and getSuccessData branches
 * on the same service key; a verified OTP replaces this screen with DMTCustomerMainFragment.
 */
package com.raltevan.uno.dmt;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import com.android.volley.Response;

public class DMTCustomerRegistration extends Fragment implements View.OnClickListener, ServiceConstants,PaymentTransactionConstants {
	public View rootView;
	public TextView dob;
	public Button submit;
	public EditText edtName,edtMobile, edtEmail;
	public String dateOfBirth;
	public TransparentProgressDialog dialog;
	public Properties properties;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Service key for registration; it and the two OTP keys below are matched case-insensitively
	 * in setUrlRequestBody, the error listener and getSuccessData.
	 */
	public String CUSTREGISTER="CustRegRequest";
	public String baseUrl,isFrom,customerMobile;
	public MerchantDMTCustomerVO meDmtCustomerVO;
	public Date date;
	/**
	 * Last picked date, reused to seed the picker; year 0 means nothing has been picked yet, and
	 * month is kept 0-based as DatePicker reports it.
	 */
	public	int year = 0;
	public	int month = 0;
	public int day = 0;
	/**
	 * Static so the static displayOtpfromReceiver can reach the OTP dialog's views; openOTPDailog
	 * assigns them each time it builds the dialog.
	 */
	public static TextView txtTimer;
	public TextView txtOTPNote;
	public static Button btnResend;
	/**
	 * Counts OTP dialog openings since the dialog was last closed with its back image;
	 * getSuccessData uses zero to decide between opening the dialog and restarting the timer.
	 */
	public int count = 0;
	public  Dialog otpDialog;
	public static final String VERIFY_OTP = "VERIFY_OTP";
	public static final String RESEND_OTP = "RESEND_OTP";
	public 	static  EditText edtOtp;
	public String otpString;
	public  ProgressBar progressBar;

	public static CountDownTimer countDownTimer;
	/**
	 * Set on the first countdown tick and cleared on finish, so displayOtpfromReceiver cancels
	 * only a running timer.
	 */
	public static boolean isTimerStarted;
	/**
	 * 30 seconds counted down in 1-second steps; startTimer shows each remaining whole second.
	 */
	public final long startTime = 30 * 1000;
	public final long interval = 1 * 1000;

	/**
	 * Last request target and JSON body, kept between calls by setUrlRequestBody.
	 */
	public String url = null;
	public String requestBody = null;


	/**
	 * Android recreates fragments through the no-argument constructor, which is why the fields
	 * below are also written to and read back from the saved-state bundle.
	 */
	public DMTCustomerRegistration(){
	}

	public DMTCustomerRegistration( String mobile,String isFrom){

		this.customerMobile = mobile;
		this.isFrom = isFrom;
	}
	/**
	 * Used for an already-known customer: a non-null meDmtCustomerVO makes onCreateView fill and
	 * lock the form and makes submit request an OTP resend.
	 */
	public DMTCustomerRegistration(MerchantDMTCustomerVO dmtcust,String isFrom){

		this.customerMobile = dmtcust.getMobile();
		this.isFrom = isFrom;
		this.meDmtCustomerVO = dmtcust;
	}


	@Override
	public void onClick(View arg) {
		switch (arg.getId()) {
		case R.id.submit:
                // A known customer skips validation because the form fields are disabled and
                // already filled from the object.
                if(meDmtCustomerVO != null){
                    if(!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
                    } else {
                        setUrlRequestBody(RESEND_OTP);
                    }
                } else {
                    if (validate() == true) {
                        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                        } else {
                            setUrlRequestBody(CUSTREGISTER);
                        }
                    }
                }

			break;

			case R.id.cust_dob:
				dateDialog();
				break;

		}

	}

	public View.OnClickListener backButtonFn = new View.OnClickListener() {
		public void onClick(View arg0) {
			backFunction();
		}
	};

	/**
	 * If the screen was opened from the landing screen, it is replaced by a fresh
	 * LandingScreenFragment; from anywhere else the previous back-stack entry is restored.
	 */
	private void backFunction(){
		if(isFrom.equalsIgnoreCase(getString(R.string.land))){
			Fragment fragment = new LandingScreenFragment();
			FragmentManager fragmentManagerThree = getFragmentManager();
			FragmentTransaction fragmentTransactionThree = fragmentManagerThree.beginTransaction();
			fragmentTransactionThree.replace(R.id.frame_container, fragment);
			fragmentTransactionThree.commit();
		}
		else{
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * The helper is not a real Fragment; its onCreateDialog is called directly to build the
	 * picker, which is shown at once.
	 */
	public void dateDialog() {
		SelectDateFragment selDate = new SelectDateFragment();
		selDate.onCreateDialog(null).show();
	};

	public class SelectDateFragment implements
			DatePickerDialog.OnDateSetListener {

		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Seeds the picker with today only until a date has been picked, then reopens on the
			// last choice.
			if(year==0){
				final Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
			}
			DatePickerDialog dpd = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth, this, year, month,
					day);
			dpd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Caps the picker at the current moment so a future birth date cannot be chosen.
			dpd.getDatePicker().setMaxDate(new Date().getTime());
			// Keeps the picker's child fields from taking focus, so values change by scrolling
			// rather than by typing.
			dpd.getDatePicker()
					.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			return dpd;
		}

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {
			// DatePicker months are 0-based, so one is added for display while the fields keep the
			// 0-based value for reopening the picker.
			populateSetDate(selectedYear, selectedMonth + 1, selectedDay);
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
		}
	}

	/**
	 * Builds an MM-dd-yyyy string with zero padding. For example, month 3 and day 7 give "03-"
	 * then "07-" followed by the year, because each value of 9 or less gets a leading zero. The
	 * text is then parsed into date, which the registration request sends; on a parse failure date
	 * keeps its earlier value.
	 */
	public void populateSetDate(int year, int month, int day) {
		if (month <= 9) {
			dateOfBirth = "0" + month + "-";

		} else {
			dateOfBirth = month + "-";
		}

		if (day <= 9) {
			dateOfBirth = dateOfBirth + "0" + day + "-" + year;
		} else {
			dateOfBirth = dateOfBirth + "" + day + "-" + year;
		}

		dob.setText(dateOfBirth);
		try {
			this.date = UtilManager.convertStringToDate(dob.getText().toString());
		} catch (NullPointerException e) {
			e.printStackTrace();
	} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dm_customer_register, container, false);
		// Restoring saved state first matters: loadUiElements fills the mobile field from
		// customerMobile and the check below depends on meDmtCustomerVO.
		storeSavedInstanceState(savedInstanceState);
		setVolleyProperties();
		loadUiElements();
		addListners();
		setHeader();
		if(meDmtCustomerVO!=null)
		{
			setValues();
		}
		return rootView;
	}


	private void setValues(){
	    edtName.setText(UtilManager.chckStringNull(meDmtCustomerVO.getName()));
	    edtMobile.setText(UtilManager.chckStringNull(meDmtCustomerVO.getMobile()));
	    edtEmail.setText(UtilManager.chckStringNull(meDmtCustomerVO.getEmail()));
	    // The birth date is formatted by UtilManager rather than by populateSetDate, so the
	    // displayed format comes from that helper.
	    dob.setText(UtilManager.convertDateToDMTFormat(meDmtCustomerVO.getDob()));	   
	    setDisableViews();
	  
	}
	@Override
	public void onResume() {
		// Locks the navigation drawer closed again every time the screen returns to the
		// foreground, matching setHeader.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in storeSavedInstanceState.
		outState.putString( "isFrom",this.isFrom);
		outState.putString("customerMobile",this.customerMobile);
		outState.putSerializable("meDmtCustomerVO",this.meDmtCustomerVO);
	}

	private void storeSavedInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.isFrom = savedInstanceState.getString("isFrom");
			this.customerMobile = savedInstanceState.getString("customerMobile");
			this.meDmtCustomerVO = (MerchantDMTCustomerVO) savedInstanceState.getSerializable("meDmtCustomerVO");
		}
	}

	private void loadUiElements() {

		edtName = (EditText) rootView.findViewById(R.id.cust_name);
		edtMobile=(EditText) rootView.findViewById(R.id.contact_num);
		edtEmail=(EditText) rootView.findViewById(R.id.email_id);
		dob=(TextView) rootView.findViewById(R.id.cust_dob);
		dob.setClickable(true);
		submit = (Button) rootView.findViewById(R.id.submit);
		if(customerMobile!=null){
			edtMobile.setText(customerMobile);
		}
	}

	/**
	 * Locks the customer's details once they belong to a registered customer; the birth-date view
	 * stays clickable although disabled.
	 */
	private void setDisableViews(){
		edtName.setEnabled(false);
		edtMobile.setEnabled(false);
		edtEmail.setEnabled(false);
		dob.setEnabled(false);
		dob.setClickable(true);
	}

	private void addListners() {
		dob.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	/**
	 * Takes over the shared header of MainscreenFragmentActivity: hides the drawer icon and routes
	 * its back button to backFunction.
	 */
	private void setHeader(){
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.customer_reg);
	}

	// Stops at the first invalid field
	public boolean validate() {
		// Checks run in order name, mobile, email, birth date; only the first failing field gets
		// an error, and true is returned only when every check passes.
		boolean res=false;
		if (edtName.getText().toString()!=null&&edtName.getText().toString().length()!=0){
			if (!UtilManager.isValidMobileNo(edtMobile.getText().toString())) {
				edtMobile.setError(getString(R.string.enter_valid_mobileno));
			} else if (!UtilManager.isValidEmail(edtEmail.getText().toString())) {
				edtEmail.setError(getString(R.string.enter_valid_email));
			} else if (dob.getText().toString()!=null&&dob.getText().toString().length()!=0) {
				res=true;
			} else {
				Toast.makeText(getActivity(), getString(R.string.select_dob), Toast.LENGTH_SHORT).show();
			}
		} else {
			edtName.setError(getString(R.string.enter_name_epay));
		}
		return res;
	}

	public void setVolleyProperties() {

		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		// Stores "dmt" through SharedPreferenceDataUtil.setSmsOtp before any request is sent.
		prefs.setSmsOtp("dmt");
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setUrlRequestBody(String serviceCall){
		// The progress dialog shown here is dismissed by either Volley callback, or by the OTP
		// submit handler's catch if building the request throws.
		dialog.show();
		if(serviceCall.equalsIgnoreCase(CUSTREGISTER)){
			MerchantDMTCustomerVO vo = new MerchantDMTCustomerVO();
			// Token and merchant id are stored per user, under keys made from the user id with
			// "token" or "merchantId" appended.
			vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			vo.setName(edtName.getText().toString());
			vo.setEmail(edtEmail.getText().toString());
			vo.setMobile(edtMobile.getText().toString());
			// Sends the Date parsed in populateSetDate, not the text in the birth-date field.
			vo.setDob(date);
			requestBody =  ObjectMapperUtil.convertObjectToJSONString(vo);
			url = baseUrl + properties.getProperty("dmt.customerRegister.servicePath");
		} else  if(serviceCall.equalsIgnoreCase(VERIFY_OTP)){
			// A non-numeric OTP throws NumberFormatException here, after the progress dialog is
			// shown; the submit button's handler catches it, dismisses the dialog and asks for the
			// OTP again.
			meDmtCustomerVO.setOtp(Integer.parseInt(otpString));
			meDmtCustomerVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			meDmtCustomerVO.setAppId(prefs.getAppID());
			meDmtCustomerVO.setDeviceId(prefs.getDeviceID());
			meDmtCustomerVO.setSessionID(prefs.getSessionID());
			meDmtCustomerVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			meDmtCustomerVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			requestBody =  ObjectMapperUtil.convertObjectToJSONString(meDmtCustomerVO);
			url = baseUrl + properties.getProperty("dmt.verifyOtp.servicepath");
		} else  if(serviceCall.equalsIgnoreCase(RESEND_OTP)){
			// A resend reuses the stored customer object and refreshes only the session and
			// identity values before serializing it.
			meDmtCustomerVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			meDmtCustomerVO.setAppId(prefs.getAppID());
			meDmtCustomerVO.setDeviceId(prefs.getDeviceID());
			meDmtCustomerVO.setSessionID(prefs.getSessionID());
			meDmtCustomerVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			meDmtCustomerVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			requestBody =  ObjectMapperUtil.convertObjectToJSONString(meDmtCustomerVO);
			url = baseUrl + properties.getProperty("dmt.resendOtp.servicepath");
		}
		callVollyService(url, requestBody, serviceCall);
	}

	/**
	 * Posts the JSON body to the given URL on a newly created request queue; both listeners run
	 * serviceCall-specific handling after dismissing the progress dialog.
	 */
	private void callVollyService(String baseUrl, String jsonObject, final String serviceCall){
		GenericServiceRequest request = new GenericServiceRequest(baseUrl, jsonObject, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				dialog.dismiss();
				getSuccessData(result, serviceCall);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				// A failed verification clears the typed OTP so the user enters it again.
				if (serviceCall.equalsIgnoreCase(VERIFY_OTP)) {
					edtOtp.setText("");
				}
				// Volley errors without a message, such as some network failures, get the generic
				// no-response text.
				if (error.getMessage() == null) {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				} else {
					singleAlertDialogBox(error.getMessage(), "ok", "error");
				}
			}
		});

		VolleyRequest.newRequestQueue(getActivity()).add(request);
	}

	public void getSuccessData(String result, String serviceType) {
		if (result != null && !(result.isEmpty())) {
			if (serviceType.equalsIgnoreCase(CUSTREGISTER)) {
				meDmtCustomerVO = new MerchantDMTCustomerVO();
				try {
					// The server response becomes the customer object that later OTP requests
					// send; if parsing fails it is set to null so no OTP dialog opens.
					this.meDmtCustomerVO = (MerchantDMTCustomerVO) ObjectMapperUtil.convertJSONToObject(result.getBytes(), meDmtCustomerVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					this.meDmtCustomerVO = null;
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				}
				if (meDmtCustomerVO != null) {
					// The values typed in the form overwrite whatever the response held for these
					// fields before the OTP dialog opens.
					meDmtCustomerVO.setName(edtName.getText().toString());
					meDmtCustomerVO.setEmail(edtEmail.getText().toString());
					meDmtCustomerVO.setDob(date);
					meDmtCustomerVO.setMobile(edtMobile.getText().toString());
					setDisableViews();
					count++;
					openOTPDailog();
				}

			} else if (serviceType.equalsIgnoreCase(VERIFY_OTP)) {
				if (otpDialog != null && otpDialog.isShowing()) {
					otpDialog.dismiss();
				}
				// Clears the DMT toast flag and commits it before moving on to the customer's main
				// screen with the verified object.
				prefs.setShowDMTToast(false);
				prefs.commit();
				Fragment fragment = new DMTCustomerMainFragment(meDmtCustomerVO, isFrom);
				FragmentManager fragmentManagerThree = getFragmentManager();
				FragmentTransaction fragmentTransactionThree = fragmentManagerThree.beginTransaction();
				fragmentTransactionThree.replace(R.id.frame_container, fragment);
				fragmentTransactionThree.commit();

			}
			else  if(serviceType.equalsIgnoreCase(RESEND_OTP)){
					if(meDmtCustomerVO!=null){
						// Zero means no OTP dialog is open, as on the first submit for a known
						// customer, so one is opened; otherwise the resend came from the open
						// dialog and only the countdown restarts.
						if(count==0){
							count++;
							openOTPDailog();
						}else{
							btnResend.setVisibility(View.GONE);
							txtOTPNote.setVisibility(View.GONE);
							startTimer(txtTimer, progressBar, btnResend);
						}
					}else{
						btnResend.setVisibility(View.GONE);
						txtOTPNote.setVisibility(View.GONE);
						startTimer(txtTimer, progressBar, btnResend);
					}
			}
			}else{
				// A null or empty response gets the generic alert; any exception while showing it
				// is ignored.
				try {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

				}catch (Exception e){}
			}
	}

	/**
	 * Builds the non-cancelable OTP dialog and stores its views in the shared fields that the
	 * timer and displayOtpfromReceiver use. Resend stays hidden until the 30-second countdown
	 * ends.
	 */
	public void openOTPDailog(){
		otpDialog = new Dialog(getActivity());
		otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		otpDialog.setContentView(R.layout.dialog_otp);
		final Button btnSubmit = (Button) otpDialog.findViewById(R.id.btnSubmit);
		TextView txtMobile = (TextView) otpDialog.findViewById(R.id.txtMobileNumber);
		ImageView imBack = (ImageView) otpDialog.findViewById(R.id.imgBack);
		txtOTPNote = (TextView) otpDialog.findViewById(R.id.txtOTPNote);
		edtOtp = (EditText) otpDialog.findViewById(R.id.edtOtp);
		btnResend = (Button) otpDialog.findViewById(R.id.btnResend);
		txtTimer = (TextView) otpDialog.findViewById(R.id.txtTimer);
		progressBar = (ProgressBar) otpDialog.findViewById(R.id.progressBar);
		txtMobile.setText(edtMobile.getText().toString());
		btnResend.setVisibility(View.GONE);
		startTimer(txtTimer, progressBar, btnResend);
		imBack.setVisibility(View.VISIBLE);
		imBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting count makes the next successful resend reopen the dialog instead of
				// just restarting the timer.
				count=0;
				if(countDownTimer!=null){
					countDownTimer.cancel();
				}
				otpDialog.dismiss();

			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(edtOtp.getText().toString().length()==0){
					Toast.makeText(getActivity(), getString(R.string.please_enter_OTP),Toast.LENGTH_SHORT).show();
				}else{
					try {
						otpString = edtOtp.getText().toString();
						setUrlRequestBody(VERIFY_OTP);
					}catch (Exception e){
						dialog.dismiss();
						Toast.makeText(getActivity(), getString(R.string.please_enter_OTP),Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		btnResend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Clears the old OTP before asking the server for a new one.
					edtOtp.setText("");
					setUrlRequestBody(RESEND_OTP);
				}catch (Exception e){}
			}
		});
		otpDialog.setCancelable(false);
		otpDialog.show();

	}

	// Fills in the received OTP and stops the resend countdown
	public static void displayOtpfromReceiver(String receiverOtp) {
		// Expects openOTPDailog to have run, since it uses the static views that method assigns;
		// the timer is cancelled only after it has ticked at least once.
		if (isTimerStarted) {
			try {
				countDownTimer.cancel();
			} catch (Exception e) {
			}
		}
		btnResend.setVisibility(View.GONE);
		txtTimer.setVisibility(View.GONE);
		edtOtp.setText(receiverOtp);
	}
	/**
	 * Shows a non-cancelable one-button message. The buttonKey decides what closing it does:
	 * "networkenable" opens the system settings screen, and "error" only closes the dialog.
	 */
	public void singleAlertDialogBox(String msg, String button, final String buttonKey) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView message = (TextView) dialog.findViewById(R.id.msg);
		message.setText(msg);
		close.setText(button);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (buttonKey.equalsIgnoreCase("networkenable")) {
					Intent i = new Intent(Settings.ACTION_SETTINGS);
					startActivity(i);
				} else if (buttonKey.equalsIgnoreCase("error")) {

				}
			}
		});
	}

	/**
	 * Each tick shows remaining whole seconds, for example 29400 ms left shows 29, and the bar
	 * uses the same value against its maximum of 30. On finish the resend button and note
	 * reappear, the label goes back to 30 and the bar is set to 100, which ProgressBar clamps to
	 * its maximum of 30, so it shows full.
	 */
	public void startTimer(TextView tv, ProgressBar progressBar, Button resendOtpBtn) {
		progressBar.setMax(30);
		countDownTimer = new CountDownTimer(startTime, interval) {
			@Override
			public void onTick(long millisUntilFinished) {

				isTimerStarted = true;
				int progress = (int) (millisUntilFinished / 1000);
				tv.setText(progress + "");
				progressBar.setProgress(progress);

			}

			@Override
			public void onFinish() {
				isTimerStarted = false;
				resendOtpBtn.setVisibility(View.VISIBLE);
				txtOTPNote.setVisibility(View.VISIBLE);
				tv.setText((30) + "");
				progressBar.setProgress(100);
			}
		}.start();
	}

}
