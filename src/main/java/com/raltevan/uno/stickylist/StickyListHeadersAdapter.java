package com.raltevan.uno.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 *Used the adapter for sticky lists
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
	/**
	 * @param position
	 *            Position of the header
	 * @param convertView
	 * @param parent
	 * @return a header
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * @param position
	 *            Position of the item
	 * @return a header id corresponding to the item
	 */
	public long getHeaderId(int position);
}
