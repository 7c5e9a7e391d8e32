/*
 * Spinner adapter over operators, using the layout id passed in for both the closed view and the
 * dropdown rows. The closed view shows only the operator name. Dropdown rows also show an icon
 * looked up by the name "operator" plus the operator id, except at position 0. Each view caches
 * its children in a ViewHolder stored in the view's tag.
 */
package com.raltevan.uno.adapter.utilities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.OperatorVO;

import java.util.ArrayList;

import android.support.v4.content.ContextCompat;

public class ElectricityProviderAdapter extends ArrayAdapter<OperatorVO>{
	
	public Activity activity;
	public ArrayList<OperatorVO>listData;
	public int textViewResourceId;

	/**
	 * listData is the same list handed to the superclass, so both read the same rows.
	 */
	public ElectricityProviderAdapter(Activity activity, int textViewResourceId, ArrayList<OperatorVO> objects,String dttime) {
		super(activity, textViewResourceId, objects);
		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.listData = objects;
	
		
	}

	
	
	public static class ViewHolder
	{
		public TextView agentName;
		public ImageView image;
		
	}


	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		
		if (convertView == null) {
		
			 LayoutInflater inflater = activity.getLayoutInflater();
			 convertView = inflater.inflate(textViewResourceId, null, true);
			 holder=new ViewHolder();
			 holder.image=(ImageView)convertView.findViewById(R.id.icon);
			 holder.agentName=(TextView)convertView.findViewById(R.id.spinneritem);
			 
			 convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		OperatorVO content = listData.get(position);
		

		 // Row 0 never shows an icon; visibility is set on every call because a recycled row may
		 // hold the other state.
		 if (position==0) {
			holder.image.setVisibility(View.GONE);
		}else {
			holder.image.setVisibility(View.VISIBLE);
		}
		String operatorId="operator"+content.getOperatorId();
		int id=activity.getResources().getIdentifier(operatorId, "drawable", activity.getPackageName());

		// getIdentifier returns 0 when no drawable has that name, so the image is only set when
		// one is found.
		if (position!=0 && id!=0) {
			if (ContextCompat.getDrawable(getContext(), id)!=null) {
				holder.image.setImageDrawable(ContextCompat.getDrawable(getContext(), id));
			}
		}
		
		

		
		holder.agentName.setText(""+content.getOperatorName());
		

		return convertView;
	}
	
	
	/**
	 * The closed spinner shows only the name; this holder never looks up the image view.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;

		if (convertView == null) 
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(textViewResourceId, null, true);
			holder = new ViewHolder();
			holder.agentName=(TextView)convertView.findViewById(R.id.spinneritem);


			convertView.setTag(holder);
		} else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
	
		OperatorVO content = listData.get(position);

		holder.agentName.setText(""+content.getOperatorName());

		return convertView;
	}
	
	

}
