/*
 * Shows order products, each with a check box, so the user can choose which products to refund.
 * The selected list starts as a copy of every product, so every row begins checked. Ticking or
 * clearing a box adds the product to the selection or removes it, passes its amount to
 * RefundFragment with the new state, and shows the refund button only while at least one product
 * is selected. getView rebuilds each check box state from the selection every time a row is bound.
 */
package com.raltevan.uno.adapter.transactionhistory;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltevan.sdk.vo.ProductVO;
import com.raltevan.uno.login.R;
import com.raltevan.uno.transactionhistory.RefundFragment;
import com.raltevan.uno.utils.UtilManager;

import java.util.ArrayList;

public class OrderProductSelectListAdapter extends ArrayAdapter<ProductVO> {


	/** Activity. */
	public Activity activity;
	/** int textViewResourceId. */
	public int textViewResourceId;
	/** ArrayList<ProductVO> listOfOrderProductVO. */
	public  ArrayList<ProductVO> listOfOrderProductVO;
	/** selected products. */

	public ArrayList<ProductVO>list= new ArrayList<ProductVO>();

	/** OrderProductSelectListAdapter Constructor.
	 * @param activity,textViewResourceId.
	 * @param listOfOrderProductVO*/
	public OrderProductSelectListAdapter(Activity activity, int textViewResourceId,
			ArrayList<ProductVO> listOfOrderProductVO) {
		super(activity, textViewResourceId, listOfOrderProductVO);
		this.activity=activity;
		this.textViewResourceId=textViewResourceId;
		this.listOfOrderProductVO=listOfOrderProductVO;
		// Starting with a copy of all products means that, until the user changes it, everything
		// is selected.
		this.list.addAll(listOfOrderProductVO);

	}	

	/**
	 * Appends the product at position without checking whether it is already selected.
	 */
	public void addItem(int position) {

		this.list.add(this.listOfOrderProductVO.get(position));

	}
	public ArrayList<ProductVO> getSelectedList() {

		return list;

	}

	/**
	 * Removes the first selected entry equal to the product at position, following
	 * ArrayList.remove(Object).
	 */
	public void removeItem(int position) {

		this.list.remove(this.listOfOrderProductVO.get(position));

	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View v = convertView;

		if (v == null) {

			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(textViewResourceId, null, true);
			holder = new ViewHolder();

			holder.txtProductName= (TextView) convertView.findViewById(R.id.txtProductName);
			holder.txtQuantity= (TextView) convertView.findViewById(R.id.txtQuantity);
			holder.txtFinalAmount= (TextView) convertView.findViewById(R.id.txtFinalAmount);
			holder.chbProuduct=(CheckBox)convertView.findViewById(R.id.chbProuduct);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// The shown amount is the total amount, while the click handler passes the plain amount to
		// RefundFragment.
		String amount=UtilManager.getRupeeAmount(listOfOrderProductVO.get(position).getTotalAmount());
		holder.txtFinalAmount.setText(amount);
		holder.txtProductName.setText(""+listOfOrderProductVO.get(position).getProductName());
		holder.txtQuantity.setText(""+listOfOrderProductVO.get(position).getQuantity());

		// A recycled row may still show an old check state, so it is set from the selection on
		// every bind.
		if(list.contains(listOfOrderProductVO.get(position))){
			holder.chbProuduct.setChecked(true);

		}else{

			holder.chbProuduct.setChecked(false);
		}

		// A new listener is attached on each bind so it holds this row's current position.
		// setChecked above does not fire it, so binding never changes the refund amount.
		holder. chbProuduct.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				CheckBox chk =(CheckBox) v ;

				if(chk.isChecked())
				{
					addItem(position);

					RefundFragment.showAmount(listOfOrderProductVO.get(position).getAmount(),activity,true);

				}  
				else{
					removeItem(position);
					RefundFragment.showAmount(listOfOrderProductVO.get(position).getAmount(),activity,false);

				}

				// The refund button stays visible only while the selection is not empty.
				if(getSelectedList().size()>0)
				{
					RefundFragment.showButton(true);					}
				else{
					RefundFragment.showButton(false);

				}
			}
		});
		return convertView;

	}


	/** class ViewHolder used for ORDER PRODUCT DATA. */
	public static class ViewHolder {

		public TextView txtProductName,txtQuantity,txtFinalAmount;

		public CheckBox chbProuduct;

	}

}
