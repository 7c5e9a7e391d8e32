/*
 * Shows DTH plans as list rows with price, validity and benefit text, striping rows by position.
 * Rows are inflated from the layout id given to the constructor, and their views are cached in a
 * ViewHolder tag so recycled rows skip the lookups.
 */
package com.raltevan.uno.adapter.recharge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.PlanVO;

import java.util.ArrayList;

public class OffersDTHListAdapter extends ArrayAdapter<PlanVO>  {
	public Activity activity;
	public int textViewResourceId;
	public ArrayList<com.raltevan.uno.vo.PlanVO> plans;

	public OffersDTHListAdapter(Activity activity, int textViewResourceId,
			ArrayList<PlanVO> plans) {
		super(activity, textViewResourceId, plans);
		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.plans = plans;
	}
	// ViewHolder pattern
	public static class ViewHolder {
		public TextView price, validity, description;
		public LinearLayout itemLL;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					textViewResourceId, null, true);
			viewHolder = new ViewHolder();
			viewHolder.itemLL = (LinearLayout) convertView.findViewById(R.id.itemLL);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.validity = (TextView) convertView.findViewById(R.id.validity);
			viewHolder.description = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PlanVO vo = plans.get(position);
		// Even positions (0, 2, ...) get the active color and odd ones the inactive color; setting
		// it in both branches means a recycled row never keeps its old stripe.
		if(position%2 == 0){
			viewHolder.itemLL.setBackgroundResource(R.color.list_selector_active);
		}else{
			viewHolder.itemLL.setBackgroundResource(R.color.list_selector_inactive);
		}
		viewHolder.price.setText(UtilManager.getRupeeAmount(vo.getPrice()));
		// Concatenation with "" turns the value into text whatever its type.
		viewHolder.validity.setText(""+ vo.getValidity());
		viewHolder.description.setText(""+ vo.getBenefits());
		return convertView;
	}
}
