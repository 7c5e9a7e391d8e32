/*
 * Shows the cart's ProductVO items with plus and minus quantity buttons and keeps three things in
 * step: each row's line total, the pay button text on the activity's save_order_pay_but view, and
 * the final amount of the order in ProductListFragment.transactionVO. getView refreshes the pay
 * button and wires the shared quantity listeners, tagging each button with its row position. The
 * listeners change the product's quantity, recompute the totals, then call notifyDataSetChanged so
 * that every row redraws from productlist. Deleting through the confirm dialog also updates the
 * totalproducts counter.
 */
package com.raltevan.uno.adapter;

import static com.raltevan.uno.main.fragments.MainscreenFragmentActivity.totalproducts;
import static com.raltevan.uno.utils.UtilManager.chckStringNull;
import static com.raltevan.uno.utils.UtilManager.getRupeeAmount;
import static com.raltevan.uno.utils.UtilManager.roundAmount;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.uno.login.R;
import com.raltevan.uno.xpress.pay.ProductListFragment;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.content.ContextCompat;

public class CartProductListAdapter extends ArrayAdapter<ProductVO> {

	public int textViewResourceId;
	/**
	 * The constructor replaces this empty list with the caller's list, which is also the list
	 * handed to super, so addItem and addItemAll grow that shared list.
	 */
	public List<ProductVO> productlist = new ArrayList<ProductVO>();
	public Activity activity;
	/**
	 * Stays null until the first getView looks it up in the activity; deleteItem and both quantity
	 * listeners call setText on it, so they depend on getView having run at least once.
	 */
	public TextView txtTotalPrice;
	/**
	 * Points at the row most recently built by getView; the listeners write to it, then
	 * notifyDataSetChanged redraws all rows from productlist.
	 */
	public ViewHolder holder;

	public static class ViewHolder {
		public TextView productName, productPrice, productTotalPrice,
				qtynumber;
		public ImageView qtydecrease, qtyincrease;
		public LinearLayout productListLL;

		private ViewHolder() {}
	}

	public CartProductListAdapter(Activity activity, int textViewResourceId,
			List<ProductVO> productlist) {
		super(activity, textViewResourceId, productlist);
		this.activity = activity;
		this.textViewResourceId = textViewResourceId;
		this.productlist = productlist;
	}

	public void addItem(ProductVO product) {
		productlist.add(product);
		notifyDataSetChanged();
	}

	public void addItemAll(List<ProductVO> listProduct) {
		productlist.addAll(listProduct);
		notifyDataSetChanged();
	}

	/**
	 * The item is removed before the total is recomputed, so the new total leaves it out; with
	 * items 100 x 2 and 50 x 1 (total 250), deleting index 0 leaves a total of 50.
	 */
	public void deleteItem(final int deletepos) {
		productlist.remove(deletepos);
		txtTotalPrice.setText(getContext().getString(R.string.pay_button)
				+ " " + getRupeeAmount(calculateTotalAmount()));
		ProductListFragment.transactionVO.getOrderVO().setFinalAmount(
				calculateTotalAmount());
		totalproducts.setText(String.valueOf(productlist.size()));
		notifyDataSetChanged();
	}

