/*
 * Feeds a list of payment-mode labels into list rows, each showing the label and, for recognised
 * labels, a matching icon. getView reuses recycled rows through the ViewHolder stored in the row's
 * tag, then maps the label at that position to a drawable by case-insensitive comparison.
 */
package com.raltevan.uno;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;

import java.util.ArrayList;

/**
 * This class for the showing the different payment modes (like creditCard,debitcard ) available payment modes.
 */
public class MpayPaymentModeAdapter extends ArrayAdapter<String> implements
		PaymentTransactionConstants,ServiceConstants {

	public Activity activity;
	public ArrayList<String> strings;
	public int resourceId;

	/**
	 * Keeps the activity for its layout inflater, the row layout id and the same list handed to
	 * the superclass, so getView reads labels from the list the ArrayAdapter counts.
	 */
	public MpayPaymentModeAdapter(Activity context, int resource,
			ArrayList<String> paymentModes) {
		super(context, resource, paymentModes);
		this.activity = context;
		this.resourceId = resource;
		this.strings = paymentModes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			MpayPaymentModeAdapter.ViewHolder holder;
			// First use of a row: inflate it and cache its two child views in a holder on the tag,
			// so later recycles skip findViewById.
			if (convertView == null) {
				// With a null parent the attach flag has no effect, and the inflated layout root
				// is returned as the row.
				convertView = activity.getLayoutInflater().inflate(resourceId,
						null, true);
				holder = new MpayPaymentModeAdapter.ViewHolder();
				holder.txtMode = (TextView) convertView
						.findViewById(R.id.txtMode);
				holder.imgMode = (ImageView) convertView
						.findViewById(R.id.imgMode);
				convertView.setTag(holder);
			} else {
				holder = (MpayPaymentModeAdapter.ViewHolder) convertView.getTag();
			}
			holder.txtMode.setText(strings.get(position));
			String paytype = strings.get(position);

			// Matching ignores case, so "credit card" and "Credit Card" both get the credit card
			// icon; a label matching none of the branches leaves the image view unchanged.
			if ("CREDIT CARD".equalsIgnoreCase(paytype)) {
				holder.imgMode.setImageResource(R.drawable.creditcard_icon);
			} else if ("DEBIT CARD".equalsIgnoreCase(paytype)) {
				holder.imgMode.setImageResource(R.drawable.debitcard_icon);
			} else if ("Cash".equalsIgnoreCase(paytype)) {
				holder.imgMode.setImageResource(R.drawable.cash_icon);
			} else if ("Cheque".equalsIgnoreCase(paytype)) {
				holder.imgMode.setImageResource(R.drawable.cheque_icon);
			} else if ("EMI".equalsIgnoreCase(paytype)) {
				holder.imgMode.setImageResource(R.drawable.emi_icon);
			} else if ("WALLET".equalsIgnoreCase(paytype)) {
				holder.imgMode.setImageResource(R.drawable.wallet_circle_icon);
			} else if ("E-INVOICE".equalsIgnoreCase(paytype)) {
				holder.imgMode.setImageResource(R.drawable.epay_icon);
			}else if("UPI".equalsIgnoreCase(paytype)){
				holder.imgMode.setImageResource(R.drawable.upi_icon);
			}else if ("Sale".equalsIgnoreCase(paytype)) {
				holder.imgMode.setImageResource(R.drawable.sale_icon);
			} else if ("Pre Auth".equalsIgnoreCase(paytype)) {
				holder.imgMode.setImageResource(R.drawable.pre_auth_icon);
			}
			else if (paytype.equalsIgnoreCase("Bharat QR")) {
				holder.imgMode.setImageResource(R.drawable.bharatqr_icon);
			}
			else if(paytype.equalsIgnoreCase("PhonePe")){
				holder.imgMode.setImageResource(R.drawable.phonepe_icon);
			}
			return convertView;
	}
	public static class ViewHolder {
		public TextView txtMode;
		public ImageView imgMode;
	}
}
