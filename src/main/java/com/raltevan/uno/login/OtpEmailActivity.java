/*
 * Runs a one-time-password screen for one of two flows, chosen by the intent's "action" extra:
 * signup mobile verification, or resetting a password or PIN. onCreate reads the extras, binds
 * views (several into static fields), and starts a 30-second countdown that reveals the resend
 * button when it ends. Submit goes through onClick, then getResetOTP's field checks (reset flow
 * only), then validateOTP, setUrlRequestBody and callVollyService; resend skips straight to
 * setUrlRequestBody. Replies come back to getSuccessData, which branches on the serviceType tag
 * and the action. setVolleyProperties must run before setUrlRequestBody, because it creates the
 * progress dialog and loads the base URL and properties that the request uses.
 */
package com.raltevan.uno.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.checkpermission.PermissionManager;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.vo.LoginResponseVO;
import com.raltevan.uno.adapter.AccountSelectAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.security.SHAH512Hash;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.SignUpUserVO;
import com.raltevan.uno.vo.UserOtpCredentialsVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import android.support.v4.content.ContextCompat;
import com.android.volley.Response;

/**
 * One onClick method serves the submit, resend and header back buttons, telling them apart by view
 * id.
 */
public class OtpEmailActivity extends Activity implements OnClickListener, ServiceConstants {
	public PermissionManager permissionManager;
	public ImageView headerbackbutton;
	/**
	 * These views, the resend button and the timer are static so that the static
	 * displayOtpfromReceiver can reach them; they hold whatever the latest onCreate bound.
	 */
	public static TextView tvHeaderTitle, timerdisplay, otp_info;
	public static EditText otpET, createPwdET, confirmPwdET;
	public Button submitOtpButton;
	public static Button resendbutton;
	public String otpString;
	public TextView timeTV;
	public ImageView drawerImage;
	public ImageView notification;
	public TextView mobile;
	public ProgressBar progressBar;
	public LinearLayout otp_ll, messagell, new_password, new_pin;
	public TextView messagethree;
	public ImageView paynear_logo;
	public ImageView password_policy;
	public RelativeLayout rl_verify_text, header, headerlogo;
	public ProgressBar stepsProgress;
	public TextView header_notification_txt;
	/**
	 * Countdown length and tick in milliseconds: 30 * 1000 = 30000 ms total, ticking every 1000
	 * ms, so the screen counts from 29 to 0 and resets its label to 30 at the end.
	 */
	public final long startTime = 30 * 1000;
	public final long interval = 1 * 1000;
	public static CountDownTimer countDownTimer;
	/**
	 * Set true by the first tick and false by onFinish, so displayOtpfromReceiver only cancels the
	 * timer while a countdown is running.
	 */
	public static boolean isTimerStarted = false;
	public ImageView logo;
	public TransparentProgressDialog dialog;
	public String createPwdString, confirmPwdString;
	public String baseUrl;
	public Properties properties;
	public String action;
	/**
	 * Intent extra keys that the reset flow reads alongside ACTION.
	 */
	public static final String USERID = "userid", EMAIL = "email";
	public long userID;
	public String email_mobile;
	public ArrayList<String> userlist = new ArrayList<String>();
	public UserOtpCredentialsVO responseVO;
	public SignUpUserVO signupvo;
	public SharedPreferenceDataUtil prefs;
	public AccountSelectAdapter accountadapter;
	public ListView userlist_lv;
	/**
	 * reset is assigned only when action is RESET: true means a new password, false means a new
	 * PIN.
	 */
	public Boolean reset, exit = false;
	public static final String ACTION = "action", RESET = "reset";
	public CheckBox show_password;
	public ImageView char_check, case_check, num_check, spl_check;
	public static final String  SIGNUP = "signup";
	/**
	 * serviceType tags passed through setUrlRequestBody and callVollyService to getSuccessData;
	 * the reset flow's resend uses the literal tag "resendotp.servicePath" instead.
	 */
	public static final String SEND_OTP = "send_otp", OTP_VALIDATION = "otpvalidation";
	public static final String SUCCESS = "Success";

