/*
 * Loads purchasable add-on bundles from a server, shows them in a multi-select list and, on Next,
 * posts the checked ones as a proposal, then opens PlansAddOnsDetails with the parsed reply.
 * onCreateView first runs setVolleyProperties, which sets up the dialog, prefs, properties and
 * baseUrl that setUrlRequestBody needs. setUrlRequestBody then builds a JSON body for one of two
 * service keys and hands it to callVollyService. That method sends it and routes the reply back to
 * getSuccessData under the same key. addOnList is the shared state: it is filled by the fetch,
 * read by the Next handler and the proposal builder, and passed on to the details screen.
 */
package com.raltevan.uno.subscriptions;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.AddOnsAdapter;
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
import com.raltevan.uno.vo.BillingBundleVO;
import com.raltevan.uno.vo.NewMerchantProposalVO;
import com.raltevan.uno.vo.ProposalResponceVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class PlansAddons extends Fragment implements ServiceConstants,PaymentTransactionConstants{
	public ListView listAddons;
	public Button btnNext;
	/**
	 * Holds the bundles from the last successful fetch; their checked flags are what the Next
	 * handler and the proposal builder read.
	 */
	public ArrayList<BillingBundleVO> addOnList = new ArrayList<BillingBundleVO>();
	/**
	 * Rebuilt on every proposal request with just the checked bundles from addOnList.
	 */
	public ArrayList<BillingBundleVO> addOnListnew = new ArrayList<BillingBundleVO>();
	public TransparentProgressDialog dialog;
	public AddOnsAdapter addOnsAdapter;
	public String baseUrl;
	public Properties properties;
	public SharedPreferenceDataUtil prefs;
	/**
	 * These keys both select the request in setUrlRequestBody and route the reply in
	 * getSuccessData; NO_ADD_ON also tells the alert dialog to pop the back stack.
	 */
	public static final String ADD_ONS = "addons";
	public static final String NO_ADD_ON = "noaddons";
	public static final String SUBSCRIPTION_SAVE_PROPOSAL = "subscriptionsaveproposal";
	public boolean isAddonListSelected;
	/**
	 * Created on first use in callVollyService and stopped and cleared in onDestroy.
	 */
	public RequestQueue mRequestQueue;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.add_ons, container,false);
		setHeader();
		listAddons = (ListView) view.findViewById(R.id.listAddons);
		btnNext = (Button) view.findViewById(R.id.btnConfirm);
		// Next stays hidden until displayAddons runs, which happens only for a non-empty list.
		btnNext.setVisibility(View.GONE);
		listAddons.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		btnNext.setOnClickListener(nextBtnClickEvent);
		// Must run before any request, since setUrlRequestBody uses dialog, prefs, properties and
		// baseUrl created here.
		setVolleyProperties();
		if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
			// When offline nothing is fetched; the dialog button opens the system settings
			// instead.
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),"networkenable");
		}else{
			
			// Fetch the add-ons only when none have been loaded yet
			if (addOnList.size() <= 0) {
				
				setUrlRequestBody(ADD_ONS);
				
      }else{
    	  
    	  // Fields survive while the fragment sits on the back stack, so returning from the
    	  // details screen rebuilds the list from the same objects instead of refetching.
    	  displayAddons();
      }
		}
		return view;
	}

	private void displayAddons() {
		// A new adapter is created each time over the current addOnList.
		addOnsAdapter = new AddOnsAdapter(getActivity(),
				R.layout.add_ons_item, addOnList);
		listAddons.setAdapter(addOnsAdapter);
		btnNext.setText(getString(R.string.next));
		btnNext.setVisibility(View.VISIBLE);
		
	}
	public void setVolleyProperties() {

		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {

			PropertyManager propMgr = new PropertyManager(getActivity());
			properties = propMgr.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
/**
 * serviceTypeOTP is carried into the callbacks so that one success handler serves both the add-on
 * fetch and the proposal save.
 */
private void callVollyService(String urlString, String requestBody,
			final String serviceTypeOTP) {
		GenericServiceRequest request = new GenericServiceRequest<String>(
				urlString, requestBody,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String data) {
						// The reply is handled before the progress dialog is dismissed.
						getSuccessData(data, serviceTypeOTP);
						dialog.dismiss();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// Falls back to a generic message when Volley gives no text; the "error"
						// action just closes the alert.
						if (error.getMessage() != null&& !error.getMessage().isEmpty()) {
							singleAlertDialogBox(error.getMessage(), "ok", "error");
						} else {
							singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
						}
					}
				});
		if (mRequestQueue == null)
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		mRequestQueue.add(request);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers and drops it, so any later call would create a new one.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
	}

	public void getSuccessData(String data, String serviceTypeOTP) {

		// An empty or null body counts as no response for either service type.
		if (data != null && !data.isEmpty()) {
			if (serviceTypeOTP.equalsIgnoreCase(ADD_ONS)) {
				addOnList = new ArrayList<BillingBundleVO>();
				
				// Replaces the list built just above; the converter may return null, which the
				// next check treats like an empty list.
				addOnList = ObjectMapperUtil.convertJSONToSubscriptionPlanList(data.getBytes());
				
				if (addOnList != null && addOnList.size() > 0) {
					
					displayAddons();
					
				} else {
					// Dismissing this alert pops the back stack, leaving a screen that has nothing
					// to offer.
					singleAlertDialogBox(getString(R.string.no_addons), "ok",NO_ADD_ON);
				}
			}
			else if (serviceTypeOTP.equalsIgnoreCase(SUBSCRIPTION_SAVE_PROPOSAL)) {
				ProposalResponceVO pVo=new ProposalResponceVO();;
				try {
					 // A parse failure sets pVo to null, which shows the no-data alert instead of
					 // moving on.
					 pVo=(ProposalResponceVO) ObjectMapperUtil.convertJSONToObject(data.getBytes(), pVo);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					pVo = null;
				}
				if (pVo!=null) {
					// The full list is passed along, including the unchecked bundles with their
					// flags.
					startFragment(new PlansAddOnsDetails(addOnList, pVo));
				} else {
					singleAlertDialogBox(getString(R.string.no_data_found), "ok","error");
				}
			}
			
		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
		}

	}
	
	/**
	 * Writes to static views of MainscreenFragmentActivity. It locks the drawer closed and routes
	 * the shared back button to this fragment's back handler.
	 */
	private void setHeader() {
		MainscreenFragmentActivity.mDrawerLayout
		.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.add_ons);
	}
	
	/**
	 * Builds a title-less dialog that cannot be cancelled, so its one button is the only way out.
	 * The action "networkenable" opens settings, NO_ADD_ON pops the back stack, and any other
	 * value only closes it.
	 */
	public void singleAlertDialogBox(String msg, String btnText, final String actionType) {
		final Dialog dialogAlert = new Dialog(getActivity());
		dialogAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAlert.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialogAlert.findViewById(R.id.close);
		TextView message = (TextView) dialogAlert.findViewById(R.id.msg);
		message.setText(msg);
		close.setText(btnText);
		dialogAlert.setCanceledOnTouchOutside(false);
		dialogAlert.setCancelable(false);
		dialogAlert.show();
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAlert.dismiss();
				if (actionType.equalsIgnoreCase("networkenable")) {
				Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
				startActivity(i);
				}else if (actionType.equalsIgnoreCase(NO_ADD_ON)) {
					
					getFragmentManager().popBackStack();
				}

			}
		});

	}
	
