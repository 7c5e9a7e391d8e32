/*
 * Shows a merchant's transaction summary (transaction count, volume, commission, opening and
 * closing wallet balance and a list of wallet entries) fetched from a JSON service through Volley,
 * and can narrow it to a date range. getListData loads the config, checks the network and, through
 * setUrlRequestBody and callVollyService, posts the request; getSuccessData parses the reply into
 * spotTransactionSummaryVO and setData renders it. Picker choices land in the *Temp fields; Search
 * commits them through getDate, while closing the drawer with the filter icon reverts them through
 * setDate. Fields outlive the view, so a trip to the back stack reuses the saved dates and the
 * last loaded summary.
 */
package com.raltevan.uno.reports;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.raltevan.uno.adapter.IncentiveListAdapter;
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
import com.raltevan.uno.vo.SpotTransactionSummaryVO;
import com.raltevan.uno.wallet.vo.WalletTransactionVO;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Fragment plus its own click listener; a single onClick routes every button, icon and date field
 * by view id.
 */
@SuppressLint("SimpleDateFormat")
public class IncentiveSummary extends Fragment implements ServiceConstants, PaymentTransactionConstants, OnClickListener
{
	public TextView no_of_txns, total_txn_vol, total_incentives, debit_label, credit_label;
	public LinearLayout frame1;
	public TextView wal_opn_bal, wal_clos_bal;
	public Button  view_credit, view_debit;
	public TextView fromDate, toDate, fromDateText, toDateText, hyphen;
	public ListView listview;
	public SlidingDrawer slidingDrawer;
	public Button searchButton;
	/**
	 * Set by Search and never cleared here, so once set, every later request sends the dates and
	 * the header shows the range.
	 */
	public boolean filterFlag;
	public IncentiveListAdapter incentiveListAdapter;
	public int id,year, month, day, toDay, fromday, toYear, fromYear, toMonth, fromMonth;
	/**
	 * Uncommitted picker choices, copied into the committed fields only by getDate and reset from
	 * them by setDate.
	 */
	public int fromdayTemp,toDayTemp, fromYearTemp, fromMonthTemp, toYearTemp, toMonthTemp;
	/**
	 * Null until the first onCreateView, which uses that to tell a first build from a rebuild.
	 * Parsed back as hyphen-separated day, month and year.
	 */
	public String fromDateString, toDateString;

	/**
	 * Header label text; fdate is also compared with todate when the end-date picker sets its
	 * minimum.
	 */
	public String fdate, todate, fromdate;
	/**
	 * Holds the outgoing request and is then replaced by the parsed reply; when non-null,
	 * onCreateView renders it instead of fetching again.
	 */
	public SpotTransactionSummaryVO spotTransactionSummaryVO;
	public ImageView filter;
	public SharedPreferenceDataUtil prefs;
	public String baseUrl;
	public Properties properties;
	/**
	 * Progress spinner shown when a request is built and dismissed by both Volley callbacks;
	 * recreated on each setVolleyProperties call.
	 */
	public TransparentProgressDialog dialog;

