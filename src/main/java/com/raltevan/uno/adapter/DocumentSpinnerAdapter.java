/*
 * Supplies DocumentSpecificationVO entries to a spinner, showing each item's specification name in
 * the same caller-supplied layout for both the closed spinner and its drop-down list. getView and
 * getDropDownView follow the same steps. Each inflates a row when none is recycled, caches the
 * name TextView in a ViewHolder on the tag, and then binds the name for the position.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.DocumentSpecificationVO;

import java.util.List;

/**
 * @brief This adapter class a list of data to show in the List view
 * 
 */
public class DocumentSpinnerAdapter extends ArrayAdapter<DocumentSpecificationVO>
{
	public Activity activity;
	public int textViewResourceId;
	public List<DocumentSpecificationVO> listData;

	public DocumentSpinnerAdapter(Activity activity, int textViewResourceId, List<DocumentSpecificationVO> listData, boolean vb)
	{
		super(activity, textViewResourceId, listData);
		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.listData = listData;
	}

	public static class ViewHolder
	{
		public TextView agentName;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			LayoutInflater inflator = activity.getLayoutInflater();
			convertView = inflator.inflate(textViewResourceId, null, true);
			viewHolder = new ViewHolder();
			viewHolder.agentName = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DocumentSpecificationVO vo = listData.get(position);
		// Concatenating with an empty string turns the name into a String before it is set on the
		// TextView.
		viewHolder.agentName.setText("" + vo.getDocumentSpecificationName());
		return convertView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			LayoutInflater inflator = activity.getLayoutInflater();
			convertView = inflator.inflate(textViewResourceId, null, true);

			// The holder keeps only the single name view, because the row layout binds nothing
			// else.
			viewHolder = new ViewHolder();
			viewHolder.agentName = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DocumentSpecificationVO vo = listData.get(position);
		viewHolder.agentName.setText("" + vo.getDocumentSpecificationName());
		return convertView;
	}
}
