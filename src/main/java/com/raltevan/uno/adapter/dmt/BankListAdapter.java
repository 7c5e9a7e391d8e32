/*
 * Backs a bank picker whose rows and suggestions come from a list of DMTBankVO, matched by name.
 * The adapter keeps a snapshot of the full list in tempItems because the filter's clear() and
 * add() rewrite the list handed to the superclass. That is the same list as bankList, which
 * getView reads. nameFilter matches names case-insensitively off the UI thread, and publishResults
 * swaps the matches into the adapter.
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
import com.raltevan.uno.vo.DMTBankVO;

import java.util.ArrayList;

public class BankListAdapter extends ArrayAdapter<DMTBankVO> {
	public Context context;
	public ArrayList<DMTBankVO> bankList;
	public ArrayList<DMTBankVO> tempItems;
	public ArrayList<DMTBankVO> suggestions;

	public BankListAdapter(Context context, int resource,
			int textViewResourceId, ArrayList<DMTBankVO> bankList) {
		super(context, resource, textViewResourceId, bankList);
		this.context = context;
		this.bankList = bankList;
		// Copy taken before any filtering, so every search runs against the full original list.
		tempItems = new ArrayList<DMTBankVO>(bankList);
		suggestions = new ArrayList<DMTBankVO>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.custom_spinner, parent, false);
		}

		DMTBankVO bank = bankList.get(position);
		if (bank != null) {
			TextView lblName = (TextView) view.findViewById(R.id.spinneritem);
			if (lblName != null) {
				// getDimension returns pixels, so the PX unit applies the size without further
				// scaling.
				lblName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
						R.dimen.spinner_small_text));
				lblName.setText(bank.getName());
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
			return ((DMTBankVO) resultValue).getName();
		}

		@Override
		public FilterResults performFiltering(CharSequence charSequence) {
			// A null query returns empty results with count 0, which publishResults ignores.
			if (charSequence != null) {
				suggestions = new ArrayList<DMTBankVO>();
				for (DMTBankVO bank : tempItems) {
					if (bank.getName().toLowerCase()
							.contains(charSequence.toString().toLowerCase())) {
						suggestions.add(bank);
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
				// Only a non-empty result replaces the rows; a query with no match, such as "zz",
				// leaves whatever list was last shown.
				if (filterResults != null && filterResults.count > 0) {
					clear();
					for (DMTBankVO c : (ArrayList<DMTBankVO>) filterResults.values) {
						add(c);
						notifyDataSetChanged();
					}
				}
			} catch (Exception e) {

			}

		}
	};

}
