/*
 * Builds a wallet dashboard screen with four summary tiles, a pie chart of per-service amounts
 * with a matching coloured list, and a line chart that compares service amounts across periods.
 * Two JSON requests share one Volley queue: a summary report keyed by the range spinner (weekDay)
 * and a line report keyed by the comparison spinner (lineChartcomparisonValue). On first load a
 * successful summary reply chains into the line request, and the tiles and pie are drawn only when
 * that line reply arrives with data. After that, each spinner refetches and redraws only its own
 * report. Spinner callbacks act only after a touch has set a flag.
 */
package com.raltevan.uno.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.android.volley.Response;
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
import com.raltevan.uno.adapter.WalletSalesFragmentAdapter;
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
import com.raltevan.uno.vo.SaleVO;
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.vo.SpotTransactionSummaryVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

public class WalletSalesDashboardFragment extends Fragment implements
		ServiceConstants, PaymentTransactionConstants {
	
	public RelativeLayout rlDashBoard;
	public LinearLayout llNoRecord;
	/**
	 * Action keys compared with equalsIgnoreCase in setUrlRequestBody and getSuccessData to choose
	 * the request body, the URL property and the reply handling.
	 */
	public static final String WALLET_SALES_REPORT = "walletlsalesreport";
	public static final String WALLET_LINECHART_SALES_REPORT = "walletlinechartlsalesreport";
	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog progressDialog;
	public RequestQueue mRequestQueue;
	public Properties properties;
	public String baseUrl;
	/**
	 * Range choice from 1 to 5, equal to the rangeSpinner position plus one; it is sent to the
	 * server as customField1 of the summary request.
	 */
	public int weekDay;
	/**
	 * Comparison choice from 1 to 3, equal to the comparisionSpinner position plus one; it is sent
	 * as comparisonValue of the line request.
	 */
	public int lineChartcomparisonValue;
	public TextView txtAmountUtilized;
	public TextView txtWalletBalance;
	public TextView txtCommission;
	public TextView txtNextTopUp;
	public TextView txtAmountUtilizedAmt;
	public TextView txtWalletBalanceAmt;
	public TextView txtCommissionAmt;
	public TextView txtNextTopUpAmt;
	public ImageView imgEmpty;
	public Spinner comparisionSpinner;
	public Spinner rangeSpinner;
	public LineChart lineChart;

	/**
	 * Largest line-chart amount seen so far and the top of both Y axes. It is only ever raised,
	 * never reset, so after a comparison change the axes still reach the highest amount of any
	 * earlier reply.
	 */
	public double maxValue;

	/**
	 * Set by the spinners' touch listeners and cleared by their selection listeners, so a
	 * selection made by setSelection or by layout, with no touch before it, sends no request.
	 */
	public boolean isRequiredToCallService;
	public boolean isRequiredToCallLineChartService;
	/**
	 * False until the first line reply has drawn the tiles and pie. While false, a summary reply
	 * chains into the line request; once true, a summary reply redraws the tiles and pie by
	 * itself.
	 */
	public boolean isFirstTimeCallBothService;
	/**
	 * Set in setListData when any service amount is above zero; it decides between drawing the pie
	 * and showing imgEmpty.
	 */
	public boolean isPieListAvailable;

	public PieChart mChart;
	/**
	 * Parallel to spotSummaryAmount: index i holds the service name whose amount is entry i.
	 */
	public String[] spotSummaryList;
	public ArrayList<Entry> spotSummaryAmount;
	
	
	/**
	 * Rows of listView; setListData replaces it with the list from the summary reply, so rows line
	 * up with pie slices by index.
	 */
	public ArrayList<ServicesTransactionVO> list=new ArrayList<ServicesTransactionVO>();
	
	public ListView listView;

	public WalletSalesFragmentAdapter walletSalesFragmentAdapter;

	/**
	 * Order must match the position switch in pieComparision: "Today" is position 0 and weekDay 1,
	 * through "Till Date" at position 4 and weekDay 5.
	 */
	public String[] spinnerList = { "Today", "Yesterday", "This week", "This month",
			"Till Date" };

	/**
	 * Order must match lineComparision: position 0 gives comparison value 1, up to position 2
	 * giving 3.
	 */
	public String[] comparision = { "Compare Day vs Day", "Week vs Week",
			"Month vs Month", };

	/**
	 * Spot transaction summary VO
	 */
	public SpotTransactionSummaryVO spotTransactionSummaryVO = new SpotTransactionSummaryVO();

	/**
	 * Sale VO
	 */
	public SaleVO saleVO = new SaleVO();

	

	/**
	 * Fourteen colour resource ids, resolved against the activity by setColors. The chart
	 * library's DataSet.getColor wraps the index by the list size, so a fifteenth service reuses
	 * the first colour.
	 */
	public int[] customColors = new int[] { R.color.wallet_pie_1,
			R.color.wallet_pie_2, R.color.wallet_pie_3, R.color.wallet_pie_4,
			R.color.wallet_pie_5, R.color.wallet_pie_6, R.color.wallet_pie_7,
			R.color.wallet_pie_8, R.color.wallet_pie_9, R.color.wallet_pie_10,
			R.color.wallet_pie_11, R.color.wallet_pie_12, R.color.wallet_pie_13,
			R.color.wallet_pie_14 };

	/**
	 * Used when Android recreates the fragment; weekDay and lineChartcomparisonValue then stay 0
	 * unless onCreateView reads them back from saved state.
	 */
	public WalletSalesDashboardFragment() {

	}

	/**
	 * Arguments passed here are lost when Android recreates the fragment, which is why
	 * onSaveInstanceState stores both values.
	 */
	public WalletSalesDashboardFragment(int selection,
			int lineChartcomparisonValue) {
		this.weekDay = selection;
		this.lineChartcomparisonValue = lineChartcomparisonValue;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = null;
		rootView = inflater.inflate(R.layout.dashboard,
				container, false);

		setHeader();
		setVolleyProperties();

		// Saved values take precedence over the constructor arguments so the spinners keep their
		// choice after recreation.
		if (savedInstanceState != null) {
			weekDay = savedInstanceState.getInt("weekDay");
			lineChartcomparisonValue = savedInstanceState
					.getInt("lineChartcomparisonValue");
		}

		mChart = (PieChart) rootView.findViewById(R.id.pieChart);
		imgEmpty = (ImageView) rootView.findViewById(R.id.imgEmpty);
		lineChart = (LineChart) rootView.findViewById(R.id.lineChart);

		rangeSpinner = (Spinner) rootView.findViewById(R.id.rangeSpinner);
		txtAmountUtilized = (TextView) rootView.findViewById(R.id.todaysale);
		// Tiles alternate wallet_1 and wallet_2 backgrounds: utilized and commission use wallet_1,
		// next top-up and wallet balance use wallet_2.
		txtAmountUtilized.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wallet_1));
		
		txtAmountUtilizedAmt = (TextView) rootView
				.findViewById(R.id.todaysaleAmt);
		txtAmountUtilizedAmt.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wallet_1));
		txtNextTopUp = (TextView) rootView.findViewById(R.id.cashAtPos);
		txtNextTopUp.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wallet_2));
		
		txtNextTopUpAmt = (TextView) rootView.findViewById(R.id.cashAtPosAmt);
		txtNextTopUpAmt.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wallet_2));
		txtCommission = (TextView) rootView.findViewById(R.id.lastsetteled);
		txtCommission.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wallet_1));
		
		txtCommissionAmt = (TextView) rootView
				.findViewById(R.id.lastsetteledAmt);
		txtCommissionAmt.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wallet_1));
		txtWalletBalance = (TextView) rootView.findViewById(R.id.orders);
		txtWalletBalance.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wallet_2));
		txtWalletBalanceAmt = (TextView) rootView.findViewById(R.id.ordersAmt);
		txtWalletBalanceAmt.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wallet_2));
		
		comparisionSpinner = (Spinner) rootView
				.findViewById(R.id.comparisionSpinner);

		rlDashBoard = (RelativeLayout) rootView.findViewById(R.id.rlDashBoard);
		llNoRecord = (LinearLayout) rootView.findViewById(R.id.no_records);	

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_active_item, spinnerList);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_active_item, comparision);

		rangeSpinner.setAdapter(adapter);
		// Converts the 1-based weekDay back to a spinner position, for example weekDay 3 selects
		// "This week" at index 2.
		rangeSpinner.setSelection(weekDay - 1);
		// Returning false lets the spinner still handle the touch and open its list; the listener
		// only arms the flag checked in pieComparision.
		rangeSpinner.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent mediaEvent) {
				isRequiredToCallService = true;
				return false;
			}
		});

		comparisionSpinner.setAdapter(adapter1);
		comparisionSpinner.setSelection(lineChartcomparisonValue - 1);
		// Set after setSelection so the programmatic selection is made before this listener is
		// attached; the touch flag also guards later layout-driven callbacks.
		comparisionSpinner.setOnItemSelectedListener(lineComparision);
		comparisionSpinner.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent mediaEvent) {
				isRequiredToCallLineChartService = true;
				return false;
			}
		});
		rangeSpinner.setOnItemSelectedListener(pieComparision);
		
		listView=(ListView)rootView.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int itemlist,
				long id) {

		}
	});
		
		

		// A summary with a list already present means this instance kept its data while its view
		// was rebuilt, so the screen is redrawn without a new request.
		if (spotTransactionSummaryVO.getList() == null) {
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok), "networkenable");
			else
				setUrlRequestBody(WALLET_SALES_REPORT);

		} else {
			// Redraws only the tiles, pie and list; the line chart is not redrawn on this path.
			setListData();
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys here must match the getInt calls in onCreateView.
		outState.putInt("weekDay", weekDay);
		outState.putInt("lineChartcomparisonValue", lineChartcomparisonValue);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Keeps the shared drawer locked closed after this view goes, the same mode setHeader
		// applies.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	public void onDestroy() {
		if (mRequestQueue != null) {
			// Stopping cancels the queue's dispatching; nulling it makes callVollyService build a
			// new queue if it is ever called again.
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		super.onDestroy();
	}

	/**
	 * Same offline check as onCreateView; an offline device gets a dialog whose button opens
	 * system settings instead of a request.
	 */
	private void callPieService() {
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		else
			setUrlRequestBody(WALLET_SALES_REPORT);
	}

	private void callLineService() {
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		else
			setUrlRequestBody(WALLET_LINECHART_SALES_REPORT);
	}

	/**
	 * Reacts to the range spinner only when the touch flag is set, clearing it first so one touch
	 * yields one request.
	 */
	public Spinner.OnItemSelectedListener pieComparision = new Spinner.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (isRequiredToCallService) {
				isRequiredToCallService = false;
				// Each case stores position plus one as weekDay before calling the service,
				// because setUrlRequestBody reads weekDay when it builds the body.
				switch (position) {
				case 0:
					weekDay = 1;
					callPieService();
					break;
				case 1:
					weekDay = 2;
					callPieService();
					break;
				case 2:
					weekDay = 3;
					callPieService();
					break;
				case 3:
					weekDay = 4;
					callPieService();
					break;
				case 4:
					weekDay = 5;
					callPieService();
					break;
				}
			}
		}

		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};

	/**
	 * Same touch-flag pattern as pieComparision, for the three comparison choices; it only
	 * triggers the line request.
	 */
	public Spinner.OnItemSelectedListener lineComparision = new Spinner.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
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

		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};

	/**
	 * Handling header title.
	 */
	private void setHeader() {

		// Writes to static views owned by MainscreenFragmentActivity, so that activity must have
		// set them up before this fragment creates its view.
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.wallet_utilization);
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	/**
	 * header back button
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {
		public void onClick(View view) {
			// Pops this fragment off the back stack; onDestroyView then relocks the drawer.
			getFragmentManager().popBackStack();
		}
	};

	/**
	 * Volley progress dailog properties.
	 */
	public void setVolleyProperties() {

		// Creates the dialog, preference access and host settings that setUrlRequestBody needs, so
		// it must run before any request is sent.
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

	private void setUrlRequestBody(String actionType) {
		// The dialog is dismissed in the reply handlers, in the error listener, or by the isAdded
		// check when the reply arrives late.
		progressDialog.show();

		String requestUrl = null;
		String jsonRequestInString = null;
		if (actionType.equalsIgnoreCase(WALLET_SALES_REPORT)) {

			// A fresh summary replaces the stored one, so until the reply is parsed the old list
			// is gone from this field.
			spotTransactionSummaryVO = new SpotTransactionSummaryVO();
			spotTransactionSummaryVO
					.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
							.getCurrentUserLoginId()));

			// Token and merchant id are stored under the resolved user id followed by "token" or
			// "merchantId".
			spotTransactionSummaryVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			spotTransactionSummaryVO.setAppId(prefs.getAppID());
			spotTransactionSummaryVO.setDeviceId(prefs.getDeviceID());
			spotTransactionSummaryVO.setSessionID(prefs.getSessionID());
			spotTransactionSummaryVO.setMerchantId(prefs
					.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "merchantId"));
			// weekDay travels as a string in customField1; the reply reuses customField1 for the
			// next top-up day count read in setListData.
			spotTransactionSummaryVO.setCustomField1(Integer.toString(weekDay));

			jsonRequestInString = ObjectMapperUtil
					.convertObjectToJSONString(spotTransactionSummaryVO);
			requestUrl = baseUrl
					+ properties.getProperty("wallet.sales.report.servicepath");

		} else if (actionType.equalsIgnoreCase(WALLET_LINECHART_SALES_REPORT)) {

			// Local object that shadows the saleVO field; the field is set only from the reply in
			// getSuccessData.
			SaleVO saleVO = new SaleVO();
			saleVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			saleVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			saleVO.setAppId(prefs.getAppID());
			saleVO.setDeviceId(prefs.getDeviceID());
			saleVO.setSessionID(prefs.getSessionID());
			saleVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			saleVO.setComparisonValue(lineChartcomparisonValue);
			// Duration is fixed at 5, the same count as the five X labels from getMonths.
			saleVO.setDuration(5);

			jsonRequestInString = ObjectMapperUtil
					.convertObjectToJSONString(saleVO);
			requestUrl = baseUrl
					+ properties.getProperty("wallet.sales.linechart.report.servicepath");
		}

		// Only the two action keys are passed in, so requestUrl and the JSON body are always built
		// before this call.
		callVollyService(requestUrl, jsonRequestInString, actionType);
	}

	private void callVollyService(String requestUrl,
			String jsonRequestInString, final String serviceType) {

		GenericServiceRequest request = new GenericServiceRequest(requestUrl,
				jsonRequestInString, new Response.Listener<String>() {
					@Override
					public void onResponse(final String response) {
						// A reply that arrives after the screen is left is dropped: getString
						// and the views need an attached fragment.
						if (isAdded())
							getSuccessData(response, serviceType);
						else
							progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

						progressDialog.dismiss();

						// A Volley error with no message falls back to the generic no-response
						// text. Both cases use type "error", so OK pops this fragment off the back
						// stack. One that arrives after the screen is left is dropped.
						if (isAdded()) {
							if (volleyError.getMessage() == null)
								singleAlertDialogBox(
										getString(R.string.no_response_from_server),
										"ok", "error");
							else
								singleAlertDialogBox(volleyError.getMessage(),
										"ok", "error");
						}
					}
				});

		// One queue is created on the first call and reused; onDestroy stops it.
		if (mRequestQueue == null) {
			// Requests from both reports share this queue.
			mRequestQueue = VolleyRequest.newRequestQueue(getActivity());
		}
		mRequestQueue.add(request);

	}

	public void getSuccessData(String response, String serviceType) {

		if (response != null && !response.isEmpty()) {

			// The summary branch never draws the line chart; it either redraws the tiles or chains
			// into the line request.
			if (serviceType.equalsIgnoreCase(WALLET_SALES_REPORT)) {
				progressDialog.dismiss();
				spotTransactionSummaryVO = new SpotTransactionSummaryVO();
				// If conversion throws, spotTransactionSummaryVO keeps the empty instance made
				// above, whose list stays null, so the check below asks for the list as well.
				try {

					spotTransactionSummaryVO = (SpotTransactionSummaryVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									spotTransactionSummaryVO);
				} catch (ServiceCallException se) {
					se.printStackTrace();
				}

				// Even when the summary has no list, the line request still runs so the line chart
				// can show; the tiles then stay undrawn until a later summary reply has a list.
				if (spotTransactionSummaryVO != null
						&& spotTransactionSummaryVO.getList() != null) {

					// True only after a first successful line reply, so later range changes redraw
					// the pie without refetching the line data.
					if (isFirstTimeCallBothService) {
						setListData();
					} else if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
						singleAlertDialogBox(
								getString(R.string.net_connection_appear_offline),
								getString(R.string.ok), "networkenable");
					else
						setUrlRequestBody(WALLET_LINECHART_SALES_REPORT);
				} else if (!NetworkStatus.isInternetConnectionAvailable(getActivity()))
					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok), "networkenable");
				else
					setUrlRequestBody(WALLET_LINECHART_SALES_REPORT);
			} else if (serviceType.equalsIgnoreCase(WALLET_LINECHART_SALES_REPORT)) {
				progressDialog.dismiss();

				saleVO = new SaleVO();
				try {

					saleVO = (SaleVO) ObjectMapperUtil.convertJSONToObject(
							response.getBytes(), saleVO);
				} catch (ServiceCallException se) {
					se.printStackTrace();
				}

				// An empty or unparsable line reply hides the whole dashboard and shows the
				// no-records layout, even if summary data is present.
				if (saleVO != null && saleVO.getDashBoardLineChartVO() != null
						&& saleVO.getDashBoardLineChartVO().size() > 0) {

					// Each outer element is one service's series; the loop finds the peak amount
					// across all of them, for example series [10, 40] and [25] give maxValue 40.
					int dataSize = saleVO.getDashBoardLineChartVO().size();

					for (int position = 0; position < dataSize; position++) {
						// Raw cast: each element of the outer list is itself a list of
						// DashBoardLineChartVO.
						ArrayList<DashBoardLineChartVO> secondList = (ArrayList) saleVO
								.getDashBoardLineChartVO().get(position);

						if (secondList != null && secondList.size() > 0) {
							for (int j = 0; j < secondList.size(); j++) {
								if (secondList.get(j).getAmount() > maxValue)
									maxValue = secondList.get(j).getAmount();
							}
						}
					}

					// On first load this is where the tiles and pie are drawn, after the line
					// reply; setting the flag makes later summary replies draw them directly.
					if (spotTransactionSummaryVO != null
							&& spotTransactionSummaryVO.getList() != null
							&& !isFirstTimeCallBothService) {
						setListData();
						isFirstTimeCallBothService = true;
					}
					// Runs after maxValue is updated because setLineChart uses it for both axis
					// maxima.
					setLineChart();

				} else {
					rlDashBoard.setVisibility(View.GONE);
					llNoRecord.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// A null or empty body from either request shows the no-response text; type "error"
			// makes OK leave the screen.
			progressDialog.dismiss();
			singleAlertDialogBox(
					getString(R.string.no_response_from_server), "ok", "error");
		}
	}

	public void singleAlertDialogBox(String message, String title,
			final String type) {
		// The dialog cannot be dismissed by back or an outside touch; only its button closes it.
		final Dialog alertUpdateProfile = new Dialog(getActivity());
		alertUpdateProfile.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertUpdateProfile.setContentView(R.layout.single_button_dailogbox);
		Button btnok = (Button) alertUpdateProfile.findViewById(R.id.close);
		TextView tvMsg = (TextView) alertUpdateProfile.findViewById(R.id.msg);
		tvMsg.setText(message);
		// The second parameter is the button label, not a title: callers pass "ok" or the
		// localized OK string.
		btnok.setText(title);
		alertUpdateProfile.setCanceledOnTouchOutside(false);
		alertUpdateProfile.setCancelable(false);
		alertUpdateProfile.show();
		btnok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				alertUpdateProfile.dismiss();
				// "networkenable" opens system settings and "error" pops this fragment; any other
				// type only closes the dialog.
				if (type.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (type.equalsIgnoreCase("error"))
					getFragmentManager().popBackStack();
			}
		});

	}

	private void setPieChart() {

		// With percent values on and the PercentFormatter set in setPieData, slice labels show
		// each service's share, for example amounts 30 and 70 display 30 % and 70 %.
		mChart.setUsePercentValues(true);
		mChart.setDescription("");
		// The negative top offset draws the pie higher in its view.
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
		// Cleared after setListData has already read it, so each redraw starts with the flag
		// false.
		isPieListAvailable=false;
		ArrayList<String> xVals = new ArrayList<String>();
		xVals.addAll(Arrays.asList(spotSummaryList));

		// Entry i here and label i in xVals come from the same service, built together in
		// setListData.
		PieDataSet dataSet = new PieDataSet(spotSummaryAmount, "");
		dataSet.setSliceSpace(0f);
		dataSet.setSelectionShift(5f);
		dataSet.setValueLineColor(R.color.common_text_color);
		dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
		// Colours are assigned to slices by index, and the list adapter below gets the same
		// resolved colours so each row matches its slice.
		dataSet.setColors(customColors, getActivity());

		PieData data = new PieData(
				xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(R.color.common_text_color);

		mChart.setData(data);
		// Clears any slice left highlighted from an earlier data set.
		mChart.highlightValues((Highlight[]) null);

		mChart.invalidate();

		mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

		Legend l = mChart.getLegend();

		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

		l.setXEntrySpace(7f);
		l.setYEntrySpace(7f);
		l.setYOffset(7f);
		// The built-in legend is turned off; listView with its coloured rows acts as the legend.
		l.setEnabled(false);
		l.setOrientation(Legend.LegendOrientation.VERTICAL);
		listView.setVisibility(View.VISIBLE);
		
		// Built from list, whose order equals the slice order, so colour i belongs to row i.
		walletSalesFragmentAdapter = new WalletSalesFragmentAdapter(getActivity(),
				R.layout.custom_dashboard_list, list,dataSet.getColors());
		
		
		listView.setAdapter(walletSalesFragmentAdapter);
		
		UtilManager.setListViewHight(listView,
				walletSalesFragmentAdapter);

	}

	private void hideListData() {
		// Empties the pie so no stale slices remain when every amount is zero.
		mChart.clear();
		listView.setVisibility(View.GONE);
	}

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
		// Both axes span 0 to maxValue, so every plotted amount fits between them.
		leftAxis.setAxisMinValue(0f);
		leftAxis.setAxisMaxValue((float) maxValue);

		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setLabelCount(5, false);
		rightAxis.setDrawGridLines(false);
		rightAxis.setAxisMinValue(0f);
		rightAxis.setAxisMaxValue((float) maxValue);

		// Data is set before the animation starts so animateX plays over the new series.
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
	 * 
	 * @return x axis labels "0" to "4" for the line chart
	 */
	private ArrayList<String> getMonths() {
		// Produces the labels "0" to "4", one per X index used by the line entries.
		ArrayList<String> strings = new ArrayList<String>();
		for (int position = 0; position < 5; position++) {
			String month = position + "";
			strings.add(month);
		}

		return strings;
	}

	/**
	 * 
	 * @set dataset here for line chart.
	 */
	private void setLineData() {

		ArrayList<Entry> entries = new ArrayList<Entry>();
		// A pie data set with no entries, used only to hold the resolved palette so getColor(i)
		// matches the pie colours.
		DataSet<Entry> dataset = new PieDataSet(entries, "");
		dataset.setColors(customColors, getActivity());

		ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();

		for (int i = 0; i < saleVO.getDashBoardLineChartVO().size(); i++) {

			ArrayList<Entry> entries1 = new ArrayList<Entry>();
			ArrayList<DashBoardLineChartVO> secondList = (ArrayList) saleVO.getDashBoardLineChartVO().get(i);

			// A service with no points is skipped but its index i is still used, so the next
			// series keeps the colour of its own position.
			if (secondList == null || secondList.isEmpty())
				continue;
			// Each series is named after the service of its first point.
			LineDataSet lineDataSet = new LineDataSet(
					entries1, secondList.get(0).getServiceName());
			// changing line style and color here
			lineDataSet.setLineWidth(2.5f);
			lineDataSet.setCircleRadius(4.5f);
			lineDataSet.setHighLightColor(Color.RED);
			// Series i takes palette colour i, wrapping after fourteen.
			lineDataSet.setColor(dataset.getColor(i));
			lineDataSet.setCircleColor(dataset.getColor(i));
			lineDataSet.setDrawValues(false);

			for (int j = 0; j < secondList.size(); j++) {
				// The amount goes through its decimal string to a float; the X index is the
				// point's position in the series, from 0.
				entries1.add(new Entry(Float.parseFloat(Double
						.toString(secondList.get(j).getAmount())), j));
			}
			lineDataSets.add(lineDataSet);
		}
		// All series share the five X labels from getMonths.
		LineData data = new LineData(getMonths(), lineDataSets);
		lineChart.setData(data);
	}

	

	/**
	 * 
	 * @set here list view data here.
	 */
	private void setListData() {
		rlDashBoard.setVisibility(View.VISIBLE);
		llNoRecord.setVisibility(View.GONE);
		// Money tiles are formatted by UtilManager.getRupeeAmount from the summary fields.
		txtAmountUtilized.setText(getString(R.string.amount_utilized));
		txtAmountUtilizedAmt.setText(UtilManager.getRupeeAmount(spotTransactionSummaryVO
				.getAmountUtilized()));
		txtNextTopUp.setText(getString(R.string.next_top_up));
		// A missing or empty day count shows "0 Days"; otherwise the server text gets " Days"
		// appended, for example "3" becomes "3 Days".
		if (spotTransactionSummaryVO.getCustomField1() != null
				&& !spotTransactionSummaryVO.getCustomField1().isEmpty())
			txtNextTopUpAmt.setText(spotTransactionSummaryVO.getCustomField1()
					+ " Days");
		else
			txtNextTopUpAmt.setText("0 Days");
		txtWalletBalance.setText(getString(R.string.wallet_bal));
		txtWalletBalanceAmt.setText(UtilManager.getRupeeAmount(spotTransactionSummaryVO
				.getWalletAmount()));
		txtCommission.setText(getString(R.string.commission_dashboard));
		txtCommissionAmt.setText(UtilManager.getRupeeAmount(spotTransactionSummaryVO
				.getCommissionAmount()));
		
		spotSummaryAmount = new ArrayList<Entry>();
		// Sized to the reply's list so index i lines up with spotSummaryAmount entry i and with
		// list row i.
		spotSummaryList=new String[spotTransactionSummaryVO.getList().size()];
		list=new ArrayList<ServicesTransactionVO>();
		// The list from the reply replaces the new one made on the line above.
		list=spotTransactionSummaryVO.getList();
		
		for (int i = 0; i < spotTransactionSummaryVO.getList().size(); i++) {
			

			spotSummaryList[i] = spotTransactionSummaryVO
					.getList().get(i).getServiceName();
			spotSummaryAmount.add(new Entry((float) spotTransactionSummaryVO
					.getList().get(i).getAmount(), i));
			// One amount above zero is enough to draw the pie; if all are zero or negative the
			// empty image is shown instead.
			if( spotTransactionSummaryVO
					.getList().get(i).getAmount()>0.0d){
				isPieListAvailable=true;
				
			}
		}
		// Either the pie and its list are shown, or imgEmpty is shown and the chart and list are
		// cleared and hidden.
		if(isPieListAvailable){
			imgEmpty.setVisibility(View.GONE);
			mChart.setVisibility(View.VISIBLE);
			setPieChart();
		}
		else{
			imgEmpty.setVisibility(View.VISIBLE);
			mChart.setVisibility(View.GONE);
			hideListData();
		}

	}

	
}
