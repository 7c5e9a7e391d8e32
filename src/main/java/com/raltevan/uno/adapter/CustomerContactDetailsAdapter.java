/*
 * Binds a list of CustomerInfoVO records to rows of the favouritelist_items_two layout, showing
 * each customer's name and mobile number. The list calls getView for each visible position. A row
 * is inflated only when no recycled view is offered, and its child views are cached in a
 * ViewHolder stored as the row's tag. Rows alternate background colours by position, and the
 * layout's star icon is hidden.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.CustomerInfoVO;

import java.util.ArrayList;

/**
 * @brief This Adapter class is used to display customer contact details for
 * accessing Application 
 * **/
public class CustomerContactDetailsAdapter extends ArrayAdapter<CustomerInfoVO>
{
	public Activity activity;
	public ArrayList<CustomerInfoVO> customerList;
	/**Constructor **/
	public CustomerContactDetailsAdapter(Activity activity, ArrayList<CustomerInfoVO> customerList) {
		super(activity, R.layout.favouritelist_items_two, customerList);
		this.activity =activity;
		this.customerList = customerList;
	}

	public static class ViewHolder
	{
		public TextView customerName;
		public TextView cutomerNumber; 
		public ImageView starFav;
		public LinearLayout favLLitem;
	}

	@Override
	public View getView (final int position, View convertView, ViewGroup parent)
	{
		// Any exception is only printed, and the method then returns whatever convertView holds at
		// that point.
		try 
		{
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				LayoutInflater inflator = activity.getLayoutInflater();
				convertView = inflator.inflate(R.layout.favouritelist_items_two, null, true);

				viewHolder = new ViewHolder();
				viewHolder.favLLitem =(LinearLayout) convertView.findViewById(R.id.favLLitem);
				viewHolder.customerName = (TextView) convertView.findViewById(R.id.fav_name);
				viewHolder.cutomerNumber = (TextView) convertView.findViewById(R.id.fav_mobno);;
				viewHolder.starFav = (ImageView)convertView.findViewById(R.id.starFav);	
				// The star is hidden once, at inflation; every row passes through this path, so
				// recycled rows keep it hidden.
				viewHolder.starFav.setVisibility(View.GONE);
				convertView.setTag(viewHolder);
			}
			else 
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CustomerInfoVO vo = customerList.get(position);
			// Even positions (0, 2, 4) get the active colour and odd positions get the inactive
			// colour. Both branches set a colour, so a recycled row never keeps the background of
			// the position it showed before.
			if (position%2 == 0) 
			{
				viewHolder.favLLitem.setBackgroundResource(R.color.list_selector_active);
			}
			else
			{
				viewHolder.favLLitem.setBackgroundResource(R.color.list_selector_inactive);
			}
			// Name and mobile are both passed through UtilManager.chckStringNull before being
			// shown.
			viewHolder.customerName.setText(UtilManager.chckStringNull(vo.getName()));
			viewHolder.cutomerNumber.setText(UtilManager.chckStringNull(vo.getMobile()));

		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}


}
