/*
 * Fetches the merchant's bank account list from the server and shows it in a list, or an
 * empty-state layout when nothing can be shown. onCreateView sets up the shared header of
 * MainscreenFragmentActivity, calls setVolleyProperties to create the progress dialog,
 * preferences, host properties and base URL, then checks connectivity. When online,
 * setUrlRequestBody builds a JSON body from stored login data, shows the progress dialog and hands
 * off to callVollyService. Its listener passes the reply to getSuccessData, which fills the
 * adapter or falls back to the empty view. setVolleyProperties has to run before
 * setUrlRequestBody, because the latter uses the dialog, properties and baseUrl it sets.
 */
package com.raltevan.uno.accounts;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.BankinfoAdapter;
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
import com.raltevan.uno.vo.BankVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

public class BankListInfoFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants {
    public ListView listView;
    public String baseUrl;
    public BankinfoAdapter banklistlistAdapter;
    /**
     * Starts empty and is replaced wholesale by the parsed response in getSuccessData, never
     * appended to.
     */
    public ArrayList<BankVO> bankiinfolist = new ArrayList<>();
    public SharedPreferenceDataUtil prefs;
    public LinearLayout linEmpty;
    public TransparentProgressDialog dialog;
    public Properties properties;
    /**
     * Service name carried from request to response so that setUrlRequestBody and getSuccessData
     * take the matching branch; both compare it ignoring case.
     */
    public String BANKLIST_INFO = "BANKLIST_INFO";

