/*
 * Adapts a list of roles for a spinner and shows each role's name both in the closed view and in
 * the dropdown. getView and getDropDownView run the same steps. Each inflates the layout given to
 * the constructor when nothing is recycled, keeps its name TextView in a ViewHolder tag, and
 * writes the role name after passing it through UtilManager.chckStringNull. getItem reads the same
 * listData, so the selected item matches the text shown.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.RoleVO;

import java.util.List;

public class RoleSpinner extends ArrayAdapter<RoleVO> {

	public Activity activity;
	public List<RoleVO> listData;
	public int textViewResourceId;

	public RoleSpinner(Activity activity, int resource, List<RoleVO> products) {
		super(activity, resource, products);
		this.activity = activity;
		this.textViewResourceId = resource;
		this.listData = products;
	}

	public static class ViewHolder {
	
		public TextView SpinnerName;
	
	}

	@Override
	public RoleVO getItem(int position) {
		// Reads the list passed to the constructor, which is the same reference handed to super,
		// so positions agree with the rows that are shown.
		return listData.get(position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		LayoutInflater inflater = activity.getLayoutInflater();
		if (convertView == null) {
			// The inflater is given no root, so the row is created without parent layout
			// parameters, and the true flag has no effect.
			convertView = inflater.inflate(textViewResourceId, null, true);
			holder = new ViewHolder();
			holder.SpinnerName = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The dropdown and the closed view read the same element, so both show identical text for
		// a position.
		RoleVO roleVO = listData.get(position);

		holder.SpinnerName
				.setText(UtilManager.chckStringNull(roleVO.getRoleName()));

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		LayoutInflater inflater = activity.getLayoutInflater();
		if (convertView == null) {
			convertView = inflater.inflate(textViewResourceId, null, true);
			holder = new ViewHolder();
			holder.SpinnerName = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RoleVO roleVO = listData.get(position);

		holder.SpinnerName
				.setText(UtilManager.chckStringNull(roleVO.getRoleName()));

		return convertView;
	}

}
