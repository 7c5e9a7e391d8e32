/*
 * Shows a sales dashboard: a donut chart and a coloured list of totals per payment type, four
 * summary tiles, and a line chart that compares payment types over time. All of it is filled from
 * two JSON services called through one Volley queue. onCreateView binds the views and either
 * requests the sales report or redraws reports already held in the fragment's fields. The first
 * sales reply chains the line chart request, and that reply fills the tiles and pie once and draws
 * the lines. Spinner choices change the range or comparison code and request again, but only after
 * a touch. Tapping a row or slice opens a detail screen for PG, POS or Wallet.
 */
package com.raltevan.uno.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.DashboardFragmentListAdapter;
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
import com.raltevan.uno.vo.DashBoardLineChartVO;
import com.raltevan.uno.vo.PaymentTypeVO;
import com.raltevan.uno.vo.SaleVO;
import com.raltevan.uno.vo.SpotTransactionSummaryVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.PieData;
import com.android.volley.Response;

/**
 * This  Class is basically to show current transaction Summary.
 */
public class DashboardFragment extends android.support.v4.app.Fragment implements ServiceConstants, PaymentTransactionConstants,OnChartValueSelectedListener {
    
    /**
     * Service type keys that pass through setUrlRequestBody, callVollyService and getSuccessData.
     * Each key picks the request body, the property path of the URL and the branch that parses the
     * reply. They are always compared ignoring case.
     */
    public final static String ALLCHANNEL_SALES_REPORT = "allchannelsalesreport";
    public final static String ALLCHANNEL_LINECHART_SALES_REPORT = "allchannellinechartsalesreport";
    /**
     * Shown by setUrlRequestBody before every request. It is dismissed by each success branch, by
     * the empty reply branch and by the error listener. In the chained call it is dismissed by the
     * sales reply and shown again at once for the line request.
     */
    public TransparentProgressDialog progressDialog;
    /**
     * Created on the first request by callVollyService, then stopped and cleared in onDestroy.
     */
    public RequestQueue mRequestQueue;
    /**
     * Payment rows behind both the list view and slice taps. setListData points it at saleVO's own
     * payment list, so a row position or slice index reaches the same element.
     */
    public ArrayList<PaymentTypeVO> list = new ArrayList<>();
    public PieChart mChart;
    public Spinner rangeSpinner,channelSpinner,comparisionSpinner;
    public ListView listView;
    public ImageView imgEmpty;
    public TextView todaysale,todaysaleAmt,cash,cashAmt,lastsetteled,lastsetteledAmt,orders,ordersAmt;
    public SharedPreferenceDataUtil prefs; 
    public String requestBody,baseUrl;
    /**
     * Range labels. Position p of rangeSpinner becomes weekDay p + 1 in pieComparision, so this
     * order must match the codes 1 to 5.
     */
    public String[] spinnerList 				= {"Today","Yesterday" , "This week" , "This month", "Till Date"};
    /**
     * Range code from 1 to 5: today, yesterday, this week, this month, till date. It is sent as
     * customField1 of the sales request and picks the first tile's label. It is reset to 1 by the
     * channel spinner's first entry and passed on to detail screens.
     */
    public int weekDay =1; 
    /**
     * Comparison code from 1 to 3, sent as comparisonValue in the line chart request and passed on
     * to detail screens. Position p of comparisionSpinner gives p + 1.
     */
    public int lineChartcomparisonValue =1;
   public String[] comparision;
    public String[] channelSpinnerList 			= {"All Channels","Sub Users"};
    public Properties properties;
    public DashboardFragmentListAdapter dashboardFragmentListAdapter;
    /**
     * Last parsed sales report. onCreateView checks whether its payment list is null to decide
     * between fetching and redrawing, because a fragment on the back stack keeps its fields while
     * its view is rebuilt.
     */
    public SaleVO saleVO = new SaleVO();
    public RelativeLayout llChannelSpinner,rlDashBoard;
    /**
     * Top of both Y axes of the line chart. It is zero until the first line chart reply with
     * series is parsed.
     */
    public double maxValue;
    /**
     * Slice labels, kept parallel to spotSummaryCount and list. Index i in all three describes the
     * same payment type, because setListData fills them in one loop.
     */
    public String[] spotSummaryList;
    public LineChart lineChart;
    public ArrayList<Entry> spotSummaryCount;
    /**
     * Twelve colour resource IDs shared by pie slices, list rows and line series. The colour of an
     * item follows its index, so reordering this array recolours every chart and row.
     */
    public int[] customColors = { R.color.dashboard_1, R.color.dashboard_6,R.color.dashboard_4,R.color.dashboard_3,
        R.color.dashboard_5,R.color.dashboard_2,R.color.dashboard_7,
        R.color.dashboard_8, R.color.dashboard_9,
            R.color.dashboard_10, R.color.dashboard_11, R.color.dashboard_12 };
    /**
     * isPieListAvailable is set by setListData when any payment type has a positive total, and
     * cleared again by setPieData. isFirstTimeCallBothService turns true once a line chart reply
     * has filled the tiles and pie. After that, sales replies draw directly and no longer request
     * the line chart.
     */
    public boolean isPieListAvailable,isFirstTimeCallBothService;
    public DashboardFragment(){
        // The order matters: position p of the comparison spinner selects lineChartcomparisonValue
        // p + 1 in lineComparision.
        comparision = new String[]{"Compare Day vs Day","Week vs Week","Month vs Month"};
    }

