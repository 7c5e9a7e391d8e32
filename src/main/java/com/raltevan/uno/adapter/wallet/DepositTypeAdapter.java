/*
 * Feeds a spinner with payment modes from a list of TransactionModeVO. The closed spinner and its
 * dropdown both inflate the same caller-supplied layout and show the mode as the only text. Rows
 * are recycled through a ViewHolder stored in the view tag.
 */
package com.raltevan.uno.adapter.wallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.wallet.vo.TransactionModeVO;

import java.util.ArrayList;

public class DepositTypeAdapter extends ArrayAdapter<TransactionModeVO> {

    public ArrayList<TransactionModeVO> listData;
    /**
     * Layout resource inflated for both the selected view and the dropdown rows. It must contain a
     * TextView with id spinneritem.
     */
    public int textViewResourceId;
    public Activity activity;

    public DepositTypeAdapter(Activity context, int textViewResourceId, ArrayList<TransactionModeVO> listData) {
        super(context, textViewResourceId, listData);
        this.activity = context;
        this.textViewResourceId = textViewResourceId;
        this.listData = listData;
    }

    /**
     * Builds each row of the open dropdown the same way getView builds the selected item.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            LayoutInflater inflater = activity.getLayoutInflater();
            // Views are inflated only when there is no recycled view to reuse; a reused view
            // already holds its ViewHolder in its tag.
            convertView = inflater.inflate(textViewResourceId, null, true);

            holder = new ViewHolder();

            holder.agentName = (TextView) convertView.findViewById(R.id.spinneritem);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        TransactionModeVO vo = listData.get(position);

        // Concatenating with an empty string turns any mode value into text, so a null mode
        // appears as the word null.
        holder.agentName.setText("" + vo.getPaymentMode());

        return convertView;
    }

    /**
     * Builds the collapsed spinner's view for the selected position, with the same layout and text
     * as the dropdown rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            LayoutInflater inflater = activity.getLayoutInflater();

            convertView = inflater.inflate(textViewResourceId, null, true);

            holder = new ViewHolder();

            holder.agentName = (TextView) convertView.findViewById(R.id.spinneritem);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TransactionModeVO vo = listData.get(position);

        holder.agentName.setText("" + vo.getPaymentMode());

        return convertView;
    }

    public static class ViewHolder {
        public TextView agentName;
    }

}
