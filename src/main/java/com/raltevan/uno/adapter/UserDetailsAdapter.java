/*
 * Lists stored user accounts, one row per email or mobile string, and fills each row from shared
 * preferences. For each entry, getView looks up the user id with getUserIdByEmailOrMobileNo and
 * appends a fixed suffix to it to build a key. It then reads the profile image path, email, mobile
 * number and name under those keys. Rows are recycled through a ViewHolder kept in the view tag,
 * so every bind resets the fields it shows. When the last position is bound, the preferences
 * object is committed.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.SharedPreferenceDataUtil;
import com.raltevan.uno.utils.UtilManager;

import java.util.ArrayList;

public class UserDetailsAdapter extends ArrayAdapter<String> {
	public Activity activity;
	public ArrayList<String> list;
	public SharedPreferenceDataUtil prefs;

	public UserDetailsAdapter(Activity activity, ArrayList<String> list) {
		super(activity, R.layout.user_list_new, list);
		this.activity = activity;
		this.list = list;
		// One preferences helper per adapter, used for every lookup in getView and for the commit
		// after the last row.
		prefs = new SharedPreferenceDataUtil(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater vi = activity.getLayoutInflater();

			convertView = vi.inflate(R.layout.user_list_new, parent, false);

			holder = new ViewHolder();

			holder.profileIcon = (ImageView) convertView
					.findViewById(R.id.imgSlider);
			holder.txtUserName = (TextView) convertView
					.findViewById(R.id.txtUserName);
			holder.txtUserEmail = (TextView) convertView
					.findViewById(R.id.txtUserEmail);
			holder.txtUserMobile = (TextView) convertView
					.findViewById(R.id.loginuserid);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			// Italic style is applied once, when the row is inflated; recycled rows keep it, so
			// the bind step below does not repeat it.
			holder.txtUserEmail.setTypeface(holder.txtUserEmail.getTypeface(),
					Typeface.ITALIC);
			holder.txtUserMobile.setTypeface(holder.txtUserMobile.getTypeface(),
					Typeface.ITALIC);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String listMobile = list.get(position);
		holder.arrow.setVisibility(View.VISIBLE);
		holder.arrow.setRotation(180f);
		// Keys are the user id as text followed by a suffix, so a user id of 42 reads
		// "42profileImage" here and "42email_id" for the email below.
		String path = prefs.getProfileImagePath(String.valueOf(prefs
				.getUserIdByEmailOrMobileNo(listMobile)) + "profileImage");
		UtilManager.setMerchantProfilepic(activity.getApplication(), prefs,
				holder.profileIcon, path, R.drawable.default_user);

		holder.txtUserEmail.setText(prefs.getUsersEmailId(String
				.valueOf(prefs.getUserIdByEmailOrMobileNo(listMobile))
				+ "email_id"));
		holder.txtUserMobile.setText(prefs.getUsersMobileNo(String
				.valueOf(prefs.getUserIdByEmailOrMobileNo(listMobile))
				+ "mobile_number"));
		// The name row is hidden when no name is stored under the "user_name" key and shown again
		// otherwise, since a recycled row may carry either state.
		if (prefs.getUserListName(String.valueOf(prefs
				.getUserIdByEmailOrMobileNo(listMobile)) + "user_name") == null) {
			holder.txtUserName.setVisibility(View.GONE);
		} else {
			holder.txtUserName.setVisibility(View.VISIBLE);
			holder.txtUserName.setText(prefs.getUserListName(String.valueOf(prefs
					.getUserIdByEmailOrMobileNo(listMobile)) + "user_name"));
		}
		{
			// Commit runs only when the final position is bound, which can happen more than once
			// as the list scrolls.
			if (position == list.size() - 1) {
				prefs.commit();
			}
		}
		return convertView;
	}

	public static class ViewHolder {

		public ImageView profileIcon, arrow;
		public TextView txtUserName, txtUserMobile, txtUserEmail;
	}
}
