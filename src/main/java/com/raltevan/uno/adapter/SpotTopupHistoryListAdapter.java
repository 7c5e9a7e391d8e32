/*
 * Backs a sticky-header list of wallet transactions that is grouped by transaction date and
 * supports prefix filtering. The constructor keeps the caller's list as the displayed rows and
 * copies it into list as an unfiltered snapshot; getFilter and restore rebuild the displayed rows
 * from that snapshot. After each change to the displayed rows, section indices are recomputed
 * before section labels, because the labels are read at those indices, and only then are observers
 * notified. Headers and the SectionIndexer both derive from each row's formatted transaction date,
 * so rows are expected in date order.
 */
package com.raltevan.uno.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.stickylist.StickyListHeadersAdapter;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.wallet.vo.WalletTransactionVO;

import java.util.ArrayList;

public class SpotTopupHistoryListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {

	public final Activity mContext;
	/**
	 * This is the list passed to the constructor itself, so filtering and restore change the
	 * caller's list too.
	 */
	public ArrayList<WalletTransactionVO> listOfWalletTransactionVO = new ArrayList<WalletTransactionVO>();
	/**
	 * Unfiltered copy taken once in the constructor; later changes the caller makes to its own
	 * list do not reach it.
	 */
	public ArrayList<WalletTransactionVO> list = new ArrayList<WalletTransactionVO>();
	/**
	 * Ascending start positions of each date section within the displayed rows, beginning with 0
	 * unless there are no rows.
	 */
	public int[] mSectionIndices;
	/**
	 * Date label for each section, kept parallel to mSectionIndices and returned by getSections.
	 */
	public String[] mSectionLetters;

	public static final String DEBIT = "debit";

	public SpotTopupHistoryListAdapter(Activity mContext,
			ArrayList<WalletTransactionVO> listOfWalletTransactionVO) {
		this.mContext = mContext;
		this.listOfWalletTransactionVO = listOfWalletTransactionVO;

		this.list.addAll(listOfWalletTransactionVO);
		mSectionIndices = getSectionIndices();
		// This must run after getSectionIndices, since the labels are looked up at the stored
		// indices.
		mSectionLetters = getSectionLetters();
	}

	public static class ViewHolder {
		public TextView txtPaymentType;
		public TextView txtPaymentTypeDesc;
		public TextView txtTransactionId;
		public TextView txtBalanceAmount;
		public TextView txtAmount;
		public ImageView txtStatus;
		public LinearLayout trans_layout;
		public TextView mode;
		public TextView from;
		public TextView ref_no;
		public TextView remarks;
		public LinearLayout ll_from;
		public LinearLayout ll_refNO;
		public LinearLayout ll_mode;
	}

	@Override
	public int getCount() {
		return listOfWalletTransactionVO.size();
	}

