/*
 * Shows the user's spot usage transaction history in a sticky-header list and offers a sliding
 * filter panel for a date range, status, service type, customer name and mobile. onCreateView
 * seeds the date fields, builds the filter panel and the list, then either redraws transactions
 * kept from an earlier view or requests them over Volley. Every request is built in
 * setUrlRequestBody, sent by callVollyService and routed back to getSuccessData by its
 * service-type string. A history response also triggers a wallet balance request, and the balance
 * is written into the header widgets owned by MainscreenFragmentActivity. Date picks go into the
 * "Temp" fields first and are copied into the applied fields only when a search runs.
 */
package com.raltevan.uno.transactionhistory;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.MerchantServicesVO;
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.vo.SpotTransactionSummaryVO;
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import com.android.volley.Response;

public class SpotUsageHistoryListFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants, View.OnClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener {

	public StickyListHeadersListView listview;
	public RelativeLayout relMain;
	/**
	 * Service-type keys that route each response in getSuccessData and each request in
	 * setUrlRequestBody. They are matched case-insensitively.
	 */
	public String TRANSACTION_HISTORY = "TRANSACTIONHISTORY";
	public String LISTSERVICESSERVICEPATH = "LIST_SERVICES_SERVICEPATH";
	public EditText search;
	public ImageView clear, ivFilter, searchicon;
	public RelativeLayout searchLinearLayout;	
	public SpotUsageHistoryListAdapter spotUsageHistoryListAdapter;
	/**
	 * The last transaction list received. It is an instance field, so it survives a view rebuild
	 * and loadUiElements can redraw it without a network call.
	 */
	public ArrayList<ServicesTransactionVO> listOfServicesTransaction = new ArrayList<ServicesTransactionVO>();
	public ArrayList<MerchantServicesVO> listOfMerchantServicesVO = new ArrayList<MerchantServicesVO>();
	/**
	 * The service id sent with history requests. It is 0 while the placeholder row of the service
	 * spinner is selected.
	 */
	public long ServiceId;
	
	/* Volly Setup stuff for performing network operation */
	public TransparentProgressDialog dialog;
	public Properties properties;
	public String baseUrl;
	public SlidingDrawer slidingDrawer;
	public Button btnSearch;
	public Spinner spnStatus, spnPaymentmode;	
	public TextView hyphen;
	public EditText edtCustomerName, edtCustomerEmail, edtCustomerMobile, edtOrderId;
	public SharedPreferenceDataUtil prefs;
	public LinearLayout linEmpty;
	public TextView fromDateText;
	public TextView toDateText;
	/**
	 * Midnight dates of the applied range. They are sent as authorization date and gateway
	 * response date when filterFlag is set.
	 */
	public Date fromDay = new Date();
	public Date tomDay = new Date();
	public int day, month, year;
	/**
	 * The applied range as zero-based Calendar months. The Temp fields below hold picker choices
	 * that are not applied yet; getDate copies Temp into the applied fields, and setDate copies
	 * them back.
	 */
	public int fromday, fromMonth, fromYear;
	public int toDay, toMonth, toYear;
	public int fromdayTemp, fromMonthTemp, fromYearTemp;
	public int toDayTemp, toMonthTemp, toYearTemp;
	public String fromDateString, toDateString;
	public String fdate, todate, fromdate, strCustomerName, strCustomerMobile, strCustomerStatus;
	/**
	 * Static, so it is shared across instances. When true, loadUiElements refetches instead of
	 * redrawing the cached list. onDestroyView resets it.
	 */
	public static Boolean refresh = false;
	public int id;
	public TextView fromDate, toDate;
	/**
	 * filterFlag becomes true after the first filter search, and from then on requests carry the
	 * date range. fadeHeader enables the alpha fade in onStickyHeaderOffsetChanged.
	 */
	public boolean filterFlag, fadeHeader = true;
	public static final String WALLET_BALANCE="walletBalance";

	public SpotUsageHistoryListFragment() {
	}

