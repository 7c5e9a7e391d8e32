/*
 * Supplies autocomplete suggestions of saved customers, matched by name or mobile number. The
 * constructor keeps a snapshot copy of the full list in tempItems. nameFilter searches that
 * snapshot on each change to the typed text, and publishResults replaces the displayed list with
 * the matches. getView then draws each match as a name and mobile row.
 */
package com.raltevan.uno.adapter.customermanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

import java.util.ArrayList;

public class CustomerSearchAdapter extends ArrayAdapter<SavedCustomerInfoVO> {
	public Context context;
	public ArrayList<SavedCustomerInfoVO> customerInfoVOs;
	public ArrayList<SavedCustomerInfoVO> tempItems;
	public ArrayList<SavedCustomerInfoVO> suggestions;

	public CustomerSearchAdapter(Context context, int textViewResourceId,
			ArrayList<SavedCustomerInfoVO> customerInfoVOs) {
		super(context, textViewResourceId, customerInfoVOs);
		this.context = context;
		this.customerInfoVOs = customerInfoVOs;
		// The snapshot stays complete while clear and add in publishResults change the shown list,
		// which the parent adapter holds as customerInfoVOs.
		tempItems = new ArrayList<SavedCustomerInfoVO>(customerInfoVOs);
		suggestions = new ArrayList<SavedCustomerInfoVO>();
	}

	/**
	 * Custom Filter implementation for custom suggestions we provide.
	 */

	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	/**
	 * Custom filter matching customers by name or mobile number prefix.
	 */
	public Filter nameFilter = new Filter() {

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// Choosing a suggestion puts the customer's mobile number, not the name, into the text
			// field.
			if (resultValue != null) {
				return ((SavedCustomerInfoVO) resultValue)
						.getMobileNumber();
			} else {
				return "";
			}
		}

		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			if (constraint != null) {
				// Each run builds its own suggestions list, which is the list returned in the
				// results.
				ArrayList<SavedCustomerInfoVO> suggestions = new ArrayList<SavedCustomerInfoVO>();
				for (SavedCustomerInfoVO customerInfoVO : tempItems) {
					// Matching is a case-insensitive prefix test, on the name first and the mobile
					// number second, so a customer is added at most once. Typing ra matches the
					// name Ravi; typing 98 matches a mobile number starting with 98 when the name
					// does not match.
					if (customerInfoVO.getName() != null
							&& customerInfoVO.getName().toLowerCase()
								.startsWith(constraint.toString().toLowerCase())) {
						suggestions.add(customerInfoVO);
					} else if (customerInfoVO.getMobileNumber() != null) {
						if (customerInfoVO
								.getMobileNumber()
								.toLowerCase()
								.startsWith(
										constraint.toString().toLowerCase())) {
							suggestions.add(customerInfoVO);
						}
					}
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			} else {
				// A null constraint yields empty results with count 0, which publishResults
				// ignores.
				return new FilterResults();
			}
		}

		@Override
		public void publishResults(CharSequence constraint,
				FilterResults results) {
			try{
			// With no matches the shown list is left as it was; otherwise it is cleared and
			// refilled with the matches.
			if (results != null && results.count > 0) {
				clear();
				for (SavedCustomerInfoVO vo : (ArrayList<SavedCustomerInfoVO>) results.values) {
					add(vo);
					notifyDataSetChanged();
				}
			}
		}catch(Exception e){
			
		}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.autocomplete_layout, parent,
					false);
		}
		// Reads from customerInfoVOs, the same list that publishResults refills, so rows show the
		// current matches.
		SavedCustomerInfoVO vo = customerInfoVOs.get(position);

		if (vo != null) {
			TextView lblName = (TextView)convertView.findViewById(R.id.name);
			TextView lblCno = (TextView)convertView.findViewById(R.id.mobile);

			if (lblName != null) {
				lblName.setText(UtilManager.chckStringNull(vo.getName()));
			}

			lblCno.setText(UtilManager.chckStringNull(vo.getMobileNumber()));

		}

		return convertView;
	}

}
