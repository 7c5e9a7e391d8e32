/*
 * Lists printers with their id, status and assigned date, the date formatted as
 * day/month/four-digit year. getView recycles row views through a ViewHolder stored in the tag. It
 * fills the text fields from the PrinterVO at that position.
 */
package com.raltevan.uno.adapter.accounts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.PrinterVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Printer List adapter
 *
 */
@SuppressLint("SimpleDateFormat")
public class PrinterListAdapter extends ArrayAdapter<PrinterVO> {
    public Activity activity ;
    public ArrayList<PrinterVO> listData;
    public int textViewResourceId ;
    public PrinterListAdapter(Activity context, int resource,
            ArrayList<PrinterVO> objects) {
        super(context, resource, objects);
        this.activity = context ;
        this.listData = objects;
        this.textViewResourceId = resource ;
    }


    public static class ViewHolder {
        public TextView id;
        public TextView status;
        public TextView assigned_date;
    }
    /**
     * Creates and caches the three TextViews only when no recycled view is given; otherwise it
     * reads them back from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(textViewResourceId, null, true);

            holder = new ViewHolder();
            holder.id = (TextView) convertView
                    .findViewById(R.id.id);
            holder.status = (TextView) convertView
                    .findViewById(R.id.status);
            holder.assigned_date = (TextView) convertView
                    .findViewById(R.id.assigned_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PrinterVO printerVO = listData.get(position);
        holder.id.setText(printerVO.getPrinterId());
        holder.status.setText(printerVO.getPrinterstatus());
        // Any formatting failure, such as a null or non-date value from getAssignedDate, is caught
        // and printed. The date view is then left unchanged.
        try {
            // A new formatter is built on each bind, so no SimpleDateFormat instance is shared
            // between calls.
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            holder.assigned_date.setText(f.format(printerVO.getAssignedDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
