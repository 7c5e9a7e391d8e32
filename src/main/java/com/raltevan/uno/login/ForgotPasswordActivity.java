/*
 * Collects an email address or mobile number, asks the server whether that user exists, and on a
 * parsed reply opens OtpEmailActivity with the returned user id. onCreate reads the reset flag and
 * OTP category from the launching intent and picks password or PIN wording from that flag. It then
 * calls setVolleyProperties, so the progress dialog, properties and base URL exist before any
 * click. A valid submit goes through setUrlRequestBody, which builds the JSON body and URL;
 * callVollyService queues the POST, and its listeners hand the reply to getSuccessData or show
 * singleAlertDialogBox. The countdown timer and displayOtpfromReceiver keep OTP resend state in
 * static fields.
 */
package com.raltevan.uno.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.checkpermission.PermissionManager;
import com.raltevan.sdk.vo.LoginResponseVO;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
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
 * <h>ForgotPasswordActivity</h> provides UI for forgotPassword screen.
 * 
 * @see {@link Activity}
 * @see {@link ServiceConstants}
 */
public class ForgotPasswordActivity extends Activity implements ServiceConstants {

	/** Instance of EditText for email or mobile number. */
	public EditText emailEditText;

	public Button submitButton;
	public ImageView drawerImage;
	/** Instance of TransparentProgressDialog. */
	public TransparentProgressDialog dialog;

	/** Instance of PermissionManager class. */
	public PermissionManager permissionManager;

	/** Instance of Properties. */
	public Properties properties;

	public TextView tvHeaderTitle;
	public TextView walletbalance, forgot_text;

	/**
	 * Id read from the server reply for the matched user and passed on to OtpEmailActivity under
	 * USERID.
	 */
	public long userID;

	/** Key constant. */
	public static final String RESET = "reset";

	/** Key constant. */
	public static final String USERID = "userid";
	/** Key constant. */
	public static final String EMAIL_SENT = "emailSent";

	/**
	 * Extra key whose value is RESET when OtpEmailActivity is started.
	 */
	public static final String ACTION = "action";
	/**
	 * Text from emailEditText, captured on each submit click and sent both as the request's user
	 * name and as the EMAIL extra.
	 */
	public String emailString = null;

	/**
	 * Static copy of the RESET intent extra: true selects the password wording, false the PIN
	 * wording, and it is forwarded unchanged to OtpEmailActivity.
	 */
	public static boolean reset;

	/** Instance variable for baseUrl. */
	public String baseUrl;

	/** Key constant. */
	public static final String EMAIL = "email";

	/** Instance variable for sharedPreferenceDataUtil. */
	public SharedPreferenceDataUtil prefs;
	/**
	 * OTP category from the launching intent, sent in the request body.
	 */
	public String OTPCategory;

	/** Key constant. */
	public static final String OTP_CATEGORY = "otpcategory";

	/**
	 * Countdown length in milliseconds: 60 * 1000 = 60000, i.e. 60 seconds, ticking every 1000 ms,
	 * so onTick runs about once a second.
	 */
	public final long startTime = 60 * 1000;
	public final long interval = 1000;
	public static CountDownTimer countDownTimer;
	public TextView txtNote;
	/**
	 * True while the countdown is ticking; displayOtpfromReceiver checks it before cancelling
	 * countDownTimer.
	 */
	public static boolean isTimerStarted;
	public static TextView resendTV;
	public static EditText otpET;
	public Boolean exit = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orientationProcess();
		setContentView(R.layout.forgot_pwd);
		// The launching intent must carry extras, since getExtras() is used without a null check;
		// a missing RESET key reads as false (PIN mode) and a missing OTP_CATEGORY as null.
		reset = getIntent().getExtras().getBoolean(RESET);
		OTPCategory = getIntent().getExtras().getString(OTP_CATEGORY);
		// setHeader reads reset, so the flag has to be set before this call.
		setHeader();
		emailEditText = (EditText) findViewById(R.id.email_forgot);
		submitButton = (Button) findViewById(R.id.continueButton);
		forgot_text = (TextView) findViewById(R.id.forgot_text);

		ImageView notificationIcon = (ImageView) findViewById(R.id.notification);
		TextView notificationTxt = (TextView) findViewById(R.id.header_notification_txt);

		notificationIcon.setVisibility(View.GONE);
		notificationTxt.setVisibility(View.GONE);
		
