/*
 * Shows an in-store sales dashboard: a pie chart with a colour-matched list of payment-type totals
 * for a chosen date range, a few summary amounts, and a line chart comparing sales across periods.
 * onCreateView binds the views, loads the host URL and service paths, and posts the sales-report
 * request; every JSON body carries the user's ids, token and session from preferences and goes
 * through one lazily built Volley queue. Replies come back to getSuccessData, which on the first
 * load chains the sales report into the line-chart request and fills the list and pie only when
 * the line reply arrives. After that, range picks refresh only the summary and pie, and comparison
 * picks only the line chart. The spinner values weekDay and lineChartcomparisonValue are the
 * shared state that shapes both requests, and they survive recreation through the saved instance
 * state.
 */
package com.raltevan.uno.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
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
import com.raltevan.uno.adapter.OnLineSalesFragmentAdapter;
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

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.PieData;
import com.android.volley.Response;

/**
 * Implements the two constants interfaces so their values can be used unqualified. Nearly all
 * state lives in public fields that the service callbacks and the chart builders read and write in
 * turn.
 */
public class InstoreSalesDashboardFragment extends Fragment implements
		ServiceConstants, PaymentTransactionConstants {
	public PieChart mChart;
	/**
	 * Payment types of the last sales reply. The list adapter receives this list, so its rows line
	 * up by index with the pie slices.
	 */
	public ArrayList<PaymentTypeVO> list = new ArrayList<PaymentTypeVO>();
	public TextView txtCashAtPos, txtCashAtPosAmt, txtOrders, txtOrdersAmt,
			txtWalletRefundsAmt, txtWalletRefunds, txtPosVoid, txtPosVoidAmt,
			txtTodaySale;
	public Spinner rangeSpinner, comparisionSpinner;
	public ImageView imgEmpty;
	/**
	 * Position p in this range list maps to weekDay p + 1, so "Today" is 1 and "Till Date" is 5.
	 */
	public String[] spinnerList = { "Today", "Yesterday", "This week", "This month",
			"Till Date" };
	/**
	 * Position p maps to lineChartcomparisonValue p + 1, which is sent to the line-chart service
	 * as its comparison value.
	 */
	public String[] comparision = { "Compare Day vs Day", "Week vs Week",
			"Month vs Month" };
	/**
	 * Parallel arrays built by setListData: slice i takes its label from spotSummaryList[i] and
	 * its amount from spotSummaryCount entry i.
	 */
	public ArrayList<Entry> spotSummaryCount;
	public String[] spotSummaryList;
	public SaleVO saleVO = new SaleVO();
	public ListView listView;
	/**
	 * weekDay is sent to the sales service as customField1 and also picks the label in
	 * setListData. Both values start at 0 with the no-argument constructor unless saved state
	 * restores them.
	 */
	public int weekDay, lineChartcomparisonValue;
	/** The instoretsalesreport. */
	public static final String INSTORE_SALES_REPORT = "instoretsalesreport";
	/** The instorelinecharttsalesreport. */
	public static final String INSTORE_LINECHART_SALES_REPORT = "instorelinecharttsalesreport";
	/**
	 * Set by setListData when any payment type has a total above zero, and reset by setPieData, so
	 * each refresh starts from its own data.
	 */
	public boolean isPieListAvailable;
	public RelativeLayout rlDashBoard;
	public TransparentProgressDialog progressDialog;
	public RequestQueue mRequestQueue;
	public OnLineSalesFragmentAdapter onLineSalesFragmentAdapter;
	public SharedPreferenceDataUtil prefs;
	public Properties properties;
	public String baseUrl;
	// Line Chart
	public SaleVO lineChartSaleVO;
	/**
	 * Largest amount over all line series in the last line reply. setLineChart uses it as the
	 * upper bound of both y axes.
	 */
	public double maxValue;
	public ArrayList<DashBoardLineChartVO> innerArray;
	public LineChart lineChart;
	public LineDataSet d1 = null;
	/**
	 * isRequiredToCallService and isRequiredToCallLineChartService are raised by a touch on their
	 * spinner and cleared by the next selection callback. That way only a user pick sends a
	 * request, not the programmatic setSelection in onCreateView. isFirstTimeCallBothService turns
	 * true once the first line reply is shown together with sale data.
	 */
	public boolean isRequiredToCallService, isFirstTimeCallBothService,
			isRequiredToCallLineChartService;
	/**
	 * Colour resource ids, not colour values. setColors with the activity resolves them, and the
	 * pie slices, the list rows and the line series all index into the resolved list.
	 */
	public int[] customColors = { R.color.dashboard_1, R.color.dashboard_2,
			R.color.dashboard_3, R.color.dashboard_4, R.color.dashboard_5,
			R.color.dashboard_6, R.color.dashboard_7, R.color.dashboard_8,
			R.color.dashboard_9, R.color.dashboard_10, R.color.dashboard_11,
			R.color.dashboard_12, R.color.dashboard_13, R.color.dashboard_14,
			R.color.dashboard_15, R.color.dashboard_16, R.color.dashboard_17,
			R.color.dashboard_18 };

	/**
	 * Range spinner listener: it stores the new weekDay, shows the range label without an amount
	 * until the reply arrives, and requests the sales report.
	 */
	public AdapterView.OnItemSelectedListener pieComparision = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Checking and clearing the flag lets one touch send at most one request. Selections
			// made without a touch do nothing.
			if (isRequiredToCallService) {
				isRequiredToCallService = false;
				switch (position) {
				case 0:
					weekDay = 1;
					txtTodaySale.setText(getString(R.string.todays_sale));
					callPieService();
					break;

				case 1:
					weekDay = 2;
					txtTodaySale.setText(getString(R.string.yesterdays_sale));
					callPieService();
					break;

				case 2:
					weekDay = 3;
					txtTodaySale.setText(getString(R.string.this_weeks_sale));
					callPieService();
					break;

				case 3:

					weekDay = 4;
					txtTodaySale.setText(getString(R.string.this_months_sale));
					callPieService();
					break;
				case 4:
					weekDay = 5;
					txtTodaySale.setText(getString(R.string.till_date_sale));
					callPieService();
					break;
				}
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	/**
	 * Comparison spinner listener: it stores lineChartcomparisonValue (1 to 3) and requests only
	 * the line chart.
	 */
	public AdapterView.OnItemSelectedListener lineComparision = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Same one-request-per-touch gate as the range spinner, using the line chart's own
			// flag.
			if (isRequiredToCallLineChartService) {
				isRequiredToCallLineChartService = false;
				switch (position) {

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

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Sets the initial range and comparison. onCreateView selects spinner position value - 1, so 1
	 * selects "Today" and "Compare Day vs Day".
	 */
	public InstoreSalesDashboardFragment(int weekDay,
			int lineChartcomparisonValue) {
		super();
		this.weekDay = weekDay;
		this.lineChartcomparisonValue = lineChartcomparisonValue;
	}

	/**
	 * Leaves weekDay and lineChartcomparisonValue at 0 unless onCreateView restores them from
	 * saved state.
	 */
	public InstoreSalesDashboardFragment() {
		super();
	}

	/**
	 * Builds seven x-axis labels, "0" through "6". Point j of every line series is drawn at label
	 * j.
	 */
	private ArrayList<String> getMonths() {
		ArrayList<String> m = new ArrayList<String>();

		for (int i = 0; i <= 6; i++) {
			m.add((i) + "");
		}
		return m;
	}

	/**
	 * Posts the line-chart request when a connection is available. Otherwise it shows the offline
	 * dialog, whose button opens the system settings.
	 */
	private void callLineService() {
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(INSTORE_LINECHART_SALES_REPORT);
		}

	}

	/**
	 * Same as callLineService, but for the sales report that feeds the pie, the list and the
	 * summary amounts.
	 */
	private void callPieService() {
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(INSTORE_SALES_REPORT);
		}

	}

	/**
	 * Clears the pie's data and hides the payment-type list. Used when no payment type has a
	 * positive total.
	 */
	private void hideListData() {
		mChart.clear();
		listView.setVisibility(View.GONE);
	}

	/** Header Setting **/
	private void setHeader() {
		// The header widgets are static fields of the hosting activity, so this screen takes them
		// over: the back button pops this fragment, the drawer icon is hidden, and the drawer is
		// locked closed.
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.instore_sale_summary);
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	/**
	 * Popping the back stack returns to the screen beneath this fragment.
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();

		}

	};

	/*** Line Chart **/
	private void setLineChart() {
		// Hide the description
		lineChart.setDescription("");
		lineChart.setDrawGridBackground(false);

		// enable touch gestures
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);

		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setLabelCount(5, false);
		leftAxis.setAxisMinValue(0f);
		// Both axes span 0 to maxValue. Example: series amounts 120, 450 and 300 give an axis from
		// 0 to 450.
		leftAxis.setAxisMaxValue((float) maxValue);

		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setLabelCount(5, false);
		rightAxis.setDrawGridLines(false);
		rightAxis.setAxisMinValue(0f);
		rightAxis.setAxisMaxValue((float) maxValue);

		// The data has to be set before animateX so the animation has series to draw.
		setLineData();
		lineChart.animateX(750);

		Legend l = lineChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setXEntrySpace(1f);
		l.setYEntrySpace(1f);
		l.setYOffset(1f);
		l.setMaxSizePercent(0.5f);
		l.setXOffset(0.2f);
		l.setStackSpace(0.1f);
		l.setFormToTextSpace(3.0f);

	}

	/**
	 * Builds one line series per non-empty inner list of the line reply and gives the chart those
	 * series with the seven x labels from getMonths.
	 */
	private void setLineData() {

		ArrayList<Entry> entries = new ArrayList<Entry>();
		// only used to resolve the dashboard colours for each line
		DataSet<Entry> colorSet = new PieDataSet(entries, "");
		// In MPAndroidChart, getColor(i) reads colour i modulo the list size, so a 19th series
		// reuses the first of the 18 colours.
		colorSet.setColors(customColors, getActivity());
		ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		// Colours follow the outer index i. A skipped empty series therefore still uses up its
		// colour.
		for (int i = 0; i < lineChartSaleVO.getDashBoardLineChartVO().size(); i++) {
			entries = new ArrayList<Entry>();
			innerArray = lineChartSaleVO.getDashBoardLineChartVO().get(i);
			if (innerArray != null && !innerArray.isEmpty()) {
				// The series legend label is the service name of its first point. The same entries
				// list is filled after the set is created, through the shared reference.
				d1 = new LineDataSet(entries, innerArray.get(0)
						.getServiceName());
				d1.setLineWidth(2.5f);
				d1.setCircleRadius(4.5f);
				d1.setHighLightColor(Color.RED);
				d1.setColor(colorSet.getColor(i));
				d1.setCircleColor(colorSet.getColor(i));
				d1.setDrawValues(false);
				for (int j = 0; j < innerArray.size(); j++)

					entries.add(new Entry(Float.parseFloat(Double
							.toString(innerArray
									.get(j).getAmount().doubleValue())), j));
				lineDataSets.add(d1);
			}
		}

		try {
			// Any exception from building or setting the line data is printed, and the chart keeps
			// its previous data.
			LineData lineData = new LineData(getMonths(),
					lineDataSets);

			lineChart.setData(lineData);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("line data" + e.getMessage());
		}

	}

	/*** SetData **/
	private void setListData() {

		// Fills the summary texts and the pie input from saleVO, then shows either the pie and
		// list or the empty image.
		rlDashBoard.setVisibility(View.VISIBLE);
		// Every range label is followed by getTodaySaleAmount formatted in rupees. Only the label
		// text depends on weekDay. A value outside 1 to 5 leaves the text unchanged.
		switch (weekDay) {
		case 1:
			txtTodaySale.setText(getString(R.string.todays_sale) + " "
					+ UtilManager.getRupeeAmount(saleVO.getTodaySaleAmount()));
			break;
		case 2:
			txtTodaySale.setText(getString(R.string.yesterdays_sale) + " "
					+ UtilManager.getRupeeAmount(saleVO.getTodaySaleAmount()));
			break;
		case 3:
			txtTodaySale.setText(getString(R.string.this_weeks_sale) + " "
					+ UtilManager.getRupeeAmount(saleVO.getTodaySaleAmount()));
			break;
		case 4:
			txtTodaySale.setText(getString(R.string.this_months_sale) + " "
					+ UtilManager.getRupeeAmount(saleVO.getTodaySaleAmount()));
			break;
		case 5:
			txtTodaySale.setText(getString(R.string.till_date_sale) + " "
					+ UtilManager.getRupeeAmount(saleVO.getTodaySaleAmount()));
			break;

		}

		txtCashAtPos.setText(getString(R.string.cash_pos_dashboard_count));
		// The cash-at-POS line shows the count, two spaces, then the rupee amount.
		txtCashAtPosAmt.setText(saleVO.getCashAtPOSCount() + "  "
				+ UtilManager.getRupeeAmount(saleVO.getCashAtPOSAmount()));

		txtOrders.setText(getString(R.string.orders));
		txtOrdersAmt.setText(saleVO.getTotalOrders() + "");
		txtPosVoid.setText(getString(R.string.pos_voids));
		txtPosVoidAmt.setText(saleVO.getVoidedPayments() + "");
		txtWalletRefunds.setText(getString(R.string.wallet_refunds));
		txtWalletRefundsAmt.setText(saleVO.getRefundedPayments() + "");
		spotSummaryCount = new ArrayList<Entry>();
		// The name array is sized to the payment types, so entry index and name index match one to
		// one.
		spotSummaryList = new String[saleVO.getPaymentTypeVO().size()];
		list = new ArrayList<PaymentTypeVO>();
		list = saleVO.getPaymentTypeVO();
		for (int index = 0; index < saleVO.getPaymentTypeVO().size(); index++) {
			spotSummaryList[index] = saleVO.getPaymentTypeVO().get(index)
					.getPaymentType();
			spotSummaryCount.add(new Entry((float) saleVO.getPaymentTypeVO()
					.get(index).getTotalAmount(), index));
			// A single type with a positive total is enough to draw the pie. With all totals at 0
			// the empty image is shown instead.
			if (saleVO.getPaymentTypeVO().get(index).getTotalAmount() > 0) {
				isPieListAvailable = true;
			}
		}

		// Both branches set the visibility of the empty image and the pie, so a refresh replaces
		// whichever was shown before.
		if (isPieListAvailable) {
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
	 * Configures the pie as a ring (hole radius 58, transparent ring 61) that can be turned by
	 * touch, with slice text off, then fills it through setPieData.
	 */
	private void setPieChart() {

		mChart.setUsePercentValues(true);
		mChart.setDescription("");
		// The negative top offset of -100 moves the drawing area up by that amount.
		mChart.setExtraOffsets(25f, -100f, 25f, 0f);
		mChart.setDragDecelerationFrictionCoef(0.95f);
		mChart.setDrawHoleEnabled(true);
		mChart.setTransparentCircleColor(Color.WHITE);
		mChart.setTransparentCircleAlpha(110);
		mChart.setHoleRadius(58f);
		mChart.setTransparentCircleRadius(61f);
		mChart.setDrawCenterText(true);
		mChart.setRotationAngle(0);
		// enable rotation of the chart by touch
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);
		mChart.setDrawSliceText(false);

		try {
			setPieData();
		} catch (Exception e) {

		}

	}

	@SuppressLint("ResourceAsColor")
	private void setPieData() {

		// The flag is cleared here so the next setListData decides again from its own data.
		isPieListAvailable = false;
		ArrayList<String> xVals = new ArrayList<String>();
		// The x labels are the payment-type names in reply order, matching the slice entries by
		// index.
		xVals.addAll(Arrays.asList(spotSummaryList));
		// Slices carry the raw totals. setUsePercentValues and PercentFormatter show each one
		// as a share of the sum.
		PieDataSet dataSet = new PieDataSet(spotSummaryCount, "");
		dataSet.setSliceSpace(0f);
		dataSet.setSelectionShift(5f);
		dataSet.setValueLineColor(getResources().getColor(R.color.common_text_color));
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

		// add a lot of colors
		dataSet.setColors(customColors, getActivity());
		// create pie data object
		PieData data = new PieData(xVals, dataSet);

		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(getResources().getColor(R.color.common_text_color));
		mChart.setData(data);
		// undo all highlights
		mChart.highlightValues((Highlight[]) null);
		mChart.invalidate();

		mChart.animateY(1400,
				Easing.EasingOption.EaseInOutQuad);
		Legend mLegend = mChart.getLegend(); // get the legend after setting data
		// modify the legend Special for instore
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		mLegend.setXEntrySpace(7f);
		mLegend.setYEntrySpace(7f);
		mLegend.setYOffset(7f);
		// The legend is turned off; the list below the pie names each coloured slice instead.
		mLegend.setEnabled(false);
		mLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
		// The adapter is rebuilt on each refresh from the current list and slice colours.
		onLineSalesFragmentAdapter = new OnLineSalesFragmentAdapter(
				getActivity(), R.layout.custom_dashboard_list, list,
				dataSet.getColors());
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(onLineSalesFragmentAdapter);
		UtilManager.setListViewHight(listView, onLineSalesFragmentAdapter);
	}

	private void setUrlRequestBody(String service) {
		// The dialog stays up until getSuccessData or the error listener dismisses it. When a
		// sales reply chains into the line request, it is shown again here.
		progressDialog.show();
		String jsonString = null, url = null;
		// The service name chooses both the request object and the property key of the path that
		// is appended to baseUrl.
		if (service.equalsIgnoreCase(INSTORE_SALES_REPORT)) {
			SpotTransactionSummaryVO summaryVO = new SpotTransactionSummaryVO();
			summaryVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			summaryVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			summaryVO.setAppId(prefs.getAppID());
			summaryVO.setDeviceId(prefs.getDeviceID());
			summaryVO.setSessionID(prefs.getSessionID());
			summaryVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			// The range value travels as a string in customField1, for example "3" for "This
			// week".
			summaryVO.setCustomField1(Integer.toString(weekDay));
			jsonString = ObjectMapperUtil.convertObjectToJSONString(summaryVO);
			url = baseUrl
					+ properties.getProperty("instore.sales.report.servicepath");
		} else if (service.equalsIgnoreCase(INSTORE_LINECHART_SALES_REPORT)) {
			SaleVO instorelineChartVO = new SaleVO();
			instorelineChartVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			instorelineChartVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			instorelineChartVO.setAppId(prefs.getAppID());
			instorelineChartVO.setDeviceId(prefs.getDeviceID());
			instorelineChartVO.setSessionID(prefs.getSessionID());
			instorelineChartVO.setMerchantId(prefs
					.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "merchantId"));
			// The comparison value goes in the line request together with a fixed duration of 5.
			instorelineChartVO.setComparisonValue(lineChartcomparisonValue);
			instorelineChartVO.setDuration(5);
			jsonString = ObjectMapperUtil
					.convertObjectToJSONString(instorelineChartVO);
			url = baseUrl
					+ properties
							.getProperty("instore.sales.linechart.report.servicepath");
		}
		// serviceName is passed along so the reply can be routed back to the branch that matches
		// its request.
		callVollyService(url, jsonString, service);
	}

	private void callVollyService(String url, String jsonString,
			final String serviceName) {
		// Wraps the URL and JSON body with a success and an error listener. Both dismiss or hand
		// off the progress dialog.
		GenericServiceRequest getBankServiceHeader = new GenericServiceRequest(
				url, jsonString, new Response.Listener<String>() {

					public void onResponse(String response) {
						// A reply that arrives after the screen is left is dropped: getString
						// and the views need an attached fragment.
						if (isAdded())
							getSuccessData(response, serviceName);
						else
							progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						// A Volley error without a message falls back to the generic no-response
						// text. One that arrives after the screen is left is dropped.
						if (isAdded()) {
							if (error.getMessage() == null)
								singleAlertDialogBox(
										getString(R.string.no_response_from_server),
										"ok", "error");
							else
								singleAlertDialogBox(error.getMessage(), "ok",
										"error");
						}
					}
				});
		// One queue is created on the first call and reused; onDestroy stops it.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		mRequestQueue.add(getBankServiceHeader);
	}

	/**
	 * Routes a reply by service name, parses it into a SaleVO and decides what to draw and whether
	 * to chain the other request. A null or empty reply shows the no-response dialog.
	 */
	public void getSuccessData(String response, String serviceName) {
		if (null != response && !response.isEmpty()) {
			// A parse failure sets saleVO to null, which falls into the else branch below. That
			// branch still requests the line chart.
			if (serviceName.equalsIgnoreCase(INSTORE_SALES_REPORT)) {
				progressDialog.dismiss();
				saleVO = new SaleVO();
				try {
					saleVO = (SaleVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(), saleVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					saleVO = null;
				}
				// After the first load only the summary and pie refresh. Before it, drawing waits
				// and the line chart is requested first.
				if (saleVO != null && saleVO.getPaymentTypeVO().size() > 0) {

					if (isFirstTimeCallBothService) {
						setListData();
					} else {

						// The connection is checked again because the chained request is a new
						// network call.
						if (!NetworkStatus
								.isInternetConnectionAvailable(getActivity())) {
							singleAlertDialogBox(
									getString(R.string.net_connection_appear_offline),
									getString(R.string.ok), "networkenable");
						} else {
							setUrlRequestBody(INSTORE_LINECHART_SALES_REPORT);
						}
					}
				} else {
					// After the first load, a reply without payment types clears the list, pie
					// and amounts of the previous range.
					if (isFirstTimeCallBothService && saleVO != null)
						setListData();
					// With no payment types the line chart is still requested, so the comparison
					// view is shown even when the pie is empty.
					if (!NetworkStatus
							.isInternetConnectionAvailable(getActivity())) {
						singleAlertDialogBox(
								getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");
					} else {
						setUrlRequestBody(INSTORE_LINECHART_SALES_REPORT);
					}

				}
			} else if (serviceName
					.equalsIgnoreCase(INSTORE_LINECHART_SALES_REPORT)) {
				progressDialog.dismiss();
				lineChartSaleVO = new SaleVO();
				try {
					lineChartSaleVO = (SaleVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									lineChartSaleVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					lineChartSaleVO = null;
				}
				// A parse failure, or a reply with no series, leaves the line chart as it was. The
				// sales data may still be drawn below.
				if (lineChartSaleVO != null
						&& lineChartSaleVO.getDashBoardLineChartVO().size() > 0) {
					// Reset before scanning so the axis bound reflects only this reply. Example:
					// series [120, 450] and [300] give 450.
					maxValue = 0;
					for (int index = 0; index < lineChartSaleVO
							.getDashBoardLineChartVO().size(); index++) {
						ArrayList<DashBoardLineChartVO> mainArray = lineChartSaleVO
								.getDashBoardLineChartVO().get(index);
						if (mainArray != null && mainArray.size() > 0) {
							for (int indexLine = 0; indexLine < mainArray
									.size(); indexLine++) {
								if (mainArray.get(indexLine).getAmount() > maxValue) {
									maxValue = mainArray.get(indexLine)
											.getAmount();
								}
							}
						}
					}
					// On the first load the list and pie are drawn here, after both replies have
					// arrived. Setting the flag makes later sales replies skip the line request.
					if (saleVO != null && saleVO.getPaymentTypeVO().size() > 0) {
						if (!isFirstTimeCallBothService) {
							setListData();
							isFirstTimeCallBothService = true;
						}
					}
					// Runs only when the reply has at least one series. maxValue has already been
					// computed for the axes.
					setLineChart();
				} else {
					// Without line data the sale summary is still drawn once, and the flag is set
					// so later range picks do not chain to the line service.
					if (saleVO != null && saleVO.getPaymentTypeVO().size() > 0) {
						if (!isFirstTimeCallBothService) {
							setListData();
							isFirstTimeCallBothService = true;
						}
					}
				}
			}
		} else {
			progressDialog.dismiss();
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflate.inflate(R.layout.dashboard, container, false);
		setHeader();
		setVolleyProperties();
		// After recreation the saved range and comparison override the values given to the
		// constructor.
		if (savedInstanceState != null) {
			weekDay = savedInstanceState.getInt("weekDay");
			lineChartcomparisonValue = savedInstanceState
					.getInt("lineChartcomparisonValue");
		}
		mChart = (PieChart) view.findViewById(R.id.pieChart);
		imgEmpty = (ImageView) view.findViewById(R.id.imgEmpty);
		lineChart = (LineChart) view.findViewById(R.id.lineChart);
		rangeSpinner = (Spinner) view.findViewById(R.id.rangeSpinner);
		txtTodaySale = (TextView) view.findViewById(R.id.txtTodaySale);
		txtTodaySale.setVisibility(View.VISIBLE);
		txtCashAtPos = (TextView) view.findViewById(R.id.todaysale);
		txtCashAtPosAmt = (TextView) view.findViewById(R.id.todaysaleAmt);
		txtOrders = (TextView) view.findViewById(R.id.cashAtPos);
		txtOrdersAmt = (TextView) view.findViewById(R.id.cashAtPosAmt);
		txtWalletRefunds = (TextView) view.findViewById(R.id.lastsetteled);
		txtWalletRefundsAmt = (TextView) view
				.findViewById(R.id.lastsetteledAmt);
		txtPosVoid = (TextView) view.findViewById(R.id.orders);
		txtPosVoidAmt = (TextView) view.findViewById(R.id.ordersAmt);
		comparisionSpinner = (Spinner) view.findViewById(R.id.comparisionSpinner);
		rlDashBoard = (RelativeLayout) view.findViewById(R.id.rlDashBoard);
		ArrayAdapter rangeDataAdapter = new ArrayAdapter(getActivity(),
				R.layout.spinner_active_item, spinnerList);
		ArrayAdapter comparisionDataAdapter = new ArrayAdapter(getActivity(),
				R.layout.spinner_active_item, comparision);
		rangeSpinner.setAdapter(rangeDataAdapter);
		// Spinner positions start at 0 and the stored values start at 1, hence the - 1.
		rangeSpinner.setSelection(weekDay - 1);
		// only user touches on the spinner trigger a new service call
		rangeSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false lets the spinner still handle the touch and open its drop-down.
				isRequiredToCallService = true;
				return false;
			}
		});
		comparisionSpinner.setAdapter(comparisionDataAdapter);
		comparisionSpinner.setSelection(lineChartcomparisonValue - 1);
		comparisionSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isRequiredToCallLineChartService = true;
				return false;
			}

		});
		comparisionSpinner.setOnItemSelectedListener(lineComparision);
		rangeSpinner.setOnItemSelectedListener(pieComparision);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		// The first load always starts with the sales report. Its reply then chains into the
		// line-chart request.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			setUrlRequestBody(INSTORE_SALES_REPORT);
		}
		return view;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The drawer stays locked closed after this view is torn down.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	public void onDestroy() {
		// Stopping and dropping the queue here means a later callVollyService builds a new one.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreateView so the spinners and requests resume with the same range and
		// comparison.
		outState.putInt("weekDay", weekDay);
		outState.putInt("lineChartcomparisonValue", lineChartcomparisonValue);
	}

	/** Sets up the progress dialog, preferences and service properties **/
	public void setVolleyProperties() {
		// Must run before any request: setUrlRequestBody uses progressDialog, prefs, properties
		// and baseUrl. If loading the properties fails, the error is printed and properties and
		// baseUrl stay null.
		progressDialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* shows a single-button message dialog, optionally opening the settings */
	public void singleAlertDialogBox(String msg, String setText,
			final String gettype) {
		{
			// The dialog can't be cancelled by back or an outside touch, so the button is the only
			// way to close it.
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.single_button_dailogbox);
			Button close = (Button) dialog.findViewById(R.id.close);
			TextView text = (TextView) dialog.findViewById(R.id.msg);
			text.setText(msg);
			close.setText(setText);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			close.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					dialog.dismiss();
					// Only the "networkenable" type opens the system settings after closing.
					// "error" just dismisses.
					if (gettype.equalsIgnoreCase("networkenable")) {
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						startActivity(intent);
					}

				}
			});
		}
	}
}
