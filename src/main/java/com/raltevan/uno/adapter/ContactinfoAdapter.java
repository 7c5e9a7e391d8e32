/*
 * Renders each ContactInfoVO as a contact row, caching the row's views in a ViewHolder kept in the
 * row's tag. Each of the five fields has a wrapping layout, which is shown only when its value is
 * non-null and non-empty and hidden otherwise. The description row displays the status value, and
 * the last-name row is hidden on every item.
 */
package com.raltevan.uno.adapter;

import static com.raltevan.uno.utils.UtilManager.chckStringNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.ContactInfoVO;

import java.util.ArrayList;

public class ContactinfoAdapter extends ArrayAdapter<ContactInfoVO> {
	public Activity activity;
	public int textViewResourceId;
	public ArrayList<ContactInfoVO> listData;

	/**
	 * Holds the row's text views and their wrapping layouts; it is built once per inflated row and
	 * read back through getTag when the row is recycled.
	 */
	public static class ViewHolder {
		public TextView firstname, mobile_no, email, description,
				website;
		public LinearLayout firstname_ll, last_name_ll, mobile_no_ll, email_ll,
				description_ll, website_ll;
	}

	public ContactinfoAdapter(Activity activity, int textViewResourceId, ArrayList<ContactInfoVO> listData) {
		super(activity, textViewResourceId, listData);

		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.listData = listData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view = null;
		if (convertView == null) {
			LayoutInflater layoutInflator = activity.getLayoutInflater();
			convertView = layoutInflator.inflate(textViewResourceId, null,	true);
			view = new ViewHolder();
			view.firstname = (TextView) convertView.findViewById(R.id.firstname);
			view.mobile_no = (TextView) convertView.findViewById(R.id.mobile_no);
			view.email = (TextView) convertView.findViewById(R.id.email);
			view.description = (TextView) convertView.findViewById(R.id.description);
			view.website = (TextView) convertView.findViewById(R.id.website);

			view.firstname_ll = (LinearLayout) convertView.findViewById(R.id.firstname_ll);
			view.last_name_ll = (LinearLayout) convertView.findViewById(R.id.last_name_ll);
			view.mobile_no_ll = (LinearLayout) convertView.findViewById(R.id.mobile_no_ll);
			view.email_ll = (LinearLayout) convertView.findViewById(R.id.email_ll);
			view.description_ll = (LinearLayout) convertView.findViewById(R.id.description_ll);
			view.website_ll = (LinearLayout) convertView.findViewById(R.id.website_ll);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		ContactInfoVO contactInfoVO = listData.get(position);
		// A null or empty merchant name hides the whole row; setting GONE on each call matters
		// because a recycled row may have shown the row for an earlier item.
		if (contactInfoVO.getMerchantName() != null && !contactInfoVO.getMerchantName().isEmpty()) {
			view.firstname_ll.setVisibility(View.VISIBLE);
			view.firstname.setText(chckStringNull(contactInfoVO.getMerchantName()));
		} else {
			view.firstname_ll.setVisibility(View.GONE);
		}
		if (contactInfoVO.getMobilephone() != null && !contactInfoVO.getMobilephone().isEmpty()) {
			view.mobile_no_ll.setVisibility(View.VISIBLE);
			view.mobile_no.setText(chckStringNull(contactInfoVO.getMobilephone()));
		} else {
			view.mobile_no_ll.setVisibility(View.GONE);
		}
		if (contactInfoVO.getEmail() != null && !contactInfoVO.getEmail().isEmpty()) {
			view.email_ll.setVisibility(View.VISIBLE);
			view.email.setText(chckStringNull(contactInfoVO.getEmail()));
		} else {
			view.email_ll.setVisibility(View.GONE);
		}

		// The description row is filled from getStatus, not from a separate description value.
		if (contactInfoVO.getStatus() != null && !contactInfoVO.getStatus().isEmpty()) {
			view.description_ll.setVisibility(View.VISIBLE);
			view.description.setText(chckStringNull(contactInfoVO.getStatus()));
		} else {
			view.description_ll.setVisibility(View.GONE);
		}
		if (contactInfoVO.getWebsite() != null && !contactInfoVO.getWebsite().isEmpty()) {
			view.website_ll.setVisibility(View.VISIBLE);
			view.website.setText(chckStringNull(contactInfoVO.getWebsite()));
		} else {
			view.website_ll.setVisibility(View.GONE);
		}
		// last_name_ll has no matching text field and is hidden unconditionally for every item.
		view.last_name_ll.setVisibility(View.GONE);

		return convertView;
	}
}
