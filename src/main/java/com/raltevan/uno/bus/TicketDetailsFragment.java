/*
 * Shows the booking details of one bus ticket transaction, in a support-library fragment inside
 * MainscreenFragmentActivity, whose static header views it takes over. onCreateView binds the
 * views and prepares the request helpers. When the shared isRefresh flag is true and the device is
 * online, it asks the server for the booking. The answer is parsed into bookingResponseVO by
 * getSuccessData, and setData then fills the screen and hides cancel and resend once the journey
 * has passed. Failures show a single-button dialog whose response type chooses the action taken
 * after OK, most often leaving this screen.
 */
package com.raltevan.uno.bus;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.bus.CancelledListAdapter;
import com.raltevan.uno.adapter.bus.PassengerListAdapter;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.transactionhistory.SpotUsageHistoryListFragment;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.CustomerInfoVO;
import com.raltevan.uno.vo.ServicesTransactionVO;
import com.raltevan.uno.vo.bus.BookingDetailsVO;
import com.raltevan.uno.vo.bus.BookingResponseVO;
import com.raltevan.uno.vo.bus.CancellationInfoVO;
import com.raltevan.uno.vo.bus.PassengerDetailsVO;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.time.DateUtils;

import com.android.volley.Response;

public class TicketDetailsFragment extends Fragment implements ServiceConstants, PaymentTransactionConstants,View.OnClickListener{

	/**
	 * Supplies the transaction id and the billing amounts shown by setData, and is the only state
	 * written to the saved instance bundle.
	 */
	public ServicesTransactionVO servicesTransactionVO;
	public TextView bill_amount,service_charge,total_amount,commssion;
	public TransparentProgressDialog dialog;
	public String baseUrl;
	public Properties properties;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Request-type key, compared case-insensitively both when building the request and when
	 * routing its answer.
	 */
	public static String GETBOOKINGDETAILS="BookingDetails";
	/**
	 * Static, so it is shared by every instance; when false, onCreateView makes no request and
	 * renders whatever bookingResponseVO already holds.
	 */
	public static boolean isRefresh=true;
	/**
	 * Starts as an empty object, so setData without a request renders empty booking data rather
	 * than reaching its null branch.
	 */
	public BookingResponseVO bookingResponseVO=new BookingResponseVO();
	public TextView cust_name,cust_mobile,cust_email,user_name,pnr,
	bookingDate,journyDate,dept_time,travels_name,source,destination,no_of_passengers,boarding_point, service_name, service_no, status,cancel_info,day;
	/**
	 * Static so that the static removeCancel can reach them; they point at the views of the most
	 * recently created view hierarchy.
	 */
	public static TextView cancel,resend;
	public PassengerListAdapter passengerListAdapter;
	public ListView passenger_list,cancelled_list;
	public String transactionId;
	public TextView passenger_info;
	public LinearLayout cancel_list_ll;
	public static ImageView select_all_checkbox;
	public TextView view_cancel_info;
	public ImageView btn_arrow;
	public LinearLayout cancel_details_ll;
	/**
	 * Used when the framework recreates the fragment; the transaction is then restored from the
	 * saved bundle in onCreateView.
	 */
	public TicketDetailsFragment() {
		// Empty constructor required for fragment subclasses
	}
	/**
	 * The argument must be non-null, because its transaction id is read at once.
	 */
	public TicketDetailsFragment(ServicesTransactionVO servicesTransactionVO) {
		this.servicesTransactionVO = servicesTransactionVO;
		this.transactionId = servicesTransactionVO.getTransactionId();
	}

