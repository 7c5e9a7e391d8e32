/*
 * Binds a list of payment-type summaries to list rows, each showing a colored swatch, an order
 * count, a rupee amount and a channel name. getView inflates the row layout given to the
 * constructor only when no view is recycled, and caches the child views in a ViewHolder stored as
 * the view's tag. On each bind it shows the heading block only at position 0. It reads the colors
 * list by the same position as listData.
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
import com.raltevan.uno.vo.PaymentTypeVO;

import java.util.ArrayList;
import java.util.List;

public class OnLineSalesFragmentAdapter extends ArrayAdapter<PaymentTypeVO> {

	public Activity activity;
    public ArrayList<PaymentTypeVO> listData;
    public int textViewResourceId;
    /**
     * Read by position alongside listData; a list shorter than listData throws
     * IndexOutOfBoundsException when a later row is bound.
     */
    public List<Integer> colors;

    public OnLineSalesFragmentAdapter(Activity activity, int resource, ArrayList<PaymentTypeVO> products, List<Integer> colors) {
	super(activity, resource, products);
	this.activity = activity;
	this.textViewResourceId=resource;
	this.listData = products;
	this.colors = colors;
    }

    public static class ViewHolder {
    	public TextView txtService, txtAmount, txtCount,txtrectangle,txtlabelService,txtlabelAmount,txtlabelCount;
		public LinearLayout headingll;
		public ImageView imgArrow;
    }   

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

	ViewHolder holder;			    
	LayoutInflater inflater = activity.getLayoutInflater();
	if (convertView == null) {
	    convertView = inflater.inflate(textViewResourceId,null,true);
	    holder = new ViewHolder();
	    holder.txtService = (TextView) convertView.findViewById(R.id.txtServiceName);
		holder.txtAmount=(TextView) convertView.findViewById(R.id.txtAmount);
		holder.txtCount=(TextView) convertView.findViewById(R.id.txtCount);
		holder.txtrectangle=(TextView) convertView.findViewById(R.id.txtrectangle);
		holder.headingll=(LinearLayout) convertView.findViewById(R.id.headingll);
		holder.txtlabelService=(TextView) convertView.findViewById(R.id.txtlabelService);
		holder.txtlabelAmount=(TextView) convertView.findViewById(R.id.txtlabelAmount);
		holder.txtlabelCount=(TextView) convertView.findViewById(R.id.txtlabelCount);
		holder.imgArrow=(ImageView) convertView.findViewById(R.id.imgArrow);
		// The arrow and the three heading labels are set only once, at inflation, because they are
		// the same for every row and a recycled view keeps them.
		holder.imgArrow.setVisibility(View.GONE);
		holder.txtlabelService.setText(this.activity.getString(R.string.channel));
		holder.txtlabelAmount.setText(this.activity.getString(R.string.amount));
		holder.txtlabelCount.setText(this.activity.getString(R.string.count));
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// only the first row shows the column headings
	if(position==0){
		holder.headingll.setVisibility(View.VISIBLE);	
	}else{
		// Hiding must be explicit, because a recycled view that last showed row 0 would otherwise
		// keep its heading visible.
		holder.headingll.setVisibility(View.GONE);
	}
	PaymentTypeVO paymentTypeVO=listData.get(position);
		holder.txtrectangle.setBackgroundColor(colors.get(position));
		// Concatenating with an empty string gives setText a CharSequence, so the count is shown
		// as its digits.
		holder.txtCount.setText(""+paymentTypeVO.getOrderCount());
		holder.txtAmount.setText(UtilManager.getRupeeAmount(paymentTypeVO.getTotalAmount()));
		holder.txtService.setText(UtilManager.chckStringNull(paymentTypeVO.getPaymentType()));
	
	return convertView;
    }

}
