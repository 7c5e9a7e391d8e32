/*
 * Lists a customer's addresses with a radio button on each row so that one can be chosen. Each row
 * joins the non-empty address parts into one line and checks its radio from the VO's selected
 * flag. A click stores the row index in selectedPosition, clears the flag on every VO, sets it on
 * the clicked one and rebinds the rows. getSelectedAddress then returns the VO at that index.
 */
package com.raltevan.uno.adapter.customermanagement;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.customermanagement.CustomerAddressInfoVO;

import java.util.ArrayList;

public class CustomerAddressAdapter extends ArrayAdapter {
	public Context context;
	public String[] Addresses;
	public ArrayList<CustomerAddressInfoVO> addressVOs;
	/**
	 * Starts at 0, so getSelectedAddress returns the first address until a radio is clicked, even
	 * if no VO is flagged as selected.
	 */
	public int selectedPosition = 0;
	public SharedPreferenceDataUtil prefs;
	public int listlength;

	public CustomerAddressAdapter(FragmentActivity context,
                                  ArrayList<CustomerAddressInfoVO> addressVOs) {
		// The parent gets no list, so its own storage stays empty; getCount and getItem are
		// overridden to read addressVOs instead.
		super(context, R.layout.customer_address_row);
		this.context = context;
		this.addressVOs = addressVOs;
	}

	@Override
	public int getCount() {
		return addressVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return addressVOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * Throws if the list is empty, since selectedPosition is 0 by default.
	 */
	public CustomerAddressInfoVO getSelectedAddress() {
		return addressVOs.get(selectedPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.customer_address_row, null);
			viewHolder = new ViewHolder();

			viewHolder.addressType = (TextView) convertView
					.findViewById(R.id.addtesstitle);
			viewHolder.radio = (RadioButton) convertView
					.findViewById(R.id.radioaddress);

			viewHolder.address = (TextView) convertView
					.findViewById(R.id.addresstext);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (((addressVOs != null) && (addressVOs.get(position) != null))) {
			CustomerAddressInfoVO vo = addressVOs.get(position);
			String address = "";

			// Non-empty parts are appended in order, most followed by a comma. For example, addr1
			// 12 Main, city Pune, state MH, country IN and zip 411001 give 12 Main,Pune,
			// MH,IN411001.
			if (UtilManager.chckStringNull(vo.getAddr1()).isEmpty() == false) {
				address = address + vo.getAddr1() + ",";
			}

			if (UtilManager.chckStringNull(vo.getAddr2()).isEmpty() == false) {
				address = address + vo.getAddr2() + ",";
			}

			if (UtilManager.chckStringNull(vo.getLandmark()).isEmpty() == false) {
				address = address + vo.getLandmark() + ",";
			}

			if (UtilManager.chckStringNull(vo.getCity()).isEmpty() == false) {
				address = address + vo.getCity() + ", ";
			}

			if (UtilManager.chckStringNull(vo.getState()).isEmpty() == false) {
				address = address + vo.getState() + ",";
			}

			if (UtilManager.chckStringNull(vo.getCountry()).isEmpty() == false) {
				address = address + vo.getCountry();
			}

			if (UtilManager.chckStringNull(vo.getZipCode()).isEmpty() == false) {
				address = address + vo.getZipCode();
			}

			viewHolder.address.setText(address);
			viewHolder.addressType.setText(context.getString(R.string.address)
					+ "("
					+ UtilManager.chckStringNull(vo.getAddressType()) + ")");
			// The check state comes from the VO rather than the view, so recycled rows show the
			// right radio after notifyDataSetChanged.
			viewHolder.radio.setChecked(vo.isSelected());
		}

		// The row index travels in the tag and is set again on every bind because views are
		// recycled.
		viewHolder.radio.setTag(Integer.valueOf(position));
		viewHolder.radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectedPosition = (Integer) v.getTag();

				// Only the clicked address stays selected
				for (int i = 0; i < addressVOs.size(); i++) {
					addressVOs.get(i).setSelected(false);
				}

				addressVOs.get(selectedPosition).setSelected(true);

				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public TextView addressType;
		public TextView address;
		public RadioButton radio;
	}

}
