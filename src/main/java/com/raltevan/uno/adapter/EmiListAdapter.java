package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;

import java.util.ArrayList;

/**
 * <h1>EmiListAdapter.java</h1>
 * <p>
 * Lists the EMI plans of the chosen bank: one row per tenure with its interest rate and monthly
 * instalment. The rows are the plan objects themselves, so a tapped row gives its plan.
 */
public class EmiListAdapter extends ArrayAdapter<AcquirerEmiDetailsVO> {
    public Activity activity;
    public int textViewResourceId;
    public ArrayList<AcquirerEmiDetailsVO> list;

    public EmiListAdapter(Activity activity, int textViewResourceId,
                          ArrayList<AcquirerEmiDetailsVO> emiList) {
        super(activity, textViewResourceId, emiList);
        this.activity = activity;
        this.textViewResourceId = textViewResourceId;
        this.list = emiList;
    }

    /**
     * A plan of 6 months at 12.5% with an instalment of 850 reads "6 months", "12.5%" and the
     * rupee-formatted 850.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(textViewResourceId, null, true);
            holder = new ViewHolder();
            holder.txtTenure = (TextView) convertView.findViewById(R.id.txtTenure);
            holder.txtInterest = (TextView) convertView.findViewById(R.id.txtInterest);
            holder.txtEmiAmount = (TextView) convertView.findViewById(R.id.txtEmiAmount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AcquirerEmiDetailsVO plan = list.get(position);
        holder.txtTenure.setText(plan.getEmiTenure() + " months");
        holder.txtInterest.setText(plan.getEmiPercentage() + "%");
        holder.txtEmiAmount.setText(UtilManager.getRupeeAmount(plan.getEmiAmount()));
        return convertView;
    }

    public static class ViewHolder {
        public TextView txtTenure, txtInterest, txtEmiAmount;
    }
}
