/*
 * Shows the merchant's order history as a list with sticky headers, filtered by a slide-out panel
 * of date range, status, payment mode, transaction type, customer fields and order id.
 * onCreateView restores or seeds the date fields, sets up the shared header, preferences and host
 * properties, and then builds the views. It either reuses the cached list or posts a
 * recent-transactions request. The search button posts a search request built from the panel's
 * values. Both requests go through one Volley call whose success path parses the JSON into the
 * list adapter, and a text box filters the loaded rows locally. The date fields come in pairs: the
 * "Temp" fields hold what the pickers show, and the plain fields hold the range last applied.
 */
package com.raltevan.uno.transactionhistory;

import android.annotation.SuppressLint;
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
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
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
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.raltevan.uno.stickylist.TestBaseAdapter;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.TransactionDetailsVO;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.android.volley.Response;

/**
 * The fragment registers itself as the list's header listeners. Row taps go to an anonymous
 * listener set in loadUiElements.
 */
public class OrderHistoryListFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants,AdapterView.OnItemClickListener,
        StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener {

    /**
     * Rows from the last successful response. The field outlives the view, so returning from the
     * details screen can redraw the list without a new request.
     */
    public ArrayList<TransactionDetailsVO> listOfTransactionDetailsVO = new ArrayList<TransactionDetailsVO>();
    public ImageView ivFilter;
    public SlidingDrawer slidingDrawer;
    /**
     * Each date field keeps Calendar's zero-based month. The from/to "Temp" values follow the date
     * pickers, and getDate() copies them into the applied fields. id holds the view id of the date
     * box last tapped, which selects the dialog branch in SelectDateFragment.
     */
    public int year, month, day, fromYear, fromMonth, fromday, toYear, toMonth, fromYearTemp, fromMonthTemp, fromdayTemp, toDayTemp,
            toMonthTemp, toYearTemp, toDay, id;
    /**
     * fdate and todate are display labels, such as the month name plus ", " and the year.
     * fromDateString and toDateString feed the date boxes and are parsed back in onCreateView.
     * fromdate is the shortened label built by setDateText.
     */
    public String fdate, todate, fromDateString, toDateString, fromdate;
    public TextView fromDate, toDate, fromDateText, toDateText, hyphen;
    public EditText search, edtCustomerName, edtCustomerEmail, edtCustomerMobile, edtOrderId;
    public Button btnSearch;
    public StickyListHeadersListView listview;
    public TestBaseAdapter orderHistoryAdapter;
    /**
     * Service-type keys, used both to pick the request body and endpoint and to route the response
     * in getSuccessData.
     */
    public static final String RECENT_TRANSACTION = "recentTransactions", TRANSACTIONS_BY_SEARCH = "transactionsBySearch";
    public SharedPreferenceDataUtil prefs;
    public Properties properties;
    public String baseUrl;
    public RelativeLayout relMain, llTransactionType, searchLinearLayout;
    public LinearLayout linEmpty;
    public Spinner spnStatus, spnPaymentmode, spnTransactionType;
    public String strCustomerName, strCustomerMobile, strCustomerEmail, strCustomerStatus, strCustomerMode, strOrderId;

    /**
     * Start at the moment of construction. setDate and the date picker later replace them with
     * midnight Dates, and they are sent as the search range.
     */
    public Date fromDay = new Date(), tomDay = new Date();
    public TransparentProgressDialog dialog;
    public boolean fadeHeader = true;
    /**
     * Becomes true once the search button closes an open panel. After that, redrawing the view
     * shows the applied date range instead of the recent-transactions title.
     */
    public boolean filterFlag;


    /**
     * The first time, fromDateString is null and every date field is seeded with today. When the
     * view is recreated on the same instance, the applied range is rebuilt from the saved strings
     * instead. setVolleyProperties must run before loadUiElements, because loadUiElements reads
     * prefs and may fire a request.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.orderhistorylist, container, false);

        Calendar c;
        if (fromDateString == null) {
            c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DATE);

            toYearTemp = fromYearTemp = toYear = fromYear = year;

            toMonthTemp = fromMonthTemp = toMonth = fromMonth = month;

            toDayTemp = fromdayTemp = toDay = fromday = day;

            // The chained assignment gives both labels today's text. The next line then sets
            // todate again to the same value.
            fdate = todate = UtilManager.getMonth(month) + " " + day + ", " + year;
            todate = UtilManager.getMonth(month) + " " + day + ", " + year;

            fromDateString = UtilManager.buildDateString(month, day, year);

            toDateString = UtilManager.buildDateString(month, day, year);
        }
        else {

            // The parse expects day-month-year split by "-" with a one-based month, so the month
            // is lowered by one back to Calendar's scale. For example, "05-03-2024" gives fromday
            // 5, fromMonth 2 and fromYear 2024.
            String s[] = fromDateString.split("-");

            fromMonth = Integer.parseInt(s[1]) - 1;
            fromday = Integer.parseInt(s[0]);
            fromYear = Integer.parseInt(s[2]);


            String s1[] = toDateString.split("-");

            toMonth = Integer.parseInt(s1[1]) - 1;
            toDay = Integer.parseInt(s1[0]);
            toYear = Integer.parseInt(s1[2]);

            // fdate takes the from label. The chained value of todate is overwritten on the next
            // line by the real to label.
            fdate = todate = UtilManager.getMonth(fromMonth) + " " + fromday + ", " + fromYear;
            todate = UtilManager.getMonth(toMonth) + " " + toDay + ", " + toYear;
        }

        setHeaderData();
        setVolleyProperties();

        loadUiElements(view);

        return view;
    }

    /**
     * Binds the list, the filter panel and the local search box. It then decides whether to redraw
     * cached rows or request recent transactions.
     */
    private void loadUiElements(View view) {

        searchLinearLayout = (RelativeLayout) view.findViewById(R.id.searchLinearLayout);
        linEmpty = (LinearLayout) view.findViewById(R.id.linEmpty);
        search = (EditText) view.findViewById(R.id.search);

        listview = (StickyListHeadersListView) view.findViewById(R.id.list_main);
        // These setters register the fragment, but the anonymous listener below replaces this
        // item-click listener, so rows open the details screen.
        listview.setOnItemClickListener(this);
        listview.setOnHeaderClickListener(this);
        listview.setOnStickyHeaderChangedListener(this);
        listview.setOnStickyHeaderOffsetChangedListener(this);
        listview.setDrawingListUnderStickyHeader(true);
        listview.setAreHeadersSticky(true);
        listview.setStickyHeaderTopOffset(0);

        LinearLayout.LayoutParams sparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        sparams.setMargins(10, 10, 10, 10);
        listview.setLayoutParams(sparams);
        setFilterView(view);

        // Hides the keyboard, then pushes a details fragment for the tapped row onto the back
        // stack.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                closeVirtualKeypad();
                TransactionDetailsVO listItemDataTransactionDetailsVO = (TransactionDetailsVO) parent.getItemAtPosition(position);
                OrderHistoryDetailsFragment orderHistDetailsFrag = new OrderHistoryDetailsFragment(listItemDataTransactionDetailsVO);
                startFragment(orderHistDetailsFrag, true);

            }
        });

        // Cached rows are reused only when the preference flag is not set. When it is set, or when
        // nothing is cached, the else branch clears the flag and fetches a fresh recent list.
        if (listOfTransactionDetailsVO.size() > 0 && !prefs.getIsAppliedVoidTrasaction()) {

            // filterFlag chooses between the applied date-range title and the "last ten" title.
            if (filterFlag) {
                setDateText();
            }
            else {
                setRecentTitle();
            }
            if (listOfTransactionDetailsVO != null && listOfTransactionDetailsVO.size() > 0) {

                setListVisibility();

                orderHistoryAdapter = new TestBaseAdapter(getActivity(), listOfTransactionDetailsVO);
                listview.setAdapter(orderHistoryAdapter);
            }

        } else {
            // The flag is cleared and committed before the request, so later view rebuilds can use
            // the cache again.
            prefs.setIsAppliedVoidTrasaction(false);
            prefs.commit();

            setRecentTitle();

            // With no connection, no request is sent. The alert's "networkenable" tag opens system
            // settings when it is dismissed.
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else {
                setUrlRequestBody(RECENT_TRANSACTION);
            }
        }

        relMain = (RelativeLayout) view.findViewById(R.id.relMain);
        relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the main area only closes an open panel. The empty-state view is hidden
                // and then shown again only when no rows are loaded.
                if (slidingDrawer.isOpened()) {
                    slidingDrawer.animateClose();

                    linEmpty.setVisibility(View.GONE);

                    if (listOfTransactionDetailsVO == null || listOfTransactionDetailsVO.size() <= 0) {
                        linEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Filters the loaded rows as the user types, through the adapter's getFilter. The local
        // list shadows the field, so filtering never changes the cached response.
        search.addTextChangedListener(new TextWatcher() {

            @SuppressLint("DefaultLocale") @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                try {
                    String text = cs.toString();
                    ArrayList<TransactionDetailsVO> listOfTransactionDetailsVO = new ArrayList<TransactionDetailsVO>();
                    try {

                        if (text != null) {
                            // Clearing the box after a response also lands here. If no adapter
                            // exists yet, the NullPointerException is caught by the outer catch.
                            listOfTransactionDetailsVO = orderHistoryAdapter.getFilter(text);
                        }
                        if (listOfTransactionDetailsVO != null && !listOfTransactionDetailsVO.isEmpty()) {
                            setListVisibility();
                        } else {
                            // The "filter" tag keeps the search box visible, so the user can edit
                            // a query that matched nothing.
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
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

    }


    /**
     * Binds the slide-out filter panel and its spinners, date boxes and search button, and wires
     * their listeners to the shared filter fields.
     */
    private void setFilterView(View view) {

        ivFilter = (ImageView) view.findViewById(R.id.ivFilter);

        slidingDrawer = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int heightOfScreen = displaymetrics.heightPixels;
        int widthOfScreen = displaymetrics.widthPixels;

        android.view.ViewGroup.LayoutParams params = slidingDrawer.getLayoutParams();

        // The panel spans the screen width and the height divided by 1.4. For example, a
        // 1920-pixel-tall screen gives a 1371-pixel panel after the int cast.
        params.width = widthOfScreen;
        params.height = (int) ((heightOfScreen) / 1.4);

        slidingDrawer.setLayoutParams(params);

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeVirtualKeypad();
                // When opening, the panel hides the empty view and swaps the "last ten" title for
                // the advanced-search title. When closing, setDate discards any dates picked but
                // not applied, and the title switches back.
                if (!slidingDrawer.isOpened()) {
                    slidingDrawer.animateOpen();

                    linEmpty.setVisibility(View.GONE);

                    if (hyphen.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.last_ten))) {
                        hyphen.setText(getActivity().getString(R.string.advance_search));
                    }

                } else {
                    if (listOfTransactionDetailsVO == null || listOfTransactionDetailsVO.size() <= 0) {
                        linEmpty.setVisibility(View.VISIBLE);
                    }

                    slidingDrawer.animateClose();
                    setDate();
                    if (hyphen.getText().toString().equalsIgnoreCase(getActivity().getString(
                            R.string.advance_search))) {
                        hyphen.setText(getActivity().getString(R.string.last_ten));
                    }

                }
            }
        });

        spnStatus = (Spinner) view.findViewById(R.id.spnStatus);
        llTransactionType = (RelativeLayout) view.findViewById(R.id.llTransactionType);
        spnPaymentmode = (Spinner) view.findViewById(R.id.spnPaymentmode);
        spnTransactionType = (Spinner) view.findViewById(R.id.spnTransactionType);

        // Position 0 of each spinner means no filter and maps to an empty string. Other positions
        // send the array's text.
        final String[] statusData = getResources().getStringArray(R.array.transaction_status);

        ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, statusData);
        spnStatus.setAdapter(aa);

        spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    strCustomerStatus = "";
                }
                else {
                    strCustomerStatus = statusData[position];
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final String[] modeData = getResources().getStringArray(R.array.Payment_Mode);

        ArrayAdapter<String> aaa = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, modeData);
        spnPaymentmode.setAdapter(aaa);

        spnPaymentmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 2 and 3 show the transaction-type spinner, filled from the credit
                // array or the debit array. Any other choice hides it, which also drops the type
                // from the search body.
                if (position == 2) {
                    llTransactionType.setVisibility(View.VISIBLE);
                    final String[] creditData = getResources().getStringArray(R.array.Payment_Mode_Credit);

                    ArrayAdapter<String> aaa = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem,
                            creditData);
                    spnTransactionType.setAdapter(aaa);
                }
                else if (position == 3) {
                    llTransactionType.setVisibility(View.VISIBLE);
                    final String[] debitData = getResources().getStringArray(R.array.Payment_Mode_Debit);

                    ArrayAdapter<String> aaa = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem,
                            debitData);
                    spnTransactionType.setAdapter(aaa);
                }
                else {
                    llTransactionType.setVisibility(View.GONE);
                }

                // Positions 7 and 8 send fixed codes instead of the array's display text.
                if (position == 0) {
                    strCustomerMode = "";
                }
                else if (position == 7) {
                    strCustomerMode = "CashAtPOS";
                }
                else if (position == 8) {
                    strCustomerMode = "UPI";
                }
                else {
                    strCustomerMode = modeData[position];
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fromDate = (TextView) view.findViewById(R.id.from_date);
        toDate = (TextView) view.findViewById(R.id.to_date);
        fromDateText = (TextView) view.findViewById(R.id.from_date_text);
        toDateText = (TextView) view.findViewById(R.id.to_date_text);
        hyphen = (TextView) view.findViewById(R.id.hyphen);

        btnSearch = (Button) view.findViewById(R.id.btnSearch);

        edtCustomerName = (EditText) view.findViewById(R.id.edtCustomerName);
        edtCustomerEmail = (EditText) view.findViewById(R.id.edtCustomerEmail);
        edtCustomerMobile = (EditText) view.findViewById(R.id.edtCustomerMobile);
        edtOrderId = (EditText) view.findViewById(R.id.edtOrderId);
        fromDate.setText(fromDateString);
        toDate.setText(toDateString);
        // The tapped view's id is stored before the dialog opens, because SelectDateFragment
        // switches on it both when it builds the dialog and when a date is set.
        fromDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button opens a closed panel. When the panel is already open, it closes
                // it and marks the filter as applied. In both cases a search follows.
                if (!slidingDrawer.isOpened()) {
                    slidingDrawer.animateOpen();
                } else {
                    slidingDrawer.animateClose();
                    filterFlag = true;
                }
                strCustomerName = edtCustomerName.getText().toString();
                strCustomerMobile = edtCustomerMobile.getText().toString();
                strCustomerEmail = edtCustomerEmail.getText().toString();
                strOrderId = edtOrderId.getText().toString();

                // A non-empty email must pass UtilManager.isValidEmail before any request is sent.
                // Otherwise an error is shown on the field and no search happens.
                if (edtCustomerEmail.getText().toString().length() > 0) {

                    if (UtilManager.isValidEmail(edtCustomerEmail.getText().toString())) {
                        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                        } else {
                            setUrlRequestBody(TRANSACTIONS_BY_SEARCH);
                        }
                    } else {
                        edtCustomerEmail.setError(getString(R.string.please_enter_valid_email_id));
                    }
                } else {

                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                    } else {
                        // Only the branch without an email refreshes the title and commits the
                        // picked dates here.
                        if (filterFlag) {
                            setDateText();
                        }
                        setUrlRequestBody(TRANSACTIONS_BY_SEARCH);
                    }
                }

            }
        });
    }

    /**
     * getDate() runs first to apply the picked dates, then the range title is built from the
     * applied fields. For a single day, only todate is shown, centred. Within one month, the
     * labels are "<month> 3" and "10, <year>". Within one year, the from label drops its year.
     */
    private void setDateText() {
        getDate();
        fromDateText.setVisibility(View.VISIBLE);
        hyphen.setVisibility(View.VISIBLE);
        hyphen.setText("-");
        toDateText.setVisibility(View.VISIBLE);
        toDateText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        if (fromYear == toYear) {
            if (fromMonth == toMonth) {
                if (fromday == toDay) {
                    fromDateText.setVisibility(View.GONE);
                    hyphen.setVisibility(View.GONE);
                    toDateText.setGravity(Gravity.CENTER);
                }
                else {
                    fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday);
                    todate = toDay + ", " + toYear;
                }
            }
            else {
                fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday);
            }
        }
        else {
            fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday) + ", " + String.valueOf(fromYear);
        }

        fromDateText.setText(fromdate);
        toDateText.setText(todate);
    }


    /**
     * Shows the "last ten" title in the hyphen view and hides the to label.
     */
    private void setRecentTitle() {
        hyphen.setVisibility(View.VISIBLE);
        hyphen.setText(getActivity().getString(R.string.last_ten));
        toDateText.setVisibility(View.INVISIBLE);
        toDateText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    // reset the picker values to the last applied date range
    private void setDate() {


        // Copies the applied range back into the picker fields and date boxes. It also rebuilds
        // the labels and the midnight Dates, so a later search uses the applied range.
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
     * Builds a Date at 00:00:00.000 local time for the given day. month is zero-based, as Calendar
     * expects.
     */
    private Date getDate(int day, int month, int year) {

        Calendar calender = Calendar.getInstance();
        calender.set(Calendar.YEAR, year);
        calender.set(Calendar.MONTH, month);
        calender.set(Calendar.DATE, day);
        calender.set(Calendar.HOUR_OF_DAY, 0);
        calender.set(Calendar.MINUTE, 0);
        calender.set(Calendar.SECOND, 0);
        calender.set(Calendar.MILLISECOND, 0);


        return calender.getTime();
    }

    /**
     * Applies the picked range: it is the reverse of setDate and updates the boxes to match.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {


        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Row taps are handled by the listener set in loadUiElements.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * Creates the progress dialog, the preferences wrapper, host.properties and the base URL. An
     * IOException leaves properties and baseUrl unset.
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
     * Shows the progress dialog and builds a JSON body for the chosen service type. The callbacks
     * in callVollyService dismiss the dialog.
     */
    private void setUrlRequestBody(final String serviceType) {

        dialog.show();

        String urlRequest = null;
        String basePath = null;

        if (serviceType.equalsIgnoreCase(RECENT_TRANSACTION)) {
            TransactionDetailsVO transactionDetailsVO = new TransactionDetailsVO();
            // The token and merchant id are stored under keys made of the user id plus "token" or
            // "merchantId".
            transactionDetailsVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            transactionDetailsVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
                    + "token"));
            transactionDetailsVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs
                    .getCurrentUserLoginId()) + "merchantId"));
            transactionDetailsVO.setAppId(prefs.getAppID());
            transactionDetailsVO.setDeviceId(prefs.getDeviceID());
            transactionDetailsVO.setSessionID(prefs.getSessionID());

            urlRequest = ObjectMapperUtil.convertObjectToJSONString(transactionDetailsVO);

            basePath = baseUrl + properties.getProperty("recentTransactions.servicePath");

        } else if (serviceType.equalsIgnoreCase(TRANSACTIONS_BY_SEARCH)) {
            TransactionDetailsVO transactionDetailsVO = new TransactionDetailsVO();
            transactionDetailsVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            transactionDetailsVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
                    + "token"));
            transactionDetailsVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs
                    .getCurrentUserLoginId()) + "merchantId"));
            transactionDetailsVO.setAppId(prefs.getAppID());
            transactionDetailsVO.setDeviceId(prefs.getDeviceID());
            transactionDetailsVO.setSessionID(prefs.getSessionID());
            // The search range is sent from fromDay and tomDay, not from the Temp picker fields.
            transactionDetailsVO.setTransactionFromDate(fromDay);
            transactionDetailsVO.setTransactionToDate(tomDay);
            CustomerDetailsVO custVO = new CustomerDetailsVO();
            custVO.setName(strCustomerName);
            custVO.setMobile(strCustomerMobile);
            custVO.setEmail(strCustomerEmail);
            transactionDetailsVO.setCustomerDetails(custVO);

            // The order block is added only when an order id was typed.
            if (strOrderId != null && !strOrderId.equalsIgnoreCase("")) {
                OrderVO oVO = new OrderVO();
                oVO.setOrderRefNo(strOrderId);
                transactionDetailsVO.setOrderVO(oVO);
            }

            // The type is sent only while the type spinner is visible and not on its first item.
            // "PreAuth Closure" is sent as "PreAuthCompletion".
            if (llTransactionType.getVisibility() == View.VISIBLE && spnTransactionType.getSelectedItemPosition() != 0) {
                if (spnTransactionType.getSelectedItem().toString().equalsIgnoreCase("PreAuth Closure")) {
                    transactionDetailsVO.setTransactionType("PreAuthCompletion");
                }
                else {
                    transactionDetailsVO.setTransactionType(spnTransactionType.getSelectedItem().toString());
                }
            }

            transactionDetailsVO.setPaymentType(strCustomerMode);
            transactionDetailsVO.setPaymentStatus(strCustomerStatus);

            urlRequest = ObjectMapperUtil.convertObjectToJSONString(transactionDetailsVO);

            basePath = baseUrl + properties.getProperty("transactionsBySearch.servicePath");
        }
        callVollyService(basePath, urlRequest, serviceType);

    }

    /**
     * Calls onCreateDialog directly and shows the Dialog it returns. The branch taken depends on
     * the id set by the tapped date box.
     */
    public void dateDialog() {
        new SelectDateFragment().onCreateDialog(null).show();
    }

    /**
     * The dialog is built by an inner class so that it can read and write the outer fragment's
     * picker fields, and shown directly: the fragment manager takes only public static fragments.
     */
    public
    class SelectDateFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Applies limits to the picker and returns the dialog; ids other than the two date boxes
         * return null. The from picker stops one second before now, so future days cannot be
         * picked.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            Calendar tocalendar, c;
            DatePickerDialog dialog = null;

            switch (id) {
                case R.id.from_date:

                    dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this,
                            fromYearTemp, fromMonthTemp, fromdayTemp);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    c = Calendar.getInstance();

                    long currentTime = c.getTimeInMillis();

                    dialog.getDatePicker().setMaxDate(currentTime - 1000);

                    break;
                case R.id.to_date:

                    dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this, toYearTemp,
                            toMonthTemp, toDayTemp);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // The to picker's limits are measured from the Calendar that
                    // UtilManager.getCalendarDay returns for the picked from day.
                    tocalendar = UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);
                    c = Calendar.getInstance();


                    // Both branches set the earliest day to about the from day. The first computes
                    // now minus (now minus from), using two clock reads a few milliseconds apart.
                    // The second uses the from time minus one second.
                    if (!fdate.equalsIgnoreCase(todate)) {

                        long cDate = c.getTimeInMillis();
                        long fDate = tocalendar.getTimeInMillis();
                        long diffDate = cDate - fDate;
                        long maxCurrentDate = System.currentTimeMillis() - diffDate;

                        dialog.getDatePicker().setMinDate(maxCurrentDate);
                    }
                    else { // from  date and to date are same date
                        long cDate = tocalendar.getTimeInMillis();
                        dialog.getDatePicker().setMinDate(cDate - 1000);
                    }
                    // The latest day is one second before now while the from day plus 30 days is
                    // still in the future. Otherwise it is the from day plus 29 days minus one
                    // second. For example, a from day 40 days back caps the to day 11 days back.
                    if (tocalendar.getTimeInMillis() + TimeUnit.DAYS.toMillis(30) > c.getTimeInMillis()) {
                        dialog.getDatePicker().setMaxDate(c.getTimeInMillis() - 1000);

                    }
                    else {
                        dialog.getDatePicker().setMaxDate(tocalendar.getTimeInMillis() + TimeUnit.DAYS.toMillis(29) - 1000);
                    }

                    break;

                default:
                    break;
            }

            // Blocking descendant focus stops the picker's text fields from taking focus and
            // showing the keyboard.
            if (dialog != null && dialog.getDatePicker() != null) {
                dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            }
            return dialog;
        }

        /**
         * Saves the picked date into the fields of the box tapped. A from date may also move the
         * to date.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar tocalendar, fromcalendar, c;

            switch (id) {
                case R.id.from_date:
                    fromDateString = UtilManager.buildDateString(month, day, year);
                    fromDate.setText(fromDateString);
                    fromYearTemp = year;
                    fromMonthTemp = month;
                    fromdayTemp = day;
                    fdate = UtilManager.getMonth(month) + " " + day + ", " + year;
                    fromDay = getDate(day, month, year);
                    fromcalendar = UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);
                    tocalendar = UtilManager.getCalendarDay(toDayTemp, toMonthTemp, toYearTemp);
                    c = Calendar.getInstance();

                    long tocDate = tocalendar.getTimeInMillis();
                    long currentDate = c.getTimeInMillis();

                    long fromtocDate = currentDate - tocDate;
                    long fromfromDate = currentDate - fromcalendar.getTimeInMillis();

                    // The distance from now to the to date is at least the distance to the from
                    // date only when the to date is on or before the from date. In that case the
                    // to date is moved to equal the from date.
                    if (fromtocDate >= fromfromDate) {
                        toYearTemp = year;
                        toMonthTemp = month;
                        toDayTemp = day;
                        todate = UtilManager.getMonth(month) + " " + day + ", " + year;

                        toDateString = UtilManager.buildDateString(month, day, year);
                        toDate.setText(toDateString);
                        tomDay = getDate(day, month, year);

                    }

                    /*------when today is more than 30 days after fromDate, limit to date to 29 days after it--------------*/

                    if (currentDate > fromcalendar.getTimeInMillis() + TimeUnit.DAYS.toMillis(30)) {
                        // For example, a from day 45 days back moves the to date to 29 days after
                        // it, about 16 days back. This overrides the move made in the block above.
                        tocalendar.setTimeInMillis(fromcalendar.getTimeInMillis()
                                + TimeUnit.DAYS.toMillis(29));
                        toYearTemp = tocalendar.get(Calendar.YEAR);
                        toMonthTemp = tocalendar.get(Calendar.MONTH);
                        toDayTemp = tocalendar.get(Calendar.DAY_OF_MONTH);

                        todate = UtilManager.getMonth(toMonthTemp)
                                + " " + toDayTemp
                                + ", " + toYearTemp;

                        toDateString = UtilManager.buildDateString(toMonthTemp,
                                toDayTemp, toYearTemp);
                        toDate.setText(toDateString);
                        tomDay = getDate(toDayTemp, toMonthTemp, toYearTemp);
                    }

                    break;
                case R.id.to_date:
                    // A picked to date is stored as chosen. The dialog's limits already hold it
                    // between the from day and the cap.
                    toDateString = UtilManager.buildDateString(month, day, year);
                    tomDay = getDate(day, month, year);
                    toDate.setText(toDateString);
                    toMonthTemp = month;
                    toYearTemp = year;
                    toDayTemp = day;
                    todate = UtilManager.getMonth(month) + " " + day + ", " + year;

                    break;
                default:
                    break;
            }


        }
    }

    /**
     * Posts body to the endpoint and routes the outcome by serviceType. The progress dialog is
     * dismissed on both paths.
     */
    private void callVollyService(final String volleyServiceEndPoint, String body, final String serviceType) {
        GenericServiceRequest request = new GenericServiceRequest(volleyServiceEndPoint, body,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is applied before the progress dialog is dismissed. An
                        // answer that arrives after the fragment is removed only dismisses it;
                        // isAdded guards getString, getActivity and the alerts.
                        if (isAdded()) {
                            getSuccessData(response, serviceType);
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The dialog is dismissed before the views change. The fallback text is used when
                // Volley gives no message. The "error" tag pops the back stack when the alert is
                // closed.
                dialog.dismiss();
                if (isAdded()) {
                    setNoDataVisibility("");
                    if( null == volleyError.getMessage())
                    {
                        singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                    }
                    else
                    singleAlertDialogBox(volleyError.getMessage(), "ok", "error");
                }
            }
        });
        // The request is queued through VolleyRequest.newRequestQueue for this activity.
        VolleyRequest.newRequestQueue(getActivity()).add(request);
    }

    /**
     * Parses a non-empty response into the cached list and redraws it. An empty or null response
     * shows the no-response alert, which leads back.
     */
    public void getSuccessData(String response, String serviceType) {
        if (response != null && !response.isEmpty()) {

            if (serviceType.equalsIgnoreCase(RECENT_TRANSACTION) || serviceType.equalsIgnoreCase(TRANSACTIONS_BY_SEARCH)) {

                try {
                    // If parsing throws, the list stays as this empty list, so the no-data view is
                    // shown instead of old rows.
                    listOfTransactionDetailsVO = new ArrayList<TransactionDetailsVO>();
                    listOfTransactionDetailsVO = ObjectMapperUtil.convertJSONToTransactionDetailsList(response.getBytes());
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                }


                // Clearing the box runs the text watcher once against the adapter that existed
                // before the response.
                search.setText("");
                if (listOfTransactionDetailsVO != null && listOfTransactionDetailsVO.size() > 0) {

                    setListVisibility();

                    // A new adapter is created for each response, so the text watcher filters the
                    // latest rows.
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

    /**
     * Shows the list and the search box, and hides the empty-state view.
     */
    private void setListVisibility() {
        listview.setVisibility(View.VISIBLE);
        searchLinearLayout.setVisibility(View.VISIBLE);
        linEmpty.setVisibility(View.GONE);
    }

    /**
     * Any tag other than "filter" also hides the search box, since no rows were loaded to filter.
     */
    private void setNoDataVisibility(String strFrom) {
        if(strFrom.equals("filter"))
        {
            searchLinearLayout.setVisibility(View.VISIBLE);
        }
        else
            searchLinearLayout.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        linEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the contents of frame_container. With the back stack, it uses enter, exit,
     * pop-enter and pop-exit animations under the history tag. Without it, only enter and exit
     * animations are set.
     */
    private void startFragment(Fragment fragment, boolean addtobackstack) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (addtobackstack) {
            fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        }
        else {
            fragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        }
        fragmentTransaction.replace(R.id.frame_container, fragment);

        if (addtobackstack) {

            fragmentTransaction.addToBackStack(getString(R.string.history));
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition,
                              long headerId, boolean currentlySticky) {

    }

    /**
     * Resets the new sticky header to full opacity after an earlier fade.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition,
                                      long headerId) {
        header.setAlpha(1);
    }

    /**
     * The opacity is 1 minus offset divided by the measured header height. For example, an offset
     * of 20 on an 80-pixel header gives 0.75.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header,
                                            int offset) {
        if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
        }
    }

    /**
     * Writes to the host activity's static header views. It locks the drawer closed, hides the
     * drawer icon and routes the back button to backButtonFn, which was assigned when the fragment
     * was constructed.
     */
    private void setHeaderData() {

        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.orderhistory);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);

    }

    public View.OnClickListener backButtonFn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            backFunction();
        }
    };

    /**
     * Pops only when the back stack has an entry. Otherwise the tap does nothing.
     */
    private void backFunction() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * Leaves the header showing the back button and no drawer icon when this view goes away, for
     * example while the details screen is on top.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);

    }

    /**
     * Locks the drawer again each time the fragment resumes.
     */
    @Override
    public void onResume() {
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Shows a modal alert that neither a back press nor an outside tap can cancel. The tag chosen
     * by the caller decides what closing it does.
     */
    public void singleAlertDialogBox(String alertMessagestr, String buttonLabel, final String fromService) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button close = (Button) dialog.findViewById(R.id.close);
        TextView alertMessage = (TextView) dialog.findViewById(R.id.msg);
        alertMessage.setText(alertMessagestr);
        close.setText(buttonLabel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // "networkenable" opens system settings, "error" pops the back stack, and any
                // other tag only closes the alert.
                if (fromService.equalsIgnoreCase("networkenable")) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                else if (fromService.equalsIgnoreCase("error")) {
                    backFunction();
                }
            }
        });

    }

    /**
     * Hides the soft keyboard using the window token of the focused view. When nothing has focus,
     * the exception is swallowed and nothing happens.
     */
    private void closeVirtualKeypad() {

        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }
}
