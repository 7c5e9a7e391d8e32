/*
 * Lists saved products with a name, a quantity and two rupee amounts per row. getView inflates the
 * constructor's layout only when no view is recycled, caches the four TextViews in a ViewHolder
 * tag, and rewrites all four fields on every bind. Because every field is set each time, a
 * recycled row keeps no stale text.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;

import java.util.List;

public class SavedProductadapter extends ArrayAdapter<ProductVO> {

	public Activity activity;
	public List<ProductVO> listData;
	public int textViewResourceId;

	public SavedProductadapter(Activity activity, int resource,
			List<ProductVO> products) {
		super(activity, resource, products);
		this.activity = activity;
		this.textViewResourceId = resource;
		this.listData = products;
	}

	public static class ViewHolder {
		public TextView productName_tv, qtynumber, rate, totalamount;

	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		LayoutInflater inflater = activity.getLayoutInflater();
		if (convertView == null) {
			// The inflater is given no root, so the row root gets no parent layout parameters, and
			// the true flag is ignored.
			convertView = inflater.inflate(textViewResourceId, null, true);
			holder = new ViewHolder();

			holder.productName_tv = (TextView) convertView
					.findViewById(R.id.productName_tv);

			holder.qtynumber = (TextView) convertView
					.findViewById(R.id.qtynumber);

			holder.rate = (TextView) convertView
					.findViewById(R.id.rate);

			holder.totalamount = (TextView) convertView.findViewById(R.id.totalamount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The position indexes listData, the list also passed to super, so it agrees with
		// getCount.
		ProductVO productVO = listData.get(position);

		holder.productName_tv.setText(UtilManager.chckStringNull(productVO
				.getProductName()));
		// The empty-string prefix turns the quantity into a CharSequence, so setText shows its
		// digits.
		holder.qtynumber.setText("" + productVO.getQuantity());

		// The rate field shows getTotalAmount and the total field shows getAmount, each formatted
		// by UtilManager.getRupeeAmount.
		holder.rate.setText("" + UtilManager.getRupeeAmount(productVO.getTotalAmount()));
		holder.totalamount.setText("" + UtilManager.getRupeeAmount(productVO.getAmount()));
		return convertView;
	}
}
