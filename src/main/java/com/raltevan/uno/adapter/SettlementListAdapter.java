/*
 * Lists settlement summaries as rows showing an id, a formatted date and a rupee amount. getView
 * always inflates R.layout.settlement_list against the parent, whatever resource was passed to the
 * constructor, and caches three TextViews in a ViewHolder tag. The constructor replaces
 * settlementList with the list it receives, so rows come from the same list that super holds.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.SettlementSummaryVO;

import java.util.ArrayList;

public class SettlementListAdapter extends
		ArrayAdapter<SettlementSummaryVO> {

	

	/**
	 * The empty list created here is discarded, because the constructor overwrites it.
	 */
	public ArrayList<SettlementSummaryVO> settlementList = new ArrayList<SettlementSummaryVO>();
	public Activity activity;

	public SettlementListAdapter(Activity activity, int resource, ArrayList<SettlementSummaryVO> objects) {
		super(activity, resource, objects);
		this.settlementList = objects;
		this.activity = activity;
	}

	public static class ViewHolder {
		public TextView settlementID, settlementDate, amount;
	}

	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {

			// The resource passed to the constructor goes only to super; this row layout is fixed.
			convertView = this.activity.getLayoutInflater().inflate(R.layout.settlement_list, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.settlementID = (TextView) convertView
					.findViewById(R.id.settlementID);
			
			viewHolder.settlementDate = (TextView) convertView
					.findViewById(R.id.settlementDate);
			
			viewHolder.amount = (TextView) convertView
					.findViewById(R.id.amount);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		SettlementSummaryVO settlementSummaryVO = this.settlementList.get(position);
		
		

		// Prefixing an empty string shows the id as text whatever its numeric type.
		viewHolder.settlementID.setText(""+settlementSummaryVO.getSettlementId());
		viewHolder.settlementDate.setText(UtilManager.convertDateToStringFormat(settlementSummaryVO.getSettlementDate()));
		viewHolder.amount.setText(UtilManager.getRupeeAmount(settlementSummaryVO.getSettledAmount()));

		
	

		return convertView;
	}

}
