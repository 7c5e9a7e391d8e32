package com.raltevan.uno.upi;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;

import java.util.ArrayList;

/**
 * Spinner adapter for bank names; the minimum-amount view is hidden in both the selected and
 * drop-down rows.
 */
public class UpiBAnkaListAdapter extends ArrayAdapter<String> {
	// initialize the objects.
	public Activity activity;
	public int textViewResourceId;
	public ArrayList<String> list;

	public static class ViewHolder {

		public TextView  txtBankNames, txtMinAmount;
	}

	public UpiBAnkaListAdapter(Activity activity, int textViewResourceId, ArrayList<String> list) {
		super(activity, textViewResourceId, list);
		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		// The same list is given to the superclass, so the row count matches the positions read
		// from it below.
		this.list = list;
	}

	@Override
	public View getView(int rowIndex, View convertView, ViewGroup parent) {
		// declare the object of ViewHolder class.
		ViewHolder holder;
		// if condition requires for current row.
		if (convertView == null) {
			LayoutInflater inflate = activity.getLayoutInflater();
			// Inflate each row from the given layout resource.
			convertView = inflate.inflate(textViewResourceId, null, true);
			// initialize the constructor of the ViewHoleder class.
			holder = new ViewHolder();
			// For assigning the textview values of holder class.
			holder.txtBankNames = (TextView) convertView.findViewById(R.id.txtBankName);
			// Only the selected-item row gets the default typeface; drop-down rows keep the
			// layout's own typeface.
			holder.txtBankNames.setTypeface(Typeface.DEFAULT);
			holder.txtMinAmount=(TextView) convertView.findViewById(R.id.txtMinAmount);
			holder.txtMinAmount.setVisibility(View.GONE);
			// Holder is stored on the row so recycled rows skip the lookups.
			convertView.setTag(holder);

		} else
			// if already inflated, assigns the
			// holder values to current view object
			holder = (ViewHolder) convertView.getTag();

		holder.txtBankNames.setText(list.get(rowIndex));   

		return convertView;
	}

	/**
	 * Drop-down rows use the same layout and text as the closed spinner row.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflate = activity.getLayoutInflater();
			convertView = inflate.inflate(textViewResourceId, null, true);

			holder = new ViewHolder();
			holder.txtBankNames = (TextView) convertView.findViewById(R.id.txtBankName);
			holder.txtMinAmount=(TextView) convertView.findViewById(R.id.txtMinAmount);
			holder.txtMinAmount.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();	

		holder.txtBankNames.setText(list.get(position));

		return convertView;
	}


}
