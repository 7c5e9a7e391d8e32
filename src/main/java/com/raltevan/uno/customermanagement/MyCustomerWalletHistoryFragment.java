/*
 * Shows a saved customer's transaction history in a sticky-header list, with a sliding drawer for
 * filtering by date range, status and service. onCreateView reads the customer from the arguments,
 * loads host properties and preferences, sets up the from/to dates, then binds the filter drawer
 * and the list. Requests are built in setUrlRequestBody and sent with Volley in callVollyService,
 * and each response comes back to getSuccessData. That method fills the list, the service spinner
 * or the wallet balance on the main activity, and a history response also triggers a
 * wallet-balance request. Dates live in three sets of fields: the picker's "Temp" values, the
 * committed from/to values copied from them by getDate (or back by setDate), and the Date objects
 * fromDay and tomDay sent as the filter range.
 */
package com.raltevan.uno.customermanagement;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.uno.adapter.transactionhistory.ServicesTypeAdapter;
import com.raltevan.uno.adapter.transactionhistory.SpotUsageHistoryListAdapter;
import com.raltevan.uno.bus.TicketDetailsFragment;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderChangedListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderOffsetChangedListener;
import com.raltevan.uno.transactionhistory.SpotTransactionDetailsFragment;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.MerchantServicesVO;
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.vo.SpotTransactionSummaryVO;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.android.volley.Response;

/**
 * The Class MyCustomerWalletHistoryFragment which shows the transaction
 * history of a saved customer.
 *
 */
