/*
 * Lists filing types as single-choice checkable rows, each with an info icon that opens a small
 * popup explaining that type. The popup content, a LinearLayout holding popupText, is built once
 * in the constructor and reused. Each info click dismisses any popup still showing, sets the text
 * to the matching filing_type_info entry, shows a new PopupWindow below the icon and posts r to
 * close it after 3000 ms. The checked row is kept in checkPosition and changed through setChecked.
 * infoList is indexed by the same position as list, so the two arrays must line up.
 */
package com.raltevan.uno.adapter;

import android.os.Handler;
import android.util.TypedValue;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltevan.uno.login.R;

/**
 * @brief 	Shows the filing types as a checkable list, each with an info popup.
 *
 */
public class FillingTypeAdapter extends ArrayAdapter<String>
{
	public FragmentActivity activity;
	public String[] list; 
	public PopupWindow infoWindow;
	public TextView popupText;
	public LinearLayout layoutOfPopup;
	public Runnable r;
	public Handler handler;
	public String[] infoList;
	/**
	 * -1 means no row is checked, because no list position equals it.
	 */
	public int checkPosition = -1;

	public FillingTypeAdapter(FragmentActivity activity, String[] list )
	{
		super(activity, R.layout.signupuserselect, list);
		this.activity = activity;
		this.list = list;

		infoWindow = new PopupWindow();
		popupText = new TextView(activity);
		layoutOfPopup = new LinearLayout(activity);

		layoutOfPopup.setPadding(10, 0, 10, 0);
		popupText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rounded_corners_grayone));
		popupText.setTextColor(activity.getResources().getColor(R.color.white));
		popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.small_text_size));
		popupText.setPadding(10, 5, 10, 5);
		layoutOfPopup.setOrientation(LinearLayout.VERTICAL);
		infoList = activity.getResources().getStringArray(R.array.filing_type_info);
		layoutOfPopup.addView(popupText);
		handler = new Handler();
	}

	/**
	 * This only closes a visible popup; a dismiss callback that is already queued still runs later
	 * and finds nothing showing.
	 */
	public void dismissInfoWindow()
	{
		if (infoWindow.isShowing())
		{
			infoWindow.dismiss();
		}
	}

	public static class ViewHolder
	{
		public TextView fillingType;
		public ImageView info;
		public CheckedTextView checkBox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.listview_checkbox, parent, false);
			viewHolder.fillingType = (TextView) convertView.findViewById(R.id.filing_type);
			viewHolder.info = (ImageView) convertView.findViewById(R.id.info);
			viewHolder.checkBox = (CheckedTextView) convertView.findViewById(R.id.checkBox);
			convertView.setTag(viewHolder);

			// dismisses the info popup after its display delay
			r = new Runnable() 
			{
				@Override
				public void run()
				{
					// The callback reads the infoWindow field when it runs, so it closes whichever
					// popup the most recent click created.
					if (infoWindow.isShowing())
					{
						infoWindow.dismiss();
					}
				}
			};
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both states are set on each bind, so a recycled row never keeps the check of the
		// position it showed before.
		if (checkPosition==position)
		{
			viewHolder.checkBox.setChecked(true);
		}
		else 
		{
			viewHolder.checkBox.setChecked(false);
		}

		viewHolder.fillingType.setText(list[position]);


		viewHolder.info.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)				
			{
				if (infoWindow.isShowing())
				{
					infoWindow.dismiss();
				} 
				// Clearing the pending dismiss callback gives the new popup its full 3000 ms
				// instead of letting the previous click's timer close it early.
				if (handler.hasMessages(0))
				{
					handler.removeCallbacksAndMessages(null);
				}
				popupText.setText(infoList[position]);

				// The same layoutOfPopup view becomes the content of each new window, which is why
				// any showing window is dismissed first.
				infoWindow = new PopupWindow(layoutOfPopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				infoWindow.setContentView(layoutOfPopup);
				infoWindow.showAsDropDown(viewHolder.info, 0, -10);

				// r is read at click time, so the Runnable created at the latest inflation is the
				// one posted; each such Runnable only dismisses the current infoWindow.
				handler.postDelayed(r, 3000);
			}
		});
		return convertView;
	}

	/**
	 * @param checkPositionPos used For setting checked/Selected postion 
	 */
	public void setChecked(int checkPositionPos )
	{
		// notifyDataSetChanged makes the list rebind its visible rows, which moves the check mark
		// to the new position.
		this.checkPosition = checkPositionPos; 
		notifyDataSetChanged();
	}


}
