/*
 * Shows the products of one order as a list, each row giving the product name, quantity and amount
 * formatted as rupees. It works like a standard ArrayAdapter over the given list. getView inflates
 * a row only when no recycled view is offered and keeps the row's TextViews in a ViewHolder tag
 * for reuse.
 */
package com.raltevan.uno.adapter.transactionhistory;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;

import java.util.ArrayList;

/**
 * Read-only product rows; this adapter has no selection or filtering.
 */
public class OrderProductListAdapter extends ArrayAdapter<ProductVO> {


	/** Activity. */
	public Activity activity;
	/** int textViewResourceId. */
	public int textViewResourceId;
	/** ArrayList<ProductVO> listOfOrderProductVO. */
	public  ArrayList<ProductVO> listOfOrderProductVO;

	/** OrderProductListAdapter Constructor.
	 * @param activity,textViewResourceId.
	 * @param listOfOrderProductVO*/
	public OrderProductListAdapter(Activity activity,int textViewResourceId,
			ArrayList<ProductVO> listOfOrderProductVO) {
		// The adapter and listOfOrderProductVO share one list, so the rows follow changes made to
		// it.
		super(activity, textViewResourceId, listOfOrderProductVO);
		this.activity=activity;
		this.textViewResourceId=textViewResourceId;
		this.listOfOrderProductVO=listOfOrderProductVO;
	}

	/**
	 * Fills the row at position from the matching product, reusing a recycled row and its holder
	 * when one is given.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View v = convertView;

		if (v == null) {

			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(textViewResourceId, null, true);
			holder = new ViewHolder();

			holder.txtProductName= (TextView) convertView.findViewById(R.id.txtProductName);
			holder.txtQuantity= (TextView) convertView.findViewById(R.id.txtQuantity);
			holder.txtFinalAmount= (TextView) convertView.findViewById(R.id.txtFinalAmount);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Shows the product's amount field, run through the rupee formatter.
		String amount=UtilManager.getRupeeAmount(listOfOrderProductVO.get(position).getAmount());
		holder.txtFinalAmount.setText(amount);
		// Prefixing an empty string turns the quantity into text, and a null name shows as the
		// text null.
		holder.txtProductName.setText(""+listOfOrderProductVO.get(position).getProductName());
		holder.txtQuantity.setText(""+listOfOrderProductVO.get(position).getQuantity());

		return convertView;

	}

	/** class ViewHolder used for ORDER PRODUCT DATA. */
	public static class ViewHolder {

		public TextView txtProductName,txtQuantity,txtFinalAmount;

	}

}
