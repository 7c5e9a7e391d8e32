/*
 * Shows a fixed array of strings, one per row, in the textview layout.
 */
package com.raltevan.uno.adapter.recharge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;

public class StringArrayAdapter extends ArrayAdapter<String> {
	public Activity activity;
	public String[] strings;

	public StringArrayAdapter(Activity activity, String[] strings) {
		super(activity,R.layout.textview, strings);
		this.activity = activity;
		this.strings = strings;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on every call and convertView is not reused; the row text is
		// strings[position].
		View view = activity.getLayoutInflater().inflate(R.layout.textview,
				null, true);
		TextView textview = (TextView) view.findViewById(R.id.textview);
		textview.setText(strings[position]);
		return view;
	}
}
