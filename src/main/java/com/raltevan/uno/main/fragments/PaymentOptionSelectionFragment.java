/*
 * Shows a grid of payment services for a customer's mobile number and sends each tap either to the
 * matching screen or to a customer lookup on the server. onCreateView first sets up the header,
 * the progress dialog, the preferences and the service properties, and these must exist before the
 * wallet-balance request it then starts. Network work runs from setUrlRequestBody to
 * callVollyService to getSuccessData, all keyed by one service-name string that picks both the
 * request body and how the reply is handled. The typed number is kept in shared preferences so
 * onResume can refill an empty field. The activity's static header views are changed when this
 * screen is created and put back when its view is destroyed.
 */
package com.raltevan.uno.main.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.PaymentOptionSelectionCustomAdapter;
import com.raltevan.uno.billpay.AllTypePostpaidRecharge;
import com.raltevan.uno.bus.BusTravelFragment;
import com.raltevan.uno.catalouge.SavedOrderListFragment;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.dmt.DMTCustomerMainFragment;
import com.raltevan.uno.dmt.DMTCustomerRegistration;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.insurance.RechargeInsuranceFragment;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.recharge.AllTypePrepaidRecharge;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utilities.AllTypeUtilitiesRecharge;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.AgentCustomerVO;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;
import com.raltevan.uno.wallet.vo.WalletVO;
import com.raltevan.uno.xpress.pay.ExpressPayFragment;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response;

/**
 * Fragment that hosts the payment option grid; it implements the two constants interfaces so their
 * values can be used without a prefix.
 */
