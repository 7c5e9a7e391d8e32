package com.raltevan.uno.adapter.manage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltevan.uno.manage.AddFundsFragment;
import com.raltevan.uno.manage.TrackStatusFragment;

/**
 * The pages of TopupFragment, in the order of R.array.topup_list: 0 add funds, 1 track status.
 * TopupFragment casts getItem(position) to FragmentLifecycle and calls it when a tab is shown, so
 * the pages are made once and the same instances are returned every time.
 */
public class TopupTabsPagerAdapter extends FragmentPagerAdapter {

	public Fragment[] pages = { new AddFundsFragment(), new TrackStatusFragment() };

	public TopupTabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position];
	}

	@Override
	public int getCount() {
		return pages.length;
	}
}
