/*
 * Browse screen that loads the plans for one operator and returns the price of the tapped plan to
 * the hosting activity. The plan and operator ids come from the two-argument constructor, or from
 * saved state after recreation. The first id is sent as the request's price field. The plan
 * request is sent unless the device is offline. The parsed plan list fills the ListView, and
 * tapping a row sets the activity result with the price and finishes the activity.
 */
package com.raltevan.uno.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.recharge.OffersDTHListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.PlanTypeGroupVO;
import com.raltevan.uno.vo.PlanVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class DTHBrowseFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants{
	
	/* Parameters for Service call to start*/
	public String PLANID="planId";
	/**
	 * PLANID and OPERATORID are the bundle keys used to save and restore planId and operatorId.
	 */
	public String OPERATORID="operatorId";
	public int planId;
	public long operatorId;
	/* Parameters for Service call to end*/

	public static String OFFERS="offers";
	public ListView listView;
	public ArrayList<PlanVO> planVO;
	public OffersDTHListAdapter offersAdapter;
	public TextView tvNoDataRecord;

	/* volley implementation block to start*/
	public Properties properties;
	public String baseUrl;
	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;
	/* volley implementation block to end*/

	
	
	public DTHBrowseFragment() {

		super();
	}

	/**
	 * Fields set here are not kept when the system recreates the fragment with the no-argument
	 * constructor. onSaveInstanceState and the restore in onCreateView carry them over instead.
	 */
	public DTHBrowseFragment(final int planId, final long operatorId) {
		super();
		this.planId=planId;
		this.operatorId=operatorId;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.listdialog, container, false);

		// Restores the ids after recreation, before they are used in the request below.
		if(savedInstanceState!=null){
			planId=savedInstanceState.getInt(PLANID);
			operatorId=savedInstanceState.getLong(OPERATORID);
		}

		listView = (ListView) rootView.findViewById(R.id.customlistoffers);
		tvNoDataRecord=(TextView)rootView.findViewById(R.id.emptyOffers);
		tvNoDataRecord.setVisibility(View.GONE);
		setVolleyProperties();
		if(!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
		}else{
			setUrlRequestBody(OFFERS);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The price comes from the adapter item at the tapped position. For example, a
				// price of 299 is sent as the string "299".
				String Price=Long.toString(offersAdapter.getItem(position).getPrice());
				Intent returnIntent = new Intent();
				returnIntent.putExtra("price",Price);
				// Sends the price back to the activity that started this one under the "price"
				// extra, and finishes the host activity so that result is delivered.
				getActivity().setResult(BROWSEPLANS_CTIVITYFORRESULT, returnIntent);
				getActivity().finish();
			}

		});
		return rootView;


	}

	@Override
	public void onSaveInstanceState(final Bundle outState){
		// Saves the ids under the same keys that onCreateView reads back.
		outState.putInt(PLANID, planId);
		outState.putLong(OPERATORID, operatorId);
		super.onSaveInstanceState(outState);
	}


	public void setVolleyProperties() {

		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());

		PropertyManager propertyManager;
		try {
			propertyManager = new PropertyManager(getActivity());
			properties = propertyManager.getProperties("host.properties");

			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	private void setUrlRequestBody(final String servicetype){
		dialog.show();
		String requestBody = null;
		String baseUrlValue = null;
		
		if(servicetype.equalsIgnoreCase(OFFERS)){
			PlanVO planobj=new PlanVO();
			planobj.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			planobj.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			planobj.setAppId(prefs.getAppID());
			planobj.setDeviceId(prefs.getDeviceID());
			planobj.setSessionID(prefs.getSessionID());
			planobj.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			
			planobj.setOperatorId(operatorId);
			planobj.setServiceId(5L);
			// planId is sent in the price field of the request.
			planobj.setPrice(planId);
			
			requestBody = ObjectMapperUtil.convertObjectToJSONString(planobj);
			// The endpoint is the host URL plus the path stored under this key in host.properties.
			baseUrlValue = baseUrl + properties.getProperty("merchent.GetPlanTypesByOperator.ServicePath.v1.0");
		
		}
		
		
		callVollyService(baseUrlValue,requestBody,servicetype);
	}
	
	private void callVollyService(final String url, final String requestBody,
			final String servicetype) {

		com.android.volley.Request<String> strRequest = new GenericServiceRequest<String>(url, requestBody,
				new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {

				getSuccessData(response, servicetype);
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {

				dialog.dismiss();

				if(error.getMessage()!=null&&!error.getMessage().isEmpty()){
					singleAlertDialogBox(error.getMessage(),"ok","error");
				}else{
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
				}
			}
		});

		// A new, untagged queue is created for each request and is not kept.
		RequestQueue requestQueue = VolleyRequest.newRequestQueue(getActivity());
		requestQueue.add(strRequest);
	}
	
	public void getSuccessData(final String response, final String servicetype) {

		if (response != null && !response.isEmpty()) {
			if(servicetype.equalsIgnoreCase(OFFERS)){
				PlanTypeGroupVO planTypeGroupVO= new PlanTypeGroupVO();
				try {
					final byte[] bytes = response.getBytes();
					// If conversion throws, the variable keeps the empty object created above
					// rather than becoming null.
					planTypeGroupVO =(PlanTypeGroupVO) ObjectMapperUtil.convertJSONToObject(bytes, planTypeGroupVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				// A null result, or a result without plans, leaves the list empty, shows no
				// message and keeps tvNoDataRecord hidden.
				if(planTypeGroupVO==null){
				}else{
					if(planTypeGroupVO.getPlans()!=null){
					planVO = new ArrayList<PlanVO>();
					// The plans are copied into a fresh list, which becomes the adapter's data.
					planVO.addAll(planTypeGroupVO.getPlans());
					offersAdapter = new OffersDTHListAdapter(getActivity(),R.layout.dth_offer_plans, planVO);
					listView.setAdapter(offersAdapter);
					offersAdapter.notifyDataSetChanged();
				}
			}
			}

		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
		}
	}
	
	/* Custom Dialog box*/

	public void singleAlertDialogBox(final String message,final String activeButton,final String decider){
		final Dialog dialog1;
		dialog1 = new Dialog(getActivity());
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.single_button_dailogbox);
		final Button btn = (Button) dialog1.findViewById(R.id.close);
		final TextView text = (TextView) dialog1.findViewById(R.id.msg);
		text.setText(message);
		btn.setText(activeButton);
		// Only the offline dialog blocks back-press and outside touches. Error dialogs can be
		// dismissed either way, and their button just closes them.
		if(decider.equalsIgnoreCase("networkenable")){
			dialog1.setCanceledOnTouchOutside(false);
			dialog1.setCancelable(false);
		}
		dialog1.show();
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				dialog1.dismiss();
				if(decider.equalsIgnoreCase("networkenable")){
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}

			}
		});

	}

}
