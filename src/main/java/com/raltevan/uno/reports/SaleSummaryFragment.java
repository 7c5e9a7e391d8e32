/*
 * Shows a sale summary report for a date range, and lets the user filter it again from a sliding
 * drawer. onCreateView sets every from/to date field to today and fetches the summary without
 * dates. The drawer's date fields write picks into the Temp fields through SelectDateFragment; the
 * search button then copies them into the applied range, sets isFirstRequest and requests again
 * with those dates. getData must run setVolleyProperties before setUrlRequestBody, because that
 * call creates the progress dialog, preferences and base url the request uses. A parsed
 * OrderSummaryVO fills the list and amount views, and failures show singleAlertDialogBox.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.SaleSummaryAdapter;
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
import com.raltevan.uno.vo.OrderDetailsVO;
import com.raltevan.uno.vo.OrderSummaryVO;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.android.volley.Response;

public class SaleSummaryFragment extends Fragment implements View.OnClickListener,
		ServiceConstants, PaymentTransactionConstants {
	public SaleSummaryAdapter saleSummaryAdapter;
	public static final String SALE_SUMMARY = "salesummary";
	public TextView refund, voidText, netSales, tax, tip, grossSalesHeader,
			netTotal, grossSales, discount, fromDate, toDate, fromDateText,
			toDateText, salesNo, hyphen;
	public ListView listView;
	public LinearLayout frame1;
	/**
	 * Payment-mode rows from the last parsed response; this is the list the adapter shows.
	 */
	public ArrayList<OrderDetailsVO> noOfPaymnetMode;
	public int totalItemsHeight, numberOfItems;
	public ImageView filter;
	public SlidingDrawer slidingDrawer;
	public Properties properties;
	public TransparentProgressDialog dialog;
	public SharedPreferenceDataUtil prefs;
	public String baseUrl;
	public Button searchButton;
	/**
	 * Picks made in the drawer go into the Temp fields, while the plain from/to fields hold the
	 * applied range that getDate fills and setDate restores from. id holds the view id of the date
	 * field whose picker is open.
	 */
	public int year, month, day, fromYear, fromMonth, fromday, toYear, toMonth, toDay,
			id, fromYearTemp, fromMonthTemp, fromdayTemp, toYearTemp,
			toMonthTemp, toDayTemp;
	/**
	 * fdate and todate are display text of the picked from and to dates, compared in
	 * onCreateDialog; fromDateString and toDateString are the field text that setUrlRequestBody
	 * parses into request dates.
	 */
	public String fdate, todate, fromdate, fromDateString, toDateString;
	// Boolean to make sure if first request
	public boolean isFirstRequest;

	/**
	 * Method perform volley service calling
	 * 
	 * @param url
	 * @param requestBody
	 * @param serviceType
	 * 
	 */
	private void callVollyService(String url, String requestBody,
			final String serviceType) {
		// The success path updates the views before dismissing the progress dialog. The error path
		// dismisses first, then shows Volley's message, or the no-response string when the message
		// is null.
		GenericServiceRequest request = new GenericServiceRequest<String>(url,
				requestBody, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getSuccessData(response, serviceType);
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						if (error.getMessage() == null)
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");
						else
							singleAlertDialogBox(error.getMessage(), "ok",
									"error");
					}
				});
		// A new request queue is built for each call from the activity context.
		VolleyRequest.newRequestQueue(getActivity()).add(request);
	}

	/**
	 * Get data according to Url and requestBody
	 */

	private void getData() {
		// Recreates the progress dialog, preferences, properties and base url on every call, so
		// setUrlRequestBody below always has them.
		setVolleyProperties();
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			// When offline no request is sent, and the alert's button opens the system settings.
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");
		} else {
			// Only after a search: applies the drawer's picks to the range and header before
			// setUrlRequestBody reads fromDateString and toDateString.
			if (isFirstRequest == true) {
				setDateText();
			}
			setUrlRequestBody(SALE_SUMMARY);
		}
	}

	/**
	 * Apply the picked dates to the selected range and show them
	 */
	private void getDate() {
		// Copies the drawer picks into the applied range, the reverse of setDate.
		fromYear = fromYearTemp;
		fromMonth = fromMonthTemp;
		fromday = fromdayTemp;
		fromDateString = UtilManager.buildDateString(fromMonth, fromday,
				fromYear);
		fromDate.setText(fromDateString);

		toMonth = toMonthTemp;
		toYear = toYearTemp;
		toDay = toDayTemp;
		toDateString = UtilManager.buildDateString(toMonth, toDay, toYear);
		toDate.setText(toDateString);
	}

	/**
	 * For every row built by the adapter and measured unconstrained, adds its height plus one
	 * pixel per other row, then sets the list height to the total. With three rows of 50 pixels,
	 * each row adds 52, giving 156.
	 */
	private void getListViewHeight() {
		numberOfItems = listView.getCount();
		totalItemsHeight = 0;
		for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
			View item = saleSummaryAdapter.getView(itemPos, null, listView);
			item.measure(0, 0);
			totalItemsHeight = totalItemsHeight + item.getMeasuredHeight()
					+ (numberOfItems - 1);

		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalItemsHeight;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Discards picks that were never searched: it resets the Temp fields and drawer text to the
	 * applied range. It also rebuilds fdate and todate from that range, so the to-date picker
	 * limits match it.
	 */
	private void setDate() {
		fromYearTemp = fromYear;
		fromMonthTemp = fromMonth;
		fromdayTemp = fromday;
		fromDateString = UtilManager.buildDateString(fromMonthTemp,
				fromdayTemp, fromYearTemp);
		fromDate.setText(fromDateString);

		toMonthTemp = toMonth;
		toYearTemp = toYear;
		toDayTemp = toDay;
		toDateString = UtilManager
				.buildDateString(toMonthTemp, toDayTemp, toYearTemp);
		toDate.setText(toDateString);

		fdate = UtilManager.getMonth(fromMonth) + " " + fromday + ", "
				+ fromYear;
		todate = UtilManager.getMonth(toMonth) + " " + toDay + ", " + toYear;
	}

	/**
	 * Set the header text for the selected date range
	 */
	private void setDateText() {
		// Applies the picks first, so the comparisons below see the new range.
		getDate();
		// The full to text is the default, and the branches below shorten it or decide how much of
		// the from text to show. For example, days 3 and 10 of one month give a from text of the
		// getMonth text plus 3, and a to text of 10 plus the year.
		todate = UtilManager.getMonth(toMonth) + " " + toDay + ", " + toYear;
		fromDateText.setVisibility(View.VISIBLE);
		hyphen.setVisibility(View.VISIBLE);
		toDateText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Same day: the from text and hyphen are hidden and the to text is centred alone, with
		// fromdate left unchanged. Different years: the from text also carries its year.
		if (fromYear == toYear) {
			if (fromMonth == toMonth) {
				if (fromday == toDay) {
					fromDateText.setVisibility(View.GONE);
					hyphen.setVisibility(View.GONE);
					toDateText.setGravity(Gravity.CENTER);

				} else {
					fromdate = UtilManager.getMonth(fromMonth) + " "
							+ String.valueOf(fromday);
					// Same month: the to text is shortened to "day, year". Otherwise the full
					// todate is used.
					todate = toDay + ", " + toYear;
				}
			} else {
				fromdate = UtilManager.getMonth(fromMonth) + " "
						+ String.valueOf(fromday);
			}
		} else {
			fromdate = UtilManager.getMonth(fromMonth) + " "
					+ String.valueOf(fromday) + ", " + String.valueOf(fromYear);
		}
		fromDateText.setText(fromdate);
		// Before any search the header shows the current-day string instead of a date.
		if (isFirstRequest == true) {
			toDateText.setText(todate);
		} else
			toDateText.setText(R.string.current_day);

	}

	/**
	 * Set url and request body according to method calling by serviceType
	 * parameter
	 * 
	 * @param serviceType
	 */
	private void setUrlRequestBody(String serviceType) {
		String url = null, requestBody = null;
		// Shown here and dismissed in either callback of callVollyService.
		dialog.show();

		// Any other serviceType leaves url and requestBody null.
		if (serviceType.equalsIgnoreCase(SALE_SUMMARY)) {
			OrderSummaryVO orderSummaryVO = new OrderSummaryVO();
			orderSummaryVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			// The token and merchant id are stored in preferences under the user id plus a suffix.
			orderSummaryVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			orderSummaryVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			orderSummaryVO.setAppId(prefs.getAppID());
			orderSummaryVO.setDeviceId(prefs.getDeviceID());
			orderSummaryVO.setSessionID(prefs.getSessionID());
			// Dates are sent only after a search, so the first load goes without them. If parsing
			// fails the error is printed, and the request still goes out with the dates unset.
			if (isFirstRequest == true) {
				try {
					orderSummaryVO.setToDate(UtilManager
							.conStringToDate(toDateString));
					orderSummaryVO.setFromDate(UtilManager
							.conStringToDate(fromDateString));
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(orderSummaryVO);
			// The endpoint path comes from host.properties, which setVolleyProperties loads.
			url = baseUrl
					+ properties
							.getProperty("merchant.mpaysalesummery.servicePath");

		}

		callVollyService(url, requestBody, serviceType);
	}

	public void dateDialog() {
		SelectDateFragment dateFragment = new SelectDateFragment();
		// SelectDateFragment is a plain listener, so its onCreateDialog is called directly and the
		// picker is shown at once. id must already hold the tapped field's id.
		dateFragment.onCreateDialog(null).show();
	}

	/**
	 * Method manipulate reponse according to serviceType by set action
	 * according
	 * 
	 * @param response
	 * @param serviceType
	 */
	public void getSuccessData(String response, String serviceType) {

		// An empty or null body counts as no response, and so does a body that fails to parse.
		// The views only change when a detail list arrives.
		if (response != null && !response.isEmpty()) {
			if (serviceType.equalsIgnoreCase(SALE_SUMMARY)) {
				// Set sales summary data on the views

				OrderSummaryVO vo = new OrderSummaryVO();

				// A body that can't be mapped shows the no-response alert and returns before any
				// view changes.
				try {
					vo = (OrderSummaryVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(), vo);
				} catch (ServiceCallException e) {
					e.printStackTrace();
					singleAlertDialogBox(
							getString(R.string.no_response_from_server),
							"ok", "error");
					return;
				}
				if (vo != null && vo.getOrderDetailsVOs() != null) {

					noOfPaymnetMode = vo.getOrderDetailsVOs();

					saleSummaryAdapter = new SaleSummaryAdapter(getActivity(),
							R.layout.sale_summary_list, noOfPaymnetMode);
					listView.setAdapter(saleSummaryAdapter);

					UtilManager.setListViewHeightBasedOnChildren(listView,
							saleSummaryAdapter);
					// Both this header and netTotal show the grand total; every amount is
					// formatted through getRupeeAmount.
					grossSalesHeader.setText(getString(R.string.net_pay) + " "
							+ UtilManager.getRupeeAmount(vo.getGrandTotal()));
					grossSales.setText(UtilManager
							.getRupeeAmount(vo.getGrossAmount()));
					voidText.setText(UtilManager.getRupeeAmount(vo
							.getVoidAmount()));
					refund.setText(UtilManager.getRupeeAmount(vo.getRefund()));
					discount.setText(UtilManager.getRupeeAmount(vo
							.getDiscount()));
					netSales.setText(UtilManager.getRupeeAmount(vo
							.getNetAmount()));
					tax.setText(UtilManager.getRupeeAmount(vo.getTax()));
					tip.setText(UtilManager.getRupeeAmount(vo.getTip()));
					netTotal.setText(UtilManager.getRupeeAmount(vo
							.getGrandTotal()));
					salesNo.setText(String.valueOf(vo.getNoOfTransactions()));

				}
			}
		} else
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
	}

	/**
	 * Move to paticular from Current fragment
	 * 
	 * @param fragment
	 */
	public void moveToFragment(Fragment fragment) {
		// Replaces the whole content container, tagged merchantdetails, with a slide-in animation.
		android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_right_in,
				R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment,
				"merchantdetails");
		fragmentTransaction.commit();
	}

	/**
	 * Handles clicks on the filter, date fields, search and back button
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.from_date:
			// Remembers which field was tapped, so onCreateDialog and onDateSet take the from or
			// to branch.
			id = v.getId();
			dateDialog();
			break;
		case R.id.header_back_button:
			moveToFragment(new ReportsFragment());

			break;
		// Tapping outside the drawer closes it but keeps the unsearched picks.
		case R.id.frame1:
			if (slidingDrawer.isOpened()) {
				slidingDrawer.animateClose();

			}
			break;
		case R.id.to_date:
			id = v.getId();
			dateDialog();
			break;
		case R.id.search_button:
			// Marks that the picked dates must be applied and sent.
			isFirstRequest = true;
			slidingDrawer.animateClose();
			getData();
			break;
		case R.id.filter:
			// Opening the drawer registers frame1, so a tap outside closes it. Closing it with the
			// filter drops unsearched picks through setDate.
			if (!slidingDrawer.isOpened()) {
				slidingDrawer.animateOpen();
				frame1.setOnClickListener(SaleSummaryFragment.this);
			} else {
				slidingDrawer.animateClose();
				setDate();
			}
			break;
		default:

			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sale_summary, container,
				false);
		// Locks the main navigation drawer closed while this screen shows; onResume locks it again
		// on return.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.ordersummary);

		salesNo = (TextView) rootView.findViewById(R.id.sales_no);
		grossSalesHeader = (TextView) rootView.findViewById(R.id.gross_sales_t);
		grossSales = (TextView) rootView.findViewById(R.id.gross_sales);
		voidText = (TextView) rootView.findViewById(R.id.void_text);
		refund = (TextView) rootView.findViewById(R.id.refund);
		discount = (TextView) rootView.findViewById(R.id.discount);
		netSales = (TextView) rootView.findViewById(R.id.net_sales);
		tax = (TextView) rootView.findViewById(R.id.tax);
		tip = (TextView) rootView.findViewById(R.id.tip);
		netTotal = (TextView) rootView.findViewById(R.id.net_total);
		listView = (ListView) rootView.findViewById(R.id.listviewmode);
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

		// Every from, to and Temp field starts at today, so the first header covers a single day.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		fromYearTemp = toYearTemp = fromYear = toYear = year;
		fromMonthTemp = toMonthTemp = fromMonth = toMonth = month;
		fromdayTemp = toDayTemp = fromday = toDay = day;
		fdate = UtilManager.getMonth(month) + " " + day + ", " + year;
		todate = UtilManager.getMonth(month) + " " + day + ", " + year;
		// isFirstRequest is still false here, so the header shows the current-day string.
		setDateText();

		fromDateString = UtilManager.buildDateString(month, day, year);
		fromDate.setText(fromDateString);

		toDateString = UtilManager.buildDateString(month, day, year);
		toDate.setText(toDateString);

		searchButton.setOnClickListener(this);
		fromDate.setOnClickListener(this);
		toDate.setOnClickListener(this);
		filter.setOnClickListener(this);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(this);

		// First load: isFirstRequest is false, so the request carries no dates.
		getData();
		return rootView;

	}

	@Override
	public void onResume() {
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	/**
	 * Create the progress dialog and preferences and load the host
	 * properties and base url
	 */

	public void setVolleyProperties() {
		// This field dialog serves requests only; singleAlertDialogBox builds its own local
		// Dialog.
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		// On an IOException, properties and baseUrl keep their earlier values, which are null on
		// the first call.
		try {
			properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method create dailog box
	 * 
	 * @param msg
	 * @param buttonName
	 * @param actionName
	 * 
	 */
	public void singleAlertDialogBox(String msg, String buttonName,
			final String actionName) {
		// The dialog can't be cancelled by back or an outside touch, so its button is the only way
		// out.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView msgtv = (TextView) dialog.findViewById(R.id.msg);
		msgtv.setText(msg);
		close.setText(buttonName);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// networkenable opens the system settings, error returns to ReportsFragment, and
				// any other action only dismisses.
				if (actionName.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				} else if (actionName.equalsIgnoreCase("error")) {
					moveToFragment(new ReportsFragment());
				}
			}
		});
	}

	/**
	 * Class implements DatePickerDialog.OnDateSetListener and contains method
	 * for setting the from and to dates
	 * 
	 */

	public class SelectDateFragment implements
			DatePickerDialog.OnDateSetListener {

		/**
		 * Create the date picker for the selected field; the to date is kept
		 * within 30 days of the from date and not after today
		 * 
		 * @return Dialog dialog
		 */

		public Dialog onCreateDialog(Bundle savedInstanceState) {

			DatePickerDialog datePickerDialog = null;
			switch (id) {
			case R.id.from_date:
				datePickerDialog = new DatePickerDialog(getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
						this, fromYearTemp, fromMonthTemp, fromdayTemp);
				datePickerDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				// The from date can be any day up to today, since the maximum is one second before
				// now.
				datePickerDialog.getDatePicker().setMaxDate(
						System.currentTimeMillis() - 1000);
				break;
			case R.id.to_date:
				datePickerDialog = new DatePickerDialog(getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
						this, toYearTemp, toMonthTemp, toDayTemp);
				datePickerDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				// cal is the picked from date, and cal1 is now.
				Calendar cal = UtilManager.getCalendarDay(fromdayTemp,
						fromMonthTemp, fromYearTemp);
				Calendar cal1 = Calendar.getInstance();

				// When the from and to texts differ, the minimum is now minus (now minus from),
				// which is the from time. Otherwise it is one second before the from time.
				if (!fdate.equalsIgnoreCase(todate)) {
					long difference = cal1.getTimeInMillis()
							- cal.getTimeInMillis();
					datePickerDialog.getDatePicker().setMinDate(
							System.currentTimeMillis() - difference);

				} else
					datePickerDialog.getDatePicker().setMinDate(
							cal.getTimeInMillis() - 1000);

				// The to date may end at most 29 days after the from date, or today if that is
				// sooner. A from date 10 days ago allows up to today; one 40 days ago allows up to
				// its 29th day after.
				if ((cal.getTimeInMillis() + TimeUnit.DAYS.toMillis(30)) > cal1
						.getTimeInMillis())
					datePickerDialog.getDatePicker().setMaxDate(
							cal1.getTimeInMillis() - 1000);

				else
					datePickerDialog.getDatePicker().setMaxDate(
							cal.getTimeInMillis() + TimeUnit.DAYS.toMillis(29)
									- 1000);
				break;
			default:
				break;
			}
			if (datePickerDialog != null
					&& datePickerDialog.getDatePicker() != null)
				datePickerDialog.getDatePicker().setDescendantFocusability(
						DatePicker.FOCUS_BLOCK_DESCENDANTS);
			return datePickerDialog;
		}

		/**
		 * Only updates the Temp fields and drawer text; nothing is applied or requested until
		 * search.
		 */
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {

			switch (id) {
			case R.id.from_date:
				fromDateString = UtilManager.buildDateString(mm, dd, yy);
				fromDate.setText(fromDateString);
				fromYearTemp = yy;
				fromMonthTemp = mm;
				fromdayTemp = dd;
				fdate = UtilManager.getMonth(mm) + " " + dd + ", " + yy;

				Calendar cal = UtilManager.getCalendarDay(fromdayTemp,
						fromMonthTemp, fromYearTemp);
				Calendar cal2 = UtilManager.getCalendarDay(toDayTemp,
						toMonthTemp, toYearTemp);

				Calendar cal1 = Calendar.getInstance();

				long day, day1;

				// Time from each date to now: day1 >= day means the to date is on or before the
				// new from date, so the to date is moved to the from date.
				day = cal1.getTimeInMillis() - cal.getTimeInMillis();
				day1 = cal1.getTimeInMillis() - cal2.getTimeInMillis();

				if (day1 >= day) {
					toYearTemp = yy;
					toMonthTemp = mm;
					toDayTemp = dd;
					todate = UtilManager.getMonth(mm) + " " + dd + ", " + yy;
					toDateString = UtilManager.buildDateString(mm, dd, yy);
					toDate.setText(toDateString);

				}

				// Separately, if the from date is more than 30 days back, the to date becomes from
				// plus 29 days. For example, a from date 45 days ago gives a to date 16 days ago.
				if (cal1.getTimeInMillis() > (cal.getTimeInMillis() + TimeUnit.DAYS
						.toMillis(30))) {

					cal2.setTimeInMillis(cal.getTimeInMillis()
							+ TimeUnit.DAYS.toMillis(29));
					toYearTemp = cal2.get(Calendar.YEAR);
					toMonthTemp = cal2.get(Calendar.MONTH);
					toDayTemp = cal2.get(Calendar.DAY_OF_MONTH);
					todate = UtilManager.getMonth(toMonthTemp) + " "
							+ toDayTemp + ", " + toYearTemp;
					toDateString = UtilManager.buildDateString(toMonthTemp,
							toDayTemp, toYearTemp);
					toDate.setText(toDateString);

				}

				break;
			case R.id.to_date:
				// A to pick is stored as is, because onCreateDialog already bounds it.
				toDateString = UtilManager.buildDateString(mm, dd, yy);
				toDate.setText(toDateString);
				toMonthTemp = mm;
				toYearTemp = yy;
				toDayTemp = dd;

				todate = UtilManager.getMonth(mm) + " " + dd + ", " + yy;

				break;

			default:
				break;
			}
		}

	}
}
