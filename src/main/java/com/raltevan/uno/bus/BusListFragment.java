/*
 * Shows the buses found between two stations on one travel date and lets the user sort, search and
 * filter them before opening a seat layout. getBusList posts a JSON search through Volley;
 * getSuccessData parses the reply into completeBusList (the full result) and busList (a copy for
 * the adapter), then builds the list, applies the bus-type filter and sorts by time. Two sets of
 * filter state are kept side by side: the quick icon row (filterBusType) and the sliding-drawer
 * panel (advFilterBusType, filterDay, operator, boarding and dropping spinners, fare range). They
 * are copied into each other when the drawer opens, closes or its Search button is pressed.
 * Changing the date with the arrows or the picker calls resetFilters, which clears everything and
 * fetches again, while the flag field blocks a second date change until the pending request ends.
 */
package com.raltevan.uno.bus;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.bus.BoardingListAdapter;
import com.raltevan.uno.adapter.bus.DropingListAdapter;
import com.raltevan.uno.adapter.bus.SearchBusListAdapter;
import com.raltevan.uno.customseekbar.RangeSeekBar;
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
import com.raltevan.uno.vo.bus.BoardingDetailsVO;
import com.raltevan.uno.vo.bus.BusDetailsVO;
import com.raltevan.uno.vo.bus.DroppingDetailsVO;
import com.raltevan.uno.vo.bus.SearchBusesVO;
import com.raltevan.uno.vo.bus.SeatVO;
import com.raltevan.uno.vo.bus.StationVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.math.NumberUtils;

import android.support.v4.content.ContextCompat;
import com.android.volley.Response;

/**
 * The fields are public and shared by the anonymous listeners, the date picker callback and the
 * Volley callbacks, so any of them may change list, filter or date state between user actions.
 */
