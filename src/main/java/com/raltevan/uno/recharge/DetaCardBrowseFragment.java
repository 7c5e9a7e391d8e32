/*
 * Loads one page of DTH plans for a plan id, operator and circle and lets the user pick one.
 * onCreateView restores the ids, sets up the shared request state, then either shows an offline
 * alert or posts the request. The reply fills the list through a new adapter, and tapping a row
 * returns its price to the hosting activity as a result and finishes it. Callbacks check
 * isAdded(), because a reply can arrive after the fragment has left its activity.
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

import com.android.volley.Response;

public class DetaCardBrowseFragment extends Fragment implements
		ServiceConstants,
		PaymentTransactionConstants {
	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog dialog;
	public Properties properties;
	public String baseUrl;
	public ListView listView;
	public ArrayList<PlanVO> planVO;
	public OffersDTHListAdapter offersAdapter;
	public static String OFFERS = "offers";
	/**
	 * Bundle keys used by onSaveInstanceState and onCreateView to carry the three ids across
	 * re-creation.
	 */
	public String PLANID = "planId";
	public String OPERATORID = "operatorId";
	public String CIRCLEID = "circleId";
	public TextView tvNoDataRecord;

	public int planId;
	public long operatorId, circleId;

	/**
	 * Android re-creates fragments through this no-argument form, leaving the ids at 0 until the
	 * saved bundle restores them.
	 */
	public DetaCardBrowseFragment() {

	}

	/**
	 * Used when the page is first made, so the ids are set directly.
	 */
	public DetaCardBrowseFragment(int planId, long operatorId, long circleId) {
		this.planId = planId;
		this.operatorId = operatorId;
		this.circleId = circleId;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.listdialog, container, false);

		// The ids are restored before setUrlRequestBody below reads them; on a first creation the
		// bundle is null and the constructor values stand.
		if (savedInstanceState != null) {
			planId = savedInstanceState.getInt(PLANID);
			operatorId = savedInstanceState.getLong(OPERATORID);
			circleId = savedInstanceState.getLong(CIRCLEID);
		}

		listView = (ListView) rootview.findViewById(R.id.customlistoffers);
		tvNoDataRecord = (TextView) rootview.findViewById(R.id.emptyOffers);
		tvNoDataRecord.setVisibility(View.GONE);

		// This must run before the request, because it creates the dialog, prefs, properties and
		// baseUrl used to send it.
		setVolleyProperties();

		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			this.singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline), getString(R.string.ok),
					"networkenable");
		} else {
			setUrlRequestBody(OFFERS);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				// The price is a long sent back as a decimal string, e.g. 299 becomes "299" under
				// the "price" extra.
				PlanVO dto = offersAdapter.getItem(position);
				String selcetedValue = Long.toString(dto.getPrice());

				Intent returnIntent = new Intent();
				returnIntent.putExtra("price", selcetedValue);
				// This gives the host activity the same result code as the header back button, but
				// with a price, and closes it.
				getActivity().setResult(BROWSEPLANS_CTIVITYFORRESULT, returnIntent);
				getActivity().finish();

			}
		});

		return rootview;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These are written so that a re-created fragment, which went through the no-argument
		// constructor, can reload its ids.
		outState.putInt(PLANID, planId);
		outState.putLong(OPERATORID, operatorId);
		outState.putLong(CIRCLEID, circleId);
		super.onSaveInstanceState(outState);

	}

	private void setUrlRequestBody(final String servicetype) {

		String url = null;
		String mobRequestData = null;

		dialog.show();

		// Only OFFERS builds a body; any other type leaves url and body null.
		if(servicetype.equalsIgnoreCase(OFFERS)) {
			PlanVO rechargeVO = new PlanVO();
			rechargeVO.setUserId(prefs.getUserIdByEmailOrMobileNo((prefs
					.getCurrentUserLoginId())));
			rechargeVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			rechargeVO.setAppId(prefs.getAppID());
			rechargeVO.setDeviceId(prefs.getDeviceID());
			rechargeVO.setSessionID(prefs.getSessionID());
			rechargeVO
					.setMerchantId(prefs.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId())
							+ "merchantId"));

			rechargeVO.setCircleId(circleId);
			rechargeVO.setOperatorId(operatorId);
			rechargeVO.setServiceId(3L);
			// The plan id is sent in the price field of the request.
			rechargeVO.setPrice(planId);
			mobRequestData = ObjectMapperUtil
					.convertObjectToJSONString(rechargeVO);
			url = baseUrl
					+ properties
					.getProperty("merchent.GetPlanTypesByOperator.ServicePath.v1.0");
		}
		callVollyService(url, mobRequestData, servicetype);

	}

	private void callVollyService(final String url, final String requestData, final String serviceType) {

		GenericServiceRequest req = new GenericServiceRequest<String>(url,
				requestData,

				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// A reply that arrives after the page is gone is dropped: the adapter and
						// getString need an attached fragment.
						if (isAdded()) {
							getSuccessData(response,serviceType);
						}
						dialog.dismiss();

					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The dialog is dismissed even when detached, but the alert, which needs an
				// activity and resources, is shown only while attached.
				dialog.dismiss();

				if (isAdded()) {
					// An empty message is treated like a null one and replaced by the generic
					// no-response text.
					if (error.getMessage() != null&& !error.getMessage().isEmpty()) {

						singleAlertDialogBox(error.getMessage(), "ok", "error");

					} else {
						singleAlertDialogBox(getString(R.string.no_response_from_server),
								"ok", "error");
					}
				}
			}
		});

		VolleyRequest.newRequestQueue(getActivity()).add(req);
	}
	public void getSuccessData(String response, String servicetype) {
		PlanTypeGroupVO planVO;
		if (response != null && !response.isEmpty()) {
			if (servicetype.equalsIgnoreCase(OFFERS)) {
				planVO = new PlanTypeGroupVO();
				try {
					// On a parse exception the trace is printed and planVO keeps the empty object
					// made above.
					planVO = (PlanTypeGroupVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(), planVO);

				} catch (ServiceCallException e) {
					e.printStackTrace();

				}

				if (planVO != null && planVO.getPlans() != null) {

					// Each reply replaces the list and adapter instead of appending, so repeated
					// calls never duplicate rows.
					this.planVO = new ArrayList<PlanVO>();
					this.planVO.addAll(planVO.getPlans());
					offersAdapter = new OffersDTHListAdapter(getActivity(),
							R.layout.dth_offer_plans, this.planVO);
					listView.setAdapter(offersAdapter);
					offersAdapter.notifyDataSetChanged();

				}

			}

		} else {
			// A null or empty body counts as no response.
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		}

	}

	public void singleAlertDialogBox(String body, String firstButton, String serviceType) {
		// custom dialog
		final String actionType = serviceType;
		final Dialog alertDailogBoxdialog = new Dialog(getActivity());
		alertDailogBoxdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDailogBoxdialog.setContentView(R.layout.single_button_dailogbox);
		Button dialogButton = (Button) alertDailogBoxdialog.findViewById(R.id.close);
		TextView header = (TextView) alertDailogBoxdialog.findViewById(R.id.msg);
		header.setText(body);
		dialogButton.setText(firstButton);
		// For "networkenable" the dialog cannot be cancelled, so its button, which opens system
		// settings, is the only way out.
		if (actionType.equalsIgnoreCase("networkenable")) {
			alertDailogBoxdialog.setCanceledOnTouchOutside(false);
			alertDailogBoxdialog.setCancelable(false);

		}
		alertDailogBoxdialog.show();

		dialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDailogBoxdialog.dismiss();

				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent callNetSettingIntent = new Intent(
							Settings.ACTION_SETTINGS);
					startActivity(callNetSettingIntent);

				}
			}

		});

	}

	public void setVolleyProperties() {
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			// An IOException here is ignored, leaving properties and baseUrl null.
			PropertyManager propertyManager = new PropertyManager(getActivity());
			properties = propertyManager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true,getActivity());
		} catch (IOException e) {
		}
	}
}
