/*
 * Loads a merchant's order reference number settings from a web service, shows the three options
 * as mutually exclusive check boxes with live previews, and posts the edited list back.
 * onCreateView sets up the header, the shared helpers (progress dialog, preferences, properties,
 * base URL) and the views, then starts the first fetch. The response arrives in getSuccessData,
 * which fills orderList, populates the screen through setDefaultData and reveals the main panel.
 * Index 0 of orderList drives the first check box, index 1 the second and index 2 the third, and a
 * status of 1 marks the selected entry. Saving sends the whole list and, on success, mirrors the
 * selection into shared preferences.
 */
package com.raltevan.uno.accounts;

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
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.raltevan.uno.vo.OrderReferenceNumberConfigVO;
import com.raltevan.uno.vo.OrderReferenceNumberListVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

import com.android.volley.Response;

public class OrderSettingsFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants {
	public CheckedTextView chkTextViewOne, chkTextViewTwo, chkTextViewFour;
	public TextView txtDescriptionOne, txtDescTwo, txtDescFour;
	public TextView txtViewOne, txtExampleOne, txtExampleTwo, txtExampleThree;
	public EditText edtOne, edtTwo, edtThree;
	public Button btnSave;
	public View convertView;
	/**
	 * Captured once when the fragment is created, so every preview built from getTimeInMillis
	 * shows that same fixed instant rather than the current time.
	 */
	public Calendar calendar = Calendar.getInstance();
	public LinearLayout linMain;
	/**
	 * Filled only from the ORDER_REF_CONFIG response. The setChecked methods and the save handler
	 * read and write indexes 0 to 2 of it directly.
	 */
	public ArrayList<OrderReferenceNumberConfigVO> orderList;
	/**
	 * Both service keys are passed to setUrlRequestBody and again to getSuccessData, which compare
	 * them case-insensitively to pick the request body and the response handling.
	 */
	public static final String ORDER_REF_CONFIG = "orderrefconfig";
	public static final String UPDATE_ORDER_REFERENCE = "updateorderref";
	public String baseUrl;
	public Properties properties;

	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;
	public OrderReferenceNumberListVO orderReferenceNumberListVO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setVolleyProperties must run before loadUiElements, because loadUiElements can start the
		// fetch that needs dialog, prefs, properties and baseUrl. addListners comes after, because
		// it uses the views bound in loadUiElements.
		convertView = inflater.inflate(R.layout.order_setting_new, container, false);
		setHeader();
		setVolleyProperties();
		loadUiElements();
		addListners();
		return convertView;
	}

	@Override
	public void onResume() {
		// The drawer is static on the hosting activity. Locking it closed here keeps it from
		// opening over this screen.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	private void addListners() {
		chkTextViewOne.setOnClickListener(chkClickListenerOne);
		chkTextViewTwo.setOnClickListener(chkClickListenerTwo);
		chkTextViewFour.setOnClickListener(chkClickListenerThree);

		// Rebuilds the partial-order preview on every keystroke in the first code field.
		edtOne.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null)
					setExampleTwo(s.toString());
			}
		});

		// The second and third fields each pass their new text along with the other field's
		// current text, so the preferred preview always shows both parts.
		edtTwo.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null)
					setExampleThree(s.toString(), edtThree.getText().toString());
			}
		});

		edtThree.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null)
					setExampleThree(edtTwo.getText().toString(), s.toString());
			}
		});
	}

	private void loadUiElements() {
		txtDescriptionOne = (TextView) convertView.findViewById(R.id.txtDescriptionOne);
		txtViewOne = (TextView) convertView.findViewById(R.id.txtViewOne);
		txtExampleOne = (TextView) convertView.findViewById(R.id.txtExampleOne);

		txtDescTwo = (TextView) convertView.findViewById(R.id.txtDescTwo);
		txtExampleTwo = (TextView) convertView.findViewById(R.id.txtExampleTwo);

		txtDescFour = (TextView) convertView.findViewById(R.id.txtDescFour);
		txtExampleThree = (TextView) convertView.findViewById(R.id.txtExampleThree);

		chkTextViewOne = (CheckedTextView) convertView.findViewById(R.id.chkTextViewOne);
		chkTextViewTwo = (CheckedTextView) convertView.findViewById(R.id.chkTextViewTwo);
		chkTextViewFour = (CheckedTextView) convertView.findViewById(R.id.chkTextViewFour);

		edtOne = (EditText) convertView.findViewById(R.id.edtOne);
		edtTwo = (EditText) convertView.findViewById(R.id.edtTwo);
		edtThree = (EditText) convertView.findViewById(R.id.edtThree);

		btnSave = (Button) convertView.findViewById(R.id.btnSave);

		linMain = (LinearLayout) convertView.findViewById(R.id.linMain);
		// Stays hidden until getSuccessData receives a list of more than two entries.
		linMain.setVisibility(View.GONE);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline, the alert is tagged "networkenable" so that its close button opens
				// the device settings.
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
							"networkenable");
				} else {
					// Saving acts only on a loaded list of at least three entries. Entries 0, 1
					// and 2 are checked in that order and the first with status 1 decides the
					// path; if none has status 1, nothing is sent.
					if (orderList != null && orderList.size() > 2) {
						if (orderList.get(0) != null
								&& orderList.get(0).getOrderReferenceNumberConfigstatus() == 1) {
							// Default
							setUrlRequestBody(UPDATE_ORDER_REFERENCE);
						} else if (orderList.get(1) != null
								&& orderList.get(1).getOrderReferenceNumberConfigstatus() == 1) {
							// Partial Order
							if (edtOne.getText().toString().isEmpty())
								Toast.makeText(getActivity(), "" + getString(R.string.enter_merchant_code),
										Toast.LENGTH_SHORT).show();
							else {
								// The merchant code typed by the user is written into entry 1
								// before the whole list is sent.
								orderList.get(1).setOrderReferenceNumberCode(edtOne.getText().toString());
								setUrlRequestBody(UPDATE_ORDER_REFERENCE);
							}
						} else if (orderList.get(2) != null
								&& orderList.get(2).getOrderReferenceNumberConfigstatus() == 1) {
							// Preferred
							if (edtTwo.getText().toString().isEmpty())
								Toast.makeText(getActivity(), "" + getString(R.string.enter_merchant_code),
										Toast.LENGTH_SHORT).show();
							else if (edtThree.getText().toString().isEmpty())
								Toast.makeText(getActivity(), "" + getString(R.string.enter_sequence_number),
										Toast.LENGTH_SHORT).show();
							else {
								// The two fields are joined with an underscore, so "ABC" and "7"
								// are stored as "ABC_7". setDefaultData and setCheckedThree later
								// rely on that underscore.
								orderList.get(2).setOrderReferenceNumberCode(
										edtTwo.getText().toString() + "_" + edtThree.getText().toString());
								setUrlRequestBody(UPDATE_ORDER_REFERENCE);
							}
						}
					}
				}
			}
		});

		// The initial configuration fetch is made only when a connection is available; otherwise
		// the panel stays hidden behind the offline alert.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");
		} else {
			setUrlRequestBody(ORDER_REF_CONFIG);
		}
	}

	/**
	 * Function to set data in fields
	 */
	private void setDefaultData() {
		// Called only after getSuccessData has checked that the list has more than two entries.
		// The first entry with status 1 picks the check box, and the setChecked call then rewrites
		// all three statuses so that only that entry holds 1.
		if (orderList.get(0) != null && orderList.get(0).getOrderReferenceNumberConfigstatus() == 1) {
			// Default Order
			setCheckedOne();
		} else if (orderList.get(1) != null && orderList.get(1).getOrderReferenceNumberConfigstatus() == 1) {
			// Partial Order
			setCheckedTwo();
		} else if (orderList.get(2) != null && orderList.get(2).getOrderReferenceNumberConfigstatus() == 1) {
			// Preferred Order
			setCheckedThree();
		}

		chkTextViewOne.setText(UtilManager.chckStringNull(orderList.get(0).getOrderReferenceNumberType()));
		chkTextViewTwo.setText(UtilManager.chckStringNull(orderList.get(1).getOrderReferenceNumberType()));
		chkTextViewFour.setText(UtilManager.chckStringNull(orderList.get(2).getOrderReferenceNumberType()));

		// For Default type
		txtDescriptionOne.setText(UtilManager.chckStringNull(orderList.get(0).getOrderReferenceNumberTypeDesc()));
		txtViewOne.setText(getString(R.string.ref_ID));
		// Default preview: the raltevan string, an underscore and the creation time in
		// milliseconds.
		txtExampleOne.setText(getString(R.string.raltevan) + "_" + calendar.getTimeInMillis());

		// For partial type
		txtDescTwo.setText(UtilManager.chckStringNull(orderList.get(1).getOrderReferenceNumberTypeDesc()));
		// The decision uses the entry's description, not its code. A non-empty description
		// previews the stored code, and an empty one previews the merchant_code placeholder.
		if (UtilManager.chckStringNull(orderList.get(1).getOrderReferenceNumberTypeDesc()).length() > 0)
			setExampleTwo(UtilManager.chckStringNull(orderList.get(1).getOrderReferenceNumberCode()));
		else
			setExampleTwo(getString(R.string.merchant_code));

		// For Preferred Type
		txtDescFour.setText(UtilManager.chckStringNull(orderList.get(2).getOrderReferenceNumberTypeDesc()));
		// The stored code is split on underscores. "ABC_7" gives two parts that fill both fields
		// and the preview. "ABC" gives one part, which is used with the sequence placeholder.
		// "A_B_C" gives three parts, so only "A" is used and the sequence field is left unset. The
		// setText calls fire the watchers from addListners, which rebuild the preview from both
		// fields' current text.
		String fullCode = orderList.get(2).getOrderReferenceNumberCode();
		if (fullCode != null) {
			String[] code = fullCode.split("_");
			if (code.length == 2) {
				setExampleThree(code[0], code[1]);
				edtThree.setText(code[1]);
			} else {
				setExampleThree(code[0], getString(R.string.sequence_number));
			}
			edtTwo.setText(code[0]);
		} else
			setExampleThree(getString(R.string.merchant_code), "");

		// Setting Partial Order Code
		edtOne.setText(UtilManager.chckStringNull(orderList.get(1).getOrderReferenceNumberCode()));
	}

	/**
	 * Appends the fixed creation time to the code, so "ABC" becomes "ABC_" followed by those
	 * milliseconds. Unlike the other previews, it has no raltevan prefix.
	 */
	public void setExampleTwo(String code) {
		txtExampleTwo.setText(code + "_" + calendar.getTimeInMillis());
	}

	private void setExampleThree(String code, String sequence) {
		// For example, "ABC" and "7" show the raltevan string followed by "_ABC_7".
		txtExampleThree.setText(getString(R.string.raltevan) + "_" + code + "_" + sequence);
	}

	// Header Setting
	private void setHeader() {
		// Header views are static fields on the hosting activity. The back button is rewired to
		// pop this fragment off the back stack.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.order_setting);
	}

	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	};

	/**
	 * Checked Listener for first Check Box
	 */
	public View.OnClickListener chkClickListenerOne = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			setCheckedOne();
		}
	};

	/**
	 * Makes the three check boxes behave like radio buttons. Default needs no input, so all three
	 * text fields are disabled. Setting status 1 only on entry 0 keeps the save handler and
	 * saveOrderRefNoInSharedPref in step with the ticks.
	 */
	private void setCheckedOne() {
		chkTextViewOne.setChecked(true);
		chkTextViewTwo.setChecked(false);
		chkTextViewFour.setChecked(false);
		edtOne.setEnabled(false);
		edtTwo.setEnabled(false);
		edtThree.setEnabled(false);
		orderList.get(0).setOrderReferenceNumberConfigstatus(1);
		orderList.get(1).setOrderReferenceNumberConfigstatus(0);
		orderList.get(2).setOrderReferenceNumberConfigstatus(0);
	}

	/**
	 * Checked Listener for second Check box
	 */
	public View.OnClickListener chkClickListenerTwo = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			setCheckedTwo();
		}
	};

	/**
	 * Only the partial merchant code field stays editable, and status 1 moves to entry 1.
	 */
	private void setCheckedTwo() {
		chkTextViewOne.setChecked(false);
		chkTextViewTwo.setChecked(true);
		chkTextViewFour.setChecked(false);
		edtOne.setEnabled(true);
		edtTwo.setEnabled(false);
		edtThree.setEnabled(false);
		orderList.get(0).setOrderReferenceNumberConfigstatus(0);
		orderList.get(1).setOrderReferenceNumberConfigstatus(1);
		orderList.get(2).setOrderReferenceNumberConfigstatus(0);
	}

	/**
	 * Checked Listener for third Check box
	 */
	public View.OnClickListener chkClickListenerThree = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			setCheckedThree();
		}
	};

	private void setCheckedThree() {
		chkTextViewOne.setChecked(false);
		chkTextViewTwo.setChecked(false);
		chkTextViewFour.setChecked(true);
		edtOne.setEnabled(false);
		// A stored code that already contains an underscore (a merchant_sequence pair) locks both
		// preferred fields. Without one, both fields are editable.
		if (orderList.get(2).getOrderReferenceNumberCode() != null
				&& orderList.get(2).getOrderReferenceNumberCode().contains("_")) {
			edtTwo.setEnabled(false);
			edtThree.setEnabled(false);
		} else {
			edtTwo.setEnabled(true);
			edtThree.setEnabled(true);
		}
		orderList.get(0).setOrderReferenceNumberConfigstatus(0);
		orderList.get(1).setOrderReferenceNumberConfigstatus(0);
		orderList.get(2).setOrderReferenceNumberConfigstatus(1);
	}

	/**
	 * Prepare Url And String Request Body
	 */
	private void setUrlRequestBody(String serviceType) {
		// Shown for every request and dismissed in both the success and the error callback of
		// callVollyService.
		dialog.show();
		String url = null;
		String requestBody = null;

		// Both requests carry the same credentials from prefs, looked up by the user id for the
		// current login with the suffixes "token" and "merchantId". The update request also
		// carries the whole orderList with its edited statuses and codes.
		if (serviceType.equalsIgnoreCase(ORDER_REF_CONFIG)) {
			BaseVO baseVO = new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(
					prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			// The service path comes from host.properties, loaded in setVolleyProperties, and is
			// appended to baseUrl.
			url = baseUrl + properties.getProperty("merchant.orderRefNoConfig.servicePath");
		} else if (serviceType.equalsIgnoreCase(UPDATE_ORDER_REFERENCE)) {
			OrderReferenceNumberListVO listVO = new OrderReferenceNumberListVO();
			listVO.setOrderReferenceNumberConfigList(orderList);
			listVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			listVO.setToken(
					prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			listVO.setAppId(prefs.getAppID());
			listVO.setDeviceId(prefs.getDeviceID());
			listVO.setSessionID(prefs.getSessionID());
			listVO.setMerchantId(
					prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));

			requestBody = ObjectMapperUtil.convertObjectToJSONString(listVO);
			url = baseUrl + properties.getProperty("merchant.updateOrderReference.servicePath");
		}
		callVollyService(url, requestBody, serviceType);
	}

	/**
	 * Sends the order reference request through Volley
	 * 
	 * @param url
	 * @param requestBody
	 * @param serviceType
	 */
	private void callVollyService(String url, final String requestBody, final String serviceType) {
		// A ServiceCallException while handling the response shows no_data_found, whose close
		// button also leaves the screen. The progress dialog is dismissed after either outcome.
		GenericServiceRequest volleyService = new GenericServiceRequest<>(url, requestBody,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							getSuccessData(response, serviceType);
						} catch (ServiceCallException e) {
							e.printStackTrace();
							singleAlertDialogBox(getString(R.string.no_data_found), "ok", "error");
						}
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// Volley errors without a message fall back to the generic no-response
						// text.
						if (error.getMessage() == null)
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						else
							singleAlertDialogBox(error.getMessage(), "ok", "error");
					}
				});

		// Builds a new request queue for each call.
		VolleyRequest.newRequestQueue(getActivity()).add(volleyService);

	}

	public void getSuccessData(String data, String serviceType) throws ServiceCallException {
		// A null or empty body, for either service type, ends in the no-response alert.
		if (data != null && !data.isEmpty()) {
			if (serviceType.equalsIgnoreCase(ORDER_REF_CONFIG)) {
				orderReferenceNumberListVO = new OrderReferenceNumberListVO();
				orderReferenceNumberListVO = (OrderReferenceNumberListVO) ObjectMapperUtil
						.convertJSONToObject(data.getBytes(), orderReferenceNumberListVO);
				if (orderReferenceNumberListVO != null) {
					// A list of three or fewer entries leaves the panel hidden and does not call
					// setDefaultData.
					orderList = (ArrayList<OrderReferenceNumberConfigVO>) orderReferenceNumberListVO
							.getOrderReferenceNumberConfigList();
					if (orderList != null && orderList.size() > 2) {
						setDefaultData();
						linMain.setVisibility(View.VISIBLE);
					}
				}
			} else if (serviceType.equalsIgnoreCase(UPDATE_ORDER_REFERENCE)) {
				// Preferences are written from the locally edited orderList, not from the update
				// response body.
				saveOrderRefNoInSharedPref(orderList);
				singleAlertDialogBox(getString(R.string.succ_order_ref_no), "ok", getString(R.string.alert));
			}

		} else
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
	}

	/**
	 * For each entry with status 1 and a non-empty type, the type is matched case-insensitively
	 * against four names. The match stores a reference prefix and a sequence flag, both keyed by
	 * merchant id. For example, a partial entry with code "ABC" stores "RALTEVAN_ABC". Only
	 * "Preferred Order Sequence Number" sets the flag to true. Changes are committed for every
	 * such entry, even when the type matches none of the four names.
	 */
	private void saveOrderRefNoInSharedPref(ArrayList<OrderReferenceNumberConfigVO> orderList) {
		// A local instance that shadows the prefs field.
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(getActivity());
		for (OrderReferenceNumberConfigVO order : orderList) {
			if (order.getOrderReferenceNumberConfigstatus() == 1) {
				if (order.getOrderReferenceNumberType() != null && !order.getOrderReferenceNumberType().isEmpty()) {
					if (order.getOrderReferenceNumberType().equalsIgnoreCase("Default")) {
						// Default order
						prefs.setOrderRefNo(
								prefs.getMerchantId(
										prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"),
								"RALTEVAN");
						prefs.setOrderRefSequenceFlag(
								"" + prefs.getMerchantId(
										prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"),
								false);

					} else if (order.getOrderReferenceNumberType()
							.equalsIgnoreCase("Partial Order Reference Number")) {
						// Partial Order
						prefs.setOrderRefNo(
								prefs.getMerchantId(
										prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"),
								"RALTEVAN_" + order.getOrderReferenceNumberCode());
						prefs.setOrderRefSequenceFlag(
								"" + prefs.getMerchantId(
										prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"),
								false);
					} else if (order.getOrderReferenceNumberType()
							.equalsIgnoreCase("Full Order Reference Number")) {
						// Full Order Reference Number
						prefs.setOrderRefNo(
								prefs.getMerchantId(
										prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"),
								order.getOrderReferenceNumberCode());
						prefs.setOrderRefSequenceFlag(
								"" + prefs.getMerchantId(
										prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"),
								false);
					} else if (order.getOrderReferenceNumberType()
							.equalsIgnoreCase("Preferred Order Sequence Number")) {
						// Preferred order sequence number
						prefs.setOrderRefNo(
								prefs.getMerchantId(
										prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"),
								"RALTEVAN_" + order.getOrderReferenceNumberCode());
						prefs.setOrderRefSequenceFlag(
								"" + prefs.getMerchantId(
										prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"),
								true);
					}
					prefs.commit();
				}
			}
		}
	}

	/**
	 * Common Utilities Like (Connection Manager ,SharedPreferences Etc)
	 */
	public void setVolleyProperties() {
		// Creates the helpers shared by the request methods. An IOException is only printed and
		// leaves properties and baseUrl unset.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			PropertyManager manager = new PropertyManager(getActivity());
			properties = manager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The alert cannot be cancelled by touch or back, so its button is the only way out.
	 * "networkenable" opens the device settings. The success, no-data and no-access messages
	 * return to the previous screen, and all other messages just close the alert. The local dialog
	 * shadows the progress dialog field.
	 */
	public void singleAlertDialogBox(final String msg, String text, final String intentAction) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);

		final Button close = (Button) dialog.findViewById(R.id.close);
		final TextView msgWindow = (TextView) dialog.findViewById(R.id.msg);

		msgWindow.setText(msg);
		close.setText(text);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (intentAction.equalsIgnoreCase("networkenable")) {
					Intent callNetworkSettings = new Intent(Settings.ACTION_SETTINGS);
					startActivity(callNetworkSettings);
				} else if (msg.equalsIgnoreCase(getString(R.string.succ_order_ref_no))
						|| msg.equalsIgnoreCase(getString(R.string.no_data_found))
						|| msg.contains(getString(R.string.no_access)))
					previousScreen();
			}

		});
	}

	private void previousScreen() {
		// Dismisses the progress dialog field, not the alert, before popping this fragment.
		dialog.dismiss();
		getFragmentManager().popBackStack();
	}
}
