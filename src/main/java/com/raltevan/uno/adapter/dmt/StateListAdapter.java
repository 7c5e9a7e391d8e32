/*
 * Works the same filterable-dropdown scheme for states: getView renders each state name from
 * stateList, which is the list handed to the superclass, and nameFilter rewrites that list with
 * the matches. tempItems holds the unfiltered set copied at construction, so each new query
 * searches every state, not just the previous matches. Matching builds a fresh local list per
 * query, and publishing replaces the adapter's contents only when something matched.
 */
package com.raltevan.uno.adapter.dmt;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.DMTStateVO;

import java.util.ArrayList;

public class StateListAdapter extends ArrayAdapter<DMTStateVO> {
	public Context context;
	public ArrayList<DMTStateVO> stateList;
	public ArrayList<DMTStateVO> tempItems, suggestions;
	public StateListAdapter(Context context, int resource,int textViewResourceId, ArrayList<DMTStateVO> stateList) {
		super(context, resource,textViewResourceId,stateList);
		this.context= context;
		this.stateList = stateList;
		// Snapshot of all states, kept because the adapter's own list is cleared on each
		// successful filter.
		tempItems = new ArrayList(stateList);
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
		DMTStateVO state = stateList.get(position);
		if (state != null) {
			TextView textView = (TextView) convertView
					.findViewById(R.id.spinneritem);
			if (textView != null) {
				textView.setText(state.getStateName());
				// getDimension returns pixels, so the size is set in pixel units to keep the
				// resolved dimension unchanged.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.spinner_small_text));
			}
		}
		return convertView;
	}

	public Filter nameFilter = new Filter() {
		@Override
		public CharSequence convertResultToString(Object resultValue) {
			return ((DMTStateVO) resultValue).getStateName();
		}
		@Override
		public FilterResults performFiltering(CharSequence str_state_name) {
			// A null query gives count 0 and no change to the rows shown.
			if (str_state_name != null) {
				ArrayList<DMTStateVO> suggestions = new ArrayList<DMTStateVO>();
				for (DMTStateVO stateVO : tempItems) {
					// Both sides are lowercased, so "kar" matches "Karnataka".
					if (stateVO.getStateName().toLowerCase().contains(str_state_name.toString().toLowerCase())) {

						suggestions.add(stateVO);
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
		public void publishResults(CharSequence str_state_name, FilterResults results) {
			try {
				// An empty match set keeps the previous rows; otherwise the rows are cleared and
				// refilled in result order.
				if (results != null && results.count > 0) {
					clear();
					for (DMTStateVO stateVO : (ArrayList<DMTStateVO>) results.values) {
						add(stateVO);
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