		if (reset) {
			forgot_text.setText(getString(R.string.forgot_pwd_text));
		} else {
			forgot_text.setText(getString(R.string.forgot_pin_text));
		}

		// Must run before any submit, because setUrlRequestBody uses the dialog, baseUrl and
		// properties created there.
		setVolleyProperties();

		submitButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.GINGERBREAD)
			@Override
			public void onClick(View v) {

				emailString = emailEditText.getText().toString();
				if (emailString != null && !emailString.isEmpty()) {

					// Input passes if it is either a valid email or a valid mobile number; only
					// when both checks fail is the error set, so for example "abc" is rejected.
					if (!UtilManager.isValidEmail(emailString) && !UtilManager.isValidMobileNo(emailString)) {
						emailEditText.setError(getString(R.string.enter_email_mobile));

					} else {
						// When offline, the alert's "networkenable" action opens the system
						// settings screen once the button is pressed.
						if (NetworkStatus.isInternetConnectionAvailable(ForgotPasswordActivity.this)) {
							setUrlRequestBody(EMAIL_SENT);
						} else {
							singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
						}
						
					}
				} else {
					emailEditText.setError(getString(R.string.enter_email_mobile));
				}

			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Computes the screen diagonal in inches; the result is not used.
	 */
	private void orientationProcess() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		double wi = (double) width / (double) dm.xdpi;
		double hi = (double) height / (double) dm.ydpi;
		double x = Math.pow(wi, 2);
		double y = Math.pow(hi, 2);
		// Diagonal is sqrt(w² + h²) in inches, from pixel counts divided by dpi; e.g. 1080/400 =
		// 2.7 and 1920/400 = 4.8 give sqrt(7.29 + 23.04) ≈ 5.5.
		double screenInches = Math.sqrt(x + y);
	}

	/**
	 * The function is used for to set Header title.
	 */
	private void setHeader() {

		tvHeaderTitle = (TextView) findViewById(R.id.header_title);
		if(reset){
			tvHeaderTitle.setText(R.string.forgotPassword);
		}else{
			tvHeaderTitle.setText(R.string.forgotpin);
		}
		 walletbalance = (TextView) findViewById(R.id.walletbalance);
		 walletbalance.setVisibility(View.GONE);
		ImageView ivHeaderBackArrow = (ImageView) findViewById(R.id.header_back_button);
		ivHeaderBackArrow.setVisibility(View.VISIBLE);

		drawerImage = (ImageView) findViewById(R.id.drawer_list_img);
		drawerImage.setVisibility(View.GONE);

		ivHeaderBackArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The header back arrow finishes the activity directly instead of going through
				// onBackPressed.
				ForgotPasswordActivity.this.finish();
			}
		});
	}

	/**
	 * The function is used for set UrlRequestBody for getting success response.
	 * 
	 * @param serviceType
	 */
	private void setUrlRequestBody(String serviceType) {
		String urlRequest = null;
		String body = null;
		// The progress dialog is shown before the request is queued and is dismissed by whichever
		// Volley listener fires.
		dialog.show();

		// Only EMAIL_SENT builds a request; any other type passes a null URL and body on to
		// callVollyService.
		if (serviceType.equalsIgnoreCase(EMAIL_SENT)) {
			LoginResponseVO loginResponseVO = new LoginResponseVO();
			loginResponseVO.setUserName(emailString);
			loginResponseVO.setUserOTPcategory(OTPCategory);
			// LoginResponseVO also serves as the request payload, carrying the typed user name and
			// the OTP category.
			body = ObjectMapperUtil.convertObjectToJSONString(loginResponseVO);
			// The path is read from host.properties, loaded in setVolleyProperties, and appended
			// to the host base URL.
			urlRequest = baseUrl + properties.getProperty("validate.IsUserExists.ServicePath");
		}
		callVollyService(urlRequest, body, serviceType);
	}

	/**
	 * This method performs all server communication and response listening through the help of volley library.
	 * 
	 * @param URL
	 * @param body
	 * @param serviceType
	 */
	private void callVollyService(String URL, String body, String serviceType) {

		GenericServiceRequest<String> postRequest = new GenericServiceRequest<String>(URL, body, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// serviceType is captured by the listener, so the reply is parsed for the request
				// that produced it.
				getSuccessData(response, serviceType);
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				// A VolleyError without a message falls back to the generic no-response text; in
				// both cases the "error" action finishes this screen when the alert is closed.
				if (error.getMessage() == null) {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				} else {
					singleAlertDialogBox(error.getMessage(), "ok", "error");
				}
			}
		});

		VolleyRequest.newRequestQueue(ForgotPasswordActivity.this).add(postRequest);

	}

	/**
	 * The function is used for set method getting for success response.
	 * 
	 * @param response
	 * @param tag
	 */
	public void getSuccessData(String response, final String tag) {
		// A null or empty body is treated as no response and ends in the error alert, which
		// finishes the activity.
		if (null != response && !response.isEmpty()) {
			LoginResponseVO loginResponseVO = new LoginResponseVO();

			if (tag.equalsIgnoreCase(EMAIL_SENT)) {
				try {
					loginResponseVO = (LoginResponseVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), loginResponseVO);
				} catch (ServiceCallException e) {
					// A parse failure leaves the object null and shows the no-response message.
					loginResponseVO = null;
					e.printStackTrace();
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				}

				// Any non-null parse result is taken to mean the user exists; only the user id is
				// read from the reply.
				if (loginResponseVO != null) {
					userID = loginResponseVO.getUserId();
					emailEditText.setText("");
					Toast.makeText(this, R.string.otp_sent, Toast.LENGTH_LONG).show();
					try {
						prefs = new SharedPreferenceDataUtil(this);
						// Stores "SignUp" as the SMS OTP marker in preferences; a failure here is
						// logged and does not stop navigation.
						prefs.setSmsOtp("SignUp");
						prefs.commit();

					} catch (Exception e) {
						e.printStackTrace();
					}
					// The OTP screen receives ACTION=RESET, the user id, the reset flag and the
					// typed email or number.
					Intent intent1 = new Intent(ForgotPasswordActivity.this, OtpEmailActivity.class);
					intent1.putExtra(ACTION, RESET);
					intent1.putExtra(USERID, userID);
					intent1.putExtra(RESET, reset);
					intent1.putExtra(EMAIL, emailString);
					startActivity(intent1);
				}
			}
		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}

	/**
	 * The function is used for to set the property file.
	 */
	public void setVolleyProperties() {

		// Dialog and prefs are created before the try, so they exist even if loading the
		// properties fails.
		dialog = new TransparentProgressDialog(this, R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(this);
		try {
			properties = new PropertyManager(this).getProperties("host.properties");
			// If reading host.properties throws IOException, baseUrl is left unset and the
			// exception is only logged.
			baseUrl = HostUtil.getHostURl(true, this);
		} catch (IOException e1) {
			e1.printStackTrace();

		}
	}

	/**
	 * The function is used for to show single button dialog.
	 */
	public void singleAlertDialogBox(String message, String btnText, final String action) {
		// This local dialog hides the progress-dialog field; it is a separate single-button alert.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView msg_textView = (TextView) dialog.findViewById(R.id.msg);
		msg_textView.setText(message);
		close.setText(btnText);
		// Neither outside taps nor back can dismiss it, so the button is the only way out and its
		// action runs.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// "networkenable" opens system settings, "error" finishes this activity, and any
				// other action only closes the alert.
				if (action.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					ForgotPasswordActivity.this.startActivity(intent);
				} else if (action.equalsIgnoreCase("error")) {
					ForgotPasswordActivity.this.finish();
				}

			}
		});

	}

	// Countdown Timer Functionality
	public void startTimer() {
		// Each call starts a new 60-second timer and replaces the static reference, so
		// displayOtpfromReceiver can cancel only the latest one.
		countDownTimer = new CountDownTimer(startTime, interval) {
			@Override
			public void onTick(long millisUntilFinished) {
				isTimerStarted = true;
			}

			@Override
			public void onFinish() {
				// When time runs out, the resend link and the note are shown again and the started
				// flag is cleared.
				resendTV.setVisibility(View.VISIBLE);
				txtNote.setVisibility(View.VISIBLE);
				isTimerStarted = false;
			}
		}.start();
	}

	/**
	 * Static so that code outside the activity can push a received OTP: it stops the countdown if
	 * one is running, hides the resend link and fills otpET.
	 */
	public static void displayOtpfromReceiver(String otp) {
		if (isTimerStarted) {
			countDownTimer.cancel();
		}
		resendTV.setVisibility(View.GONE);
		otpET.setText(otp);
	}

}
