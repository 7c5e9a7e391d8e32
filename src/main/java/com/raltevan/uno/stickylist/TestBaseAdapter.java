/*
 * Shows transactions in a sticky-header list, grouped by the month and year of each host response
 * date, and lets the user search them. The constructor keeps the given list as the visible rows
 * and copies it into a full backing list. It then derives the section start positions and their
 * labels from the visible rows. getFilter rebuilds the visible rows from the backing copy,
 * recomputes both section arrays and notifies the list, so header ids, header views, section
 * lookups and row views all read the filtered rows. Row and header views are recycled through
 * holder objects stored in each view's tag.
 */
package com.raltevan.uno.stickylist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.TransactionDetailsVO;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * This class used to set values and sections to Order History as filter values
 * and set views
 */
public class TestBaseAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {

	/**
	 * Start position of each month group, set in the constructor and rebuilt from the list
	 * whenever it is filtered.
	 */
	public int[] mSectionIndices;
	/**
	 * Month-year label for each section, at the same index as its start position in
	 * mSectionIndices; getSections hands out this array itself.
	 */
	public String[] mSectionLetters;
	public final Activity mContext;
	/**
	 * The rows now shown. This is the caller's list object itself, not a copy, so getFilter
	 * empties and refills the caller's list.
	 */
	public ArrayList<TransactionDetailsVO> listOfTransactionDetailsVO = new ArrayList<TransactionDetailsVO>();
	/**
	 * Full copy of the rows taken in the constructor; every filter pass reads from this list,
	 * never from the visible one.
	 */
	public ArrayList<TransactionDetailsVO> list = new ArrayList<TransactionDetailsVO>();

	public TestBaseAdapter(Activity context,
			ArrayList<TransactionDetailsVO> listOfTransactionDetailsVO) {
		mContext = context;
		this.listOfTransactionDetailsVO = listOfTransactionDetailsVO;
		list.addAll(listOfTransactionDetailsVO);
		// The order matters here: getSectionLetters reads mSectionIndices, so the indices must be
		// assigned first. Both calls need a non-empty list.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
	}

