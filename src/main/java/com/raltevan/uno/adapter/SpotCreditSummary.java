/*
 * Lists wallet credit summary rows, showing customField1 as the service name, the transaction
 * amount formatted by UtilManager.getRupeeAmount, and customField2 as the count. Rows reuse
 * recycled views through the ViewHolder kept in the view tag. Even and odd positions get
 * alternating background colours, so the table reads as stripes.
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
import com.raltevan.uno.wallet.vo.WalletTransactionVO;

import java.util.List;

import android.support.v4.content.ContextCompat;

	public class SpotCreditSummary extends ArrayAdapter<WalletTransactionVO> 
	{
		public List<WalletTransactionVO> walletTransList;
		public Activity context;
		public int resource; 
		

		public SpotCreditSummary(Activity context, int resource, List<WalletTransactionVO> walletTransList) 
		{
			super(context, resource, walletTransList);
			this.context = context;
			this.resource = resource;
			this.walletTransList = walletTransList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		 {
		
			ViewHolder holder;
			View row = convertView;
			if (row == null) 
			{
				LayoutInflater inflater = context.getLayoutInflater();
				// Inflating against parent without attaching applies the row layout's own layout
				// parameters, and the list still adds the row itself.
				row = inflater.inflate(resource, parent, false);
				holder = new ViewHolder();
				holder.serviceName = (TextView) row.findViewById(R.id.service_name);
				holder.amount = (TextView) row.findViewById(R.id.amount);				
				holder.count = (TextView) row.findViewById(R.id.count);			
				holder.ll = (LinearLayout) row.findViewById(R.id.product_list_item_ll);
				row.setTag(holder);
			} else
			{
				holder = (ViewHolder) row.getTag();
			}

			WalletTransactionVO servicesTransaction = walletTransList.get(position);
			
			holder.serviceName.setText(servicesTransaction.getCustomField1());
			
			holder.amount.setText(UtilManager.getRupeeAmount(servicesTransaction.getTransactionAmount()));
			
			holder.count.setText(servicesTransaction.getCustomField2());

			// Striping depends only on position, so rows 0 and 2 use list_color and row 1 uses
			// list_color_alt. Both branches set a colour, so a recycled row is always recoloured
			// for its new position.
			if (position % 2 == 0)
			{
				holder.ll.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.list_color));
			} else
			{
				holder.ll.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.list_color_alt));
			}
			
			return row;		
		}	
		
		public static class ViewHolder
		{
			public TextView serviceName,amount,count;
			public LinearLayout ll;
		}
}
