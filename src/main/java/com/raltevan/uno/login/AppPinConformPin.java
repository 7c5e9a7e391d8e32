/*
 * Runs a screen where the user picks a four-digit app PIN, enters it again to confirm, and then
 * registers a hash of it with the server. Digits come from on-screen buttons through appendNumber,
 * which fills the four boxes and after the fourth calls login(). login() passes the entered PIN to
 * appPinConfirm, which walks a two-step state kept in oldPin/newPin and oldPin_st. When the two
 * entries match, setVolleyProperties must run before setUrlRequestBody, because it builds the
 * progress dialog, base URL and properties the request uses. The server reply goes through
 * getSuccessData into shared preferences, then pinSend, an optional fingerprint opt-in, and
 * next(), which picks a sign-up fragment or the main screen.
 */
package com.raltevan.uno.login;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.raltevan.fingerprintauth.FingerprintAuthentication;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.LoginResponseVO;
import com.raltevan.uno.R;
import com.raltevan.uno.application.CustomApplication;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.enums.SignUpStatusEnum;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.security.SHAH512Hash;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.UserVO;
import com.raltevan.uno.vo.VersionControlVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;

import com.android.volley.Response;

public class AppPinConformPin extends FragmentActivity implements
		PaymentTransactionConstants, TextWatcher, TextView.OnEditorActionListener,
		ServiceConstants, android.view.View.OnClickListener {

	/**
	 * The four single-digit input boxes. Each one uses this activity as its text, editor-action,
	 * click and touch listener.
	 */
	public EditText pinCol1, pinCol2, pinCol3, pinCol4;
	public TextView eMailIdTextView, titile, error;
	public TextView skip;
	public ImageView logoImageView;
	public LinearLayout linHide, fingerprint_auth;
	public FrameLayout frameLayout;
	public Button one_bt, two_bt, three_bt, four_bt, five_bt, six_bt, seven_bt,
			eight_bt, nine_bt, zero_bt, btnReset, del_bt,yes;
	/**
	 * position holds the index ("0" to "3") of the box written most recently, as a string; the
	 * delete button reads it to decide which box to clear. The pin*str fields are scratch copies
	 * of each box's text.
	 */
	public String pinonestr, pintwostr, pinthreestr, pinfourstr, pinData,
			position = "0", PINRESET = "pinreset";
	/**
	 * Two-step entry state: oldPin true means the next complete entry is the first choice; newPin
	 * true means it is the confirmation.
	 */
	public boolean oldPin = true, newPin = false;
	public InputMethodManager softKeypad;
	/**
	 * oldPin_st is the first entry and newPin_st the confirmation; only oldPin_st is hashed and
	 * sent, which is valid because the request is made only after the two compare equal.
	 */
	public String oldPin_st, newPin_st;
	/**
	 * Filled from the launching intent's LOGINRESPONSE_VO extra, and saved and restored across
	 * process death in onSaveInstanceState/onCreate.
	 */
	public LoginResponseVO responseVO = new LoginResponseVO();
	public String currentUserLoginId;
	public static final String ENTERED_USERNAME = "enterusername";
	public static final String LOGINRESPONSE_VO = "loginResponseVO";
	public static final String TAG = "AppPinConformPin";
	/**
	 * The server reply parsed in getSuccessData; pinSend, next and moveNext read it, so it is
	 * non-null only after a successful PIN registration.
	 */
	public UserVO userVO;
	public SharedPreferenceDataUtil prefs;
	public static final String PROFILE_IMAGE = "profileImage";
	public String baseUrl;
	public Properties properties;
	public static boolean isBusinessInfo = false;
	public TransparentProgressDialog dialog;
	public int orientation;
	public  FingerprintAuthentication fingerprintAuthentication;
	/**
	 * Static so it outlives a recreated activity; null means the fingerprint library reported no
	 * problem, otherwise it holds the message shown by setButtons.
	 */
	public static String fingerprintError;

	/**
	 * Builds the PIN screen and wires every control to this activity; no network work happens
	 * until a full PIN has been entered twice.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		orientationProcess();

		setContentView(R.layout.app_pin_entry);

		if (savedInstanceState != null) {
			// we need to save and restore in case activity is killed in the
			// background
			responseVO = (LoginResponseVO) savedInstanceState
					.getSerializable("responseVO");
			currentUserLoginId = savedInstanceState.getString("currentUserLoginId");
		}
		// This runs after the saved-state restore, so when the intent is present its extras
		// replace the restored responseVO and login id.
		if (getIntent() != null) {
			responseVO = (LoginResponseVO) getIntent().getSerializableExtra(
					LOGINRESPONSE_VO);
			currentUserLoginId = getIntent().getExtras().getString(
					ENTERED_USERNAME);
		}
		linHide = (LinearLayout) findViewById(R.id.linHide);

		fingerprint_auth = (LinearLayout) findViewById(R.id.fingerprint_auth);

		logoImageView = (ImageView) findViewById(R.id.app_pin_logo);
		
		frameLayout = (FrameLayout) findViewById(R.id.frame_container);

		logoImageView.setImageResource(R.drawable.paynear_logo_new);

		 prefs=new SharedPreferenceDataUtil(this);

		// get and set the Email id
		eMailIdTextView = (TextView) findViewById(R.id.emailId);
		eMailIdTextView.setText(currentUserLoginId);

		titile = (TextView) findViewById(R.id.titile);
		titile.setText(getString(R.string.enter_new_pin));
		
		yes=(Button) findViewById(R.id.yes);
		skip=(TextView)findViewById(R.id.skip);
		error=(TextView)findViewById(R.id.error);
		// find views of as editText
		pinCol1 = (EditText) findViewById(R.id.pin_col_1);
		pinCol1.setOnEditorActionListener(this);
		pinCol1.addTextChangedListener(this);

		pinCol2 = (EditText) findViewById(R.id.pin_col_2);
		pinCol2.setOnEditorActionListener(this);
		pinCol2.addTextChangedListener(this);

		pinCol3 = (EditText) findViewById(R.id.pin_col_3);
		pinCol3.setOnEditorActionListener(this);
		pinCol3.addTextChangedListener(this);

		pinCol4 = (EditText) findViewById(R.id.pin_col_4);
		pinCol4.setOnEditorActionListener(this);
		pinCol4.addTextChangedListener(this);

		/*
		 * find views of buttons
		 */
		one_bt = (Button) findViewById(R.id.one_bt);
		two_bt = (Button) findViewById(R.id.two_bt);
		three_bt = (Button) findViewById(R.id.three_bt);
		four_bt = (Button) findViewById(R.id.four_bt);
		five_bt = (Button) findViewById(R.id.five_bt);
		six_bt = (Button) findViewById(R.id.six_bt);
		seven_bt = (Button) findViewById(R.id.seven_bt);
		eight_bt = (Button) findViewById(R.id.eight_bt);
		nine_bt = (Button) findViewById(R.id.nine_bt);
		zero_bt = (Button) findViewById(R.id.zero_bt);
		del_bt = (Button) findViewById(R.id.del_bt);
		btnReset = (Button) findViewById(R.id.reset_bt);

		// set the button click listeners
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

		// set the edittext clickListener

		pinCol1.setOnClickListener(this);
		pinCol2.setOnClickListener(this);
		pinCol3.setOnClickListener(this);
		pinCol4.setOnClickListener(this);

		// Get the instance of Input Method Manager
		softKeypad = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Each touch listener hides the soft keyboard and returns false, so the touch still
		// reaches the box for focus handling; digits are meant to come only from the on-screen
		// buttons.
		pinCol1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyBord(v);
				return false;
			}
		});

		pinCol2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyBord(v);
				return false;
			}
		});

		pinCol3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyBord(v);
				return false;
			}
		});

		pinCol4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyBord(v);
				return false;
			}
		});

		// Clears all four boxes and returns their backgrounds to the inactive drawable; position
		// is left unchanged, but the next digit press sets it to "0" again when it fills box 1.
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
	}

	/*
	 * 
	 * handle click events
	 */
	@Override
	public void onClick(View v) {
		// One dispatcher for the digit buttons, delete, the pin boxes and the fingerprint opt-in
		// views; yes, skip and error only get this listener after moveNextScrean/setButtons
		// register it.
		switch (v.getId()) {
			
		case R.id.yes:
			saveFingerprintActivation(true);
			break;
			
		case R.id.skip:
			saveFingerprintActivation(false);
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
			// Delete clears the box at position and steps position back one. Example: after two
			// digits position is "1", so delete clears box 2 and sets "0"; a second delete clears
			// box 1 and leaves position at "0".
			if (position.equalsIgnoreCase("0")) {
				pinCol1.setText("");
				pinCol1.setBackgroundResource(R.drawable.passcode_bg);
			} else {
				if (position.equalsIgnoreCase("1")) {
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
			}
			break;
			
		case R.id.error:
			openSettings();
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
	 * Keeps the login response and login id in the bundle so onCreate can restore them if the
	 * process is killed in the background.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("responseVO", responseVO);
		outState.putString("currentUserLoginId", currentUserLoginId);
	}

	/*
	 * check the validity of PIN
	 */
	private boolean validatePin(String pin) {
		// Accepts any string of at least four characters; for example "123" fails and "1234"
		// passes. login() can hand over fewer than four digits when the keyboard's Go action fires
		// early.
		if (!pin.isEmpty() && pin.length() >= 4)
			return true;
		else
			return false;
	}

	
	/*
	 * method for append the value to each edit text on each button click
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void appendNumber(String buttonVal) {
		// The four lengths are read once, before any box is written, so the later checks still see
		// the old values and each press fills only the first empty box. Example: with boxes 1–2
		// filled, only the third block matches and the digit goes into box 3.
		Integer col1 = pinCol1.getText().length();
		Integer col2 = pinCol2.getText().length();
		Integer col3 = pinCol3.getText().length();
		Integer col4 = pinCol4.getText().length();

		// check each pin column and set each pin digit
		if (col1 < 1) {
			pinonestr = pinCol1.getText().toString();
			if (pinonestr == null || pinonestr.isEmpty()) {
				pinCol1.setText(buttonVal);
				position = "0";
				pinCol2.requestFocus();
			}
		}

		if (col1 >= 1 && col2 < 1) {
			pintwostr = pinCol2.getText().toString();
			if (pintwostr == null || pintwostr.isEmpty()) {
				pinCol2.setText(buttonVal);
				position = "1";
				pinCol3.requestFocus();
			}
		}

		if (col1 >= 1 && col2 >= 1 && col3 < 1) {
			pinthreestr = pinCol3.getText().toString();
			if (pinthreestr == null || pinthreestr.isEmpty()) {
				pinCol3.setText(buttonVal);
				position = "2";
				pinCol4.requestFocus();
			}
		}

		// Filling box 4 completes the PIN. login() runs 500 ms later, so the fourth digit and its
		// active background stay visible before the boxes are read and cleared. Digit presses
		// during that delay do nothing, because all four lengths are then non-zero.
		if (col1 >= 1 && col2 >= 1 && col3 >= 1 && col4 < 1) {
			pinCol4.setBackgroundResource(R.drawable.passcode_active);
			pinfourstr = pinCol4.getText().toString();
			if (pinfourstr == null || pinfourstr.isEmpty()) {
				pinCol4.setText(buttonVal);
				position = "3";

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						login();
					}
				}, 500);
			}
		}
	}

	/*
	 * get the entered PIN
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void login() {
		// get entered pin from respective pin text view and check whether
		// entered pin is empty or not.
		pinData = pinCol1.getText().toString() + pinCol2.getText().toString()+ pinCol3.getText().toString()+ pinCol4.getText().toString();
		
		// The PIN is built by joining the four boxes in order, so a complete entry is always four
		// digits long.
		if (!pinData.isEmpty() && pinData != null) {
			appPinConfirm(pinData);
		} else {
			/*
			 * if no pin is entered then we need to show the error
			 * message and reset the values of pin edittext
			 */
			Toast.makeText(getApplicationContext(), R.string.enter_pin,
					Toast.LENGTH_LONG).show();
			pinCol1.requestFocus();
		}
		// The boxes are cleared and their backgrounds reset whatever appPinConfirm did;
		// resetPinValues clears only the text, so this is where the inactive background is
		// restored.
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
	 * Entry has two steps. With oldPin set, the first PIN is stored and the screen asks for it
	 * again. With newPin set, the second entry is compared to the first. Afterwards both flags are
	 * false until a PINRESET or "error" dialog sets oldPin again; when offline, newPin is set again
	 * so the confirmation can be re-entered.
	 */
	private void appPinConfirm(String appPIN) {


		/*
		 * if old pin entered then reset the pin text views to get the new pin
		 */
		if (oldPin) {

			// The first entry is only remembered; the title changes to the confirmation prompt and
			// the next complete entry is routed to the newPin branch.
			oldPin_st = appPIN;
			resetPinValues();
			oldPin=false;
			newPin=true;
			titile.setText(getString(R.string.confirm_newpin));

			/*
			 * if new pin entered then check the entered new pin is valid or not
			 * if pin is valid then reset the old pin text views and check the
			 * entered new pin and old pin are same or not if both new pins are
			 * same then send the pin to server to set the new pin. otherwise we
			 * need to show the incorrect message to the user
			 */

		} else if (newPin) {
			newPin_st = appPIN;
			resetPinValues();
			oldPin=false;
			newPin=false;

			// Both entries are checked for length before they are compared. A mismatch shows the
			// PINRESET dialog, whose button sends the flow back to the first step.
			if (validatePin(newPin_st) && validatePin(oldPin_st)) {
				if (newPin_st.equalsIgnoreCase(oldPin_st)) {
					// setVolleyProperties runs before the connectivity check, so the progress
					// dialog and base URL exist before setUrlRequestBody shows and uses them.
					setVolleyProperties();
					boolean connectionStatus = NetworkStatus.isInternetConnectionAvailable(this);
					if (!connectionStatus) {
						// While offline, newPin is set again and oldPin_st is kept, so the user
						// only has to re-enter the confirmation after going online.
						newPin = true;
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
					} else {
						setUrlRequestBody("appPin");
					}
				}

				else {
					singleAlertDialogBox(getString(R.string.incorrect_PIN_please_re_enter), getString(R.string.ok), PINRESET);
				}
			} else {
				Toast.makeText(this, R.string.enter_invalid_pin,
						Toast.LENGTH_LONG).show();
				resetPinValues();
			}
		}

	}

	/*
	 * show single AlertDialog Box
	 */

	public void singleAlertDialogBox(String msg, String buttonName,
			final String reset) {

		// Shows a modal one-button dialog. The reset tag picks what the button does after
		// dismissing: "networkenable" opens system settings, PINRESET or "error" restarts PIN
		// entry at the first step, and any other tag only closes the dialog.
		final Dialog singleAlertDialog;
		singleAlertDialog = new Dialog(AppPinConformPin.this);

		singleAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		singleAlertDialog.setContentView(R.layout.single_button_dailogbox);

		Button close = (Button) singleAlertDialog.findViewById(R.id.close);

		TextView message_text = (TextView) singleAlertDialog
				.findViewById(R.id.msg);

		message_text.setText(msg);
		close.setText(buttonName);

		// set dialog can't cancelable by user touch the screen
		singleAlertDialog.setCanceledOnTouchOutside(false);

		// set dialog can't cancelable by back button from mobile
		singleAlertDialog.setCancelable(false);

		singleAlertDialog.show();

		// click event of ok button
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singleAlertDialog.dismiss();
				/*
				 * if user not connected to network means we need to send user
				 * to mobile settings to enable the internet
				 */

				if (reset.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
				
				/*
				 * if PIN reset then clear entered pin
				 */
				if (reset.equalsIgnoreCase(PINRESET) || reset.equalsIgnoreCase("error")) {
					resetPinValues();

					oldPin = true;
					newPin = false;
					titile.setText(getString(R.string.enter_new_pin));
				}

			}
		});
	}

	/*
	 * Reset all pin text views
	 */
	private void resetPinValues() {
		// Clears the text of all four boxes and focuses the first; unlike login() and the reset
		// button, it leaves the backgrounds as they are.
		pinCol1.setText("");
		pinCol2.setText("");
		pinCol3.setText("");
		pinCol4.setText("");
		pinCol1.requestFocus();
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	/**
	 * moves the focus to the next editText if its previous EditText has some text
	 * and marks the filled EditTexts as active
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Called for a change in any of the four boxes, since this activity listens to all of
		// them. Each filled box moves focus one step further, so focus ends after the last filled
		// box. Example: boxes 1 and 2 filled puts focus on box 3. Backgrounds are only switched to
		// active here; resetting them is done elsewhere.
		Integer col1 = pinCol1.getText().length();
		Integer col2 = pinCol2.getText().length();
		Integer col3 = pinCol3.getText().length();
		Integer col4 = pinCol4.getText().length();

		if (col1 >= 1) {
			pinCol2.requestFocus();
			pinCol1.setBackgroundResource(R.drawable.passcode_active);
		}
		if (col2 >= 1) {
			pinCol3.requestFocus();
			pinCol2.setBackgroundResource(R.drawable.passcode_active);
		}

		if (col3 >= 1) {
			pinCol4.requestFocus();
			pinCol3.setBackgroundResource(R.drawable.passcode_active);
		}

		if (col4 >= 1) {
			pinCol4.setBackgroundResource(R.drawable.passcode_active);
		}

	}

	/**
	 * Only the Go action from the fourth box submits. Returning false lets the system also run its
	 * default handling of the action.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// If triggered by an enter key, this is the event;
		// otherwise, this is null.
		if (v.getId() == R.id.pin_col_4) {
			// Identifier of the action. This will be either the
			// identifier you supplied,
			// or IME_NULL if being called due to the enter key
			// being pressed.
			if (actionId == EditorInfo.IME_ACTION_GO) {
				login();
			}
		}
		return false;
	}

	/**
	 * Hides the soft keyboard for the touched view and for each pin box window token; any
	 * exception is ignored so a touch can never end the screen.
	 */
	public void hideKeyBord(View v) {
		try {
			softKeypad = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			softKeypad.hideSoftInputFromWindow(v.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol1.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol2.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol3.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol4.getWindowToken(), 0);
		} catch (Exception e) {

		}
	}

	/**
	 * The activity closes only when no fragment is on the back stack; super is not called, so with
	 * a sign-up fragment showing a back press has no effect.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			finish();
		}
	}
	/**
	 * to set volley specific properties and to create the progress dialog
	 */
	
	public void setVolleyProperties() {
		 // Builds the progress dialog and loads host.properties and the base URL that
		 // setUrlRequestBody joins with the service path; on IOException the trace is printed and
		 // the earlier values are kept.
		 dialog = new TransparentProgressDialog(this,R.drawable.ic_progressing);
		prefs=new SharedPreferenceDataUtil(this);
		try {
			properties=new PropertyManager(AppPinConformPin.this).getProperties("host.properties");
			baseUrl=HostUtil.getHostURl(true,this);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Shows the progress dialog and builds the create-PIN request. Only the "appPin" tag fills url
	 * and body; for any other tag both stay null when passed to callVollyService.
	 */
	private void setUrlRequestBody(String tag) {
		String url = null;
		String body = null;
		dialog.show();
		
		if (tag.equalsIgnoreCase("appPin")) {
			 prefs=new SharedPreferenceDataUtil(this);
			 
			UserVO vo = new UserVO();			
			// Per-user values are read from preferences under keys made of the user id looked up
			// from the current login id plus a suffix such as "token" or "merchantId".
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			if (FirebaseInstanceId.getInstance() != null) {
				vo.setNotificationToken(FirebaseInstanceId.getInstance().getToken());
			}
			VersionControlVO versionControlVO = new VersionControlVO();
			versionControlVO.setDeviceOS("ANDROID");
			vo.setVersionControlVO(versionControlVO);
			vo.setAppVersion(UtilManager.appVersionName(getApplicationContext()));
			try {
				// The server gets only the SHAH512Hash form of the PIN. If hashing throws
				// DeviceException the trace is printed and the request is sent without an app PIN.
				String encrPin = SHAH512Hash.getSHAEncryptedString(oldPin_st);
				vo.setAppPin(encrPin);
			} catch (DeviceException e1) {
				e1.printStackTrace();
			}
			body = ObjectMapperUtil.convertObjectToJSONString(vo);
			url = baseUrl+properties.getProperty("merchent.CreatePin.ServicePath");
		} 
		
		callVollyService(url, body, tag);
	}
	
	/**
	 * Queues a GenericServiceRequest on a request queue created by VolleyRequest. Success hands
	 * the body to getSuccessData before dismissing the dialog. Failure dismisses the dialog first
	 * and shows the error text, or a no-response message, with the "error" tag, so PIN entry
	 * restarts from the first step.
	 */
	private void callVollyService(String url, String requestBody,final String flag) { 
		
		GenericServiceRequest request = new GenericServiceRequest<String>(url,requestBody, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getSuccessData(response, flag);
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {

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
		VolleyRequest.newRequestQueue(this).add(request);
	}
	
	/**
	 * Empties the preference store behind SharedPreferenceDataUtil through a fresh instance.
	 */
	public void clearData() {
		prefs = new SharedPreferenceDataUtil(this);
		prefs.clear();
	}

	/**
	 * get the success data from server
	 */
	public void getSuccessData(String response, String tag) {
		// Handles the create-PIN reply: parses it into userVO, saves profile data and the PIN-set
		// flag to preferences, then continues with pinSend. An empty reply or a parse failure
		// shows the "error" dialog, which restarts PIN entry.
		if (response != null && !response.isEmpty()) {
			if ((tag.equalsIgnoreCase("appPin"))) {
				userVO = new UserVO();
				try {
					userVO = (UserVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(),userVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
					return;
				}
				if (userVO != null) {
					// The session id is the current millisecond timestamp followed by the user id,
					// kept to at most 18 digits so Long.parseLong cannot overflow. Example: a
					// 13-digit timestamp plus user id 123456 gives 19 digits, so the first digit
					// is dropped and the last 18 are parsed.
					String timestamp = Long.toString(Calendar.getInstance(Locale.getDefault()).getTimeInMillis());
					String sessionString = timestamp+ Long.toString(userVO.getUserId());
					
					int idLength=sessionString.length();
					
					if(idLength>18)
					prefs.setSessionID(Long.parseLong(sessionString.substring(idLength-18)));
					else
					    prefs.setSessionID(Long.parseLong(sessionString));
					
					// A profile picture in the reply is decoded to a Bitmap and written to app
					// storage; its path is kept in preferences by saveToInternalStorage.
					if (userVO.getProfilePic() != null) {
						Bitmap bitmap = UtilManager.convertByteArrayToBitMap(userVO.getProfilePic());
						saveToInternalStorage(bitmap);
					}

					prefs.setUserListName(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"user_name", userVO.getName());
					prefs.setUserName(userVO.getName());
					prefs.setUserNameWelcomeMessage(userVO.getMessage());
					prefs.setIsPINSet(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()), true);
					prefs.setIsAdminLogged(userVO.isAdmin());
					prefs.setDailyEmailReports(userVO.isHasDailyEmailReports());
					if(userVO.getRole() != null) {
						prefs.setRole(userVO.getRole().getRoleName());
					}
					// Everything above is committed before pinSend, which reads these preference
					// entries and writes more of its own.
					prefs.commit();
					pinSend();
				}

			}
		} else
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
	}

	/**
	 * Writes the bitmap as PNG to "imageDir" in app-private storage, named by the user id plus
	 * PROFILE_IMAGE, so each user has one image file. The path is stored in preferences and true
	 * returned whether or not the write succeeded.
	 */
	private boolean saveToInternalStorage(Bitmap bitmapImage) {

		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		// app-private directory "imageDir"
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		// Create imageDir
		File mypath = new File(directory, String.valueOf(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())) + PROFILE_IMAGE);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mypath);
			// Use the compress method on the BitMap object to write image to the
			// OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		prefs.setProfileImagePath(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ PROFILE_IMAGE, mypath.getAbsolutePath());
		prefs.commit();
		return true;
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		finish();
	}
	
	/**
	 * Finishes registration on the device: stores the hashed PIN on the intent's login response,
	 * adds the user to the saved user list, saves order-reference settings, restarts the screen
	 * lock timer if one is chosen, then shows the update dialog or moves on. Only
	 * Resources.NotFoundException and DeviceException are caught here; other exceptions propagate.
	 */
	private void pinSend() {
		try {
			LoginResponseVO responseVO = (LoginResponseVO) getIntent().getSerializableExtra(LOGINRESPONSE_VO);
			String encrPin = SHAH512Hash.getSHAEncryptedString(oldPin_st);
			responseVO.setAppPIN(encrPin);
			setUserList(responseVO);
			// The order reference stored per merchant depends on the configured type. "Default"
			// stores "RALTEVAN". The partial and preferred-sequence types store "RALTEVAN_" plus the
			// config code. The full type stores the code alone. Only the preferred-sequence type
			// also sets the sequence flag.
			if (responseVO.getAppConfigs().getOrderConfigType() != null) {
				if (responseVO.getAppConfigs().getOrderConfigType()
						.equalsIgnoreCase("Default")) {
					
					prefs.setOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"), "RALTEVAN");
					
				} else if (responseVO.getAppConfigs().getOrderConfigType()
						.equalsIgnoreCase("Partial Order Reference Number")) {
					
					prefs.setOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"), "RALTEVAN_"
							+ responseVO.getAppConfigs()
									.getOrderConfigCode());
				} else if (responseVO.getAppConfigs().getOrderConfigType()
						.equalsIgnoreCase("Full Order Reference Number")) {
					
					prefs.setOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"), responseVO
							.getAppConfigs().getOrderConfigCode());
				}else if (responseVO.getAppConfigs().getOrderConfigType()
						.equalsIgnoreCase("Preferred Order Sequence Number")) {
					
					prefs.setOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"), "RALTEVAN_"
							+ responseVO.getAppConfigs()
							.getOrderConfigCode());
					prefs.setOrderRefSequenceFlag("" + prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"), true);
				}
				// The filing type is saved only when an order config type is present, because this
				// write sits inside that check.
				prefs.setFillingType(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "fillingType", userVO.getFilingType());
				prefs.commit();
			}

			// A selected lock time of 0 means no screen lock, so the timer is restarted only for a
			// non-zero setting.
			if (prefs.getSelectedScreenLockTime(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())) != 0) {
				restartScreenLockCount();
			}
			
			// The version dialog is considered only when the reply carries a non-empty newer
			// version string; otherwise, or when checkVersion returns false, the flow goes
			// straight to moveNextScrean.
			if(userVO.getVersionControlVO() != null && userVO.getVersionControlVO().getNewVersion() != null
					&& !userVO.getVersionControlVO().getNewVersion().isEmpty()){
				if(checkVersion(userVO.getVersionControlVO().getNewVersion(), UtilManager.appVersionName(getApplicationContext()))){
					displayVersionDilaogVersion(userVO.getVersionControlVO().getMessage(),userVO.getVersionControlVO().isUpdateRequired());
				}else{
					moveNextScrean();
				}
			}else{
				moveNextScrean();
			}
			
			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (DeviceException e) {
			e.printStackTrace();
		}
		
	}

	// compares the dotted version strings part by part, a missing part counting as zero
    private boolean checkVersion(String serviceVersion, String currentVersion) {
    		
    		// Returns true only when the server version is higher at the first part that differs;
    		// equal versions return false. Any part that is not an integer makes parseInt throw,
    		// and the method then returns false.
    		try{
			String[] serviceParts = serviceVersion.split("[.]");
			String[] currentParts = currentVersion.split("[.]");
			// Example: server "2.0.15" against installed "2.1.9" differs first in the middle
			// part, 0 < 1, so no update dialog is shown.
			int length = Math.max(serviceParts.length, currentParts.length);
			for (int i = 0; i < length; i++) {
				int serviceVersioninteger = i < serviceParts.length ? Integer.parseInt(serviceParts[i]) : 0;
				int ccurrentVersioninteger = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
				if (serviceVersioninteger != ccurrentVersioninteger) {
					return serviceVersioninteger > ccurrentVersioninteger;
				}
			}
    		return false;
    		}catch(NumberFormatException ex){
    			ex.printStackTrace();
    			return false;
    		}
    	
    }
	/**
	 * Shows the update prompt. When an update is required the "later" button is hidden, so the
	 * only way out is the store link. "Later" dismisses and continues to moveNextScrean; "update
	 * now" opens the store URL and does not continue the flow.
	 */
	private void displayVersionDilaogVersion(String message,boolean UpdateRequired){
		final Dialog singleAlertDialog;
		singleAlertDialog = new Dialog(this);
		singleAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		singleAlertDialog.setContentView(R.layout.alertgps_dailog);
		singleAlertDialog.setCanceledOnTouchOutside(false);
		singleAlertDialog.setCancelable(false);
		TextView statusMsg = (TextView) singleAlertDialog.findViewById(R.id.ttle);
		TextView text_empty = (TextView) singleAlertDialog.findViewById(R.id.message);
		Button gps_yes = (Button) singleAlertDialog.findViewById(R.id.yes);
		Button gps_no = (Button) singleAlertDialog.findViewById(R.id.no);
		if(UpdateRequired)
		gps_no.setVisibility(View.GONE);
		else
			gps_no.setVisibility(View.VISIBLE);
		statusMsg.setText(getString(R.string.version_update_msg));
		text_empty.setText(message);
		gps_yes.setText(getString(R.string.update_now));
		gps_no.setText(getString(R.string.update_later));

		singleAlertDialog.show();
		
		gps_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				singleAlertDialog.dismiss();
				moveNextScrean();
			}
		});

		gps_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				singleAlertDialog.dismiss();
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(getString(R.string.app_store_url)));
					startActivity(intent);
				} catch (Exception e) {
			
				}
			}
		});
	
	}
	/**
	 * On API 23 and above with compatible hardware, the PIN panel and fragment area are hidden and
	 * the fingerprint opt-in panel is shown; yes and skip then reach saveFingerprintActivation
	 * through onClick. Otherwise the flow goes straight to next().
	 */
	private void moveNextScrean() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			fingerprintAuthentication = new FingerprintAuthentication(getApplicationContext(), null);
			if (fingerprintAuthentication.isHardwareCompatible()) {
				linHide.setVisibility(View.GONE);
				fingerprint_auth.setVisibility(View.VISIBLE);
				frameLayout.setVisibility(View.GONE);
				
				skip.setText(Html.fromHtml(getString(R.string.skip)));
				skip.setOnClickListener(this);
				
				fingerprintError = fingerprintAuthentication.getCompatibility();
				setButtons();
			}else{
			next();
			}
		}else{
		next();
		}
		
	}
	
	/**
	 * fingerprintAuthentication is non-null only after moveNextScrean. Re-reading compatibility
	 * here updates the opt-in buttons when the user returns, for example from the settings screen
	 * opened by the error link.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (fingerprintAuthentication != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintAuthentication.isHardwareCompatible()) {
			fingerprintError = fingerprintAuthentication.getCompatibility();
			setButtons();
		}
	}
	
	/**
	 * With no compatibility error the yes button is offered; otherwise the error text is shown
	 * underlined and clicking it opens system settings through onClick's error case.
	 */
	private void setButtons() {
		if (fingerprintError == null) {
			error.setVisibility(View.GONE);
			yes.setVisibility(View.VISIBLE);
			yes.setOnClickListener(this);
		} else {
			error.setVisibility(View.VISIBLE);
			yes.setVisibility(View.GONE);
			error.setOnClickListener(this);
			error.setText(Html.fromHtml("<u>" + fingerprintError + "</u>"));
		}
	}
	
	private void openSettings() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(intent);
	}
	
	/**
	 * Computes the screen diagonal in inches from pixel counts and dpi. Example: 1080×1920 px at
	 * 480 dpi gives 2.25 × 4 in, a diagonal of about 4.59, so orientation keeps its default of 0.
	 */
	private void orientationProcess() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float hDensity = dm.xdpi;
		float vDensity = dm.ydpi;
		float width = dm.widthPixels / hDensity;
		float height = dm.heightPixels / vDensity;
		double dia = Math.sqrt(width * width + height * height);
		// screens with a diagonal of 7 inches or more are treated as tablets
		if (dia >= 7.0) {
			orientation = 1;
		}
	}
	
	/**
	 * Routes by filing type and sign-up status. Individuals go from Registered straight to address
	 * entry; other filers start with business registration. Later statuses open the main screen in
	 * sign-up mode, and Agreement or any other status opens the landing screen. Exceptions other
	 * than IllegalArgumentException are printed and the current screen stays.
	 */
	private void next() {

		try {
			if (userVO.getFilingType() != null
					&& userVO.getFilingType().equalsIgnoreCase(
							getString(R.string.fl_individual))) {
				// A status name matching no SignUpStatusEnum constant makes valueOf throw
				// IllegalArgumentException. The catch below then opens the landing screen, as the
				// default case does.
				switch (SignUpStatusEnum.valueOf(UtilManager
						.chckStringNull(userVO.getSignUpStatus()))) {
				case Registered:
					addressInformantion(userVO.getFilingType());
					break;
				case AddressRegistration:
					moveNext();
					break;
				case Documents:
					moveNext();
					break;
				case Agreement:
					landingScreen();
					break;
				default:
					landingScreen();
					break;
				}
			} else {
				switch (SignUpStatusEnum.valueOf(UtilManager
						.chckStringNull(userVO.getSignUpStatus()))) {
				case Registered:
					businessInformantion(userVO.getFilingType());
					break;
				case BusinessRegistration:
					addressInformantion(userVO.getFilingType());
					break;
				case AddressRegistration:
					moveNext();
					break;
				case Documents:
					moveNext();
					break;
				case Subscription:
					moveNext();
					break;
				case BankDetails:
					moveNext();
					break;
				case Agreement:
					landingScreen();
					break;
				default:
					landingScreen();
					break;
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			landingScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the main screen outside sign-up mode. finish() runs first but only marks this activity
	 * to close, so startActivity still launches the next screen.
	 */
	private void landingScreen() {
		 Intent iMain = new Intent(this, MainscreenFragmentActivity.class);
		 iMain.putExtra("isSignUp", false);
		 finish();
		 startActivity(iMain);
		 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
	
	/**
	 * Hides the PIN panel so the business registration fragment shows in frame_container.
	 */
	private void businessInformantion(String filingType) {
		 linHide.setVisibility(View.GONE);
		 BusinessRegistration businessRegistration = BusinessRegistration.newInstance(filingType);
		 moveTOFragment(businessRegistration, true);
		}
	
	/**
	 * Hides the PIN panel before showing the address registration fragment, as
	 * businessInformantion does.
	 */
	private void addressInformantion(String filingType){
		 linHide.setVisibility(View.GONE);
		 BusinessAddressRegistration businessAddressRegistration = BusinessAddressRegistration.newInstance(filingType);
		 moveTOFragment(businessAddressRegistration, true);
	}
	/**
	 * Replaces the frame_container fragment. With addFragmentName true the forward animation is
	 * used and the transaction goes on the back stack under the business_information name; false
	 * uses the reverse animation and adds no back-stack entry.
	 */
	private void moveTOFragment(Fragment fragment, boolean addFragmentName) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		if(!addFragmentName){
			ft.setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out);
		}else if(addFragmentName){
			ft.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out);
		} 

		ft.replace(R.id.frame_container, fragment);
		if (addFragmentName) {
			ft.addToBackStack(getString(R.string.business_information));
		}

		ft.commit();
	}
	
	/**
	 * Opens the main screen in sign-up mode, passing the filing type, sign-up status and bundle
	 * name so it can resume sign-up; unlike landingScreen, this activity is not finished here.
	 */
	private void moveNext() {
		 Intent iMain = new Intent(this, MainscreenFragmentActivity.class);
		 iMain.putExtra("isSignUp", true);
		 iMain.putExtra("fillingType",userVO.getFilingType());
		 iMain.putExtra("signUpStatus",userVO.getSignUpStatus());
		 iMain.putExtra("bundleName", userVO.getBundleName());
		 startActivity(iMain);
		 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}

	/**
	 * Saves the choice per user id. A preference failure is ignored so the flow still continues;
	 * the opt-in panel is swapped for the fragment area before next() may add a fragment to it.
	 */
	private void saveFingerprintActivation(Boolean isFingerprintEnabled) {
		try {
			prefs.setFingerprintEnable(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()), isFingerprintEnabled);
			prefs.commit();
		} catch (Exception e) {

		}
		fingerprint_auth.setVisibility(View.GONE);
		frameLayout.setVisibility(View.VISIBLE);
		next();
	}

	/**
	 * Gives the application-wide screen lock the user's chosen period, clears its stop flag and
	 * starts it again.
	 */
	private void restartScreenLockCount() {
		CustomApplication.getInstance().setPeriod(
				prefs.getSelectedScreenLockTime(prefs
						.getUserIdByEmailOrMobileNo(prefs
								.getCurrentUserLoginId())));
		CustomApplication.getInstance().setStop(false);
		CustomApplication.getInstance().initiateScreenLock();
	}

	/**
	 * Keeps a comma-separated list of users on this device, adding the email when the login id is
	 * a valid email and the mobile number otherwise. With no list yet the entry becomes the whole
	 * list. There is no duplicate check, so a user registered again is appended again.
	 */
	private void setUserList(LoginResponseVO responseVO) {
		String userList = prefs.getUserList();
		if (userList != null) {
			if (UtilManager.isValidEmail(currentUserLoginId))
				prefs.setUserList(userList + ","
						+ responseVO.geteMailId());
			else
				prefs.setUserList(userList + ","
						+ responseVO.getMobileNo());
			prefs.commit();
		} else {
			if (UtilManager.isValidEmail(currentUserLoginId))
				prefs.setUserList(responseVO.geteMailId());
			else
				prefs.setUserList(responseVO.getMobileNo());
			prefs.commit();
		}
	}

}
