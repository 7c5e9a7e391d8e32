/*
 * Shows a DMT customer's details and KYC state, and starts KYC through a network call when asked.
 * onCreateView inflates the layout, finds the views, and loads prefs, host properties and the base
 * URL. It then fills the views from the customer passed to the constructor or restored from saved
 * state. The KYC button builds a request in setUrlRequestBody, callVollyService sends it behind
 * the shared progress dialog in MyFragment.dialog, and getSuccessData parses the reply and opens
 * DMTKYCActivity. Errors and a one-time verification notice go to a single-button alert.
 */
package com.raltevan.uno.dmt;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.subscriptions.MyFragment;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.DmtKycVO;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.Response;

public class CustomerInfoFragment extends Fragment implements ServiceConstants,PaymentTransactionConstants {
    public View rootView;
    public TextView cust_name, txtNote,dob, email_id, contact_no, avail_limit,kyc_status;
    public LinearLayout kyc_lyt;
    public SharedPreferenceDataUtil prefs;
    public Button bntKYC;
    public String url = null, requestBody = null;
    public Properties properties;
    public String baseUrl;
    public String DMT_INITIATEKYC = "DMTINITIATEKYC", DMT_GETKYCSTATUS = "DMTGETKYCSTATUS";
    public DmtKycVO dmtKycVO;
    public MerchantDMTCustomerVO meDmtCustomerVO;

    /**
     * The framework uses this empty constructor when it recreates the fragment, so meDmtCustomerVO
     * stays null until onCreateView restores it from the saved bundle.
     */
    public CustomerInfoFragment() {
    }

    /**
     * Keeps the customer to show; after recreation this value comes back only through the bundle
     * written in onSaveInstanceState.
     */
    public CustomerInfoFragment(MerchantDMTCustomerVO meDmtCustomerVO) {
        this.meDmtCustomerVO = meDmtCustomerVO;
    }
    /**
     * Queues one request with the given URL and body. Both listeners first dismiss
     * MyFragment.dialog, so it must already be shown, and the service type is carried into the
     * success handler.
     */
    private void callVollyService(String cUrl, String requestBody, final String serviceType) {
        final GenericServiceRequest request = new GenericServiceRequest<String>(cUrl, requestBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyFragment.dialog.dismiss();
                        // An answer that arrives after the page is gone opens nothing: getActivity
                        // and startActivity need an attached fragment.
                        if (isAdded()) {
                            getSuccessData(response, serviceType);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyFragment.dialog.dismiss();
                        if (isAdded()) {
                            // A Volley error with no message falls back to the generic no-response
                            // text; the from value error makes the alert's button only close it.
                            if ((error.getMessage()) == null) {
                                singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                            } else {
                                singleAlertDialogBox(error.getMessage(), "ok", "error");
                            }
                        }
                    }
                });
        VolleyRequest.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Must run after rootView is inflated; every view found here is used later without a null
     * check.
     */
    private void loadUiElements() {
        cust_name = (TextView) rootView.findViewById(R.id.cust_name);
        email_id = (TextView) rootView.findViewById(R.id.email_id);
        dob = (TextView) rootView.findViewById(R.id.cust_dob);
        contact_no = (TextView) rootView.findViewById(R.id.contact_num);
        avail_limit = (TextView) rootView.findViewById(R.id.avail_limit);
        bntKYC = (Button) rootView.findViewById(R.id.bntKYC);
        kyc_lyt = (LinearLayout) rootView.findViewById(R.id.kyc_lyt);
        kyc_status = (TextView) rootView.findViewById(R.id.kyc_status);
        txtNote = (TextView) rootView.findViewById(R.id.txtNote);

    }

    /**
     * Shows a new progress dialog and stores it in the static MyFragment.dialog, which
     * callVollyService's listeners dismiss. Only DMT_INITIATEKYC fills url and requestBody before
     * the call.
     */
    private void setUrlRequestBody(String serviceType){
        MyFragment.dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        MyFragment.dialog.show();
        if(serviceType.equalsIgnoreCase(DMT_INITIATEKYC)){
            DmtKycVO vo = new DmtKycVO();
            // The user id is looked up from the current login id, and the token and merchant id
            // are stored under that id plus a suffix; for example, user 42 gives the keys 42token
            // and 42merchantId.
            vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            vo.setAppId(prefs.getAppID());
            vo.setDeviceId(prefs.getDeviceID());
            vo.setSessionID(prefs.getSessionID());
            vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            vo.setCustomerId(meDmtCustomerVO.getCustomerId());
            requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
            url = this.baseUrl + properties.getProperty("dmt.initiateKYC.servicepath");
        }
        callVollyService(url, requestBody, serviceType);
    }

