/*
 * A four-digit PIN unlock screen with optional fingerprint login, which sends the credential to a
 * validation service and then routes the user. On-screen keypad buttons fill four single-character
 * fields in order. After the fourth digit, a delayed login joins them, and proceedLogin checks the
 * network before setUrlRequestBody posts a JSON request with either a hashed PIN or a fingerprint
 * flag through Volley. getSuccessData parses the returned UserVO and saves profile, session,
 * merchant and order-reference data to shared preferences. It then shows a version-update dialog
 * or a device-mismatch confirmation, or calls setLockProperties, which finishes an unlock screen
 * or navigates by sign-up status. setVolleyProperties must run in onCreate so that prefs, the
 * progress dialog, baseUrl and properties exist before onResume and any request use them.
 */
package com.raltevan.uno.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.raltevan.fingerprintauth.FingerprintAuthentication;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.LoginRequestVO;
import com.raltevan.uno.application.CustomApplication;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.enums.SignUpStatusEnum;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.notifications.vo.NotificationVo;
import com.raltevan.uno.security.SHAH512Hash;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.DeviceInformation;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.UserVO;
import com.raltevan.uno.vo.VersionControlVO;
import com.valleria.api.Setup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import android.support.v4.os.CancellationSignal;
import android.support.v4.content.ContextCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import com.android.volley.Response;



/**
 * The activity is its own text watcher, editor-action listener and click listener, so one handler
 * serves all four PIN fields and every keypad button, and each handler tells its sources apart by
 * view id.
 */
