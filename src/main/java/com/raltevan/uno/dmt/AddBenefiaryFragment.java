/*
 * Builds the screen that adds a beneficiary for one customer. The bank, state and city fields each
 * trigger a lookup for the next field, and picking a branch fills in its IFSC code. Alternatively,
 * typing an IFSC code fetches and shows that bank's details. Every server call goes through
 * setUrlRequestBody, then callVollyService, then getSuccessData, with the request-type string
 * carried through as the key that selects how the response is handled. The shared lists, name
 * arrays, selected positions and responseVO tie these steps together, and setVolleyProperties must
 * run before any request because it creates the progress dialog and loads the base URL and service
 * paths.
 */
package com.raltevan.uno.dmt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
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
import com.raltevan.uno.vo.DMTBankVO;
import com.raltevan.uno.vo.DMTBranchVO;
import com.raltevan.uno.vo.DMTCityVO;
import com.raltevan.uno.vo.DMTStateVO;
import com.raltevan.uno.vo.MerchantDMTCustBenficiaryVO;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import android.support.v4.content.ContextCompat;
import com.android.volley.Response;

/**
 * Registers itself as the click listener for the OTP button; the view click that sends the
 * add-beneficiary request is handled in onClick below.
 */
public class AddBenefiaryFragment extends Fragment implements OnClickListener, ServiceConstants, PaymentTransactionConstants {
	public View rootView;
	public TextView myText;
	/**
	 * Created and scheduled in onResume only while null, then cancelled and set back to null in
	 * onDestroy.
	 */
	public Timer swipeTimer;
	/**
	 * Progress dialog shown at the start of every request and dismissed in both Volley callbacks;
	 * setVolleyProperties replaces it with a new instance each time it runs.
	 */
	public TransparentProgressDialog dialog;

	/**
	 * Number of texts the switcher rotates through: index 0 shows the customer name, index 1 the
	 * mobile number.
	 */
	public int messageCount = 2;
	public Properties properties;
	public TextView limit;

	/**
	 * The four cascading lookup fields, in order: bank, state, city and branch.
	 */
	public AutoCompleteTextView autoTxtv, stateTv, cityTv, branchTv;

	/**
	 * These strings serve as the request type in setUrlRequestBody and as the serviceType echoed
	 * back to getSuccessData; ADDBENFREQ and GET_BANK_DETAILS also name the close action in
	 * singleAlertDialogBox.
	 */
	public static final String BANKLISTREQ = "BankListReq";
	public static final String STATELISTREQ = "StateListReq";
	public static final String CITYLISTREQ = "CityListReq";
	public static final String BRANCHLISTREQ = "BranchListReq";
	public static final String ADDBENFREQ = "AddBenfRequest";
	public static final String GET_BANK_DETAILS = "getBankDetails";

	/**
	 * Filled by validateState, validateCity and validateBranch with the index of the matched name,
	 * or -1 after a failed match; the city and branch requests read them to pick entries from
	 * stateList and cityList.
	 */
	public int statePosition = 0, cityPosition = 0, branchPosition = 0;

	public EditText name, acc_no, benf_contact, ifsc;

	public Button generate_otp;

	/**
	 * Each array is built in the same order as its VO list, so index i in strStateList is the name
	 * of stateList.get(i), and a position found in the array can be used directly on the list.
	 */
	public String[] strStateList, strCityList, strBankList, strBranchList;

	public ArrayList<DMTBankVO> bankList = null;
	public ArrayList<DMTStateVO> stateList;
	public ArrayList<DMTCityVO> cityList;
	public ArrayList<DMTBranchVO> branchList;

	public String baseUrl;

	public RadioGroup radioGroup;
	public LinearLayout auto_layout, bank_details_layout;
	public TextView bank_details;
	/**
	 * The IFSC text captured by textWatcher; the GET_BANK_DETAILS request sends this value rather
	 * than re-reading the field.
	 */
	public String ifscCode;
	/**
	 * Result of the last IFSC lookup; when the IFSC option is selected, the add-beneficiary
	 * request takes bank, state, city and branch names from it.
	 */
	public DMTBranchVO responseVO;

	public TextSwitcher mSwitcher;

	/**
	 * Starts at -1 so the first timer tick moves it to 0 and shows the name first.
	 */
	public int currentIndex = -1;

	/**
	 * Supplied by the constructor or restored from the saved state in onCreateView; the limit text
	 * and the switcher texts are read from it.
	 */
	public MerchantDMTCustomerVO meDmtCustomerVO;