	/**
	 * Here Loading the UI elements
	 * 
	 * @param rootView
	 */
	private void loadUiElements(View rootView) {
		// Must run after setFilterView, because the branch at the end of this method calls
		// setDateText or setRecentTitle, and those use the hyphen and date text views that
		// setFilterView looks up.
		searchLinearLayout = (RelativeLayout) rootView.findViewById(R.id.searchLinearLayout);
		linEmpty = (LinearLayout) rootView.findViewById(R.id.linEmpty);
		search = (EditText) rootView.findViewById(R.id.search);
		clear = (ImageView) rootView.findViewById(R.id.clear);
		searchicon = (ImageView) rootView.findViewById(R.id.search_icon);
		relMain = (RelativeLayout) rootView.findViewById(R.id.relMain);
		listview = (StickyListHeadersListView)rootView.findViewById(R.id.list_main);
		listview.setOnHeaderClickListener(this);
        listview.setOnStickyHeaderChangedListener(SpotUsageHistoryListFragment.this);
        listview.setOnStickyHeaderOffsetChangedListener(SpotUsageHistoryListFragment.this);
        listview.setDrawingListUnderStickyHeader(true);
        listview.setAreHeadersSticky(true);
        listview.setStickyHeaderTopOffset(0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(10, 10, 10, 10);

        listview.setLayoutParams(params);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/* This is sticky list item click event. */
			@Override
			public void onItemClick(AdapterView<?> listview, View itemView, int position, long id) {
				// Items come from the adapter, so this is null only when the adapter returns null
				// for that position.
				ServicesTransactionVO selectedTransaction = (ServicesTransactionVO) listview.getItemAtPosition(position);
	
				// Operator id 72 with a success status (compared ignoring case) opens the ticket
				// details screen and asks it to refresh. Every other item, including a null one,
				// goes to the spot transaction details screen.
				if (selectedTransaction != null && selectedTransaction.getOperatorId()==72 && selectedTransaction.getTransactionStatus().equalsIgnoreCase(getString(R.string.success))) {
					TicketDetailsFragment.isRefresh = true;
					startFragment(new TicketDetailsFragment(selectedTransaction));
				}else{
					
				startFragment(new SpotTransactionDetailsFragment(selectedTransaction));
				}
			}
		});
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The adapter is null until the first list arrives. Typing before then throws a
				// NullPointerException, which is caught and printed, and the views are left
				// unchanged.
				try {
					ArrayList<ServicesTransactionVO> filterTransactionList = new ArrayList<ServicesTransactionVO>();
					String userinput = s.toString();
					try {
						// The adapter filters itself and returns the matching rows. An empty
						// result shows the empty view and keeps the search bar visible so the
						// query can still be edited.
						filterTransactionList = spotUsageHistoryListAdapter.getFilter(userinput);
						if ((filterTransactionList == null || filterTransactionList.isEmpty())){
							setNoDataVisibility("filter");
						}else{
							setListVisibility();
						}
					
					} catch (ParseException e) {
						e.printStackTrace();
					}

				 
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Cached transactions are redrawn only when the repeat-transaction flag in preferences is
		// false. Otherwise the flag is cleared and saved, the title falls back to the recent view
		// and the history is fetched again.
		if (listOfServicesTransaction.size()>0 && prefs.getIsRepeatTrasactionSuccess()==false ){
			if (filterFlag) {
				setDateText();
			}else{
				setRecentTitle();
			}
			// A static refresh request overrides the cache, but it keeps the current filter title.
			if (refresh) {
				getListData();
			}else{
				setListData();
			}
		}else{
			prefs.setIsRepeatTrasactionSuccess(false);
			prefs.commit();
			setRecentTitle();
			getListData();
		}
	}

	/**
	 * Inserts a row at index 0 that carries only the given text as its service name, and creates
	 * the list when it is null. The spinner listener treats position 0 as "no service" for that
	 * reason.
	 */
	private ArrayList<MerchantServicesVO> setDefaultServicesValues(ArrayList<MerchantServicesVO> listOfPackages, String message) {

		MerchantServicesVO merchantServiceVO;
		if (listOfPackages == null) {
			listOfPackages = new ArrayList<MerchantServicesVO>();
		}
		merchantServiceVO = new MerchantServicesVO();
		merchantServiceVO.setServiceName(message);
		listOfPackages.add(0, merchantServiceVO);
		return listOfPackages;
	}

	/**
	 * Stores the customer mobile number in preferences and wraps it in a customer details object
	 */
	private CustomerDetailsVO customerInfo(String mobileNo) {
		// The number is written to shared preferences and committed before the value object is
		// built.
		SharedPreferenceDataUtil preferenceDataUtil = new SharedPreferenceDataUtil(getActivity());
		preferenceDataUtil.setCustomerMobileNo(mobileNo);
		preferenceDataUtil.commit();
		CustomerDetailsVO customerDetailsVO = new CustomerDetailsVO();
		customerDetailsVO.setMobile(mobileNo);
		return customerDetailsVO;
	}

	/**
	 * Builds a transaction object from the given values
	 */
	private ServicesTransactionVO setTransactionData(String mobileNumber, double amount, long customerId, String transactionId, long operatorId, String accountNumber, String landline) throws NumberFormatException {
		// Copies only the given fields. Every other field of the new object keeps its default.
		ServicesTransactionVO servicesTransactionVO = new ServicesTransactionVO();
		servicesTransactionVO.setAmount(amount);
		servicesTransactionVO.setCustomerId(customerId);
		servicesTransactionVO.setTransactionId(transactionId);
		servicesTransactionVO.setMobileNumber(mobileNumber);
		servicesTransactionVO.setOperatorId(operatorId);
		servicesTransactionVO.setAccountNumber(accountNumber);
		servicesTransactionVO.setLandline(landline);
		return servicesTransactionVO;
	}