/**
 * Checks connectivity first and returns after the offline alert. Otherwise it scans for a checked
 * bundle: with three bundles where only the second is checked, the first sets the flag false, the
 * second sets it true and stops, so the proposal is sent.
 */
public View.OnClickListener nextBtnClickEvent = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if (NetworkStatus.isInternetConnectionAvailable(getActivity())) {
								
				for (BillingBundleVO vo : addOnList) {
					if (vo.isChecked()) {
						isAddonListSelected = true;
						break;
					} else {
						isAddonListSelected = false;
					}
				}
			} else {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
				return;
			}
			if (isAddonListSelected) {
				setUrlRequestBody(SUBSCRIPTION_SAVE_PROPOSAL);
			} else {
				singleAlertDialogBox(getString(R.string.select_addon), "ok", "error");
			}
			
		}
	};
	
	/**
	 * Shows the progress dialog, then fills a request object with session data from prefs. The
	 * token and merchant id are looked up under the user id with "token" or "merchantId" appended.
	 */
	private void setUrlRequestBody(String serviceType) {
		dialog.show();
		String requestBody = null;
		String urlString = null;

		if (serviceType.equalsIgnoreCase(ADD_ONS)) {

			BillingBundleVO bVo = new BillingBundleVO();
			bVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			bVo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "token"));
			bVo.setAppId(prefs.getAppID());
			bVo.setDeviceId(prefs.getDeviceID());
			bVo.setSessionID(prefs.getSessionID());
			bVo.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			// These two values ask the server for add-on bundles only.
			bVo.setPublishType("One");
			bVo.setBundleType("Add On");

			requestBody = ObjectMapperUtil.convertObjectToJSONString(bVo);
			urlString = baseUrl
					+ properties.getProperty("proposal.bundles.servicePath");

		} else if (serviceType.equalsIgnoreCase(SUBSCRIPTION_SAVE_PROPOSAL)) {
			
			NewMerchantProposalVO proposalVo=new NewMerchantProposalVO();
			
			// Overwritten below by billingBundleList before the body is serialized.
			proposalVo.setBundles(addOnList);
			
			
			
			ArrayList<BillingBundleVO>billingBundleList=new ArrayList<BillingBundleVO>(); 
			addOnListnew = new ArrayList<BillingBundleVO>();
			
			// Only the add-ons the user checked are sent with the proposal
			for(BillingBundleVO vo:addOnList){
				
				if(vo.isChecked())
					addOnListnew.add(vo);
			}
			
			billingBundleList.addAll(addOnListnew);

			

			proposalVo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			proposalVo.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			proposalVo.setAppId(prefs.getAppID());
			proposalVo.setDeviceId(prefs.getDeviceID());
			proposalVo.setSessionID(prefs.getSessionID());
			proposalVo.setMerchantId(prefs
					.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId())
							+ "merchantId"));
			proposalVo.setBundles(billingBundleList);

			// The path key in host.properties differs per service; it is appended to baseUrl.
			requestBody = ObjectMapperUtil.convertObjectToJSONString(proposalVo);
			urlString = baseUrl
					+ properties
							.getProperty("proposal.saveProposal.servicePath");
		}
		
		// Both branches end here, and the service key goes along so the reply is parsed the right
		// way.
		callVollyService(urlString, requestBody, serviceType);

	}

	/**
	 * Replaces the shared container and adds the change to the back stack, so going back reshows
	 * this fragment with its loaded list.
	 */
	private void startFragment(Fragment fragment) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
				R.anim.push_right_in, R.anim.push_right_out);
		ft.replace(R.id.frame_container, fragment);
		ft.addToBackStack("plansAddOns");
		ft.commit();

	}
	
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			backfunction();

		}
	};
	/**
	 * Used by the header back button set in setHeader.
	 */
	private void backfunction() {
		
		getFragmentManager().popBackStack();
	}
}
