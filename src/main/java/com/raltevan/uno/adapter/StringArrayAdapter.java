/*
 * Shows each string of the given array in the TextView with id textview inside the given layout.
 * getView inflates a fresh row on every call and ignores any recycled view, so each row holds only
 * strings[position].
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;

public class StringArrayAdapter extends ArrayAdapter<String> {

	public Activity activity;
	public int resourceId;
	public String[] strings;

	public StringArrayAdapter(Activity activity, int resourceId, String[] strings) {
		super(activity, resourceId, strings);
		this.activity = activity;
		this.resourceId = resourceId;
		this.strings = strings;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		convertView = inflater.inflate(resourceId, null, true);

		TextView textView = (TextView) convertView.findViewById(R.id.textview);
		textView.setText(strings[position]);

		return convertView;
	}
}
