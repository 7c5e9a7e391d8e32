/*
 * Adapts acquirer EMI details for a spinner-style control. The closed view shows only the bank
 * name. Dropdown rows show the name plus a minimum amount, except the first entry, which shows the
 * name alone. Both views reuse convertView and keep their text fields in a ViewHolder tag.
 */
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
 * <h1>AcquirerBanksListAdapter.java</h1>
 * <p>
 * This class represents the Bank Details list adapter, here we did implementation for Bank Details list view, it maintains list objects.
 *
 */
public class AcquirerBanksListAdapter extends ArrayAdapter<AcquirerEmiDetailsVO> {
    public Activity activity;
    /**
     * The same layout is used for the closed view and the dropdown rows. It must contain
     * txtBankName and txtMinAmount.
     */
    public int textViewResourceId;
    public ArrayList<AcquirerEmiDetailsVO> list;

    /**
     * <p>
     * The Constructor AcquirerBanksListAdapter
     * </p>
     *
     * @param activity
     * @param textViewResourceId
     * @param addOnsList
     */
    public AcquirerBanksListAdapter(Activity activity, int textViewResourceId,
                                    ArrayList<AcquirerEmiDetailsVO> addOnsList) {

        super(activity, textViewResourceId, addOnsList);
        this.activity = activity;
        this.textViewResourceId = textViewResourceId;
        this.list = addOnsList;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // skips findViewById.
        if (convertView == null) {

            convertView = activity.getLayoutInflater().inflate(textViewResourceId, null, true);
            holder = new ViewHolder();
            holder.txtBankNames = (TextView) convertView.findViewById(R.id.txtBankName);
            holder.txtMinBankAmount = (TextView) convertView.findViewById(R.id.txtMinAmount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        AcquirerEmiDetailsVO acquirerEmiDetailsVO = list.get(position);

        // The first entry only shows its name. Visibility is set in both branches because a
        // recycled row may carry the other state.
        if (position == 0) {
            holder.txtBankNames.setText(UtilManager.chckStringNull(acquirerEmiDetailsVO.getAcquirerName()));
            holder.txtMinBankAmount.setVisibility(View.GONE);
        } else {
            holder.txtMinBankAmount.setVisibility(View.VISIBLE);
            holder.txtBankNames.setText(UtilManager.chckStringNull(acquirerEmiDetailsVO.getAcquirerName()));
            // The label is the localized "min" string, a space, then the amount as formatted by
            // UtilManager.getRupeeAmount.
            holder.txtMinBankAmount.setText(activity.getString(R.string.min) + " "+UtilManager.getRupeeAmount(acquirerEmiDetailsVO.getMinBankAmount()));
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = activity.getLayoutInflater().inflate(textViewResourceId, null, true);
            holder = new ViewHolder();
            holder.txtBankNames = (TextView) convertView.findViewById(R.id.txtBankName);
            holder.txtMinBankAmount = (TextView) convertView.findViewById(R.id.txtMinAmount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AcquirerEmiDetailsVO acquirerEmiDetailsVO = list.get(position);

        holder.txtBankNames.setText(UtilManager.chckStringNull(acquirerEmiDetailsVO.getAcquirerName()));
        // The closed view never shows the minimum amount, whatever the position.
        holder.txtMinBankAmount.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * <h1>ViewHolder.java</h1>
     * <p>
     * This class represents the ViewHolder pattern for the acquirer bank list
     *
     */

    public static class ViewHolder {
        public TextView txtBankNames,txtMinBankAmount;
    }


}
