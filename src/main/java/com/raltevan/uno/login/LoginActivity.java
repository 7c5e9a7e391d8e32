/*
 * Signs a user in from an email address or mobile number plus a password: it gathers device
 * details and a location fix, calls the login service and then opens the PIN screen. onCreate
 * wires the views, the language spinner and a Google API location client, and the location
 * callbacks fill latitude and longitude, which login() reads later. A valid login() runs
 * getDeviceConfigurationInfo and then getDeviceInfo, which fills requestVO, loads the service
 * settings through setVolleyProperties and posts the request. getSuccessData then either stores
 * the returned account values or offers to update the device record before moveNext. Network, GPS
 * and permission problems are shown through singleAlertDialogBox, whose button tag picks the next
 * action, and the settings screens come back through onActivityResult to retry the location setup.
 */
package com.raltevan.uno.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.raltevan.checkpermission.PermissionManager;
import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.LoginRequestVO;
import com.raltevan.sdk.vo.LoginResponseVO;
import com.raltevan.uno.R;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.gpstracking.GPSTrackingService;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.security.SHAH512Hash;
import com.raltevan.uno.service.BasicAuthenicationServiceRequest;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.Connectivity;
import com.raltevan.uno.utils.DeviceInformation;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.android.volley.Response;

/**
 * Login screen: validates the credentials, collects device information and
 * signs the user in.
 * 
 */
