/*
 * Shows list rows that pair a title with a description taken from two parallel arrays at the same
 * position. Each call to getView inflates a new row from the given layout and fills its two text
 * views.
 */
package com.raltevan.uno.adapter.accounts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;

public class AccountArrayAdapter extends ArrayAdapter<String> {
    public Activity activity;
    public int resourceId;
    public String[] strings;
    public String[] descriptions;

    public AccountArrayAdapter(Activity acc_info, int resource, String[] strings,String[] description) {

        super(acc_info, resource, strings);
        activity = acc_info;
        resourceId = resource;
        this.strings = strings;
        this.descriptions = description;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is not reused. The row count comes
        // from strings, so descriptions must be at least as long as strings.
        View view = inflater.inflate(resourceId,null,true);
        TextView textview = (TextView) view.findViewById(R.id.textview);
        TextView desptxt = (TextView) view.findViewById(R.id.text_desc);
        textview.setText(strings[position]);
        desptxt.setText(descriptions[position]);

        return view;

    }


}
