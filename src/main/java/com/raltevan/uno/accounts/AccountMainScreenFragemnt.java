/*
 * Shows the merchant account menu as an animated list and opens the screen picked from it. While
 * visible it switches the shared header views of MainscreenFragmentActivity to drawer mode and
 * unlocks the drawer, and onDestroyView puts back the back button and locks the drawer closed.
 * Most rows replace the container fragment directly, but the subscriptions row first runs a
 * network request through setVolleyProperties, an internet check, setUrlRequestBody,
 * callVollyService and getSuccessData, which opens the current plan screen or the subscriptions
 * screen depending on the response. Offline states and errors are shown through a one-button
 * dialog whose action depends on a type string.
 */
package com.raltevan.uno.accounts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.accounts.AccountArrayAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.manage.TopupFragment;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.subscriptions.CurrentPlanFragment;
import com.raltevan.uno.subscriptions.SubscriptionsFragment;
import com.raltevan.uno.subsuer.UsersListFragment;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.BillingBundleVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response;

/**
 * This Class for the Merchant Account Main Screen Details
 */
public class AccountMainScreenFragemnt extends Fragment implements AdapterView.OnItemClickListener,ServiceConstants,PaymentTransactionConstants {

    public ListView listview;


    /********  Networking Volley Objects   **********/
    public TransparentProgressDialog dialog;
    /**
     * Together with the progress dialog, these are filled by setVolleyProperties and must be set
     * before setUrlRequestBody runs.
     */
    public SharedPreferenceDataUtil prefs;
    public Properties properties;
    public String baseUrl;
    public BillingBundleVO billingBundleVO;
    /**
     * Call type key that selects the active-package request in setUrlRequestBody and its response
     * handling in getSuccessData.
     */
    public String ACTIVEPACKAGEDETAILS = "activepackagedetails";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.singlelist, container, false);
        /* Set header objects visibility */
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.my_account);
        /*Enables the drawer */
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // onItemClick switches on the row position, so the order of the accountslist array decides
        // which screen each row opens.
        String[] depaddressnslist = getResources().getStringArray(R.array.accountslist);
        String[] depaddresnsdesc = getResources().getStringArray(R.array.accountsdescription);
        listview = (ListView) rootView.findViewById(R.id.list_main);
        listview.setDivider(null);
        AccountArrayAdapter mainpageadapter = new AccountArrayAdapter(getActivity(), R.layout.account_list_item_textview, depaddressnslist, depaddresnsdesc);
        listview.setAdapter(mainpageadapter);
        listview.setOnItemClickListener(this);
        /**Animation for list view items**/
        LayoutAnimationController controller = new LayoutAnimationController( AnimationUtils.loadAnimation(getActivity(), R.anim.from_bottom_to_top), 0.5f);
        listview.setLayoutAnimation(controller);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Reverses the header changes made in onCreateView so the next screen shows the back
        // button with the drawer locked closed.
        super.onDestroyView();
        /*Set to the Default screen**/
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        /*Disables the drawer */
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                startFragment(new MerchantProfileMainScreenFragment());
                break;
            case 1:
                /***************** To Open the Top up screen **************************/
                 startFragment(new TopupFragment());
                break;
            case 2:
                // Subscriptions need a server round trip to decide between the current plan screen
                // and the plan list, so no fragment is started here.
                checkPlanExist();
                break;
            case 3:
                 startFragment(new Configuration());
                break;
            case 4:
                /***** Users list is only for the admin **************/
                SharedPreferenceDataUtil curnSharedPreferenceUtil=new SharedPreferenceDataUtil(getActivity());
                 // Non-admins get a toast; admins are checked for connectivity before the users
                 // list opens, and when offline the dialog offers device settings instead.
                 if(curnSharedPreferenceUtil.getIsAdminLogged()) {

		           	 if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
	        		       singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
	        		       return;
	        	     }
                 startFragment(new UsersListFragment());
                 }else{
	        		   Toast.makeText(getActivity(), getString(R.string.account_subuser), Toast.LENGTH_LONG).show();
	        	 }
                break;
            case 5:
                startFragment(new HardwareDetails());
                break;
            case 6:
                startFragment(new CardReaderUpgrade());
                break;
            // Any position beyond the seven handled rows shows a coming-soon toast.
            default:
                Toast.makeText(getActivity(), getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
        }


    }
    private void startFragment(Fragment mFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, mFragment);
        // The named back stack entry lets Back return to this menu after the replacement.
        transaction.addToBackStack(getString(R.string.accounts));
        transaction.commit();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Replays the row animation each time the fragment resumes, including when returning from
        // a child screen.
        listview.startLayoutAnimation();
    }

    /**
     * This Method used to check the Subscriptions available or not for particular Merchant
     */
    private void checkPlanExist() {
        // Properties are loaded before the connectivity check, so the progress dialog and
        // preferences exist by the time setUrlRequestBody shows the dialog.
        setVolleyProperties();
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            return;
        }else{
            setUrlRequestBody(ACTIVEPACKAGEDETAILS);
        }

    }

    /**************** Networking Code **********************/
    public void setVolleyProperties() {
        dialog=new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs=new SharedPreferenceDataUtil(getActivity());
        try {
            // If reading host.properties throws, the stack trace is printed and properties and
            // baseUrl keep whatever they held before.
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl= HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*** this method is used to set the active plan details url and request body **/
    private void setUrlRequestBody(String callType) {
         dialog.show();
        final String serviceType=callType;
        String URL = null;
        String REQUEST_BODY = null;
          if(callType.equalsIgnoreCase(ACTIVEPACKAGEDETAILS)){
           BaseVO baseVO = new BaseVO();
           // Token and merchant id are stored per user under keys made of the user id plus a
           // suffix, such as the id followed by "token"; the user id is looked up from the current
           // login id.
           baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
           baseVO.setAppId(prefs.getAppID());
           baseVO.setDeviceId(prefs.getDeviceID());
           baseVO.setSessionID(prefs.getSessionID());
           baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
           baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
           // The session fields are serialized to JSON as the request body, which is sent to the
           // active.package.servicePath from host.properties appended to the base URL.
           REQUEST_BODY = ObjectMapperUtil.convertObjectToJSONString(baseVO);
           URL = baseUrl + properties.getProperty("active.package.servicePath");
          }
        callVollyService(URL, REQUEST_BODY, serviceType);
    }
    /********* Call Volley Service Class Object   *********/
    private void callVollyService(String url, String request, final String serviceType) {

        GenericServiceRequest volleyRequest = new GenericServiceRequest(url, request,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is handled before the progress dialog is dismissed, so the
                        // fragment switch happens while it is still shown.
                        getSuccessData(response,serviceType);
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Volley's own error message is shown when it has text, otherwise a generic
                // no-response message; the type "error" makes the dialog's button only close it.
                if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
        });
        VolleyRequest.newRequestQueue(getActivity()).add(volleyRequest);
    }

    /** This  Method used to Set Response on the Basis of Service Calling Parameter
     * @param responseString*/
    public void getSuccessData(String responseString,String callType) {
        // An empty body is taken to mean no active plan, so the subscriptions screen opens with
        // the user's stored filling type.
        if(responseString==null||responseString.isEmpty()){
            moveTOFragment(new SubscriptionsFragment(false,prefs.getFillingType(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "fillingType")),true);
            return;
        }else
         if(callType.equalsIgnoreCase(ACTIVEPACKAGEDETAILS)){
            /*Parsing BillingBundleVO*/
            billingBundleVO= new BillingBundleVO();
            try {
                // A parse failure is printed and leaves billingBundleVO as the fresh empty
                // instance, so the current plan screen still opens; the subscriptions branch runs
                // only if the converter returns null.
                billingBundleVO = (BillingBundleVO)ObjectMapperUtil.convertJSONToObject(responseString.getBytes(),billingBundleVO);
            } catch (ServiceCallException e) {
                e.printStackTrace();
            }
             if(billingBundleVO!=null)
              moveTOFragment(CurrentPlanFragment.newInstance(billingBundleVO),true);
             else
              moveTOFragment(new SubscriptionsFragment(false,prefs.getFillingType(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "fillingType")),true);
         }
    }

    /**
     * This Method used to Move from one fragment to another Fragment
     * @param frag Specified Current Fragment
     * @param isAnimationEnable enable or Disable The Animation
     */
    private void moveTOFragment(final Fragment frag,boolean isAnimationEnable)
    {
        FragmentTransaction manager=getFragmentManager().beginTransaction();
        // Both callers pass true, so the left-push animations are used and the switch is added to
        // the back stack; the right-push branch adds no back stack entry.
        if(!isAnimationEnable){
            manager.setCustomAnimations(R.anim.push_right_in,R.anim.push_right_out);
        }else if(isAnimationEnable){
            manager.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out);
            manager.addToBackStack(getString(R.string.current_plan));
        }
        manager.replace(R.id.frame_container,frag);
        manager.commit();
    }

    /**
     * This Class Used to show the Single Button DailogBox
     * @param msg specifies show Msg
     * @param yesButtonName specifies Button name
     */
    public void singleAlertDialogBox(String msg,String yesButtonName,final String serviceType) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button close = (Button) dialog.findViewById(R.id.close);
        TextView message = (TextView) dialog.findViewById(R.id.msg);
        message.setText(msg);
        close.setText(yesButtonName);
        // The dialog closes only through its button, so its type-based action runs on every close.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // networkenable opens the device settings screen, a type equal to the success
                // string pops the back stack, and any other type, such as error, only dismisses.
                if (serviceType.equalsIgnoreCase("networkenable")) {
                    Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(dialogIntent);
                }
                else if(serviceType.equalsIgnoreCase(getString(R.string.success))){
                    getFragmentManager().popBackStack();
                }
            }
        });
    }
}