    /**
     * Inflates the dashboard layout, binds views and listeners, then fetches or redraws. The view
     * is rebuilt each time the user comes back from a detail screen, while saleVO and
     * lineChartsaleVO keep their values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard, container, false);
        // Must run before any request. setUrlRequestBody depends on the progressDialog, prefs,
        // properties and baseUrl that setVolleyProperties creates.
        setHeader();
        setVolleyProperties();
        mChart = (PieChart) view.findViewById(R.id.pieChart);
        imgEmpty = (ImageView) view.findViewById(R.id.imgEmpty);
        lineChart = (LineChart) view.findViewById(R.id.lineChart);


        rangeSpinner = (Spinner)view.findViewById(R.id.rangeSpinner);
        channelSpinner = (Spinner)view.findViewById(R.id.channelSpinner);
        todaysale=(TextView)view.findViewById(R.id.todaysale);
        todaysaleAmt=(TextView)view.findViewById(R.id.todaysaleAmt);
        // The tiles alternate between two channel colours: sale and last settled use the first,
        // cash and orders use the second.
        todaysale.setBackgroundColor(getResources().getColor(R.color.all_channel_1));
        todaysaleAmt.setBackgroundColor(getResources().getColor(R.color.all_channel_1));

        cash=(TextView)view.findViewById(R.id.cashAtPos);
        cashAmt=(TextView)view.findViewById(R.id.cashAtPosAmt);
        cash.setBackgroundColor(getResources().getColor(R.color.all_channel_2));
        cashAmt.setBackgroundColor(getResources().getColor(R.color.all_channel_2));

        lastsetteled=(TextView)view.findViewById(R.id.lastsetteled);
        lastsetteledAmt=(TextView)view.findViewById(R.id.lastsetteledAmt);
        lastsetteled.setBackgroundColor(getResources().getColor(R.color.all_channel_1));
        lastsetteledAmt.setBackgroundColor(getResources().getColor(R.color.all_channel_1));


        orders=(TextView)view.findViewById(R.id.orders);
        ordersAmt=(TextView)view.findViewById(R.id.ordersAmt);
        orders.setBackgroundColor(getResources().getColor(R.color.all_channel_2));
        ordersAmt.setBackgroundColor(getResources().getColor(R.color.all_channel_2));


        comparisionSpinner = (Spinner) view.findViewById(R.id.comparisionSpinner);

        rlDashBoard = (RelativeLayout) view.findViewById(R.id.rlDashBoard);

        final ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_active_item, spinnerList);
        ArrayAdapter adapterChannel = new ArrayAdapter(getActivity(), R.layout.spinner_active_item, channelSpinnerList);
        ArrayAdapter adapterComparisionSpinner = new ArrayAdapter(getActivity(), R.layout.spinner_active_item, comparision);

        llChannelSpinner = (RelativeLayout) view.findViewById(R.id.llChannelSpinner);
        llChannelSpinner.setVisibility(View.VISIBLE);
        rangeSpinner.setAdapter(adapter);
        comparisionSpinner.setAdapter(adapterComparisionSpinner);
        comparisionSpinner.setOnItemSelectedListener(lineComparision);
        // A spinner also reports a selection when it is first laid out, not only when the user
        // picks one. Each touch listener sets a flag that lets the next onItemSelected act.
        // Returning false leaves the touch to the spinner, so its dropdown still opens.
        comparisionSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                isRequiredToCallLineChartService = true;
                return false;
            }
        });
        channelSpinner.setAdapter(adapterChannel);
        channelSpinner.setOnItemSelectedListener(channelListener);
        channelSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                isRequiredToCallSubUser = true;
                return false;
            }
        });
        rangeSpinner.setOnItemSelectedListener(pieComparision);
        rangeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                isRequiredToCallService = true;
                return false;
            }
        });
        listView = (ListView) view.findViewById(R.id.listView);
        // The clicked position indexes list, which holds the same payment rows as the adapter. The
        // detail screen receives the current range and comparison codes. Payment types other than
        // PG, POS and Wallet open nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(list.get(position).getPaymentType().equalsIgnoreCase("PG")){
                    startFragment(new OnLineSalesDashboardFragment(weekDay,lineChartcomparisonValue));
                } else if(list.get(position).getPaymentType().equalsIgnoreCase("POS")){
                    startFragment(new InstoreSalesDashboardFragment(weekDay,lineChartcomparisonValue));
                } else if(list.get(position).getPaymentType().equalsIgnoreCase("Wallet")){
                    startFragment(new WalletSalesDashboardFragment(weekDay,lineChartcomparisonValue));
                }
            }
        });

        // Load the sales report when nothing is cached yet, otherwise show the cached data
        if(saleVO.getPaymentTypeVO() == null) {
            // When offline, a dialog offers system settings and no request is queued. Nothing is
            // drawn until a touched spinner triggers a new request.
            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
            } else {
                setUrlRequestBody(ALLCHANNEL_SALES_REPORT);
            }
        } else {
            setListData();
        }
        // Redraws the line chart from a reply kept from an earlier view. The null checks skip
        // drawing when no series list has been parsed yet, as on the first creation.
        if(lineChartsaleVO != null && lineChartsaleVO.getDashBoardLineChartVO() !=null){
            setLineChart();
        }
        return view;
    }

    /**
     * Sets up the line chart with both Y axes fixed from 0 to maxValue, fills it through
     * setLineData, and animates along X over 750 ms. It must run after maxValue has been computed
     * for the current reply, otherwise the axes keep the previous ceiling.
     */
    private void setLineChart() {

        // no description text
        lineChart.setDescription("");
        lineChart.setDrawGridBackground(false);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(true);
        lineChart.setHighlightPerDragEnabled(true);


        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        // left axis
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue((float) maxValue);
        // right axis
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinValue(0f);
        rightAxis.setAxisMaxValue((float) maxValue);
        setLineData();
        lineChart.animateX(750);
        Legend l = lineChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(7f);
        l.setYOffset(7f);
        l.setEnabled(true);
        l.setWordWrapEnabled(true);
    }

