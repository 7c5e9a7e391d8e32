/*
 * Lets the user cancel some or all passengers of a booked bus ticket, after a PIN check and, when
 * the reply asks for it, an OTP check. On creation it posts a cancellation-details request. The
 * booking's active passengers and the reply's cancellation info then fill a PassengerListAdapter
 * list, and the static setCancellationCharges shows the totals and the PIN row once seats are
 * picked. A four-digit PIN is posted for validation, which may swap the screen to an OTP panel
 * with a 30-second resend countdown; a six-digit OTP then posts the cancel request with the
 * adapter's selected seats and charges. All three requests go through setUrlRequestBody and
 * callVollyService, and getSuccessData routes each reply by its method type, while views used by
 * static methods live in static fields that onDestroyView clears.
 */
package com.raltevan.uno.bus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.bus.PassengerListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.security.SHAH512Hash;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.transactionhistory.SpotUsageHistoryListFragment;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.UserVO;
import com.raltevan.uno.vo.bus.BookingResponseVO;
import com.raltevan.uno.vo.bus.CancellationDetailsVO;
import com.raltevan.uno.vo.bus.CancellationInfoVO;
import com.raltevan.uno.vo.bus.PassengerDetailsVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@SuppressLint("NewApi")
public class CancelTicketsFragment extends Fragment implements ServiceConstants,PaymentTransactionConstants,TextWatcher,OnClickListener{
	/**
	 * Booking passed to the constructor; its passengers, not those in the server reply, fill the
	 * list, and its customer phone is shown on the OTP panel. It is saved and restored with
	 * transactionId across recreation.
	 */
	public BookingResponseVO bookingResponseVO;
	/**
	 * Parsed with Long.parseLong into the body of every request, so it must hold a plain number or
	 * the parse throws NumberFormatException.
	 */
	public String transactionId;
	public PassengerListAdapter passengerListAdapter;
	public ListView passenger_list;
	/**
	 * CANCEL_TICKET, WALLET_PIN and GETCANCELLATIONDETAILS are the method-type keys:
	 * setUrlRequestBody uses them to build a request and getSuccessData to handle its reply, both
	 * comparing them ignoring case.
	 */
	public static final String CANCEL_TICKET = "cancel_ticket";
	public String baseUrl;
	public Properties properties;
	/**
	 * Static so the static setCancellationCharges can write to them; they are set in onCreateView
	 * and nulled in onDestroyView, so calls outside that span meet null.
	 */
	public static TextView cancellation_charge,cancellation_service_charge,total_ticket_amount,refund_amount;
	public TransparentProgressDialog dialog;
	public List<PassengerDetailsVO> passengerDetailsVOs;
	
	public SharedPreferenceDataUtil prefs;
	/**
	 * Held statically because resetView is static and needs a context to load the empty-circle
	 * drawable.
	 */
	public static Context context;
	public static final String WALLET_PIN = "WalletPin";
	public static TextView pinCol1TV, pinCol2TV, pinCol3TV, pinCol4TV,or;
	public static EditText pin,otp;
	/**
	 * Select-all state: changeIcon writes it, and each checkbox click passes its inverse to
	 * changeIcon.
	 */
	public static boolean selectAll = false;
	public static ImageView select_all_checkbox;
	public LinearLayout details_layout,ticket_list_layout,enterOTP_ll;
	public static LinearLayout pin_ll;
	/**
	 * One countdown shared through a static field; startTime and interval are in milliseconds,
	 * giving 30 seconds in one-second ticks.
	 */
	public static CountDownTimer countDownTimer;
	public static final long startTime = 30000L;
    public static final long interval = 1000L;
	public TextView timeTV,mobileNo,otp_info;
	public static Button resend;
	/**
	 * Becomes true on the first tick and false on finish or when the view is destroyed; remit
	 * cancels the timer only while this is true.
	 */
	public static boolean isTimerStarted = false;
	public ProgressBar progressBar;
	public CancellationDetailsVO cancellationDetailsVO;
	public static String GETCANCELLATIONDETAILS = "CancellationDetails";
	public static TextView timerdisplay;
	public Button verify_cancel;
	/**
	 * pinData keeps the typed PIN so the resend button can post it again; otpString holds the OTP
	 * last read by remit.
	 */
	public String pinData, otpString;
	public Button send,btnPinReset;
	/**
	 * Built on the first request and stopped and dropped in onDestroy.
	 */
	private RequestQueue requestQueue;

