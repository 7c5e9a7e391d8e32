/*
 * Shows one saved customer's profile. It reads the customer passed in its arguments, fetches the
 * full profile from a server through Volley, and fills in name, mobile, email, visit count, dates
 * and the address list. The edit icon swaps the email label for an editable field; a valid entry
 * is posted, and on a "Success" reply it is copied back into the label. Both requests are built by
 * setUrlRequestBody, sent by callVollyService, and routed by service type to getSuccessData.
 * onCreateView must create the views, progress dialog, preferences and base URL before any
 * request; other buttons replace this screen in the shared frame container.
 */
package com.raltevan.uno.customermanagement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.customermanagement.AddressAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.NonScrollListView;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.customermanagement.CustomerAddressInfoVO;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;
import com.raltevan.uno.xpress.pay.ExpressPayFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * The fragment is its own click listener for its views, and onClick switches on view id.
 */
public class CustomerProfile extends Fragment implements OnClickListener, ServiceConstants, PaymentTransactionConstants {
    public View rootView;
    /**
     * Used as the service type of the profile fetch, as the tag on every Volley request this
     * fragment sends, and as the back stack name in moveTOFragment.
     */
    public static final String CUSTOMER_PROFILE = "CustomerProfile";
    /**
     * Service type of the email update; getSuccessData and setUrlRequestBody compare against it
     * ignoring case.
     */
    public static final String EDIT_EMAIL_ID = "EditEmail";
    public TransparentProgressDialog dialog;
    public TextView name, mobile, email, updateEmail, no_of_visits, lastVisit, orderHistory, walletHistory, registeredDate;
    public NonScrollListView addressListView;
    public EditText edtEmail;
    public ImageView addNewAddress, editEmailImg;
    public Button xpressPay, home;
    /**
     * Starts as the object from the arguments, whose customer id and mobile number the profile
     * request sends, and is replaced by the parsed server reply.
     */
    public SavedCustomerInfoVO savedCustomerInfoVO;
    public SharedPreferenceDataUtil prefs;
    public Properties properties;
    public String baseUrl;
    public RequestQueue mRequestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.customer_profile, container, false);
        // The profile request and several buttons read this object, so the fragment is meant to be
        // created through newInstance.
        if (getArguments() != null) {
            savedCustomerInfoVO = (SavedCustomerInfoVO) getArguments().getSerializable("customerInfoVO");

        }
        // Views come first because setCustomerProfile and the click handlers use them, and
        // setVolleyProperties must run before setUrlRequestBody, which shows the dialog and reads
        // prefs, properties and baseUrl.
        initializeViews();
        setHeader();
        setVolleyProperties();

        // When offline no request is sent, the labels keep their layout defaults, and the alert's
        // button opens the system settings screen.
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(CUSTOMER_PROFILE);
        }
        return rootView;
    }

    /**
     * Installed on the shared header back button by setHeader; it opens the customer list and
     * records this screen on the back stack under CUSTOMER_PROFILE.
     */
    public OnClickListener backButtonFn = new OnClickListener() {

        @Override
        public void onClick(View v) {
            MyCustomersTabFragment myCustomersTabFragment = new MyCustomersTabFragment();
            moveTOFragment(myCustomersTabFragment);
        }
    };


    /**
     * The customer is stored under the key "customerInfoVO", the same key onCreateView reads back.
     */
    public static CustomerProfile newInstance(SavedCustomerInfoVO savedCustomerInfoVO) {
        CustomerProfile customerProfile = new CustomerProfile();
        Bundle bundle = new Bundle();
        bundle.putSerializable("customerInfoVO", savedCustomerInfoVO);
        customerProfile.setArguments(bundle);
        return customerProfile;
    }

    /**
     * Each call builds a new request queue and keeps it in mRequestQueue, which onDestroyView uses
     * to cancel requests tagged CUSTOMER_PROFILE.
     */
    private void callVollyService(String url, String body, final String serviceType) {
        GenericServiceRequest<String> request = null;
        request = new GenericServiceRequest<String>(url, body, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // The reply is applied to the views before the progress dialog is dismissed.
                getSuccessData(response, serviceType);
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // A null error message falls back to the generic no-response text; either alert
                // uses the "error" action, so closing it pops the back stack and leaves this
                // screen.
                if (error.getMessage() == null) {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
                else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
            }
        });
        mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        // Both the profile fetch and the email update carry this tag, so both are cancelled
        // together.
        request.setTag(CUSTOMER_PROFILE);
        mRequestQueue.add(request);
    }

    /**
     * A null or empty reply of either type shows the no-response alert, whose button pops the back
     * stack.
     */
    private void getSuccessData(String response, String serviceType) {
        if (response != null && !response.isEmpty()) {
            if (serviceType.equalsIgnoreCase(CUSTOMER_PROFILE)) {
                try {
                    // If conversion throws, the assignment is skipped, so the object from the
                    // arguments is the one displayed below.
                    savedCustomerInfoVO = (SavedCustomerInfoVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), savedCustomerInfoVO);
                }
                catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                if (savedCustomerInfoVO != null) {
                    setCustomerProfile(savedCustomerInfoVO);
                }
            }
            else if (serviceType.equalsIgnoreCase(EDIT_EMAIL_ID)) {
                // Any reply other than "Success", ignoring case, leaves the edit field open with
                // no message.
                if (response.equalsIgnoreCase("Success")) {
                    updateEmail.setVisibility(View.GONE);
                    edtEmail.setVisibility(View.GONE);
                    // The label takes the text typed in the field, not a value from the server.
                    email.setText(edtEmail.getText().toString());
                    email.setVisibility(View.VISIBLE);
                    editEmailImg.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    private void initializeViews() {
        name = (TextView) rootView.findViewById(R.id.txtName);
        mobile = (TextView) rootView.findViewById(R.id.txtmobile);
        email = (TextView) rootView.findViewById(R.id.txtEmail);
        edtEmail = (EditText) rootView.findViewById(R.id.edtEmail);
        editEmailImg = (ImageView) rootView.findViewById(R.id.editEmail);
        editEmailImg.setOnClickListener(this);
        updateEmail = (TextView) rootView.findViewById(R.id.updateEmail);
        updateEmail.setOnClickListener(this);
        addNewAddress = (ImageView) rootView.findViewById(R.id.addNewAddress);
        addNewAddress.setOnClickListener(this);
        addressListView = (NonScrollListView) rootView.findViewById(R.id.addressListView);
        no_of_visits = (TextView) rootView.findViewById(R.id.visits);
        lastVisit = (TextView) rootView.findViewById(R.id.txtLastVisit);
        orderHistory = (TextView) rootView.findViewById(R.id.orderHistory);
        walletHistory = (TextView) rootView.findViewById(R.id.walletHistory);
        orderHistory.setOnClickListener(this);
        walletHistory.setOnClickListener(this);
        home = (Button) rootView.findViewById(R.id.home);
        xpressPay = (Button) rootView.findViewById(R.id.xpressPay);
        home.setOnClickListener(this);
        xpressPay.setOnClickListener(this);
        registeredDate = (TextView) rootView.findViewById(R.id.txtDate);


    }

    /**
     * chckStringNull guards each nullable string, and the visit count is joined to an empty string
     * to become text.
     */
    private void setCustomerProfile(SavedCustomerInfoVO savedCustomerInfoVO2) {
        name.setText(UtilManager.chckStringNull(savedCustomerInfoVO2.getName()));
        mobile.setText(UtilManager.chckStringNull(savedCustomerInfoVO2.getMobileNumber()));
        email.setText(UtilManager.chckStringNull(savedCustomerInfoVO2.getEmailId()));
        edtEmail.setText(UtilManager.chckStringNull(savedCustomerInfoVO2.getEmailId()));
        no_of_visits.setText(savedCustomerInfoVO2.getVisitsCount() + "");
        lastVisit.setText(UtilManager.chckStringNull(UtilManager.convertDateToDateTimeStringcutomerprofile(savedCustomerInfoVO2.getLastTransactionDate())));

        registeredDate.setText(UtilManager.chckStringNull(UtilManager.convertDateToDateTimeStringcutomerprofileregister(savedCustomerInfoVO2.getCrtdDate())));

        if (savedCustomerInfoVO2.getCustomerAddressList() != null) {
            // The cast requires the list returned by the getter to be an ArrayList at run time, or
            // a ClassCastException is thrown.
            AddressAdapter addressAdapter = new AddressAdapter(CustomerProfile.this.getActivity(), (ArrayList<CustomerAddressInfoVO>) savedCustomerInfoVO2.getCustomerAddressList(), this);
            addressListView.setAdapter(addressAdapter);
            // The list sits inside a scrolling page, so its height is set to fit every row; when
            // the address list is null the list view is left untouched.
            UtilManager.setListViewHeightBasedOnChildren(addressListView, addressAdapter);
        }

    }

    /**
     * Public so code holding this fragment, such as the adapter that receives it as its third
     * argument, can swap the rows; unlike setCustomerProfile it does not recompute the list
     * height.
     */
    public void setAddressListView(ArrayList<CustomerAddressInfoVO> addressList) {
        AddressAdapter addressAdapter = new AddressAdapter(CustomerProfile.this.getActivity(), addressList, this);
        addressListView.setAdapter(addressAdapter);
    }

    /**
     * Changes the static header views of MainscreenFragmentActivity, so it must run while that
     * activity's header exists: wallet balance and drawer icon hidden, back button shown and wired
     * to backButtonFn.
     */
    private void setHeader() {
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.customer_profile);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        // Enters edit mode; a successful update in getSuccessData switches back to the label and
        // icon.
        case R.id.editEmail:
            updateEmail.setVisibility(View.VISIBLE);
            edtEmail.setVisibility(View.VISIBLE);
            email.setVisibility(View.GONE);
            editEmailImg.setVisibility(View.GONE);
            break;
        case R.id.addNewAddress:
            // The new address carries the customer's id, which the save sends to say whose it is.
            CustomerAddressInfoVO newAddress = new CustomerAddressInfoVO();
            newAddress.setCustomerInfoId(savedCustomerInfoVO.getCustomerInfoId());
            startFragment(AddAddress.newInstance(newAddress, "Add_Address"));
            break;
        case R.id.updateEmail:
            // An invalid address only marks the field with an error and sends nothing.
            if (UtilManager.isValidEmail(edtEmail.getText().toString())) {
                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                } else {
                    setUrlRequestBody(EDIT_EMAIL_ID);
                }
            }
            else {
                edtEmail.setError(getString(R.string.please_enter_valid_email_id));
            }
            break;
        case R.id.orderHistory:
            // Order and wallet history open the same fragment, told apart by the title string
            // passed in.
            startFragment(MyCustomerHistoryTabFragment.newInstance(getString(R.string.order_history), savedCustomerInfoVO));
            break;
        case R.id.walletHistory:
            startFragment(MyCustomerHistoryTabFragment.newInstance(getString(R.string.wallet), savedCustomerInfoVO));
            break;
        case R.id.home:
            startFragment(new LandingScreenFragment());
            break;
        case R.id.xpressPay:
            // The static flag is set before the express pay screen is created with this customer's
            // mobile number.
            ExpressPayFragment.isShown = true;
            startFragment(new ExpressPayFragment(savedCustomerInfoVO.getMobileNumber(), false));
            break;
        default:
            break;
        }
    }

    /**
     * Uses the activity's support fragment manager with slide animations and names the back stack
     * entry with the customer_profile string.
     */
    private void startFragment(Fragment fragment) {
        FragmentTransaction fragmentTrans = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTrans.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        fragmentTrans.replace(R.id.frame_container, fragment);
        fragmentTrans.addToBackStack(getActivity().getString(R.string.customer_profile));
        fragmentTrans.commit();
    }

    private void setUrlRequestBody(String serviceType) {
        String url = null, body = null;

        // The dialog is shown before the body is built, and both Volley listeners dismiss it.
        dialog.show();
        if (serviceType.equalsIgnoreCase(CUSTOMER_PROFILE)) {

            SavedCustomerInfoVO customerVO = new SavedCustomerInfoVO();
            // Token and merchant id are read with keys made of the user id plus a suffix, so user
            // id "42" reads "42token" and "42merchantId".
            customerVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            customerVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            customerVO.setAppId(prefs.getAppID());
            customerVO.setDeviceId(prefs.getDeviceID());
            customerVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            customerVO.setAppId(prefs.getAppID());
            customerVO.setDeviceId(prefs.getDeviceID());
            customerVO.setSessionID(prefs.getSessionID());
            customerVO.setCustomerInfoId(savedCustomerInfoVO.getCustomerInfoId());
            customerVO.setMobileNumber(savedCustomerInfoVO.getMobileNumber());

            body = ObjectMapperUtil.convertObjectToJSONString(customerVO);
            // The endpoint is the base URL plus the path stored under customerProfile.servicePath
            // in host.properties.
            url = baseUrl + properties.getProperty("customerProfile.servicePath");

        }
        else if (serviceType.equalsIgnoreCase(EDIT_EMAIL_ID)) {
            SavedCustomerInfoVO customerVO2 = new SavedCustomerInfoVO();
            customerVO2.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            customerVO2.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            customerVO2.setAppId(prefs.getAppID());
            customerVO2.setDeviceId(prefs.getDeviceID());
            customerVO2.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            customerVO2.setAppId(prefs.getAppID());
            customerVO2.setDeviceId(prefs.getDeviceID());
            customerVO2.setSessionID(prefs.getSessionID());
            // The email comes from the edit field, which onClick has already checked with
            // isValidEmail.
            customerVO2.setEmailId(edtEmail.getText().toString());
            customerVO2.setCustomerInfoId(savedCustomerInfoVO.getCustomerInfoId());
            body = ObjectMapperUtil.convertObjectToJSONString(customerVO2);
            // The update endpoint comes from the updateCustomerEmail.servicePath key.
            url = baseUrl + properties.getProperty("updateCustomerEmail.servicePath");

        }

        callVollyService(url, body, serviceType);
    }

    /**
     * Creates the progress dialog and preference helper, then loads host.properties and the base
     * URL; on IOException the trace is printed and properties and baseUrl stay null.
     */
    private void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button alert that cannot be cancelled by back or an outside touch; actionType
     * decides what closing it does.
     */
    private void singleAlertDialogBox(String message, String buttonName, final String actionType) {
        // This local dialog shadows the progress dialog field inside the method and the click
        // listener.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        LayoutParams dialogLP = new LayoutParams();
        Window dialogWindow = dialog.getWindow();

        // Copies the window's current attributes before widening it to full width with content
        // height.
        if (dialogWindow != null) {
            dialogLP.copyFrom(dialogWindow.getAttributes());
        }
        dialogLP.width = LayoutParams.MATCH_PARENT;
        dialogLP.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(dialogLP);

        Button close = (Button) dialog.findViewById(R.id.close);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText(message);
        close.setText(buttonName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // "networkenable" opens the system settings screen, "error" pops the back stack,
                // and any other value only closes the alert.
                if (actionType.equalsIgnoreCase("networkenable")) {
                    Intent paymentSettings = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(paymentSettings);
                }
                else if (actionType.equalsIgnoreCase("error")) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * Unlike startFragment, it uses getFragmentManager with no animations and names the back stack
     * entry CUSTOMER_PROFILE.
     */
    private void moveTOFragment(Fragment fragment) {
        FragmentManager fragMgr = getFragmentManager();
        FragmentTransaction fragTran = fragMgr.beginTransaction();
        fragTran.replace(R.id.frame_container, fragment);
        fragTran.addToBackStack(CUSTOMER_PROFILE);
        fragTran.commit();
    }

    /**
     * Dismisses a still-showing progress dialog and cancels pending requests so no listener
     * updates views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (mRequestQueue != null)
            mRequestQueue.cancelAll(CUSTOMER_PROFILE);
    }
}
