/*
 * Shows sub-users in a list and turns the two buttons of each row into Handler messages. getView
 * fills a recycled row from a SubUserVO and hides the row content for the Merchant Admin role. It
 * also stores the row position in each button's tag. The two shared click listeners read that tag
 * and post it as the message object. The message code they send depends on the str value given at
 * construction: "filterList" selects the SEARCHLIST codes, and anything else selects the plain
 * ones.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.SubUserVO;

import java.util.ArrayList;
import java.util.Locale;

public class UsersListAdapter extends ArrayAdapter<SubUserVO> {
	/**
	 * The initial empty list is replaced in the constructor by the list passed in, the same
	 * reference handed to the base adapter.
	 */
	public ArrayList<SubUserVO> userlist = new ArrayList<SubUserVO>();
	public Activity activity;
	public Handler handler;
	public String str;
	/**
	 * Message codes sent to the handler; the SEARCHLIST pair is used when str equals "filterList",
	 * ignoring case.
	 */
	public static final int UPDATE_PROFILE = 1;
	public static final int EDIT_PROFILE = 2;
	public static final int UPDATE_PROFILE_SEARCHLIST = 3;
	public static final int EDIT_PROFILE_SEARCHLIST = 4;

	public UsersListAdapter(Activity activity, int resource,
			ArrayList<SubUserVO> users, Handler handler, String str) {
		super(activity, resource, users);
		userlist = users;
		this.activity = activity;
		this.handler = handler;
		this.str = str;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.sub_user_list, parent, false);
			holder = new ViewHolder();
			holder.userIcon = (TextView) row.findViewById(R.id.userIcon);
			holder.txtUserName = (TextView) row.findViewById(R.id.txtUserName);
			holder.txtRole = (TextView) row.findViewById(R.id.txtRole);
			holder.txtMob = (TextView) row.findViewById(R.id.txtMob);
			holder.txtUserStatus = (TextView) row
					.findViewById(R.id.txtUserStatus);
			holder.txtUserEmail = (TextView) row.findViewById(R.id.txtUserEmail);
			holder.txtCreated = (TextView) row.findViewById(R.id.txtCreated);
			holder.txtLastLogin = (TextView) row
					.findViewById(R.id.txtLastLogin);
			holder.txtUserProfile = (Button) row
					.findViewById(R.id.txtUserProfile);
			holder.txtUserEdit = (Button) row.findViewById(R.id.txtUserEdit);
			holder.llList = (LinearLayout) row.findViewById(R.id.llList);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		SubUserVO subUser = userlist.get(position);
		if (subUser != null && subUser.getRole() != null) {

			// Role names are compared ignoring case, so "merchant admin" also hides the row
			// content; the row view itself is still returned.
			if (!subUser.getRole().getRoleName()
					.equalsIgnoreCase("Merchant Admin")) {
				holder.llList.setVisibility(View.VISIBLE);
				// getIconText gives an empty string for a null name.
				holder.userIcon.setText(getIconText(subUser.getName())
						.toUpperCase(Locale.getDefault()));
				holder.txtUserName.setText(UtilManager.chckStringNull(subUser
						.getName()));
				holder.txtRole.setText(UtilManager.chckStringNull(subUser
						.getRole().getRoleName()));
				holder.txtMob.setText(UtilManager.chckStringNull(subUser
						.getMobileNumber()));
				holder.txtUserStatus.setText(UtilManager.chckStringNull(subUser
						.getIsActive()));
				holder.txtUserEmail.setText(UtilManager.chckStringNull(subUser
						.getUserName()));
				// Created and last-login lines are hidden when absent and made visible again
				// otherwise, since a recycled row may have hidden them.
				if (subUser.getCreatedDate() != null) {
					holder.txtCreated.setVisibility(View.VISIBLE);
					holder.txtCreated.setText(activity
							.getString(R.string.subuser_created)
							+ ": "
							+ subUser.getCreatedDate());
				} else {
					holder.txtCreated.setVisibility(View.GONE);
				}
				if (subUser.getLastLogin() != null) {
					holder.txtLastLogin.setVisibility(View.VISIBLE);
					holder.txtLastLogin.setText(activity
							.getString(R.string.subuser_lastlogin)
							+ ": "
							+ subUser.getLastLogin());
				} else {
					holder.txtLastLogin.setVisibility(View.GONE);
				}
				// Each button type shares one listener across all rows, and the position tag set
				// next to it tells the listener which row was clicked. For position 5, the profile
				// button posts UPDATE_PROFILE with obj 5, or UPDATE_PROFILE_SEARCHLIST when str is
				// "filterList".
				holder.txtUserProfile.setOnClickListener(profileClickListener);
				holder.txtUserProfile.setTag(position);
				holder.txtUserEdit.setOnClickListener(UserEditClickListener);
				holder.txtUserEdit.setTag(position);
			} else {
				holder.llList.setVisibility(View.GONE);
			}
		}
		return row;
	}

	public OnClickListener profileClickListener = new OnClickListener() {
		// Holds the last clicked position; it is overwritten on every click and used only to build
		// the message.
		int index = 0;

		@Override
		public void onClick(View v) {
			index = (Integer) v.getTag();
			if (str.equalsIgnoreCase("filterList")) {
				handler.obtainMessage(UPDATE_PROFILE_SEARCHLIST, index)
						.sendToTarget();
			} else {
				handler.obtainMessage(UPDATE_PROFILE, index).sendToTarget();
			}
		}
	};

	/**
	 * Same scheme as the profile listener, sending EDIT_PROFILE or EDIT_PROFILE_SEARCHLIST
	 * instead.
	 */
	public OnClickListener UserEditClickListener = new OnClickListener() {
		int index = 0;

		@Override
		public void onClick(View v) {
			index = (Integer) v.getTag();
			if (str.equalsIgnoreCase("filterList")) {
				handler.obtainMessage(EDIT_PROFILE_SEARCHLIST, index)
						.sendToTarget();
			} else {
				handler.obtainMessage(EDIT_PROFILE, index).sendToTarget();
			}
		}
	};

	// Builds up to two initials from the words of the given name.
	private String getIconText(String usernmae) {
		String txt = "";
		StringBuffer txtbuff = new StringBuffer();
		try {
			// Splits on spaces and dots. Only parts made of letters, dots and digits 1-9 give an
			// initial, so a part containing 0 or a hyphen is skipped. "john r. smith" gives "jrs",
			// cut to "jr". "Anne-Marie Lee" gives "L". A null name gives an empty string.
			String str[] = usernmae == null ? new String[0] : usernmae.split("[ .]");
			for (int i = 0; i < str.length; i++) {
				if (!str[i].isEmpty() && str[i].matches("^[A-Za-z.1-9]*$"))
					txtbuff.append(str[i].charAt(0));
			}
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// Caps the result at two letters; one or zero initials are returned as they are, so a
		// one-word name gives one letter.
		if (txtbuff.length() > 2) {
			txt = txtbuff.substring(0, 2);
		} else {
			txt = txtbuff.toString();
		}
		return txt;

	}

	/**
	 * Caches the row's views in the row tag so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView userIcon, txtUserName, txtRole, txtMob, txtUserEmail,
				txtUserStatus, txtCreated, txtLastLogin;
		public Button txtUserProfile, txtUserEdit;
		public LinearLayout llList;
	}

}