	/**
	 * Used when the framework recreates the fragment; the fields are then read back from the saved
	 * state in onCreateView.
	 */
	public CancelTicketsFragment(){
	}

	/**
	 * Stores both constructor arguments, because a recreated fragment is built with the empty
	 * constructor and would otherwise have neither.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("bookingResponseVO", bookingResponseVO);
		outState.putString("transactionId", transactionId);
	}

	/**
	 * Normal entry point: the caller supplies the transaction id and the booking whose passengers
	 * may be cancelled.
	 */
	public CancelTicketsFragment(String transactionId, BookingResponseVO bookingResponseVO){
		this.transactionId = transactionId;
		this.bookingResponseVO = bookingResponseVO;
		
	}
	
	/**
	 * Binds the views, wires the listeners and starts the first request. The order matters:
	 * setVolleyProperties must create the dialog, prefs, properties and baseUrl before
	 * setUrlRequestBody reads them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cancel_ticket_layout, container, false);
		// Resize mode lets the PIN and OTP panels move above the soft keyboard; onDestroy switches
		// back to pan mode.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams. SOFT_INPUT_ADJUST_RESIZE);
		// After recreation, the constructor arguments come back from the bundle and the ticket
		// details screen is marked for refresh.
		if (savedInstanceState != null) {
			transactionId = savedInstanceState.getString("transactionId");
			bookingResponseVO = (BookingResponseVO) savedInstanceState.getSerializable("bookingResponseVO");
			TicketDetailsFragment.isRefresh= true;
		}
		context = getContext();
		passenger_list = (ListView)view.findViewById(R.id.passenger_list);
		total_ticket_amount = (TextView)view.findViewById(R.id.total_ticket_amount);
		cancellation_service_charge = (TextView)view.findViewById(R.id.cancellation_service_charge);
		cancellation_charge = (TextView)view.findViewById(R.id.cancellation_charge);
		refund_amount = (TextView)view.findViewById(R.id.refund_amount);
		details_layout=(LinearLayout)view.findViewById(R.id.details_layout);
		ticket_list_layout =(LinearLayout)view.findViewById(R.id.ticket_list_layout);
		select_all_checkbox = (ImageView)view.findViewById(R.id.select_all_checkbox);
		select_all_checkbox.setOnClickListener(this);
		otp_info = (TextView)view.findViewById(R.id.otp_info);
		otp = (EditText) view.findViewById(R.id.enterotp_et);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		timeTV = (TextView) view.findViewById(R.id.time);
		otp_info = (TextView) view.findViewById(R.id.otp_info);
		timerdisplay = (TextView) view.findViewById(R.id.timerdisplay);
		timerdisplay.setText(getString(R.string.please_enter_otp_send));
		or=(TextView)view.findViewById(R.id.or);
		or.setVisibility(View.GONE);
		resend = (Button) view.findViewById(R.id.resend_otp_tv);
		verify_cancel = (Button) view.findViewById(R.id.verify_cancel);
		verify_cancel.setOnClickListener(this);
		resend.setOnClickListener(this);
		send = (Button) view.findViewById(R.id.pin_yes);
		send.setText(getString(R.string.proceed));
		btnPinReset = (Button) view.findViewById(R.id.pin_reset);
		// Reset empties the circles and the typed PIN, re-enables send (which sendPin disables)
		// and reopens the keyboard.
		btnPinReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				send.setEnabled(true);
				resetView();
				showSoftKeypad();
			}
		});
		pin = (EditText) view.findViewById(R.id.pin);
		// The pin field takes the keystrokes, and onTextChanged mirrors its length on the four
		// circles.
		pin.requestFocus();
		pin.addTextChangedListener(this);
		pinCol1TV = (TextView) view.findViewById(R.id.pin_1_tv);
		pinCol2TV = (TextView) view.findViewById(R.id.pin_2_tv);
		pinCol3TV = (TextView) view.findViewById(R.id.pin_3_tv);
		pinCol4TV = (TextView) view.findViewById(R.id.pin_4_tv);
		// Circle taps fall into the default case of onClick, which refocuses the pin field and
		// shows the keyboard.
		pinCol1TV.setOnClickListener(this);
		pinCol2TV.setOnClickListener(this);
		pinCol3TV.setOnClickListener(this);
		pinCol4TV.setOnClickListener(this);
		pin_ll=(LinearLayout)view.findViewById(R.id.pin_ll);
		enterOTP_ll = (LinearLayout)view.findViewById(R.id.enterOTPLL);
		
		mobileNo = (TextView) view.findViewById(R.id.mobile);
		// Only booking details are checked for null here, so customer details must exist whenever
		// booking details do.
		if (bookingResponseVO != null && bookingResponseVO.getBookingDetails() != null)
		mobileNo.setText(bookingResponseVO.getBookingDetails().getCustomerDetails().getPhone());

		setVolleyProperties();
		setHeaders();


		send.setEnabled(true);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPin();
			}
		});


		// The details are loaded only when online; offline, the dialog offers the settings screen
		// and the list stays empty.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		}else{
			setUrlRequestBody(GETCANCELLATIONDETAILS);
		}
		
		return view;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undo the resize mode from onCreateView and stop the Volley queue; a later request would
		// build a new one.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams. SOFT_INPUT_ADJUST_PAN);
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The timer is cancelled so its ticks stop writing to views that are going away. Every
		// static view and the context are then dropped so the static fields do not hold this view
		// tree, and static helpers called after this point meet null fields.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = null;
		isTimerStarted = false;
		context = null;
		cancellation_charge = cancellation_service_charge = total_ticket_amount = refund_amount = null;
		pinCol1TV = pinCol2TV = pinCol3TV = pinCol4TV = or = timerdisplay = null;
		pin = otp = null;
		select_all_checkbox = null;
		pin_ll = null;
		resend = null;
	}
	/**
	 * Shared handler for the select-all box, verify, resend and the four PIN circles.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all_checkbox:
			// changeIcon flips selectAll before checkAll reads it. For example, false becomes
			// true, the icon shows checked and the adapter checks every row.
			changeIcon(!selectAll);
			passengerListAdapter.checkAll(selectAll);
			hideSoftKeypad();
			break;
		case R.id.verify_cancel:
			remit();
			break;
		case R.id.resend_otp_tv:
			// Resend clears the OTP and posts the PIN validation again with the stored pinData;
			// the reply handler for that request is what restarts the countdown.
			otp.setText("");
			if (!NetworkStatus
					.isInternetConnectionAvailable(getActivity()))
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
			else
				setUrlRequestBody(WALLET_PIN);
			break;
		default:
			showSoftKeypad();
			break;
		}
	}

	/**
	 * Attached to the header back button in setHeaders. On the passenger list it resets the
	 * selection and pops back with no refresh; on the OTP panel it asks first. When neither layout
	 * is showing it does nothing.
	 */
	public View.OnClickListener backButtonFn=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(ticket_list_layout.isShown()){
				TicketDetailsFragment.isRefresh= false;
				if (passengerListAdapter!=null)
					passengerListAdapter.resetSelection();
			getFragmentManager().popBackStack();
			}else if(enterOTP_ll.isShown()){
				doubleAlertDialogBox(getString(R.string.exit_ticket_cancel));
			}
		}
	};	
	
	/**
	 * Confirmation shown when leaving the OTP step. Yes clears the adapter selection and pops back
	 * without refreshing the details screen; No only closes the dialog. Tapping outside or
	 * pressing back does not close it.
	 */
	public void doubleAlertDialogBox(String msg) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button btnYes = (Button) dialog.findViewById(R.id.yes);
		Button btnNo = (Button) dialog.findViewById(R.id.no);
		btnYes.setText(R.string.yes);
		btnNo.setText(R.string.no);
		btnNo.setVisibility(View.VISIBLE);
		TextView title = (TextView) dialog.findViewById(R.id.ttle);
		TextView desc = (TextView) dialog.findViewById(R.id.message);
		title.setText(getString(R.string.alert));
		desc.setText(msg);
		dialog.show();
		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				TicketDetailsFragment.isRefresh= false;
				if (passengerListAdapter!=null)
					passengerListAdapter.resetSelection();
				getFragmentManager().popBackStack();
			}
		});
	}	
	/**
	 * Paints the PIN circles from the field length. When count < before, text was removed, so the
	 * circle just past the new length is emptied: going from "12" to "1" gives length 1 and clears
	 * the second circle. Otherwise the circle at the new length is filled, and the fourth digit
	 * also hides the keyboard. Lengths above 4 change nothing.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (count < before) {
			int length = s.length();

			switch (length) {
			case 1:
				pinCol2TV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.passcode_circle));
				break;
			case 2:
				pinCol3TV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.passcode_circle));
				break;
			case 3:
				pinCol4TV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.passcode_circle));
				break;
			case 0:
				pinCol1TV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.passcode_circle));
				break;
			}
		} else {
			int length = s.length();
			switch (length) {
			case 1:
				pinCol1TV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.passcode_circle_dot));
				break;
			case 2:
				pinCol2TV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.passcode_circle_dot));
				break;
			case 3:
				pinCol3TV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.passcode_circle_dot));
				break;
			case 4:
				pinCol4TV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.passcode_circle_dot));
				hideSoftKeypad();
				break;
			}

		}
	
	}
	
	/**
	 * Nothing to do here; only onTextChanged updates the circles.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
	
	}
	
	/**
	 * Static so setCancellationCharges can call it; it sets the checkbox image and stores the
	 * state that the next select-all click inverts.
	 */
	public static void changeIcon(boolean isAllSelect){
		if(isAllSelect){
			select_all_checkbox.setBackgroundResource(R.drawable.check_select);
		}else{
			select_all_checkbox.setBackgroundResource(R.drawable.check_unselect);
		}
		selectAll = isAllSelect;
	}
	/**
	 * Focuses the pin field and toggles the keyboard with SHOW_FORCED; since this is a toggle, a
	 * call while the keyboard is showing may hide it.
	 */
	private void showSoftKeypad() {
		pin.requestFocus();
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	/**
	 * Reconfigures the host activity's static header: the drawer is locked closed, the drawer icon
	 * and wallet balance are hidden, the back button is wired to backButtonFn and the title is
	 * set.
	 */
	public void setHeaders() {
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(getString(R.string.cancel_ticket));
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
		
	}
	
	/**
	 * Hides the resend button and its hint while counting. Each tick shows the whole seconds left,
	 * millisUntilFinished / 1000 (14600 ms gives 14), as text and as progress on a 0 to 30 bar. On
	 * finish it shows resend again, resets the text to 30 and fills the bar, because setProgress
	 * clamps 100 to the max of 30.
	 */
	public void startTimer(){
		progressBar.setMax(30);
		otp_info.setVisibility(View.GONE);
		resend.setVisibility(View.GONE);
		countDownTimer=null;
		countDownTimer = new CountDownTimer(startTime, interval) {
			@Override
			public void onTick(long millisUntilFinished) {
				isTimerStarted = true;
				int secondelapsed = (int) (millisUntilFinished / 1000);
				timeTV.setText(String.valueOf(secondelapsed));
				progressBar.setProgress(secondelapsed);
				
			}

			@Override
			public void onFinish() {
				resend.setVisibility(View.VISIBLE);
				otp_info.setVisibility(View.VISIBLE);
				timeTV.setText(String.valueOf(30));
				progressBar.setProgress(100);
				isTimerStarted = false;
			}

		}.start();
	}
	
	/**
	 * Must run before any request. An IOException while reading host.properties is only printed,
	 * leaving properties and baseUrl as they were.
	 */
	public void setVolleyProperties(){
		dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One-button modal whose OK action depends on actionType, compared ignoring case.
	 * networkenable opens settings, GPSEnable opens location settings, and error re-enables send
	 * and clears the PIN for another try. Successful flags the history list and ticket details for
	 * refresh and pops back, and the cancellation-details key pops back without refresh. Only
	 * Successful changes the title, and any other key just closes the dialog.
	 */
	public void singleAlertDialogBox(String msg,String btnType,final String actionType) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button btnOk = (Button) dialog.findViewById(R.id.close);
		TextView message = (TextView) dialog.findViewById(R.id.msg);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		if (actionType.equalsIgnoreCase("Successful")) {
			title.setText(getString(R.string.success));
		}
		message.setText(msg);
		btnOk.setText(btnType);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent callNetworkSettingIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(callNetworkSettingIntent);
				}
				
				if (actionType.equalsIgnoreCase("GPSEnable")) {
					Intent callGPSIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(callGPSIntent);
				}
				if (actionType.equalsIgnoreCase("error")) {
					send.setEnabled(true);
					resetView();
					
				}
				if (actionType.equalsIgnoreCase("Successful")) {
					SpotUsageHistoryListFragment.refresh = true;
					TicketDetailsFragment.isRefresh= true;
					getFragmentManager().popBackStack();
					
				}
				if (actionType.equalsIgnoreCase(GETCANCELLATIONDETAILS)) {
					TicketDetailsFragment.isRefresh= false;
					getFragmentManager().popBackStack();
					
				}

			}
		});

	}
	
	/**
	 * Static, so it can be called without the fragment instance. The refund is total minus service
	 * minus cancellation charge: 1000, 50 and 200 give 750, and every Double must be non-null to
	 * unbox. A selection count above zero shows the PIN row; zero clears the PIN and makes the row
	 * INVISIBLE, which keeps its space.
	 */
	public static void setCancellationCharges( Double cancellationCharge,
			Double serviceCharge, Double totalAmount,boolean selectAll,int selection){
		total_ticket_amount.setText(UtilManager.getRupeeAmount(totalAmount));
		cancellation_service_charge.setText(UtilManager.getRupeeAmount(serviceCharge));
		cancellation_charge.setText(UtilManager.getRupeeAmount(cancellationCharge));
		refund_amount.setText(UtilManager.getRupeeAmount(totalAmount-serviceCharge-cancellationCharge));
		changeIcon(selectAll);
		if((selection)>0){
			pin_ll.setVisibility(View.VISIBLE);
		}else{
			resetView();
			pin_ll.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Builds the JSON body and URL for one method type and passes them to callVollyService; the
	 * progress dialog opens here and the reply handlers close it. All three bodies carry the same
	 * session fields: the user id resolved from the current login id, the token and merchant id
	 * stored under that id plus "token" or "merchantId", and the app, device and session ids.
	 */
	private void setUrlRequestBody(String methodType){
		String url = null;
		dialog.show();
		String requstBodyStr = null;
		if(methodType.equalsIgnoreCase(WALLET_PIN)){
			UserVO userVO = new UserVO();
			userVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			userVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			userVO.setAppId(prefs.getAppID());
			userVO.setDeviceId(prefs.getDeviceID());
			userVO.setSessionID(prefs.getSessionID());
			userVO.setBownPartyId(Long.parseLong(transactionId));
			userVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs
							.getCurrentUserLoginId())+"merchantId"));
			try {
				// The PIN goes through SHAH512Hash before it enters the body; a DeviceException is
				// printed and the body is sent without the PIN.
				userVO.setAppPin(SHAH512Hash.getSHAEncryptedString(pinData));
			} catch (DeviceException e) {
				e.printStackTrace();
			}
			requstBodyStr = ObjectMapperUtil.convertObjectToJSONString(userVO);
			url = baseUrl + properties.getProperty("V1_1_ValidateTransactionPin.ServicePath");
		}
		else if(methodType.equalsIgnoreCase(CANCEL_TICKET)){
			CancellationDetailsVO cancellationDetailsVO = new CancellationDetailsVO();
			cancellationDetailsVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			cancellationDetailsVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			cancellationDetailsVO.setAppId(prefs.getAppID());
			cancellationDetailsVO.setDeviceId(prefs.getDeviceID());
			cancellationDetailsVO.setSessionID(prefs.getSessionID());
			cancellationDetailsVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs
							.getCurrentUserLoginId())+"merchantId"));
			
			cancellationDetailsVO.setSpotTransactionId(Long.parseLong(transactionId));
			// The seats, refund and both charges come from the adapter's current selection, so the
			// list must already be loaded; the OTP is the value remit read.
			cancellationDetailsVO.setCancelSeats(passengerListAdapter.getSelectedPNR());
			cancellationDetailsVO.setRefundAmount(passengerListAdapter.getRefundAmt());
			cancellationDetailsVO.setOtp(otpString);
			cancellationDetailsVO.setPipeCharges(passengerListAdapter.getCancellationCharges());
			cancellationDetailsVO.setPnCharges(passengerListAdapter.getServiceCharge());

			requstBodyStr = ObjectMapperUtil.convertObjectToJSONString(cancellationDetailsVO);
			url = baseUrl + properties.getProperty("bus.cancelTickets.servicepath");
		}
		
		else if(methodType.equalsIgnoreCase(GETCANCELLATIONDETAILS)){
			// Carries only the session fields and the transaction id; the reply supplies the
			// cancellation info for the list.
			CancellationDetailsVO cancellationDetailsVO = new CancellationDetailsVO();
			cancellationDetailsVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			cancellationDetailsVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			cancellationDetailsVO.setAppId(prefs.getAppID());
			cancellationDetailsVO.setDeviceId(prefs.getDeviceID());
			cancellationDetailsVO.setSessionID(prefs.getSessionID());
			cancellationDetailsVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs
							.getCurrentUserLoginId())+"merchantId"));
			
			cancellationDetailsVO.setSpotTransactionId(Long.parseLong(transactionId));
			requstBodyStr = ObjectMapperUtil.convertObjectToJSONString(cancellationDetailsVO);
			url = baseUrl + properties.getProperty("bus.getCancellationInfo.servicepath");
		}
		
		callVollyService(url,requstBodyStr,methodType);
	}
	
	/**
	 * Posts the body through GenericServiceRequest and keeps methodType for routing. Success goes
	 * to getSuccessData. An error closes the dialog here and shows the error message, or a
	 * no-response text when that is null. A details failure pops back when OK is tapped; any other
	 * failure uses the error action, which resets the PIN.
	 */
	private void callVollyService(String url, String requstBodyStr, final String methodType) {

		GenericServiceRequest jsonObjectRequest;
		jsonObjectRequest = new GenericServiceRequest<>(url, requstBodyStr,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getSuccessData(response, methodType);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (methodType.equalsIgnoreCase(GETCANCELLATIONDETAILS)) {
							if(error.getMessage() == null){
								singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", GETCANCELLATIONDETAILS);
							}else{
								singleAlertDialogBox(error.getMessage(), "ok", GETCANCELLATIONDETAILS);

							}
							
						} else {
							if(error.getMessage() == null){
								singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
							}else{
								singleAlertDialogBox(error.getMessage(), "ok", "error");
							}

						}

					}

				});

		// The request queue is built once and reused for later calls.
		if (requestQueue == null)
			requestQueue = VolleyRequest.newRequestQueue(getActivity());
		requestQueue.add(jsonObjectRequest);
	}	
	/**
	 * Routes a reply by method type. A null or empty reply shows the no-response text with the
	 * error action.
	 */
	public void getSuccessData(String response, String methodType) {

		if (response == null || response.isEmpty())
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		else {
			// The reply is parsed into UserVO, and a parse error is printed and leaves the blank
			// UserVO in place. Only when isMobileIdIsExist is false does the screen replace the
			// details with the OTP panel and start the countdown; otherwise the dialog just
			// closes.
			if (methodType.equalsIgnoreCase(WALLET_PIN)) {
				UserVO userVO = new UserVO();
				try {
					userVO = (UserVO)ObjectMapperUtil.convertJSONToObject(response.getBytes(), userVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (userVO != null) {
					if (userVO.isMobileIdIsExist()) {
						dialog.dismiss();
					} else {
						dialog.dismiss();
						details_layout.setVisibility(View.GONE);
						enterOTP_ll.setVisibility(View.VISIBLE);
						startTimer();
					}
				} else {
					dialog.dismiss();
				}

			}else if(methodType.equalsIgnoreCase(CANCEL_TICKET)){
				// A status equal to Success, ignoring case, leads to the Successful action; any
				// other status leads to the error action. In both outcomes, non-empty server
				// remarks replace the default message.
				cancellationDetailsVO= new CancellationDetailsVO();
				try {
					cancellationDetailsVO = (CancellationDetailsVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(),
							cancellationDetailsVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
			
				if(cancellationDetailsVO!=null){
					if(cancellationDetailsVO.getStatus() != null && cancellationDetailsVO.getStatus().equalsIgnoreCase("Success")){
						if (!UtilManager.chckStringNull(cancellationDetailsVO.getRemarks()).isEmpty()) {
							singleAlertDialogBox(cancellationDetailsVO.getRemarks(), getString(R.string.ok),"Successful");

						}else{
							singleAlertDialogBox(getString(R.string.ticket_cancelled),getString(R.string.ok),"Successful");

						}
					}else{
						if (!UtilManager.chckStringNull(cancellationDetailsVO.getRemarks()).isEmpty()) {
							singleAlertDialogBox(cancellationDetailsVO.getRemarks(), getString(R.string.ok), "error");
						}else{
							singleAlertDialogBox(getString(R.string.no_response_from_server), getString(R.string.ok), "error");
						}
					}
				}
				dialog.dismiss();


			} else if (methodType.equalsIgnoreCase(GETCANCELLATIONDETAILS)) {
				// This local variable shadows the field: the reply supplies only the status,
				// remarks and cancellation list.
				BookingResponseVO bookingResponseVO = new BookingResponseVO();
				try {
					bookingResponseVO = (BookingResponseVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), bookingResponseVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (bookingResponseVO != null) {
					if (bookingResponseVO.getStatus() != null && bookingResponseVO.getStatus().equalsIgnoreCase("Success")) {

						// Passengers come from the booking passed in, through
						// this.bookingResponseVO, and only those whose isStatus is true are
						// offered for cancellation.
						List<PassengerDetailsVO> bookedPassengerDetailsVOs= this.bookingResponseVO.getBookingDetails().getPassengers();
						ArrayList<CancellationInfoVO> cancellationInfoVOs= (ArrayList<CancellationInfoVO>) bookingResponseVO.getCancellations();
						
						passengerDetailsVOs = new ArrayList<PassengerDetailsVO>();
						for(PassengerDetailsVO passengerDetailsVO : bookedPassengerDetailsVOs){
							if(passengerDetailsVO.isStatus()){
								passengerDetailsVOs.add(passengerDetailsVO);
							}
						}
						// With at least one such passenger, the list is built with checkboxes
						// enabled and sized to its rows. With none, the remarks or a default text
						// are shown, and OK pops back.
						if (passengerDetailsVOs != null && passengerDetailsVOs.size()>0) {
							select_all_checkbox.setVisibility(View.VISIBLE);
							passengerListAdapter = new PassengerListAdapter(getActivity(),passengerDetailsVOs,cancellationInfoVOs);
							passengerListAdapter.enableCheckBox(true);
							passenger_list.setAdapter(passengerListAdapter);
							UtilManager.setListViewHight(passenger_list,passengerListAdapter);
							
						} else {
							if (!UtilManager.chckStringNull(bookingResponseVO.getRemarks()).isEmpty()) {
								singleAlertDialogBox(UtilManager.chckStringNull(bookingResponseVO.getRemarks()), "ok",GETCANCELLATIONDETAILS);

							}else {
								singleAlertDialogBox(getString(R.string.no_response_from_server), "ok",
										GETCANCELLATIONDETAILS);
							}
						}
					} else {
						if (!UtilManager.chckStringNull(bookingResponseVO.getRemarks()).isEmpty()) {
							singleAlertDialogBox(UtilManager.chckStringNull(bookingResponseVO.getRemarks()), "ok",
									GETCANCELLATIONDETAILS);
						}else{
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok",GETCANCELLATIONDETAILS);
						}
					}
				} else {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				}
				dialog.dismiss();

				
			}
			
		}
	}
	
	/**
	 * Needs an OTP of exactly six characters and a connection. A running countdown is cancelled
	 * first, so its finish cannot bring the resend button back during the cancel request.
	 */
	private void remit() {
		otpString = otp.getText().toString();
		if (otpString == null || otpString.length() != 6) {
			otp.setError(getString(R.string.enter_otp));
		}else if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");
		} else {
			if (isTimerStarted)
				countDownTimer.cancel();
			setUrlRequestBody(CANCEL_TICKET);
		}

	}	
	
	/**
	 * Static so setCancellationCharges can clear the PIN; it depends on the static context and
	 * views, so it only works between onCreateView and onDestroyView. Clearing the field fires
	 * onTextChanged with length 0, which empties the first circle as well.
	 */
	public static void resetView() {
		pinCol1TV.setBackground(ContextCompat.getDrawable(context, R.drawable.passcode_circle));
		pinCol2TV.setBackground(ContextCompat.getDrawable(context, R.drawable.passcode_circle));
		pinCol3TV.setBackground(ContextCompat.getDrawable(context, R.drawable.passcode_circle));
		pinCol4TV.setBackground(ContextCompat.getDrawable(context, R.drawable.passcode_circle));
		pin.setText("");
	}

	/**
	 * Needs exactly four characters and a connection. Send is then disabled until a reset tap or
	 * an error dialog enables it again, so one PIN is posted once from this button.
	 */
	private void sendPin() {
		pinData = pin.getText().toString();
		if (pinData.isEmpty() || pinData.length() != 4) {
			Toast.makeText(getContext(), R.string.enter_pin, Toast.LENGTH_LONG).show();
		}else if (!NetworkStatus.isInternetConnectionAvailable(getContext())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),"networkenable");
		} else {
			send.setEnabled(false);
			setUrlRequestBody(WALLET_PIN);
		}
	}

	/**
	 * Any exception here, such as getContext returning null after detach, is swallowed and the
	 * keyboard is left as it is.
	 */
	private void hideSoftKeypad() {
		try {
			InputMethodManager inputmanager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanager.hideSoftInputFromWindow(pin.getWindowToken(), 0);
		} catch (Exception e) {

		}
	}
	
	
}
