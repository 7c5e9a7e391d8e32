/*
 * Shows a searchable list of transaction records, one row each with order id, amount, payment
 * mode, mobile number, day, month and a coloured payment status. The constructor keeps a private
 * copy of every record in list, while listOfTransactionDetailsVO is the same list handed to
 * ArrayAdapter and is what the rows show. getFilter empties that shown list and refills it from
 * the copy, then asks the adapter to redraw. getView reads only the shown list, so positions
 * always refer to the filtered result. The ViewHolder caches each row's TextViews so recycled rows
 * skip the lookups.
 */
package com.raltevan.uno.adapter.transactionhistory;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.TransactionDetailsVO;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Adapter used to show the order history (transaction details) list.
 */
public class OrderHistoryAdapter extends ArrayAdapter<TransactionDetailsVO> {


	/** Activity. */
	public Activity activity;
	/** int textViewResourceId. */
	public int textViewResourceId;
	/** ArrayList<TransactionDetailsVO> listOfTransactionDetailsVO. */
	public ArrayList<TransactionDetailsVO> listOfTransactionDetailsVO;
	/** list loaded data. */
	public ArrayList<TransactionDetailsVO>list= new ArrayList<TransactionDetailsVO>();


	/** OrderHistoryAdapter Constructor.
	 * @param activity,textViewResourceId,listOfTransactionDetailsVO.*/
	public OrderHistoryAdapter(Activity activity, int textViewResourceId,
			ArrayList<TransactionDetailsVO> listOfTransactionDetailsVO) {
		// ArrayAdapter keeps this exact list, so later clear and add calls on
		// listOfTransactionDetailsVO change the rows it reports.
		super(activity, textViewResourceId, listOfTransactionDetailsVO);
		this.activity=activity;
		this.textViewResourceId=textViewResourceId;
		this.listOfTransactionDetailsVO=listOfTransactionDetailsVO;
		// Takes a full snapshot before any filtering, so clearing the shown list later never loses
		// records.
		this.list.addAll(listOfTransactionDetailsVO);
	}

	/**
	 * for search Filter data.
	 * @param query
	 * @throws ParseException
	 * @throws NullPointerException
	 */
	public void getFilter(String query) throws NullPointerException, ParseException {

		// Clears the list shared with the adapter, so the matches collected below become the new
		// rows.
		listOfTransactionDetailsVO.clear();
		// An empty query brings back every record from the snapshot.
		if (query.length() == 0) {
			listOfTransactionDetailsVO.addAll(list);
		} else {

			// The branches are else-if, so a record that matches several fields is added once, at
			// its first matching test.
			for (TransactionDetailsVO vo : list) {
				// Plain prefix test on the mobile number: query "98" keeps a record whose mobile
				// is "9876543210".
				if (vo.getCustomerDetails()!=null && vo.getCustomerDetails().getMobile()!=null && vo.getCustomerDetails().getMobile().startsWith(query)){

					listOfTransactionDetailsVO.add(vo);
				}
				else if (vo.getPaymentStatus()!=null && vo.getPaymentStatus().toLowerCase().startsWith(query)){

					listOfTransactionDetailsVO.add(vo);
				}

				else if (vo.getOrderVO()!=null && (""+vo.getOrderVO().getOrderId()).startsWith(""+query)){

					listOfTransactionDetailsVO.add(vo);
				}

				else if (vo.getHostResponse()!=null && (""+vo.getHostResponse().getAmount()).startsWith(""+query)){

					listOfTransactionDetailsVO.add(vo);
				}

				else if (vo.getPaymentType()!=null && vo.getPaymentType().toLowerCase().startsWith(query)){

					listOfTransactionDetailsVO.add(vo);
				}

				else if(UtilManager.convertDateStringToDayFormat(vo.getHostResponse().getDate()).toLowerCase().startsWith(query)){

					listOfTransactionDetailsVO.add(vo);

				}
				else if(UtilManager.convertDateStringToMonthFormat(vo.getHostResponse().getDate()).toLowerCase().startsWith(query)) {

					listOfTransactionDetailsVO.add(vo);
				}

			}
		}

		// Tells the attached list to redraw from the rebuilt contents.
		notifyDataSetChanged();

	}

