/*
 * Shows operators in a spinner by writing each OperatorVO's name into the TextView with id
 * spinneritem inside the caller-supplied layout. The closed spinner (getView) and its drop-down
 * rows (getDropDownView) use the same layout and the same binding. Both reuse a recycled row
 * through the ViewHolder stored in its tag.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.OperatorVO;

import java.util.ArrayList;

public class SpinnerProviderAdapter extends ArrayAdapter<OperatorVO>
{	
	public Activity activity;
	public int textViewResourceId;
	/**
	 * Also handed to the superclass, which counts items from it, while rows here are bound by
	 * reading it by position.
	 */
	public ArrayList<OperatorVO> listData;	
	
	
	public SpinnerProviderAdapter(Activity activity, int textViewResourceId,
			ArrayList<OperatorVO> listData) {
		super(activity, textViewResourceId, listData);
		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.listData = listData;		
	}	
	
	@Override
	public View getDropDownView(int position, View  convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			// A row is inflated only when none is offered for reuse, and its holder is saved in
			// the tag so reused rows skip findViewById.
			convertView = activity.getLayoutInflater().inflate(textViewResourceId, null, true);
			holder = new ViewHolder();

			holder.agentName = (TextView) convertView.findViewById(R.id.spinneritem);			
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		OperatorVO operatorVO = listData.get(position);

		// The empty-string concatenation makes a null operator name show as the text "null"
		// instead of throwing.
		holder.agentName.setText(""+ operatorVO.getOperatorName());
		
		return convertView;		
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(textViewResourceId, null, true);
			holder = new ViewHolder();

			holder.agentName = (TextView) convertView.findViewById(R.id.spinneritem);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		OperatorVO operatorVO = listData.get(position);
		
		holder.agentName.setText(""+ operatorVO.getOperatorName());
		
		return convertView;		
	}	
		
	
	
	public static class ViewHolder
	{		 
		public TextView agentName;
	}

}