	/**
	 * Installed on the activity's header back button by setHeaderData, so that button pops this
	 * fragment off the back stack.
	 */
	public View.OnClickListener backButtonFn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.bus_ticket_details,container, false);
		// The saved transaction must be non-null here, since its id is read straight after it is
		// restored.
		if (savedInstanceState != null) {
			this.servicesTransactionVO = (ServicesTransactionVO) savedInstanceState.getSerializable("servicesTransactionVO");
			this.transactionId = servicesTransactionVO.getTransactionId();
		}
		//Bind controls
		cust_name = (TextView)rootView.findViewById(R.id.customer_name);
		cust_email = (TextView)rootView.findViewById(R.id.customer_email);
		cust_mobile = (TextView)rootView.findViewById(R.id.customer_mobile);

		user_name = (TextView)rootView.findViewById(R.id.user_name);

		bill_amount = (TextView)rootView.findViewById(R.id.bill_amount);
		service_charge = (TextView)rootView.findViewById(R.id.service_charge);
		total_amount = (TextView)rootView.findViewById(R.id.total_amount);
		commssion = (TextView)rootView.findViewById(R.id.commission_earned);

		pnr = (TextView)rootView.findViewById(R.id.pnr_number);
		bookingDate = (TextView)rootView.findViewById(R.id.booking_date);
		journyDate = (TextView)rootView.findViewById(R.id.journey_date);
		dept_time = (TextView)rootView.findViewById(R.id.time);
		day= (TextView)rootView.findViewById(R.id.day);

		travels_name = (TextView)rootView.findViewById(R.id.travels);
		source = (TextView)rootView.findViewById(R.id.source);
		destination = (TextView)rootView.findViewById(R.id.destination);
		no_of_passengers = (TextView)rootView.findViewById(R.id.no_of_passengers);
		boarding_point = (TextView)rootView.findViewById(R.id.boarding_point);
		service_no = (TextView)rootView.findViewById(R.id.service_no);
		service_name = (TextView)rootView.findViewById(R.id.service_name);
		status = (TextView)rootView.findViewById(R.id.status);
		cancel = (TextView)rootView.findViewById(R.id.cancel);
		resend = (TextView)rootView.findViewById(R.id.resend);
		passenger_info = (TextView)rootView.findViewById(R.id.view_info);
		passenger_list = (ListView)rootView.findViewById(R.id.passenger_list);
		cancelled_list = (ListView)rootView.findViewById(R.id.cancelled_list);
		cancel_info = (TextView)rootView.findViewById(R.id.cancel_info);
		view_cancel_info=(TextView)rootView.findViewById(R.id.view_cancel_info);
		view_cancel_info.setOnClickListener(this);
		btn_arrow = (ImageView)rootView.findViewById(R.id.btn_arrow);

		// Html.fromHtml lets the string resource carry markup; this is the collapsed label, which
		// onClick swaps with the hide label.
		view_cancel_info.setText(Html.fromHtml(getString(R.string.view_details)));

		cancel_details_ll = (LinearLayout)rootView.findViewById(R.id.cancel_ticket_layout);

		cancel_list_ll = (LinearLayout) rootView.findViewById(R.id.cancel_list_ll);

		select_all_checkbox  = (ImageView)rootView.findViewById(R.id.select_all_checkbox);
		select_all_checkbox.setOnClickListener(this);
		cancel.setOnClickListener(this);
		passenger_info.setOnClickListener(this);
		// setVolleyProperties must run before setUrlRequestBody, because it creates the progress
		// dialog, prefs, properties and baseUrl that the request uses.
		setHeaderData();
		setVolleyProperties();

		if(isRefresh){
			if(!NetworkStatus.isInternetConnectionAvailable(getActivity())){
				// The "networkenable" type makes the dialog's button open the system settings
				// screen.
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
			}else{

				setUrlRequestBody(GETBOOKINGDETAILS);
			}

		}else{
			setData();
		}

		return rootView;
	}



	/**
	 * Locks the drawer closed, swaps the drawer icon for a back button, sets the title and hides
	 * the wallet balance, all through static views that MainscreenFragmentActivity must already
	 * have set.
	 */
	private void setHeaderData() {

		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.bus);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(TextView.GONE);

	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// bookingResponseVO is not saved, so after recreation the booking data comes back only
		// through a new request when isRefresh is true.
		super.onSaveInstanceState(outState);
		outState.putSerializable("servicesTransactionVO", servicesTransactionVO);
	}

	/**
	 * Fills the screen from the server response (bookingResponseVO) and from the transaction
	 * passed in (servicesTransactionVO); a null response shows an error dialog that leaves the
	 * screen.
	 */
	public void setData(){


		if(bookingResponseVO!=null){
			BookingDetailsVO bookingDetailsVO=bookingResponseVO.getBookingDetails();
			if(bookingDetailsVO!=null){

				List<PassengerDetailsVO>passengerDetailsVOs=bookingDetailsVO.getPassengers();
				// The passenger count is updated only for a non-empty list; otherwise the layout's
				// own text stays.
				if(passengerDetailsVOs!=null && passengerDetailsVOs.size()>0){
					passengerListAdapter=new PassengerListAdapter(getActivity(), passengerDetailsVOs,null);
					passenger_list.setAdapter(passengerListAdapter);
					// Sizes the ListView to the total height of its rows so that every passenger
					// is laid out.
					UtilManager.setListViewHeightBasedOnChildren(passenger_list,passengerListAdapter);
					no_of_passengers.setText(bookingDetailsVO.getPassengers().size()+"");
				}



				pnr.setText(bookingDetailsVO.getOperatorPNR());

				if(bookingDetailsVO.getTravelDate()!=null){
					day.setText(", "+UtilManager.getWeekDay(bookingDetailsVO.getTravelDate()));
					journyDate.setText(UtilManager.chckStringNull(UtilManager.convertDateToDayMonthAndYearFormat(bookingDetailsVO.getTravelDate())));

					// Both calendars have their hour, minute and second fields zeroed, so the
					// comparison below turns mainly on the date: a journey on the 10th viewed on
					// the 12th is after and not the same day, so cancel is hidden; viewed on the
					// 10th, the departure time decides.
					Calendar jrnyCalendar = Calendar.getInstance();
					jrnyCalendar.setTime(bookingDetailsVO.getTravelDate());
					jrnyCalendar.set(Calendar.HOUR, 0);
					jrnyCalendar.set(Calendar.MINUTE, 0);
					jrnyCalendar.set(Calendar.SECOND, 0);


					Calendar calendar=Calendar.getInstance();
					calendar.set(Calendar.HOUR, 0);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);
					// if today is after journey date. no need to cancel or resend
					if(calendar.after(jrnyCalendar)){
						// A journey date before today removes cancel at once; on the journey day,
						// cancel goes only once the current time of day is past departure.
						if(!DateUtils.isSameDay(calendar, jrnyCalendar)){
							removeCancel();
						}else{
							Date deptTime=UtilManager.convertTimeStringToDate(bookingDetailsVO.getDepartureTime());
							// The current time is formatted to a string and parsed back with the
							// same helper, so that both Dates hold only a time of day and compare
							// on the same basis.
							Date currentTime=UtilManager.convertTimeStringToDate(UtilManager.convertDateToTime(Calendar.getInstance().getTime()));
							// If the current or the departure time cannot be parsed, cancel stays visible.
							if(currentTime!=null && deptTime!=null && currentTime.after(deptTime)){
								removeCancel();
							}
						}
					}

				}
				dept_time.setText(UtilManager.chckStringNull(bookingDetailsVO.getDepartureTime()));
				travels_name.setText(UtilManager.chckStringNull(bookingDetailsVO.getTransportName()));
				source.setText(UtilManager.chckStringNull(bookingDetailsVO.getSource()));
				destination.setText(UtilManager.chckStringNull(bookingDetailsVO.getDestination()));

				// Builds "place,landmark,mobile", for example "Station,Near Gate,9876543210".
				// Empty parts, and the mobile of a booking without customer details, are skipped.
				// getBoarding() must be non-null here.
				StringBuilder boardStringBuilder=new StringBuilder(UtilManager.chckStringNull(bookingDetailsVO.getBoarding().getPlace()));

				String landMark=UtilManager.chckStringNull(bookingDetailsVO.getBoarding().getLandmark());
				if(landMark!=null &&  !landMark.isEmpty()){
					boardStringBuilder.append(","+landMark);
				}

				String mobile=bookingDetailsVO.getCustomerDetails()!=null?UtilManager.chckStringNull(bookingDetailsVO.getCustomerDetails().getMobile()):null;

				if(mobile!=null && !mobile.isEmpty()){
					boardStringBuilder.append(","+mobile);
				}



				boarding_point.setText(UtilManager.chckStringNull(boardStringBuilder.toString()));






			}

			// Reached only when booking details exist, so the local bookingDetailsVO used below is
			// the same non-null object as in the block above.
			if(bookingResponseVO.getBookingDetails()!=null){
				user_name.setText(UtilManager.chckStringNull(bookingResponseVO.getBookingDetails().getBookedBy()));
				service_no.setText(UtilManager.chckStringNull(bookingDetailsVO.getServiceNo()));
				service_name.setText(UtilManager.chckStringNull(bookingDetailsVO.getServiceName()));

				CustomerInfoVO customerInfoVO=bookingResponseVO.getBookingDetails().getCustomerDetails();

				if(customerInfoVO!=null){
					cust_name.setText(UtilManager.chckStringNull(customerInfoVO.getName()));
					cust_email.setText(UtilManager.chckStringNull(customerInfoVO.getEmail()));
					cust_mobile.setText(UtilManager.chckStringNull(customerInfoVO.getPhone()));
					// The booking date is filled only when customer details are present.
					bookingDate.setText(UtilManager.convertDateToDayMonthAndYearFormat(bookingDetailsVO.getBookingDate()));
				}
			}

			List<CancellationInfoVO>cancellationInfoVOs=bookingResponseVO.getCancellations();
			// With cancellations, the label and the outer layout are shown, but the inner list
			// cancel_list_ll stays as it is until view_cancel_info toggles it.
			if(cancellationInfoVOs!=null && cancellationInfoVOs.size()>0){

				cancel_info.setVisibility(View.VISIBLE);
				cancel_details_ll.setVisibility(View.VISIBLE);

				CancelledListAdapter listAdapter=new CancelledListAdapter(getActivity(), cancellationInfoVOs);
				cancelled_list.setAdapter(listAdapter);
				UtilManager.setListViewHeightBasedOnChildren(cancelled_list,listAdapter);

			}else{
				cancel_info.setVisibility(View.GONE);
				cancel_details_ll.setVisibility(View.GONE);
			}

			// The amounts come from the transaction given to the constructor, not from the server
			// response.
			if(servicesTransactionVO!=null){
				bill_amount.setText(UtilManager.getRupeeAmount(servicesTransactionVO.getBillingAmount()));
				service_charge.setText(UtilManager.getRupeeAmount(servicesTransactionVO.getServiceCharge()));
				total_amount.setText(UtilManager.getRupeeAmount(servicesTransactionVO.getAmount()));

				// The pipe balance is a string; the commission is set only when
				// NumberUtils.isNumber accepts it, otherwise the field keeps its layout text.
				if(NumberUtils.isNumber(servicesTransactionVO.getPipeBalance())){
					commssion.setText(UtilManager.getRupeeAmount(Double.parseDouble(servicesTransactionVO.getPipeBalance())));
				}
			}

			status.setText(UtilManager.chckStringNull(bookingResponseVO.getRemarks()));


		}else{
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
		}

	}


	/**
	 * Replaces the content of frame_container and adds the change to the back stack, so back
	 * returns to this screen; the four animations are enter, exit, pop-enter and pop-exit.
	 */
	private void startFragment(Fragment fragment){
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,R.anim.push_right_in, R.anim.push_right_out);
		fragmentTransaction.replace(R.id.frame_container, fragment);
		fragmentTransaction.addToBackStack("Ticket Details");
		fragmentTransaction.commit();

	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// The cancel screen gets the transaction id and the response currently held, not a
			// fresh copy from the server.
			startFragment(new CancelTicketsFragment(transactionId,bookingResponseVO));
			break;
		case R.id.view_cancel_info:

			// isShown also checks the ancestors; each tap flips the label, the visibility of the
			// list and the arrow between 0 and 180 degrees.
			if(cancel_list_ll.isShown()) {
				view_cancel_info.setText(Html.fromHtml(getString(R.string.view_details)));
				cancel_list_ll.setVisibility(View.GONE);
				btn_arrow.setRotation(0F);
			} else {
				view_cancel_info.setText(Html.fromHtml(getString(R.string.hide_details)));
				cancel_list_ll.setVisibility(View.VISIBLE);
				btn_arrow.setRotation(180F);
			}
			break;

		}
	}


	/**
	 * Shows the progress dialog first; the dialog is dismissed only by a Volley callback.
	 */
	private void setUrlRequestBody(String requestType){
		String requestBody = null;
		String url = null;
		dialog.show();
		if(requestType.equalsIgnoreCase(GETBOOKINGDETAILS))
		{
			// This local object hides the field, so only session data and the transaction id are
			// sent, never the displayed amounts.
			ServicesTransactionVO servicesTransactionVO=new ServicesTransactionVO();
			servicesTransactionVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
			// Token and merchant id are stored in prefs under the user id followed by a fixed
			// suffix, for example the user id plus "token".
			servicesTransactionVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"token"));
			servicesTransactionVO.setAppId(prefs.getAppID());
			servicesTransactionVO.setDeviceId(prefs.getDeviceID());
			servicesTransactionVO.setSessionID(prefs.getSessionID());
			servicesTransactionVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId())+"merchantId"));
			servicesTransactionVO.setTransactionId(transactionId);
			requestBody = ObjectMapperUtil.convertObjectToJSONString(servicesTransactionVO);
			// The service path read from host.properties is appended to the host URL set up in
			// setVolleyProperties.
			url = baseUrl+properties.getProperty("bus.getBookingDetails.servicepath");
		}


		callVollyService(url, requestBody,requestType);
	}



	/**
	 * Each call builds a new request queue from VolleyRequest and adds one request whose callbacks
	 * are routed by typeOfRequest.
	 */
	private void callVollyService(String url,String requestBody, final String typeOfRequest) {
		GenericServiceRequest<String> strReq=new GenericServiceRequest<String>(url, requestBody, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				// The views are filled before the progress dialog is dismissed. An answer that
				// arrives after the fragment is removed fills nothing: getString and the views need
				// an attached fragment.
				if(isAdded()){
					getSuccessData(result, typeOfRequest);
				}
				dialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The error path dismisses the progress dialog before the alert opens; the alert
				// text is the Volley message, or the no-response string when that message is null.
				dialog.dismiss();
				if(isAdded()){
					if(error.getMessage()==null){
						singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
					}else{
						singleAlertDialogBox(error.getMessage(),"ok","error");
					}
				}

			}
		});

		VolleyRequest.newRequestQueue(getActivity()).add(strReq);
	}

	/**
	 * Get success data on the bases of success
	 * @param success
	 * @param responseType
	 */
	public void getSuccessData(String success,String responseType){
		// A null or empty body gives the no-response dialog; otherwise the body is parsed and
		// rendered.
		if(success!=null && !success.isEmpty()) {

			 if(responseType.equalsIgnoreCase(GETBOOKINGDETAILS))	{
				try {
					// If parsing throws, the assignment does not happen, so setData below renders
					// the previous bookingResponseVO.
					bookingResponseVO=(BookingResponseVO) ObjectMapperUtil.convertJSONToObject(success.getBytes(), bookingResponseVO);
				} catch (ServiceCallException e) {
					e.printStackTrace();
				}
				 setData();
			}
		}else{
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
		}

	}


	/**
	 * Hides both actions through the static views, which onCreateView must have bound first.
	 */
	public static void removeCancel(){
		cancel.setVisibility(TextView.GONE);
		resend.setVisibility(TextView.GONE);
	}

	/**
	 * Volley initial properties
	 */
	public void setVolleyProperties(){

		// The dialog and prefs are created first; if loading host.properties throws IOException,
		// the trace is printed and properties and baseUrl stay unset.
		dialog = new TransparentProgressDialog(getActivity(),
				R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			properties = new PropertyManager(getActivity()).getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true,getActivity());
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	/**
	 * Single button dialog box
	 * @param message
	 * @param buttonName
	 * @param responseType
	 */
	public void singleAlertDialogBox(String message , String buttonName, final String responseType){
		// The dialog cannot be dismissed by back or by touching outside; only its button closes
		// it, after which responseType chooses the action: any other value just closes.
		final Dialog alertDialog;
		alertDialog = new Dialog(getActivity());
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.single_button_dailogbox);
		Button button = (Button)alertDialog.findViewById(R.id.close);
		TextView textView = (TextView)alertDialog.findViewById(R.id.msg);
		textView.setText(message);
		button.setText(buttonName);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.show();
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				alertDialog.dismiss();

				// Each check is case-insensitive and independent, so a value matches at most one
				// of the four actions.
				if(responseType.equalsIgnoreCase("networkenable")){
					// To Enable
					Intent dialogIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
					startActivity(dialogIntent);
				}
				if(responseType.equalsIgnoreCase("GPSEnable")){
					// To Enable

					Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(myIntent);
				}
				if(responseType.equalsIgnoreCase("error")){
					FragmentManager manager=getFragmentManager();
					manager.popBackStack();

				}

				if(responseType.equalsIgnoreCase("RefeshData")){
					// Sets the static refresh flag of the history list before returning to it, so
					// that it can reload.
					SpotUsageHistoryListFragment.refresh=true;
					FragmentManager manager=getFragmentManager();
					manager.popBackStack();

				}

			}
		});
	}



}
