/*
 * A fragment form for adding or editing one customer: name, mobile, email and a single address,
 * sent to a server as JSON. On creation it binds views, takes over the host activity's shared
 * header, loads host properties and the base URL, and, when online, requests the list of states.
 * Picking a state requests that state's cities, and each list fills the matching autocomplete
 * adapter. Save runs validate, which stops at the first bad field and otherwise builds the save
 * request. All three requests go through setUrlRequestBody and callVollyService, whose reply
 * reaches getSuccessData with the service-type string choosing the branch.
 */
package com.raltevan.uno.customermanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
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
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class AddCustomer extends Fragment implements ServiceConstants,
		PaymentTransactionConstants, View.OnClickListener {

	/**
	 * Loaded from host.properties and read for the service paths appended to baseUrl; stays null
	 * if loading throws IOException.
	 */
	public Properties properties;
	public View rootView;
	public RequestQueue mRequestQueue;
	/**
	 * Progress dialog shared by every request: shown in setUrlRequestBody and dismissed in both
	 * Volley callbacks and in onDestroyView. singleAlertDialogBox declares a local of the same
	 * name that hides this field.
	 */
	public TransparentProgressDialog dialog;
	public String baseUrl;
	public InputMethodManager softKeypad;
	public EditText name, email, mobile, landmark, pincode;
	public EditText adr_l1, adr_l2;
	public AutoCompleteTextView state, city;
	public RadioGroup adrType;
	public ArrayList<StatesAndCitiesVO> stateList;
	public ArrayList<CityVO> cityList;
	public SharedPreferenceDataUtil prefs;
	/**
	 * strStateList is also the reference list for isEnteredValidState, so until the state list has
	 * loaded, any typed state fails validation.
	 */
	public String[] strStateList, strCityList;
	/**
	 * Starts empty so the equalsIgnoreCase checks work when there are no arguments; onCreateView
	 * replaces it with the "fromFragment" argument when arguments exist.
	 */
	public String fromFragment = "";
	public Button save, cancel;
	public String mobileNumber;

	/**
	 * Service-type keys passed from setUrlRequestBody through callVollyService into
	 * getSuccessData, where they are compared case-insensitively to pick the request body and the
	 * response handling.
	 */
	public static final String STATES_LIST = "stateslist";
	public static final String CITY_LIST = "citylist";
	public static final String SAVE_CUSTOMER = "SaveCustomer";

	/**
	 * Installed on the host's header back button by setHeader. It pops the back stack when opened
	 * from either receipt screen and otherwise replaces the screen with the customer list, the
	 * same rule the cancel button uses.
	 */
	public android.view.View.OnClickListener backButtonFn = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (fromFragment.equalsIgnoreCase("cashreceipt")
					|| fromFragment.equalsIgnoreCase("einvoicecashreceipt")) {
				getFragmentManager().popBackStack();
			} else {
				moveTOFragment(new MyCustomersTabFragment());
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.add_customer, container, false);

		initializeViews();
		setHeader();
		softKeypad = (InputMethodManager) getActivity().getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		// Must run before any setUrlRequestBody call, because it creates the progress dialog,
		// prefs, properties and baseUrl that the request building reads.
		setVolleyProperties();

		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			// The state request starts before arguments are read. Prefilled state text from
			// setCustomerInfo is only checked against the loaded list when save is pressed.
			setUrlRequestBody(STATES_LIST, "");
		}

		// Arguments come from newInstance; a non-null customer puts the form into edit mode, which
		// prefills the views and changes how setUrlRequestBody fills the sale and visit fields.
		if (getArguments() != null) {
			customerInfoVO = (SavedCustomerInfoVO) getArguments()
					.getSerializable("customerInfoVO");
			fromFragment = getArguments().getString("fromFragment");
			if (customerInfoVO != null)
				setCustomerInfo(customerInfoVO);
		}

		return rootView;
	}

	/**
	 * Requests the cities of the chosen state and clears the city text, since an earlier city may
	 * not belong to the new state. The text is cleared even when offline and no request is sent.
	 */
	public AdapterView.OnItemClickListener stateClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long arg3) {

			String stateName = (String) parent.getItemAtPosition(pos);
			if (!NetworkStatus
					.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(CITY_LIST, stateName);
			}
			city.setText("");

		}
	};
	/**
	 * Hides the soft keyboard after a city is picked; any exception from the input manager is
	 * swallowed.
	 */
	public AdapterView.OnItemClickListener cityClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long arg3) {
			try {
				softKeypad.hideSoftInputFromWindow(city.getWindowToken(), 0);
			} catch (Exception e) {

			}

		}
	};

	/**
	 * Works on static fields of MainscreenFragmentActivity, so that activity must have set them
	 * before this fragment's view is created.
	 */
	private void setHeader() {

		// Changes the host activity's shared header views.
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.add_cutomer);
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	/**
	 * Uses the name field's window token; onDestroyView calls it, and any failure is ignored.
	 */
	private void hideSoftKeypad() {

		try {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(getActivity().INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
		} catch (Exception e) {

		}
	}

	/**
	 * Also binds the history buttons and the bottom bar linBottom. It must run before
	 * setCustomerInfo, which sets that bar's visibility.
	 */
	private void initializeViews() {

		name = (EditText) rootView.findViewById(R.id.cust_name);
		email = (EditText) rootView.findViewById(R.id.emaiId);
		mobile = (EditText) rootView.findViewById(R.id.mobile_no);
		adrType = (RadioGroup) rootView.findViewById(R.id.addressType);
		adr_l1 = (EditText) rootView.findViewById(R.id.adr_l1);
		adr_l2 = (EditText) rootView.findViewById(R.id.adr_l2);
		landmark = (EditText) rootView.findViewById(R.id.landmark);
		state = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteState);
		city = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteCity);
		pincode = (EditText) rootView.findViewById(R.id.pincode);
		state.setOnItemClickListener(stateClickListener);
		city.setOnItemClickListener(cityClickListener);
		save = (Button) rootView.findViewById(R.id.save);
		save.setOnClickListener(this);
		cancel = (Button) rootView.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		
		btnOrderHistory = (TextView) rootView.findViewById(R.id.btnOrderHistory);
		btnWalletHistory = (TextView) rootView.findViewById(R.id.btnWalletHistory);
		linBottom = (LinearLayout) rootView.findViewById(R.id.linBottom);
		
		btnOrderHistory.setOnClickListener(this);
		btnWalletHistory.setOnClickListener(this);

	}

	/**
	 * Rebuilds the city adapter from strCityList on each city reply. A threshold of 1 shows
	 * suggestions after one typed character.
	 */
	private void cityList() {
		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinneritem, strCityList);
		city.setThreshold(1);
		city.setAdapter(stateAdapter);

	}

	private void statesList() {
		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinneritem, strStateList);
		state.setThreshold(1);
		state.setAdapter(stateAdapter);

	}

	/**
	 * An IOException while reading properties is only logged, which leaves properties null and
	 * baseUrl unset for later requests.
	 */
	private void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			PropertyManager propertiesManager = new PropertyManager(
					getActivity());
			properties = propertiesManager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress dialog, then builds the JSON body and URL for the given service type. All
	 * three types send appId, deviceId and sessionID from prefs. Only the city request adds
	 * stateName, and only the save request reads the form views.
	 */
	private void setUrlRequestBody(String SERVICE_TYPE, String stateName) {
		String url = null;
		String requestBody = null;
		StatesAndCitiesVO requestVO;
		SavedCustomerInfoVO requestVo;
		dialog.show();
		if (SERVICE_TYPE.equalsIgnoreCase(STATES_LIST)) {
			requestVO = new StatesAndCitiesVO();
			requestVO
					.setAppId(prefs.getAppID());
			requestVO.setDeviceId(prefs
					.getDeviceID());
			requestVO.setSessionID(prefs.getSessionID());
			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(requestVO);
			url = baseUrl
					+ properties
							.getProperty("merchant.getStateList.servicePath");
		} else if (SERVICE_TYPE.equalsIgnoreCase(CITY_LIST)) {
			requestVO = new StatesAndCitiesVO();
			requestVO
					.setAppId(prefs.getAppID());
			requestVO.setDeviceId(prefs
					.getDeviceID());
			requestVO.setSessionID(prefs.getSessionID());
			requestVO.setStateName(stateName);
			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(requestVO);
			url = baseUrl
					+ properties
							.getProperty("merchant.getCityListByState.servicePath");
		} else if (SERVICE_TYPE.equalsIgnoreCase(SAVE_CUSTOMER)) {
			requestVo = new SavedCustomerInfoVO();
			// The user id is looked up from the current login id. Token and merchant id are then
			// read under keys made by appending "token" or "merchantId" to that user id, so user
			// id "42" reads key "42token".
			requestVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			requestVo.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs
							.getCurrentUserLoginId()) + "token"));

			requestVo
					.setAppId(prefs.getAppID());
			requestVo.setDeviceId(prefs
					.getDeviceID());
			requestVo.setMerchantId(prefs
					.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId())
							+ "merchantId"));
			requestVo
					.setAppId(prefs.getAppID());
			requestVo.setDeviceId(prefs
					.getDeviceID());
			requestVo.setSessionID(prefs.getSessionID());
			requestVo.setName(name.getText().toString());
			requestVo.setMobileNumber(mobile.getText().toString());
			requestVo.setEmailId(email.getText().toString());
			CustomerAddressInfoVO customerAddressInfoVO = new CustomerAddressInfoVO();
			// Anything other than the home button counts as work; validate has already rejected
			// the case where no button is checked.
			if (adrType.getCheckedRadioButtonId() == R.id.home) {
				customerAddressInfoVO.setAddressType(getString(R.string.home));
			} else {
				customerAddressInfoVO.setAddressType(getString(R.string.work));
			}
			customerAddressInfoVO.setAddr1(adr_l1.getText().toString());
			customerAddressInfoVO.setAddr2(adr_l2.getText().toString());
			customerAddressInfoVO.setLandmark(landmark.getText().toString());
			customerAddressInfoVO.setState(state.getText().toString());
			customerAddressInfoVO.setCity(city.getText().toString());
			customerAddressInfoVO.setZipCode(pincode.getText().toString());
			// The form holds one address, so the list sent always has exactly one entry.
			ArrayList<CustomerAddressInfoVO> cusAdrLst = new ArrayList<CustomerAddressInfoVO>();
			cusAdrLst.add(customerAddressInfoVO);

			requestVo.setCustomerAddressList(cusAdrLst);
			
			
			// Only in edit mode. Coming from the saved-customers list resets sale total and visits
			// to zero and clears the last transaction date. Any other caller carries over the sale
			// amount, sets visits to 1 and stamps the current time.
			if(customerInfoVO != null)
			{
				if(fromFragment.equalsIgnoreCase("mySavedCustomers"))
				{
					requestVo.setTotalSaleAmount(0.0);
					requestVo.setVisitsCount(0L);
					requestVo.setLastTransactionDate(null);
				}else
				{
					requestVo.setTotalSaleAmount(customerInfoVO
							.getTotalSaleAmount());
					requestVo.setVisitsCount(1L);
					// The current time is split into fields and rebuilt by getDate. Calendar.MONTH
					// is zero-based on both sides, so March stays 2 and the result equals the time
					// just read.
					Calendar calendar = Calendar.getInstance();
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH);
					int day = calendar.get(Calendar.DATE);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int minutes = calendar.get(Calendar.MINUTE);
					int seconds = calendar.get(Calendar.SECOND);
					int mil = calendar.get(Calendar.MILLISECOND);
					requestVo.setLastTransactionDate(getDate(day, month,
							year, hour, minutes, seconds, mil));
				}
				
			}	
			
			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(requestVo);
			url = baseUrl
					+ properties
							.getProperty("saveCustomerDetails.servicePath");
		}
		callVollyService(url, requestBody, SERVICE_TYPE);
	}

	/**
	 * Starts from the current instance, so the default time zone applies. Month is zero-based as
	 * Calendar expects. The default lenient calendar rolls overflow over, so day 32 with month 0
	 * gives 1 February.
	 */
	public Date getDate(int day, int month, int year, int hour, int minutes,
			int seconds, int milliSeconds) {

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, day);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minutes);
		cal.set(Calendar.SECOND, seconds);
		cal.set(Calendar.MILLISECOND, milliSeconds);

		return cal.getTime();

	}

	/**
	 * A null or empty reply shows the no-response alert with type "error", whose close button
	 * navigates away from this screen.
	 */
	private void getSuccessData(String response, String serviceType) {
		if (response != null && !response.isEmpty()) {
			if (serviceType.equalsIgnoreCase(STATES_LIST)) {
				stateList = new ArrayList<StatesAndCitiesVO>();

				// The parsed list replaces the one created just above. A null or empty result
				// leaves strStateList and the state adapter as they were.
				stateList = ObjectMapperUtil.convertJSONToStateList(response
						.getBytes());
				if (stateList != null && stateList.size() > 0) {
					strStateList = new String[stateList.size()];
					for (int i = 0; i < strStateList.length; i++) {
						strStateList[i] = stateList.get(i).getStateName();

					}
					statesList();

				}

			} else if (serviceType.equalsIgnoreCase(CITY_LIST)) {

				// If parsing throws ServiceCallException, the blank instance created above is
				// kept, and cities are used only if its getCityNames() is non-null.
				StatesAndCitiesVO cityNamesVO = new StatesAndCitiesVO();
				try {
					cityNamesVO = (StatesAndCitiesVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									cityNamesVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}

				if (cityNamesVO != null && cityNamesVO.getCityNames() != null) {
					cityList = new ArrayList<CityVO>();
					cityList = cityNamesVO.getCityNames();
					strCityList = new String[cityList.size()];
					// For an empty city list the array becomes zero-length but the adapter is not
					// rebuilt.
					if (cityList.size() > 0) {
						for (int i = 0; i < strCityList.length; i++) {
							strCityList[i] = cityList.get(i).getCityName();

						}
						cityList();
					}
				}
			} else if (serviceType.equalsIgnoreCase(SAVE_CUSTOMER)) {
				// Only a reply equal to "Success", ignoring case, shows the confirmation; other
				// non-empty replies show nothing. Type "error" makes its close button leave the
				// screen.
				if (response.equalsIgnoreCase("Success")) {
					singleAlertDialogBox(
							getString(R.string.customer_sucess),
							"ok", "error");
				}
			}
		} else {
			singleAlertDialogBox(this.getString(R.string.no_response_from_server),
					"ok", "error");
		}
	}

	/**
	 * Shows a full-width dialog that cannot be cancelled or closed by touching outside it. On
	 * close, "networkenable" opens system settings, "error" goes to the landing screen from
	 * receipt flows or else to the customer list, and any other type only dismisses.
	 */
	private void singleAlertDialogBox(String message, String alertButtonText,
			final String alertType) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		if (window != null) {
			lp.copyFrom(dialog.getWindow().getAttributes());
		}
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(message);
		close.setText(alertButtonText);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (alertType.equalsIgnoreCase("networkenable")) {
					Intent viewIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(viewIntent);
				} else if (alertType.equalsIgnoreCase("error")) {
					if (fromFragment.equalsIgnoreCase("cashreceipt")
							|| fromFragment.equalsIgnoreCase("einvoicecashreceipt")) {
						moveTOFragment(new LandingScreenFragment());
					} else {
						moveTOFragment(new MyCustomersTabFragment());
					}
				}

			}
		});

	}

	/**
	 * The success path handles the reply before dismissing the progress dialog. The error path
	 * dismisses first, then shows the Volley message, or the no-response text when the message is
	 * null.
	 */
	private void callVollyService(String url, String requestBody,
			final String serviceType) {

		Request request = new GenericServiceRequest<>(url, requestBody,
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

						if (error.getMessage() == null) {
							singleAlertDialogBox(
									   getString(R.string.no_response_from_server),
									"ok", "error");
						} else {
							singleAlertDialogBox(error.getMessage(),
									"ok", "error");
						}

					}
				});

		// The queue is created on first use and reused. onDestroyView cancels the
		// "ADDCUSTOMER" tag and stops it.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		request.setTag("ADDCUSTOMER");
		mRequestQueue.add(request);
	}

	/**
	 * Dismisses a visible progress dialog, cancels every request tagged "ADDCUSTOMER", stops the
	 * queue and nulls it so a later callVollyService builds a new one.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll("ADDCUSTOMER");
			mRequestQueue.stop();
			mRequestQueue = null;

		}
		try {
			hideSoftKeypad();
		} catch (Exception e) {

		}

	}

	/**
	 * One handler for all four buttons, dispatched by view id; cancel follows the same navigation
	 * rule as the header back button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			if (fromFragment.equalsIgnoreCase("cashreceipt")
					|| fromFragment.equalsIgnoreCase("einvoicecashreceipt")) {
				getFragmentManager().popBackStack();
			} else {
				moveTOFragment(new MyCustomersTabFragment());
			}
			break;
		case R.id.save:
			validate();
			break;
		case R.id.btnOrderHistory:
			// Only the mobile number is copied into a fresh value object, which stays empty when
			// there is no customer argument.
			savedCustomerInfoVO = new SavedCustomerInfoVO();
			if(customerInfoVO != null)
			{
				savedCustomerInfoVO.setMobileNumber(customerInfoVO.getMobileNumber());
			}
			startFragment(MyCustomerHistoryTabFragment.newInstance(getString(R.string.order_history),savedCustomerInfoVO));
			break;
		case R.id.btnWalletHistory:
			savedCustomerInfoVO = new SavedCustomerInfoVO();
			if(customerInfoVO != null)
			{
				savedCustomerInfoVO.setMobileNumber(customerInfoVO.getMobileNumber());
			}
			startFragment(MyCustomerHistoryTabFragment.newInstance(getString(R.string.wallet),savedCustomerInfoVO));
			break;

		}

	}

	/**
	 * Checks fields top to bottom and marks only the first failure, so fixing one field can reveal
	 * the next. Email is required and the pincode must be exactly six characters ("56001" fails).
	 * The state must match a loaded state name. Offline, it shows the settings alert instead of
	 * saving.
	 */
	private void validate() {
		if (name.getText().toString().isEmpty()) {
			name.setError(getString(R.string.please_enter_name));
		} else if (mobile.getText().toString().isEmpty()) {
			mobile.setError(getString(R.string.please_enter_mobile));
		} else if (!UtilManager.isValidMobileNo(mobile.getText()
				.toString())) {
			mobile.setError(getString(R.string.please_enter_valid_mobile_no));
		} else if (email.getText().toString().isEmpty()) {
			email.setError(getString(R.string.please_enter_email));
		} else if (!UtilManager.isValidEmail(email.getText()
				.toString())) {
			email.setError(getString(R.string.please_enter_valid_email_id));
		}

		else if (adrType.getCheckedRadioButtonId() == -1) {
			Toast.makeText(getActivity(),
					getString(R.string.please_select_adr_type),
					Toast.LENGTH_LONG).show();
		} else if (adr_l1.getText().toString().isEmpty()) {
			adr_l1.setError(getString(R.string.please_enter_address));
		} else if (state.getText().toString().isEmpty()) {
			state.setError(getString(R.string.valid_state));
		}  else if(!isEnteredValidState(state.getText().toString()))
		{
			state.setError(getString(R.string.enter_valid_state));
		}else if (city.getText().toString().isEmpty()) {
			city.setError(getString(R.string.please_enter_city));
		} else if (pincode.getText().toString().isEmpty()) {
			pincode.setError(getString(R.string.please_enter_Pincode));
		} else if (pincode.getText().toString().length() != 6) {
			pincode.setError(getString(R.string.please_enter_valid_Pincode));
		} else {

			if (!NetworkStatus
					.isInternetConnectionAvailable(getActivity())) {

				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(SAVE_CUSTOMER, "");
			}

		}

	}

	/**
	 * Compares case-insensitively against the loaded names and returns false when the list has not
	 * loaded yet.
	 */
	private boolean isEnteredValidState(String state) {
		if(strStateList != null && strStateList.length >0)
		{
			for (String strState : strStateList) {
				if (state.equalsIgnoreCase(strState)) {
					return true;
				}
			}
		}

		return false;

	}

	public SavedCustomerInfoVO savedCustomerInfoVO;
	public SavedCustomerInfoVO customerInfoVO;
	public LinearLayout linBottom;
	public TextView btnOrderHistory;
	public TextView btnWalletHistory;

	/**
	 * Packs the customer, which may be null, and the caller key into arguments that onCreateView
	 * reads back.
	 */
	public static AddCustomer newInstance(SavedCustomerInfoVO customerInfoVO,
			String fromFragment) {
		AddCustomer savedCustomerInfoFragment = new AddCustomer();

		Bundle args = new Bundle();
		args.putSerializable("customerInfoVO", customerInfoVO);
		args.putString("fromFragment", fromFragment);

		savedCustomerInfoFragment.setArguments(args);
		return savedCustomerInfoFragment;

	}

	/**
	 * The mobile field is disabled and the history bar shown only when opened from
	 * "mySavedCustomers" (a case-sensitive match here) with a non-empty mobile. Otherwise the bar
	 * is hidden. Only the first address in the list is shown.
	 */
	private void setCustomerInfo(SavedCustomerInfoVO customerInfo) {
		name.setText(UtilManager.chckStringNull(customerInfo.getName()));
		mobile.setText(UtilManager.chckStringNull(customerInfo
				.getMobileNumber()));
		if(fromFragment.equals("mySavedCustomers"))
		{
			if (!UtilManager.chckStringNull(customerInfo
					.getMobileNumber()).isEmpty()) {
				mobile.setEnabled(false);
				linBottom.setVisibility(View.VISIBLE);
			} else {
				linBottom.setVisibility(View.GONE);
			}
		}else
		{
			linBottom.setVisibility(View.GONE);
		}
		
	
		email.setText(UtilManager
				.chckStringNull(customerInfo.getEmailId()));

		if (customerInfo.getCustomerAddressList() != null
				&& !customerInfo.getCustomerAddressList().isEmpty()) {
			CustomerAddressInfoVO customerAddressInfoVO = customerInfo
					.getCustomerAddressList().get(0);
			if (customerAddressInfoVO.getAddressType() != null
					&& customerAddressInfoVO.getAddressType()
							.equalsIgnoreCase(getString(R.string.work))) {
				adrType.check(R.id.work);
			} else {
				adrType.check(R.id.home);
			}
			// An address containing a comma is split with limit -1, so trailing empty pieces are
			// kept. "12 Main St, Block B, Area" puts "12 Main St" in line one and " Block B" in
			// line two, and "Area" is not shown.
			if (UtilManager
					.chckStringNull(customerAddressInfoVO.getAddr1()).contains(
							",")) {
				String address[] = UtilManager.chckStringNull(
						customerAddressInfoVO.getAddr1()).split(",", -1);
				adr_l1.setText(address[0]);
				adr_l2.setText(address[1]);
			} else {
				adr_l1.setText(UtilManager
						.chckStringNull(customerAddressInfoVO.getAddr1()));
			}

			city.setText(UtilManager
					.chckStringNull(customerAddressInfoVO.getCity()));
			state.setText(UtilManager
					.chckStringNull(customerAddressInfoVO.getState()));
			pincode.setText(UtilManager.chckStringNull(customerAddressInfoVO
					.getZipCode()));

			
		}

	}

	/**
	 * Uses the activity's support fragment manager with slide animations and a back-stack entry
	 * named by the customer-profile string.
	 */
	private void startFragment(Fragment fragment)
	{
		FragmentTransaction ft = getActivity()
				.getSupportFragmentManager().beginTransaction();

		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.push_right_in, R.anim.push_right_out);

		ft.replace(R.id.frame_container, fragment);

		ft.addToBackStack(getActivity().getString(R.string.customer_profile));
		ft.commit();
	}
	
	/**
	 * Uses this fragment's manager, with no animations and back-stack name "ADDCustomer". It is
	 * used by back, cancel and alert navigation.
	 */
	private void moveTOFragment(Fragment frgManager) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();

		transaction.replace(R.id.frame_container, frgManager);
		transaction.addToBackStack("ADDCustomer");
		transaction.commit();
	}


}