    /**
     * Builds one line per non-empty series in lineChartsaleVO and sets them on the chart together
     * with the five X labels from getMonths.
     */
    private void setLineData() {
        ArrayList<DashBoardLineChartVO> dashBoardLineChartListVO = null;

        final ArrayList<Entry>  vals = new ArrayList<Entry>();
        // This PieDataSet is built on an empty list and serves only as a colour holder. setColors
        // resolves customColors into colour values, and getColor(k) then gives series k its
        // colour.
        DataSet<Entry> set = new PieDataSet(vals, "");
        /** for   setting different colors  */

       set.setColors(customColors, getActivity());
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        LineDataSet d = null;
        // Series index k picks the colour even when an earlier series is skipped for being empty.
        // So a series keeps its colour position whatever the other series hold.
        for (int k = 0; k < lineChartsaleVO.getDashBoardLineChartVO().size(); k++) {
            ArrayList<Entry> vals1 = new ArrayList<Entry>();

            dashBoardLineChartListVO = lineChartsaleVO.getDashBoardLineChartVO().get(k);
            if(dashBoardLineChartListVO != null && !dashBoardLineChartListVO.isEmpty()){
                // A line's label comes from the service name of its first point. PG, POS and
                // Wallet get display names, and any other name is shown as given.
                if(dashBoardLineChartListVO.get(0).getServiceName().equalsIgnoreCase("PG")) {
                    d = new LineDataSet(vals1, "Online Sales");
                } else if(dashBoardLineChartListVO.get(0).getServiceName().equalsIgnoreCase("POS")) {
                    d = new LineDataSet(vals1, "Instore Sales");
                 } else if(dashBoardLineChartListVO.get(0).getServiceName().equalsIgnoreCase("Wallet")) {
                    d = new LineDataSet(vals1,"Wallet Sales");
                } else {
                    d = new LineDataSet(vals1, dashBoardLineChartListVO.get(0).getServiceName());
                }
                d.setLineWidth(2.5f);
                d.setCircleRadius(4.5f);
                d.setHighLightColor(Color.RED);
                d.setColor(set.getColor(k));
                d.setCircleColor(set.getColor(k));
                d.setDrawValues(false);
                for (int i = 0; i < dashBoardLineChartListVO.size(); i++) {
                    // Point i of a series uses x index i and its amount as y. The double passes
                    // through its string form into a float: 1200.5 becomes "1200.5" and then
                    // 1200.5f.
                    vals1.add(new Entry(Float.parseFloat(Double.toString(dashBoardLineChartListVO.get(i).getAmount())), i));
                }
                dataSets.add(d);
            }
        }
        LineData lineData = new LineData(getMonths(), dataSets);
        lineChart.setData(lineData);
    }

