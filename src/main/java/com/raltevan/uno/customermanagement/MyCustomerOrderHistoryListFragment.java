/*
 * Shows a saved customer's transactions from the server in a sticky-header list, with a search box
 * and a sliding filter drawer for date range, email, order id, payment mode, transaction type and
 * status. onCreateView reads the customer from the arguments and sets the date fields,
 * setVolleyProperties loads preferences, the progress dialog and the host URL, and loadUiElements
 * wires the views and then either reuses the list already held or asks for recent transactions. A
 * request body built by setUrlRequestBody is sent by callVollyService, and getSuccessData turns
 * the JSON reply into the list adapter. The date range is kept twice: pending "Temp" values that
 * the picker edits, and committed values that getDate() takes from them on search and that
 * setDate() copies back over them when the drawer closes. Tapping a row opens the details fragment
 * on the back stack, and returning rebuilds this view on the same instance with its fields intact.
 */
package com.raltevan.uno.customermanagement;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.raltevan.uno.stickylist.TestBaseAdapter;
import com.raltevan.uno.transactionhistory.OrderHistoryDetailsFragment;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.TransactionDetailsVO;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.android.volley.Response;

/**
 * Registers itself as the list's header, sticky-header and offset listener; only the two
 * sticky-header callbacks below do any work, fading a header as it is pushed off and restoring it.
 */
public class MyCustomerOrderHistoryListFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants, AdapterView.OnItemClickListener,
        StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener {

    /**
     * Host URL from HostUtil; the service path read from host.properties is appended to it in
     * setUrlRequestBody.
     */
    public String baseUrl;
    /**
     * fdate and todate are display labels made of month name, day and year; setDateText may
     * shorten todate to "day, year". fromDateString and toDateString are the texts shown in the
     * drawer's date fields, and onCreateView parses them back on a rebuild.
     */
    public String fdate, todate, fromDateString, toDateString;
    public String fromdate;
    /**
     * Payment type and status sent with a filtered request; an empty string means the spinner sits
     * on its first entry.
     */
    public String strCustomerMode, strCustomerStatus;
    public Button btnSearch;
    public EditText search;

    public EditText edtCustomerMobile, edtCustomerEmail, edtOrderId, edtCustomerName;
    public String strCustomerEmail, strOrderId;
    public LinearLayout linEmpty;
    public RelativeLayout relMain, searchLinearLayout;
    /**
     * Set to true only when the search button closes the drawer; once true, later searches and
     * view rebuilds show the committed date range in the header instead of the "last ten" title.
     */
    public boolean filterFlag;
    public SlidingDrawer slidingDrawer;

    public Spinner spnPaymentmode, spnStatus;
    public Spinner spnTransactionType;
    public RelativeLayout llTransactionType;


    public static final String RECENT_TRANSACTION = "recentTransactions";
    public TransparentProgressDialog dialog;
    public Properties properties;
    /**
     * Kept on the instance, so it survives onDestroyView; a rebuilt view shows this list again
     * without a new request unless the void flag in the preferences is set.
     */
    public ArrayList<TransactionDetailsVO> listOfTransactionDetailsVO = new ArrayList<TransactionDetailsVO>();
    public TestBaseAdapter orderHistoryAdapter;
    public ImageView ivFilter;
    public RelativeLayout daterl;
    /**
     * Each "Temp" triple holds the date chosen in the picker but not yet searched, while the plain
     * from/to triples hold the committed range. Months are zero-based as in Calendar, so 0 is
     * January.
     */
    public int year, day, month, fromdayTemp, fromMonthTemp, fromYearTemp, fromday, fromMonth, fromYear, toDay, toMonth, toYear, toDayTemp, toMonthTemp, toYearTemp;
    public StickyListHeadersListView listview;
    public TextView fromDate, toDate, fromDateText, toDateText, hyphen;
    /**
     * View id of the date field last tapped (from or to); SelectDateFragment reads it to decide
     * which end of the range it is editing.
     */
    public int id;
    public SharedPreferenceDataUtil prefs;
    /**
     * Midnight Dates for the start and end of the range, sent as the transaction date window when
     * a search is filtered.
     */
    public Date fromDay = new Date();
    public Date tomDay = new Date();
    public SavedCustomerInfoVO savedCustomerInfoVO;
    /**
     * When true, the sticky header's alpha follows its scroll offset in
     * onStickyHeaderOffsetChanged.
     */
    public boolean fadeHeader = true;

    public View.OnClickListener backButtonFn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backFunction();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.orderhistorylist, container, false);
            // The customer is required later: setUrlRequestBody reads its mobile number for every
            // request, so the fragment has to be created with this argument.
            if (getArguments() != null) {
                savedCustomerInfoVO = (SavedCustomerInfoVO) getArguments().getSerializable("savedCustomerInfoVO");
            }

        // On the first build both ends of the range are today. On a rebuild the stored date
        // strings are parsed back into the int fields.
        if (fromDateString == null) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            toYearTemp = fromYearTemp = toYear = fromYear = year;
            toMonthTemp = fromMonthTemp = toMonth = fromMonth = month;
            toDayTemp = fromdayTemp = toDay = fromday = day;
            fdate = todate = UtilManager.getMonth(month) + " " + day + ", " + year;
            todate = UtilManager.getMonth(month) + " " + day + ", " + year;
            fromDateString = UtilManager.buildDateString(month, day, year);
            toDateString = UtilManager.buildDateString(month, day, year);
        } else {

            // The parse expects day, month, year joined by "-", with a one-based month;
            // subtracting 1 gives Calendar's zero-based month, so "05-03-…" becomes fromday 5 and
            // fromMonth 2.
            String[] fromString = fromDateString.split("-");
            fromMonth = Integer.parseInt(fromString[1]) - 1;
            fromday = Integer.parseInt(fromString[0]);
            fromYear = Integer.parseInt(fromString[2]);

            String[] toString = toDateString.split("-");
            toMonth = Integer.parseInt(toString[1]) - 1;
            toDay = Integer.parseInt(toString[0]);
            toYear = Integer.parseInt(toString[2]);

            fdate = todate = UtilManager.getMonth(fromMonth) + " " + fromday + ", " + fromYear;
            todate = UtilManager.getMonth(toMonth) + " " + toDay + ", " + toYear;
        }
        // Must run before loadUiElements, which reads prefs and may show the progress dialog
        // through setUrlRequestBody.
        setVolleyProperties();
        loadUiElements(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pops only when the back stack has an entry, so the error dialog's OK does nothing if this
     * fragment was not added to the back stack.
     */
    private void backFunction() {
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack();
    }


    /**
     * Closes the virtual keypad
     */
    private void closeVirtualKeypad() {
        // Any exception is swallowed; for example, getCurrentFocus() returns null when no view has
        // focus, and the resulting exception is simply ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a Date at local midnight for the given day, zero-based month and year, so a range
     * from day 5 to day 12 starts at 00:00 on the 5th. It differs from the no-argument getDate(),
     * which commits the picker values.
     */
    private Date getDate(int day, int month, int year) {

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Creates a MyCustomerHistoryTabFragment, not this class, and puts the customer in its
     * arguments under "savedCustomerInfoVO", the same key onCreateView reads.
     */
    public static MyCustomerHistoryTabFragment newInstance(SavedCustomerInfoVO savedCustomerInfoVO) {
        MyCustomerHistoryTabFragment fragment = new MyCustomerHistoryTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("savedCustomerInfoVO", savedCustomerInfoVO);
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Binds the list, search box and filter drawer, then chooses between reusing
     * listOfTransactionDetailsVO and loading it from the server.
     */
    private void loadUiElements(View view) {


        searchLinearLayout = (RelativeLayout) view.findViewById(R.id.searchLinearLayout);
        linEmpty = (LinearLayout) view.findViewById(R.id.linEmpty);

        search = (EditText) view.findViewById(R.id.search);

        daterl = (RelativeLayout) view.findViewById(R.id.daterl);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);


        listview = (StickyListHeadersListView) view.findViewById(R.id.list_main);

        listview.setOnItemClickListener(this);
        listview.setOnHeaderClickListener(this);
        listview.setOnStickyHeaderChangedListener(this);
        listview.setOnStickyHeaderOffsetChangedListener(this);
        // Rows scroll under the sticky header, which stays pinned at the very top (offset 0).
        listview.setDrawingListUnderStickyHeader(true);
        listview.setAreHeadersSticky(true);
        listview.setStickyHeaderTopOffset(0);

        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,  //width
                LinearLayout.LayoutParams.FILL_PARENT);  //height

        _params.setMargins(5, 5, 5, 5); // llp.setMargins(left, top, right, bottom);

        listview.setLayoutParams(_params);

        setFilterView(view);

        // Set after setOnItemClickListener(this), so this listener is the one that handles taps;
        // it hides the keyboard and opens the details screen for the tapped TransactionDetailsVO,
        // adding it to the back stack.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                closeVirtualKeypad();
                startFragment(new OrderHistoryDetailsFragment((TransactionDetailsVO) parent.getItemAtPosition(position)), true);

            }
        });
        // A list already on hand is shown again unless the void flag is set in the preferences;
        // the header shows either the committed date range or the recent title, depending on
        // filterFlag.
        if (listOfTransactionDetailsVO.size() > 0 && !prefs.getIsAppliedVoidTrasaction()) {

            if (filterFlag) {

                setDateText();
            } else if (!filterFlag) {

                setRecentTitle();
            }
            if (listOfTransactionDetailsVO != null && listOfTransactionDetailsVO.size() > 0) {

                setListVisibility();
                orderHistoryAdapter = new TestBaseAdapter(getActivity(), listOfTransactionDetailsVO);

                listview.setAdapter(orderHistoryAdapter);
            }
        } else {
            // The void flag is cleared and committed before the reload, so only the first rebuild
            // after it is set forces a new request.
            prefs.setIsAppliedVoidTrasaction(false);
            prefs.commit();

            setRecentTitle();
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");

            } else {
                setUrlRequestBody(RECENT_TRANSACTION, false);
            }
        }

        relMain = (RelativeLayout) view.findViewById(R.id.relMain);

        // Tapping the main area closes an open drawer and shows the empty view again only when
        // there is no data.
        relMain.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (slidingDrawer.isOpened()) {
                    slidingDrawer.animateClose();
                    linEmpty.setVisibility(View.GONE);
                    if (listOfTransactionDetailsVO == null || listOfTransactionDetailsVO.size() <= 0) {
                        linEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Filters the current adapter as the user types; only the visibility of the list or the
        // empty view is changed here.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // When no adapter exists yet, getFilter throws a NullPointerException, which the
                // outer catch swallows, so typing before any data arrives has no effect.
                try {
                    String text = charSequence.toString();
                    ArrayList<TransactionDetailsVO> filterList = new ArrayList<TransactionDetailsVO>();
                    try {
                        if (text != null) {
                            // An empty result switches to the empty view with the "filter" mode,
                            // which keeps the search bar visible so the user can edit the text.
                            filterList = orderHistoryAdapter.getFilter(text);
                        }
                        if (filterList != null && !filterList.isEmpty()) {
                            setListVisibility();
                        } else {
                            setNoDataVisibility("filter");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Shows the list and search bar and hides the empty view.
     */
    private void setListVisibility() {

        listview.setVisibility(View.VISIBLE);
        searchLinearLayout.setVisibility(View.VISIBLE);
        linEmpty.setVisibility(View.GONE);
    }

    /**
     * The "filter" argument keeps the search bar visible; any other value, such as the "" used
     * after a failed or empty load, hides it too.
     */
    private void setNoDataVisibility(String str) {

        if (str.equals("filter")) {
            searchLinearLayout.setVisibility(View.VISIBLE);
        } else {
            searchLinearLayout.setVisibility(View.GONE);
        }

        listview.setVisibility(View.GONE);
        linEmpty.setVisibility(View.VISIBLE);
    }


    /**
     * Reads the base URL inside the try, so if host.properties cannot be read, properties and
     * baseUrl stay null.
     */
    public void setVolleyProperties() {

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
     * The filterFlag parameter shadows the field of the same name and alone decides whether the
     * filter fields are added. The search button always passes true, and the initial load passes
     * false.
     */
    private void setUrlRequestBody(String str, boolean filterFlag) {

        dialog.show();
        String isv3base_url = null;
        String requestData = null;

        // Only RECENT_TRANSACTION builds a URL and a body; it is the only type this fragment
        // sends.
        if (str.equalsIgnoreCase(RECENT_TRANSACTION)) {

            isv3base_url = baseUrl + properties.getProperty("customer.recentTransactions.servicePath");

            TransactionDetailsVO transactionDetailsVO = new TransactionDetailsVO();
            // Credentials are looked up through the current login id; the token and merchant id
            // are stored under that user id with "token" and "merchantId" appended.
            transactionDetailsVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            transactionDetailsVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            transactionDetailsVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            transactionDetailsVO.setAppId(prefs.getAppID());
            transactionDetailsVO.setDeviceId(prefs.getDeviceID());
            transactionDetailsVO.setSessionID(prefs.getSessionID());

            // The customer's mobile number always scopes the query, whether or not it is filtered.
            CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
            customerDetailsVO.setMobile(savedCustomerInfoVO.getMobileNumber());
            transactionDetailsVO.setCustomerDetails(customerDetailsVO);

            // Filtered requests add the date window from fromDay and tomDay, the email text, and
            // the payment type and status strings.
            if (filterFlag) {

                transactionDetailsVO.setTransactionFromDate(fromDay);
                transactionDetailsVO.setTransactionToDate(tomDay);

                customerDetailsVO.setMobile(savedCustomerInfoVO.getMobileNumber());
                customerDetailsVO.setEmail(strCustomerEmail);


                transactionDetailsVO.setCustomerDetails(customerDetailsVO);

                // An order id is attached only when the field is not empty.
                if (strOrderId != null && !strOrderId.equalsIgnoreCase("")) {
                    OrderVO orderVO = new OrderVO();
                    orderVO.setOrderRefNo(strOrderId);
                    transactionDetailsVO.setOrderVO(orderVO);
                }

                // The transaction type is sent only while its row is shown (credit or debit
                // payment mode) and something other than the first entry is selected; the label
                // "PreAuth Closure" is sent as "PreAuthCompletion" and other labels are sent as
                // they are.
                if (llTransactionType.getVisibility() == View.VISIBLE) {
                    if (!(spnTransactionType.getSelectedItemPosition() == 0)) {
                        if ((spnTransactionType.getSelectedItem().toString().equalsIgnoreCase("PreAuth Closure"))) {
                            transactionDetailsVO.setTransactionType("PreAuthCompletion");
                        } else {
                            transactionDetailsVO.setTransactionType(spnTransactionType.getSelectedItem().toString());
                        }
                    }
                }
                transactionDetailsVO.setPaymentType(strCustomerMode);
                transactionDetailsVO.setPaymentStatus(strCustomerStatus);
            }

            // The VO is serialized to a JSON string and sent as the request body.
            requestData = ObjectMapperUtil.convertObjectToJSONString(transactionDetailsVO);


        }

        callVollyService(isv3base_url, requestData, str);
    }

    /**
     * Sends the request; on success the response reaches getSuccessData before the progress dialog
     * is dismissed.
     */
    private void callVollyService(String url, String requestData, final String serviceType) {

        GenericServiceRequest myRequest = new GenericServiceRequest(url, requestData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        getSuccessData(response, serviceType);
                        dialog.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // A failed call clears the screen to the empty view, hiding the search bar as
                // well.
                setNoDataVisibility("");

                // Falls back to a generic "no response" text when Volley gives no message; both
                // dialogs use the "error" event type, so pressing OK pops the back stack.
                if (error.getMessage() == null) {

                    singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");

                } else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
            }
        });

        VolleyRequest.newRequestQueue(getActivity()).add(myRequest);
    }


    /**
     * Replaces the content of frame_container with the given fragment.
     */
    private void startFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getActivity()
                .getSupportFragmentManager().beginTransaction();

        // Back-stack navigation gets four animations, so popping back slides in the reverse
        // direction; otherwise only the enter and exit animations are set.
        if (addToBackStack) {
            fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
                    R.anim.push_left_out, R.anim.push_right_in,
                    R.anim.push_right_out);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        fragmentTransaction.replace(R.id.frame_container, fragment);
        if (addToBackStack) {
            // The entry is named with the history string, and backFunction later pops it.
            fragmentTransaction.addToBackStack(getString(R.string.history));
        }
        fragmentTransaction.commit();
    }


    /**
     * Sets up the filter drawer: its size, the toggle icon, the status and payment spinners, the
     * date fields and the search button.
     */
    private void setFilterView(View view) {

        ivFilter = (ImageView) view.findViewById(R.id.ivFilter);

        slidingDrawer = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);

        DisplayMetrics metrics = new DisplayMetrics();
        int height;
        int width;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        ViewGroup.LayoutParams params = slidingDrawer.getLayoutParams();
        params.width = width;
        // The drawer takes the full screen width and the screen height divided by 1.4, cut to an
        // int; on a 1920-pixel-tall screen that gives 1371.
        params.height = (int) (height / 1.4);
        slidingDrawer.setLayoutParams(params);

        // Opening the drawer swaps the "last ten" label for "advance search". Closing it without
        // searching restores the label and, through setDate(), throws away any picker changes that
        // were not searched.
        ivFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeVirtualKeypad();
                if (!slidingDrawer.isOpened()) {

                    slidingDrawer.animateOpen();
                    linEmpty.setVisibility(View.GONE);
                    // The label is changed only if it currently reads "last ten", so a date-range
                    // header set by setDateText stays as it is.
                    if (hyphen.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.last_ten))) {
                        hyphen.setText(getActivity().getString(R.string.advance_search));
                    }

                } else {
                    if (listOfTransactionDetailsVO == null || listOfTransactionDetailsVO.size() <= 0) {
                        linEmpty.setVisibility(View.VISIBLE);
                    }
                    slidingDrawer.animateClose();
                    setDate();
                    if (hyphen.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.advance_search))) {
                        hyphen.setText(getActivity().getString(R.string.last_ten));
                    }

                }
            }
        });

        spnStatus = (Spinner) view.findViewById(R.id.spnStatus);

        llTransactionType = (RelativeLayout) view.findViewById(R.id.llTransactionType);

        spnPaymentmode = (Spinner) view.findViewById(R.id.spnPaymentmode);
        spnTransactionType = (Spinner) view.findViewById(R.id.spnTransactionType);
        // Index 0 of the status array means no status filter and sends an empty string; any other
        // index sends the array entry itself.
        final String[] transactionStatus = getResources().getStringArray(R.array.transaction_status);

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, transactionStatus);
        spnStatus.setAdapter(statusAdapter);

        spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == 0) {
                    strCustomerStatus = "";

                } else {

                    strCustomerStatus = transactionStatus[i];

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final String[] paymentModes = getResources().getStringArray(R.array.Payment_Mode);

        ArrayAdapter<String> paymentModeAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinneritem, paymentModes);
        spnPaymentmode.setAdapter(paymentModeAdapter);

        spnPaymentmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Payment modes 2 and 3 reveal the transaction type row and load it with the
                // credit or debit list; setting a new adapter resets the type selection. Any other
                // mode hides the row, which also keeps the type out of the request.
                if (i == 2) {

                    llTransactionType.setVisibility(View.VISIBLE);
                    final String[] paymentModesCredit = getResources().getStringArray(R.array.Payment_Mode_Credit);
                    ArrayAdapter<String> transactionTypeAdapter = new ArrayAdapter<String>(
                            getActivity(), R.layout.spinneritem, paymentModesCredit);
                    spnTransactionType.setAdapter(transactionTypeAdapter);
                } else if (i == 3) {

                    llTransactionType.setVisibility(View.VISIBLE);
                    final String[] paymentModesDebit = getResources().getStringArray(R.array.Payment_Mode_Debit);
                    ArrayAdapter<String> transactionTypeAdapter = new ArrayAdapter<String>(
                            getActivity(), R.layout.spinneritem, paymentModesDebit);
                    spnTransactionType.setAdapter(transactionTypeAdapter);

                } else {
                    llTransactionType.setVisibility(View.GONE);
                }

                // The mode sent is "" for index 0, "CashAtPOS" for 7, "UPI" for 8, and the array
                // label itself for any other index.
                if (i == 0) {
                    strCustomerMode = "";

                } else if (i == 7) {

                    strCustomerMode = "CashAtPOS";

                } else if (i == 8) {

                    strCustomerMode = "UPI";

                } else {

                    strCustomerMode = paymentModes[i];
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        fromDate = (TextView) view.findViewById(R.id.from_date);
        toDate = (TextView) view.findViewById(R.id.to_date);
        fromDateText = (TextView) view.findViewById(R.id.from_date_text);
        toDateText = (TextView) view.findViewById(R.id.to_date_text);
        hyphen = (TextView) view.findViewById(R.id.hyphen);

        btnSearch = (Button) view.findViewById(R.id.btnSearch);
        edtCustomerName = (EditText) view.findViewById(R.id.edtCustomerName);
        edtCustomerName.setVisibility(View.GONE);
        edtCustomerEmail = (EditText) view.findViewById(R.id.edtCustomerEmail);
        edtCustomerMobile = (EditText) view.findViewById(R.id.edtCustomerMobile);
        edtCustomerMobile.setVisibility(View.GONE);
        edtOrderId = (EditText) view.findViewById(R.id.edtOrderId);

        fromDate.setText(fromDateString);
        toDate.setText(toDateString);

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date fields share dateDialog; the stored view id tells SelectDateFragment
                // which end of the range to edit.
                id = v.getId();
                dateDialog();
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = v.getId();
                dateDialog();
            }
        });


        // A first tap while the drawer is closed opens it; a tap while it is open closes it and
        // sets filterFlag. In both cases the request is then sent with the filter fields.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!slidingDrawer.isOpened()) {
                    slidingDrawer.animateOpen();
                } else {

                    slidingDrawer.animateClose();
                    filterFlag = true;
                }
                strCustomerEmail = edtCustomerEmail.getText().toString();
                strOrderId = edtOrderId.getText().toString();
                // A non-empty email must pass UtilManager.isValidEmail, or the field shows an
                // error and no request is made; an empty email skips the check.
                if (edtCustomerEmail.getText().toString().length() > 0) {


                    if (UtilManager.isValidEmail(edtCustomerEmail.getText().toString())) {


                        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

                            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");

                        } else {
                            // With filterFlag set, setDateText commits the picked dates and
                            // updates the header before the request is sent.
                            if (filterFlag) {
                                setDateText();
                            }
                            setUrlRequestBody(RECENT_TRANSACTION, true);
                        }
                    } else {
                        edtCustomerEmail.setError(getString(R.string.please_enter_valid_email_id));
                    }

                } else {


                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");

                    } else {
                        if (filterFlag) {
                            setDateText();
                        }
                        setUrlRequestBody(RECENT_TRANSACTION, true);
                    }
                }

            }
        });

    }

    /**
     * Reverts the pending picker values to the committed range, refreshes the field texts and
     * labels, and rebuilds fromDay and tomDay from the committed values.
     */
    private void setDate() {

        fromYearTemp = fromYear;
        fromMonthTemp = fromMonth;
        fromdayTemp = fromday;
        fromDateString = UtilManager.buildDateString(fromMonthTemp, fromdayTemp, fromYearTemp);
        fromDate.setText(fromDateString);
        toMonthTemp = toMonth;
        toYearTemp = toYear;
        toDayTemp = toDay;
        toDateString = UtilManager.buildDateString(toMonthTemp, toDayTemp, toYearTemp);
        toDate.setText(toDateString);

        fdate = UtilManager.getMonth(fromMonth) + " " + fromday + ", " + fromYear;
        todate = UtilManager.getMonth(toMonth) + " " + toDay + ", " + toYear;
        fromDay = getDate(fromday, fromMonth, fromYear);
        tomDay = getDate(toDay, toMonth, toYear);
    }

    /**
     * Commits the pending picker values as the range and refreshes the two field texts;
     * setDateText calls it, so it runs on every filtered search.
     */
    private void getDate() {

        fromYear = fromYearTemp;
        fromMonth = fromMonthTemp;
        fromday = fromdayTemp;

        fromDateString = UtilManager.buildDateString(fromMonth, fromday, fromYear);
        fromDate.setText(fromDateString);

        toMonth = toMonthTemp;
        toYear = toYearTemp;
        toDay = toDayTemp;
        toDateString = UtilManager.buildDateString(toMonth, toDay, toYear);
        toDate.setText(toDateString);
    }

    /**
     * Builds the picker dialog directly and shows it; id must already hold the tapped field's view
     * id.
     */
    public void dateDialog() {
        SelectDateFragment dateFragment = new SelectDateFragment();
        dateFragment.onCreateDialog(null).show();
    }

    /**
     * A plain listener class, not a Fragment subclass; dateDialog calls onCreateDialog itself.
     */
    public class SelectDateFragment implements DatePickerDialog.OnDateSetListener {

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dialog = null;
            if (id == R.id.from_date) {
                // The from picker starts at the pending from date, and its latest choice is one
                // second before now, so today is the last selectable day.
                dialog = new DatePickerDialog(getActivity(),android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this, fromYearTemp, fromMonthTemp, fromdayTemp);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

            } else if (id == R.id.to_date) {
                dialog = new DatePickerDialog(getActivity(),android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this, toYearTemp, toMonthTemp, toDayTemp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Calendar calendarFromDate =UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);

                Calendar getCurrentDate = Calendar.getInstance();
                // Both branches make the from date the earliest choice for the to date. When the
                // labels differ, now minus (now minus from) gives the from time again, measured on
                // a slightly later clock; when they match, the minimum is one second before the
                // from time.
                if (!fdate.equalsIgnoreCase(todate)) {
                    long difference = getCurrentDate.getTimeInMillis() - calendarFromDate.getTimeInMillis();
                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() - difference);
                } else {
                    dialog.getDatePicker().setMinDate(calendarFromDate.getTimeInMillis() - 1000);
                }

                // The to date may be at most 29 days after the from date, minus one second (from +
                // 30 days − 1 day − 1 s), and never later than one second before now, whichever
                // comes first.
                if (calendarFromDate.getTimeInMillis()+TimeUnit.DAYS.toMillis(30) > getCurrentDate.getTimeInMillis()) {

                    dialog.getDatePicker().setMaxDate(getCurrentDate.getTimeInMillis() - 1000);
                } else {
                    dialog.getDatePicker().setMaxDate(calendarFromDate.getTimeInMillis() + TimeUnit.DAYS.toMillis(30) - TimeUnit.DAYS.toMillis(1) - 1000);
                }
            }

            if(dialog != null &&  dialog.getDatePicker()!=null) {
                // Blocking descendant focus keeps the picker's inner fields from taking focus, so
                // the soft keyboard does not open for them.
                dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            }

            return dialog;
        }

        /**
         * Writes the chosen date into the pending fields, the labels, the field texts and the Date
         * sent with a filtered request; the committed range does not change until the next search.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar;
            Calendar calendarToDate;
            Calendar getCurrentDate;
            if (id == R.id.from_date) {

                fromDateString  = UtilManager.buildDateString(month, day ,year);
                fromDate.setText(fromDateString);

                fromYearTemp = year;
                fromMonthTemp = month;
                fromdayTemp = day;
                fdate = UtilManager.getMonth(month) + " " + day + ", " + year;
                fromDay = getDate(day, month, year);

                calendar =UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);

                calendarToDate =UtilManager.getCalendarDay(toDayTemp, toMonthTemp, toYearTemp);

                getCurrentDate = Calendar.getInstance();

                // The condition reduces to toDate <= fromDate, so a to date on or before the new
                // from date is moved to the from date.
                if (getCurrentDate.getTimeInMillis() - calendarToDate.getTimeInMillis() >= (getCurrentDate.getTimeInMillis() - calendar.getTimeInMillis())) {
                    // Set the initial date selected in the Calendar to the To Date field

                    toYearTemp = year;
                    toMonthTemp = month;
                    toDayTemp = day;
                    todate = UtilManager.getMonth(month) + " " + day + ", " + year;

                    toDateString  = UtilManager.buildDateString(month, day ,year);
                    toDate.setText(toDateString);
                    tomDay = getDate(day, month, year);
                }

                // If the new from date is more than 30 days in the past, the to date is set to
                // from + 29 days, even if it was already valid, so the range never exceeds the
                // 30-day window.
                if (getCurrentDate.getTimeInMillis() > calendar.getTimeInMillis() + TimeUnit.DAYS.toMillis(30)) {
                    // Set the max Date selected in the Calendar to the To Date field
                    calendarToDate.setTimeInMillis(calendar.getTimeInMillis() + TimeUnit.DAYS.toMillis(30) - TimeUnit.DAYS.toMillis(1));
                    toYearTemp = calendarToDate.get(Calendar.YEAR);
                    toMonthTemp = calendarToDate.get(Calendar.MONTH);
                    toDayTemp = calendarToDate.get(Calendar.DAY_OF_MONTH);
                    todate = UtilManager.getMonth(toMonthTemp) + " " + (toDayTemp) + ", " + toYearTemp;

                    toDateString = UtilManager.buildDateString(toMonthTemp, toDayTemp,toYearTemp);
                    toDate.setText(toDateString);
                    tomDay = getDate(toDayTemp, toMonthTemp, toYearTemp);
                }

            } else if (id == R.id.to_date) {
                // Picking a to date changes only the to side; the dialog's min and max dates
                // already hold it inside the allowed window.
                toYearTemp = year;
                toMonthTemp = month;
                toDayTemp = day;
                todate = UtilManager.getMonth(month) + " " + day + ", " + year;

                toDateString = UtilManager.buildDateString(month, day,year);
                toDate.setText(toDateString);
                tomDay = getDate(day, month, year);
            }
        }
    }

    /**
     * Commits the pending dates and writes the range into the header, leaving out repeated parts
     * of the date.
     */
    private void setDateText() {

        getDate();

        fromDateText.setVisibility(View.VISIBLE);
        hyphen.setVisibility(View.VISIBLE);
        hyphen.setText("-");
        toDateText.setVisibility(View.VISIBLE);
        toDateText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Same day: only the to text is shown, centered, and it holds the full todate label. Same
        // year and month: e.g. from 5 to 12 gives "month 5", a hyphen, then "12, year". Same year
        // only: the from text leaves out the year. Different years: both texts show the full date.
        if (fromYear == toYear) {
            if (fromMonth == toMonth) {
                if (fromday == toDay) {
                    fromDateText.setVisibility(View.GONE);
                    hyphen.setVisibility(View.GONE);
                    toDateText.setGravity(Gravity.CENTER);
                } else {
                    fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday);
                    todate = toDay + ", " + toYear;

                }
            } else {
                fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday);
            }
        } else {
            fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday) + ", " + String.valueOf(fromYear);
        }


        fromDateText.setText(fromdate);
        toDateText.setText(todate);
    }

    /**
     * Shows the "last ten" title in the hyphen view and makes the to text invisible; it stays
     * INVISIBLE rather than GONE, so its space in the layout is kept.
     */
    private void setRecentTitle() {

        hyphen.setVisibility(View.VISIBLE);
        hyphen.setText(getActivity().getString(R.string.last_ten));
        toDateText.setVisibility(View.INVISIBLE);
        toDateText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /**
     * An empty or null response shows the no-response dialog, whose OK pops the back stack.
     */
    public void getSuccessData(String response, String requestedTransactionType) {

        if (response != null && !response.isEmpty()) {

            if (requestedTransactionType.equalsIgnoreCase(RECENT_TRANSACTION)) {
                try {
                    // The list is reset to empty first, so a ServiceCallException during parsing
                    // leaves it empty and the empty view is shown.
                    listOfTransactionDetailsVO = new ArrayList<TransactionDetailsVO>();
                    listOfTransactionDetailsVO = ObjectMapperUtil.convertJSONToTransactionDetailsList(response.getBytes());
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }
                // Clearing the search box fires the text watcher, which filters the adapter that
                // exists at that moment with ""; the new adapter is set on the list right after.
                search.setText("");
                if (listOfTransactionDetailsVO != null && listOfTransactionDetailsVO.size() > 0) {
                    setListVisibility();
                    orderHistoryAdapter = new TestBaseAdapter(getActivity(), listOfTransactionDetailsVO);
                    listview.setAdapter(orderHistoryAdapter);
                } else {
                    setNoDataVisibility("");
                }
            }
        } else {
            singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                              boolean currentlySticky) {

    }

    @TargetApi(11)
    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {

        // Alpha falls as the offset grows, 1 − offset / measured height; for example, an offset of
        // 30 on a 60-pixel header gives 0.5. setAlpha needs API 11, hence the version check.
        if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
        }
    }

    @TargetApi(11)
    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {

        // A newly stuck header is reset to full opacity, so a header faded during the previous
        // scroll is not carried over.
        header.setAlpha(1);
    }

    /**
     * Shows a one-button message dialog; this local dialog shadows the progress-dialog field.
     */
    public void singleAlertDialogBox(String msg, String buttonName, final String eventType) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button close = (Button) dialog.findViewById(R.id.close);
        TextView textView = (TextView) dialog.findViewById(R.id.msg);
        textView.setText(msg);
        close.setText(buttonName);
        // The dialog cannot be dismissed by tapping outside it or by the back key, so the button's
        // action always runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // "networkenable" opens the system Settings screen, "error" pops the back stack,
                // and any other event type only closes the dialog.
                if (eventType.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else if (eventType.equalsIgnoreCase("error")) {

                    backFunction();
                }
            }
        });
    }
}