	/**
	 * This method used to set transaction headers month wise
	 * 
	 * @return array of transaction headers
	 */
	private int[] getSectionIndices() {
		// Reads the first item's date without a check, so an empty list throws
		// IndexOutOfBoundsException; getFilter avoids this by handling the empty case itself.
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		// here the char denotes the month Eg:Jan2014, Mar2014.etc
		String lastFirstChar = UtilManager
				.convertDateStringToMonthAndYearFormat(listOfTransactionDetailsVO
						.get(0).getHostResponse().getDate());
		sectionIndices.add(0);
		// A new section starts at each item whose month-year text differs, ignoring case, from the
		// item before it. Items are never sorted, so month keys A, A, B, B, A give starts [0, 2,
		// 4], and the second run of A becomes its own section.
		for (int i = 1; i < listOfTransactionDetailsVO.size(); i++) {
			if (!(UtilManager
					.convertDateStringToMonthAndYearFormat(listOfTransactionDetailsVO
							.get(i).getHostResponse().getDate())
					.equalsIgnoreCase(lastFirstChar))) {
				lastFirstChar = UtilManager
						.convertDateStringToMonthAndYearFormat(listOfTransactionDetailsVO
								.get(i).getHostResponse().getDate());
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * set the letters as strings values of headers
	 * 
	 * @return Transactions headers with month format Eg:Jan2014
	 */
	private String[] getSectionLetters() {
		// Relies on mSectionIndices already matching the current visible rows.
		String[] letters = new String[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			letters[i] = UtilManager
					.convertDateStringToMonthAndYearFormat(listOfTransactionDetailsVO
							.get(mSectionIndices[i]).getHostResponse().getDate());
		}
		return letters;
	}

	/**
	 * Removes no rows; it only tells the list to redraw from the current data.
	 */
	public void clear() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listOfTransactionDetailsVO.size();
	}

	// this method used to set values trim the values acccording to the query
	// search
	// Eg:if date :13-11-2013 search query:13 then values with 13 should be
	// displayed
	public ArrayList<TransactionDetailsVO> getFilter(String charText)
			throws NullPointerException, ParseException {
		// Clearing first and then adding from the backing copy means repeated searches never stack
		// on each other's results.
		listOfTransactionDetailsVO.clear();

		// An empty query puts back every row from the backing copy.
		if (charText.length() == 0) {
			listOfTransactionDetailsVO.addAll(list);
		} else {
			// Each test is a prefix match, and the tests run in order. The first one that matches
			// adds the row and skips the rest, so a row is added at most once. For example, the
			// query "Com" is lowercased and matches a payment status of "Completed".
			for (TransactionDetailsVO tran : list) {
				if (tran.getCustomerDetails() != null
						&& tran.getCustomerDetails().getMobile() != null
						&& tran.getCustomerDetails().getMobile()
								.toLowerCase().startsWith(charText.toLowerCase())) {
					listOfTransactionDetailsVO.add(tran);
				} else if ((tran.getPaymentStatus() != null)
						&& tran.getPaymentStatus()
								.toLowerCase(Locale.getDefault())
								.toLowerCase()
								.startsWith(charText.toLowerCase())) {
					listOfTransactionDetailsVO.add(tran);
				} else if ((tran.getOrderVO() != null)
						&& ("" + tran.getOrderVO().getOrderId()).toLowerCase()
								.startsWith(charText.toLowerCase())) {
					listOfTransactionDetailsVO.add(tran);
				} else if ((tran.getHostResponse() != null)
						&& ("" + tran.getHostResponse().getAmount())
								.toLowerCase().startsWith(charText.toLowerCase())) {
					listOfTransactionDetailsVO.add(tran);
				}	else if(UtilManager
						.convertDateStringToDayFormat(tran.getHostResponse()
								.getDate()).toLowerCase(Locale.getDefault())
						.startsWith(charText)) {
					listOfTransactionDetailsVO.add(tran);
				} else if (UtilManager
						.convertDateStringToMonthFormat(tran.getHostResponse().getDate()).toLowerCase(Locale.getDefault()).toLowerCase().startsWith(charText.toLowerCase())) {
					listOfTransactionDetailsVO.add(tran);
				} else if ((tran.getCustomerDetails() != null)
						&& ((""+(tran.getCustomerDetails().getName())).toLowerCase(Locale.getDefault()).toLowerCase().startsWith(charText.toLowerCase())||(""+(tran.getCustomerDetails().getName())).toUpperCase(Locale.getDefault()).toLowerCase().startsWith(charText.toLowerCase()))) {
					listOfTransactionDetailsVO.add(tran);
				} else if ((tran.getMerchantRefInvoiceNo() != null)
						&& ((""+(tran.getMerchantRefInvoiceNo())).toLowerCase(Locale.getDefault()).toLowerCase().startsWith(charText.toLowerCase())||(""+(tran.getMerchantRefInvoiceNo())).toUpperCase(Locale.getDefault()).toLowerCase().startsWith(charText.toLowerCase()))) {
					listOfTransactionDetailsVO.add(tran);
				} else if (tran.getPaymentType() != null
						&& ((""+(tran.getPaymentType())).toLowerCase(Locale.getDefault()).toLowerCase().startsWith(charText.toLowerCase())
								|| (""+(tran.getPaymentType())).toUpperCase(Locale.getDefault()).toLowerCase()
										.startsWith(charText.toLowerCase()))) {
					listOfTransactionDetailsVO.add(tran);
				}else if (tran.getOrderVO() != null
						&& ((""+(tran.getOrderVO().getDeliveryMode())).toLowerCase(Locale.getDefault()).toLowerCase().startsWith(charText.toLowerCase())
								|| (""+(tran.getOrderVO().getDeliveryMode())).toUpperCase(Locale.getDefault()).toLowerCase()
										.startsWith(charText.toLowerCase()))) {
					listOfTransactionDetailsVO.add(tran);
				}
			}
		}
		// With no matches, both section arrays become empty instead of being rebuilt, because
		// getSectionIndices would fail on get(0).
		if (listOfTransactionDetailsVO.isEmpty()) {
			mSectionIndices = new int[0];
			mSectionLetters = new String[0];
		} else {
			mSectionIndices = getSectionIndices();
			mSectionLetters = getSectionLetters();
		}
		notifyDataSetChanged();
		// Returns the same list object that getCount and getView read.
		return listOfTransactionDetailsVO;
	}

	// this method used to set order header data sorted month wise.
	@Override
	public long getHeaderId(int position) {
		try {
			// The header id is the month-year text parsed as a long. If the conversion or the
			// parse throws, the id falls back to 0, so every such row shares one id.
			return Long.parseLong(UtilManager
					.convertDateStringToMonthYear(listOfTransactionDetailsVO
							.get(position).getHostResponse().getDate()));
		} catch (Exception e) {
			return 0L;
		}
	}

	// this used to set view as per the month wise headers
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		// Inflates the header layout only when there is no view to reuse; otherwise it takes the
		// holder back from the recycled view's tag.
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.sticky_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Uses the same month-year conversion as getSectionLetters, so the header text matches the
		// section label for that row.
		holder.text.setText(UtilManager
				.convertDateStringToMonthAndYearFormat(listOfTransactionDetailsVO
						.get(position).getHostResponse().getDate()));
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return listOfTransactionDetailsVO.get(position);
	}

	@Override
	public int getPositionForSection(int section) {
		// With no sections, every request maps to position 0.
		if (mSectionIndices.length == 0) {
			return 0;
		}
		// Out-of-range section numbers are clamped. With starts [0, 2, 4], section 5 gives 4 and
		// section -1 gives 0.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the last section that starts at or before the given position. With starts [0, 2,
		// 4], position 3 fails at i = 2 (3 < 4) and returns 1. A position past every start falls
		// through and gets the last section, and an empty array returns -1.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's current index, so it changes whenever a filter moves the row.
		return position;
	}

	// setting order values to views according to the order
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder caches every child view lookup, so a recycled row skips findViewById.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.custom_order_history_item_new, null,
					true);
			holder = new ViewHolder();
			holder.txtOrderId = (TextView) convertView
					.findViewById(R.id.txtOrderId);
			holder.txtAmount = (TextView) convertView
					.findViewById(R.id.trans_amount);
			holder.txtPaymentMode = (TextView) convertView
					.findViewById(R.id.txtPaymentMode);
			holder.status = (ImageView) convertView.findViewById(R.id.status);
			holder.save_order_date = (TextView) convertView
					.findViewById(R.id.save_order_date);
			holder.save_order_mon = (TextView) convertView
					.findViewById(R.id.save_order_mon);
			holder.txtMobile = (TextView) convertView
					.findViewById(R.id.txtMobile);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.delivery_type = (TextView) convertView
					.findViewById(R.id.delivery_type);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txtAmount.setText(UtilManager
				.getRupeeAmount((listOfTransactionDetailsVO.get(position)
						.getHostResponse().getAmount())));