	/**
	 * Tag given to singleAlertDialogBox so the policy dialog gets its own title and left-aligned
	 * text.
	 */
	public String PASS_POLICY="pass_policy";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otp_dialog);
		logo = (ImageView) findViewById(R.id.logo);
		header = (RelativeLayout) findViewById(R.id.include);
		headerlogo = (RelativeLayout) findViewById(R.id.headerlogo);
		stepsProgress = (ProgressBar) findViewById(R.id.stepProgress);
		rl_verify_text = (RelativeLayout) findViewById(R.id.mobile_valid_text);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		timeTV = (TextView) findViewById(R.id.time);
		drawerImage = (ImageView) findViewById(R.id.drawer_list_img);
		// The drawer and notification header items are hidden on this screen.
		drawerImage.setVisibility(View.GONE);
		headerbackbutton = (ImageView) findViewById(R.id.header_back_button);
		tvHeaderTitle = (TextView) findViewById(R.id.header_title);
		tvHeaderTitle.setText(getString(R.string.otp));
		notification = (ImageView) findViewById(R.id.notification);
		header_notification_txt = (TextView) findViewById(R.id.header_notification_txt);
		notification.setVisibility(View.GONE);
		header_notification_txt.setVisibility(View.GONE);
		// progressBar is bound above, and startTimer calls setMax on it right away; the tick
		// callbacks also write to timerdisplay and timeTV, which are bound later in this method.
		startTimer();
		mobile = (TextView) findViewById(R.id.mobile);
		otpET = (EditText) findViewById(R.id.enterotp_et);
		resendbutton = (Button) findViewById(R.id.resend_otp_tv);
		// Resend and the info text stay hidden until the countdown finishes.
		resendbutton.setVisibility(View.GONE);
		submitOtpButton = (Button) findViewById(R.id.submit_dialog_but);
		userlist_lv = (ListView) findViewById(R.id.userlist_lv);
		timerdisplay = (TextView) findViewById(R.id.timerdisplay);
		otp_info = (TextView) findViewById(R.id.otp_info);
		otp_info.setVisibility(View.GONE);
		otp_ll = (LinearLayout) findViewById(R.id.otp_ll);
		messagell = (LinearLayout) findViewById(R.id.messagell);
		paynear_logo = (ImageView) findViewById(R.id.paynear_logo);
		messagethree = (TextView) findViewById(R.id.messagethree);
		new_password = (LinearLayout) findViewById(R.id.forgot_password);
		new_pin = (LinearLayout) findViewById(R.id.forgot_pin);
		password_policy = (ImageView) findViewById(R.id.password_policy);


		// Tapping the policy icon opens a single-button dialog tagged PASS_POLICY.
		password_policy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				singleAlertDialogBox(getString(R.string.password_policy),
						getString(R.string.close),PASS_POLICY);

			}
		});
		// The launching intent must carry the ACTION extra, because every branch below depends on
		// it.
		action = getIntent().getExtras().getString(ACTION);

		// Reset flow: reads the password/PIN flag, the user id and the email or mobile the user
		// typed.
		if (action.equalsIgnoreCase(RESET)) {
			reset = getIntent().getExtras().getBoolean(RESET);
			userID = getIntent().getExtras().getLong(USERID);
			email_mobile = getIntent().getExtras().getString(EMAIL);
			// A value that passes the mobile check is shown with a "+91-" prefix; anything else,
			// such as an email, is shown unchanged.
			if (UtilManager.isValidMobileNo(email_mobile)) {
				mobile.setText("+91-" + email_mobile);
			} else {
				mobile.setText(email_mobile);
			}
			// createPwdET and confirmPwdET are pointed at the PIN pair or the password pair, so
			// the later checks and the request body read whichever pair is visible.
			if (!reset) {
				new_pin.setVisibility(View.VISIBLE);
				new_password.setVisibility(View.GONE);
			/* EditText field for PIN create. */
				createPwdET = (EditText) findViewById(R.id.create_pin_et);
				createPwdET.setTypeface(Typeface.SANS_SERIF);
			/* EditText field for Confirm PIN. */
				confirmPwdET = (EditText) findViewById(R.id.confirm_pin_et);
				confirmPwdET.setTypeface(Typeface.SANS_SERIF);
			} else {
				new_pin.setVisibility(View.GONE);
				new_password.setVisibility(View.VISIBLE);
			/* EditText field for Password create. */
				createPwdET = (EditText) findViewById(R.id.create_pwd_et);
				createPwdET.setTypeface(Typeface.SANS_SERIF);
			/* EditText field for Confirm Password. */
				confirmPwdET = (EditText) findViewById(R.id.confirm_pwd_et);
				confirmPwdET.setTypeface(Typeface.SANS_SERIF);
				char_check = (ImageView) findViewById(R.id.char_check);
				case_check = (ImageView) findViewById(R.id.case_check);
				num_check = (ImageView) findViewById(R.id.num_check);
				spl_check = (ImageView) findViewById(R.id.spl_check);
				show_password = (CheckBox) findViewById(R.id.show_password);
				// The checkbox toggles visibility of the create field only, not the confirm field.
				show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						UtilManager.showPassword(isChecked,createPwdET);
					}
				});
				// Each edit re-runs validatePassword, which updates the four check images for
				// length, case, digit and special character.
				createPwdET.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
						UtilManager.validatePassword(s, char_check, case_check, num_check, spl_check);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
			}
		} else if (action.equalsIgnoreCase(SIGNUP)) {
			logo.setVisibility(View.VISIBLE);
			tvHeaderTitle.setText("Mobile Number Verification");
			tvHeaderTitle.setTypeface(null, Typeface.BOLD);
			tvHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			headerbackbutton.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.back_arrow_dark));
			tvHeaderTitle.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.common_text_color));
			stepsProgress.setVisibility(View.VISIBLE);
			rl_verify_text.setVisibility(View.VISIBLE);
			header.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.bg_main));
			headerlogo.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.bg_main));
			// responseVO supplies the userId for resend and becomes the request body for OTP
			// verification.
			responseVO = (UserOtpCredentialsVO) getIntent().getSerializableExtra("responseVo");
			signupvo = (SignUpUserVO) getIntent().getSerializableExtra("signUpVO");
			// If signupvo or its mobile is missing, the exception is caught and the number line is
			// left unset.
			try {
				mobile.setText("+91-" + signupvo.getMobile());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		submitOtpButton.setOnClickListener(this);
		resendbutton.setOnClickListener(this);
		headerbackbutton.setOnClickListener(this);
		// The list is filled only after signup verification succeeds; tapping an entry opens login
		// with that email or mobile.
		userlist_lv.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String username = userlist.get(position);
				callLoginActivity(username);

			}
		});
	}

	/*
	 * Call the login activity if a user account is selected in the account list
	 */
	private void callLoginActivity(String username) {
		// Clears the finished-OTP-screen flag, then finishes so that Back from login does not
		// return here.
		prefs = new SharedPreferenceDataUtil(this);
		prefs.setIsFinisedOTPScreen(false);
		prefs.commit();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("username", username);
		startActivity(intent);
		finish();

	}

	/**
	 * Lets code outside an instance fill in the OTP: it stops a running countdown, hides resend
	 * and the info text, and sets the field. It needs onCreate to have bound the static views
	 * first.
	 */
	public static void displayOtpfromReceiver(String message) {
		if (isTimerStarted) {
			countDownTimer.cancel();
		}
		resendbutton.setVisibility(View.GONE);
		otp_info.setVisibility(View.GONE);
		otpET.setText(message);
	}

	/**
	 * Builds a full-width, untitled dialog that can only be closed with its button. msgFrom
	 * selects the extras: PASS_POLICY sets a title and left alignment, "networkenable" opens the
	 * system settings after dismissal, and any other tag just closes it.
	 */
	public void singleAlertDialogBox(String msge, String btnMsg, final String msgFrom) {
		final Dialog dialog = new Dialog(OtpEmailActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		// Copies the window's current attributes so that only the width and height change.
		params.copyFrom(window.getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		final Button button = (Button) dialog.findViewById(R.id.close);
		final TextView msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(msge);
		button.setText(btnMsg);

			TextView title = (TextView) dialog.findViewById(R.id.title);
			if (msgFrom.equalsIgnoreCase(PASS_POLICY)) {
				title.setText(getString(R.string.password_policy_title));
				msg.setGravity(Gravity.LEFT);
			}

			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Checked after dismissal, so the offline dialog is already closed when
					// Settings opens.
					if (msgFrom.equalsIgnoreCase("networkenable")) {
						final Intent intent = new Intent(Settings.ACTION_SETTINGS);
						OtpEmailActivity.this.startActivity(intent);
					}
				}
			});
		}


	/**
	 * The bar's maximum of 30 matches the countdown in seconds; each call builds a new timer and
	 * stores it in the static field.
	 */
	public void startTimer() {
		progressBar.setMax(30);
		countDownTimer = new CountDownTimer(startTime, interval) {
			public void onTick(long millisUntilFinished) {
				timerdisplay.setText(getString(R.string.waiting_otp));
				isTimerStarted = true;
				// Whole seconds left, truncated: for example 29400 ms gives 29, which is shown and
				// also used as the bar's progress.
				int value = (int) (millisUntilFinished / 1000);
				timeTV.setText(value + "");
				progressBar.setProgress(value);

			}

			// When time runs out, the user can request a new code: resend and the info text
			// appear, and the label shows 30 again.
			public void onFinish() {
				resendbutton.setVisibility(View.VISIBLE);
				otp_info.setVisibility(View.VISIBLE);
				timerdisplay.setText(getString(R.string.please_enter_otp));
				timeTV.setText(startTime / 1000 + "");
				progressBar.setProgress(100);
				isTimerStarted = false;
			}
		}.start();

	}

	/**
	 * Checks run in order: create empty, confirm empty, password policy (password mode only), then
	 * equality. The first failure puts an error on its field and stops, and only input that passes
	 * all of them reaches validateOTP. PIN mode is checked only for emptiness and match.
	 */
	private void getResetOTP() {

		createPwdString = createPwdET.getText().toString();
		confirmPwdString = confirmPwdET.getText().toString();
		if (createPwdString.isEmpty() || createPwdString == null) {
			if (!reset) {
				createPwdET.setError(getString(R.string.enter_createpin));
			} else {
				createPwdET.setError(getString(R.string.enter_createpwd));
			}
		} else if (confirmPwdString.isEmpty() || confirmPwdString == null) {
			if (!reset) {
				confirmPwdET.setError(getString(R.string.enter_confirmpin));
			} else {
				confirmPwdET.setError(getString(R.string.enter_confirmpwd));
			}
		} else if (((reset && !UtilManager.isValidPassword(createPwdString)) ||
				(reset && !UtilManager.isValidPassword(confirmPwdString)))) {
			createPwdET.setError(getString(R.string.pwd_contain));
		} else if (!createPwdString.equals(confirmPwdString)) {
			if (!reset) {
				confirmPwdET.setError(getString(R.string.pin_match));
			} else {
				confirmPwdET.setError(getString(R.string.pwd_match));
			}
		} else {
			validateOTP();

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so no tick or finish callback touches the views after destruction.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	// Prepares the progress dialog and host properties for a Volley call
	public void setVolleyProperties() {
		/* Create the transparent progress dialog */
		dialog = new TransparentProgressDialog(this, R.drawable.ic_progressing);
		/* Get the properties and host URL */
		try {
			// Loads service paths from host.properties and the base URL; an IOException is only
			// printed.
			properties = new PropertyManager(this).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, this);
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
	}

	/**
	 * Shows the progress dialog, which callVollyService's callbacks dismiss, then builds the URL
	 * and JSON body from the action and serviceType pair.
	 */
	private void setUrlRequestBody(final String serviceType) {
		dialog.show();
		String url = null, requestBody = null;
		if (action.equalsIgnoreCase(SIGNUP)) {
			if (serviceType.equalsIgnoreCase(SEND_OTP)) {
				LoginResponseVO loginVO = new LoginResponseVO();
				// Signup resend: the body carries the user id from responseVO and the signup OTP
				// category string.
				loginVO.setUserId(responseVO.getUserId());
				loginVO.setUserOTPcategory(getResources().getString(R.string.UserOTPcategory_SignUp));
				requestBody = ObjectMapperUtil.convertObjectToJSONString(loginVO);
				url = baseUrl + properties.getProperty("resendotp.servicePath");
			} else if (serviceType.equalsIgnoreCase(OTP_VALIDATION)) {
				// Signup verification sends the whole responseVO with the typed OTP set on it.
				responseVO.setOtp(otpString);
				requestBody = ObjectMapperUtil.convertObjectToJSONString(responseVO);
				url = baseUrl + properties.getProperty("agent.userOtpVerfication.ServicePath");
			}
		} else {
			// Reset resend matches the literal tag and posts to the property
			// "agent.ResentOtp.ServicePath" with the forgot category.
			if (serviceType.equalsIgnoreCase("resendotp.servicePath")) {
				LoginResponseVO loginVO = new LoginResponseVO();
				loginVO.setUserId(userID);
				loginVO.setUserOTPcategory(getResources().getString(R.string.UserOTPcategory_Forgot));
				requestBody = ObjectMapperUtil.convertObjectToJSONString(loginVO);
				url = baseUrl + properties.getProperty("agent.ResentOtp.ServicePath");
			} else if (serviceType.equalsIgnoreCase(OTP_VALIDATION)) {
				UserOtpCredentialsVO otpVO = new UserOtpCredentialsVO();
				// A new password is sent as typed, while a new PIN is hashed with SHAH512Hash
				// first.
				if (reset) {
					otpVO.setNewPassword(createPwdString);
				} else {
					try {
						otpVO.setNewPin(SHAH512Hash.getSHAEncryptedString(createPwdString));
					} catch (DeviceException deviceException) {
						deviceException.printStackTrace();
					}
				}

				otpVO.setUserId(userID);
				otpVO.setOtp(otpString);
				requestBody = ObjectMapperUtil.convertObjectToJSONString(otpVO);
				// The endpoint depends on mode: changePassword for password reset, changepin for
				// PIN reset.
				url = (reset) ?
						baseUrl + properties.getProperty("changePassword.ServicePath") :
						baseUrl + properties.getProperty("changepin.servicePath");
			}

		}
		callVollyService(url, requestBody, serviceType);

	}

	/* Validate the entered OTP by comparing the actual OTP through web service */

	private void validateOTP() {
		// Creates the dialog and loads the host before setUrlRequestBody, which shows the dialog
		// and reads baseUrl and properties.
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(this)) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(OTP_VALIDATION);
			// The OTP field is cleared as soon as the request is queued, whatever the result.
			otpET.setText("");
		}
	}

	/**
	 * Submit needs a non-empty OTP: signup verifies it directly, while reset first runs the
	 * password/PIN checks. Resend clears the field and shows the offline dialog when there is no
	 * network; otherwise it sends the resend request tagged for the current flow.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_dialog_but:
				otpString = otpET.getText().toString();
				if (otpString.isEmpty() || otpString == null) {
					otpET.setError(getString(R.string.please_enter_OTP));
				} else {
					if (action.equalsIgnoreCase(SIGNUP)) {
						validateOTP();
					} else {
						getResetOTP();
					}
				}
				break;
			case R.id.resend_otp_tv:
				otpET.setText("");
				setVolleyProperties();
				if (!NetworkStatus.isInternetConnectionAvailable(this)) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				} else {
					if (action.equalsIgnoreCase(SIGNUP)) {
						setUrlRequestBody(SEND_OTP);
					} else {
						setUrlRequestBody("resendotp.servicePath");
					}
				}
				break;
			case R.id.header_back_button:
				finish();
				break;
		}
	}

	/**
	 * Dispatches on the tag and action. A resend reply restarts the countdown. A signup
	 * verification reply of "Success" (any case) switches to the account list. A reset
	 * verification reply of "Success" moves to the sign-list screen. A null or empty reply, or an
	 * unknown tag, shows the no-response dialog, and a non-"Success" text changes nothing.
	 */
	public void getSuccessData(String responseData, String serviceType) {
		// "send_otp" is the same value as SEND_OTP; either resend tag ends up here.
		if (serviceType.equalsIgnoreCase("send_otp")||serviceType.equalsIgnoreCase("resendotp.servicePath")) {
			if (action.equalsIgnoreCase(SIGNUP)) {
				Toast.makeText(OtpEmailActivity.this, R.string.otp_sent_signup, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(OtpEmailActivity.this, R.string.otp_sent, Toast.LENGTH_LONG).show();
			}
			// A fresh countdown starts, and resend stays hidden until it ends.
			startTimer();
			resendbutton.setVisibility(View.GONE);
			otp_info.setVisibility(View.GONE);
			try {
				prefs = new SharedPreferenceDataUtil(OtpEmailActivity.this);
				prefs.setSmsOtp("signup");
				prefs.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (action.equalsIgnoreCase(SIGNUP) && serviceType.equalsIgnoreCase(OTP_VALIDATION)) {
			if (responseData != null && !responseData.isEmpty()) {

				if (responseData.equalsIgnoreCase(SUCCESS)) {
					Toast.makeText(OtpEmailActivity.this, R.string.otp_success, Toast.LENGTH_LONG).show();
					// The OTP entry area is swapped for the success message and logo.
					otp_ll.setVisibility(View.GONE);
					messagell.setVisibility(View.VISIBLE);
					paynear_logo.setVisibility(View.VISIBLE);
					messagethree.setVisibility(View.VISIBLE);
					// Each non-empty contact is added as an account: with both an email and a
					// mobile the list has two rows, email first.
					if (signupvo.getEmail() != null && !signupvo.getEmail().isEmpty()) {
						userlist.add(signupvo.getEmail());
					}
					if (signupvo.getMobile() != null && !signupvo.getMobile().isEmpty()) {
						userlist.add(signupvo.getMobile());
					}
					stepsProgress.setVisibility(View.VISIBLE);
					rl_verify_text.setVisibility(View.GONE);
					logo.setVisibility(View.VISIBLE);
					accountadapter = new AccountSelectAdapter(this, userlist);
					userlist_lv.setAdapter(accountadapter);
					// Sizes the list's height to fit its rows.
					UtilManager.setListViewHight(userlist_lv, accountadapter);
				}
			} else {
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			}

		} else if (!action.equalsIgnoreCase(SIGNUP) && serviceType.equalsIgnoreCase(OTP_VALIDATION)) {
			if (responseData != null && !responseData.isEmpty()) {
				if (responseData.equalsIgnoreCase(SUCCESS)) {
					createPwdET.setText("");
					confirmPwdET.setText("");
					if (reset) {
						Toast.makeText(OtpEmailActivity.this, R.string.reset_password_success, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(OtpEmailActivity.this, R.string.reset_pin_success, Toast.LENGTH_LONG).show();
					}
					/*On successful Reset Password/Forgot Pin, redirect to the user sign list screen*/
					Intent intent = new Intent(OtpEmailActivity.this, UserSignListActivity.class);
					// CLEAR_TOP removes activities above an existing sign-list screen; this screen
					// finishes before the new one starts.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
					startActivity(intent);
				}
			} else {
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			}
		} else {
			// Reached for a tag and action pair that no branch above matches.
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}

	}

	/**
	 * Wraps the URL and body in a GenericServiceRequest and queues it. On success the reply goes
	 * to getSuccessData, and the dialog is dismissed afterwards. On error the dialog is dismissed
	 * first, then Volley's message is shown, or the no-response text if that message is null.
	 */
	private void callVollyService(String url, String requestBody, final String serviceType) {
				final GenericServiceRequest<String> loginServiceRequest =
						new GenericServiceRequest<String>(url, requestBody, new Response.Listener<String>() {
							@Override
							public void onResponse(String responseData) {
								getSuccessData(responseData, serviceType);
								dialog.dismiss();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								dialog.dismiss();
								if (volleyError.getMessage() == null) {
									singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
								} else {
									singleAlertDialogBox(volleyError.getMessage(), "ok", "error");
								}
							}
						});
		// A queue is obtained from VolleyRequest for every call.
		VolleyRequest.newRequestQueue(this).add(loginServiceRequest);


	}
}
