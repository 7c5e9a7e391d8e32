package com.raltevan.uno.customermanagement;

import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import com.android.volley.Response;
import com.android.volley.RequestQueue;

/**
 * <h1>MyCustomersFragment</h1>
 *
 * In this class,
 *
 * <li>setUp the UI.</li>
 *
 * <li>Show Top five Customers as List, showing Top five Customers based on User Clicks on Radio Button whether by visits or by Volume.</li>
 *
 * <li>Show Result in AutoSuggest Text View where we have to Search an existing Customer.</li>
 *
 * <li>On Click on Customer Name we load the CustomerProfile Fragment with the Selected Customer Details,
 * or the AddCustomer Fragment if the customer is not saved yet.</li>
 *
 * <li>On Click on Icon - pushes the fragment on stack and starts the AddCustomer Fragment and send the
 * Customer Information to the Add Customer Fragment.</li>
 *
 */

public class MyCustomersFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants {

    /**
     * String Variables (CONSTANT) for handling different Service like: to get
     * the Top Five Customers by Visits or by Volume, To search the saved Customers by throwing different request.
     */

    public static final String GET_TOTAL_CUSTOMER_VOLUME = "GetTotalCustomersByVOLUME", GET_TOTAL_CUSTOMER = "GetTotalCustomers", GET_TOTAL_CUSTOMER_VISITS = "GetTotalCustomersByVisits";

    public Properties properties;

    public TextView topCustomersTxt, valueVisits;

    /**
     * strTemp is the last 5-character prefix sent to the search service.
     */
    public String strTemp = "";

    public String baseUrl;

    public AutoCompleteTextView edtSearch;

    public ImageView imgNoData, imgClear, imgRight;

    public RequestQueue mRequestQueue;

    /**
     * savedCustomerInfoVOs holds the search results, and the other two lists hold the top lists by
     * volume and by visits.
     */
    public ArrayList<SavedCustomerInfoVO> savedCustomerInfoVOs, savedCustomerInfoVOsByVolume, savedCustomerInfoVOsByVisits;

    public LinearLayout linList;

    public TopFiveCustomersAdapter topFiveCustomersAdapter;

    public TransparentProgressDialog dialog;

    public RadioGroup visitsORvalue;

    public RelativeLayout relSearch;

    public SharedPreferenceDataUtil prefs;

    public View rootView;

    public ListView lvCustomers;

    public MyCustomersTabFragment fragment;


