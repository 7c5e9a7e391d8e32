/*
 * Fills a grid of services, one cell per ShortListVo. Entries flagged as selected show their name
 * and an icon; other entries show an empty cell. The icon is picked by getImage, which compares
 * the name with string resources and stores the decoded bitmap in the shared serviceImage field.
 * getView reads that field right after the call, so the two steps must stay together and in that
 * order.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.interfaces.ServiceConstants;
import com.raltevan.uno.login.R;
import com.raltevan.uno.vo.ShortListVo;

import java.util.ArrayList;

public class LandingScreenCustomAdapter extends
        ArrayAdapter<ShortListVo> implements ServiceConstants {

    public ArrayList<ShortListVo> listData;
    public Activity activity;
    public int textViewResourceId;
    /**
     * Last bitmap decoded by getImage; it keeps its old value when a name matches no known
     * service.
     */
    public Bitmap serviceImage;

    public LandingScreenCustomAdapter(Activity activity, int textViewResourceId,
                                      ArrayList<ShortListVo> listData) {
        super(activity, textViewResourceId, listData);
        this.activity = activity;
        this.textViewResourceId = textViewResourceId;
        this.listData = listData;

    }

    /**
     * Compares against the current locale's string resources in any letter case, so a name equal
     * to the recharge string in upper case still gets the recharge icon. Each match decodes a
     * fresh bitmap from resources with no caching. A name that matches nothing leaves serviceImage
     * unchanged, so the cell gets the icon of the previous matched row, or null if none matched
     * yet.
     */
    private void getImage(String services) {
        if (services.equalsIgnoreCase(activity.getString(R.string.xpress_pay))) {
            serviceImage = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.expresspay_services_icon);
        } else if (services.equalsIgnoreCase(activity
                .getString(R.string.save_orders))) {
            serviceImage = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.saved_orders_icon_big);
        } else if (services.equalsIgnoreCase(activity
                .getString(R.string.recharge))) {
            serviceImage = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.recharge_services_icon);
        } else if (services
                .equalsIgnoreCase(activity.getString(R.string.bill_pay))) {
            serviceImage = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.billpay_services_icon);
        } else if (services.equalsIgnoreCase(activity.getString(R.string.cash_pos))) {
            serviceImage = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.cash_pos_icon);
        } else if (services.equalsIgnoreCase(activity
                .getString(R.string.utilities))) {
            serviceImage = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.utility_services_icon);
        } else if (services.equalsIgnoreCase(activity
                .getString(R.string.insurance))) {
            serviceImage = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.insurance_services_icon);
        } else if (services.equalsIgnoreCase(activity
                .getString(R.string.title_activity_dmt))) {
            serviceImage = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.dmt_services_icon2);
        } else if (services
                .equalsIgnoreCase(activity.getString(R.string.travel))) {
            serviceImage = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.travel_services_icon);
        } else if (services.equalsIgnoreCase(activity
                .getString(R.string.catalogue))) {
            serviceImage = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.catalogue_services_icon);
        } else if (services.equalsIgnoreCase(activity
                .getString(R.string.all_services))) {
            serviceImage = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.all_services_icon);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            final LayoutInflater layoutInflater = activity.getLayoutInflater();
            // With a null root, LayoutInflater ignores attachToRoot and does not apply the layout
            // params of the XML root, and the inflated view itself is returned.
            convertView = layoutInflater.inflate(textViewResourceId, null,
                    true);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.grid_text);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.grid_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShortListVo data = listData.get(position);
        // Unselected entries clear both text and image because recycled cells may still show
        // another service.
        if (data.getIsSelected()) {
            holder.textView.setText("" + data.getName());
            // Must run before setImageBitmap, which reads the field this call writes.
            getImage(data.getName());
            holder.imageView.setImageBitmap(serviceImage);

        } else {
            holder.textView.setText("");
            holder.imageView.setImageDrawable(null);
        }
        return convertView;

    }

    /**
     * Caches the cell's text and image views in the view tag.
     */
    public static class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }
}
