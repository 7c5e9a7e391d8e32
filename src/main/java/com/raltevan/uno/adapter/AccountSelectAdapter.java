/*
 * Lists saved login ids, one row each. Tapping a row lights its check indicator and opens
 * LoginActivity with that id as the "username" extra, then closes the current activity.
 */
package com.raltevan.uno.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.LoginActivity;
import com.raltevan.uno.login.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class AccountSelectAdapter extends ArrayAdapter<String> {
    public ArrayList<String> list;
    public Activity activity;

    public AccountSelectAdapter(Activity activity, ArrayList<String> list) {
        super(activity, R.layout.signupuserselect, list);

        this.activity = activity;
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row gets fresh
        // views and a fresh click listener.
        View view = activity.getLayoutInflater().inflate(R.layout.signupuserselect, null);
        TextView txtUsername = (TextView) view.findViewById(R.id.username);
        final ImageView imgCheckIndicator = (ImageView) view.findViewById(R.id.checkindicator);
        LinearLayout llUserView = (LinearLayout) view.findViewById(R.id.signupuser);
        txtUsername.setText(list.get(position));

        llUserView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgCheckIndicator.setImageResource(R.drawable.app_pin_active);

                // The empty-string prefix turns the entry into a String; a null entry becomes
                // "null".
                callLoginActivity(""+list.get(position));
            }
        });
        return view;
    }

    /**
     * This method is to call Login Activity
     */

    private void callLoginActivity(String loginId) {

        // The id travels under the key "username". finish() ends the selecting activity once login
        // starts.
        Intent login = new Intent(activity, LoginActivity.class);
        login.putExtra("username", loginId);
        activity.startActivity(login);
        activity.finish();
    }
}
