/*
 * Shows a sub-user sales dashboard with summary tiles, a pie chart with a matching list and a
 * multi-series line chart, all filled from two JSON services posted through a Volley queue.
 * Opening the view or picking a range first requests the sales report. Its reply is parsed into
 * saleVO, the rows' user ids are collected, and the line-chart report is then requested for those
 * ids. Tiles, pie and list are drawn only when the line-chart reply arrives, using the saleVO kept
 * from the earlier reply, and the line chart is drawn after them.
 */
package com.raltevan.uno.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.raltevan.uno.adapter.DashboardSubuserAdapter;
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

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.PieData;
import com.android.volley.Response;

public class SubUserDashboardFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants
{
	
	
	/**
	 * Largest line amount in the latest line-chart response. It becomes the top of both Y axes.
	 */
	public double maxValue;
	/**
	 * Tile views. setListData puts the top merchant name in the cash pair and the active-user
	 * count in the last-settled pair.
	 */
	public TextView todaysale, todaysaleAmt, orders, ordersAmt, cash, cashAmt, lastsetteled, lastsetteledAmt;
	/**
	 * Rows handed to the list adapter; setListData points this at saleVO's own payment-type list.
	 */
	public ArrayList<PaymentTypeVO> list = new ArrayList<PaymentTypeVO>();
	public DashboardSubuserAdapter dashboardsubuseradapter;
	public ListView listView;
	public Spinner rangeSpinner,comparisionSpinner,channelSpinner;
	/**
	 * Range labels; position p maps to weekDay p+1 in pieComparision.
	 */
	public String[] spinnerList = { "Today", "Yesterday", "This week",
			"This month", "Till Date" };
	/**
	 * Range code "1" to "5", sent as customField1 of the sales request and read back by
	 * setListData to pick the sale title. It starts at "1" to match the first range item.
	 */
	public String weekDay = "1";
	/**
	 * Set when any payment-type row has a positive total. setPieData clears it, so each
	 * setListData pass decides afresh.
	 */
	public boolean isPieListAvailable;
	public TransparentProgressDialog progressDialog;
	/**
	 * Created on the first request by callVollyService, and stopped and cleared in onDestroy.
	 */
	public RequestQueue mRequestQueue;
	/**
	 * Pie values: entry i holds the total amount of payment-type row i.
	 */
	public ArrayList<Entry> spotSummaryCount;
	/**
	 * Pie slice labels, one per payment-type row, in the same order as spotSummaryCount.
	 */
	public String[] spotSummaryList;
	public Properties properties;
	public PieChart mChart;
	public LineChart lineChart;
	public String baseUrl;
	public ImageView imgEmpty;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Comparison code 1 to 3 sent with the line-chart request; it is the comparisionSpinner
	 * position plus one.
	 */
	public int lineChartcomparisonValue=1;
	public String[] comparision={"Compare Day vs Day","Week vs Week","Month vs Month"};
	public String[] channelSpinnerList={"All Channels","Sub Users"}; 
	/**
	 * Parsed line-chart reply: a list of series, each a list of points carrying a merchant name
	 * and an amount.
	 */
	public SaleVO lineChartsaleVO;
	/**
	 * Parsed sales-report reply. Its user ids feed the line-chart request, and its rows feed the
	 * tiles, pie and list.
	 */
	public SaleVO saleVO = new SaleVO();
	public  static final String SUBUSER_SALES_REPORT="subusersalesreport";
	public  static final String SUBUSER_LINECHART_SALES_REPORT="subuserlinechartsalesreport";
	public RelativeLayout llChannelSpinner,rlDashBoard;
	/**
	 * Each of these three flags is set by a touch on its spinner and cleared by that spinner's
	 * selection listener, so only a user-driven selection starts a request. setSelection calls and
	 * the adapter's first selection leave them false and are ignored.
	 */
	public boolean isRequiredToCallService;
	public boolean isRequiredToCallLineChartService;
	public boolean isRequiredToCallSubUser;
	/**
	 * Colour resource ids, resolved against the activity when set on a data set. Pie slices, list
	 * rows and line series all share this order.
	 */
	public int[] customColors = { R.color.subuser_pie_1, R.color.subuser_pie_2,
			R.color.subuser_pie_3, R.color.subuser_pie_4,R.color.subuser_pie_5 };
	/**
	 * channelSpinner onItemSelectedListener
	 */
	public OnItemSelectedListener channelListener=new OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) 
		{
			// Position 0 pops this screen off the back stack. Position 1 pushes a fresh instance
			// of this fragment.
			if (isRequiredToCallSubUser)
			{
				isRequiredToCallSubUser=false;
					switch (pos)
						{
						case 0:
							getFragmentManager().popBackStack();
							break;
						case 1:
							startFragment(new SubUserDashboardFragment());
							break;
						}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) 
		{
			
		}
	};
	
	public OnItemSelectedListener pieComparision=new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
				long id) {
			// Maps range position to weekDay, so position 0 gives "1" and position 4 gives "5".
			// The title changes at once, and the request then reads the new code.
			if (isRequiredToCallService) 
			{
				isRequiredToCallService=false;
				switch (pos) {
					case 0:
						weekDay = "1";
						todaysale.setText(getString(R.string.todays_sale));
						callPieService();
						break;
						
					case 1:
						weekDay = "2";
						todaysale.setText(getString(R.string.yesterdays_sale));
						callPieService();
						break;
						
					case 2:	
						weekDay = "3";
						todaysale.setText(getString(R.string.this_weeks_sale));
						callPieService();
						break;
						
					case 3:
						weekDay = "4";
						todaysale.setText(getString(R.string.this_months_sale));
						callPieService();
						break;
						
					case 4:	
						weekDay = "5";
						todaysale.setText(getString(R.string.till_date_sale));
						callPieService();
						break;
						
					default:
					break;
					}
			}
			
			
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
			
		}
	};
	
	
	public OnItemSelectedListener lineComparision=new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
				long id) 
		{
			// Positions 0 to 2 give comparison values 1 to 3. Only the line-chart service is asked
			// again, and its reply also redraws tiles, pie and list from the saleVO already held.
			if (isRequiredToCallLineChartService)
			{
				isRequiredToCallLineChartService=false;	
			switch (pos)
			{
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
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setHeader and setVolleyProperties run before any view work, so the progress dialog,
		// preferences, properties and base URL exist before the first request below.
		View view = inflater.inflate(R.layout.dashboard, container, false);
		setHeader();
		setVolleyProperties();
		mChart = (PieChart) view.findViewById(R.id.pieChart);
		imgEmpty = (ImageView) view.findViewById(R.id.imgEmpty);
		lineChart = (LineChart) view.findViewById(R.id.lineChart);
		rangeSpinner = (Spinner) view.findViewById(R.id.rangeSpinner);
		channelSpinner = (Spinner) view.findViewById(R.id.channelSpinner);
		todaysale =  (TextView) view.findViewById(R.id.todaysale);
		todaysale.setBackgroundColor(getResources().getColor(R.color.subuser_1));
		todaysaleAmt = (TextView) view.findViewById(R.id.todaysaleAmt);
		todaysaleAmt.setBackgroundColor(getResources().getColor(R.color.subuser_1));
		cash = (TextView) view.findViewById(R.id.cashAtPos);
		cash.setBackgroundColor(getResources().getColor(R.color.subuser_2));
		cashAmt = (TextView) view.findViewById(R.id.cashAtPosAmt);
		cashAmt.setBackgroundColor(getResources().getColor(R.color.subuser_2));
		lastsetteled = (TextView) view.findViewById(R.id.lastsetteled);
		lastsetteled.setBackgroundColor(getResources().getColor(R.color.subuser_1));
		lastsetteledAmt = (TextView) view.findViewById(R.id.lastsetteledAmt);
		lastsetteledAmt.setBackgroundColor(getResources().getColor(R.color.subuser_1));
		orders = (TextView) view.findViewById(R.id.orders);
		orders.setBackgroundColor(getResources().getColor(R.color.subuser_2));
		ordersAmt = (TextView) view.findViewById(R.id.ordersAmt);
		ordersAmt.setBackgroundColor(getResources().getColor(R.color.subuser_2));
		comparisionSpinner=(Spinner)view.findViewById(R.id.comparisionSpinner);
		rlDashBoard=(RelativeLayout)view.findViewById(R.id.rlDashBoard);
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_active_item, spinnerList);
		ArrayAdapter<String> channelSpinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_active_item, channelSpinnerList);
		ArrayAdapter<String> comparisionSpinnerAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_active_item, comparision);
		llChannelSpinner = (RelativeLayout)view.findViewById(R.id.llChannelSpinner);
		llChannelSpinner.setVisibility(View.VISIBLE);
		comparisionSpinner.setAdapter(comparisionSpinnerAdapter);
		comparisionSpinner.setOnItemSelectedListener(lineComparision);
		// Returning false lets the spinner still handle the touch and open its drop-down.
		comparisionSpinner.setOnTouchListener(new OnTouchListener() 
		{
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				isRequiredToCallLineChartService=true;
				return false;
			}
		});
		channelSpinner.setAdapter(channelSpinnerAdapter);
		channelSpinner.setOnItemSelectedListener(channelListener);
		// Selects "Sub Users" to match this screen. The touch flag is still false, so
		// channelListener ignores this selection.
		channelSpinner.setSelection(1);
		channelSpinner.setOnTouchListener(new OnTouchListener() 
		{
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				isRequiredToCallSubUser=true;
				return false;
			}
		});
		rangeSpinner.setAdapter(spinnerAdapter);
		rangeSpinner.setOnItemSelectedListener(pieComparision);
		rangeSpinner.setOnTouchListener(new OnTouchListener() 
		{
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				isRequiredToCallService=true;
				return false;
			}
		});
		
		listView = (ListView) view.findViewById(R.id.listView);
		// When offline, the user is pointed to system settings and nothing is requested. Otherwise
		// the sales report starts the request chain.
		if(!NetworkStatus.isInternetConnectionAvailable(getActivity()))
		{
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
		}
		else
		{
			setUrlRequestBody(SUBUSER_SALES_REPORT);
		}
		
		
		return view;
	}
	/**
	 * Same offline check as onCreateView; requests the sales report, whose reply then requests the
	 * line chart.
	 */
	private void callPieService()
	{
		if(!NetworkStatus.isInternetConnectionAvailable(getActivity()))
		{
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
		}
		else
		{
			setUrlRequestBody(SUBUSER_SALES_REPORT);
		}
		
	}
	/**
	 * Requests only the line-chart report, keeping the sales data already held.
	 */
	private void callLineService()
	{
		if(!NetworkStatus.isInternetConnectionAvailable(getActivity()))
		{
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
		}
		else
		{
			setUrlRequestBody(SUBUSER_LINECHART_SALES_REPORT);
		}
		
	}
	
	/**
	 * Replaces the content of frame_container and records the step on the back stack under the
	 * dashboard string, so popping returns here.
	 */
	private void startFragment(Fragment fragment) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction frag = manager.beginTransaction();

		frag.replace(R.id.frame_container, fragment);
		frag.addToBackStack(getString(R.string.dashboard));
		frag.commit();

	}
	/**
	 * Adjusts header views held in static fields of MainscreenFragmentActivity: it hides the
	 * drawer icon, shows the back button, sets the title and locks the drawer closed. Back then
	 * pops the back stack.
	 */
	private void setHeader() {
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.subuser_performance);
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						getFragmentManager().popBackStack();
					}
				});
	}
	
	
	/**
	 * Both Y axes run from 0 to maxValue, so the highest point reaches the top. For example,
	 * amounts 120.5, 300 and 80 give a 0 to 300 scale. Data is set after the axes are configured
	 * and before the X animation starts.
	 */
	private void setLineChart()
	{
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
        // Five labels without forcing, so the library may choose a nearby count.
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
	private void setLineData()
	{
		// yVals stays empty; colorSet only turns customColors into colour values.
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		// pie data set used only as a source of the colour palette for the lines
		DataSet<Entry> colorSet = new PieDataSet(yVals, "");
		colorSet.setColors(customColors, getActivity());
		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		// Builds one LineDataSet per non-empty series. Null or empty series are skipped, but index
		// i still picks the colour, so colours follow each series' place in the reply. getColor
		// wraps over the five colours, so series 5 reuses colour 0.
		for(int i=0;i<lineChartsaleVO.getDashBoardLineChartVO().size();i++)
		{
			ArrayList<Entry> yVals1 = new ArrayList<Entry>();
			ArrayList<DashBoardLineChartVO> boardLineChartVOs=lineChartsaleVO.getDashBoardLineChartVO().get(i);
			if(boardLineChartVOs!=null&&!boardLineChartVOs.isEmpty())
			{
				// Each series is labelled with the merchant name of its first point.
				LineDataSet  set1 = new LineDataSet(yVals1,boardLineChartVOs.get(0).getMerchantName());
				set1.setLineWidth(2.5f);
				set1.setCircleRadius(4.5f);
				set1.setHighLightColor(Color.RED);
				set1.setColor(colorSet.getColor(i));
				set1.setCircleColor(colorSet.getColor(i));
				set1.setDrawValues(false);
				for (int j = 0; j < boardLineChartVOs.size(); j++)
				{
					// Point j is placed at x index j, and the double amount is turned into a float
					// through its string form.
					yVals1.add(new Entry(Float.parseFloat(Double.toString(boardLineChartVOs.get(j).getAmount())), j));
				}
				sets.add(set1);
			}
		}
        // X labels come from getMonths and are fixed at five.
        LineData data = new LineData(getMonths(), sets);
        lineChart.setData(data);
	}
	
	/**
	 * Returns the labels "0" to "4". The five slots match the duration of 5 sent with the
	 * line-chart request.
	 */
	private ArrayList<String> getMonths()
	{
		ArrayList<String> xVals = new ArrayList<String>();
		for(int i=0;i<5;i++)
		{
			xVals.add(i+"");
		}
		
		return xVals;
	}	
	/**
	 * Needs a saleVO with payment rows, which both callers check first. The title follows weekDay,
	 * so "3" shows this week's sale.
	 */
	private void setListData() {
	
		rlDashBoard.setVisibility(View.VISIBLE);
		switch (weekDay) {
			case "1":
				todaysale.setText(getString(R.string.todays_sale));
				break;
	
			case "2":
				todaysale.setText(getString(R.string.yesterdays_sale));
				break;
	
			case "3":
				todaysale.setText(getString(R.string.this_weeks_sale));
				break;
	
			case "4":
				todaysale.setText(getString(R.string.this_months_sale));
				break;
	
			case "5":
				todaysale.setText(getString(R.string.till_date_sale));
				break;
	
			default:
				break;
		}
				
		todaysaleAmt.setText(UtilManager.getRupeeAmount(saleVO.getTodaySaleAmount()));
				
		cash.setText(getString(R.string.top));
		cashAmt.setText(UtilManager.chckStringNull(saleVO.getMerchantName()));
				
		lastsetteled.setText(getString(R.string.activeusers));
		lastsetteledAmt.setText(saleVO.getActiveUsers()+"");
				
		orders.setText(getString(R.string.saleorders));
		
		ordersAmt.setText(saleVO.getTotalOrders()+"");
		// Rebuilds pie values and labels from the payment rows. For example, rows A at 200 and B
		// at 0 give labels [A, B] and entries (200, 0) and (0, 1). The flag is set because A is
		// above 0.
		spotSummaryCount = new ArrayList<Entry>();
		spotSummaryList = new String[saleVO.getPaymentTypeVO().size()];
		list = new ArrayList<PaymentTypeVO>();
		list = saleVO.getPaymentTypeVO();
		String paymentType;
		for (int i = 0; i < saleVO.getPaymentTypeVO().size(); i++) 
		{
			spotSummaryList[i] = saleVO.getPaymentTypeVO().get(i).getMerchantName();
			// Each pass writes row 0's name into cashAmt. When rows exist, this replaces the
			// merchantName set above.
			paymentType = spotSummaryList[0];
			spotSummaryCount.add(new Entry((float) saleVO.getPaymentTypeVO().get(i).getTotalAmount(), i));
			cashAmt.setText(UtilManager.chckStringNull(paymentType));
			if(saleVO.getPaymentTypeVO().get(i).getTotalAmount()>0)
			{
				isPieListAvailable=true;
			}
		}
		// When no row has a positive total, for example all rows are 0, the empty image shows and
		// both the chart and the list are hidden.
		if(isPieListAvailable)
		{
			imgEmpty.setVisibility(View.GONE);
			mChart.setVisibility(View.VISIBLE);
			setPieChart();
		}
		else
		{
			imgEmpty.setVisibility(View.VISIBLE);
			mChart.setVisibility(View.GONE);
			hideListData();
		}
		
	}
	/**
	 * Clears the chart data and hides the list that normally serves as its legend.
	 */
	private void hideListData() {
		mChart.clear();
		listView.setVisibility(View.GONE);
		
	}
	/**
	 * Slices show percentages with no slice text. The hole radius is 58 inside a translucent ring
	 * of 61.
	 */
	private void setPieChart() {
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
		mChart.setDrawSliceText(false);
		setPieData();
	}
	@SuppressLint("ResourceAsColor")
	private void setPieData() {
		// Cleared here so the next setListData pass starts from false.
		isPieListAvailable=false;
		ArrayList<String> xVals = new ArrayList<String>();
		xVals.addAll(Arrays.asList(spotSummaryList));
		
		PieDataSet dataSet = new PieDataSet(spotSummaryCount, "");
		dataSet.setSliceSpace(0f);
		dataSet.setSelectionShift(5f);
		dataSet.setValueLineColor(getResources().getColor(R.color.common_text_color));
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		dataSet.setColors(customColors, getActivity());
		PieData data = new PieData(xVals, dataSet);
		// With percent values on, each slice shows its share. For example, 200 out of a total of
		// 800 is shown as 25 %.
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(getResources().getColor(R.color.common_text_color));
		mChart.setData(data);
		mChart.highlightValues((Highlight[]) null);
		mChart.invalidate();
		mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
		
		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(7f);
		l.setYOffset(7f);
		// The chart legend is off. The list adapter receives the data set's resolved colours, so
		// each row matches its slice.
		l.setEnabled(false);
		l.setOrientation(Legend.LegendOrientation.VERTICAL);
	
		dashboardsubuseradapter = new DashboardSubuserAdapter(getActivity(),
                              R.layout.custom_sub_user_dashboard,list,dataSet.getColors());
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(dashboardsubuseradapter);
		// Runs after the adapter is set, so it works on the new rows.
		UtilManager.setListViewHight(listView, dashboardsubuseradapter);
		
	}
	
	/**
	 * Shows the progress dialog, then builds the URL and JSON body. The line-chart body carries
	 * login ids and the token from preferences, the comparison value, the user ids from the sales
	 * report and a duration of 5. The sales body carries the same ids with weekDay as
	 * customField1. Token and merchant id are read under keys formed from the user id plus "token"
	 * or "merchantId". Any other type leaves URL and body null, and they are passed on as they
	 * are.
	 */
	private void setUrlRequestBody(String serviceType) 
	{
		String strMultiServiceUrl = null;
		String strRequestBody = null;
		progressDialog.show();
		if (!serviceType.equalsIgnoreCase(SUBUSER_SALES_REPORT))
		{
			if (serviceType.equalsIgnoreCase(SUBUSER_LINECHART_SALES_REPORT)) {
				// This local SaleVO shadows the field; this.saleVO supplies the user ids.
				SaleVO saleVO = new SaleVO();
				saleVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
				saleVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
				saleVO.setAppId(prefs.getAppID());
				saleVO.setDeviceId(prefs.getDeviceID());
				saleVO.setSessionID(prefs.getSessionID());
				saleVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
				saleVO.setComparisonValue(lineChartcomparisonValue);
				saleVO.setUserIds(this.saleVO.getUserIds());
				saleVO.setDuration(5);
				strMultiServiceUrl = baseUrl	+ properties.getProperty("subusers.sales.linechart.report.servicepath");
				strRequestBody = ObjectMapperUtil.convertObjectToJSONString(saleVO);
				
			}
		}
		else
		{
			SpotTransactionSummaryVO spotTransactionSummaryVO = new SpotTransactionSummaryVO();
			spotTransactionSummaryVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			spotTransactionSummaryVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			spotTransactionSummaryVO.setAppId(prefs.getAppID());
			spotTransactionSummaryVO.setDeviceId(prefs.getDeviceID());
			spotTransactionSummaryVO.setSessionID(prefs.getSessionID());
			spotTransactionSummaryVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			spotTransactionSummaryVO.setCustomField1(weekDay);
			strRequestBody = ObjectMapperUtil.convertObjectToJSONString(spotTransactionSummaryVO);
			strMultiServiceUrl = baseUrl	+ properties.getProperty("subusers.sales.report.servicepath");
		}
		

		callVollyService(strMultiServiceUrl, strRequestBody, serviceType);

	}
	
	/**
	 * Posts the body through a GenericServiceRequest. A reply goes to getSuccessData together with
	 * serviceType, and a failure closes the progress dialog and shows an alert.
	 */
	private void callVollyService(String strServiceUrl,String strRequestBody, final String serviceType) {
		
		Response.Listener<String> strResponseListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// A reply that arrives after the screen is left is dropped: getString and the
				// views need an attached fragment.
				if (isAdded())
					getSuccessData(response, serviceType);
				else
					progressDialog.dismiss();
			}

		};
		GenericServiceRequest genericServiceRequest = new GenericServiceRequest<>(strServiceUrl, strRequestBody, strResponseListener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) 
			{
				progressDialog.dismiss();
				// Volley errors without a message show the generic no-response text. One that
				// arrives after the screen is left is dropped.
				if (isAdded())
				{
					if(error.getMessage()==null)
					{
						singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
					}
					else
					{
					singleAlertDialogBox(
							error.getMessage(),
							"ok","error");
					}
				}
				
			}
		});
		// One queue is created on the first call and reused; onDestroy stops it.
		if (mRequestQueue == null) {
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		mRequestQueue.add(genericServiceRequest);

	}
	
	/**
	 * Routes a reply by serviceType. A sales reply is parsed into saleVO, user ids are collected,
	 * and the line chart is requested even when there are no rows. A line-chart reply is parsed
	 * and scanned for maxValue, then tiles, pie and list are drawn when saleVO has rows, and the
	 * line chart when series exist. A null or empty reply closes the dialog and shows the
	 * no-response alert.
	 */
	public void getSuccessData(String response,String serviceType) 
	{
		if (response!=null&&!response.isEmpty()) 
		{
			if (!serviceType.equalsIgnoreCase(SUBUSER_SALES_REPORT))
			{
				if (serviceType.equalsIgnoreCase(SUBUSER_LINECHART_SALES_REPORT))
				{
					progressDialog.dismiss();
					lineChartsaleVO=new SaleVO();
					// If parsing throws, the empty SaleVO created just above stays in place.
					try 
					{
						lineChartsaleVO=(SaleVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), lineChartsaleVO);
					} 
					catch (ServiceCallException e)
					{
						e.printStackTrace();
					}
					if(lineChartsaleVO!=null&&lineChartsaleVO.getDashBoardLineChartVO().size()>0)
					{
						// maxValue is reset to 0, then raised to the largest amount across all
						// series. For example, series [50, 120] and [90] give 120.
						maxValue=0;
						for(int i=0;i<lineChartsaleVO.getDashBoardLineChartVO().size();i++)
						{
							ArrayList<DashBoardLineChartVO> boardLineChartVOs=lineChartsaleVO.getDashBoardLineChartVO().get(i);
							if(boardLineChartVOs!=null&&boardLineChartVOs.size()>0)
							{
								for (int j = 0; j < boardLineChartVOs.size(); j++)
								{
									if(boardLineChartVOs.get(j).getAmount()>maxValue)
									{
										maxValue=boardLineChartVOs.get(j).getAmount();
									}	
								}
							}
						}
						// Tiles and pie are filled before the line chart is drawn.
						if(saleVO!=null&&saleVO.getPaymentTypeVO().size()>0)
						{
							setListData();
						}
						setLineChart();
					}
					else
					{
						if(saleVO!=null&&saleVO.getPaymentTypeVO().size()>0)
						{
							setListData();
						}
					}
				}
			}
			else 
			{
				// Closed here; setUrlRequestBody shows it again for the line-chart request.
				progressDialog.dismiss();
				saleVO=new SaleVO();
				try 
				{
					saleVO=(SaleVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), saleVO);
				} 
				catch (ServiceCallException e)
				{
					e.printStackTrace();
				}
				if(saleVO!=null&&saleVO.getPaymentTypeVO().size()>0)
				{
					// User ids are collected in row order and sent with the line-chart request.
					ArrayList<Long>userIds=new ArrayList<Long>();
					for(int i=0;i<saleVO.getPaymentTypeVO().size();i++)
					{
					userIds.add(saleVO.getPaymentTypeVO().get(i).getUserId());
					}
					saleVO.setUserIds(userIds);
					if(!NetworkStatus.isInternetConnectionAvailable(getActivity()))
					{
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
					}
					else
					{
						setUrlRequestBody(SUBUSER_LINECHART_SALES_REPORT);
					}
					
				}
				else
				{
					// Without rows, no user ids are set, so the line-chart request carries
					// whatever ids saleVO holds.
					if(!NetworkStatus.isInternetConnectionAvailable(getActivity()))
					{
						singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
					}
					else
					{
						setUrlRequestBody(SUBUSER_LINECHART_SALES_REPORT);
					}
				}
			}
		}
		else
		{
			progressDialog.dismiss();
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Keeps the drawer locked closed after this view is gone.
		MainscreenFragmentActivity.mDrawerLayout
		.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	public void onDestroy() {
		// Stopped and set to null, so a later request builds a new queue.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Creates the progress dialog and preferences, then loads host.properties and the base URL. If
	 * an IOException occurs, the trace is printed and properties and base URL stay unset.
	 */
	public void setVolleyProperties() {
		progressDialog = new TransparentProgressDialog(getActivity(),
						R.drawable.ic_progressing);
		
		prefs = new SharedPreferenceDataUtil(getActivity());
		PropertyManager manager;
		try 
		{
			manager = new PropertyManager(getActivity());
			properties = manager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}

	}
	/**
	 * Shows a dialog with one button that only the button can close. Type "networkenable" opens
	 * system settings, "error" makes rlDashBoard visible again, and any other type just closes the
	 * dialog.
	 */
	public void singleAlertDialogBox(String msg,String text,final String type) 
	{	
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button exit = (Button) dialog.findViewById(R.id.close);
		TextView tv = (TextView) dialog.findViewById(R.id.msg);
		tv.setText(msg);
		exit.setText(text);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		exit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				
				if(type.equalsIgnoreCase("networkenable"))
				{
					Intent dialogIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(dialogIntent);
				}
				else if(type.equalsIgnoreCase("error"))
				{
					rlDashBoard.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
}
