/*
 * Lists plan charges as rows of event type name and charge fee. getView inflates or reuses a row
 * and caches its text views in a ViewHolder tag, then binds the item at that position. The fee
 * goes into the total-cost view, while the unit-cost view is hidden for every row.
 */
package com.raltevan.uno.adapter.subscriptions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.ChargeOfferChargeVO;

import java.util.ArrayList;

public class PlanDetailsAdapter extends ArrayAdapter<ChargeOfferChargeVO> {

    public Activity activity;
    public ArrayList<ChargeOfferChargeVO> list;
    public int resource;
    /**
     * Reassigned on every getView call; it refers only to the row being bound.
     */
    public ViewHolder holder;

    public static class ViewHolder {
        public TextView type;
        public TextView initialCost, totalInitialCost;
    }

    public PlanDetailsAdapter(Activity activity, int resource, ArrayList<ChargeOfferChargeVO> list) {
        super(activity, resource, list);
        this.activity = activity;
        this.list = list;
        this.resource = resource;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.type);

            holder.initialCost = (TextView) convertView.findViewById(R.id.txt_initial_cost);
            holder.totalInitialCost = (TextView) convertView.findViewById(R.id.txt_total_initial_cost);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChargeOfferChargeVO chargeOfferChargeVO = list.get(position);

        holder.type.setText(chargeOfferChargeVO.getEventTypeName());
        // The fee is formatted as a rupee amount by UtilManager before display.
        holder.totalInitialCost.setText(UtilManager.getRupeeAmount(chargeOfferChargeVO.getChargeFee()));
        // INVISIBLE rather than GONE keeps the unit-cost view's space in the row, so the fee's
        // position does not shift.
        holder.initialCost.setVisibility(View.INVISIBLE);

        return convertView;
    }
}
