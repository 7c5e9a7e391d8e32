/*
 * Lists service transaction summary rows, each showing a name, billed amount, commission and
 * transaction count from a ServicesTransactionVO, on alternating background colours. The name is
 * the operator name when there is one, and the service name otherwise. getView also records the
 * bound row's service id in serviceId, which getServiceID returns, so that value follows the order
 * in which rows are bound.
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
import com.raltevan.uno.vo.ServicesTransactionVO;

import java.util.ArrayList;

import android.support.v4.content.ContextCompat;

public class SpotSummaryAdapter extends  ArrayAdapter<ServicesTransactionVO>
{
	public ArrayList<ServicesTransactionVO> list;
	public Activity activity;
	public int resource;

	/**
	 * Overwritten on every getView call, so it holds the id of the last row bound, not of a
	 * selected row.
	 */
	public long serviceId;

	public SpotSummaryAdapter(Activity activity, int resource, ArrayList<ServicesTransactionVO> list)
	{
		super(activity, resource, list);
		this.activity = activity;
		this.list = list;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		View convertView1 = convertView;
		if (convertView1 == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView1 = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.serviceName = (TextView) convertView1.findViewById(R.id.service_name);
			holder.amount = (TextView) convertView1.findViewById(R.id.amount);
			holder.commission = (TextView) convertView1.findViewById(R.id.commission);
			holder.count = (TextView) convertView1.findViewById(R.id.count);
			holder.ll = (LinearLayout) convertView1.findViewById(R.id.product_list_item_ll);
			convertView1.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView1.getTag();
		}

		ServicesTransactionVO servicesTransaction = list.get(position);
		
		if(servicesTransaction.getOperatorName()!=null)
		{
			// Only the first space becomes a line break, so a name such as "Ab Cd Ef" shows as
			// "Ab" over "Cd Ef".
			holder.serviceName.setText(servicesTransaction.getOperatorName().replaceFirst(" ", "\n"));
			
		}else
		{
			holder.serviceName.setText(servicesTransaction.getServiceName());
		}		
		
		holder.amount.setText(UtilManager.getRupeeAmount(servicesTransaction.getBillingAmount()));
		
		holder.commission.setText(UtilManager.getRupeeAmount(servicesTransaction.getCommissionAmount()));
		
		holder.count.setText(Long.toString(servicesTransaction.getTransactionCount()));

		// Every row is recoloured by position parity, so a recycled row never keeps the stripe of
		// its earlier position.
		if (position % 2 == 0)
		{
			holder.ll.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.list_color));
		} else
		{
			holder.ll.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.list_color_alt));
		}

		this.serviceId = servicesTransaction.getServiceId();

		return convertView1;
	}

	public long getServiceID()
	{
		return serviceId;
	}

	public static class ViewHolder
	{
		public TextView serviceName, amount, commission, count;

		public LinearLayout ll;
	}

}