		// Any exception while reading the invoice number leaves the order id blank rather than
		// failing the row.
		try {
			holder.txtOrderId.setText(listOfTransactionDetailsVO.get(position)
					.getMerchantRefInvoiceNo());
		} catch (Exception e) {
			holder.txtOrderId.setText("");
		}
		holder.txtPaymentMode.setText(listOfTransactionDetailsVO.get(position)
				.getPaymentType());
		holder.save_order_date.setText(UtilManager
				.convertDateStringToDayFormat(listOfTransactionDetailsVO.get(
						position).getHostResponse().getDate()));
		holder.save_order_mon.setText(UtilManager
				.convertDateStringToMonthFormat(listOfTransactionDetailsVO.get(
						position).getHostResponse().getDate()));
		
		// The name is shown when it is non-empty. Otherwise the mobile number is shown if present,
		// and if not, both are hidden. Visibility is set on every path because a recycled row
		// keeps whatever the last row set.
		if (listOfTransactionDetailsVO.get(position).getCustomerDetails()!=null){
			final String cusName=UtilManager.chckStringNull(listOfTransactionDetailsVO.get(position).getCustomerDetails().getName());
			if(!cusName.isEmpty()){
				holder.txtName.setText(cusName);
				holder.txtName.setVisibility(View.VISIBLE);
				holder.txtMobile.setVisibility(View.GONE);
			}else{
				holder.txtName.setVisibility(View.GONE);
				final String mobile=UtilManager.chckStringNull(listOfTransactionDetailsVO.get(position).getCustomerDetails().getMobile());
				if(!mobile.isEmpty()){
					holder.txtMobile.setVisibility(View.VISIBLE);
					holder.txtMobile.setText(mobile);
				}else{
					holder.txtMobile.setVisibility(View.GONE);
				}
			}
		}else{
			holder.txtName.setVisibility(View.GONE);
			holder.txtMobile.setVisibility(View.GONE);
		}
		
