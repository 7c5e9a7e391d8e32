/*
 * Runs a four-box PIN change screen inside the main activity. Digits from the on-screen buttons
 * fill the boxes, and each full entry moves a three-step flow (old, new, confirm) held in the
 * oldPin, newPin and confirmPin flags. Once the new and confirm PINs match and are at least four
 * characters long, both old and new PINs are hashed, packed into a UserOtpCredentialsVO JSON body
 * and posted with Volley. A "Success" reply opens AppPinEntryActivity, and the buttons of the
 * alert dialogs move the flags back to an earlier step. setVolleyProperties must run before
 * setUrlRequestBody, because it creates the progress dialog and loads the URL parts.
 */
package com.raltevan.uno.settings;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.application.CustomApplication;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.AppPinEntryActivity;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.security.SHAH512Hash;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.UserOtpCredentialsVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response;

/**
 * Fragment that lets the user change the app PIN (old, new and confirm steps).
 * 
 */
@SuppressLint("ShowToast")
public class ChangePinFragment  extends Fragment implements PaymentTransactionConstants, TextWatcher,
		android.widget.TextView.OnEditorActionListener,ServiceConstants,View.OnClickListener{
	
	/**
	 * EMAIL_ID and LOCKED are the intent extra keys sent to AppPinEntryActivity. CHANGE_PIN picks
	 * the request in setUrlRequestBody and getSuccessData, and it also prefixes the service path
	 * property key.
	 */
	public static final String TAG = "NewPinActivityNewPin", EMAIL_ID = "eMailId", LOCKED = "locked",CHANGE_PIN="changepin";

	public Properties properties;
	/**
	 * position holds the index ("0" to "3") of the last box that appendNumber filled, and the
	 * delete button uses it to choose which box to clear.
	 */
	public String pinData, pinonestr, pintwostr, pinthreestr, pinfourstr, oldPin_st, 
			newPin_st,confirmPin_st,baseUrl,position="0";

	public ImageView logoImageView;
	public TextView eMailIdTextView, titile;
	public EditText pinCol1, pinCol2, pinCol3, pinCol4;
	public InputMethodManager softKeypad;
	public Button one_bt, two_bt, three_bt, four_bt, five_bt, six_bt, seven_bt,eight_bt, nine_bt, zero_bt,del_bt,btnReset;
	/**
	 * The shown code sets at most one of these flags to true at a time; none is true after a
	 * PINSUCESS dialog.
	 */
	public boolean  oldPin=true,newPin,confirmPin;
	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog dialog;
	/**
	 * These are request types for singleAlertDialogBox: PINRESET goes back to the new-PIN step and
	 * PINSUCESS leaves the screen.
	 */
	public String PINRESET="pinreset",PINSUCESS="pinsucess";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.app_pin_entry, container, false);
		// The drawer, header image, back button and title are static fields of
		// MainscreenFragmentActivity, so the host activity must set them before this view is
		// created; the back button is rewired to pop this fragment.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.change_pin);
		logoImageView=(ImageView)view.findViewById(R.id.app_pin_logo);
		logoImageView.setImageResource(R.drawable.paynear_logo_new);
		logoImageView.setVisibility(View.GONE);
		prefs = new SharedPreferenceDataUtil(getActivity());
		String currentUserLoginId = prefs.getCurrentUserLoginId();
		eMailIdTextView = (TextView) view.findViewById(R.id.emailId);
		eMailIdTextView.setText(currentUserLoginId);
		titile = (TextView) view.findViewById(R.id.titile);
		titile.setText(getString(R.string.please_enter_old_pin));
		pinCol1 = (EditText) view.findViewById(R.id.pin_col_1);
		// Each box sends its editor actions and text changes to this fragment: onTextChanged moves
		// focus and onEditorAction can submit.
		pinCol1.setOnEditorActionListener(this);
		pinCol1.addTextChangedListener(this);
		pinCol2 = (EditText) view.findViewById(R.id.pin_col_2);
		pinCol2.setOnEditorActionListener(this);
		pinCol2.addTextChangedListener(this);
		pinCol3 = (EditText) view.findViewById(R.id.pin_col_3);
		pinCol3.setOnEditorActionListener(this);
		pinCol3.addTextChangedListener(this);
		pinCol4 = (EditText) view.findViewById(R.id.pin_col_4);
		pinCol4.setOnEditorActionListener(this);
		pinCol4.addTextChangedListener(this);
		one_bt = (Button) view.findViewById(R.id.one_bt);
		two_bt = (Button) view.findViewById(R.id.two_bt);
		three_bt = (Button) view.findViewById(R.id.three_bt);
		four_bt = (Button) view.findViewById(R.id.four_bt);
		five_bt = (Button) view.findViewById(R.id.five_bt);
		six_bt = (Button) view.findViewById(R.id.six_bt);
		seven_bt = (Button) view.findViewById(R.id.seven_bt);
		eight_bt = (Button) view.findViewById(R.id.eight_bt);
		nine_bt = (Button) view.findViewById(R.id.nine_bt);
		zero_bt = (Button) view.findViewById(R.id.zero_bt);
		del_bt = (Button) view.findViewById(R.id.del_bt);
		btnReset = (Button) view.findViewById(R.id.reset_bt);
		one_bt.setOnClickListener(this);
		two_bt.setOnClickListener(this);
		three_bt.setOnClickListener(this);
		four_bt.setOnClickListener(this);
		five_bt.setOnClickListener(this);
		six_bt.setOnClickListener(this);
		seven_bt.setOnClickListener(this);
		eight_bt.setOnClickListener(this);
		nine_bt.setOnClickListener(this);
		zero_bt.setOnClickListener(this);
		del_bt.setOnClickListener(this);
		// Tapping a box, like touching it below, only hides the system keyboard, so digits come
		// only from the on-screen buttons.
		pinCol1.setOnClickListener(this);
		pinCol2.setOnClickListener(this);
		pinCol3.setOnClickListener(this);
		pinCol4.setOnClickListener(this);
		softKeypad = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		pinCol1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyBord(v);
				// Returning false lets the touch go on to the normal EditText handling.
				return false;
			}
		});
		pinCol2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyBord(v);
				return false;
			}
		});
		pinCol3.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyBord(v);
				return false;
			}
		});
		pinCol4.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyBord(v);
				return false;
			}
		});
		// Reset clears all four boxes and their highlight but keeps the step flags and position,
		// so the user re-enters the PIN for the current step.
		btnReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinCol1.setText("");
				pinCol2.setText("");
				pinCol3.setText("");
				pinCol4.setText("");
				pinCol1.setBackgroundResource(R.drawable.passcode_bg);
				pinCol2.setBackgroundResource(R.drawable.passcode_bg);
				pinCol3.setBackgroundResource(R.drawable.passcode_bg);
				pinCol4.setBackgroundResource(R.drawable.passcode_bg);
			}
		});
		return view;	
	}
	
	public View.OnClickListener backButtonFn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			backButtonpress();
		}
	};
  
	private void backButtonpress() {
		getFragmentManager().popBackStack();
	}
	
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the GO action from the fourth box submits. Returning false lets the default editor
		// handling go on.
		if  ((v.getId() == R.id.pin_col_4)&& (actionId == EditorInfo.IME_ACTION_GO)) {
			login();
		}
		return false;
	}
	@Override
	public void onResume() {
		// Locks the drawer again each time the fragment comes back to the front, since the drawer
		// is shared with the host activity.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// All four boxes report to this one method, so it reads every length instead of using s.
		// Each filled box is highlighted and focus moves on to the next box. With boxes 1 and 2
		// filled, focus goes to box 2 and then box 3, so box 3 ends up focused.
		Integer pinCol1Length = pinCol1.getText().length();
		Integer pinCol2Length = pinCol2.getText().length();
		Integer pinCol3Length = pinCol3.getText().length();
		Integer pinCol4Length = pinCol4.getText().length();
		if (pinCol1Length >= 1) {
			pinCol2.requestFocus();
			pinCol1.setBackgroundResource(R.drawable.passcode_active);
		}
		if (pinCol2Length >= 1) {
			pinCol3.requestFocus();
			pinCol2.setBackgroundResource(R.drawable.passcode_active);
		}
		if (pinCol3Length >= 1) {
			pinCol4.requestFocus();
			pinCol3.setBackgroundResource(R.drawable.passcode_active);
		}
		if (pinCol4Length >= 1) {
			pinCol4.setBackgroundResource(R.drawable.passcode_active);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {	
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void login() {
		// Joins the boxes in order; for example "1","2","3","4" gives "1234". A partial entry such
		// as "12" also reaches appPinConfirm, and only the confirm step checks the length.
		pinData = pinCol1.getText().toString() + pinCol2.getText().toString()
					+ pinCol3.getText().toString() + pinCol4.getText().toString();
		// An empty entry shows a prompt and leaves the step flags as they are.
		if (pinData.isEmpty() || pinData == null) {
			Toast.makeText(getActivity(), R.string.enter_pin, Toast.LENGTH_LONG).show();
			pinCol1.requestFocus();
		} else {
			appPinConfirm(pinData);
		}
		// Runs after both branches, so the next step starts with empty, unhighlighted boxes.
		pinCol1.setText("");
		pinCol2.setText("");
		pinCol3.setText("");
		pinCol4.setText("");
		pinCol1.setBackgroundResource(R.drawable.passcode_bg);
		pinCol2.setBackgroundResource(R.drawable.passcode_bg);
		pinCol3.setBackgroundResource(R.drawable.passcode_bg);
		pinCol4.setBackgroundResource(R.drawable.passcode_bg);
		pinCol1.requestFocus();
	}

	/**
	 * Clear all entered pin value in the application
	 */
	private void resetPinValues() {
		pinCol1.setText("");
		pinCol2.setText("");
		pinCol3.setText("");
		pinCol4.setText("");
		pinCol1.requestFocus();
	}
	
	/**
	 * Each call stores the PIN for the current step and moves on from old to new to confirm. The
	 * old PIN is not checked here; it is only sent, hashed, to the server. At the confirm step
	 * both PINs must pass validatePin and be equal. Then, if the device is offline, a dialog
	 * offers system settings; if it is online, the request is sent. A mismatch shows a PINRESET
	 * dialog, which returns to the new-PIN step.
	 */
	private void appPinConfirm(String correctPin) {
		if(oldPin){
			oldPin_st=correctPin;
			resetPinValues();
			oldPin=false;
			newPin=true;
			titile.setText(getString(R.string.please_enter_new_pin));
		}else if(newPin){
			newPin_st=correctPin;
			resetPinValues();
			oldPin=false;
			newPin=false;
			confirmPin=true;
			titile.setText(getString(R.string.please_enter_confirm_pin));
		}else if(confirmPin){
			confirmPin_st=correctPin;
			resetPinValues();
			oldPin=false;
			newPin=false;
			// confirmPin stays true, so a failed length check keeps the user on the confirm step
			// to try again.
			confirmPin=true;
			if(validatePin(newPin_st) && validatePin(confirmPin_st)){
				if(newPin_st.equals(confirmPin_st)){
					if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");	
					}else{
						// Must come first: it creates the dialog and sets properties and baseUrl,
						// which setUrlRequestBody uses right away.
						setVolleyProperties();
						setUrlRequestBody(CHANGE_PIN);
					}
				}else{
					singleAlertDialogBox(getString(R.string.enter_invalid_pin),getString(R.string.ok),PINRESET);
				}
			} else {
				Toast.makeText(getActivity(), R.string.enter_invalid_pin,Toast.LENGTH_LONG).show();
				resetPinValues();
			}
		}
	}
	
	private boolean validatePin(String pin){
		// True for four or more characters: "123" fails and "1234" passes.
		return !pin.isEmpty() && pin.length() >= 4;
	}

	/**
	 * Call to restart screen timeout concept from beginning
	 */
	private void restartScreenLockCount(){
		CustomApplication customApplication = CustomApplication.getInstance();
		customApplication.setPeriod(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		customApplication.setStop(false);
		customApplication.initiateScreenLock();		
	}
	
	private void setUrlRequestBody(String serviceType) {
		String url = null;
		String requestBody=null;
		// The dialog is dismissed in both Volley callbacks in callVollyService.
		dialog.show();
		if (serviceType.equalsIgnoreCase(CHANGE_PIN)){			
			UserOtpCredentialsVO userOtpCredentialsVO= new UserOtpCredentialsVO();
			// The token is read from preferences under the user id followed by "token", so user id
			// "42" gives the key "42token".
			userOtpCredentialsVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			userOtpCredentialsVO.setAppId(prefs.getAppID());
			userOtpCredentialsVO.setDeviceId(prefs.getDeviceID());
			userOtpCredentialsVO.setSessionID(prefs.getSessionID());
			userOtpCredentialsVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			try {
				// Both PINs go out only in hashed form. If hashing throws DeviceException, the
				// stack trace is printed, that field is not set, and the request is still built
				// and sent.
				userOtpCredentialsVO.setOldPin(SHAH512Hash.getSHAEncryptedString(oldPin_st));
				userOtpCredentialsVO.setNewPin(SHAH512Hash.getSHAEncryptedString(newPin_st));
			} catch (DeviceException e) {
				e.printStackTrace();
			}
			userOtpCredentialsVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(userOtpCredentialsVO);
			// The URL is the host base plus the "changepin.servicePath" entry from
			// host.properties.
			url= baseUrl + properties.getProperty(CHANGE_PIN + ".servicePath");
		}
		callVollyService(url,requestBody,serviceType);
	}
	
	/**
	 * Sends the request to the server and handles the response.
	 * 
	 */

	private void callVollyService(String URL, final String requestBody, final String actionType) {	
		// On success the body goes to getSuccessData before the dialog is dismissed. On error the
		// dialog is dismissed first, then an "error" dialog shows the server message, or a
		// no-response text when the message is null; its button returns the flow to the old-PIN
		// step.
		GenericServiceRequest<String> serviceRequest = new GenericServiceRequest<String>(URL,requestBody,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) { 
						getSuccessData(response, actionType);
						dialog.dismiss();
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() == null) {
							singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");							
						} else {
							singleAlertDialogBox(error.getMessage(),"ok","error");							
						}
					}
		});
		// Each call builds a new request queue through VolleyRequest.newRequestQueue and adds this
		// one request to it.
		VolleyRequest.newRequestQueue(this.getActivity()).add(
				serviceRequest);
	}
	
	public void getSuccessData(String response, String action) {
		// Only a reply equal to "Success", ignoring case, opens AppPinEntryActivity with the login
		// id and locked set to false. Any other non-empty reply leaves the screen as it is. A null
		// or empty reply shows the no-response dialog.
		if (response!= null && !response.isEmpty()) {
			if (action.equalsIgnoreCase(CHANGE_PIN)) {
				if (response.equalsIgnoreCase("Success")){
					Intent changePin = new Intent(getActivity(), AppPinEntryActivity.class);
					changePin.putExtra(EMAIL_ID, prefs.getCurrentUserLoginId());
					changePin.putExtra(LOCKED, false);
					startActivity(changePin);
				}
			}
		}else{
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");		
		}	
	}

	@Override
	public void onClick(View v) {
		// Digit buttons go to appendNumber, and taps on the boxes only hide the keyboard.
		switch(v.getId()){
			case R.id.one_bt :
				appendNumber("1");
				break;
			case R.id.two_bt :
				appendNumber("2");
				break;
			case R.id.three_bt :
				appendNumber("3");
				break;
			case R.id.four_bt :
				appendNumber("4");
				break;
			case R.id.five_bt :
				appendNumber("5");
				break;
			case R.id.six_bt:
				appendNumber("6");
				break;
			case R.id.seven_bt:
				appendNumber("7");
				break;
			case R.id.eight_bt:
				appendNumber("8");
				break;
			case R.id.nine_bt:
				appendNumber("9");
				break;
			case R.id.zero_bt:
				appendNumber("0");
				break;
			case R.id.del_bt:
				// Delete clears the box at position, steps position back by one and moves focus
				// there. For example, after three digits position is "2": delete clears box 3,
				// sets "1" and focuses box 2. At "0" only box 1 is cleared and position stays "0".
				if(position.equalsIgnoreCase("0")){			
					pinCol1.setText("");
					pinCol1.setBackgroundResource(R.drawable.passcode_bg);
				}else if(position.equalsIgnoreCase("1")){
					position="0";
					pinCol2.setText("");
					pinCol2.setBackgroundResource(R.drawable.passcode_bg);
					pinCol1.requestFocus();
				}else if(position.equalsIgnoreCase("2")){
					position="1";
					pinCol3.setText("");
					pinCol3.setBackgroundResource(R.drawable.passcode_bg);
					pinCol2.requestFocus();
					
				}else if(position.equalsIgnoreCase("3")){
					position="2";
					pinCol4.setText("");
					pinCol4.setBackgroundResource(R.drawable.passcode_bg);
					pinCol3.requestFocus();
				}
				break;
			case R.id.pin_col_1:
				hideKeyBord(v);
				break;
			case R.id.pin_col_2:
				hideKeyBord(v);
				break;
			case R.id.pin_col_3:
				hideKeyBord(v);
				break;
			case R.id.pin_col_4:
				hideKeyBord(v);
				break;
		}  
	}
		
	/**
	 * Puts the digit into the first empty PIN field; the PIN is submitted once the fourth field is filled.
	 * 
	 * @param number
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void appendNumber(String number) {
		// The lengths are read once at the start, so every check below sees the boxes as they were
		// before this digit, and each call fills at most one box. For example, with boxes 1 and 2
		// filled only the third check holds, so the digit goes to box 3 and position becomes "2".
		Integer pinCol1Length = pinCol1.getText().length();
		Integer pinCol2Length = pinCol2.getText().length();
		Integer pinCol3Length = pinCol3.getText().length();
		Integer pinCol4Length = pinCol4.getText().length();
		if (pinCol1Length < 1) {
			pinonestr = pinCol1.getText().toString();
			if (pinonestr == null || pinonestr.isEmpty()) {
				pinCol1.setText(number);
				position="0";
				pinCol2.requestFocus();
			}
		}
		if (pinCol1Length >= 1 && pinCol2Length < 1) {
			pintwostr = pinCol2.getText().toString();
			if (pintwostr == null || pintwostr.isEmpty()) {
				pinCol2.setText(number);
				position="1";
				pinCol3.requestFocus();
			}
		}
		if (pinCol1Length >= 1 && pinCol2Length >= 1 && pinCol3Length < 1) {
			pinthreestr = pinCol3.getText().toString();
			if (pinthreestr == null || pinthreestr.isEmpty()) {
				pinCol3.setText(number);
				position="2";
				pinCol4.requestFocus();
			}
		}
		if (pinCol1Length >= 1 && pinCol2Length >= 1 && pinCol3Length >= 1 && pinCol4Length < 1) {
			pinCol4.setBackgroundResource(R.drawable.passcode_active);
			pinfourstr = pinCol4.getText().toString();
			if (pinfourstr == null || pinfourstr.isEmpty()) {
				pinCol4.setText(number);
				position="3";
				// login clears all boxes, so the 500 ms delay keeps the fourth digit visible
				// briefly before the entry is submitted.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						login();
					}
				}, 500);
			}
		}
	}

	/**
	 *  it is used to hide key board 
	 *   
	 * @param  v Is view type param  
	 */
	public void hideKeyBord(View v) {
		// Hides the keyboard for the tapped view and for each box. Any exception is swallowed so
		// that it never reaches the touch or click handler.
		softKeypad = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			softKeypad.hideSoftInputFromWindow(v.getWindowToken(), 0);		
			// Hides the soft keypad
			softKeypad.hideSoftInputFromWindow(pinCol1.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol2.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol3.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol4.getWindowToken(), 0);
		} catch (Exception e) {
			// ignored
		}
	}
	
	public void setVolleyProperties(){		
		// Creates the progress dialog and reloads prefs. If reading host.properties throws
		// IOException, the trace is printed and properties and baseUrl keep their earlier values.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);	
		prefs = new SharedPreferenceDataUtil(getActivity());
		PropertyManager propertyManager;
		try {
			propertyManager = new PropertyManager(getActivity());
			properties = propertyManager.getProperties("host.properties");
			baseUrl=HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
		 
	public void singleAlertDialogBox(String meassgeText,String name,String requestType){
		final Dialog dialogWindow=new Dialog(getActivity());
		dialogWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogWindow.setContentView(R.layout.single_button_dailogbox);	
		Button button=(Button)dialogWindow.findViewById(R.id.close);	
		TextView meassge=(TextView)dialogWindow.findViewById(R.id.msg);	
		meassge.setText(meassgeText);
		button.setText(name);
		// The dialog can be closed only by its button, so the matching step change below runs
		// whenever it is dismissed.
		dialogWindow.setCanceledOnTouchOutside(false);
		dialogWindow.setCancelable(false);
		dialogWindow.show();
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogWindow.dismiss();
				// "networkenable" opens system settings, PINRESET returns to the new-PIN step,
				// PINSUCESS clears all flags and pops the fragment, and "error" restarts at the
				// old-PIN step without clearing the boxes.
				if(requestType.equalsIgnoreCase("networkenable")){
					Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(i);	
				}
				if(requestType.equalsIgnoreCase(PINRESET)){
					resetPinValues();
					oldPin=false;
					newPin=true;
					confirmPin=false;
					titile.setText(getString(R.string.please_enter_new_pin));	
				}
				if(requestType.equalsIgnoreCase(PINSUCESS)){
					resetPinValues();
					oldPin=false;
					newPin=false;
					confirmPin=false;
					backButtonpress();	
				}
				if(requestType.equalsIgnoreCase("error")){
					oldPin=true;
					newPin=false;
					confirmPin=false;
					titile.setText(getString(R.string.please_enter_old_pin));	
					
				}
			}
		});
		
	}
}
