/*
 * Loads the current user's printers from the server and shows them in a searchable list.
 * onCreateView wires the views and calls setVolleyProperties, which must run first because it
 * creates the progress dialog, prefs, properties and baseUrl that the request needs. When online,
 * setUrlRequestBody builds the JSON body and URL, callVollyService queues the request, and the
 * success path runs getSuccessData and then setPrinterListData. printerinfolist holds the full
 * result and searchprinterinfolist holds the filtered rows. The search box rebuilds the filtered
 * list from the full one on every change.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.accounts.PrinterListAdapter;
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
import com.raltevan.uno.vo.PrinterVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import com.android.volley.Response;

/**
 * <h1>Printers.java</h1>
 * <p>
 * This fragment lists the printer details and lets the user search them.
 *
 */
public class Printers extends Fragment implements ServiceConstants,
        PaymentTransactionConstants
{
    /**
     * Header label of the ID column; onCreateView sets it to the printer-id string.
     */
    public TextView id;
    public EditText search;
    public LinearLayout title_layout, list_empty_ll;
    public RelativeLayout search_layout;
    public TextView no_data_text;
    public Properties properties;
    public String baseUrl;
    public TransparentProgressDialog dialog;
    public SharedPreferenceDataUtil prefs;
    public PrinterListAdapter printerinfolistAdapter;
    public ListView printersinfolv;
    /**
     * Action key passed from the request to the response handler; both setUrlRequestBody and
     * getSuccessData compare it case-insensitively.
     */
    public String PRINTER_INFO = "PRINTER_INFO";

    /**
     * Full printer list from the latest response. getSuccessData replaces it with a new list
     * rather than filling it, and the search watcher reads it on each keystroke.
     */
    public ArrayList<PrinterVO> printerinfolist = new ArrayList<>();
    /**
     * Rows that match the current search text. This list backs the adapter once the user has typed
     * anything.
     */
    public ArrayList<PrinterVO> searchprinterinfolist = new ArrayList<>();

    /**
     * <p>
     * The Default Constructor
     * </p>
     */
    public Printers()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.terminal_list, container,
                false);

        // The header widgets are static fields of the host activity, so this screen hides the
        // drawer icon and points the shared back button at backButtonFn.
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.printer_details);

        id = (TextView) view.findViewById(R.id.id);
        id.setText(getString(R.string.printer_id));
        printersinfolv = (ListView) view.findViewById(R.id.list_main);
        list_empty_ll = (LinearLayout) view.findViewById(R.id.list_empty_ll);
        search = (EditText) view.findViewById(R.id.search);
        search_layout = (RelativeLayout) view.findViewById(R.id.searchLinearLayout);
        title_layout = (LinearLayout) view.findViewById(R.id.title_layout);
        no_data_text = (TextView) view.findViewById(R.id.no_data_text);
        no_data_text.setText(getString(R.string.no_devices_connected));


        // Filtering runs on every text change, not after editing ends.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // When user changed the Text
                    String text = s.toString();
                    // Clearing first stops matches from earlier keystrokes from piling up.
                    searchprinterinfolist.clear();
                    // Empty text restores every printer, so deleting the query shows the full list
                    // again.
                    if (text.length() == 0) {
                        searchprinterinfolist.addAll(printerinfolist);
                    } else {

                        // Matching is a case-sensitive prefix test on the printer id, then on the
                        // status. Because of the else-if, a printer that matches on both is added
                        // only once. For example, "P1" matches id "P12" but not "p12".
                        for (PrinterVO wp : printerinfolist) {
                            if (wp.getPrinterId() != null && wp.getPrinterId().startsWith(text)) {
                                searchprinterinfolist.add(wp);
                            }
                            else if (wp.getPrinterstatus() != null && wp.getPrinterstatus().startsWith(text)) {
                                searchprinterinfolist.add(wp);
                            }
                        }
                    }
                    // A new adapter is built over the filtered list on each change instead of
                    // notifying the old one.
                    printerinfolistAdapter = new PrinterListAdapter(getActivity(),
                            R.layout.profile_detrails, searchprinterinfolist);
                    printersinfolv.setAdapter(printerinfolistAdapter);
                } catch (NullPointerException n) {
                    n.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // This must come before the request, because setUrlRequestBody uses the dialog, properties
        // and baseUrl set here.
        setVolleyProperties();


        // When offline, no request is sent. The alert uses the "networkenable" flag, so its OK
        // button opens the system settings.
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");

        } else {
            setUrlRequestBody(PRINTER_INFO);
        }

        return view;
    }

    @Override
    public void onResume() {
        // Keeps the navigation drawer locked closed while this screen is visible.
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }


    /**
     * Creates the progress dialog and prefs before the try, so both exist even if reading
     * host.properties fails. In that case properties and baseUrl stay null and only the stack
     * trace is printed.
     */
    public void setVolleyProperties() {
        //volley properties
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            PropertyManager pm = new PropertyManager(getActivity());
            properties = pm.getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty list is shown in the ListView. An empty one hides the search box, list, search
     * bar and column header and shows the empty-state panel. Nothing in this class makes those
     * views visible again.
     */
    private void setPrinterListData(ArrayList<PrinterVO> list) {

        printerinfolistAdapter = new PrinterListAdapter(getActivity(),
                R.layout.profile_detrails, list);
        if (printerinfolistAdapter.getCount() != 0) {
            printersinfolv.setAdapter(printerinfolistAdapter);
        } else {
            search.setVisibility(View.GONE);
            printersinfolv.setVisibility(View.GONE);
            search_layout.setVisibility(View.GONE);
            title_layout.setVisibility(View.GONE);
            list_empty_ll.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only PRINTER_INFO fills url and requestBody; for any other key both are passed on as null.
     */
    private void setUrlRequestBody(String keyCode) {
        String url = null;
        String requestBody = null;
        // The progress dialog is shown here and dismissed in both Volley callbacks in
        // callVollyService.
        dialog.show();
        if (keyCode.equalsIgnoreCase(PRINTER_INFO)) {

            prefs = new SharedPreferenceDataUtil(getActivity());
            BaseVO vo = new BaseVO();

            // The user id is resolved from the current login id. The token and merchant id are
            // then looked up under keys made by appending "token" or "merchantId" to that id, so
            // user id "42" reads keys "42token" and "42merchantId".
            vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            vo.setAppId(prefs.getAppID());
            vo.setDeviceId(prefs.getDeviceID());
            vo.setSessionID(prefs.getSessionID());
            vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
            // The service path comes from the host.properties key "printerinformation.servicePath"
            // and is appended to baseUrl.
            url = baseUrl + properties.getProperty("printerinformation" + "." + "servicePath");
        }
        callVollyService(url, requestBody, keyCode);
    }


    /**
     * Wraps the URL and body in a GenericServiceRequest with success and error listeners, then
     * adds it to the queue from VolleyRequest.newRequestQueue.
     */
    private void callVollyService(String url, String requestBody,
                                  final String action) {
        GenericServiceRequest requestModel = new GenericServiceRequest(url,
                requestBody, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response is parsed and the list drawn before the progress dialog is
                // dismissed.
                getSuccessData(response, action);
                dialog.dismiss();
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        // A failure with no message falls back to the generic no-response text.
                        // Both alerts use the "error" flag, so OK pops this fragment off the back
                        // stack.
                        if (error.getMessage() == null)
                            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                        else
                            singleAlertDialogBox(error.getMessage(), "ok", "error");
                    }
                });

        VolleyRequest.newRequestQueue(getActivity()).add(requestModel);

    }

    /**
     * A null or empty body shows the no-response alert, whose OK leaves the screen. A parsed list
     * replaces printerinfolist, so later searches filter the new data. A null parse result leaves
     * the view as it was, an empty one shows the empty-state panel, and a parse failure shows the
     * no-response alert.
     */
    public void getSuccessData(String response, String action) {

        if (response != null && !response.isEmpty()) {
            if (action.equalsIgnoreCase(PRINTER_INFO)) {

                try {
                    printerinfolist = ObjectMapperUtil.convertJSONToPrinterInfo(response.getBytes());
                    if (printerinfolist != null) {
                        setPrinterListData(printerinfolist);
                    }

                } catch (ServiceCallException e) {
                    e.printStackTrace();
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                }
            }
        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    /**
     * Replaces the content of frame_container under the tag "merchantdetails" without adding to
     * the back stack.
     */
    private void startFrament(Fragment framment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        fragmentTransaction.replace(R.id.frame_container, framment, "merchantdetails");
        fragmentTransaction.commit();
    }


    /**
     * The local dialog hides the progress-dialog field of the same name. The alert can't be closed
     * by back or an outside touch, so only OK dismisses it. Then "networkenable" opens settings,
     * "error" pops the back stack, and any other flag just closes the alert.
     */
    public void singleAlertDialogBox(String msg, String btnName, final String flag) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button btnok = (Button) dialog.findViewById(R.id.close);
        TextView msg_tv = (TextView) dialog.findViewById(R.id.msg);
        msg_tv.setText(msg);
        btnok.setText(btnName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        btnok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (flag.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else if (flag.equalsIgnoreCase("error")) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * onCreateView sets this on the host activity's header back button; tapping it pops this
     * fragment.
     */
    public View.OnClickListener backButtonFn = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            getFragmentManager().popBackStack();
        }
    };

}