    /**
     *  onCreateView is been called when the view hierarchy of the Fragment is created.
     *  Here the view of the fragment is inflated and all basic initialization will take place
     */

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_customers, container,
				false);
		
		// This must run before loadUiElements, because loadUiElements can call setUrlRequestBody,
		// which uses dialog, prefs, properties and baseUrl.
		setVolleyProperties();

		loadUiElements();

		// The header views are static fields of MainscreenFragmentActivity, so this changes the
		// shared header for every screen hosted there.
		setHeader();
		
		return rootView;
	}

    /**
     * This method is called when the view of the Fragment is destroyed.
     * Dismisses the progress dialog, cancels the pending requests and hides the keypad.
     */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The tag must match the one set in callVollyService, or pending requests are not
        // cancelled and their callbacks still reach this fragment.
        if(mRequestQueue!=null) {
            mRequestQueue.cancelAll("TOTALCUSTOMERS");
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        hideSoftKeypad();
    }

    /**
     * Clears the search text whenever the fragment is resumed
     */

    @Override
    public void onResume() {
        super.onResume();
        // strTemp is cleared together with the text, so the first 5 characters typed after
        // returning always send a fresh search.
        strTemp = "";
        edtSearch.setText("");
    }

    /**
     * <h>hideKeypad</h>
     *
     * Hide the Keypad
     */

    private void hideSoftKeypad() {
        try {
            // Any failure while hiding the keypad is ignored, for example when the fragment is no
            // longer attached.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(linList.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Creating Custom adapter class , which extends Array adapter, passing the required context ,list of objects.
     * Passing at most the first five customers of the list to the custom adapter class constructor
     * and setting the adapter to the list view.
     */

    public void setTopFiveCustomersAdapter(ArrayList<SavedCustomerInfoVO> listCustomers, boolean isVisitsBased) {
        ArrayList<SavedCustomerInfoVO> list;
        if (listCustomers != null) {
            // At most five entries are shown. A list of 8 gives entries 0 to 4, and a list of 3
            // gives all three. A null list leaves the current adapter in place.
            if (listCustomers.size() > 5)
                list = new ArrayList<>(listCustomers.subList(0, 5));
            else
                list = new ArrayList<>(listCustomers);
            // The adapter gets its own list, so later changes to the caller's list do not reach
            // it.
            topFiveCustomersAdapter = new TopFiveCustomersAdapter(getActivity(),
                    R.layout.my_customers_item, list, isVisitsBased);
            lvCustomers.setAdapter(topFiveCustomersAdapter);
        }
    }

    /**
     * <h1>loadUiElements</h1>
     *
     * Reference the view components.
     * Text field which contains text autocomplete
     * Image view onClick to Add Customer
     * AutoCompleteTextView , onTextChanged send to the server to search
     * the saved Customers for the typed text, and for a valid mobile number
     * that is not found make the visibility of the Image right visible.
     */

    private void loadUiElements() {
        lvCustomers = rootView.findViewById(R.id.lvCustomers);
        imgNoData = rootView.findViewById(R.id.imgNoData);
        imgClear = rootView.findViewById(R.id.imgClear);
        linList = rootView.findViewById(R.id.linTopList);
        edtSearch = rootView.findViewById(R.id.edtSearch);
        visitsORvalue = rootView.findViewById(R.id.toggle);
        valueVisits = rootView.findViewById(R.id.valueVisits);
        topCustomersTxt = rootView.findViewById(R.id.topCustomerTxt);
        relSearch = rootView.findViewById(R.id.relSearch);
        topCustomersTxt.setText(getString(R.string.total_customers) + getString(R.string.colon));
        imgRight = rootView.findViewById(R.id.imgRight);
        // The list starts hidden behind the no-data image until data arrives or the cache is
        // shown.
        imgNoData.setVisibility(View.VISIBLE);
        linList.setVisibility(View.GONE);

        // The search bar depends on the static count kept in MyCustomersTabFragment, not on any
        // list loaded here.
        if (MyCustomersTabFragment.totalCustomerCount > 0) {
            relSearch.setVisibility(View.VISIBLE);
        } else {
            relSearch.setVisibility(View.GONE);
        }

        /**
         * Image to clear the search text
         */

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                edtSearch.setText("");
            }
        });

        edtSearch.setText("");

        /**
         * When Customer Name is selected from DropDown list then Load the Customer Profile
         * pass the selected Customer object with static function to CustomerProfile fragment via bundle
         */

        edtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                SavedCustomerInfoVO savedCustomerInfo = (SavedCustomerInfoVO) parent.getItemAtPosition(position);
                // A customerInfoId of 0 marks a customer that is not saved yet, so it opens
                // AddCustomer instead of the profile.
                if (savedCustomerInfo.getCustomerInfoId() == 0) {
                    startFragment(AddCustomer.newInstance(savedCustomerInfo, "mycustomers"));
                } else {
                    startFragment(CustomerProfile.newInstance(savedCustomerInfo));
                }
            }
        });

        /**
         * TextWatcher to watch the textView when user enters text into the edit text and based on the
         * length of the text performs certain task
         */

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence charText, int start, int before, int count) {
                String currentText = charText.toString();
                // Both icons are reset on every change and then shown again only when their
                // condition holds.
                imgRight.setVisibility(View.GONE);
                imgClear.setVisibility(View.GONE);
                if (currentText.length() != 0) {
                    imgClear.setVisibility(View.VISIBLE);
                }

                /**
                 * If current String length is '5' then check whether Customer exists or not
                 * for the given prefix.
                 */

                if (currentText.length() == 5) {
                    // strTemp holds the last 5-character prefix that was searched, so typing back
                    // to the same prefix does not send the request again. The comparison ignores
                    // case, so "abcde" and "ABCDE" count as the same prefix.
                    if (!strTemp.equalsIgnoreCase(currentText)) {
                        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                        } else {
                            // strTemp is set only once the device is online, so a prefix typed
                            // while offline is searched again when it is retyped.
                            strTemp = currentText;
                            setUrlRequestBody(GET_TOTAL_CUSTOMER);
                        }
                    }
                }

                /**
                 * If current String length is '10' then do not check whether Customer exists or not
                 * for the given prefix but check for the number whether it is a valid mobile number or not.
                 */

                else if (currentText.length() == 10) {
                    // This checks the 10-character text against the results of the last
                    // 5-character search. The plus icon shows only for a valid mobile number that
                    // matches no loaded customer's mobile number, ignoring case. It also shows
                    // when that search returned nothing.
                    if (UtilManager.isValidMobileNo(edtSearch.getText().toString())) {
                        // If the typed number is mobile number but having no saved customer for search term then show plus button
                        if (savedCustomerInfoVOs != null && !savedCustomerInfoVOs.isEmpty()) {
                            boolean flag = false;
                            for (int i = 0; i < savedCustomerInfoVOs.size(); i++) {
                                if ((edtSearch.getText()
                                        .toString()
                                        .equalsIgnoreCase(savedCustomerInfoVOs.get(i).getMobileNumber()))) {
                                    flag = true;
                                    break;
                                } else {
                                    flag = false;
                                }
                            }
                            if (!flag) {
                                imgRight.setVisibility(View.VISIBLE);
                            }
                        } else {
                            imgRight.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * When the User Selects the RadioButton
         * Top Five Customers will be called by passing the request to the Server
         * with the help of checkedId.
         * if the CheckedId is by Volume,then set the text of the status text view.
         * To check whether the Internet Connection is available or not, if the Internet is not available then show
         * the alert dialog with offline content and if Internet is available go for sending the url request of
         * fetching the top 5 customers by Volume.
         * if the CheckedId is by Visits,then set the text of the status text view.
         * To check whether the Internet Connection is available or not, if the Internet is not available then show
         * the alert dialog with offline content and if Internet is available go for sending the url request of
         * fetching the top 5 customers by Visits.
         */

        visitsORvalue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This reads the group's checked id, so it covers both buttons of the toggle.
                if (group.getCheckedRadioButtonId() == R.id.rbValue) {
                    valueVisits.setText(getString(R.string.value));
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(GET_TOTAL_CUSTOMER_VOLUME);
                    }
                } else if (group.getCheckedRadioButtonId() == R.id.rbVisit) {
                    valueVisits.setText(getString(R.string.visits));
                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        setUrlRequestBody(GET_TOTAL_CUSTOMER_VISITS);
                    }
                }
            }
        });

        /**
         * If the List of Customers by Volume is not empty,then call the setTopFiveCustomersAdapter by passing list
         * as argument, and make the visibility of the imageView NoData Gone and the visibility of the LinList
         * Visible.
         * Otherwise request the top Customers by Volume from the Server by calling the function setUrlRequestBody.
         * If Internet is not available show an alert dialog with offline content.
         */

        if (savedCustomerInfoVOsByVolume != null && !savedCustomerInfoVOsByVolume.isEmpty()) {
            // The list fields outlive the view, so when the view is rebuilt the cached volume list
            // is shown without another request. Only an empty or null cache goes to the server.
            setTopFiveCustomersAdapter(savedCustomerInfoVOsByVolume, false);
            imgNoData.setVisibility(View.GONE);
            linList.setVisibility(View.VISIBLE);
        } else {
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else {
                setUrlRequestBody(GET_TOTAL_CUSTOMER_VOLUME);
            }
        }

        /**
         * onClick of the plus symbol ,startFragment was called , which pushes the AddCustomer fragment
         * with the typed mobile number.
         */

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the typed mobile number is passed on. The rest of the new customer is
                // filled in by AddCustomer.
                SavedCustomerInfoVO savedCustomerInfoVO = new SavedCustomerInfoVO();
                savedCustomerInfoVO.setMobileNumber(edtSearch.getText().toString());
                startFragment(AddCustomer.newInstance(savedCustomerInfoVO, "myCustomers"));
            }
        });
    }

    /**
     * Sets up the header of the main screen for this fragment
     */

    private void setHeader() {

        /** Gone the Heading Screen TextView */
        MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);

        /** Changing the Drawer image visibility to VISIBLE */

        MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);

        /** Changing the Back arrow visibility to GONE */

        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);

        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.my_customers);

        MainscreenFragmentActivity.mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Declare the parameters required to be set in initialization.
     *
     * dialog - Shows the progress bar/dialog when network requests are in process.
     * prefs - Saves the properties required for the network calls.
     * properties - service paths loaded from host.properties.
     * baseUrl - gets the host url.
     */

    private void setVolleyProperties() {
        dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        // If host.properties cannot be read, properties stays null and baseUrl may stay unset.
        try {
            properties = new PropertyManager(getActivity())
                    .getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void callVollyService(String url,
                                  String urlRequestBody, final String requestFor) {
        final GenericServiceRequest vr ;
        vr = new GenericServiceRequest<String>(url,
                urlRequestBody, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before handling the result, so any alert shown
                // afterwards is not covered by it.
                dialog.dismiss();
                getSuccessData(response, requestFor);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // A Volley error can carry no message, so a fixed text is shown instead.
                if (error.getMessage() == null) {
                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                } else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
            }
        });
        // One queue is created on the first call and kept in mRequestQueue for later calls. Its
        // pending requests are cancelled and it is stopped in onDestroyView.
        if (mRequestQueue == null)
            mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        // This tag is what onDestroyView cancels by.
        vr.setTag("TOTALCUSTOMERS");
        mRequestQueue.add(vr);
    }

    private void getSuccessData(String response, String requestFor) {
        // A null or empty body is reported as no response and leaves all lists unchanged.
        if (response == null || response.isEmpty()) {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
            return;
        }
        if (requestFor.equalsIgnoreCase(GET_TOTAL_CUSTOMER_VOLUME)) {

            /**
             * If the size of the TotalCustomers is 1,then if the total sale amount of that item is greater than 0.0
             * then call setTopFiveCustomersAdapter by passing the totalCustomers.
             * Make the visibility of the NoData Image to gone and linlist Visible.
             * Otherwise, make the visibility of the NoData Image to Visible and linlist Gone.
             * If the totalCustomers size is greater than 1, then call setTopFiveCustomersAdapter by passing
             * totalCustomers, make the visibility of NoData image Gone and linlist Visible.
             */

            savedCustomerInfoVOsByVolume = ObjectMapperUtil.convertJSONToSavedCustomerList(response.getBytes());

            if (savedCustomerInfoVOsByVolume != null && !savedCustomerInfoVOsByVolume.isEmpty()) {
                imgNoData.setVisibility(View.GONE);
                linList.setVisibility(View.VISIBLE);
                // A single entry with no sale amount counts as no data. For example, one customer
                // with totalSaleAmount 0.0 shows the no-data image, while one with 12.5 is listed.
                if (savedCustomerInfoVOsByVolume.size() == 1) {
                    if (savedCustomerInfoVOsByVolume.get(0).getTotalSaleAmount() > 0.0) {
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
            }
            // This only ever shows the search bar. It never hides it, whatever the count.
            if (MyCustomersTabFragment.totalCustomerCount > 0)
                relSearch.setVisibility(View.VISIBLE);
        } else if (requestFor
                .equalsIgnoreCase(GET_TOTAL_CUSTOMER)) {
            try {

                /*** load the found saved customers into the AutoComplete textview*/

                savedCustomerInfoVOs = ObjectMapperUtil
                        .convertJSONToSavedCustomerList(response.getBytes());
                if (savedCustomerInfoVOs != null && !savedCustomerInfoVOs.isEmpty()) {
                    CustomerSearchAdapter customerSearchAdapter = new CustomerSearchAdapter(
                            getActivity(), R.layout.custom_spinner,
                            new ArrayList<SavedCustomerInfoVO>(savedCustomerInfoVOs));
                    edtSearch.setAdapter(customerSearchAdapter);
                    // A threshold of 5 matches the 5-character length that triggers the search, so
                    // suggestions only appear once results for that prefix can exist.
                    edtSearch.setThreshold(5);
                    // Setting the text to itself makes the view filter again with the new adapter,
                    // so the dropdown opens for what is already typed. This fires onTextChanged
                    // again at length 5, but strTemp already equals the text, so no second request
                    // goes out.
                    edtSearch.setText(edtSearch.getText().toString());
                    // setText moves the cursor to the start, so it is put back at the end of the
                    // text.
                    edtSearch.setSelection(edtSearch.getText().toString().length());
                } else {
                    // An empty list is stored here instead of null, so the 10-character check sees
                    // an empty result and offers the plus icon.
                    savedCustomerInfoVOs = new ArrayList<>();
                    CustomerSearchAdapter customerSearchAdapter = new CustomerSearchAdapter(
                            getActivity(), R.layout.custom_spinner,
                            savedCustomerInfoVOs);
                    edtSearch.setAdapter(customerSearchAdapter);
                    edtSearch.setThreshold(5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestFor.equalsIgnoreCase(GET_TOTAL_CUSTOMER_VISITS)) {
            try {
                savedCustomerInfoVOsByVisits = ObjectMapperUtil
                        .convertJSONToSavedCustomerList(response.getBytes());
                // The adapter is set without an empty check. An empty list replaces the shown rows,
                // while a null list keeps the previous ones.
                setTopFiveCustomersAdapter(savedCustomerInfoVOsByVisits, true);
                if (savedCustomerInfoVOsByVisits != null && !savedCustomerInfoVOsByVisits.isEmpty()) {
                    imgNoData.setVisibility(View.GONE);
                    linList.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Based on the requestFor String parameter these different request will pass to the server
     * to get Top Five Customers by Volume or by Visits or to search the saved customers.
     */

    private void setUrlRequestBody(String req) {
        String url = null;
        String urlRequestBody = null;
        BaseVO baseVO;
        // The progress dialog is shown before every request. Both the response and error listeners
        // dismiss it.
        dialog.show();
        if (req.equalsIgnoreCase(GET_TOTAL_CUSTOMER_VOLUME)) {
            baseVO = new BaseVO();
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            // The token and the merchant id are stored under keys made of the user id plus a
            // suffix. For example, user id "42" reads "42token" and "42merchantId".
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            urlRequestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            url = properties
                    .getProperty("totalCustomersByVolume.servicePath");
            // The full URL is the host URL followed by the service path from host.properties.
            url = baseUrl + url;
        } else if (req.equalsIgnoreCase(GET_TOTAL_CUSTOMER)) {
            baseVO = new BaseVO();
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            // The typed search text is sent in the merchant name field.
            baseVO.setMerchantName(edtSearch.getText().toString());
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            urlRequestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            url = properties
                    .getProperty("viewSavedCustomersBySearch.servicePath");
            url = baseUrl + url;
        } else if (req.equalsIgnoreCase(GET_TOTAL_CUSTOMER_VISITS)) {
            baseVO = new BaseVO();
            baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setMerchantName(edtSearch.getText().toString());
            baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            baseVO.setAppId(prefs.getAppID());
            baseVO.setDeviceId(prefs.getDeviceID());
            baseVO.setSessionID(prefs.getSessionID());
            urlRequestBody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
            url = properties
                    .getProperty("totalCustomersByVisits.servicePath");
            url = baseUrl + url;
        }

        callVollyService(url, urlRequestBody, req);
    }

    private void singleAlertDialogBox(String msg, final String buttonText, final String actionType) {
        final Dialog singleAlertDialog = new Dialog(getActivity());
        singleAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        singleAlertDialog.setContentView(R.layout.single_button_dailogbox);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = singleAlertDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        Button closeDialog = singleAlertDialog.findViewById(R.id.close);
        TextView msgTxt = singleAlertDialog.findViewById(R.id.msg);
        msgTxt.setText(msg);

        closeDialog.setText(buttonText);

        // The alert closes only through its button, not by tapping outside it or pressing back.
        singleAlertDialog.setCanceledOnTouchOutside(false);

        singleAlertDialog.setCancelable(false);

        singleAlertDialog.show();
        closeDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                singleAlertDialog.dismiss();
                // "networkenable" alerts take the user to the system settings after closing. Other
                // types just close.
                if (actionType.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * startFragment() - A common method to perform fragment transaction, receive a fragment object from the calling function.
     * This is general function, to load fragment in load container
     *
     * @param fragment the fragment to show
     */
    private void startFragment(Fragment fragment) {
        FragmentTransaction localFragmentTransaction = getActivity()
                .getSupportFragmentManager().beginTransaction();
        // These are the enter, exit, pop-enter and pop-exit animations, so going back plays the
        // right-side pair.
        localFragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_right_in, R.anim.push_right_out);
        localFragmentTransaction.replace(R.id.frame_container,
                fragment);

        // The transaction goes on the back stack, so back returns to this fragment and
        // onCreateView runs again.
        localFragmentTransaction.addToBackStack(getActivity().getString(R.string.customer_profile));
        localFragmentTransaction.commit();
    }
}
