package com.raltevan.uno.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.UserOtpCredentialsVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response;

/**
 * 
 * This class is used for changing user password also check password
 * policy and validate the entered password
 * 
 */
public class ChangePasswordFragment extends Fragment 
		implements ServiceConstants, PaymentTransactionConstants{
	
	public String baseUrl;
	public Properties properties;
	public SharedPreferenceDataUtil prefs;
	public String CHANGE_PASSWORD="change_password";
	public ImageView password_policy;
	public String PASS_POLICY = "pass_policy";
	public ImageView char_check;
	public ImageView case_check;
	public ImageView num_check;
	public ImageView spl_check;
	public EditText currentPassword;
	public EditText newPassword;
	public EditText confirmNewPassword;
	public Button changePwd;
	public CheckBox show_password;
	public TransparentProgressDialog dialog;
	public String CHANGEPINSUCESS="CHANGEPINSUCESS";

	public View.OnClickListener backButtonFn =new View.OnClickListener() {
		/**
		 * This method is used to get back button on the header
		 * bar for navigating to view earlier screen
		 */
		@Override
		public void onClick(View v) {
			backButtonpress();

		}
	};

	/**
	 * This method is used to provide a back button using the 
	 * fragment manager to jump to the earlier transaction 
	 */
	private void backButtonpress() {
		// Returns to the previous screen; this is also how the success dialog leaves this screen.
		getFragmentManager().popBackStack();//this is used for getting back button to jump to earlier screen
	}

	/**
	 * This method is used to get inflate the layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.change_password,
				container, false);
		MainscreenFragmentActivity.tvHeaderTitle
		.setText(R.string.change_password);

	currentPassword=(EditText)view.findViewById(R.id.current_pwd);
	newPassword=(EditText)view.findViewById(R.id.new_pwd);
	confirmNewPassword=(EditText)view.findViewById(R.id.confirm_newpwd);
	password_policy = (ImageView)view.findViewById(R.id.password_policy);
	char_check = (ImageView)view.findViewById(R.id.char_check);
	case_check = (ImageView)view.findViewById(R.id.case_check);
	num_check = (ImageView)view.findViewById(R.id.num_check);
	spl_check = (ImageView)view.findViewById(R.id.spl_check);
		show_password = (CheckBox)view.findViewById(R.id.show_password);
		show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only the new password field is toggled; current and confirm stay as set in the
				// layout.
				UtilManager.showPassword(isChecked, newPassword);
			}
		});
		newPassword.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, so the four indicator images always match the current text.
				UtilManager.validatePassword(s, char_check, case_check, num_check, spl_check);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		password_policy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singleAlertDialogBox(getString(R.string.password_policy),getString(R.string.close),PASS_POLICY);
				
			}
		});
		changePwd=(Button)view.findViewById(R.id.changePwd);
		changePwd.setOnClickListener(new View.OnClickListener() {
			/**
			 * This method is used to provide on click listener 
			 * to change user entered password
			 */
			@Override
			public void onClick(View v) {
				changePwd();

			}
		});
		

	
	//drawer image is made invisible
	MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
	
	// The header back button is shared through the activity, so this fragment sets its listener
	// each time its view is built.
	MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);//setting on click listener to back button
	
	return view;
		
	}
	
	
	/**
	 * This method is used to lock the drawer on resume by using 
	 * the drawer layout from the main activity class
	 */
	@Override
	public void onResume() {
		// Relocks the drawer each time the fragment resumes, not only when its view is first
		// built.
		MainscreenFragmentActivity.mDrawerLayout
		.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}
	
	
	public void changePwd() {
		String currentPwd = currentPassword.getText().toString();
		String newPwd = newPassword.getText().toString();
		String confirmPwd = confirmNewPassword.getText().toString();	
	
		// Checks run in order: current, new and confirm must be non-empty, then policy, then
		// match. Only the first failing check sets an error.
		if ((currentPwd != null) && (!currentPwd.isEmpty())) {
			if((newPwd != null) && !(newPwd.isEmpty())) {
				if ((confirmPwd != null) && (!confirmPwd.isEmpty())) {
					// Both the current and the new password must pass the policy check; the error
					// is shown on the current password field in either case.
					if (UtilManager.isValidPassword(currentPwd)
							&& (UtilManager.isValidPassword(newPwd))) {
						if (newPwd.equals(confirmPwd)) {
							// Must run before setUrlRequestBody, which shows the progress dialog
							// and reads properties and baseUrl set here.
							setVolleyProperties();
							if (NetworkStatus.isInternetConnectionAvailable(getActivity())) {
								setUrlRequestBody(CHANGE_PASSWORD,
										currentPwd,
										newPwd);
							}else{
								singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
							}
						} else {
							confirmNewPassword
							.setError(getString(R.string.new_pwd_match));
						}
						// Runs whether or not the request was sent; the passwords were already
						// copied into the request, so clearing the fields does not alter it.
						resetScreen();
					} else {
						currentPassword
						.setError(getString(R.string.enter_validPassword));
					}
					resetScreen();
				} else {
					confirmNewPassword
					.setError(getString(R.string.confirm_new_pwd));
				}
			}else{
				newPassword.setError(getString(R.string.enter_new_pwd));	
			}
		} else {
			currentPassword.setError(getString(R.string.enter_old_pwd));
		}		
	}

	public void getSuccessData(String reponseData, String serviceType) {
		if (serviceType.equalsIgnoreCase(CHANGE_PASSWORD)) {
			if ((reponseData != null) && (!reponseData.isEmpty())) {
				// Replies are compared ignoring case. A non-empty reply other than "Success" or
				// "Failed" shows nothing and keeps the fields.
				if (reponseData.equalsIgnoreCase("Success"))
					singleAlertDialogBox(getString(R.string.password_changed_sucessfully), getString(R.string.ok), CHANGEPINSUCESS);

				if (reponseData.equalsIgnoreCase("Failed")) {
					Toast.makeText(getActivity(),getString(R.string.enter_createpwd), Toast.LENGTH_LONG).show();

					resetScreen();
				}
			} else {
				// An empty or null reply is reported the same way as a missing response.
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			}
		}
	}

	private void resetScreen() {
		//Empty the text fields in screen
		currentPassword.setText("");
		newPassword.setText("");
		confirmNewPassword.setText("");
	}
	

	/**
	 * This method is used to call Volley service by using the URL
	 * provided in the property file which is loaded at the start 
	 * 
	 * @param urlRequest
	 * @param requestBody
	 * @param serviceType
	 */
	private void callVollyService(String urlRequest, String requestBody,
			final String serviceType) {
		GenericServiceRequest genericVollyReq = new GenericServiceRequest<>(
				urlRequest, requestBody, new Response.Listener<String>() {
					@Override
					public void onResponse(String resposeData) {
						// handle response data
						getSuccessData(resposeData, serviceType);
						// The progress dialog is dismissed only after the reply has been handled,
						// so it stays up while any result dialog opens.
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// With no error message, a generic no-response text is shown instead.
						if (error.getMessage() == null) {
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						} else {
							singleAlertDialogBox(error.getMessage(), "ok", "error");
						}
					}

				});
		VolleyRequest.newRequestQueue(getActivity()).add(genericVollyReq);
	}

	/**
	 * This method is used to instantiate the basic URL and properties 
	 * and also for initialization of progress dialog
	 * 
	 *
	 */
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(
				getActivity());
		try {
			PropertyManager propertyManager = new PropertyManager(getActivity());
			properties = propertyManager.getProperties("host.properties");
			// Passed to HostUtil as always true here.
			boolean isJenkins = true;
			baseUrl = HostUtil.getHostURl(isJenkins, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * This method is used to build the change password request body
	 * and URL and send it to the server
	 * 
	 * @param RequestType
	 * @param currentPassword
	 * @param newPassword
	 */
	private void setUrlRequestBody(String RequestType, String currentPassword,
			String newPassword) {
		dialog.show();
		String url = null;
		String requestBody = null;
		if (RequestType.equalsIgnoreCase(CHANGE_PASSWORD)) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			UserOtpCredentialsVO mUserOtpCredentialsVO = new UserOtpCredentialsVO();
			mUserOtpCredentialsVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			// The token key is the user id with "token" appended, so user id "42" reads the key
			// "42token".
			mUserOtpCredentialsVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "token"));
			mUserOtpCredentialsVO.setAppId(prefs.getAppID());
			mUserOtpCredentialsVO.setDeviceId(prefs.getDeviceID());
			mUserOtpCredentialsVO.setSessionID(prefs.getSessionID());
			mUserOtpCredentialsVO.setNewPassword(newPassword);
			mUserOtpCredentialsVO.setOldPassword(currentPassword);
			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(mUserOtpCredentialsVO);
			// The service path is appended to baseUrl as is, so any separator must come from one
			// of the two values.
			url = baseUrl
					+ properties.getProperty("changepassword.servicePath");	
		}
		callVollyService(url, requestBody, RequestType);	
	}


