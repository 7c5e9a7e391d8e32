/*
 * Lists the products of an order and lets each one be kept or excluded with a checkbox. The amount
 * to pay is the rounded sum of amount times quantity over products whose check flag is true. It is
 * written to a total-price view looked up in the hosting activity and into static order objects of
 * other screens. Each getView refreshes that total view and binds the row. The checkbox listener
 * flips the product's flag, recomputes the amount, relabels a static order button and redraws.
 * deleteItem needs txtTotalPrice, which only getView assigns.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.xpress.pay.ModifyProductList;
import com.raltevan.uno.xpress.pay.ProductListFragment;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.content.ContextCompat;

public class ModifyProductListAdatper extends ArrayAdapter<ProductVO> {

    /**
     * The constructor replaces this initial list with the caller's list, which is the same list
     * handed to ArrayAdapter; getCount and getItem read this field.
     */
    public List<ProductVO> productlist = new ArrayList<>();
    public Activity activity;
    public ViewHolder holder;
    public int textViewResourceId;
    /**
     * Assigned by each getView call from the activity's layout, not from the row.
     */
    public TextView txtTotalPrice;

    public ModifyProductListAdatper(Activity activity, int textViewResourceId,
                                    List<ProductVO> productlist) {
        super(activity, textViewResourceId, productlist);
        this.activity = activity;
        this.textViewResourceId = textViewResourceId;
        this.productlist = productlist;
    }

    /**
     * Appends to the shared list and redraws so getCount picks up the new size.
     */
    public void addItem(ProductVO productVO) {
        productlist.add(productVO);
        notifyDataSetChanged();
    }

    public void addItemAll(List<ProductVO> productVOList) {
        productlist.addAll(productVOList);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so idx must be within the list. It then shows the remaining checked total,
     * stores it as the final amount of ProductListFragment's order, and shows the new item count
     * in the main screen's counter. txtTotalPrice is null until getView has run at least once.
     */
    public void deleteItem(int idx) {
        productlist.remove(idx);
        txtTotalPrice.setText(this.getContext().getString(R.string.pay_)+UtilManager.getRupeeAmount(calculateTotalAmount()));
        ProductListFragment.transactionVO.getOrderVO().setFinalAmount(calculateTotalAmount());
        MainscreenFragmentActivity.totalproducts.setText("" + productlist.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productlist.size();
    }

    @Override
    public ProductVO getItem(int position) {
        return productlist.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids change when items are deleted.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(
                    textViewResourceId, null);

        }

        // A new holder is built and all views are looked up on every bind, reused view or not;
        // nothing is stored in the view tag.
        holder = new ViewHolder();
        txtTotalPrice = (TextView) activity.findViewById(R.id.save_orders);
        holder.productListLL = (LinearLayout) view
                .findViewById(R.id.product_list_item_ll);
        holder.productName = (TextView) view
                .findViewById(R.id.productName_tv);
        holder.productPrice = (TextView) view
                .findViewById(R.id.productprice_tv);
        holder.productTotalPrice = (TextView) view
                .findViewById(R.id.totalproduct_price_tv);
        holder.delete = (CheckBox) view.findViewById(R.id.delete);
        holder.productListLL.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
        // Example: checked items 2 x 50 and 1 x 30 give 130, shown after the update-order-pay
        // text; with nothing checked the total is 0 and the clear-all text is shown instead.
        if (calculateTotalAmount() > 0) {

            txtTotalPrice.setText(this.getContext().getString(R.string.update_order_pay) +" "+ UtilManager.getRupeeAmount(calculateTotalAmount()));
        } else {
            txtTotalPrice.setText(activity.getString(R.string.clear_all_items));

        }

        holder.productName.setText(Html.fromHtml("<b>" + productlist.get(position).getProductName() + "</b>"));
        holder.productPrice.setText(Html.fromHtml("<b>" + activity.getString(R.string.product_price) + "</b> " + UtilManager.getRupeeAmount(productlist.get(position).getAmount()) + "/-"));
        // The row total is amount times quantity rounded by UtilManager, for example 49.5 x 2 =
        // 99.0.
        holder.productTotalPrice.setText(Html.fromHtml("<b>" + activity.getString(R.string.total_price) + "</b> " + UtilManager.getRupeeAmount(calculateProductTotalPrice(productlist.get(position))) + "/-"));
        // The box is the inverse of the flag: a ticked box marks a product as excluded, and an
        // unticked box means it is counted in the total.
        if (productlist.get(position).isCheck()) {
            holder.delete.setChecked(false);
        } else {
            holder.delete.setChecked(true);
        }
        // A new listener is set on every bind, so its captured position always matches the row now
        // shown.
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // isChecked already reflects the click, so a newly ticked box excludes the product
                // and an unticked one includes it again.
                if (((CheckBox) view).isChecked()) {
                    ProductVO productvo = productlist.get(position);
                    productvo.setCheck(false);
                    // This branch writes the amount to ModifyProductList's order, while deleteItem
                    // writes to ProductListFragment's order.
                    ModifyProductList.transactionVO.getOrderVO().setFinalAmount(calculateTotalAmount());
                    if (calculateTotalAmount() > 0) {
                        txtTotalPrice.setText(getContext().getString(R.string.update_order_pay) +" "+ UtilManager.getRupeeAmount(calculateTotalAmount()));
                    } else {
                        txtTotalPrice.setText(activity.getString(R.string.clear_all_items));

                    }

                } else {
                    ProductVO productvo = productlist.get(position);
                    productvo.setCheck(true);
                    ModifyProductList.transactionVO.getOrderVO().setFinalAmount(calculateTotalAmount());
                    if (calculateTotalAmount() > 0) {
                        txtTotalPrice.setText(getContext().getString(R.string.update_order_pay) +" "+ UtilManager.getRupeeAmount(calculateTotalAmount()));
                    } else {
                        txtTotalPrice.setText(activity.getString(R.string.clear_all_items));

                    }
                }

                // checkAll is true while at least one product is still included, which picks the
                // CheckAll label; otherwise the decheckall label is shown.
                if (checkAll()) {

                    MainscreenFragmentActivity.orderbutton.setText(R.string.CheckAll);
                } else {
                    MainscreenFragmentActivity.orderbutton.setText(R.string.decheckall);

                }
                // Redraw so every visible row's getView refreshes the total text from the new
                // flags.
                notifyDataSetChanged();

            }


        });

        return view;
    }

    private double calculateProductTotalPrice(ProductVO product) {
        return UtilManager.roundAmount(product.getAmount() * product.getQuantity());
    }

    /**
     * Sums only included products and rounds once at the end; for 2 x 50 included and 1 x 30
     * excluded the result is 100.
     */
    private double calculateTotalAmount() {
        double totalamount = 0;
        for (int i = 0; i < productlist.size(); i++) {
            if (productlist.get(i).isCheck()) {
                totalamount = totalamount + productlist.get(i).getAmount() * productlist.get(i).getQuantity();
            }

        }
        totalamount = UtilManager.roundAmount(totalamount);
        return totalamount;
    }

    /**
     * Returns true if any product is included; an empty list gives false.
     */
    private boolean checkAll() {
        boolean check = false;
        for (int i = 0; i < productlist.size(); i++) {
            if (productlist.get(i).isCheck()) {
                check = true;
            }

        }
        return check;

    }

    public static class ViewHolder  {
        public CheckBox delete;
        public LinearLayout productListLL;
        public TextView productName, productPrice, productTotalPrice;

        /**
         * The private constructor is still reachable from the enclosing adapter, which is the only
         * place holders are created.
         */
        private ViewHolder() {}
    }
}
