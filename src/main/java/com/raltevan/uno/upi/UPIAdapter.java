/*
 * Backs a list view of strings that can be narrowed by a case-insensitive prefix. The filter
 * matches against the full items list, then publishResults swaps in the matching list and notifies
 * the view. getCount, getItem and getView read filteredItems, and items is never replaced.
 */
package com.raltevan.uno.upi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.raltevan.uno.login.R;

import java.util.ArrayList;
import java.util.List;

public class UPIAdapter extends BaseAdapter implements Filterable  {

	public Context context;
	public List<String> items;
	public List<String> filteredItems;
	public ItemFilter mFilter = new ItemFilter();

	public UPIAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		// Both fields start as the same list, so every item is shown until a filter runs;
		// filtering then replaces filteredItems with a new list.
		this.filteredItems = items;
	}

	@Override
	public int getCount() {
		// If filteredItems is null, the NullPointerException from size() is caught and the list
		// shows zero rows.
		try {
			return filteredItems.size();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	@Override
	public Object getItem(int position) {
		return filteredItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = null;

		ViewHolder mViewHolder = null;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.upi_row, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.upi_item);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		item = filteredItems.get(position);
		if (!(item.isEmpty()) || mViewHolder != null) {
			mViewHolder.tvTitle.setText(item);
		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView tvTitle;
	}

	public class ItemFilter extends Filter {
		private ItemFilter() {
		}

		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			// Lower-casing both sides makes the prefix test case-insensitive; for example
			// constraint "Ab" keeps "abc" and "ABD" but drops "xab", and an empty constraint keeps
			// every item because every string starts with "".
			String filterString = constraint.toString().toLowerCase();

			FilterResults results = new FilterResults();

			int count = items.size();
			final List<String> nlist = new ArrayList<String>(count);
			String filterableString;

			for (int i = 0; i < count; i++) {
				filterableString = items.get(i);
				if (filterableString.toLowerCase().startsWith(filterString)) {
					nlist.add(items.get(i));
				}
			}

			results.values = nlist;
			results.count = nlist.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {
			filteredItems = (ArrayList<String>) results.values;
			notifyDataSetChanged();
		}
	}
}
