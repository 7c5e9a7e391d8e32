/*
 * Supplies the fragments for the postpaid tabs. The tab count is the length of the title array.
 * Positions 0, 1 and 2 create the mobile postpaid, broadband and landline fragments, each given
 * the same phone number and two balances.
 */
package com.raltevan.uno.adapter.billpay;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltevan.uno.billpay.MobilePostpaidFragment;
import com.raltevan.uno.billpay.RechargeBroadbandFragment;
import com.raltevan.uno.billpay.RechargeLandLineFragment;

public class PostpaidTabsPagerAdapter extends FragmentPagerAdapter {
	public String[] tablist;
	public String phno;
	/**
	 * Passed unchanged into every fragment built by getItem.
	 */
	public double walletBalance,subuserAvaBal;

	public PostpaidTabsPagerAdapter(FragmentManager fm, String[] taglist,String phno,double walletBalance,double subuserAvaBal) {
		super(fm);
		this.tablist = taglist;
		this.phno=phno;
		this.walletBalance=walletBalance;
		this.subuserAvaBal=subuserAvaBal;
	}
	@Override
	public int getCount() {
		// Count follows the array length, while getItem only handles indices 0 to 2 and returns
		// null for any other index.
		return this.tablist.length;
	}
	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			return new MobilePostpaidFragment(phno,walletBalance,subuserAvaBal);
		case 1:
			return new RechargeBroadbandFragment(phno,walletBalance,subuserAvaBal);
		case 2:
			return new RechargeLandLineFragment(phno,walletBalance,subuserAvaBal);
		}
		return null;
	
	}

}
