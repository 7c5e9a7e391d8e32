/*
 * Renders a list of ServicesVO rows, each showing the service display name and a status icon
 * chosen from its active flag. getView inflates the row layout only when no recycled view is
 * passed in, caches the two child views in a ViewHolder stored as the view's tag, and then binds
 * the item at the requested position.
 */
package com.raltevan.uno.adapter.subscriptions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.ServicesVO;

import java.util.ArrayList;

public class ActivePackagesListAdapter extends ArrayAdapter<ServicesVO> {

    public Activity activity;
    public ArrayList<ServicesVO> list;
    public int resource;
    /**
     * Reassigned on every getView call, so it refers only to the row being bound during that call
     * and carries nothing between rows.
     */
    public ViewHolder holder;

    public static class ViewHolder {
        public TextView name;
        public ImageView status;
    }

    public ActivePackagesListAdapter(Activity activity, int resource, ArrayList<ServicesVO> list) {
        super(activity, resource, list);
        this.activity = activity;
        this.resource = resource;
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.serviceName);
            holder.status = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServicesVO servicesVO = list.get(position);
        holder.name.setText(servicesVO.getServiceDisplayName());
        // An active flag of 1 shows the success icon and 0 shows the pending icon; any other value
        // sets no background, so the row keeps whatever background the recycled view already had.
        if (servicesVO.getIsActive() == 1) {
            holder.status.setBackgroundResource(R.drawable.ic_success);
        } else if (servicesVO.getIsActive() == 0) {
            holder.status.setBackgroundResource(R.drawable.ic_pending);
        }
        return convertView;
    }
}