	@Override
	public Object getItem(int position) {
		return listOfWalletTransactionVO.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only tells observers to refresh; the displayed rows are left unchanged.
	 */
	public void clear() {
		notifyDataSetChanged();
	}

	@SuppressLint("DefaultLocale")
	public ArrayList<WalletTransactionVO> getFilter(String s) {

		// The displayed rows are emptied and refilled from the snapshot, so filters never stack
		// and each call starts from the full data; s must not be null.
		listOfWalletTransactionVO.clear();

		if (s.length() == 0)
			listOfWalletTransactionVO.addAll(list);

		else {
			// A row matches if the query is a prefix of its type (ignoring case) or of the text of
			// its transaction id, balance or amount. The else-if chain adds each row at most once.
			// For example, "12" keeps a row with transaction id 1234 and drops one with id 512.
			for (WalletTransactionVO v : list) {
				if (v.getTransactionType().toLowerCase()
						.startsWith(s.toLowerCase())) {

					listOfWalletTransactionVO.add(v);

				} else if (String.valueOf(v.getTransactionId()).startsWith(s)) {
					listOfWalletTransactionVO.add(v);

				} else if (String.valueOf(v.getBalanceAmount()).startsWith(s)) {
					listOfWalletTransactionVO.add(v);

				} else if (String.valueOf(v.getTransactionAmount())
						.startsWith(s)) {
					listOfWalletTransactionVO.add(v);
				}

			}
		}

		// Sections are rebuilt for the filtered rows so that headers and fast scrolling match what
		// is shown.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
		notifyDataSetChanged();

		return listOfWalletTransactionVO;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.custom_spot_topup_history_items, null, true);

			holder = new ViewHolder();
			holder.txtPaymentType = (TextView) convertView
					.findViewById(R.id.txt_payments_types);
			holder.txtPaymentTypeDesc = (TextView) convertView
					.findViewById(R.id.txt_payments_types_desc);
			holder.txtTransactionId = (TextView) convertView
					.findViewById(R.id.txn_id);
			holder.txtBalanceAmount = (TextView) convertView
					.findViewById(R.id.txt_balance_amt);
			holder.txtAmount = (TextView) convertView
					.findViewById(R.id.txt_amount);
			holder.txtStatus = (ImageView) convertView
					.findViewById(R.id.txtStatus);
			holder.trans_layout = (LinearLayout) convertView
					.findViewById(R.id.trans_layout);
			holder.mode = (TextView) convertView.findViewById(R.id.mode);
			holder.from = (TextView) convertView.findViewById(R.id.from);
			holder.ref_no = (TextView) convertView.findViewById(R.id.ref_no);
			holder.remarks = (TextView) convertView.findViewById(R.id.remarks);
			holder.ll_from = (LinearLayout) convertView
					.findViewById(R.id.ll_from);
			holder.ll_refNO = (LinearLayout) convertView
					.findViewById(R.id.ll_ref_no);
			holder.ll_mode = (LinearLayout) convertView
					.findViewById(R.id.ll_mode);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtPaymentType.setText(listOfWalletTransactionVO.get(position)
				.getTransactionType());

		if (!UtilManager.chckStringNull(
				listOfWalletTransactionVO.get(position).getCustomField1())
				.isEmpty()) {
			holder.txtPaymentTypeDesc.setVisibility(View.VISIBLE);
			holder.txtPaymentTypeDesc.setText(UtilManager
					.chckStringNull(listOfWalletTransactionVO.get(position)
							.getCustomField1()));
		} else {
			holder.txtPaymentTypeDesc.setVisibility(View.GONE);
		}

		holder.txtAmount.setText(UtilManager
				.getRupeeAmount(listOfWalletTransactionVO.get(position)
						.getTransactionAmount()));

		// A transaction id of 0 is treated as absent and hides the whole id block.
		if (listOfWalletTransactionVO.get(position).getTransactionId() != 0) {
			holder.trans_layout.setVisibility(View.VISIBLE);
			holder.txtTransactionId
					.setText(""
							+ listOfWalletTransactionVO.get(position)
									.getTransactionId());
		} else {
			holder.trans_layout.setVisibility(View.GONE);
		}

		holder.txtBalanceAmount.setText(""
				+ UtilManager.getRupeeAmount(listOfWalletTransactionVO.get(
						position).getBalanceAmount()));

		// A type equal to "debit" in any letter case shows the minus icon, and every other type
		// shows the plus icon.
		if (listOfWalletTransactionVO.get(position).getTransactionType()
				.equalsIgnoreCase(DEBIT)) {
			holder.txtStatus.setBackgroundResource(R.drawable.minus_icon2);
		} else {
			holder.txtStatus.setBackgroundResource(R.drawable.plus_icon2);
		}

		// Only UPI payments show the payer address, reference number and mode. For other rows the
		// three blocks are hidden, so a recycled row does not keep UPI details.
		if (UtilManager.chckStringNull(
				listOfWalletTransactionVO.get(position).getCustomField3())
				.equalsIgnoreCase("UPI")) {
			holder.ll_from.setVisibility(View.VISIBLE);
			holder.ll_refNO.setVisibility(View.VISIBLE);
			holder.ll_mode.setVisibility(View.VISIBLE);

			holder.from.setText(UtilManager.chckStringNull(listOfWalletTransactionVO.get(position).getVpa()));
			holder.ref_no.setText(UtilManager
					.chckStringNull(listOfWalletTransactionVO.get(position)
							.getCustomField2()));
			holder.mode.setText(UtilManager
					.chckStringNull(listOfWalletTransactionVO.get(position)
							.getCustomField3()));

		} else {
			holder.ll_from.setVisibility(View.GONE);
			holder.ll_refNO.setVisibility(View.GONE);
			holder.ll_mode.setVisibility(View.GONE);
		}
		holder.remarks.setText(UtilManager
				.chckStringNull(listOfWalletTransactionVO.get(position)
						.getTransactionRemarks()));

		return convertView;
	}

