/*
 * Drives the bus search screen: the user picks an origin, a destination, a travel date within the
 * next 90 days and optional seat-type filters, then opens a bus list for them. On first creation
 * it fetches the wallet balance for the shared header, which leads to the location permission
 * check and then a request for the origin cities. Each request goes through setUrlRequestBody,
 * callVollyService and getSuccessData, keyed by a service-type string. City choices come back from
 * SelectCityFragment through onActivityResult under the two request codes, and the current GPS
 * locality is matched against the loaded stations to prefill the origin. Form state lives in
 * fields and survives recreation through onSaveInstanceState and the saved-state branch of
 * onCreateView.
 */
package com.raltevan.uno.bus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.checkpermission.PermissionManager;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.uno.dialogbox.TransparentProgressDialog;
import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.gpstracking.GPSTrackingService;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.LandingScreenFragment;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.service.GenericServiceRequest;
import com.raltevan.uno.service.VolleyRequest;
import com.raltevan.uno.utils.HostUtil;
import com.raltevan.uno.utils.NetworkStatus;
import com.raltevan.uno.utils.ObjectMapperUtil;
import com.raltevan.uno.utils.PropertyManager;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.bus.BusCitiesVO;
import com.raltevan.uno.vo.bus.StationVO;
import com.raltevan.uno.wallet.vo.WalletVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import android.support.v4.content.ContextCompat;
import com.android.volley.Response;

