/*
 * Fetches the merchant's contact details from a backend service and shows them in a list, or an
 * empty-state layout when there are none. onCreateView sets up the shared header widgets held
 * statically on MainscreenFragmentActivity. It then calls setVolleyProperties to load the progress
 * dialog, host.properties and base URL. If a network connection is present, setUrlRequestBody
 * builds a JSON body from the current user's stored session values, and callVollyService queues it
 * with Volley. The success listener passes the body to getSuccessData, which parses it and either
 * binds an adapter or shows the empty state; the error listener shows the empty state and an
 * alert.
 */
package com.raltevan.uno.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.ContactinfoAdapter;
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
import com.raltevan.uno.vo.ContactInfoVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

public class ContactInfoFragment extends Fragment implements ServiceConstants,PaymentTransactionConstants {


    /**
     * Service-type key carried through the request and both listeners; setUrlRequestBody and
     * getSuccessData compare against it case-insensitively to decide what to build and how to
     * parse the reply.
     */
    public String CONTACT_INFO = "contact_info";
    public ContactinfoAdapter contactinfolistAdapter;
    public ListView listView;
    /**
     * Replaced wholesale by the parsed response in getSuccessData; it starts as an empty list so
     * it is not null before the first reply arrives.
     */
    public ArrayList<ContactInfoVO> contactinfolist = new ArrayList<ContactInfoVO>();
    public Properties properties;
    public SharedPreferenceDataUtil prefs;
    public String baseUrl;
    /**
     * Created in setVolleyProperties, shown in setUrlRequestBody and dismissed by whichever
     * listener fires, so the spinner covers exactly one request.
     */
    public TransparentProgressDialog dialog;
    /**
     * Empty-state layout that setNoDataVisibility swaps in for the list.
     */
    public LinearLayout linEmpty;