	public static class HeaderViewHolder {
		public TextView text;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.sticky_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		holder.text.setText(UtilManager
				.convertDateToDayMonthAndYearFormat(listOfWalletTransactionVO
						.get(position).getTransactionDate()));

		return convertView;
	}

	/**
	 * Remember that these have to be static, postion=1 should always return the
	 * same Id that is.
	 */
	@Override
	public long getHeaderId(int position) {

		try {

			// Rows with the same formatted date get the same id and share a header, and a date
			// string that does not parse as a number gives header id 0.
			return Long.parseLong(UtilManager
					.convertDateToDayMonthYear(listOfWalletTransactionVO.get(
							position).getTransactionDate()));

		} catch (Exception e) {
			return 0;
		}

	}

	@Override
	public int getPositionForSection(int section) {
		// With no rows there are no sections, so every section maps to position 0.
		if (mSectionIndices.length == 0) {
			return 0;
		}

		// Out-of-range sections are clamped: with indices [0, 3, 7], section 5 gives position 7
		// and section -1 gives position 0.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section whose start is the last one not after position. With indices [0, 3,
		// 7], position 4 stops at 7 and returns 1, and position 9 passes all starts and returns 2.
		// With no sections the result is -1.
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

	// A new section starts wherever the formatted transaction date changes
	private int[] getSectionIndices() {
		// An empty list has no sections; otherwise index 0 is read first.
		if (listOfWalletTransactionVO.isEmpty()) {
			return new int[0];
		}
		// Each date is compared only with the previous row's date, so dates A, A, B, B, B, C give
		// [0, 2, 5], and a date that reappears after another date starts a new section.
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		String Date = UtilManager
				.convertDateToDayMonthAndYearFormat(listOfWalletTransactionVO
						.get(0).getTransactionDate());

		sectionIndices.add(0);

		for (int i = 1; i < listOfWalletTransactionVO.size(); i++) {
			if (!UtilManager
					.convertDateToDayMonthAndYearFormat(
							listOfWalletTransactionVO.get(i)
									.getTransactionDate())
					.equalsIgnoreCase(Date)) {
				Date = UtilManager.convertDateToDayMonthAndYearFormat(listOfWalletTransactionVO
						.get(i).getTransactionDate());
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];

		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	private String[] getSectionLetters() {
		String[] letters = new String[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			letters[i] = UtilManager
					.convertDateToDayMonthAndYearFormat(listOfWalletTransactionVO
							.get(mSectionIndices[i]).getTransactionDate());
		}
		return letters;
	}

	/**
	 * Replaces the rows with the snapshot and then rebuilds the section indices and labels so they match the
	 * rows.
	 */
	public void restore() {
		listOfWalletTransactionVO.clear();
		listOfWalletTransactionVO.addAll(list);
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();
		notifyDataSetChanged();

	}
}
