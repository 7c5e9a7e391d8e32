/*
 * Shows a sub-user's wallet and lets the logged-in user transfer money to it. When the view is
 * created, the fragment locks the host drawer, binds its views and loads host settings. It then
 * fetches the wallet over Volley (the GET type). A successful reply sets subUserWalletVO and fills
 * the balance and notes. The transfer button checks the entered amount against that wallet's
 * maximum and posts an UPDATE request. Both replies are routed by their request type through
 * getSuccessData, and every outcome ends in a single-button dialog whose action tag decides what
 * closing it does.
 */
package com.raltevan.uno.subsuer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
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
import com.raltevan.uno.vo.SubUserVO;
import com.raltevan.uno.vo.SubUserWalletVO;

import java.io.IOException;
import java.util.Properties;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class SubUserRefillWalletFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants {
    public EditText edtTotalAmountTransfer;
    public Button btnTransfer;
    public String strTotalAmountTransfer;
    /**
     * Used only to compose the notes text in setPreviewData; the click handler compares the amount
     * only against the server's maximum.
     */
    public double minAmount = 100;
    public SubUserVO subUserVO;
    /**
     * Stays null until a GET reply parses; whether it is null decides if a tap on the button
     * fetches the wallet or sends the transfer.
     */
    public SubUserWalletVO subUserWalletVO;
    public SharedPreferenceDataUtil prefs;
    public TransparentProgressDialog dialog;
    public RequestQueue mRequestQueue;
    /**
     * These two tags pick both the URL and body in setUrlRequestBody and the branch taken in
     * getSuccessData, compared ignoring case.
     */
    public static final String SUBUSER_MONEY_TRANSFER_GET="subusers_money_transfer_get";
    public static final String SUBUSER_MONEY_TRANSFER_UPDATE="subusers_money_transfer_update";

    public Properties properties;
    public String baseUrl;
    public TextView txtAvailWalletBal, txtNotes;


    /**
     * The framework recreates fragments through the no-argument constructor, so subUserVO then has
     * to come from the saved instance state.
     */
    public SubUserRefillWalletFragment() {
    }

    /**
     * Arguments given here are not kept by the framework on recreation; onSaveInstanceState stores
     * subUserVO to cover that.
     */
    public SubUserRefillWalletFragment(SubUserVO subUserVO) {
        this.subUserVO = subUserVO;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.refillwallet, container, false);
        // Restored before loadUiElements because the first GET request reads
        // subUserVO.getSubUserId().
        if (savedInstanceState != null) {
            subUserVO = (SubUserVO) savedInstanceState.getSerializable("subUserVO");
        }
        setHeader();
        // Must run before addListener, since it assigns btnTransfer, and it also starts the first
        // wallet fetch.
        loadUiElements(rootView);
        addListener();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putSerializable("subUserVO", subUserVO);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's threads; the next view makes a new queue.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    private void addListener() {
        btnTransfer.setOnClickListener(btnTransClickListener);
    }

    /**
     * For example, with a loaded maximum of 1000, entering 500 or 1000 sends an UPDATE, while
     * entering 1500 only shows a toast quoting the maximum.
     */
    public View.OnClickListener btnTransClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            strTotalAmountTransfer = edtTotalAmountTransfer.getText().toString();
            // An empty field or an amount failing the shared validity check marks the field with
            // an error and sends nothing.
            if(strTotalAmountTransfer != null && !strTotalAmountTransfer.isEmpty() && SubUserEditFragment.isValidAmount(strTotalAmountTransfer)) {
                // If the wallet has not loaded yet, the tap only retries the fetch and returns;
                // the user must tap again once the limits have arrived.
                if (subUserWalletVO == null) {
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(SUBUSER_MONEY_TRANSFER_GET);
                    }
                    return;
                }
                // The comparison is inclusive, so an amount equal to the maximum is accepted.
                if (Double.parseDouble(strTotalAmountTransfer) <= subUserWalletVO.getMaxTransferAmount()) {

                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(SUBUSER_MONEY_TRANSFER_UPDATE);
                    }
                }
                else{
                    Toast.makeText(getActivity(), getString(R.string.amount_transfer_hint)+ UtilManager.getRupeeAmount(subUserWalletVO.getMaxTransferAmount()), Toast.LENGTH_LONG).show();
                }
            }
            else
            {
              edtTotalAmountTransfer.setError(getString(R.string.enter_amount));
            }

        }

    };

    private void loadUiElements(View view) {
        edtTotalAmountTransfer = (EditText) view.findViewById(R.id.edtTotalAmountTransfer);
        txtAvailWalletBal = (TextView) view.findViewById(R.id.txtAvailWalletBal);
        txtNotes = (TextView) view.findViewById(R.id.txtNotes);
        btnTransfer = (Button) view.findViewById(R.id.btnTransfer);

        // This must come before any request, because it creates the progress dialog, prefs,
        // properties and baseUrl that setUrlRequestBody uses.
        setVolleyProperties();

        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(SUBUSER_MONEY_TRANSFER_GET);
        }


    }

    /**
     * If loading the properties throws IOException, the trace is printed and properties and
     * baseUrl keep whatever values they held before.
     */
    public void setVolleyProperties() {
        dialog= new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl=HostUtil.getHostURl(true,getActivity());

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a SubUserWalletVO from stored session data and serializes it to JSON. The token and
     * merchant id are read under keys made from the user id plus a suffix; for user id 42, those
     * keys are "42token" and "42merchantId". The progress dialog shown here is dismissed by the
     * Volley callbacks.
     */
    private void setUrlRequestBody(String requestType) {

        String url=null;
        String urlRequestBody=null;
        dialog.show();
        if (requestType.equalsIgnoreCase(SUBUSER_MONEY_TRANSFER_GET)) {

            prefs = new SharedPreferenceDataUtil(getActivity());
            SubUserWalletVO walletVO = new SubUserWalletVO();
            walletVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            walletVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
            walletVO.setAppId(prefs.getAppID());
            walletVO.setDeviceId(prefs.getDeviceID());
            walletVO.setSessionID(prefs.getSessionID());
            walletVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
            walletVO.setSubUserId(subUserVO.getSubUserId());


            urlRequestBody=ObjectMapperUtil.convertObjectToJSONString(walletVO);
            url=baseUrl+properties.getProperty("subsuer.money.transfer.get.servicepath");

        }
        else if (requestType.equalsIgnoreCase(SUBUSER_MONEY_TRANSFER_UPDATE))
        {
            prefs = new SharedPreferenceDataUtil(getActivity());
            SubUserWalletVO walletVO = new SubUserWalletVO();
            walletVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            walletVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
            walletVO.setAppId(prefs.getAppID());
            walletVO.setDeviceId(prefs.getDeviceID());
            walletVO.setSessionID(prefs.getSessionID());
            walletVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
            walletVO.setSubUserId(subUserVO.getSubUserId());
            // The amount to transfer is sent in the walletBalance field of the request.
            walletVO.setWalletBalance(Double.parseDouble(strTotalAmountTransfer));

            urlRequestBody=ObjectMapperUtil.convertObjectToJSONString(walletVO);
            url=baseUrl+properties.getProperty("subsuer.money.transfer.update.servicepath");

        }


        callVollyService(url,urlRequestBody,requestType);
    }

    private void setPreviewData() {
        // The balance is shown as the raw double turned into a string, not passed through the
        // rupee formatter.
        txtAvailWalletBal.setText(subUserWalletVO.getWalletBalance()+"");
        // The text is the first note, then the formatted minimum of 100, then the second note, a
        // space, and the formatted maximum.
        txtNotes.setText(getString(R.string.amount_tranferd_note) +
                   UtilManager.getRupeeAmount(minAmount) + getString(R.string.amount_tranferd_note1) +" " +UtilManager.getRupeeAmount(subUserWalletVO.getMaxTransferAmount()));
    }

    /**
     * The queue is created on first use and reused until onDestroyView stops it. The success path
     * hands the body to getSuccessData before dismissing the dialog. The error path dismisses the
     * dialog first and shows the error's localized message, or a no-response text when that
     * message is null.
     */
    private void callVollyService(String urlString,final String urlRequestBody, final String serviceType) {

        GenericServiceRequest jsObjRequest = new GenericServiceRequest(urlString, urlRequestBody,new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                getSuccessData(response,serviceType);
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if(error.getLocalizedMessage() == null){
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
                }
                else{
                    singleAlertDialogBox(error.getLocalizedMessage(), "ok","error");
                }
            }
        });


        if (mRequestQueue == null) {
            mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        }
        mRequestQueue.add(jsObjRequest);

    }

    /**
     * A null or empty body always counts as no response. A GET reply replaces subUserWalletVO with
     * the parsed object. An UPDATE reply is judged only by its text.
     */
    public void getSuccessData(String responce,String serviceType) {
        if(responce!=null && !responce.isEmpty()) {
            if(serviceType.equalsIgnoreCase(SUBUSER_MONEY_TRANSFER_GET)) {
                subUserWalletVO = new SubUserWalletVO();
                try {
                    // If parsing throws, subUserWalletVO is cleared, an error is shown and the
                    // preview stays unfilled.
                    subUserWalletVO = (SubUserWalletVO) ObjectMapperUtil.convertJSONToObject(responce.getBytes(), subUserWalletVO);
                    if (subUserWalletVO != null) {
                        setPreviewData();
                    }
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                    subUserWalletVO = null;
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
                }
            }
            else if (serviceType.equalsIgnoreCase(SUBUSER_MONEY_TRANSFER_UPDATE))
            {
                // Only a body equal to "success", ignoring case, shows the confirmation; any other
                // non-empty reply is shown as an error.
                if(responce.equalsIgnoreCase("success")) {
                    singleAlertDialogBox(getString(R.string.sucessfully_subuser_updated), getString(R.string.ok), getString(R.string.success));
                } else {
                    singleAlertDialogBox(responce, getString(R.string.ok), "error");
                }
            }
        }
        else
        {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
        }
    }


    /**
     * The dialog cannot be cancelled, so its button is the only way out. The tag "networkenable"
     * opens the system settings screen. The success string pops this fragment off the back stack.
     * Any other tag, such as "error", just closes the dialog.
     */
    public void singleAlertDialogBox(String message,String btntext,final String actionType) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button close = (Button) dialog.findViewById(R.id.close);
        TextView txtmessage = (TextView) dialog.findViewById(R.id.msg);
        txtmessage.setText(message);
        close.setText(btntext);
        // if button is clicked, close the custom dialog
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(actionType.equalsIgnoreCase("networkenable")){

                    Intent ViewIntent =
                            new Intent("android.settings.SETTINGS");
                    startActivity(ViewIntent);
                }
                else if(actionType.equalsIgnoreCase(getString(R.string.success))){
                    (getFragmentManager()).popBackStack();
                }
            }
        });
    }


    /**
     * Changes static views owned by MainscreenFragmentActivity: the drawer is locked closed and
     * its icon hidden, and the shared back button is pointed at this fragment's back handler.
     */
    private void setHeader() {
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.transfer_money);

    }

    /**
     * Going back pops the fragment manager's back stack rather than finishing the activity.
     */
    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };
}