public class AppPinEntryActivity extends FragmentActivity implements PaymentTransactionConstants,
								TextWatcher,OnEditorActionListener, ServiceConstants, OnClickListener{
	public EditText pinCol1;
	public EditText pinCol2;
	public EditText pinCol3;
	public EditText pinCol4;
	/**
	 * This Boolean is sent under the RESET key when the forgot-PIN screen opens; that screen
	 * receives false.
	 */
	public static final Boolean PIN=false;
	public static final String OTP_CATEGORY = "otpcategory";
	/**
	 * currentUserLoginId is the key for most per-user preference lookups, through
	 * getUserIdByEmailOrMobileNo. signUpStatus comes from the login response and must be the exact
	 * name of a SignUpStatusEnum constant, because setLockProperties passes it to valueOf.
	 */
	public String currentUserLoginId, signUpStatus, fillingType, filltingType;
	public static final String EMAIL_ID = "eMailId";
	public TextView eMailIdTextView;
	public TextView message;
	public String pinonestr;
	public String pintwostr;
	public String pinthreestr;
	public String pinfourstr;
	public LinearLayout bg;
	public TextView pinResetTextview;
    public Button one_bt; 
    public Button two_bt;
    public Button three_bt;
    public Button four_bt;
    public Button five_bt;
    public Button six_bt;
    public Button seven_bt;
	public Button eight_bt;
	public Button nine_bt;
	public Button zero_bt;
	public Button del_bt;
	public TextView forgot_pin_tv;
	public static String FORGOTPIN = "Forgot_Pin";
	public static final String ACTION="action";
	public static final String RESET="reset";
	/**
	 * The four digits joined in field order, built by login and hashed by setUrlRequestBody for a
	 * PIN request.
	 */
	public String pinData;
	/**
	 * Read again from the LOCKED intent extra on every onResume. When true, a successful login
	 * only finishes this activity and skips generating a new session id.
	 */
	public boolean isScreenLocked;
	public static boolean isBusinessInfo;
	/**
	 * Index of the last filled field, held as a string "0" to "3". The delete button clears that
	 * field and steps back one place.
	 */
	public String position="0";
	public SharedPreferenceDataUtil prefs;
	public static final String LOCKED = "locked";
	public InputMethodManager softKeypad;
	public Properties properties;
	public String baseUrl;
	public UserVO vo;
	public static final String PROFILE_IMAGE = "profileImage";
	public UserVO userVO = new UserVO();
	public NotificationVo notificationVo;
	public LinearLayout linHide;
	public Setup setup;
	public Button btnReset;
	public static final String UPDATE_DEVICEID_MODEL_NUMBER = "updatedeviceidmodelno";
	public VolleyError volleyError;
	public int orientation;
	/**
	 * Progress dialog that setUrlRequestBody shows and that either Volley callback dismisses.
	 */
	public TransparentProgressDialog dialog;
	public String bundleName;
	public boolean isHasSubscription;
	public boolean isDigitalAgreementVerified;
	public boolean isHasMerchantInfo;
	public static final String TAG = "AppPinEntryActivity";
	public boolean accountBlocked;
	public int count;
	public TextView title;
	/**
	 * True only after a successful fingerprint match, which makes the next request carry the
	 * fingerprint flag instead of a PIN hash. Every failure path resets it, so onResume and the
	 * error dialog can start the sensor again.
	 */
	public Boolean isFingerprintVerified = false;
	/**
	 * A cancelled CancellationSignal stays cancelled, so onPause replaces it before the next
	 * startAuthentication call.
	 */
	public CancellationSignal cancellationSignal = new CancellationSignal();
	public FingerprintAuthentication auth;
	/**
	 * Failed fingerprint matches since the activity was created; five of them switch fingerprint
	 * login off.
	 */
	public int fingerprintAuthCount = 0;
	public ImageView logoImageView;
	public boolean bl;
	public ArrayList<String> userListData;


	@SuppressLint("NewApi")
	public  FingerprintManagerCompat.AuthenticationCallback fCallback = new FingerprintManagerCompat.AuthenticationCallback() {

				@Override
				public void onAuthenticationError(int errMsgId, CharSequence errString) {
			isFingerprintVerified = false;
				}

				@Override
				public void onAuthenticationFailed() {
					isFingerprintVerified = false;
					fingerprintAuthCount ++;
					// The toast counts down from five. After the second failure the count is 2, so
					// it reports 3 more attempts.
					Toast.makeText(getApplicationContext(), getString(R.string.touchId_mismatch)+" "+getString(R.string.you_have)+" "+(5- fingerprintAuthCount)+" "+getString(R.string.more_attempts), Toast.LENGTH_SHORT).show();
					// On the fifth failure the toast reports 0 and fingerprint login is switched
					// off for this user.
					if(fingerprintAuthCount >= 5){
						disableFingerprint();
					}
				}

				@Override
				public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
					Toast.makeText(getApplicationContext(), helpString, Toast.LENGTH_SHORT).show();
			isFingerprintVerified = false;
				}

				@Override
				public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
					Toast.makeText(getApplicationContext(), getString(R.string.auth_success), Toast.LENGTH_SHORT).show();
			isFingerprintVerified = true;
					// isFingerprintVerified is already true here, so the request built next sends
					// the fingerprint flag and no PIN.
					proceedLogin();
				}
			};

	/**
	 * Saves fingerprint login as off for this user, shows the red notice and stops listening.
	 * Because the saved flag is now false, onResume no longer restarts the sensor.
	 */
	public void disableFingerprint(){
		saveFingerprintActivation(false);
		title.setText(getString(R.string.fingerprint_auth_disabled));
        title.setTextColor(ContextCompat.getColor(getApplication(), R.color.red));
		cancellationSignal.cancel();
	}

	/**
	 * The setting is keyed by the user id resolved from the current login id. Exceptions from the
	 * preference store are caught and not reported.
	 */
	private void saveFingerprintActivation(Boolean isEnabled)  {
        try {
            prefs.setFingerprintEnable(prefs.getUserIdByEmailOrMobileNo(currentUserLoginId), isEnabled);
            prefs.commit();
        }catch (Exception e){

        }
	}

	@Override
	public void onPause() {
		super.onPause();
		if(cancellationSignal != null){
			cancellationSignal.cancel();
		}
		cancellationSignal = new CancellationSignal();
	}

	/**
	 * Compares dot-separated numeric versions part by part and counts missing parts as zero. It
	 * returns true only when the first differing part is larger in newVersion. For example, "2.1"
	 * against "2.0.9" compares 2 with 2 and then 1 with 0, giving true, while "1.2" against
	 * "1.2.0" never differs and gives false. A non-numeric part throws before any difference is
	 * found, so the result is false.
	 */
	private boolean checkVersion(final String newVersion, String oldVersion) {
		boolean updateNeed=false;
		try {
			// split takes a regular expression, and a bare "." would match every character, so the
			// dot is escaped with a character class.
			String[] new_arr = newVersion.split("[.]");
			String[] old_arr = oldVersion.split("[.]");
			int length = Math.max(new_arr.length, old_arr.length);
			for (int i = 0; i < length; i++) {
				int new_int= i < new_arr.length ? Integer.parseInt(new_arr[i]) : 0;
				int old_int= i < old_arr.length ? Integer.parseInt(old_arr[i]) : 0;

				if (new_int != old_int)
				{
					updateNeed = new_int > old_int;
					break;
				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return updateNeed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_pin_entry);
		logoImageView = (ImageView) findViewById(R.id.app_pin_logo);
		forgot_pin_tv = (TextView) findViewById(R.id.forgot_pin_tv);

		linHide=(LinearLayout)findViewById(R.id.linHide);
		forgot_pin_tv.setVisibility(View.VISIBLE);

		title = (TextView) findViewById(R.id.titile);


		if(savedInstanceState != null){
			notificationVo = (NotificationVo) savedInstanceState.getSerializable("notificationVo");
			currentUserLoginId = savedInstanceState.getString("currentUserLoginId");
			fillingType = savedInstanceState.getString("fillingType");
		}

		// The intent is read after the saved state, so its notificationVo and fillingType values
		// take precedence.
		if(getIntent() != null)
		{
			notificationVo = (NotificationVo) getIntent().getSerializableExtra("vo");
			fillingType = getIntent().getStringExtra("fillingType");
		}

		/* If User fillingType is Individual then call BusinessRegistrationdetails Fragment*/
		if(fillingType != null && fillingType.equalsIgnoreCase(getString(R.string.fl_individual))){
			// In this branch none of the PIN fields, keypad buttons or listeners are set up; the
			// registration fragment replaces the PIN area.
			businessInformation(fillingType);
		}else{

			logoImageView.setImageResource(R.drawable.paynear_logo_new);

			bg = (LinearLayout) findViewById(R.id.bg);

			try{
				Intent intent = getIntent();
				// The login id arrives under the EMAIL_ID extra, and the email label above the
				// keypad shows it.
				currentUserLoginId = intent.getStringExtra(EMAIL_ID);
			}catch(Exception e){

			}

			eMailIdTextView = (TextView) findViewById(R.id.emailId);
			eMailIdTextView.setText(currentUserLoginId);
			message = (TextView) findViewById(R.id.attempts_tv);
			pinResetTextview = (TextView) findViewById(R.id.pin_reset);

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
			try{
				// Stores the login id as the current one, because later lookups read it back
				// through getCurrentUserLoginId. setVolleyProperties then replaces this prefs
				// instance with a new one.
				prefs = new SharedPreferenceDataUtil(this);
				prefs.setCurrentUserLoginId(currentUserLoginId);
				prefs.commit();
			}catch(Exception e){

			}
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

			pinCol1.setOnClickListener(this);
			pinCol2.setOnClickListener(this);
			pinCol3.setOnClickListener(this);
			pinCol4.setOnClickListener(this);
			forgot_pin_tv.setOnClickListener(this);

			softKeypad = (InputMethodManager)AppPinEntryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

			// Input comes only from the on-screen keypad. Each touch hides the system keyboard and
			// returns false, so the normal focus and click handling still runs.
			pinCol1.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					hideKeyBord(view);
					return false;
				}
			});
			pinCol2.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					hideKeyBord(view);
					return false;
				}
			});


			pinCol3.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					hideKeyBord(view);
					return false;
				}
			});

			pinCol4.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					hideKeyBord(view);
					return false;
				}
			});

			// Clears all four fields and restores their inactive backgrounds without sending
			// anything.
			btnReset.setOnClickListener(new OnClickListener() {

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
		// Runs on both branches, so onResume can use prefs and requests have the dialog, base URL
		// and service paths.
		setVolleyProperties();
	}

	/**
	 * Hides the soft keyboard for the touched view and for all four PIN fields, and ignores any
	 * exception this raises.
	 */
	public void hideKeyBord(View view) {
		try {
			softKeypad = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			softKeypad.hideSoftInputFromWindow(view.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol1.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol2.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol3.getWindowToken(), 0);
			softKeypad.hideSoftInputFromWindow(pinCol4.getWindowToken(), 0);
		} catch (Exception e) {

		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(cancellationSignal != null){
			cancellationSignal.cancel();
		}
		finish();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("notificationVo", notificationVo);
		outState.putString("currentUserLoginId", currentUserLoginId);
		outState.putString("fillingType", fillingType);
	}

	/*
	 * Sends the PIN or fingerprint login request when a network connection is available,
	 * otherwise asks the user to enable the network.
	 */

	private void proceedLogin(){
		// When offline, the fingerprint result is cleared so that the next attempt has to verify
		// again. The "networkenable" dialog button opens the system settings.
		if(!NetworkStatus.isInternetConnectionAvailable(AppPinEntryActivity.this)){
			isFingerprintVerified = false;
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		}else{
			// The "appPin" type is used for both PIN and fingerprint logins; setUrlRequestBody
			// decides which credential to send.
			setUrlRequestBody("appPin");
		}

	}

	/**
	 * Restarts the application-wide auto-lock timer with the lock period this user chose.
	 */
	private void restartScreenLockCount(){
		CustomApplication instance = CustomApplication.getInstance();
		instance.setPeriod(prefs.getSelectedScreenLockTime(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())));
		instance.setStop(false);
		instance.initiateScreenLock();
	}

	/**
	 * Opens ForgotPasswordActivity with the reset action, the PIN flag and the forgot-PIN OTP
	 * category.
	 */
	private void forgotpin(){
		Intent forgotIntent = new Intent(AppPinEntryActivity.this,ForgotPasswordActivity.class);
		forgotIntent.putExtra(ACTION, RESET);
		forgotIntent.putExtra(RESET, PIN);
		forgotIntent.putExtra(OTP_CATEGORY, FORGOTPIN);
		startActivity(forgotIntent);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)

	private void appendNumber(String number) {

		Integer pinCol1Length = pinCol1.getText().length();
		Integer pinCol2Length = pinCol2.getText().length();
		Integer pinCol3Length = pinCol3.getText().length();
		Integer pinCol4Length = pinCol4.getText().length();

		if (pinCol1Length < 1) {
			pinonestr = pinCol1.getText().toString();
			if (pinonestr == null || pinonestr.isEmpty()) {
				pinCol1.setText(number);
				position = "0";
				pinCol2.requestFocus();

			}

		}
		if (pinCol1Length >= 1 && pinCol2Length < 1) {
			pintwostr = pinCol2.getText().toString();
			if (pintwostr == null || pintwostr.isEmpty()) {
				pinCol2.setText(number);
				position = "1";
				pinCol3.requestFocus();
			}
		}
		if (pinCol1Length >= 1 && pinCol2Length >= 1 && pinCol3Length < 1) {
			pinthreestr = pinCol3.getText().toString();
			if (pinthreestr == null || pinthreestr.isEmpty()) {
				pinCol3.setText(number);
				position = "2";
				pinCol4.requestFocus();
			}

		}
		if (pinCol1Length >= 1 && pinCol2Length >= 1 && pinCol3Length >= 1
				&& pinCol4Length < 1) {
			// The fourth field is highlighted here because onTextChanged only moves focus and
			// never highlights the field that comes after.
			pinCol4.setBackgroundResource(R.drawable.passcode_active);
			pinfourstr = pinCol4.getText().toString();
			if (pinfourstr == null || pinfourstr.isEmpty()) {
				pinCol4.setText(number);
				position = "3";
				// The Handler posts to the main thread. The half-second delay lets the fourth
				// digit appear before login reads the fields and clears them.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						login();
					}
				}, 500);
			}

		}
	}
	/**
	 * Routes the user after a successful login. An unlock screen restarts the timer and finishes;
	 * a fresh login picks the next screen from fillingType and signUpStatus. Any exception,
	 * including an unknown or null status name in valueOf, is printed and leaves the user on this
	 * screen.
	 */
	public void setLockProperties(){
		try{
			if(isScreenLocked){
				// A saved lock time of zero leaves the auto-lock timer stopped.
				if(prefs.getSelectedScreenLockTime(Long.valueOf(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()))) != 0 ){

					restartScreenLockCount();

				}
				// Finishing returns the user to whatever screen the lock covered.
				finish();
			}else{

				if(prefs.getSelectedScreenLockTime(Long.valueOf(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()))) != 0 ){

					restartScreenLockCount();

				}
				// Individual filers skip business registration, so their Registered status goes
				// straight to the address step.
				if(fillingType != null && fillingType.equalsIgnoreCase(this.getString(R.string.fl_individual))){
					switch (SignUpStatusEnum.valueOf(signUpStatus)) {

						case Registered:
							addressInformantion(fillingType);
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
				}else{
					// Business filers start with business details. Statuses between address
					// registration and bank details go on to the main screen in sign-up mode, and
					// Agreement or any other status goes to the normal landing screen.
					switch (SignUpStatusEnum.valueOf(signUpStatus)) {

						case Registered:
							businessInformation(fillingType);
							break;
						case BusinessRegistration:
							addressInformantion(fillingType);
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
						case Agreement:
							landingScreen();
							break;
						case BankDetails:
							moveNext();
							break;
						default:
							landingScreen();
							break;
					}
				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.del_bt:
				// Delete clears the field at position and moves back one place. For example, after
				// three digits position is "2", so one press clears field 3, sets position to "1"
				// and focuses field 2. At "0" it only clears field 1.
				if (position.equalsIgnoreCase("0")) {
					pinCol1.setText("");
					pinCol1.setBackgroundResource(R.drawable.passcode_bg);
					break;
				}
				if (position.equalsIgnoreCase("1")) {
					position = "0";
					pinCol2.setText("");
					pinCol2.setBackgroundResource(R.drawable.passcode_bg);
					pinCol1.requestFocus();
					break;
				}
				if (position.equalsIgnoreCase("2")) {
					position = "1";
					pinCol3.setText("");
					pinCol3.setBackgroundResource(R.drawable.passcode_bg);
					pinCol2.requestFocus();
					break;
				}
				if (position.equalsIgnoreCase("3")) {
					position = "2";
					pinCol4.setText("");
					pinCol4.setBackgroundResource(R.drawable.passcode_bg);
					pinCol3.requestFocus();
				}
				break;
			case R.id.eight_bt:
				appendNumber("8");
				break;
			case R.id.five_bt:
				appendNumber("5");
				break;
			case R.id.forgot_pin_tv:
				forgotpin();
				break;
			case R.id.four_bt:
				appendNumber("4");
				break;
			case R.id.nine_bt:
				appendNumber("9");
				break;
			case R.id.one_bt:
				appendNumber("1");
				break;
			case R.id.pin_col_1:
				hideKeyBord(view);
				break;
			case R.id.pin_col_2:
				hideKeyBord(view);
				break;
			case R.id.pin_col_3:
				hideKeyBord(view);
				break;
			case R.id.pin_col_4:
				hideKeyBord(view);
				break;
			case R.id.seven_bt:
				appendNumber("7");
				break;
			case R.id.six_bt:
				appendNumber("6");
				break;
			case R.id.three_bt:
				appendNumber("3");
				break;
			case R.id.two_bt:
				appendNumber("2");
				break;
			case R.id.zero_bt:
				appendNumber("0");
				break;
			default:
				break;
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void login(){
		pinData=pinCol1.getText().toString()+pinCol2.getText().toString()+pinCol3.getText().toString()+pinCol4.getText().toString();
		if(!pinData.isEmpty()&&pinData!=null) {

			proceedLogin();

		} else {
			Toast.makeText(getApplicationContext(), R.string.enter_pin, Toast.LENGTH_LONG).show();
			pinCol1.requestFocus();
		}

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
	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

	}

	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent event) {
		// The GO action on the fourth field starts a login without waiting for the keypad delay.
		// Returning false lets the default editor handling continue.
		if(view.getId()== R.id.pin_col_4 && action == EditorInfo.IME_ACTION_GO){
			login();
		}
		return false;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Integer pinCol1Length = pinCol1.getText().length();
		Integer pinCol2Length = pinCol2.getText().length();
		Integer pinCol3Length = pinCol3.getText().length();
		Integer pinCol4Length = pinCol4.getText().length();
		if (pinCol1Length >= 1) {
			pinCol2.requestFocus();
			pinCol1.setBackgroundResource(R.drawable.passcode_active);
		}if (pinCol2Length >= 1) {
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
	public void onBackPressed() {
		if(isScreenLocked){
			Intent i =new Intent(AppPinEntryActivity.this, UserSignListActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}else{
			if(getSupportFragmentManager().getBackStackEntryCount() == 0)
			{
				finish();
			}
		}




	}
	@Override
	public void onResume() {
		super.onResume();
		isScreenLocked = getIntent().getBooleanExtra(LOCKED, false);
		if(prefs.isFingerprintEnabled(prefs.getUserIdByEmailOrMobileNo(currentUserLoginId)) && !isFingerprintVerified){

			if(auth == null) {
				auth = new FingerprintAuthentication(getApplicationContext(), fCallback);
			}
			// A non-null getCompatibility result switches fingerprint login off for this user and
			// drops auth, so the PIN keypad remains the only way in.
			if(auth.getCompatibility() != null) {
				title.setText(getString(R.string.msg));
				prefs.setFingerprintEnable(prefs.getUserIdByEmailOrMobileNo(currentUserLoginId), false);
				prefs.commit();
				auth = null;
			}else {
				title.setText(getString(R.string.use_fingerprint_to_login));
				// The sensor starts only when online, because a match leads straight into a
				// network request.
				if(!NetworkStatus.isInternetConnectionAvailable(AppPinEntryActivity.this)) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				}else {
					auth.startAuthentication(cancellationSignal);
				}

			}

		}
	}
	/*
	 * This method  and used for navigate login screen to mainscreen  and for  SignUp screen to mainscreen.
	 */
	private void landingScreen(){
		// Calls finish before starting the main screen, so this activity is not kept behind it.
		// isSignUp is false and the notification object is passed on.
		Intent launchNextActivity = new Intent(AppPinEntryActivity.this, MainscreenFragmentActivity.class);
		launchNextActivity.putExtra("isSignUp",false);
		launchNextActivity.putExtra("vo", notificationVo);
		finish();
		startActivity(launchNextActivity);
		overridePendingTransition( R.anim.push_left_in, R.anim.push_left_out );
	}

	/*
	 * Shows the business information fragment for the given filing type.
	 */
	private void businessInformation(String fillingType){
		// Hides the PIN area so that the fragment placed in frame_container shows alone.
		linHide.setVisibility(View.GONE);
		BusinessRegistration businessRegistration = BusinessRegistration.newInstance(fillingType);
		moveTOFragment(businessRegistration,true);
	}

	/*
	 * Shows the address information fragment for the given filing type.
	 */
	private void addressInformantion(String fillingType){
		linHide.setVisibility(View.GONE);
		BusinessAddressRegistration businessAddressRegistration = BusinessAddressRegistration.newInstance(fillingType);
		moveTOFragment(businessAddressRegistration,true);
	}

	private void moveNext(){
		// Opens the main screen in sign-up mode, carrying the filing type, status and bundle name
		// so that it can resume registration. Unlike landingScreen, it does not finish this
		// activity.
		Intent mainScreenIntent = new Intent(AppPinEntryActivity.this, MainscreenFragmentActivity.class);
		mainScreenIntent.putExtra("isSignUp",true);
		mainScreenIntent.putExtra("fillingType", fillingType);
		mainScreenIntent.putExtra("signUpStatus", signUpStatus);
		mainScreenIntent.putExtra("bundleName", bundleName);
		startActivity(mainScreenIntent);
		overridePendingTransition( R.anim.push_left_in, R.anim.push_left_out );
	}

	/**
	 * Only the true case adds the transaction to the back stack, and that is what makes
	 * onBackPressed see a non-zero entry count.
	 */
	private void moveTOFragment(Fragment fragment,boolean isAddToStack){
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if(!isAddToStack){
			fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
		}else if(isAddToStack){
			fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
			fragmentTransaction.addToBackStack(getString(R.string.subscriptions));
		}
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * An IOException while loading host.properties or the base URL is printed and leaves
	 * properties or baseUrl null.
	 */
	public void setVolleyProperties(){
		dialog = new TransparentProgressDialog(AppPinEntryActivity.this,R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(AppPinEntryActivity.this);
		try {
			properties = new PropertyManager(AppPinEntryActivity.this).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true,AppPinEntryActivity.this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*This Mehtod is Used to call Service*/
	private void callVollyService( String url, String jsonRequestRawData,
								   final String serviceType){
		// Volley delivers both listeners on the main thread, so they can update views and start
		// activities directly.
		GenericServiceRequest<String> stringGenericServiceRequest = null;
        stringGenericServiceRequest = new GenericServiceRequest<String>(url,jsonRequestRawData,new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				// The response is handled before the progress dialog is dismissed, so the dialog
				// stays up while navigation begins.
				getSuccessData(response,serviceType);
				dialog.dismiss();
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Any failure clears the fingerprint result, so the "error" dialog button can
				// restart the sensor.
				isFingerprintVerified = false;
				volleyError=error;
				dialog.dismiss();
				if(error.getMessage() == null){
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
				}else if(volleyError != null && volleyError.getMessage() != null && volleyError.getMessage().contains("103")){
					Intent intent=new Intent(AppPinEntryActivity.this,SignUpRestrictionActivity.class);
					startActivity(intent);
					finish();
				} else{
					singleAlertDialogBox(error.getMessage(),"ok","error");
				}
			}


		});
		VolleyRequest.newRequestQueue(this).add(stringGenericServiceRequest);
	}
	/* Shows a single-button alert dialog; the button opens the settings or restarts fingerprint authentication */
	public void singleAlertDialogBox(String title, String buttonText, final String errorType) {
		final Dialog dialog = new Dialog(AppPinEntryActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button)dialog.findViewById(R.id.close);
		TextView messageTextView = (TextView) dialog.findViewById(R.id.msg);
		messageTextView.setText(title);
		close.setText(buttonText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

                dialog.dismiss();
				if(errorType.equalsIgnoreCase("networkenable")) {
					Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(i);
				}else if(errorType.equalsIgnoreCase("error")){
					if(auth != null && !isFingerprintVerified)
						auth.startAuthentication(cancellationSignal);
				}

			}
		});
	}

	/**
	 * Builds and sends one of two requests: "appPin" validates the login, and
	 * UPDATE_DEVICEID_MODEL_NUMBER records this device after the user confirms. For any other
	 * type, the URL and body stay null when passed on.
	 */
	private void setUrlRequestBody(String requestType){

		String serviceUrl = null;
		String postBodyData =null;
		dialog.show();
		// The current time is formatted and then parsed back, which drops milliseconds so that
		// currentDate carries whole seconds only.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		final String currentDateandTime = sdf.format(new Date());
		if(requestType.equalsIgnoreCase("appPin")){
			prefs = new SharedPreferenceDataUtil(this);
			final DeviceInformation deviceInformation = new DeviceInformation(this);
			vo = new UserVO();
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			// The token and merchant id are stored under keys made of the user id followed by
			// "token" or "merchantId".
			vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			if(FirebaseInstanceId.getInstance() != null) {
				vo.setNotificationToken(FirebaseInstanceId.getInstance().getToken());
			}

            final VersionControlVO versionControlVO = new VersionControlVO();
            versionControlVO.setDeviceOS("ANDROID");
            vo.setVersionControlVO(versionControlVO);

            vo.setAppVersion(UtilManager.appVersionName(getApplicationContext()));

			try {
				vo.setCurrentDate(sdf.parse(currentDateandTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			try {
				// A fingerprint login sends only the flag. A PIN login sends pinData hashed by
				// SHAH512Hash.getSHAEncryptedString. A DeviceException in this block is printed
				// and leaves the remaining fields unset.
				if (isFingerprintVerified) {
					vo.setFingerprintAuthentication(true);

				}else {
					vo.setAppPin(SHAH512Hash.getSHAEncryptedString(pinData));
				}
				vo.setModelName(deviceInformation.getModelNumber());
			} catch (DeviceException e) {
				e.printStackTrace();
			}
			postBodyData= ObjectMapperUtil.convertObjectToJSONString(vo);
			// The service path comes from host.properties and is appended to the base URL.
			serviceUrl=baseUrl+properties.getProperty("V1_1_ValidatePinnew.ServicePath");

		}else if(requestType.equalsIgnoreCase(UPDATE_DEVICEID_MODEL_NUMBER)){

			// This request carries the session id that getSuccessData generated for a fresh login.
			LoginRequestVO loginRequestVO = new LoginRequestVO();
			final DeviceInformation deviceInformation = new DeviceInformation(this);
			loginRequestVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			loginRequestVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			loginRequestVO.setAppId(prefs.getAppID());
			loginRequestVO.setDeviceId(prefs.getDeviceID());
			loginRequestVO.setSessionID(prefs.getSessionID());
			loginRequestVO.setAppName(getString(R.string.org_name));
			loginRequestVO.setAppVersion(UtilManager.appVersionName(getApplicationContext()));

			try {
				loginRequestVO.setModelName(deviceInformation.getModelNumber());


			} catch (DeviceException e) {
				e.printStackTrace();
			}
			postBodyData=ObjectMapperUtil.convertObjectToJSONString(loginRequestVO);
			serviceUrl=baseUrl+properties.getProperty("updateMobileDeviceIdAndModelNumber.ServiceList");
		}
		callVollyService(serviceUrl, postBodyData, requestType);
	}

	/**
	 * Handles both request types. For "appPin" it parses the user, saves the profile image,
	 * session, merchant, order reference, filing type, role and welcome message, resets the login
	 * attempt count and then decides the next step. A parse failure shows the no-response dialog
	 * and stops.
	 */
	public void getSuccessData(String response, String serviceType) {
		if (response != null && !response.isEmpty()) {

			if(serviceType.equalsIgnoreCase("appPin")) {

				try {
					userVO = (UserVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), userVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					isFingerprintVerified = false;
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
					return;
				}

				if (userVO != null) {

					if(userVO.getProfilePic() != null){
						saveToInternalStorage(UtilManager.convertByteArrayToBitMap(userVO.getProfilePic()));

					}

					// An unlock keeps the existing session id; only a fresh login generates a new
					// one.
					if(!isScreenLocked){
						generateSessionID(userVO.getUserId());
					}

					// A stored merchant id of zero counts as none saved, so an existing value is
					// never overwritten.
					if(prefs.getMerchantId(userVO.getUserId()+"merchantId") == 0){
						prefs.setMerchantId(userVO.getUserId()+"merchantId", userVO.getMerchantId());
					}
					prefs.setUserName(userVO.getName());
					prefs.setIsAdminLogged(userVO.isAdmin());

					if(prefs.getUserListName(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"user_name") == null) {
						prefs.setUserListName(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"user_name", userVO.getName());
					}
					if(userVO.getAppConfigsVO() != null){
						// The order configuration type chooses how the reference prefix is built
						// from the fixed "EXAMPLECO" text and the configured code. The
						// preferred-sequence type also turns on the sequence flag for this
						// merchant. Any unmatched type leaves the earlier setting in place.
						if(userVO.getAppConfigsVO().getOrderConfigType() != null && !userVO.getAppConfigsVO().getOrderConfigType().isEmpty()){
							if(userVO.getAppConfigsVO().getOrderConfigType().equalsIgnoreCase("Default")){
								prefs.setOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"), "EXAMPLECO");
							}else if(userVO.getAppConfigsVO().getOrderConfigType().equalsIgnoreCase("Partial Order Reference Number")){
								prefs.setOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"), "EXAMPLECO_"+userVO.getAppConfigsVO().getOrderConfigCode());
							}else if(userVO.getAppConfigsVO().getOrderConfigType().equalsIgnoreCase("Full Order Reference Number")){
								prefs.setOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"), userVO.getAppConfigsVO().getOrderConfigCode());
							}else if (userVO.getAppConfigsVO().getOrderConfigType().equalsIgnoreCase("Preferred Order Sequence Number")) {
								prefs.setOrderRefNo(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"), "EXAMPLECO_"+userVO.getAppConfigsVO().getOrderConfigCode());
								prefs.setOrderRefSequenceFlag(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId")+"", true);
							}

						}
					}

					prefs.setFillingType(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"fillingType", userVO.getFilingType());
				/*
				 * Storing the daily email reports flag
				 */
					prefs.setDailyEmailReports(userVO.isHasDailyEmailReports());

				/*
				 * Verifying the user role name
				 * And saving in the shared preferences
				 */
					if(userVO.getRole() != null){
						prefs.setRole(userVO.getRole().getRoleName());
					}
					prefs.commit();
					// Copies the fields that setLockProperties and moveNext read, so these
					// assignments must come before either is called.
					isHasMerchantInfo = userVO.isHasMerchantInfo();
					fillingType = userVO.getFilingType();
					isHasSubscription = userVO.isHasSubscription();
					isDigitalAgreementVerified = userVO.isDigitalAgreementIsVerified();
					bundleName = userVO.getBundleName();
					signUpStatus = userVO.getSignUpStatus();
					//setting a welcome message for the user
					prefs.setUserNameWelcomeMessage(userVO.getMessage());
					//updating loginAttemptcount value as zero
					prefs.setLoginAttemptCount(
							prefs.getUserIdByEmailOrMobileNo(currentUserLoginId) + "loginAttemptCount", 0);
					prefs.commit();

					// A newer server version takes priority and shows the update dialog.
					// Otherwise, a device-id conflict asks for confirmation, and only when neither
					// applies does navigation go ahead.
					if(userVO.getVersionControlVO() != null && userVO.getVersionControlVO().getNewVersion() != null &&
							!userVO.getVersionControlVO().getNewVersion().isEmpty()) {
						if(checkVersion(userVO.getVersionControlVO().getNewVersion(), UtilManager.appVersionName(getApplicationContext())))
						{
							displayVersionDilaog(userVO.getVersionControlVO().getMessage(), userVO.getVersionControlVO().isUpdateRequired());
						} else	{
							if (userVO.isMobileIdIsExist()) {
								//setting a welcome message for the user
								prefs.setUserNameWelcomeMessage(userVO.getMessage());
								prefs.commit();
								doubleAlertDialogBox(userVO.getMobileIdExistmessage());
							} else {
								setLockProperties();

							}
						}
					}else	{
						if(userVO.isMobileIdIsExist()){
							//setting a welcome message for the user
							prefs.setUserNameWelcomeMessage(userVO.getMessage());
							prefs.commit();
							doubleAlertDialogBox(userVO.getMobileIdExistmessage());
						}else{
							setLockProperties();

						}
					}
				}
			}
			else if(serviceType.equalsIgnoreCase(UPDATE_DEVICEID_MODEL_NUMBER)){
				// Only a response equal to "Success", ignoring case, goes on to navigation;
				// anything else leaves the user on this screen with no message.
				if(response.equalsIgnoreCase("Success")){
					setLockProperties();

				}
			}
		}else{
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
		}
	}

	/**
	 * Joins the current time in milliseconds with the user id and keeps at most the last 18
	 * digits, which always fit in a long. For example, "1234567890123" and "456789" join to 19
	 * characters, so the first is dropped, giving 234567890123456789.
	 */
	private void generateSessionID(long userID){
		Calendar calender = Calendar.getInstance(Locale.getDefault());
		String s = Long.toString(calender.getTimeInMillis()) + Long.toString(userID);
		if (s.length() > 18) {
			prefs.setSessionID(Long.parseLong(s.substring((s.length() - 18))));
		} else {
			prefs.setSessionID(Long.parseLong(s));
		}

	}

	/**
	 * Writes the bitmap as PNG to the app-private "imageDir" directory, in a file named by the
	 * user id plus PROFILE_IMAGE. PNG is lossless, so the quality of 100 has no effect. The file
	 * path is saved to preferences after the write attempt whether or not it succeeded.
	 */
	private boolean saveToInternalStorage(Bitmap bitmapImage){
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
		File mypath=new File(directory,prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) +PROFILE_IMAGE);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mypath);
			// Use the compress method on the BitMap object to write image to the OutputStream
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		prefs.setProfileImagePath(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+PROFILE_IMAGE, mypath.getAbsolutePath());
		prefs.commit();
		return true;
	}

	/**
	 * The title parameter is the server message, followed by a continue question. "No" only closes
	 * the dialog and leaves the user on this screen. "Yes" sends the device update, whose
	 * "Success" response resumes navigation.
	 */
	public void doubleAlertDialogBox(String title){
		final Dialog dialog = new Dialog(AppPinEntryActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yes = (Button) dialog.findViewById(R.id.yes);
		Button no = (Button) dialog.findViewById(R.id.no);
		no.setVisibility(View.VISIBLE);
		TextView globleTitle = (TextView) dialog.findViewById(R.id.ttle);
		TextView body = (TextView) dialog.findViewById(R.id.message);
		globleTitle.setText(R.string.device_info);
		body.setText(title+"\n"+getString(R.string.are_you_want_tt_continue));
		dialog.show();

		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setUrlRequestBody(UPDATE_DEVICEID_MODEL_NUMBER);
			}
		});
	}
	/**
	 * When updateNow is true, the "later" button is hidden, so the only choice is to open the
	 * store link, which does not continue navigation. "Later" closes the dialog and goes on
	 * through setLockProperties.
	 */
	public void displayVersionDilaog(String versionMessage,boolean updateNow) {

		final Dialog dialog = new Dialog(AppPinEntryActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertgps_dailog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yes = (Button) dialog.findViewById(R.id.yes);
		Button no = (Button) dialog.findViewById(R.id.no);
		if(updateNow){
			no.setVisibility(View.GONE);

		}else{
			no.setVisibility(View.VISIBLE);
		}

		TextView title = (TextView) dialog.findViewById(R.id.ttle);
		TextView body = (TextView) dialog.findViewById(R.id.message);
		title.setText(getString(R.string.version_update_msg));
		body.setText(versionMessage);
		yes.setText(getString(R.string.update_now));
		no.setText(getString(R.string.update_later));
		dialog.show();
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				setLockProperties();

			}
		});
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Opens the store URL with ACTION_VIEW. Any exception, such as having no app to
				// handle the link, is ignored, and the user stays on this screen.
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(getString(R.string.app_store_url)));
					startActivity(i);
				} catch (Exception anfe) {
				}

			}
		});
	}
}