		// Statuses are compared, ignoring case, with string resources. Processing, completed,
		// pre-auth completed and approved show the success icon, and pending shows the pending
		// icon. Every other non-null status shows the cancel icon.
		if (listOfTransactionDetailsVO.get(position).getPaymentStatus() != null) {
			if (listOfTransactionDetailsVO
					.get(position)
					.getPaymentStatus()
					.equalsIgnoreCase(
							mContext.getResources().getString(
									R.string.processing))
					|| listOfTransactionDetailsVO
							.get(position)
							.getPaymentStatus()
							.equalsIgnoreCase(
									mContext.getResources().getString(
											R.string.completed))
					|| listOfTransactionDetailsVO
							.get(position)
							.getPaymentStatus()
							.equalsIgnoreCase(
									mContext.getResources().getString(
											R.string.pre_auth_completed))
					|| listOfTransactionDetailsVO
							.get(position)
							.getPaymentStatus()
							.equalsIgnoreCase(
									mContext.getResources().getString(
											R.string.approved))) {
				holder.status.setBackgroundResource(R.drawable.ic_success);
			} else {
				if (listOfTransactionDetailsVO
						.get(position)
						.getPaymentStatus()
						.equalsIgnoreCase(
								mContext.getResources().getString(
										R.string.declined))
						|| listOfTransactionDetailsVO
								.get(position)
								.getPaymentStatus()
								.equalsIgnoreCase(
										mContext.getResources().getString(
												R.string.failed))
						|| listOfTransactionDetailsVO
								.get(position)
								.getPaymentStatus()
								.equalsIgnoreCase(
										mContext.getResources().getString(
												R.string.voided))) {
					holder.status.setBackgroundResource(R.drawable.ic_cancel);
				} else {
					if (listOfTransactionDetailsVO
							.get(position)
							.getPaymentStatus()
							.equalsIgnoreCase(
									mContext.getResources().getString(
											R.string.pending))) {
						holder.status
								.setBackgroundResource(R.drawable.ic_pending);
					} else {
						holder.status.setBackgroundResource(R.drawable.ic_cancel);
					}
				}
			}
		} else {
			// A null status clears any icon left behind by the recycled row.
			holder.status.setBackgroundResource(0);
		}
		// The hour and minute of the host date (yyyy-MM-dd HH:mm:ss), or of its time, as hh:mm a.
		String hostDate = listOfTransactionDetailsVO.get(position).getHostResponse().getDate();
		// For a date such as "2014-01-13 09:45:00", characters 11 to 16 give "09:45". A shorter
		// date string uses the separate time field instead.
		holder.time.setText(UtilManager.convertDateStringToTime(hostDate.length() >= 16 ? hostDate.substring(11, 16)
				: listOfTransactionDetailsVO.get(position).getHostResponse().getTime()));
		// Cleared first, so a recycled row does not show the last row's delivery mode when this
		// row has none.
		holder.delivery_type.setText("");
		if (listOfTransactionDetailsVO.get(position).getOrderVO()!=null){
			final String deliveryType=UtilManager.chckStringNull(listOfTransactionDetailsVO.get(position).getOrderVO().getDeliveryMode());
			if(!deliveryType.isEmpty()){
				holder.delivery_type.setText(deliveryType);
			}
		}
		return convertView;
	}

	/**
	 * Holds the child views of one order row, stored in that row's tag.
	 */
	public static class ViewHolder {
		public TextView txtOrderId, txtAmount, txtPaymentMode, txtName, save_order_date,
				txtMobile, save_order_mon, time, delivery_type;
		public ImageView status;
	}

	/**
	 * Holds the month-year label of one header view, stored in that header's tag.
	 */
	public static class HeaderViewHolder {
		public TextView text;

	}
}
