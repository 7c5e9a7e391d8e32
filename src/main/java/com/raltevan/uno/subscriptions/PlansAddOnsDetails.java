/*
 * Shows the add-ons the user ticked, with the GST rate, GST amount and total taken from the
 * proposal, and decides where Next leads. A positive total fills the proposal with session details
 * and hands it to PaymentFragment. A total of zero or below instead posts the proposal to a
 * payment-update service. Only after that call returns a non-empty reply does it post again to a
 * service that mails the subscription to the merchant, and then it opens the confirmation screen.
 * Requests run on a Volley queue that is created when first needed and tagged, so onDestroyView
 * can cancel them. The dialog, prefs, properties and baseUrl fields are shared, and
 * setVolleyProperties must fill them before any request is built.
 */
package com.raltevan.uno.subscriptions;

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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.pg.vo.ProposalPaymentVO;
import com.raltevan.pg.vo.RequestResponseVO;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.subscriptions.AddonListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.pg.PGPaymentConfirmationFragment;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.BillingBundleVO;
import com.raltevan.uno.vo.ProposalResponceVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;

/**
 * The timeout constants passed in setUrlRequestBody are not declared in this class, so they come
 * from the two implemented constant interfaces.
 */
public class PlansAddOnsDetails extends Fragment implements ServiceConstants,
                                                            PaymentTransactionConstants {
    /**
     * Holds only the bundles that were checked when the fragment was built, and is saved to and
     * restored from the instance-state bundle.
     */
    public ArrayList<BillingBundleVO> addOnList = new ArrayList<BillingBundleVO>();
    public ListView listAddOns;
    public TextView txtPercantage, txtPercantageAmount, txtTotalAmount;
    public Button btnNext;
    public ProposalResponceVO proposalResponceVO;
    /**
     * Tag set on every request from this screen, so onDestroyView can cancel all of them with one
     * call.
     */
    public final String PLANSADDONSDETAILS="plansaddonsdetails";
    
    public String baseUrl ;
    public Properties properties;
    public TransparentProgressDialog dialog;
    public SharedPreferenceDataUtil prefs;
    public RequestQueue mRequestQueue;
    /**
     * The request-type keys below are compared with equalsIgnoreCase in setUrlRequestBody,
     * callVollyService and getSuccessData.
     */
    public static final String NOPAYMENT = "NoPayment";
    public static final String PAY ="pay";
    public static final String REQUESRT="Request";
    public  static final String PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT = "proposalsubscriptionmailstomerchant";
	public ProposalPaymentVO proposalPaymentVO;
	public RequestResponseVO requestResponseVO; 
	
	/**
	 * Used when the framework recreates the fragment; the list and proposal then come only from
	 * the saved state read in onCreateView.
	 */
	public PlansAddOnsDetails(){}
	/**
	 * Filters the given list, so three bundles with only the second checked leave addOnList with
	 * one entry; the proposal is kept by reference and changed later by the setters.
	 */
	public PlansAddOnsDetails(ArrayList<BillingBundleVO> addOnList,ProposalResponceVO proposalResponceVO){
	    for (BillingBundleVO bundleVO : addOnList) {
	         if(bundleVO.isChecked()){
	             this.addOnList.add(bundleVO);
	         }
        }
		this.proposalResponceVO = proposalResponceVO;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View rootView = inflater.inflate(R.layout.plans_addons_details,
                container, false);
        // Restores the list and proposal after recreation, since the no-argument constructor
        // leaves the list empty and the proposal null.
        if(savedInstanceState != null){
            addOnList = (ArrayList) savedInstanceState.getSerializable("addOnList");
            proposalResponceVO = (ProposalResponceVO) savedInstanceState.getSerializable("proposalResponceVO");
        }
        setHeader();
        listAddOns = (ListView) rootView.findViewById(R.id.plans_addons_details);
        txtPercantage = (TextView) rootView.findViewById(R.id.tax_pecetage);
        txtPercantageAmount = (TextView) rootView.findViewById(R.id.tax_pecetage_amount);
        txtTotalAmount = (TextView) rootView.findViewById(R.id.total_amount);
        btnNext = (Button) rootView.findViewById(R.id.btnNext);
        AddonListAdapter addonListAdapter = new AddonListAdapter(getActivity(),R.layout.addon_list_item, addOnList);
        listAddOns.setAdapter(addonListAdapter);
        // Asks UtilManager to size the list from the adapter's rows after the adapter is attached,
        // so the height reflects the filtered add-ons.
        UtilManager.setListViewHight(listAddOns, addonListAdapter);

        // Double.toString prints a whole rate with a decimal, so a tax value of 18 appears as 18.0
        // between the GST and percentage strings.
        txtPercantage.setText("(+)"+getString(R.string.gst_)+"("+Double.toString(proposalResponceVO.getTaxValue())+getString(R.string.percentage)+")");
        txtPercantageAmount.setText(UtilManager.getRupeeAmount(proposalResponceVO.getTaxAmount()));
        txtTotalAmount.setText(UtilManager.getRupeeAmount(proposalResponceVO.getTotalAmount()));

        btnNext.setOnClickListener(nextBtnClickEvent);

        return rootView;
    }
    
	/**
	 * Locks the drawer closed, hides the drawer icon and wires the shared header back button to
	 * pop this screen off the back stack.
	 */
	private void setHeader() {
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.payment_details);
	}
    /**
     * Calls setVolleyProperties first so prefs, dialog and baseUrl exist before either branch uses
     * them; any exception is only printed, leaving the screen unchanged.
     */
    public View.OnClickListener nextBtnClickEvent=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setVolleyProperties();
            try {
                if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                } else if(proposalResponceVO.getTotalAmount()>0) {
					// The token and merchant id are read under keys built from the user id plus a
					// fixed suffix, so both depend on the user id looked up from the current login
					// id.
					proposalResponceVO.setToken(prefs
							.getToken(prefs
									.getUserIdByEmailOrMobileNo(prefs
											.getCurrentUserLoginId())
									+ "token"));
					proposalResponceVO.setAppId(prefs.getAppID());
					proposalResponceVO.setDeviceId(prefs.getDeviceID());
					proposalResponceVO.setSessionID(prefs.getSessionID());
					proposalResponceVO.setUserId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()));
					proposalResponceVO
							.setMerchantId(prefs.getMerchantId(prefs
									.getUserIdByEmailOrMobileNo(prefs
											.getCurrentUserLoginId())
									+ "merchantId"));
					// PaymentFragment receives the same proposal object that was just filled, not
					// a copy made here.
					startFragment(PaymentFragment.getNewInstance(
							proposalResponceVO, false, false, "", ""));
					
				}
                else
                {
                    setUrlRequestBody(NOPAYMENT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Cancels tagged requests so no response callback touches this view after it is gone, and
     * nulls the queue so the next request builds a fresh one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(PLANSADDONSDETAILS);
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
    /**
     * Both values are stored as Serializable under the same keys that onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("proposalResponceVO", proposalResponceVO);
        outState.putSerializable("addOnList", addOnList);
        super.onSaveInstanceState(outState);
    }

    /**
     * all global objects are set here
     */
    public void setVolleyProperties(){
        // Each Next press creates a new dialog and preferences helper, replacing the previous
        // ones.
        dialog = new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            // On an IOException the error is only printed, and properties and baseUrl keep their
            // earlier values, which are null on the first press.
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * this method is used to to show the alert dailog
     * @param msg message shown in the dialog
     * @param btnText text of the close button
     * @param type action taken when the button is pressed
     */
    public void  singleAlertDialogBox(String msg, String btnText, final String type){
        final Dialog dailog = new Dialog(getActivity());
        dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailog.setContentView(R.layout.single_button_dailogbox);
        Button closeBtn=(Button)dailog.findViewById(R.id.close);
        TextView alertMsg=(TextView)dailog.findViewById(R.id.msg);
        alertMsg.setText(msg);
        closeBtn.setText(btnText);
        // With both cancel options off, only the button closes the dialog, so the action chosen by
        // type always runs on close.
        dailog.setCanceledOnTouchOutside(false);
        dailog.setCancelable(false);
        dailog.show();
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailog.dismiss();
                // "networkenable" opens the system settings screen and "error" pops this fragment;
                // any other type only dismisses the dialog.
                if(type.equalsIgnoreCase("networkenable")){
                    Intent networkintent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(networkintent);
                } else
                if(type.equalsIgnoreCase("error")){
                    backfunction();
                }
            }
        });
    }

    /**
     * Replaces the shared frame container and adds the change to the back stack, so back returns
     * to this summary with reversed animations.
     */
    private void startFragment(Fragment fragemnt) {

        FragmentTransaction transation = getFragmentManager()
                .beginTransaction();
        transation.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_right_in, R.anim.push_right_out);
        transation.replace(R.id.frame_container, fragemnt);
        transation.addToBackStack("PlansAddOnsDetails");
        transation.commit();

    }

    /**
     * Shows the progress dialog first; it is dismissed in the error listener or in getSuccessData,
     * and a type matching no branch leaves it showing with no request sent.
     */
    private void setUrlRequestBody(String requestType) {
		dialog.show();
		if (requestType.equalsIgnoreCase(PAY)) {
			proposalResponceVO
					.setToken(prefs.getToken(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "token"));
			proposalResponceVO.setAppId(prefs.getAppID());
			proposalResponceVO.setDeviceId(prefs.getDeviceID());
			proposalResponceVO.setSessionID(prefs.getSessionID());
			proposalResponceVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			proposalResponceVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			
			
			
			// Each branch builds its URL from baseUrl plus a service path read from
			// host.properties, so both must have loaded in setVolleyProperties.
			String updateUrl = baseUrl
					+ properties
							.getProperty("proposal.payment.submit.servicePath");
			callVollyService(updateUrl,
					ObjectMapperUtil.convertObjectToJSONString(proposalResponceVO),
					requestType, timeOutDefault);
		} else if(requestType.equalsIgnoreCase(REQUESRT)){
			// This branch posts the request object of proposalPaymentVO to that object's own
			// payment link, so proposalPaymentVO must be set beforehand.
			String url = proposalPaymentVO.getPaymentLink();
			Object requestBody = proposalPaymentVO.getRequestVO();
			callVollyService(url,ObjectMapperUtil.convertObjectToJSONString(requestBody),
					requestType, timeOutDefault);
			
		} else if (requestType.equalsIgnoreCase(NOPAYMENT)) {
			proposalResponceVO
					.setToken(prefs.getToken(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "token"));
			proposalResponceVO.setAppId(prefs.getAppID());
			proposalResponceVO.setDeviceId(prefs.getDeviceID());
			proposalResponceVO.setSessionID(prefs.getSessionID());
			// The no-payment and merchant-mail requests always send a top-up of 0.0, whatever the
			// proposal held before.
			proposalResponceVO.setTopupAmount(0.0d);
			proposalResponceVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
							.getCurrentUserLoginId()));
			proposalResponceVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			
			
			String updateUrl = baseUrl
					+ properties
							.getProperty("proposal.payment.update.servicePath");
			
			callVollyService(updateUrl,
					ObjectMapperUtil.convertObjectToJSONString(proposalResponceVO),
					requestType, timeOut3mints);
		} else if(requestType.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)){
		    proposalResponceVO
		    .setToken(prefs.getToken(prefs
		            .getUserIdByEmailOrMobileNo(prefs
		                    .getCurrentUserLoginId()) + "token"));
		    proposalResponceVO.setAppId(prefs.getAppID());
		    proposalResponceVO.setDeviceId(prefs.getDeviceID());
		    proposalResponceVO.setSessionID(prefs.getSessionID());
		    proposalResponceVO.setTopupAmount(0.0d);
		    proposalResponceVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
		            .getCurrentUserLoginId()));
		    proposalResponceVO.setMerchantId(prefs.getMerchantId(prefs
		            .getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
		            + "merchantId"));
		    
		    
		    String updateUrl = baseUrl
		            + properties
		            .getProperty("proposal.subscriptionmailstomerchant.servicePath");
		    
		    callVollyService(updateUrl,
		            ObjectMapperUtil.convertObjectToJSONString(proposalResponceVO),
		            requestType, timeOut20Sec);
		}
    }
    /**
     * Builds a POST with the given body, sends successful replies to getSuccessData with the same
     * type, and dismisses the dialog on any error before choosing an alert.
     */
    private void callVollyService(String url,String reqBody,final String Type,final int timeOut){
        GenericServiceRequest postRequest = new GenericServiceRequest(
                url,
                reqBody,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getSuccessData(response,Type);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        dialog.dismiss();
                        // For the merchant-mail call an error is handled like a success, so the
                        // confirmation screen still opens; that branch of getSuccessData ignores
                        // the response text.
                        if (Type.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)) {
                            getSuccessData(error.getMessage(), Type);
                        } else if (null == error.getMessage()|| error.getMessage().isEmpty()) {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");

						} else {
                            singleAlertDialogBox(error.getMessage(), "ok", "error");
                        }
                    }
                },
                timeOut);


        // Volley's DefaultRetryPolicy with one retry and multiplier 1 adds the current timeout
        // again on retry, so a 10000 ms first attempt is retried once with 20000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(timeOut, 1, 1f));
        // Adding the request to the queue
        if (mRequestQueue == null)
            mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        // The tag must match the one used in onDestroyView, or pending requests would not be
        // cancelled there.
        postRequest.setTag(PLANSADDONSDETAILS);
        mRequestQueue.add(postRequest);
    }
    /**
     * The merchant-mail type opens the confirmation screen whatever the reply. A non-empty
     * no-payment reply chains the merchant-mail request after a fresh network check. An empty one
     * shows an error, and other types are ignored here.
     */
    public void getSuccessData(String response, String Type){
       if(Type.equalsIgnoreCase(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT)){
    		// Adds the confirmation fragment on top of this one through startFragment, so it also
    		// goes on the back stack.
    		startFragment(new PGPaymentConfirmationFragment(false,true,false,"","","AddO-onNoPayment"));
        }
        else if(null != response && !response.isEmpty() && Type.equalsIgnoreCase(NOPAYMENT)){
            dialog.dismiss();
            // Checks the network again before the second request, since the first reply may arrive
            // after the connection has dropped.
            if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            }else {
                setUrlRequestBody(PROPOSAL_SUBSCRIPTIONMAILSTOMERCHANT);
            }
        }
        else if(Type.equalsIgnoreCase(NOPAYMENT)){
            dialog.dismiss();
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }
    /**
     * checks that the proposal total plus top-up matches the requested amount
     */
    private boolean validateRequestAndResponseAmount(){
        // Compares with a tolerance instead of equality: total 500.0 plus top-up 0.0 against an
        // amount of 500.0000001 differs by 1e-7 and passes, while 500.01 fails; requestResponseVO
        // must be non-null.
        return Math.abs(proposalResponceVO.getTotalAmount() + proposalResponceVO.getTopupAmount()
                - requestResponseVO.getAmount()) <= 1e-06;
    }
    /**
     * Set on the shared header back button by setHeader, so pressing it pops this fragment.
     */
    public View.OnClickListener backButtonFn=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backfunction();
        }
    };
    /**
     * Pops only the top back-stack entry, returning to whatever screen opened this one.
     */
    private void backfunction(){
        getFragmentManager().popBackStack();
    }
    /**
     * Finishes the current activity and starts a new main activity with isSignUp set to false,
     * using the slide-left animation.
     */
    private void landingScreen() {
        Intent sigUp = new Intent(getActivity(), MainscreenFragmentActivity.class);
        sigUp.putExtra("isSignUp",false);
        getActivity().finish();
        startActivity(sigUp);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }
    private void clearAllFragments() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // popBackStack is asynchronous, so the count stays the same during the loop and one pop is
        // queued for each entry present at the start.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        landingScreen();
    }

}
