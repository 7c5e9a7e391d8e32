/*
 * Backs a branch picker whose rows and suggestions come from DMTBranchVO items, matched by branch
 * name. tempItems keeps a copy of the full list because clear() and add() in publishResults
 * rewrite the list given to the superclass. That is the same list as branchList, which getView
 * reads. Filtering runs off the UI thread and publishes matches back through the adapter.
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
import com.raltevan.uno.vo.DMTBranchVO;

import java.util.ArrayList;

public class BranchListAdapter extends ArrayAdapter<DMTBranchVO> {
	public Context context;
	public ArrayList<DMTBranchVO> branchList;
	public ArrayList<DMTBranchVO> tempItems;
	public ArrayList<DMTBranchVO> suggestions ;

	public BranchListAdapter(Context context, int resource,
			int textViewResourceId, ArrayList<DMTBranchVO> branchList) {
		super(context, resource, textViewResourceId, branchList);
		this.tempItems = new ArrayList<DMTBranchVO>();
		this.suggestions = new ArrayList<DMTBranchVO>();
		this.context = context;
		this.branchList = branchList;
		// Copy of the full list that every search starts from, made before any filtering narrows
		// branchList.
		this.tempItems = new ArrayList<DMTBranchVO>(branchList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.custom_spinner, parent, false);
		}

		DMTBranchVO branch = branchList.get(position);
		if (branch != null) {
			TextView lblName = (TextView) view.findViewById(R.id.spinneritem);
			if (lblName != null) {
				lblName.setText(branch.getBranchName());
				// The one-argument setTextSize reads the number in sp units, while getDimension
				// returns pixels.
				lblName.setTextSize(context.getResources().getDimension(
						R.dimen.spinner_small_text));
			}
		}
		return view;
	}

	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	public Filter nameFilter = new Filter() {
		@Override
		public CharSequence convertResultToString(Object resultValue) {
			return ((DMTBranchVO) resultValue).getBranchName();
		}

		@Override
		public FilterResults performFiltering(CharSequence charSequence) {
			if (charSequence != null) {
				// Matches go into a fresh local list on each run, so results from an earlier query
				// never carry over; the query "an" keeps every branch whose lower-cased name
				// contains "an".
				ArrayList<DMTBranchVO> suggestions = new ArrayList<DMTBranchVO>();
				for (DMTBranchVO branch : tempItems) {
					if (branch.getBranchName().toLowerCase()
							.contains(charSequence.toString().toLowerCase())) {
						suggestions.add(branch);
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
		public void publishResults(CharSequence charSequence,
				FilterResults filterResults) {
			try {
				// Empty results and null-query results are ignored, leaving the last shown rows in
				// place.
				if (filterResults != null && filterResults.count > 0) {
					clear();
					for (DMTBranchVO c : (ArrayList<DMTBranchVO>) filterResults.values) {
						add(c);
						notifyDataSetChanged();
					}
				}
			} catch (Exception e) {

			}

		}
	};

}