    /**
     * Builds the success callback, capturing the service type so getSuccessData knows how to read
     * the body; the dialog is dismissed only after parsing, so the spinner stays up while the list
     * is bound.
     */
    private Response.Listener<String> responseLisneter(final String type) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getSuccessData(response, type);
                dialog.dismiss();
            }
        };
    }

    private Response.ErrorListener errorResponseListener(final String serviceType) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                setNoDataVisibility();
                // A Volley error can carry no message, so a generic no-response string replaces
                // null; the "error" type makes the alert's button pop this screen off the back
                // stack.
                if (error.getMessage() == null) {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
                } else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }

            }
        };
    }

    /**
     * Wraps the URL, JSON body and the two callbacks for this service type into a
     * GenericServiceRequest and adds it to the queue from VolleyRequest.newRequestQueue; the reply
     * arrives later on one of the listeners.
     */
    private void callVollyService(String url, final String requestBody, String serviceType) {
        GenericServiceRequest stringRequest = new GenericServiceRequest(url,
                requestBody,
                responseLisneter(serviceType),
                errorResponseListener(serviceType));

        VolleyRequest.newRequestQueue(getActivity()).add(stringRequest);

    }


    /**
     * Shows the progress dialog first, then builds the request; only the CONTACT_INFO type fills
     * url and requestBody, any other type leaves both null.
     */
    private void setUrlRequestBody(String urlType) {
        dialog.show();
        String url = null;
        String requestBody = null;

        if(urlType.equalsIgnoreCase(CONTACT_INFO)){
            prefs = new SharedPreferenceDataUtil(getActivity());
            BaseVO baseVO=new BaseVO();
            // The user id is looked up from the current login id (email or mobile number) and
            // reused as a prefix for per-user preference keys; for an id of 42 the token is read
            // under "42token" and the merchant id under "42merchantId".
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
            // Endpoint is baseUrl followed by the path from host.properties, so both must already
            // be loaded by setVolleyProperties.
            url = baseUrl + properties.getProperty("contactinformation.servicePath");

            requestBody= ObjectMapperUtil.convertObjectToJSONString(baseVO);
        }

        callVollyService(url, requestBody, urlType);

    }

    /**
     * A null or empty body raises an alert instead of touching the list; a parse failure
     * (ServiceCallException) is printed and falls back to the empty state.
     */
    public void getSuccessData(String response, String serviceType) {
        if (response == null || response.isEmpty()) {
            singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
        } else if (serviceType.equalsIgnoreCase(CONTACT_INFO)) {
            try {
                contactinfolist = ObjectMapperUtil.convertJSONToCostomerinfo(response.getBytes());
                if (contactinfolist != null && contactinfolist.size() > 0) {
                    // The list counts as blank only when every entry has merchant name, mobile
                    // phone, email, status and website all null or empty; one non-empty field in
                    // any entry shows the list, e.g. two entries where only the second has an
                    // email gives false.
                    Boolean isBlankList=true;
                    for(int i=0;i<contactinfolist.size();i++){
                        ContactInfoVO contactInfoVO=contactinfolist.get(i);
                        if(contactInfoVO.getMerchantName() !=null && !contactInfoVO.getMerchantName().isEmpty()){
                            isBlankList=false;
                        }if(contactInfoVO.getMobilephone() !=null && !contactInfoVO.getMobilephone().isEmpty()){
                            isBlankList=false;
                        }if(contactInfoVO.getEmail() !=null && !contactInfoVO.getEmail().isEmpty()){
                            isBlankList=false;
                        }if(contactInfoVO.getStatus() !=null && !contactInfoVO.getStatus().isEmpty()){
                            isBlankList=false;
                        }if(contactInfoVO.getWebsite() !=null && !contactInfoVO.getWebsite().isEmpty()){
                            isBlankList=false;
                        }
                    }
                    if(isBlankList){
                        setNoDataVisibility();
                    }else {
                        // Each row uses the contact_info layout, and the adapter is given the
                        // parsed list itself.
                        contactinfolistAdapter = new ContactinfoAdapter(getActivity(), R.layout.contact_info, contactinfolist);
                        listView.setAdapter(contactinfolistAdapter);
                    }
                } else {
                    setNoDataVisibility();
                }
            } catch (ServiceCallException e) {
                e.printStackTrace();
                setNoDataVisibility();
            }
        }
    }

    //Header BackButton Method when clicked that time functionality
    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        // Pops this fragment off the back stack when the shared header back button is tapped.
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(R.layout.singlelist, container, false);
        // Header widgets are static fields of MainscreenFragmentActivity, so this screen locks the
        // drawer closed, hides the drawer icon, and takes over the back button's click handler and
        // the title.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.contact_info_title);
        listView = (ListView) rootView.findViewById(R.id.list_main);
        linEmpty=(LinearLayout)rootView.findViewById(R.id.linEmpty);
        // Must run before setUrlRequestBody, which relies on the dialog, properties and baseUrl it
        // creates.
        setVolleyProperties();
        // When offline no request is sent; the "networkenable" alert type makes the button open
        // the system Settings screen.
        if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
        }else {
            setUrlRequestBody(CONTACT_INFO);
        }

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        // Locks the drawer again on resume, since ContolsMainFragment unlocks it in its own header
        // setup.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    public void setNoDataVisibility() {
        listView.setVisibility(View.GONE);
        linEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * If reading host.properties throws IOException it is only printed, and properties and baseUrl
     * keep their earlier values, which are null on first use.
     */
    public void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            PropertyManager manager = new PropertyManager(getActivity());
            properties = manager.getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true,getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button alert whose type picks the follow-up after dismissal: "networkenable"
     * opens system Settings, "error" pops this fragment, and any other type just closes the
     * dialog.
     */
    public void singleAlertDialogBox(String msg,String txt,String type){

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);

        Button button= (Button) dialog.findViewById(R.id.close);
        TextView message=(TextView)dialog.findViewById(R.id.msg);
        // if button is clicked, close the custom dialog
        message.setText(msg);
        button.setText(txt);
        // Touch-outside and back-key cancelling are both off, so the dialog can only be closed
        // through the button and its follow-up action.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
                if(type.equalsIgnoreCase("networkenable")){
                    Intent i = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(i);
                }else if(type.equalsIgnoreCase("error")){
                    getFragmentManager().popBackStack();
                }
            }

        });
    }


}
