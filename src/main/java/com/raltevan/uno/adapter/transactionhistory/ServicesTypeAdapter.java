/*
 * Supplies rows that show merchant service names, each row reading the service name from the list
 * item at its position. Both the closed view and the drop-down rows use the same layout and the
 * same fill steps. Each inflated row keeps its TextView in a ViewHolder tag so recycled rows skip
 * the lookup.
 */
package com.raltevan.uno.adapter.transactionhistory;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.MerchantServicesVO;

import java.util.ArrayList;

/** Shows the service names of the merchant services. */
public class ServicesTypeAdapter extends ArrayAdapter<MerchantServicesVO> {


	/** Activity. */
	public Activity activity;
	/** int textViewResourceId. */
	public int textViewResourceId;
	/** ArrayList<MerchantServicesVO> listData data. */
	public  ArrayList<MerchantServicesVO> listData;

	/** ServicesTypeAdapter Constructor.
	 * @param activity,textViewResourceId.
	 * @param listData. */
	public ServicesTypeAdapter(Activity activity,  int textViewResourceId,
			ArrayList<MerchantServicesVO> listData) {
		// The adapter and listData share one list, so rows follow later changes to it.
		super(activity, textViewResourceId, listData);
		this.activity=activity;
		this.textViewResourceId=textViewResourceId;
		this.listData=listData;
	}

	/**
	 * Builds the rows of the opened drop-down list.
	 */
	public View getDropDownView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View v = convertView;		

		// Inflates only when no recycled row is offered; otherwise reuses the holder stored in the
		// tag.
		if (v == null) {

			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(textViewResourceId, null, true);
			holder = new ViewHolder();

			holder.agentName = (TextView) convertView.findViewById(R.id.spinneritem);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		MerchantServicesVO merchantService = listData.get(position);
		// Prefixing an empty string turns the name into text, so a null name shows as the text
		// null.
		holder.agentName.setText(""+merchantService.getServiceName());

		return convertView;

	}

	/**
	 * Builds the view shown for the chosen item when the list is closed, with the same steps as
	 * getDropDownView.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(textViewResourceId, null, true);
			holder = new ViewHolder();

			holder.agentName = (TextView) convertView.findViewById(R.id.spinneritem);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		MerchantServicesVO merchantService = listData.get(position);
		holder.agentName.setText(""+merchantService.getServiceName());

		return convertView;

	}

	/** class ViewHolder used for SERVICE DATA. */
	public static class ViewHolder {

		/**
		 * The single TextView each row uses for the service name.
		 */
		public TextView agentName;		

	}

}
