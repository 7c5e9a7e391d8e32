/*
 * Shows wallets one name per row, using the layout given to the constructor for both the closed
 * view and the drop-down. getView and getDropDownView run the same steps. Each inflates a row on
 * first use, caches its two text views in a ViewHolder kept in the tag, hides the minimum-amount
 * text, then sets the wallet name.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.wallet.vo.POSWalletVO;

import java.util.ArrayList;

public class WalletListAdapter extends ArrayAdapter<POSWalletVO> {
	public Activity activity;
	public ArrayList<POSWalletVO> list;
	/**
	 * Layout used by both getView and getDropDownView; it must contain txtBankName and
	 * txtMinAmount, since both are looked up and the second is hidden right away.
	 */
	public int textViewResourceId;

	public WalletListAdapter(Activity activity, int texVieRes,
			ArrayList<POSWalletVO> list) {
		super(activity, texVieRes, list);
		this.activity = activity;
		this.textViewResourceId = texVieRes;
		this.list = list;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater vi = activity.getLayoutInflater();

			// With a null root, the true flag has no effect and the layout's root layout
			// parameters are not resolved against the parent.
			convertView = vi.inflate(textViewResourceId, null, true);

			holder = new ViewHolder();

			holder.txtBankNames = (TextView) convertView.findViewById(R.id.txtBankName);
			holder.txtMinAmount=(TextView) convertView.findViewById(R.id.txtMinAmount);
			// Hidden once, at inflation; recycled rows keep it hidden because nothing else in this
			// adapter changes it.
			holder.txtMinAmount.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		POSWalletVO wallet = list.get(position);
		// Concatenating with an empty string turns a null wallet name into the text "null" instead
		// of throwing.
		holder.txtBankNames.setText("" + wallet.getWalletName());

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater vi = activity.getLayoutInflater();

			convertView = vi.inflate(textViewResourceId, null, true);

			holder = new ViewHolder();

			holder.txtBankNames = (TextView) convertView.findViewById(R.id.txtBankName);
			holder.txtMinAmount=(TextView) convertView.findViewById(R.id.txtMinAmount);
			holder.txtMinAmount.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		POSWalletVO wallet = list.get(position);
		holder.txtBankNames.setText("" + wallet.getWalletName());
		return convertView;
	}

	public static class ViewHolder {

		public TextView txtBankNames,txtMinAmount;

	}

}