	public AddBenefiaryFragment(MerchantDMTCustomerVO meDmtCustomerVO) {
		this.meDmtCustomerVO = meDmtCustomerVO;

	}

	/**
	 * Posts the JSON body to the URL and routes the reply by serviceType. On success the response
	 * is handled first and the dialog is dismissed afterwards. On error the dialog is dismissed
	 * and the Volley message is shown, or a generic no-response text when that message is null.
	 * Each call obtains its queue from VolleyRequest.newRequestQueue.
	 */
	private void callVollyService(String url, String request, final String serviceType) {
		GenericServiceRequest<String> genericRequest = new GenericServiceRequest<String>(url, request,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						getSuccessData(response, serviceType);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() == null) {
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						} else {
							singleAlertDialogBox(error.getMessage(), "ok", "error");
						}
					}
				});

		VolleyRequest.newRequestQueue(getActivity()).add(genericRequest);
	}

	/**
	 * Runs on the Timer's background thread, so the switcher is updated through runOnUiThread;
	 * ticks are skipped while the fragment has no activity or the switcher is not yet bound.
	 */
	public TimerTask timer = new TimerTask() {

		public void run() {
			if (getActivity() != null && mSwitcher != null) {
				getActivity().runOnUiThread(new Runnable() {

					public void run() {
						mSwitcher.setText("");
						// Trace: -1 becomes 0 and shows the name, 0 becomes 1 and shows the
						// mobile, 1 becomes 2, which equals messageCount, so it wraps to 0 and
						// shows the name again.
						currentIndex++;
						if (currentIndex == messageCount) {
							currentIndex = 0;
						}
						if (currentIndex == 0) {
							mSwitcher.setText(meDmtCustomerVO.getName());
						} else
							mSwitcher.setText(meDmtCustomerVO.getMobile());

					}
				});
			}

		}
	};

	/**
	 * Shows the progress dialog, then builds a request object for the given type and fills it with
	 * the same session fields from SharedPreferenceDataUtil in every branch. The URL is baseUrl
	 * plus the matching service path read from host.properties. properties, baseUrl and dialog
	 * must already be set by setVolleyProperties.
	 */
	private void setUrlRequestBody(String requestType) {
		String postBody = null;
		String postUrl = null;

		dialog.show();
		if (requestType.equalsIgnoreCase(BANKLISTREQ)) {
			SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(getActivity());
			BaseVO baseVO = new BaseVO();
			String currentUser = sharedPreferenceDataUtil.getCurrentUserLoginId();
			long userKey = sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser);
			// Per-user preference keys are formed by prefixing the user id; for user id 42 the
			// token is read under "42token" and the merchant id under "42merchantId".
			String sessionKey = userKey + "token";
			String token = sharedPreferenceDataUtil.getToken(sessionKey);
			String merchantIdKey = userKey + "merchantId";
			baseVO.setToken(token);
			baseVO.setAppId(sharedPreferenceDataUtil.getAppID());
			baseVO.setDeviceId(sharedPreferenceDataUtil.getDeviceID());
			baseVO.setSessionID(sharedPreferenceDataUtil.getSessionID());
			baseVO.setUserId(sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser));
			long merchantId = sharedPreferenceDataUtil.getMerchantId(merchantIdKey);
			baseVO.setMerchantId(merchantId);
			postBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			postUrl = baseUrl + properties.getProperty("dmt.banklist.servicepath");

		} else if (requestType.equalsIgnoreCase(STATELISTREQ)) {

			SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(getActivity());
			DMTBankVO baseVO = new DMTBankVO();

			String currentUser = sharedPreferenceDataUtil.getCurrentUserLoginId();
			long userKey = sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser);
			String sessionKey = userKey + "token";
			String token = sharedPreferenceDataUtil.getToken(sessionKey);
			String merchantIdKey = userKey + "merchantId";
			baseVO.setToken(token);
			baseVO.setAppId(sharedPreferenceDataUtil.getAppID());
			baseVO.setDeviceId(sharedPreferenceDataUtil.getDeviceID());
			baseVO.setSessionID(sharedPreferenceDataUtil.getSessionID());
			baseVO.setUserId(sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser));
			long merchantId = sharedPreferenceDataUtil.getMerchantId(merchantIdKey);
			baseVO.setMerchantId(merchantId);

			// The state-list request identifies the bank only by the text currently in the bank
			// field.
			baseVO.setName(autoTxtv.getText().toString());
			postBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			postUrl = baseUrl + properties.getProperty("dmt.bankStateList.servicePath");

		} else if (requestType.equalsIgnoreCase(CITYLISTREQ)) {

			SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(getActivity());
			DMTBankVO baseVO = new DMTBankVO();
			ArrayList<DMTStateVO> states = new ArrayList<DMTStateVO>();
			// Sends only the selected state, taken at statePosition; the state click handler runs
			// validateState just before this, so the index matches the current state text.
			states.add(stateList.get(statePosition));
			String currentUser = sharedPreferenceDataUtil.getCurrentUserLoginId();
			long userKey = sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser);
			String sessionKey = userKey + "token";
			String token = sharedPreferenceDataUtil.getToken(sessionKey);
			String merchantIdKey = userKey + "merchantId";
			baseVO.setToken(token);
			baseVO.setAppId(sharedPreferenceDataUtil.getAppID());
			baseVO.setDeviceId(sharedPreferenceDataUtil.getDeviceID());
			baseVO.setSessionID(sharedPreferenceDataUtil.getSessionID());
			baseVO.setUserId(sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser));
			long merchantId = sharedPreferenceDataUtil.getMerchantId(merchantIdKey);
			baseVO.setMerchantId(merchantId);

			baseVO.setName(autoTxtv.getText().toString());
			baseVO.setStates(states);

			postBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			postUrl = baseUrl + properties.getProperty("dmt.bankCityList.servicePath");

		} else if (requestType.equalsIgnoreCase(BRANCHLISTREQ)) {

			SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(getActivity());
			DMTBankVO baseVO = new DMTBankVO();
			// The branch request narrows the lookup to the one state and one city chosen, both
			// taken at the positions set by the last validation.
			ArrayList<DMTStateVO> states = new ArrayList<DMTStateVO>();
			states.add(stateList.get(statePosition));

			ArrayList<DMTCityVO> cities = new ArrayList<DMTCityVO>();
			cities.add(cityList.get(cityPosition));

			String currentUser = sharedPreferenceDataUtil.getCurrentUserLoginId();
			long userKey = sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser);
			String sessionKey = userKey + "token";
			String token = sharedPreferenceDataUtil.getToken(sessionKey);
			String merchantIdKey = userKey + "merchantId";
			baseVO.setToken(token);
			baseVO.setAppId(sharedPreferenceDataUtil.getAppID());
			baseVO.setDeviceId(sharedPreferenceDataUtil.getDeviceID());
			baseVO.setSessionID(sharedPreferenceDataUtil.getSessionID());
			baseVO.setUserId(sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser));
			long merchantId = sharedPreferenceDataUtil.getMerchantId(merchantIdKey);
			baseVO.setMerchantId(merchantId);

			baseVO.setName(autoTxtv.getText().toString());
			baseVO.setStates(states);
			baseVO.setCities(cities);
			postBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			postUrl = baseUrl + properties.getProperty("dmt.bankBranchList.servicePath");

		} else if (requestType.equalsIgnoreCase(ADDBENFREQ)) {

			SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(getActivity());
			MerchantDMTCustBenficiaryVO baseVO = new MerchantDMTCustBenficiaryVO();

			String currentUser = sharedPreferenceDataUtil.getCurrentUserLoginId();
			long userKey = sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser);
			String sessionKey = userKey + "token";
			String token = sharedPreferenceDataUtil.getToken(sessionKey);
			String merchantIdKey = userKey + "merchantId";
			baseVO.setToken(token);
			baseVO.setAppId(sharedPreferenceDataUtil.getAppID());
			baseVO.setDeviceId(sharedPreferenceDataUtil.getDeviceID());
			baseVO.setSessionID(sharedPreferenceDataUtil.getSessionID());
			baseVO.setUserId(sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser));
			long merchantId = sharedPreferenceDataUtil.getMerchantId(merchantIdKey);
			baseVO.setMerchantId(merchantId);

			baseVO.setAccountNo(acc_no.getText().toString());
			baseVO.setMobile(benf_contact.getText().toString());
			baseVO.setName(name.getText().toString());

			if (meDmtCustomerVO != null)
				baseVO.setCustomerId(meDmtCustomerVO.getCustomerId());

			// In bank-details mode, the names come straight from the four lookup fields. In IFSC
			// mode, they come from the last lookup result, and they are left unset if no lookup
			// has succeeded. The IFSC is always taken from the field; in bank-details mode that
			// field was filled by the branch selection.
			if (radioGroup.getCheckedRadioButtonId() == R.id.bank_details_btn) {
				baseVO.setBankName(autoTxtv.getText().toString());
				baseVO.setStateName(stateTv.getText().toString());
				baseVO.setCityName(cityTv.getText().toString());
				baseVO.setBranchName(branchTv.getText().toString());
			} else {
				if (responseVO != null) {
					baseVO.setBankName(responseVO.getBankName());
					baseVO.setStateName(responseVO.getStateName());
					baseVO.setCityName(responseVO.getCityName());
					baseVO.setBranchName(responseVO.getBranchName());

				}
			}
			baseVO.setIfscCode(ifsc.getText().toString());

			postBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			postUrl = baseUrl + properties.getProperty("dmt.addBeneficiary.servicePath");
		} else if (requestType.equalsIgnoreCase(GET_BANK_DETAILS)) {

			SharedPreferenceDataUtil sharedPreferenceDataUtil = new SharedPreferenceDataUtil(getActivity());
			DMTBranchVO baseVO = new DMTBranchVO();

			String currentUser = sharedPreferenceDataUtil.getCurrentUserLoginId();
			long userKey = sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser);
			String sessionKey = userKey + "token";
			String token = sharedPreferenceDataUtil.getToken(sessionKey);
			String merchantIdKey = userKey + "merchantId";
			baseVO.setToken(token);
			baseVO.setAppId(sharedPreferenceDataUtil.getAppID());
			baseVO.setDeviceId(sharedPreferenceDataUtil.getDeviceID());
			baseVO.setSessionID(sharedPreferenceDataUtil.getSessionID());
			baseVO.setUserId(sharedPreferenceDataUtil.getUserIdByEmailOrMobileNo(currentUser));
			long merchantId = sharedPreferenceDataUtil.getMerchantId(merchantIdKey);
			baseVO.setMerchantId(merchantId);

			// Uses the value captured when the watcher fired, so later edits to the field are not
			// included in this request.
			baseVO.setIfscCode(ifscCode);

			postBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			postUrl = baseUrl + properties.getProperty("dmt.getBankDetailsByIFSC.servicePath");

		}
		callVollyService(postUrl, postBody, requestType);
	}

	/**
	 * Resets statePosition to -1, then looks for a case-insensitive exact match of the typed text
	 * in strStateList. For example, "karnataka" matches "Karnataka" at index 3, leaving
	 * statePosition at 3. If there is no match, or no state list has been loaded, it sets an error
	 * on the field and returns false.
	 */
	private boolean validateState() {
		statePosition = -1;
		String state = stateTv.getText().toString();

		if (strStateList != null) {
			for (int i = 0; i < strStateList.length; i++) {
				if (state.equalsIgnoreCase(strStateList[i])) {
					statePosition = i;
					break;
				}
			}
		}
		if (statePosition == -1) {
			stateTv.setError(getString(R.string.etr_valid_state));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same matching rule as validateState, applied to the city text against strCityList, with the
	 * result stored in cityPosition.
	 */
	private boolean validateCity() {
		cityPosition = -1;
		String city = cityTv.getText().toString();

		if (strCityList != null) {
			for (int i = 0; i < strCityList.length; i++) {
				if (city.equalsIgnoreCase(strCityList[i])) {
					cityPosition = i;
					break;
				}
			}
		}
		if (cityPosition == -1) {
			cityTv.setError(getString(R.string.etr_valid_city));
			return false;
		} else
			return true;
	}

	/**
	 * Same matching rule, applied to the branch text against strBranchList, with the result stored
	 * in branchPosition for the IFSC fill in the branch click handler.
	 */
	private boolean validateBranch() {
		branchPosition = -1;
		String branch = branchTv.getText().toString();

		if (strBranchList != null) {
			for (int i = 0; i < strBranchList.length; i++) {
				if (branch.equalsIgnoreCase(strBranchList[i])) {
					branchPosition = i;
					break;
				}
			}
		}
		if (branchPosition == -1) {
			branchTv.setError(getString(R.string.valid_branch));
			return false;
		} else
			return true;
	}

	/**
	 * Only confirms that the bank text matches a loaded bank name; the position is kept in a local
	 * because no request needs the bank's index.
	 */
	private boolean validateBank() {
		int bankPosition = -1;
		String bank = autoTxtv.getText().toString();

		if (strBankList != null) {
			for (int i = 0; i < strBankList.length; i++) {
				if (bank.equalsIgnoreCase(strBankList[i])) {
					bankPosition = i;
					break;
				}
			}
		}
		if (bankPosition == -1) {
			autoTxtv.setError(getString(R.string.valid_bank));
			return false;
		} else
			return true;
	}

	/**
	 * Loads the bank names into the bank field's suggestions when the list is non-empty, then
	 * wires the cascade: choosing a bank asks for states, a state asks for cities, a city asks for
	 * branches, and a branch fills the IFSC. The listeners are attached even when the bank list is
	 * empty.
	 */
	public void autoLookUpDialog(ArrayList<DMTBankVO> bankList) {

		if (bankList.size() > 0) {
			strBankList = new String[bankList.size()];
			for (int i = 0; i < strBankList.length; i++) {
				strBankList[i] = bankList.get(i).getName();
			}

			ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, strBankList);
			// A threshold of 1 makes suggestions appear after the first typed character.
			autoTxtv.setThreshold(1);
			autoTxtv.setAdapter(listAdapter);
		}
		autoTxtv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
							"networkenable");
				} else {
					// Choosing a bank sends the state request without running validateBank, since
					// the chosen text came from the loaded bank list.
					setUrlRequestBody(STATELISTREQ);
				}

			}
		});
		stateTv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Each later step re-validates every earlier field, so the stored positions match
				// the current texts. The && chain stops at the first failing field, so only that
				// field gets an error.
				if (validateBank() && validateState()) {
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
								"networkenable");
					} else {
						setUrlRequestBody(CITYLISTREQ);
					}
				}

			}
		});
		cityTv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (validateBank() && validateState() && validateCity()) {

					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
								"networkenable");
					} else {
						setUrlRequestBody(BRANCHLISTREQ);
					}
				}

			}
		});
		branchTv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (validateBank() && validateState() && validateCity() && validateBranch()) {
					// Uses the branchPosition set by validateBranch just above; no request is
					// made, because the branch list already carries each branch's IFSC.
					ifsc.setText(branchList.get(branchPosition).getIfscCode());

				}

			}
		});

	}

	/**
	 * Dispatches a successful reply by serviceType; a null or empty body shows the no-response
	 * alert instead. When parsing throws, the exception is printed. For the bank list, bankList
	 * then keeps its earlier value. For the other lists, the freshly constructed VO is checked in
	 * place of a parsed one.
	 */
	public void getSuccessData(String response, String serviceType) {
		if (response != null && !response.isEmpty()) {
			if (serviceType.equalsIgnoreCase(BANKLISTREQ)) {
				try {
					bankList = ObjectMapperUtil.convertJSONToDMTBankInfo(response.getBytes());
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (bankList != null)
					autoLookUpDialog(bankList);
			} else if (serviceType.equalsIgnoreCase(STATELISTREQ)) {
				DMTBankVO baseVO = new DMTBankVO();
				try {
					baseVO = (DMTBankVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), baseVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (baseVO != null && baseVO.getStates() != null) {
					stateList = baseVO.getStates();
					// The array is cleared before rebuilding. An empty state list therefore leaves
					// the old adapter and texts in place, but makes validateState fail for any
					// text.
					strStateList = null;

					if (stateList.size() > 0) {
						strStateList = new String[stateList.size()];
						for (int i = 0; i < strStateList.length; i++) {
							strStateList[i] = stateList.get(i).getStateName();
						}

						ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, strStateList);
						stateTv.setThreshold(1);
						stateTv.setAdapter(listAdapter);
						// Clears the state field and everything downstream, because a new state
						// list invalidates the earlier state, city, branch and IFSC choices.
						stateTv.setText("");
						cityTv.setText("");
						branchTv.setText("");
						ifsc.setText("");
					}
				}
			} else if (serviceType.equalsIgnoreCase(CITYLISTREQ)) {
				DMTBankVO baseVO = new DMTBankVO();
				try {
					baseVO = (DMTBankVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), baseVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (baseVO != null && baseVO.getCities() != null) {
					cityList = baseVO.getCities();
					strCityList = null;

					if (cityList.size() > 0) {
						strCityList = new String[cityList.size()];
						for (int i = 0; i < strCityList.length; i++) {
							strCityList[i] = cityList.get(i).getCityName();
						}

						ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, strCityList);
						cityTv.setThreshold(1);
						cityTv.setAdapter(listAdapter);
						// Same downstream clearing for a new city list: the city, branch and IFSC
						// fields are emptied.
						cityTv.setText("");
						branchTv.setText("");
						ifsc.setText("");
					}
				}
			} else if (serviceType.equalsIgnoreCase(BRANCHLISTREQ)) {
				DMTBankVO baseVO = new DMTBankVO();
				try {
					baseVO = (DMTBankVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), baseVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (baseVO != null && baseVO.getBranches() != null) {
					branchList = baseVO.getBranches();
					strBranchList = null;

					if (branchList.size() > 0) {
						strBranchList = new String[branchList.size()];
						for (int i = 0; i < strBranchList.length; i++) {
							strBranchList[i] = branchList.get(i).getBranchName();
						}

						ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, strBranchList);
						branchTv.setThreshold(1);
						branchTv.setAdapter(listAdapter);
						// A new branch list clears the branch and the IFSC it had filled in.
						branchTv.setText("");
						ifsc.setText("");
					}
				}
			} else if (serviceType.equalsIgnoreCase(ADDBENFREQ)) {
				// The raw response text is shown as the message; because the dialog is named
				// ADDBENFREQ, closing it pops this fragment off the back stack.
				singleAlertDialogBox(response, "ok", ADDBENFREQ);
			} else if (serviceType.equalsIgnoreCase(GET_BANK_DETAILS)) {
				// Joins bank, branch, city and state with ", ", skipping any part that is null,
				// empty or the literal text "null". For example, bank "First Bank", branch null,
				// city "Pune" and state "" give "First Bank, Pune".
				responseVO = new DMTBranchVO();
				try {
					responseVO = (DMTBranchVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), responseVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (responseVO != null) {
					bank_details_layout.setVisibility(View.VISIBLE);
					String str = "";
					if (responseVO.getBankName() != null && !responseVO.getBankName().isEmpty()
							&& !responseVO.getBankName().equalsIgnoreCase("null"))
						str = str + responseVO.getBankName();
					if (responseVO.getBranchName() != null && !responseVO.getBranchName().isEmpty()
							&& !responseVO.getBranchName().equalsIgnoreCase("null")) {
						if (!str.isEmpty())
							str = str + ", ";
						str = str + responseVO.getBranchName();
					}
					if (responseVO.getCityName() != null && !responseVO.getCityName().isEmpty()
							&& !responseVO.getCityName().equalsIgnoreCase("null")) {
						if (!str.isEmpty())
							str = str + ", ";
						str = str + responseVO.getCityName();
					}
					if (responseVO.getStateName() != null && !responseVO.getStateName().isEmpty()
							&& !responseVO.getStateName().equalsIgnoreCase("null")) {
						if (!str.isEmpty())
							str = str + ", ";
						str = str + responseVO.getStateName();
					}

					// When every part was skipped, the no_data_found text is stored in
					// bank_details before the layout is hidden. validIfsc compares against that
					// same text to block submission.
					if (!str.isEmpty())
						bank_details.setText(str);
					else {
						bank_details.setText(getString(R.string.no_data_found));
						bank_details_layout.setVisibility(View.GONE);
						singleAlertDialogBox(getString(R.string.ifsc_not_available), getString(R.string.ok), GET_BANK_DETAILS);
					}

				}

			}
		} else {

			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

		}

	}

	/**
	 * Inflates the form, restores the customer after recreation, locks the drawer and sets up the
	 * header back button. It then binds the views, sets up the mode toggle and requests the bank
	 * list. meDmtCustomerVO must be non-null by the time the limit text is built.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.adding_benefiary, container, false);
		if (savedInstanceState != null) {
			meDmtCustomerVO = (MerchantDMTCustomerVO) savedInstanceState.getSerializable("meDmtCustomerVO");
		}
		// Adjusts static views held by MainscreenFragmentActivity: the drawer stays closed and the
		// drawer icon is replaced by the back button.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);

		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.add_benf);

		limit = (TextView) rootView.findViewById(R.id.limit);
		limit.append(" " + UtilManager.getRupeeAmount(meDmtCustomerVO.getAvailableLimit()));

		name = (EditText) rootView.findViewById(R.id.cust_name);
		acc_no = (EditText) rootView.findViewById(R.id.account_no);
		benf_contact = (EditText) rootView.findViewById(R.id.beneficiary_contact);
		ifsc = (EditText) rootView.findViewById(R.id.bank_ifsc_code);

		generate_otp = (Button) rootView.findViewById(R.id.otp_generate);

		auto_layout = (LinearLayout) rootView.findViewById(R.id.autolayout);

		bank_details = (TextView) rootView.findViewById(R.id.bank_details);
		bank_details_layout = (LinearLayout) rootView.findViewById(R.id.bank_details_layout);

		autoTxtv = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTextView1);
		stateTv = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteState);
		cityTv = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteCity);
		branchTv = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompletebranch);

		radioGroup = (RadioGroup) rootView.findViewById(R.id.ifsc_option);

		// Bank-details mode disables the IFSC field and removes the watcher, so an IFSC filled in
		// by branch selection does not start a lookup. IFSC mode hides the cascade fields, enables
		// the field and attaches the watcher. In both modes the field is cleared so a code from
		// the other mode is not reused.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.bank_details_btn) {

					ifsc.setEnabled(false);
					ifsc.setText("");
					bank_details_layout.setVisibility(View.GONE);
					auto_layout.setVisibility(View.VISIBLE);
					ifsc.removeTextChangedListener(textWatcher);
				} else {
					auto_layout.setVisibility(View.GONE);
					ifsc.setEnabled(true);
					ifsc.setText("");
					ifsc.addTextChangedListener(textWatcher);
				}

			}
		});
		generate_otp.setOnClickListener(this);

		// Must come before setUrlRequestBody, which needs the dialog, properties and baseUrl set
		// here.
		setVolleyProperties();

		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");

		} else {
			setUrlRequestBody(BANKLISTREQ);

		}
		mSwitcher = (TextSwitcher) rootView.findViewById(R.id.textSwitcher);
		// The switcher alternates between views made by this factory; each setText call animates
		// from one view to the other.
		mSwitcher.setFactory(new ViewFactory() {
			public View makeView() {

				myText = new TextView(getActivity());

				myText.setGravity(Gravity.TOP | Gravity.CENTER);
				myText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_text_size));
				myText.setTextColor(ContextCompat.getColor(getContext(), R.color.saved_orders_text));
				return myText;
			}
		});

		// The in and out animations both load the same animation resource.
		Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.from_bottom_to_top);
		Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.from_bottom_to_top);
		mSwitcher.setInAnimation(in);
		mSwitcher.setOutAnimation(out);

		SharedPreferenceDataUtil util = new SharedPreferenceDataUtil(getActivity());
		// The preference change only takes effect in storage once commit is called.
		util.setShowDMTToast(false);
		util.commit();

		return rootView;
	}

	/**
	 * Locks the drawer again on return. It then starts the switcher rotation: a first tick after
	 * 500 ms, then one every 3000 ms. The null check matters because the same timer task field is
	 * reused, and java.util.Timer accepts a given TimerTask for scheduling only once.
	 */
	@Override
	public void onResume() {
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		super.onResume();
		if (swipeTimer == null && mSwitcher != null) {
			swipeTimer = new Timer();
			swipeTimer.schedule(timer, 500, 3000);
		}

	}

	@Override
	public void onDestroy() {
		// Cancelling the Timer stops further ticks; resetting the field lets onResume's null check
		// create a new Timer.
		if (swipeTimer != null) {
			swipeTimer.cancel();
			swipeTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * The customer object is stored under "meDmtCustomerVO", the same key onCreateView reads when
	 * savedInstanceState is present.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("meDmtCustomerVO", meDmtCustomerVO);
	}

	/**
	 * Validates the form according to the selected mode, then checks connectivity before sending
	 * the add-beneficiary request; a failed check shows an alert whose button opens the device
	 * settings.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.otp_generate) {

			if (radioGroup.getCheckedRadioButtonId() == R.id.bank_details_btn) {
				if (validBankDetails()) {
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
								"networkenable");

					} else {
						setUrlRequestBody(ADDBENFREQ);

					}
				}
			} else {
				if (validIfsc()) {
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
								"networkenable");

					} else {
						setUrlRequestBody(ADDBENFREQ);

					}
				}
			}

		}

	}

	/**
	 * Once the field holds 11 or more characters, it captures the code, reloads the Volley setup
	 * (a new dialog, properties and base URL) and requests the bank details. Every further
	 * keystroke at that length sends another lookup. Shorter text just hides the details panel.
	 */
	public TextWatcher textWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (s.length() > 10) {
				ifscCode = s.toString();
				if (ifscCode != null && ifscCode.length() > 10) {
					setVolleyProperties();
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
								"networkenable");

					} else {
						setUrlRequestBody(GET_BANK_DETAILS);

					}
				} else {
					ifsc.setError(getString(R.string.enter_valid_ifsc));
				}
			} else
				bank_details_layout.setVisibility(View.GONE);

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

	public OnClickListener backButtonFn = new OnClickListener() {
		public void onClick(View v) {
			// Popping the back stack returns to the previous screen.
			getFragmentManager().popBackStack();
		}
	};

	/**
	 * Repeats the connectivity check each time the fragment becomes visible, not only when its
	 * view is first created.
	 */
	public void onStart() {
		super.onStart();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");

		}
	}

	/**
	 * Purpose : Volley service initialized
	 * */
	public void setVolleyProperties() {

		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Alert messages are initializing
	 * */
	public void singleAlertDialogBox(String msg, String ok, final String name) {
		// Create custom dialog object
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView msgtext = (TextView) dialog.findViewById(R.id.msg);
		msgtext.setText(msg);
		close.setText(ok);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (name.equalsIgnoreCase("networkenable")) {
					Intent myintent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(myintent);

				} else if (name.equalsIgnoreCase("GPSEnable")) {
					Intent myintent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(myintent);

				} else if (!name.equalsIgnoreCase("error")) {
					if (name.equalsIgnoreCase(ADDBENFREQ)) {

						dialog.dismiss();
						getFragmentManager().popBackStack();
					} else if (name.equalsIgnoreCase(GET_BANK_DETAILS)) {

						dialog.dismiss();

					}
				}

			}
		});

	}

	/**
	 * Checks fields in a fixed order and flags only the first problem: name, account number,
	 * mobile, then each lookup field being non-empty. Finally it requires every lookup text to
	 * match a loaded list entry, which also refreshes the stored positions.
	 */
	public boolean validBankDetails() {
		boolean check = false;
		if (null == name.getText().toString() || name.getText().toString().length() == 0) {
			name.setError(getString(R.string.enter_name_epay));
		} else if (null == acc_no.getText().toString() || acc_no.getText().toString().length() == 0) {
			acc_no.setError(getString(R.string.enter_accountNo));
		} else if (!UtilManager.isValidMobileNo(benf_contact.getText().toString())) {
			benf_contact.setError(getString(R.string.enter_valid_mobileno));
		} else if (null == autoTxtv.getText().toString() || autoTxtv.getText().toString().length() == 0) {
			autoTxtv.setError(getString(R.string.enter_bank));
		} else if (null == stateTv.getText().toString() || stateTv.getText().toString().length() == 0) {
			stateTv.setError(getString(R.string.enter_state));
		} else if (null == cityTv.getText().toString() || cityTv.getText().toString().length() == 0) {
			cityTv.setError(getString(R.string.enter_city));
		} else if (null == branchTv.getText().toString() || branchTv.getText().toString().length() == 0) {
			branchTv.setError(getString(R.string.enter_branch));
		} else if (validateBank() && validateState() && validateCity() && validateBranch())
			check = true;

		return check;
	}

	/**
	 * Uses the same name, account and mobile checks as validBankDetails. It then requires an IFSC
	 * of at least 11 characters, and rejects the form when the last lookup displayed the
	 * no_data_found text.
	 */
	public boolean validIfsc() {
		boolean check = false;
		if (null == name.getText().toString() || name.getText().toString().length() == 0) {
			name.setError(getString(R.string.enter_name_epay));
		} else if (null == acc_no.getText().toString() || acc_no.getText().toString().length() == 0) {
			acc_no.setError(getString(R.string.enter_accountNo));
		} else if (!UtilManager.isValidMobileNo(benf_contact.getText().toString())) {
			benf_contact.setError(getString(R.string.enter_valid_mobileno));
		} else if (null == ifsc.getText().toString() || ifsc.getText().toString().length() < 11) {
			ifsc.setError(getString(R.string.enter_valid_ifsc));
		} else if (bank_details.getText().toString().equalsIgnoreCase(getString(R.string.no_data_found))) {

			ifsc.setError(getString(R.string.enter_valid_ifsc));
		} else
			check = true;
		return check;
	}

	/**
	 * No-argument constructor for when the framework recreates the fragment; in that case
	 * meDmtCustomerVO comes from the saved instance state in onCreateView.
	 */
	public AddBenefiaryFragment() {
	}

}
