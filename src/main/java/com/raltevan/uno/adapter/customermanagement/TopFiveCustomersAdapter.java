/*
 * Fills one list row per saved customer with a serial number, name, mobile number and a value
 * column. The isVisits flag chosen at construction decides whether that column shows the visit
 * count or the total sale amount formatted as rupees. getView inflates the row layout passed as
 * textViewResourceId only when no recycled row is offered. It keeps that row's TextViews in a
 * ViewHolder stored as the view's tag, so later binds skip the lookups.
 */
package com.raltevan.uno.adapter.customermanagement;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

import java.util.ArrayList;

public class TopFiveCustomersAdapter  extends ArrayAdapter<SavedCustomerInfoVO> {

    public Activity activity;
    public ArrayList<SavedCustomerInfoVO> listData;
    public int textViewResourceId;
    /**
     * Fixed for the adapter's life: true puts visit counts in txtValue, false puts sale totals.
     */
    public boolean isVisits;

    public TopFiveCustomersAdapter(Activity activity, int textViewResourceId, ArrayList<SavedCustomerInfoVO> listData, boolean isVisits) {
        super(activity,textViewResourceId, listData);
        this.activity = activity;
        this.textViewResourceId = textViewResourceId;
        this.listData = listData;
        this.isVisits = isVisits;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View vi=convertView;
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // four TextViews are found and cached; otherwise the holder saved in the tag is reused.
        if(convertView == null) {
            vi = inflater.inflate(textViewResourceId, null, true);
            holder = new ViewHolder();
            holder.txtSno = (TextView) vi.findViewById(R.id.txtSno);
            holder.txtName = (TextView) vi.findViewById(R.id.txtName);
            holder.txtMobNo = (TextView) vi.findViewById(R.id.txtMobNo);
            holder.txtValue = (TextView) vi.findViewById(R.id.txtValue);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }


        SavedCustomerInfoVO savedCustomerInfoVO = listData.get(position);
        if(savedCustomerInfoVO != null) {
            holder.txtName.setText(UtilManager.chckStringNull(savedCustomerInfoVO.getName()));
            holder.txtMobNo.setText(UtilManager.chckStringNull(savedCustomerInfoVO.getMobileNumber()));
            if(isVisits) {
                holder.txtValue.setText(savedCustomerInfoVO.getVisitsCount()+"");
            } else {
                holder.txtValue.setText(UtilManager.getRupeeAmount(savedCustomerInfoVO.getTotalSaleAmount()));
            }
        }
        // Serial numbers are one-based and come from the position rather than the data, so
        // position 0 shows "1" even if its item is null.
        holder.txtSno.setText((position+1)+"");

        return vi;
    }

    public static class ViewHolder {
        public TextView txtSno, txtName, txtMobNo,txtValue;
    }
}
