/*
 * Shows a request-callback form, pre-fills the signed-in user's mobile number or email, and posts
 * a comment and a chosen time slot to the merchant request-callback service. onCreateView sets up
 * the shared header, wires the views and the submit button, and loads the progress dialog, host
 * properties and base URL that a later submit relies on. A submit checks for a comment and for
 * connectivity, builds a RequestCallbackVO from stored session values, turns it into JSON and
 * queues it with Volley. The reply either closes the screen with a toast or shows a one-button
 * alert. The header and drawer belong to MainscreenFragmentActivity as static fields, and this
 * fragment changes them directly.
 */
package com.raltevan.uno.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.raltevan.uno.vo.RequestCallbackVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response;

public class RequestCallBackFragment extends Fragment implements
		ServiceConstants,PaymentTransactionConstants {

	public EditText EmailId, comments, mobilenumber;
	public Button bt_submit;

	/** The progress dialog. */
	public TransparentProgressDialog dialog;

	/** The SharedPreferenceDataUtil. */
	public SharedPreferenceDataUtil prefs;

	/**
	 * Login id of the current user, read once when the views load; setUserID places it in the
	 * mobile or the email field.
	 */
	public String userID;

	/** Host and service path properties. */
	public Properties properties;

	/** The base url. */
	public String baseUrl;
	
	/**
	 * Offers the entries of the call_back_time_slot array; the text of the selected entry is sent
	 * as the preferred time.
	 */
	public Spinner preferredTime;


	// Back button press call back
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Load Layout
		View v = inflater.inflate(R.layout.reqesttocall, container, false);
		// setHeader works only on static views of the host activity, so it does not need the
		// inflated layout. loadUIelements must run before addListenrs because the submit button is
		// found there. setVolleyProperties creates the dialog, properties and base URL that a
		// submit uses.
		setHeader();
		loadUIelements(v);
		addListenrs();
		setVolleyProperties();

		// return
		return v;
	}

	@Override
	public void onResume() {

		// The drawer is locked again on every resume, not only in setHeader, so returning to this
		// screen leaves the shared drawer closed and locked.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		super.onResume();
	}

	private void addListenrs() {

		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/** Checking the field validation */
				if (comments.getText().toString().length() == 0) {
					comments.setError(getString(R.string.enter_comments));

				}
				else if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					// Offline case: the networkenable action makes the alert's OK button open the
					// system Settings screen.
					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
				}
				else {
					setUrlRequestBody();
				}

			}
		});
	}

	// Build the callback request and make server call
	private void setUrlRequestBody() {
		//Show the progress Dailog
		dialog.show();
		// The user id is looked up from the current login id and also forms the per-user
		// preference keys, for example the id plus token for the token and the id plus merchantId
		// for the merchant id.
		prefs = new SharedPreferenceDataUtil(getActivity());
		  RequestCallbackVO requestCallback=new RequestCallbackVO();
		  requestCallback.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		  requestCallback.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
		  requestCallback.setAppId(prefs.getAppID());
		  requestCallback.setDeviceId(prefs.getDeviceID());
		  requestCallback.setSessionID(prefs.getSessionID());
		  requestCallback.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
		  requestCallback.setMessage(comments.getText().toString());
		  // getSelectedItem returns the chosen slot string from the adapter built in
		  // loadUIelements.
		  requestCallback.setPreferredCallBackTime(preferredTime.getSelectedItem().toString());
		  
		 //Convert the object into json string
		  String requestString = ObjectMapperUtil.convertObjectToJSONString(requestCallback);
		//Make a service call
		callVollyService(baseUrl + properties
				.getProperty("merchant.requestCallBack.servicePath"),requestString);	
	}

	private void loadUIelements(View v) {
		
		comments=(EditText)v.findViewById(R.id.comments);
		mobilenumber=(EditText)v.findViewById(R.id.mobilenumber);
		EmailId=(EditText)v.findViewById(R.id.EmailId);
		bt_submit=(Button)v.findViewById(R.id.bt_submit);
		
		preferredTime=(Spinner)v.findViewById(R.id.preferred_time);
		String[] timeSlot=getResources().getStringArray(
				R.array.call_back_time_slot);
		ArrayAdapter<String> spinnerPreferredTimeSlot = new ArrayAdapter<String>(getContext(), R.layout.spinneritem,timeSlot);  
		preferredTime.setAdapter(spinnerPreferredTimeSlot);

		
		// Clears the comments error as soon as the user types, so the error from a failed submit
		// does not linger.
		comments.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				comments.setError(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		SharedPreferenceDataUtil preferences = new SharedPreferenceDataUtil(
				getActivity());
		userID = preferences.getCurrentUserLoginId();

		setUserID();
	}

	private void setUserID() {

		// A login id that UtilManager accepts as a mobile number fills the mobile field; anything
		// else, such as an email, fills the email field.
		if (UtilManager.isValidMobileNo(userID)) {

			mobilenumber.setText(userID);

		} else {

			EmailId.setText(userID);

		}
	}

	private void setHeader() {
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.request_callback);

	}
	

	/**
	 * Handles the response string received from the server
	 * 
	 * @param requestCallbackVOResponse
	 */
	public void getSuccessData(String requestCallbackVOResponse) {

		if (requestCallbackVOResponse != null
				&& !requestCallbackVOResponse.isEmpty()) {

			// Success is a plain reply string compared case-insensitively with the success
			// resource.
			if (requestCallbackVOResponse.equalsIgnoreCase(getString(R.string.success))) {
				Toast.makeText(getActivity(),
						getString(R.string.callback_success),
						Toast.LENGTH_LONG).show();
				// The form is cleared before the back stack is popped.
				resetValues();
				getFragmentManager().popBackStack();

			
			} else {
				// Any other reply is the server's failure message; it is shown and the form kept.
				singleAlertDialogBox(requestCallbackVOResponse, "ok", "");
			}

		} else {
			// A null or empty reply is treated like a failed call: the error action pops this
			// screen when OK is pressed.
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

		}

	}
	
	
	public void resetValues() {
		
		comments.setText("");
		  EmailId.setText("");
		  mobilenumber.setText("");
		  // Puts the login id back into the cleared mobile or email field, so only the comment
		  // stays empty.
		  setUserID();
		
	}

	/**
	 * Volley service call.
	 * 
	 */
	private void callVollyService(String urlRequest, String requestBody) {

		// The JSON string is the request body, and replies arrive as strings that getSuccessData
		// handles.
		GenericServiceRequest request=new GenericServiceRequest<String>(urlRequest, requestBody, new Response.Listener<String>() {
			@Override
			public void onResponse(String responseObject) {
				// The response is handled before the progress dialog is dismissed. A reply that
				// arrives after the screen is left is dropped: getString and the fragment manager
				// need an attached fragment.
				if (isAdded()) {
					getSuccessData(responseObject);
				}
				// To dismiss the dialog
				dialog.dismiss();
				
			}
			
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// To dismiss the dialog
				dialog.dismiss();

				// The dialog is already dismissed here. The alert is shown only while the fragment
				// is attached, since getString and getActivity need it, and a null error message
				// falls back to the no-response text.
				if (isAdded()) {
					if (error.getMessage() == null) {
						singleAlertDialogBox(
								getString(R.string.no_response_from_server),"ok","error");

					} else {
						singleAlertDialogBox(error.getMessage(), "ok", "error");
					}
				}
				
			}
		});
		 VolleyRequest.newRequestQueue(getActivity()).add(request);
	}

	/**
	 * Sets the volley properties.
	 */
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);

		// Get the session information
		prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			// If reading host.properties throws, only the stack trace is printed and baseUrl is
			// not set here.
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Shows a modal one-button alert that neither the back key nor an outside touch can close.
	 * clickAction picks what OK does: networkenable opens system Settings, error pops this
	 * fragment, and any other value only closes the alert.
	 */
	public void singleAlertDialogBox(String message, String buttonName,
			final String clickAction) {

		final Dialog dailog = new Dialog(getActivity());
		dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dailog.setContentView(R.layout.single_button_dailogbox);
		Button bt_okay = (Button) dailog.findViewById(R.id.close);
		TextView tv_message = (TextView) dailog.findViewById(R.id.msg);
		tv_message.setText(message);
		bt_okay.setText(buttonName);
		dailog.setCanceledOnTouchOutside(false);
		dailog.setCancelable(false);
		dailog.show();

		// REGISTER THE ONCLICK EVENT ON THE OK BUTTON
		bt_okay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dailog.dismiss();

				if (clickAction.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (clickAction.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();
				}

			}
		});

	}

	
}
