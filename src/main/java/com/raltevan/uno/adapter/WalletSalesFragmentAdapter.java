/*
 * Lists sales per service as rows showing a colour swatch, service name, amount and count, with a
 * column heading shown only above the first row. The colors list runs in parallel with listData:
 * the entry at a row's position paints that row's swatch. Heading labels and the hidden arrow are
 * set once, when a row is inflated. The heading's visibility and the data fields are reset on
 * every bind, because rows are recycled.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.ServicesTransactionVO;

import java.util.ArrayList;
import java.util.List;

public class WalletSalesFragmentAdapter extends ArrayAdapter<ServicesTransactionVO> {
	public Activity activity;
	public List<Integer> colors;
	public int textViewResourceId;
	public ArrayList<ServicesTransactionVO> listData;
	
	public WalletSalesFragmentAdapter(Activity activity,int textViewResourceId,
			ArrayList<ServicesTransactionVO> listData,List<Integer> colors) {
		super(activity, textViewResourceId, listData);
		this.activity=activity;
		this.textViewResourceId=textViewResourceId;
		this.listData=listData;
		// Kept as passed; the row at position i uses colors.get(i), so with 3 services the list
		// needs at least 3 colours or getView throws IndexOutOfBoundsException.
		this.colors=colors;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			LayoutInflater vi = activity.getLayoutInflater();

			convertView = vi.inflate(textViewResourceId, null, true);

			viewHolder = new ViewHolder();
			viewHolder.txtService = (TextView) convertView.findViewById(R.id.txtServiceName);
			viewHolder.txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
			viewHolder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
			viewHolder.txtrectangle = (TextView) convertView.findViewById(R.id.txtrectangle);
			viewHolder.headingll=(LinearLayout) convertView.findViewById(R.id.headingll);
			viewHolder.txtlabelService=(TextView) convertView.findViewById(R.id.txtlabelService);
			viewHolder.txtlabelAmount=(TextView) convertView.findViewById(R.id.txtlabelAmount);
			viewHolder.txtlabelCount=(TextView) convertView.findViewById(R.id.txtlabelCount);
			viewHolder.imgArrow=(ImageView) convertView.findViewById(R.id.imgArrow);
			// The arrow is hidden and the labels are fixed at inflation; recycled views keep both,
			// so the bind step does not set them again.
			viewHolder.imgArrow.setVisibility(View.GONE);
			viewHolder.txtlabelService.setText(activity.getString(R.string.service));
			viewHolder.txtlabelAmount.setText(activity.getString(R.string.amount));
			viewHolder.txtlabelCount.setText(activity.getString(R.string.count));
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only position 0 shows the heading; a recycled view that once held row 0 has it hidden
		// again for any other row.
		if (position == 0) {
			viewHolder.headingll.setVisibility(View.VISIBLE);
		} else {
			viewHolder.headingll.setVisibility(View.GONE);
		}
		ServicesTransactionVO service=listData.get(position);
		viewHolder.txtrectangle.setBackgroundColor(colors.get(position));
			// The count becomes text by string concatenation, while the amount and service name go
			// through UtilManager helpers.
			viewHolder.txtCount.setText(""+service.getTransactionCount());
			viewHolder.txtAmount.setText(UtilManager.getRupeeAmount(service
					.getAmount()));
			viewHolder.txtService.setText(UtilManager.chckStringNull(service.getServiceName()));

		return convertView;
	}

	public static class ViewHolder {
		public TextView txtService, txtCount, txtAmount, txtlabelService,
				txtlabelAmount, txtlabelCount, txtrectangle;
		public LinearLayout headingll;
		public ImageView imgArrow;
	}
	

}