@SuppressLint("NewApi")
public class BusListFragment extends Fragment implements OnClickListener,
		ServiceConstants, PaymentTransactionConstants,OnItemClickListener,OnItemSelectedListener{

	public ListView mExpandableListView;
	public SearchBusListAdapter busListAdapter;
	public RangeSeekBar<Integer> rangeSeekBar;
	public TextView fare,seats,travel,time;
	public ImageView img_time,img_fare,img_seats,img_travel,ac,nonAc,seater,sleeper,all;
	public SlidingDrawer slidingDrawer;
	public EditText search;
	public LinearLayout llfilter,llEmpty;
	public RelativeLayout llsort,llsearch;
	/**
	 * year, month and day mirror cal so the date picker opens on the current travel date; a year
	 * of 0 makes SelectDateFragment use today instead.
	 */
	public int year = 0,month = 0,day = 0;
	public TextView travel_date;
	public Spinner operator_spinner, boardingPoints, droppingPoints;
	public ImageView left_arrow,right_arrow;
	public Button advSearch;
	public ImageView afternoon_sun, evening_sun, morning_sun, night_moon, adv_sleeper, adv_seater, adv_ac, adv_nonAc, adv_all, ivFilter;
	/**
	 * Each isXxxAscnd decides the direction of the next tap on that column header and is flipped
	 * by that tap. isAll and isAdvAll say whether all four bus types are selected in the quick row
	 * and in the drawer.
	 */
	public boolean isFareAscnd, isSeatsAscnd, isTimeAscnd, isTravelAscnd, isAll, isAdvAll;
	/**
	 * completeBusList holds the whole server result and feeds the operator, boarding and dropping
	 * choices; busList is a separate list, filled from it, that the adapter is built on.
	 */
	public ArrayList<BusDetailsVO> completeBusList;
	public TextWatcher textWatcher;
	/**
	 * minFare and maxFare are the fare bounds computed from busList by getMinMaxFares. sminFare
	 * and smaxFare are the range chosen on the seek bar, where 0 means not chosen yet and setList
	 * falls back to the full range.
	 */
	public double minFare, maxFare, sminFare, smaxFare;
	public Properties properties;
	public TransparentProgressDialog dialog;
	/**
	 * Service type key passed through setUrlRequestBody and callVollyService to getSuccessData,
	 * where it is compared ignoring case to choose how the reply is handled.
	 */
	public static String GETBUSSES = "BusList";

	public String baseUrl;
	public SharedPreferenceDataUtil prefs;
	public String phno; public Date date; public StationVO stationVO, desVo;
	public long stationId, destinationId;
	/**
	 * filterBusType drives the quick icon row and advFilterBusType the drawer icons; both hold the
	 * type strings below and are toggled by contains checks. filterDay holds the session names
	 * chosen in the drawer.
	 */
	public ArrayList<String> filterBusType = new ArrayList<String>(), advFilterBusType = new ArrayList<String>(), filterDay = new ArrayList<String>();
	/**
	 * Spinner positions last applied with the drawer's Search button. They are restored when the
	 * drawer is filled again, and onItemSelected compares against selectedTravelPosition.
	 */
	public int selectedTravelPosition = 0, selectedBoardingPosition = 0, selectedDroppingPosition = 0;
	public ArrayList<BusDetailsVO> busList;
	public String txtsleeper = "Sleeper", txtseater = "seat", txtAc = "AC", txtNonAc = "Non AC";
	/**
	 * Name of the active sort ("time", "rtime", "seats", "rseats", "fare", "rfare", "travels",
	 * "rtravels"). It is handed to every adapter search and filter call.
	 */
	public String sortFlag= "time";
	public String morning = "Morning", afternoon = "Afternoon", evening = "Evening", night = "Night";
	/**
	 * True when no date-change request is pending. The arrow handlers set it false, and the Volley
	 * callbacks or the offline branch of getBusList set it back.
	 */
	public boolean flag = true;
	/**
	 * True makes onCreateView fetch from the server; false makes it show the busList already held.
	 * getBusList clears it.
	 */
	public boolean isRefresh;
	public Calendar cal;
	public SearchBusesVO searchBusvo;

	/**
	 * No-argument constructor used when the fragment is recreated; the search parameters then come
	 * from the saved instance state in onCreateView.
	 */
	public BusListFragment(){}

	public BusListFragment(String phno, Date date, StationVO stationVO, StationVO desVo, ArrayList<String> busType, boolean isRefresh){
		// The date is cloned, so later changes to the caller's Date object do not move this
		// fragment's travel date.
		this.phno = phno; this.date = (Date) date.clone();  this.stationVO = stationVO; this.desVo = desVo;
		// Both filter lists start with the same types, so the drawer icons match the quick row on
		// first display. The station ids are read here because the search request sends ids, not
		// the station objects.
		filterBusType.addAll(busType); advFilterBusType.addAll(busType); this.isRefresh = isRefresh;
		stationId = stationVO.getStationId(); destinationId = desVo.getStationId();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.search_bus_result, container,false);
		// Pan mode lets the keyboard slide the window up over the list instead of resizing the
		// layout.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// On recreation the values written by onSaveInstanceState replace the constructor
		// arguments. isRefresh comes back true, so the list is fetched again.
		if(savedInstanceState != null){
			phno = savedInstanceState.getString("phno"); date = new Date(savedInstanceState.getLong("date")); 
			stationVO = (StationVO) savedInstanceState.getSerializable("stationVO"); desVo = (StationVO) savedInstanceState.getSerializable("desVo");
			// filterBusType is replaced by the restored list, and its entries are then appended to
			// advFilterBusType.
			filterBusType = savedInstanceState.getStringArrayList("filterBusType"); advFilterBusType.addAll(filterBusType);
			stationId = stationVO.getStationId(); destinationId = desVo.getStationId(); isRefresh = savedInstanceState.getBoolean("isRefresh");
		}

		//Bus list view
		mExpandableListView = (ListView) rootView.findViewById(R.id.expandableListView);
		llEmpty = (LinearLayout)rootView.findViewById(R.id.linEmpty);
	   
		//1St linear layout of the filter icon
		llfilter = (LinearLayout) rootView.findViewById(R.id.filter_layout);
		
		//2Nd linear layout for the sort layout
		llsort = (RelativeLayout) rootView.findViewById(R.id.sortLayout);
		
		//3Rd layout for the travels and search box
		llsearch = (RelativeLayout) rootView.findViewById(R.id.searchLinearLayout);

		//Text views for the sub headerbar, travel,time,seats,fare
		time=(TextView)rootView.findViewById(R.id.time);
		seats=(TextView)rootView.findViewById(R.id.seats);
		fare=(TextView)rootView.findViewById(R.id.fare);
		travel=(TextView)rootView.findViewById(R.id.travel);

		//Image views for the sorting sub headers icon "arrow up and arrow down"
		img_time=(ImageView)rootView.findViewById(R.id.img_time);
		img_fare=(ImageView)rootView.findViewById(R.id.img_fare);
		img_seats=(ImageView)rootView.findViewById(R.id.img_seats);
		img_travel=(ImageView)rootView.findViewById(R.id.img_travel);

		//Text view for travel date
		travel_date=(TextView)rootView.findViewById(R.id.travel_date);

		//Left arrow Image views
		left_arrow=(ImageView)rootView.findViewById(R.id.left_arrow);

		//Right arrow Image views
		right_arrow=(ImageView)rootView.findViewById(R.id.right_arrow);

		//On Click listeners for the text views
		time.setOnClickListener(this);
		fare.setOnClickListener(this);
		seats.setOnClickListener(this);
		travel.setOnClickListener(this);

		//On Click listener for the left and right arrow icons
		 
		right_arrow.setOnClickListener(this);
		travel_date.setOnClickListener(this);
		left_arrow.setOnClickListener(this);
		mExpandableListView.setOnItemClickListener(this);
		
		//Booking type image views
		seater = (ImageView) rootView.findViewById(R.id.seater);
		sleeper = (ImageView) rootView.findViewById(R.id.sleeper);
		ac = (ImageView) rootView.findViewById(R.id.ac);
		nonAc = (ImageView) rootView.findViewById(R.id.non_ac);
		all = (ImageView) rootView.findViewById(R.id.all);
		
		//On Click listeners for the filter ImageViews
		sleeper.setOnClickListener(this);
		seater.setOnClickListener(this);
		ac.setOnClickListener(this);
		nonAc.setOnClickListener(this);
		all.setOnClickListener(this);

		//Edit text view for the search bus travels
		search = (EditText) rootView.findViewById(R.id.search);
		
		//Search text watcher for search the travels
		textWatcher = new TextWatcher(){
			// Reacts only while the search box has focus, so the setText("") calls in resetFilters
			// and the drawer's Search button, made while it is unfocused, do not filter again.
			public void onTextChanged(CharSequence s, int start, int before, int count){	
				if(getActivity().getCurrentFocus() == search){
					// Non-empty text goes to the adapter's search and empty text to
					// filterByBusType. Both paths then show the list or the empty view and reset
					// the seek bar to the full fare range.
					if(s != null && s.length() > 0){
						if(busListAdapter != null){
							List<BusDetailsVO> busList = busListAdapter.search(filterBusType, search.getText().toString(), sortFlag);
							setVisibility(busList);
							if(busList != null && busList.size() > 0){
								// getMinMaxFares reads the busList field, not the local list
								// returned by the adapter, so the range comes from the whole
								// loaded list.
								getMinMaxFares();
								if(maxFare != 0){
									// When every fare is equal, the lower bound drops to 0 so the
									// seek bar has a span. For example 500..500 becomes 0..500.
									if(minFare == maxFare)
										minFare = 0;

									rangeSeekBar.setRangeValues((int)minFare, (int)maxFare);
									rangeSeekBar.setSelectedMinValue((int)minFare);
									rangeSeekBar.setSelectedMaxValue((int)maxFare);
									sminFare = minFare;
									smaxFare = maxFare;
								}
							}
						}
					} else if(busListAdapter != null){
						List<BusDetailsVO> busList = busListAdapter.filterByBusType(filterBusType, search.getText().toString(), sortFlag);
						setVisibility(busList);
						if(busList != null && busList.size() > 0){
							getMinMaxFares();
							if(maxFare != 0){
								if(minFare == maxFare)
									minFare = 0;
								rangeSeekBar.setRangeValues((int)minFare, (int)maxFare);
								rangeSeekBar.setSelectedMinValue((int)minFare);
								rangeSeekBar.setSelectedMaxValue((int)maxFare);
								sminFare = minFare;
								smaxFare = maxFare;
							}
						}
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,int after){}

			public void afterTextChanged(Editable s){}
		};

		search.addTextChangedListener(textWatcher);
		//Date selection to request the another bus for the next date or previous date
		cal = Calendar.getInstance();
		cal.setTime(date);
		checkDateRange(cal);
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);
		travel_date.setText(UtilManager.convertDateToWeekDayMonthAndYearFormat(date));
		//Set task bar title
		setHeaders();
		//set volley response properties
		setVolleyProperties();
		//Advanced filter icon
		setAdvacedFilterView(rootView);
		
		// A fresh or restored fragment fetches from the server. Coming back with isRefresh false
		// redraws busList instead.
		if(isRefresh)
			getBusList();
		else
			setList();

		return rootView;
	}

	/**
	 * Hides the right arrow when the date is on or after the day 90 days from now, and hides the
	 * left arrow when it is today or earlier. Dates in between leave both arrows as they are. For
	 * example, with today as the 1st, a date on the 91st day shows only the left arrow.
	 */
	public void checkDateRange(Calendar calendar){
		Calendar maxDate = Calendar.getInstance(), today = Calendar.getInstance();
		maxDate.add(Calendar.DAY_OF_MONTH, 90);

		if(calendar.after(maxDate) || isSameDay(calendar.getTime(), maxDate.getTime())){
			right_arrow.setVisibility(View.INVISIBLE);
			left_arrow.setVisibility(View.VISIBLE);
		} else if(calendar.before(today) || DateUtils.isToday(calendar.getTimeInMillis())){
			right_arrow.setVisibility(View.VISIBLE);
			left_arrow.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	public void setVolleyProperties(){
		// The progress dialog, the preferences and the base URL are set here and used by
		// setUrlRequestBody, so this must run before getBusList in onCreateView.
		dialog=new TransparentProgressDialog(getActivity(), R.drawable.ic_progressing);
		prefs = new SharedPreferenceDataUtil(getActivity());
		  //read host.properties file url
		   try {
			    properties = new PropertyManager(getActivity())
					.getProperties("host.properties");
			    baseUrl = HostUtil.getHostURl(true, getActivity());
		  	}catch (IOException exception){	
				exception.printStackTrace();
			}
	}
	
	//Save instance state
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("phno", phno);
		if(date != null)
			savedInstanceState.putLong("date", date.getTime());
		savedInstanceState.putSerializable("stationVO", stationVO);
		savedInstanceState.putSerializable("desVo", desVo);
		savedInstanceState.putStringArrayList("filterBusType", filterBusType);
		// isRefresh is always saved as true, so a recreated fragment fetches the list again rather
		// than relying on list data, which is not saved.
		savedInstanceState.putBoolean("isRefresh", true);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v){
		// Each case changes state for one tapped view. setDayFilter then repaints the session
		// icons after any tap.
		switch(v.getId()){
		case R.id.time:
			sortBaseOnTime();
			break;

		case R.id.seats:
			sortBaseOnSeats();
			break;

		case R.id.fare:
			sortBaseOnFare();
			break;

		case R.id.travel:
			sortBaseOnTravel();
			break;

		case R.id.travel_date:
			dateDialog();
			break;
			
		case R.id.morning_sun:
			filterListSessionWise(morning);
			break;
		case R.id.afternoon_sun:
			filterListSessionWise(afternoon);
			break;
		case R.id.evening_sun:
			filterListSessionWise(evening);
			break;
		case R.id.night_moon:
			filterListSessionWise(night);
			break;
			
		// Quick-row type icons toggle the type in both lists, so the drawer stays in step.
		// setFilterData then filters the list at once, and setBusTypeFilterView repaints both
		// rows.
		case R.id.sleeper:
			filterListByBusType(txtsleeper);
			advFilterListByBusType(txtsleeper);
			setFilterData();
			setBusTypeFilterView();
			break;
		case R.id.seater:
			filterListByBusType(txtseater);
			advFilterListByBusType(txtseater);
			setFilterData();
			setBusTypeFilterView();
			break;
		case R.id.ac:
			filterListByBusType(txtAc);
			advFilterListByBusType(txtAc);
			setFilterData();
			setBusTypeFilterView();
			break;
		case R.id.non_ac:
			filterListByBusType(txtNonAc);
			advFilterListByBusType(txtNonAc);
			setFilterData();
			setBusTypeFilterView();
			break;
		case R.id.all:
			// filterAll also sets isAdvAll but changes only filterBusType; setBusTypeFilterView
			// then paints both rows from filterBusType.
			filterAll();
			setFilterData();
			setBusTypeFilterView();
			break;
			
		// Drawer type icons change only advFilterBusType. The quick row follows only when the
		// drawer's Search button copies these types across.
		case R.id.adv_sleeper:
			advFilterListByBusType(txtsleeper);
			setAdvBusTypeFilterView();
			break;
		case R.id.adv_seater:
			advFilterListByBusType(txtseater);
			setAdvBusTypeFilterView();
			break;
		case R.id.adv_ac:
			advFilterListByBusType(txtAc);
			setAdvBusTypeFilterView();
			break;
		case R.id.adv_non_ac:
			advFilterListByBusType(txtNonAc);
			setAdvBusTypeFilterView();
			break;
		case R.id.adv_all:
			advFilterAll();
			setAdvBusTypeFilterView();
			break;
			
		case R.id.left_arrow:
			// flag lets only one date change run at a time. It is set back to true in the
			// response and error callbacks of the service call, or at once when offline. Further
			// arrow taps are ignored while a request is pending.
			if(flag){
				flag=false;
				Calendar calendar = (Calendar) cal.clone();
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				// Stepping back is accepted only if the earlier day is still after the current
				// moment. Otherwise date and cal snap to now, and the left arrow
				// is disabled and hidden.
				if (calendar.after(Calendar.getInstance())){
					cal = (Calendar) calendar.clone();
					date = cal.getTime();
					travel_date.setText(UtilManager.convertDateToWeekDayMonthAndYearFormat(cal.getTime()));
					day = cal.get(Calendar.DAY_OF_MONTH);
					month = cal.get(Calendar.MONTH);
					year = cal.get(Calendar.YEAR);
					right_arrow.setVisibility(View.VISIBLE);
				}else{
					cal = Calendar.getInstance();
					date = cal.getTime();
					travel_date.setText(UtilManager.convertDateToWeekDayMonthAndYearFormat(cal.getTime()));
					day = cal.get(Calendar.DAY_OF_MONTH);
					month = cal.get(Calendar.MONTH);
					year = cal.get(Calendar.YEAR);
					left_arrow.setEnabled(false);
					left_arrow.setVisibility(View.INVISIBLE);
					right_arrow.setVisibility(View.VISIBLE);
				}

				resetFilters();
			}
			
			break;
			
		case R.id.right_arrow:
			if(flag){
				flag=false;
				// The left arrow is shown again at once, because any step forward leaves a valid
				// earlier day.
				left_arrow.setEnabled(true);
				left_arrow.setVisibility(View.VISIBLE);
				Calendar calendar = (Calendar) cal.clone();
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				Calendar maxDate = Calendar.getInstance();
				maxDate.add(Calendar.DAY_OF_MONTH, 90);
				// Range checks are made on the candidate day before the move. The date moves only
				// when the candidate lies strictly between now and 90 days ahead; otherwise it
				// stays put, but resetFilters still fetches again.
				checkDateRange(calendar);
				if(calendar.after(Calendar.getInstance()) && calendar.before(maxDate)){
					date = calendar.getTime();
					cal = (Calendar) calendar.clone();
					travel_date.setText(UtilManager.convertDateToWeekDayMonthAndYearFormat(cal.getTime()));
					day = cal.get(Calendar.DAY_OF_MONTH);
					month = cal.get(Calendar.MONTH);
					year = cal.get(Calendar.YEAR);

				}

				resetFilters();
			}
			break;
			
			// The search box gets this fragment as its click listener only while the drawer is
			// open. Tapping it closes the drawer and lets it take typing again.
			case R.id.search:
				slidingDrawer.animateClose();				
				search.setFocusableInTouchMode(true);
				search.setOnClickListener(null);
				break;
		}
		
		setDayFilter();
	}
	
	/**
	 * Setting isAll and isAdvAll to true before calling filterAll and advFilterAll forces both
	 * toggles into their clearing branch. Both bus-type lists end up empty and both flags end up
	 * false. Both lists are cleared here, or created empty if no response has created them yet.
	 */
	public void resetFilters(){
		if(completeBusList != null) completeBusList.clear(); else completeBusList = new ArrayList<BusDetailsVO>();
		if(busList != null) busList.clear(); else busList = new ArrayList<BusDetailsVO>();
		// The adapter is rebuilt over the now empty list, so filter calls made during the reset
		// act on nothing until the new response arrives.
		busListAdapter = new SearchBusListAdapter(getActivity(), completeBusList);
		search.setText("");
		isAll = true; filterAll();
		isAdvAll = true; advFilterAll();
		setBusTypeFilterView();
		setAdvBusTypeFilterView();
		filterDay.clear();
		setDayFilter();
		// Spinner positions and fare range go back to their unset values, and getBusList then
		// fetches the list for the current date.
		selectedTravelPosition = 0; selectedBoardingPosition = 0; selectedDroppingPosition = 0; sminFare = 0; smaxFare = 0; 
		minFare = 0; maxFare = 0;
		getBusList();
	}
	
	private void setAdvacedFilterView(View rootView){
		ivFilter = (ImageView) rootView.findViewById(R.id.filter_icon);
		operator_spinner = (Spinner)rootView.findViewById(R.id.select_operator);
		boardingPoints = (Spinner)rootView.findViewById(R.id.boardingpoints);
		droppingPoints = (Spinner)rootView.findViewById(R.id.droppingpoints);
		morning_sun = (ImageView) rootView.findViewById(R.id.morning_sun);
		afternoon_sun = (ImageView) rootView.findViewById(R.id.afternoon_sun);
		evening_sun = (ImageView) rootView.findViewById(R.id.evening_sun);
		night_moon = (ImageView) rootView.findViewById(R.id.night_moon);
		morning_sun.setOnClickListener(this);
		afternoon_sun.setOnClickListener(this);
		evening_sun.setOnClickListener(this);
		night_moon.setOnClickListener(this);
		adv_sleeper = (ImageView) rootView.findViewById(R.id.adv_sleeper);
		adv_seater = (ImageView) rootView.findViewById(R.id.adv_seater);
		adv_ac = (ImageView) rootView.findViewById(R.id.adv_ac);
		adv_nonAc = (ImageView) rootView.findViewById(R.id.adv_non_ac);
		adv_all = (ImageView) rootView.findViewById(R.id.adv_all);
		advSearch = (Button)rootView.findViewById(R.id.btnSearch);
		adv_sleeper.setOnClickListener(this);
		adv_seater.setOnClickListener(this);
		adv_ac.setOnClickListener(this);
		adv_nonAc.setOnClickListener(this);
		adv_all.setOnClickListener(this);
		slidingDrawer = (SlidingDrawer) rootView.findViewById(R.id.slidingDrawer);

		// The drawer is sized to the full screen in pixels, so when it opens it covers the list.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		ViewGroup.LayoutParams params = slidingDrawer.getLayoutParams();
		params.width = width;
		params.height = height;
		slidingDrawer.setLayoutParams(params);
		
		//Seek bar for the fare range
		rangeSeekBar = new RangeSeekBar<Integer>(getContext());
		rangeSeekBar.setRangeValues(100, 3000);
		rangeSeekBar.setSelectedMinValue(100);
		
		rangeSeekBar.setSelectedMaxValue(3000);
		LinearLayout seekBar=(LinearLayout)rootView.findViewById(R.id.seekbar_placeholder);
		seekBar.addView(rangeSeekBar);
		
		advSearch.setOnClickListener(new OnClickListener() {
			// Applies the drawer: it reads the spinners and seek bar, stores their positions and
			// fares for the next opening, and asks the adapter for the combined filter.
			public void onClick(View v){
				search.setText("");
				search.setFocusableInTouchMode(true);
				search.setOnClickListener(null);
				BoardingDetailsVO selectedBoardingPoint = (BoardingDetailsVO)boardingPoints.getSelectedItem();
				DroppingDetailsVO selectedDroppingPoint = (DroppingDetailsVO)droppingPoints.getSelectedItem();
				selectedTravelPosition = operator_spinner.getSelectedItemPosition(); selectedBoardingPosition = boardingPoints.getSelectedItemPosition();
				selectedDroppingPosition = droppingPoints.getSelectedItemPosition(); sminFare = rangeSeekBar.getSelectedMinValue();
				smaxFare = rangeSeekBar.getSelectedMaxValue();
				List<BusDetailsVO> adavanceFilterList = busListAdapter.advancedFilter(operator_spinner.getSelectedItem().toString(), selectedBoardingPoint.getPlace(),
						selectedDroppingPoint.getPlace(), sminFare, smaxFare, advFilterBusType, filterDay, sortFlag);
				slidingDrawer.animateClose();
				llfilter.setVisibility(View.VISIBLE);
				llsort.setVisibility(View.VISIBLE);
				if(adavanceFilterList != null && adavanceFilterList.size() > 0){
					mExpandableListView.setVisibility(View.VISIBLE);
					llEmpty.setVisibility(View.GONE);
				} else{
					mExpandableListView.setVisibility(View.GONE);
					llEmpty.setVisibility(View.VISIBLE);
				}
				// The drawer's types are copied into the quick row. filterBusType is cleared
				// first, so each toggle adds its type. isAll is set from isAdvAll before
				// setBusTypeFilterView recomputes it.
				filterBusType.clear(); isAll = isAdvAll;
				for(String type : advFilterBusType)
					filterListByBusType(type);	
				
				setBusTypeFilterView();
			}
		});
		
		ivFilter.setOnClickListener(new OnClickListener() {
			// The operator list is rebuilt from completeBusList on each tap. Setting its selection
			// fires onItemSelected, which fills the boarding and dropping spinners.
			public void onClick(View v){
				setAdvanceFilterClick();
				// Opening the drawer hides the keyboard and makes the search box act as a close
				// button. Closing it restores typing and filters again with the quick-row types.
				if(!slidingDrawer.isOpened()){
					hideSoftKeypad();
					llEmpty.setVisibility(View.GONE);
					llfilter.setVisibility(View.GONE);
					search.setFocusableInTouchMode(false);
					search.setOnClickListener(BusListFragment.this);
					slidingDrawer.animateOpen();
					search.clearFocus();
				} else{
					slidingDrawer.animateClose();	
					llfilter.setVisibility(View.VISIBLE);
					search.setFocusableInTouchMode(true);
					search.setOnClickListener(null);
					setFilterData();
				} 
				
				// The drawer types are reset from the quick row whether the drawer opens or
				// closes, so drawer choices not applied with Search are dropped on close.
				advFilterBusType.clear(); isAdvAll = isAll;
				for(String type : filterBusType)
					advFilterListByBusType(type);

				setAdvBusTypeFilterView();
			}
		});
	}
	
	/**
	 * Paints the four drawer type icons from advFilterBusType. isAdvAll becomes true only when all
	 * four types are present, and the drawer's all icon is painted to match.
	 */
	public void setAdvBusTypeFilterView(){
		if(advFilterBusType != null){
			if(advFilterBusType.contains(txtsleeper))
				adv_sleeper.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
			else
				adv_sleeper.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));

			if(advFilterBusType.contains(txtseater))
				adv_seater.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
			else
				adv_seater.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));

			if(advFilterBusType.contains(txtAc))
				adv_ac.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
			else
				adv_ac.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));

			if(advFilterBusType.contains(txtNonAc))
				adv_nonAc.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
			else
				adv_nonAc.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));

			if(advFilterBusType.contains(txtsleeper) && advFilterBusType.contains(txtseater) && advFilterBusType.contains(txtAc) && advFilterBusType.contains(txtNonAc)){
				isAdvAll = true;
				adv_all.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
			} else{
				isAdvAll = false;
				adv_all.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
			}
		}
	}
	
	public void setAdvanceFilterClick(){
		// Index 0 of the spinner is the select_operator text. getBoardingPoints and
		// getDropingPoints read that same text as meaning all operators.
		List<String> itemList = new ArrayList<String>(getOperators());
		itemList.add(0, getString(R.string.select_operator));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinneritem, itemList);
		operator_spinner.setAdapter(adapter);
		operator_spinner.setSelection(selectedTravelPosition);
		operator_spinner.setOnItemSelectedListener(this);
	}

	/**
	 * Collects the non-null transport names of completeBusList into a set and returns them sorted.
	 * A comparison that throws counts as equal, and an unloaded list gives an empty result.
	 */
	public ArrayList<String> getOperators(){
		Set<String> opr = new HashSet<String>();
		if(completeBusList != null){
			for (int i = 0; i < completeBusList.size(); i++){
				BusDetailsVO bus = completeBusList.get(i);
				String transportName = bus.getTransportName();
				if(transportName != null)
					opr.add(transportName);
			}
		}
		ArrayList<String> operatorList = new ArrayList<String>(opr);
		Collections.sort(operatorList, new Comparator<String>(){
			public int compare(String s1, String s2){
				int c;
				try{
					c = s1.compareTo(s2);
				} catch (Exception e){
					c = 0;
					e.printStackTrace();
				}
				return c;
			}
		});

		return operatorList;
	}	
	
	/**
	 * Fills the boarding spinner for one operator, sorted by place, with the boardingpoints
	 * placeholder at index 0. If sorting put the placeholder last, the whole list is reversed so
	 * it comes first, leaving the rest in descending order. If no placeholder is present, one is
	 * added with id "0". For example places [B, A] sort to [A, B] and become [placeholder, A, B].
	 */
	private void setBoardingPoints(String operatorName){
		HashSet<BoardingDetailsVO> boardingPoints = getBoardingPoints(operatorName);
		List<BoardingDetailsVO> boardingList = new ArrayList<BoardingDetailsVO>(boardingPoints);
		Collections.sort(boardingList, new Comparator<BoardingDetailsVO>(){
			public int compare(BoardingDetailsVO s1, BoardingDetailsVO s2){
				int c;
				try{
					c = s1.getPlace().compareTo(s2.getPlace());
				} catch (Exception e){
					c = 0;
					e.printStackTrace();
				}
				return c;
			}
		});
		if(boardingList.size() > 0){
			if(boardingList.get(boardingList.size()-1).getPlace().equalsIgnoreCase(getString(R.string.boardingpoints)))
				Collections.reverse(boardingList);
			else if(!boardingList.get(0).getPlace().equalsIgnoreCase(getString(R.string.boardingpoints))){
				BoardingDetailsVO boardingVO = new BoardingDetailsVO();
				boardingVO.setBoardingId("0"); boardingVO.setPlace(getString(R.string.boardingpoints));
				boardingList.add(0, boardingVO);
			}
		} else{
			BoardingDetailsVO boardingVO = new BoardingDetailsVO();
			boardingVO.setBoardingId("0"); boardingVO.setPlace(getString(R.string.boardingpoints));
			boardingList.add(0, boardingVO);
		}

		BoardingListAdapter adapter = new BoardingListAdapter(getContext(), boardingList, false);
		this.boardingPoints.setAdapter(adapter);
		// selectedBoardingPosition is the last applied choice; onItemSelected sets it to 0 when
		// the operator changes.
		this.boardingPoints.setSelection(selectedBoardingPosition);
	}

	/**
	 * With the select_operator text, the boardings of every bus are gathered; otherwise only buses
	 * whose transport name matches, ignoring case. A null name returns an empty set. Buses with no
	 * boardings are skipped.
	 */
	public HashSet<BoardingDetailsVO> getBoardingPoints(String opertorName){
		HashSet<BoardingDetailsVO> boarding = new HashSet<BoardingDetailsVO>();
		ArrayList<BusDetailsVO> busList = new ArrayList<BusDetailsVO>(); 
		busList.addAll(completeBusList);
		if(opertorName != null){
			if(opertorName.equalsIgnoreCase(getString(R.string.select_operator))){
				for(int i = 0; i < busList.size(); i++){
					if(busList.get(i).getBoardings() != null)
						boarding.addAll(busList.get(i).getBoardings());
				}
			} else{
				for(int i = 0; i < busList.size(); i++){
					if(opertorName.equalsIgnoreCase(busList.get(i).getTransportName())){
						if(busList.get(i).getBoardings() != null)
							boarding.addAll(busList.get(i).getBoardings());
					}
				}
			}
		}
		return boarding;
	}

	/**
	 * Same steps as setBoardingPoints, using the dropingpoint placeholder, the dropping list and
	 * selectedDroppingPosition.
	 */
	private void setDroppingPoints(String operatorName){
		HashSet<DroppingDetailsVO> droppingPoints = getDropingPoints(operatorName);
		List<DroppingDetailsVO> droppingList = new ArrayList<DroppingDetailsVO>(droppingPoints);
		Collections.sort(droppingList, new Comparator<DroppingDetailsVO>(){
			public int compare(DroppingDetailsVO s1, DroppingDetailsVO s2){
				int c;
				try{
					c = s1.getPlace().compareTo(s2.getPlace());
				} catch (Exception e){
					c = 0;
					e.printStackTrace();
				}
				return c;
			}
		});

		if(droppingList.size() > 0){
			if(droppingList.get(droppingList.size()-1).getPlace().equalsIgnoreCase(getString(R.string.dropingpoint)))
				Collections.reverse(droppingList);
			else if(!droppingList.get(0).getPlace().equalsIgnoreCase(getString(R.string.dropingpoint))){
				DroppingDetailsVO droppingVo = new DroppingDetailsVO();
				droppingVo.setDroppingId("0"); droppingVo.setPlace(getString(R.string.dropingpoint));
				droppingList.add(0, droppingVo);
			}

		} else{
			DroppingDetailsVO droppingVo = new DroppingDetailsVO();
			droppingVo.setDroppingId("0"); droppingVo.setPlace(getString(R.string.dropingpoint));
			droppingList.add(0, droppingVo);
		}

		DropingListAdapter adapter = new DropingListAdapter(getContext(), droppingList, false);
		this.droppingPoints.setAdapter(adapter);
		this.droppingPoints.setSelection(selectedDroppingPosition);
	}

	/**
	 * Same selection rule as getBoardingPoints, applied to each bus's droppings.
	 */
	public HashSet<DroppingDetailsVO> getDropingPoints(String opertorName){
		HashSet<DroppingDetailsVO> dropping = new HashSet<DroppingDetailsVO>();
		ArrayList<BusDetailsVO> busList = new ArrayList<BusDetailsVO>(); 
		busList.addAll(completeBusList);
		if(opertorName != null){
			if(opertorName.equalsIgnoreCase(getString(R.string.select_operator))){
				for(int i = 0; i < busList.size(); i++)
					if(busList.get(i).getDroppings() != null)
						dropping.addAll(busList.get(i).getDroppings());
			} else{
				for(int i = 0; i < busList.size(); i++){
					if(opertorName.equalsIgnoreCase(busList.get(i).getTransportName()))
						if(busList.get(i).getDroppings() != null)
							dropping.addAll(busList.get(i).getDroppings());
				}
			}
		}

		return dropping;
	}

	//sort based on the Time
		private void sortBaseOnTime() {
			if(isTimeAscnd){
				sortFlag = "time";
				isTimeAscnd=false;
				img_time.setRotation(0f);
				busListAdapter.sortByTime();
			}
			else{
				sortFlag = "rtime";
				isTimeAscnd=true;
				img_time.setRotation(180f);
				busListAdapter.sortByTime(); busListAdapter.reverse();
			}
			img_fare.setVisibility(View.INVISIBLE);
			img_seats.setVisibility(View.INVISIBLE);
			img_time.setVisibility(View.VISIBLE);
			img_travel.setVisibility(View.INVISIBLE);
			mExpandableListView.setSelection(0);
		}
		
		//Based on the Seats 
		private void sortBaseOnSeats() {
			img_fare.setVisibility(View.INVISIBLE);
			img_seats.setVisibility(View.VISIBLE);
			img_time.setVisibility(View.INVISIBLE);
			img_travel.setVisibility(View.INVISIBLE);
			if(isSeatsAscnd){
				sortFlag = "seats";
				busListAdapter.sortSeats(); 
				img_seats.setRotation(0f);
				isSeatsAscnd=false;
			}
			else{
				sortFlag = "rseats";
				busListAdapter.sortSeats(); busListAdapter.reverse(); 
				img_seats.setRotation(180f);
				isSeatsAscnd=true;
			}
			mExpandableListView.setSelection(0);
		}
		
		
		//sort based on the Travel
		private void sortBaseOnTravel() {
			if(isTravelAscnd){
				sortFlag = "rtravels";
				busListAdapter.sortByTransportName(); busListAdapter.reverse();
				isTravelAscnd=false;
				img_travel.setRotation(180f);
			}
			else{
				sortFlag = "travels";
				isTravelAscnd=true;
				img_travel.setRotation(0f);
				busListAdapter.sortByTransportName();
			}
			img_travel.setVisibility(View.VISIBLE);
			img_fare.setVisibility(View.INVISIBLE);
			img_seats.setVisibility(View.INVISIBLE);
			img_time.setVisibility(View.INVISIBLE);
			mExpandableListView.setSelection(0);
		}

		//sort based on the Fare
		private void sortBaseOnFare() {
			if(isFareAscnd){
				sortFlag = "fare";
				busListAdapter.sortOnFare();
				isFareAscnd=false;
				img_fare.setRotation(0f);
			}
			else{
				sortFlag = "rfare";
				isFareAscnd=true;
				img_fare.setRotation(180f);
				busListAdapter.sortOnFare(); busListAdapter.reverse();
			}
			img_fare.setVisibility(View.VISIBLE);
			img_seats.setVisibility(View.INVISIBLE);
			img_time.setVisibility(View.INVISIBLE);
			img_travel.setVisibility(View.INVISIBLE);
			mExpandableListView.setSelection(0);
		}
		
		//Dialog Box for the choose date from the calender
		public void dateDialog() {
			 SelectDateFragment date_picker = new SelectDateFragment();
			 date_picker.onCreateDialog(null).show();

		}
		
		public class SelectDateFragment implements DatePickerDialog.OnDateSetListener{
			public Dialog onCreateDialog(Bundle savedInstanceState){
				// Chooses the year, month and day the picker opens on; a zero year means none is
				// set.
				if(year==0){
					Calendar c = Calendar.getInstance();
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH);
					day = c.get(Calendar.DAY_OF_MONTH);
				}
				DatePickerDialog datepickerdialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth, this, year, month, day);
				datepickerdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				// The picker's limits match the arrows: from just before now up to 90 days ahead.
				// Blocking descendant focus keeps the keyboard from editing the picker's fields.
				datepickerdialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
				Calendar maxDate = Calendar.getInstance(); maxDate.add(Calendar.DAY_OF_MONTH, 90);
				datepickerdialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
				datepickerdialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
				return datepickerdialog;
			}

			/**
			 * populateSetDate is called before the fields are updated; it does not read year,
			 * month or day.
			 */
			public void onDateSet(DatePicker view, int year, int month, int day){
				populateSetDate(year, month, day);
				BusListFragment.this.year = year;
				BusListFragment.this.month = month;
				BusListFragment.this.day = day;
			}
		}

		//populating the date from the calender
		@SuppressWarnings("deprecation")
		public void populateSetDate(int year, int month, int day) {
			String monthStr = month <= 9 ? "0" + month : month + "";
			String dayStr = day <= 9 ? "0"+day : day+"";
			cal.set(year, Integer.parseInt(monthStr), Integer.parseInt(dayStr));//format input month value
			travel_date.setText(UtilManager.convertDateToWeekDayMonthAndYearFormat(cal.getTime()));
			date = cal.getTime();
			if (DateUtils.isToday(cal.getTimeInMillis()))
				left_arrow.setVisibility(View.INVISIBLE);
			else 
				left_arrow.setVisibility(View.VISIBLE);
			
			checkDateRange(cal);
			resetFilters();
		}
		
		/**
		 * Toggles between all four types and none, and puts isAdvAll in the same state. It changes
		 * filterBusType only.
		 */
		public void filterAll(){
			if(!isAll){
				isAll = true; isAdvAll = true;
				filterBusType.clear();
				filterBusType.add(txtAc); filterBusType.add(txtNonAc);
				filterBusType.add(txtsleeper); filterBusType.add(txtseater);
			} else{
				isAll = false; isAdvAll = false;
				filterBusType.clear();
			}
		}

		/**
		 * Adds the type if absent, otherwise removes one copy. This toggle is what each quick-row
		 * icon tap does.
		 */
		public void filterListByBusType(String busType){
			if(!filterBusType.contains(busType))
				filterBusType.add(busType);
			else
				filterBusType.remove(busType);
		}
		
		/**
		 * Same toggle as filterAll for the drawer list.
		 */
		public void advFilterAll(){
			if(!isAdvAll){
				isAdvAll = true;
				advFilterBusType.clear();
				advFilterBusType.add(txtAc); advFilterBusType.add(txtNonAc);
				advFilterBusType.add(txtsleeper); advFilterBusType.add(txtseater);
			} else{
				isAdvAll = false;
				advFilterBusType.clear();
			}
		}
		
		public void advFilterListByBusType(String busType){
			if(!advFilterBusType.contains(busType))
				advFilterBusType.add(busType);
			else
				advFilterBusType.remove(busType);
		}

		/**
		 * Compares only year, month and day of month in the default time zone, ignoring the time
		 * of day.
		 */
		private boolean isSameDay(Date date1, Date date2){
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(date1);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(date2);
			boolean sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
			boolean sameMonth = cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
			boolean sameDay = cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
			return (sameDay && sameMonth && sameYear);
		}
		
		/**
		 * Adds or removes the session name; the adapter's advanced filter receives the whole list.
		 */
		public void filterListSessionWise(String session){
			if(filterDay.contains(session))
				filterDay.remove(session);
			else
				filterDay.add(session);
		}
		
		public void setDayFilter(){
			if(filterDay != null){
				if(filterDay.contains(morning))
					morning_sun.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
				else
					morning_sun.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));

				if(filterDay.contains(afternoon))
					afternoon_sun.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
				else
					afternoon_sun.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));

				if(filterDay.contains(evening))
					evening_sun.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
				else
					evening_sun.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));

				if(filterDay.contains(night))
					night_moon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
				else
					night_moon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
			}
		}
		
		/**
		 * Paints both the quick row and the drawer icons from filterBusType and sets isAll from
		 * whether all four types are present. Callers that need the drawer to show
		 * advFilterBusType call setAdvBusTypeFilterView afterwards.
		 */
		public void setBusTypeFilterView(){
			if(filterBusType != null){
				if(filterBusType.contains(txtsleeper)){
					sleeper.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
					adv_sleeper.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
				} else{
					sleeper.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
					adv_sleeper.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
				}

				if(filterBusType.contains(txtseater)){
					seater.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
					adv_seater.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
				} else{
					seater.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
					adv_seater.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
				}

				if(filterBusType.contains(txtAc)){
					ac.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
					adv_ac.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
				} else{
					ac.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
					adv_ac.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
				}

				if(filterBusType.contains(txtNonAc)){
					nonAc.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
					adv_nonAc.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
				} else{
					nonAc.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
					adv_nonAc.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
				}

				if(filterBusType.contains(txtsleeper) && filterBusType.contains(txtseater) && filterBusType.contains(txtAc) && filterBusType.contains(txtNonAc)){
					isAll = true;
					all.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
					adv_all.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_selected));
				} else{
					isAll = false;
					all.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
					adv_all.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bus_filter_circle));
				}
			}
		}
		
		/**
		 * Filters with the quick-row types and the current search text, then shows the list or the
		 * empty view and, when results exist, resets the seek bar and the selected range to the
		 * full fare span.
		 */
		public void setFilterData(){
			List<BusDetailsVO> list = busListAdapter.filterByBusType(filterBusType, search.getText().toString(), sortFlag);
			setVisibility(list);
			if(list != null && list.size() > 0){
				getMinMaxFares();
				if(maxFare != 0){
					if(minFare == maxFare)
						minFare = 0;
					rangeSeekBar.setRangeValues((int)minFare, (int)maxFare);
					rangeSeekBar.setSelectedMinValue((int)minFare);
					rangeSeekBar.setSelectedMaxValue((int)maxFare);
					sminFare = minFare;
					smaxFare = maxFare;
				}
			}
		}
		
		//sets the Title for the toolBar
		public void setHeaders() {
			// Uses the activity's static views: it locks the navigation drawer, hides its icon,
			// sends the header back button to backButtonFn, and titles the header with the route.
			MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);	
			MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
			MainscreenFragmentActivity.headerbackbutton.setOnClickListener(backButtonFn);	
			if(stationVO != null && desVo != null){
				String stationStr = stationVO.getStation().toUpperCase() + " -> "+ desVo.getStation().toUpperCase();
				MainscreenFragmentActivity.tvHeaderTitle.setText(stationStr);
			}
			MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);
		}
		
		//Start List Fragment
		private void startFragment(Fragment fragment)
		{
			android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
			transaction.replace(R.id.frame_container, fragment);
			// The transaction is added to the back stack, so Back returns to this list.
			transaction.addToBackStack("BusList");
			transaction.commit();
		}
		
		//OnItem Click listener for the bus list view
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			BusDetailsVO bus=(BusDetailsVO)parent.getItemAtPosition(position);
			// Only a bus whose available-seat count is all digits and above zero opens the seat
			// layout; other taps do nothing.
			if(bus != null && NumberUtils.isDigits(bus.getAvailSeatCount()) && Integer.parseInt(bus.getAvailSeatCount()) > 0){
				ArrayList<SeatVO> seatList = new ArrayList<SeatVO>();
				startFragment(new SeatLayoutNew(null, seatList, bus, date, stationVO, desVo, phno, filterBusType, 0, 0));
			}
		}
	
		//Service call for bus Search
		private void setUrlRequestBody(String url)
		{
			//Progress bar start
			dialog.show();
			//Service Call for bus Search
			String jsonObject = null;
			String urlConstant = null;
			// Only GETBUSSES builds a request body and URL; for any other key both stay null and
			// are passed on as they are.
			if(url.equalsIgnoreCase(GETBUSSES))
			{
				SearchBusesVO searchObjectVO=new SearchBusesVO();
				// The user id is found from the current login id, and the token and merchant id
				// are read under keys made from that id plus a suffix.
				searchObjectVO.setUserId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()));
				searchObjectVO.setToken(prefs.getToken(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "token"));
				searchObjectVO.setAppId(prefs.getAppID());searchObjectVO.setDeviceId(prefs.getDeviceID());searchObjectVO.setSessionID(prefs.getSessionID());
				searchObjectVO.setMerchantId(prefs.getMerchantId(prefs.getUserIdByEmailOrMobileNo(prefs.getCurrentUserLoginId()) + "merchantId"));
				searchObjectVO.setSourceId(stationId);searchObjectVO.setDestId(destinationId);searchObjectVO.setTravelDate(date);
				jsonObject=ObjectMapperUtil.convertObjectToJSONString(searchObjectVO);
				urlConstant = baseUrl + properties.getProperty("bus.busSearch.servicepath");
			}
			//Service call To the server the URL, JSON DATA and the handler
			callVollyService(urlConstant, jsonObject, url);
		}
		
		/**
		 * Both callbacks dismiss the progress dialog and set flag back, so the date arrows work
		 * again. An error shows its message, or a fallback text, in a dialog whose "error" action
		 * goes back.
		 */
		private void callVollyService(String url, String jsonObject, final String serviceType){
			GenericServiceRequest serviceRequest = new GenericServiceRequest(url, jsonObject, new Response.Listener<String>() {
				public void onResponse(String response) {
					getSuccessData(response, serviceType);
					//Progress bar Dismiss
					dialog.dismiss();
					flag = true;
				}
			}, new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error){
					  dialog.dismiss();
					  flag = true;

					  if(error.getMessage()== null)
						  singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
					  else
						  singleAlertDialogBox(error.getMessage(),"ok","error");
				}
			});



			//Get the RequestQueue and add the request to the queue

			VolleyRequest.newRequestQueue(getActivity()).add(serviceRequest);
		}
		
		//Finish Fragment	
		public void goBack() {
			// The quick-row types are cleared before the back stack is popped.
			filterBusType.clear();
			getFragmentManager().popBackStack();
		}

		//To get the servicecall method call the volley call
		public void getBusList() {
			// isRefresh is cleared first, so onResume treats the fragment as loaded. When offline,
			// flag is set back at once and the dialog's button opens system Settings.
			isRefresh = false;
			boolean isInternetPresent = NetworkStatus.isInternetConnectionAvailable(getActivity());
			if(!isInternetPresent){
				flag = true;
				singleAlertDialogBox(getString(R.string.net_connection_appear_offline),getString(R.string.ok),"networkenable");
			}
			else
				setUrlRequestBody(GETBUSSES);
		}
		
		//Hide Keypad 
		private void hideSoftKeypad() {
			try{
				// Any failure while hiding the keyboard is ignored.
				InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
			}
			catch(Exception exception){

			}

		}
		
		//Handle the success data response
		public void getSuccessData(String serviceResponse,String serviceType){
			// An empty reply shows an error dialog that goes back when closed. For the bus search
			// there are three outcomes: buses found, a null bus list (error dialog), or an empty
			// list (empty view with every control row hidden).
			if(serviceResponse ==  null || serviceResponse.isEmpty())
				singleAlertDialogBox(getString(R.string.no_response_from_server),"ok","error");
			else{
				if(serviceType.equalsIgnoreCase(GETBUSSES)){
					searchBusvo=new SearchBusesVO();
					try	{
						searchBusvo = (SearchBusesVO)ObjectMapperUtil.convertJSONToObject(serviceResponse.getBytes(), searchBusvo);
					} catch (ServiceCallException e){
							e.printStackTrace();
					}
					completeBusList = new ArrayList<BusDetailsVO>(); busList = new ArrayList<BusDetailsVO>();
					if(searchBusvo != null && searchBusvo.getBusDetailsList() != null && searchBusvo.getBusDetailsList().size() > 0){
						// completeBusList is the list from the reply, and busList is a separate
						// copy, so filtering busList leaves the full result for the drawer
						// spinners.
						completeBusList = (ArrayList<BusDetailsVO>)searchBusvo.getBusDetailsList();
						busList.addAll(completeBusList);
						getMinMaxFares(); setList();
						busListAdapter = new SearchBusListAdapter(getActivity(), busList);
						mExpandableListView.setAdapter(busListAdapter);
						// isTimeAscnd is set true so sortBaseOnTime takes its ascending branch and
						// sets sortFlag to "time".
						setFilterData(); isTimeAscnd = true;
						sortBaseOnTime();
					} else if(searchBusvo != null && searchBusvo.getBusDetailsList() == null)
						singleAlertDialogBox(getString(R.string.unable_to_get_bus),"ok","error");
					else{
						llEmpty.setVisibility(View.VISIBLE);
						mExpandableListView.setVisibility(View.GONE);
						llfilter.setVisibility(View.GONE);
						llsort.setVisibility(View.GONE);
						llsearch.setVisibility(View.GONE);
					}
				}
			}
			
		}	
		
		/**
		 * Shows a one-button dialog that cannot be dismissed by tapping outside it. When closed,
		 * the action string, compared ignoring case, chooses the follow-up: "networkenable" opens
		 * Settings, "GPSEnable" opens location settings, "error" goes back.
		 */
		public void singleAlertDialogBox(String message,String buttonMsg,final String action){
			final Dialog alertSingleButton=new Dialog(getActivity());
			alertSingleButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertSingleButton.setContentView(R.layout.single_button_dailogbox);
			Button close=(Button)alertSingleButton.findViewById(R.id.close);
			TextView alertTitle=(TextView)alertSingleButton.findViewById(R.id.msg);
			alertTitle.setText(message);
			close.setText(buttonMsg);
			alertSingleButton.setCanceledOnTouchOutside(false);
			alertSingleButton.setCancelable(false);
			alertSingleButton.show();
			close.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					alertSingleButton.dismiss();
					//Error Dialog box mange the all action response
					if (action.equalsIgnoreCase("networkenable")) {
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						startActivity(intent);
					}
					if (action.equalsIgnoreCase("GPSEnable")) {
						Intent gpsOptionsIntent = new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(gpsOptionsIntent);
					}
					if (action.equalsIgnoreCase("error")){
						goBack();
					}
				}
			});
		}
		
		/**
		 * An empty list hides every control row. Otherwise the seek bar gets the loaded fare
		 * bounds with any saved selection kept. For example, fares 300..900 with sminFare 400 and
		 * smaxFare 0 give the range 300..900 with thumbs at 400 and 900.
		 */
		public void setList() {
			if (busList == null || busList.size() <= 0){
				llEmpty.setVisibility(View.VISIBLE);
				mExpandableListView.setVisibility(View.GONE);
				llfilter.setVisibility(View.GONE);
				llsort.setVisibility(View.GONE);
				llsearch.setVisibility(View.GONE);
			} else{
				if(maxFare != 0){
					if(minFare == maxFare)
						minFare = 0;
					rangeSeekBar.setRangeValues((int)minFare, (int)maxFare);
					if(sminFare != 0)
						rangeSeekBar.setSelectedMinValue((int)sminFare);
					else
						rangeSeekBar.setSelectedMinValue((int)minFare);
					if(smaxFare != 0)
						rangeSeekBar.setSelectedMaxValue((int)smaxFare);
					else
						rangeSeekBar.setSelectedMaxValue((int)maxFare);
				}

				llEmpty.setVisibility(View.GONE);
				mExpandableListView.setVisibility(View.VISIBLE);
				llfilter.setVisibility(View.VISIBLE);
				llsort.setVisibility(View.VISIBLE);
				llsearch.setVisibility(View.VISIBLE);
				// A new adapter is built over busList, so any earlier adapter no longer backs the
				// list view.
				busListAdapter = new SearchBusListAdapter(getActivity(), busList);
				mExpandableListView.setAdapter(busListAdapter);
				busListAdapter.notifyDataSetChanged();
				setBusTypeFilterView();
			}
		}

		/**
		 * Shows the list or the empty view. When the result is empty, the filter, sort and search
		 * rows keep their current visibility so the user can change filters again.
		 */
		public void setVisibility(List<BusDetailsVO> busList) {
			if(busList != null && busList.size() > 0){
				llEmpty.setVisibility(View.GONE);
				mExpandableListView.setVisibility(View.VISIBLE);
				mExpandableListView.setSelection(0);
				llfilter.setVisibility(View.VISIBLE);
				llsort.setVisibility(View.VISIBLE);
				llsearch.setVisibility(View.VISIBLE);
			} else{
				llEmpty.setVisibility(View.VISIBLE);
				mExpandableListView.setVisibility(View.GONE);
			}
		}

		/**
		 * A bound of 0 counts as unset, so the first fare sets both bounds and later fares widen
		 * them. For example fares 450, 300, 900 give min 300 and max 900. An empty or null list
		 * leaves both at 0, which the callers treat as no range.
		 */
		private void getMinMaxFares() {
			minFare = 0; maxFare = 0;
			if(busList != null){
				for(BusDetailsVO bus : busList){
					double fare = bus.getFare();
					if(minFare == 0)
						minFare = fare;
					if(maxFare == 0)
						maxFare = fare;
					if(minFare > fare)
						minFare = fare;
					if(maxFare < fare)
						maxFare = fare;
				}
			}
		}
		
		public void onItemSelected(AdapterView<?> arg0, View view, int position, long id){
			// Choosing an operator other than the last applied one moves the boarding and dropping
			// spinners back to their placeholder. Selecting the same position again, as happens
			// when the drawer reopens, keeps the earlier choices.
			if(selectedTravelPosition != position){
				selectedBoardingPosition = 0;
				selectedDroppingPosition = 0;
			}
			setBoardingPoints((String)arg0.getSelectedItem());
			setDroppingPoints((String)arg0.getSelectedItem());
		}

		public void onNothingSelected(AdapterView<?> arg0){}

		//View.OnClickListener to handle clicks in the back button of the child widget toolbar.
		public View.OnClickListener backButtonFn = new View.OnClickListener(){
			public void onClick(View v){
				if(slidingDrawer.isOpened()){
					slidingDrawer.animateClose();	
					llfilter.setVisibility(View.VISIBLE);
					search.setFocusableInTouchMode(true);
					search.setOnClickListener(null);					
				} else
					goBack();
			}
		};

		@Override
		public void onResume(){
			super.onResume();
			// When the fragment comes back with its list already loaded, the adapter is given
			// completeBusList again.
			if(!isRefresh && busListAdapter != null)
				busListAdapter.setBusList(completeBusList);
		}

		@Override
		public void onDestroy(){
			super.onDestroy();
		}
}
