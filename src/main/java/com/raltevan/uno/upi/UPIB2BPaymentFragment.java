/*
 * Collects a UPI virtual payment address for a payment whose amount, transaction and origin screen
 * come through the constructor, then runs a three-step exchange with the server. When the view is
 * created, it fetches a list of bank handles to feed the address autocomplete. Pressing pay
 * validates the address and sends a collect request. A successful collect response opens a waiting
 * dialog, starts a countdown of the seconds the server gives, and polls a status endpoint every 10
 * seconds through a shared Handler and Runnable. setUrlRequestBody builds every request,
 * callVollyService sends it, and the response returns to getSuccessData keyed by service type;
 * onDestroyView cancels the timer, the poll, tagged requests and dialogs.
 */
package com.raltevan.uno.upi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.TransactionVO;
import com.raltevan.transaction.CashReceiptFragment;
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
import com.raltevan.uno.vo.upi.UPIPaymentResponseVO;
import com.raltevan.uno.vo.upi.UPIRequestVO;
import com.raltevan.uno.vo.upi.UPIResponseVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

/**
 * Fields are public and shared by the lifecycle callbacks, the request listeners, the poll
 * Runnable and the countdown timer. Most are assigned in onCreateView or later, so every method
 * other than the constructors assumes onCreateView has run.
 */
public class UPIB2BPaymentFragment extends Fragment implements PaymentTransactionConstants, ServiceConstants {
    public View rootview;
    public TextView mobileNoTv, customername, orderRefNoTV, about_upi_vpi, aboutupitext, waitupi, title;
    /**
     * Set by beforeTextChanged. It is true when the edit starts after the '@' and false when it
     * starts at or before it. afterTextChanged filters by the bank part only while this is true.
     */
    public boolean deleteitem = true;
    /**
     * amount is a decimal string. It is parsed with Double.parseDouble only for the pay button
     * label and is sent unchanged as the host request amount in both the collect and status
     * requests.
     */
    public String amount, upi;
    public TransactionVO transactionVO;
    public Button close, pay, payText;
    public LinearLayout namelayout;
    /**
     * firstSubString is the text before '@', captured in afterTextChanged, and is reused by the
     * item click listener to rebuild the full address. vpaId is the trimmed field text captured in
     * collectData; it is sent in the collect request and shown in the waiting dialog.
     */
    public String prefromScreen, firstSubString, vpaId;
    public UPIAdapter adapter;
    /**
     * A new timer is created for each accepted collect response and bounds the whole wait. It is
     * cancelled when a result arrives, on a network error while waiting, and in onDestroyView.
     */
    public CountDownTimer countDownTimer;
    /**
     * Created once in onCreateView; singleAlertDialogBoxwithprograce replaces its content on each
     * use. Whether it is showing decides how callSuccessVisibulity and the error listener apply a
     * result.
     */
    public Dialog dialogupi;
    public ProgressBar statusprograce;
    /**
     * Tag set on every request sent from here, so onDestroyView can cancel them all with a single
     * cancelAll call.
     */
    public String INDIVIDUAL = "UPIB2BPaymentFragment";
    /**
     * These service type keys are compared case-insensitively in setUrlRequestBody and
     * getSuccessData to pick the payload, the URL property and the response handling.
     */
    public static final String BANK_LIST_REQUEST = "banklistRequest", SEND_UPI_COLLECTION_REQUEST = "upicollectionRequest",
            SEND_UPI_COLLECTION_REQUEST_STATUS = "upicollectionRequeststatus";
    public String baseUrl;
    public SharedPreferenceDataUtil prefs;
    public Properties properties;
    public TransparentProgressDialog dialog;
    public InputMethodManager softKeypad;
    public AutoCompleteTextView selectupibankname;
    public RequestQueue mRequestQueue;
    public String merchantVPA;
    public Handler handler;
    /**
     * Holds the current status poll task. Passing it to handler.removeCallbacks drops any pending
     * re-post, which is how polling is stopped.
     */
    public Runnable runnableCode;
    /**
     * The framework uses this no-argument constructor when it re-creates the fragment;
     * onCreateView then restores the fields from the saved Bundle.
     */
    public UPIB2BPaymentFragment() {
    }

