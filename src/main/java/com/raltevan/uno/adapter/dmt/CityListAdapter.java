/*
 * Backs a filterable dropdown of DMT cities: getView draws each city's name from cityList, and
 * nameFilter narrows that list as the user types. tempItems holds a copy of the full set taken at
 * construction, so every search runs over all cities even after earlier searches have cleared and
 * refilled cityList. performFiltering collects the matches, and publishResults swaps them into the
 * adapter.
 */
package com.raltevan.uno.adapter.dmt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.DMTCityVO;

import java.util.ArrayList;

public class CityListAdapter extends ArrayAdapter<DMTCityVO>{
	public Context context;
	public ArrayList<DMTCityVO> cityList;
	public ArrayList<DMTCityVO> tempItems, suggestions;
	public CityListAdapter(Context context, int resource,int textViewResourceId, ArrayList<DMTCityVO> cityList) {
		super(context, resource,textViewResourceId,cityList);
		this.context= context;
		this.cityList = cityList;
		// Copy taken before any filtering, because clear() in publishResults empties the list
		// shared with the superclass, and searching that list would lose rows.
		tempItems = new ArrayList(cityList);
		suggestions = new ArrayList() ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.custom_spinner, parent,
					false);
		}
		// cityList is the list the filter clears and refills, so positions match the filtered
		// rows.
		DMTCityVO city = cityList.get(position);
		if (city != null) {
			TextView textView = (TextView) convertView
					.findViewById(R.id.spinneritem);
			if (textView != null) {
				textView.setText(city.getCityName());
				textView.setTextSize(
						context.getResources().getDimension(R.dimen.spinner_small_text));
			}
		}
		return convertView;
	}

	public Filter nameFilter = new Filter() {
		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// Gives the text for a picked result, its city name, instead of the object's
			// toString().
			return ((DMTCityVO) resultValue).getCityName();
		}
		@Override
		public FilterResults performFiltering(CharSequence str_city_name) {
			// A null query returns empty results with count 0, which publishResults ignores.
			if (str_city_name != null) {
				suggestions = new ArrayList<DMTCityVO>();
				for (DMTCityVO cityVO : tempItems) {
					// Case-insensitive substring match, so typing "PUR" keeps both "Nagpur" and
					// "Jaipur".
					if (cityVO.getCityName().toLowerCase().contains(str_city_name.toString().toLowerCase())) {

						suggestions.add(cityVO);
					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			} else {
				return new FilterResults();
			}
		}
		@Override
		public void publishResults(CharSequence str_city_name, FilterResults results) {
			try {
				// Zero matches leave the current rows in place rather than showing an empty list.
				if (results != null && results.count > 0) {
					clear();
					for (DMTCityVO cityVO : (ArrayList<DMTCityVO>) results.values) {
						add(cityVO);
						notifyDataSetChanged();
					}
				}
			}catch(Exception e){

			}
		}
	};
	/**
	 * Custom filter for spinner
     */
	@Override
	public Filter getFilter() {
		return nameFilter;
	}

}