    /**
     * Acts only on a non-empty reply for DMT_INITIATEKYC. If the conversion throws, the exception
     * is printed and dmtKycVO stays the new empty object, so the null check passes and the KYC
     * screen still opens with it.
     */
    public void getSuccessData(String response, String serviceType){
        if (response!=null && !response.isEmpty()) {
            if(serviceType.equalsIgnoreCase(DMT_INITIATEKYC)) {
                dmtKycVO = new DmtKycVO();
                try {
                    dmtKycVO = (DmtKycVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), dmtKycVO);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                if (dmtKycVO != null) {
                    Intent kYCIntent = new Intent(getActivity(), DMTKYCActivity.class);
                    // Both objects travel as extras, so they must be Serializable or Parcelable.
                    kYCIntent.putExtra("dmtKycVO", dmtKycVO);
                    kYCIntent.putExtra("meDmtCustomerVO", meDmtCustomerVO);
                    startActivity(kYCIntent);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.customer_info, container, false);
        loadUiElements();
        setVolleyProperties();
        // A restored bundle overrides the constructor value, and after recreation it is the only
        // source.
        if(savedInstanceState!=null){
            meDmtCustomerVO = (MerchantDMTCustomerVO) savedInstanceState.getSerializable("meDmtCustomerVO");
        }
        if (meDmtCustomerVO != null) {
            cust_name.setText(UtilManager.chckStringNull(meDmtCustomerVO.getName()));
            email_id.setText(UtilManager.chckStringNull(meDmtCustomerVO.getEmail()));
            dob.setText(UtilManager.convertDateToDayMonthAndYearFormat(this.meDmtCustomerVO.getDob()));
            contact_no.setText(UtilManager.chckStringNull(meDmtCustomerVO.getMobile()));
            avail_limit.setText(UtilManager.getRupeeAmount(meDmtCustomerVO.getAvailableLimit()));
            // Bolds the first five characters of the KYC note (span 0 to 5 covers indices 0 to 4),
            // so "Note: do KYC" shows "Note:" in bold. Null notes or notes of six characters or
            // fewer leave txtNote as the layout set it.
            if (this.meDmtCustomerVO.getKycInfo() != null && this.meDmtCustomerVO.getKycInfo().length() > 6) {
                SpannableString spannableString = new SpannableString(this.meDmtCustomerVO.getKycInfo());
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtNote.setText(spannableString);
            }
            // With full KYC the status row is shown, and the note and button are hidden with
            // INVISIBLE, which keeps their space. Otherwise the status row is GONE and the note
            // and button are shown.
            if (meDmtCustomerVO.isFullKYC()) {
                kyc_status.setText(UtilManager.chckStringNull(meDmtCustomerVO.getCustomerKycStatus()));
                kyc_lyt.setVisibility(View.VISIBLE);
                txtNote.setVisibility(View.INVISIBLE);
                bntKYC.setVisibility(View.INVISIBLE);
            } else {
                kyc_lyt.setVisibility(View.GONE);
                txtNote.setVisibility(View.VISIBLE);
                bntKYC.setVisibility(View.VISIBLE);
            }
        }
        bntKYC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUrlRequestBody(DMT_INITIATEKYC);
            }
        });
        // The verification notice is shown once: the flag is cleared and committed before the
        // alert, so later views skip it until the flag is set again.
        if(prefs.isShowDMTToast() && this.meDmtCustomerVO != null && !this.meDmtCustomerVO.isFullKYC() && this.meDmtCustomerVO.getKycVerificationMsg()!=null) {
            prefs.setShowDMTToast(false);
            prefs.commit();
            singleAlertDialogBox(UtilManager.chckStringNull(this.meDmtCustomerVO.getKycVerificationMsg()), "ok", "error");
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts the customer under the same key that onCreateView reads back.
        outState.putSerializable("meDmtCustomerVO", meDmtCustomerVO);
    }

    /**
     * Creates a progress dialog without showing it, builds the prefs helper, and sets the SMS OTP
     * context to dmt. If reading host.properties or the host URL throws, the error is only
     * printed, and properties or baseUrl stay null when setUrlRequestBody runs.
     */
    public void setVolleyProperties() {
        MyFragment.dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        prefs.setSmsOtp("dmt");
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an alert with no title bar from the single-button layout that cannot be cancelled by
     * touch or Back, so only its button closes it. from picks what happens next: networkenable
     * opens the system Settings after closing, and error only closes.
     */
    public void singleAlertDialogBox(String message, String buttonName, final String from) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button close = (Button) dialog.findViewById(R.id.close);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText(message);
        close.setText(buttonName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (from.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else if (from.equalsIgnoreCase("error")) {
                }
            }
        });
    }
}
