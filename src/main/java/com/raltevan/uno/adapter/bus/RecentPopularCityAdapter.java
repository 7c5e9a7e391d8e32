/*
 * Lists city names in which some rows act as blue section headers. Each header's index is recorded
 * in sectionHeader, so getItemViewType can tell header rows from plain ones. Both row types
 * inflate the same layout but are styled differently. For example, addSectionHeaderItem("Recent")
 * then addItem("X") makes row 0 a header and row 1 a plain city.
 */
package com.raltevan.uno.adapter.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;

import java.util.ArrayList;
import java.util.TreeSet;

import android.support.v4.content.ContextCompat;

/**
 * Adapter listing city names, with highlighted section header rows.
 */
public class RecentPopularCityAdapter extends BaseAdapter {

	public ArrayList<String> mData = new ArrayList<String>();
	public LayoutInflater mInflater;

	/**
	 * Holds the positions of header rows in mData; positions stay valid only because items are
	 * appended and never removed.
	 */
	public TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

	public Context mContext;
	public static final int TYPE_ITEM = 0;
	public static final int TYPE_SEPARATOR = 1;

	public RecentPopularCityAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final String item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	public void addSectionHeaderItem(final String item) {
		mData.add(item);
		// The header's index is the position it was just appended at, which is size minus one.
		sectionHeader.add(mData.size() - 1);
		notifyDataSetChanged();
	}

	/**
	 * Two view types make the list recycle header views only for headers and plain views only for
	 * plain rows, so the styling set at inflation stays correct.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int rowType = getItemViewType(position);
		// Colours and padding are set only when a view is inflated; a recycled view keeps the
		// style of its own type, and only its text changes.
		if (convertView == null) {
			holder = new ViewHolder();

			switch (rowType) {
			case TYPE_ITEM:
				convertView = mInflater.inflate(R.layout.busspinner, parent,
						false);
				holder.textView = (TextView) convertView
						.findViewById(R.id.spinneritem);
				holder.textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
				holder.textView.setPadding(5, 10, 5, 10);
				
				break;
			case TYPE_SEPARATOR:
				convertView = mInflater.inflate(R.layout.busspinner, parent,
						false);
				holder.textView = (TextView) convertView
						.findViewById(R.id.spinneritem);
				holder.textView.setBackgroundColor(ContextCompat.getColor(mContext,
						R.color.blue));
				holder.textView.setTextColor(ContextCompat.getColor(mContext,
						R.color.white));
				holder.textView.setPadding(5, 10, 5, 10);

				break;
			}
			if (convertView != null) {
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(mData.get(position)); 
		return convertView;
	}

	public static class ViewHolder {
		public TextView textView;

	}
}
