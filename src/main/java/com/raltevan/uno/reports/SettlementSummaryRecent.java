/*
 * Shows a merchant's settlement summary and lets the user narrow it to a date range picked in a
 * sliding drawer. Dates live in two sets of fields: the *Temp values follow the pickers, and
 * getDate copies them into the applied from/to values when a request is made, while setDate copies
 * the applied values back when the drawer is closed with the filter icon. getData checks
 * connectivity, refreshes the range header and posts a JSON request through Volley, and
 * getSuccessData parses the reply into the text views. The request made on view creation carries
 * no dates; after the search button is pressed every request includes the applied range.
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
import android.support.v4.app.FragmentManager;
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
 * This fragment shows the settlement summary, filtered by a selected date range
 * 
 *
 */


public class SettlementSummaryRecent extends Fragment implements View.OnClickListener,
		ServiceConstants, PaymentTransactionConstants {

	/**
	 * Summary labels filled from the server reply: nextday_tnx and the last* views show the last
	 * settlement, the current* views the top-level totals.
	 */
	public TextView nextday_tnx, currentday_tnx, selecteddate, currenttxnamount,
			lasttxnsamount, curentdaysettlement, lastdaysettlement;
	public ImageView filter;

	public Properties properties;
	public String baseUrl;
	public SharedPreferenceDataUtil prefs;
	public TransparentProgressDialog dialog;
	
	/**
	 * Today's date, read once in onCreateView; month is zero-based as returned by Calendar.
	 */
	public int day, month, year;
	/**
	 * Applied range, copied from the *Temp fields by getDate just before each request.
	 */
	public int fromday, toDay, fromMonth, toMonth, fromYear, toYear;
	/**
	 * Range being edited in the drawer; written by onDateSet and reset from the applied range by
	 * setDate.
	 */
	public int fromdayTemp, toDayTemp, fromMonthTemp, toMonthTemp,
			fromYearTemp, toYearTemp;
	public TextView fromDate, toDate;

	/**
	 * Header label pieces; setDateText shortens these, and todate is also compared with fdate in
	 * the to-date picker.
	 */
	public String fromdate, todate;
	/**
	 * Full label of the picked from-date; when it equals todate, the to-date picker puts its
	 * minimum one second before the from-date instead of at it.
	 */
	public String fdate;
	public String fromDateString, toDateString;

	public Button searchButton;

	public static final String SALE_SUMMARY = "salesummary";

	public SlidingDrawer slidingDrawer;

	/**
	 * View id of the date field last tapped; tells SelectDateFragment which date it is editing.
	 */
	public int id;
	/**
	 * Starts false, so the request on open sends no dates and the header shows the last-day text;
	 * the search button sets it true and nothing here clears it.
	 */
	public boolean isFirstRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.settlement_summary_search,
				container, false);

		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(R.string.settlement_summary);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(this);

		nextday_tnx = (TextView) view.findViewById(R.id.nextday_tnx);
		currentday_tnx = (TextView) view.findViewById(R.id.currentday_tnx);
		selecteddate = (TextView) view.findViewById(R.id.selecteddate);
		currenttxnamount = (TextView) view.findViewById(R.id.currenttxnamount);
		lasttxnsamount = (TextView) view.findViewById(R.id.lasttxnsamount);
		curentdaysettlement = (TextView) view
				.findViewById(R.id.curentdaysettlement);
		lastdaysettlement = (TextView) view.findViewById(R.id.lastdaysettlement);
		filter = (ImageView) view.findViewById(R.id.filter);

		slidingDrawer = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);

		fromDate = (TextView) view.findViewById(R.id.from_date);
		toDate = (TextView) view.findViewById(R.id.to_date);
		searchButton = (Button) view.findViewById(R.id.search_button);

		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);

		// Both the applied and the picked range start as the single day today.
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

		fdate = UtilManager.getMonth(month) + " " + day + ", " + year;
		todate = UtilManager.getMonth(month) + " " + day + ", " + year;

		// Copies the picked dates into the applied ones and sets the header; isFirstRequest is
		// still false here, so the header gets the last-day text.
		setDateText();
		fromDateString = UtilManager.buildDateString(month, day, year);

		fromDate.setText(fromDateString);
		toDateString = UtilManager.buildDateString(month, day, year);
		toDate.setText(toDateString);
		searchButton.setOnClickListener(this);

		fromDate.setOnClickListener(this);
		toDate.setOnClickListener(this);
		filter.setOnClickListener(this);
		getData();
		return view;

	}

	/**
	 * Builds the picker for whichever field id names and writes the chosen date back into the
	 * picked fields; it is not a DialogFragment, so dateDialog calls onCreateDialog directly.
	 */
	public class SelectDateFragment implements
			DatePickerDialog.OnDateSetListener {

		public Dialog onCreateDialog(Bundle savedInstanceState) {
			DatePickerDialog dialog;
			switch (id) {
			case R.id.from_date:
				
				/*
				 * From Date Picker Listener
				 */

				dialog = new DatePickerDialog(
						getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
						this, fromYearTemp, fromMonthTemp, fromdayTemp);
				
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// Caps the from-date one second before now, so no future day can be chosen.
				dialog.getDatePicker().setMaxDate(
						System.currentTimeMillis() - 1000);

				break;
			case R.id.to_date:
				
				/**
				 * ToDate Picker Listener
				 */

				final Calendar cal = UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);
				final Calendar currentTime = Calendar.getInstance();

				dialog = new DatePickerDialog(
						getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
						this, toYearTemp, toMonthTemp, toDayTemp);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				// When the labels differ, now minus (now minus from) gives back the from-date as
				// the minimum; when they match, the minimum sits one second before it.
				if (!fdate.equalsIgnoreCase(todate)) {
					long timeinmiles = currentTime.getTimeInMillis()
							- cal.getTimeInMillis();
					// Set Minimum Date
					dialog.getDatePicker().setMinDate(
							System.currentTimeMillis() - timeinmiles);
				} else {
					dialog.getDatePicker().setMinDate(
							cal.getTimeInMillis() - 1000);
				}
				// Keeps the range within 30 days: for a from-date 10 days back the maximum is now,
				// but for one 60 days back it is the from-date plus 29 days minus one second.
				if (cal.getTimeInMillis() + TimeUnit.DAYS.toMillis(30) > currentTime
						.getTimeInMillis()) {
					dialog.getDatePicker().setMaxDate(
							currentTime.getTimeInMillis() - 1000);
				} else {
					dialog.getDatePicker().setMaxDate(
							cal.getTimeInMillis() + TimeUnit.DAYS.toMillis(29)
									- 1000);
				}
			
				break;

			default:
				dialog=null;
				break;
			}
			if (dialog != null) {
				// Blocks focus on the picker's inner fields so they cannot be edited by keyboard.
				if (null != dialog.getDatePicker()) {
					dialog.getDatePicker().setDescendantFocusability(
							DatePicker.FOCUS_BLOCK_DESCENDANTS);
				}
			}
			// Returns null for any id other than the two date fields.
			return dialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {

			switch (id) {
			
			/**
			 * View will be From Date View
			 */

			case R.id.from_date:
				fromDateString = UtilManager.buildDateString(month, day, year);
				fromDate.setText(fromDateString);
				
				/*
				* Selected Dates will update based on the user selection
				*/ 
				fromYearTemp = year;
				fromMonthTemp = month;
				fromdayTemp = day;
				fdate = UtilManager.getMonth(month) + " " + day + ", " + year;
				final Calendar cal = UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);
				final Calendar calendarToDate = UtilManager.getCalendarDay(toDayTemp, toMonthTemp, toYearTemp);
				Calendar currentTime = Calendar.getInstance();
				// Compares distances back from now; a gap for the to-date at least as large means
				// it lies on or before the new from-date, so it is moved up to match.
				long timediffot = currentTime.getTimeInMillis()
						- calendarToDate.getTimeInMillis();
				long timediffof = currentTime.getTimeInMillis()
						- cal.getTimeInMillis();
				if (timediffot >= timediffof) {
					toYearTemp = year;
					toMonthTemp = month;
					toDayTemp = day;
					todate = UtilManager.getMonth(month) + " " + day + ", " + year;
					toDateString = UtilManager.buildDateString(month, day, year);
					toDate.setText(toDateString);

				}
				// If the from-date is more than 30 days old the to-date is forced to the from-date
				// plus 29 days, e.g. a from-date 45 days back gives a to-date 16 days back.
				if (currentTime.getTimeInMillis() > cal.getTimeInMillis()
						+ TimeUnit.DAYS.toMillis(30)) {
					calendarToDate.setTimeInMillis(cal.getTimeInMillis()
							+ TimeUnit.DAYS.toMillis(29));
					toYearTemp = calendarToDate.get(Calendar.YEAR);
					toMonthTemp = calendarToDate.get(Calendar.MONTH);
					toDayTemp = calendarToDate.get(Calendar.DAY_OF_MONTH);
					todate = UtilManager.getMonth(toMonthTemp) + " " + toDayTemp + ", "
							+ toYearTemp;

					toDateString = UtilManager.buildDateString(toMonthTemp,
							toDayTemp, toYearTemp);
					toDate.setText(toDateString);

				}
				break;

			/**
			 * View will be To Date View
			 */ 
			case R.id.to_date:
				// The min and max set in onCreateDialog already bound this date, so it is stored
				// without further checks.
				toDateString = UtilManager.buildDateString(month, day, year);
				toDate.setText(toDateString);
				toMonthTemp = month;
				toYearTemp = year;
				toDayTemp = day;
				todate = UtilManager.getMonth(month) + " " + day + ", " + year;
				break;
			}

		}

	}

	/**
	 * Shows the picker for the field whose id onClick stored.
	 */
	public void dateDialog() {
		SelectDateFragment date = new SelectDateFragment();
		date.onCreateDialog(null).show();
	}

	/**
	 * This method is used to set date to filter the values
	 */

	private void setDateText() {
		// Applies the picked dates first; the header it writes is replaced below.
		getDate();
		
		// Same month, different days: from 3 to 9 gives fromdate as month plus 3 and todate as "9,
		// year". Different months of one year drop the year from fromdate only; different years
		// keep it. Equal dates leave fromdate as it was, so while it is still null only todate is
		// shown.
		if (fromYear == toYear) {
			if (fromMonth == toMonth) {
				if (fromday != toDay) {
					fromdate = UtilManager.getMonth(fromMonth) + " " + fromday;
					todate = toDay + ", " + toYear;
				}
			} else {
				fromdate = UtilManager.getMonth(fromMonth) + " " + fromday;
			}
		} else {
			fromdate = UtilManager.getMonth(fromMonth) + " " + fromday + ", "
					+ fromYear;
		}
		if (isFirstRequest) {
			if (fromdate != null) {
				selecteddate.setText(fromdate + " - " + todate);
			} else {
				selecteddate.setText(todate);
			}
		} else {
			selecteddate.setText(R.string.lastday_cash);
		}
	}

	/**
	 * This method is used to apply the picked dates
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
		selecteddate.setText(fromDateString + "-" + toDateString);
	}

	/**
	 * This method is used to reset the picked dates to the applied dates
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
		// Rebuilds the full labels so the to-date picker compares unshortened text.
		fdate = UtilManager.getMonth(fromMonth) + " " + fromday + ", " + fromYear;
		todate = UtilManager.getMonth(toMonth) + " " + toDay + ", " + toYear;
	}

	/**
	 * This method is used to set volley properties
	 */

	public void setVolleyProperties() {
		// A new progress dialog and preferences helper are made on each call, since getData calls
		// this before every request.
		dialog = new TransparentProgressDialog(getActivity(),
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

	/**
	 * This method is used to get data by getting network status
	 */

	private void getData() {

		setVolleyProperties();
		boolean isAvailable = NetworkStatus
				.isInternetConnectionAvailable(getActivity());

		// Offline: the alert's button opens the system settings screen and no request is sent.
		if (!isAvailable) {
			singleAlertDialogBox(
					getString(R.string.net_connection_appear_offline),
					getString(R.string.ok), "networkenable");

		} else {
			// Applies the picked range and refreshes the header before the request body reads
			// fromDateString and toDateString.
			setDateText();
			setUrlRequestBody(SALE_SUMMARY);
		}

	}

	/**
	 * This method is used to set url request body in server call
	 * 
	 * @param requestType
	 *            type of service to be called at backend
	 */

	private void setUrlRequestBody(String requestType) {
		String jsonData = null;
		String url = null;
		// Shown here and dismissed in either Volley callback.
		dialog.show();

		if (requestType.equalsIgnoreCase(SALE_SUMMARY)) {
			SettlementSummaryVO settlementSummaryVO = new SettlementSummaryVO();
			// Token and merchant id are looked up under the resolved user id with "token" and
			// "merchantId" appended.
			settlementSummaryVO.setUserId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			settlementSummaryVO.setToken(prefs.getToken(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "token"));
			settlementSummaryVO.setMerchantId(prefs
					.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId())
							+ "merchantId"));

			settlementSummaryVO.setAppId(prefs.getAppID());
			settlementSummaryVO.setDeviceId(prefs.getDeviceID());
			settlementSummaryVO.setSessionID(prefs.getSessionID());
			// Dates are sent only after a search; a parse failure is logged and the request goes
			// out without them.
			if (isFirstRequest) {
				try {
					settlementSummaryVO.setSettlementFromDate(UtilManager.conStringToDate(fromDateString));
					settlementSummaryVO.setSettlementToDate(UtilManager.conStringToDate(toDateString));
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

			jsonData = ObjectMapperUtil.convertObjectToJSONString(settlementSummaryVO);
			// For any other request type url and jsonData stay null.
			url = baseUrl + properties.getProperty("merchant.settlementsummary.servicePath");
		}

		callVollyService(url, jsonData, requestType);

	}

	/**
	 * This method is used to call volley service
	 * 
	 * @param url
	 * @param json
	 * @param serviceType
	 */

	private void callVollyService(String url, String json,
			final String serviceType) {
		GenericServiceRequest request = new GenericServiceRequest<String>(url,
				json, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						// Skips the view updates if the fragment has been detached, since
						// getSuccessData needs the activity; the progress dialog is dismissed
						// either way.
						if (getActivity() != null) {
							getSuccessData(response, serviceType);
						}
						dialog.dismiss();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						dialog.dismiss();
						// An error without a message gets the generic no-response text; both cases
						// use the "error" type, whose button leaves this screen.
						if (error.getMessage() == null) {
							singleAlertDialogBox(
									getString(R.string.no_response_from_server),
									"ok", "error");

						} else {
							singleAlertDialogBox(error.getMessage(),
									"ok",

									"error");
						}

					}
				});

		VolleyRequest.newRequestQueue(getActivity()).add(request);
	}

	/**
	 * This method is used to get success on the basis of service request
	 * 
	 * @param response
	 * @param serviceType
	 */

	public void getSuccessData(String response, String serviceType) {

		if (response != null && !response.isEmpty()) {
			if (serviceType.equalsIgnoreCase(SALE_SUMMARY)) {

				// If parsing throws, this empty instance is what the checks below see.
				SettlementSummaryVO saleSummaryVO = new SettlementSummaryVO();

				try {
					saleSummaryVO = (SettlementSummaryVO) ObjectMapperUtil
							.convertJSONToObject(response.getBytes(),
									saleSummaryVO);

				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				if(saleSummaryVO!=null){
					// Views are updated only when the reply has last-settlement info; the
					// current-side values come from the top level of the same reply.
					if(saleSummaryVO.getLastSettlementInfo()!=null){
						SettlementVO  previousday=saleSummaryVO.getLastSettlementInfo();
						nextday_tnx.setText(getActivity().getString(R.string.no_of_tnx)+"\n"+String.valueOf(previousday.getOrderId()));
						lasttxnsamount.setText(UtilManager.getRupeeAmount(previousday.getSaleAmount()));
						lastdaysettlement.setText(UtilManager.convertDateToStringFormatcashatpos(previousday.getSettlementDate()));
						currentday_tnx.setText(getActivity().getString(R.string.no_of_tnx)+"\n"+String.valueOf(saleSummaryVO.getTransactionCount()));
						currenttxnamount.setText(UtilManager.getRupeeAmount(saleSummaryVO.getNetSaleAmount()));
						curentdaysettlement.setText(UtilManager.convertDateToStringFormatcashatpos(saleSummaryVO.getSettlementDate()));
	
					}
				}
			}
		}else{
			// A null or empty reply counts as no response, and closing the alert pops this
			// fragment.
			singleAlertDialogBox(getString(R.string.no_response_from_server),
					"ok", "error");
		}
	}

	/**
	 * This is used to show alert dialog to user
	 * 
	 * @param displayMsg
	 *            message to be shown in the dialog
	 * @param setButtonText
	 *            button text to be displayed on the alert
	 * @param errorType
	 *            type of error to be shown to the user
	 */

	public void singleAlertDialogBox(String displayMsg,
			String setButtonText, final String errorType) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		Button button = (Button) dialog.findViewById(R.id.close);
		TextView textView = (TextView) dialog.findViewById(R.id.msg);
		textView.setText(displayMsg);
		button.setText(setButtonText);
		// The dialog closes only through its button, which then acts on errorType: "networkenable"
		// opens settings, "error" pops the back stack, anything else just closes.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (errorType.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);

				} else if (errorType.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();
				}

			}
		});
	}

	@Override
	public void onResume() {
		// Reapplies the drawer lock each time the fragment resumes.
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.header_back_button:
			getFragmentManager().popBackStack();
			break;
		case R.id.filter:
			// Closing the drawer with the filter icon discards picked dates via setDate; closing
			// it with search keeps them, and getData applies them.
			if (!slidingDrawer.isOpened()) {
				slidingDrawer.animateOpen();
			} else {
				slidingDrawer.animateClose();
				setDate();
			}

			break;
		case R.id.frame1:
			if (slidingDrawer.isOpened()) {
				slidingDrawer.animateClose();
			}

			break;
		case R.id.from_date:
			// Stores which field was tapped so the shared picker knows which date to edit.
			id = view.getId();
			dateDialog();
			break;
		case R.id.to_date:
			id = view.getId();
			dateDialog();
			break;
		case R.id.search_button:

			isFirstRequest = true;
			slidingDrawer.animateClose();
			getData();
			break;

		default:
			break;

		}
	}
}
