/*
 * Shows a merchant's saved customers, lets the user search them and opens a profile or an
 * add-customer screen. onCreateView wires the search box, the value/visits toggle and the add
 * button, then shows the top customers by sale volume. It reuses an earlier volume list if one
 * exists and otherwise fetches it. Every server call goes through setUrlRequestBody, which builds
 * a BaseVO from shared preferences and hands it to callVollyService. The reply returns to
 * getSuccessData, which picks its branch by the same request key. Shared state includes the three
 * customer lists, the progress dialog and the static counts on MyCustomersTabFragment.
 */
package com.raltevan.uno.customermanagement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.adapter.customermanagement.CustomerSearchAdapter;
import com.raltevan.uno.adapter.customermanagement.TopFiveCustomersAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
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
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class MySavedCustomersFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants {

    /**
     * Request keys passed to setUrlRequestBody and carried into getSuccessData. They are compared
     * case-insensitively and choose the payload, the service path property and how the reply is
     * shown.
     */
    public static final String GET_SAVED_CUSTOMER_BY_VOLUME = "GetSavedCustomersByVolume";
    public static final String GET_SAVED_CUSTOMER = "GetSavedCustomers";
    public static final String GEt_SAVED_CUSTOMER_BY_Visits = "GetSavedCustomersByVisits";

    public ImageView imgNoData, imgClear;
    public LinearLayout linList;
    public ListView lvCustomers;
    public AutoCompleteTextView edtSearch;
    public TextView topCustomersTxt;
    public ImageView imgRight;
    public TextView valueVisits;
    public RadioGroup visitsORvalue;
    public View rootView;
    public TopFiveCustomersAdapter topFiveCustomersAdapter;
    public RequestQueue mRequestQueue;
    public TransparentProgressDialog dialog;
    public SharedPreferenceDataUtil prefs;
    /**
     * Last six-character query that was actually sent to the server. onTextChanged compares
     * against it so the same prefix is not searched twice in a row, and onResume clears it so a
     * fresh search can repeat that prefix.
     */
    public String strTemp = "";
    public Properties properties;
    public String baseUrl;
    public RelativeLayout relSearch;

    /**
     * Instance fields, so they outlive the view. A volume list still held here when the view is
     * rebuilt is shown again without a new request. savedCustomerInfoVOs holds the last search
     * result and is also used to decide whether a typed mobile number is already saved.
     */
    public ArrayList<SavedCustomerInfoVO> savedCustomerInfoVOsByVolume;
    public ArrayList<SavedCustomerInfoVO> savedCustomerInfoVOs;
    public ArrayList<SavedCustomerInfoVO> savedCustomerInfoVOsByVisits;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // loadUiElements runs first because it creates the dialog and preferences and may start
        // the initial request; setHeader only touches the host activity's header.
        rootView = layoutInflater.inflate(R.layout.my_customers, container, false);
        loadUiElements();
        setHeader();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing the progress dialog avoids a dialog outliving its view. Cancelling by the
        // "SAVEDCUSTOMERS" tag, the same tag callVollyService sets, stops pending callbacks from
        // updating views that no longer exist.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll("SAVEDCUSTOMERS");
        }
        hideSoftKeypad();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and nulling the queue means callVollyService builds a new one if this fragment
        // is used again.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the text fires onTextChanged with length 0, which hides both icons. Resetting
        // strTemp lets the same six characters trigger a new server search after returning from
        // another screen.
        strTemp = "";
        edtSearch.setText("");
        hideSoftKeypad();

    }

    private void loadUiElements() {
        lvCustomers = (ListView) rootView.findViewById(R.id.lvCustomers);
        imgNoData = (ImageView) rootView.findViewById(R.id.imgNoData);
        imgClear = (ImageView) rootView.findViewById(R.id.imgClear);
        linList = (LinearLayout) rootView.findViewById(R.id.linTopList);
        edtSearch = (AutoCompleteTextView) rootView.findViewById(R.id.edtSearch);
        visitsORvalue = (RadioGroup) rootView.findViewById(R.id.toggle);
        valueVisits = (TextView) rootView.findViewById(R.id.valueVisits);
        relSearch = (RelativeLayout) rootView.findViewById(R.id.relSearch);
        // The search row depends on the static total count, which getSuccessData refreshes after
        // each volume load.
        if (MyCustomersTabFragment.totalCustomerCount > 0) {
            relSearch.setVisibility(View.VISIBLE);
        } else {
            relSearch.setVisibility(View.GONE);

        }
        topCustomersTxt = (TextView) rootView.findViewById(R.id.topCustomerTxt);
        imgRight = (ImageView) rootView.findViewById(R.id.imgRight);
        topCustomersTxt.setText(getString(R.string.saved_customers) + getString(R.string.colon));
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
            }
        });
        edtSearch.setText("");
        // Items come from the CustomerSearchAdapter set in getSuccessData, so each position holds
        // a SavedCustomerInfoVO that opens that customer's profile.
        edtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SavedCustomerInfoVO selectedItem = (SavedCustomerInfoVO) parent.getItemAtPosition(position);
                CustomerProfile newInstance = CustomerProfile.newInstance(selectedItem);
                startFragment(newInstance);

            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String temp = s.toString();

                // Both icons are hidden on every change and then shown again only when the current
                // text earns them, so no stale add button survives an edit.
                imgRight.setVisibility(View.GONE);
                imgClear.setVisibility(View.GONE);
                if (temp.length() != 0) {

                    imgClear.setVisibility(View.VISIBLE);
                }

                // Search the server once six characters are typed; a full mobile number offers adding a new customer
                if (temp.length() == 6) {
                    // strTemp is updated only when a request is really sent, so an offline attempt
                    // can be retried with the same text. The server is asked only when some
                    // customers are saved. Typing a seventh character and deleting it gives the
                    // same six characters again, and no duplicate request is sent.
                    if (!strTemp.equalsIgnoreCase(temp)) {
                        if (MyCustomersTabFragment.savedCustomersCount > 0) {

                            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                            } else {
                                strTemp = temp;
                                setUrlRequestBody(GET_SAVED_CUSTOMER);
                            }

                        }
                    }
                } else if (temp.length() == 10) {
                    // At exactly ten characters that pass the mobile check, the add button appears
                    // unless the number matches a saved customer from the last search. For
                    // example, if the search for the first six digits returned an entry with this
                    // exact number, imgRight stays hidden. With no search results the button is
                    // always offered. Lengths of seven to nine, or over ten, leave it hidden.
                    if (UtilManager.isValidMobileNo(edtSearch.getText().toString())) {
                        if (savedCustomerInfoVOs != null && !savedCustomerInfoVOs.isEmpty()) {
                            boolean flag = false;
                            for (int i = 0; i < savedCustomerInfoVOs.size(); i++) {
                                if (edtSearch.getText().toString().equalsIgnoreCase(savedCustomerInfoVOs.get(i).getMobileNumber())) {
                                    flag = true;
                                    break;
                                }

                            }
                            if (!flag)
                                imgRight.setVisibility(View.VISIBLE);

                        } else
                            imgRight.setVisibility(View.VISIBLE);

                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        visitsORvalue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The label changes even when offline, but the list only reloads when a connection
                // exists; the value option uses the volume request and the visits option the
                // visits request.
                if (group.getCheckedRadioButtonId() == R.id.rbValue) {


                    valueVisits.setText(getString(R.string.value));
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(GET_SAVED_CUSTOMER_BY_VOLUME);
                    }

                } else if (group.getCheckedRadioButtonId() == R.id.rbVisit) {

                    valueVisits.setText(getString(R.string.visits));
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(GEt_SAVED_CUSTOMER_BY_Visits);
                    }

                }
            }
        });
        // Must run before any setUrlRequestBody call, since it creates the dialog, preferences,
        // properties and base URL that every request uses.
        setVolleyProperties();
        // Starts in the no-data state. A cached volume list switches it to the list now; otherwise
        // getSuccessData sets the final visibility when the reply arrives.
        imgNoData.setVisibility(View.VISIBLE);
        linList.setVisibility(View.GONE);
        if (savedCustomerInfoVOsByVolume != null && !savedCustomerInfoVOsByVolume.isEmpty()) {

            setTopFiveCustomersAdapter(savedCustomerInfoVOsByVolume, false);
            imgNoData.setVisibility(View.GONE);
            linList.setVisibility(View.VISIBLE);

        } else {
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else {
                setUrlRequestBody(GET_SAVED_CUSTOMER_BY_VOLUME);
            }

        }


        // Pre-fills the new customer with the typed mobile number and tags the source as
        // "mySavedCustomers" for AddCustomer.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavedCustomerInfoVO savedCustomerInfoVO = new SavedCustomerInfoVO();
                savedCustomerInfoVO.setMobileNumber(edtSearch.getText().toString());

                AddCustomer newInstance = AddCustomer.newInstance(savedCustomerInfoVO,"mySavedCustomers");
                startFragment(newInstance);

            }
        });


    }


    /**
     * Adjusts the host activity's shared static header views: no wallet balance or back button,
     * the drawer icon shown and the drawer unlocked.
     */
    private void setHeader() {
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.my_customers);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }


    private void setUrlRequestBody(String requestFrom) {

        // Shown before the request; both the success and error callbacks in callVollyService
        // dismiss it.
        dialog.show();

        String url = null;
        String requestBody = null;
        // All three branches send the same identity fields. The user id is looked up from the
        // current login id, and the token and merchant id are read under keys formed by appending
        // "token" and "merchantId" to that user id. The keys are distinct, so at most one branch
        // fills url and requestBody.
        if (requestFrom.equalsIgnoreCase(GET_SAVED_CUSTOMER_BY_VOLUME)) {

            BaseVO vo = new BaseVO();
            vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            vo.setAppId(prefs.getAppID());
            vo.setDeviceId(prefs.getDeviceID());
            vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            vo.setAppId(prefs.getAppID());
            vo.setDeviceId(prefs.getDeviceID());
            vo.setSessionID(prefs.getSessionID());
            requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
            url = baseUrl + properties.getProperty("savedCustomersByVolume.servicePath");

        }
        if (requestFrom.equalsIgnoreCase(GET_SAVED_CUSTOMER)) {

            BaseVO vo = new BaseVO();
            vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            vo.setAppId(prefs.getAppID());
            vo.setDeviceId(prefs.getDeviceID());
            // The search branch alone adds the typed text, carried in the merchantName field.
            vo.setMerchantName(edtSearch.getText().toString());
            vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            vo.setAppId(prefs.getAppID());
            vo.setDeviceId(prefs.getDeviceID());
            vo.setSessionID(prefs.getSessionID());
            requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
            url = baseUrl + properties.getProperty("viewSavedCustomersBySearch.servicePath");

        } else if (requestFrom.equalsIgnoreCase(GEt_SAVED_CUSTOMER_BY_Visits)) {

            BaseVO vo = new BaseVO();
            vo.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            vo.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            vo.setAppId(prefs.getAppID());
            vo.setDeviceId(prefs.getDeviceID());
            vo.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            vo.setAppId(prefs.getAppID());
            vo.setDeviceId(prefs.getDeviceID());
            vo.setSessionID(prefs.getSessionID());
            requestBody = ObjectMapperUtil.convertObjectToJSONString(vo);
            url = baseUrl + properties.getProperty("savedCustomersByVisits.servicePath");

        }
        callVollyService(url, requestBody, requestFrom);
    }


    /**
     * One queue is made on the first call and reused; the tag lets onDestroyView cancel the pending request.
     */
    private void callVollyService(String url, String requestBody, final String requestFrom) {
        // On success the raw reply string goes to getSuccessData with the same request key. On
        // failure the error's own message is shown, or a generic no-response text when it has
        // none.
        Request request = new GenericServiceRequest<>(url, requestBody,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        dialog.dismiss();
                        getSuccessData(response, requestFrom);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if(error.getMessage()==null){
                singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
                }else{
                    singleAlertDialogBox(error.getMessage(), "ok","error");
                }
            }
        });
        // The queue is created lazily and kept until onDestroy.
        if (mRequestQueue == null) {
            mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        }
        request.setTag("SAVEDCUSTOMERS");
        mRequestQueue.add(request);
    }

    private void getSuccessData(String response, String requestFrom) {
        // A null or empty reply shows the no-response alert, whatever the request type.
        if (response != null && !response.isEmpty()) {


            if (requestFrom.equalsIgnoreCase(GET_SAVED_CUSTOMER_BY_VOLUME)) {
                try {
                    // The tab counts are read from the last element of the list; with three
                    // entries, index 2 supplies the total and saved counts. setTabLabel then
                    // refreshes the tab titles with those numbers.
                    savedCustomerInfoVOsByVolume = ObjectMapperUtil.convertJSONToSavedCustomerList(response.getBytes());
                    if (savedCustomerInfoVOsByVolume != null && !savedCustomerInfoVOsByVolume.isEmpty()) {

                        imgNoData.setVisibility(View.GONE);
                        linList.setVisibility(View.VISIBLE);
                        relSearch.setVisibility(View.VISIBLE);
                        if (savedCustomerInfoVOsByVolume.size() > 0) {
                            MyCustomersTabFragment.totalCustomerCount = savedCustomerInfoVOsByVolume.get(savedCustomerInfoVOsByVolume.size() - 1).getTotalCustomersCount();
                            MyCustomersTabFragment.savedCustomersCount = savedCustomerInfoVOsByVolume.get(savedCustomerInfoVOsByVolume.size() - 1).getSavedCustomersCount();
                        } else {
                            MyCustomersTabFragment.totalCustomerCount = 0;
                            MyCustomersTabFragment.savedCustomersCount = 0;
                        }
                        MyCustomersTabFragment.setTabLabel();
                        // A single entry whose total sale amount is not above zero is treated as
                        // no data: the list is hidden, but the counts and search row are still
                        // updated.
                        if (savedCustomerInfoVOsByVolume.size() == 1) {
                            if (savedCustomerInfoVOsByVolume.get(0).getTotalSaleAmount() > 0) {

                                setTopFiveCustomersAdapter(savedCustomerInfoVOsByVolume, false);

                            } else {

                                imgNoData.setVisibility(View.VISIBLE);
                                linList.setVisibility(View.GONE);
                            }
                        } else {
                            setTopFiveCustomersAdapter(savedCustomerInfoVOsByVolume, false);

                        }
                    } else {

                        imgNoData.setVisibility(View.VISIBLE);
                        linList.setVisibility(View.GONE);
                        relSearch.setVisibility(View.GONE);
                        MyCustomersTabFragment.totalCustomerCount = 0;
                        MyCustomersTabFragment.savedCustomersCount = 0;
                        MyCustomersTabFragment.setTabLabel();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            if (requestFrom.equalsIgnoreCase(GET_SAVED_CUSTOMER)) {

                try {


                    // The threshold of 6 makes the dropdown filter only from six characters,
                    // matching when the server search fires. Re-setting the same text makes the
                    // new adapter filter and show its dropdown. The onTextChanged it fires sees
                    // text equal to strTemp, so it sends no second request. The cursor is then
                    // moved to the end.
                    savedCustomerInfoVOs = ObjectMapperUtil.convertJSONToSavedCustomerList(response.getBytes());
                    if (savedCustomerInfoVOs != null && !savedCustomerInfoVOs.isEmpty()) {

                        CustomerSearchAdapter adapter = new CustomerSearchAdapter(getActivity(), R.layout.custom_spinner, savedCustomerInfoVOs);
                        edtSearch.setAdapter(adapter);
                        edtSearch.setThreshold(6);
                        edtSearch.setText(edtSearch.getText().toString());
                        edtSearch.setSelection(edtSearch.getText().toString().length());
                        hideSoftKeypad();

                    } else {

                        // An empty list rather than null means the ten-digit check in
                        // onTextChanged finds no match and offers the add button. The keyboard is
                        // shown so the user can keep typing the number.
                        savedCustomerInfoVOs = new ArrayList<>();
                        CustomerSearchAdapter adapter = new CustomerSearchAdapter(getActivity(), R.layout.custom_spinner, savedCustomerInfoVOs);
                        edtSearch.setAdapter(adapter);
                        edtSearch.setThreshold(6);
                        showSoftKeypad();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestFrom.equalsIgnoreCase(GEt_SAVED_CUSTOMER_BY_Visits)) {
                try {


                    // The visits list is shown as returned; if parsing gives null,
                    // setTopFiveCustomersAdapter leaves the list unchanged.
                    savedCustomerInfoVOsByVisits = ObjectMapperUtil.convertJSONToSavedCustomerList(response.getBytes());
                    setTopFiveCustomersAdapter(savedCustomerInfoVOsByVisits,true);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else {

            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }


    }


    /**
     * Shows at most the first five entries: eight entries show indices 0 to 4, and three show all
     * three. The sublist is copied into a new ArrayList so the adapter does not hold a view of the
     * caller's list. The flag tells the adapter whether to present visits or sale value. A null
     * list changes nothing.
     */
    public void setTopFiveCustomersAdapter(ArrayList<SavedCustomerInfoVO> savedCustomerInfoVOs,boolean isRequestFromVisit) {
        if (savedCustomerInfoVOs != null) {
            ArrayList<SavedCustomerInfoVO> topfivecustomers;
            if (savedCustomerInfoVOs.size() > 5) {
                topfivecustomers = new ArrayList<SavedCustomerInfoVO>(savedCustomerInfoVOs.subList(0, 5));
            } else {
                topfivecustomers = new ArrayList<SavedCustomerInfoVO>(savedCustomerInfoVOs);
            }

            topFiveCustomersAdapter = new TopFiveCustomersAdapter(getActivity(), R.layout.my_customers_item, topfivecustomers,isRequestFromVisit);
            lvCustomers.setAdapter(topFiveCustomersAdapter);
        }
    }


    /**
     * If reading host.properties throws, the error is only printed and properties and baseUrl may
     * stay unset for later requests. The dialog and preferences are created before the try, so
     * they exist either way.
     */
    private void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());


        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A full-width, non-cancellable single-button alert. The local dialog hides the
     * progress-dialog field. For the "networkenable" tag, closing it also opens the system
     * settings screen; any other tag only dismisses.
     */
    private void singleAlertDialogBox(String message, String btntext, String from) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final String actionType = from;
        dialog.setContentView(R.layout.single_button_dailogbox);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lWindowParams.copyFrom(window.getAttributes());
        }
        lWindowParams.width = WindowManager.LayoutParams.FILL_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lWindowParams);
        Button close = (Button) dialog.findViewById(R.id.close);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText(message);
        close.setText(btntext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                if (actionType.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);

                }
            }
        });
    }


    /**
     * Replaces the shared frame container and adds the change to the back stack, so back returns
     * to this list. Both the profile and the add-customer screens use the customer_profile string
     * as the back-stack name.
     */
    private void startFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_right_in, R.anim.push_right_out);

        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(getActivity().getString(R.string.customer_profile));
        fragmentTransaction.commit();

    }

    /**
     * Sets the activity window's soft input mode rather than acting on one view, so the choice
     * stays in effect until another call changes it.
     */
    private void hideSoftKeypad() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Used when a search finds nothing, so the user can keep typing a full mobile number.
     */
    public void showSoftKeypad() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
