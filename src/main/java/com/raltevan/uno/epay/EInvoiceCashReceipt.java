/*
 * Shows the receipt screen after a sale: the order amount, where the e-invoice or QR bill went,
 * and whether to offer Add Customer. onCreateView restores state, prepares the progress dialog,
 * preferences and host URL, builds the views and starts a customer lookup, in that order, because
 * later steps read what earlier ones set. The lookup runs through setUrlRequestBody and
 * callVollyService, and its response comes back into getSuccessData, which toggles the Add
 * Customer button; failures show a one-button dialog. New Sale returns to the main activity, and
 * Add Customer opens AddCustomer prefilled from the order.
 */
package com.raltevan.uno.epay;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.uno.customermanagement.AddCustomer;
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
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.customermanagement.CustomerAddressInfoVO;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;
import com.android.volley.RequestQueue;

/**
 * @description : This class developed to hold E-invoice or cash receipt.
 * 
 */
@SuppressLint("HandlerLeak")
public class EInvoiceCashReceipt extends Fragment implements View.OnClickListener, PaymentTransactionConstants, ServiceConstants {

    public View rootview;
    public TextView tenderamountmessage, text;
    /**
     * Service type key: it selects the request body in setUrlRequestBody and the response handling
     * in getSuccessData, so both comparisons must use this same value.
     */
    public static final String CUSTOMER_PROFILE = "getPastTransactions";
    public RequestQueue mRequestQueue;
    /**
     * Tag put on each request so it can be found by tag in the queue, for example with Volley's
     * cancelAll.
     */
    public String INDIVIDUAL = "EInvoiceCashReceiptFragment";
    public Button newsale, addCustomer;
    public String baseUrl;
    public Properties properties;
    /**
     * Progress spinner shown while the customer lookup runs and dismissed on success or error;
     * singleAlertDialogBox uses its own local dialog of the same name.
     */
    public TransparentProgressDialog dialog;
    public SharedPreferenceDataUtil prefs;
    public String amount;
    /**
     * Source of the receipt: "print" switches the message to the QR bill text and hides Add
     * Customer, and any other value shows the e-invoice recipients. It starts as an empty string,
     * so the equals check in loadUiElements works after the three-argument constructor.
     */
    public String from = "";
    public TransactionVO vo;
    /**
     * When this is zero, Add Customer passes the sale amount as the new customer's total.
     */
    public long customerId;

    /**
     * No-argument constructor used when the framework recreates the fragment; the fields are then
     * filled from the saved state in onCreateView.
     */
    public EInvoiceCashReceipt() {
    }

    /**
     * Constructor
     * 
     * @param amount
     * @param vo
     * @param customerId
     */
    public EInvoiceCashReceipt(String amount, TransactionVO vo, long customerId) {
        super();
        this.vo = vo;
        this.amount = amount;
        this.customerId = customerId;
    }

    /**
     * Same as the three-argument constructor, but it also records the source, such as "print".
     */
    public EInvoiceCashReceipt(String value, TransactionVO vo, long customerId2, String from) {
        super();
        this.vo = vo;
        this.amount = value;
        this.customerId = customerId2;
        this.from = from;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.epay_cashreceipt, container, false);

