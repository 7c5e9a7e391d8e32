/*
 * Shows a form for saving a customer, prefilled with a masked copy of the customer's phone number,
 * and posts the entered name, email, address and favourite flag to the save-customer service.
 * onCreateView restores phNumber and customerID from saved state, sets up the shared header, and
 * loads the progress dialog, preferences and host URL before it wires the save button. A tap on
 * the button reads the fields and checks the name and connectivity. It then builds a
 * CustomerInfoVO JSON body and sends it through Volley. On success the form is cleared and the
 * back stack pops to the entry named "Wallet History"; on failure a one-button alert pops one
 * level.
 */
package com.raltevan.uno.transactionhistory;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.raltevan.uno.vo.CustomerInfoVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

public class AddCustomerDetailsFragment extends Fragment implements OnClickListener, ServiceConstants,PaymentTransactionConstants {

	public EditText addFavouriteMobileNo, favouriteName, favouriteEmail, favouriteAddress;
	public String phNumber,address,email,name;
	public Long customerID;
	public CheckBox favCheck;
	public Button addFavBtn;
	public CustomerInfoVO customerInfoVO;
	/**
	 * Progress dialog that is shown when a request is built and dismissed in both Volley
	 * callbacks.
	 */
	public TransparentProgressDialog dialog;
	public static final String ADD_CUSTOMERS = "AddCustomers";
	public SharedPreferenceDataUtil prefs;
	public Properties properties;
	/**
	 * Set by setVolleyProperties; setUrlRequestBody appends the save-customer path from properties
	 * to this URL.
	 */
	public String baseUrl;

	/**
	 * Constructor
	 */
	public AddCustomerDetailsFragment(String customerPhNo,long customerID) {
		this.phNumber = customerPhNo;
		this.customerID = customerID;
	}
	
	/**
	 * With this constructor, phNumber stays null until onCreateView reads it from saved state;
	 * without saved state, the masking step fails on null.
	 */
	public AddCustomerDetailsFragment() {
		
	}

	/**
	 * Used to make back button functionality
	 */
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {

			getFragmentManager().popBackStack();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.paymentaddcustomer, container, false);

		// Restored values replace whatever the constructor set, so a recreated fragment keeps the
		// number and the id.
		if (savedInstanceState != null) {
			this.phNumber = savedInstanceState.getString("phNumber");
			this.customerID = savedInstanceState.getLong("customerID");
		}
		
		setHeaderData();
		// Must run before any save, because setUrlRequestBody uses the dialog, prefs, properties
		// and baseUrl that it sets.
		setVolleyProperties();

		addFavouriteMobileNo = (EditText) view.findViewById(R.id.addCustomerMobileNo);
		
		String replacement = "XXX";
		// Replaces characters 5 to 7 with XXX: "1234567890" becomes "1234" + "XXX" + "890" =
		// "1234XXX890". phNumber needs at least 7 characters, or substring throws.
		String mobileNo = phNumber.substring(0,4)+""+replacement+phNumber.substring(7);
		addFavouriteMobileNo.setText(mobileNo);
		
		favouriteName = (EditText) view.findViewById(R.id.customerName);
		
		favouriteEmail = (EditText) view.findViewById(R.id.CustomerEmail);
		
		favouriteAddress = (EditText) view.findViewById(R.id.CustomerAddress);
		
		favCheck = (CheckBox)view.findViewById(R.id.favCheck);
		
