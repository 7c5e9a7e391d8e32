/*
 * Fragment page that loads and lists the plans for one plan type and returns the tapped plan's
 * price to the host activity. Its ids come from the four-argument constructor or, after
 * re-creation, from the bundle written in onSaveInstanceState. onCreateView sets up the list,
 * preferences and progress dialog, then posts one request unless the device is offline.
 * getSuccessData then either fills an OffersListAdapter or shows the empty-text view. Tapping a
 * row sets the "price" result extra and finishes the activity.
 */
package com.raltevan.uno.recharge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.raltevan.uno.adapter.recharge.OffersListAdapter;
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

import com.android.volley.Response;

/**
 * Lint is silenced for the constructor with arguments. The state it sets is also saved to and
 * restored from the instance-state bundle.
 */
@SuppressLint("ValidFragment")
public class MobileBrowseFragment extends Fragment implements ServiceConstants,PaymentTransactionConstants {
	/**
	 * Bundle keys for the four ids written in onSaveInstanceState and read in onCreateView.
	 */
	public String PLANID = "planId";
	public String OPERATORID = "operatorId";
	public String CIRCLEID = "circleId";
	public String PLANTYPEID = "planTypeId";
	public int planId;
	public static String OFFERS = "offers";
    public String baseUrl;
	public TransparentProgressDialog dialog;
	public Properties properties;
	public long circleId, operatorId,planTypeId;
	public SharedPreferenceDataUtil prefs;
	public ListView listView;
	public ArrayList<PlanVO> planVO;
	public OffersListAdapter offersAdapter; 
	public TextView tvNoDataRecord;  
	
	public MobileBrowseFragment() {
		
	}

