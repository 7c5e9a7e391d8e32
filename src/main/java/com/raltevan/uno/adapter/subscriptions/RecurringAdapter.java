/*
 * Lists recurring charges as rows, each with a bracketed period label and a formatted fee. Each
 * row's view is inflated once and its two text views cached in a ViewHolder tag. Binding turns
 * known event type codes into words before showing them.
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

public class RecurringAdapter extends ArrayAdapter<ChargeOfferChargeVO> {

    public Activity activity;
    public ArrayList<ChargeOfferChargeVO> list;
    public int resource;
    /**
     * Reassigned on every getView call; it refers only to the row being bound.
     */
    public ViewHolder holder;

    public static class ViewHolder {
        public TextView type;
        public TextView recurringCost;
    }

    public RecurringAdapter(Activity activity, int resource, ArrayList<ChargeOfferChargeVO> list) {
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
            holder.type = (TextView) convertView.findViewById(R.id.recurring_type);
            holder.recurringCost = (TextView) convertView.findViewById(R.id.txt_recurring_cost);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChargeOfferChargeVO chargeOfferChargeVO = list.get(position);

        // Codes are compared ignoring case: "MMC" shows [Monthly], "AMC" shows [Annually], and any
        // other name, such as "QMC", is shown as-is in brackets, [QMC]. A null event type name
        // throws here.
        if(chargeOfferChargeVO.getEventTypeName().equalsIgnoreCase("MMC")){
            holder.type.setText("[Monthly]");
        }else if(chargeOfferChargeVO.getEventTypeName().equalsIgnoreCase("AMC")){
            holder.type.setText("[Annually]");
        }else {
            holder.type.setText("["+chargeOfferChargeVO.getEventTypeName()+"]");
        }
        // The fee is formatted as a rupee amount by UtilManager.
        holder.recurringCost.setText(UtilManager.getRupeeAmount(chargeOfferChargeVO.getChargeFee()));
        return convertView;
    }
}
