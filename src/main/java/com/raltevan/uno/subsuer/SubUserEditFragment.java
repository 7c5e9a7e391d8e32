package com.raltevan.uno.subsuer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.AddUserFragmentAdapter;
import com.raltevan.uno.adapter.RoleSpinner;
import com.raltevan.uno.adapter.SubUserEditFragmentAdapter;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class SubUserEditFragment extends Fragment implements
		ServiceConstants, PaymentTransactionConstants, View.OnClickListener {

	/**
	 * Tag of the fragment that opened this screen
	 */
	public String TAG;

	/**
	 * Host properties holding the service paths
	 */
	public Properties properties;

	/**
	 * Set when the user touches the role spinner, so that the next selection
	 * reloads the permission list
	 */
	public boolean isRequiredToCallService;

	/**
	 * This object is used to store the Shared preference data.
	 */
	public SharedPreferenceDataUtil prefs;

	/**
	 * This object is used to Display the Status Data
	 */
	public SubUserEditFragmentAdapter statusSpinner;

	/**
	 * This string is used to store the host URL.
	 */
	public String baseUrl;

	/**
	 * These layouts hold the spinners. Their visibility is set to gone when
	 * the server returns no roles.
	 */
	public LinearLayout llSpinnerRole, llSpinnerStatus;

	/**
	 * These values select the request in setUrlRequestBody and are passed through the callback to
	 * getSuccessData. Both compare them case-insensitively.
	 */
	public static final String SUBUSER_EDIT_PROFILE_GET = "subuse_edit_profile_get";
	public static final String SUBUSER_EDIT_PROFILE_UPDATE = "subuse_edit_profile_update";

	/**
	 * These spinners display the status list and the role list
	 */
	public Spinner spinnerStatus, spinnerRole;

	/**
	 * These edittexts take the user input for name, email, contact and wallet
	 * funds
	 */
	public EditText edtName, edtEmail, edtContact, edtWalletfunds;

	/**
	 * The sub user being edited
	 */
	public SubUserVO subUserVO;

	/**
	 * This object is used to store the role data from server response in
	 * getSuccessData method
	 */
	public ArrayList<RoleVO> roleListFinal;

	/**
	 * This string is used to store the value of edittext
	 */
	public String strName, strEmail, strContact, strWalletfunds;

	/**
	 * This progress dialog is used to display the progressbar.
	 */
	public TransparentProgressDialog dialog;
	public RequestQueue mRequestQueue;

	/**
	 * This object is used to display the {@link RoleVO}
	 */
	public RoleSpinner rolespinner;

	/**
	 * This list displays the permissions of the selected {@link RoleVO}
	 */
	public ListView listPermission;

	/**
	 * This adapter displays the permissions of the selected {@link RoleVO}
	 */
	public AddUserFragmentAdapter addUserFragmentAdapter;

	public Button btnSave;

	public SubUserEditFragment(SubUserVO subUserVO, String TAG) {
		this.subUserVO = subUserVO;
		this.TAG = TAG;
	}

	/**
	 * Android recreates fragments through the no-argument constructor. subUserVO and TAG then come
	 * from the saved bundle in onCreateView.
	 */
	public SubUserEditFragment() {
	}

	/**
	 * This method used to set a listener
	 */
	private void addListener() {
		btnSave.setOnClickListener(this);
		spinnerRole.setOnItemSelectedListener(roleSpinner);
	}

	/**
	 * This method used to calling the volley
	 * 
	 * @param reqUrl
	 *            any valid URL to be connect
	 * @param resBody
	 *            json string pass to the server
	 */

	private void callVollyService(String reqUrl, String resBody,
			final String serviceType) {

		GenericServiceRequest currencyrequest = new GenericServiceRequest<String>(
				reqUrl, resBody, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getSuccessData(response, serviceType);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// A Volley error without a message falls back to the generic no-response
						// text.
						if (error.getLocalizedMessage() == null) {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");
						} else {
							singleAlertDialogBox(error.getLocalizedMessage(),
									"ok", "error");
						}
					}
				});
		// Calls share one queue, made on first use and stopped in onDestroyView.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		mRequestQueue.add(currencyrequest);
	}

	/**
	 * This method is used to give the reference for all elements inside the
	 * layout/view
	 * 
	 * @param view
	 *            of the layout
	 */
	private void loadUiElements(View view) {
		edtName = (EditText) view.findViewById(R.id.edtName);
		edtEmail = (EditText) view.findViewById(R.id.edtEmail);
		edtContact = (EditText) view.findViewById(R.id.edtContact);
		edtWalletfunds = (EditText) view.findViewById(R.id.edtWalletfunds);
		edtName = (EditText) view.findViewById(R.id.edtName);
		llSpinnerRole = (LinearLayout) view.findViewById(R.id.llSpinnerRole);
		llSpinnerStatus = (LinearLayout) view
				.findViewById(R.id.llSpinnerStatus);
		spinnerRole = (Spinner) view.findViewById(R.id.spinnerRole);
		spinnerRole.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the spinner still opens its
				// drop-down. The touch only arms the reload in roleSpinner.
				isRequiredToCallService = true;
				return false;
			}
		});
		spinnerStatus = (Spinner) view.findViewById(R.id.spinnerStatus);
		listPermission = (ListView) view.findViewById(R.id.listPermission);
		btnSave = (Button) view.findViewById(R.id.btnSave);
		// This must run before setUrlRequestBody, because it creates the progress dialog and sets
		// properties and baseUrl, which the request needs.
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(SUBUSER_EDIT_PROFILE_GET);
		}
	}

	/**
	 * This method reads the input values from the edittexts, validates them
	 * and sends the update to the server
	 */
	private void sendData() {
		strName = edtName.getText().toString();
		strEmail = edtEmail.getText().toString();
		strContact = edtContact.getText().toString();
		strWalletfunds = edtWalletfunds.getText().toString();
		// Fields are checked in order, and only the first invalid one gets an error. Nothing is
		// sent until all pass.
		if (strName == null || strName.isEmpty()) {
			edtName.setError(getString(R.string.please_enter_User_name));
		} else if (!UtilManager.isValidEmail(strEmail)) {
			edtEmail.setError(getString(R.string.please_enter_valid_email_id));
		} else if (!UtilManager.isValidMobileNo(strContact)) {
			edtContact.setError(getString(R.string.please_enter_valid_mobile_no));
		} else if (strWalletfunds == null || strWalletfunds.isEmpty()
				|| !isValidAmount(strWalletfunds)) {
			edtWalletfunds.setError(getString(R.string.enter_amount));
		}

		else if (Double.parseDouble(strWalletfunds) < subUserVO
				.getWalletBalance()) {
			Toast.makeText(getActivity(),
					getString(R.string.update_limit_hint), Toast.LENGTH_LONG)
					.show();
		}

		else {
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(SUBUSER_EDIT_PROFILE_UPDATE);
			}
		}
	}

	/**
	 * Returns true if the given text can be read as a number
	 */
	static boolean isValidAmount(String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * This Method is used to set the header text and back button
	 */
	private void setHeader() {
		// The drawer stays locked closed while this screen is shown. The header back button pops
		// this fragment.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.edit_user_info);
	}

	/**
	 * This Mathod is used to display the data of existing User
	 */
	private void setPreviewData() {
		edtName.setText(UtilManager.chckStringNull(subUserVO.getName()));
		edtEmail.setText(UtilManager.chckStringNull(subUserVO.getUserName()));
		// Concatenating with an empty string turns the value into text for the field.
		edtContact.setText("" + subUserVO.getMobileNumber());
		edtWalletfunds.setText("" + subUserVO.getWalletUsageLimit());

		String[] stringStatus = getResources().getStringArray(
				R.array.subusersstatuslist);

		rolespinner = new RoleSpinner(getActivity(), R.layout.spinner,
				roleListFinal);
		spinnerRole.setAdapter(rolespinner);

		// Role names match case-insensitively. The first match wins.
		String strrole = subUserVO.getRole().getRoleName();
		if (strrole != null && !strrole.isEmpty()) {
			for (int i = 0; i < roleListFinal.size(); i++) {
				if (strrole.equalsIgnoreCase(roleListFinal.get(i)
						.getRoleName())) {
					spinnerRole.setSelection(i);
					break;
				}
			}
		}

		statusSpinner = new SubUserEditFragmentAdapter(getActivity(),
				R.layout.spinner, stringStatus);
		spinnerStatus.setAdapter(statusSpinner);

		// Status matches case-insensitively against subusersstatuslist. The selected entry's text
		// is sent back as isActive on update.
		String strStatus = subUserVO.getIsActive();
		if (strStatus != null && !strStatus.isEmpty()) {
			for (int i = 0; i < stringStatus.length; i++) {
				if (strStatus.equalsIgnoreCase(stringStatus[i])) {
					spinnerStatus.setSelection(i);
					break;
				}
			}
		}

		// Permissions come from whichever role is selected now. If the saved role name matched
		// none, this is the spinner's first entry. It is only reached when roleListFinal is
		// non-empty.
		addUserFragmentAdapter = new AddUserFragmentAdapter(getActivity(),
				((RoleVO) spinnerRole.getSelectedItem()).getPermissions());
		listPermission.setAdapter(addUserFragmentAdapter);

		try {
			UtilManager.setListViewHeightBasedOnChildren(listPermission,
					addUserFragmentAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method builds the url and the Json request body for the given
	 * service type and calls the service
	 * 
	 * @param serviceType
	 *            the service to be called
	 */
	private void setUrlRequestBody(String serviceType) {
		// The dialog is shown for every request and dismissed in both the success and error
		// callbacks of callVollyService.
		dialog.show();
		String reqUrl = null;
		String reqBody = null;
		if (serviceType.equalsIgnoreCase(SUBUSER_EDIT_PROFILE_GET)) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			// This local request object shadows the field. It carries the logged-in user's session
			// data from shared preferences, not the sub user's.
			SubUserVO subUserVO = new SubUserVO();

			subUserVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			// Token and merchant id are stored under keys made of the user id plus a suffix, e.g.
			// user id 42 gives "42token" and "42merchantId".
			subUserVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			subUserVO.setAppId(prefs.getAppID());
			subUserVO.setDeviceId(prefs.getDeviceID());
			subUserVO.setSessionID(prefs.getSessionID());
			subUserVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			reqBody = ObjectMapperUtil.convertObjectToJSONString(subUserVO);

			reqUrl = baseUrl
					+ properties
							.getProperty("subsuer.edit.profile.get.servicepath");

		} else if (serviceType.equalsIgnoreCase(SUBUSER_EDIT_PROFILE_UPDATE)) {
			prefs = new SharedPreferenceDataUtil(getActivity());
			SubUserVO subUserVO = new SubUserVO();

			subUserVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			subUserVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			subUserVO.setAppId(prefs.getAppID());
			subUserVO.setDeviceId(prefs.getDeviceID());
			subUserVO.setSessionID(prefs.getSessionID());
			subUserVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			subUserVO.setName(strName);
			subUserVO.setUserName(strEmail);
			subUserVO.setMobileNumber(strContact);
			subUserVO.setWalletUsageLimit(Double.parseDouble(strWalletfunds));
			subUserVO.setRole(((RoleVO) spinnerRole.getSelectedItem()));
			// The local subUserVO shadows the field, so this.subUserVO supplies the id of the sub
			// user being edited.
			subUserVO.setSubUserId(this.subUserVO.getSubUserId());
			subUserVO.setIsActive(spinnerStatus.getSelectedItem().toString());
			reqBody = ObjectMapperUtil.convertObjectToJSONString(subUserVO);
			reqUrl = baseUrl
					+ properties
							.getProperty("subsuer.edit.profile.update.servicepath");
		}
		callVollyService(reqUrl, reqBody, serviceType);

	}

	/**
	 * This method used to display the data of Server response
	 * 
	 * @param body
	 *            is a Response Object
	 */

	public void getSuccessData(String body, String serviceType) {
		// An empty or null body is treated as no response for both service types.
		if (body != null && !body.isEmpty()) {
			if (serviceType.equalsIgnoreCase(SUBUSER_EDIT_PROFILE_GET)) {
				try {
					// Starting with an empty list keeps roleListFinal non-null if the conversion
					// throws, so the size check below still works.
					roleListFinal = new ArrayList<RoleVO>();

					roleListFinal = ObjectMapperUtil
							.convertJSONTorole(body.getBytes());
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				// With no roles, editing is disabled: save and both spinners are hidden and wallet
				// funds show 0.00.
				if (roleListFinal.size() > 0) {
					btnSave.setVisibility(View.VISIBLE);
					llSpinnerRole.setVisibility(View.VISIBLE);
					llSpinnerStatus.setVisibility(View.VISIBLE);
					setPreviewData();
				} else {
					edtWalletfunds.setText("0.00");
					btnSave.setVisibility(View.GONE);
					llSpinnerRole.setVisibility(View.GONE);
					llSpinnerStatus.setVisibility(View.GONE);
				}

			} else if (serviceType
					.equalsIgnoreCase(SUBUSER_EDIT_PROFILE_UPDATE)) {
				// Only a body equal to "success", ignoring case, shows the confirmation. Any other
				// non-empty update response is shown as an error.
				if (body.equalsIgnoreCase("success")) {
					singleAlertDialogBox(
							getString(R.string.sucessfully_subuser_updated),
							getString(R.string.ok), getString(R.string.success));
				} else {
					singleAlertDialogBox(body, getString(R.string.ok), "error");
				}
			}
		} else {
			singleAlertDialogBox(
					getString(R.string.no_response_from_server), "ok", "error");
		}

	}

	/**
	 * This method used to get the click event (touch) for layout view
	 * 
	 * @param v
	 *            This object is refers the android view this method is work on
	 *            touch event for each UI element in the layout/view
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSave:
			sendData();
			break;
		default:
			break;
		}
	}

	/**
	 * This method inflates the layout, restores the saved sub user and tag
	 * and sets up the screen.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.subusers_edit, container, false);
		// The bundle keys must match those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			subUserVO = (SubUserVO) savedInstanceState
					.getSerializable("subUserVO");
			TAG = savedInstanceState.getString("TAG");
		}
		setHeader();
		loadUiElements(view);
		addListener();
		return view;
	}

	/**
	 * This method stores the sub user and tag in the bundle so they survive
	 * the fragment being recreated.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("subUserVO", subUserVO);
		outState.putString("TAG", TAG);
		super.onSaveInstanceState(outState);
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
	 * This method is used to set the basics parameter used to call the volley
	 * services
	 */
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to perform action single alert dialog same as ok
	 * button.
	 * 
	 * @param strMsg
	 *            : This message displayed to the user when he fetch the
	 *            information.
	 * 
	 * @param strOKButtonTitle
	 *            : This object is used to display the ok button.
	 * 
	 * @param actionType
	 *            :set the action type of ok button.
	 */
	public void singleAlertDialogBox(String strMsg,
			String strOKButtonTitle, final String actionType) {
		final Dialog dialogAlert = new Dialog(getActivity());
		dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAlert.setContentView(R.layout.single_button_dailogbox);

		final Button close = (Button) dialogAlert.findViewById(R.id.close);
		TextView msg = (TextView) dialogAlert.findViewById(R.id.msg);

		msg.setText(strMsg);
		close.setText(strOKButtonTitle);
		// The dialog can only be closed with its button, so the action for actionType always runs.
		dialogAlert.setCanceledOnTouchOutside(false);
		dialogAlert.setCancelable(false);
		dialogAlert.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAlert.dismiss();
				// "networkenable" opens system settings, the success string navigates back, and
				// any other action type only closes the dialog.
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent intentsetting = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intentsetting);
				} else if (actionType.equalsIgnoreCase(getString(R.string.success))) {
					
					// After a successful update, coming from SubUserViewProfileFragment pops back
					// through the "userList" entry, inclusive. Any other caller pops one entry.
					if(TAG.equalsIgnoreCase("SubUserViewProfileFragment")){
					getActivity().getSupportFragmentManager().popBackStack(
							"userList", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}else{
						getFragmentManager().popBackStack();	
					}
					
					
				}
			}
		});
	}

	/**
	 * This backButtonFn used to work on back button click event for header
	 * layout
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			getFragmentManager().popBackStack();
		}
	};

	/**
	 * This roleSpinner onItemSelectedListener reloads the permission list of
	 * the selected role.
	 */
	public AdapterView.OnItemSelectedListener roleSpinner = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// setPreviewData selects the saved role with setSelection, which also fires this
			// listener. The touch flag limits a permission reload to selections the user makes,
			// and clearing it makes one touch cause one reload.
			if (isRequiredToCallService) {
				isRequiredToCallService = false;
				addUserFragmentAdapter = new AddUserFragmentAdapter(
						getActivity(), roleListFinal.get(position).getPermissions());
				listPermission.setAdapter(addUserFragmentAdapter);
				try {
					UtilManager.setListViewHeightBasedOnChildren(listPermission,
							addUserFragmentAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

}