public class MyCustomerWalletHistoryFragment extends Fragment implements
		ServiceConstants,PaymentTransactionConstants, View.OnClickListener,
		OnHeaderClickListener, OnStickyHeaderOffsetChangedListener, OnStickyHeaderChangedListener {

	/** The dialog. */
	public TransparentProgressDialog dialog;

	/** The service paths. */
	public Properties properties;

	/** The list. */
	public StickyListHeadersListView listview;

	/** The clear. */
	public ImageView clear, searchicon;

	/** The spot usage history list adapter. */
	public SpotUsageHistoryListAdapter spotUsageHistoryListAdapter;

	/** The prefs. */
	public SharedPreferenceDataUtil prefs;

	/** The search. */
	public EditText search;

	/** The wallet balance service type. */
	public static final String WALLET_BALANCE ="walletBalance";;

	/** The transaction history. */
	public String TRANSACTION_HISTORY = "TRANSACTIONHISTORY";

	/** The list services servicepath. */
	public String LISTSERVICESSERVICEPATH = "LIST_SERVICES_SERVICEPATH";

	/** The list of services transactions. */
	public ArrayList<ServicesTransactionVO> listOfServicesTransaction = new ArrayList<ServicesTransactionVO>();

	/** The list of merchant services vo. */
	public ArrayList<MerchantServicesVO> listOfMerchantServicesVO = new ArrayList<MerchantServicesVO>();

	/** The drawer image view. */
	public ImageView ivFilter;

	/** The sliding drawer. */
	public SlidingDrawer slidingDrawer;

	/** The spn status. */
	public Spinner spnStatus;

	/** The spn paymentmode. */
	public Spinner spnPaymentmode;

	/** The from date text. */
	public TextView fromDateText;

	/** The to date text. */
	public TextView toDateText;

	/** The hyphen. */
	public TextView hyphen;

	/** The from date. */
	public TextView fromDate;

	/** The to date. */
	public TextView toDate;

	/** The btn search. */
	public Button btnSearch;

	/** The edt customer name. */
	public EditText edtCustomerName;

	/** The edt customer email. */
	public EditText edtCustomerEmail;

	/** The edt customer mobile. */
	public EditText edtCustomerMobile;

	/** The edt order id. */
	public EditText edtOrderId;

	/** The year. */
	public int year;

	/** The month. */
	public int month;

	/** The day. */
	public int day;

	/** The from year temp. */
	public int fromYearTemp;

	/** The from month temp. */
	public int fromMonthTemp;

	/** The fromday temp. */
	public int fromdayTemp;

	/** The to year temp. */
	public int toYearTemp;

	/** The to month temp. */
	public int toMonthTemp;

	/** The to days temp. */
	public int toDayTemp;

	/** The from year. */
	public int fromYear;

	/** The from month. */
	public int fromMonth;

	/** The fromday. */
	public int fromday;

	/** The from date string. */
	public String fromDateString;

	/** The to date string. */
	public String toDateString;

	/** The to date. */
	public String todate;

	/** The from date. */
	public String fromdate;

	/** The to year. */
	public int toYear;

	/** The to month. */
	public int toMonth;

	/** The to days. */
	public int toDay;

	/** The from day. */
	public Date fromDay = new Date();

	/** The to day. */
	public Date tomDay = new Date();

	/** The fdate. */
	public String fdate;

	/** The id. */
	public int id;

	/** The filter flag. */
	public boolean filterFlag;

	/**
	 * strCustomerStatus holds the status text picked in the status spinner, or an empty string for
	 * its first entry, and is sent as the transaction status of each history request.
	 */
	public String strCustomerStatus, strCustomerName;

	/**
	 * Id of the service picked in the service spinner; 0 while the placeholder at position 0 is
	 * selected. It is sent with every history request.
	 */
	public long ServiceId;

	/** The saved customer info vo. */
	public SavedCustomerInfoVO savedCustomerInfoVO;
	
	/**
	 * Static, so it is shared by every instance. When true and a list is already held,
	 * loadUiElements fetches the history again instead of redrawing the held list. onDestroyView
	 * resets it to false.
	 */
	public static Boolean refresh = false;
	
	/** url address */
	public String baseUrl;

	/** The rel main. */
	public RelativeLayout relMain,searchLinearLayout;

	/** The lin empty. */
	public LinearLayout linEmpty;

	/**
	 * While true, onStickyHeaderOffsetChanged fades the sticky header as its offset grows.
	 */
	public boolean fadeHeader = true;

	/**
	 * The call order matters. setVolleyProperties must run before loadUiElements, which reads
	 * prefs and may send a request that needs dialog, properties and baseUrl. setFilterView must
	 * run before loadUiElements because it finds hyphen, toDateText and fromDateText, which the
	 * title methods there write to.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.spot_usage_history_list,
				container, false);
		// newInstance stores the customer under this key. setUrlRequestBody reads its mobile
		// number for every history request.
		if (getArguments() != null) {
			savedCustomerInfoVO = (SavedCustomerInfoVO) getArguments()
					.getSerializable("savedCustomerInfoVO");
		}

		// Creates the progress dialog and prefs first, because every later step uses them.
		setVolleyProperties();

		 /* Set Date */
		 if (fromDateString == null) {
		 // No date chosen yet: both dates default to today

		 final Calendar c = Calendar.getInstance();
		 // Calendar.MONTH is zero-based, so on the 5th of March month is 2 and day is 5.
		 year = c.get(Calendar.YEAR);
		 month = c.get(Calendar.MONTH);
		 day = c.get(Calendar.DAY_OF_MONTH);
		 // The chained assignments set the picker values and the committed values to today, so
		 // both pickers open on today and a first search covers one day.
		 fromYearTemp = toYearTemp=fromYear = toYear = year;
		 fromMonthTemp = toMonthTemp=fromMonth = toMonth = month;
		 fromdayTemp =toDayTemp= fromday = toDay = day;
		 // fdate and todate start out equal. When they match, SelectDateFragment sets the
		 // to-picker's minimum from the from day itself.
		 fdate=todate=UtilManager.getMonth(month) + " " + day + ", "
				 + year;
		 todate = UtilManager.getMonth(month) + " " + day + ", "
		 + year;

		 // set default date
		 fromDateString = UtilManager.buildDateString(month, day, year);
		 toDateString = UtilManager.buildDateString(month, day, year);
		 // Only fromDay is set here. tomDay keeps the value it got when the field was created.
		 fromDay = getDate(day, month, year);
		 } else {
		 // This branch runs when the fragment instance outlives its view, for example after
		 // returning from a detail screen. Items "07" and "03" give fromday 7 and fromMonth 2,
		 // because one is subtracted to get the zero-based month.
		 String[] items = fromDateString.split("-");
		 fromMonth = Integer.parseInt(items[1]) - 1;
		 fromday = Integer.parseInt(items[0]);
		 fromYear = Integer.parseInt(items[2]);
		
		 // To Date String
		 items = toDateString.split("-");
		 toMonth = Integer.parseInt(items[1]) - 1;
		 toDay = Integer.parseInt(items[0]);
		 toYear = Integer.parseInt(items[2]);
		
		 // fdate takes the from date, and todate is overwritten on the next line with the to date.
		 fdate=todate=UtilManager.getMonth(fromMonth)
		 + " " + fromday + ", " + fromYear;
		 todate= UtilManager.getMonth(toMonth) + " "
		 + toDay + ", " + toYear;
		 // Rebuilds the midnight Date range from the parsed values, so a later filtered request
		 // sends the same range as before.
		 fromDay = getDate(fromday, fromMonth, fromYear);
		 tomDay  = getDate(toDay, toMonth, toYear);
		 }

		// Must come before loadUiElements, which writes to the header text views found here.
		setFilterView(view);

		loadUiElements(view);

		setListners();
		
		return view;
	}

	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static flag so the next view of this screen reuses the held list unless the
		// flag is set again.
		refresh = false;
	}

	/** The back button fn. */
	public OnClickListener backButtonFn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	};

	/**
	 * Loads the transaction history when the network is available.
	 */
	private void getListData() {
		// When offline, shows an alert whose button opens the system settings. When online, it
		// first commits the picked dates and redraws the range title if a filter search has been
		// made, then requests the history.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {

			singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok), "networkenable");
		} else {
			if(filterFlag){
				setDateText();
			}
			setUrlRequestBody(TRANSACTION_HISTORY);
		}
	}

	/**
	 * Load components
	 * 
	 * @param view
	 */
	private void loadUiElements(View view) {
		// Binds the list and search views, sets up the sticky headers, item clicks and live search
		// filtering, then either reuses the held transactions or fetches them.
		searchLinearLayout = (RelativeLayout) view
				.findViewById(R.id.searchLinearLayout);
		linEmpty = (LinearLayout) view.findViewById(R.id.linEmpty);
		search = (EditText) view.findViewById(R.id.search);
		clear = (ImageView) view.findViewById(R.id.clear);
		searchicon = (ImageView) view.findViewById(R.id.search_icon);
	    relMain = (RelativeLayout) view.findViewById(R.id.relMain);
		listview = (StickyListHeadersListView) view
				.findViewById(R.id.list_main);
		
		// This fragment implements all three sticky-header listener interfaces, so it receives
		// header clicks, header changes and offset changes.
		listview.setOnHeaderClickListener(this);;
		listview.setOnStickyHeaderChangedListener(this);
		listview.setOnStickyHeaderOffsetChangedListener(this);
		// Lets rows scroll beneath the sticky header, so fading the header in
		// onStickyHeaderOffsetChanged shows the rows under it.
		listview.setDrawingListUnderStickyHeader(true);
		listview.setAreHeadersSticky(true);
		listview.setStickyHeaderTopOffset(0);
		
		// These parameters replace the list's existing layout parameters, filling the parent with
		// 5 px side margins and 10 px top and bottom margins.
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		listParams.setMargins(5, 10, 5, 10);
		listview.setLayoutParams(listParams);

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A null item fails the first test and goes to the spot transaction details
				// screen. Only items with operator id 72 whose status matches the success string,
				// ignoring case, open the ticket details.
				ServicesTransactionVO trannsactionSummaryVO = (ServicesTransactionVO) parent
						.getItemAtPosition(position);
				if (trannsactionSummaryVO != null
						&& trannsactionSummaryVO.getOperatorId()==72
						&& trannsactionSummaryVO.getTransactionStatus()
						.equalsIgnoreCase(getString(R.string.success))) {
					// Sets the static refresh flag on the ticket screen before it is created and
					// pushed.
					TicketDetailsFragment.isRefresh=true;
					startFragment(new TicketDetailsFragment(trannsactionSummaryVO));
				} else {
					startFragment(new SpotTransactionDetailsFragment(
							trannsactionSummaryVO));
				}
			}
		});
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				try {
					// Each keystroke asks the adapter for the rows that match the full text. A
					// non-empty result shows the list. Otherwise the empty message is shown with
					// the search bar kept visible, so the query can still be edited.
					String text = s.toString();
					ArrayList<ServicesTransactionVO> filteredList = new ArrayList<>();
					try {
						filteredList = spotUsageHistoryListAdapter
								.getFilter(text);

						if (filteredList != null && !filteredList.isEmpty()) {
							setListVisibility();

						} else {
							setNoDataVisibility("filter");
						}

					} catch (ParseException e) {

						e.printStackTrace();
					}

				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Reuse the loaded list unless a repeated transaction succeeded; set the title based on the dates.
		if (listOfServicesTransaction.size()> 0 && !(prefs.getIsRepeatTrasactionSuccess())) {
			// After a filter search the header shows the date range; otherwise it shows the
			// last_ten text.
			if(filterFlag){
				setDateText();
			}else{
				setRecentTitle();
			}
			// With refresh set, the list is fetched again. Without it, the adapter is rebuilt from
			// the held list and no request is made.
			if(refresh){
				getListData();
			}else {
				setListData();
			}
		} else {
			// Clears the repeat-success flag and commits it so that the next return reuses the
			// list. Then it shows the recent title and fetches the history.
			prefs.setIsRepeatTrasactionSuccess(false);
			prefs.commit();
			setRecentTitle();
			getListData();
		}
	}

	/**
	 * Use this to create the fragment. It stores the customer as a Serializable under the key that
	 * onCreateView reads.
	 */
	public static MyCustomerWalletHistoryFragment newInstance(
			SavedCustomerInfoVO savedCustomerInfoVO) {
		MyCustomerWalletHistoryFragment myFragment = new MyCustomerWalletHistoryFragment();
		Bundle args = new Bundle();
		args.putSerializable("savedCustomerInfoVO", savedCustomerInfoVO);
		myFragment.setArguments(args);
		return myFragment;
	}

	/**
	 * Copies the committed dates back into the picker values. This throws away dates that were
	 * picked but never searched, and it is called when the filter drawer closes. It then rewrites
	 * the date texts, fdate, todate and the Date range from the committed values.
	 */
	private void setDate() {
		fromYearTemp = fromYear;
		fromMonthTemp = fromMonth;
		fromdayTemp = fromday;
		fromDateString = UtilManager.buildDateString(fromMonth, fromday,fromYear);
		fromDate.setText(fromDateString);

		toMonthTemp = toMonth;
		toYearTemp = toYear;
		toDayTemp = toDay;
		toDateString = UtilManager.buildDateString(toMonth, toDay, toYear);
		toDate.setText(toDateString);

		fdate = UtilManager.getMonth(fromMonth)
				+ " " + fromday + ", " + fromYear;
		todate = UtilManager.getMonth(toMonth) + " "
				+ toDay + ", " + toYear;
		
		fromDay = getDate(fromday, fromMonth, fromYear);
		tomDay  = getDate(toDay, toMonth, toYear);
	}

	/**
	 * Commits the picked dates through getDate and then builds the header title. The same day
	 * shows only todate, centred. The same month shows from "<month> 3" and to "9, <year>" for the
	 * 3rd to the 9th. The same year with different months shows "<month> day" against the full
	 * todate. Different years show both dates in full. The same-day and different-month cases show
	 * todate as it was last set by the picker or setDate.
	 */
	private void setDateText(){
		getDate();
		fromDateText.setVisibility(View.VISIBLE);
		hyphen.setVisibility(View.VISIBLE);
		hyphen.setText("-");
		toDateText.setVisibility(View.VISIBLE);
		toDateText.setGravity(Gravity.LEFT
				| Gravity.CENTER_VERTICAL);;
		
		if(fromYear== toYear){
			
			if(fromMonth==toMonth){
				
				if(fromday==toDay){
					
					fromDateText.setVisibility(View.GONE);
					hyphen.setVisibility(View.GONE);
					toDateText.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
				}else{
					fromdate= UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday);
					todate=toDay+","+" "+toYear;
				}
				
			} else{
				
				fromdate= UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday);
			}
		}else{
			fromdate= UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday)+","+" "+String.valueOf(fromYear);
		}
		
		fromDateText.setText(fromdate);
		toDateText.setText(todate);
	}
	
	/**
	 * Reuses the hyphen view to show the last_ten text. The to text is made invisible rather than
	 * gone, so it keeps its space in the layout.
	 */
	private void setRecentTitle(){
		hyphen.setVisibility(View.VISIBLE);
		hyphen.setText(getActivity().getString(R.string.last_ten));
		toDateText.setVisibility(View.INVISIBLE);
		toDateText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	/**
	 * Shows the list and rebuilds the adapter from the held transactions without a network call.
	 */
	private void setListData(){
		setListVisibility();
		spotUsageHistoryListAdapter = new SpotUsageHistoryListAdapter(
				getActivity(), listOfServicesTransaction);
		listview.setAdapter(spotUsageHistoryListAdapter);
	}
	/**
	 * Sends taps on the clear icon and the main layout to this fragment's onClick.
	 */
	private void setListners() {
		clear.setOnClickListener(this);
		relMain.setOnClickListener(this);

	}

	private void setListVisibility() {
		listview.setVisibility(View.VISIBLE);
		searchLinearLayout.setVisibility(View.VISIBLE);
		linEmpty.setVisibility(View.GONE);
	}

	/**
	 * Pass "filter" to keep the search bar visible when a search finds nothing. Any other value
	 * hides it as well, which is used when the server returns no rows or an error.
	 */
	private void setNoDataVisibility(String serviceType) {
		if(serviceType.equals("filter")){
			searchLinearLayout.setVisibility(View.VISIBLE);
		}else{
			searchLinearLayout.setVisibility(View.GONE);
		}
		listview.setVisibility(View.GONE);
		linEmpty.setVisibility(View.VISIBLE);
	}

	/**
	 * Set the properties
	 */
	
	public void setVolleyProperties() {
		// The dialog and prefs are created outside the try block, so they exist even if loading
		// host.properties throws. In that case properties and baseUrl stay unset.
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			PropertyManager propertymanager = new PropertyManager(getActivity());
			properties = propertymanager.getProperties("host.properties");
			
			baseUrl = HostUtil.getHostURl(true, getActivity());

		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Sets the url request body.
	 * 
	 * @param serviceType
	 *            the new url request body
	 */
	private void setUrlRequestBody(String serviceType) {

		// Shows the progress dialog, builds the JSON body and URL for the given service type, and
		// hands both to callVollyService. callVollyService dismisses the dialog when the reply or
		// error arrives.
		String url = null;
		String requestBody = null;
		dialog.show();
		if (serviceType.equalsIgnoreCase(TRANSACTION_HISTORY)) {
			ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();
			// The token and merchant id are stored under keys built by appending "token" or
			// "merchantId" to the user id. A user id "u1" reads the keys "u1token" and
			// "u1merchantId".
			servicesTransactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			servicesTransactionVO
					.setToken(prefs.getToken(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "token"));
			servicesTransactionVO
					.setMerchantId(prefs.getMerchantId(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "merchantId"));
			servicesTransactionVO.setAppId(prefs.getAppID());
			servicesTransactionVO.setDeviceId(prefs.getDeviceID());
			servicesTransactionVO.setSessionID(prefs.getSessionID());
			// Sends the saved customer's mobile number with every history request.
			servicesTransactionVO.setMobileNumber(savedCustomerInfoVO.getMobileNumber());
			// The date range is sent only after the search button has set filterFlag. fromDay goes
			// in the authorization date and tomDay in the gateway response date.
			if (filterFlag == true)
			{
			    // Reset the search text once a filter is applied.
			    search.setText("");
				servicesTransactionVO.setAuthorizationDate(fromDay);
				servicesTransactionVO.setGatewayResponseDate(tomDay);
			}
			 // Status and service id are always sent; they are empty and 0 while the spinners sit
			 // on their first entries.
			 servicesTransactionVO.setTransactionStatus(strCustomerStatus);
			 servicesTransactionVO.setServiceId(ServiceId);

			requestBody = ObjectMapperUtil
					.convertObjectToJSONString(servicesTransactionVO);
			// The path is read from host.properties and appended to the host URL.
			url = baseUrl + properties.getProperty("customer.transactionHistory.servicePath");
		} else if (serviceType.equalsIgnoreCase(LISTSERVICESSERVICEPATH)) {
			BaseVO servicesListVO = new BaseVO();
			servicesListVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			servicesListVO
					.setToken(prefs.getToken(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "token"));
			servicesListVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			servicesListVO.setAppId(prefs.getAppID());
			servicesListVO.setDeviceId(prefs.getDeviceID());
			servicesListVO.setSessionID(prefs.getSessionID());
			requestBody = ObjectMapperUtil.convertObjectToJSONString(servicesListVO);
			url = baseUrl + properties.getProperty("list.services.servicePath");
		}else if (serviceType.equalsIgnoreCase(WALLET_BALANCE)) {
		// The wallet-balance body carries only user id, token and merchant id, with no app, device
		// or session ids.
		BaseVO servicesListVO = new BaseVO();
			servicesListVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			servicesListVO
					.setToken(prefs.getToken(prefs
							.getUserIdByEmailOrMobileNo(prefs
									.getCurrentUserLoginId()) + "token"));
			servicesListVO.setMerchantId(prefs.getMerchantId(prefs
					.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())
					+ "merchantId"));
			requestBody = ObjectMapperUtil.convertObjectToJSONString(servicesListVO);
			url = baseUrl + properties.getProperty("merchant.WalletBalance.ServicePath");
		}
		callVollyService(url, requestBody, serviceType);
	}

	/**
	 * Gets the success data.
	 * 
	 * @param response
	 *            the response
	 * @param serviceType
	 *            the service type
	 * @throws ServiceCallException
	 *             the service call exception
	 */

	public void getSuccessData(String response, String serviceType)
			throws ServiceCallException {
		// A null or empty reply shows an alert of type "error", and its button pops this fragment
		// off the back stack.
		if (response != null && !response.isEmpty()) {

			if (serviceType.equalsIgnoreCase(TRANSACTION_HISTORY)) {
				// A history reply first requests the wallet balance when online, so the balance on
				// the main screen is refreshed after each history load.
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok), "networkenable");
				}else{
				   setUrlRequestBody(WALLET_BALANCE);
				}

				// The fresh VO only tells convertJSONToObject the target type. If the result or
				// its list is null, the screen is left as it was.
				SpotTransactionSummaryVO spotTransactionSummaryVO = new SpotTransactionSummaryVO();
				spotTransactionSummaryVO = (SpotTransactionSummaryVO) ObjectMapperUtil
						.convertJSONToObject(response.getBytes(),
								spotTransactionSummaryVO);
				if (spotTransactionSummaryVO != null
						&& spotTransactionSummaryVO.getList() != null) {

					// Replaces the held list, which loadUiElements reuses when this screen is
					// shown again.
					listOfServicesTransaction = spotTransactionSummaryVO
							.getList();

					if (listOfServicesTransaction != null
							&& listOfServicesTransaction.size() > 0) {

						setListVisibility();

						spotUsageHistoryListAdapter = new SpotUsageHistoryListAdapter(
								getActivity(), listOfServicesTransaction);
							listview.setAdapter(spotUsageHistoryListAdapter);

					} else {
						setNoDataVisibility("");
					}
				}
			}else if (serviceType.equalsIgnoreCase(LISTSERVICESSERVICEPATH)) {

				// When the parsed list is not empty, a placeholder is put at index 0, so spinner
				// position 0 means "no service" and position n maps to list index n.
				listOfMerchantServicesVO = ObjectMapperUtil
						.convertJSONToPackageList(response.getBytes());

				if (listOfMerchantServicesVO != null
						&& listOfMerchantServicesVO.size() > 0) {

					listOfMerchantServicesVO = setDefaultServicesValues(
							listOfMerchantServicesVO,
							getString(R.string.select_service_type_));
					ServicesTypeAdapter servicesTypeAdapter = new ServicesTypeAdapter(
							getActivity(), R.layout.custom_spinner,
							listOfMerchantServicesVO);
					spnPaymentmode.setAdapter(servicesTypeAdapter);
				}

			}
			else if (serviceType.equalsIgnoreCase(WALLET_BALANCE))
			{
				WalletVO walletVO = new WalletVO();
				try {
					walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(
							response.getBytes(), walletVO);
				} catch (ServiceCallException e) {
					
					e.printStackTrace();
				}
				// Writes the formatted amount into the main activity's static balance text view.
				if(walletVO!=null)
					MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletVO.getWalletAmount()));
				}

		} else {
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
		}
	}

	/**
	 * Inserts a placeholder named strService at the front of the given list, creating the list
	 * when null. [A, B] becomes [placeholder, A, B], so spinner position 2 selects B.
	 */
	private ArrayList<MerchantServicesVO> setDefaultServicesValues(
			ArrayList<MerchantServicesVO> serviceListVOs, String strService) {
		if (serviceListVOs == null) {
			serviceListVOs = new ArrayList<MerchantServicesVO>();
		}
		MerchantServicesVO merchantServicesVO = new MerchantServicesVO();
		merchantServicesVO.setServiceName(strService);
		serviceListVOs.add(0, merchantServicesVO);
		return serviceListVOs;
	}

	/**
	 * Sizes the drawer to the full screen width and the height divided by 1.8, so a 1920 px tall
	 * screen gives a 1066 px drawer after truncation. It then binds the filter widgets, hides the
	 * customer and order fields, and sets up the spinners and date fields.
	 */
	private void setFilterView(View v) {
		ivFilter = (ImageView) v.findViewById(R.id.ivFilter);
		slidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingDrawer);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		ViewGroup.LayoutParams layoutParams = slidingDrawer.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = (int) (height / 1.8);
		slidingDrawer.setLayoutParams(layoutParams);
		// Toggles the filter drawer.
		ivFilter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setFilterView leaves at least the placeholder in this list. So unless a
				// service-list reply has replaced it with an empty list or null, every tap asks
				// the server for the service list again.
				if(listOfMerchantServicesVO != null && listOfMerchantServicesVO.size() > 0)
				{
					setUrlRequestBody(LISTSERVICESSERVICEPATH);
				}
				 // Opening hides the empty message and swaps the last_ten title for
				 // advance_search. Closing shows the empty message again when there is no data,
				 // throws away unsearched picks through setDate, and swaps the title back.
				 if (!slidingDrawer.isOpened()) { 
					 slidingDrawer.animateOpen();
					 // Hide the empty message while the drawer is open.
					 linEmpty.setVisibility(View.GONE);
					 if (hyphen.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.last_ten))) {
						hyphen.setText(getActivity().getString(R.string.advance_search));
					  }
				 }
				 else
				 {
					 // Show the empty message again when there is no data.
					 if (listOfServicesTransaction == null || listOfServicesTransaction.size() <= 0) {
						 linEmpty.setVisibility(View.VISIBLE);
					 }
					 slidingDrawer.animateClose();
					 setDate();
					 if (hyphen.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.advance_search))) {
						 hyphen.setText(getActivity().getString(R.string.last_ten));
					  }
					}
			}
		});

		spnStatus = (Spinner) v.findViewById(R.id.spnStatus);
		spnPaymentmode = (Spinner) v.findViewById(R.id.spnPaymentmode);
		fromDate = (TextView) v.findViewById(R.id.from_date);
		toDate = (TextView) v.findViewById(R.id.to_date);
		fromDateText=(TextView)v.findViewById(R.id.from_date_text);
	    toDateText=(TextView)v.findViewById(R.id.to_date_text);
	    hyphen=(TextView)v.findViewById(R.id.hyphen);
		btnSearch = (Button) v.findViewById(R.id.btnSearch);
		edtCustomerName = (EditText) v.findViewById(R.id.edtCustomerName);
		edtCustomerName.setVisibility(View.GONE);
		edtCustomerEmail = (EditText) v.findViewById(R.id.edtCustomerEmail);
		edtCustomerEmail.setVisibility(View.GONE);
		edtCustomerMobile = (EditText) v.findViewById(R.id.edtCustomerMobile);
		edtCustomerMobile.setVisibility(View.GONE);
		edtOrderId = (EditText) v.findViewById(R.id.edtOrderId);
		edtOrderId.setVisibility(View.GONE);

		// Position 0 sends an empty status, meaning no status filter. Any other position sends
		// that array entry's text as it stands.
		final String statusData[] = getResources().getStringArray(R.array.transaction_spot_status);
		
		ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spinneritem, statusData);
		spnStatus.setAdapter(statusAdapter);
		spnStatus.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long rowId) {
				if (position == 0) {
					strCustomerStatus = "";
				} else {
					strCustomerStatus = statusData[position];

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// Makes sure the spinner has its placeholder before any service list has loaded. A list
		// loaded earlier already holds one and is reused as is.
		if (listOfMerchantServicesVO == null || listOfMerchantServicesVO.isEmpty()) {
			listOfMerchantServicesVO = setDefaultServicesValues(
					listOfMerchantServicesVO,
					getString(R.string.select_service_type_));
		}
		ServicesTypeAdapter servicesTypeAdapter = new ServicesTypeAdapter(
				getActivity(), R.layout.custom_spinner,
				listOfMerchantServicesVO);
		spnPaymentmode.setAdapter(servicesTypeAdapter);

		spnPaymentmode.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Position 0 is the placeholder, so ServiceId is 0. Position n reads list index n,
				// matching the placeholder offset.
				if (position == 0) {
					ServiceId = 0;
				} else {
					ServiceId = listOfMerchantServicesVO.get(position).getServiceId();

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		
      // Toggles the drawer, sets filterFlag so that the date range and range title are used from
      // now on, and then loads the history. filterFlag is not cleared anywhere in this class.
      btnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!slidingDrawer.isOpened()) {
					slidingDrawer.animateOpen();
				} else {
					slidingDrawer.animateClose();
				}
				filterFlag = true;
				getListData();
			}
		});
		// Shows the starting dates from onCreateView, either today or the dates kept from the
		// earlier view.
		fromDate.setText(fromDateString);
		toDate.setText(toDateString);
		

		fromDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records which date field was tapped; SelectDateFragment switches on id both when
				// it builds the picker and in onDateSet.
				id = v.getId();

				dateDialog();
			}
		});
		
		toDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				id = v.getId();
				dateDialog();
			}
		});

	}

	/**
	 * SelectDateFragment is a plain listener class, so onCreateDialog is called directly with no
	 * bundle, and the returned dialog is shown.
	 */
	public void dateDialog() {
		SelectDateFragment dialog = new SelectDateFragment();
		dialog.onCreateDialog(null).show();
	}

	/**
	 * The Class SelectDateFragment for selecting the Date.
	 */
	public class SelectDateFragment implements DatePickerDialog.OnDateSetListener {

		/**
		 * Opens the picker on the picked (Temp) values. The from picker's latest day is one second
		 * before now, so future days cannot be chosen.
		 */
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			DatePickerDialog datePicker = null;
			switch (id) {

			case R.id.from_date:

				datePicker = new DatePickerDialog(getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
						this, fromYearTemp, fromMonthTemp, fromdayTemp);
				
				datePicker.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				datePicker.getDatePicker().setMaxDate(
						System.currentTimeMillis()- 1000);
				break;
			case R.id.to_date:

				datePicker = new DatePickerDialog(getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,
						this, toYearTemp, toMonthTemp, toDayTemp);
				
				datePicker.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				
				// Limits for the to picker are measured from the from day that
				// UtilManager.getCalendarDay builds.
				Calendar fromCal=UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);
				
				Calendar nextCal=Calendar.getInstance();
				// When fdate and todate differ, the minimum is now minus the gap between now and
				// the from day, which lands on the from day's time. When they match, it is the
				// from day minus one second.
				if (!fdate.equalsIgnoreCase(todate)) {
					
				  long diffrence=nextCal.getTimeInMillis()	-fromCal.getTimeInMillis();
                	
				  datePicker.getDatePicker().setMinDate(System.currentTimeMillis()-diffrence);
				}else{
					
					datePicker.getDatePicker().setMinDate(fromCal.getTimeInMillis()-1000);
				}
				
				// Caps the range. A from day 10 days ago makes from + 30 days later than now, so
				// the latest is one second before now. A from day 40 days ago gives from + 29 days
				// minus one second, about 11 days ago.
				if(fromCal.getTimeInMillis() + TimeUnit.DAYS.toMillis(30)>nextCal.getTimeInMillis()){
					datePicker.getDatePicker().setMaxDate(nextCal.getTimeInMillis() - 1000);

				}else{
					datePicker.getDatePicker().setMaxDate(fromCal.getTimeInMillis() + TimeUnit.DAYS.toMillis(29)-1000);
				}
				
				break;

			}
			// Blocks focus on the picker's inner fields, so dates are chosen by the spinners
			// rather than typed.
			if (datePicker != null && datePicker.getDatePicker() != null) {
                datePicker.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			}
			return datePicker;
		}

		/**
		 * Stores the chosen day in the picker values for whichever field is held in id. The from
		 * case can also move the to date to keep the range valid.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			switch (id) {
			case R.id.from_date:

                                                fromDateString = UtilManager.buildDateString(monthOfYear, dayOfMonth, year);
				fromDate.setText(fromDateString);
				fromYearTemp=year;
				fromMonthTemp=monthOfYear;
				fromdayTemp=dayOfMonth;
				fdate=UtilManager.getMonth(monthOfYear) + " " + dayOfMonth + ", " + year;
				fromDay = getDate(dayOfMonth, monthOfYear, year);
				
				Calendar fromCal=UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);
				Calendar toCal=UtilManager.getCalendarDay(toDayTemp, toMonthTemp, toYearTemp);
				Calendar newCal=Calendar.getInstance();
				
				// Distances back from now. A to date that is further back than or equal to the
				// from date means it lies on or before the from date.
				long newToDifference=newCal.getTimeInMillis()-toCal.getTimeInMillis();
				long newFromDifference=newCal.getTimeInMillis()-fromCal.getTimeInMillis();
				
				// The to date may not lie before the from date.
				if (newToDifference >= newFromDifference) {
					toYearTemp = year;
					toMonthTemp = monthOfYear;
					toDayTemp = dayOfMonth;
				    todate=UtilManager.getMonth(monthOfYear) + " " + dayOfMonth + ","
							 + " " + year;
					toDateString = UtilManager.buildDateString(
							toMonthTemp, toDayTemp, toYearTemp);
					toDate.setText(toDateString);
					toCal = UtilManager.getCalendarDay(toDayTemp, toMonthTemp, toYearTemp);
					}
				
				// Limit the range to 30 days.
				if(newCal.getTimeInMillis()>fromCal.getTimeInMillis()+ TimeUnit.DAYS.toMillis(30)){
					
					// A from day 45 days ago moves the to date to from + 29 days, 16 days ago.
					toCal.setTimeInMillis(fromCal.getTimeInMillis() + TimeUnit.DAYS.toMillis(29));
					toYearTemp = toCal.get(Calendar.YEAR);
					toMonthTemp = toCal.get(Calendar.MONTH);
					toDayTemp = toCal.get(Calendar.DAY_OF_MONTH);
				    todate=UtilManager.getMonth(toMonthTemp) + " " + toDayTemp + ", "
							 + toYearTemp;
					toDateString = UtilManager.buildDateString(
							toMonthTemp, toDayTemp, toYearTemp);
					toDate.setText(toDateString);
				}
				// tomDay takes the possibly moved to date, so the request range matches the to
				// field.
				tomDay = toCal.getTime();
				
				
				break;
			// Only the to date changes here; the picker's minimum and maximum already keep it
			// inside the allowed range.
			case R.id.to_date:

				toDate.setText(UtilManager.buildDateString(
						monthOfYear, dayOfMonth, year));
				toMonthTemp = monthOfYear;
				toYearTemp=year;
				toDayTemp = dayOfMonth;
				todate=UtilManager.getMonth(monthOfYear) + " " + dayOfMonth
						+ ", " + year;
				tomDay = getDate(dayOfMonth, monthOfYear, year);
				
				break;

			}

		}
	}

	/**
	 * Builds a Date for the given day at 00:00:00.000 in the device's default time zone; month is
	 * zero-based, so (5, 2, year) gives the 5th of March. Calendar is lenient by default, so day
	 * 32 rolls into the next month.
	 */
	private Date getDate(int dateOfMonth, int month, int year){
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE,dateOfMonth);
		// Clearing the time fields makes every range boundary start at the beginning of its day.
		calendar.set(Calendar.HOUR_OF_DAY, 00);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 00);
		calendar.set(Calendar.MILLISECOND, 00);
		Date date = calendar.getTime();
		return date;
	}
	/**
	 * Call volly service.
	 * 
	 * @param url
	 *            the url
	 * @param requestBody
	 *            the request body
	 * @param serviceField
	 *            the service field
	 */
	private void callVollyService(String url, String requestBody,
			final String serviceField) {
		// The reply goes to getSuccessData with the service type captured here. A parse failure
		// shows the no-response alert. The progress dialog is dismissed after each reply or error.
		GenericServiceRequest serviceRequest = new GenericServiceRequest(
				url, requestBody, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							getSuccessData(response, serviceField);
						} catch (ServiceCallException e) {
							e.printStackTrace();
							singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
						}
						dialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						// A failed history call shows the empty message with the search bar
						// hidden.
						if(serviceField.equalsIgnoreCase(TRANSACTION_HISTORY)){
						   setNoDataVisibility("");
						}
						// Uses the error's own message when it has one, or else the no-response
						// text. Either way the "error" alert pops this screen when closed.
						if (error.getMessage() == null) {
							singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
						} else {
							singleAlertDialogBox(error.getMessage(), "ok", "error");
						}
					}
				});
		// Each call gets its queue from VolleyRequest.newRequestQueue before the request is added.
		VolleyRequest.newRequestQueue(getActivity()).add(serviceRequest);
	}

	/**
	 * Single alert dialog box.
	 * 
	 * @param strMessage
	 *            the str message
	 * @param strTitle
	 *            the button text
	 * @param actionType
	 *            the action type
	 */
	public void singleAlertDialogBox(String strMessage, String strTitle,
			final String actionType) {

		// Shows a dialog that cannot be cancelled with one button. "networkenable" opens the
		// system settings, "error" pops this fragment, and any other type only closes the dialog.
		final Dialog dialogBox = new Dialog(getActivity());
		dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogBox.setContentView(R.layout.single_button_dailogbox);
		Button buttonDialog = (Button) dialogBox.findViewById(R.id.close);
		TextView strMessageTextView = (TextView) dialogBox
				.findViewById(R.id.msg);
		strMessageTextView.setText(strMessage);
		buttonDialog.setText(strTitle);
		dialogBox.setCanceledOnTouchOutside(false);
		dialogBox.setCancelable(false);
		dialogBox.show();
		buttonDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBox.dismiss();
				if (actionType.equalsIgnoreCase("networkenable")) {
					Intent invokeWirelessSettings = new Intent(
							Settings.ACTION_SETTINGS);
					startActivity(invokeWirelessSettings);
				} else if (actionType.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();
				}
			}
		});

	}

	/**
	 * Start fragment.
	 * 
	 * @param fragment
	 *            the fragment
	 */
	private void startFragment(Fragment fragment) {
		// Replaces the container with slide animations and adds the change to the back stack.
		// Going back therefore recreates this view, and onCreateView reuses the held list and
		// dates.
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.push_left_in,
				R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
		transaction.replace(R.id.frame_container, fragment);
		transaction.addToBackStack("Wallet History");
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Clears the query, and the TextWatcher then filters again with an empty string.
		case R.id.clear:
			clear.setVisibility(View.GONE);
			searchicon.setVisibility(View.VISIBLE);
			search.setText("");
			break;
		// Close the open filter drawer when the main layout is tapped.
		case R.id.relMain:

			// Closes the drawer and shows the empty message again only when there are no
			// transactions. Unlike the filter icon, it does not call setDate, so picked dates are
			// kept.
			if (slidingDrawer.isOpened()) {
				slidingDrawer.animateClose();
				linEmpty.setVisibility(View.GONE);
				
				if (listOfServicesTransaction == null || listOfServicesTransaction.size() <= 0) {
					linEmpty.setVisibility(View.VISIBLE);
				}
			}
		
		break;
		

		default:
			break;
		}
	}

	/**
	 * Get the date
	 */
	private void getDate(){
		// Copies the picker values into the committed from/to fields and the date texts, the
		// reverse of setDate. fromDay and tomDay are not touched here; onDateSet has already set
		// them.
		fromYear=fromYearTemp;
		fromMonth=fromMonthTemp;
		fromday=fromdayTemp;
		fromDateString = UtilManager.buildDateString(fromMonth, fromday,fromYear);
		fromDate.setText(fromDateString);
		
		toMonth=toMonthTemp;
		toYear=toYearTemp;
		toDay=toDayTemp;
		toDateString = UtilManager.buildDateString(toMonth, toDay, toYear);
		toDate.setText(toDateString);
	}
	/**
	 * Builds a transaction VO holding only the given fields; all other fields keep the VO's
	 * defaults.
	 */
	private ServicesTransactionVO setTransactionData(String mobileNo, double amount,
			long customerId, String transactionId, long operatorId,
			String accountNumber, String landline) throws NumberFormatException {
		ServicesTransactionVO transactionVO = new ServicesTransactionVO();
		transactionVO.setAmount(amount);
		transactionVO.setCustomerId(customerId);
		transactionVO.setTransactionId(transactionId);
		transactionVO.setMobileNumber(mobileNo);
		transactionVO.setOperatorId(operatorId);
		transactionVO.setAccountNumber(accountNumber);
		transactionVO.setLandline(landline);

		return transactionVO;
	}

	/**
	 * Saves the mobile number to preferences through a new local instance that hides the prefs
	 * field and commits it. It returns a details VO with only the mobile number set.
	 */
	private CustomerDetailsVO customerInfo(String customerMobileNo) {
		SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(getActivity());
		prefs.setCustomerMobileNo(customerMobileNo);
		prefs.commit();

		CustomerDetailsVO customerVo = new CustomerDetailsVO();
		customerVo.setMobile(customerMobileNo);
		return customerVo;
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l,
			View header, int itemPosition, long headerId) {
		// Makes the new sticky header fully opaque, undoing any fade left from the previous
		// header.
		header.setAlpha(1);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
			View header, int offset) {
		// setAlpha exists only from Honeycomb, hence the version check. The alpha drops linearly
		// with the offset: an offset of 30 on a 60 px header gives 1 - 0.5 = 0.5.
		if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			header.setAlpha(1 - (offset / (float) header.getMeasuredHeight()));
		}
	}
}
