/*
 * Shows operator commission rates in a read-only list, one row per OperatorChargesVO with name,
 * percentage rate and flat rate. getView reuses views through a ViewHolder kept in the tag, and
 * the ll_extend section appears only on the first row. isEnabled returns false for every position,
 * so rows cannot be clicked or selected.
 */
package com.raltevan.uno.adapter.accounts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.OperatorChargesVO;

import java.util.List;

public class OperatorCommissionDetailsAdapter extends
		ArrayAdapter<OperatorChargesVO> {
 public Activity activity ;
 public List<OperatorChargesVO> listData;
 public int textViewResourceId ;
	public OperatorCommissionDetailsAdapter(Activity context, int resource,
			List<OperatorChargesVO> operatorChargesList) {
		super(context, resource, operatorChargesList);
		this.activity = context ;
		this.listData = operatorChargesList;
		this.textViewResourceId = resource ;
	}
    
	
	public static class ViewHolder {
		public TextView txtOperatorname;
		public TextView txtPercentageRate;
		public TextView txtFlatRate;
		public LinearLayout ll_extend;
	}
	@Override
	public boolean isEnabled(int position) {
        // Every position reports disabled, so list clicks and selection highlighting never happen.
        return false;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(textViewResourceId, null, true);

			holder = new ViewHolder();
			holder.txtOperatorname = (TextView) convertView
					                  .findViewById(R.id.operatorname);

			holder.txtPercentageRate = (TextView) convertView
					                   .findViewById(R.id.percetage_rate);
			holder.txtFlatRate = (TextView) convertView
	                               .findViewById(R.id.flat_rate);
			holder.ll_extend = (LinearLayout) convertView
					               .findViewById(R.id.ll_extend) ;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches are needed because a recycled view that was once row 0 would otherwise
		// keep ll_extend visible.
		if(position >0)
			holder.ll_extend.setVisibility(View.GONE);
		else 
			holder.ll_extend.setVisibility(View.VISIBLE);
		
		// Concatenating with "" always hands setText a String whatever the getter returns; a null
		// value shows as the text "null".
		holder.txtOperatorname.setText("" + listData.get(position).getOperatorName());
		holder.txtPercentageRate.setText(""  + listData.get(position).getPerRate());
		holder.txtFlatRate.setText("" + listData.get(position).getFlatRate());
	
		
		
		return convertView;
	}
}
