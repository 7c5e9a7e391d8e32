/*
 * Lets the user pick a bus origin or destination city, either by typing into an autocomplete box
 * backed by the station list or by tapping a recent or popular city, and hands the choice back to
 * the screen that opened it. onCreateView restores any saved state, fills the recent and popular
 * list, then builds the station adapter from citiesCompleteListVO. Both click paths put stationId
 * and stationName into an Intent, call the target fragment's onActivityResult with a request code
 * chosen from cityType, and pop the back stack. The caller must set a target fragment and a
 * non-null cityType, since both click paths use them without checks.
 */
package com.raltevan.uno.bus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.adapter.bus.RecentPopularCityAdapter;
import com.raltevan.uno.adapter.bus.StationsAdapter;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.vo.bus.BusCitiesVO;
import com.raltevan.uno.vo.bus.StationVO;

import java.util.ArrayList;

/**
 * class {@link SelectCityFragment} has the UI for user to select the origin and
 * destination cities
 */
public class SelectCityFragment extends Fragment implements ServiceConstants,
		PaymentTransactionConstants,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	public long stationId;
	public String phno, cityType;
	public BusCitiesVO citiesCompleteListVO;
	/**
	 * Request codes sent back to the target fragment: a cityType of "origins", in any case,
	 * selects ORIGIN_REQ_CODE, and any other value selects DEST_REQ_CODE.
	 */
	public static int ORIGIN_REQ_CODE = -111, DEST_REQ_CODE = -222;
	public AutoCompleteTextView searchCity;
	public ListView list;
	public StationsAdapter stationdapter;
	public RecentPopularCityAdapter rpAdapter;
	public SharedPreferenceDataUtil prefs;
	public ArrayList<StationVO> citiesListVO;

	/**
	 * Listed under the popular header after any recent cities, in this order.
	 */
	public String[] popularcities = { "Bangalore", "Chennai", "Coimbatore",
			"Goa", "Hyderabad", "Mumbai", "Pune", "Vijayawada" };

	public SelectCityFragment() {
		super();
	}

	/**
	 * These values are also written in onSaveInstanceState, so a copy recreated through the no-arg
	 * constructor gets them back from the bundle in onCreateView.
	 */
	public SelectCityFragment(String phno,
			BusCitiesVO citiesCompleteListVO, String citytype) {
		super();
		this.phno = phno;
		this.citiesCompleteListVO = citiesCompleteListVO;
		this.cityType = citytype;
	}

	public View.OnClickListener backButtonFn = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			getFragmentManager().popBackStack();
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		hideSoftKeypad();

		// Suggestions only appear once searchCity has the adapter that setCitiesListData creates,
		// so stationdapter is set whenever this listener fires.
		stationId = stationdapter.getItemId(position);
		Intent cityNameint = new Intent();

		cityNameint.putExtra("stationId", stationId);
		cityNameint.putExtra("stationName",
				stationdapter.getItem(position).getStation());
		// Stores the adapter's complete station list on citiesCompleteListVO, the object
		// onSaveInstanceState saves.
		citiesCompleteListVO
				.setStations(stationdapter.getCompleteStationList());

		if(cityType.equalsIgnoreCase("origins")){ 
			getTargetFragment().onActivityResult(ORIGIN_REQ_CODE, Activity.RESULT_OK,
					cityNameint);
		}else {
			getTargetFragment().onActivityResult(DEST_REQ_CODE, Activity.RESULT_OK,
					cityNameint);
		}
		getFragmentManager().popBackStack();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup root,
			Bundle bundle) {

		View view = layoutInflater.inflate(R.layout.selectcity, root, false);

		// The bundle is non-null only when the fragment is recreated, and its values replace those
		// from the constructor.
		if (bundle != null) {
			stationId = bundle.getLong("stationId");
			phno = bundle.getString("phno");
			cityType = bundle.getString("cityType");
			citiesCompleteListVO = (BusCitiesVO) bundle
					.getSerializable("citiesCompleteListVO");
		}

		searchCity = (AutoCompleteTextView) view
				.findViewById(R.id.select_city);
		// Suggestions start after three typed characters.
		searchCity.setThreshold(3);
		searchCity.setOnItemClickListener(this);
		setHeaders();
		list = (ListView) view.findViewById(R.id.list);
		rpAdapter = new RecentPopularCityAdapter(getContext());
		prefs = new SharedPreferenceDataUtil(getContext());
		ArrayList<String> regentCitiesListarr = prefs.getRecentCitiesListData();
		if (regentCitiesListarr != null && regentCitiesListarr.size() > 0) {
			rpAdapter.addSectionHeaderItem(getString(R.string.recent_city));
			// Shows at most the first four recent cities: with six stored, only indexes 0 to 3 are
			// added.
			for (int i = 0; i < regentCitiesListarr.size() && i < 4; i++) {
				rpAdapter.addItem(regentCitiesListarr.get(i));
			}
		}
		// The popular header is always added, even when there are no recent cities.
		rpAdapter.addSectionHeaderItem(getString(R.string.popular_cities));
		for (int i = 0; i < popularcities.length; i++) {
			rpAdapter.addItem(popularcities[i]);
		}
		list.setAdapter(rpAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String cityName = rpAdapter.getItem(position);
				// a section header row is not selectable
				if (rpAdapter.getItemViewType(position) != RecentPopularCityAdapter.TYPE_SEPARATOR) {

					// Without a loaded station list, stationId keeps its current value, which is 0
					// on a fresh fragment or the value restored from the bundle.
					if (stationdapter != null) {
						stationId = stationdapter.getItemByName(cityName);

					}
					Intent cityNameint = new Intent();

					cityNameint.putExtra("stationId",
							stationId);
					cityNameint.putExtra("stationName",
							cityName);
					if(cityType.equalsIgnoreCase("origins")){ 
						getTargetFragment().onActivityResult(ORIGIN_REQ_CODE,
								Activity.RESULT_OK, cityNameint);
					}else {
						getTargetFragment().onActivityResult(DEST_REQ_CODE,
								Activity.RESULT_OK, cityNameint);
					}
					getFragmentManager().popBackStack();
				}
			}
		});
		// Must run after searchCity is assigned, because it sets the autocomplete adapter on it.
		setCitiesListData();
		return view;
	}

	private void setCitiesListData() {
		if (citiesCompleteListVO != null
				&& citiesCompleteListVO.getStations() != null) {
			// Reuses the list and clears it, so calling this again does not duplicate stations.
			if (citiesListVO == null) {
				citiesListVO = new ArrayList<StationVO>();
			} else {
				citiesListVO.clear();
			}
			citiesListVO.addAll(citiesCompleteListVO.getStations());
			if (citiesListVO != null && citiesListVO.size() > 0) {
				stationdapter = new StationsAdapter(getContext(), 0,
						citiesListVO);
				searchCity.setAdapter(stationdapter);
			}
		}else{
			// With no station data, the screen closes itself without sending any result.
			getFragmentManager().popBackStack();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);

		// These keys must match the ones read back in onCreateView.
		bundle.putLong("stationId", stationId);
		bundle.putString("phno", phno);
		bundle.putString("cityType", cityType);
		bundle.putSerializable("citiesCompleteListVO",
				citiesCompleteListVO);
	}

	private void hideSoftKeypad() {
		// Any exception is ignored, so a failure to hide the keyboard does not stop the selection
		// from being returned.
		try {
			InputMethodManager inputMgr = (InputMethodManager) getContext()
					.getSystemService(getContext().INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(searchCity.getWindowToken(), 0);
		} catch (Exception e) {

		}
	}

	/**
	 * <h1>setHeaders</h1>
	 * <p>
	 * This method sets the title and drawerLock mode
	 * </p>
	 **/
	public void setHeaders() {
		/* To disable DRAWER layout. */
		MainscreenFragmentActivity.mDrawerLayout
				.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		// Points the shared header's back button at backButtonFn, which pops this fragment. This
		// relies on the static views of MainscreenFragmentActivity already being set.
		MainscreenFragmentActivity.headerbackbutton
				.setOnClickListener(backButtonFn);
		MainscreenFragmentActivity.tvHeaderTitle.setVisibility(View.VISIBLE);
		MainscreenFragmentActivity.tvHeaderTitle
				.setText(getString(R.string.city_list));
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.VISIBLE);

	}

}
