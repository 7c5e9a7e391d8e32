/*
 * Binds payment-mode value objects to spinner rows, showing each mode's name in one TextView with
 * a fixed id while the row layout comes from the constructor. The closed spinner and its drop-down
 * list both use the same row view. Rows are recycled through a holder kept in each view's tag.
 */
package com.raltevan.uno.adapter.wallet;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.wallet.vo.TopupPaymentModeVO;

import java.util.ArrayList;

public class TransactionDepositTypeAdapter extends ArrayAdapter<TopupPaymentModeVO> {
    public Activity activity;
    public ArrayList<TopupPaymentModeVO> listData;
    public int textViewResourceId;

    public TransactionDepositTypeAdapter(Activity context, int resourceId,
            ArrayList<TopupPaymentModeVO> objects) {
        super(context, resourceId, objects);
        this.activity = context;
        this.textViewResourceId = resourceId;
        this.listData = objects;

    }

    @Override
    public View getDropDownView(int pos, View cnvtView, ViewGroup prnt) {
        // Delegating to getView makes drop-down rows look the same as the selected item.
        return getView(pos, cnvtView, prnt);
    }

    public static class ViewHolder {

        public TextView agentName;

    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {

        ViewHolder holder;

        if (cnvtView == null) {
            cnvtView = activity.getLayoutInflater().inflate(
                    textViewResourceId, null, true);

            holder = new ViewHolder();
            holder.agentName = (TextView) cnvtView.findViewById(R.id.spinneritem);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookup on
            // later binds.
            cnvtView.setTag(holder);

        } else {
            holder = (ViewHolder) cnvtView.getTag();
        }

        TopupPaymentModeVO agentVO = listData.get(pos);

            // Concatenating with an empty string turns the value into text, so a null payment mode
            // would show as "null".
            holder.agentName.setText(agentVO.getPaymentMode() + "");


        return cnvtView;

    }
}
