/*
 * Renders one row per charge of a plan, showing event type, product attribute, fixed fee and
 * percentage. The charge type string decides which of the fixed-amount and percent sections are
 * visible: "Both" shows both, "Fixed" only the amount, "Percent" only the percentage.
 * SubscriptionPlanDetailsAdapter creates one of these per attribute group to fill its nested
 * charge list.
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
import com.raltevan.uno.vo.ChargeOfferChargeVO;

import java.util.List;

public class SubscriptionPlanChargesAdapter extends ArrayAdapter<ChargeOfferChargeVO> {


    public Activity activity;
    public List<ChargeOfferChargeVO> list;
    public int resource;


    public SubscriptionPlanChargesAdapter(Activity activity, int resource, List<ChargeOfferChargeVO> list) {
        super(activity, resource, list);
        this.activity = activity;
        this.list = list;
        this.resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Local rather than a field, so each call works only with the holder of the row it binds.
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(resource, parent, false);
            holder = new ViewHolder();

            holder.txtChargeAmt = (TextView) convertView.findViewById(R.id.txt_charge_amt);
            holder.txtEventTypeName = (TextView) convertView.findViewById(R.id.txtEventTypeName);
            holder.txtAttributeName = (TextView) convertView.findViewById(R.id.txtAttributeName);
            holder.txtChangePerAmt = (TextView) convertView.findViewById(R.id.txt_charge_per_amt);
            holder.llCharge=(LinearLayout)convertView.findViewById(R.id.ll_charge);
            holder.llPercent=(LinearLayout)convertView.findViewById(R.id.ll_percent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        ChargeOfferChargeVO chargeOfferChargeVO = list.get(position);

        holder.txtEventTypeName.setText(chargeOfferChargeVO.getEventTypeName());
        holder.txtAttributeName.setText(chargeOfferChargeVO.getProductAttributeName());
        // The fee is first formatted as a rupee amount, and the result is then passed through
        // chckStringNull before display.
        holder.txtChargeAmt.setText(UtilManager.chckStringNull(UtilManager.getRupeeAmount(chargeOfferChargeVO.getChargeFee())));
        // The percentage is turned into text by string concatenation before chckStringNull
        // receives it.
        holder.txtChangePerAmt.setText(UtilManager.chckStringNull(chargeOfferChargeVO.getChargePercent() + ""));

        // Compared ignoring case. Any other type leaves both sections as the recycled row had
        // them, and a null type throws here.
        if(chargeOfferChargeVO.getChargeType().equalsIgnoreCase("Both")){
            holder.llCharge.setVisibility(View.VISIBLE);
            holder.llPercent.setVisibility(View.VISIBLE);
        }else if(chargeOfferChargeVO.getChargeType().equalsIgnoreCase("Fixed")){
            holder.llCharge.setVisibility(View.VISIBLE);
            holder.llPercent.setVisibility(View.GONE);
        }else if(chargeOfferChargeVO.getChargeType().equalsIgnoreCase("Percent")){
            holder.llCharge.setVisibility(View.GONE);
            holder.llPercent.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Cached on each row view's tag so the four text views and two sections are looked up only
     * once per inflated row.
     */
    public static class ViewHolder {
        public TextView txtChargeAmt;
        public TextView txtEventTypeName;
        public TextView txtAttributeName;
        public TextView txtChangePerAmt;
        public LinearLayout llPercent;
        public LinearLayout llCharge;
    }

}
