/*
 * Shows a merchant's Cash@POS summary by asking a settlement-summary service for the last and
 * current settlement figures and writing them into text views. Date choices from the sliding
 * filter drawer go into the fields ending in Temp. Only a search copies them into the committed
 * from/to fields (getDate), while closing the drawer from the filter icon copies the committed
 * values back (setDate). Each fetch runs getData, then setVolleyProperties, setUrlRequestBody and
 * callVollyService. The Volley callbacks end either in getSuccessData or in an error alert that
 * pops this fragment.
 */
package com.raltevan.uno.reports;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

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
import com.raltevan.uno.vo.SettlementSummaryVO;
import com.raltevan.uno.vo.SettlementVO;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.android.volley.Response;

/**
 * Cash@POS summary screen Fragment which shows the result of Last & Current
 * settlement details and incentives
 */
public class CashatposummaryFragment extends Fragment implements
        View.OnClickListener, ServiceConstants, PaymentTransactionConstants {
    public TextView fromDate, toDate, currenttxnamount, currentincentivesamount,
            lasttxnsamount, lastincentivesamount, nextday_tnx, currentday_tnx,
            curentdaysettlement, lastdaysettlement, selecteddate;
    public SlidingDrawer slidingDrawer;
    public Button searchButton;
    public ImageView filter;
    /**
     * id holds the view id of the date field last tapped, and SelectDateFragment reads it to know
     * which date it edits. Fields without Temp hold the range last searched, and fields ending in
     * Temp hold the drawer's pending choice.
     */
    public int id, toDay, toMonth, toYear, day, month, year, fromday,
            fromMonth, fromYear, toDayTemp, fromdayTemp, toMonthTemp,
            fromMonthTemp, toYearTemp, fromYearTemp;

    /**
     * fdate and todate hold the full month, day and year text, though setDateText shortens todate
     * for same-month ranges; fromdate is the shortened from label and stays null until setDateText
     * builds one.
     */
    public String fromdate, todate, fdate;

    /**
     * These are the UtilManager.buildDateString forms shown in the date fields, and
     * setUrlRequestBody parses these same strings into the request dates.
     */
    public String fromDateString, toDateString;

    //declare SharedPreferenceDataUtil
    public SharedPreferenceDataUtil prefs;
    //declare TransparentProgressDialog dialog 
    public TransparentProgressDialog dialog;
    //declare Properties properties
    public Properties properties;
    //declaring string baseUrl
    public String baseUrl;
    //declaring boolean for isFirstRequest
    public boolean isFirstRequest;

    //declaring string for requestAction
    public static final String SALE_SUMMARY = "salesummary";

    //it will be called on selecting the views like from date and to date
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                isFirstRequest = true;  //it will be true on click search button
                slidingDrawer.animateClose();
                //calling getData() method for request to hit cash@pos details
                getData();
                break;
            case R.id.from_date:
                // The picker is built from id, so id must be stored before dateDialog runs.
                id = v.getId();
                //calling dateDialog() for show the dialog box for select from date
                dateDialog();
                break;
            case R.id.to_date:
                id = v.getId();
              //calling dateDialog() for show the dialog box for select to date
                dateDialog();
                break;

            case R.id.filter:
                if (!slidingDrawer.isOpened()) {
                    slidingDrawer.animateOpen();
                } else {
                    // Dates picked since the last search are thrown away here, because setDate
                    // copies the committed fields over the Temp ones.
                    slidingDrawer.animateClose();
                   //calling setDate() method to restore the last applied dates
                    setDate();
                }
                break;

            case R.id.header_back_button:
                //pops off back stack since you are in another fragment
                getFragmentManager().popBackStack();
                break;

            case R.id.frame1:
                if (slidingDrawer.isOpened()) {
                    slidingDrawer.animateClose();
                }
                break;

            default:
                break;
        }
    }

    public CashatposummaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashatpos_summary, container,
                false);

       //set default drawer will be disabled

        MainscreenFragmentActivity.mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The activity's shared header is reused: its drawer icon is hidden and its back button
        // now routes to this fragment's onClick, while the drawer stays locked (onResume locks it
        // again).
        MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
        MainscreenFragmentActivity.tvHeaderTitle
                .setText(R.string.cashatpossummary);
        MainscreenFragmentActivity.headerbackbutton.setOnClickListener(this);

        nextday_tnx = (TextView) view.findViewById(R.id.nextday_tnx);
        selecteddate = (TextView) view.findViewById(R.id.selecteddate);
        currentday_tnx = (TextView) view.findViewById(R.id.currentday_tnx);
        currenttxnamount = (TextView) view.findViewById(R.id.currenttxnamount);
        currentincentivesamount = (TextView) view
                .findViewById(R.id.currentincentivesamount);
        lasttxnsamount = (TextView) view.findViewById(R.id.lasttxnsamount);
        lastincentivesamount = (TextView) view
                .findViewById(R.id.lastincentivesamount);
        curentdaysettlement = (TextView) view
                .findViewById(R.id.curentdaysettlement);
        lastdaysettlement = (TextView) view
                .findViewById(R.id.lastdaysettlement);
        filter = (ImageView) view.findViewById(R.id.filter);
        slidingDrawer = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);
        fromDate = (TextView) view.findViewById(R.id.from_date);
        toDate = (TextView) view.findViewById(R.id.to_date);
        searchButton = (Button) view.findViewById(R.id.search_button);
        // Every committed and pending date part starts as today, so both pickers first open on the
        // current day.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DATE);
        toYearTemp = fromYearTemp = toYear = fromYear = year;
        toMonthTemp = fromMonthTemp = toMonth = fromMonth = month;
        toDayTemp = fromdayTemp = toDay = fromday = day;
       //it is in String for date representation
        fdate = UtilManager.getMonth(month) + " " + day + ", " + year;
        // While fdate and todate hold the same text, the to-date picker takes its else branch when
        // setting its minimum.
        todate = UtilManager.getMonth(month) + " " + day + ", " + year;
        // isFirstRequest is still false here, so setDateText ends by showing the lastday_cash
        // label rather than a range.
        setDateText();
        fromDateString = UtilManager.buildDateString(month, day, year);
        fromDate.setText(fromDateString);
        toDateString = UtilManager.buildDateString(month, day, year);
        toDate.setText(toDateString);
        searchButton.setOnClickListener(this);
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        filter.setOnClickListener(this);
       //fetch the summary data
        getData();



        return view;
    }




    //it will show the dialog box for fromdate and to date
    public void dateDialog() {
        // SelectDateFragment is a plain inner class, not a dialog fragment; its onCreateDialog
        // builds a DatePickerDialog from the id field, and the dialog is shown directly.
        SelectDateFragment newFragment = new SelectDateFragment();
        newFragment.onCreateDialog(null).show();
    }



    //here get the data based on searching
    private void getData() {
        //here checking network connection is available or not
        setVolleyProperties();
        // setVolleyProperties has just run, so each fetch gets a fresh progress dialog and
        // reloaded host settings. When offline, no request is made, and the alert's networkenable
        // action opens the system settings screen.
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(
                    getString(R.string.net_connection_appear_offline),
                    getString(R.string.ok), "networkenable");
        } else {
            // setDateText commits the pending dates through getDate before setUrlRequestBody reads
            // fromDateString and toDateString, so this order must hold.
            setDateText();

            setUrlRequestBody(SALE_SUMMARY);
        }

    }
    //it will  convert the json object to data object then data will assign to respective text view to display the particular info


    public void getSuccessData(String result, String actionType) {
        //if result is empty, default alert box shows to communicate server

        if (result != null && !result.isEmpty()) {
            //Object Data Mapper Only one response data
            if (actionType.equalsIgnoreCase(SALE_SUMMARY)) {
                SettlementSummaryVO vo = new SettlementSummaryVO();
                try {
                   //json object converted to data object
                    vo = (SettlementSummaryVO) ObjectMapperUtil
                            .convertJSONToObject(result.getBytes(), vo);
                } catch (ServiceCallException e) {
                    e.printStackTrace();
                    // A response that cannot be mapped ends in the error alert, whose OK button
                    // pops this fragment.
                    singleAlertDialogBox(getString(R.string.no_response_from_server),
                            "ok", "error");
                    return;
                }
                if (vo != null) {
                    // The last settlement's figures come from the nested SettlementVO, and its
                    // getOrderId value serves as the transaction count in both the count text and
                    // the incentive text.
                    SettlementVO stvo = vo.getLastSettlementInfo();
                    nextday_tnx.setText(getActivity().getString(R.string.no_of_tnx) + "\n" + String.valueOf(stvo.getOrderId()));
                    lasttxnsamount.setText(UtilManager.getRupeeAmount(stvo.getSaleAmount()));
                    double totalIncentives = UtilManager.totalIncentives(stvo.getOrderId(), vo.getIncentiveAmount());
                    // A zero count shows only the rupee form of zero. Otherwise the text reads
                    // like the no_of_tnx label, then 3X, the rate and =total. The shown rate is
                    // the last settlement's getCashAtPosIncentive, while the total is
                    // totalIncentives of the count and the summary's getIncentiveAmount.
                    if (stvo.getOrderId() == 0) {
                        lastincentivesamount.setText(UtilManager.getRupeeAmount(stvo.getOrderId()));
                    } else {
                        lastincentivesamount.setText(getActivity().getString(R.string.no_of_tnx) + " " + String.valueOf(stvo.getOrderId()) + "X " + UtilManager.getRupeeAmount(stvo.getCashAtPosIncentive()) + "=" + UtilManager.getRupeeAmount(totalIncentives));
                    }
                    lastdaysettlement.setText(UtilManager.convertDateToStringFormatcashatpos(stvo.getSettlementDate()));
                    // Current figures come from the summary itself: its transaction count, net
                    // sale amount and incentive amount, which serves as both the shown rate and
                    // the input to the total.
                    currentday_tnx.setText(getActivity().getString(R.string.no_of_tnx) + "\n" + String.valueOf(vo.getTransactionCount()));
                    currenttxnamount.setText(UtilManager.getRupeeAmount(vo.getNetSaleAmount()));

                    double totalIncentives1 = UtilManager.totalIncentives(vo.getTransactionCount(), vo.getIncentiveAmount());
                    if (vo.getTransactionCount() == 0) {
                        currentincentivesamount.setText(UtilManager.getRupeeAmount(vo.getTransactionCount()));
                    } else {
                        currentincentivesamount.setText(getActivity().getString(R.string.no_of_tnx) + " " + String.valueOf(vo.getTransactionCount()) + "X " + UtilManager.getRupeeAmount(vo.getIncentiveAmount()) + "=" + UtilManager.getRupeeAmount(totalIncentives1));
                    }
                    curentdaysettlement.setText(UtilManager.convertDateToStringFormatcashatpos(vo.getSettlementDate()));
                }
            }
        } else {
            // A null or empty response gets the same error alert, so the screen closes once the
            // user presses OK.
            singleAlertDialogBox(getString(R.string.no_response_from_server),
                    "ok", "error");
        }
    }




    /**
     * Builds the range label in selecteddate after getDate commits the pending dates. With the
     * same year, the same month and different days, fromdate becomes the month and from day, and
     * todate the to day and year, giving a label like month 3 - 9, year. With the same year and
     * another month, only fromdate is shortened. With different years, fromdate keeps its year.
     * With the same day neither string is touched, so while fromdate is null the label is todate
     * alone.
     */
    private void setDateText() {
        getDate();
        if (fromYear == toYear) {

            if (fromMonth == toMonth) {

                if (fromday != toDay) {
                    fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday);
                    todate = toDay + ", " + toYear;
                }
            } else {
                fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday);
            }

        } else {

            fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday) + ", " + String.valueOf(fromYear);
        }
        // This text, like the one getDate writes, is always replaced by the branch below, so the
        // final label depends only on isFirstRequest.
        selecteddate.setText(fromdate + "-" + todate);


        if (isFirstRequest) {

            if (fromdate != null) {
                selecteddate.setText(fromdate + " - " + todate);
            } else {
                selecteddate.setText(todate);
            }

        } else {
            // Before any search the request carries no dates, and the label names the last-day
            // figures instead of a range.
            selecteddate.setText(R.string.lastday_cash);
        }

    }


    //to get from date and to date
    private void getDate() {
        // Commits the pending picker values into the fields used by the label and the request, and
        // rewrites both date fields from them.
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

        selecteddate.setText(fromDateString + "-" + toDateString);
    }

    //this method is for alert dialog box with okay button action
    public void singleAlertDialogBox(String msg, String okText, final String action) {
        // The dialog cannot be closed by back or an outside touch, so OK is the only exit. Its
        // action decides what follows: networkenable opens system settings, error pops this
        // fragment, and any other value only closes the dialog.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);

        Button buttonOk = (Button) dialog.findViewById(R.id.close);
        TextView alertDialogText = (TextView) dialog.findViewById(R.id.msg);
        alertDialogText.setText(msg);
        buttonOk.setText(okText);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (action.equalsIgnoreCase("networkenable")) {
                    //if the close then intent goes to setting network page
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } else if (action.equalsIgnoreCase("error")) {
                    getFragmentManager().popBackStack();

                }
            }
        });

    }

    //setDate based on request
    private void setDate() {
        // Does the reverse of getDate: it resets the pending values to the last searched range and
        // rebuilds fdate and todate in full form, so the pickers and the to-date minimum start
        // from that range again.
        fromYearTemp = fromYear;
        fromMonthTemp = fromMonth;
        fromdayTemp = fromday;
        fromDateString = UtilManager.buildDateString(fromMonth, fromday, fromYear);
        fromDate.setText(fromDateString);
        toMonthTemp = toMonth;
        toYearTemp = toYear;
        toDayTemp = toDay;
        toDateString = UtilManager.buildDateString(toMonth, toDay, toYear);
        toDate.setText(toDateString);

        fdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday) + ", " + String.valueOf(fromYear);
        todate = UtilManager.getMonth(toMonth) + " " + String.valueOf(toDay) + ", " + String.valueOf(toYear);
    }




    //calendar view class
    public class SelectDateFragment implements
            DatePickerDialog.OnDateSetListener {

        /**
         * The picker opens on the pending date of whichever field id names; for any other id, no
         * picker is built and null is returned.
         */
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            DatePickerDialog picker = null;
            switch (id) {
                case R.id.from_date:

                    // Create a new instance of DatePickerDialog and return it

                    picker = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this, fromYearTemp, fromMonthTemp, fromdayTemp);

                    picker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The from date may be any day up to one second before now, with no lower
                    // bound.
                    picker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                    break;
                case R.id.to_date:
                    picker = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this, toYearTemp, toMonthTemp, toDayTemp);
                    picker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // Both branches below place the to-date minimum at about the from date. The
                    // first recomputes it as now minus the gap between now and the from date, and
                    // the second puts it one second before the from date.
                    Calendar fromDate = UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);
                    Calendar myCal = Calendar.getInstance();
                    if (!fdate.equalsIgnoreCase(CashatposummaryFragment.this.todate)) {
                        long difference = myCal.getTimeInMillis() - fromDate.getTimeInMillis();

                        picker.getDatePicker().setMinDate(System.currentTimeMillis() - difference);
                    } else {
                        picker.getDatePicker().setMinDate(fromDate.getTimeInMillis() - 1000);
                    }

                    // the to date may be at most 29 days after the from date and never in the future
                    if (fromDate.getTimeInMillis() + TimeUnit.DAYS.toMillis(30) > myCal.getTimeInMillis()) {
                        // Example: for a from date 10 days back, the from date plus 30 days lies
                        // in the future, so the limit is one second before now.
                        picker.getDatePicker().setMaxDate(myCal.getTimeInMillis() - 1000);
                    } else {
                        // Example: for a from date 45 days back, the limit is the from date plus
                        // 29 days, less one second, which is about 16 days back.
                        long maxDate = fromDate.getTimeInMillis() + TimeUnit.DAYS.toMillis(29) - 1000;
                        picker.getDatePicker().setMaxDate(maxDate);
                    }

                    break;
                default:
                    break;
            }
            // Blocking descendant focus keeps the picker's inner fields from taking focus, so
            // dates are chosen by scrolling rather than typing.
            if (picker != null && picker.getDatePicker() != null) {
                picker.getDatePicker()
                        .setDescendantFocusability(
                                DatePicker.FOCUS_BLOCK_DESCENDANTS);
            }
            return picker;

        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // A new from date also moves the pending to date, so the range stays within the limits
            // the to-date picker enforces.
            switch (id) {
                case R.id.from_date:
                    fromDateString = UtilManager.buildDateString(month, day, year);
                    fromDate.setText(fromDateString);
                    fromYearTemp = year;
                    fromMonthTemp = month;
                    fromdayTemp = day;
                    fdate = UtilManager.getMonth(fromMonthTemp) + " " + String.valueOf(fromdayTemp) + ", " + String.valueOf(fromYearTemp);

                    Calendar finalfromDate = UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);
                    Calendar finaltodate = UtilManager.getCalendarDay(toDayTemp, toMonthTemp, toYearTemp);
                    Calendar myfinalCal = Calendar.getInstance();
                    long differnce = myfinalCal.getTimeInMillis() - finaltodate.getTimeInMillis();
                    long differncetwo = myfinalCal.getTimeInMillis() - finalfromDate.getTimeInMillis();
                    // The gap from the to date to now is at least the gap from the from date,
                    // meaning the to date is not after the new from date, so the to date becomes
                    // the from date.
                    if (differnce >= differncetwo) {
                        toYearTemp = year;
                        toMonthTemp = month;
                        toDayTemp = day;
                        todate = UtilManager.getMonth(toMonthTemp) + " " + String.valueOf(toDayTemp) + ", " + String.valueOf(toYearTemp);
                        toDateString = UtilManager.buildDateString(month, day, year);
                        toDate.setText(toDateString);
                    }
                    // When the from date is more than 30 days back, the to date becomes the from
                    // date plus 29 days. This happens even if the current to date was already
                    // inside that window; for example, a to date 5 days after the from date moves
                    // to 29 days after it.
                    if (myfinalCal.getTimeInMillis() > finalfromDate.getTimeInMillis() + TimeUnit.DAYS.toMillis(30)) {
                        finaltodate.setTimeInMillis(finalfromDate.getTimeInMillis() + TimeUnit.DAYS.toMillis(29));
                        toYearTemp = finaltodate.get(Calendar.YEAR);
                        toMonthTemp = finaltodate.get(Calendar.MONTH);
                        toDayTemp = finaltodate.get(Calendar.DATE);
                        todate = UtilManager.getMonth(toMonthTemp) + " " + String.valueOf(toDayTemp) + ", " + String.valueOf(toYearTemp);
                        toDateString = UtilManager.buildDateString(toMonthTemp, toDayTemp, toYearTemp);
                        toDate.setText(toDateString);
                    }
                    break;
                case R.id.to_date:
                    // A new to date changes only itself, because the picker's minimum and maximum
                    // already keep it within range.
                    toDateString = UtilManager.buildDateString(month, day, year);
                    toDate.setText(toDateString);
                    toMonthTemp = month;
                    toYearTemp = year;
                    toDayTemp = day;
                    todate = UtilManager.getMonth(toMonthTemp) + " " + String.valueOf(toDayTemp) + ", " + String.valueOf(toYearTemp);
                    break;
                default:
                    break;

            }
        }
    }


    @Override
    public void onResume() {
        // Locks the main navigation drawer again when returning to this screen, as onCreateView
        // does.
        MainscreenFragmentActivity.mDrawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        super.onResume();
    }







    //based on data then url request body is created for the hitting url
    private void setUrlRequestBody(String actionType) {
        String requestBody = null;
        String url = null;
        // This progress dialog is dismissed by either Volley callback in callVollyService.
        dialog.show();
        if (actionType.equalsIgnoreCase(SALE_SUMMARY)) {
            SettlementSummaryVO settlementVO = new SettlementSummaryVO();
            // The user id is looked up from the current login id, and the token and merchant id
            // are read under keys formed from that user id plus "token" and "merchantId".
            settlementVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            settlementVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            settlementVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
            settlementVO.setAppId(prefs.getAppID());
            settlementVO.setDeviceId(prefs.getDeviceID());
            settlementVO.setSessionID(prefs.getSessionID());
            //from date and to date values
            if (isFirstRequest) {
                // Dates are sent only after a search, so the first automatic request goes without
                // them. A parse failure is only printed, and the request still goes out without
                // the dates.
                try {
                    settlementVO.setSettlementFromDate(UtilManager.conStringToDate(fromDateString));
                    settlementVO.setSettlementToDate(UtilManager.conStringToDate(toDateString));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            requestBody = ObjectMapperUtil
                    .convertObjectToJSONString(settlementVO);
            // The service path is read from host.properties under this key and appended to the
            // host URL that HostUtil returned.
            url = baseUrl
                    + properties
                    .getProperty("merchant.cashatpos.Frgment.ServicePath");
        }
        callVollyService(url, requestBody, actionType);
    }
    //volley initialize
    public void setVolleyProperties() {
        // Creates the progress dialog, preference reader, properties and base URL that
        // setUrlRequestBody and callVollyService rely on. An IOException is only printed, and any
        // of properties and baseUrl not yet assigned keep their earlier values.
        dialog = new TransparentProgressDialog(getActivity(),
                R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            PropertyManager propertyManager = new PropertyManager(getActivity());
            properties = propertyManager.getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true, getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /***
     * getting url and request json object to hit service
     *******/
    private void callVollyService(String URL, String requestBody,
                                  final String actionType) {

        /***
         * Volley Implementation
         *******/
        GenericServiceRequest<String> GenericServiceRequest = new GenericServiceRequest<String>(
                URL, requestBody, new Response.Listener<String>() {
            /**
             * Called when a response is received.
             */
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed after the views are updated, using whichever dialog the
                // field holds at that moment.
                getSuccessData(response, actionType);
                dialog.dismiss();
            }

        }, new Response.ErrorListener() {
            /**
             * Callback method that an error has been occurred with the provided
             * error code and optional user-readable message.
             *
             * @param error
             */
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Every failure ends in the error alert, whose OK button pops this fragment;
                // Volley's message is shown when there is one, and the no-response text otherwise.
                if (error.getMessage() == null) {
                    singleAlertDialogBox(
                            getString(R.string.no_response_from_server), "ok",
                            "error");
                } else {
                    singleAlertDialogBox(error.getMessage(), "ok", "error");
                }
            }
        });
        VolleyRequest.newRequestQueue(getActivity()).add(GenericServiceRequest);
    }


}
