package com.raltevan.uno.adapter.dmt;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.raltevan.uno.dmt.CustomerInfoFragment;
import com.raltevan.uno.dmt.ListofBeneficiariesFragment;
import com.raltevan.uno.vo.MerchantDMTCustomerVO;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

	public String[] tablist= new String[] {};
	public MerchantDMTCustomerVO meDmtCustomerVO;

	public TabsPagerAdapter(FragmentManager fm, MerchantDMTCustomerVO merchantDMTCustomerVO, String[] tab) {
		super(fm);
		this.meDmtCustomerVO = merchantDMTCustomerVO;
		// Copied so later changes to the caller's array don't change the page count.
		this.tablist = tab.clone();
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
		// The titles only set how many pages there are; the fragment on each page is fixed by
		// position, so the title order must match.
		switch (position) {
			case 0:
				return new CustomerInfoFragment(meDmtCustomerVO);
			case 1:
				return new ListofBeneficiariesFragment(meDmtCustomerVO);

		}
		return null;
	}

}
