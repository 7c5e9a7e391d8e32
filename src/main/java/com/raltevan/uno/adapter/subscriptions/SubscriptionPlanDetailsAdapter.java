/*
 * Lists a plan's service attribute groups, each row showing the group name above a nested ListView
 * of its charges. For each bound row it builds a new SubscriptionPlanChargesAdapter over the
 * group's charge list and attaches it. It then passes the nested list and that adapter to
 * UtilManager.setListViewHight. Groups whose charge list is null or empty have their whole block
 * hidden.
 */
package com.raltevan.uno.adapter.subscriptions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.ServiceItemAttributeGroupVO;

import java.util.ArrayList;

public class SubscriptionPlanDetailsAdapter extends ArrayAdapter<ServiceItemAttributeGroupVO> {

    public Activity activity;
    public ArrayList<ServiceItemAttributeGroupVO> list;
    public int resource;
    /**
     * Refers to the charges adapter created by the latest getView call; each bind replaces it.
     */
    public SubscriptionPlanChargesAdapter subscriptionPlanChargesAdapter;


    public SubscriptionPlanDetailsAdapter(Activity activity, int resource, ArrayList<ServiceItemAttributeGroupVO> list, String s) {
        super(activity, resource, list);
        this.activity = activity;
        this.list = list;
        this.resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(resource, parent, false);
            holder = new ViewHolder();

            holder.listCharges = (ListView) convertView.findViewById(R.id.listCharges);
            holder.txtServiceAttributeName = (TextView) convertView.findViewById(R.id.txtServiceAttributeName);
            holder.listLayout = (LinearLayout) convertView.findViewById(R.id.listLayout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ServiceItemAttributeGroupVO serviceItemAttributeGroupVO = list.get(position);
        // The null check comes before size(), so a missing list and an empty list both hide the
        // block without throwing.
        if (serviceItemAttributeGroupVO.getChargeList() != null && serviceItemAttributeGroupVO.getChargeList().size() > 0) {
            holder.listLayout.setVisibility(View.VISIBLE);
            holder.txtServiceAttributeName.setText(UtilManager.chckStringNull(serviceItemAttributeGroupVO.getAttributeGroupDispName()));
            // A new adapter on every bind makes a recycled row show this group's charges rather
            // than those of the group it last displayed.
            subscriptionPlanChargesAdapter = new SubscriptionPlanChargesAdapter(activity, R.layout.subcription_charges_items, serviceItemAttributeGroupVO.getChargeList());
            holder.listCharges.setAdapter(subscriptionPlanChargesAdapter);
            // Called after setAdapter and with the same adapter, so it works from this group's
            // charges.
            UtilManager.setListViewHight(holder.listCharges, subscriptionPlanChargesAdapter);
        } else {
            holder.listLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView txtServiceAttributeName;
        public ListView listCharges;
        public LinearLayout listLayout;
    }

}
