/*
 * Shows order details as rows that pair a payment-mode name with its rupee amount. getView
 * inflates the constructor's layout against the parent without attaching it, and caches both
 * TextViews in a ViewHolder tag. It then fills or blanks the two fields depending on whether the
 * row has a payment mode.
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
import com.raltevan.uno.vo.OrderDetailsVO;

import java.util.ArrayList;

public class SaleSummaryAdapter extends ArrayAdapter<OrderDetailsVO> {

	public Activity activity;
	public ArrayList<OrderDetailsVO> list;
	public int resource;

	public SaleSummaryAdapter(Activity activity, int resource,
			ArrayList<OrderDetailsVO> list) {
		super(activity, resource, list);
		this.activity = activity;
		this.list = list;
		this.resource = resource;

	}

	public static class ViewHolder {
		public TextView txtPaymentModeName, txtPaymentModeNo;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		LayoutInflater inflater = this.activity.getLayoutInflater();
		if (convertView == null) {

			// Passing parent with false resolves the row root's layout parameters against the
			// list, while leaving the list to attach the row itself.
			convertView = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();

			holder.txtPaymentModeName = (TextView) convertView
					.findViewById(R.id.payment_mode_name);

			holder.txtPaymentModeNo = (TextView) convertView
					.findViewById(R.id.payment_mode_no);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The row is read from this.list, the same reference given to super, so the position
		// indexes both alike.
		OrderDetailsVO vo = this.list.get(position);

		// The name and the amount are written together for rows whose payment mode is
		// non-null, and cleared together otherwise.
		if (vo.getPaymentMode() != null) {
			holder.txtPaymentModeName.setText(vo.getPaymentMode());
			holder.txtPaymentModeNo.setText(UtilManager.getRupeeAmount(vo.getPaymentAmount()));

		} else {
			// Blanking is needed because a recycled view may still hold another row's name and
			// amount.
			holder.txtPaymentModeName.setText("");
			holder.txtPaymentModeNo.setText("");
		}

		return convertView;
	}
}
