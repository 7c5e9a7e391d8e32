/*
 * Lets the user pick how a payment amount is processed, then moves to the next screen. For
 * non-cash payment types it lists the transaction modes in a grid, or goes straight on when only
 * one mode is given, opening either PaymentTransactionFragment or PurchaseWithCashBackFragment.
 * For cash it shows a tender-amount form, checks the input, posts the TransactionVO as JSON
 * through Volley and opens CashReceiptFragment when the status is "00". State lives in public
 * fields set by the argument constructor and restored from the saved-instance bundle.
 * setVolleyProperties must run before setUrlRequestBody because it creates the progress dialog,
 * properties and base URL the request uses.
 */
package com.raltevan.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.HostResponse;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.adapter.MpayTrasanactionModeAdapter;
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

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response;

public class TransactionModeFragment extends Fragment implements AdapterView.OnItemClickListener, PaymentTransactionConstants,
		ServiceConstants{

	/**
	 * Grid of transaction modes; in landscape its height is pinned to totalItemsHeight.
	 */
	public GridView gvPayMode;

	public String amount;
	public CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
	public String[] transactionModes;
	/**
	 * Filled only by getGridViewHeight, which runs only when several modes are shown; otherwise it
	 * keeps its default of 0.
	 */
	public int totalItemsHeight;
	public TextView order_ref_number,name,mobilenumber;
	public Button pay_but;
	public SharedPreferenceDataUtil prefs;

	public FrameLayout frmCustomTenderAmount,frmMainlayout;
	public LinearLayout name_layout;
	public Button btnTenderYes,btnTenderNo;
	/**
	 * selectedAmount holds the typed tender text, later parsed as a double for the request.
	 */
	public String selectedAmount = "",paymentType;
	public EditText edtTenderAmount;
	public TextView txtTenderTitle;
	public TransactionVO transactionVO = new TransactionVO();
	public boolean isfirsttime;
	/** donot chaneg with default value */
	public boolean isCashButtonClicked =true;
	/**
	 * Tag passed through setUrlRequestBody, callVollyService and getSuccessData to pick the
	 * request and response handling.
	 */
	public String SUBMIT_CASH_PAYMENT = "submitchequepayment"; 
	public String DIRECT_PAYMENT_ACTIVITY;
	public TransparentProgressDialog dialog;
	public Properties properties;
	/**
	 * baseUrl comes from setVolleyProperties; cashBackAmount is passed on unchanged to
	 * PaymentTransactionFragment.
	 */
	public String baseUrl,cashBackAmount,prefromScreen;
	public String url=null,requestBody=null;


	/**
	 * Pins the grid to the summed row height so every row is laid out in landscape.
	 */
	private void setLandscape() {
		LayoutParams layoutParams = gvPayMode.getLayoutParams();
		layoutParams.height = totalItemsHeight;
		gvPayMode.setLayoutParams(layoutParams);
		gvPayMode.requestLayout();
	}
	/**
	 * Returns the grid to wrap-content height for portrait.
	 */
	private void setPotrait() {
		LayoutParams layoutParams = gvPayMode.getLayoutParams();
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		gvPayMode.setLayoutParams(layoutParams);
		gvPayMode.requestLayout();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setLandscape();
		} else {
			setPotrait();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.mpay_transaction_mode, container, false);
		// After recreation the no-argument constructor leaves the fields empty, so they are read
		// back here under the same keys onSaveInstanceState writes.
		if (savedInstanceState != null) {
			amount = savedInstanceState.getString("amount");
			customerDetailsVO = (CustomerDetailsVO) savedInstanceState.getSerializable("customerDetailsVO");
			transactionModes = savedInstanceState.getStringArray("transactionModes");
			transactionVO= (TransactionVO) savedInstanceState.getSerializable("transactionVO");
			paymentType = savedInstanceState.getString("paymentType");
			DIRECT_PAYMENT_ACTIVITY= savedInstanceState.getString("DIRECT_PAYMENT_ACTIVITY");
			prefromScreen= savedInstanceState.getString("prefromScreen"); 
		} 
		// Header widgets are static fields of the activity: the drawer is locked closed and the
		// header back button is wired to pop the back stack.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText("" + paymentType);
		gvPayMode = (GridView) view.findViewById(R.id.paymentMode);
		gvPayMode.setOnItemClickListener((android.widget.AdapterView.OnItemClickListener) TransactionModeFragment.this);
		order_ref_number = (TextView) view.findViewById(R.id.order_ref_number);
		mobilenumber = (TextView) view.findViewById(R.id.mobile_number);
		name = (TextView) view.findViewById(R.id.name);
		pay_but = (Button) view.findViewById(R.id.pay_but);
		frmCustomTenderAmount = (FrameLayout) view.findViewById(R.id.frmCustomTenderAmount);
		frmMainlayout = (FrameLayout) view.findViewById(R.id.frmMainlayout);
		txtTenderTitle = (TextView) view.findViewById(R.id.ttle);
		btnTenderYes = (Button) view.findViewById(R.id.yes);
		btnTenderNo = (Button) view.findViewById(R.id.no);
		edtTenderAmount= (EditText) view.findViewById(R.id.tenderamount);
		name_layout = (LinearLayout) view.findViewById(R.id.name_layout);

		// Needs a transactionVO whose order and billing details are set; the name row is hidden
		// when the name comes back empty.
		mobilenumber.setText(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
		name.setText("" + UtilManager.chckStringNull(transactionVO.getOrderVO().getBillingDetailVO().getName()));
		if(name.getText().toString().isEmpty()){
			name_layout.setVisibility(View.GONE);
		}

		prefs = new SharedPreferenceDataUtil(getActivity());
		order_ref_number.setText(UtilManager.chckStringNull(transactionVO.getMerchantRefInvoiceNo()));
		// show tender amount features for cash payment type
		if ("Cash".equalsIgnoreCase(paymentType)) {
			// amount must parse as a number here and in the tender checks below.
			pay_but.setText(getString(R.string.choose_tender_mode)+" "+UtilManager.getRupeeAmount(Double.parseDouble(amount)));
			frmCustomTenderAmount.setVisibility(View.VISIBLE);
			frmMainlayout.setVisibility(View.GONE);
			txtTenderTitle.setText(getString(R.string.custom_tender_amount)+": "+UtilManager.getRupeeAmount(Double.parseDouble(amount)));
			btnTenderNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


				}
			});
			btnTenderYes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedAmount=edtTenderAmount.getText().toString();

					// Checks run in order: empty input, a leading "0" or ".", then a tender below
					// the amount. With amount "250", a tender of "200" fails because 250 > 200,
					// while "250" or "300" passes.
					if (selectedAmount != null && selectedAmount.isEmpty() == false) {
						if (selectedAmount.startsWith("0") == true || selectedAmount.startsWith(".") == true) {
							edtTenderAmount.setError(getString(R.string.amount_should_not_start));
						} else if (Double.valueOf(amount) > Double.valueOf(selectedAmount)) {
							edtTenderAmount.setError(getString(R.string.amount_must_greater_than_actual_amount));
						} else {
							// When offline, the dialog type "networkenable" opens system settings
							// once OK is pressed.
							if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
								singleAlertDialogBox(
										getString(R.string.net_connection_appear_offline),
										getString(R.string.ok), "networkenable");
							} else {
								// The flag and the disabled button together stop a second tap from
								// sending another request while one is pending.
								if (isCashButtonClicked == true) {
									isCashButtonClicked = false;
									btnTenderYes.setEnabled(false);
									// Must come before setUrlRequestBody, which reads the dialog,
									// properties and baseUrl this sets.
									setVolleyProperties();
									setUrlRequestBody(SUBMIT_CASH_PAYMENT);
								}


							}		
						}
					} else {
						edtTenderAmount.setError(getString(R.string.enter_tender_amount));
					}
				}


			});
		}else {
			frmCustomTenderAmount.setVisibility(View.GONE);
			frmMainlayout.setVisibility(View.VISIBLE);
			pay_but.setText(getString(R.string.choose_transaction_mode)+" "+UtilManager.getRupeeAmount(Double.parseDouble(amount)));
			// A single mode skips the grid; a lone "Sale with cash back" opens the cash-back
			// screen.
			if (isSingleTransactionModeOption(transactionModes)) {
				if("Sale with cash back".equalsIgnoreCase(transactionModes[0])){
					executeSaleWithCashBack();
				}else{
					// The first time through, the fragment moves forward and sets the flag. When
					// the user comes back and the view is rebuilt from the back stack, the flag is
					// already true, so it pops again and this screen is skipped.
					if (isFragmentBack) {
						backPressedButton();
					} else {	
						isFragmentBack = true;
						executePaymentTransactionFragment(transactionModes[0]);
					}
				}
			} else {
				gvPayMode = (GridView) view.findViewById(R.id.paymentMode);
				gvPayMode.setAdapter(new MpayTrasanactionModeAdapter(getActivity(), R.layout.custom_payment_mode, transactionModes, paymentType));
				gvPayMode.setOnItemClickListener((android.widget.AdapterView.OnItemClickListener) TransactionModeFragment.this);
				// Assumes three columns when measuring rows.
				getGridViewHeight(3);
			}
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
			setLandscape();
		}
		return view;
	}

	private void executePaymentTransactionFragment(String transMode){
		// Stores the Bluetooth-dialog flag and commits it before the payment screen opens.
		prefs.setShowBTDailog(true);
		prefs.commit();
		moveTOFragment(new PaymentTransactionFragment(amount, cashBackAmount, paymentType, transMode, null, DIRECT_PAYMENT_ACTIVITY, transactionVO));
	}
	private void backPressedButton(){
		FragmentManager fm = getFragmentManager();
		// Pops the top back-stack entry, returning to the screen shown before this one.
		fm.popBackStack();
	}


	private void executeSaleWithCashBack(){
		moveTOFragment(new PurchaseWithCashBackFragment(amount, paymentType, transactionVO, prefromScreen, isfirsttime));
	}
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			backPressedButton();

		}
	};


	private boolean isSingleTransactionModeOption(String[] transactionModeArray) {
		// True only for exactly one mode; a null array throws here.
		return transactionModeArray.length == 1;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Labels are compared without regard to case; a label that matches none of the four opens
		// nothing.
		String valueOfPayMode = (String) parent.getItemAtPosition(position);
		if ("Sale".equalsIgnoreCase(valueOfPayMode)) {
			executePaymentTransactionFragment("Sale");
		}
		if ("Pre Auth".equalsIgnoreCase(valueOfPayMode)) {
			executePaymentTransactionFragment("Pre Auth");
		}
		if ("CASH @ POS".equalsIgnoreCase(valueOfPayMode)) {
			executePaymentTransactionFragment("CASH @ POS");
		}
		if ("Sale with cash back".equalsIgnoreCase(valueOfPayMode)) {
			executeSaleWithCashBack();

		}
	}	

	// sums the height of the first item of each row
	private void getGridViewHeight(int numberOfColumn) {
		int heightOfAllItems = 0;
		int totalNumberOfItem = gvPayMode.getCount();
		// Steps by the column count, so only the first item of each row is measured. For 7 items
		// in 3 columns, i is 0, 3 and 6, giving three rows; measure(0, 0) uses unspecified size
		// specs.
		for (int i = 0; i < totalNumberOfItem; i += numberOfColumn) {
			View item = gvPayMode.getAdapter().getView(i, null, gvPayMode);
			item.measure(0, 0);
			heightOfAllItems += item.getMeasuredHeight();
		}
		totalItemsHeight = heightOfAllItems;
	}

	private void moveTOFragment(Fragment fragmentName) {
		FragmentManager fm  = getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// The four animations are for enter, exit, pop-enter and pop-exit.
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
		// Replaces the shared container under the tag "merchantdetails" and records the step as
		// "TransactionMode" so back navigation returns here.
		fragmentTransaction.replace(R.id.frame_container, fragmentName,"merchantdetails");
		fragmentTransaction.addToBackStack("TransactionMode");
		fragmentTransaction.commit();

	}

	/**
	 * Used when the system recreates the fragment; state then comes from the bundle in
	 * onCreateView.
	 */
	public TransactionModeFragment() {
	}

	public TransactionModeFragment(String amount, TransactionVO transactionVO, String paymentType, String[] transactionModes,
			String DIRECT_PAYMENT_ACTIVITY, String preFromScreen) {
		this.amount = amount;
		// Throws if transactionVO is null, since customer details are read from it.
		this.customerDetailsVO = transactionVO.getCustomerDetails();
		this.transactionModes = transactionModes;
		this.transactionVO = transactionVO;
		this.paymentType = paymentType;
		this.DIRECT_PAYMENT_ACTIVITY=DIRECT_PAYMENT_ACTIVITY;
		this.prefromScreen = preFromScreen;
	}
	/**
	 * Survives while the instance sits on the back stack, which the single-mode branch relies on.
	 */
	public boolean isFragmentBack;
	@Override
	public void onResume() {
		// Locks the drawer closed again each time the fragment resumes.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys must match those read in onCreateView.
		outState.putString("amount", amount);
		outState.putSerializable("customerDetailsVO", customerDetailsVO);
		outState.putStringArray("transactionModes", transactionModes);
		outState.putSerializable("transactionVO",transactionVO);
		outState.putString("paymentType", paymentType);
		outState.putString("DIRECT_PAYMENT_ACTIVITY", DIRECT_PAYMENT_ACTIVITY);
		outState.putString("prefromScreen", prefromScreen);
		super.onSaveInstanceState(outState);
	}


	private void setUrlRequestBody(String webservices){
		if(webservices.equalsIgnoreCase(SUBMIT_CASH_PAYMENT)){
			// User id, token and merchant id come from preferences keyed by the current login's
			// user id, with "token" or "merchantId" appended for the last two.
			transactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			transactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			transactionVO.setAppId(prefs.getAppID());
			transactionVO.setDeviceId(prefs.getDeviceID());
			transactionVO.setSessionID(prefs.getSessionID());
			transactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			HostRequest host = new HostRequest();
			host.setAmount(amount);
			// Customer details are replaced with the order's billing details before serialising.
			transactionVO.setCustomerDetails(transactionVO.getOrderVO().getBillingDetailVO());
			transactionVO.setHostRequest(host);
			// Throws NumberFormatException if the tender text is not numeric, though the click
			// handler has already compared it as a double.
			transactionVO.setTenderAmount(Double.parseDouble(selectedAmount));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(transactionVO);
			url = baseUrl + properties.getProperty("cash.servicepath");
		}
		// Runs for any tag; an unmatched tag would reuse the url and body left from the last cash
		// request.
		callVollyService(url, requestBody,webservices);
	}


	private void callVollyService(String url,String requestBody,final String webservices){
		// On success the response is handled before the dialog closes. On error the dialog closes,
		// the submit flag is reset and the message, or a fallback text, is shown with type
		// "error", whose OK pops back.
		GenericServiceRequest<String> request = new GenericServiceRequest<String>(url, 
				requestBody, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getSuccessData(response,webservices);
				dialog.dismiss();

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				isCashButtonClicked = true;
				if (error.getMessage()!=null && !error.getMessage().isEmpty()) {
					singleAlertDialogBox(error.getMessage(),
							"ok", "error");

				} else {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");

				}


			} });
		// The progress dialog shows before the request is queued, so it covers the whole call.
		dialog.show();
		VolleyRequest.newRequestQueue(getActivity()).add(request);	
	}
	public void getSuccessData(String responseBody,String webservices){
		if(webservices.equalsIgnoreCase(SUBMIT_CASH_PAYMENT)){
			if (responseBody!=null && responseBody.isEmpty()==false) {
				HostResponse response = new HostResponse();
				try {
					// Parse failures surface as ServiceCallException and are handled in the catch
					// below.
					response = (HostResponse) ObjectMapperUtil
							.convertJSONToObject(responseBody.getBytes(),
									response);
					if (response != null) {
						// Only status "00" opens the receipt. Any other status re-enables the Yes
						// button and the submit flag so the user can retry. A null or unreadable
						// response does the same and says so.
						if(response.getStatus().equalsIgnoreCase("00")){
							setResulttoCashReceipt(response);
						}else{
							btnTenderYes.setEnabled(true);
							isCashButtonClicked=true;
						}

					} else {
						btnTenderYes.setEnabled(true);
						isCashButtonClicked=true;
						singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "");
					}

				} catch (ServiceCallException e) {
					e.printStackTrace();
					btnTenderYes.setEnabled(true);
					isCashButtonClicked=true;
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "");
				}
			} else {
				// An empty body shows a dialog of type "error", so pressing OK leaves this screen.
				singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
			}	
		}
	}
	private void setResulttoCashReceipt(HostResponse response){
		// Moves to the receipt screen with the request data and the host reply.
		moveTOFragment(new CashReceiptFragment(transactionVO, response));
	}
	public void setVolleyProperties(){

		// Created first so callVollyService can show it even if loading properties fails.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		PropertyManager pManager = null;

		try {
			pManager = new PropertyManager(getActivity());
			properties = pManager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			// On IOException, properties and baseUrl may stay unset and are used as they are when
			// the URL is built.
			e.printStackTrace();
		}
	}
	public void singleAlertDialogBox(String msg,String okButton,final String type){
		// A local dialog shadowing the progress-dialog field; it cannot be dismissed by touching
		// outside or by the back key.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button bt=(Button) dialog.findViewById(R.id.close);
		TextView txt=(TextView)dialog.findViewById(R.id.msg);
		txt.setText(msg);
		bt.setText(okButton);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		bt.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The type picks the action after dismissal: "networkenable" opens
						// settings, "GPSEnable" opens location settings, "error" pops back, and
						// any other value only closes the dialog.
						if(type.equalsIgnoreCase("networkenable")){
							Intent myIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
							startActivity(myIntent);
						}
						if(type.equalsIgnoreCase("GPSEnable")){
							startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
						if(type.equalsIgnoreCase("error")){
							backPressedButton();
						}
					}
				});
	}

}