    /**
     * SuppressLint silences the lint check for non-default fragment constructors. Values set here
     * survive re-creation only through onSaveInstanceState and the restore block in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public UPIB2BPaymentFragment(String ammmount, String upi, TransactionVO transactionVO, String prefromscreen) {
        this.amount = ammmount;
        this.upi = upi;
        this.transactionVO = transactionVO;
        this.prefromScreen = prefromscreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.upi_details, container, false);
        // Restored values override the fields on re-creation. This must run before
        // initializeWidgets, which dereferences transactionVO and reads amount.
        if (savedInstanceState != null) {
            amount = savedInstanceState.getString("amount");
            upi = savedInstanceState.getString("upi");
            transactionVO = (TransactionVO) savedInstanceState.getSerializable("transactionVO");
            prefromScreen = savedInstanceState.getString("prefromScreen");
        }
        softKeypad = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // setVolleyProperties must run before initializeWidgets, because initializeWidgets may
        // send the bank list request immediately, and that needs dialog, prefs, properties and
        // baseUrl.
        setVolleyProperties();
        setUIHeader();
        initializeWidgets(rootview);
        dialogupi = new Dialog(getActivity());
        // Dialog window features must be requested before content is set, so this is done here,
        // ahead of any setContentView in singleAlertDialogBoxwithprograce.
        dialogupi.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Created on the UI thread in onCreateView, so the handler uses the main looper and the
        // poll Runnable runs on the UI thread.
        handler = new Handler();
        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes any pending status poll so it does not fire after the view is gone.
            handler.removeCallbacks(runnableCode);
        } catch (Exception e) {
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mRequestQueue != null) {
            // Cancels every in-flight request tagged with INDIVIDUAL. Volley does not deliver
            // responses or errors for cancelled requests, so the listeners will not touch released
            // views.
            mRequestQueue.cancelAll(INDIVIDUAL);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialogupi != null && dialogupi.isShowing()) {
            dialogupi.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the navigation drawer closed each time the fragment resumes, in addition to the
        // lock that setUIHeader applies when the view is created.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreateView.
        outState.putString("amount", amount);
        outState.putString("upi", upi);
        outState.putSerializable("transactionVO", transactionVO);
        outState.putString("prefromScreen", prefromScreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Creates the progress dialog and preference helper, reads host.properties and resolves the
     * base URL. On IOException only the stack trace is printed; if the properties load fails,
     * baseUrl is not assigned either.
     */
    public void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(this.getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, this.getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views, fills customer and order details from transactionVO, wires the address field
     * and buttons, and requests the bank list when online. It requires transactionVO, its order
     * and its billing details to be non-null.
     */
    private void initializeWidgets(View rootview2) {
        namelayout = (LinearLayout) rootview2.findViewById(R.id.namelayout);
        mobileNoTv = (TextView) rootview2.findViewById(R.id.mobile_number);
        customername = (TextView) rootview2.findViewById(R.id.customername);
        // The name row is shown only for a non-empty billing name. The customername label text is
        // later sent as the customer name in both requests.
        if (transactionVO.getOrderVO().getBillingDetailVO().getName().length() > 0) {
            namelayout.setVisibility(View.VISIBLE);
            customername.setText("" + transactionVO.getOrderVO().getBillingDetailVO().getName());
        }
        mobileNoTv.setText("" + transactionVO.getOrderVO().getBillingDetailVO().getMobile());
        selectupibankname = (AutoCompleteTextView) rootview2.findViewById(R.id.select_upiname);
        // A threshold of 1 lets suggestions appear after a single typed character.
        selectupibankname.setThreshold(1);
        selectupibankname.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The adapter stays null until the bank list response is parsed, so until then
                // typing does not filter or show suggestions.
                if (adapter == null) {
                    return;
                }
                adapter.getFilter().filter(s.toString());
                // Once a handle is typed, suggest banks matching the part after '@'
                if (s.toString().contains("@")) {
                    // For "abc@xy", firstSubString becomes "abc" and secondSubString becomes "xy".
                    // The filter is then rerun with "xy" lowercased, replacing the whole-text
                    // filter applied just above.
                    firstSubString = s.toString().substring(0, s.toString().indexOf("@"));
                    String secondSubString = s.toString().substring(s.toString().indexOf("@") + 1);

                    // Suggestions are filtered only when something follows the '@' and the last
                    // edit was after it. Otherwise the dropdown is closed, including when the user
                    // edits the handle part.
                    if (secondSubString.length() >= 1 && deleteitem) {
                        adapter.getFilter().filter(secondSubString.toLowerCase());
                    } else
                        selectupibankname.dismissDropDown();
                } else {
                    selectupibankname.dismissDropDown();
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // If there is no '@', indexOf returns -1 and start is never at or below it, so
                // deleteitem becomes true. For "abc@xy" with '@' at index 3, an edit at index 2
                // sets it false and an edit at index 5 sets it true.
                if (start <= s.toString().indexOf("@")) {
                    selectupibankname.dismissDropDown();
                    deleteitem = false;

                } else
                    deleteitem = true;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every change, composing text is cleared and the input type is reset to an
                // email-address variation without suggestions. This keeps the keyboard from
                // composing or suggesting words inside the address.
                selectupibankname.clearComposingText();
                selectupibankname.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }

        });

