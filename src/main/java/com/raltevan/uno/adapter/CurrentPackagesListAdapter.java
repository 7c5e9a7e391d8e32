/*
 * Lists billing bundles with their name and quantity, caching the row's views in a ViewHolder kept
 * in the row's tag. A bundle whose type equals "Package", ignoring case, has its llRoot set to
 * GONE, so it keeps its list position but shows nothing.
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
import com.raltevan.uno.vo.BillingBundleVO;

import java.util.ArrayList;

public class CurrentPackagesListAdapter extends ArrayAdapter<BillingBundleVO> {

	public Activity activity;
	public ArrayList<BillingBundleVO> list;
	public int resource;
	public ViewHolder holder;

	public CurrentPackagesListAdapter(Activity activity, int resource, ArrayList<BillingBundleVO> data) {
		super(activity, resource, data);
		this.activity = activity;
		this.resource = resource;
		this.list = data;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			// Inflating with the parent but without attaching gives the layout its parent's layout
			// params while leaving the list to add the row itself.
			view = layoutInflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.txtName = (TextView) view.findViewById(R.id.txtName);
			holder.txtQuantity = (TextView) view.findViewById(R.id.txtQuantity);
			holder.llRoot = (LinearLayout) view.findViewById(R.id.llRoot);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		BillingBundleVO vo = list.get(i);
		// VISIBLE is set again for every other type because a recycled row may have been hidden
		// for an earlier Package item.
		if (vo.getBundleType().equalsIgnoreCase("Package")) {
			holder.llRoot.setVisibility(View.GONE);
		} else {
			holder.llRoot.setVisibility(View.VISIBLE);
			holder.txtName.setText(chckStringNull(vo.getBundleName()));
			holder.txtQuantity.setText(String.valueOf(vo.getQuantity()));
		}
		return view;
	}

	public static class ViewHolder {
		public TextView txtName, txtQuantity;
		public LinearLayout llRoot;
	}
}
