/*
 * Renders add-on bundles as rows showing name, quantity, and unit and total one-time and recurring
 * costs. Each getView call reuses or inflates a row and caches its views in a ViewHolder tag. It
 * then sets the quantity's visibility from the bundle id and an email-reports flag, and fills the
 * cost block only for bundles marked checked. Unchecked bundles still occupy a row, but their
 * content container is hidden.
 */
package com.raltevan.uno.adapter.subscriptions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.BillingBundleVO;

import java.util.ArrayList;

public class AddonListAdapter extends ArrayAdapter<BillingBundleVO> {

    public Activity activity;
    public ArrayList<BillingBundleVO> list;
    public int resource;
    /**
     * Reassigned on each getView call; it holds the row currently being bound, not state shared
     * across rows.
     */
    public ViewHolder holder;

    public static class ViewHolder {
        public TextView name, quantity,
                initialCost, totalInitialCost,
                recurringCost, totalRecurringCost;
        public LinearLayout ll;
    }

    public AddonListAdapter(Activity activity, int resource, ArrayList<BillingBundleVO> list) {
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
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.quantity = (TextView) convertView.findViewById(R.id.qty);
            holder.initialCost = (TextView) convertView.findViewById(R.id.txt_initial_cost);
            holder.totalInitialCost = (TextView) convertView.findViewById(R.id.txt_total_initial_cost);
            holder.recurringCost = (TextView) convertView.findViewById(R.id.txt_recurring_cost);
            holder.totalRecurringCost = (TextView) convertView.findViewById(R.id.txt_total_recurring_cost);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillingBundleVO bbVO = list.get(position);

        // Bundle id 52 hides the quantity. Other bundles show it unless the email-reports quantity
        // flag is set. Visibility is set on every path so a recycled row does not keep another
        // bundle's state.
        if(bbVO.getBundleId() == 52){
            holder.quantity.setVisibility(View.GONE);
        } else {
            holder.quantity.setVisibility(View.VISIBLE);
            if(bbVO.isEmailReportsQtyApplicable()){
                holder.quantity.setVisibility(View.GONE);
            }
        }

        // Texts are refreshed only for checked bundles. For unchecked ones the whole container is
        // hidden, so any stale texts left on a recycled row stay out of sight.
        if (bbVO.isChecked()) {
            holder.ll.setVisibility(View.VISIBLE);
            holder.name.setText(bbVO.getBundleName());
            holder.quantity.setText(getContext().getString(R.string.qty) + getContext().getString(R.string.colon) + " " + Integer.toString(bbVO.getQuantity()));
            holder.initialCost.setText(UtilManager.getRupeeAmount(bbVO.getOneTimeCost()));
            // Totals are the unit cost times the quantity; for example, a one-time cost of 100
            // with quantity 3 is shown as 300 after getRupeeAmount formats it.
            holder.totalInitialCost.setText(UtilManager.getRupeeAmount(bbVO.getOneTimeCost() * bbVO.getQuantity()));
            holder.recurringCost.setText(UtilManager.getRupeeAmount(bbVO.getRecurringCost()));
            holder.totalRecurringCost.setText(UtilManager.getRupeeAmount(bbVO.getRecurringCost() * bbVO.getQuantity()));
        } else {
            holder.ll.setVisibility(View.GONE);
        }
        return convertView;
    }
}
