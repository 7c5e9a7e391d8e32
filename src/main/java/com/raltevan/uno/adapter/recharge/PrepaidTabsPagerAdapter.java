package com.raltevan.uno.adapter.recharge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltevan.uno.recharge.MobilePrepaidFragment;
import com.raltevan.uno.recharge.RechargeDTHFragment;
import com.raltevan.uno.recharge.RechargeDatacardFragment;

/**
 * Positions 0, 1 and 2 give mobile, DTH and datacard pages, so the title array must follow that
 * order.
 */
public class PrepaidTabsPagerAdapter extends FragmentPagerAdapter{
	public String[] tablist;
	public String phno;
	public double walletBalance,subuserAvlBal;
	public PrepaidTabsPagerAdapter(FragmentManager fm, String[] tab, String phno, double walletBalance, double subuserAvlBal) {
		super(fm);
		// Held by reference, unlike a copy; changing the caller's array changes the page count.
		this.tablist = tab;
		this.phno = phno;
		this.walletBalance = walletBalance;
		this.subuserAvlBal = subuserAvlBal;
	}
	/**
	 * Returns the number of Pagers in the tab.
	 * @return
	 *          number of pagers
	 */
	@Override
	public int getCount() {
		return tablist.length;
	}

	/**
	 * Innitilize the pages based on position.
	 * @param position
	 *          holds the position of the page
	 * @return
	 *          {@Link Fragment}
	 */
	@Override
	public Fragment getItem(int position) {
		// Each fragment gets the balances from construction; created fragments are kept, so later
		// balance changes don't reach them.
		switch (position) {
			case 0:
				return new MobilePrepaidFragment(phno,walletBalance,subuserAvlBal);
			case 1:
				return new RechargeDTHFragment(phno,walletBalance,subuserAvlBal);
			case 2:
				return new RechargeDatacardFragment(phno,walletBalance,subuserAvlBal);
		}
		return null;
	}

}