	/**
	 * Inflates the layout, binds views and listeners, then either restores the saved range and
	 * summary or seeds everything with today and fetches.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.incentivesummary, container, false);

		no_of_txns = (TextView) view.findViewById(R.id.no_of_txns);
		total_txn_vol = (TextView) view.findViewById(R.id.total_txn_vol);
		total_incentives = (TextView) view.findViewById(R.id.total_incentives); 
		wal_opn_bal = (TextView) view.findViewById(R.id.wal_opn_bal);
		debit_label = (TextView) view.findViewById(R.id.debit_label);
		credit_label = (TextView) view.findViewById(R.id.credit_label); 
		UtilManager.getRupeeAmount(0.0);
		wal_clos_bal = (TextView) view.findViewById(R.id.wal_clos_bal);
		view_credit = (Button)view.findViewById(R.id.view_credit);
		view_debit= (Button)view.findViewById(R.id.view_debit);
		filter = (ImageView) view.findViewById(R.id.filter);
		filter.setOnClickListener(this);
		listview = (ListView) view.findViewById(R.id.listview);
		slidingDrawer = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);
		frame1 = (LinearLayout) view.findViewById(R.id.frame1);
		fromDate = (TextView) view.findViewById(R.id.from_date);
		toDate = (TextView) view.findViewById(R.id.to_date);
		fromDateText = (TextView) view.findViewById(R.id.from_date_text);
		toDateText = (TextView) view.findViewById(R.id.to_date_text);
		searchButton = (Button) view.findViewById(R.id.search_button);
		hyphen = (TextView) view.findViewById(R.id.hyphen);

		searchButton.setOnClickListener(this);
		fromDate.setOnClickListener(this);
		toDate.setOnClickListener(this);
		view_credit.setOnClickListener(this);
		view_debit.setOnClickListener(this);
		
		// First build: the committed and pending values all start at today, so an unfiltered
		// request and the pickers agree.
		if (fromDateString == null) {
			Calendar calender = Calendar.getInstance();
			year = calender.get(Calendar.YEAR);
			month = calender.get(Calendar.MONTH);
			day = calender.get(Calendar.DAY_OF_MONTH);
			toYearTemp = fromYearTemp = toYear = fromYear = year;
			toMonthTemp = fromMonthTemp = toMonth = fromMonth = month;
			toDayTemp = fromdayTemp = toDay = fromday = day;
			fdate = todate = UtilManager.getMonth(month)+" "+day+", "+year;
			todate = UtilManager.getMonth(month)+" "+day+", "+year;

			fromDateString = UtilManager.buildDateString(month, day, year);
			toDateString = UtilManager.buildDateString(month, day, year);
		} else {
			// Rebuild after returning from the back stack: the committed range is read back from
			// the saved strings.
			String[] tempFrom = fromDateString.split("-");

			// The saved string holds a one-based month, so 1 is subtracted to get Calendar's
			// zero-based month.
			fromMonth = Integer.parseInt(tempFrom[1]) - 1;
			fromday = Integer.parseInt(tempFrom[0]);
			fromYear = Integer.parseInt(tempFrom[2]);
			String[] tempTo = toDateString.split("-");

			toMonth = Integer.parseInt(tempTo[1]) - 1;
			toDay = Integer.parseInt(tempTo[0]);
			toYear = Integer.parseInt(tempTo[2]);
			fdate = todate = UtilManager.getMonth(fromMonth)+" "+fromday+", "+fromYear;
			todate = UtilManager.getMonth(toMonth)+" "+toDay+", "+toYear;
		} 

		fromDate.setText(fromDateString);
		toDate.setText(toDateString);
		// A filtered view re-syncs the pending values and redraws the range label; otherwise the
		// header shows the current-day title.
		if (filterFlag) {
			setDate();
			setDateText();
		} else {
			setRecentTitle();
		}
		setHeaders();
		// A summary kept from before the view was destroyed is shown again without another
		// request.
		if(spotTransactionSummaryVO!=null)
			setData(); 
		else{
		getListData();
		}
		return view;
	}
	/**
	 * Posts the JSON body to the URL. Any exception while handling the reply is only logged, and
	 * the spinner is dismissed on success and on error alike.
	 */
	private void callVollyService(String url,String requestdataBody)
	{
		GenericServiceRequest genericRequest = new GenericServiceRequest(url, requestdataBody, new Listener<String>(){

			@Override public void onResponse(String response){
				try{
					getSuccessData(response);
				}catch(Exception e){
					e.printStackTrace();
				}
				dialog.dismiss();

			}
		},new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				// Volley errors without a message fall back to the generic no-response text; both
				// alerts use the "error" action, which pops the back stack when closed.
				if(error.getMessage()==null){
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error",getActivity());
				}else{
					singleAlertDialogBox(error.getMessage(),"ok","error",getActivity());
				}
			}
		});
		VolleyRequest.newRequestQueue(getActivity()).add(genericRequest);

	}

