/*
 * Shows a spot transaction summary for a date range: a transaction count, a total commission and a
 * list of services, where tapping a row opens ServiceSummaryFragment for that service. The first
 * summary comes in through the constructor arguments. A sliding drawer holds the from and to date
 * fields, and picker dialogs edit only the Temp date fields. Search copies the Temp fields into
 * the shown range, posts a JSON request through Volley, and setListView redraws the screen from
 * the reply. Closing the drawer with the filter icon puts the Temp fields back to the range last
 * shown.
 */
package com.raltevan.uno.reports;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.SpotSummaryAdapter;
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
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.vo.SpotTransactionSummaryVO;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.android.volley.Response;

/**
 * One onClick handles every button by switching on the view id, and onItemClick handles taps on
 * the service list.
 */
public class SpotSummaryFragment extends Fragment implements ServiceConstants,
		PaymentTransactionConstants, OnClickListener, OnItemClickListener {
	/**
	 * Progress dialog created only by setVolleyProperties. It is shown before each request and
	 * dismissed when a reply or an error arrives.
	 */
	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;
	public String baseUrl;
	/** Drawer holding the date filter */
	public SlidingDrawer slidingDrawer;
	public ImageView filter;
	public TextView grossSalesHeader, salesNo, fromDate, toDate, fromDateText,
			toDateText, grossSalesHeaderText, hyphen;

	/**
	 * Date labels in the form "Month d, yyyy". The to-date picker compares fdate with todate, and
	 * setDateText may shorten todate and sets fromdate for the heading.
	 */
	public String fdate, todate,fromdate;
	public ListView listView;
	public LinearLayout no_records_layout;
	public Button searchButton;
	public Properties properties;
	public SpotSummaryAdapter adapter;
	public SpotTransactionSummaryVO spotTransactionSummaryVO,transSummary;
	/**
	 * Rows drawn by the adapter. It is always replaced by the list of the current transSummary.
	 */
	public ArrayList<ServicesTransactionVO> list = new ArrayList<ServicesTransactionVO>();
	/**
	 * False means the first "current day" view and a request with no dates. The search button sets
	 * it to true.
	 */
	public boolean filterFlag;

	/**
	 * The Temp fields hold the range being edited in the pickers. fromYear/fromMonth/fromday and
	 * toYear/toMonth/toDay hold the range last shown, and setDate copies them back
	 * over the Temp fields. Months are 0-based, as Calendar.MONTH.
	 */
	public int id, year, month, day, totalItemsHeight, numberOfItems, toYear,
			toMonth, toDay, toMonthTemp, toYearTemp, toDayTemp, fromYear,
			fromMonth, fromday, fromYearTemp, fromMonthTemp, fromdayTemp;
	public String fromDateString, toDateString;
	public LinearLayout frame1;

	/**
	 * Puts the values into the fragment arguments as well as the fields, so that a fragment the
	 * system re-creates gets them back in onCreate. The summary must not be null, because its list
	 * is read at once.
	 */
	public SpotSummaryFragment(String fromDateString,String toDateString,boolean filterFlag,SpotTransactionSummaryVO spotTransactionSummaryVO){
		super();
		this.fromDateString=fromDateString;
		this.toDateString=toDateString;
		this.transSummary=spotTransactionSummaryVO;
		list=spotTransactionSummaryVO.getList();
		this.filterFlag=filterFlag;
		Bundle arguments = new Bundle();
		arguments.putString("fromDateString", fromDateString);
		arguments.putString("toDateString", toDateString);
		arguments.putBoolean("filterFlag", filterFlag);
		arguments.putSerializable("transSummary", spotTransactionSummaryVO);
		setArguments(arguments);
	}

	/**
	 * The system re-creates the fragment through this constructor; onCreate then takes the dates,
	 * the filter flag and the summary from the arguments that the other constructor set.
	 */
	public SpotSummaryFragment() {
	}

	/**
	 * Needs arguments set by the other constructor; without them getArguments() returns null and
	 * this fails.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromDateString = getArguments().getString("fromDateString");
		toDateString = getArguments().getString("toDateString");
		filterFlag = getArguments().getBoolean("filterFlag");
		transSummary = (SpotTransactionSummaryVO) getArguments().getSerializable("transSummary");
		list = transSummary.getList();
	}
	/** Inflate the layout for this fragment */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Locks the host activity's navigation drawer and hides its menu icon and wallet balance,
		// which are static views of MainscreenFragmentActivity.
		View rootView = inflater.inflate(R.layout.spot_summary, container,
				false);
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.debit_summary);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
		listView = (ListView) rootView.findViewById(R.id.list);
		no_records_layout = (LinearLayout) rootView
				.findViewById(R.id.no_records);
		// With no range given, both ends of the range, in the committed fields and the Temp
		// fields, are set to today.
		if (fromDateString == null) {
			/**
			 * set current date into textview
			 */
			Calendar currentCalaendar = Calendar.getInstance();
			year = currentCalaendar.get(Calendar.YEAR);
			month = currentCalaendar.get(Calendar.MONTH);
			day = currentCalaendar.get(Calendar.DAY_OF_MONTH);
			toYearTemp = year;
			fromYearTemp = year;
			toYear = year;
			fromYear = year;
			toMonthTemp = month;
			fromMonthTemp = month;
			toMonth = month;
			fromMonth = month;
			toDayTemp = day;
			fromdayTemp = day;
			toDay = day;
			fromday = day;
			fdate =UtilManager.getMonth(month)
					+ " " + day+", "+year;

			todate = UtilManager.getMonth(month)
					+ " " + day+", "+year;

			fromDateString = UtilManager.buildDateString(this.month, this.day, this.year);
			toDateString = UtilManager.buildDateString(this.month, this.day, this.year);
		}else{
			// Date strings are split on "-" as day, month (counted from 1) and year, so a middle
			// part of 3 gives fromMonth 2, because Calendar months start at 0.
			String[] fromDateSplit = fromDateString.split("-");
			fromMonth=Integer.parseInt(fromDateSplit[1])-1;
			fromday=Integer.parseInt(fromDateSplit[0]);
			fromYear=Integer.parseInt(fromDateSplit[2]);
			String[] toDateSplit = toDateString.split("-");
			toMonth=Integer.parseInt(toDateSplit[1])-1;
			toDay=Integer.parseInt(toDateSplit[0]);
			toYear=Integer.parseInt(toDateSplit[2]);
			fromYearTemp = fromYear;
			fromMonthTemp = fromMonth;
			fromdayTemp = fromday;
			toYearTemp = toYear;
			toMonthTemp = toMonth;
			toDayTemp = toDay;
			fdate =UtilManager.getMonth(fromMonth)
					+ " " + fromday+", "+fromYear;
			todate = UtilManager.getMonth(toMonth)
					+ " " + toDay+", "+toYear;
		}
		salesNo = (TextView) rootView.findViewById(R.id.sales_no);
		grossSalesHeader = (TextView) rootView
				.findViewById(R.id.gross_sales_text1);
		grossSalesHeaderText = (TextView) rootView
				.findViewById(R.id.gross_sales_t);

		filter = (ImageView) rootView.findViewById(R.id.filter);
		slidingDrawer = (SlidingDrawer) rootView
				.findViewById(R.id.slidingDrawer);
		fromDate = (TextView) rootView.findViewById(R.id.from_date);
		toDate = (TextView) rootView.findViewById(R.id.to_date);
		fromDateText = (TextView) rootView.findViewById(R.id.from_date_text);
		toDateText = (TextView) rootView.findViewById(R.id.to_date_text);
		searchButton = (Button) rootView.findViewById(R.id.search_button);
		hyphen = (TextView) rootView.findViewById(R.id.hyphen);
		frame1 = (LinearLayout) rootView.findViewById(R.id.frame1);
		// A filtered range gets the from-to heading, and the unfiltered view gets the "current
		// day" title.
		if (filterFlag) {
			setDateText();
		}else{
			setRecentTitle();
		}
		// Draws the summary passed in. No request is made until Search is pressed.
		setListData();
		fromDate.setText(fromDateString);
		toDate.setText(toDateString);
		searchButton.setOnClickListener(this);
		fromDate.setOnClickListener(this);
		toDate.setOnClickListener(this);
		filter.setOnClickListener(this);
		// The header back button belongs to the host activity, so its listener is set again here
		// and onClick pops the back stack.
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		return rootView;
	}

	/**
	 * Computes the total height of all list items into totalItemsHeight
	 */
	private void getListViewHeight() {
		// Builds every row from the adapter, measures it with no size limit (measure(0, 0) is an
		// unspecified spec) and adds up the heights. setLandscape reads the total, so adapter must
		// be set before this runs.
		numberOfItems = listView.getCount();
		totalItemsHeight = 0;
		for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
			View item = adapter.getView(itemPos, null, listView);
			item.measure(0, 0);
			totalItemsHeight = totalItemsHeight + item.getMeasuredHeight();
		}
	}

	private void setLandscape() {
		LayoutParams params = listView.getLayoutParams();
		// Fixes the list to the full height of all its rows. If the list was never filled,
		// totalItemsHeight is still 0.
		params.height = totalItemsHeight;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	private void setPotrait() {
		LayoutParams params = listView.getLayoutParams();
		// In portrait the list goes back to wrapping its content.
		params.height = LayoutParams.WRAP_CONTENT;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Overriding onConfigurationChanged
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs only when the host activity handles rotation itself. It switches between the full
		// height measured earlier and wrap-content.
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setLandscape();
		} else {
			setPotrait();
		}
	}

	private void setListData() {
		// The count and the commission are written into two header views, so both show the same
		// text.
		salesNo.setText(Long.toString(transSummary.getTotalTxnCount()));
		grossSalesHeader
				.setText(getActivity().getResources().getString(
						R.string.total_commission)
						+ ": "
						+ UtilManager.getRupeeAmount(transSummary
								.getCommissionAmount()));
		grossSalesHeaderText
				.setText(getActivity().getResources().getString(
						R.string.total_commission)
						+ ": "
						+ UtilManager.getRupeeAmount(transSummary
								.getCommissionAmount()));
		// An empty list hides the ListView and shows the no-records layout instead.
		if (list.size() <= 0) {
			listView.setVisibility(View.GONE);
			no_records_layout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			no_records_layout.setVisibility(View.GONE);
			// A new adapter is built on each call, and the row heights are measured again for it.
			adapter = new SpotSummaryAdapter(getActivity(),
					R.layout.spot_summary_list, list);
			listView.setAdapter(adapter);
			getListViewHeight();
			// In landscape, UtilManager's list height helper is applied as well, on top of the
			// measured total.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				UtilManager.setListViewHight(listView, adapter);
			}
		}
	}

	public void setListView(String response) throws ServiceCallException {
		// The fields are reset first, so a reply that fails to parse leaves an empty summary with
		// a null list. Only the final else below is then taken.
		transSummary = new SpotTransactionSummaryVO();
		list = new ArrayList<ServicesTransactionVO>();
		try {
			// The reply string is turned into bytes with the platform default charset and mapped
			// onto the summary object.
			transSummary = (SpotTransactionSummaryVO) ObjectMapperUtil
					.convertJSONToObject(response.getBytes(), transSummary);
		} catch (ServiceCallException ex) {
			ex.printStackTrace();
		}
		if (transSummary != null && transSummary.getList() != null) {
			list = transSummary.getList();
			if (!list.isEmpty()) {
				setListData();
			} else {
				// An empty list shows zero for the count and a currency sign plus zero for the
				// commission in both headers.
				no_records_layout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				salesNo.setText(R.string.zero);
				grossSalesHeader
						.setText(getActivity().getResources().getString(
								R.string.total_commission)
								+ ": "
								+ getActivity().getResources().getString(
										R.string.Rs)
								+ getActivity().getResources().getString(
										R.string.zero));
				grossSalesHeaderText
						.setText(getActivity().getResources().getString(
								R.string.total_commission)
								+ ": "
								+ getActivity().getResources().getString(
										R.string.Rs)
								+ getActivity().getResources().getString(
										R.string.zero));
			}
			dialog.dismiss();
		} else {
			// Only the visibility changes here; the count and commission labels keep the values
			// they last had.
			listView.setVisibility(View.GONE);
			no_records_layout.setVisibility(View.VISIBLE);
		}

	}

	public void setVolleyProperties() {
		// Creates the progress dialog, the preference helper and the host settings.
		// setUrlRequestBody uses all of them, so this has to run first.
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);

		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			// If host.properties cannot be read, the error is printed, and properties and baseUrl
			// keep their earlier values, which are null on the first call.
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	private void getListData() {
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			// Offline, the request is skipped and the alert's "networkenable" action opens the
			// system Settings screen.
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			// Makes the picked Temp range the shown range. todate is rebuilt in full because
			// setDateText may have left it shortened.
			if (filterFlag) {
				fromYear = fromYearTemp;
				fromMonth = fromMonthTemp;
				fromday = fromdayTemp;
				toYear = toYearTemp;
				toMonth = toMonthTemp;
				toDay = toDayTemp;
				todate = UtilManager.getMonth(toMonth)
						+ " " + toDay+", "+toYear;
				setDateText();
			}
			setUrlRequestBody();
		}
	}

	/**
	 * The date dialog is built and shown directly, not through a FragmentManager. id must already
	 * hold from_date or to_date, as onClick sets it; any other value gives a null dialog.
	 */
	public void dateDialog() {
		SelectDateFragment newFragment = new SelectDateFragment();
		newFragment.onCreateDialog(null).show();
	}

	@SuppressLint("ValidFragment")
	public class SelectDateFragment implements
			DatePickerDialog.OnDateSetListener {
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			DatePickerDialog dpd = null;
			switch (id) {
			case R.id.from_date:
				dpd = new DatePickerDialog(getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
						this, fromYearTemp, fromMonthTemp, fromdayTemp);

				dpd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// The from date can be any day up to now; one second is taken off the current time
				// for the maximum.
				dpd.getDatePicker().setMaxDate(
						System.currentTimeMillis() - 1000);
				break;
			case R.id.to_date:
				dpd = new DatePickerDialog(getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
						this, toYearTemp, toMonthTemp, toDayTemp);

				dpd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				Calendar minDate = UtilManager.getCalendarDay(fromdayTemp,
						fromMonthTemp, fromYearTemp);
				long minDateMillis = minDate.getTimeInMillis();
				Calendar currentDate = Calendar.getInstance();
				// The minimum is the from date. When fdate and todate are different, it is
				// computed as now minus the gap from the from date to now, which comes to the from
				// date. When they are equal, the minimum is the from date less one second.
				if (!fdate.equalsIgnoreCase(todate)) {
					long currentTimeDiff = currentDate.getTimeInMillis()
							- minDateMillis;
					dpd.getDatePicker().setMinDate(
							System.currentTimeMillis() - currentTimeDiff);
				} else {
					dpd.getDatePicker()
							.setMinDate(minDateMillis - 1 * 1000L);
				}
				// The to date is kept within 30 days of the from date. For a from date 10 days
				// ago, from + 30 days is after now, so the maximum is just before now. For a from
				// date 45 days ago, the maximum is from + 29 days, less one second.
				if ((minDateMillis + TimeUnit.DAYS.toMillis(30)) > currentDate
						.getTimeInMillis()) {
					dpd.getDatePicker().setMaxDate(
							currentDate.getTimeInMillis() - 1 * 1000L);
				} else {
					long maxDateMillis = minDateMillis
							+ TimeUnit.DAYS.toMillis(29);
					dpd.getDatePicker().setMaxDate(maxDateMillis - 1 * 1000L);
				}
				break;
			}
			if (dpd != null && dpd.getDatePicker() != null) {
				// Stops the picker's inner fields from taking focus, so the date cannot be typed
				// in.
				dpd.getDatePicker().setDescendantFocusability(
						DatePicker.FOCUS_BLOCK_DESCENDANTS);
			}
			return dpd;
		}

		/**
		 * Callback method of DatePickerDialog when user will set date into it.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			switch (id) {
			case R.id.from_date:
				// The new from date changes only the Temp fields and the labels. The shown range
				// does not change until Search is pressed.
				fromDateString = UtilManager.buildDateString(monthOfYear, dayOfMonth,
						year);
				fromDate.setText(fromDateString);
				fromYearTemp = year;
				fromMonthTemp = monthOfYear;
				fromdayTemp = dayOfMonth;
				fdate = UtilManager.getMonth(monthOfYear)
						+ " " + dayOfMonth+", "+year;
				Calendar fromCalendarDate = UtilManager.getCalendarDay(
						fromdayTemp, fromMonthTemp, fromYearTemp);
				Calendar toCalendarDate = UtilManager.getCalendarDay(toDayTemp,
						toMonthTemp, toYearTemp);
				Calendar currentDate = Calendar.getInstance();
				// Each day is measured as time before now. For a from date 5 days ago and a to
				// date 3 days ago, 3 days >= 5 days is false and the to date stays. For a from
				// date 2 days ago, 3 >= 2 is true and the to date moves to the from date.
				long currentTimeDiff = currentDate.getTimeInMillis()
						- toCalendarDate.getTimeInMillis();
				long currentTimeToFromDiff = currentDate.getTimeInMillis()
						- fromCalendarDate.getTimeInMillis();
				// to date lies before the new from date: move it to the from date
				if (currentTimeDiff >= currentTimeToFromDiff) {
					toYearTemp = year;
					toMonthTemp = monthOfYear;
					toDayTemp = dayOfMonth;
					todate = UtilManager.getMonth(monthOfYear)
							+ " " + dayOfMonth+", "+year;
					toDateString =UtilManager.buildDateString(monthOfYear, dayOfMonth,
							year);
					toDate.setText(toDateString);
				}
				long fromMillis = fromCalendarDate.getTimeInMillis();
				long afterOneMonthTimeMillis = fromMillis
						+ TimeUnit.DAYS.toMillis(30);
				// limit the range to 30 days from the from date
				if (currentDate.getTimeInMillis() > afterOneMonthTimeMillis) {
					toCalendarDate.setTimeInMillis(fromMillis
							+ TimeUnit.DAYS.toMillis(29));
					toYearTemp = toCalendarDate.get(Calendar.YEAR);
					toMonthTemp = toCalendarDate.get(Calendar.MONTH);
					toDayTemp = toCalendarDate.get(Calendar.DAY_OF_MONTH);
					todate = UtilManager.getMonth(toMonthTemp)
							+ " " + toDayTemp+", "+toYearTemp;
					toDateString = UtilManager.buildDateString(toMonthTemp,
							toDayTemp, toYearTemp);
					toDate.setText(toDateString);
				}

				break;

			case R.id.to_date:
				// The to date is stored as picked. The minimum and maximum set in onCreateDialog
				// already hold it within the allowed range.
				toDateString = UtilManager.buildDateString(monthOfYear, dayOfMonth,
						year);
				toDate.setText(toDateString);
				toMonthTemp = monthOfYear;
				toYearTemp = year;
				toDayTemp = dayOfMonth;
				todate = UtilManager.getMonth(monthOfYear)
						+ " " + dayOfMonth+", "+year;
				break;
			}
		}
	}

	/**
	 * Single button alert dialog; the action decides what the button does
	 */
	public void singleAlertDialogBox(String alertMessage, String buttnText,
			final String action) {
		// Modal dialog that neither a tap outside nor the back key can close; only its button
		// dismisses it.
		final Dialog dailog = new Dialog(getActivity());
		dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dailog.setContentView(R.layout.single_button_dailogbox);
		final Button close = (Button) dailog.findViewById(R.id.close);
		TextView msg = (TextView) dailog.findViewById(R.id.msg);
		msg.setText(alertMessage);
		close.setText(buttnText);
		dailog.setCanceledOnTouchOutside(false);
		dailog.setCancelable(false);
		dailog.show();
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dailog.dismiss();
				// "networkenable" opens the system Settings screen and "error" pops the back
				// stack. Any other action only closes the dialog.
				if (action.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (action.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();
				}
			}
		});
	}

	/**
	 * 
	 * Service call for getting spot transaction summary
	 */

	private void setUrlRequestBody() {
		// dialog comes from setVolleyProperties, which getListData always calls first.
		dialog.show();
		spotTransactionSummaryVO = new SpotTransactionSummaryVO();
		// The user id is looked up from the current login id. The token and merchant id are then
		// read under that user id with "token" or "merchantId" added to the end.
		spotTransactionSummaryVO.setUserId(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
		spotTransactionSummaryVO.setToken(prefs.getToken(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "token"));
		spotTransactionSummaryVO.setMerchantId(prefs.getMerchantId(prefs
				.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
				+ "merchantId"));
		spotTransactionSummaryVO.setAppId(prefs.getAppID());
		spotTransactionSummaryVO.setDeviceId(prefs.getDeviceID());
		spotTransactionSummaryVO.setSessionID(prefs.getSessionID());
		try {
			/**
			 * convert string to date format
			 */
			if (filterFlag) {
				spotTransactionSummaryVO.setFromDate(UtilManager
						.conStringToDate(fromDateString));
				spotTransactionSummaryVO.setToDate(UtilManager
						.conStringToDate(toDateString));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The service path is read from host.properties under the
		// spotTransactionSummary.servicePath key and added after the base URL.
		String url = baseUrl
				+ properties.getProperty("spotTransactionSummary.servicePath");

		String data = null;
		data = ObjectMapperUtil.convertObjectToJSONString(spotTransactionSummaryVO);
		callVollyService(url, data);
	}

	private void callVollyService(String url, String reqObj) {
		// A successful reply redraws the screen through setListView. A failed call shows an alert
		// whose "error" action leaves this screen by popping the back stack.
		GenericServiceRequest historyReq = new GenericServiceRequest<String>(
				url, reqObj, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							setListView(response);
						} catch (ServiceCallException e) {
							e.printStackTrace();
						}
						dialog.dismiss();

					}

				}, new Response.ErrorListener() {
					/** Get error details and set on the views */
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dialog.dismiss();
						// If the error has no message, a fixed "no response from server" text is
						// shown instead.
						if (volleyError.getMessage() == null) {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");

						} else {
							singleAlertDialogBox(volleyError.getMessage(), "ok",
									"error");
						}
					}
				});
		// The request is added to the queue that VolleyRequest.newRequestQueue returns for this
		// activity.
		VolleyRequest.newRequestQueue(getActivity()).add(historyReq);
	}

	public void showFragment(Fragment someFragment) {
		FragmentManager mFragmentManager = getFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		// Pushes the new screen in with enter and exit animations, plus reverse animations for
		// when it is popped.
		mFragmentTransaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
		mFragmentTransaction.replace(R.id.frame_container, someFragment,
				"merchantdetails");
		// Adds the change to the back stack, so going back from the service screen returns here.
		mFragmentTransaction.addToBackStack(getString(R.string.history));
		mFragmentTransaction.commit();
	}

	public void moveToFragment(Fragment someFragment) {
		FragmentManager mFragmentManager = getFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		// Replaces the screen without a back stack entry, so going back does not return here.
		mFragmentTransaction.setCustomAnimations(R.anim.push_right_in,
				R.anim.push_right_out);
		mFragmentTransaction.replace(R.id.frame_container, someFragment,
				"merchantdetails");
		mFragmentTransaction.commit();
	}

	private void setDate() {
		// Discards dates picked but not searched, restoring the range last shown.
		fromYearTemp = fromYear;
		fromMonthTemp = fromMonth;
		fromdayTemp = fromday;
		fromDateString = UtilManager.buildDateString(fromMonthTemp, fromdayTemp,
				fromYearTemp);
		fromDate.setText(fromDateString);
		toMonthTemp = toMonth;
		toYearTemp = toYear;
		toDayTemp = toDay;
		toDateString = UtilManager.buildDateString(toMonthTemp, toDayTemp,
				toYearTemp);
		toDate.setText(toDateString);
		// fdate and todate are rebuilt in full so that the to-date picker compares the restored
		// range.
		fdate = UtilManager.getMonth(fromMonth)
				+ " " + fromday+", "+fromYear;

		todate = UtilManager.getMonth(toMonth)
				+ " " + toDay+", "+toYear;
	}

	private void setDateText() {
		fromDateText.setVisibility(View.VISIBLE);
		hyphen.setVisibility(View.VISIBLE);
		hyphen.setText("-");
		toDateText.setVisibility(View.VISIBLE);
		toDateText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Builds the heading from the shown range. The same day shows only the full to date,
		// centred. The same month drops the month from the to date: from day 3 to day 9 gives
		// "<month> 3 - 9, <year>". A different month in the same year drops the year from the from
		// date, and different years show both dates in full.
		if (fromYear == toYear) {
			if (fromMonth == toMonth) {
				if (fromday == toDay) {
					fromDateText.setVisibility(View.GONE);
					hyphen.setVisibility(View.GONE);
					toDateText.setGravity(Gravity.CENTER);
				} else {
					fromdate = UtilManager.getMonth(fromMonth) + " "
							+ String.valueOf(fromday) ;
					todate = toDay + ", " + toYear;
				}
			} else {
				fromdate = UtilManager.getMonth(fromMonth) + " "
						+ String.valueOf(fromday);
			}
		} else {
			fromdate = UtilManager.getMonth(fromMonth) + " "
					+ String.valueOf(fromday) + ", "
					+ String.valueOf(fromYear);
		}
		fromDateText.setText(fromdate);
		toDateText.setText(todate);

	}

	private void setRecentTitle() {
		// The hyphen view shows the "current day" text. The to-date text is made invisible, so it
		// still keeps its space.
		hyphen.setVisibility(View.VISIBLE);
		hyphen.setText(getActivity().getString(R.string.current_day));
		toDateText.setVisibility(View.INVISIBLE);
		toDateText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			// Search makes the range filtered from now on, then commits the picked dates and sends
			// the request.
			slidingDrawer.animateClose();
			filterFlag = true;
			getListData();
			break;
		case R.id.to_date:
			// Picker dialogs read id to choose which date they edit, so it is set before the
			// dialog opens.
			id = v.getId();
			dateDialog();
			break;
		case R.id.from_date:
			id = v.getId();
			dateDialog();
			break;
		case R.id.filter:
			if (!slidingDrawer.isOpened()) {
				slidingDrawer.animateOpen();
				// A tap on frame1 only closes the drawer, and picked but unsearched dates stay in
				// the Temp fields. Closing with the filter icon instead calls setDate, which
				// throws them away.
				frame1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (slidingDrawer.isOpened()) {
							slidingDrawer.animateClose();
						}
					}
				});
			} else {
				slidingDrawer.animateClose();
				setDate();
			}
			break;
		case R.id.header_back_button:
			getFragmentManager().popBackStack();
			break;
		}
	}

	@Override
	public void onResume() {
		// Locks the navigation drawer again each time this screen comes back to the front.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.list:
			// Opens the tapped service's summary with its id and name, the current date strings
			// and the filter flag, and adds it to the back stack.
			Fragment frag = new ServiceSummaryFragment(fromDateString,toDateString,Long.valueOf(list.get(position).getServiceId()),list.get(position).getServiceName(),filterFlag);
			showFragment(frag);
		}
	}
}
