package com.raltevan.uno.adapter.customermanagement;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.raltevan.uno.customermanagement.MyCustomersFragment;
import com.raltevan.uno.customermanagement.MySavedCustomersFragment;

/**
 * The pages of MyCustomersTabFragment, in the order of R.array.myCustomers_tab: 0 saved customers
 * (MySavedCustomersFragment writes the saved count on the first tab through
 * MyCustomersTabFragment.setTabLabel), 1 all customers.
 */
public class MyCustomersTabPagerAdapter extends FragmentStatePagerAdapter {

	public MyCustomersTabPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int pos) {
		if (0 == pos) {
			return new MySavedCustomersFragment();
		}
		return new MyCustomersFragment();
	}

	@Override
	public int getCount() {
		// One page per entry of R.array.myCustomers_tab.
		return 2;
	}
}
