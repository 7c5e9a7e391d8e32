/*
 * Shows states in a spinner by writing each StatesAndCitiesVO's state name into the TextView with
 * id spinneritem in the caller-supplied layout. The closed spinner and its drop-down list share
 * one layout and binding. Each reuses a recycled row through the ViewHolder kept in its tag, so it
 * does not look up the TextView again.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.StatesAndCitiesVO;

import java.util.ArrayList;

public class StateListAdapter extends ArrayAdapter<StatesAndCitiesVO> {

	public Activity activity;
	public int textViewResourceId;
	/**
	 * Also handed to the superclass, which counts items from it, while rows here are read from it
	 * by position.
	 */
	public ArrayList<StatesAndCitiesVO> listData;

	public StateListAdapter(Activity activity, int textViewResourceId,
			ArrayList<StatesAndCitiesVO> listData) {
		super(activity, textViewResourceId, listData);
		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.listData = listData;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					textViewResourceId, null, true);
			holder = new ViewHolder();

			holder.stateName = (TextView) convertView
					.findViewById(R.id.spinneritem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StatesAndCitiesVO statesAndCitiesVO = listData.get(position);

		// The empty-string concatenation makes a null state name appear as the text "null" instead
		// of throwing.
		holder.stateName.setText("" + statesAndCitiesVO.getStateName());

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					textViewResourceId, null, true);
			holder = new ViewHolder();

			holder.stateName = (TextView) convertView
					.findViewById(R.id.spinneritem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StatesAndCitiesVO statesAndCitiesVO = listData.get(position);

		holder.stateName.setText("" + statesAndCitiesVO.getStateName());

		return convertView;
	}

	public static class ViewHolder {
		public TextView stateName;
	}

}
