/*
 * Renders plan rows with talktime, validity, price and benefits, alternating row colors by
 * position. Row views are cached in a ViewHolder tag on first inflation from the constructor's
 * layout id and reused for recycled rows.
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

import org.apache.commons.lang.math.NumberUtils;

public class OffersListAdapter extends ArrayAdapter<PlanVO>  {
	
	public Activity activity;
	public int textViewResourceId;
	public ArrayList<com.raltevan.uno.vo.PlanVO> plans;

	public OffersListAdapter(Activity activity, int textViewResourceId,
			ArrayList<PlanVO> plans) {
		super(activity, textViewResourceId, plans);
		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.plans = plans;
	}
	// ViewHolder pattern
	public static class ViewHolder {
		public TextView money, talktime, validity, description;
		public LinearLayout itemLL;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					textViewResourceId, null, true);
			// Each field is looked up once here and read back through getTag() when the row is
			// reused.
			viewHolder = new ViewHolder();
			viewHolder.itemLL = (LinearLayout) convertView.findViewById(R.id.itemLL);
			viewHolder.talktime = (TextView) convertView.findViewById(R.id.talktime);
			viewHolder.validity = (TextView) convertView.findViewById(R.id.validity);
			viewHolder.money = (TextView) convertView.findViewById(R.id.money);
			viewHolder.description = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PlanVO vo = plans.get(position);
		// Row 0 uses the active color, row 1 the inactive one, and so on; setting it in both
		// branches replaces the stripe a recycled row had.
		if(position%2 == 0){
			viewHolder.itemLL.setBackgroundResource(R.color.list_selector_active);
		}else{
			viewHolder.itemLL.setBackgroundResource(R.color.list_selector_inactive);
		}
		String talktime = vo.getTalkTime();
		// Only plain digits are shown as an amount, e.g. "100"; "1.5" or text is skipped, and the
		// row's talktime text is cleared.
		if(talktime != null && NumberUtils.isDigits(talktime))
		viewHolder.talktime.setText(UtilManager.getRupeeAmount(Double.parseDouble(talktime)));
		else
		viewHolder.talktime.setText("");
		// Validity and benefits pass through the same helper class before being shown.
		viewHolder.validity.setText(UtilManager.chckStringNull(vo.getValidity()));
		// Price is a long and is formatted by the same rupee helper as talktime.
		long money = vo.getPrice();
		viewHolder.money.setText(UtilManager.getRupeeAmount(money));
		viewHolder.description.setText(UtilManager.chckStringNull(vo.getBenefits()));
		return convertView;
	}
}