/**
 * Builds the request from the logged-in user's stored id, token, merchant id, app, device and
 * session ids. It needs setVolleyProperties to have run first for dialog, prefs, properties and
 * baseUrl.
 */
private void setUrlRequestBody(){
	dialog.show();
	spotTransactionSummaryVO = new SpotTransactionSummaryVO();
	spotTransactionSummaryVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
	// Token and merchant id are stored under keys made from the user id plus "token" or
	// "merchantId".
	spotTransactionSummaryVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
	spotTransactionSummaryVO.setMerchantId(prefs.getMerchantId((prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId")));
	spotTransactionSummaryVO.setAppId(prefs.getAppID());
	spotTransactionSummaryVO.setDeviceId(prefs.getDeviceID());
	spotTransactionSummaryVO.setSessionID(prefs.getSessionID());
	try {
		// Dates go into the request only after a search; until then the request carries no date
		// range.
		if(filterFlag){
			spotTransactionSummaryVO.setFromDate(UtilManager.conStringToDate(fromDateString));
			spotTransactionSummaryVO.setToDate(UtilManager.conStringToDate(toDateString));
		}
	} catch (NullPointerException e) {
		e.printStackTrace();
	} catch (ParseException e) {
		e.printStackTrace();
	}
	String request=ObjectMapperUtil.convertObjectToJSONString(spotTransactionSummaryVO);
	// The endpoint is the host base URL plus the service path read from host.properties.
	String url=baseUrl+(properties.getProperty("spotTransactionSummary.servicePath"));
	callVollyService(url,request);
	
}

	/**
	 * Builds the spinner, preference helper, host properties and base URL that each request uses.
	 * A failure to read the properties is only logged.
	 */
	public void setVolleyProperties(){
		
		dialog=new TransparentProgressDialog(getActivity(),R.drawable.ic_progressing);
		prefs=new SharedPreferenceDataUtil(getActivity());
		try {
			properties=new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl=HostUtil.getHostURl(true, getActivity());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	

	/**
	 * The date helper is a plain listener class, so its dialog is built and shown directly; id
	 * must be set first to choose which picker appears.
	 */
	public void dateDialog() {
		SelectDateFragment newFragment = new SelectDateFragment();
		newFragment.onCreateDialog(null).show();
	}

	@Override public void onClick(View v){
		switch (v.getId()) {
		case R.id.from_date:
			// Remembering the clicked field lets the picker and onDateSet know which end of the
			// range they edit.
			id = v.getId();
			dateDialog();
			break;

		case R.id.to_date:
			id = v.getId();
			dateDialog();
			break;

		case R.id.search_button:
			slidingDrawer.animateClose();
			// Marking the filter before fetching makes getListData commit the pending dates and
			// send them.
			filterFlag = true;
			getListData();
			break;
			
		case R.id.filter:
			if (!slidingDrawer.isOpened()) {
				slidingDrawer.animateOpen();
				// While the drawer is open, a tap on the main frame closes it.
				frame1.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						if (slidingDrawer.isOpened()) {
							slidingDrawer.animateClose();
						}
					}
				});
			} else {
				slidingDrawer.animateClose();
				// Closing through the filter icon discards unsearched picks by restoring the
				// pending values from the committed range.
				setDate();
			}
			break;
		case R.id.view_credit:
			// Passes the current range, filter state and loaded summary to the next screen.
			showFragment(new ViewCreditSummary(fromDateString,toDateString,filterFlag,spotTransactionSummaryVO));
			break;
			
		case R.id.view_debit:
			showFragment(new SpotSummaryFragment(fromDateString,toDateString,filterFlag,spotTransactionSummaryVO));
			break;

		default:
			break;
		}
	}
	/**
	 * Replaces the main container and adds the change to the back stack, so Back returns to this
	 * fragment with its fields intact.
	 */
	public void showFragment(Fragment cls) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);

		fragmentTransaction.replace(R.id.frame_container, cls, "merchantdetails");

		fragmentTransaction.addToBackStack(getString(R.string.history));
		// Commit the transaction
		fragmentTransaction.commit();

	}


	/**
	 * Fills the totals from the summary and, when it has a wallet snapshot, binds the list. With
	 * no snapshot, the list is left as it was.
	 */
	public void setData(){
		if(spotTransactionSummaryVO!=null){
			no_of_txns.setText(""+spotTransactionSummaryVO.getTotalTxnCount());
			total_txn_vol.setText(UtilManager.getRupeeAmount(spotTransactionSummaryVO.getAmountUtilized()));
			total_incentives.setText(UtilManager.getRupeeAmount(spotTransactionSummaryVO.getCommissionAmount()));
			// Balances arrive as strings in the custom fields; a null or non-numeric value throws
			// here before the list is bound.
			wal_opn_bal.setText(UtilManager.getRupeeAmount(Double.parseDouble((spotTransactionSummaryVO.getCustomField1()))));
			wal_clos_bal.setText(UtilManager.getRupeeAmount(Double.parseDouble((spotTransactionSummaryVO.getCustomField2()))));
			
			
			ArrayList<WalletTransactionVO>  snapshot=spotTransactionSummaryVO.getWalletSnapShot();

			if(snapshot!=null){
				incentiveListAdapter = new IncentiveListAdapter(getActivity(), R.layout.incentive_list_item,snapshot);
				listview.setAdapter(incentiveListAdapter);
				UtilManager.setListViewHeightBasedOnChildren(listview, incentiveListAdapter);

			}

		}
	}
	/**
	 * An empty reply or a parse failure shows the no-response alert. After a parse failure the
	 * summary is cleared, so a later rebuild fetches again.
	 */
	public void getSuccessData(String response){
		if (response != null && (!response.isEmpty())) {
			spotTransactionSummaryVO=new SpotTransactionSummaryVO();
			try {
				// The fresh instance passed in tells the mapper which type to build.
				spotTransactionSummaryVO = (SpotTransactionSummaryVO)ObjectMapperUtil.convertJSONToObject(response.getBytes(), spotTransactionSummaryVO);
			} catch (ServiceCallException e) {
				e.printStackTrace();
				spotTransactionSummaryVO = null;
				singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error",getActivity());
				return;
			}
			setData();
		}else{
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error",getActivity());
		}
	}
	/**
	 * Builds the date picker for whichever field id names and writes the chosen date back into the
	 * pending values.
	 */
	@SuppressLint("NewApi")public class SelectDateFragment implements DatePickerDialog.OnDateSetListener {
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			
			DatePickerDialog  datePickerDialog=null;
			switch (id) {
			case R.id.from_date:
				datePickerDialog= new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this, fromYearTemp, fromMonthTemp, fromdayTemp);
				datePickerDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				// The start date is capped at just before now, so no future day can be picked.
				datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
				break;
			case R.id.to_date:
				datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this, toYearTemp, toMonthTemp, toDayTemp);
				datePickerDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				Calendar fromStartTime = UtilManager.getCalendarDay(fromdayTemp,fromMonthTemp,fromYearTemp);
				Calendar currentTime = Calendar.getInstance();
				// Differing labels give a minimum of now minus (now minus start), which is the
				// start time. Equal labels give one second before the start. Either way the end
				// can't precede the start.
				if(!(fdate.equalsIgnoreCase(todate))){
					long difference= (currentTime.getTimeInMillis()-fromStartTime.getTimeInMillis());
					datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-difference);
				}
				else{
					datePickerDialog.getDatePicker().setMinDate(fromStartTime.getTimeInMillis()-1000);
				}
				// The end is capped at now if the start is under 30 days back, or else at 29 days
				// after the start minus one second. A start 40 days back allows about 29 days
				// after it.
				if((fromStartTime.getTimeInMillis())+TimeUnit.DAYS.toMillis(30)>currentTime.getTimeInMillis()){
					datePickerDialog.getDatePicker().setMaxDate(currentTime.getTimeInMillis()-1000);
				}
				else{	
					datePickerDialog.getDatePicker().setMaxDate((fromStartTime.getTimeInMillis())+TimeUnit.DAYS.toMillis(29)-1000);

				}
				break;

			default:
				break;
			}
			// Blocks focus on the picker's child fields, so values are scrolled rather than typed.
			if(datePickerDialog!=null && datePickerDialog.getDatePicker() !=null){
				datePickerDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			}
			
			return datePickerDialog;
		}
		/**
		 * Updates only pending values and field text; the committed range changes when Search runs
		 * getDate.
		 */
		@Override public void onDateSet(DatePicker view, int yy, int mm, int dd) {

			switch (id) {
			case R.id.from_date:
				fromDate.setText(UtilManager.buildDateString(mm, dd, yy));
				fromYearTemp = yy;
				fromMonthTemp = mm;
				fromdayTemp = dd;
				fdate = UtilManager.getMonth(mm)+" "+dd+", "+yy;

				Calendar startDate = UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);
				Calendar endDate = UtilManager.getCalendarDay(toDayTemp, toMonthTemp, toYearTemp);
				Calendar currentDate = Calendar.getInstance();

				// The end date is not after the new start date: move it to the start date
				if(currentDate.getTimeInMillis()-endDate.getTimeInMillis()>=currentDate.getTimeInMillis()-startDate.getTimeInMillis()){
					toYearTemp =yy; 
					toMonthTemp = mm;
					toDayTemp = dd;
					todate = UtilManager.getMonth(mm)+" "+dd+", "+yy;
					toDate.setText(UtilManager.buildDateString(mm, dd, yy));
				}

				// When the start lies more than 30 days before now, the end is reset to 29 days
				// after it, keeping the range at 30 days. A start 40 days back moves the end to 11
				// days back.
				if(currentDate.getTimeInMillis()>(startDate.getTimeInMillis()+ TimeUnit.DAYS.toMillis(30))){
					endDate.setTimeInMillis((startDate.getTimeInMillis()+ TimeUnit.DAYS.toMillis(29)));
					toYearTemp = endDate.get(Calendar.YEAR);
					toMonthTemp = endDate.get(Calendar.MONTH);
					toDayTemp = endDate.get(Calendar.DAY_OF_MONTH);

					todate = UtilManager.getMonth(toMonthTemp)+" "+toDayTemp+", "+toYearTemp;
					toDate.setText(UtilManager.buildDateString(toMonthTemp, toDayTemp, toYearTemp));
				}	
				break;

			case R.id.to_date:
				// No check is needed here, since the picker's minimum and maximum already keep the
				// end within the range.
				toDate.setText(UtilManager.buildDateString(mm, dd, yy));
				toMonthTemp = mm;
				toYearTemp = yy;
				toDayTemp = dd;
				todate = UtilManager.getMonth(mm)+" "+dd+", "+yy;
				break;
			}
		}
	}

	/**
	 * Reloads the config on every call. Offline, it shows an alert whose button opens system
	 * settings instead of sending.
	 */
	private void getListData(){
		setVolleyProperties();
		if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable",getActivity());
		}
		else{ 
			// setDateText commits the pending dates first, because setUrlRequestBody reads the
			// committed strings.
			if(filterFlag){
				setDateText();
			}
			setUrlRequestBody();
		}
	}

	/**
	 * Commits the pending range, then writes a compact header label that drops whatever the two
	 * ends share.
	 */
	private void setDateText(){
		getDate();
		todate = UtilManager.getMonth(toMonth)+" "+toDay+", "+toYear;
		fromDateText.setVisibility(View.VISIBLE);
		hyphen.setVisibility(View.VISIBLE);
		hyphen.setText("-");
		toDateText.setVisibility(View.VISIBLE);
		toDateText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		if (fromYear==toYear) {
			if(fromMonth==toMonth){
				// A single-day range hides the start label and hyphen and centres the full end
				// date alone.
				if(fromday==toDay){
					fromDateText.setVisibility(View.GONE);
					hyphen.setVisibility(View.GONE);
					toDateText.setGravity(Gravity.CENTER);
				}
				else{
					// Same month: "<month> 3" and "7, <year>", read with the hyphen as "<month> 3
					// - 7, <year>".
					fromdate = UtilManager.getMonth(fromMonth)+" "+String.valueOf(fromday);
					todate = toDay+", "+toYear;
				}
			}
			else{
				// Same year, different months: the start omits the year, and the end keeps its
				// full month, day and year.
				fromdate = UtilManager.getMonth(fromMonth)+" "+String.valueOf(fromday);
			}
		}
		else{
			// Different years: both ends show month, day and year.
			fromdate = UtilManager.getMonth(fromMonth)+" "+String.valueOf(fromday)+", "+String.valueOf(fromYear);
		}
		fromDateText.setText(fromdate);
		toDateText.setText(todate);
	}
	/**
	 * Unfiltered header: the hyphen view shows the current-day text, and the end label is hidden
	 * but still takes its space.
	 */
	private void setRecentTitle(){
		hyphen.setVisibility(View.VISIBLE);
		hyphen.setText(getActivity().getString(R.string.current_day));
		toDateText.setVisibility(View.INVISIBLE);
		toDateText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	}
	/**
	 * Copies pending values into the committed range and rebuilds both date strings and field
	 * texts from them.
	 */
	private void getDate(){
		fromYear=fromYearTemp;
		fromMonth=fromMonthTemp;
		fromday=fromdayTemp;
		fromDateString = UtilManager.buildDateString(fromMonth, fromday, fromYear);
		fromDate.setText(fromDateString);
		toMonth = toMonthTemp;
		toYear = toYearTemp;
		toDay = toDayTemp;    
		toDateString = UtilManager.buildDateString(toMonth, toDay, toYear);
		toDate.setText(toDateString);
	}
	/**
	 * Reverse of getDate: resets pending values from the committed range, so unsearched picks are
	 * dropped.
	 */
	private void setDate(){

		fromYearTemp=fromYear;
		fromMonthTemp=fromMonth;
		fromdayTemp=fromday;
		fromDateString = UtilManager.buildDateString(fromMonthTemp, fromdayTemp, fromYearTemp);
		fromDate.setText(fromDateString);
		toMonthTemp = toMonth;
		toYearTemp = toYear;
		toDayTemp = toDay;  
		toDateString = UtilManager.buildDateString(toMonthTemp, toDayTemp, toYearTemp);
		toDate.setText(toDateString);
		// Refreshing these labels keeps the end-date picker's minimum check in line with the
		// restored range.
		fdate = UtilManager.getMonth(fromMonth)+" "+fromday+", "+fromYear;
		todate = UtilManager.getMonth(toMonth)+" "+toDay+", "+toYear;
	}
	public OnClickListener backButtonFn = new OnClickListener(){
		@Override
		public void onClick(View v){
			backFunction();
		}
	};
	/**
	 * Pops the top back stack entry; used by the header back button and by error alerts.
	 */
	private void backFunction(){
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();
	
	}
	/**
	 * Sets up the host activity's shared header: the drawer is locked closed, the back button
	 * shown and bound here, the title set and the wallet balance hidden.
	 */
	public void setHeaders(){
		
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(getString(R.string.spot_summary));
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
	
		
	}
	
	
	/**
	 * Shows a modal one-button message that can't be cancelled by outside touch or Back; closing
	 * it runs the named action.
	 */
	@SuppressWarnings("deprecation")
	public void singleAlertDialogBox(String messageis, String buttontxt,final String action, final Activity activity) {

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.single_button_dailogbox);
		final Button closebutton = (Button) dialog.findViewById(R.id.close);
		TextView message = (TextView) dialog.findViewById(R.id.msg);
		message.setText(messageis);

		closebutton.setText(buttontxt);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		closebutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Case-insensitive match: "networkenable" opens system settings, "GPSEnable" opens
				// location settings, "error" goes back, and any other action only dismisses.
				if (action.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					activity.startActivity(intent);
				} else if(action.equalsIgnoreCase("GPSEnable")){
					Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					activity.startActivity(intent);
				}else if(action.equalsIgnoreCase("error")){
					backFunction();
				}
			}
		});
	}

}