@SuppressLint("NewApi")
public class BusTravelFragment extends Fragment implements OnClickListener,
		ServiceConstants,PaymentTransactionConstants {

	/**
	 * Target request codes handed to SelectCityFragment; onActivityResult tells an origin result
	 * from a destination result only by these values.
	 */
	public static int ORIGIN_REQ_CODE = -111, DEST_REQ_CODE = -222;
	public static final String WALLET_BALANCE = "walletBalance";
	public TextView select_doj;
	public EditText spinner_source,spinner_destination;
	public Button search_buses_but;
	public Properties properties;
	public String baseUrl;
	public static String GETORIGINS="Origins";
	public TransparentProgressDialog dialog;
	public String phNumber;
	public TextView days;
	public ImageView seater_image,ac_image,nonac_image,sleeper_image;
	public PermissionManager permissionManager;
	/**
	 * True only until onCreateView first runs the startup requests; it is cleared there and saved,
	 * so a recreated fragment restores the cities list from the bundle instead of fetching again.
	 */
	public boolean isFirst;
	public BusCitiesVO citiesListVO;
	public String originName=null,destName=null;
	public Long originId;
	public long destinationId;
	public SharedPreferenceDataUtil prefs;
	/**
	 * Holds the selected type labels; onClick adds the txt values below, and onCreateView matches
	 * the same four strings case-insensitively to redraw the selected filters after recreation.
	 */
	public ArrayList<String> filterBusType=new ArrayList<String>();
	public ArrayList<String> recentCitiesList;
	public String txtsleeper="Sleeper",txtseater="seat", txtAc="AC",txtNonAc="Non AC";
	/**
	 * Selected origin and destination; both go to BusListFragment on search and are saved in the
	 * bundle.
	 */
	public StationVO stationVO=new StationVO(),desVo=new StationVO();
	public Double latitude,longitude;
	public int day;
	public int month;
	public int year;  
	public Calendar cal;
	public String day1;
	public Date travelDate;

	/**
	 * The framework recreates fragments through this no-argument constructor, after which
	 * onCreateView restores the fields from the saved bundle.
	 */
	public BusTravelFragment() {
	}

	/**
	 * isFirst true makes onCreateView start the wallet balance and origin loading chain.
	 */
	public BusTravelFragment(String phNumber, boolean isFirst) {
		this.phNumber = phNumber;
		this.isFirst = isFirst;
	}
	
	@SuppressLint({ "SimpleDateFormat", "NewApi" }) 
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bus_home, container, false);
		
		// Restores the form state written by onSaveInstanceState before the views are filled in
		// below.
		if(savedInstanceState!=null){
			phNumber=savedInstanceState.getString("phNumber");
			isFirst=savedInstanceState.getBoolean("isFirst");
			stationVO=(StationVO) savedInstanceState.getSerializable("stationVO");
			desVo=(StationVO) savedInstanceState.getSerializable("desVo");
			filterBusType=savedInstanceState.getStringArrayList("filterBusType");
			travelDate=new Date(savedInstanceState.getLong("travelDate"));
			citiesListVO=(BusCitiesVO) savedInstanceState.getSerializable("citiesListVO");
		}

		spinner_source = (EditText) view.findViewById(R.id.text_source);
		spinner_destination = (EditText) view.findViewById(R.id.spinner_destination);
		select_doj = (TextView) view.findViewById(R.id.select_doj);
		search_buses_but = (Button) view.findViewById(R.id.search_buses_but);
		search_buses_but.setOnClickListener(this);
		days=(TextView) view.findViewById(R.id.today);
		seater_image=(ImageView) view.findViewById(R.id.seaterimage);
		ac_image=(ImageView) view.findViewById(R.id.acimage);
		sleeper_image=(ImageView) view.findViewById(R.id.sleeperimage);
		nonac_image=(ImageView) view.findViewById(R.id.nonacimage);

		// A restored date keeps the picker fields and the today/tomorrow label in step with it;
		// otherwise the else branch defaults everything to the current date, so travelDate is
		// non-null after this block.
		if(travelDate!=null){
			select_doj.setText( UtilManager.convertDateToWeekDayMonthAndYearFormat(travelDate));
			cal = Calendar.getInstance();
			cal.setTime(travelDate);
			day = cal.get(Calendar.DAY_OF_MONTH);
			month = cal.get( Calendar.MONTH);
			year = cal.get(Calendar.YEAR);

			// The relative-day text decides the label: today for "0 days ago" or "Today", tomorrow
			// for "tomorrow", and the label is hidden for any other date.
			day1 = UtilManager.getRelativeDay(cal.getTime());
			if(day1.equalsIgnoreCase("0 days ago") || day1.equalsIgnoreCase("Today")){
				days.setVisibility(View.VISIBLE);
				days.setText(getString(R.string.today));
			}else if(day1.equalsIgnoreCase("tomorrow")){
				days.setVisibility(View.VISIBLE);
				days.setText(getString(R.string.tomorrow));
			}else{
				days.setVisibility(View.GONE);
			}

		}else{
			cal = Calendar.getInstance();
			day = cal.get(Calendar.DAY_OF_MONTH);
			month = cal.get( Calendar.MONTH);
			year = cal.get(Calendar.YEAR);
			travelDate=new Date();
			select_doj.setText( UtilManager.convertDateToWeekDayMonthAndYearFormat(travelDate));
			days.setText(getString(R.string.today));
		}

		select_doj.setOnClickListener(this);

		seater_image.setOnClickListener(this);
		ac_image.setOnClickListener(this);
		sleeper_image.setOnClickListener(this);
		nonac_image.setOnClickListener(this);
		setHeaderData();		
		// Must run before the isFirst block, since setUrlRequestBody uses the progress dialog,
		// prefs, baseUrl and properties created here.
		setVolleyProperties();
		
		loadUiElements();
		// Copies the restored station objects into the separate name and id fields that onResume,
		// validate and the destination click handler read.
		if(stationVO!=null){
		originName=stationVO.getStation();
		originId=stationVO.getStationId();
		}
		if(desVo!=null){
			destName=desVo.getStation();
			destinationId=desVo.getStationId();
			}
		
		if(filterBusType!=null){
			for(int i=0;i<filterBusType.size();i++){
				if(filterBusType.get(i).equalsIgnoreCase("Sleeper")){
					sleeper_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_selected));	
				}else if(filterBusType.get(i).equalsIgnoreCase("seat")){
					seater_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_selected));
				}else if(filterBusType.get(i).equalsIgnoreCase("AC")){
					ac_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_selected));

				}else if(filterBusType.get(i).equalsIgnoreCase("Non AC")){
					nonac_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_selected));
				}
			}
		}

		// Clearing the flag first means the startup requests run once per screen; when offline,
		// the dialog's button opens the system settings instead.
		if(isFirst){
			isFirst = false;
			if (!NetworkStatus.isInternetConnectionAvailable(getActivity())) {
				singleAlertDialogBox(
						getString(R.string.net_connection_appear_offline),
						getString(R.string.ok),
						"networkenable");
			}else{
				setUrlRequestBody(WALLET_BALANCE);
			}
		}

		return view;
	}

	/**
	 * it load date dialog 
	 */
	public void dateDialog(){
		// The helper is not a Fragment; onCreateDialog is called directly to build the
		// DatePickerDialog, which is then shown.
		SelectDateFragment newFragment = new SelectDateFragment();
		newFragment.onCreateDialog(null).show();

	}
	/**
	 * date picker dialog limited to the next 90 days
	 */
	public class SelectDateFragment implements DatePickerDialog.OnDateSetListener {

		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			if(year==0){
				final Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
			}
			

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog dialog = new DatePickerDialog((getActivity()), android.R.style.Theme_Holo_Light_Dialog_MinWidth, this, year, month, day);   
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Subtracting one second keeps the current day selectable while earlier days are
			// blocked.
			dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
			Calendar instance2 = Calendar.getInstance();
			// Upper bound is the current moment plus 90 days; opened on March 1, the last pickable
			// day is May 30.
			instance2.add(Calendar.DAY_OF_MONTH, 90);
			dialog.getDatePicker().setMaxDate(instance2.getTimeInMillis());
			dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
			return dialog;

		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picker's month is zero-based, and Calendar.set in populateSetDate uses the same
			// base, so it is passed unchanged.
			populateSetDate(year,(monthOfYear),dayOfMonth);

			// Qualified because the year parameter shadows the field; month and day have no such
			// parameter, so the plain assignments reach the outer fields and the next dialog opens
			// on the picked date.
			BusTravelFragment.this.year = year;
			month =monthOfYear;
			day = dayOfMonth;

		}
	}

	/**
	 * Applies a picked date to the shared Calendar, travelDate and the label text; cal must
	 * already exist, which onCreateView guarantees.
	 */
	public void populateSetDate(int year, int month, int day) {

		String monthStr = "" + month;
		if (month <= 9) {
			monthStr = "0" + month;
		}
		String dayStr = "" + day;
		if (day <= 9) {
			dayStr = "0" + day;
		}


		// The zero-padded strings parse back to the original ints: month 3 becomes "03" and then
		// 3, which Calendar reads as April.
		cal.set(year, Integer.parseInt(monthStr), Integer.parseInt(dayStr));
		select_doj.setText( UtilManager.convertDateToWeekDayMonthAndYearFormat(cal.getTime()));
		travelDate=cal.getTime();
		day1 = UtilManager.getRelativeDay(cal.getTime());
		if(day1.equalsIgnoreCase("0 days ago") || day1.equalsIgnoreCase("Today")){
			days.setVisibility(View.VISIBLE);
			days.setText(getString(R.string.today));
		}else if(day1.equalsIgnoreCase("tomorrow")){
			days.setVisibility(View.VISIBLE);
			days.setText(getString(R.string.tomorrow));
		}else{
			days.setVisibility(View.GONE);
		}
	}

	/**
	 * set custom header data
	 */
	private void setHeaderData() {
		// Writes to static header views owned by MainscreenFragmentActivity; the drawer is locked
		// shut and the back button is rewired to this screen's handler.
		MainscreenFragmentActivity.mDrawerLayout
		.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle
		.setText(R.string.search_buses);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);
	}  
	/**
	 * service call
	 * @param url
	 * @param requestBody
	 * @param serviceType
	 */
	private void callVollyService(String url, String requestBody, final String serviceType) {
		
		// Both listeners close over serviceType, so getSuccessData knows which request a response
		// belongs to.
		GenericServiceRequest mStrReq = new GenericServiceRequest<String>(url, requestBody, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				getSuccessData(response,serviceType);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or server error dismisses the progress dialog and shows an "error"
				// dialog whose button returns to the landing screen; a null error message falls
				// back to the no-response text.
				dialog.dismiss();
				if(error.getMessage()==null){
					singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
				}else{
					singleAlertDialogBox(error.getMessage(),"ok", "error");
				}
			}
		});

		// A new queue is requested on every call; the response arrives later on the listeners
		// above.
		VolleyRequest.newRequestQueue(getActivity()).add(mStrReq);


	}

	/**
	 * sets up the progress dialog, the preferences and the host properties
	 */
	public void setVolleyProperties() {
		// Creates the shared state that setUrlRequestBody and the response handlers depend on. If
		// reading host.properties fails, the exception is only printed and properties stays null.
		dialog = new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		try {
			PropertyManager mPropertyManager = new PropertyManager(getActivity());
			properties = mPropertyManager.getProperties("host.properties");
			baseUrl = HostUtil.getHostURl(true,getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * it will call onclick of header button
	 */
	public OnClickListener backButtonFn = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Going back replaces this screen with the landing screen without adding a back stack
			// entry.
			startFragment(new LandingScreenFragment(),false);
		}
	};
	
	/**
	 * flip true moves forward with the left-push animation and keeps this screen on the back stack
	 * under "BUS". flip false plays the reverse animation and removes this fragment, so pressing
	 * back does not return here.
	 */
	private void startFragment(Fragment fragment, Boolean flip) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (flip) {
			transaction.setCustomAnimations(R.anim.push_left_in,
					R.anim.push_left_out); 
			transaction.addToBackStack("BUS");
		}
		else {
			transaction.setCustomAnimations(R.anim.push_right_in,
					R.anim.push_right_out);
			transaction.remove(this);
		}
		transaction.replace(R.id.frame_container, fragment);
		transaction.commit();
	}

	/**
	 * Returns the locality of the first geocoded address for the current GPS fix. It returns an
	 * empty string when GPS is off, when geocoding throws, or when no address comes back.
	 */
	private String getCurrentLocationName() {
		String currentlocationName = "";
		if (!NetworkStatus.isGPSEnabled(getContext())) {
			return currentlocationName;
		}
		GPSTrackingService gpsTrackingUtil = new GPSTrackingService(getActivity());
		latitude= gpsTrackingUtil.getLatitude();
		longitude = gpsTrackingUtil.getLongitude();
		Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
		List<Address> addresses = null;
		try {
			// Geocoder.getFromLocation is a synchronous lookup and can throw IOException, which is
			// printed and treated as no address.
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addresses != null && addresses.size() > 0) {
			Address address = addresses.get(0);
			currentlocationName=address.getLocality();
		}
		return currentlocationName;
	}

	/**
	 * Linear, case-insensitive search of the loaded stations by name; returns null when nothing is
	 * loaded or no name matches.
	 */
	private StationVO getStationItemByName(String stationName){	
		if(citiesListVO != null){
			for (StationVO vo : citiesListVO.getStations()) {
				if(vo.getStation().equalsIgnoreCase(stationName)){
					return vo;
				}
			}
		}
		return null;
	}

	private void loadUiElements() {

		spinner_source.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Taps are ignored until the origins list has loaded.
				if(citiesListVO == null || citiesListVO.getStations() == null || citiesListVO.getStations().size() <= 0){
					return;
				}

				// Disables the other field while a city picker is open; onActivityResult
				// re-enables it when an OK result arrives.
				spinner_destination.setEnabled(false);
				spinner_source.setError(null);
				Fragment fragment = new SelectCityFragment(phNumber,citiesListVO,"origins");
				fragment.setTargetFragment(BusTravelFragment.this,ORIGIN_REQ_CODE);	                                 
				FragmentTransaction transaction = getFragmentManager().beginTransaction();

				transaction.setCustomAnimations(R.anim.push_left_in,
						R.anim.push_left_out, R.anim.push_right_in,
						R.anim.push_right_out);
				transaction.replace(R.id.frame_container, fragment);
				transaction.addToBackStack("");
				transaction.commit();


			}
		});

		spinner_destination.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				spinner_destination.setError(null);
				if(citiesListVO == null || citiesListVO.getStations() == null || citiesListVO.getStations().size() <= 0){
					return;
				}
				// A destination can only be picked after an origin; with no origin id, the source
				// field shows an error instead.
				if(originId != null && originId != 0){

					spinner_source.setEnabled(false);
					Fragment fragment = new SelectCityFragment(phNumber,citiesListVO,"Destinations");
					fragment.setTargetFragment(BusTravelFragment.this,DEST_REQ_CODE);	                                 
					FragmentTransaction transaction = getFragmentManager().beginTransaction();

					transaction.setCustomAnimations(R.anim.push_left_in,
							R.anim.push_left_out, R.anim.push_right_in,
							R.anim.push_right_out);
					transaction.replace(R.id.frame_container, fragment);
					transaction.addToBackStack("");
					transaction.commit();
				}else{
					spinner_source.setError("enter origin");  
				}

			}
		});

	}


	@Override
	public void onResume() {
		super.onResume();

		// A chosen origin is shown as is. Only when none is set is the current locality matched
		// against the loaded stations, which gives null if the list has not arrived yet.
		if(originName!=null && !originName.isEmpty()){
			spinner_source.setText(UtilManager.chckStringNull(originName));
		}else{
			stationVO=getStationItemByName(getCurrentLocationName());
			if(stationVO!=null){
				originName=stationVO.getStation();
				originId=stationVO.getStationId();
				spinner_source.setText(originName);
			}
		}
		if(destName!=null){

			spinner_destination.setText(UtilManager.chckStringNull(destName));
		}
	}   

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are applied; the extras carry the chosen station id and name.
		if (requestCode == ORIGIN_REQ_CODE && resultCode == Activity.RESULT_OK) { 
			spinner_destination.setEnabled(true);
			if (data != null) {
				Long stationID = data.getLongExtra("stationId",0); 
				if (stationID != null) { 
					// A fresh origin object replaces the one from the GPS match or the bundle,
					// while the destination object is updated in place.
					stationVO=new StationVO();
					originId= stationID;
					originName=data.getStringExtra("stationName");
					stationVO.setStation(originName);
					stationVO.setStationId(originId);
				}
			}
		}else if(requestCode == DEST_REQ_CODE && resultCode == Activity.RESULT_OK){	
			spinner_source.setEnabled(true);
			if (data != null) {
				Long stationID = data.getLongExtra("stationId",0); 
				if (stationID != null) {
					destinationId= stationID;
					destName=data.getStringExtra("stationName");
					desVo.setStation(destName);
					desVo.setStationId(destinationId);
				}
			}
		}

	}  

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.select_doj:
			this.dateDialog();
			break;

		case R.id.search_buses_but:
			// Validation must pass before the recent cities are stored and the bus list opens with
			// the date, both stations and the filters.
			if(validate()){
				setRecentCities();
				startFragment(new BusListFragment(phNumber,travelDate,stationVO,desVo,filterBusType,true),true);
			}
			break;
		case R.id.acimage:
			// Each filter image toggles its label in the list and swaps between the selected and
			// circle backgrounds.
			if(!filterBusType.contains(txtAc)){
				filterBusType.add(txtAc);
				ac_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_selected));
			}else{
				filterBusType.remove(txtAc);
				ac_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_circle));
			}
			
			break;
		case R.id.seaterimage:
			if(!filterBusType.contains(txtseater)){
				filterBusType.add(txtseater);
				seater_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_selected));
			}else{
				filterBusType.remove(txtseater);
				seater_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_circle));
			}
			break;
		case R.id.sleeperimage:
			if(!filterBusType.contains(txtsleeper)){
				filterBusType.add(txtsleeper);
				sleeper_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_selected));
			}else{
				filterBusType.remove(txtsleeper);
				sleeper_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_circle));
			}
			break;
		case R.id.nonacimage:
			if(!filterBusType.contains(txtNonAc)){
				filterBusType.add(txtNonAc);
				nonac_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_selected));
			}else{
				filterBusType.remove(txtNonAc);
				nonac_image.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bus_filter_circle));
			}
			break;


		default:
			break;
		}

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys here must match the ones read in onCreateView.
		outState.putString("phNumber", phNumber);
		outState.putBoolean("isFirst", isFirst);
		outState.putSerializable("stationVO", stationVO);
		outState.putSerializable("desVo", desVo);
		outState.putStringArrayList("filterBusType", filterBusType);
		// onCreateView always sets travelDate, so it is normally present here.
		if(travelDate!=null){
			outState.putLong("travelDate", travelDate.getTime()); 
		}
		
		outState.putSerializable("citiesListVO", citiesListVO);

	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		// A denial, or an empty result from a cancelled request, sends the user back to the
		// landing screen.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			if (requestCode == LOCATION_PERMISSION_REQUEST) {
				setUrlRequestBody(GETORIGINS);
			}
		} else {
			startFragment(new LandingScreenFragment(), false);
			return;
		}


			}
	/**
	 * requests the location permission and loads the origin cities once it is granted
	 */
	private void checkPermissions() {

		permissionManager = new PermissionManager(getActivity(), BusTravelFragment.this);
		// When the permission is already granted, the origins load at once. Otherwise loading
		// continues in onRequestPermissionsResult with code LOCATION_PERMISSION_REQUEST.
		if (permissionManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION
				,LOCATION_PERMISSION_REQUEST)) {

			setUrlRequestBody(GETORIGINS);

		}
	}
	/**
	 * it will check the form validations
	 * @return true when a destination is chosen and differs from the source
	 */
	public boolean validate() {
		// Result is true only when a destination id is set and the two typed city names differ
		// ignoring case. For example, "Pune" and "pune" show the invalid-route dialog and return
		// false.
		boolean valid = false;
		if(originId==null || originId==0){
			spinner_source.setError(getString(R.string.valid_city));
		}
		if(destinationId!=0){
			String source=spinner_source.getText().toString();
			String destination=spinner_destination.getText().toString();
			if(source.equalsIgnoreCase(destination)){
				singleAlertDialogBox(source+" "+getString(R.string.to).toLowerCase()+" "+destination+" "+getString(R.string.is_not_valid_route), getString(R.string.ok), "");
			 
			}else{
				valid = true;
			}
		}else{
			spinner_destination.setError(getString(R.string.valid_city));
		}

		return valid;    
	}

	/**
	 * it will set the volley request data
	 * bus cities 
	 * wallet balance
	 * @param serviceType
	 */
	private void setUrlRequestBody(String serviceType)  {
		String url = null;
		String requestbody=null;
		// The progress dialog shown here is dismissed by getSuccessData or by the error listener.
		dialog.show();
		if(serviceType.equalsIgnoreCase(WALLET_BALANCE)){
			BaseVO baseVO = new BaseVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			// The token and merchant id are stored under keys formed from the user id plus "token"
			// or "merchantId".
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "merchantId"));
			requestbody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl
					+ properties.getProperty("merchant.WalletBalance.ServicePath");


		}
		else if(serviceType.equalsIgnoreCase(GETORIGINS)){
			// The origins request carries the same session fields, but in a BusCitiesVO and sent
			// to the bus origins path.
			BusCitiesVO baseVO = new BusCitiesVO();
			baseVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()));
			baseVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "token"));
			baseVO.setAppId(prefs.getAppID());
			baseVO.setDeviceId(prefs.getDeviceID());
			baseVO.setSessionID(prefs.getSessionID());
			baseVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs
					.getCurrentUserLoginId()) + "merchantId"));
			requestbody = ObjectMapperUtil.convertObjectToJSONString(baseVO);
			url = baseUrl
					+ properties.getProperty("bus.origins.servicepath");
		}
		// Both branches share one sending path; the response is routed back by serviceType.
		callVollyService(url, requestbody, serviceType);

	}

	/**
	 * it will show a dialog box 
	 * @param message
	 * @param buttonText
	 * @param actionType
	 */
	public void singleAlertDialogBox(String message,String buttonText,final String actionType) {
		// Uses its own local Dialog, separate from the progress dialog field; it can only be
		// closed by its button.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.single_button_dailogbox);
		
		Button close = (Button) dialog.findViewById(R.id.close);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		msg.setText(message);
		close.setText(buttonText);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {	
				dialog.dismiss();
				// actionType picks what the button does after closing: "networkenable" opens
				// system settings, "GPSEnable" opens location settings, "error" returns to the
				// landing screen, and any other value only closes the dialog.
				if(actionType.equalsIgnoreCase("networkenable")){
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
				}
				if(actionType.equalsIgnoreCase("GPSEnable")){
					Intent intent = new Intent(  Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);
				}
				if(actionType.equalsIgnoreCase("error")){
					startFragment(new LandingScreenFragment(), false);
				}
				

			}
		});

	}
	/**
	 * handles the service response
	 * @param response
	 * @param serviceType
	 */
	public void getSuccessData(String response, String serviceType){
		// An empty or null body is treated as a server failure and ends at the landing screen
		// through the dialog button.
		if(response==null || response.isEmpty()){
			singleAlertDialogBox(getString(R.string.no_response_from_server),"ok", "error");
			dialog.dismiss();
			return;
		}

		if(serviceType.equalsIgnoreCase(WALLET_BALANCE)){
			WalletVO vo = new WalletVO();
			try {
				vo = (WalletVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), vo);
			} catch (ServiceCallException e) {
				vo = null;
				e.printStackTrace();   
			}
			
			// A parse failure sets vo to null and lands in the error branch. On success the
			// balance is shown in the shared header, and connectivity is checked again before the
			// location permission step that leads to the origins request.
			if (vo != null) {
				MainscreenFragmentActivity.tvWalletBalance.setText((UtilManager
						.getRupeeAmount((vo.getWalletAmount()))));
				if (!NetworkStatus
						.isInternetConnectionAvailable(getActivity())) {
					singleAlertDialogBox(
							getString(R.string.net_connection_appear_offline),
							getString(R.string.ok),
							"networkenable");
				} else {
					checkPermissions();
				}
			} else {
				singleAlertDialogBox(getString(R.string.no_response_from_server),
						"ok",
						"error");
			}
			dialog.dismiss();
		
		}else if(serviceType.equalsIgnoreCase(GETORIGINS)){
			citiesListVO= new BusCitiesVO();
			try {
				// On a parse failure the exception is printed, and the freshly created object
				// stays in place and goes through the stations check below.
				citiesListVO = (BusCitiesVO) ObjectMapperUtil.convertJSONToObject(response.getBytes(), citiesListVO);
			} catch (ServiceCallException e1) {
				dialog.dismiss();
				e1.printStackTrace();
			}
			// Success needs at least one station; the origin is then prefilled from the GPS
			// locality match, or cleared when nothing matches.
			if(citiesListVO != null && citiesListVO.getStations() != null && citiesListVO.getStations().size() > 0 ) {
				stationVO=getStationItemByName(getCurrentLocationName());
				if(stationVO!=null){
					originName=stationVO.getStation();
					originId=stationVO.getStationId();
					spinner_source.setText(originName);
				}else{
					spinner_source.setText("");

				}

				dialog.dismiss();

			}else {
				dialog.dismiss();
				singleAlertDialogBox(getString(R.string.bus_service_dowm),"ok", "error");               
			}
		}
	}
	/**
	 * keeps the four most recently searched source and destination cities
	 */
	public void setRecentCities(){
		// The source goes to the front and the destination to the second slot, each only if not
		// already listed; the list is then cut to four and saved. For example, stored [A, B, C, D]
		// with new source X and destination Y becomes [X, Y, A, B, C, D] and is saved as [X, Y, A,
		// B].
		recentCitiesList=prefs.getRecentCitiesListData();
		if(spinner_source.getText()!=null && spinner_source.getText().toString().length()>0 && !spinner_source.getText().toString().isEmpty() && !recentCitiesList.contains(spinner_source.getText().toString())){
			recentCitiesList.add(0,spinner_source.getText().toString()); 
		}
		if(spinner_destination.getText()!=null && spinner_destination.getText().toString().length()>0 && !spinner_destination.getText().toString().isEmpty() && !recentCitiesList.contains(spinner_destination.getText().toString())){
			recentCitiesList.add(1,spinner_destination.getText().toString());
		}
		// Copies only the first four entries, then refills the original list with them before it
		// is stored.
		ArrayList<String> RecentCitiesList=new ArrayList<String>();
		for(int i=0;i<recentCitiesList.size();i++){
			if(i<4){
			RecentCitiesList.add(recentCitiesList.get(i)); 
			}			
		}
		recentCitiesList.clear();
		recentCitiesList.addAll(RecentCitiesList);
		prefs.setRecentCitiesListData(recentCitiesList);
		prefs.commit();
	}
}
