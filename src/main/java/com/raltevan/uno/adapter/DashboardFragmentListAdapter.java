/*
 * Renders payment summary rows, one PaymentTypeVO per row, each with a coloured marker, an order
 * count, a rupee amount and a sales-channel label. The caller supplies the row layout id and a
 * colour list that is read by the same position as the data, so colors needs at least as many
 * entries as listData. Rows are recycled through a ViewHolder kept in the view tag. A heading
 * strip inside the layout is shown only on the first row, so the list reads as a table with column
 * titles.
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
public class DashboardFragmentListAdapter extends ArrayAdapter<PaymentTypeVO>
{
	public Activity activity;
	public int textViewResourceId;
	/**
	 * Marker colours, one per data position: entry i colours row i.
	 */
	public List<Integer> colors;
	public ArrayList<PaymentTypeVO> listData;

	/**
	 * textViewResourceId is the row layout that is inflated for every row, not just the id of a
	 * text view.
	 */
	public DashboardFragmentListAdapter(Activity activity, int textViewResourceId, ArrayList<PaymentTypeVO> listData, List<Integer> colors)
	{

		super(activity, textViewResourceId, listData);
		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.listData = listData;
		this.colors = colors;
	}

	public static class ViewHolder
	{
		public TextView txtService;
		public TextView txtAmount;
		public TextView txtCount;
		public TextView txtrectangle;
		public LinearLayout headingll;
		public TextView txtlabelService;
		public TextView txtlabelAmount;
		public TextView txtlabelCount;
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
			viewHolder.txtService = (TextView) convertView.findViewById(R.id.txtServiceName);
			viewHolder.txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
			viewHolder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
			viewHolder.txtrectangle = (TextView) convertView.findViewById(R.id.txtrectangle);
			viewHolder.headingll = (LinearLayout) convertView.findViewById(R.id.headingll);
			viewHolder.txtlabelService = (TextView) convertView.findViewById(R.id.txtlabelService);
			viewHolder.txtlabelAmount = (TextView) convertView.findViewById(R.id.txtlabelAmount);
			viewHolder.txtlabelCount = (TextView) convertView.findViewById(R.id.txtlabelCount);
			
			// The column titles never change, so they are set only when a row is first inflated
			// and survive recycling.
			viewHolder.txtlabelService.setText(activity.getString(R.string.channel));
			viewHolder.txtlabelAmount.setText(activity.getString(R.string.amount));
			viewHolder.txtlabelCount.setText(activity.getString(R.string.count));
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set visibility because a recycled view may have been row 0 before.
		// Position 0 shows the heading and every other position hides it.
		if (position == 0)
		{
			viewHolder.headingll.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.headingll.setVisibility(View.GONE);
		}

		PaymentTypeVO vo = listData.get(position);
		// For example, row 3 is painted with colors.get(3), so the colours follow the order of
		// listData.
		viewHolder.txtrectangle.setBackgroundColor(colors.get(position));
		// Concatenating with an empty string turns the count into a String, so setText cannot take
		// a numeric value as a string resource id.
		viewHolder.txtCount.setText("" + vo.getOrderCount());
		viewHolder.txtAmount.setText(UtilManager.getRupeeAmount(vo.getTotalAmount()));
		
		// Types are matched ignoring case. Any other type clears txtService, so a recycled row
		// does not keep its previous label.
		if (vo.getPaymentType().equalsIgnoreCase("PG"))
		{
			viewHolder.txtService.setText(getContext().getString(R.string.online_sales));
		}
		else if (vo.getPaymentType().equalsIgnoreCase("POS"))
		{
			viewHolder.txtService.setText(getContext().getString(R.string.instore_sales));
		}
		else if (vo.getPaymentType().equalsIgnoreCase("WALLET"))
		{
			viewHolder.txtService.setText(getContext().getString(R.string.wallet_sales));
		}
		else
		{
			viewHolder.txtService.setText("");
		}

		return convertView;
	}
}
