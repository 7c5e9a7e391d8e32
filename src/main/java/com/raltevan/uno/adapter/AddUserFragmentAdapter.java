/*
 * Shows a list of permission labels, one row each with a tappable indicator icon, and explains a
 * permission in a long toast when its icon is tapped. getView stores the row position in the
 * icon's tag, and the shared profileClickListener reads that tag back to fetch the row's label
 * from list. The label is compared, ignoring case, with six fixed strings, and a label that
 * matches none of them shows no toast.
 */
package com.raltevan.uno.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.uno.login.R;

import java.util.List;

public class AddUserFragmentAdapter extends ArrayAdapter<String> {

	public Activity activity;
	public List<String> list;
	/**
	 * These six strings are the exact labels, compared case-insensitively, that
	 * profileClickListener recognises, so a list entry must equal one of them for its toast to
	 * appear.
	 */
	public String MasterWalletUsagehistory ="master wallet usage history view";
	public String PaynearWalletFundsUsage="paynear wallet funds usage";
	public String VoidRefundCapability="void refund capability";
	public String Masterorderhistoryview="master order history view";
	public String DashboardView="dashboard view";
	public String ReportsView="reports view";
	
	
	
	public AddUserFragmentAdapter(Activity activity, List<String> list) {
		super(activity, R.layout.sub_user_create_role_list, list);
		this.activity = activity;
		this.list = list;

	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated on every call and the passed-in view is not reused, so no text or
		// tag carries over from an earlier row.
		View rowView = inflater
				.inflate(R.layout.sub_user_create_role_list, null);
		TextView username = (TextView) rowView.findViewById(R.id.username);
		ImageView checkindicator = (ImageView) rowView.findViewById(R.id.checkindicator);
		username.setText(list.get(position));
		checkindicator.setOnClickListener(profileClickListener);
		// The position tag is the only link between the icon and its label; tapping the icon in
		// row 2 reads tag 2 and then list.get(2).
		checkindicator.setTag(position);
		return rowView;
	}

	
	public OnClickListener profileClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The cast relies on getView having stored the position as an Integer tag on this
			// icon.
			int tag = (Integer) v.getTag();
			String indicatorStause = list.get(tag);
			if (indicatorStause.equalsIgnoreCase(MasterWalletUsagehistory)) {
				Toast.makeText(activity, activity.getString(R.string.subuser_permi_master_wallet_usage_history),
						Toast.LENGTH_LONG).show();
			} else if (indicatorStause.equalsIgnoreCase(PaynearWalletFundsUsage)) {
				Toast.makeText(activity, activity.getString(R.string.subuser_permi_paynear_wallet_funds_usage),
						Toast.LENGTH_LONG).show();
			} else if (indicatorStause.equalsIgnoreCase(VoidRefundCapability)) {
				Toast.makeText(activity, activity.getString(R.string.subuser_permi_void_refund_capability),
						Toast.LENGTH_LONG).show();
			} else if (indicatorStause.equalsIgnoreCase(Masterorderhistoryview)) {
				Toast.makeText(activity, activity.getString(R.string.subuser_permi_master_order_history_view),
						Toast.LENGTH_LONG).show();
			} else if (indicatorStause.equalsIgnoreCase(DashboardView)) {
				Toast.makeText(activity, activity.getString(R.string.subuser_permi_dashboard_view),
						Toast.LENGTH_LONG).show();
			} else if (indicatorStause.equalsIgnoreCase(ReportsView)) {
				Toast.makeText(activity, activity.getString(R.string.subuser_permi_reports_view),
						Toast.LENGTH_LONG).show();
			}
		}
	};

}