    public View.OnClickListener backButtonFn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Returns to whichever screen added this fragment to the back stack.
            getFragmentManager().popBackStack();
        }
    };

    /**
     * Queues one request. Both callbacks dismiss the progress dialog that setUrlRequestBody
     * showed; an answer to a screen that is gone is dropped. On error, the server's message is shown; the generic no-response text is used only
     * when that message is null or empty.
     */
    private void callVollyService(String url, final String bodyPara, final String serviceName) {

        GenericServiceRequest  genericServiceRequest = new GenericServiceRequest<>(url, bodyPara, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // getSuccessData touches views and resources, so it only runs while attached, but
                // the dismiss below runs either way so the spinner never stays up.
                if (isAdded()) {
                    getSuccessData(response, serviceName);
                }
                dialog.dismiss();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (isAdded()) {
                    if (error.getMessage() != null && !error.getMessage().isEmpty()) {
                        singleAlertDialogBox(error.getMessage(), "ok", "error");
                    } else {
                        singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                    }
                }
            }
        });
       // Each call adds the request to the queue returned for the current activity by
       // VolleyRequest.
       VolleyRequest.newRequestQueue(getActivity()).add(genericServiceRequest);
    }

    /**
     * One-way switch: nothing in this class makes the list visible again afterwards.
     */
    private void setNoDataVisibility() {
        listView.setVisibility(View.GONE);
        linEmpty.setVisibility(View.VISIBLE);
    }

    private void setUrlRequestBody(String serviceName) {
        // Only the BANKLIST_INFO branch fills these; any other service name leaves both null when
        // they reach callVollyService.
        String url = null,bodyPara = null;
        // Shown before the request is built; it is dismissed in either Volley callback.
        dialog.show();

        if (serviceName.equalsIgnoreCase(BANKLIST_INFO)) {
            prefs = new SharedPreferenceDataUtil(getActivity());
            BaseVO vo = new BaseVO();
            vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            // The token and merchant id are stored under the user id plus a fixed suffix, so user
            // id "42" reads the keys "42token" and "42merchantId".
            vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            vo.setAppId(prefs.getAppID());
            vo.setDeviceId(prefs.getDeviceID());
            vo.setSessionID(prefs.getSessionID());
            vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));

            bodyPara = ObjectMapperUtil.convertObjectToJSONString(vo);
            // The path comes from host.properties loaded in setVolleyProperties and is appended
            // directly to baseUrl.
            url = baseUrl + properties.getProperty("bankinformation.servicePath");
        }

        callVollyService(url, bodyPara, serviceName);
    }

    public void getSuccessData(String response, String serviceName) {
        if (response != null && !response.isEmpty()) {
            if (serviceName.equalsIgnoreCase(BANKLIST_INFO)) {
                try {
                    // A parse failure raises ServiceCallException and ends in the same empty view
                    // as an empty or null list.
                    bankiinfolist = ObjectMapperUtil.convertJSONTobankInfo(response.getBytes());

                    if (bankiinfolist != null && bankiinfolist.size() > 0) {
                        // A new adapter is built on every successful reply, using the
                        // bank_account_details row layout.
                        banklistlistAdapter = new BankinfoAdapter(getActivity(), R.layout.bank_account_details, bankiinfolist);

                        listView.setAdapter(banklistlistAdapter);
                    } else {
                        setNoDataVisibility();
                    }
                } catch (ServiceCallException e) {
                    setNoDataVisibility();

                }
            }
        } else {
            // Uses state "error", so tapping OK in this dialog also switches to the empty view
            // unless the text contains the no-access string.
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = inflater.inflate(R.layout.singlelist, container, false);
        // The drawer, header and add button are static views owned by the activity and shared by
        // every screen, so this screen sets each one it relies on.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.bankinfo_title);
        MainscreenFragmentActivity.adduser.setVisibility(View.VISIBLE);
        // The add button opens AddBankDetailsFragment in the shared frame and adds it to the back
        // stack under the screen title, so back returns here.
        MainscreenFragmentActivity.adduser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Fragment fragment = new AddBankDetailsFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.addToBackStack(getString(R.string.bankinfo_title));
                fragmentTransaction.commit();

            }
        });
        listView = (ListView) screen.findViewById(R.id.list_main);
        linEmpty = (LinearLayout) screen.findViewById(R.id.linEmpty);

        // setMargins takes pixels, so the 10 is not scaled by screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(10, 10, 10, 10);

        listView.setLayoutParams(params);
        // Clearing the divider and setting its height to 0 leaves no gap or line between rows.
        listView.setDivider(null);
        listView.setDividerHeight(0);

        setVolleyProperties();

        // When offline no request is sent; the dialog's "networkenable" state makes its button
        // open the system Settings screen.
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");

        } else {
            setUrlRequestBody(BANKLIST_INFO);
        }

        return screen;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The add button is made visible in onCreateView and lives in the shared header, so it is
        // hidden here to keep other screens from showing it.
        MainscreenFragmentActivity.adduser.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {

        // Relocks the drawer each time the fragment resumes.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        super.onResume();
    }

    public void setVolleyProperties() {

        // The progress dialog used by setUrlRequestBody and the Volley callbacks.
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);

        prefs = new SharedPreferenceDataUtil(getActivity());

        try {
            // On IOException the host URL lookup is skipped, leaving properties and baseUrl at
            // their previous values, null on the first call.
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void singleAlertDialogBox(final String massage, String button, final String state) {
        // This local dialog hides the progress dialog field of the same name; the two are separate
        // objects.
        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        final Button dialogButton = (Button) dialog.findViewById(R.id.close);
        final TextView message = (TextView) dialog.findViewById(R.id.msg);
        message.setText(massage);
        dialogButton.setText(button);
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it, so the button's handler always runs.
        dialog.setCancelable(false);
        dialog.show();
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // State picks the follow-up: "networkenable" opens Settings; for "error", a
                // message containing the no-access string leaves the screen, while any other
                // message shows the empty view.
                if (state.equalsIgnoreCase("networkenable")) {

                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);

                } else if (state.equalsIgnoreCase("error")) {
                    if (massage.contains(getString(R.string.no_access))) {
                        getFragmentManager().popBackStack();
                    }else{
                        setNoDataVisibility();
                    }
                }
            }
        });

    }

}
