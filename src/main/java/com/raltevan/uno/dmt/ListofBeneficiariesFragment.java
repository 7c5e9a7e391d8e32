/*
 * Lists the beneficiaries of one DMT customer, fetched from the server, and lets the user search
 * them or open the add-beneficiary screen. onCreateView sets up the progress dialog, preferences
 * and base URL, then either shows an offline alert or starts the list request. setUrlRequestBody
 * fills the request from stored session values, callVollyService posts it through a Volley queue
 * created on first use, and getSuccessData fills the adapter or shows the empty layout. Errors and
 * empty replies show a one-button dialog whose close button pops this fragment off the back stack.
 * The customer object comes through the constructor and survives recreation through the
 * saved-state bundle.
 */
package com.raltevan.uno.dmt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.dmt.BeneficiariesListViewAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.AgentCustomerVO;
import com.raltevan.uno.vo.MerchantDMTCustBenficiaryVO;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

public class ListofBeneficiariesFragment extends Fragment implements ServiceConstants,
		PaymentTransactionConstants {

	public Properties properties;

	private RequestQueue requestQueue;

	/**
	 * Set when onCreateView has just shown the offline alert, so the onStart that follows does not
	 * show a second one; onStart then clears it.
	 */
	private boolean offlineAlertShownOnCreate;
	
	public Button add_benf;
	
	public LinearLayout linEmpty;

	public RelativeLayout lyt_search;

	// Serivice Request
	public String LISTBENFREQ="ListBenfRequest";

	// Lists
	public ArrayList<MerchantDMTCustBenficiaryVO> benfList = new ArrayList<MerchantDMTCustBenficiaryVO>();

	public ListView listview;

	// Adapters
	public BeneficiariesListViewAdapter adapter;

	// =======================Volley========================

	public String baseUrl;

	// ==============Dialog=======================

	public TransparentProgressDialog dialog;

	// ==========SharedPreferences==================
	public SharedPreferenceDataUtil prefs;

	public EditText search;
	
	// Objects
	public MerchantDMTCustomerVO meDmtCustomerVO;

	/**
	 * No-argument constructor for system recreation; in that case meDmtCustomerVO is restored from
	 * the saved bundle in onCreateView.
	 */
	public ListofBeneficiariesFragment() {
	}

	// ============================Volley Assigning Variables properties
	// =============================

	public void setVolleyProperties() {
		// This progress dialog is shown by setUrlRequestBody and dismissed by both response
		// listeners.
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());

		// get all properties
		try {
			// If reading host.properties throws, properties and baseUrl keep their previous
			// values, null on first use, and only the stack trace is printed.
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	// ============================Rest Service 1st Request =============================
	private void callVollyService(String url, String requestbody,
			final String requestType) {

		// Initialize the service request
		GenericServiceRequest<String> gsonRequest = new GenericServiceRequest<String>(
				url, requestbody,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// The reply is parsed and the list updated before the progress dialog
						// closes.
						getSuccessData(response, requestType);

						dialog.dismiss();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						dialog.dismiss();

						// A null error message falls back to the no-response text. Either way the
						// "error" action makes the dialog's close button pop this fragment.
						if (error.getMessage() == null) {

							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");

						} else {

							singleAlertDialogBox(error.getMessage(), "ok",
									"error");
						}

					}
				});

		// The queue is built on the first request and reused after that; onDestroy stops it and
		// clears the field.
		if (requestQueue == null) {
			requestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		requestQueue.add(gsonRequest);
	}

	
	private void finishFragment(){
		// The fragment pops only when the back stack has an entry; with an empty stack the close
		// button just dismisses the dialog.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		}
	}
	/**
	 * 
	 * DMT Request to server 
	 */
	
	private void setUrlRequestBody(String requestType) {
		String url = null;
		String requestBody = null;
		
		dialog.show();
		
		// LISTBENFREQ is the only request type this method builds a URL and body for.
		if (requestType.equalsIgnoreCase(LISTBENFREQ)) {
			AgentCustomerVO requestVo = new AgentCustomerVO();
			// The token and merchant id are read under keys made from the current user id plus a
			// suffix; for example, user id 42 reads "42token" and "42merchantId".
			requestVo.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			requestVo.setAppId(prefs.getAppID());
			requestVo.setDeviceId(prefs.getDeviceID());
			requestVo.setSessionID(prefs.getSessionID());
			requestVo.setUserId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			requestVo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			// meDmtCustomerVO must already be set, either by the constructor or by restored state,
			// before this line runs.
			requestVo.setCustomerId(meDmtCustomerVO.getCustomerId());

			requestBody = ObjectMapperUtil.convertObjectToJSONString(requestVo);
			// The endpoint is the host base URL followed by the dmt.beneficiaryList.servicePath
			// value from host.properties.
			url = baseUrl
					+ properties
							.getProperty("dmt.beneficiaryList.servicePath");

		} 

		callVollyService(url, requestBody, requestType);
	}

	
	// get Success data From SErver
	public void getSuccessData(String serverResponse, String requestType) {
			// A null or empty body shows the error dialog and returns without touching the list or
			// the views.
			if (serverResponse == null || serverResponse.isEmpty()) {

				singleAlertDialogBox(
						getString(R.string.no_response_from_server), "ok",
						"error");

				return;
			}
			
    if (requestType.equalsIgnoreCase(LISTBENFREQ)) {
			try {
				// If parsing throws, benfList keeps its previous value; on the first call that is
				// the initial empty list, so the empty layout is shown.
				benfList = ObjectMapperUtil.convertJSONToDMTCustBenficiaryVO(serverResponse.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For a non-empty list, a new adapter over it replaces any old one. For a null or
			// empty list, the list and search bar are hidden and the empty panel is shown.
			if (benfList != null && benfList.size() != 0) {
				linEmpty.setVisibility(View.GONE);
				adapter = new BeneficiariesListViewAdapter(getActivity(), benfList,meDmtCustomerVO);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			else{
				listview.setVisibility(View.GONE);
				lyt_search.setVisibility(View.GONE);
				linEmpty.setVisibility(View.VISIBLE);
				
			}
			
			
		} 
	}

	// ===========================Constructor with parameter for objects=======

	public ListofBeneficiariesFragment(MerchantDMTCustomerVO meDmtCustomerVO) {
		// Used when the caller already has the customer whose beneficiaries are listed.
		this.meDmtCustomerVO = meDmtCustomerVO;
	}

	/**
	 * 
	 * onCreate start call
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.beneficiaries_list,
				container, false);

		// ============================restore=====================

		if (savedInstanceState != null) {

			// When the fragment is recreated, the saved customer replaces whatever the constructor
			// set.
			meDmtCustomerVO = (MerchantDMTCustomerVO) savedInstanceState
					.getSerializable("meDmtCustomerVO");
		}

		// ============================Volley Assigning Variables properties
		// ============================
		setVolleyProperties();

		// ========initialize the views==============

		linEmpty = (LinearLayout) rootView.findViewById(R.id.linEmpty);

		lyt_search = (RelativeLayout) rootView.findViewById(R.id.search_lyt);

		add_benf = (Button) rootView.findViewById(R.id.add_benf);

		add_benf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The add screen replaces this fragment in frame_container and is put on the back
				// stack, so going back returns to this list.
				Fragment fragment = new AddBenefiaryFragment(meDmtCustomerVO);
				FragmentManager fragmentManager = getActivity ().getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction ();
				transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
				transaction.replace(R.id.frame_container, fragment);
				transaction.addToBackStack("list benf");
				transaction.commit();

			}

		});
		// =================Network is available===========================

		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
			// When offline, no request is made; the list stays empty until the fragment is created
			// again.
			offlineAlertShownOnCreate = true;

		} else {
			setUrlRequestBody(LISTBENFREQ);

		}

		listview = (ListView) rootView.findViewById(R.id.list_main);
		search = (EditText) rootView.findViewById(R.id.search);
 		search.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count,
                    int after) {
 
            }
 
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            	// Filtering needs the adapter that a successful response creates; typing before
            	// that has no effect.
            	if (adapter != null) {
            		adapter.getFilter(sequence.toString()); 	
				 }
 
            }
 
            @Override
            public void afterTextChanged(Editable editable) {
 
            }
 
        });
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Uses the same key that onCreateView reads on restore.
		outState.putSerializable("meDmtCustomerVO", meDmtCustomerVO);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops pending requests and drops the queue so no listener runs after the fragment is
		// gone.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}

	/************************
	 * onStart call method
	 *********************/

	@Override
	public void onStart() {
		super.onStart();
		
		 // The alert appears only when offline and onCreateView has not just shown one. Clearing
		 // the flag afterwards means every later onStart, such as a return from settings, checks
		 // again.
		 if (!NetworkStatus.isInternetConnectionAvailable(getActivity())
				&& !offlineAlertShownOnCreate) {

			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");

		}
		offlineAlertShownOnCreate = false;

	}

	/**
	 * Shows a one-button dialog that back and outside touches cannot cancel. actionType, compared
	 * ignoring case, chooses what close does: "networkenable" opens system settings, "GPSEnable"
	 * opens location settings, "error" pops this fragment, and any other value only dismisses.
	 */
	public void singleAlertDialogBox(String message, String okButtonName,
			final String actionType) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);

		Button close = (Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);

		msg.setText(message);
		close.setText(okButtonName);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		dialog.show();

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent i = new Intent(Settings.ACTION_SETTINGS);
					startActivity(i);
				}
				if (actionType.equalsIgnoreCase("GPSEnable")) {
					Intent gpsOptionsIntent = new Intent(
							android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(gpsOptionsIntent);
				}

				if (actionType.equalsIgnoreCase("error")) {

					finishFragment();

				}

			}
		});

	}
}