	public void deleteItemConfirm(final int deletepos, String alertmessage,
			String yes, String no) {
		// Builds a two-button dialog in which the view with id yes, held in cancellabel, confirms
		// the delete, and the view with id no, held in okButton, only dismisses the dialog.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.double_button_dialogbox);

		TextView cancellabel = (TextView) dialog.findViewById(R.id.yes);
		TextView okButton = (TextView) dialog.findViewById(R.id.no);
		TextView ttle = (TextView) dialog.findViewById(R.id.ttle);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		// The title is read from the item at deletepos, so deletepos must be a valid index when
		// the dialog opens.
		ttle.setText(productlist.get(deletepos).getProductName());
		message.setText(alertmessage);
		cancellabel.setText(yes);
		okButton.setText(no);
		dialog.show();
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
			}
		});
		cancellabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// deletepos was captured when the dialog opened, so it must still index the same
				// item when yes is tapped.
				deleteItem(deletepos);

			}
		});

	}

	@Override
	public View getView(final int position, View listItem, ViewGroup parent) {

		// Recycled rows are reused, but no holder is kept in the tag, so all row views are looked
		// up again below on every call.
		if (listItem == null) {
			LayoutInflater layoutInflator = (activity).getLayoutInflater();
			listItem = layoutInflator.inflate(textViewResourceId, null);
		}

		holder = new ViewHolder();

		txtTotalPrice = (TextView) activity
				.findViewById(R.id.save_order_pay_but);

		holder.productListLL = (LinearLayout) listItem
				.findViewById(R.id.product_list_item_ll);
		holder.productName = (TextView) listItem
				.findViewById(R.id.productName_tv);

		holder.productPrice = (TextView) listItem
				.findViewById(R.id.productprice_tv);
		holder.productTotalPrice = (TextView) listItem
				.findViewById(R.id.totalproduct_price_tv);
		holder.qtydecrease = (ImageView) listItem.findViewById(R.id.qtydecrease);
		holder.qtyincrease = (ImageView) listItem.findViewById(R.id.qtyincrease);
		holder.qtynumber = (TextView) listItem.findViewById(R.id.qtynumber);
		
		

		// Even positions get bg_main and odd positions get white, so rows 0, 2 and 4 share one
		// colour; the colour is set on every call because a recycled row may come from the other
		// parity.
		if (position % 2 == 0) {

			holder.productListLL
					.setBackgroundColor(ContextCompat.getColor(activity,
							R.color.bg_main));

		} else {

			holder.productListLL.setBackgroundColor(ContextCompat.getColor(activity,
					R.color.white));

		}

		// The pay button text is recalculated from every item each time a row is drawn.
		txtTotalPrice.setText(getContext().getString(R.string.pay_button) + " "
				+ getRupeeAmount(calculateTotalAmount()));

		holder.productName.setText(Html.fromHtml("<b>"
				+ productlist.get(position).getProductName() + "</b>"));

		holder.qtynumber.setText(chckStringNull(String.valueOf(productlist.get(position).getQuantity())));
		holder.productPrice
				.setText(Html.fromHtml("<b>"
						+ activity.getString(R.string.product_price) + "</b> "
						+ getRupeeAmount(productlist.get(position).getAmount()) + "/-"));
		holder.productTotalPrice
				.setText(Html.fromHtml("<b>"
						+ activity.getString(R.string.total_price) + "</b> "
						+ getRupeeAmount(calculateProductTotalPrice(productlist.get(position))) + "/-"));

		holder.qtyincrease.setOnClickListener(qtyincreaseListener);
		// Both quantity buttons carry the row position, which the listeners use to find the
		// product in productlist.
		holder.qtyincrease.setTag(position);

		holder.qtydecrease.setOnClickListener(qtydecreaseListener);
		holder.qtydecrease.setTag(position);

		return listItem;
	}

	public OnClickListener qtydecreaseListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			@SuppressWarnings("static-access")

			int ProductPosition = (Integer) v.getTag();
			int quantityCount = productlist.get(ProductPosition).getQuantity();
			// Quantity never goes below 1 through this button; at 1, a short toast shows the
			// minimum order message followed by " 1".
			if (quantityCount > 1) {
				// With an amount of 49.5 and quantity 3, the quantity becomes 2 and the line total
				// becomes roundAmount(99.0).
				quantityCount = quantityCount - 1;
				productlist.get(ProductPosition).setQuantity(quantityCount);
				double productTotlamt = calculateProductTotalPrice(productlist.get(ProductPosition));
				productlist.get(ProductPosition).setTotalAmount(productTotlamt);
				ProductListFragment.transactionVO.getOrderVO().setFinalAmount(
						calculateTotalAmount());
				holder.productTotalPrice
						.setText(getContext()
								.getString(R.string.total_price)
								+ ": "
								+ getRupeeAmount(productTotlamt) + "/-");
				txtTotalPrice.setText(getContext().getString(
						R.string.pay_button)
						+ " " + getRupeeAmount(calculateTotalAmount()));
				holder.qtynumber.setText(String.valueOf(quantityCount));
				notifyDataSetChanged();
			} else {
				Toast.makeText(getContext(),
						activity.getString(R.string.min_order_qnty) + " 1",
						Toast.LENGTH_SHORT).show();
			}

		}
	};
	public OnClickListener qtyincreaseListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			@SuppressWarnings("static-access")

			int ProductPosition = (Integer) v.getTag();
			int quantityCount = productlist.get(ProductPosition).getQuantity();
			// Increasing has no upper limit and always adds exactly one.
			quantityCount = quantityCount + 1;

			productlist.get(ProductPosition).setQuantity(quantityCount);
			productlist.get(ProductPosition).setTotalAmount(
					calculateProductTotalPrice(productlist.get(ProductPosition)));
			ProductListFragment.transactionVO.getOrderVO().setFinalAmount(
					calculateTotalAmount());
			double productTotlamt = calculateProductTotalPrice(productlist.get(ProductPosition));
			productlist.get(ProductPosition).setTotalAmount(productTotlamt);
			holder.productTotalPrice.setText(getContext().getString(
					R.string.total_price) + ": "+getRupeeAmount(productTotlamt)+"/-");
			txtTotalPrice.setText(getContext().getString(R.string.pay_button)
					+ " " + getRupeeAmount(calculateTotalAmount()));
			holder.qtynumber.setText(String.format("%d",quantityCount));
			notifyDataSetChanged();

		}
	};

	@Override
	public int getCount() {
		return productlist.size();
	}

	@Override
	public ProductVO getItem(int i) {
		return productlist.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so an item's id changes when an item before it is deleted.
		return i;
	}

	private double calculateProductTotalPrice(final ProductVO productvo) {
		double price = productvo.getAmount();
		int quantity = productvo.getQuantity();
		// The line total is the price times the quantity, rounded by roundAmount; 19.99 x 3 gives
		// roundAmount(59.97).
		return roundAmount(price * quantity);
	}

	private double calculateTotalAmount() {
		double totalAmount = 0;
		for (int i = 0; i < productlist.size(); i++) {
			double price = productlist.get(i).getAmount();
			int quantity = productlist.get(i).getQuantity();

			// The unrounded line products are added up and rounded once at the end, so the result
			// can differ from the sum of the individually rounded line totals.
			totalAmount = totalAmount + (price * quantity);
		}
		return roundAmount(totalAmount);
	}
}
