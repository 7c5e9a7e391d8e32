/*
 * Lists services by display name, each with a usage-details text and an arrow. getView reuses or
 * inflates the row and caches its three views in a ViewHolder tag. It then binds the service at
 * the position and resets the details text, its tag and the arrow rotation on every call.
 */
package com.raltevan.uno.adapter.subscriptions;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.ServicesVO;

import java.util.ArrayList;

public class ServicesListAdapter extends ArrayAdapter<ServicesVO> {

    public Activity activity;
    public ArrayList<ServicesVO> list;
    public int resource;
    /**
     * Reassigned on every getView call; it refers only to the row being bound.
     */
    public ViewHolder holder;

    public static class ViewHolder {
        public TextView name, showDetails;
        public ImageView arrow;
    }

    public ServicesListAdapter(Activity activity, int resource, ArrayList<ServicesVO> list) {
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
            holder.showDetails = (TextView) convertView.findViewById(R.id.show_details);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServicesVO servicesVO = list.get(position);
        holder.name.setText(servicesVO.getServiceDisplayName());
        // The usage_details string resource is parsed as HTML, so markup in it renders as styled
        // text.
        holder.showDetails.setText(Html.fromHtml(activity.getString(R.string.usage_details)));
        // Stores the row position on the details view, so code holding only that view can recover
        // which list item it belongs to.
        holder.showDetails.setTag(position);
        // Set on every bind, so each row's arrow points at 270 degrees whatever rotation the
        // recycled view had.
        holder.arrow.setRotation(270);
        return convertView;
    }
}
