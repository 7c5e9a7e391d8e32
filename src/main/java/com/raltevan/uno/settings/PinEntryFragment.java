/*
 * Collects a four-digit PIN from an on-screen keypad into four single-character fields and sends
 * it to a server for verification. A digit tap fills the first empty field. When the fourth is
 * filled, login runs after 500 ms: it joins the digits into pinData, starts the request, then
 * clears the fields. The request is a JSON UserVO with ids from shared preferences and the PIN
 * passed through SHAH512Hash, posted with Volley. On success the fingerprint flag is stored for
 * the current user and the fragment pops itself. setVolleyProperties, run from onCreateView,
 * creates the prefs, properties, baseUrl and progress dialog that the request path reads.
 */
package com.raltevan.uno.settings;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.login.UserSignListActivity;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.security.SHAH512Hash;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.UserVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * This Fragment is used to enter pin number
 */
public class PinEntryFragment extends Fragment implements OnEditorActionListener, TextWatcher, OnClickListener,
		ServiceConstants, PaymentTransactionConstants {

	/**
	 * Each field holds at most one digit and is filled left to right by appendNumber;
	 * soft-keyboard input is suppressed.
	 */
	public EditText pinCol1, pinCol2, pinCol3, pinCol4;
	public Button one_bt, two_bt, three_bt, four_bt, five_bt, six_bt, seven_bt, eight_bt, nine_bt, zero_bt, del_bt, btnReset;
	/**
	 * The four per-field strings are scratch copies used inside appendNumber. pinData is written
	 * by login and then read by setUrlRequestBody in the same call chain.
	 */
	public String pinfourstr, pinonestr, pintwostr, pinthreestr, pinData;
	/**
	 * Index "0" to "3" of the field appendNumber last wrote, read by the delete button. Example:
	 * after three digits it is "2", so delete clears pinCol3, sets "1" and focuses pinCol2. At
	 * "0", delete clears pinCol1 and the value stays "0".
	 */
	public String position = "0";
	public SharedPreferenceDataUtil prefs;
	/**
	 * Progress indicator shown by setUrlRequestBody and dismissed in both Volley callbacks.
	 */
	public TransparentProgressDialog dialog;
	/**
	 * Concatenated with a path read from properties to form the request URL. It and properties
	 * stay null if loading throws IOException.
	 */
	public String baseUrl;
	public Properties properties;
	public InputMethodManager softKeypad;
	public ImageView logoImageView;
	public TextView title, forgot_pin_tv,eMailIdTextView;
	/** decide whether fingerprint is enable or not */
	public Boolean fingerprintRequired;
	/**
	 * Service-type key, compared case-insensitively in setUrlRequestBody and getSuccessData.
	 */
	public static final String VERIFY_PIN = "verifypin";

	/**
	 * Leaves fingerprintRequired unset; a recreated instance gets the value back from the bundle
	 * written by onSaveInstanceState.
	 */
	public PinEntryFragment() {
	}

	/**
	 * The flag given here is what saveFingerprintActivation stores for the user once the PIN is
	 * accepted.
	 */
	public PinEntryFragment(boolean isFingerprintAuthentication) {
		fingerprintRequired = isFingerprintAuthentication;
	}

	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		/** Inflate the layout container. */
		View rootview = inflater.inflate(R.layout.app_pin_entry, container, false);
		// Reads the key that onSaveInstanceState writes, so the flag survives recreation.
		if (savedInstanceState != null) {
			fingerprintRequired = savedInstanceState.getBoolean("fingerprintrequired");
		}
		logoImageView = (ImageView) rootview.findViewById(R.id.app_pin_logo);
		forgot_pin_tv = (TextView) rootview.findViewById(R.id.forgot_pin_tv);
		forgot_pin_tv.setVisibility(View.VISIBLE);
		title = (TextView) rootview.findViewById(R.id.titile);
		pinCol1 = (EditText) rootview.findViewById(R.id.pin_col_1);
		// All four fields share this fragment as editor-action and text watcher, so onEditorAction
		// and onTextChanged receive events from every field.
		pinCol1.setOnEditorActionListener(this);
		pinCol1.addTextChangedListener(this);

		pinCol2 = (EditText) rootview.findViewById(R.id.pin_col_2);
		pinCol2.setOnEditorActionListener(this);
		pinCol2.addTextChangedListener(this);

		pinCol3 = (EditText) rootview.findViewById(R.id.pin_col_3);
		pinCol3.setOnEditorActionListener(this);
		pinCol3.addTextChangedListener(this);

		pinCol4 = (EditText) rootview.findViewById(R.id.pin_col_4);
		pinCol4.setOnEditorActionListener(this);
		pinCol4.addTextChangedListener(this);

		one_bt = (Button) rootview.findViewById(R.id.one_bt);
		two_bt = (Button) rootview.findViewById(R.id.two_bt);
		three_bt = (Button) rootview.findViewById(R.id.three_bt);
		four_bt = (Button) rootview.findViewById(R.id.four_bt);
		five_bt = (Button) rootview.findViewById(R.id.five_bt);
		six_bt = (Button) rootview.findViewById(R.id.six_bt);
		seven_bt = (Button) rootview.findViewById(R.id.seven_bt);
		eight_bt = (Button) rootview.findViewById(R.id.eight_bt);
		nine_bt = (Button) rootview.findViewById(R.id.nine_bt);
		zero_bt = (Button) rootview.findViewById(R.id.zero_bt);
		del_bt = (Button) rootview.findViewById(R.id.del_bt);
		btnReset = (Button) rootview.findViewById(R.id.reset_bt);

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
		// Field clicks reach onClick only to hide the keyboard; digits come from the keypad
		// buttons.
		pinCol1.setOnClickListener(this);
		pinCol2.setOnClickListener(this);
		pinCol3.setOnClickListener(this);
		pinCol4.setOnClickListener(this);
		forgot_pin_tv.setOnClickListener(this);

		// Fetched here and again in each hideKeyBord call.
		softKeypad = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		/** hide the soft keyboard whenever a pin field is touched */
		pinCol1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Returning false lets the EditText still handle the touch, so it keeps its
				// default focus behaviour while the soft keyboard is hidden.
				hideKeyBord(v);
				return false;
			}

		});
		pinCol2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				hideKeyBord(v);
				return false;
			}

		});
		pinCol3.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				hideKeyBord(v);
				return false;
			}

		});
		pinCol4.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				hideKeyBord(v);
				return false;
			}

		});

		// Reset button clears all pin fields
		btnReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each setText fires onTextChanged, which with all fields empty changes no focus
				// or background. The backgrounds are reset here explicitly instead.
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

		forgot_pin_tv.setVisibility(View.GONE);

		logoImageView.setVisibility(View.GONE);
		// The back button and title are static fields of the host activity, so this fragment must
		// be hosted there after those views exist. Its clicks come to onClick, which pops the back
		// stack.
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(this);
		MainscreenFragmentActivity.tvHeaderTitle.setText(getString(R.string.verify_pin));
		title.setText(getString(R.string.enter_pin_to_continue));
		// Must run before the next lines, which read the login id through the prefs object it
		// creates.
		setVolleyProperties();
		eMailIdTextView=(TextView) rootview.findViewById(R.id.emailId);
		eMailIdTextView.setText(prefs.getCurrentUserLoginId());
		return rootview;

	}

	/**
	 * On click listener
	 */
	public void onClick(View v) {
		// Dispatches on view id: the header back button pops, digit buttons append, delete steps
		// back one field, pin fields only hide the keyboard.
		switch (v.getId()) {
		case R.id.header_back_button:
			getFragmentManager().popBackStack();
			break;
		case R.id.one_bt:
			appendNumber("1");
			break;

		case R.id.two_bt:
			appendNumber("2");
			break;

		case R.id.three_bt:
			appendNumber("3");
			break;

		case R.id.four_bt:
			appendNumber("4");
			break;

		case R.id.five_bt:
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
			// Clears the field at the current position and moves position and focus one field
			// left.
			if (position.equalsIgnoreCase("0")) {
				pinCol1.setText("");
				pinCol1.setBackgroundResource(R.drawable.passcode_bg);
			} else if (position.equalsIgnoreCase("1")) {
				position = "0";
				pinCol2.setText("");
				pinCol2.setBackgroundResource(R.drawable.passcode_bg);
				pinCol1.requestFocus();
			} else if (position.equalsIgnoreCase("2")) {
				position = "1";
				pinCol3.setText("");
				pinCol3.setBackgroundResource(R.drawable.passcode_bg);
				pinCol2.requestFocus();
			} else if (position.equalsIgnoreCase("3")) {
				position = "2";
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
		default:
			break;
		}

	}

	/**
	 * Hide the soft keyboard for the given view and all pin fields
	 * 
	 * @param v
	 */
	public void hideKeyBord(View v) {
		try {
			// Hides the soft input for the tapped view's window and each pin field's window. Any
			// exception, such as getActivity returning null once detached, is ignored.
			softKeypad = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
			softKeypad.hideSoftInputFromWindow(v.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol1.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol2.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol3.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol4.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/** this method is also forcefully setting the back ground to edittexts */
	@TargetApi(9)
	private void appendNumber(String numberText) {
		// Lengths are read once before any setText, and the four conditions test disjoint states
		// of that snapshot, so one tap fills at most one field. Example: "1", "2", empty, empty
		// matches only the third branch, which writes pinCol3, sets position "2" and focuses
		// pinCol4. With all four filled, nothing happens.
		Integer textlength1 = pinCol1.getText().length();
		Integer textlength2 = pinCol2.getText().length();
		Integer textlength3 = pinCol3.getText().length();
		Integer textlength4 = pinCol4.getText().length();

		if (textlength1 < 1) {
			pinonestr = pinCol1.getText().toString();
			if (pinonestr == null || pinonestr.isEmpty()) {
				pinCol1.setText(numberText);
				position = "0";
				pinCol2.requestFocus();
			}
		}
		if ((textlength1 >= 1) && (textlength2 < 1)) {
			pintwostr = pinCol2.getText().toString();
			if (pintwostr == null || pintwostr.isEmpty()) {
				pinCol2.setText(numberText);
				position = "1";
				pinCol3.requestFocus();
			}
		}
		if ((textlength1 >= 1) && (textlength2 >= 1) && (textlength3 < 1)) {
			pinthreestr = pinCol3.getText().toString();
			if (pinthreestr == null || pinthreestr.isEmpty()) {
				pinCol3.setText(numberText);
				position = "2";
				pinCol4.requestFocus();
			}
		}
		if ((textlength1 >= 1) && (textlength2 >= 1) && (textlength3 >= 1) && (textlength4 < 1)) {
			// The fourth field turns active before its digit is written.
			pinCol4.setBackgroundResource(R.drawable.passcode_active);
			pinfourstr = pinCol4.getText().toString();
			if (pinfourstr == null || pinfourstr.isEmpty()) {
				pinCol4.setText(numberText);
				position = "3";
				// The Handler is created on the thread running onClick, the UI thread, so login
				// runs there 500 ms later. The fourth digit stays visible until login clears the
				// fields.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						login();
					}
				}, 500);
			}
		}

	}

	/**
	 * This Method is handle User login buttons
	 */
	@Override
	public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {

		// Only the Go action on the last field triggers login, with no delay. Returning false
		// keeps the default editor handling.
		if (textview.getId() == R.id.pin_col_4) {
			if (actionId == EditorInfo.IME_ACTION_GO) {
				login();
			}
		}
		return false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Runs after a change in any field and checks all four. The later focus requests override
		// earlier ones, so focus lands after the highest filled field. Example: three filled
		// fields end with pinCol4 focused. Filled fields are marked active, but empty ones are not
		// reset here; delete, reset and login do that.
		Integer textlength1 = pinCol1.getText().length();
		Integer textlength2 = pinCol2.getText().length();
		Integer textlength3 = pinCol3.getText().length();
		Integer textlength4 = pinCol4.getText().length();

		if (textlength1 >= 1) {
			pinCol2.requestFocus();
			pinCol1.setBackgroundResource(R.drawable.passcode_active);
		}
		if (textlength2 >= 1) {
			pinCol3.requestFocus();
			pinCol2.setBackgroundResource(R.drawable.passcode_active);
		}
		if (textlength3 >= 1) {
			pinCol4.requestFocus();
			pinCol3.setBackgroundResource(R.drawable.passcode_active);
		}
		if (textlength4 >= 1) {
			pinCol4.setBackgroundResource(R.drawable.passcode_active);

		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	/**
	 * Collect the entered pin, verify it and reset the pin fields
	 */
	@TargetApi(9)
	private void login() {
		// Example: digits 1, 2, 3 and 4 give "1234". Through the Go action a shorter non-empty
		// string such as "12" can reach proceedLogin.
		pinData = pinCol1.getText().toString() + pinCol2.getText().toString() + pinCol3.getText().toString()
				+ pinCol4.getText().toString();
		// An all-empty entry shows a toast and sends nothing.
		if ((pinData.isEmpty()) || pinData == null) {
			Toast.makeText(getActivity(), R.string.enter_pin, Toast.LENGTH_LONG).show();
			pinCol1.requestFocus();
		} else {
			proceedLogin();
		}

		// Clearing after proceedLogin is fine because setUrlRequestBody has already built the
		// request body from pinData synchronously.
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
	 * Proceed Login
	 */
	private void proceedLogin() {

		// Offline shows a dialog with action "networkenable", whose button opens system settings.
		// Online builds and sends the verify request.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");

		} else {
			setUrlRequestBody(VERIFY_PIN);
		}
	}

	/**
	 * Create and Show Dialog box
	 * 
	 * @param msg
	 *            is message that you want to show
	 * @param buttonName
	 *            button name
	 */
	@SuppressWarnings("deprecation")
	public void singleAlertDialogBox(String msg, String buttonName, String actionType) {

		// A non-cancelable dialog kept in a local variable, separate from the progress dialog
		// field. Closing it can open settings for "networkenable", or log out for "error" when the
		// message contains "locked". Example: the server message "account locked" with "error"
		// leads to logout; any other message only closes the dialog.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		final Button close = (Button) dialog.findViewById(R.id.close);
		TextView text = (TextView) dialog.findViewById(R.id.msg);
		text.setText(msg);
		close.setText(buttonName);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent InternetconnectionError = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(InternetconnectionError);
				} else if(actionType.equalsIgnoreCase("error") && msg.contains("locked")){
					logout();
				}
			}
		});

	}

	/**
	 * Returns to the user sign list with FLAG_ACTIVITY_CLEAR_TOP, so if that activity is already
	 * in the task, those above it are finished. The slide animation then applies.
	 */
	private void logout() {
		Intent intent = new Intent(getActivity(), UserSignListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written under the same key onCreateView reads back.
		outState.putBoolean("fingerprintrequired", fingerprintRequired);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Construct request body and url
	 * 
	 * @param serviceType
	 */
	private void setUrlRequestBody(final String serviceType) {
		// Shown before the body is built; only the Volley callbacks dismiss it.
		dialog.show();
		String request = null;
		String serviceurl = null;
		String completeurl = null;
		if (serviceType.equalsIgnoreCase(VERIFY_PIN)) {
			UserVO validate = new UserVO();
			// The user id comes from the current login id. Token and merchant id are read under
			// that id plus a suffix, for example id "u1" gives key "u1token".
			validate.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			validate.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			validate.setAppId(prefs.getAppID());
			validate.setDeviceId(prefs.getDeviceID());
			validate.setSessionID(prefs.getSessionID());
			validate.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			// If hashing throws DeviceException, the PIN field stays unset and the request is
			// still sent.
			try {
				validate.setAppPin(SHAH512Hash.getSHAEncryptedString(pinData));
			} catch (DeviceException e) {
				e.printStackTrace();
			}

			// The body is the JSON form of the UserVO, and the URL is baseUrl plus the configured
			// service path.
			request = ObjectMapperUtil.convertObjectToJSONString(validate);
			serviceurl = properties.getProperty("V1_1_ValidateTransactionPin.ServicePath");
			completeurl = baseUrl + serviceurl;
		}

		// For any other serviceType, URL and body stay null and are passed on as they are.
		callVollyService(completeurl, request, serviceType);
	}

	/**
	 * call Volley Service
	 * 
	 * @param completeurl
	 * @param request
	 * @param serviceType
	 */
	private void callVollyService(String completeurl, String request, final String serviceType) {

		// On success the response goes to getSuccessData before the progress dialog closes. On
		// error the dialog closes first, then an alert shows the Volley message, or a no-response
		// text when it is null. The "error" action lets lock messages trigger logout.
		GenericServiceRequest genericReq = new GenericServiceRequest<String>(completeurl, request,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						getSuccessData(response, serviceType);
						dialog.dismiss();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() == null) {
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						} else {
							singleAlertDialogBox(error.getMessage(), "ok", "error");
						}

					}
				});
		// Each call asks VolleyRequest.newRequestQueue for a queue and adds this request.
		VolleyRequest.newRequestQueue(getActivity()).add(genericReq);

	}

	/**
	 * The response body is not read: any success callback counts as a verified PIN.
	 */
	public void getSuccessData(String response, String serviceType) {
		if (serviceType.equalsIgnoreCase(VERIFY_PIN)) {
			saveFingerprintActivation(fingerprintRequired);

		}

	}

	/**
	 * @param fingerprintEnable
	 */
	private void saveFingerprintActivation(Boolean fingerprintEnable) {

		// Stores the flag under the current user's id and commits, then pops this fragment. Any
		// exception shows the no-response dialog instead of popping.
		try {
			prefs.setFingerprintEnable(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()),
					fingerprintEnable);
			prefs.commit();
			getFragmentManager().popBackStack();
		} catch (Exception e) {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

		}
	}

	/**
	 * Initialize the Volley properties
	 */
	public void setVolleyProperties() {
		// prefs must exist before onCreateView reads the login id. dialog, properties and baseUrl
		// are read later by the request path.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