	/**
	 * These ids exist only in this instance. onSaveInstanceState copies them out so that a
	 * fragment re-created through the no-argument constructor can read them back.
	 */
	public MobileBrowseFragment(int planId, long circleId,
			long operatorId,long planTypeId) {
		this.planId = planId;
		this.circleId = circleId;
		this.operatorId = operatorId;
		this.planTypeId = planTypeId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listdialog, container, false);
		// The bundle is non-null only on re-creation; restoring from it brings back ids that would
		// otherwise stay 0.
		if (savedInstanceState != null) {
			planId = savedInstanceState.getInt(PLANID);
			operatorId = savedInstanceState.getLong(OPERATORID);
			circleId = savedInstanceState.getLong(CIRCLEID);
			planTypeId = savedInstanceState.getLong(PLANTYPEID);
		}
		listView = (ListView) view.findViewById(R.id.customlistoffers);
		tvNoDataRecord = (TextView)view.findViewById(R.id.emptyOffers);
		// Hidden until getSuccessData finds no plans.
		tvNoDataRecord.setVisibility(View.GONE);
		prefs = new SharedPreferenceDataUtil(getActivity());
		// Must run before setUrlRequestBody, which shows the dialog and reads the baseUrl and
		// properties set here.
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		else
			setUrlRequestBody(OFFERS);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				
				 // The adapter is set only when plans arrived. A plan priced 199 is returned as
				 // the string extra "price" = "199".
				 PlanVO planvo = offersAdapter.getItem(position);
				 long price = planvo.getPrice();
				 String prices = Long.toString(price);
				Intent data=new Intent();
				data.putExtra("price",prices );
				// Finishing the host activity ends the browse screen with this plan as its result.
				getActivity().setResult(BROWSEPLANS_CTIVITYFORRESULT, data);
				getActivity().finish();
				
			}
		});
		
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(PLANID, planId);
		outState.putLong(OPERATORID, operatorId);
		outState.putLong(CIRCLEID, circleId);
		outState.putLong(PLANTYPEID, planTypeId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * this method is used to set url for Offers
	 * @param servicetype
	 */
	
	private void setUrlRequestBody(String servicetype) {
		// Shown here and dismissed only by the listeners in callVollyService.
		dialog.show();
		String url = null, mobilePlanVO = null;
		//GetPlans
		if (servicetype.equalsIgnoreCase(OFFERS)) {
			PlanVO planTypeGroupVO = new PlanVO();
			planTypeGroupVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			planTypeGroupVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "token"));
			planTypeGroupVO.setAppId(prefs.getAppID());
			planTypeGroupVO.setDeviceId(prefs.getDeviceID());
			planTypeGroupVO.setSessionID(prefs.getSessionID());
			planTypeGroupVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
			planTypeGroupVO.setCircleId(circleId);
			planTypeGroupVO.setOperatorId(operatorId);
			// Service id 1, the plan type id and planId are sent here; the activity's plan-type
			// request sends 3 without these two fields.
			planTypeGroupVO.setServiceId(1);
			planTypeGroupVO.setPlanTypeId(planTypeId);
			planTypeGroupVO.setPrice(planId);
			mobilePlanVO = ObjectMapperUtil.convertObjectToJSONString(planTypeGroupVO);
			url = baseUrl + properties.getProperty("merchent.GetPlanTypesByOperator.ServicePath.v1.0");
		}
		callVollyService(url, mobilePlanVO, servicetype);
	}
	

	/**
	 * Same flow as the activity's: on success the reply is parsed before the dialog is hidden; on
	 * error the dialog is hidden, then the message or a no-response fallback is shown. A new
	 * request queue is built for each call from the host activity.
	 */
	private void callVollyService(final String url, final String mobileRequest,
			final String serviceType) {
		GenericServiceRequest genericServiceRequest = new GenericServiceRequest(
				url, mobileRequest, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						 getSuccessData(response,serviceType);
						 dialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() != null
								&& !error.getMessage().isEmpty()) {
							singleAlertDialogBox(
									error.getMessage(), "ok",
									"error");
						} else {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");
						}
					}
				});
		// Adding request to request queue
		VolleyRequest.newRequestQueue(getActivity())
				.add(genericServiceRequest);
	}

	
	/**
	 * get success data to view mobile recharge plans
	 * @param response
	 * @param serviceType
	 */
	public void getSuccessData(String response, String serviceType) {
		if (response != null && !response.isEmpty()) {
			/**
			 * Operator Plans Response
			 */
			if (serviceType.equalsIgnoreCase(OFFERS)) {
				PlanTypeGroupVO planVO =new PlanTypeGroupVO();
				    try {
				    	// On a conversion exception the trace is printed and planVO keeps the new
				    	// empty object.
				    	planVO = (PlanTypeGroupVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									planVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				// With no plans in the reply, no adapter is set and tvNoDataRecord is made visible.
				if (planVO != null && planVO.getPlans() != null && !planVO.getPlans().isEmpty()) {
					// Each reply replaces the list and adapter rather than adding to them.
					this.planVO = new ArrayList<PlanVO>();
					this.planVO.addAll(planVO.getPlans());
					offersAdapter = new OffersListAdapter(getActivity(),R.layout.offer_list,this.planVO);
					listView.setAdapter(offersAdapter);
					offersAdapter.notifyDataSetChanged();
				} else {
					tvNoDataRecord.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// A null or empty body shows the no-response dialog and leaves the list untouched.
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		}
	}
	
	 /**
	  * Unlike the activity's version, prefs are not set here; onCreateView sets them. An
	  * IOException is only printed, which leaves properties and baseUrl null.
	  */
	 public void setVolleyProperties() {
			dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
			try {
				PropertyManager propertyManager = new PropertyManager(getActivity());
				properties = propertyManager.getProperties("host.properties");
				baseUrl = HostUtil.getHostURl(true, getActivity());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
/**
 * shows a message dialog with a single button; "networkenable" opens the settings screen
 * @param Message
 */
		public void  singleAlertDialogBox(String Message,String button_name,final String action_type) {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.single_button_dailogbox);
			Button btClose = (Button) dialog.findViewById(R.id.close);
			TextView txtMsg = (TextView) dialog.findViewById(R.id.msg);
			txtMsg.setText(Message);
			btClose.setText(button_name);
			// A "networkenable" dialog cannot be cancelled, and its button opens the system
			// settings; every other type just dismisses.
			if(action_type.equalsIgnoreCase("networkenable"))
			{
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);				
			}		
			dialog.show();
			btClose.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {

					dialog.dismiss();
					if(action_type.equalsIgnoreCase("networkenable")){
					
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent);
					}
				}
			});	
			
			
		}
}
