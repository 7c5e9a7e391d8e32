/*
 * Shows an online sales dashboard: summary tiles, plus a pie chart and list of payment-type totals
 * for a chosen date range, and a line chart comparing periods. onCreateView wires the views and
 * spinners, then, if a connection is available, posts the sales report request. setUrlRequestBody
 * builds each JSON request from stored credentials, and callVollyService sends it on one shared
 * Volley queue. getSuccessData parses each reply and, on the first load, chains the line chart
 * request after the sales reply, so the tiles and pie are filled only after the line chart reply.
 * The weekDay and lineChartcomparisonValue fields carry the spinner choices into the requests and
 * survive recreation through the saved-instance bundle.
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
import android.widget.LinearLayout;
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
import android.support.v4.content.ContextCompat;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.PieData;
import com.android.volley.Response;

public class OnLineSalesDashboardFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants {
	/**
	 * Selected date range, 1 to 5 in the order of spinnerList (1 is Today, 5 is Till Date); it is
	 * sent as customField1 of the sales request and picks the tile label.
	 */
	public int weekDay;
	/**
	 * Selected comparison, 1 to 3 in the order of comparision; it is sent as the comparison value
	 * of the line chart request.
	 */
	public int lineChartcomparisonValue;
	public PieChart mChart;
	public ListView listView;
	public Properties properties;
	public OnLineSalesFragmentAdapter onLineSalesFragmentAdapter;
	public TransparentProgressDialog progressDialog;
	public RequestQueue mRequestQueue;
	/**
	 * Payment types of the last sales reply; setListData points it at the parsed object's own
	 * list, and setPieData hands it to the list adapter.
	 */
	public ArrayList<PaymentTypeVO> list = new ArrayList<>();
	/**
	 * Slice labels and slice values stay aligned by index: entry i of spotSummaryCount has x index
	 * i and label spotSummaryList[i].
	 */
	public String[] spotSummaryList;
	public ArrayList<Entry> spotSummaryCount;
	public TextView todaysale, todaysaleAmt, cash, cashAmt, lastsetteled, lastsetteledAmt, orders, ordersAmt;
	public Spinner rangeSpinner, comparisionSpinner;
	public RelativeLayout rlDashBoard;
	public ImageView imgEmpty;
	public LinearLayout llNoRecord;
	/**
	 * Order matters: position p maps to weekDay p + 1, both in pieComparision and in
	 * setSelection(weekDay - 1).
	 */
	public String[] spinnerList = { "Today", "Yesterday", "This week", "This month", "Till Date" };
	/**
	 * Position p maps to lineChartcomparisonValue p + 1.
	 */
	public String[] comparision = { "Compare Day vs Day", "Week vs Week", "Month vs Month" };
	/**
	 * Service tags are only compared in setUrlRequestBody and getSuccessData to choose the request
	 * and the parser; the URL paths come from host.properties.
	 */
	public static final String ONLINE_SALES_REPORT = "onlinetlsalesreport";
	public static final String ONLINE_LINECHART_SALES_REPORT = "onlinetllinechartsalesreport";
	public SharedPreferenceDataUtil prefs;
	public SaleVO saleVO = new SaleVO();
	public String baseUrl;
	/**
	 * Colour resource ids, resolved through a Context by setColors; MPAndroidChart's getColor
	 * wraps the index modulo the list size, so a 19th series reuses the first colour.
	 */
	public int customColors[] =
            {
                    R.color.online_pie_1,
                    R.color.online_pie_2,
                    R.color.online_pie_3,
                    R.color.online_pie_4,
                    R.color.online_pie_5,
                    R.color.dashboard_6,
                    R.color.dashboard_7,
                    R.color.dashboard_8,
                    R.color.dashboard_9,
                    R.color.dashboard_10,
                    R.color.dashboard_11,
                    R.color.dashboard_12,
                    R.color.dashboard_13,
                    R.color.dashboard_14,
                    R.color.dashboard_15,
                    R.color.dashboard_16,
                    R.color.dashboard_17,
                    R.color.dashboard_18
            };
	public LineChart lineChart;
	public SaleVO lineChartSaleVO;
	/**
	 * Becomes true once the line chart reply has drawn the list while payment types were present;
	 * from then on, a sales reply with payment types refreshes the list without requesting the
	 * line chart again.
	 */
	public boolean isFirstTimeCallBothService;
	/**
	 * Top of both Y axes, recomputed from each line chart reply.
	 */
	public double maxValue;
	/**
	 * Set by the range spinner's touch listener and cleared when used, so only a selection that
	 * follows a touch reloads data.
	 */
	public boolean isRequiredToCallService;
	/**
	 * Set by setListData when any payment type has a positive total, and reset by setPieData.
	 */
	public boolean isPieListAvailable;
	/**
	 * Touch flag for the comparison spinner, used the same way as isRequiredToCallService.
	 */
	public boolean isRequiredToCallLineChartService;

	// only selections made by the user (flagged by the touch listener) trigger a reload
	public AdapterView.OnItemSelectedListener pieComparision = new AdapterView.OnItemSelectedListener() {
		// The flag is cleared before reloading, so the next selection, including one made in code,
		// does nothing until the spinner is touched again. Each case sets weekDay and the tile
		// label, then calls callService.
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (isRequiredToCallService) {
				isRequiredToCallService = false;

				switch (position) {
				case 0:
					weekDay = 1;
					todaysale.setText(getString(R.string.todays_sale));
					callService();
					break;

				case 1:
					weekDay = 2;
					todaysale.setText(getString(R.string.yesterdays_sale));
					callService();
					break;
				case 2:
					weekDay = 3;
					todaysale.setText(getString(R.string.this_weeks_sale));
					callService();
					break;
				case 3:
					weekDay = 4;
					todaysale.setText(getString(R.string.this_months_sale));
					callService();
					break;
				case 4:
					weekDay = 5;
					todaysale.setText(getString(R.string.till_date_sale));
					callService();
					break;
				}
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	public AdapterView.OnItemSelectedListener lineComparision = new AdapterView.OnItemSelectedListener() {
		// Mirrors pieComparision for the line chart: it clears the touch flag, stores the
		// comparison value and requests only the line chart.
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	public OnLineSalesDashboardFragment() {
	}

	/**
	 * The framework recreates fragments through the no-argument constructor, so after recreation
	 * these two values come only from the bundle read in onCreateView.
	 */
	public OnLineSalesDashboardFragment(int weekDay, int lineChartcomparisonValue) {
		this.weekDay = weekDay;
		this.lineChartcomparisonValue = lineChartcomparisonValue;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dashboard, container, false);

		// Header and request helpers are set up first, because setUrlRequestBody, called at the
		// end, needs progressDialog, prefs, properties and baseUrl.
		setHeader();
		setVolleyProperties();

		// Restored before the spinners are built, so setSelection shows the saved choices.
		if (savedInstanceState != null) {
			weekDay = savedInstanceState.getInt("weekDay");
			lineChartcomparisonValue = savedInstanceState.getInt("lineChartcomparisonValue");
		}

		mChart = (PieChart) v.findViewById(R.id.pieChart);

		imgEmpty = (ImageView) v.findViewById(R.id.imgEmpty);
		lineChart = (LineChart) v.findViewById(R.id.lineChart);

		rangeSpinner = (Spinner) v.findViewById(R.id.rangeSpinner);

		todaysale = (TextView) v.findViewById(R.id.todaysale);
		// The todaysale and lastsetteled pairs use one background colour; the cash and orders
		// pairs use the other.
		todaysale.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.online_1));
		todaysaleAmt = (TextView) v.findViewById(R.id.todaysaleAmt);
		todaysaleAmt.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.online_1));
		cash = (TextView) v.findViewById(R.id.cashAtPos);
		cash.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.online_2));
		cashAmt = (TextView) v.findViewById(R.id.cashAtPosAmt);
		cashAmt.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.online_2));
		lastsetteled = (TextView) v.findViewById(R.id.lastsetteled);
		lastsetteled.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.online_1));
		lastsetteledAmt = (TextView) v.findViewById(R.id.lastsetteledAmt);
		lastsetteledAmt.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.online_1));
		orders = (TextView) v.findViewById(R.id.orders);
		orders.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.online_2));
		ordersAmt = (TextView) v.findViewById(R.id.ordersAmt);
		ordersAmt.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.online_2));

		comparisionSpinner = (Spinner) v.findViewById(R.id.comparisionSpinner);

		rlDashBoard = (RelativeLayout) v.findViewById(R.id.rlDashBoard);
		llNoRecord = (LinearLayout) v.findViewById(R.id.no_records);

		ArrayAdapter<String> rangeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_active_item, spinnerList);
		ArrayAdapter<String> comparisionAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_active_item, comparision);

		rangeSpinner.setAdapter(rangeAdapter);
		// Position is weekDay - 1; for example, weekDay 3 selects This week.
		rangeSpinner.setSelection(weekDay - 1);
		// Returns false, so the spinner still handles the touch; the flag only marks that the next
		// selection comes from the user.
		rangeSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isRequiredToCallService = true;
				return false;
			}
		});

		comparisionSpinner.setAdapter(comparisionAdapter);
		comparisionSpinner.setSelection(lineChartcomparisonValue - 1);
		comparisionSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isRequiredToCallLineChartService = true;
				return false;
			}
		});
		// The spinners' first selection callbacks arrive while the touch flags are false, so they
		// reload nothing.
		comparisionSpinner.setOnItemSelectedListener(lineComparision);
		rangeSpinner.setOnItemSelectedListener(pieComparision);

		listView = (ListView) v.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		// Only the sales report is requested here; getSuccessData chains the line chart request
		// after its reply.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		else
			setUrlRequestBody(ONLINE_SALES_REPORT);

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Keeps the drawer locked closed when this view goes away, as setHeader does on entry.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	public void onDestroy() {
		// Nulling the queue after stopping it makes callVollyService build a new one if a request
		// is sent later.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys match the reads in onCreateView.
		outState.putInt("weekDay", weekDay);
		outState.putInt("lineChartcomparisonValue", lineChartcomparisonValue);
	}

	private void setHeader() {
		// The header views are static fields of MainscreenFragmentActivity, so this fragment
		// overwrites their listener, visibility and title each time its view is created.
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.online_sale_summary);

		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			getFragmentManager().popBackStack();
		}
	};

	/**
	 * Needs maxValue and lineChartSaleVO, both set by getSuccessData. Both Y axes span 0 to
	 * maxValue with five approximate labels, and setLineData fills the data before the 750 ms X
	 * animation.
	 */
	private void setLineChart() {

		lineChart.setDescription("");
		lineChart.setDrawGridBackground(false);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);

		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setLabelCount(5, false);
		leftAxis.setAxisMinValue(0f);

		leftAxis.setAxisMaxValue((float) maxValue);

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
	 * Builds one line per non-empty row of the reply, named after the row's first service name,
	 * with point j at x index j. For example, rows [[100, 250], null, [80]] give two lines, and
	 * the third row takes colour index 2, because colours follow the row index, not the count of
	 * lines built.
	 */
	private void setLineData() {

		ArrayList<Entry> valEmptyList = new ArrayList<Entry>();
		// load colors from colors.xml
		DataSet<Entry> temp = new PieDataSet(valEmptyList, "");
		// temp holds no entries and serves only to resolve the colour resources for getColor(i)
		// below.
		temp.setColors(customColors, getActivity());

		ArrayList<ILineDataSet> dataSetsList = new ArrayList<ILineDataSet>();

		for (int i = 0; i < lineChartSaleVO.getDashBoardLineChartVO().size(); i++) {
			ArrayList<Entry> dataSet = new ArrayList<Entry>();
			ArrayList<DashBoardLineChartVO> rowlist = lineChartSaleVO.getDashBoardLineChartVO().get(i);

			// Null and empty rows are skipped, so rowlist.get(0) below always has an item for the
			// label.
			if (rowlist == null)
				continue;

			if (rowlist.isEmpty())
				continue;

			// create a dataset and give it a type
			LineDataSet lineDataSet = new LineDataSet(dataSet, rowlist.get(0).getServiceName());

			lineDataSet.setLineWidth(2.5f);
			lineDataSet.setCircleRadius(4.5f);
			lineDataSet.setHighLightColor(Color.RED);
			lineDataSet.setColor(temp.getColor(i));
			lineDataSet.setCircleColor(temp.getColor(i));
			lineDataSet.setDrawValues(false);

			for (int j = 0; j < rowlist.size(); j++) {
				// Converts the double amount to float through its decimal string; the x index is
				// the position within the row.
				dataSet.add(new Entry(Float.parseFloat(Double.toString(rowlist.get(j).getAmount())), j));
			}

			dataSetsList.add(lineDataSet);
		}

		// X labels come from getMonths: five entries, matching the duration of 5 sent in the line
		// chart request.
		LineData data = new LineData(getMonths(), dataSetsList);

		lineChart.setData(data);

	}

	/**
	 * Returns the labels "0" to "4".
	 */
	private ArrayList<String> getMonths() {
		ArrayList<String> months = new ArrayList<String>();

		for (int i = 0; i < 5; i++) {

			months.add("" + i);
		}
		return months;
	}

	/**
	 * Requests only the line chart; the comparison spinner uses it.
	 */
	private void callLineService() {
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		else
			setUrlRequestBody(ONLINE_LINECHART_SALES_REPORT);
	}

	/**
	 * Requests the sales report; getSuccessData may chain the line chart request after it.
	 */
	private void callService() {
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		else
			setUrlRequestBody(ONLINE_SALES_REPORT);
	}

	/**
	 * Used when no payment type has a positive total: the pie is cleared and the list hidden.
	 */
	private void hideListData() {
		mChart.clear();
		listView.setVisibility(View.GONE);
	}

	/***
	 * This method is used for setting DashBoard ListView Data.
	 **/
	private void setListData() {
		// Shows the dashboard and hides the no-records view whenever a reply reaches here, even
		// one with no payment types.
		rlDashBoard.setVisibility(View.VISIBLE);
		llNoRecord.setVisibility(View.GONE);

		// The label follows weekDay, so a restored or chained refresh shows the same label the
		// spinner would set.
		switch (weekDay) {
		case 1:
			todaysale.setText(getString(R.string.todays_sale));
			break;
		case 2:
			todaysale.setText(getString(R.string.yesterdays_sale));
			break;
		case 3:
			todaysale.setText(getString(R.string.this_weeks_sale));
			break;
		case 4:
			todaysale.setText(getString(R.string.this_months_sale));
			break;
		case 5:
			todaysale.setText(getString(R.string.till_date_sale));
			break;
		}
		// The sale amount is formatted as rupees; the three counts are shown as plain numbers.
		todaysaleAmt.setText(UtilManager.getRupeeAmount(saleVO.getTodaySaleAmount()));
		cash.setText(getString(R.string.unpaid_links));
		cashAmt.setText(saleVO.getPendingOrders() + "");
		lastsetteled.setText(getString(R.string.refunds_dashboard));
		lastsetteledAmt.setText(saleVO.getRefundedPayments() + "");
		orders.setText(getString(R.string.orders));
		ordersAmt.setText(saleVO.getTotalOrders() + "");

		spotSummaryCount = new ArrayList<Entry>();
		spotSummaryList = new String[saleVO.getPaymentTypeVO().size()];

		// The new empty list is replaced at once: list then refers to the reply's own payment-type
		// list.
		list = new ArrayList<>();
		list = saleVO.getPaymentTypeVO();

		// Example: totals 200 and 0 give entries (200, x 0) and (0, x 1), and the 200 sets
		// isPieListAvailable, so the pie is drawn. When every total is 0 or below, the empty image
		// is shown instead.
		for (int i = 0; i < saleVO.getPaymentTypeVO().size(); i++) {
			spotSummaryList[i] = saleVO.getPaymentTypeVO().get(i).getPaymentType();
			spotSummaryCount.add(new Entry((float) saleVO.getPaymentTypeVO().get(i).getTotalAmount(), i));

			if (saleVO.getPaymentTypeVO().get(i).getTotalAmount() > 0.00)
				isPieListAvailable = true;
		}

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

	private void setPieChart() {
		// Percent mode shows slice values as shares of the sum; for example, totals 200 and 600
		// show as 25 % and 75 % through the PercentFormatter set in setPieData.
		mChart.setUsePercentValues(true);
		mChart.setDescription("");
		mChart.setExtraOffsets(25, -100, 25, 0);
		mChart.setDragDecelerationFrictionCoef(0.95f);
		mChart.setDrawHoleEnabled(true);
		mChart.setTransparentCircleColor(Color.WHITE);
		mChart.setTransparentCircleAlpha(110);
		mChart.setHoleRadius(58f);
		mChart.setTransparentCircleRadius(61f);
		mChart.setDrawCenterText(true);
		mChart.setRotationAngle(0);
		mChart.setRotationEnabled(true);
		mChart.setHighlightPerTapEnabled(true);
		// Slice labels are hidden, and setPieData also disables the legend.
		mChart.setDrawSliceText(false);
		setPieData();
	}

	@SuppressLint("ResourceAsColor")
	private void setPieData() {
		// Reset first, so the next setListData decides again from its own reply.
		isPieListAvailable = false;
		ArrayList<String> xVals = new ArrayList<String>();
		// Labels and entries are aligned by index, as built in setListData.
		xVals.addAll(Arrays.asList(spotSummaryList));

		PieDataSet dataSet = new PieDataSet(spotSummaryCount, "");
		 dataSet.setSliceSpace(0); 
		dataSet.setSelectionShift(5f);
		dataSet.setValueLineColor(ContextCompat.getColor(getActivity(), R.color.common_text_color));
		 dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

		// Uses the same colour list as the line chart, starting at index 0 for the first payment
		// type.
		dataSet.setColors(customColors, getActivity());

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_color));
		mChart.setData(data);
		// Clears any slice highlighted on earlier data.
		mChart.highlightValues((Highlight[]) null);

		mChart.invalidate();
		mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend legend = mChart.getLegend();
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		legend.setXEntrySpace(7f);
		legend.setYEntrySpace(7f);
		legend.setYOffset(7f);
		legend.setEnabled(false);

		legend.setOrientation(Legend.LegendOrientation.VERTICAL);

		// The adapter receives the resolved slice colours together with the payment types.
		onLineSalesFragmentAdapter = new OnLineSalesFragmentAdapter(getActivity(), R.layout.custom_dashboard_list, list, dataSet.getColors());
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(onLineSalesFragmentAdapter);
		UtilManager.setListViewHight(listView, onLineSalesFragmentAdapter);
	}

	/**
	 * Shows the progress dialog, then builds the URL and JSON body for the given service tag. Both
	 * requests carry the user id, token, app id, device id, session id and merchant id from prefs;
	 * the token and merchant id are stored under the user id followed by "token" or "merchantId".
	 */
	private void setUrlRequestBody(String serviceName) {
		progressDialog.show();
		String url = null;
		String body = null;

		if (serviceName.equalsIgnoreCase(ONLINE_SALES_REPORT)) {
			SpotTransactionSummaryVO spotTransactionSummaryVO = new SpotTransactionSummaryVO();
			spotTransactionSummaryVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			spotTransactionSummaryVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			spotTransactionSummaryVO.setAppId(prefs.getAppID());
			spotTransactionSummaryVO.setDeviceId(prefs.getDeviceID());
			spotTransactionSummaryVO.setSessionID(prefs.getSessionID());
			spotTransactionSummaryVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
			// The range travels as text; for example, weekDay 3 becomes "3".
			spotTransactionSummaryVO.setCustomField1(Integer.toString(weekDay));
			body = ObjectMapperUtil.convertObjectToJSONString(spotTransactionSummaryVO);
			url = baseUrl + properties.getProperty("online.sales.report.servicepath");

		} else if (serviceName.equalsIgnoreCase(ONLINE_LINECHART_SALES_REPORT)) {

			// This local object shadows the saleVO field, so building the request leaves the last
			// sales reply untouched.
			SaleVO saleVO = new SaleVO();
			saleVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			saleVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			saleVO.setAppId(prefs.getAppID());
			saleVO.setDeviceId(prefs.getDeviceID());
			saleVO.setSessionID(prefs.getSessionID());
			saleVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));

			saleVO.setComparisonValue(lineChartcomparisonValue);
			// Five periods, matching the five x labels from getMonths.
			saleVO.setDuration(5);
			body = ObjectMapperUtil.convertObjectToJSONString(saleVO);
			url = baseUrl + properties.getProperty("online.sales.linechart.report.servicepath");
		}
		callVollyService(url, body, serviceName);
	}

	/**
	 * Volly Library Implementation
	 ************/
	private void callVollyService(String urlToCall, String body, final String serviceType) {
		// serviceType is captured so that getSuccessData parses the reply in the matching branch.
		GenericServiceRequest<String> stringRequest = new GenericServiceRequest<String>(urlToCall, body, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A reply that arrives after the screen is left is dropped: getString and the
				// views need an attached fragment.
				if (isAdded())
					getSuccessData(response, serviceType);
				else
					progressDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				// Volley errors without a message fall back to the generic no-response text. One
				// that arrives after the screen is left is dropped.
				if (isAdded()) {
					if (error.getMessage() == null)
						singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
					else
						singleAlertDialogBox(error.getMessage(), "ok", "error");
				}
			}
		});

		// One queue is created on the first call and reused; onDestroy stops it.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		mRequestQueue.add(stringRequest);

	}

	/**
	 * getSuccess Data for Api Call
	 * 
	 * @param response
	 *****************/
	public void getSuccessData(final String response, final String serviceName) {

		// Empty and null replies share one path: the dialog is dismissed and the no-response alert
		// shown.
		if (response != null && !response.isEmpty()) {
			if (serviceName.equalsIgnoreCase(ONLINE_SALES_REPORT)) {
				// Dismissed before any chained request, which shows the dialog again.
				progressDialog.dismiss();
				saleVO = new SaleVO();
				try {

					// If parsing throws, saleVO is set to null below, as for a null reply, since
					// the empty object created just above has no payment types.
					saleVO = (SaleVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), saleVO);

				} catch (ServiceCallException e) {
					e.printStackTrace();
					saleVO = null;
				}

				if (saleVO != null && saleVO.getPaymentTypeVO().size() > 0) {

					// After the first full load, a sales reply with payment types refreshes only
					// the tiles and pie. Before it, the list waits and the line chart is
					// requested.
					if (isFirstTimeCallBothService) {
						setListData();
					} else {
						if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
							singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
						else
							setUrlRequestBody(ONLINE_LINECHART_SALES_REPORT);
					}
				} else {
					// With no payment types or a failed parse, the line chart is still requested.
					// After the first full load, a parsed but empty reply also refreshes the tiles
					// and hides the pie through setListData.
					if (isFirstTimeCallBothService && saleVO != null)
						setListData();
					if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
					else
						setUrlRequestBody(ONLINE_LINECHART_SALES_REPORT);
				}

			} else if (serviceName.equalsIgnoreCase(ONLINE_LINECHART_SALES_REPORT)) {
				progressDialog.dismiss();
				lineChartSaleVO = new SaleVO();
				try {

					lineChartSaleVO = (SaleVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), lineChartSaleVO);

				} catch (ServiceCallException e) {
					e.printStackTrace();
					lineChartSaleVO = null;
				}

				// An empty or unparsed reply leaves the line chart as it was, but the first-load
				// list is still drawn if the sales reply had payment types.
				if (lineChartSaleVO != null && lineChartSaleVO.getDashBoardLineChartVO().size() > 0) {

					maxValue = 0;
					for (int i = 0; i < lineChartSaleVO.getDashBoardLineChartVO().size(); i++) {

						ArrayList<DashBoardLineChartVO> rowlist = lineChartSaleVO.getDashBoardLineChartVO().get(i);
						if (rowlist != null && rowlist.size() > 0) {
							for (int j = 0; j < rowlist.size(); j++) {
								// maxValue keeps the highest amount of this line chart reply and
								// becomes the top of both Y axes. For example, replies peaking at
								// 900 and then 300 draw the axis to 900 and then to 300.
								if (rowlist.get(j).getAmount() > maxValue)
									maxValue = rowlist.get(j).getAmount();
							}
						}
					}
					// On first load, this is where the list from the earlier sales reply is drawn;
					// the flag then makes later range changes skip the line chart request.
					if (saleVO != null && saleVO.getPaymentTypeVO().size() > 0 && !isFirstTimeCallBothService) {
						setListData();
						isFirstTimeCallBothService = true;
					}
					setLineChart();
				} else {
					if (saleVO != null && saleVO.getPaymentTypeVO().size() > 0 && !isFirstTimeCallBothService) {
						setListData();
						isFirstTimeCallBothService = true;
					}
				}
			}
		} else {
			progressDialog.dismiss();
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}

	}

	/**
	 * Must run before any request: it creates the progress dialog, the preference reader, the
	 * host.properties values and the base URL that setUrlRequestBody uses.
	 */
	public void setVolleyProperties() {

		progressDialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);

		prefs = new SharedPreferenceDataUtil(getActivity());

		try {
			PropertyManager propertyManager = new PropertyManager(getActivity());
			properties = propertyManager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a one-button dialog that cannot be cancelled: msg is the text, buttontext the button
	 * label and message a tag. The tag "networkenable" makes the button also open the system
	 * settings screen; any other tag only closes the dialog.
	 */
	public void singleAlertDialogBox(String msg, String buttontext, final String message) {

		final Dialog singlebutton_dialog = new Dialog(getActivity());
		singlebutton_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		singlebutton_dialog.setContentView(R.layout.single_button_dailogbox);

		Button btn_close = (Button) singlebutton_dialog.findViewById(R.id.close);
		TextView txt_msg = (TextView) singlebutton_dialog.findViewById(R.id.msg);
		txt_msg.setText(msg);
		btn_close.setText(buttontext);
		singlebutton_dialog.setCanceledOnTouchOutside(false);
		singlebutton_dialog.setCancelable(false);
		singlebutton_dialog.show();
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				singlebutton_dialog.dismiss();
				if (message.equalsIgnoreCase("networkenable")) {
					Intent callGPSSettingIntent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(callGPSSettingIntent);
				}
			}
		});

	}

}
