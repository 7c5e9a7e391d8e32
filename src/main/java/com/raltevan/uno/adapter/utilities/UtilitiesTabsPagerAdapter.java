/*
 * Pager that shows one fragment per tab title, creating the electricity recharge fragment at index
 * 0 and the gas recharge fragment at index 1. Each fragment gets the phone number and both
 * balances passed to the constructor.
 */
package com.raltevan.uno.adapter.utilities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltevan.uno.utilities.RechargeElectricityFragment;
import com.raltevan.uno.utilities.RechargeGasFragment;

public class UtilitiesTabsPagerAdapter extends FragmentPagerAdapter {
	
	
	public String []tablist;
	public String  phno;
	public double walletBalance,subuserAvaBal;

	public UtilitiesTabsPagerAdapter(FragmentManager fragmentManager,String [] tablist,String  phno,double walletBalance,double subuserAvaBal) {
		super(fragmentManager);
		this.tablist=tablist;
		this.phno=phno;
		this.walletBalance=walletBalance;
		this.subuserAvaBal=subuserAvaBal;
		
	}

	@Override
	public int getCount() {
		// The tab count follows the title array, while getItem builds fragments only for indices 0
		// and 1.
		return tablist.length;
	}

	@Override
	public Fragment getItem(int index) {
		
		Fragment fragment = null;
		switch (index) {
		case 0:
			fragment = new RechargeElectricityFragment(phno,walletBalance,subuserAvaBal);
			break;

		case 1:
			fragment = new RechargeGasFragment(phno,walletBalance,subuserAvaBal);
			break;

		
		// Any other index returns null.
		default:
			break;
		}
		return fragment;
	}

	

}
