/*
 * Shows one row per merchant with in-store, online, wallet and total amounts, each formatted
 * through UtilManager.getRupeeAmount. The caller passes in the row layout id and a colour list,
 * and colors is read by the same position as listData to tint the merchant name. Views are cached
 * in a ViewHolder on the row tag. A heading strip in the layout is made visible only for the first
 * row.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.PaymentTypeVO;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief This adapter class a list of data to show in the List view
 * 
 */
public class DashboardSubuserAdapter extends ArrayAdapter<PaymentTypeVO>
{
	public Activity activity;
	public int textViewResourceId;
	/**
	 * Text colours for merchant names, indexed by row position, so the list must be at least as
	 * long as listData.
	 */
	public List<Integer> colors;
	public ArrayList<PaymentTypeVO> listData;

	public DashboardSubuserAdapter(Activity activity, int textViewResourceId, ArrayList<PaymentTypeVO> listData, List<Integer> colors)
	{

		super(activity, textViewResourceId, listData);
		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.listData = listData;
		this.colors = colors;
	}

	public static class ViewHolder
	{
		public TextView txtName;
		public TextView txtinstoreamount;
		public TextView txtonlineamount;
		public TextView txtwalletamount;
		public TextView txttotalamount;
		public LinearLayout headingll;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			LayoutInflater inflator = activity.getLayoutInflater();
			convertView = inflator.inflate(textViewResourceId, null, true);

			viewHolder = new ViewHolder();
			// The heading strip is part of every inflated row, so its visibility has to be chosen
			// per position below.
			viewHolder.headingll = (LinearLayout) convertView.findViewById(R.id.headingll);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtinstoreamount = (TextView) convertView.findViewById(R.id.txtinstoreamount);
			viewHolder.txtonlineamount = (TextView) convertView.findViewById(R.id.txtonlineamount);
			viewHolder.txtwalletamount = (TextView) convertView.findViewById(R.id.txtwalletamount);
			viewHolder.txttotalamount = (TextView) convertView.findViewById(R.id.txttotalamount);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set on every bind, not only at inflation, because a recycled view may have
		// served row 0 and would otherwise keep its heading.
		if (position == 0)
		{
			viewHolder.headingll.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.headingll.setVisibility(View.GONE);
		}

		PaymentTypeVO vo = listData.get(position);
		// Row 2, for example, tints its name with colors.get(2), so the colours follow the data
		// order.
		viewHolder.txtName.setTextColor(colors.get(position));
		viewHolder.txtName.setText(vo.getMerchantName());
		viewHolder.txtinstoreamount.setText(UtilManager.getRupeeAmount(vo.getInstoreAmount()));
		viewHolder.txtonlineamount.setText(UtilManager.getRupeeAmount(vo.getOnlineAmount()));
		viewHolder.txtwalletamount.setText(UtilManager.getRupeeAmount(vo.getWalletAmount()));
		viewHolder.txttotalamount.setText(UtilManager.getRupeeAmount(vo.getTotalAmount()));
		return convertView;
	}
}
