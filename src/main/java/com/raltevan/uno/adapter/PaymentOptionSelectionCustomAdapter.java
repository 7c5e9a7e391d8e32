/*
 * Fills a grid in which each cell pairs the label web[position] with the drawable at the same
 * index of Imageid. The cell count comes from web alone, so Imageid needs an entry for each label.
 * getItem and getItemId return fixed values, and getView does all the binding.
 */
package com.raltevan.uno.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.login.R;

public class PaymentOptionSelectionCustomAdapter extends BaseAdapter {

	public Context mContext;
	/**
	 * The adapter reads this TypedArray each time it fills a cell, so it must not be recycled
	 * while the adapter is in use.
	 */
	public final TypedArray Imageid;
	public final String[] web;

	public PaymentOptionSelectionCustomAdapter(Context c, String[] web,
			TypedArray Imageid) {
		mContext = c;
		this.Imageid = Imageid;
		this.web = web;
	}

	@Override
	public int getCount() {
		// The count comes only from the labels; the TypedArray length is not checked here.
		return web.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View grid;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			grid = inflater.inflate(R.layout.custom_gridview_circle, null);

		} else {
			grid = convertView;
		}
		// No holder is cached on the cell, so both children are looked up again on every bind,
		// including for recycled cells.
		TextView textView = (TextView) grid.findViewById(R.id.grid_text);
		ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);
		textView.setText(web[position]);
		// getResourceId returns -1 when the array has no resource at this index, and that value
		// goes straight to setImageResource.
		imageView.setImageResource(Imageid.getResourceId(position, -1));
		return grid;
	}
}
