/*
 * Shows a date header and a list of credit transactions inside the main screen activity. The
 * four-argument constructor stores the from and to date strings, the filter flag and the credits
 * list in the fragment arguments, and onCreate reads them back, so re-creation through the empty
 * constructor keeps them. onCreateView parses the dates and builds the header, as a date range
 * when the filter flag is set or as a current-day title otherwise. It then takes over the
 * activity's header and drawer, and fills the list or shows the no-records layout.
 */
package com.raltevan.uno.reports;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltevan.uno.adapter.SpotCreditSummary;
import com.raltevan.uno.login.R;
import com.raltevan.uno.main.fragments.MainscreenFragmentActivity;
import com.raltevan.uno.utils.UtilManager;
import com.raltevan.uno.vo.SpotTransactionSummaryVO;
import com.raltevan.uno.wallet.vo.WalletTransactionVO;

import java.util.ArrayList;

/**
 * <h1>ViewCreditSummary</h1>
 * The ViewCreditSummary is a Fragment class that shows the credit summary list.
 * 
 */
public class ViewCreditSummary extends Fragment implements OnClickListener {

	public String fromDateString, toDateString;
	public SpotTransactionSummaryVO transSummary;
	public boolean filterFlag;
	public int fromMonth, toMonth, fromday,toDay;
	public int fromYear,toYear;
	public ListView listView;
	public ArrayList<WalletTransactionVO> creditsList;
	public String  fromdate, todate;
	public TextView fromDateText, toDateText,hyphen;
	public LinearLayout no_records_layout;

	/**
	 * transSummary must not be null, since its credits list is read here; transSummary itself is
	 * not put in the arguments, so onCreate does not restore it.
	 */
	public ViewCreditSummary(String from, String to, boolean filter,SpotTransactionSummaryVO transSummary) {
		this.fromDateString = from;
		this.toDateString = to;
		this.transSummary = transSummary;
		this.filterFlag = filter;
		creditsList = this.transSummary.getCreditsList();
		Bundle arguments = new Bundle();
		arguments.putString("fromDateString", from);
		arguments.putString("toDateString", to);
		arguments.putBoolean("filterFlag", filter);
		arguments.putSerializable("creditsList", creditsList);
		setArguments(arguments);
	}

	/**
	 * The system re-creates the fragment through this constructor; onCreate then takes the dates,
	 * the filter flag and the credits list from the arguments that the other constructor set.
	 */
	public ViewCreditSummary() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromDateString = getArguments().getString("fromDateString");
		toDateString = getArguments().getString("toDateString");
		filterFlag = getArguments().getBoolean("filterFlag");
		// The cast is unchecked because getSerializable returns Serializable; the value was stored
		// as an ArrayList in the constructor.
		creditsList = (ArrayList<WalletTransactionVO>) getArguments().getSerializable("creditsList");
	}

	/**
	 * Setting the Transaction date
	 */
	private void setDateText() {
		fromDateText.setVisibility(View.VISIBLE);
		hyphen.setVisibility(View.VISIBLE);
		toDateText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		// todate already holds the full to-date from onCreateView, so each branch only shortens
		// what repeats. From 3-5-2020 to 9-5-2020 the from text is the month and 3, and todate
		// becomes "9, 2020". On the same day only the to text shows, centred, and across years the
		// from text also carries its year.
		if (fromYear == toYear) {

			if (fromMonth == toMonth) {
				if (fromday == toDay) {
					fromDateText.setVisibility(View.GONE);
					hyphen.setVisibility(View.GONE);
					toDateText.setGravity(Gravity.CENTER|Gravity.CENTER_VERTICAL);
				} else {
					fromdate = String
							.valueOf(UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday));
					todate =  String.valueOf(toDay + ", " + toYear);
				}
			}else{
				fromdate = String
						.valueOf(UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday));
			}
		} else {
			fromdate = String.valueOf(UtilManager.getMonth(fromMonth) + " " + String.valueOf(fromday) + ", " + String.valueOf(fromYear));
		}

		fromDateText.setText(fromdate);
		toDateText.setText(todate);
	}

	/**
	 * Method to set list data
	 */
	private void setListData() {
		listView.setVisibility(View.VISIBLE);
		no_records_layout.setVisibility(View.GONE);
		SpotCreditSummary adapter = new SpotCreditSummary(getActivity(),
			R.layout.credit_summary_list, creditsList);
		listView.setAdapter(adapter);
		// The height call runs in every orientation; setListViewHight runs after it only in
		// landscape.
		UtilManager.setListViewHeightBasedOnChildren(listView,adapter);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			UtilManager.setListViewHight(listView,adapter);
		}

	}

	/**
	 * Setting the title for recent transactions
	 */
	private void setRecentTitle() {
		hyphen.setVisibility(View.VISIBLE);
		// In recent mode the hyphen view carries the current-day string, and neither date text is
		// set here.
		hyphen.setText(getActivity().getString(R.string.current_day));
		toDateText.setVisibility(View.VISIBLE);
		toDateText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	public void onClick(View v) {

		getFragmentManager().popBackStack();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.debit_credit_summary, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		
		fromDateText = (TextView) view.findViewById(R.id.from_date_text);
		toDateText = (TextView) view.findViewById(R.id.to_date_text);
		hyphen= (TextView) view.findViewById(R.id.hyphen);

		// Date strings are day-month-year split on hyphens, so "05-03-2021" gives day 5,
		// zero-based month 2 and year 2021; fewer than three parts or a non-numeric part throws.
		String[] fromdateArray = fromDateString.split("-");
		fromMonth = Integer.parseInt(fromdateArray[1])-1;
		fromday = Integer.parseInt(fromdateArray[0]);
		fromYear = Integer.parseInt(fromdateArray[2]);
		
		String[] todateArray = toDateString.split("-");
		toMonth = Integer.parseInt(todateArray[1])-1;
		toDay = Integer.parseInt(todateArray[0]);
		toYear= Integer.parseInt(todateArray[2]);
		
		todate = UtilManager.getMonth(toMonth) + " " + toDay + ", " + toYear;		
		
		if (filterFlag) {
			setDateText();
		} else {
			setRecentTitle();
		}

		// These are static views of MainscreenFragmentActivity, which must exist before this runs;
		// the drawer stays locked closed and the header back button calls onClick, which pops the
		// back stack.
		MainscreenFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		MainscreenFragmentActivity.drawerImage.setVisibility(View.GONE);
		MainscreenFragmentActivity.headerbackbutton.setOnClickListener(this);
		MainscreenFragmentActivity.tvHeaderTitle.setText(R.string.credit_summary);
		MainscreenFragmentActivity.tvWalletBalance.setVisibility(View.GONE);
		
		no_records_layout = (LinearLayout) view.findViewById(R.id.no_records);
		
		// A non-null but empty list runs neither branch, so the list and no-records views keep
		// their layout visibility.
		if (creditsList != null) {
			if (! creditsList.isEmpty())
				setListData();
		} else {
			no_records_layout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		return view;
	}

}