public class PaymentOptionSelectionFragment extends Fragment implements
        ServiceConstants, PaymentTransactionConstants {

    /**
     * Service name for the customer lookup; setUrlRequestBody and getSuccessData compare against
     * it case-insensitively to choose the request and the reply handling.
     */
    public static String REGISTEREDCUSTREQ = "RegisteredCustomerReq";
    /**
     * Service name for the wallet-balance request, used the same way as REGISTEREDCUSTREQ.
     */
    public static final String WALLET_BALANCE = "walletBalance";
    /**
     * Progress dialog shown when a request starts and dismissed by both the success and the error
     * listener.
     */
    public TransparentProgressDialog dialog;
    /**
     * Number handed in through the constructor or restored from saved state; it only prefills the
     * field and is not updated from typing.
     */
    public String phno;
    public SharedPreferenceDataUtil prefs;
    public GridView gridView;
    public EditText edtPhono;
    /**
     * Labels for the grid; their positions are the ones the click switch maps to screens, so the
     * array order must match the switch cases.
     */
    public String[] paymentOptionList;
    /**
     * Icons shown beside the labels, read from the icon array resource.
     */
    public TypedArray paymentOptionImages;
    public PaymentOptionSelectionCustomAdapter paymentOptionSelectionCustomAdapter;
    /**
     * Request code that onActivityResult answers by reloading the wallet balance.
     */
    public static int WALLET_BALANCE_CTIVITYFORRESULT = 1;
    public Properties properties;
    public String baseUrl;
    /**
     * Origin tag passed to the money-transfer screens this fragment opens.
     */
    public static String isFrom="payment";
    /**
     * Last customer-lookup reply, parsed in getSuccessData.
     */
    public MerchantDMTCustomerVO meDmtCustomerVO;

    public PaymentOptionSelectionFragment() {

    }

    /**
     * Keeps the given number so onCreateView can prefill the field with it.
     */
    public PaymentOptionSelectionFragment(String phno) {
        this.phno = phno;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.payment_option_selection,
                container, false);

        // restore the saved phone number
        if(savedInstanceState != null){
            // After recreation the number comes from onSaveInstanceState, not from the
            // constructor.
            phno = savedInstanceState.getString("phno");
        }

        // setting header visibility in the corresponding screen
        setHeader();
        // Must run before the balance request below and before prefs is used further down, because
        // those depend on the dialog, prefs, properties and baseUrl it sets.
        setVolleyProperties();
        gridView = (GridView) rootView.findViewById(R.id.gridView1);
        edtPhono = (EditText) rootView.findViewById(R.id.edt_phno);

        if (phno != null) {
            edtPhono.setText(phno);
            // Puts the cursor after the last digit.
            edtPhono.setSelection(edtPhono.length());
        }

        paymentOptionList = getResources().getStringArray(
                R.array.payment_option_list);

        paymentOptionImages = getResources().obtainTypedArray(
                R.array.payment_option_icons);

        paymentOptionSelectionCustomAdapter = new PaymentOptionSelectionCustomAdapter(
                getActivity(), paymentOptionList, paymentOptionImages);
        gridView.setAdapter(paymentOptionSelectionCustomAdapter);

        // When offline, the alert's "networkenable" tag makes its button open system settings;
        // otherwise the wallet balance is fetched at once.
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(
                    getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(WALLET_BALANCE);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // This local reads the live field text and hides the phno field inside the
                // listener.
                String phno = edtPhono.getText().toString();
                // Stores a valid number, or an empty string for an invalid one, so that onResume
                // only ever refills the field with a number that passed validation.
                if (validateMobileNo(phno)) {
                    prefs.setCustMobile(phno);
                    prefs.commit();
                } else {
                    prefs.setCustMobile("");
                    prefs.commit();
                }
                // Positions follow the grid order. Most options need a valid number and do nothing
                // but show the field error without one; positions 1 and 9 go ahead regardless.
                switch (position) {
                    case 0:
                        if (validateMobileNo(phno)) {

                            // The static flag is set before the screen is created; positions 0 and
                            // 4 open the same screen and differ only in the boolean passed.
                            ExpressPayFragment.isShown = true;

                            startFragment(new ExpressPayFragment(phno, false));
                        }

                        break;
                    case 1:

                        // Clears any error the validation above may have set, since this option
                        // does not need a valid number.
                        edtPhono.setError(null);
                        startFragment(new SavedOrderListFragment(phno));

                        break;
                    case 2:
                        if (validateMobileNo(phno)) {
                            // moveFragment passes the number through fragment arguments, whereas
                            // startFragment targets take it in their constructors.
                            moveFragment(new AllTypePrepaidRecharge());
                        }
                        break;
                    case 3:
                        if (validateMobileNo(phno)) {
                            moveFragment(new AllTypePostpaidRecharge());
                        }

                        break;
                    case 4:
                        if (validateMobileNo(phno)) {
                            ExpressPayFragment.isShown = true;
                            startFragment(new ExpressPayFragment(phno, true));

                        }
                        break;
                    case 5:
                        if (validateMobileNo(phno)) {
                            moveFragment(new AllTypeUtilitiesRecharge());
                        }
                        break;
                    case 6:
                        if (validateMobileNo(phno)) {
                            startFragment(new RechargeInsuranceFragment(phno));
                        }
                        break;
                    case 7:
                        if (validateMobileNo(phno)) {

                            // Network is checked again because the lookup is a server call; it
                            // runs only after the number is valid.
                            if (!NetworkStatus
                                    .isInternetConnectionAvailable(getActivity())) {
                                singleAlertDialogBox(
                                        getString(R.string.net_connection_appear_offline),
                                        getString(R.string.ok), "networkenable");
                            } else {
                                setUrlRequestBody(REGISTEREDCUSTREQ);
                            }
                        }
                        break;
                    case 8:
                        if (validateMobileNo(phno)) {
                            startFragment(new BusTravelFragment(phno, true));
                        }
                        break;

                    case 9:
                        // Opens the placeholder screen with the catalogue title and the number as
                        // typed, which may be empty.
                        startFragment(new CommingSoonFragment(getString(R.string.catalogue),phno));
                        break;
                    default:
                        break;
                }
            }
        });

        // Set current screen is not QRCode screen in order to display Back button
        prefs.setShowQRBack(false);
        prefs.commit();

        return rootView;

    }

    /**
     * @DESC on Load Fragament Screen Move to Next Fragment using addToBackStack
     * for back presee method
     * @param f
     */
    private void startFragment(Fragment f) {
        // Replaces the content container with the given fragment using slide animations, and
        // records the change so Back returns here.
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();

        // setCustomAnimations(enter, exit, popEnter, popExit)

        // Sets Custom Animations to the Fragment, when it enters. The
        // parameters are,
        // 1) The animation to use when a fragment enters.
        // 2) The animation to use when a fragment exits.
        // 3) The animation to use when a fragment enters for a popBackStack()
        // operation. (When FragmentTransaction.addToBackStack()) has been
        // called).
        // 4) The animation to use when a fragemnt exits for a popBackStack()
        // operation. (When FragmentTransaction.addToBackStack() has been
        // called)

        transaction.setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in,
                R.anim.push_right_out);

        transaction.replace(R.id.frame_container, f);
        // The bus screen is matched by simple class name, ignoring case, and gets no back stack
        // entry, so a back press does not undo that replacement.
        if (!f.getClass().getSimpleName()
                .equalsIgnoreCase("BusTravelFragment")) {
            // The entry is named with the full-list string.
            transaction.addToBackStack(getString(R.string.fulllist));
        }
        transaction.commit();
    }

    /**
     * @DESC on Location Fragament Screen Move to Next Fragment using
     * addToBackStack for back presse method
     * @param f
     */
    private void moveFragment(Fragment f) {

        // The target reads the number under the "stringdata" key.
        Bundle args = new Bundle();
        args.putString("stringdata", edtPhono.getText().toString());

        f.setArguments(args);

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();

        // setCustomAnimations(enter, exit, popEnter, popExit)

        // Sets Custom Animations to the Fragment, when it enters. The
        // parameters are,
        // 1) The animation to use when a fragment enters.
        // 2) The animation to use when a fragment exits.
        // 3) The animation to use when a fragment enters for a popBackStack()
        // operation. (When FragmentTransaction.addToBackStack()) has been
        // called).
        // 4) The animation to use when a fragemnt exits for a popBackStack()
        // operation. (When FragmentTransaction.addToBackStack() has been
        // called)

        transaction.setCustomAnimations(R.anim.push_left_in,
                R.anim.push_left_out, R.anim.push_right_in,
                R.anim.push_right_out);

        // Same replace and animations as startFragment, but always added to the back stack, here
        // under the services string.
        transaction.replace(R.id.frame_container, f);
        transaction.addToBackStack(getString(R.string.services));
        transaction.commit();
    }

    // Method to validate Mobile Number
    private boolean validateMobileNo(String phno) {

        // Each failure sets a visible error on the field, so a caller can simply return on false.
        // For example, an empty field shows the enter-mobile text, while a non-empty value that
        // UtilManager.isValidMobileNo rejects shows the valid-number text.
        if (phno == null || phno.isEmpty()) {
            edtPhono.setError(getString(R.string.enter_Mobile));
            return false;
        } else {
            if (!UtilManager.isValidMobileNo(phno)) {
                edtPhono.setError(getString(R.string.enter_valid_mobileno));

                return false;
            }
        }
        return true;
    }

    /**
     * Header Visibillity Settings
     */
    private void setHeader() {
        // These are static views owned by MainscreenFragmentActivity; onDestroyView reverses these
        // settings.
        MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.fulllist);

        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);

        MainscreenFragmentActivity.notification.setVisibility(View.GONE);
        // The side drawer can be opened only while this screen is shown.
        MainscreenFragmentActivity.mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Restores the header for the next screen: balance and drawer icon hidden, back button
        // shown, drawer locked closed.
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onResume() {
        super.onResume();

        // when edittext is empty then set edittext of previous entered text
        if (edtPhono == null
                || (!UtilManager.chckStringNull((edtPhono.getText() != null) ? edtPhono
                .getText().toString() : "").isEmpty())) {

        } else {
            // For example, after Back from a service screen the view is rebuilt with an empty
            // field, so the number stored on the last tap is put back and the cursor placed at its
            // end.
            String notNullOrEmptyMobileNo = prefs.getCustMobile();
            edtPhono.setText(UtilManager.chckStringNull(notNullOrEmptyMobileNo));
            edtPhono.setSelection(UtilManager.chckStringNull(
                    notNullOrEmptyMobileNo).length());
        }
    }


    /**
     * Call from Register Mobile user
     */
    public void doubleAlertDialogBox(String msg) {

        // Two-button prompt that cannot be dismissed by touching outside or by Back; only its
        // buttons close it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.double_button_dialogbox);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        Button btn_ok = (Button) dialog.findViewById(R.id.yes);
        Button btn_no = (Button) dialog.findViewById(R.id.no);
        btn_no.setVisibility(View.VISIBLE);
        TextView tvtitle = (TextView) dialog.findViewById(R.id.ttle);
        TextView tvmsg = (TextView) dialog.findViewById(R.id.message);

        tvtitle.setText(R.string.alert);
        tvmsg.setText(msg);
        dialog.show();

        btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // "No" only closes the prompt.
                dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // "Yes" opens customer registration with the number currently in the field.
                startFragment(new DMTCustomerRegistration(edtPhono.getText().toString(), isFrom));
            }
        });

    }


    // Builds the request body and URL for the given service and sends it.
    private void setUrlRequestBody(String servicename) {
        // Shown before the request is built; the listeners in callVollyService dismiss it.
        dialog.show();

        String Url = null;
        String requestJson = null;

        // The user id is looked up from the current login id, and the token and merchant id are
        // read with keys made of that user id plus "token" and "merchantId".
        if (servicename.equalsIgnoreCase(WALLET_BALANCE)) {
            BaseVO baseVO = new BaseVO();
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
                    .getCurrentUserLoginId()));
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
                    .getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            baseVO.setMerchantId(prefs.getMerchantId(prefs
                    .getUserIdByEmailOrMobileNo(prefs
                            .getCurrentUserLoginId()) + "merchantId"));

            requestJson = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            // Endpoint is the host base URL followed by the path stored under this key in
            // host.properties.
            Url = baseUrl
                    + properties
                    .getProperty("merchant.WalletBalance.ServicePath");
        } else if (servicename.equalsIgnoreCase(REGISTEREDCUSTREQ)) {
            // A new preferences instance that hides the field of the same name within this branch.
            SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(
                    getActivity());
            AgentCustomerVO agentCustomerVO = new AgentCustomerVO();
            agentCustomerVO.setToken(prefs.getToken(prefs
                    .getUserIdByEmailOrMobileNo(prefs
                            .getCurrentUserLoginId()) + "token"));
            agentCustomerVO.setAppId(prefs.getAppID());
            agentCustomerVO.setDeviceId(prefs.getDeviceID());
            agentCustomerVO.setSessionID(prefs.getSessionID());
            agentCustomerVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
                    .getCurrentUserLoginId()));
            agentCustomerVO.setMerchantId(prefs.getMerchantId(prefs
                    .getUserIdByEmailOrMobileNo(prefs
                            .getCurrentUserLoginId()) + "merchantId"));
            // The customer number sent is the live field text.
            agentCustomerVO.setMobile(edtPhono.getText().toString());

            requestJson = ObjectMapperUtil
                    .convertObjectToJSONString(agentCustomerVO);
            Url = baseUrl
                    + properties.getProperty("dmt.customerValidate.servicePath");
        }

        // Both branches end here with the URL, the JSON body and the service name that later
        // selects the reply handling.
        callVollyService(Url, requestJson, servicename);

    }

    /*
         * call a service to get response on success and on error my project
         * services and its function
         */
    private void callVollyService(String url, String requestJson,
                                  final String servicename) {
        // servicename is final so that the listeners can pass it on to getSuccessData.
        GenericServiceRequest volleyServiceRequest = new GenericServiceRequest<String>(
                url, requestJson, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // An answer that arrives after the fragment is removed only dismisses the dialog;
                // isAdded guards getString, the dialogs and the fragment manager.
                if (isAdded()) {
                    getSuccessData(response, servicename);
                }
                // Dismissed after handling, whether or not the fragment is still attached.
                dialog.dismiss();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed before any error alert appears.
                dialog.dismiss();
                if (isAdded()) {
                    // A null error message falls back to the no-response text. The "error" tag
                    // makes the alert's button start MainscreenFragmentActivity.
                    if (error.getMessage() == null) {
                        singleAlertDialogBox(
                                getString(R.string.no_response_from_server),
                                "ok", "error");
                    } else {
                        singleAlertDialogBox(error.getMessage(), "ok", "error");
                    }
                }

            }
        });
        // Each call builds its request queue from VolleyRequest.newRequestQueue with the current
        // activity and adds the request to it.
        VolleyRequest.newRequestQueue(getActivity()).add(
                volleyServiceRequest);

    }

    /*
    * To set the implementation of services
    */
    public void getSuccessData(String result, String requestType) {
        // A null or empty reply is ignored, leaving the screen as it is.
        if (result != null && !result.isEmpty()) {
            if (requestType
                    .equalsIgnoreCase(REGISTEREDCUSTREQ)) {

                meDmtCustomerVO = new MerchantDMTCustomerVO();
                try {
                    // If parsing throws, the trace is printed and meDmtCustomerVO keeps the fresh
                    // instance assigned just above.
                    meDmtCustomerVO = (MerchantDMTCustomerVO) ObjectMapperUtil
                            .convertJSONToObject(result.getBytes(), meDmtCustomerVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }


                // Three outcomes: registered and verified opens the customer's main screen with
                // the toast flag turned off; registered but unverified resumes registration;
                // anything else asks whether to register.
                if (meDmtCustomerVO != null && meDmtCustomerVO.isRegistered() && meDmtCustomerVO.isOtpVerified()) {
                    prefs.setShowDMTToast(false);
                    prefs.commit();
                    startFragment(new DMTCustomerMainFragment(meDmtCustomerVO, isFrom));
                } else if (meDmtCustomerVO != null && meDmtCustomerVO.isRegistered() && !meDmtCustomerVO.isOtpVerified()) {
                    startFragment(new DMTCustomerRegistration(meDmtCustomerVO, isFrom));
                } else {

                    doubleAlertDialogBox(getString(R.string.mobile_not_reg));

                }


            } else if (requestType
                    .equalsIgnoreCase(WALLET_BALANCE)) {
                // walletVO starts as a fresh instance, so it is non-null unless
                // convertJSONToObject returns null.
                WalletVO walletVO = new WalletVO();
                try {
                    walletVO = (WalletVO) ObjectMapperUtil
                            .convertJSONToObject(result.getBytes(), walletVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();

                }
                if (walletVO != null) {
                    MainscreenFragmentActivity.tvWalletBalance
                            .setVisibility(View.VISIBLE);
                    // The amount is formatted by UtilManager.getRupeeAmount before it is shown in
                    // the header.
                    MainscreenFragmentActivity.tvWalletBalance
                            .setText(UtilManager.getRupeeAmount(walletVO.getWalletAmount()));
                }
            }
        }

    }

    /**
     * Go to Previous page on click of back in header
     */
    public void goBack() {
        // Returns to whatever the last back stack entry replaced.
        getFragmentManager().popBackStack();

    }

    /**
	 * Initializes the progress dialog, preferences and service properties
	 */
    public void setVolleyProperties() {
        // Creates the shared progress dialog and preferences; every request path and the click
        // listener depend on these.
        dialog = new TransparentProgressDialog(getActivity(),
                R.drawable.ic_progressing);
        // retrieve service file by using preference manager class
        prefs = new SharedPreferenceDataUtil(getActivity());
        PropertyManager propertyManager;
        try {
            // If reading the properties throws IOException, the trace is printed and properties
            // and baseUrl are left as they were.
            propertyManager = new PropertyManager(getActivity());
            properties = propertyManager
                    .getProperties("host.properties");

            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

	
	/*
     * Display the alert dialog box with single button click and transfer to
	 * corresponding fragment service file and on click of button perform its
	 * task
	 */
    public void singleAlertDialogBox(final String msg, String buttontxt,
                                     final String methname) {
        // One-button alert that can be closed only with its button.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button btn_close = (Button) dialog.findViewById(R.id.close);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.msg);
        tv_msg.setText(msg);
        btn_close.setText(buttontxt);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The tag chooses the follow-up and is matched ignoring case: "networkenable"
                // opens system settings, "GPSEnable" opens location settings, "error" starts
                // MainscreenFragmentActivity, and any other tag only closes the alert.
                if (methname.equalsIgnoreCase("networkenable")) {
                    final Intent intent = new Intent(
                            Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                if (methname.equalsIgnoreCase("GPSEnable")) {
                    final Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
                if (methname.equalsIgnoreCase("error")) {
                    Intent intent = new Intent(getActivity(),
                            MainscreenFragmentActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, not resultCode, so any return with code 1 reloads the
        // balance when online.
        if (requestCode == WALLET_BALANCE_CTIVITYFORRESULT) {
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(
                        getString(R.string.net_connection_appear_offline),
                        getString(R.string.ok), "networkenable");
            } else {
                setUrlRequestBody(WALLET_BALANCE);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the phno field so onCreateView can restore it after recreation.
        outState.putString("phno",phno);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, for example on return from the settings screen, and
        // repeats the offline alert while there is still no connection.
        if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
            singleAlertDialogBox(
                    getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");
        }
    }

}