		addFavBtn = (Button) view.findViewById(R.id.addCustomerBtn);
		addFavBtn.setOnClickListener(this);
		return view;
	}

	/**
	 * Used to setup header data
	 */
	private void setHeaderData() {

		// The header widgets are static fields of MainscreenFragmentActivity, so these calls
		// change the shared activity header, not a view owned by this fragment.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.add_cutomer);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
	}

	
	/**
	 * Used to set up volley properties
	 */
	public void setVolleyProperties() {
		
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		
		// An IOException from either call is only printed, and whichever of properties or baseUrl
		// was not yet assigned stays null.
		try {
			
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Used to set request body
	 */
	private void setUrlRequestBody(String typeOfUrl){ 
		
		// The dialog is shown before the body is built, and both Volley callbacks dismiss it.
		dialog.show();
		
		String serviceUrl = null;
		String requestBody = null;

		if (typeOfUrl.equalsIgnoreCase(ADD_CUSTOMERS)) {

			customerInfoVO = new CustomerInfoVO();

			// Each credential is looked up per user. The user id is resolved from the current
			// login id, and for the merchant id and the token it is suffixed with "merchantId" or
			// "token" to form the preference key.
			customerInfoVO.setMerchantId(prefs.getMerchantId(
					prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			customerInfoVO
					.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			customerInfoVO.setToken(prefs.getToken(
					prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			customerInfoVO.setAppId(prefs.getAppID());
			customerInfoVO.setDeviceId(prefs.getDeviceID());
			customerInfoVO.setSessionID(prefs.getSessionID());
			
			customerInfoVO.setAddress(address);
			customerInfoVO.setEmail(email);
			customerInfoVO.setName(name);
			customerInfoVO.setMobile(phNumber);
			customerInfoVO.setCustomerId(customerID);
			
			if(favCheck.isChecked()){
				customerInfoVO.setIsFavourite("Y");
			}else{
				customerInfoVO.setIsFavourite("N");
			}

			requestBody = ObjectMapperUtil.convertObjectToJSONString(customerInfoVO);

			/* Sending server request to save customer */
			serviceUrl = baseUrl + properties.getProperty("favourites.saveCustomer.servicePath");
		}
		
		callVollyService(serviceUrl,requestBody,typeOfUrl);
	}
	
	/**
	 * Used to call the volley service
	 */
	private void callVollyService(String serviceUrl, String requestBody,String typeOfUrl) {
		
		final String serviceType = typeOfUrl;
		GenericServiceRequest<String> addCustomer = new GenericServiceRequest<String>(serviceUrl,
				requestBody,new Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						// getSuccessData only checks the type and does not read the response text;
						// the dialog is dismissed after the form has been reset.
						getSuccessData(response,serviceType);
						dialog.dismiss();
					}
				}, new ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError serviceError) {
						dialog.dismiss();
						// The "error" tag makes the close button pop this fragment off the back
						// stack, whether or not the error had a message.
						if(serviceError.getMessage() == null){
							singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
						}else{
							singleAlertDialogBox(serviceError.getMessage(),"ok","error");
						}
					}
				});
		
		VolleyRequest.newRequestQueue(getActivity()).add(addCustomer);
	}
	
	/**
	 * Used to handle the success response
	 */
	public void getSuccessData(String response,String typeOfUrl){
		
		if(typeOfUrl.equalsIgnoreCase(ADD_CUSTOMERS)){
			
			favouriteEmail.setText("");
			favouriteAddress.setText("");
			favouriteName.setText("");
			addFavouriteMobileNo.setText("");
			favCheck.setChecked(false);
			
			Toast.makeText(getActivity(), R.string.customer_saved, Toast.LENGTH_LONG).show();
			
			goBack();
		}
	}
	
	/**
	 * Used to pop the backstack entry count
	 */
	public void goBack() {
		
		// An inclusive pop removes the "Wallet History" entry and every entry above it; if no
		// entry has that name, nothing is popped.
		getFragmentManager().popBackStack("Wallet History",
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Method used to give alert dialog box with one button
	 * 
	 * @param message
	 * @param button
	 */
	public void singleAlertDialogBox(String message, String button, String orderID) {

		// orderID acts as an action tag for the close button, matched ignoring case:
		// "networkenable" opens the system settings screen, "error" pops one back-stack entry, and
		// any other value only closes the dialog.
		final String orderId = orderID;
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close_button = (Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);

		msg.setText(message);
		close_button.setText(button);
		// Back and outside touches cannot dismiss the dialog, so the close button is the only way
		// out and its tagged action always runs.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				if (orderId.equalsIgnoreCase("networkenable")) {
					
					Intent dialogIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(dialogIntent);
					
				}else if(orderId.equalsIgnoreCase("error")){
					getFragmentManager().popBackStack();
				}
				
			}

		});

	}

	@Override
	public void onClick(View v) {
		
		address = favouriteAddress.getText().toString();
		email = favouriteEmail.getText().toString();
		name = favouriteName.getText().toString();
		String shownNumber = addFavouriteMobileNo.getText().toString();
		// The field shows the masked number, so the real number is kept unless the field was edited.
		if (!shownNumber.contains("XXX")) {
			phNumber = shownNumber;
		}
		
		// An empty name marks the field with an error and sends nothing; otherwise connectivity
		// decides between the settings alert and the save request.
		if (name != null && !name.isEmpty()) {
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok), "networkenable");

			} else {

				setUrlRequestBody(ADD_CUSTOMERS);
			}
		} else {
			
			favouriteName.setError(getString(R.string.enter_name));
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// Written for the restore step in onCreateView; putLong takes a primitive, so customerID
		// must be non-null here.
		savedInstanceState.putString("phNumber", phNumber);
		savedInstanceState.putLong("customerID", customerID);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {

		// The drawer is locked again on every resume, for example after returning from the
		// settings screen.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

}