        // Restore before anything reads amount, vo or from, since a recreated fragment comes
        // through the empty constructor and would otherwise have them unset.
        if (savedInstanceState != null) {
            amount = savedInstanceState.getString("amount");
            vo = (TransactionVO) savedInstanceState.getSerializable("vo");
            customerId = savedInstanceState.getLong("customerId");
            from = savedInstanceState.getString("from");
        }
        // setVolleyProperties must run before loadUiElements, which may start the lookup that
        // needs the dialog, prefs, properties and baseUrl set here.
        setVolleyProperties();
        loadUiElements();
        addListners();
        setHeaderData();
        return rootview;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the four fields that onCreateView reads back; vo goes in as a Serializable.
        outState.putString("amount", amount);
        outState.putSerializable("vo", vo);
        outState.putLong("customerId", customerId);
        outState.putString("from", from);
        super.onSaveInstanceState(outState);
    }

    /**
     * This method is used to sets the header data
     */
    private void setHeaderData() {
        // Writes to static views owned by MainscreenFragmentActivity: the drawer is locked shut,
        // and the drawer icon and back button are hidden while the receipt shows.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(getString(R.string.receipt_preview));
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
    }

    /**
     * @description : Method to load the UI Elements
     */
    private void loadUiElements() {
        tenderamountmessage = (TextView) rootview.findViewById(R.id.tenderamountmessage);
        text = (TextView) rootview.findViewById(R.id.text);
        newsale = (Button) rootview.findViewById(R.id.newsale);
        addCustomer = (Button) rootview.findViewById(R.id.addCustomer);
        // When offline, shows a dialog whose button opens system settings and skips the lookup;
        // the amount and message below are still filled in.
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(CUSTOMER_PROFILE);
        }
        try {
            // A null or non-numeric amount throws here, and the catch below leaves both texts
            // unset; for example "250.5" is parsed to 250.5 and formatted by
            // UtilManager.getRupeeAmount.
            tenderamountmessage.setText(getString(R.string.order_amount) + UtilManager.getRupeeAmount(Double.parseDouble(amount)));
            if (from.equals("print")) {
                // In print mode the message is set only when the customer mobile number is
                // present; otherwise the layout's default text stays.
                if(vo!=null && vo.getCustomerDetails()!=null && vo.getCustomerDetails().getMobile()!=null){
                    text.setText(getString(R.string.qr_bill_is_print) + " " + vo.getCustomerDetails().getMobile());
                }
                addCustomer.setVisibility(View.GONE);
            } else {
                // Shows the billing email and mobile joined by " & "; a missing order or billing
                // detail throws and is caught below.
                text.setText(getString(R.string.einvoice_sent_to) + " " + vo.getOrderVO().getBillingDetailVO().getEmail() + " & " + vo.getOrderVO().getBillingDetailVO().getMobile());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This Methode is used to add Clickable Listners
     */
    private void addListners() {
        addCustomer.setOnClickListener(this);
        newsale.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.newsale:
            moveToHomeScreen();
            break;
        case R.id.addCustomer:
            SavedCustomerInfoVO customerInfoVO = new SavedCustomerInfoVO();
            CustomerAddressInfoVO addressInfoVO = new CustomerAddressInfoVO();
            // Copies whatever billing and shipping details exist; missing parts leave the matching
            // fields of the new customer unset.
            if (vo.getOrderVO() != null) {
                if (vo.getOrderVO().getBillingDetailVO() != null) {
                    customerInfoVO.setMobileNumber(vo.getOrderVO().getBillingDetailVO().getMobile());
                    customerInfoVO.setName(vo.getOrderVO().getBillingDetailVO().getName());
                    customerInfoVO.setEmailId(vo.getOrderVO().getBillingDetailVO().getEmail());
                }
                if (vo.getOrderVO().getShippingDetailVO() != null) {
                    addressInfoVO.setAddressType(vo.getOrderVO().getShippingDetailVO().getAddressType());
                    addressInfoVO.setAddr1(vo.getOrderVO().getShippingDetailVO().getAddress());
                    addressInfoVO.setCity(vo.getOrderVO().getShippingDetailVO().getCity());
                    addressInfoVO.setState(vo.getOrderVO().getShippingDetailVO().getState());
                    addressInfoVO.setCountry(vo.getOrderVO().getShippingDetailVO().getCountry());
                    addressInfoVO.setZipCode(vo.getOrderVO().getShippingDetailVO().getPincode());
                }
            }
            // The list always holds one address, even an empty one when no shipping detail exists.
            ArrayList<CustomerAddressInfoVO> addressVOList = new ArrayList<CustomerAddressInfoVO>();
            addressVOList.add(addressInfoVO);
            customerInfoVO.setCustomerAddressList(addressVOList);

            // Only when no customer id was passed in does the sale amount become the new
            // customer's total sale amount; a non-numeric amount throws here.
            if (customerId == 0l) {
                customerInfoVO.setTotalSaleAmount(Double.parseDouble(amount));
            }
            // The second argument tells AddCustomer it was opened from this receipt.
            moveTOFragment(AddCustomer.newInstance(customerInfoVO, "einvoicecashreceipt"));
            break;
        }
    }

    /**
     * This methode is used to move to the home screen.
     */
    private void moveToHomeScreen() {
        // Starts a fresh main activity; the slide animation must be set right after startActivity
        // to apply to this transition.
        startActivity(new Intent(getActivity(), MainscreenFragmentActivity.class));
        this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * @description : Method to request the loading of fragment class .
     */
    private void moveTOFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        // Adding the transaction to the back stack lets Back return to this receipt.
        ft.addToBackStack("EinvoiceCashReceipt");
        ft.commit();
    }

    @Override
    public void onResume() {
        // Re-locks the drawer each time the fragment resumes, for example after returning from
        // system settings, where onCreateView does not run again.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    /**
     * This method is being used sets the volley properties
     */
    public void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            // On IOException, properties and baseUrl stay null, and the lookup URL is later built
            // from them.
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to sets the url and request bodies
     * 
     * @param serviceType
     */
    private void setUrlRequestBody(String serviceType) {
        String url = null;
        String requestBody = null;
        dialog.show();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Any other service type leaves url and requestBody null and still passes them on.
        if (serviceType.equalsIgnoreCase(CUSTOMER_PROFILE)) {
            SavedCustomerInfoVO customerInfoVO = new SavedCustomerInfoVO();
            // The user id is looked up from the current login id; the token and merchant id are
            // stored under that id with the suffixes "token" and "merchantId".
            customerInfoVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            customerInfoVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            customerInfoVO.setAppId(prefs.getAppID());
            customerInfoVO.setDeviceId(prefs.getDeviceID());
            customerInfoVO.setSessionID(prefs.getSessionID());
            customerInfoVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            // The buyer is identified by the billing mobile number from the order.
            customerInfoVO.setMobileNumber(vo.getOrderVO().getBillingDetailVO().getMobile());
            // The service path comes from the customerProfile.servicePath key in host.properties
            // and is appended to the host URL.
            url = baseUrl + properties.getProperty("customerProfile.servicePath");
            requestBody = ObjectMapperUtil.convertObjectToJSONString(customerInfoVO);
        }
        callVollyService(url, requestBody, serviceType);
    }

    /**
     * This Method is used to enable or display the single alert dialog box.
     * 
     * @param msg
     * @param btnName
     * @param ActionType
     */
    public void singleAlertDialogBox(String msg, String btnName, final String ActionType) {
        // This local dialog hides the progress-dialog field of the same name.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button okbtn = (Button) dialog.findViewById(R.id.close);
        TextView smag = (TextView) dialog.findViewById(R.id.msg);
        smag.setText(msg);
        okbtn.setText(btnName);
        dialog.setCanceledOnTouchOutside(false);
        // Neither a touch outside nor Back closes it, so the button is the only way out.
        dialog.setCancelable(false);
        dialog.show();
        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // "networkenable" opens system settings and "error" pops the back stack to leave
                // this screen; any other action only closes the dialog.
                if (ActionType.equalsIgnoreCase("networkenable")) {
                    Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(myIntent);
                }
                if (ActionType.equalsIgnoreCase("error")) {

                    getFragmentManager().popBackStack();
                }

            }
        });
    }

    /**
     * This Method is used to call the service class
     * 
     * @param url
     * @param requestBody
     * @param serviceType
     */
    private void callVollyService(String url, String requestBody, final String serviceType) {
        GenericServiceRequest<String> getjsonObject = new GenericServiceRequest<String>(url, requestBody, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getSuccessData(response, serviceType);
                // getSuccessData runs before the spinner is dismissed, so the spinner stays up
                // while the response is parsed.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                // Shows Volley's message if it has text, otherwise a generic no-response message;
                // either way the button pops the back stack.
                if (volleyError.getMessage() != null && !volleyError.getMessage().isEmpty()) {
                    singleAlertDialogBox(volleyError.getMessage(), "ok", "error");
                } else {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
        });
        mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        getjsonObject.setTag(INDIVIDUAL);
        mRequestQueue.add(getjsonObject);
    }

    /**
     * This method is used to get the success data
     * 
     * @param response
     * @param serviceType
     */
    public void getSuccessData(String response, String serviceType) {
        try {
            // A null or empty body counts as no response and shows the error dialog, whose button
            // leaves this screen.
            if (response != null && !response.isEmpty()) {
                if (serviceType.equalsIgnoreCase(CUSTOMER_PROFILE)) {
                    SavedCustomerInfoVO customerInfoVO = new SavedCustomerInfoVO();
                    customerInfoVO = (SavedCustomerInfoVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), customerInfoVO);
                    // The response arrives after loadUiElements finishes, so the visibility set
                    // here replaces the one set there, print mode included.
                    if (customerInfoVO != null) {
                        // A customerInfoId of 0 shows Add Customer and any other id hides it.
                        if (customerInfoVO.getCustomerInfoId() == 0l) {
                            addCustomer.setVisibility(View.VISIBLE);
                        } else {
                            addCustomer.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
            }
        } catch (ServiceCallException ex) {
            ex.printStackTrace();
        }
    }

}
