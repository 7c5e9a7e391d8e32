/*
 * Lists payment mode labels from a string array, one row per label. Every row gets the same icon,
 * picked from the single payment type given at construction: debit card, credit card or cash,
 * compared in any letter case.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.login.R;

public class MpayTrasanactionModeAdapter  extends ArrayAdapter<String> implements PaymentTransactionConstants {

	public String[] strings;
	public Activity activity;
	/**
	 * Fixed for the adapter's lifetime, so all rows share one icon choice.
	 */
	public String paymentType;
	public int resourceId;

	public MpayTrasanactionModeAdapter(Activity activity,
			int textViewResourceId, String[] paymentTypes,String paymentType) {
		super(activity, textViewResourceId, paymentTypes);
		this.activity = activity;
		this.resourceId = textViewResourceId;
		this.strings=paymentTypes;
		this.paymentType=paymentType;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New views are inflated with no parent and their holder is stored in the tag for reuse.
		if (convertView == null) {
			final LayoutInflater layoutInflater = activity.getLayoutInflater();
			convertView = layoutInflater.inflate(resourceId,
					null, true);
			holder = new MpayTrasanactionModeAdapter.ViewHolder();
			holder.txtMode = (TextView) convertView
					.findViewById(R.id.txtMode);
			holder.imgMode = (ImageView) convertView
					.findViewById(R.id.imgMode);

			convertView.setTag(holder);
		} else {
			holder = (MpayTrasanactionModeAdapter.ViewHolder) convertView.getTag();
		}
		holder.txtMode.setText(strings[position]);
		// The three checks are independent, and a payment type matching none of them leaves the
		// image as the layout or a recycled view had it.
		if("DEBIT CARD".equalsIgnoreCase(paymentType))
		{
			holder.imgMode.setImageResource(R.drawable.debitcard_icon);
		}
		if("CREDIT CARD".equalsIgnoreCase(paymentType))
		{
			holder.imgMode.setImageResource(R.drawable.creditcard_icon);
		}
		if("Cash".equalsIgnoreCase(paymentType))
		{
			holder.imgMode.setImageResource(R.drawable.cash_icon);
		}

		
		return convertView;

	}

	public static class ViewHolder {
		public TextView txtMode;
		public ImageView imgMode;

	}
}
