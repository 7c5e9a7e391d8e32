/*
 * Fetches a list of service names from the server and opens a detail screen for the one tapped.
 * onCreateView locks the shared drawer and sets the header, builds the helpers in
 * setVolleyProperties, then either shows an offline dialog or sends the request. setUrlRequestBody
 * builds a JSON body from stored login values and callVollyService queues it. The success callback
 * parses packageList and fills the ListView through disPlayList. Tapping a row passes that entry's
 * id and name to OperatorCommissionDetails, and failures show a one-button dialog that pops the
 * back stack.
 */
package com.raltevan.uno.accounts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.StringArrayAdapter;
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
import com.raltevan.uno.vo.MerchantServicesVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

public class OperatorCommission extends Fragment implements OnItemClickListener, ServiceConstants, PaymentTransactionConstants {

	/**
	 * Serves both as the request type passed through the call chain and as the branch key in
	 * setUrlRequestBody and getSuccessData, where it is compared case-insensitively.
	 */
	public static final String	OPERATOR_COMMISSION_LIST	= "operatorcommlist";

	public TransparentProgressDialog	dialog;
	public String						baseUrl;
	public Properties					properties;
	public SharedPreferenceDataUtil	prefs;
	public ListView					listview;
	/**
	 * Assigned only in getSuccessData; list row positions index straight into it, so its order
	 * must match the names array built in disPlayList.
	 */
	public ArrayList<MerchantServicesVO>	packageList;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// Inflate the layout
		final View rootView = inflater.inflate(R.layout.singlelist, container, false);

		// These header views are static fields of MainscreenFragmentActivity shared by every
		// screen, so this fragment overwrites whatever state the previous screen left: drawer
		// locked shut, drawer icon hidden, back button shown.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.commision);
		// The shared back button now pops this fragment off the back stack.
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);

		listview = (ListView) rootView.findViewById(R.id.list_main);

		// variable intialisations
		setVolleyProperties();

		// setVolleyProperties must run first, because setUrlRequestBody uses dialog, prefs,
		// properties and baseUrl.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else {
			// make a request for the server
			setUrlRequestBody(OPERATOR_COMMISSION_LIST);
		}
		// Return the inflated view
		return rootView;
	}

	@Override
	public void onResume() {
		// Re-applied on resume because another screen may have changed the shared drawer's lock
		// mode while this one was covered.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaves the shared header in back-button mode after this view is torn down.
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
	}

	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			getFragmentManager().popBackStack();
		}
	};

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Rows map one-to-one to packageList, so tapping row 2 opens the third service, using its
		// id and name.
		final MerchantServicesVO vo = packageList.get(position);
		startFrament(new OperatorCommissionDetails(vo.getServiceId(), vo.getServiceName()));
	}

	/*********************************** method to intialise the volley values **********************************/
	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			// An IOException here is only printed, so any field after the failing call keeps its
			// old value.
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/************ create the url and request body details for list services *******************************/

	private void setUrlRequestBody(final String serviceType) {
		/** show the progress dialog **/
		dialog.show();
		String url = null;
		String requestBody = null;

		if (serviceType.equalsIgnoreCase(OPERATOR_COMMISSION_LIST)) {
			final BaseVO vo = new BaseVO();
			// The user id is looked up from the current login id and then used as a prefix for the
			// stored token and merchant id keys, for example the id followed by "token".
			vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			vo.setAppId(prefs.getAppID());
			vo.setDeviceId(prefs.getDeviceID());
			vo.setSessionID(prefs.getSessionID());
			vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));

			// The endpoint path is read from host.properties and appended to the host URL.
			url = baseUrl + properties.getProperty("list.services.servicePath");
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
				// The progress dialog stays up until the response has been parsed and the list
				// built.
				dialog.dismiss();

			}
		},
		// 3. create a error response listener for failed response
		new Response.ErrorListener() {

			@Override
			public void onErrorResponse(final VolleyError error) {
				// failure callback
				dialog.dismiss();
				// When the error carries no message, a fixed string resource is shown instead;
				// either way the dialog's button pops this screen.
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
	 * A null or empty body shows the error dialog, while a body that parses to null or to zero
	 * entries leaves the list empty with no dialog.
	 */
	public void getSuccessData(final String message, final String serviceType) {
		if ((message != null) && !message.isEmpty()) {
			final String response = message;
			if (serviceType.equalsIgnoreCase(OPERATOR_COMMISSION_LIST)) {
				packageList = new ArrayList<MerchantServicesVO>();
				// The empty list created above is replaced by the parser's result, which may be
				// null, hence the check below.
				packageList = ObjectMapperUtil.convertJSONToMerchantServicesList(response.getBytes());
				if (packageList != null && packageList.size() > 0) {
					disPlayList();
				}
			}
		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}

	/***********************************
	 * method to disPlayList of the operators
	 **********************************/
	private void disPlayList() {
		// One name per service, so three services give a three-row list.
		final String[] names = new String[packageList.size()];
		for (int j = 0; j < names.length; j++) {
			names[j] = packageList.get(j).getServiceName();
		}
		listview.setAdapter(new StringArrayAdapter(getActivity(), R.layout.textview, names));
		// The click listener is attached only after data has arrived, so onItemClick always has a
		// filled packageList to read.
		listview.setOnItemClickListener(this);
	}

	/**
	 * method to start the new fragment
	 */
	private void startFrament(final Fragment fragment) {
		final FragmentManager fragmentManager = getFragmentManager();
		final FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		// Adding to the back stack lets the detail screen's back button and popBackStack return to
		// this list.
		ft.addToBackStack("OperatorCommision");
		ft.replace(R.id.frame_container, fragment, "merchantdetails");
		ft.commit();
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
		// This local dialog shadows the progress dialog field.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		final Button done = (Button) dialog.findViewById(R.id.close);
		((TextView) dialog.findViewById(R.id.msg)).setText(message);
		done.setText(btnText);
		dialog.setCanceledOnTouchOutside(false);
		// The dialog cannot be dismissed by touch or the back key, so the button's action below
		// always runs before it closes.
		dialog.setCancelable(false);
		dialog.show();
		done.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				dialog.dismiss();
				// "networkenable" opens the system Settings screen, "error" pops this fragment,
				// and any other action only closes the dialog.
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
