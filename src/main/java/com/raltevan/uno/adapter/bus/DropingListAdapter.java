/*
 * Adapts a list of DroppingDetailsVO into spinner rows, sharing the board_drop_spinner layout with
 * BoardingListAdapter. Each row shows the place and, when showtime is set, the time. Both texts
 * pass through UtilManager.chckStringNull.
 */
package com.raltevan.uno.adapter.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.bus.DroppingDetailsVO;

import java.util.List;

public class DropingListAdapter extends BaseAdapter{
	public Context context;
	public List<DroppingDetailsVO> droppingDetailsVOs;
	/**
	 * Set once in the constructor and applied identically to every row.
	 */
	public boolean showtime;

	public DropingListAdapter(Context context,List<DroppingDetailsVO> droppingDetailsVOs, boolean time){
		this.context = context;
		this.droppingDetailsVOs=droppingDetailsVOs;
		this.showtime=time;
	}
	@Override
	public int getCount() {
		return droppingDetailsVOs.size();
	}
	@Override
	public Object getItem(int position) {
		return droppingDetailsVOs.get(position);
	}
	@Override
	public long getItemId(int position) {
		// All items share id 0, so ids cannot identify a dropping point.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false; the spinner adds the returned view itself.
			convertView = inflater.inflate(R.layout.board_drop_spinner, parent,false);
		}
		DroppingDetailsVO  droppingDetailsVO=droppingDetailsVOs.get(position);
		// A null element is skipped, leaving a recycled view showing its previous place and time.
		if (droppingDetailsVO!= null) {
			TextView place = (TextView) convertView.findViewById(R.id.spinneritem);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			// Views are null-checked, so the layout may omit either one without a crash.
			if (place != null) {
				place.setText(UtilManager.chckStringNull(droppingDetailsVO.getPlace()));
			}

			if(time != null) {
				if(showtime){
					time.setVisibility(View.VISIBLE);
					time.setText(UtilManager.chckStringNull(droppingDetailsVO.getTime()));
				}else{
					// Removing the time view with GONE frees its space for the place text.
					time.setVisibility(View.GONE);
				}

			}
		}
		return convertView;
	}
}
