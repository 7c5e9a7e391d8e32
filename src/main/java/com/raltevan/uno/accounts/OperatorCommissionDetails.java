/*
 * Fetches and lists the commission entries for one service chosen on the list screen. The service
 * id and name arrive through the two-argument constructor and are written to the instance state
 * Bundle, so they survive when the framework recreates the fragment with the empty constructor.
 * onCreateView restores them, puts the name in the shared header, builds the helpers, then sends a
 * request that carries serviceId. The success callback parses the reply into list and hands it to
 * OperatorCommissionDetailsAdapter. Missing network, empty replies and errors use the same
 * one-button dialog as the list screen.
 */
package com.raltevan.uno.accounts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.accounts.OperatorCommissionDetailsAdapter;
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
import com.raltevan.uno.vo.OperatorChargesVO;
import com.raltevan.uno.vo.OperatorVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

public class OperatorCommissionDetails extends Fragment implements ServiceConstants, PaymentTransactionConstants {

	/**
	 * Holds the same string as OperatorCommission.OPERATOR_COMMISSION_LIST but is only used inside
	 * this class as the request and branch key.
	 */
	public static final String	OPERATOR_COMMISSION_DETAIL	= "operatorcommlist";

	/**
	 * Identifies the service whose commissions are requested; it is 0 if neither the constructor
	 * nor a saved state supplied it.
	 */
	public long						serviceId;
	public TransparentProgressDialog	dialog;
	public String						baseUrl;
	public Properties					properties;
	public SharedPreferenceDataUtil	prefs;
	public ListView					listview;
	public OperatorCommissionDetailsAdapter operatorCommissionDetailsAdapter;
	public ArrayList<OperatorChargesVO>	list;
	public String serviceName;
	
	/**
	 * The framework uses this constructor on recreation, after which serviceId and serviceName
	 * come from savedInstanceState.
	 */
	public OperatorCommissionDetails() {
		
	}
	
	public OperatorCommissionDetails(long serviceId,String serviceName) {
		this.serviceId = serviceId;
		this.serviceName = serviceName;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// Inflate the layout
		final View rootView = inflater.inflate(R.layout.singlelist, container, false);
		// On first creation the bundle is null and the constructor's values stand; after
		// recreation the saved values replace the defaults.
		if(savedInstanceState!=null){
			serviceId = savedInstanceState.getLong("serviceId");
			serviceName = savedInstanceState.getString("serviceName");
		}
		
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		// Concatenating with "" turns the name into a String, so a null name shows as the text
		// null.
		MainscreenFragmentActivity.tvHeaderTitle.setText(serviceName+"");
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);

		listview = (ListView) rootView.findViewById(R.id.list_main);

		// variable intialisations
		setVolleyProperties();

		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else {
			// make a request for the server
			setUrlRequestBody(OPERATOR_COMMISSION_DETAIL);
		}
		// Return the inflated view
		return rootView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read back in onCreateView.
		outState.putLong("serviceId", serviceId);
		outState.putString("serviceName", serviceName);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			getFragmentManager().popBackStack();
		}
	};

	/*********************************** method to intialise the volley values **********************************/
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/************ create the url and request body details for the commission details *******************************/

	private void setUrlRequestBody(final String serviceType) {
		/** show the progress dialog **/
		dialog.show();
		String url = null;
		String requestBody = null;

		if (serviceType.equalsIgnoreCase(OPERATOR_COMMISSION_DETAIL)) {
			final OperatorVO vo = new OperatorVO();
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			// The body matches the list screen's request except for this service id.
			vo.setServiceId(serviceId);

			// A different properties key selects the endpoint for one service's charges.
			url = baseUrl + properties.getProperty("package.servicePath");
			requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
		}

		callVollyService(url, requestBody, serviceType);
	}

	/********************************** GENERIC SERVICE CALL FOR VOLLY *************************************/
	private void callVollyService(final String url, final String requestBody, final String serviceType) {
		// 1. create a service request with above details
		final GenericServiceRequest stringRequest = new GenericServiceRequest<String>(url, requestBody,

		// 2. create a response listener for successful response
		new Response.Listener<String>() {

			@Override
			public void onResponse(final String message) {
				// success callback
				getSuccessData(message, serviceType);
				// The progress dialog is dismissed only after parsing and adapter setup finish.
				dialog.dismiss();

			}
		},
		// 3. create a error response listener for failed response
		new Response.ErrorListener() {

			@Override
			public void onErrorResponse(final VolleyError error) {
				// failure callback
				dialog.dismiss();
				// With no error message a fixed resource text is shown; the button then pops back
				// to the service list.
				if (error.getMessage() == null) {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				} else {
					singleAlertDialogBox(error.getMessage(), "ok", "error");
				}
			}
		});

		// 4. add the request to the request queue
		VolleyRequest.newRequestQueue(getActivity()).add(stringRequest);

	}

	/**
	 * A null or empty body shows the error dialog; a reply that parses to nothing leaves the list
	 * blank with no message.
	 */
	public void getSuccessData(final String message, final String serviceType) {
		if ((message != null) && !message.isEmpty()) {
			final String response = message;
			if (serviceType.equalsIgnoreCase(OPERATOR_COMMISSION_DETAIL)) {
				list = new ArrayList<OperatorChargesVO>();
				try {
					// If parsing throws ServiceCallException, list keeps the empty ArrayList from
					// the line above, so no rows are shown.
					list = ObjectMapperUtil.convertJSONToDetailsList(response.getBytes());
				} catch (final ServiceCallException e) {
					e.printStackTrace();
				}
				// Also guards against the parser returning null.
				if (list != null && list.size() > 0) {
					disPlayList();
				}
			}
		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}

	/***********************************
	 * method to display the commission details
	 **********************************/
	private void disPlayList() {
				
		// The adapter receives the list itself and draws each entry with the
		// commission_list_details row layout.
		operatorCommissionDetailsAdapter = new OperatorCommissionDetailsAdapter(getActivity(), R.layout.commission_list_details, list);
		listview.setAdapter(operatorCommissionDetailsAdapter);
	}

	/**
	 * <p>
	 * custom dialog box to display messages with single button
	 * </p>
	 * 
	 * @param message text to show
	 * @param btnText text of the button
	 * @param action what the button does after closing the dialog
	 */
	public void singleAlertDialogBox(final String message, final String btnText, final String action) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		// A local dialog separate from the progress dialog field; its button runs the chosen
		// action after closing.
		final Button done = (Button) dialog.findViewById(R.id.close);
		((TextView) dialog.findViewById(R.id.msg)).setText(message);
		done.setText(btnText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		done.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				dialog.dismiss();
				// "networkenable" opens the system Settings screen, "error" pops back to the
				// service list, and any other action only closes the dialog.
				if (action.equalsIgnoreCase("networkenable")) {
					final Intent setting = new Intent(Settings.ACTION_SETTINGS);
					startActivity(setting);
				} else if (action.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();
				}
			}
		});
	}

}