@SuppressLint({ "NewApi", "DefaultLocale" })
public class LoginActivity extends Activity implements View.OnClickListener,
		ServiceConstants, TextView.OnEditorActionListener, PaymentTransactionConstants,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	public EditText email;
	public EditText password;
	public Button logon;
	public TextView signup;
	public TextView forgot_pwd_tv;
	public TextView txtPoweredBy;

	public CheckBox show_password;
	// Normalised login id and raw password, set by login(); they are reused as the basic-auth
	// credentials, to choose which username moveNext passes on, and by storeValues.
	public String eMail, pwd;

	// Rebuilt on every getUserList call from the comma-separated user list in preferences.
	public ArrayList<String> userListData;
	public Properties properties;
	public String baseUrl;
	public LoginResponseVO loginResponseVO;
	// Created only in setVolleyProperties, so it must run before any path that shows or dismisses
	// the progress dialog.
	public TransparentProgressDialog dialog;
	// Created fresh by each login attempt that passes validation, then filled by getDeviceInfo and
	// sent by setUrlRequestBody.
	public LoginRequestVO requestVO;

	public GoogleApiClient mGoogleApiClient;
	// Sent as the RESET extra when the forgot-password screen is opened.
	public final static Boolean PASSWORD = true;
	public String screenResolution;
	public Double screenSize;
	// Replaced with a new instance in setVolleyProperties; every read and write below goes through
	// whichever instance is current.
	public SharedPreferenceDataUtil prefs;

	// Request codes for the settings screens opened by singleAlertDialogBox; onActivityResult
	// matches them as the literals 2 and 1.
	public static int GPS_ENABLE_SETTING = 2;
	public static int NETWORK_ENABLE_SETTING = 1;
	public String networkType;
	public String timezone;
	public String deviceType;
	public String language;
	// Button tag that makes singleAlertDialogBox open the user list screen.
	public final String EXISTUSER = "existuser";
	public final static String FORGOTPASSWORD = "Forgot_Password";

	public Location mLastLocation;
	public LocationRequest mLocationRequest;
	// Stay 0.0 until a fix arrives; login() treats a value that is not above zero as no fix and
	// falls back to checkGPS.
	public Double longitude = 0.0, latitude = 0.0;
	public PermissionManager permissionManager;
	// Request code used by locationPermission and handled in its own case in
	// onRequestPermissionsResult.
	public static final int ACCESS_FINE = 3;

	public Spinner languaugeSpinner;
	// Paired with each LANG_ code to build the locales offered by the language spinner.
	public String COUNTRY_IN = "IN";
	public String LANG_HI = "hi";
	public String LANG_TE = "te";
	public String LANG_UR = "ur";
	public String LANG_TA = "ta";
	public String LANG_MR = "mr";
	public String LANG_BN = "bn";
	
	// Intent extra keys; ACTION, RESET and OTP_CATEGORY go to the forgot-password screen,
	// ENTERED_USERNAME and LOGIN_RESPONSEVO to the PIN screen.
	public static final String ACTION = "action";
	public static final String RESET = "reset";
	public static final String OTP_CATEGORY = "otpcategory";
	public static final String ENTERED_USERNAME = "enterusername";
	public static final String LOGIN_RESPONSEVO = "loginResponseVO";
	// Service type that setUrlRequestBodyOne and getSuccessDataOne act on; no other type is
	// handled.
	public static final String UPDATE_DEVICEID_MODEL_NUMBER = "updatedeviceidmodelno";
	public VolleyError volleyError;
	public Boolean checkForGPS = false;
	// Holds the JSON of the latest login request and the URL it was posted to.
	public String requestBody = null;
	public String url = null;

	/*
	 * This Method Calling when Activity Creating
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tracking service is created before any click can reach checkGPS, which reads
		// coordinates from it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		gpsTrackingService = new GPSTrackingService(LoginActivity.this);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		password.setTypeface(Typeface.SANS_SERIF);
		password.setOnEditorActionListener(LoginActivity.this);
		txtPoweredBy = (TextView) findViewById(R.id.txtPoweredBy);
		logon = (Button) findViewById(R.id.logon);
		logon.setOnClickListener(LoginActivity.this);
		signup = (TextView) findViewById(R.id.signup);
		signup.setOnClickListener(LoginActivity.this);
		forgot_pwd_tv = (TextView) findViewById(R.id.forgot_pwd_tv);
		forgot_pwd_tv.setOnClickListener(LoginActivity.this);

		String[] languages = getResources()
				.getStringArray(R.array.languages);
		languaugeSpinner = (Spinner) findViewById(R.id.spinner);
		show_password = (CheckBox) findViewById(R.id.show_password);
		ArrayAdapter<String> langaugeAdapter = new ArrayAdapter<String>(
				LoginActivity.this, R.layout.spinner_active_item, languages);
		langaugeAdapter.setDropDownViewResource(R.layout.spinneritem);
		languaugeSpinner.setAdapter(langaugeAdapter);
		
		SharedPreferenceDataUtil loadPrefs=new SharedPreferenceDataUtil(LoginActivity.this);
		// Restores the spinner to the saved position; the listener is attached after this.
		languaugeSpinner.setSelection(loadPrefs.getItemPosition());

		prefs = new SharedPreferenceDataUtil(LoginActivity.this);
		// Prefills the id when another screen passed one in.
		setUsername();

		languaugeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Configuration config = new Configuration();
						// The listener also fires for the initial or restored selection; this flag
						// gates the locale change, and updateLocalization clears it so that the
						// restarted screen does not restart again.
						if(prefs.getDefaultLangSelection()){
							// Positions follow the order of the languages array, for example
							// position 3 gives Locale("ur", "IN") and saves "ur", "IN" and 3.
							switch (position) {

							case 0:
								config.locale = Locale.ENGLISH;
								break;
							case 1:
								config.locale = new Locale(LANG_HI, COUNTRY_IN);
								break;
							case 2:
								config.locale = new Locale(LANG_TE, COUNTRY_IN);
								break;
							case 3:
								config.locale = new Locale(LANG_UR, COUNTRY_IN);
								break;
							case 4:
								config.locale = new Locale(LANG_TA, COUNTRY_IN);
								break;
							case 5:
								config.locale = new Locale(LANG_MR, COUNTRY_IN);
								break;
							case 6:
								config.locale = new Locale(LANG_BN, COUNTRY_IN);
								break;

							default:
								config.locale = Locale.ENGLISH;
								break;
							}
							
							if(config.locale.getLanguage()!=null){
								prefs.setSelectedLanguage(config.locale.getLanguage(), config.locale.getCountry());
							}
							// The position is saved with the language so that the next onCreate
							// can select the same row.
							prefs.setSelectedItemPosition(position);
							// Committed before the restart so that the new instance reads the
							// saved choice.
							prefs.commit();
							getResources().updateConfiguration(
									config,
									null);
							// Restart the activity to update the texts.
							updateLocalization();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				UtilManager.showPassword(isChecked, password);
			}
		});

		// Location
		createLocationRequest();
		// createLocationRequest has to run first, because onConnected may ask for updates with
		// mLocationRequest.
		initLocation();

		// The label is shown only when the two string resources differ.
		if (!getString(R.string.powerd_by_label).equalsIgnoreCase(
				getString(R.string.powerd_by))) {
			txtPoweredBy.setVisibility(View.VISIBLE);
		}

	}

	private void updateLocalization() {
		// Relaunches the same intent, so extras such as a passed username survive the restart.
		final Intent refresh = getIntent();
		finish();
		startActivity(refresh);
		prefs.setDefaultLangSelection(false);
		
	}

	/** Login Credentials are set here */
	private void setUsername() {
		Bundle extras = LoginActivity.this.getIntent().getExtras();

		if (extras != null) {

			String username = extras.getString("username");
			// Prefixing with an empty string turns the extra into text; the password field then
			// takes focus, since only it is left to fill.
			email.setText("" + username);
			password.requestFocus();

		}
	}

	/** Login Button Click Method */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void login() {

		eMail = email.getText().toString().toLowerCase();
		pwd = password.getText().toString();
		eMail = eMail.replaceAll("\\s+", "");

		// Checks run in order and only the first failure is reported: empty id, id that is neither
		// email nor mobile, empty password, invalid password, id already stored on this device.
		if (eMail == null || eMail.isEmpty()) {
			email.setError(getString(R.string.please_enter_an_email_address_mobile_number));

		} else if (!UtilManager.isValidEmail(eMail) && !UtilManager.isValidMobileNo(eMail)) {

			// A rejected id also clears the password field.
			password.setText("");
			email.setError(getString(R.string.please_enter_a_valid_email_address_mobile_number));

		} else if (pwd == null || pwd.isEmpty()) {

			password.setError(getString(R.string.please_enter_a_password));

		} else if (!UtilManager.isValidPassword(pwd)) {

			password.setError(getString(R.string.password_entered_is_incorrect_please_re_enter));

		} else if (checkUserExists(eMail)) {

			singleAlertDialogBox(
					getString(R.string.user_already_exist), getString(R.string.ok), EXISTUSER);

		} else {

			/*
			 * Here getting Device Information
			 */

			requestVO = new LoginRequestVO();
			// Both coordinates must be above zero to use the stored fix, for example 17.4 and 78.5
			// pass, while a longitude of -0.1 falls through to checkGPS.
			if (latitude > 0.0 && longitude > 0.0) {
				getDeviceConfigurationInfo();
			} else {
				checkGPS();
			}
		}
	}

	private boolean checkUserExists(String emailId) {

		// This is an exact match against the entries of the stored user list.
		String userList = prefs.getUserList();
		// With no stored list the id counts as new.
		boolean isExistUser = false;
		if (userList != null) {
			isExistUser = getUserList().contains(emailId);
		}
		return isExistUser;

	}

	public GPSTrackingService gpsTrackingService;

	// Fallback when the location client gave no usable fix: coordinates are read from the tracking
	// service only when both internet and GPS are on, and otherwise the matching settings prompt
	// is shown and the login attempt stops there.
	private void checkGPS() {
		if (NetworkStatus.isInternetConnectionAvailable(LoginActivity.this)) {
			if (NetworkStatus.isGPSEnabled(LoginActivity.this)) {
				latitude = gpsTrackingService.getLatitude();
				longitude = gpsTrackingService.getLongitude();
				getDeviceConfigurationInfo();
			} else {
				singleAlertDialogBox(getString(R.string.enable_gps_location),
						getString(R.string.ok), "GPSEnable");
			}
		} else {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		}
	}

	/**
	 * This Method Is Here Collecting All Device Information And transfer It to
	 * {@link #getDeviceInfo()}
	 */
	private void getDeviceConfigurationInfo() {

		// CheckNetworkConnectivity
		Connectivity conn = new Connectivity();
		// Gathers values into fields that getDeviceInfo copies into the request, so it must finish
		// before getDeviceInfo, which it calls last.
		networkType = conn.getConnectionType(getApplicationContext());

		// TImeZone
		TimeZone tz = TimeZone.getDefault();
		timezone = tz.getID();

		// ScreenResolution and ScreenSize

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int heightPixels = metrics.heightPixels;
		int widthPixels = metrics.widthPixels;
		// Height comes first, so a 1080 by 1920 portrait screen gives "1920,1080".
		screenResolution = "" + heightPixels + "," + widthPixels;

		// Pixels divided by dots per inch give inches, and the diagonal is the square root of the
		// sum of squares; for example 1080/400 = 2.7 and 1920/400 = 4.8 give sqrt(7.29 + 23.04),
		// about 5.51.
		double x = Math.pow(widthPixels / metrics.xdpi, 2);
		double y = Math.pow(heightPixels / metrics.ydpi, 2);
		screenSize = Math.sqrt(x + y);

		// DeviceType
		int mask = getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The large and xlarge size classes are reported as TABLET.
		// Every other size class is reported as MOBILE.
		if (mask == Configuration.SCREENLAYOUT_SIZE_LARGE || mask == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			deviceType = "TABLET";
		} else {
			deviceType = "MOBILE";
		}

		// Language
		Locale locale = Locale.getDefault();
		// This is the display name of the default locale's language, not its code.
		language = locale.getDisplayLanguage();

		getDeviceInfo();

	}

	// Fills requestVO from DeviceInformation plus the fields set by getDeviceConfigurationInfo,
	// loads the service settings, saves the login id and sends the request when online.
	private void getDeviceInfo() {
		DeviceInformation dInfo = new DeviceInformation(LoginActivity.this);

		try {
			if (dInfo.getOSVersionNo() != null)
				requestVO.setoSVersion(dInfo.getOSVersionNo());
			if (dInfo.getOSVersionName() != null)
				requestVO.setoSName(dInfo.getOSVersionName());
			if (dInfo.getDateTimeStamp() != null)
				requestVO.setTimeStamp(dInfo.getDateTimeStamp());
			// IMEI and SIM serial are sent only as SHAH512Hash results, and a null value leaves
			// the field unset.
			if (dInfo.getIMEINo() != null)
				requestVO.setIMEI(SHAH512Hash.getSHAEncryptedString(dInfo
						.getIMEINo()));
			if (dInfo.getSIMSerialNo() != null)
				requestVO.setSimSerialNo(SHAH512Hash.getSHAEncryptedString(dInfo
						.getSIMSerialNo()));
			if (dInfo.getSerialNumber() != null){
				dInfo.getSerialNumber();
			}
			requestVO.setModelName(dInfo.getModelNumber());
			requestVO.setBrand(dInfo.getBrandName());

			requestVO.setOrgName(getString(R.string.org_name));
			requestVO.setNetworkType(networkType);
			requestVO.setTimeZone(timezone);
			requestVO.setScreenResolution(screenResolution);
			requestVO.setScreenSize(screenSize);
			requestVO.setLatitude(latitude);
			requestVO.setLongitude(longitude);
			requestVO.setDeviceType(deviceType);
			requestVO.setServiceProvider(dInfo.getNetworkProvider());
			requestVO.setLanguage(language);
			requestVO.setAppId(prefs.getAppID());
			requestVO.setDeviceId(prefs.getDeviceID());
			requestVO.setAppVersion(UtilManager
					.appVersionName(getApplicationContext()));
			// Must come before setUrlRequestBody, which uses the dialog, properties and baseUrl
			// that this creates.
			setVolleyProperties();
			
			// getSuccessData later looks up the user id through this saved login id.
			prefs.setCurrentUserLoginId(eMail);
			prefs.commit();
			
			if (NetworkStatus.isInternetConnectionAvailable(LoginActivity.this)) {
				setUrlRequestBody(requestVO);
			} else {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			}

		} catch (DeviceException devEx) {
			// Any failure while reading the device data or sending ends the attempt with a toast
			// that names the exception type.
			Toast.makeText(LoginActivity.this, "DeviceException",
					Toast.LENGTH_SHORT).show();
		} catch (SecurityException secEx) {
			Toast.makeText(LoginActivity.this, "SecurityException",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(LoginActivity.this, "Exception", Toast.LENGTH_SHORT)
					.show();
		}
	}

	

	/**
	 * This is Here Getting UserList
	 */
	private ArrayList<String> getUserList() {

		try {
			userListData = new ArrayList<String>();
			SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
					LoginActivity.this);
			String userList = prefs.getUserList();
			StringTokenizer tokenizer = new StringTokenizer(userList, ",");
			while (tokenizer.hasMoreElements()) {
				userListData.add((String) tokenizer.nextElement());
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return userListData;
	}

	/*
	 * Builds the login request body and calls the login service.
	 */
	private void setUrlRequestBody(LoginRequestVO LoginRequestVO) {

		// The URL is baseUrl plus the login.servicePath entry of host.properties, and the body is
		// requestVO as JSON.
		dialog.show();
		requestBody = null;
		requestBody = ObjectMapperUtil.convertObjectToJSONString(LoginRequestVO);
		
		this.url = baseUrl
				+ properties.getProperty("login.servicePath");
		callVollyService(url, requestBody);
		
	}

	// Asks the server to bind the account to this device's id and model, using the user id and
	// token that storeValues saved under the current login id.
	private void setUrlRequestBodyOne(String serviceType) {
		dialog.show();
		if (serviceType
				.equalsIgnoreCase(UPDATE_DEVICEID_MODEL_NUMBER)) {
			LoginRequestVO reqvVO = new LoginRequestVO();

			DeviceInformation dInfo = new DeviceInformation(LoginActivity.this);
			reqvVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			// The token key is the user id followed by "token", the same key storeValues writes.
			reqvVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			reqvVO.setAppId(prefs.getAppID());
			reqvVO.setDeviceId(prefs.getDeviceID());

			// If the model number cannot be read, the request is still sent without it.
			try {
				reqvVO.setModelName(dInfo.getModelNumber());
			} catch (DeviceException e) {
				e.printStackTrace();
			}
			String requestBody = ObjectMapperUtil
					.convertObjectToJSONString(reqvVO);

			callVollyServiceOne(baseUrl
					+ properties
							.getProperty("updateMobileDeviceIdAndModelNumber.ServiceList"),
					requestBody, serviceType);
		}
	}

	/*
	 * Handles the response of the login service.
	 * 
	 * @Param String.type.name Data
	 */

	public void getSuccessData(String response) {
		// An empty or null response, or a parse failure, shows the no-response alert with the
		// "error" tag, which clears the inputs.
		if (response == null || response.isEmpty()) {

			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			
		} else {
			
			loginResponseVO = new LoginResponseVO();
			try {
				loginResponseVO = (LoginResponseVO) ObjectMapperUtil.convertJSONToObject(
						response.getBytes(), loginResponseVO);
				
				if (loginResponseVO != null) {
					
					
					// A match means this account is already known on this device: it goes on only
					// when no PIN is set for it, and otherwise the existing-user prompt is shown.
					if(loginResponseVO.getUserId() ==prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())){
						
						if (!prefs.isPINSet(loginResponseVO.getUserId()))
							moveNext();
						else {

							singleAlertDialogBox(getString(R.string.user_already_exist),
									getString(R.string.ok), EXISTUSER);
						}
					}else{
						// A new account is stored first, so that the device-update request can
						// find its user id and token.
						storeValues(loginResponseVO);	
						
						// When the server reports that the mobile id already exists, the user must
						// confirm before the device record is updated and moveNext runs.
						if (loginResponseVO.isMobileIdIsExist()) {

							
							doubleAlertDialogBox(loginResponseVO
									.getMobileIdExistmessage());
						} else {
							moveNext();
						}
						
					}

				}
			} catch (ServiceCallException serviceEx) {
				serviceEx.printStackTrace();
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			}
			
		}
	}

	// Opens the PIN screen with the full response, and passes the email or the mobile number from
	// the response according to which kind of id was typed; this screen then finishes.
	private void moveNext() {

		dialog.dismiss();
		Intent intent = new Intent(LoginActivity.this,
				AppPinConformPin.class);
		intent.putExtra(LOGIN_RESPONSEVO, loginResponseVO);
		if(UtilManager.isValidEmail(eMail)){
			intent.putExtra(ENTERED_USERNAME, loginResponseVO.geteMailId());
		}else{
			intent.putExtra(ENTERED_USERNAME, loginResponseVO.getMobileNo());
		}
		
		startActivity(intent);
		finish();
	}

	/**
	 * This Method Is Here Dialog Box Creating
	 */
	public void doubleAlertDialogBox(String message) {

		// Yes sends the device-update request, whose "Success" reply leads to moveNext; No only
		// closes the dialog and leaves the user on this screen.
		final Dialog dialogBox = new Dialog(LoginActivity.this);
		dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogBox.setContentView(R.layout.double_button_dialogbox);
		dialogBox.setCanceledOnTouchOutside(false);
		dialogBox.setCancelable(false);
		Button yesButton = (Button) dialogBox.findViewById(R.id.yes);
		Button noButton = (Button) dialogBox.findViewById(R.id.no);
		noButton.setVisibility(View.VISIBLE);
		TextView tltleMessage = (TextView) dialogBox.findViewById(R.id.ttle);
		TextView warningMessage = (TextView) dialogBox
				.findViewById(R.id.message);
		tltleMessage.setText(R.string.device_info);
		warningMessage.setText(message
				+ "\n"
				+ getString(R.string.are_you_want_tt_continue));
		dialogBox.show();
		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogBox.dismiss();
			}
		});
		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogBox.dismiss();
				setUrlRequestBodyOne(UPDATE_DEVICEID_MODEL_NUMBER);
			}
		});
	}

	// The client is built once and reused by every later retry; without internet or GPS only the
	// settings prompt appears and no connection is attempted.
	private void initLocation() {

		if (mGoogleApiClient == null) {
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
			builder.addConnectionCallbacks(this);
			builder.addOnConnectionFailedListener(this);
			builder.addApi(LocationServices.API);
			mGoogleApiClient = builder.build();
		}
		if (NetworkStatus.isInternetConnectionAvailable(LoginActivity.this)) {

			if (NetworkStatus.isGPSEnabled(LoginActivity.this)) {

				// On Android 6 and later the connection waits for runtime permissions, and on
				// older versions a connected client is disconnected first so that connect()
				// delivers a fresh onConnected.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					checkPermissions();
				}

				else {
					if (mGoogleApiClient.isConnected())
						mGoogleApiClient.disconnect();
					mGoogleApiClient.connect();

				}
			} else {

				singleAlertDialogBox(getString(R.string.enable_gps_location),
						getString(R.string.ok), "GPSEnable");

			}
		} else {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");

		}

	}

	/**
	 * Checks the phone state permission; the result is handled in
	 * {@link #onRequestPermissionsResult(int, String[], int[])}.
	 * 
	 */
	private void checkPermissions() {
		// Phone state is checked before fine location; when checkPermission reports both as
		// allowed the client connects here, and otherwise the flow goes on in
		// onRequestPermissionsResult under the request code given.
		permissionManager = new PermissionManager(this, null);

		if (permissionManager.checkPermission(Manifest.permission.READ_PHONE_STATE,
				PHONE_STATE_PERMISSION_REQUEST)) {
			if (permissionManager.checkPermission(
					Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST)
					&& mGoogleApiClient != null)
				mGoogleApiClient.connect();
		}
	}

	// Asks for fine location under ACCESS_FINE, which onRequestPermissionsResult answers by
	// connecting the client.
	private void locationPermission() {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.ACCESS_FINE_LOCATION)) {
			requestPermissions(
					new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
					ACCESS_FINE);
		} else {
			requestPermissions(
					new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
					ACCESS_FINE);
		}
	}

	/**
	 * This method called after check permission..after completion of checking
	 * permissions only connect GoogleApi client
	 * 
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only the first result is read; an empty result array or a denial closes the screen.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
			// phone state granted, check fine location next
			case PHONE_STATE_PERMISSION_REQUEST:
				// After phone state is granted, fine location is checked next, and the client
				// connects only if it is already allowed.
				if (permissionManager
						.checkPermission(
								Manifest.permission.ACCESS_FINE_LOCATION,
								LOCATION_PERMISSION_REQUEST)) {
					if (grantResults.length > 0
							&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						if (mGoogleApiClient != null)
							mGoogleApiClient.connect();
					}
				}
				break;
			// fine location request
			case LOCATION_PERMISSION_REQUEST:
				if (permissionManager
						.checkPermission(
								Manifest.permission.ACCESS_FINE_LOCATION,
								LOCATION_PERMISSION_REQUEST)) {
					if (grantResults.length > 0
							&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						if (mGoogleApiClient != null)
							mGoogleApiClient.connect();
					}
				}
				break;
			case ACCESS_FINE:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (mGoogleApiClient != null)
						mGoogleApiClient.connect();

				}
				break;
			default:
				break;
			}
		} else {
			// permission is denied.
			finish();
		}

	}

	// Sends the user to the home screen instead of finishing, so this activity stays in the back
	// stack.
	@Override
	public void onBackPressed() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	// Location

	@Override
	public void onConnected(Bundle connectionHint) {
		// Use the last known location, or request updates when none is
		// available.
		try {

			// A last known fix is used at once; otherwise updates are requested, and
			// onLocationChanged stores the first one.
			mLastLocation = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);

			if (mLastLocation != null) {

				latitude = mLastLocation.getLatitude();

				longitude = mLastLocation.getLongitude();

			} else {

				LocationServices.FusedLocationApi.requestLocationUpdates(
						mGoogleApiClient, mLocationRequest, this);
			}
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	public void onLocationChanged(Location location) {

		// Updates are removed on the first callback, so the request gives a single fix; a null
		// location leaves the previous coordinates.
		LocationServices.FusedLocationApi.removeLocationUpdates(
				mGoogleApiClient, this);

		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}

	}

	private void createLocationRequest() {
		mLocationRequest = LocationRequest.create();

		// Configure priority and update intervals
		mLocationRequest.setPriority(100);
		// Updates are asked for every 10 seconds and accepted as often as every 2 seconds, though
		// only the first is kept.
		mLocationRequest.setInterval(10000L);
		mLocationRequest.setFastestInterval(2000L);
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the GPS settings (2) or the general settings (1) re-checks the same
		// conditions as initLocation and retries the connection, or prompts again.
		switch (requestCode) {
		case 2:
			if (!NetworkStatus.isGPSEnabled(LoginActivity.this)) {
				singleAlertDialogBox(getString(R.string.enable_gps_location),
						getString(R.string.ok), "GPSEnable");
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					checkPermissions();
				}

				else {
					if (mGoogleApiClient.isConnected())
						mGoogleApiClient.disconnect();
					mGoogleApiClient.connect();

				}
			}
			break;
		case 1:
			if (!NetworkStatus.isInternetConnectionAvailable(LoginActivity.this)) {

				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				if (!NetworkStatus.isGPSEnabled(LoginActivity.this)) {
					singleAlertDialogBox(
							getString(R.string.enable_gps_location),
							getString(R.string.ok), "GPSEnable");
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

						checkPermissions();
					}

					else {
						if (mGoogleApiClient.isConnected())
							mGoogleApiClient.disconnect();
						mGoogleApiClient.connect();

					}
				}
			}
			break;
		}

	}


	/*
	 * This is Dialog Box contain <Button,Message>
	 * on PerticularButton Selection Perform
	 */
	public void singleAlertDialogBox(String Message, final String Button,
			final String ButtonUsage) {
		// Shows a non-cancelable full-width message whose single button runs the action named by
		// ButtonUsage, compared without case: "networkenable" and "GPSEnable" open settings for a
		// result, EXISTUSER opens the user list, "error" clears the inputs, and any other tag only
		// closes the dialog.
		final Dialog dellocationDialog = new Dialog(LoginActivity.this);
		dellocationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dellocationDialog.setContentView(R.layout.single_button_dailogbox);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dellocationDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		// This makes the dialog take up the full width
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		
		Button close = (Button) dellocationDialog.findViewById(R.id.close);
		TextView msg = (TextView) dellocationDialog.findViewById(R.id.msg);
		
		msg.setText(Message);
		close.setText(Button);
		// not Cancelable
		dellocationDialog.setCanceledOnTouchOutside(false);
		dellocationDialog.setCancelable(false);
		dellocationDialog.show();
		
		/*
		 * PerticularButton Selection
		 */
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dellocationDialog.dismiss();
				if (ButtonUsage
						.equalsIgnoreCase("networkenable")) {
					// The request code routes the return to the network case of onActivityResult.
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivityForResult(intent, NETWORK_ENABLE_SETTING);
					return;
				} else if (ButtonUsage.equalsIgnoreCase(EXISTUSER)) {

					Intent intent = new Intent(LoginActivity.this,
							UserSignListActivity.class);
					startActivity(intent);
					finish();

				} else if (ButtonUsage.equalsIgnoreCase("error")) {
					resetValues();
				} else if (ButtonUsage.equalsIgnoreCase("GPSEnable")) {
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, GPS_ENABLE_SETTING);
					return;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.logon:
			login();
			break;
		case R.id.forgot_pwd_tv:
			// Opens the reset flow with the reset action, the password flag and the
			// forgot-password category.
			Intent intent = new Intent(LoginActivity.this,
					ForgotPasswordActivity.class);
			intent.putExtra(ACTION, RESET);
			intent.putExtra(RESET, PASSWORD);
			intent.putExtra(OTP_CATEGORY, FORGOTPASSWORD);
			startActivity(intent);
			break;
		case R.id.signup:
			startActivity(new Intent(LoginActivity.this,
					SignUpRestrictionActivity.class));
			// Sign-up replaces this screen, while forgot-password keeps it underneath.
			finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Updates are removed and the client disconnected only while connected.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(
					mGoogleApiClient, this);
			mGoogleApiClient.disconnect();
		}
		super.onDestroy();
	}

	// Runs after an "error" alert so that the user retypes both values.
	public void resetValues() {
		
		email.setText("");
		password.setText("");
		email.requestFocus();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		
		// The password field's Go key runs the same path as the logon button; returning false
		// leaves the key to the default handling.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			login();
			handled = false;
		}
		return handled;
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	// Creates the progress dialog and preferences and loads host.properties and the base URL; if
	// loading throws, the exception is logged and properties and baseUrl keep their earlier
	// values.
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(this, R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(LoginActivity.this);

		try {
			PropertyManager manager = new PropertyManager(LoginActivity.this);
			properties = manager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, LoginActivity.this);
			
		} catch (IOException ieo) {
			ieo.printStackTrace();
		}

	}

	/**
	 * Calls the login service with basic authentication.
	 * @Params:<param1> url
	 * @Params:<param2> requestBody
	 */
	private void callVollyService(String url, String requestBody) {

		// Sends the JSON body with the entered id and password to the basic-auth request; the
		// progress dialog is dismissed before either callback does anything else.
		BasicAuthenicationServiceRequest<String> serviceRequest = new BasicAuthenicationServiceRequest<String>(
				url, eMail, pwd, requestBody,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String responseData) {
						dialog.dismiss();

						getSuccessData(responseData);

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						volleyError = error;

						if (error.getMessage() == null) {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");
						} else {
							// An error message containing "103" sends the user to the sign-up
							// restriction screen; any other message is shown as it is.
							if(volleyError!=null&& volleyError.getMessage()!=null&& volleyError.getMessage().contains("103")){

								Intent intent = new Intent(LoginActivity.this,
										SignUpRestrictionActivity.class);
								startActivity(intent);
								finish();
								
							}else{
								singleAlertDialogBox(error.getMessage(),
										"ok", "error");
							}
							
						}

					}
				});
		VolleyRequest.newRequestQueue(LoginActivity.this).add(serviceRequest);
	}

	/*
	 * Calls a generic service; the response is handled by serviceType.
	 * @Params:<param1> url
	 * @Params:<param2> requestBody
	 * @Params:<param3> serviceType
	 */
	private void callVollyServiceOne(String url, String requestBody,
			final String serviceType) {

		// Unlike the login call, this request carries no credentials, only the body.
		GenericServiceRequest<String> serviceRequest = new GenericServiceRequest<String>(
				url, requestBody, new Response.Listener<String>() {

					@Override
					public void onResponse(String responseData) {
						getSuccessDataOne(responseData, serviceType);
						dialog.dismiss();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();

						if (error.getMessage() == null) {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");
						} else {
							singleAlertDialogBox(error.getMessage(), "ok",
									"error");
						}

					}
				});
		VolleyRequest.newRequestQueue(LoginActivity.this).add(serviceRequest);
	}

	// Only a "Success" reply, matched without case, moves on; any other non-empty reply leaves the
	// user on this screen with no message.
	public void getSuccessDataOne(String response, String serviceType) {
		if (serviceType
				.equalsIgnoreCase(UPDATE_DEVICEID_MODEL_NUMBER)) {
			if (response == null || response.isEmpty()) {
				try {
					singleAlertDialogBox(
							getString(R.string.no_response_from_server), "ok",
							"error");
				} catch (Exception ex) {
				}
			} else {
				if (response.equalsIgnoreCase("Success"))
					moveNext();
			}
		}
	}
	
	// Saves the account under keys built from the user id, for example an id of 42 gives
	// "42token", "42merchantId" and "42merchantName"; the screen-lock time and position start at 0
	// and the PIN flag at false.
	private void storeValues(LoginResponseVO loginResponse) {
		try{
			prefs.setCurrentUserLoginId(eMail);
			prefs.setCurrentUserLoginId(loginResponse.getMobileNo());

			prefs.setToken(loginResponse.getUserId() + "token",
					loginResponse.getToken());

			prefs.setMerchantId(loginResponse.getUserId() + "merchantId",
					loginResponse.getMerchantId());

			prefs.setMerchantName(loginResponse.getUserId() + "merchantName",
					loginResponse.getMerchantName());

			prefs.setSelectedScreenLockTime(loginResponse.getUserId(), 0L);
			prefs.setSelectedScreenLockPosition(loginResponse.getUserId(), 0);

			// The email and mobile lookups are each written only when the response carries that
			// value.
			if (loginResponse.geteMailId() != null) {

				prefs.setUserEmailId(loginResponse.geteMailId(),
						loginResponse.getUserId());
				prefs.setUsersEmailId(
						loginResponse.getUserId() + "email_id",
						loginResponse.geteMailId());
			}

			if (loginResponse.getMobileNo() != null) {

				prefs.setUserMobileNo(loginResponse.getMobileNo(),
						loginResponse.getUserId());

				prefs.setUsersMobileNo(
						loginResponse.getUserId() + "mobile_number",
						loginResponse.getMobileNo());

			}
			if (UtilManager.isValidEmail(eMail)) {

				prefs.setUserEmailAndMobileNo(loginResponse.geteMailId()
						+ "D", loginResponse.geteMailId() + ","
						+ loginResponse.getMobileNo());
			} else {
				prefs.setUserEmailAndMobileNo(loginResponse.getMobileNo()
						+ "D", loginResponse.geteMailId() + ","
						+ loginResponse.getMobileNo());

			}

			prefs.setIsPINSet(loginResponse.getUserId(), false);
			prefs.commit();
		}catch(Exception ex){
			// A failure is only logged, and the writes after it and the commit are skipped.
			ex.printStackTrace();
		}
	}

}