        selectupibankname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The chosen bank replaces everything after '@', using the handle captured in
                // afterTextChanged: with "abc" captured, picking "xyz" yields "abc@xyz". The
                // cursor is then moved to the end.
                String upi = adapter.getItem(position).toString();
                selectupibankname.setText(firstSubString + "@" + upi);
                selectupibankname.setSelection(selectupibankname.getText().toString().length());

            }
        });
        orderRefNoTV = (TextView) rootview2.findViewById(R.id.order_ref_number);
        orderRefNoTV.setText("" + transactionVO.getMerchantRefInvoiceNo());
        pay = (Button) rootview2.findViewById(R.id.payButton);

        payText = (Button) rootview2.findViewById(R.id.pay_but);
        // The label is built only when an amount exists; a non-numeric amount would make
        // Double.parseDouble throw NumberFormatException.
        if (amount != null)
            payText.setText(getString(R.string.pay_button) + " " + UtilManager.getRupeeAmount(Double.parseDouble(amount)) + " Using UPI");
        about_upi_vpi = (TextView) rootview2.findViewById(R.id.checkaboutupi);
        aboutupitext = (TextView) rootview2.findViewById(R.id.aboutupitext);
        about_upi_vpi.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // Each tap toggles the explanatory text between visible and gone.
                if (aboutupitext.getVisibility() == View.VISIBLE) {
                    aboutupitext.setVisibility(View.GONE);
                } else {
                    aboutupitext.setVisibility(View.VISIBLE);
                }
            }
        });

        // When offline, the alert's button opens the system Settings screen and no bank list is
        // requested.
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(BANK_LIST_REQUEST, null);
        }
        pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                collectData();
            }
        });
    }

    /**
     * Reads the field into vpaId, then checks connectivity, a non-empty value and
     * UtilManager.isvalidVpaId, in that order, before sending the collect request. Input problems
     * are shown with setError on the field rather than in a dialog.
     */
    private void collectData() {
        vpaId = selectupibankname.getText().toString().trim();
        if (!(NetworkStatus.isInternetConnectionAvailable(getActivity()))) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {
            if (selectupibankname.getText().toString() != null && !selectupibankname.getText().toString().isEmpty()) {
                if (UtilManager.isvalidVpaId(vpaId)) {
                    if (!(NetworkStatus.isInternetConnectionAvailable(getActivity()))) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(SEND_UPI_COLLECTION_REQUEST, null);
                    }
                } else {
                    selectupibankname.setError(getString(R.string.enter_valid_vpa));
                }

            } else {
                selectupibankname.setError(getString(R.string.enter_upi));
            }
        }
    }

    // Listener for the header back button
    public View.OnClickListener backButtonFn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hiding the keyboard is wrapped so that any exception from it does not stop the back
            // navigation that follows.
            try {
                softKeypad.hideSoftInputFromWindow(selectupibankname.getWindowToken(), 0);
            } catch (Exception e) {
            }
            getFragmentManager().popBackStack();

        }
    };

    /**
     * Replaces the main content frame with the given fragment, using push animations for enter,
     * exit, pop enter and pop exit. The change is added to the back stack, so back returns to this
     * screen.
     */
    private void moveTOFragment(Fragment replaceFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        {
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        transaction.replace(R.id.frame_container, replaceFragment);

        transaction.addToBackStack("b2bupitransaction");
        transaction.commit();
    }

    // Methods to setup header title of Screen
    private void setUIHeader() {
        // The header widgets are static fields on the main activity, so this changes the shared
        // header: the drawer is locked and hidden, and backButtonFn becomes the header back
        // handler.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText("UPI");
    }

    /**
     * Calls share one request queue in mRequestQueue, created on first use.
     * onDestroyView cancels the tagged requests on that queue.
     */
    private void callVollyService(String baseUrl, String requestJson, final String serviceType) {

        // The success listener passes the raw body to getSuccessData with the same serviceType, so
        // one dispatcher handles all three request kinds.
        GenericServiceRequest genericServiceRequest = new GenericServiceRequest(baseUrl,
                requestJson, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                getSuccessData(response, serviceType);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failed request hides the progress dialog. If the waiting dialog is up, the
                // countdown and polling are stopped too, so a single failed status poll ends the
                // wait.
                dialog.dismiss();
                if (dialogupi.isShowing()) {
                    countDownTimer.cancel();
                    handler.removeCallbacks(runnableCode);
                    dialogupi.dismiss();
                }
                // VolleyError may carry no message, in which case a generic no-response text is
                // shown instead.
                if (error.getMessage() == null) {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                } else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
            }
        });
        // The queue is created lazily on the first request and reused afterwards, so the tag
        // cancel in onDestroyView reaches all requests.
        if (mRequestQueue == null) {
            mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        }
        genericServiceRequest.setTag(INDIVIDUAL);
        mRequestQueue.add(genericServiceRequest);
    }

    /**
     * Builds the JSON body and full URL for serviceType, then sends them. created is read only for
     * the status request; the other two callers pass null. Each branch fills the same session
     * fields from preferences.
     */
    private void setUrlRequestBody(String serviceType, UPIResponseVO created) {

        String basePath = null, request = null;

        if (serviceType.equalsIgnoreCase(BANK_LIST_REQUEST)) {
            dialog.show();
            BaseVO baseVO = new UPIRequestVO();
            // Preference keys join the current user's id with a suffix; for a user id "u1", the
            // merchant id is read under "u1merchantId" and the token under "u1token".
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setTxnSource(transactionVO.getTxnSource());
            request = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            basePath = baseUrl + properties.getProperty("upi.banklist.request");
        }


        // The collect request carries the billing mobile, the displayed customer name, the amount,
        // the invoice number as shown on screen, the order and the entered vpaId.
        if (serviceType.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST)) {
            dialog.show();
            UPIRequestVO upiRequestVO = new UPIRequestVO();
            upiRequestVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            upiRequestVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            upiRequestVO.setAppId(prefs.getAppID());
            upiRequestVO.setDeviceId(prefs.getDeviceID());
            upiRequestVO.setSessionID(prefs.getSessionID());
            upiRequestVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
            customerDetailsVO.setMobile(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
            customerDetailsVO.setName(customername.getText().toString());
            upiRequestVO.setCustomerDetails(customerDetailsVO);

            HostRequest hostRequest = new HostRequest();
            hostRequest.setAmount(amount);
            upiRequestVO.setHostRequest(hostRequest);
            upiRequestVO.setMerchantRefInvoiceNo(orderRefNoTV.getText().toString());
            // The description is written onto transactionVO's order object before that order is
            // attached to the request.
            transactionVO.getOrderVO().setDescription("Acme transaction");
            upiRequestVO.setOrderVO(transactionVO.getOrderVO());
            upiRequestVO.setCustVPA(vpaId);
            upiRequestVO.setTxnSource(transactionVO.getTxnSource());
            request = ObjectMapperUtil.convertObjectToJSONString(upiRequestVO);
            basePath = baseUrl + properties.getProperty("upi.collection.request");
        }

        // Status polls do not show the progress dialog, so they run quietly behind the waiting
        // dialog. Order, amount, payment, transaction and gateway ids and the customer VPA are
        // copied from the collect response held by the poll task.
        if (serviceType.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST_STATUS)) {
            UPIPaymentResponseVO upiPaymentResponseVO = new UPIPaymentResponseVO();
            upiPaymentResponseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            upiPaymentResponseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            upiPaymentResponseVO.setAppId(prefs.getAppID());
            upiPaymentResponseVO.setDeviceId(prefs.getDeviceID());
            upiPaymentResponseVO.setSessionID(prefs.getSessionID());
            upiPaymentResponseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            upiPaymentResponseVO.setOrderVO(created.getOrderVO());
            HostRequest hostRequest = new HostRequest();
            hostRequest.setAmount(amount);
            upiPaymentResponseVO.setAmount(created.getAmount());
            upiPaymentResponseVO.setHostRequest(hostRequest);
            upiPaymentResponseVO.setMerchantRefInvoiceNo(orderRefNoTV.getText().toString());
            upiPaymentResponseVO.setPaymentId(created.getPaymentId());
            upiPaymentResponseVO.setTransactionId(created.getTransactionId());
            upiPaymentResponseVO.setUpiGatewayId(created.getUpiGatewayId());
            CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
            customerDetailsVO.setMobile(transactionVO.getOrderVO().getBillingDetailVO().getMobile());
            customerDetailsVO.setName(customername.getText().toString());
            upiPaymentResponseVO.setCustomerDetails(customerDetailsVO);
            upiPaymentResponseVO.setCustVPA(created.getCustVPA());

            upiPaymentResponseVO.setTxnSource(transactionVO.getTxnSource());
            request = ObjectMapperUtil.convertObjectToJSONString(upiPaymentResponseVO);
            basePath = baseUrl + properties.getProperty("upi.collection.request.status");
        }
        callVollyService(basePath, request, serviceType);

    }

    /**
     * Dispatches a response body by serviceType. A null or empty body shows the no-response alert
     * instead, for any service type.
     */
    public void getSuccessData(String response, String serviceType) {
        if (response != null && !response.isEmpty()) {
            if (serviceType.equalsIgnoreCase(BANK_LIST_REQUEST)) {
                dialog.dismiss();

                if (response != null) {

                    try {
                        // The body is expected to be a JSON array of strings, each becoming one
                        // suggestion. On JSONException only the stack trace is printed and the
                        // adapter stays as it was.
                        JSONArray object = new JSONArray(response);
                        int listCount = object.length();

                        ArrayList<String> pdata = new ArrayList<String>(listCount);
                        for (int i = 0; i < listCount; i++) {
                            pdata.add(object.getString(i));
                        }

                        adapter = new UPIAdapter(getActivity(), pdata);
                        selectupibankname.setAdapter(adapter);
                        selectupibankname.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (serviceType.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST)) {
                dialog.dismiss();

                if (response != null) {
                    try {
                        UPIResponseVO created = new UPIResponseVO();
                        UPIResponseVO requestipi = (UPIResponseVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(),
                                created);
                        merchantVPA = requestipi.getMerchantVPA();
                        String customerVPA = requestipi.getCustVPA();
                        // Only an error code of "0" starts the wait. The countdown length is the
                        // server's upiTimer in seconds times 1000; for example, 180 becomes 180000
                        // ms with 1000 ms ticks. The L suffix makes the multiplication long.
                        if ("0".equals(requestipi.getUpiErrorCode())) {
                            singleAlertDialogBoxwithprograce(customerVPA, "OK");
                            countDownTimer = new MyCountDownTimer(requestipi.getUpiTimer() * 1000L, 1000);
                            countDownTimer.start();
                            // Poll the collection status every 10 seconds until it settles or times out
                            final Runnable mUpdateTimeTask = new Runnable() {
                                public void run() {
                                    if (!(NetworkStatus.isInternetConnectionAvailable(getActivity()))) {
                                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                                    } else {
                                        setUrlRequestBody(SEND_UPI_COLLECTION_REQUEST_STATUS, requestipi);
                                    }

                                    // Re-posts through the runnableCode field, which refers to
                                    // this same task after the assignment below.
                                    handler.postDelayed(runnableCode, 10000);
                                }
                            };
                            // The task is stored in runnableCode as it is posted, so the first
                            // poll runs at once and other methods can cancel later runs.
                            handler.post(runnableCode = mUpdateTimeTask);


                        } else {
                            // With any other error code, the server's message is shown and no wait
                            // or polling is started.
                            singleAlertDialogBox(requestipi.getUpiErrorMessage(), "OK", "error");
                        }

                    } catch (ServiceCallException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (serviceType.equalsIgnoreCase(SEND_UPI_COLLECTION_REQUEST_STATUS)) {
                if (response != null) {
                    try {
                        UPIPaymentResponseVO created = new UPIPaymentResponseVO();
                        UPIPaymentResponseVO requestipi = (UPIPaymentResponseVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(),
                                created);
                        // Success requires both code "0" and status "success". A "failed" status
                        // stops polling and reports failure. A "pending" status leaves polling
                        // running until a final status or the countdown ends.
                        if ("0".equals(requestipi.getUpiErrorCode()) && requestipi.getStatus().equalsIgnoreCase("success")) {
                            callSuccessVisibulity(true, requestipi);
                            handler.removeCallbacks(runnableCode);
                        } else if (requestipi.getStatus() != null && requestipi.getStatus().equalsIgnoreCase("failed")) {
                            handler.removeCallbacks(runnableCode);
                            callSuccessVisibulity(false, requestipi);
                        } else if (requestipi.getStatus() != null && requestipi.getStatus().equalsIgnoreCase("pending")) {

                        }


                    } catch (ServiceCallException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    /**
     * Inner class, so onFinish can reach the handler, the poll task and the waiting dialog. When
     * the server-given time runs out, it stops polling, closes the waiting dialog if it is open
     * and shows the timeout alert.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            handler.removeCallbacks(runnableCode);
            if (dialogupi.isShowing()) {
                dialogupi.dismiss();
            }
            singleAlertDialogBox(getString(R.string.time_out_upi), getString(R.string.ok), "error");
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    public void callSuccessVisibulity(boolean sucess, UPIPaymentResponseVO upipyamentstatus) {
        // Results are applied to the waiting dialog only while it is up. If it was closed, a late
        // success still stops the countdown and shows the receipt.
        if (dialogupi.isShowing()) {
            // With the dialog up, the countdown is stopped and the spinner is swapped for the
            // message. Success closes the dialog and opens the receipt. Failure retitles the
            // dialog and leaves it open with the close button, for the user to dismiss.
            countDownTimer.cancel();
            statusprograce.setVisibility(View.GONE);
            waitupi.setVisibility(View.VISIBLE);
            if (sucess) {
                waitupi.setText(upipyamentstatus.getUpiErrorMessage());
                close.setVisibility(View.VISIBLE);
                dialogupi.dismiss();
                // The receipt receives the original transaction, the "UPI" label, the amount
                // reported by the status response and the full status object.
                moveTOFragment(new CashReceiptFragment(transactionVO, "UPI", upipyamentstatus.getAmount(), upipyamentstatus));
            } else {
                countDownTimer.cancel();
                title.setText(R.string.failed);
                waitupi.setText(R.string.upi_fail);
                close.setVisibility(View.VISIBLE);
            }
        } else if (sucess) {
            countDownTimer.cancel();
            moveTOFragment(new CashReceiptFragment(transactionVO, "UPI", upipyamentstatus.getAmount(), upipyamentstatus));
        }
    }

    /**
     * Builds a new dialog on each call. Only the "networkenable" type opens the system Settings
     * screen after dismissal; other types just close the dialog.
     */
    public void singleAlertDialogBox(String message, String buttonName, final String type) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        final Button close = (Button) dialog.findViewById(R.id.close);
        TextView messagetv = (TextView) dialog.findViewById(R.id.msg);
        messagetv.setText(message);
        close.setText(buttonName);
        // Both touch-outside and back cancelling are disabled, so only the button can close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (type.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Reuses dialogupi, replacing its content and rebinding the spinner, close button, message and
     * title fields that callSuccessVisibulity later updates. Its close button only dismisses the
     * dialog and leaves the timer and polling running.
     */
    public void singleAlertDialogBoxwithprograce(String customervpa, String buttonName) {
        dialogupi.setContentView(R.layout.single_button_dailogbox_prpgrace);
        statusprograce = (ProgressBar) dialogupi.findViewById(R.id.prograce);
        close = (Button) dialogupi.findViewById(R.id.closeupi);
        waitupi = (TextView) dialogupi.findViewById(R.id.waitupi);
        title = (TextView) dialogupi.findViewById(R.id.title);
        // With a merchant VPA, the message bolds both the merchant and customer addresses via
        // HTML. Otherwise, a fixed fallback text is shown.
        if (merchantVPA != null && !merchantVPA.isEmpty())
            waitupi.setText(Html.fromHtml(getString(R.string.waiting_upi) + " <b>" + merchantVPA + "</b> to their VPA <b>" + vpaId + "</b>." + getString(R.string.merchant_vpa)));
        else
            waitupi.setText(getString(R.string.waiting_upi_null));

        close.setText(buttonName);
        dialogupi.setCanceledOnTouchOutside(false);
        dialogupi.setCancelable(false);
        // The waiting dialog spans the full screen width, and its height wraps its content.
        dialogupi.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogupi.show();
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogupi.dismiss();
            }
        });

    }


}
