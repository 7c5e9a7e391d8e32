/*
 * Backs the help screen's expandable list: each ExpandableHeaderInfoVo in deptList is a group, and
 * its product list supplies that group's children. Group rows show the trimmed header name in
 * grey. Child rows show the detail's sequence followed by ") " and then its trimmed name. Counts
 * and lookups read deptList and each group's list directly, so they reflect the list contents at
 * the moment the view asks.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.ExpandableDetailInfo;
import com.raltevan.uno.vo.ExpandableHeaderInfoVo;

import java.util.ArrayList;

import android.support.v4.content.ContextCompat;

public class HelpExpandableAdaper extends BaseExpandableListAdapter {

	public Activity activity;
	public ArrayList<ExpandableHeaderInfoVo> deptList;

	public HelpExpandableAdaper(Activity activity, ArrayList<ExpandableHeaderInfoVo> deptList) {
		this.activity = activity;
		this.deptList = deptList;

	}


	@Override
	public Object getChild(int groupPosition, int childPosition) {

		ArrayList<ExpandableDetailInfo> productList = deptList.get(groupPosition).getProductList();

		return productList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group, so the same ids repeat across groups;
		// getGroupId likewise returns the group position.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {	

		ExpandableDetailInfo detailInfo = (ExpandableDetailInfo) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) activity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.child_row, null);
		}

		TextView sequence = (TextView) convertView.findViewById(R.id.sequence);
		// A sequence of " 3 " becomes "3) ", which numbers the line ahead of the name.
		sequence.setText(detailInfo.getSequence().trim() + ") ");

		TextView childItem = (TextView) convertView.findViewById(R.id.childItem);
		childItem.setText(detailInfo.getName().trim());		

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<ExpandableDetailInfo> productList = deptList.get(groupPosition).getProductList();
		return productList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return deptList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return deptList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {

		ExpandableHeaderInfoVo headerInfo = (ExpandableHeaderInfoVo) getGroup(groupPosition);

		if (convertView == null) {

			LayoutInflater inf = (LayoutInflater) activity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.group_heading, null);
		}

		TextView heading = (TextView) convertView.findViewById(R.id.heading);
		// The colour is set on every bind, so recycled headings get it as well as newly inflated
		// ones.
		heading.setTextColor(ContextCompat.getColor(activity, R.color.grayone));

		heading.setText(headerInfo.getName().trim());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so each id identifies the same item only as long as deptList keeps
		// its order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, which lets the list deliver child clicks.
		return true;
	}

}
