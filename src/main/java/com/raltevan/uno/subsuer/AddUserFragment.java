/*
 * Drives a two-step Android screen that creates a sub-user. The first panel (llOne) takes name,
 * email, phone and a role from a spinner filled from a server. The second panel (llTwo) takes a
 * wallet usage limit and an optional reminder balance, then submits everything. Both requests go
 * through setUrlRequestBody, which builds a JSON body from shared preferences and form fields,
 * then callVollyService, whose listeners route to getSuccessData or singleAlertDialogBox.
 * setVolleyProperties must run before any request because it creates the progress dialog and loads
 * properties and baseUrl. The header back button and the dialog action codes switch panels or pop
 * the fragment.
 */
package com.raltevan.uno.subsuer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.AddUserFragmentAdapter;
import com.raltevan.uno.adapter.RoleSpinner;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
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
import com.raltevan.uno.vo.RoleVO;
import com.raltevan.uno.vo.SubUserVO;
import com.raltevan.uno.vo.UserVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * This class is for to add the New User data.
 * 
 */
public class AddUserFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants,
		View.OnClickListener {

	/**
	 * Set in setVolleyProperties; each service path read from properties is appended to it. It and
	 * properties stay null if property loading throws before they are assigned.
	 */
	public String baseUrl;
	public EditText nameView;
	public EditText emailView;
	public EditText phoneView;
	/**
	 * Copied from the edit fields by btnAddUser and read again when the submit body is built.
	 */
	public String name, email, phone;
	public Button addUser;
	public ListView listView;
	public AddUserFragmentAdapter addUserFragmentAdapter;

	/* for get role type response */
	public ArrayList<RoleVO> roleList = new ArrayList<RoleVO>();
	/**
	 * Index 0 always holds the placeholder "select role" entry and server roles follow, so a
	 * spinner position is directly an index into this list.
	 */
	public ArrayList<RoleVO> roleListFinal;
	public RoleSpinner rolespinner;
	/**
	 * Last non-zero spinner position picked after a touch; at submit it selects the role id.
	 */
	public int pos;
	public Spinner spinnerRole;
	public LinearLayout permll;
	public LinearLayout llOne;
	public LinearLayout llTwo;
	public Button btnSave;
	public EditText setlimit;
	public EditText setremainder;
	public ImageView imgRemainderHint;

	/**
	 * Raw text of the limit and reminder fields; strsetremainder is overwritten with "0" at submit
	 * when left empty.
	 */
	public String strSetLimit;
	public String strsetremainder;
	public TransparentProgressDialog dialog;
	public RequestQueue mRequestQueue;
	public Properties properties;
	/**
	 * Service-type keys, compared ignoring case in setUrlRequestBody and getSuccessData to pick
	 * the request body and the response handling.
	 */
	public String GET_USER_ROLES = "getuserroles";
	public String SUBMIT_SUB_USER = "submit_sub_user";
	// service request params
	public SharedPreferenceDataUtil prefs;
	
	/**
	 * Set only by a touch on the spinner and cleared by the next selection, so selections not
	 * preceded by a touch do not rebuild the permission list.
	 */
	public boolean isRequiredToCallService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.add_user, container, false);
		// Changes the activity's shared header views, so the static fields of
		// MainscreenFragmentActivity must already be set.
		setHeader();

		nameView = (EditText) rootView.findViewById(R.id.name);
		emailView = (EditText) rootView.findViewById(R.id.email);
		phoneView = (EditText) rootView.findViewById(R.id.phone);
		spinnerRole = (Spinner) rootView.findViewById(R.id.spinner_role);
		permll = (LinearLayout) rootView.findViewById(R.id.permll);
		listView = (ListView) rootView.findViewById(R.id.listPermission);
		addUser = (Button) rootView.findViewById(R.id.addUser);
		llOne = (LinearLayout) rootView.findViewById(R.id.llOne);
		llTwo = (LinearLayout) rootView.findViewById(R.id.llTwo);
		btnSave = (Button) rootView.findViewById(R.id.btnSave);
		setlimit = (EditText) rootView.findViewById(R.id.setlimit);
		setremainder = (EditText) rootView.findViewById(R.id.setremainder);
		imgRemainderHint = (ImageView)rootView.findViewById(R.id.imgRemainderHint);
		
		imgRemainderHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hint icon only shows help text; it changes no state.
				Toast.makeText(getActivity(), getString(R.string.subuser_set_remainder_nint), Toast.LENGTH_LONG).show();
			}
		});
		
		spinnerRole.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isRequiredToCallService = true;
				// Returning false leaves the touch to the spinner, so the dropdown still opens.
				return false;
			}
		});
		
		addListener();
		// A one-item placeholder adapter is set before the roles arrive; setVolleyProperties must
		// run before the roles request below because that request shows the dialog and reads
		// properties and baseUrl.
		defaultSetSpinner();
		setVolleyProperties();
		spinnerRole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				if(isRequiredToCallService){
					isRequiredToCallService = false;
					// Position 0 is the placeholder, so the permission list is emptied and hidden.
					// Otherwise, for example, position 2 shows the permissions of
					// roleListFinal.get(2), which is the second role from the server.
					if (position == 0) {
						listView.setAdapter(null);
						permll.setVisibility(View.GONE);
					} else {
						pos = position;
						permll.setVisibility(View.VISIBLE);
						addUserFragmentAdapter = new AddUserFragmentAdapter(getActivity(), roleListFinal.get(position)
								.getPermissions());
						listView.setAdapter(addUserFragmentAdapter);
						try {
							// Sizes the ListView from its children; any exception is only printed,
							// so the selection still takes effect.
							UtilManager.setListViewHeightBasedOnChildren(listView, addUserFragmentAdapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		/* making get roles service request */
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			// Offline, no roles are requested and the spinner keeps only the placeholder; the
			// dialog button opens the system settings.
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");
		} else {
			setUrlRequestBody(GET_USER_ROLES);
		}
		return rootView;
	}

	private void setHeader() {
		// Locks the drawer closed, hides its icon, and sends the header back button to backFuntion
		// for this screen.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.create_user);
	}

	private void addListener() {
		btnSave.setOnClickListener(this);
		addUser.setOnClickListener(this);
	}

	public View.OnClickListener backButtonFn = new View.OnClickListener() {
		public void onClick(View view) {
			backFuntion();
		}
	};

	/**
	 * From the first panel this leaves the fragment; from the second it returns to the first panel
	 * and keeps what was typed.
	 */
	private void backFuntion() {
		if (llOne.getVisibility() == View.VISIBLE) {
			getFragmentManager().popBackStack();
		} else {
			MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.create_user);
			llOne.setVisibility(View.VISIBLE);
			llTwo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		// Locks the drawer again on resume.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue's threads; the next view makes a new queue.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
	}

	/**
	 * it is defaultSetSpinner which is used to list the user type.
	 */
	// runtime spinner role.
	private void defaultSetSpinner() {
		// Starts a fresh list holding only the placeholder, so position 0 cannot be submitted as a
		// role.
		roleListFinal = new ArrayList<RoleVO>();
		// default text to show on dropdown
		RoleVO vo = new RoleVO();
		vo.setRoleName(getString(R.string.select_role));
		roleListFinal.add(vo);
		rolespinner = new RoleSpinner(getActivity(), R.layout.spinner, roleListFinal);
		spinnerRole.setAdapter(rolespinner);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addUser:
			btnAddUser();
			break;
		case R.id.btnSave:
			btnSaveUser();
			break;
		}
	}

	/**
	 * it is used to validate the user details and move on to the limit step.
	 */
	private void btnAddUser() {
		name = nameView.getText().toString();
		email = emailView.getText().toString();
		phone = phoneView.getText().toString();
		// Checks run in order and stop at the first failure, which gets the error. A name needs at
		// least 4 characters, so "Ann" fails.
		if ((name.isEmpty() || name == null || name.length() < 4)) {
			nameView.setError(getString(R.string.please_enter_User_name));
		} else if (!UtilManager.isValidEmail(email)) {
			emailView.setError(getString(R.string.please_enter_valid_email_id));
		} else if (!UtilManager.isValidMobileNo(phone)) {
			phoneView.setError(getString(R.string.please_enter_valid_mobile_no));
		} else if (spinnerRole.getSelectedItemPosition() == 0) {
			Toast.makeText(getActivity(), R.string.please_select_user_role, Toast.LENGTH_LONG).show();
		} else {
			// All fields passed; this only switches to the limit panel, and nothing is sent yet.
			MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.set_limit);
			llOne.setVisibility(View.GONE);
			llTwo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * it is used to call Submit sub user service when all fields are filled
	 * (limit).
	 */
	private void btnSaveUser() {
		strSetLimit = setlimit.getText().toString();
		strsetremainder = setremainder.getText().toString();
		// The limit is required and must pass isValidAmount. The reminder is optional but checked
		// when non-empty. Network state is checked last, so no request is built from invalid
		// input.
		if (strSetLimit == null || strSetLimit.isEmpty() || !SubUserEditFragment.isValidAmount(strSetLimit)) {
			setlimit.setError(getString(R.string.enter_limit));
		} else if (strsetremainder.length() > 0 && !SubUserEditFragment.isValidAmount(strsetremainder)) {
			setremainder.setError(getString(R.string.enter_amount));
		} else if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");
		} else {
			setUrlRequestBody(SUBMIT_SUB_USER);
		}
	}

	private void setUserRoles() {
		// Replaces the adapter so the spinner shows the refreshed roleListFinal.
		rolespinner = new RoleSpinner(getActivity(), R.layout.spinner, roleListFinal);
		spinnerRole.setAdapter(rolespinner);
	}

	/**
	 * it is used to set the parameter required to call service.
	 * 
	 * @param serviceType
	 */
	private void setUrlRequestBody(String serviceType) {
		// open loader
		dialog.show();
		// The loader was shown above and is dismissed by both listeners in callVollyService.
		String urlRequestBody = null;
		String url = null;

		/*
		 * in this condition,creating JSON to get User roles.
		 */
		if (serviceType.equalsIgnoreCase(GET_USER_ROLES)) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			BaseVO getUserVO = new SubUserVO();
			// The user id is looked up from the current login id; the token and merchant id keys
			// are that user id with "token" or "merchantId" appended.
			getUserVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			getUserVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			getUserVO.setAppId(prefs.getAppID());
			getUserVO.setDeviceId(prefs.getDeviceID());
			getUserVO.setSessionID(prefs.getSessionID());
			getUserVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			// Convert the object to JSON message
			urlRequestBody = ObjectMapperUtil.convertObjectToJSONString(getUserVO);
			url = baseUrl + properties.getProperty("getroleslist.servicePath");

		}

		/*
		 * in this condition ,creating JSON to submit subuser request.
		 */
		else if (serviceType.equalsIgnoreCase(SUBMIT_SUB_USER)) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			UserVO signUpVO = new UserVO();
			RoleVO signupRoleVO = new RoleVO();

			signUpVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			signUpVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			signUpVO.setAppId(prefs.getAppID());
			signUpVO.setDeviceId(prefs.getDeviceID());
			signUpVO.setSessionID(prefs.getSessionID());
			signUpVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			signUpVO.setName(name);
			signUpVO.setMobileNumber(phone);
			signUpVO.setUserName(email);
			// Parsing is safe here only because btnSaveUser validated the text first. An empty
			// reminder becomes "0", giving 0.0.
			signUpVO.setWalletUsageLimit(Double.parseDouble(strSetLimit));
			if(strsetremainder.length()>0){
				signUpVO.setReminderWalletBalance(Double.parseDouble(strsetremainder));
			}else{
				signUpVO.setReminderWalletBalance(Double.parseDouble(strsetremainder = "0"));
			}
			// Uses pos from the last touched non-zero selection, which btnAddUser required before
			// the limit panel was shown.
			signupRoleVO.setRoleId(roleListFinal.get(pos).getRoleId());

			signUpVO.setRole(signupRoleVO);

			// Convert the object to JSON message
			urlRequestBody = ObjectMapperUtil.convertObjectToJSONString(signUpVO);
			url = baseUrl + properties.getProperty("subUserCreation.servicePath");
		}
		callVollyService(url, urlRequestBody, serviceType);
	}

	/**
	 * Success runs getSuccessData and then dismisses the loader. Failure dismisses first, then
	 * shows the error message or a fallback text with action "error", whose button calls
	 * backFuntion. The queue is created once and reused until onDestroyView stops it.
	 */
	private void callVollyService(String url, String urlRequestBody, final String serviceType) {
		GenericServiceRequest<String> gsonRequest = new GenericServiceRequest<String>(url, urlRequestBody,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getSuccessData(response, serviceType);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() != null && !error.getMessage().isEmpty()) {
							singleAlertDialogBox(error.getMessage(), "ok", "error");
						} else {
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						}
					}
				});
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		mRequestQueue.add(gsonRequest);
	}

	public void getSuccessData(String response, String serviceType) {
		// ...............Condition for getting Roles............................//
		if (serviceType.equalsIgnoreCase(GET_USER_ROLES)) {
			if (response != null && !response.isEmpty()) {
				try {
					// Both lists are reset before parsing. If parsing throws ServiceCallException,
					// roleList stays the fresh empty list and the placeholder-only branch below
					// runs.
					roleListFinal = new ArrayList<RoleVO>();
					roleList = new ArrayList<RoleVO>();
					roleList = ObjectMapperUtil.convertJSONTorole(response.getBytes());
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				// For example, three roles from the server give roleListFinal four entries, with
				// spinner positions 1 to 3 mapping to roles 0 to 2.
				if (roleList.size() > 0) {
				
					RoleVO vo = new RoleVO();
					vo.setRoleName(getString(R.string.select_role));
					roleListFinal.add(vo);
					roleListFinal.addAll(roleList);
					setUserRoles();
				} else {
					RoleVO vo = new RoleVO();
					vo.setRoleName(getString(R.string.select_role));
					roleListFinal.add(vo);
					rolespinner = new RoleSpinner(getActivity(), R.layout.spinner, roleListFinal);
					spinnerRole.setAdapter(rolespinner);
				}
			} else {
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			}
		}

		// ........................Condition For SubmitSubUser
		// Service.............................//
		else if (serviceType.equalsIgnoreCase(SUBMIT_SUB_USER)) {
			// Only a body equal to "success", ignoring case, shows the confirmation. Any other
			// body is shown to the user as an error.
			if (response != null && response.equalsIgnoreCase("success")) {
				singleAlertDialogBox(getString(R.string.sucessfully_subuser_created), getString(R.string.ok),
						getString(R.string.success));
			} else if (response != null && !response.isEmpty()) {
				singleAlertDialogBox(response, getString(R.string.ok), "error");
			} else {
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
			}
		}

	}

	/**
	 * Clears only the first-panel fields; the limit and reminder fields keep their text.
	 */
	public void clearData() {
		nameView.setText("");
		emailView.setText("");
		phoneView.setText("");
	}

	public void setVolleyProperties() {
		// Creates the progress dialog used by every request, so this must run before
		// setUrlRequestBody.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		PropertyManager pb;
		try {
			/* Loading the required Properties */
			pb = new PropertyManager(getActivity());
			// An IOException here is only printed, leaving properties and baseUrl unset.
			properties = pb.getProperties("host.properties");
			// get service url.
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			// print exceptions
			e.printStackTrace();
		}

	}

	/**
	 * it is used for to show singlebuttondialoxboc
	 * 
	 * @param msg
	 *            pass a string msg
	 * @param btnText
	 *            pass a string button text
	 * @param actCode
	 *            pass actcode
	 */
	public void singleAlertDialogBox(String msg, String btnText, final String actCode) {
		// This local dialog hides the progress-dialog field within this method. It cannot be
		// dismissed by back or by touching outside; only the button closes it.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button declineButton = (Button) dialog.findViewById(R.id.close);
		TextView text = (TextView) dialog.findViewById(R.id.msg);
		text.setText(msg);
		declineButton.setText(btnText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		declineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Action codes are compared ignoring case. "networkenable" opens settings, the
				// exist string disables addUser, the success string clears the form and pops the
				// fragment, and "error" calls backFuntion. Any other code only closes the dialog.
				if (actCode.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent("android.settings.SETTINGS");
					startActivity(intent);
				}else if (actCode.equalsIgnoreCase(getString(R.string.exist))) {
					addUser.setEnabled(false);
				}else if (actCode.equalsIgnoreCase(getString(R.string.success))) {
					clearData();
					getFragmentManager().popBackStack();
				}else if (actCode.equalsIgnoreCase("error")) {
					backFuntion();
				}
			}
		});
	}
}
