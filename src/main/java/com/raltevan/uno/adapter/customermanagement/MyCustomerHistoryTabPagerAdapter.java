/*
 * Serves the two history tabs of one customer to a view pager, handing each page the customer VO
 * as a serialized argument.
 */
package com.raltevan.uno.adapter.customermanagement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.raltevan.uno.customermanagement.MyCustomerOrderHistoryListFragment;
import com.raltevan.uno.customermanagement.MyCustomerWalletHistoryFragment;
import com.raltevan.uno.vo.customermanagement.SavedCustomerInfoVO;

public class MyCustomerHistoryTabPagerAdapter extends FragmentStatePagerAdapter {

	public String[] tablist = new String[] {};
	public SavedCustomerInfoVO savedCustomerInfoVO;

	public MyCustomerHistoryTabPagerAdapter(FragmentManager fm,String[] tablist,SavedCustomerInfoVO savedCustomerInfoVO) {
		super(fm);
		// The page count comes from the length of this copy of the tab titles.
		this.tablist = tablist.clone();
		this.savedCustomerInfoVO = savedCustomerInfoVO;
	}

	@Override
	public Fragment getItem(int pos) {
		// Page 0 is order history and every other index is wallet history; both receive the same
		// customer under the key savedCustomerInfoVO. A new fragment is built on each call, since
		// the state pager may destroy and recreate pages.
		if (0 == pos) {
			MyCustomerOrderHistoryListFragment orderFragment = new MyCustomerOrderHistoryListFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("savedCustomerInfoVO", savedCustomerInfoVO);
			orderFragment.setArguments(bundle);
			return orderFragment;
		} else {
			MyCustomerWalletHistoryFragment paymentFragment = new MyCustomerWalletHistoryFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("savedCustomerInfoVO", savedCustomerInfoVO);
			paymentFragment.setArguments(bundle);
			return paymentFragment;
		}
	}

	@Override
	public int getCount() {
		return tablist.length;
	}

}
