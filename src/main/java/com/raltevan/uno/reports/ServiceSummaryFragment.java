/*
 * Shows a transaction summary for one service. It posts a JSON request, built from stored login
 * data, the service id and (when filtered) a date range, through Volley. It then fills the count,
 * the commission totals and a list adapter from the parsed reply, or shows a no-records panel when
 * the list is empty. onCreateView drives the flow: it restores the five arguments written by
 * onSaveInstanceState, loads preferences, properties and the base URL, and starts the request only
 * when a connection is available. It then turns the day-month-year strings into the header date
 * text. The item height summed after the list is filled is reused by onConfigurationChanged to
 * size the list in landscape.
 */
package com.raltevan.uno.reports;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.util.Properties;

import com.android.volley.Response;

	/**
	 * Holds the view references, request parameters and layout measurements shared between the
	 * lifecycle callbacks, the Volley listeners and the rotation handlers.
	 */
	public class ServiceSummaryFragment extends Fragment implements	ServiceConstants,PaymentTransactionConstants, View.OnClickListener {

	// Service Summary field Declarations
	public TextView salesNo,grossSalesHeader,fromDateText,toDateText,hyphen,grossSalesHeaderText;
	public SharedPreferenceDataUtil prefs;
	public SpotTransactionSummaryVO spotTransactionSummaryVO;
	public ArrayList<ServicesTransactionVO> list;
	public ListView listView;
	/**
	 * fromDateString and toDateString are split on hyphens as day, month and year, in that order.
	 */
	public String baseUrl,fromDateString, toDateString;
	public Long serviceID;
	public String serviceType,fromdate,todate;
	public boolean filterFlag;
	public SpotTransactionSummaryVO transSummary;
	/**
	 * fromMonth and toMonth hold zero-based month indexes for UtilManager.getMonth, and
	 * totalItemsHeight is filled by getListViewHeight.
	 */
	public int numberOfItems,totalItemsHeight,fromMonth,fromYear,toMonth,toYear,fromday,toDay;
	public SpotSummaryAdapter adapter;
	public LinearLayout no_records_layout;
	public Properties properties;
	public TransparentProgressDialog dialog;

	/**
	 * The framework recreates fragments through the no-argument constructor, so these values
	 * survive recreation only through the bundle written in onSaveInstanceState.
	 */
	public ServiceSummaryFragment(String fromDate, String toDate, Long serviceID,
												  String serviceType,boolean filterFlag) {
		this.fromDateString = fromDate;
		this.toDateString = toDate;
		this.serviceID = serviceID;
		this.serviceType = serviceType;
		this.filterFlag=filterFlag;
	}

	
	/**
	 * Used on recreation; all request parameters then come from the saved bundle read in
	 * onCreateView.
	 */
	public  ServiceSummaryFragment()
	{
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.service_summary, container, false);
		// Without this restore, a recreated fragment would reach the date split below with null
		// strings.
		if(savedInstanceState!=null)
		{
			fromDateString=savedInstanceState.getString("fromDateString");
			toDateString=savedInstanceState.getString("toDateString");
			serviceID=savedInstanceState.getLong("serviceID");
			serviceType=savedInstanceState.getString("serviceType");
			filterFlag=savedInstanceState.getBoolean("filterFlag");
		}
		
		// The header title is a static view owned by the activity, shared with other screens.
		MainscreenFragmentActivity.tvHeaderTitle.setText(serviceType);

		listView = (ListView) rootView.findViewById(R.id.list);
		no_records_layout = (LinearLayout) rootView.findViewById(R.id.no_records);
		
		// setting the volley configuration
		setVolleyProperties();
		
		// if internet connection show service summary from server else show message
		if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
		    // Offline, no request is sent; the dialog's "networkenable" action opens the system
		    // settings screen.
		    singleAlertDialogBox(getString(R.string.net_connection_appear_offline), getString(R.string.ok),"networkenable");
			} else {
				// The request is asynchronous, so the views looked up below are ready before its
				// listener runs on the main thread.
				setUrlRequestBody();
				}

		
		salesNo = (TextView) rootView.findViewById(R.id.sales_no);
		grossSalesHeader = (TextView) rootView.findViewById(R.id.gross_sales_text1);
		grossSalesHeaderText = (TextView) rootView.findViewById(R.id.gross_sales_t);
		fromDateText = (TextView) rootView.findViewById(R.id.from_date_text);
		toDateText = (TextView) rootView.findViewById(R.id.to_date_text);
		hyphen = (TextView) rootView.findViewById(R.id.hyphen);

		// setting the date for display
		String[] splitfromDate = fromDateString.split("-");
		String[] splittoDate = toDateString.split("-");
		// The middle part is reduced by one to give a zero-based month, so "03" becomes 2; input
		// without three numeric parts throws here.
		fromMonth=Integer.parseInt(splitfromDate[1])-1;
		fromday=Integer.parseInt(splitfromDate[0]);
		fromYear=Integer.parseInt(splitfromDate[2]);
		toMonth=Integer.parseInt(splittoDate[1])-1;
		toDay=Integer.parseInt(splittoDate[0]);
		toYear=Integer.parseInt(splittoDate[2]);
		  
		// todate starts in the full "Month D, YYYY" form; setDateText may shorten it when both
		// dates share a month and year.
		todate=UtilManager.getMonth(toMonth)+" "+toDay+", "+toYear;
		// A filtered request shows the date range; an unfiltered one shows the current-day label
		// instead.
		if(filterFlag){
		setDateText();
		}
		else{
		setRecentTitle();
		}
		
		// The drawer is locked closed and its icon hidden, and the shared back button is routed to
		// this fragment's onClick.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(this);
		return rootView;
		}
	
	
	/**
	 * setting the volley configuration
	 */
	 public void setVolleyProperties() {
		 // Must run before setUrlRequestBody, which uses dialog, prefs, properties and baseUrl.
		 dialog = new TransparentProgressDialog(this.getActivity(),R.drawable.ic_progressing);
		 prefs=new SharedPreferenceDataUtil(getActivity());
		 try {
			 properties=new PropertyManager(getActivity()).getProperties("host.properties");
			 baseUrl = HostUtil.getHostURl(true, getActivity());
			 } catch (IOException e) {
				 e.printStackTrace();
				 }
	}
	 
	 
	 /**
	  * set JSON request body for the service summary
	  */
	 private void setUrlRequestBody() {
		 // The progress dialog stays up until the success listener, the error listener or
		 // setListView dismisses it.
		 dialog.show();
		 spotTransactionSummaryVO=new SpotTransactionSummaryVO();
		 // The user id is looked up from the current login id; the token and merchant id are then
		 // read under that id with the suffixes "token" and "merchantId".
		 spotTransactionSummaryVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));;
		 spotTransactionSummaryVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "token"));
		 spotTransactionSummaryVO.setAppId(prefs.getAppID());
		 spotTransactionSummaryVO.setDeviceId(prefs.getDeviceID());
		 spotTransactionSummaryVO.setSessionID(prefs.getSessionID());
		 spotTransactionSummaryVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+ "merchantId"));
		 spotTransactionSummaryVO.setServiceId(serviceID);
		 try {
			// if filter flag is true then set the fromDate and toDate else not
			 if(filterFlag){
			 // Dates are only sent when filtering. If the from date parses but the to date throws
			 // ParseException, only the from date is set and the request still goes out.
			 spotTransactionSummaryVO.setFromDate(UtilManager.conStringToDate(fromDateString));
			 spotTransactionSummaryVO.setToDate(UtilManager.conStringToDate(toDateString));
			 }
			 } catch (NullPointerException e) {
				 e.printStackTrace();
				 } catch (ParseException e) {
					 e.printStackTrace(); }
		 String requestBody = ObjectMapperUtil.convertObjectToJSONString(spotTransactionSummaryVO);

				// The endpoint is the base URL plus the path stored under the
				// spotTransactionSummary.servicePath key in host.properties.
				String url = baseUrl+ properties.getProperty("spotTransactionSummary.servicePath");
		
		 callVollyService(url, requestBody);
		  
		 }

	
	/**
	 * This method is implemented for call volly class and get response form
	 * server
	 * 
	 * @param url
	 * @param requestBody
	 */
		private void callVollyService(String url, String requestBody) {
			// On success the reply is parsed into the list. On error a dialog with the "error"
			// action is shown, whose button pops the back stack.
			GenericServiceRequest<String> objRequest = new GenericServiceRequest<String>(
					url, requestBody, new Response.Listener<String>() {
				@Override
			public void onResponse(String response) {
					try {
					setListView(response);
					} catch (ServiceCallException e) {
					e.printStackTrace();
					}
					// The dialog is dismissed even when setListView throws, so the spinner never
					// stays on.
					dialog.dismiss();
					}
			}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					dialog.dismiss();
					// Falls back to a fixed string when the Volley error carries no message.
					if(error.getMessage()==null)
					singleAlertDialogBox(getString(R.string.no_response_from_server), "ok","error");
					else
					singleAlertDialogBox(error.getMessage(), "ok","error");
					}
				});
			// A new request queue is created for each call.
			VolleyRequest.newRequestQueue(getActivity()).add(objRequest);
	}

	
		/**
		 * To set the adapter for list view
		 * @param mresponse
		 * @throws ServiceCallException
		 */
		 public void setListView(String mresponse) throws ServiceCallException {
			 // The empty VO is passed as the target type for convertJSONToObject; if parsing
			 // throws, it stays empty with a null list.
			 transSummary=new SpotTransactionSummaryVO();
			 list = new ArrayList<ServicesTransactionVO>();
			 try {
				 transSummary =(SpotTransactionSummaryVO) ObjectMapperUtil.convertJSONToObject(mresponse.getBytes(), transSummary);
				 } catch (ServiceCallException e) {
					 e.printStackTrace();  }
			 // if response is not null and the list of service summary is not empty displays the service summary else message with No records
			 if (transSummary != null && transSummary.getList()!=null) {
				 list = transSummary.getList();
			 	if (!list.isEmpty()) {	
			 		salesNo.setText(Long.toString(transSummary.getTotalTxnCount()));
			 		grossSalesHeader.setText(getActivity().getResources().getString(R.string.commission_earned)+ UtilManager.getRupeeAmount(transSummary.getCommissionAmount()));
			 		// Both header views get the same commission text.
			 		grossSalesHeaderText.setText(getActivity().getResources().getString(R.string.commission_earned)+ UtilManager.getRupeeAmount(transSummary.getCommissionAmount()));
			 		adapter = new SpotSummaryAdapter(getActivity(), R.layout.service_summary_list, list);
			 		listView.setAdapter(adapter); 
			 		// Heights are summed now so setLandscape can use them later; in landscape the
			 		// list is also resized at once.
			 		getListViewHeight();
			 		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			 			UtilManager.setListViewHight(listView,adapter);
			 		}
			 		}  
			 	else {
			 		// An empty list swaps the list for the no-records panel and shows zero count
			 		// and zero commission.
			 		no_records_layout.setVisibility(View.VISIBLE);
			 		listView.setVisibility(View.GONE);
			 		salesNo.setText(R.string.zero);
			 		grossSalesHeader.setText(getActivity().getResources().getString(R.string.commission_earned)+ UtilManager.getRupeeAmount(0.0));
			 		grossSalesHeaderText.setText(getActivity().getResources().getString(R.string.commission_earned)+ UtilManager.getRupeeAmount(0.0));
			 		}
			 		dialog.dismiss();
			 } 
			
	}
		 /**
		  * summing the measured heights of all list view items
		  */
	 private void getListViewHeight() {
	        // Each row is built fresh by the adapter without a recycled view and measured with
	        // unspecified specs, so three rows of 40px give 120px. The sum is reused by
	        // setLandscape.
	        numberOfItems = listView.getCount();
	        totalItemsHeight = 0;
	        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
	            View item = adapter.getView(itemPos, null, listView);
	            item.measure(0, 0);
	            totalItemsHeight += item.getMeasuredHeight();
	        }
	    }
	 

	 /**
	  * setting the date text
	  */
	 private void setDateText()
	 {
		// Both date views are reset to visible before the cases below; the branches only shorten
		// or hide text.
		fromDateText.setVisibility(View.VISIBLE);
	    hyphen.setVisibility(View.VISIBLE);
	   	toDateText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	   	if(fromYear==toYear){
	   		if(fromMonth==toMonth){
	   			// Same day: only toDateText shows, centered, with the full date built in
	   			// onCreateView.
	   			if(fromday==toDay){
	   				fromDateText.setVisibility(View.GONE);
	   				hyphen.setVisibility(View.GONE);
	   				toDateText.setGravity(Gravity.CENTER);
	   			}
	   			else{
	   				// Same month and year: from shows "Month D" and to shows "D, YYYY"; days 3 and
	   				// 9 of month index 2 give getMonth(2)+" 3" and "9, YYYY".
	   				fromdate=UtilManager.getMonth(fromMonth)+" "+String.valueOf(fromday);
	   				todate=String.valueOf(toDay)+", "+String.valueOf(toYear);	
	   			}
	   		}	
	   		else{
	   			// Same year but different month: the year is dropped from the from side only.
	   			fromdate=UtilManager.getMonth(fromMonth)+" "+String.valueOf(fromday);
	   		}
	   	}
	   	else{
	   		// Different years: both sides carry the full date.
	   		fromdate= UtilManager.getMonth(fromMonth)+" "+String.valueOf(fromday)+", "+String.valueOf(fromYear);
    	}
	   	fromDateText.setText(fromdate);
	   	toDateText.setText(todate);
	    
	 }
	 
	 
	 @Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// Landscape pins the list height to totalItemsHeight, which is 0 if no data has
			// arrived; portrait goes back to wrap_content.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setLandscape(); 
				
			} else {
				setPotrait();
			}
		}

	 /**
	  * setting the landscape mode
	  */
	 private void setLandscape()
		{  
		 
		    ViewGroup.LayoutParams layandscapeParams = listView.getLayoutParams();
		    layandscapeParams.height = totalItemsHeight;
		    listView.setLayoutParams(layandscapeParams);
		    listView.requestLayout();

		}
	 /**
	  *  setting the portrait mode
	  */
	 private void setPotrait()
		{  
		    ViewGroup.LayoutParams layParams = listView.getLayoutParams();
		    layParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		    listView.setLayoutParams(layParams);
		    listView.requestLayout();	
		}
	 
	 /**
	  * setting the title for the current day when no date filter is applied
	  */
	 private void setRecentTitle()
	 {
		 // The hyphen view is reused to show the current-day label. INVISIBLE, unlike GONE, keeps
		 // the to-date view's space in the layout.
		 hyphen.setVisibility(View.VISIBLE);
		 hyphen.setText(getActivity().getString(R.string.current_day));
		 toDateText.setVisibility(View.INVISIBLE);
		 toDateText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	 }
	 
	 /**
		  * 
		  * this method is used to show a single button alert dialog box
		  * 
		  * @param message of alert
		  * @param buttonText
		  *            text of the button
		  * @param action action performed when the button is clicked
		  */
		public void singleAlertDialogBox(String message, String buttonText,final String action) {
			// This local dialog shadows the progress dialog field. It cannot be cancelled, so only
			// its button closes it.
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.single_button_dailogbox);
			Button button = (Button) dialog.findViewById(R.id.close);
			TextView msgTextView = (TextView) dialog.findViewById(R.id.msg);
			msgTextView.setText(message);
			button.setText(buttonText);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			dialog.dismiss();
			// "networkenable" opens system settings, "error" goes back, and any other action only
			// closes the dialog.
			if(action.equalsIgnoreCase("networkenable")){
					Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);  
	        		startActivity(intent);
					}
			
			else if(action.equalsIgnoreCase("error")){
			backFunction();
			}
			} });

			}

		/* Save the data on change of the Orientation */
		@Override
		public void onSaveInstanceState(Bundle outState) {
			// These keys must match the ones read in onCreateView.
			outState.putString("fromDateString",fromDateString);
			outState.putString("toDateString",toDateString);
			outState.putLong("serviceID",serviceID);
			outState.putString("serviceType",serviceType);
			outState.putBoolean("filterFlag",filterFlag);
			super.onSaveInstanceState(outState);

		}
		
		@Override
		public void onResume() {
			// Locks the drawer again when the fragment returns to the foreground.
			MainscreenFragmentActivity.mDrawerLayout
					.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			super.onResume();
		}
	 
	 public void showFragment(Fragment fragment) {
			FragmentTransaction fragmentTransaction = getFragmentManager()
			.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.push_left_in,
			R.anim.push_left_out);
			// Replaces the container content under the tag "merchantdetails" without adding a back
			// stack entry.
			fragmentTransaction.replace(R.id.frame_container, fragment,
			"merchantdetails");
			fragmentTransaction.commit();
			}

			@Override
			public void onClick(View v) {
			// Only the header back button is handled here.
			switch (v.getId()) {
			case R.id.header_back_button:
			backFunction();
			break;
			}
			}

			/**
			 * Back fragmentManager function
			 */
			private void backFunction() {
			// Pops only when an entry exists; otherwise the click does nothing.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
			}
			}
	 
}
