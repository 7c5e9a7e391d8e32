/*
 * Lists customers with name, email, phone and a short letter icon, and narrows the list in place
 * on a search string. The adapter shows userlist, the same list given to the superclass, while
 * list keeps a full copy taken at construction. getFilter clears userlist, refills it from that
 * copy and tells the view to redraw. getView reads rows from userlist, so positions follow the
 * current filter.
 */
package com.raltevan.uno.adapter.manage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.uno.login.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class CustomersListAdapter extends ArrayAdapter<CustomerDetailsVO> {
	public Activity activity;
	public ArrayList<CustomerDetailsVO> userlist = new ArrayList<CustomerDetailsVO>();
	public ArrayList<CustomerDetailsVO> list = new ArrayList<CustomerDetailsVO>();
	public CustomersListAdapter(Activity activity, int textViewResourceId, ArrayList<CustomerDetailsVO> userlist) {
		super(activity, textViewResourceId ,userlist);
	this.userlist = userlist;
	this.activity = activity;
	// Full copy kept for filtering, because userlist itself is emptied by every getFilter call.
	list.addAll(userlist);
	}

	/**
	 *
	 * @param UserName
	 * 			gets Username to get icons
	 * @return
	 * 			returns the Icon Letter
     */
	private String getIconText(String UserName) {
		StringBuffer userIcon = new StringBuffer();
		try {
			// Splits on spaces and dots: "alpha beta.gamma" gives "alpha", "beta" and "gamma",
			// while "a..b" leaves an empty part between the dots, which is skipped.
			String userNamesplit[] = UserName.split("[ .]");
			for (int i = 0; i < userNamesplit.length; i++) {
				// Parts with any other character, such as an apostrophe or a 0, add nothing.
				if (!userNamesplit[i].isEmpty() && userNamesplit[i].matches("^[A-Za-z.1-9]*$"))
					userIcon.append(userNamesplit[i].charAt(0));
			}
		} catch (StringIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		}
		// Keeps at most two letters, so the parts above give "abg", trimmed to "ab"; getView
		// uppercases it to "AB".
		return (userIcon.length() > 2 ? userIcon.substring(0, 2) : userIcon.toString());
	}

	/**
	 * Filters the customers by mobile prefix, name or email.
	 * @param refval
	 * @throws NullPointerException
	 * @throws ParseException
     */
	public void getFilter(String refval) throws NullPointerException, ParseException {
		userlist.clear();
		// An empty string restores every customer; a null one throws on length().
		if (refval.length() == 0)
			userlist.addAll(list);
		else {
			for (CustomerDetailsVO pdvo : list) {
				// Mobile must start with the text, name contains it ignoring case, and email
				// contains it with case kept, so "98" matches a mobile "98765...".
				if ((pdvo.getMobile() != null && pdvo.getMobile().startsWith(refval)) || (pdvo.getName() != null && pdvo.getName().toLowerCase(Locale.getDefault()).contains(refval.toLowerCase(Locale.getDefault())))
						|| (pdvo.getEmail() != null && pdvo.getEmail().contains(refval)))
					userlist.add(pdvo);
			}
		}
		notifyDataSetChanged();
	}

		public static class ViewHolder {
			public TextView username,emailID,phone;
			public TextView userIcon;
		}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.users_list_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.userIcon = (TextView) convertView.findViewById(R.id.userIcon);
			viewHolder.username = (TextView) convertView.findViewById(R.id.userName);
			viewHolder.emailID = (TextView) convertView.findViewById(R.id.emailID);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			CustomerDetailsVO cdvo = userlist.get(position);
			viewHolder.username.setText(cdvo.getName());
			viewHolder.emailID.setText(cdvo.getEmail());
			viewHolder.phone.setText(cdvo.getMobile());
			viewHolder.userIcon.setText(getIconText(cdvo.getName() == null ? "" : cdvo.getName()).toUpperCase(Locale.getDefault()));
		}catch (Exception cnfe) {
			cnfe.printStackTrace();
		}
		return convertView;
	}
}