	/**
	 * Back button functionality is here
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Returns to the previous screen by popping this fragment's back-stack entry.
			getFragmentManager().popBackStack();
		}
	};

	/**
	 * It's used to perform network operations(get the list form the server).
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// setVolleyProperties runs first because prefs and the progress dialog it creates are used
		// by the date, UI and request code that follows.
		View rootView = inflater.inflate(R.layout.spot_usage_history_list, container, false);
		
		/**
		 * Date Settings
		 */
		setVolleyProperties();
		// On first creation both range ends default to today in every field, applied and Temp
		// alike. A view rebuilt on the same instance keeps fromDateString, so the range is parsed
		// back from the strings instead.
		if (fromDateString == null) {
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
			fromYearTemp=fromYear = toYearTemp=toYear=year;
			fromMonthTemp=fromMonth = toMonthTemp=toMonth=month;
			fromdayTemp=fromday = toDayTemp=toDay=day;
			fdate = UtilManager.getMonth(month) + " " + day + ", " + year;
			todate = UtilManager.getMonth(month) + " " + day + ", " + year;
			fromDateString=UtilManager.buildDateString(month, day, year);
			toDateString=UtilManager.buildDateString(month, day, year);
		} else {
			
			// Expects day-month-year separated by hyphens with a one-based month. For example,
			// "5-3-Y" gives fromday 5 and fromMonth 2.
			String[] fromDate = fromDateString.split("-");
			fromMonth = Integer.parseInt(fromDate[1]) - 1;
			fromday = Integer.parseInt(fromDate[0]);
			fromYear = Integer.parseInt(fromDate[2]);
			String[] toDate = toDateString.split("-");
			toMonth = Integer.parseInt(toDate[1]) - 1;
			toDay = Integer.parseInt(toDate[0]);
			toYear = Integer.parseInt(toDate[2]);
			fdate = UtilManager.getMonth(fromMonth) + " " + fromday + ", " + fromYear;
			todate = UtilManager.getMonth(toMonth) + " " + toDay + ", " + toYear;
			fromDay = getDate(fromday, fromMonth, fromYear);
			tomDay = getDate(toDay, toMonth, toYear);
		}
		setFilterView(rootView);
		loadUiElements(rootView);
		setListners();
		setHeaderData();
		return rootView;
	}
	
	
	private void setHeaderData(){
		// Locks the navigation drawer closed and swaps the menu icon for a back button in the
		// activity's shared static header. onDestroyView and onResume adjust the same widgets.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.spotusageHistory);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Call Backs From Server Here List data will be there as response
	 */
	public void getSuccessData(String response, String ServiceType) throws ServiceCallException {
		// A null or empty body for any service type shows a "no response" alert. Closing that
		// alert pops this screen.
		if (response != null && !response.isEmpty()) {
			if (ServiceType.equalsIgnoreCase(TRANSACTION_HISTORY)) {
				// Each history response also starts a wallet balance request, or shows an offline
				// alert whose button opens the system settings. The history is parsed in either
				// case.
				if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
				}else{
					setUrlRequestBody(WALLET_BALANCE);
				}
				SpotTransactionSummaryVO spotTransactionSummaryVO=new SpotTransactionSummaryVO();
				spotTransactionSummaryVO=(SpotTransactionSummaryVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), spotTransactionSummaryVO);
				// A summary whose list is null leaves the current list and views as they were. An
				// empty list shows the empty state with the search bar hidden.
				if (spotTransactionSummaryVO!=null && spotTransactionSummaryVO.getList()!=null) {
					listOfServicesTransaction=spotTransactionSummaryVO.getList();
					if(listOfServicesTransaction != null && listOfServicesTransaction.size() > 0) {
						setListVisibility();
						spotUsageHistoryListAdapter = new SpotUsageHistoryListAdapter(getActivity(), listOfServicesTransaction);
						listview.setAdapter(spotUsageHistoryListAdapter);
					}else{
						setNoDataVisibility("");
					}
				}
				
			} else if (ServiceType.equalsIgnoreCase(LISTSERVICESSERVICEPATH)) {
				// A fresh service list gets the placeholder row at index 0, so spinner positions
				// line up with the listener in setFilterView. An empty or null parse leaves the
				// spinner adapter as it was.
				listOfMerchantServicesVO = ObjectMapperUtil.convertJSONToPackageList(response.getBytes());
				if (listOfMerchantServicesVO != null && listOfMerchantServicesVO.size() > 0) {

					listOfMerchantServicesVO = setDefaultServicesValues(listOfMerchantServicesVO, getString(R.string.select_service_type_));
					ServicesTypeAdapter servicesAdaptor = null;
					servicesAdaptor = new ServicesTypeAdapter(getActivity(), R.layout.custom_spinner, listOfMerchantServicesVO);
					spnPaymentmode.setAdapter(servicesAdaptor);
				}

			} else if(ServiceType.equalsIgnoreCase(WALLET_BALANCE)) {
				
					WalletVO walletVO=new WalletVO();
					try {
						// A parse failure is printed and the balance label is left unchanged.
						walletVO = (WalletVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), walletVO);
					} catch (ServiceCallException e) {
						e.printStackTrace();
					}	
					if (walletVO!=null) {
						MainscreenFragmentActivity.tvWalletBalance.setText(UtilManager.getRupeeAmount(walletVO.getWalletAmount()));
					}
				}	
		}else{
			singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
		}
	}

	/**
	 * Replaces the frame_container content with slide animations and adds the change to the back
	 * stack, so back returns to this list.
	 */
	private void startFragment(Fragment fragmentToOpen) {

		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
		transaction.replace(R.id.frame_container, fragmentToOpen);
		transaction.addToBackStack("Wallet History");
		transaction.commit();
	}

	/**
	 * "filter" means a search with no matches, so the search bar stays visible. Any other value
	 * means the server returned nothing, so the bar is hidden.
	 */
	private void setNoDataVisibility(String type) {
		if (type.equals("filter")) {
			searchLinearLayout.setVisibility(View.VISIBLE);
		} else {
			searchLinearLayout.setVisibility(View.GONE);
		}
		listview.setVisibility(View.GONE);
		linEmpty.setVisibility(View.VISIBLE);
	}

	private void setListVisibility() {

		listview.setVisibility(View.VISIBLE);
		searchLinearLayout.setVisibility(View.VISIBLE);
		linEmpty.setVisibility(View.GONE);
	}

	private void setListners() {
		clear.setOnClickListener(this);
		relMain.setOnClickListener(this);
	}

	/**
	 * Volly service call implementation here
	 * 
	 * @param URL
	 * @param RequestBody
	 * @param ServiceType
	 */
	private void callVollyService(String URL, String RequestBody, final String ServiceType) {
		// Every request shares the single progress dialog field. It is dismissed after
		// getSuccessData returns, including when that call throws a ServiceCallException, which is
		// printed.
		GenericServiceRequest request = new GenericServiceRequest<String>(URL, RequestBody, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					getSuccessData(response, ServiceType);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed history request shows the empty state. Every failure then shows an
				// alert with the Volley message or a generic text, and closing it pops this
				// screen.
				dialog.dismiss();
				
					if (ServiceType.equalsIgnoreCase(TRANSACTION_HISTORY)) {
						setNoDataVisibility("");
					}
				if (error.getMessage() == null) {
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok", "error");
				} else {
					singleAlertDialogBox(error.getMessage(), "ok", "error");
				}
			}
		});
		// Each call builds a request queue through VolleyRequest.newRequestQueue with the activity
		// context and adds the request to it.
		VolleyRequest.newRequestQueue(getActivity()).add(request);
	}

	/**
	 * Method for displaying single button dialog with given message
	 */
	public void singleAlertDialogBox(String alertMessage, String buttonName, final String actionFrom) {
		// A modal single-button dialog that cannot be cancelled by back or outside touch, so the
		// user must press the button.
		final Dialog dialog_single_button = new Dialog(getActivity());
		dialog_single_button.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_single_button.setContentView(R.layout.single_button_dailogbox);
		Button close = (Button) dialog_single_button.findViewById(R.id.close);
		TextView message = (TextView) dialog_single_button.findViewById(R.id.msg);
		message.setText(alertMessage);
		close.setText(buttonName);
		dialog_single_button.setCanceledOnTouchOutside(false);
		dialog_single_button.setCancelable(false);
		dialog_single_button.show();

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_single_button.dismiss();
				// actionFrom picks what the button does after closing: "networkenable" opens the
				// system settings, "error" pops this screen, and any other value only closes the
				// dialog.
				if (actionFrom.equalsIgnoreCase("networkenable")) {
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(intent);
				}else if (actionFrom.equalsIgnoreCase("error")) {
					getFragmentManager().popBackStack();
				}
			}
		});
	}

	/**
	 * It helps to send the request to server and get the response back from server.
	 */
	private void getListData() {

		// When offline, only the alert is shown and nothing is requested.
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
			singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok), "networkenable");
		} else { 
			// Applies the picked Temp dates through setDateText before the request reads fromDay
			// and tomDay.
			if (filterFlag) {
				setDateText();
			}
			setUrlRequestBody(TRANSACTION_HISTORY);
		}
	}

	/**
	 * Volley setup stuff
	 */
	public void setVolleyProperties() {
		// Creates the progress dialog and the preferences helper. A failure to read
		// host.properties is printed and leaves properties and baseUrl null.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true, getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * To make the call back from the sever this method helps to setup the request heads.
	 */
	private void setUrlRequestBody(String serviceName) {
		// The progress dialog is shown before the body is built. callVollyService dismisses it
		// when the response or the error arrives.
		dialog.show();
		String servicePath = null;
		String data = null;
		
		if (serviceName.equalsIgnoreCase(TRANSACTION_HISTORY)) {
			// Request paths are baseUrl plus a key from host.properties. The token and merchant id
			// are looked up in preferences under the current user id with "token" or "merchantId"
			// appended.
			servicePath = baseUrl + properties.getProperty("transactionHistory.servicePath");
			ServicesTransactionVO walletTransactionVO = new ServicesTransactionVO();
			walletTransactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			walletTransactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "token"));
			walletTransactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
			walletTransactionVO.setAppId(prefs.getAppID());
			walletTransactionVO.setDeviceId(prefs.getDeviceID());
			walletTransactionVO.setSessionID(prefs.getSessionID());
			// A filtered request clears the search box, which runs the text watcher on the old
			// adapter, and adds the applied date range. Name, mobile, status and service id are
			// always sent, as empty or 0 when unset.
			if (filterFlag) {
				search.setText("");
				walletTransactionVO.setAuthorizationDate(fromDay);
				walletTransactionVO.setGatewayResponseDate(tomDay);
			}
			walletTransactionVO.setCustomerName(strCustomerName);
			walletTransactionVO.setMobileNumber(strCustomerMobile);
			walletTransactionVO.setTransactionStatus(strCustomerStatus);
			walletTransactionVO.setServiceId(ServiceId);
			
			data = ObjectMapperUtil.convertObjectToJSONString(walletTransactionVO);
		} else if (serviceName.equalsIgnoreCase(LISTSERVICESSERVICEPATH)) {
			servicePath = baseUrl + properties.getProperty("list.services.servicePath");
			BaseVO baseVO = new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "token"));
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			data = ObjectMapperUtil.convertObjectToJSONString(baseVO);
		}else	if(serviceName.equalsIgnoreCase(WALLET_BALANCE)) {
			// The wallet balance body carries only the user id, token and merchant id, without the
			// app, device and session ids.
			servicePath = baseUrl+ properties.getProperty("merchant.WalletBalance.ServicePath");
			BaseVO baseVO = new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
			data = ObjectMapperUtil.convertObjectToJSONString(baseVO);
		}
		callVollyService(servicePath, data, serviceName);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Self dismiss dialog stuff CurrentDatePickerDialog is here for the do to and from Dates for filter options for search
	 * 
	 */
	public class SelectDateFragment implements	android.app.DatePickerDialog.OnDateSetListener {

		/**
		 * Use this method to instantiate the DatePickerDialog and return it to
		 * the Activity which created this fragment. Since the method returns an
		 * instance of DialogFragment according to the established convention, the
		 * system automatically adds the fragment to the Activity, and shows the
		 * dialog.
		 */
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The from picker opens on the Temp from date and caps selection one second before
			// now, so no future day can be picked.
			DatePickerDialog dialog = null;
			Calendar calFromDate;
			Calendar cal;
			switch (id) {
			case R.id.from_date:
				dialog = new DatePickerDialog(getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this, fromYearTemp, fromMonthTemp, fromdayTemp);	
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
				break;
			case R.id.to_date:
				dialog = new DatePickerDialog(getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this, toYearTemp, toMonthTemp, toDayTemp);
				 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// The to picker's lower bound is the from date. When the two labels differ it is
				// computed as now minus the from-to-now gap, which lands on the from date. When
				// they match it is the from date less one second, so that day stays selectable.
				calFromDate = UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);
				cal = Calendar.getInstance();
				if (!fdate.equalsIgnoreCase(todate)) {
					long difference =cal.getTimeInMillis()- calFromDate.getTimeInMillis();
					dialog.getDatePicker().setMinDate(System.currentTimeMillis() - difference);
				} else {
					/* in which from date and to date both are same */
					dialog.getDatePicker().setMinDate(calFromDate.getTimeInMillis() - 1000);
				}
				/* In case 30 days range for picker region */
				if (calFromDate.getTimeInMillis() + TimeUnit.DAYS.toMillis(30) > cal.getTimeInMillis()) {
					dialog.getDatePicker().setMaxDate(cal.getTimeInMillis() - 1000);
				} else {
					dialog.getDatePicker().setMaxDate(calFromDate.getTimeInMillis() + TimeUnit.DAYS.toMillis(29) - 1000);
				}
				break;
			}

			if (dialog != null && dialog.getDatePicker() != null) {
				// Blocking descendant focus keeps the picker fields from taking keyboard input, so
				// values change only through the picker controls.
				dialog.getDatePicker().setDescendantFocusability(
						ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			}
			return dialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Do something with the date chosen by the user
			switch (id) {
			case R.id.from_date:
				// A new from date is stored in the Temp fields and its label and Date are updated.
				// The to date is then adjusted by the two rules below.
				fromDateString = UtilManager.buildDateString(month, day, year);
				fromDate.setText(fromDateString);
				fromYearTemp = year;
				fromMonthTemp = month;
				fromdayTemp = day;
				fdate = UtilManager.getMonth(month) + " " + day + ", " + year;
				fromDay = getDate(day, month, year);
				/*
				 * Condition to pass 29 days if To date is in picker where delay between From date and To date is
				 * greater than 30 days
				 */
				Calendar calFromDate;
				calFromDate = UtilManager.getCalendarDay(fromdayTemp, fromMonthTemp, fromYearTemp);
				Calendar calToDate;
				calToDate = UtilManager.getCalendarDay(toDayTemp, toMonthTemp, toYearTemp);
				Calendar calCurrDate = Calendar.getInstance();
				// Both values measure the distance back from now. diffFromDT is at least diffToDT
				// when the to date is on or before the new from date, and in that case the to date
				// is moved to the from date.
				long diffFromDT = calCurrDate.getTimeInMillis() - calToDate.getTimeInMillis();
				long diffToDT = calCurrDate.getTimeInMillis() - calFromDate.getTimeInMillis();
				/*
				 * Condition when from date is in picker and to date is less
				 * than the from date mean is greater then
				 */
				if (diffFromDT >= diffToDT) {
					toYearTemp = year;
					toMonthTemp = month;
					toDayTemp = day;
					todate = UtilManager.getMonth(month) + " " + day + ", " + year;
					toDateString = UtilManager.buildDateString(month, day, year);
					toDate.setText(toDateString);
					calToDate = UtilManager.getCalendarDay(day, month, year);
				}
				/*
				 * Condition when from date is in picker and to date should not
				 * be greater than 30 days diff of from date and to date
				 */
				if (calCurrDate.getTimeInMillis() > calFromDate.getTimeInMillis()+ TimeUnit.DAYS.toMillis(30)) {
					calToDate.setTimeInMillis(calFromDate.getTimeInMillis()+ TimeUnit.DAYS.toMillis(29));
					toYearTemp = calToDate.get(Calendar.YEAR);
					toMonthTemp = calToDate.get(Calendar.MONTH);
					toDayTemp = calToDate.get(Calendar.DAY_OF_MONTH);
					todate = UtilManager.getMonth(toMonthTemp) + " "+ toDayTemp + ", " + toYearTemp;
					toDateString = UtilManager.buildDateString(toMonthTemp,toDayTemp, toYearTemp);
					toDate.setText(toDateString);
				}
				tomDay = calToDate.getTime();
				break;
			case R.id.to_date:
				// The to picker already enforced the bounds, so the pick is stored as is. Only the
				// Temp fields, labels and tomDay change.
				toDate.setText(UtilManager.buildDateString(month, day, year));
				toMonthTemp = month;
				toYearTemp = year;
				toDayTemp = day;
				todate = UtilManager.getMonth(month) + " " + day + ", " + year;
				tomDay = getDate(day, month, year);
				break;
			}
		}
	}

	/*
	 * To set Date
	 */
	private void setDate() {
		// Restores the picker state from the applied range, discarding unsearched picks. It runs
		// when the filter panel is closed from the filter icon.
		fromYearTemp = fromYear;
		fromMonthTemp = fromMonth;
		fromdayTemp=fromday;
		fromDateString=UtilManager.buildDateString(fromMonthTemp, fromdayTemp, fromYearTemp);
		fromDate.setText(fromDateString);
		toMonthTemp = toMonth;
		toYearTemp = toYear;
		toDayTemp=toDay;
		toDateString=UtilManager.buildDateString(toMonthTemp, toDayTemp, toYearTemp);
		toDate.setText(toDateString);
		fdate = UtilManager.getMonth(fromMonth) + " " + fromday + ", " + fromYear;
		todate = UtilManager.getMonth(toMonth) + " " + toDay + ", " + toYear;
		fromDay = getDate(fromday, fromMonth, fromYear);
		tomDay = getDate(toDay, toMonth, toYear);
	}

	/* To get date in Date format */
	private Date getDate(int day, int month, int year) {
		// Starts from the current instant and overwrites the date and time fields, giving local
		// midnight of that day. month is zero-based as in Calendar.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, day);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		Date date = c.getTime();
		return date;
	}

	/* Copies the picked dates into the applied filter dates */
	private void getDate() {
		// Commits the Temp picks as the applied range and refreshes the from and to labels. It is
		// called from setDateText, just before a filtered request.
		fromYear = fromYearTemp;
		fromMonth = fromMonthTemp;
		fromday=fromdayTemp;
		fromDateString=UtilManager.buildDateString(fromMonth, fromday, fromYear);
		fromDate.setText(fromDateString);
		toMonth = toMonthTemp;
		toYear = toYearTemp;
		toDay=toDayTemp;
		toDateString=UtilManager.buildDateString(toMonth, toDay, toYear);
		toDate.setText(toDateString);
	}

	/**
	 * To get the filter view and click events to over riding on search button, from,to date,
	 * 
	 * @param rootView
	 */
	private void setFilterView(View rootView) {

		// Filter panel setup: the drawer spans the full screen width and the screen height divided
		// by 1.8, truncated. For example, a height of 1920 gives 1066.
		ivFilter = (ImageView) rootView.findViewById(R.id.ivFilter);
		slidingDrawer = (SlidingDrawer) rootView.findViewById(R.id.slidingDrawer);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;
		ViewGroup.LayoutParams slideParams = slidingDrawer.getLayoutParams();
		slideParams.width = screenWidth;
		slideParams.height = (int) (screenHeight / 1.8);
		slidingDrawer.setLayoutParams(slideParams);
		ivFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests the service list again whenever the current list is non-empty, which
				// includes the placeholder-only list built below.
				if (listOfMerchantServicesVO != null && listOfMerchantServicesVO.size() > 0) {
					setUrlRequestBody(LISTSERVICESSERVICEPATH);
				}
				
				// Opening the panel hides the empty view and changes the recent-items title to the
				// advance search title. Closing restores the empty view if there is no data,
				// reverts the unsearched dates and switches the title back.
				if (!slidingDrawer.isOpened()) {
					slidingDrawer.animateOpen();
					linEmpty.setVisibility(View.GONE);
					if (hyphen.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.last_ten))) {
						hyphen.setText(getActivity().getString(R.string.advance_search));
					}
				} else {
					if (listOfServicesTransaction== null || listOfServicesTransaction.size() <= 0) {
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
		spnStatus = (Spinner) rootView.findViewById(R.id.spnStatus);
		spnPaymentmode = (Spinner) rootView.findViewById(R.id.spnPaymentmode);
		fromDate = (TextView) rootView.findViewById(R.id.from_date);
		toDate = (TextView) rootView.findViewById(R.id.to_date);
		fromDateText = (TextView) rootView.findViewById(R.id.from_date_text);
		toDateText = (TextView) rootView.findViewById(R.id.to_date_text);
		hyphen = (TextView) rootView.findViewById(R.id.hyphen);
		btnSearch = (Button) rootView.findViewById(R.id.btnSearch);
		edtCustomerName = (EditText) rootView.findViewById(R.id.edtCustomerName);
		edtCustomerEmail = (EditText) rootView.findViewById(R.id.edtCustomerEmail);
		edtCustomerEmail.setVisibility(View.GONE);
		edtCustomerMobile = (EditText) rootView.findViewById(R.id.edtCustomerMobile);
		edtOrderId=(EditText) rootView.findViewById(R.id.edtOrderId);
		edtOrderId.setVisibility(View.GONE);
		final String[] statusData = getResources().getStringArray(R.array.transaction_spot_status);
		ArrayAdapter<String> spinnerAdaptor = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, statusData);
		spnStatus.setAdapter(spinnerAdaptor);
		spnStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 of the status array means all statuses and sends an empty string. Any
				// other position sends that array entry.
				if (position == 0) {
					strCustomerStatus = ""; /*For all*/
				} else {
					strCustomerStatus = statusData[position];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		/**
		 * Service types to display in drop down
		 */
		if (listOfMerchantServicesVO == null || listOfMerchantServicesVO.isEmpty()) {
			listOfMerchantServicesVO = setDefaultServicesValues(listOfMerchantServicesVO, getString(R.string.select_service_type_));
		}
		ServicesTypeAdapter servicesAdaptor = new ServicesTypeAdapter(getActivity(), R.layout.custom_spinner, listOfMerchantServicesVO);
		spnPaymentmode.setAdapter(servicesAdaptor);
		spnPaymentmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder, so it maps to service id 0. Other positions index
				// straight into listOfMerchantServicesVO, whose index 0 is that same placeholder.
				if (position == 0) {
					ServiceId = 0;
				} else {
					ServiceId = listOfMerchantServicesVO.get(position).getServiceId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Search toggles the drawer, captures the name and mobile filters and marks the
				// session as filtered, so this request and every later one carry the date range.
				if (!slidingDrawer.isOpened()) {
					slidingDrawer.animateOpen();
				} else {
					slidingDrawer.animateClose();
				}
				strCustomerName = edtCustomerName.getText().toString();
				strCustomerMobile = edtCustomerMobile.getText().toString();
				filterFlag = true;
				getListData();
			}
		});
		fromDate.setText(fromDateString);
		toDate.setText(toDateString);
		fromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view id is stored in the shared id field before the picker is built, because
				// SelectDateFragment switches on it.
				id = v.getId();
				dateDialog();
			}
		});
		toDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				id = v.getId();
				dateDialog();
			}
		});
	}

	/**
	 * Shows the date picker for the selected from or to date field
	 */
	public void dateDialog() {
		// Builds the picker through the inner helper class and shows it directly, without the
		// fragment manager.
		SelectDateFragment fragment = new SelectDateFragment();
		fragment.onCreateDialog(null).show();
	}

	private void setDateText() {
		// Applies the Temp dates first, then builds a compact range title. If the dates are equal,
		// only the to label is shown, centred. If only the day differs, the from label is month
		// and day and the to label is day and year. For example, days 3 and 10 give "month 3" and
		// "10, year". Different months or years keep the full todate text.
		getDate();
		fromDateText.setVisibility(View.VISIBLE);
		hyphen.setVisibility(View.VISIBLE);
		hyphen.setText("-");
		toDateText.setVisibility(View.VISIBLE);
		toDateText.setGravity(Gravity.LEFT | Gravity.CENTER);
		if (fromYear == toYear) {
			if (fromMonth == toMonth) {
				if (fromday == toDay) {
					fromDateText.setVisibility(View.GONE);
					hyphen.setVisibility(View.GONE);
					toDateText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
				} else {
					fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday);
					todate = toDay + ", " + toYear;
				}
			} else {
				fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday);
			}
		} else {
			fromdate = UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday) + ", " + String.valueOf(fromYear);
		}
		fromDateText.setText(fromdate);
		toDateText.setText(todate);
	}

	private void setRecentTitle() {
		// The title used before any filter search: the hyphen view shows the "last ten" text and
		// the to label is hidden but still takes its space.
		hyphen.setVisibility(View.VISIBLE);
		hyphen.setText(getActivity().getString(R.string.last_ten));
		toDateText.setVisibility(View.INVISIBLE);
		toDateText.setGravity(Gravity.LEFT | Gravity.CENTER);
	}

	/**
	 * Display the adapter in a list
	 */
	private void setListData() {
		// Rebuilds the adapter from the cached list without a network call.
		setListVisibility();
		spotUsageHistoryListAdapter = new SpotUsageHistoryListAdapter(getActivity(), listOfServicesTransaction);
		listview.setAdapter(spotUsageHistoryListAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear:
			// Clearing the box runs the text watcher with empty input and restores the search
			// icon.
			clear.setVisibility(View.GONE);
			searchicon.setVisibility(View.VISIBLE);
			search.setText("");
			break;
		case R.id.relMain:
			// Tapping the main area closes an open filter panel and shows the empty view only when
			// there are no transactions.
			if (slidingDrawer.isOpened()) {
				slidingDrawer.animateClose();
				linEmpty.setVisibility(View.GONE);
				if (listOfServicesTransaction== null || listOfServicesTransaction.size() <= 0) {
					linEmpty.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
		// Fades the sticky header as it is pushed up. Alpha is 1 minus offset over header height,
		// so an offset of 20 on an 80-pixel header gives 0.75. The version check is there because
		// setAlpha needs API 11.
		if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
		}
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,int itemPosition, long headerId, boolean currentlySticky) {

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {

		// Resets the alpha that onStickyHeaderOffsetChanged may have lowered, so a new sticky
		// header starts fully visible.
		header.setAlpha(1);
	}
	
	@Override
	public void onDestroyView() {
		// Hides the wallet balance in the shared header when this screen's view goes away, and
		// clears the static refresh flag so the next visit uses the cache.
		super.onDestroyView();
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
		refresh=false;
	}

	@Override
	public void onResume() {
		// Locks the drawer again on every resume, in case another screen unlocked it while this
		// one was in the back stack.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.onResume();
	}
}