/**
 * This method is used to create alert dialog to show error messages 
 * and password policy 
 * 
 * @param message
 * @param buttonText
 * @param action
 */
public void singleAlertDialogBox(String message, String buttonText,
		final String action) {
	final Dialog dailogAlert = new Dialog(getActivity());
	dailogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dailogAlert.setContentView(R.layout.single_button_dailogbox);
	final Button btnClose = (Button) dailogAlert.findViewById(R.id.close);
	TextView mTextViewMsg = (TextView) dailogAlert.findViewById(R.id.msg);
	TextView title = (TextView) dailogAlert.findViewById(R.id.title);
	mTextViewMsg.setText(message);
	btnClose.setText(buttonText);
	// The policy action changes only the title and text alignment; it has no close-button
	// behaviour.
	if (action.equalsIgnoreCase(PASS_POLICY)) {
		title.setText(getString(R.string.password_policy_title));
		mTextViewMsg.setGravity(Gravity.LEFT);
	}
	// The dialog cannot be cancelled by back or an outside touch, so its action always runs
	// through the close button.
	dailogAlert.setCanceledOnTouchOutside(false);
	dailogAlert.setCancelable(false);
	dailogAlert.show();
	btnClose.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dailogAlert.dismiss();
			// The action string picks what the close button does: open system settings, leave the
			// screen, or clear the fields. Any other action only closes the dialog.
			if (action.equalsIgnoreCase("networkenable")) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivity(intent);
			}
			if (action.equalsIgnoreCase(CHANGEPINSUCESS)) {
				backButtonpress();
			}
			if (action.equalsIgnoreCase("error")) {
				resetScreen();
			}
		}
	});
}



}
