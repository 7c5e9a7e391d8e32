/*
 * Collects the buyer and billing contact details, a delivery address and an invoice expiry date
 * and time, then posts the order to an ePay service and opens a receipt screen when the reply is
 * "success". onCreateView restores the constructor values when the view is rebuilt, wires the
 * views, prefills fields from the transaction's order and the selected address, sets the expiry to
 * this time tomorrow and asks the server for the state list. Every network call goes through
 * setUrlRequestBody, which fills the shared url and requestBody fields and shows the progress
 * dialog, and then through callVollyService, whose listeners pass the reply to getSuccessData
 * along with the request type. Picking a state fetches its cities, and the address check box keeps
 * the billing contact fields in step with the buyer fields. The static hour and minute are shared
 * by the date picker, the time picker and the default-date setup.
 */
package com.raltevan.uno.epay;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.adapter.SavedProductadapter;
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.android.volley.Response;

/**
 * Acts as the address check box listener and as one click listener shared by the order button, the
 * date and time fields and the show-items toggle; onClick picks the action by view id.
 */
public class EInvoiceFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, ServiceConstants,
		PaymentTransactionConstants {

	/**
	 * Installed on the activity's header back button in onCreateView, so the header arrow pops
	 * this screen off the back stack.
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			backfunction();

		}
	};
	/**
	 * Variable Declarations
	 */
	public static int hour, minute;
	public View rootView;
	/**
	 * State and city fields suggest names from lists the server returns; a state picked from the
	 * suggestions triggers the city request.
	 */
	public AutoCompleteTextView b_city, b_state;
	/**
	 * The b_ fields hold the one address that is sent for both shipping and billing. name,
	 * mobile_no and email_id are the buyer (shipping) contact, and the id_ fields are the billing
	 * contact that the check box can mirror.
	 */
	public EditText  b_postalcode, id_name, id_mobile_no, id_email_id,
			b_country, b_adrs, email_id, mobile_no, name;
	public LinearLayout item_det, lyt_delivry_info, lyt_adr_header,
			item_details;
	public TextView time, date, show_items, amt, ref_no, tv_deliveryMode;
	public Spinner spinnerPaymentMode, spinnerBrandName;
	public RelativeLayout lyt_brandName;
	public Button order;
	/**
	 * Shown by setUrlRequestBody before each request and dismissed in getSuccessData or in the
	 * error listener, so every reply closes it.
	 */
	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;
	public String baseUrl;
	public Properties properties;
	public int day, month, year;
	/**
	 * Request type tag, compared without regard to case in both setUrlRequestBody and
	 * getSuccessData; the same holds for CITY_LIST and STATES_LIST.
	 */
	public String EPAYREQUEST = "epayrequest";
	/**
	 * Plain name arrays built from stateList and cityList, because the auto-complete adapters take
	 * strings.
	 */
	public String[] strStateList, strCityList;
	public ArrayList<StatesAndCitiesVO> stateList;
	public ArrayList<CityVO> cityList;
	/**
	 * One watcher per buyer field. They are added while the address check box is checked and
	 * removed when it is cleared, so typing in a buyer field is copied to the matching billing
	 * field only while the box is checked.
	 */
	public GenericTextWatcher nameTextWatcher, mobiletxtwtacher,
			emailtxtwtcher;
	public CheckBox chk;
	public String[] paymodes, brandName;
	public ListView saved_order_list;
	public ArrayAdapter<String> paymodeAdapter, brandNameAdapter;
	public SavedProductadapter savedProductadapter;
	public ImageView btn_arrow;

	/**
	 * Set by the constructor or restored from the saved state. Its order supplies the product
	 * list, the prefilled billing details and the order id, and the whole object becomes the body
	 * of the ePay request.
	 */
	public TransactionVO transactionVO;

	/**
	 * Overwritten by each setUrlRequestBody call just before the request is sent, so they always
	 * hold the most recent request.
	 */
	public String url = null;
	public String requestBody = null;
	public Calendar cal;
	/**
	 * Replaced in onCreateView by the product list of the incoming order. That same list is shown
	 * in the item list view and sent back with the new order.
	 */
	public ArrayList<ProductVO> orderedProductslist = new ArrayList<ProductVO>();
	public RadioGroup title;
	/**
	 * Address type labels written into the billing and shipping detail objects of the ePay order.
	 */
	public static final String BILLING = "Billing";
	public static final String SHIPPING = "Shipping";

	/**
	 * Constructor values. onSaveInstanceState writes them to the bundle and onCreateView reads
	 * them back.
	 */
	public String amount, mobile, payType, deliveryMode, prefromScreen;
	public CustomerAddressInfoVO selectedAddress;
	public long customerId;

	/**
	 * Used when the fragment is created without arguments, as happens when it is recreated. The
	 * fields then come from the saved-state bundle in onCreateView.
	 */
	public EInvoiceFragment() {
		super();
	}

	/**
	 * amount must parse as a double and deliveryMode must not be null: onCreateView calls
	 * Double.parseDouble on the first and equalsIgnoreCase on the second. transactionVO must carry
	 * an order with billing details.
	 */
	public EInvoiceFragment(String amount, String mobile, String payType,
			String deliveryMode, TransactionVO transactionVO,
			String prefromScreen, CustomerAddressInfoVO selectedAddress, long customerId) {
		super();
		this.amount = amount;
		this.mobile = mobile;
		this.payType = payType;
		this.deliveryMode = deliveryMode;
		this.transactionVO = transactionVO;
		this.prefromScreen = prefromScreen;
		this.selectedAddress = selectedAddress;
		this.customerId = customerId;
	}

	/**
	 * Back Button From Fragment
	 */
	private void backfunction() {

		// Pops the top back-stack entry. That entry is "EInvoice" only if this screen was shown
		// through a transaction of that name.
		getFragmentManager().popBackStack();

	}

	/**
	 * Request type tags for the city and state lookups, matched in setUrlRequestBody and
	 * getSuccessData.
	 */
	public static final String CITY_LIST = "citylist";
	public static final String STATES_LIST = "stateslist";

	/**
	 * Sends the request through Volley and passes the response on by
	 * request type
	 */
	private void callVollyService(String url, final String requestBody,
			final String requestType) {
		// The success listener hands the raw body and the request type to getSuccessData, which
		// chooses how to parse it. The error listener closes the progress dialog and shows an
		// "error" alert, whose button pops this fragment.
		GenericServiceRequest genericServiceRequest = new GenericServiceRequest(

				url, requestBody, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getSuccessData(response, requestType);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// When the VolleyError carries no message, the generic no-response text is
						// shown in its place.
						if (error.getMessage() == null) {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");
						} else
							singleAlertDialogBox(error.getMessage(), "ok",
									"error");

					}
				});

		// Queues the request on the activity's context; replies arrive through the listeners
		// above.
		VolleyRequest.newRequestQueue(getActivity()).add(genericServiceRequest);
	}

	/**
	 * City list Assign to AutoComplete TextView
	 */
	private void cityList() {
		// A threshold of 1 makes city suggestions appear after the first typed character.
		ArrayAdapter<String> cityListAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinneritem, strCityList);
		b_city.setThreshold(1);
		b_city.setAdapter(cityListAdapter);
	}

	/**
	 * Finish Currentfragment
	 */
	private void finishFragment() {
		FragmentManager fm = getFragmentManager();
		// Pops only when the back stack has entries, so closing the "error" alert does nothing
		// when this screen is the root.
		if (fm.getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * @param viewFragment
	 *            Movefromone page to Another page
	 */
	private void moveTOFragment(Fragment viewFragment) {
		// Replaces the frame container with the given screen and names the back-stack entry
		// "EInvoice", so pressing back returns here. The four animations cover enter, exit, pop
		// enter and pop exit.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.push_right_in, R.anim.push_right_out);
		ft.replace(R.id.frame_container, viewFragment, "merchantdetails");
		ft.addToBackStack("EInvoice");
		ft.commit();
	}

	/**
	 * Set Default Date and Time
	 */
	private void setDefaultDate() {
		// The default expiry is the current time one day ahead. For example, at 14:05 on the last
		// day of a month, cal rolls to 14:05 on the 1st of the next month. The stored month is
		// zero-based, which is why month + 1 is passed for display.
		cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		// The time shows as zero-padded HH:mm, for example 9 and 5 become "09:05".
		time.setText(String.format("%02d", hour) + ":"
				+ String.format("%02d", minute));
		populateSetDate(year, month + 1, day);
	}

	/**
	 * @param requestType
	 *            Set one Values To URLAND Request Body
	 */
	private void setUrlRequestBody(String requestType, String state){
		// The dialog is shown first; it is dismissed only by the reply path. A request type that
		// matches no branch still sends whatever url and requestBody the previous call left.
		dialog.show();
		if (requestType.equalsIgnoreCase(EPAYREQUEST)) {

			// Builds a local prefs that hides the field of the same name. The user id is looked up
			// from the current login id and then used as a key prefix: userId + "token" for the
			// token and userId + "merchantId" for the merchant id.
			SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
					getActivity());
			HostRequest hostRequest = new HostRequest();
			transactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			transactionVO.setAppId(prefs.getAppID());
			transactionVO.setDeviceId(prefs.getDeviceID());
			transactionVO.setSessionID(prefs.getSessionID());
			transactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			transactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			hostRequest.setAmount(amount);
			transactionVO.setHostRequest(hostRequest);
			// A fresh OrderVO takes the place of the incoming order. Only the order id and the
			// same product list are carried over. The shipping contact comes from the buyer fields
			// and the billing contact from the id_ fields, and both use the one shared address.
			OrderVO order = new OrderVO();
			CustomerDetailsVO shippingObj = new CustomerDetailsVO();
			shippingObj.setName(name.getText().toString());
			shippingObj.setEmail(email_id.getText().toString());
			shippingObj.setMobile(mobile_no.getText().toString());
			shippingObj.setAddress(b_adrs.getText().toString());
			shippingObj.setCity(b_city.getText().toString());
			shippingObj.setState(b_state.getText().toString());
			shippingObj.setCountry(b_country.getText().toString());
			shippingObj.setPincode(b_postalcode.getText().toString());
			shippingObj.setAddressType(SHIPPING);
			order.setShippingDetailVO(shippingObj);
			CustomerDetailsVO billingObj = new CustomerDetailsVO();
			billingObj.setName(id_name.getText().toString());
			billingObj.setEmail(id_email_id.getText().toString());
			billingObj.setMobile(id_mobile_no.getText().toString());
			billingObj.setAddress(b_adrs.getText().toString());
			billingObj.setCity(b_city.getText().toString());
			billingObj.setState(b_state.getText().toString());
			billingObj.setCountry(b_country.getText().toString());
			billingObj.setPincode(b_postalcode.getText().toString());
			billingObj.setAddressType(BILLING);
			order.setBillingDetailVO(billingObj);
			// The final amount and the subtotal are both set to the parsed amount. A non-numeric
			// amount throws NumberFormatException here, after the progress dialog is already
			// showing.
			order.setFinalAmount(Double.parseDouble(amount));
			order.setDeliveryMode(deliveryMode);
			// The expiry string is the date field text, a space, then the time field text, in the
			// same day-month-year and HH:mm forms the fields display.
			order.setInvoiceExpiryDate(UtilManager
					.convertStringToDateAndTimeFormat(date.getText().toString()
							+ " " + time.getText().toString()));
			order.setOrderProducts(orderedProductslist);
			// The order id must be read before setOrderVO on the next lines replaces the order.
			order.setOrderId(transactionVO.getOrderVO().getOrderId());
			order.setSubTotal(Double.parseDouble(amount));
			transactionVO.setOrderVO(order);

			// Serialized only after the new order is attached, so the JSON carries the rebuilt
			// order together with the session and credential fields.
			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(transactionVO);
			url = baseUrl + properties.getProperty("ePay.servicePath");

		} else if (requestType.equalsIgnoreCase(STATES_LIST)) {

			// The state request carries only the app, device and session ids.
			BaseVO baseVO = new StatesAndCitiesVO();
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			requestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl
					+ properties.getProperty("merchant.getStateList.servicePath");
		} else if (requestType.equalsIgnoreCase(CITY_LIST)) {

			// The city request adds the chosen state name to the same three ids.
			StatesAndCitiesVO stateAndCities = new StatesAndCitiesVO();
			stateAndCities.setAppId(prefs.getAppID());
			stateAndCities.setDeviceId(prefs.getDeviceID());
			stateAndCities.setSessionID(prefs.getSessionID());
			stateAndCities.setStateName(state);
			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(stateAndCities);
			url = baseUrl + properties
					.getProperty("merchant.getCityListByState.servicePath");

		}

		// requestType travels with the call so that getSuccessData knows how to parse the reply.
		callVollyService(url, requestBody, requestType);
	}

	/**
	 * State list Assign to AutoComplete TextView
	 */
	private void statesList() {
		// A threshold of 1 makes state suggestions appear after the first character.
		ArrayAdapter<String> stateListAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinneritem, strStateList);
		b_state.setThreshold(1);
		b_state.setAdapter(stateListAdapter);
	}

	/**
	 * Double AlertBox
	 */
	public void doubleAlertDialogBox(String value) {
		// A confirmation dialog that back and outside touches cannot dismiss. Cancel only closes
		// it; Send checks the network and then submits the order.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button yes = (Button) dialog.findViewById(R.id.yes);
		Button no = (Button) dialog.findViewById(R.id.no);
		yes.setText(R.string.send);
		no.setText(R.string.cancel);
		no.setVisibility(View.VISIBLE);
		TextView ttle = (TextView) dialog.findViewById(R.id.ttle);
		TextView msg = (TextView) dialog.findViewById(R.id.message);
		ttle.setText(getString(R.string.einvoice_link_to));
		// The message is the contact summary from onClick, followed on a new line by a question
		// asking whether to continue.
		String sendingValue = value + "\n"
				+ getString(R.string.are_you_want_tt_continue);
		msg.setText(sendingValue);
		dialog.show();

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The network is checked again at confirm time. When offline, the alert's button
				// opens the system settings.
				if (!NetworkStatus
						.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");
				} else {
					// The order button is disabled before sending, so a second tap cannot submit
					// the same order twice.
					order.setEnabled(false);
					setUrlRequestBody(EPAYREQUEST, "");
				}
			}
		});
	}

	/**
	 * getSelectedTitle validation
	 */
	public void getSelectedTitle() {
		// Copies the buyer title (radio_mr, radio_mrs, radio_ms) to the matching billing button
		// with the "1" suffix. When nothing is checked the id is -1, no case matches and nothing
		// changes.
		int radioButtonID = title.getCheckedRadioButtonId(); // get selected
																// radio
																// button
		CompoundButton selectedTitle = null;
		switch (radioButtonID) {

		case R.id.radio_mr:
			selectedTitle = (CompoundButton) rootView.findViewById(R.id.radio_mr1);
			selectedTitle.setChecked(true);
			break;

		case R.id.radio_mrs:
			selectedTitle = (CompoundButton) rootView
					.findViewById(R.id.radio_mrs1);
			selectedTitle.setChecked(true);
			break;
		case R.id.radio_ms:
			selectedTitle = (CompoundButton) rootView.findViewById(R.id.radio_ms1);
			selectedTitle.setChecked(true);
			break;
		}
	}

	/**
	 * @param response
	 *            Success Data From Valley
	 */
	public void getSuccessData(String response, String requestType) {

		// The progress dialog closes for every reply. A null or empty body gives the "error"
		// alert, which pops this screen.
		boolean isDataNull = false;
		dialog.dismiss();
		if (response == null || response.isEmpty()) {
			isDataNull = true;

		}
		if (isDataNull) {

			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		} else {

			if (requestType.equalsIgnoreCase(EPAYREQUEST)) {
				// Only the literal body "success", in any letter case, counts as acceptance. Any
				// other text shows the no-response alert.
				if (response.equalsIgnoreCase("success")) {
					EInvoiceCashReceipt receipt = new EInvoiceCashReceipt(
							amount, transactionVO, customerId);
					moveTOFragment(receipt);
				} else {
					singleAlertDialogBox(
							getString(R.string.no_response_from_server), "ok",
							"error");
				}
			}

			else if (requestType.equalsIgnoreCase(STATES_LIST)) {
				// The state reply is parsed from its raw bytes. A null or empty list leaves the
				// state suggestions unchanged.
				stateList = new ArrayList<StatesAndCitiesVO>();
				stateList = ObjectMapperUtil
						.convertJSONToStateList(response.getBytes());
				if (stateList != null) {
					if (stateList.size() > 0) {
						strStateList = new String[stateList.size()];
						for (int i = 0; i < strStateList.length; i++)
							strStateList[i] = stateList.get(i).getStateName();
						statesList();
					}
				}
			} else if (requestType.equalsIgnoreCase(CITY_LIST)) {

				// If parsing throws, the stack trace is printed and the freshly created object is
				// kept, so the null checks below decide what happens.
				StatesAndCitiesVO stateAndCitiesVO = new StatesAndCitiesVO();
				try {
					stateAndCitiesVO = (StatesAndCitiesVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									stateAndCitiesVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if (stateAndCitiesVO != null) {

					if (stateAndCitiesVO.getCityNames() != null) {
						cityList = new ArrayList<CityVO>();
						cityList = stateAndCitiesVO
								.getCityNames();
						// The array is sized before the emptiness check, but the adapter is
						// replaced only when at least one city came back.
						strCityList = new String[cityList.size()];
						if (cityList.size() > 0) {
							for (int i = 0; i < strCityList.length; i++)
								strCityList[i] = cityList.get(i).getCityName();
							cityList();
						}
					}
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked: copies the buyer name, mobile and email to the billing fields, mirrors the
		// title, then attaches the watchers so later edits keep following. Unchecked: detaches
		// everything, clears the billing contact fields and resets the billing title to radio_mr1.
		if (isChecked) {
			getSelectedTitle();
			// While the box is checked, rd re-mirrors the title each time the buyer's choice
			// changes.
			title.setOnCheckedChangeListener(rd);
			id_name.setText(name.getText().toString());
			id_mobile_no.setText(mobile_no.getText().toString());
			id_email_id.setText(email_id.getText().toString());
			name.addTextChangedListener(nameTextWatcher);
			mobile_no.addTextChangedListener(mobiletxtwtacher);
			email_id.addTextChangedListener(emailtxtwtcher);
		} else {
			title.setOnCheckedChangeListener(null);
			name.removeTextChangedListener(nameTextWatcher);
			mobile_no.removeTextChangedListener(mobiletxtwtacher);
			email_id.removeTextChangedListener(emailtxtwtcher);
			id_name.setText("");
			id_mobile_no.setText("");
			id_email_id.setText("");
			CompoundButton selectedTitle = (CompoundButton) rootView
					.findViewById(R.id.radio_mr1);
			selectedTitle.setChecked(true);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_button:

			// Home delivery and courier need the full address check; other modes check only the
			// contact fields. Either way, the confirmation lists the billing mobile and email.
			if (deliveryMode.equalsIgnoreCase(getString(R.string.home_delivery))
					|| deliveryMode.equalsIgnoreCase(getString(R.string.courier))) {
				if (validateAddress()) {
					doubleAlertDialogBox(getString(R.string.mobile_no_with_colon)
							+ id_mobile_no.getText().toString()
							+ "\n"
							+ getString(R.string.email_id)
							+ id_email_id.getText().toString());
				}
			} else {
				if (validate()) {
					doubleAlertDialogBox(getString(R.string.mobile_no_with_colon)
							+ id_mobile_no.getText().toString()
							+ "\n "
							+ getString(R.string.email_id)
							+ id_email_id.getText().toString());
				}
			}
			break;

		case R.id.date:
			// DatePickerFragment is a plain inner class rather than an Android fragment. Calling
			// onCreateDialog directly builds the picker, which is then shown at once.
			DatePickerFragment newFragment = new DatePickerFragment();
			newFragment.onCreateDialog(null).show();
			break;

		case R.id.time:
			// USED TO GET CURRENT DATE
			cal = Calendar.getInstance();
			// The time picker's minimum is now plus 30 minutes, which CustomTimePickerDialog
			// enforces only when the chosen date is today. At 10:50, for example, the minimum is
			// 11:20. The dialog opens at the shared hour and minute.
			cal.add(Calendar.MINUTE, 30);
			TimePickerDialog timePickerDialog = new CustomTimePickerDialog(
					getActivity(), timeSetListener, hour, minute, true, cal
							.get(Calendar.HOUR_OF_DAY), cal
							.get(Calendar.MINUTE));
			timePickerDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			timePickerDialog.setTitle(getString(R.string.Title_timedialog));
			timePickerDialog.show();
			break;

		case R.id.show_items:

			// Hiding resets the arrow's X rotation to 0 and the label to "show"; showing flips the
			// arrow 180 degrees and switches the label to "hide".
			if (item_det.getVisibility() == View.VISIBLE) {
				show_items.setText(Html.fromHtml(getString(R.string.show_items)));
				item_det.setVisibility(LinearLayout.GONE);
				btn_arrow.setRotationX(0);
				item_details.setVisibility(LinearLayout.GONE);
			} else {
				btn_arrow.setRotationX(180);
				show_items
						.setText(Html.fromHtml(getString(R.string.hide)));
				item_det.setVisibility(LinearLayout.VISIBLE);
				item_details.setVisibility(LinearLayout.VISIBLE);
			}

			break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.e_invoice, container, false);
		// When the view is rebuilt from saved state, the constructor values are read back here,
		// because the no-argument constructor leaves them unset.
		if(savedInstanceState != null){
			amount = savedInstanceState.getString("amount");
			mobile = savedInstanceState.getString("mobile");
			payType = savedInstanceState.getString("payType");
			deliveryMode = savedInstanceState.getString("deliveryMode");
			transactionVO = (TransactionVO)savedInstanceState.getSerializable("transactionVO");
			prefromScreen = savedInstanceState.getString("prefromScreen");
			selectedAddress = (CustomerAddressInfoVO)savedInstanceState.getSerializable("selectedAddress");
			customerId = savedInstanceState.getLong("customerId");
			}
		// Locks the drawer closed, hides the drawer icon and makes the header back button pop this
		// screen.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);

		MainscreenFragmentActivity.headerbackbutton
				.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(getString(R.string.epay_title));
		// Must run before any request, because it creates the progress dialog, prefs, properties
		// and baseUrl that setUrlRequestBody uses.
		setVolleyProperties();
		title = (RadioGroup) rootView.findViewById(R.id.radioGroup1);
		lyt_adr_header = (LinearLayout) rootView
				.findViewById(R.id.billing_address_header);
		lyt_delivry_info = (LinearLayout) rootView
				.findViewById(R.id.lyt_delivery_info);

		tv_deliveryMode = (TextView) rootView.findViewById(R.id.delivery_mode);
		tv_deliveryMode.setText(deliveryMode);
		ref_no = (TextView) rootView.findViewById(R.id.ref_no);
		amt = (TextView) rootView.findViewById(R.id.amount);
		// transactionVO and its order must not be null here.
		orderedProductslist = (ArrayList<ProductVO>) transactionVO
				.getOrderVO().getOrderProducts();
		saved_order_list = (ListView) rootView
				.findViewById(R.id.saved_order_details_listview);
		savedProductadapter = new SavedProductadapter(getActivity(),
				R.layout.einvoiceitem, orderedProductslist);
		saved_order_list.setAdapter(savedProductadapter);
		UtilManager.setListViewHight(saved_order_list, savedProductadapter);
		item_details = (LinearLayout) rootView.findViewById(R.id.item_details);
		item_det = (LinearLayout) rootView.findViewById(R.id.item_det);
		// The item sections start hidden; the show_items toggle opens them.
		item_det.setVisibility(LinearLayout.GONE);
		item_details.setVisibility(LinearLayout.GONE);
		btn_arrow = (ImageView) rootView.findViewById(R.id.btn_arrow);
		name = (EditText) rootView.findViewById(R.id.name);
		mobile_no = (EditText) rootView.findViewById(R.id.mobile_no);
		email_id = (EditText) rootView.findViewById(R.id.email_id);
		emailtxtwtcher = new GenericTextWatcher(email_id);
		nameTextWatcher = new GenericTextWatcher(name);
		mobiletxtwtacher = new GenericTextWatcher(mobile_no);
		b_adrs = (EditText) rootView.findViewById(R.id.address);
		b_city = (AutoCompleteTextView) rootView.findViewById(R.id.city);
		b_state = (AutoCompleteTextView) rootView.findViewById(R.id.state);
		// Picking a state from the suggestions fetches its cities.
		b_state.setOnItemClickListener(stateClickListener);
		b_country = (EditText) rootView.findViewById(R.id.country);
		b_postalcode = (EditText) rootView.findViewById(R.id.pin_code);
		// The address section appears only for home delivery or courier, and is then prefilled
		// from the order's billing details, each value passed through UtilManager.chckStringNull.
		if (deliveryMode.equalsIgnoreCase(getString(R.string.home_delivery))
				|| deliveryMode.equalsIgnoreCase(getString(R.string.courier))) {

			lyt_adr_header.setVisibility(LinearLayout.VISIBLE);
			lyt_delivry_info.setVisibility(LinearLayout.VISIBLE);
			// getting billing address details from order VO
			if (transactionVO != null
					&& transactionVO.getOrderVO() != null) {
				CustomerDetailsVO customerDetails = transactionVO.getOrderVO()
						.getBillingDetailVO();

				if (customerDetails != null) {
					b_adrs.setText(UtilManager.chckStringNull(customerDetails
							.getAddress()));
					b_city.setText(UtilManager.chckStringNull(customerDetails
							.getCity()));
					b_state.setText(UtilManager.chckStringNull(customerDetails
							.getState()));
					b_postalcode.setText(UtilManager
							.chckStringNull(customerDetails.getPincode()));
				}
			}
		} else {
			lyt_adr_header.setVisibility(LinearLayout.GONE);
			lyt_delivry_info.setVisibility(LinearLayout.GONE);
		}
		// getting billing address details from selected address bar
		if (selectedAddress != null) {
			b_adrs.setText(selectedAddress.getAddr1());
			b_city.setText(selectedAddress.getCity());
			b_state.setText(selectedAddress.getState());
			b_country.setText("IND");
			b_postalcode.setText(selectedAddress.getZipCode());
		}
		id_name = (EditText) rootView.findViewById(R.id.id_name);
		id_mobile_no = (EditText) rootView.findViewById(R.id.id_mobile_no);
		id_email_id = (EditText) rootView.findViewById(R.id.id_email_id);
		date = (TextView) rootView.findViewById(R.id.date);
		date.setOnClickListener(this);
		time = (TextView) rootView.findViewById(R.id.time);
		time.setOnClickListener(this);

		// used to set default dateand time
		setDefaultDate();
		show_items = (TextView) rootView.findViewById(R.id.show_items);
		show_items.setText(Html.fromHtml(getString(R.string.show_items)));
		show_items.setOnClickListener(this);
		spinnerPaymentMode = (Spinner) rootView
				.findViewById(R.id.sp_payment_mode);
		// Payment Modes Array List
		paymodes = getActivity().getResources().getStringArray(
				R.array.preferred_pay_modes);
		paymodeAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.spinneritem, paymodes);
		spinnerPaymentMode.setAdapter(paymodeAdapter);
		lyt_brandName = (RelativeLayout) rootView
				.findViewById(R.id.lyt_brandname);
		spinnerBrandName = (Spinner) rootView
				.findViewById(R.id.sp_brand_name);
		// Each payment-mode choice passes its position to setSpinner2, which fills the brand
		// spinner.
		spinnerPaymentMode
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						setSpinner2(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> view) {

					}
				});
		order = (Button) rootView.findViewById(R.id.order_button);
		order.setOnClickListener(this);
		chk = (CheckBox) rootView.findViewById(R.id.address_check);
		// Applies the checked-state setup for a box that starts checked. The listener is attached
		// afterwards, so this setup does not run twice.
		if (chk.isChecked()) {
			title.setOnCheckedChangeListener(rd);
			id_name.setText(name.getText().toString());
			id_mobile_no.setText(mobile_no.getText().toString());
			id_email_id.setText(email_id.getText().toString());
			name.addTextChangedListener(nameTextWatcher);
			mobile_no.addTextChangedListener(mobiletxtwtacher);
			email_id.addTextChangedListener(emailtxtwtcher);
		}
		chk.setOnCheckedChangeListener(this);

		// gettting amount from previous fragment
		amt.setText(""
				+ UtilManager.getRupeeAmount((Double.parseDouble(amount))));

		// If the watchers are already attached because the box started checked, these setText
		// calls also copy the name and email into the billing fields.
		name.setText(transactionVO.getOrderVO().getBillingDetailVO()
				.getName());
		email_id.setText(transactionVO.getOrderVO().getBillingDetailVO()
				.getEmail());
		// getting mobile number from previous fragment
		mobile_no.setText(mobile);
		ref_no.setText("" + transactionVO.getMerchantRefInvoiceNo());
		// The state list is requested only when the network is available; otherwise the settings
		// alert is shown.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(STATES_LIST, "");
		}
		return rootView;

	}

	@Override
	public void onResume() {
		// Locks the drawer again on every resume, since returning to this screen does not rerun
		// onCreateView's header setup.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Every constructor value is saved so that onCreateView can restore it after recreation.
		// The two value objects are stored as Serializable.
		outState.putString("amount", amount);
		outState.putString("mobile", mobile);
		outState.putString("payType", payType);
		outState.putString("deliveryMode", deliveryMode);
		outState.putSerializable("transactionVO", transactionVO);
		outState.putString("prefromScreen", prefromScreen);
		outState.putSerializable("selectedAddress", selectedAddress);
		outState.putLong("customerId", customerId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Warns on each start when no connection is available.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		}
	}

	public AdapterView.OnItemClickListener stateClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked item is the state name shown in the suggestions, and it is sent to fetch
			// that state's cities.
			String selectedState = (String) parent.getItemAtPosition(position);

			if (!NetworkStatus
					.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			} else {
				setUrlRequestBody(CITY_LIST, selectedState);
			}
		}
	};

	/*
	 * TimePickerDialog.OnTimeSetListener timeSetListener : setting time on
	 * onclick of butoon
	 */
	public TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfDay) {
			// Updates the shared hour and minute, so the next time picker opens at the time just
			// chosen.
			hour = hourOfDay;
			minute = minuteOfDay;
			time.setText(String.format("%02d", hour) + ":"
					+ String.format("%02d", minute));
		}
	};

	/*
	 * setting time and data while populate single data
	 */
	public void populateSetDate(int year, int month, int day) {

		// Expects a one-based month. For example, month 3 and day 7 show as "07-03-" followed by
		// the year.
		String valueOfMonth = "", dayOfMonth = "";
		if (month <= 9)
			valueOfMonth = "0" + month;
		else
			valueOfMonth = "" + month;
		if (day <= 9)
			dayOfMonth = "0" + day;
		else
			dayOfMonth = "" + day;

		date.setText(dayOfMonth + "-" + valueOfMonth + "-" + year);
	}

	/**
	 * setting values for spineer
	 **/
	public void setSpinner2(int position) {
		// The position indexes the preferred pay modes. Position 0 leaves the brand row as it is,
		// 1 and 2 show card types, 3 shows bank names, and any other position changes nothing.
		switch (position) {

		case 0:
			// do nothing here
			break;
		case 1:
			lyt_brandName.setVisibility(View.VISIBLE);
			brandName = getActivity().getResources().getStringArray(
					R.array.card_types);
			brandNameAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinneritem, brandName);
			spinnerBrandName.setAdapter(brandNameAdapter);
			break;

		case 2:
			lyt_brandName.setVisibility(View.VISIBLE);
			brandName = getActivity().getResources().getStringArray(
					R.array.card_types);
			brandNameAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinneritem, brandName);
			spinnerBrandName.setAdapter(brandNameAdapter);
			break;

		case 3:
			lyt_brandName.setVisibility(View.VISIBLE);
			brandName = getActivity().getResources().getStringArray(
					R.array.bank_names);
			brandNameAdapter = new ArrayAdapter<String>(getActivity(),
					R.layout.spinneritem, brandName);
			spinnerBrandName.setAdapter(brandNameAdapter);
			break;
		}
	}

	/*
	 * Volley initialization
	 */
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		// If the properties file cannot be read, only the stack trace is printed, and properties
		// and baseUrl keep their previous values.
		try {
			PropertyManager pm = new PropertyManager(getActivity());
			properties = pm.getProperties("host.properties");

			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/*
	 * method show alert dialog box
	 * @param message,buttonTitle,actionType
	 */
	public void singleAlertDialogBox(String message, String buttonTitle,
			final String actionType) {
		// A single-button alert that back and outside touches cannot dismiss. After it closes,
		// "networkenable" opens the system settings, "GPSEnable" opens the location settings,
		// "error" pops this screen, and any other action type just closes.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(message);
		close.setText(buttonTitle);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}

				if (actionType.equalsIgnoreCase("GPSEnable")) {
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}

				if (actionType.equalsIgnoreCase("error")) {
					finishFragment();
				}
			}
		});

	}

	/**
	 * validate method for EInvoiceFragment
	 */
	public boolean validate() {
		// Checks the fields in order and stops at the first failure, setting an error only on that
		// field. It returns true only when all six checks pass.
		boolean valid = false;
		int name_len = 0;
		name_len = name.getText().toString().length();
		if (name_len == 0) {
			name.setError(getString(R.string.enter_name_epay));
		} else if (!UtilManager.isValidMobileNo(mobile_no.getText().toString()))
			mobile_no.setError(getString(R.string.enter_valid_mobileno));

		else if (!UtilManager.isValidEmail(email_id.getText().toString()))
			email_id.setError(getString(R.string.enter_valid_email));

		else if (id_name.getText().toString().length() == 0) {
			id_name.setError(getString(R.string.enter_name_epay));

		} else if (!UtilManager.isValidMobileNo(id_mobile_no.getText()
				.toString())) {
			id_mobile_no.setError(getString(R.string.enter_valid_mobileno));

		} else if (!UtilManager.isValidEmail(id_email_id.getText()
				.toString())) {

			id_email_id.setError(getString(R.string.enter_valid_email));
		} else
			valid = true;

		return valid;
	}

	/**
	 * Date Picker Fragment
	 */
	public class DatePickerFragment implements
			DatePickerDialog.OnDateSetListener {
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int theme = android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth;

				DatePickerDialog dpd = new DatePickerDialog(getActivity(),
						theme, this, year, month, day);
				dpd.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				// The minimum is one second before now, so today can still be picked. The maximum
				// is 29 days minus one second ahead, which makes the day 29 days from today the
				// last one that can be chosen.
				dpd.getDatePicker().setMinDate(
						System.currentTimeMillis() - 1000);
				dpd.getDatePicker().setMaxDate(
						System.currentTimeMillis()
								+ (TimeUnit.DAYS.toMillis(29) - 1000)); // 29 days forward
				return dpd;
			}

		@Override
		public void onDateSet(DatePicker view, int yearSent,
				int monthOfYearSent, int dayOfMonthSent) {
			// The picker's month is zero-based and is stored as it comes; one is added only for
			// display.
			year = yearSent;
			month = monthOfYearSent;
			day = dayOfMonthSent;
			// used to get current date
			cal = Calendar.getInstance();
			// For today the time defaults to now plus 30 minutes, for example 10:50 becomes 11:20.
			// For any other day it defaults to the current time of day.
			if (yearSent == cal.get(Calendar.YEAR)
					&& monthOfYearSent == cal.get(Calendar.MONTH)
					&& dayOfMonthSent == cal.get(Calendar.DAY_OF_MONTH)) {
				cal.add(Calendar.MINUTE, 30);
				hour = cal.get(Calendar.HOUR_OF_DAY);
				minute = cal.get(Calendar.MINUTE);
			} else {
				hour = cal.get(Calendar.HOUR_OF_DAY);
				minute = cal.get(Calendar.MINUTE);

			}
			time.setText(String.format("%02d", hour) + ":"
					+ String.format("%02d", minute));
			populateSetDate(year, month + 1, day);
		}
	}

	/**
	 * Time picker that rounds the minute to quarter hours and keeps the
	 * time from going below the given minimum on the current day
	 */
	@SuppressLint("NewApi")
	public class CustomTimePickerDialog extends TimePickerDialog {

		public static final int TIME_PICKER_INTERVAL = 15;
		/**
		 * Guards against re-entry, because setCurrentMinute fires onTimeChanged again.
		 */
		public boolean mIgnoreEvent = false;
		public int minhour;
		public int minminute;

		public CustomTimePickerDialog(Context context,
				OnTimeSetListener callBack, int hourOfDay, int minute,
				boolean is24HourView, int minhour, int minminute) {
			super(
					context,
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
					callBack, hourOfDay, minute,
					is24HourView);
			// The minimum time applies only on the current day; onTimeChanged compares the chosen
			// date with today.
			this.minhour = minhour;
			this.minminute = minminute;

		}

		/**
		 * Rounds up to the next quarter hour and leaves exact quarters alone: 7 gives 15, 30 gives
		 * 30. Values from 46 to 59 match no interval, so they return 0 and the hour is not
		 * changed.
		 */
		public int getRoundedMinute(int minute) {
			int[] minarray = { 0, 15, 30, 45 };
			for (int i = 1; i < minarray.length; i++) {
				if (minute == minarray[i - 1]) {
					return minute;
				} else if (minute > minarray[i - 1]
						&& minute < minarray[i]) {
					return minarray[i];
				}
			}
			// the last quarter is not reached by the loop's equality check
			if (minute == minarray[minarray.length - 1]) {
				return minute;
			}
			return 0;
		}

		@Override
		public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
			Date selectedDate = null;
			Date currentDate = null;
			super.onTimeChanged(timePicker, hour, minute);

			// The rounded minute is written back with the guard set, so the nested onTimeChanged
			// call skips rounding.
			if (!mIgnoreEvent) {
				minute = getRoundedMinute(minute);
				mIgnoreEvent = true;
				timePicker.setCurrentMinute(minute);
				mIgnoreEvent = false;
			}

			try {
				// The chosen date is parsed from the date field text. A failure leaves it null,
				// and the minimum check below is then skipped.
				selectedDate = UtilManager.convertStringToDate(date.getText()
						.toString());
			} catch (NullPointerException e1) {
				e1.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar c = Calendar.getInstance();
			String currdate = "", dayOfMonth = "", Month = "";
			int day = c.get(Calendar.DATE);
			int month = c.get(Calendar.MONTH) + 1;
			int year = c.get(Calendar.YEAR);

			if (month <= 9)
				Month = "0" + month;
			else
				Month = "" + month;
			if (day <= 9)
				dayOfMonth = "0" + day;
			else
				dayOfMonth = "" + day;

			// Today's date is built in the same day-month-year form as the date field and goes
			// through the same conversion, so the two dates compare on equal terms.
			currdate = dayOfMonth + "-" + Month + "-" + year;
			try {
				currentDate = UtilManager.convertStringToDate(currdate);
			} catch (NullPointerException | ParseException e) {
			}
			// Clamps only when the chosen date is today. An hour below minhour is raised to
			// minhour; at minhour, a minute below minminute is raised to it. The minute compared
			// here is the rounded one.
			if (selectedDate != null && currentDate != null) {
				if (selectedDate.compareTo(currentDate) == 0) {
					if (hour < minhour)
						timePicker.setCurrentHour(minhour);
					if (hour == minhour) {
						if (minute < minminute)
							timePicker.setCurrentMinute(minminute);
					}
				}
			}
		}
	}

	/**
	 * While the address check box is checked, this is set on the buyer title group, so each change
	 * is mirrored to the billing title.
	 */
	public RadioGroup.OnCheckedChangeListener rd = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			getSelectedTitle();
		}
	};

	/**
	 * Generic TextWatcher Class
	 * 
	 */

	public class GenericTextWatcher implements TextWatcher {

		/**
		 * The watched buyer field; its id chooses which billing field receives the text.
		 */
		public View view;

		private GenericTextWatcher(View view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i,
				int i2, int i3) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i2,
				int i3) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// After each edit, the full text is copied to the billing field that matches the
			// watched view's id; any other id does nothing.
			String text = editable.toString();
			switch (view.getId()) {
			case R.id.name:
				id_name.setText(text);
				break;
			case R.id.mobile_no:
				id_mobile_no.setText(text);
				break;
			case R.id.email_id:
				id_email_id.setText(text);
				break;
			}
		}
	}

	/**
	 * validate method for EInvoiceFragment, including the address fields
	 */
	public boolean validateAddress() {
		// Same order as validate, with the address, country, state and city added as required
		// fields and the postal code checked for a length of exactly 6 characters only. Stops at
		// the first failure and returns true only when every check passes.
		boolean valid = false;
		int name_len = 0;
		name_len = name.getText().toString().length();
		if (name_len == 0) {
			name.setError(getString(R.string.enter_name_epay));
		} else if (!UtilManager.isValidMobileNo(mobile_no.getText().toString())) {
			mobile_no.setError(getString(R.string.enter_valid_mobileno));
		}

		else if (!UtilManager.isValidEmail(email_id.getText().toString())) {
			email_id.setError(getString(R.string.enter_valid_email));
		}

		else if (b_adrs.getText().toString().length() == 0) {
			b_adrs.setError(getString(R.string.valid_address));
		} else if (b_country.getText().toString().length() == 0) {
			b_country.setError(getString(R.string.valid_country));
		} else if (b_state.getText().toString().length() == 0) {
			b_state.setError(getString(R.string.valid_state));
		} else if (b_city.getText().toString().length() == 0) {
			b_city.setError(getString(R.string.valid_city));
		} else if (b_postalcode.getText().toString().length() != 6) {
			b_postalcode.setError(getString(R.string.valid_pincode));
		} else if (id_name.getText().toString().length() == 0) {
			id_name.setError(getString(R.string.enter_name_epay));
		} else if (!UtilManager.isValidMobileNo(id_mobile_no.getText()
				.toString())) {
			id_mobile_no.setError(getString(R.string.enter_valid_mobileno));
		} else if (!UtilManager.isValidEmail(id_email_id.getText()
				.toString())) {
			id_email_id.setError(getString(R.string.enter_valid_email));
		} else {
			valid = true;
		}

		return valid;
	}

}
