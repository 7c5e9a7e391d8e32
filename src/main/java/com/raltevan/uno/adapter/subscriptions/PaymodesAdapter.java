/*
 * Shows payment mode labels, each with an icon chosen by its row position. The labels live in a
 * String array rather than in the ArrayAdapter's own storage. getCount is therefore overridden to
 * report the array length, and getView reads the array directly.
 */
package com.raltevan.uno.adapter.subscriptions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.login.R;

/**
 * The type Paymodes adapter.
 */
public class PaymodesAdapter extends ArrayAdapter {
    /**
     * The Context.
     */
    public Activity context;
    /**
     * The Resource.
     */
    public int resource;
    /**
     * The Paymodes.
     */
    public String[] paymodes;

    /**
     * Instantiates a new Paymodes adapter.
     *
     * @param context   the context
     * @param resource  the resource
     * @param paymodes1 the paymodes 1
     */
    public PaymodesAdapter(Activity context, int resource, String[] paymodes1) {
        // The super call passes no item list, so the base adapter holds no items; the row count
        // and texts depend on paymodes alone.
        super(context, resource);
        paymodes = paymodes1;
        this.context = context;
        this.resource = resource;

    }

    /**
     * The type View holder.
     */
    public static class ViewHolder {
        /**
         * The Image view.
         */
        public ImageView imageView;
        /**
         * The Text view.
         */
        public TextView textView;
    }

    /**
     * Needed because the base adapter, built without items, would otherwise report zero rows.
     */
    @Override
    public int getCount() {
        return paymodes.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null root the attach flag has no effect, and the row root's layout parameters
            // are not resolved against the list.
            convertView = context.getLayoutInflater().inflate(resource, null, true);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.doc_type);
            holder.imageView = (ImageView) convertView.findViewById(R.id.doc_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(paymodes[position]);
        // Icons follow the position, not the label text, so the array order must match them. Rows
        // 0, 1 and 2 get fixed icons, and any later row keeps the recycled view's icon or none.
        switch (position) {
            case 0:
                holder.imageView.setImageResource(R.drawable.partner_pay_icon);
                break;

            case 1:
                holder.imageView.setImageResource(R.drawable.upi_icon);
                break;

            case 2:
                holder.imageView.setImageResource(R.drawable.payment_gateway_icon);
                break;

        }

        return convertView;
    }
}
