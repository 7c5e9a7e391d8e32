/*
 * Binds a list of notifications to list rows showing title, description, an optional expiry date
 * and an icon for read or unread state. getView reuses recycled rows through a ViewHolder kept in
 * each row's tag, then fills it from the entry at that position. A notification counts as read
 * when its status text contains the user id given to the constructor or the word Read. The public
 * enableDelete field starts false and decides whether the icon gets a click listener.
 */
package com.raltevan.uno.notifications.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.uno.notifications.R;
import com.raltevan.uno.notifications.utils.UtilManager;
import com.raltevan.uno.notifications.vo.NotificationVo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NotificationAdapter extends ArrayAdapter<NotificationVo> {
	public Activity context;
	public int resource;
	/**
	 * Shared by the whole adapter and reassigned on every getView call, so it only refers to the
	 * row currently being bound.
	 */
	public ViewHolder holder;
	public List<NotificationVo> notificatioList;
	public String user_id;
	public boolean enableDelete;

	public NotificationAdapter(Activity context, int resource,
			List<NotificationVo> notificatioList,String user_id) {
		super(context, resource, notificatioList);
		this.context = context;
		this.resource = resource;
		this.notificatioList = notificatioList;
		this.user_id =user_id;
		
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			view = inflator.inflate(resource, null, true);
			holder = new NotificationAdapter.ViewHolder();
			holder.notificationName = (TextView) view
					.findViewById(R.id.notification_name);
			holder.notificationDesc = (TextView) view
					.findViewById(R.id.notification_desc);
			holder.expiryDate = (TextView) view
					.findViewById(R.id.expiry_date);
			holder.expiryDatetxt = (TextView) view
					.findViewById(R.id.expiry_date_text);
			holder.notificationIcon = (ImageView) view
					.findViewById(R.id.notification_icon);
			// Saved at inflation so that a recycled row that last showed a read notification can
			// get its original background back when it shows an unread one.
			holder.defaultBackground = view.getBackground();

			view.setTag(holder);

		} else {

			holder = (ViewHolder) view.getTag();

		}

		
		NotificationVo notificationVo = this.notificatioList.get(position);

		if (notificationVo != null) {
			
			holder.notificationName.setText(UtilManager.chckStringNull(notificationVo.getTitle()));
			holder.notificationDesc.setText(UtilManager.chckStringNull(notificationVo.getDesc()));
			// Both expiry views are hidden with INVISIBLE, which keeps their space, whenever the
			// date fails to parse, so a recycled row never keeps a stale date.
			if(isValidDate(UtilManager.chckStringNull(notificationVo.getExp_date()))){
				holder.expiryDate.setVisibility(View.VISIBLE);
				holder.expiryDatetxt.setVisibility(View.VISIBLE);
				holder.expiryDate.setText(""+UtilManager.chckStringNull(UtilManager.getDateTime((notificationVo.getExp_date()))));
			}else{
				holder.expiryDatetxt.setVisibility(View.INVISIBLE);
				holder.expiryDate.setVisibility(View.INVISIBLE);
				
			}
			
			// Status is matched as a substring, so any status containing this user's id or Read
			// gives the gray check icon and whitesmoke background.
			if(notificationVo.getStatus().contains(user_id)||notificationVo.getStatus().contains("Read")){
				holder.notificationIcon
				.setBackgroundResource(R.drawable.notification_icon_check_gray);
				view.setBackgroundResource(R.color.whitesmoke);
			}else{
				holder.notificationIcon
				.setBackgroundResource(R.drawable.notification_icon_uncheck);
				view.setBackgroundDrawable(holder.defaultBackground);
			}
				
			if(enableDelete){
				holder.notificationIcon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						v.setBackgroundResource(R.drawable.all_bus_icon);
						
					}
				});
				
			}else{
				// Rows are recycled, so the listener must be cleared here or a row bound while
				// deletion was enabled would keep reacting to clicks.
				holder.notificationIcon.setOnClickListener(null);
			}
			
		}
		return view;
	}

	/** Your text view holder **/

	public static class ViewHolder {
		public TextView notificationName,notificationDesc,expiryDate,expiryDatetxt;
		public ImageView notificationIcon;
		public Drawable defaultBackground;
	}

	/**
	 * Returns false for null or empty text; otherwise the result depends only on whether
	 * SimpleDateFormat can parse it with the fixed pattern, and parse only needs the start of the
	 * text to match.
	 */
	public boolean isValidDate(String inDate) {
		if(inDate==null||inDate.isEmpty())
			return false;
		
		String dateFormat="yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
		boolean isvalidDate=true;
		try{
			sdf.parse(inDate);
		} catch (Exception pe) {
			isvalidDate = false;

		}
		return isvalidDate;
	}
}