    /**
     * Returns the X axis labels "0" to "4", one per point index. The line request asks for a
     * duration of 5.
     */
    private ArrayList<String> getMonths() {
        ArrayList<String> m = new ArrayList<String>();
        for(int i =0;i < 5; i++ ){
            m.add(""+i);
        }
        return m;
    }


    /**
     * Adjusts header views that MainscreenFragmentActivity holds statically: it shows the drawer
     * icon, hides the back button, sets the title and unlocks the drawer. onDestroyView locks the
     * drawer closed again, so it opens only while this view exists.
     */
    private void setHeader(){
        MainscreenFragmentActivity.drawerImage.setVisibility(View.VISIBLE);
        MainscreenFragmentActivity.headerbackbutton.setVisibility(View.GONE);
        MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.channel_wise_sale);
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }
    @Override
    public void onDestroy() {
        // Stops pending requests when the fragment is destroyed. Clearing the field means a later
        // callVollyService would build a new queue rather than add to a stopped one.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }
    
    /**
     * Fills the four tiles from saleVO, then builds the slice labels and entries from its payment
     * list. It draws the pie when any total is positive and shows the empty image otherwise. It
     * reads the list's size, so the payment list must be non-null on entry.
     */
    private void setListData() {
        rlDashBoard.setVisibility(View.VISIBLE);
        mChart.setVisibility(View.VISIBLE);
        // A weekDay outside 1 to 5 leaves the label text unchanged.
        switch(weekDay){

            case 1 :
                todaysale.setText(getString(R.string.todays_sale));
                break;
            case 2 : todaysale.setText(getString(R.string.yesterdays_sale));
                break;
            case 3 : todaysale.setText(getString(R.string.this_weeks_sale));
                break;
            case 4 : todaysale.setText(getString(R.string.this_months_sale));
                break;
            case 5 : todaysale.setText(getString(R.string.till_date_sale));
                break;
        }

        todaysaleAmt.setText(UtilManager.getRupeeAmount(saleVO.getTodaySaleAmount()));

         cash.setText(getString(R.string.cash_pos_dashboard));
        // Cash at POS and orders are shown as plain counts. Sale and last settled are amounts
        // formatted by UtilManager.getRupeeAmount.
        cashAmt.setText(""+saleVO.getCashAtPOSCount());

        lastsetteled.setText(getString(R.string.last_settled));
        lastsetteledAmt.setText(UtilManager.getRupeeAmount(saleVO.getLastSettledAmount()));

        orders.setText(getString(R.string.orders));
        ordersAmt.setText(""+saleVO.getTotalOrders());

        spotSummaryCount = new ArrayList<>();
        spotSummaryList = new String[saleVO.getPaymentTypeVO().size()];

        // The new list is replaced at once by saleVO's payment list, so list and the report share
        // one list object.
        list = new ArrayList<>();
        list = saleVO.getPaymentTypeVO();
        // Each entry takes its position i as x index, so slice i, label i and row i all describe
        // the same payment type.
        for(int i =0; i < saleVO.getPaymentTypeVO().size(); i++){

            if(saleVO.getPaymentTypeVO().get(i).getPaymentType().equalsIgnoreCase("PG")){
                spotSummaryList[i] = "Online Sales";
                spotSummaryCount.add((new Entry((float)saleVO.getPaymentTypeVO().get(i).getTotalAmount(), i )));
            } else if(saleVO.getPaymentTypeVO().get(i).getPaymentType().equalsIgnoreCase("POS")){
                spotSummaryList[i] = "Instore Sales";
                spotSummaryCount.add((new Entry((float)saleVO.getPaymentTypeVO().get(i).getTotalAmount(), i )));
            } else if(saleVO.getPaymentTypeVO().get(i).getPaymentType().equalsIgnoreCase("Wallet")){
                spotSummaryList[i] = "Wallet Sales";
                spotSummaryCount.add((new Entry((float)saleVO.getPaymentTypeVO().get(i).getTotalAmount(), i )));
            } else {
                spotSummaryList[i] = saleVO.getPaymentTypeVO().get(i).getPaymentType();
                spotSummaryCount.add((new Entry((float)saleVO.getPaymentTypeVO().get(i).getTotalAmount(), i )));
            }
            // Both branches do the same thing: any payment type with a positive total marks the
            // pie as drawable. For example, PG at 0 and POS at 250 set the flag. The flag is
            // always false on entry, since setPieData clears it after each drawing, so totals that
            // are all zero keep it false.
            if(saleVO.getPaymentTypeVO().get(i).getPaymentType().equalsIgnoreCase("PG") || saleVO.getPaymentTypeVO().get(i).getPaymentType().equalsIgnoreCase("POS") || saleVO.getPaymentTypeVO().get(i).getPaymentType().equalsIgnoreCase("Wallet")
                    ) {
                if(saleVO.getPaymentTypeVO().get(i).getTotalAmount() > 0) {
                        isPieListAvailable = true;
                }
            } else {
                if(saleVO.getPaymentTypeVO().get(i).getTotalAmount() > 0) {
                        isPieListAvailable = true;
                }
            }
        }
        // Without a positive total, the placeholder image replaces the chart, the old chart data
        // is cleared and the list is hidden.
        if(isPieListAvailable){
            imgEmpty.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
            setPieChart();
        } else {
            imgEmpty.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
            hideListData();
        }
    }

    /**
     * Sets up a donut chart that shows percentages instead of slice text and routes slice taps to
     * this fragment. The legend is turned off because the list view below plays that role, with
     * matching colours. setPieData supplies the data before the Y animation starts.
     */
    private void setPieChart() {

        mChart.setUsePercentValues(true);
         mChart.setDescription("");
        // The top offset is negative, so the chart is drawn higher than its default top margin
        // would allow.
        mChart.setExtraOffsets(25, -100, 25, 0);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setHoleRadius(58f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setDrawSliceText(false);
        mChart.setOnChartValueSelectedListener(this);
        setPieData();
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(7f);
        l.setYOffset(7f);

        l.setEnabled(false);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
    }
    /**
     * Builds the slice data from spotSummaryList and spotSummaryCount. With usePercentValues and
     * PercentFormatter, totals of 300 and 100 show as 75% and 25%. The list adapter receives the
     * resolved slice colours, so row i carries the colour of slice i.
     */
    @SuppressLint("ResourceAsColor")
    private void setPieData() {

        ArrayList<String> xVals = new ArrayList<String>();
        // Cleared here so that the next setListData works the flag out again from the new report.
        isPieListAvailable = false;
        xVals.addAll(Arrays.asList(spotSummaryList));

        PieDataSet set = new PieDataSet(spotSummaryCount, "");
        set.setSliceSpace(0f);
        set.setSelectionShift(5f);
        set.setValueLineColor(getResources().getColor(R.color.common_text_color));
        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        set.setColors(customColors, getActivity());
        PieData data = new PieData(xVals, set);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(getResources().getColor(R.color.common_text_color));
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.notifyDataSetChanged();
        mChart.invalidate();
        dashboardFragmentListAdapter = new DashboardFragmentListAdapter(getActivity(),
                R.layout.custom_dashboard_list, this.list,set.getColors());
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(dashboardFragmentListAdapter);
        UtilManager.setListViewHight(listView, dashboardFragmentListAdapter);
        mChart.setDrawingCacheEnabled(false);
    }

    /**
     * Shows the progress dialog, builds the JSON body for the given service type and hands it to
     * callVollyService. Both bodies carry the same session fields from prefs. The token and
     * merchant id are stored under the user id followed by "token" or "merchantId". Only the two
     * service constants set requestUrl; any other type leaves it null.
     */
    private void  setUrlRequestBody(String serviceType) {
        progressDialog.show();
        String requestUrl = null;
        if(serviceType.equalsIgnoreCase(ALLCHANNEL_SALES_REPORT)) {
            SpotTransactionSummaryVO spotTransactionSummaryVO = new SpotTransactionSummaryVO();
            spotTransactionSummaryVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            spotTransactionSummaryVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            spotTransactionSummaryVO.setAppId(prefs.getAppID());
            spotTransactionSummaryVO.setDeviceId(prefs.getDeviceID());
            spotTransactionSummaryVO.setSessionID(prefs.getSessionID());
            spotTransactionSummaryVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
            // The range code travels as a string: weekDay 3 is sent as "3".
            spotTransactionSummaryVO.setCustomField1(Integer.toString(weekDay));
            requestBody = ObjectMapperUtil.convertObjectToJSONString(spotTransactionSummaryVO);
             requestUrl = baseUrl + properties.getProperty("allchannel.sales.report.servicepath");
        } else if(serviceType.equalsIgnoreCase(ALLCHANNEL_LINECHART_SALES_REPORT)){
            SaleVO lineChartSaleVO = new SaleVO();
            lineChartSaleVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
            lineChartSaleVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
            lineChartSaleVO.setAppId(prefs.getAppID());
            lineChartSaleVO.setDeviceId(prefs.getDeviceID());
            lineChartSaleVO.setSessionID(prefs.getSessionID());
            lineChartSaleVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));

            lineChartSaleVO.setComparisonValue(lineChartcomparisonValue);
            // The duration is fixed at 5, matching the five X labels from getMonths.
            lineChartSaleVO.setDuration(5);
            requestBody = ObjectMapperUtil.convertObjectToJSONString(lineChartSaleVO);
            requestUrl = baseUrl + properties.getProperty("allchannel.linechart.sales.report.servicepath");
        }
        callVollyService(requestUrl, requestBody, serviceType);
    }

    /**
     * Clears the pie data and hides the list, so no rows from a previous report remain beside the
     * empty image.
     */
    private void hideListData() {
        mChart.clear();
        listView.setVisibility(View.GONE);
    }

    /**
     * Acts only on a touched selection. Position 0 resets the range code to 1 and reloads the
     * sales report, and position 1 opens the sub user dashboard. An untouched selection other than
     * 0 is moved back to "All Channels". That move reports position 0 without a touch, which then
     * does nothing.
     */
    public AdapterView.OnItemSelectedListener channelListener
            = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if(isRequiredToCallSubUser) {
                isRequiredToCallSubUser = false;
                switch (pos) {
                    case 0:
                        weekDay = 1;
                        callPieService();
                        break;
                    case 1:
                        Fragment fragment = new SubUserDashboardFragment();
                        startFragment(fragment);
                        break;
                }
            } else if (pos != 0) {
                channelSpinner.setSelection(0);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * A touched range choice at position p sets weekDay to p + 1, updates the first tile's label
     * at once and requests the sales report again. For example, position 2 gives weekDay 3 and the
     * label for this week's sale.
     */
    public AdapterView.OnItemSelectedListener pieComparision
            = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (isRequiredToCallService) {
                isRequiredToCallService = false;
                switch (pos) {
                    case 0:
                        weekDay = 1;
                        todaysale.setText(getString(R.string.todays_sale));
                        callPieService();
                        break;
                    case 1:
                        weekDay = 2;
                        todaysale.setText(getString(R.string.yesterdays_sale));
                        callPieService();
                        break;
                    case 2:
                        weekDay = 3;
                        todaysale.setText(getString(R.string.this_weeks_sale));
                        callPieService();
                        break;
                    case 3:
                        weekDay = 4;
                        todaysale.setText(getString(R.string.this_months_sale));
                        callPieService();
                        break;
                    case 4:
                        weekDay = 5;
                        todaysale.setText(getString(R.string.till_date_sale));
                        callPieService();
                        break;
                }
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * A touched comparison choice at position p sets lineChartcomparisonValue to p + 1 and
     * requests only the line chart. The pie and tiles stay as they are.
     */
    public AdapterView.OnItemSelectedListener lineComparision
            = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (isRequiredToCallLineChartService) {
                isRequiredToCallLineChartService = false;
                switch (pos) {
                    case 0:
                        lineChartcomparisonValue = 1;
                        callLineService();
                        break;
                    case 1:
                        lineChartcomparisonValue = 2;
                        callLineService();
                        break;
                    case 2:
                        lineChartcomparisonValue = 3;
                        callLineService();
                        break;
                }
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Both helpers check connectivity first. Offline, they show the settings dialog instead of
     * sending a request.
     */
    private void callLineService() {
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(ALLCHANNEL_LINECHART_SALES_REPORT);
        }
    }


    private void callPieService(){
        if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
            singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
        } else {
            setUrlRequestBody(ALLCHANNEL_SALES_REPORT);
        }
    }
    /**
     * This function is responsible to call Volley.
     */
    private void callVollyService(String url,String body, final String serviceType){
        // The success listener passes the service type along with the reply, so the single
        // getSuccessData handler knows which request it is answering.
        GenericServiceRequest request = new GenericServiceRequest(url, body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getSuccessData(response,serviceType);
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError e) {
                // Every failure closes the progress dialog. A failure without a message shows the
                // generic no-response text; one that arrives after the screen is left is dropped.
                progressDialog.dismiss();
                if (isAdded()) {
                    if(e.getMessage() == null) {
                         singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
                    }else {
                        singleAlertDialogBox(e.getMessage(), "ok", "error");
                    }
                }
            }
        });
        // One queue is created on the first call and reused; onDestroy stops it.
        if (mRequestQueue == null) {
            mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
        }
        mRequestQueue.add(request);
    }

    /**
     * Last parsed line chart report. It is kept across view rebuilds so onCreateView can redraw
     * the lines without a request.
     */
    public SaleVO lineChartsaleVO = new SaleVO();
    /**
     * Set by the spinners' touch listeners. Each selection listener clears its flag before acting,
     * so one touch leads to at most one request.
     */
    public boolean isRequiredToCallService,isRequiredToCallSubUser,isRequiredToCallLineChartService;
    /**
     * This function is responsible to handle success response.Here we will parse Response and store in Object.
     */
    public void getSuccessData(String response,String serviceType){
        try {
            if(response !=null && !response.isEmpty()) {
                    if (serviceType.equalsIgnoreCase(ALLCHANNEL_SALES_REPORT)) {
                        progressDialog.dismiss();
                        saleVO = new SaleVO();
                        try {
                            saleVO = (SaleVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), saleVO);
                        } catch (ServiceCallException e) {
                            e.printStackTrace();
                        }
                        if (saleVO != null) {
                            if (saleVO.getPaymentTypeVO().size() > 0) {
                                // After the first chain has completed, a sales reply draws the
                                // tiles and pie directly. Before that, the line chart is requested
                                // first and its reply draws the tiles and pie, together with the
                                // lines.
                                if(isFirstTimeCallBothService){
                                    setListData();
                                } else {
                                    if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                                        singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                                    } else {
                                        setUrlRequestBody(ALLCHANNEL_LINECHART_SALES_REPORT);
                                    }
                                }
                            } else {
                                // An empty payment type list still chains the line chart request.
                                // The tiles are filled here, since that reply skips setListData
                                // when the list is empty.
                                setListData();
                                if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                                    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                                } else {
                                    setUrlRequestBody(ALLCHANNEL_LINECHART_SALES_REPORT);
                                }
                            }
                        } else {
                            // A null parse result still requests the line chart, so the chain goes
                            // on without sales data.
                            if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
                                singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
                            } else {
                                setUrlRequestBody(ALLCHANNEL_LINECHART_SALES_REPORT);
                            }
                        }
                    } else if (serviceType.equalsIgnoreCase(ALLCHANNEL_LINECHART_SALES_REPORT)) {
                        progressDialog.dismiss();
                        try {
                            lineChartsaleVO = new SaleVO();
                            lineChartsaleVO = (SaleVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), lineChartsaleVO);
                        } catch (ServiceCallException e) {
                            e.printStackTrace();
                        }
                        if (lineChartsaleVO != null) {
                            // maxValue takes the largest amount of any point across every series
                            // and becomes the top of both Y axes in setLineChart. Example: series
                            // peaks of 1200.0 and 850.5 give 1200.0. It is reset to zero for each
                            // reply.
                            if (lineChartsaleVO.getDashBoardLineChartVO().size() > 0) {
                                ArrayList<DashBoardLineChartVO> dashBoardLineChartListVO = null;
                                maxValue = 0;
                                for (int i = 0; i < lineChartsaleVO.getDashBoardLineChartVO().size(); i++) {
                                    dashBoardLineChartListVO = lineChartsaleVO.getDashBoardLineChartVO().get(i);
                                    if (dashBoardLineChartListVO != null && dashBoardLineChartListVO.size() > 0) {
                                        for (int j = 0; j < dashBoardLineChartListVO.size(); j++) {
                                            if (dashBoardLineChartListVO.get(j).getAmount() > maxValue) {
                                                maxValue = dashBoardLineChartListVO.get(j).getAmount();
                                            }
                                        }
                                    }
                                }
                                // Every line chart branch repeats this step, so the first chain
                                // fills the tiles and pie once even when the line data is empty or
                                // cannot be read. The flag then stops later line replies from
                                // redrawing the pie.
                                if (saleVO != null) {
                                    if (saleVO.getPaymentTypeVO().size() > 0) {
                                        if (!isFirstTimeCallBothService) {
                                            setListData();
                                            isFirstTimeCallBothService = true;
                                        }
                                    }
                                }

                                // Drawn only when at least one series exists, after maxValue has
                                // been computed for this reply.
                                setLineChart();
                            } else {
                                if (saleVO != null) {
                                    if (saleVO.getPaymentTypeVO().size() > 0) {
                                        if (!isFirstTimeCallBothService) {
                                            setListData();
                                            isFirstTimeCallBothService = true;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (saleVO != null) {
                                if (saleVO.getPaymentTypeVO().size() > 0) {
                                    if (!isFirstTimeCallBothService) {
                                        setListData();
                                        isFirstTimeCallBothService = true;
                                    }
                                }
                            }
                        }
                   }
            } else {
                progressDialog.dismiss();
                singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
            }
        }catch(Exception e){
            // A reply that cannot be read, or lacks a list, is shown as no response, as an empty
            // one is. A reply to a screen already left is dropped.
            if (isAdded()) {
                progressDialog.dismiss();
                singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
            }
        }
    }
    /**
     * Creates the progress dialog and preference helper, loads host.properties and reads the base
     * URL. On IOException the stack trace is printed, and properties and baseUrl keep their
     * earlier values.
     */
    public void setVolleyProperties(){
        progressDialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
        prefs = new SharedPreferenceDataUtil(getActivity());
        try {
            properties = new PropertyManager(getActivity()).getProperties("host.properties");
            baseUrl = HostUtil.getHostURl(true,getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * This function is responsible to show single button dialog box.
     * @param msg
     */
    public void singleAlertDialogBox(String msg, String buttonSet, final String actionType){
        // The dialog cannot be closed by the back key or by touching outside it, so its button is
        // the only way out. "networkenable" then opens system settings, "error" makes the
        // dashboard layout visible, and any other type only closes the dialog.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.single_button_dailogbox);
        Button button = (Button) dialog.findViewById(R.id.close);
        TextView title 		= (TextView) dialog.findViewById(R.id.msg);
        title.setText(msg);
        button.setText(buttonSet);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(actionType.equalsIgnoreCase("networkenable")){
                    Intent intent=new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);

                } else if(actionType.equalsIgnoreCase("error")){
                    rlDashBoard.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * This Method is responsible to start Fragment
     * @param fragment
     */
    private void startFragment(Fragment fragment){
        // Replaces the content of frame_container and records the change on the back stack under
        // the dashboard name. Going back returns to this same instance, whose onCreateView then
        // redraws from the cached reports.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(getString(R.string.dashboard));
        fragmentTransaction.commit();
    }

    /**
     * Called by the pie chart when a slice is tapped. A null entry is ignored.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (e == null)
            return;
        // Slices route by payment type, as the list rows do. Positions follow the order of
        // saleVO.getPaymentTypeVO(), and an unknown type opens nothing.
        String paymentType = list.get(e.getXIndex()).getPaymentType();
        if(paymentType.equalsIgnoreCase("PG")){
            startFragment(new OnLineSalesDashboardFragment(weekDay,lineChartcomparisonValue));
        } else if(paymentType.equalsIgnoreCase("POS")){
            startFragment(new InstoreSalesDashboardFragment(weekDay,lineChartcomparisonValue));
        } else if(paymentType.equalsIgnoreCase("Wallet")){
            startFragment(new WalletSalesDashboardFragment(weekDay,lineChartcomparisonValue));
        }
    }

    /**
     * Clearing the pie selection needs no action.
     */
    @Override
    public void onNothingSelected() {
    }
}
