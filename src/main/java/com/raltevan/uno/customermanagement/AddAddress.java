/*
 * Runs the screen for adding a customer address or editing an existing one. onCreateView reads the
 * arguments given to newInstance, pre-fills the form in update mode, prepares the network helpers
 * and then requests the state list. Picking a state requests that state's cities, and the save
 * button validates the form before posting it. All three requests go through setUrlRequestBody,
 * then callVollyService, then getSuccessData, which is routed by the service-type string.
 * setVolleyProperties must run before any request, because setUrlRequestBody uses the progress
 * dialog, prefs, properties and baseUrl it sets.
 */
package com.raltevan.uno.customermanagement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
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
import com.raltevan.uno.vo.CityVO;
import com.raltevan.uno.vo.StatesAndCitiesVO;
import com.raltevan.uno.vo.customermanagement.CustomerAddressInfoVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class AddAddress extends Fragment implements ServiceConstants,
		PaymentTransactionConstants, android.view.View.OnClickListener {

	public SharedPreferenceDataUtil prefs;
	public Properties properties;
	/**
	 * Filled only from a state-list response; strStateList feeds the state suggestions and
	 * isEnteredValidState, so until it arrives every typed state fails validation.
	 */
	public ArrayList<StatesAndCitiesVO> stateList;
	public TransparentProgressDialog dialog;
	public String[] strStateList;
	public ArrayList<CityVO> cityList;
	/**
	 * Replaced on every city-list response, so the city suggestions always belong to the last
	 * state picked.
	 */
	public String[] strCityList;
	public InputMethodManager softKeypad;
	public RadioGroup adrType;
	public EditText adr_l1, adr_l2, landmark, pincode;
	public AutoCompleteTextView state, city;
	public Button save;
	public RequestQueue mRequestQueue;
	public View rootView;
	public CustomerAddressInfoVO addressVO;
	/**
	 * action holds the mode string from newInstance; setUrlRequestBody has a parameter with the
	 * same name, so it reads this field as this.action.
	 */
	public String action, baseUrl;
	public final String update_address = "Update Address";
	/**
	 * These are the service-type keys that setUrlRequestBody builds requests for and
	 * getSuccessData dispatches on, both compared case-insensitively.
	 */
	public static final String STATES_LIST = "stateslist", CITY_LIST = "citylist",
			SAVE_ADDRESS = "SaveAddress";

	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Returns to the previous screen by popping this fragment off the back stack.
			getFragmentManager().popBackStack();
		}
	};

	/**
	 * Hides the soft keyboard once a city has been picked.
	 */
	public AdapterView.OnItemClickListener cityClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			try {
				// The city field's window token tells the input manager which window's keyboard to
				// hide.
				softKeypad.hideSoftInputFromWindow(city.getWindowToken(), 0);
			} catch (Exception e) {

			}

		}

	};

	/**
	 * Stores the address and mode in the argument bundle so they survive fragment recreation;
	 * onCreateView reads them back under the same keys.
	 */
	public static AddAddress newInstance(CustomerAddressInfoVO addressVO,
			String action) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("addressVO", addressVO);
		bundle.putString("action", action);
		AddAddress addAddress = new AddAddress();
		addAddress.setArguments(bundle);
		return addAddress;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.add_address, container, false);
		// Views must be bound before setAddressDetail writes into them further down.
		initializeViews();
		setHeader();
		softKeypad = ((InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE));
		if (getArguments() != null) {
			addressVO = (CustomerAddressInfoVO) getArguments().getSerializable(
					"addressVO");
			action = getArguments().getString("action");
		}

		// setAddressDetail runs after setHeader, so in update mode its "edit" title replaces the
		// "add" title set there.
		if (addressVO != null) {
			setAddressDetail();
		}
		// Must precede setUrlRequestBody below, which shows the dialog and reads prefs created
		// here.
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");

		} else {
			// The state list is fetched once per view creation; if offline at this point, state
			// validation rejects every entry until the view is created again.
			setUrlRequestBody(STATES_LIST,"");
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// Cancels in-flight requests by the same tag callVollyService sets, then nulls the queue
		// so a later call builds a new one.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll("ADDADDRESS");
			mRequestQueue.stop();
			mRequestQueue = null;
		}

	}

	private void setAddressDetail() {
		// Only a case-insensitive "work" selects Work; any other value, including null, selects
		// Home.
		if (addressVO.getAddressType() != null
				&& addressVO.getAddressType().equalsIgnoreCase("work")) {
			adrType.check(R.id.work);
		} else {
			adrType.check(R.id.home);
		}

		// Text fields are pre-filled only in update mode; otherwise addressVO only sets the radio
		// button here and later supplies customerInfoId when saving.
		if (action.equalsIgnoreCase(update_address)) {
			MainscreenFragmentActivity.tvHeaderTitle
					.setText(R.string.edit_address);
			adr_l1.setText(UtilManager.chckStringNull(addressVO.getAddr1()));
			adr_l2.setText(UtilManager.chckStringNull(addressVO.getAddr2()));
			landmark.setText(UtilManager.chckStringNull(addressVO.getLandmark()));
			state.setText(UtilManager.chckStringNull(addressVO.getState()));
			city.setText(UtilManager.chckStringNull(addressVO.getCity()));
			pincode.setText(UtilManager.chckStringNull(addressVO.getZipCode()));
			save.setText(getString(R.string.save));
		}
	}

	private void setHeader() {
		// Adjusts the host activity's shared static header views, so the changes persist after
		// this fragment leaves.
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.add_new_address);
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	/**
	 * Loads the cities of the picked state and clears the city field.
	 */
	public AdapterView.OnItemClickListener stateClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The picked suggestion text is sent as the state name for the city lookup.
			String state = (String) parent.getItemAtPosition(position);
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(CITY_LIST, state);
			}
			// The city is cleared even when offline, so a city from the previously picked state
			// cannot be saved with the new one.
			city.setText("");
		}

	};

	public void initializeViews() {

		adrType = (RadioGroup) rootView.findViewById(R.id.addressType);
		adr_l1 = (EditText) rootView.findViewById(R.id.adr_l1);
		adr_l2 = (EditText) rootView.findViewById(R.id.adr_l2);
		landmark = (EditText) rootView.findViewById(R.id.landmark);
		state = (AutoCompleteTextView) rootView
				.findViewById(R.id.autoCompleteState);
		city = (AutoCompleteTextView) rootView
				.findViewById(R.id.autoCompleteCity);
		pincode = (EditText) rootView.findViewById(R.id.pincode);
		state.setOnItemClickListener(stateClickListener);
		city.setOnItemClickListener(cityClickListener);
		save = (Button) rootView.findViewById(R.id.save);
		save.setVisibility(View.VISIBLE);
		save.setOnClickListener(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.save:
			validate();
			break;

		default:
			break;
		}
	}

	private void validate() {

		// -1 means no radio button is checked.
		if (adrType.getCheckedRadioButtonId() == -1) {

			Toast.makeText(getActivity(),
					getString(R.string.please_select_adr_type),
					Toast.LENGTH_LONG).show();

		} else if (adr_l1.getText().toString().isEmpty()) {
			adr_l1.setError(getString(R.string.please_enter_address));
		} else if (state.getText().toString().isEmpty()) {
			state.setError(getString(R.string.valid_state));
		} else if (!isEnteredValidState(state.getText().toString())) {
			state.setError(getString(R.string.enter_valid_state));
		} else if (city.getText().toString().isEmpty()) {
			city.setError(getString(R.string.enter_city));
		} else if (pincode.getText().toString().isEmpty()) {
			pincode.setError(getString(R.string.enter_pincode));
		} else if (pincode.getText().toString().length() != 6) {
			pincode.setError(getString(R.string.enter_valid_pincode));
		} else {
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(SAVE_ADDRESS, "");
			}
		}

	}

	private boolean isEnteredValidState(String state) {

		boolean status = false;
		// Returns false when the list is null or empty, so no state passes before the list loads.
		if (strStateList != null && strStateList.length > 0) {
			for (String StateName : strStateList) {
				if (state.equalsIgnoreCase(StateName)) {
					status = true;
					break;
				}
			}
		}
		return status;
	}

	/**
	 * This method is used to show the Alert dialog box. Initializing Alert
	 * Dialog window to show the user message.
	 * 
	 * @param msg
	 * @param btn
	 * @param action
	 */
	private void singleAlertDialogBox(String msg, String btn,
			final String action) {
		// This local dialog hides the progress-dialog field of the same name.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if (window != null) {
			lp.copyFrom(window.getAttributes());
		}
		// Stretches the dialog to full width while keeping its height fitted to the content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView message = (TextView) dialog.findViewById(R.id.msg);
		message.setText(msg);
		close.setText(btn);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// "networkenable" opens the system settings, "error" leaves this screen, and any
				// other action only dismisses the dialog.
				if (action.equalsIgnoreCase("networkenable")) {
					Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(dialogIntent);

				} else if (action.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();
				}

			}
		});

	}

	private void cityList() {

		ArrayAdapter<String> cityAutoCompleteadapter = new ArrayAdapter<>(
				getActivity(), R.layout.spinneritem, strCityList);
		// A threshold of 1 shows suggestions after the first typed character.
		city.setThreshold(1);
		city.setAdapter(cityAutoCompleteadapter);

	}

	private void statesList() {

		ArrayAdapter<String> stateAutoCompleteadapter = new ArrayAdapter<>(
				getActivity(), R.layout.spinneritem, strStateList);
		state.setThreshold(1);

		state.setAdapter(stateAutoCompleteadapter);

	}

	/**
	 * Handles the server response for the given service type: fills the
	 * state or city suggestions, or reports a saved address.
	 * 
	 * @param response
	 * @param callfrom
	 */
	private void getSuccessData(String response, String callfrom) {
		// A null or empty body for any service type shows the no-response dialog and, through the
		// "error" action, leaves the screen.
		if (response != null && !response.isEmpty()) {

			if (callfrom.equalsIgnoreCase(STATES_LIST)) {
				stateList = new ArrayList<>();
				// The parsed list replaces the empty list created just before; if it is null or
				// empty, the previous suggestions stay in place.
				stateList = ObjectMapperUtil
						.convertJSONToStateList(response.getBytes());

				if (stateList != null && stateList.size() > 0) {
					strStateList = new String[stateList.size()];
					for (int stateListCounter = 0; stateListCounter < strStateList.length; stateListCounter++) {
						// Names are copied in the response's order, so the suggestion order
						// follows the server's order.
						strStateList[stateListCounter] = stateList.get(stateListCounter)
								.getStateName();
					}

					statesList();
				}
			} else if (callfrom.equalsIgnoreCase(CITY_LIST)) {
				StatesAndCitiesVO vo = new StatesAndCitiesVO();
				try {
					// If conversion throws, vo keeps the freshly built instance, and only the null
					// checks below decide whether the suggestions change.
					vo = (StatesAndCitiesVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(), vo);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}

				if (vo != null && vo.getCityNames() != null) {
					cityList = new ArrayList<>();
					cityList = vo.getCityNames();

					// An empty city list yields an empty array and adapter, which clears the
					// previous state's city suggestions.
					strCityList = new String[cityList.size()];
					if (cityList.size() > 0) {
						for (int cityListCounter = 0; cityListCounter < strCityList.length; cityListCounter++) {

							strCityList[cityListCounter] = cityList.get(
									cityListCounter).getCityName();
						}
					}
					cityList();

				}
			}else if (callfrom.equalsIgnoreCase(SAVE_ADDRESS)) {
				// Only a body equal to "Success", ignoring case, counts as saved; any other
				// non-empty body shows nothing, and the user stays on the form.
				if(response.equalsIgnoreCase("Success")){
					String str;
					
					if(action.equalsIgnoreCase(update_address)){
						str=getString(R.string.adr_success);
					
					}else{
						str=getString(R.string.adr_success);
					}
					// Both modes show the same message; the "error" action pops back to the
					// previous screen once the user taps OK.
					singleAlertDialogBox(str, "ok",
								"error");
				}
			}

		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		}
	}

	private void setUrlRequestBody(String action, String stateName) {

		String servicePath = null;
		String requestBody = null;
		// The progress dialog is shown before every request and dismissed in both response
		// callbacks of callVollyService.
		dialog.show();
		if (action.equalsIgnoreCase(STATES_LIST)) {
			StatesAndCitiesVO stateVO = new StatesAndCitiesVO();
			stateVO.setAppId(prefs.getAppID());
			stateVO.setDeviceId(prefs.getDeviceID());
			stateVO.setSessionID(prefs.getSessionID());
			requestBody = ObjectMapperUtil.convertObjectToJSONString(stateVO);
			servicePath = baseUrl
					+ properties.getProperty("merchant.getStateList.servicePath");

		} else if (action.equalsIgnoreCase(CITY_LIST)) {
			StatesAndCitiesVO vo = new StatesAndCitiesVO();
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setStateName(stateName);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
			servicePath = baseUrl
					+ properties.getProperty("merchant.getCityListByState.servicePath");
		} else if (action.equalsIgnoreCase(SAVE_ADDRESS)) {
			CustomerAddressInfoVO vo = new CustomerAddressInfoVO();
			// The token and merchant id are looked up under keys built from the current user's id
			// plus the suffix "token" or "merchantId".
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			vo.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			// customerInfoId is sent in both modes, but addressInfoId only in update mode, so the
			// request carries no address id when adding.
			if(addressVO!=null){
				vo.setCustomerInfoId(addressVO.getCustomerInfoId());
				if(this.action.equalsIgnoreCase(update_address)){
					vo.setAddressInfoId(addressVO.getAddressInfoId());
				}
			}
			
			vo.setAddr1(adr_l1.getText().toString());
			vo.setAddr2(adr_l2.getText().toString());
			vo.setLandmark(landmark.getText().toString());
			vo.setCity(city.getText().toString());;
			vo.setState(state.getText().toString());;
			vo.setZipCode(pincode.getText().toString());
			
			// validate rejects an unchecked group, so anything other than Home here means Work.
			if (adrType.getCheckedRadioButtonId() == R.id.home) {
				vo.setAddressType(getString(R.string.home));
			} else {
				vo.setAddressType(getString(R.string.work));
			}
			requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
			servicePath = baseUrl
					+ properties.getProperty("saveAddress.servicePath");
		}
		// Every caller passes one of the three service keys, and that key is also passed on as the
		// serviceType that routes the response.
		callVollyService(servicePath, requestBody, action);
	}

	private void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		// Preferences are read fresh on each request in setUrlRequestBody, so changes made after
		// this point are still picked up.
		prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			PropertyManager propertyManager = new PropertyManager(getActivity());
			// If loading the properties throws, properties and baseUrl stay null and the error is
			// only printed.
			properties = propertyManager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends the request and routes the response by service type.
	 * 
	 * @param serviceMethod
	 * @param requestbody
	 * @param serviceType
	 */
	private void callVollyService(String serviceMethod, final String requestbody,
			final String serviceType) {
		GenericServiceRequest<String> request = new GenericServiceRequest<>(
				serviceMethod, requestbody, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The response is handled before the dialog is dismissed, so a result
						// dialog opens while the progress dialog is still showing.
						getSuccessData(response, serviceType);
						dialog.dismiss();

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// Falls back to the generic no-response text when Volley gives no message,
						// and otherwise shows the error's own message.
						if (error.getMessage() == null)
							singleAlertDialogBox(
									getString(R.string.no_response_from_server), "ok",
									"error");
						else
							singleAlertDialogBox(error.getMessage(), "ok", "error");

					}

				});
		// The queue is built lazily, which also rebuilds it after onDestroyView has nulled it.
		if (mRequestQueue == null)
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		// The tag must match the one passed to cancelAll in onDestroyView, or pending requests
		// would outlive the view.
		request.setTag("ADDADDRESS");
		mRequestQueue.add(request);
	}

}