	/**
	 * Builds or reuses one row and fills it from the shown record at position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View v = convertView;

		// Inflates the layout and looks up its children only when no recycled row is offered, then
		// stores the holder as the row's tag.
		if (v == null) {

			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(textViewResourceId, null, true);
			holder = new ViewHolder();

			holder.txtOrderId= (TextView) convertView.findViewById(R.id.txtOrderId);
			holder.txtAmount= (TextView) convertView.findViewById(R.id.txtAmount);
			holder.txtPaymentMode= (TextView) convertView.findViewById(R.id.txtPaymentMode);
			holder.txtStatus= (TextView) convertView.findViewById(R.id.txtStatus);
			holder.save_order_date= (TextView) convertView.findViewById(R.id.save_order_date);
			holder.save_order_mon= (TextView) convertView.findViewById(R.id.save_order_mon);
			holder.txtMobile= (TextView) convertView.findViewById(R.id.txtMobile);

			convertView.setTag(holder);

		} else {

			// A recycled row already carries the holder set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtAmount.setText(UtilManager.getRupeeAmount(listOfTransactionDetailsVO.get(position).getHostResponse().getAmount()));

		// Any exception while reading the order id, such as a record without an order, leaves the
		// field empty instead of stopping the row.
		try
		{
			holder.txtOrderId.setText(" : "+listOfTransactionDetailsVO.get(position).getOrderVO().getOrderId()+"");
		}
		catch(Exception exp)
		{
			holder.txtOrderId.setText("");
		}

		holder.txtPaymentMode.setText(" : "+listOfTransactionDetailsVO.get(position).getPaymentType());
		holder.save_order_date.setText(UtilManager.convertDateStringToDayFormat(listOfTransactionDetailsVO.get(position).getHostResponse().getDate()));
		holder.save_order_mon.setText(UtilManager.convertDateStringToMonthFormat(listOfTransactionDetailsVO.get(position).getHostResponse().getDate()));

		// Rows without customer details show an empty mobile field.
		if(listOfTransactionDetailsVO.get(position).getCustomerDetails()!=null){
			holder.txtMobile.setText(" : " + UtilManager.chckStringNull(listOfTransactionDetailsVO.get(position).getCustomerDetails().getMobile()));
		} else {
			holder.txtMobile.setText("");
		}

		holder.txtStatus.setText(listOfTransactionDetailsVO.get(position).getPaymentStatus());

		// Colours the status: green for processing, completed or approved, red for declined,
		// failed or voided, orange for pending and black for anything else. Text compares ignore
		// case. With a null status the colour is left as it was.
		if (listOfTransactionDetailsVO.get(position).getPaymentStatus() != null) {
			if (listOfTransactionDetailsVO.get(position).getPaymentStatus()
					.equalsIgnoreCase(
							activity.getResources().getString(
									R.string.processing))
									|| listOfTransactionDetailsVO.get(position)
									.getPaymentStatus()
									.equalsIgnoreCase(
											activity.getResources().getString(
													R.string.completed))
													|| listOfTransactionDetailsVO.get(position)
													.getPaymentStatus()
													.equalsIgnoreCase(
															activity.getResources().getString(
																	R.string.approved))) {
				holder.txtStatus.setTextColor(Color.parseColor("#006600"));

			} else if (listOfTransactionDetailsVO.get(position)
					.getPaymentStatus()
					.equalsIgnoreCase(
							activity.getResources().getString(R.string.declined))
							|| listOfTransactionDetailsVO.get(position)
							.getPaymentStatus()
							.equalsIgnoreCase(
									activity.getResources().getString(
											R.string.failed))
											|| listOfTransactionDetailsVO.get(position)
											.getPaymentStatus()
											.equalsIgnoreCase(
													activity.getResources().getString(
															R.string.voided))) {

				holder.txtStatus.setTextColor(Color.parseColor("#FF0000"));

			} else if (listOfTransactionDetailsVO.get(position)
					.getPaymentStatus()
					.equalsIgnoreCase(
							activity.getResources().getString(R.string.pending))) {
				holder.txtStatus.setTextColor(Color.parseColor("#FF9E00"));

			} else {

				holder.txtStatus.setTextColor(Color.parseColor("#000000"));

			}

		}

		return convertView;

	}

	/** class ViewHolder used for ORDER HISTORY DATA. */
	public static class ViewHolder {

		/**
		 * Child views found once per inflated row and reused each time the row is rebound.
		 */
		public TextView txtOrderId,txtPaymentMode,txtAmount,txtMobile,txtStatus,save_order_date,save_order_mon;

	}

}
