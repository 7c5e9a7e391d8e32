/*
 * Backs a sticky-header list of settlements grouped by settlement date, with prefix search. The
 * constructor keeps the caller's list as the visible list and copies it into list as a snapshot.
 * getFilter rebuilds the visible list from that snapshot, and restore puts the whole snapshot
 * back. Sections are runs of adjacent rows with equal dates. They are recorded as start positions
 * in mSectionIndices and as dates in mSectionLetters, and both arrays are rebuilt before
 * notifyDataSetChanged each time the visible list changes. Headers are grouped by getHeaderId,
 * which derives a number from each row's date.
 */
package com.raltevan.uno.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raltevan.uno.login.R;
import com.raltevan.uno.stickylist.StickyListHeadersAdapter;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.SettlementSummaryVO;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class SettlementSummaryListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {

	public final Activity mContext;
	/**
	 * Holds the visible rows. It is the caller's own list object, so getFilter and restore clear
	 * and refill that caller-owned list.
	 */
	public ArrayList<SettlementSummaryVO> listOfSettlementSummaryVO = new ArrayList<SettlementSummaryVO>();
	/**
	 * A snapshot filled once in the constructor; getFilter and restore read from it but never
	 * change it.
	 */
	public ArrayList<SettlementSummaryVO> list = new ArrayList<SettlementSummaryVO>();
	/**
	 * Start positions of the date runs in ascending order, beginning at 0 whenever the visible
	 * list is non-empty.
	 */
	public int[] mSectionIndices;
	public Date[] mSectionLetters;

	public SettlementSummaryListAdapter(Activity context,
			ArrayList<SettlementSummaryVO> listOfSettlementSummaryVO) {
		mContext = context;
		this.listOfSettlementSummaryVO = listOfSettlementSummaryVO;
		this.list.addAll(listOfSettlementSummaryVO);
		// getSectionIndices reads element 0, so the list passed in must be non-empty. The letters
		// are built second because they read mSectionIndices.
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();

	}

	/**
	 * Walks the visible list once and starts a new section wherever a date differs from the
	 * current run's date. Objects.equals lets null dates match each other. For example, dates
	 * A,A,B,B,A give [0,2,4], so a date that is repeated but not adjacent forms a separate
	 * section.
	 */
	private int[] getSectionIndices() {

		int[] indices = null;
		Date lastSettlementDate = listOfSettlementSummaryVO.get(0)
				.getSettlementDate();
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		sectionIndices.add(0);
		for (int i = 1; i < listOfSettlementSummaryVO.size(); i++) {
			if (!Objects.equals(listOfSettlementSummaryVO.get(i)
					.getSettlementDate(), lastSettlementDate)) {
				lastSettlementDate = listOfSettlementSummaryVO.get(i)
						.getSettlementDate();
				sectionIndices.add(i);
			}
		}

		indices = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			indices[i] = sectionIndices.get(i);
		}
		return indices;
	}

	/**
	 * Runs parallel to mSectionIndices. For starts [0,2,4] over dates A,A,B,B,A it gives A,B,A.
	 */
	private Date[] getSectionLetters() {
		Date[] letters = new Date[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {

			letters[i] = listOfSettlementSummaryVO.get(mSectionIndices[i])
					.getSettlementDate();
		}

		
		return letters;
	}

	public void clear() {
		// Only observers are notified; neither list is emptied here.
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return listOfSettlementSummaryVO.size();
	}

	public void getFilter(String query) throws NullPointerException,
			ParseException {

		// Clearing first means each filter starts from the full snapshot rather than from the
		// previous result.
		listOfSettlementSummaryVO.clear();

		if (query.length() == 0) {
			listOfSettlementSummaryVO.addAll(list);
		} else {
			// The else-if chain adds each row at most once. Text fields are compared lowercased in
			// the default locale, and the fields are tried in order: reference number, amount,
			// bank name, account number, then the date as day, month and time.
			for (SettlementSummaryVO temp : list) {

				if ((temp.getSettlementRefNo() != null)
						&& temp.getSettlementRefNo()
								.toLowerCase(Locale.getDefault())
								.startsWith(query
										.toLowerCase(Locale.getDefault())))
					listOfSettlementSummaryVO.add(temp);
				else if (Double.toString(temp.getSettledAmount()).startsWith(
						query)) {
					listOfSettlementSummaryVO.add(temp);

				} else if ((temp.getBenefPartyBankName() != null)
						&& temp.getBenefPartyBankName()
								.toLowerCase(Locale.getDefault())
								.startsWith(query
										.toLowerCase(Locale.getDefault()))) {
					listOfSettlementSummaryVO.add(temp);
				} else if ((temp.getBenefPartyBankAccNo() != null)
						&& temp.getBenefPartyBankAccNo()
								.toLowerCase(Locale.getDefault())
								.startsWith(query
										.toLowerCase(Locale.getDefault())))
					listOfSettlementSummaryVO.add(temp);

				else if ((temp.getSettlementDate() != null)
						&& UtilManager
								.convertDateToDayFormat(
										temp.getSettlementDate())
								.toLowerCase(Locale.getDefault())
								.startsWith(query
										.toLowerCase(Locale.getDefault()))) {

					listOfSettlementSummaryVO.add(temp);
				} else if ((temp.getSettlementDate() != null)
						&& UtilManager
								.convertDateToMonthFormat(
										temp.getSettlementDate())
								.toLowerCase(Locale.getDefault())
								.startsWith(query
										.toLowerCase(Locale.getDefault()))) {

					listOfSettlementSummaryVO.add(temp);
				} else if ((temp.getSettlementDate() != null)
						&& UtilManager
								.convertDateToTime(temp.getSettlementDate())
								.toLowerCase(Locale.getDefault())
								.startsWith(query
										.toLowerCase(Locale.getDefault()))) {

					listOfSettlementSummaryVO.add(temp);
				}

			}
		}

		// mSectionIndices and mSectionLetters are rebuilt to describe the filtered list. An empty
		// result has no sections.
		if (listOfSettlementSummaryVO.isEmpty()) {
			// getSectionIndices would fail on an empty list at element 0, so an empty result gets
			// empty arrays instead.
			mSectionIndices = new int[0];
			mSectionLetters = new Date[0];
		} else {
			mSectionIndices = getSectionIndices();
			mSectionLetters = getSectionLetters();
		}
		notifyDataSetChanged();
	
	}

	
	public static class ViewHolder {
		public TextView txtTime, txtRefNo, trans_amount, txtBankName, txtBankAccNo;
	}

	@Override
	public long getHeaderId(int position) {
		try {
			
			// Rows whose day-month-year strings are equal share an id and therefore one header.
			// Any exception, such as one from a null date or a string that does not parse, gives
			// 0, so all such rows share a header.
			return Long.parseLong(UtilManager.convertDateToDayMonthYear(
					listOfSettlementSummaryVO.get(position)
							.getSettlementDate()));
		} catch (Exception e) {

			return 0;
		}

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

		// The header text uses a different UtilManager formatter from the one getHeaderId uses for
		// grouping.
		holder.text.setText(""
				+ UtilManager.convertDateToDayMonthYearone(listOfSettlementSummaryVO
						.get(position).getSettlementDate()));
		return convertView;

	}

	@Override
	public Object getItem(int position) {
		return listOfSettlementSummaryVO.get(position);
	}

	@Override
	public int getPositionForSection(int section) {
		// With no sections, every section request maps to position 0.
		if (mSectionIndices.length == 0) {
			return 0;
		}

		// Out-of-range sections are clamped. For example, with three sections a request for
		// section 5 uses index 2, and -1 uses index 0.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the first section start beyond the position and returns the section before it.
		// With starts [0,2,4], position 3 stops at i=2 and returns 1, and position 5 falls through
		// to return 2. An empty array returns -1.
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
	} @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		LayoutInflater inflater = mContext.getLayoutInflater();
		if (convertView == null) {
			// The row is inflated with no root, so its root gets no parent layout parameters.
			convertView = inflater.inflate(
					R.layout.custom_settlement_summary_list, null, true);
			holder = new ViewHolder();

			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);

			holder.txtRefNo = (TextView) convertView
					.findViewById(R.id.txtRefNo);

			holder.trans_amount = (TextView) convertView
					.findViewById(R.id.trans_amount);

			holder.txtBankName = (TextView) convertView
					.findViewById(R.id.txtBankName);

			
			holder.txtBankAccNo = (TextView) convertView
					.findViewById(R.id.txtBankAccNo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		


			holder.txtTime.setText(UtilManager
							.convertDateToTime(listOfSettlementSummaryVO.get(
									position).getSettlementDate()));
		

			// String concatenation turns a null reference number into the text "null".
			holder.txtRefNo.setText(""
					+ listOfSettlementSummaryVO.get(position).getSettlementRefNo());
		

		


			// The amount is shown with Java's default number-to-string conversion, not with
			// UtilManager.getRupeeAmount.
			holder.trans_amount.setText(""
					+ listOfSettlementSummaryVO.get(position).getSettledAmount());
		

			holder.txtBankName.setText(""
					+ listOfSettlementSummaryVO.get(position).getBenefPartyBankName());
		

			holder.txtBankAccNo.setText(""
					+ listOfSettlementSummaryVO.get(position).getBenefPartyBankAccNo());
		


		return convertView;
	}

	public static class HeaderViewHolder {
		public TextView text;
	}

	/**
	 * Replaces the visible list with the snapshot, then rebuilds both section arrays to match it.
	 */
	public void restore() {
		// As in the constructor, the section rebuild below reads element 0, so the snapshot must
		// be non-empty.
		listOfSettlementSummaryVO.clear();
		listOfSettlementSummaryVO.addAll(list);
		mSectionIndices = getSectionIndices();
		mSectionLetters = getSectionLetters();

		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same settlement gets a different id once filtering shifts it.
		return position;
	}



}
