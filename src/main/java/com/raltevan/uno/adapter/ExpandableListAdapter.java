/*
 * Feeds the navigation drawer's top-level list from NavDrawerItem entries, each row showing an
 * icon and a title from drawer_list_item. Rows are reused when the list passes back a convertView,
 * but the two TextViews are looked up again on every call because no holder is kept.
 */
package com.raltevan.uno.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.model.NavDrawerItem;

import java.util.ArrayList;

/**
 * @brief ExpandableListAdapter for showing first level of items in navigationDrawer
 *	
 */
public class ExpandableListAdapter  extends BaseAdapter
{
	public ArrayList<NavDrawerItem> groupItem;
	public final Context context;

	public ExpandableListAdapter(Context context, ArrayList<NavDrawerItem> groupItem)
	{
		this.context = context;
		this.groupItem = groupItem;
	}

	@Override
	public int getCount() 
	{	
		return groupItem.size();
	}

	@Override
	public Object getItem(int position) 
	{	
		// Returns the position itself, not the NavDrawerItem, so callers that want the item read
		// groupItem directly.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{	
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
			inflate(R.layout.drawer_list_item, null);
		}

		TextView TV = (TextView) convertView.findViewById(R.id.icon);
		TextView tv=(TextView)convertView.findViewById(R.id.title);
		// The item's icon resource goes into the left compound drawable, and the zeros leave the
		// top, right and bottom drawables empty.
		TV.setCompoundDrawablesWithIntrinsicBounds(groupItem.get(position).getIcon(), 0, 0, 0);
		TV.setBackgroundResource(R.drawable.rounded_corners_new);
		tv.setText(groupItem.get(position).getTitle());
		return convertView;
	}
}
