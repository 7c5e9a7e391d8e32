/*
 * Shows saved orders in a list grouped under sticky date headers, with section indexing for fast
 * scrolling and a text filter. The orders arrive already in list order, and consecutive orders
 * whose formatted order date matches form one section, whose start positions and date labels are
 * kept in two parallel arrays. getFilter rebuilds the visible list from an unfiltered copy,
 * recomputes both arrays and refreshes the view, while getView and getHeaderView read only the
 * visible list.
 */
package com.raltevan.uno;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltevan.sdk.vo.OrderVO;
import com.raltevan.uno.login.R;
import com.raltevan.uno.stickylist.StickyListHeadersAdapter;
import com.raltevan.uno.utils.UtilManager;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Saved Orders
 */
public class SavedOrdersAdapter extends BaseAdapter implements
		StickyListHeadersAdapter,SectionIndexer {
	public LayoutInflater mInflater;
	/**
	 * Visible orders; this is the same list object passed to the constructor, and getFilter clears
	 * and refills it in place.
	 */
	public ArrayList<OrderVO> listOfOrderVO = new ArrayList<OrderVO>();
	/**
	 * Unfiltered copy taken at construction; filtering reads from here, and an empty filter
	 * restores it in full.
	 */
	public ArrayList<OrderVO> list = new ArrayList<OrderVO>();
	public final Activity mContext;

	/**
	 * Start position of each date section in the visible list; mSectionLetters holds the matching
	 * date label at the same index.
	 */
	public int[] mSectionIndices;
	public String[] mSectionLetters;


	public SavedOrdersAdapter(Activity context, ArrayList<OrderVO> listpurchases) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.listOfOrderVO = listpurchases;
		list.addAll(listpurchases);

		// Indices must be computed before letters, because getSectionLetters reads
		// mSectionIndices. Both are built here from the orders as passed in, and rebuilt after filtering.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();

	}

	/**
	 * Walks the visible orders once and records an index wherever the formatted date differs from
	 * the previous section's date. Only adjacent equal dates merge: dates A, A, B, B, B, C give
	 * [0, 2, 5], while A, B, A gives three sections. Returns null when the list is empty.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		if(listOfOrderVO!=null&&listOfOrderVO.size()!=0) {
			String lastOrderDate = UtilManager.convertDateToDayMonthAndYearFormat(listOfOrderVO.get(0).getOrderDate());
			sectionIndices.add(0);
			for(int i=1;i<listOfOrderVO.size();i++){
				String CurrentOrderDate = UtilManager.convertDateToDayMonthAndYearFormat(listOfOrderVO.get(i).getOrderDate());
				if(!CurrentOrderDate.equalsIgnoreCase(lastOrderDate)){
					lastOrderDate=UtilManager.convertDateToDayMonthAndYearFormat(listOfOrderVO.get(i).getOrderDate());
					sectionIndices.add(i);
				}
			}
			int[] sections = new int[sectionIndices.size()];
			for (int i = 0; i < sectionIndices.size(); i++) {
				sections[i] = sectionIndices.get(i);
			}
			return sections;
		}else{
			return null;
		}
	}

	private String[] getSectionLetters() {
		String[] letters;
		if(mSectionIndices!=null) {
			letters = new String[mSectionIndices.length];
			for (int i=0;i<mSectionIndices.length;i++){
				// Each label is the formatted date of the order that opens the section.
				String convertedDate= UtilManager.convertDateToDayMonthAndYearFormat(listOfOrderVO.get(mSectionIndices[i]).getOrderDate());
				letters[i]=convertedDate;
			}
		}else{
			letters=null;
		}
		return letters;
	}

	/**
	 * This Method is used to refresh the Listview
	 */
	public void clear() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listOfOrderVO.size();
	}

	   /**
	    * Keeps an order when its mobile number, lower-cased merchant name or order id starts with
	    * the lower-cased text; the else chain checks them in that order and adds each order at
	    * most once. Example: text "98" keeps an order whose mobile is "9876543210".
	    */
	   public void getFilter(String filteredText) throws NullPointerException, ParseException {
		   filteredText=filteredText.toLowerCase();
		   listOfOrderVO.clear();
		   if(filteredText.length() == 0){
			   listOfOrderVO.addAll(list);
		   }
		   else{
			   for(OrderVO recipe : list){
				   String mobile= String.valueOf(recipe.getBillingDetailVO().getMobile());
				   if(mobile.startsWith(filteredText)){
					   listOfOrderVO.add(recipe);
				   }else {
					   String shopName= String.valueOf(recipe.getMerchantName()).toLowerCase();
						   if(shopName.startsWith(filteredText)){
							   listOfOrderVO.add(recipe);
						   }else {
						     String orderId = String.valueOf(recipe.getOrderId());
						     if (orderId.startsWith(filteredText)) {
							    listOfOrderVO.add(recipe);
							   }
						   }
					}
			}
		}
		   int[] indices = getSectionIndices();
		   // An empty result gives null, replaced here by an empty array so getPositionForSection
		   // and getSectionForPosition see length zero.
		   mSectionIndices = indices != null ? indices : new int[0];
		   mSectionLetters = getSectionLetters();
		   notifyDataSetChanged();
	}

	@Override
	public long getHeaderId(int i) {
		try {
			// Rows whose date string parses to the same number share one sticky header; any
			// failure, such as a non-numeric result, gives header id 0.
			return Long.parseLong(UtilManager.convertDateToDayMonthYear(listOfOrderVO.get(i).getOrderDate()));
		}catch (Exception e){
			return 0;
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.sticky_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		holder.text.setText(UtilManager.convertDateToDayMonthAndYearFormat(listOfOrderVO.get(position).getOrderDate()));
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return listOfOrderVO.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// With no sections every section maps to position 0; otherwise out-of-range sections are
		// clamped, so with indices [0, 2, 5] section 7 gives 5 and section -1 gives 0.
		if(mSectionIndices.length==0){
			return 0;
		}
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section before the first start index greater than the position: with [0, 2,
		// 5], position 3 stops at index 2 and returns 1, and position 6 runs past the end and
		// returns the last section, 2.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		SavedOrdersAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView =  mContext.getLayoutInflater().inflate(
					R.layout.custom_saved_orders, null, true);
			holder = new SavedOrdersAdapter.ViewHolder();
			holder.saved_order_details_item_name = (TextView) convertView
					.findViewById(R.id.save_order_name);
			holder.saved_order_details_item_price = (TextView) convertView
					.findViewById(R.id.save_order_amount);
			holder.save_order_orderid = (TextView) convertView.findViewById(R.id.save_order_orderid);
			holder.save_order_mob_no = (TextView) convertView.findViewById(R.id.save_order_mob_no);
			holder.save_order_status = (ImageView) convertView.findViewById(R.id.save_order_status);
			holder.save_order_delivery_time = (TextView) convertView.findViewById(R.id.save_order_delivery_time);
			convertView.setTag(holder);
		} else {
			holder = (SavedOrdersAdapter.ViewHolder) convertView.getTag();
		}
		OrderVO orderObj = listOfOrderVO.get(position);
		// The name row is hidden when the billing name is null or empty rather than showing blank
		// text.
		if (orderObj.getBillingDetailVO().getName() != null && orderObj.getBillingDetailVO().getName().length()>0) {
			holder.saved_order_details_item_name.setVisibility(View.VISIBLE);
			holder.saved_order_details_item_name.setText(""
					+ UtilManager.chckStringNull(orderObj.getBillingDetailVO().getName()));
		} else {
			holder.saved_order_details_item_name.setVisibility(View.GONE);
		}
		holder.saved_order_details_item_price.setText(UtilManager
				.getRupeeAmount(orderObj.getFinalAmount()));
		holder.save_order_orderid.setText(""+orderObj.getOrderId());
		holder.save_order_mob_no.setText(""+UtilManager.chckStringNull(orderObj.getBillingDetailVO().getMobile()));
		holder.save_order_delivery_time.setText(UtilManager.convertDateToTime(orderObj.getOrderDate()));
		// Clear the status icon first, since a recycled row would otherwise keep the icon of the
		// order it last showed; statuses outside the three groups stay blank.
		holder.save_order_status.setBackgroundResource(0);
		if (orderObj.getOrderStatus()!=null){
			// Status strings are compared case-insensitively with localized resource strings:
			// processing, completed or approved show success; declined, failed or voided show
			// cancel; pending shows the pending icon.
			if(orderObj.getOrderStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.processing))||orderObj.getOrderStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.completed))||orderObj.getOrderStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.approved))){
				holder.save_order_status.setBackgroundResource(R.drawable.ic_success);
			}else if(orderObj.getOrderStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.declined))||orderObj.getOrderStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.failed))||orderObj.getOrderStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.voided))) {
				holder.save_order_status.setBackgroundResource(R.drawable.ic_cancel);
			}else if(orderObj.getOrderStatus().equalsIgnoreCase(mContext.getResources().getString(R.string.pending))){
				holder.save_order_status.setBackgroundResource(R.drawable.ic_pending);
			}
		}
		return convertView;
	}

	public static class HeaderViewHolder {
		public TextView text;
	}

	public static class ViewHolder {
		public TextView saved_order_details_item_name;
		public TextView saved_order_details_item_price;
		public TextView save_order_orderid;
		public TextView save_order_mob_no;
		public ImageView save_order_status;
		public TextView save_order_delivery_time;
	}

}
