/*
 * Supplies one MyFragment page per plan type to the SubscriptionsFragment's ViewPager, and as a
 * page-change listener it scales pages while the user swipes. getItem builds each fragment with a
 * starting scale: big for the first page and small for the rest. onPageScrolled finds the live
 * fragments by the tag FragmentPagerAdapter gives them, built from the pager id and the position.
 * It then shrinks the current page and grows its neighbour. context.pager must be set before
 * scrolling, because the tag depends on its id.
 */
package com.raltevan.uno.adapter.subscriptions;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.raltevan.uno.login.R;
import com.raltevan.uno.subscriptions.MyFragment;
import com.raltevan.uno.subscriptions.MyLinearLayout;
import com.raltevan.uno.subscriptions.SubscriptionsFragment;
import com.raltevan.uno.vo.BillingBundleVO;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	public FragmentManager fm;
	public SubscriptionsFragment context;
	public float scale;
	/**
	 * cur and next hold the root layouts scaled by the most recent onPageScrolled call.
	 */
	public MyLinearLayout cur = null;
	public MyLinearLayout next = null;
	public int pCount = 0;
	public ArrayList<BillingBundleVO> planTypesList;
	public boolean isSignUp;
	public String fillingType;

	/**
	 * Gets fragment tag.
	 *
	 * @param position the position
	 * @return the fragment tag
	 */
	private String getFragmentTag(int position) {
		// Matches the tag FragmentPagerAdapter assigns when it adds a page fragment, so the lookup
		// finds only pages the adapter has already created and the FragmentManager still holds.
		return "android:switcher:" + context.pager.getId() + ":" + position;
	}

	/**
	 * Gets root view.
	 *
	 * @param position the position
	 * @return the root view
	 */
	private MyLinearLayout getRootView(int position) {
		// Throws a NullPointerException when the fragment at this position is not in the
		// FragmentManager or has no view yet; onPageScrolled catches and logs it.
		return (MyLinearLayout)fm.findFragmentByTag(getFragmentTag(position)).getView()
				.findViewById(R.id.root);
	}

	public MyPagerAdapter(SubscriptionsFragment context, FragmentManager fm, ArrayList<BillingBundleVO> planTypesList,boolean isSignUp,String fillingType) {
		super(fm);
		this.fm = fm;
		this.context = context;
		this.planTypesList = planTypesList;
		this.isSignUp=isSignUp;
		this.fillingType=fillingType;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return planTypesList.size();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int position) {
		try {
				// The first page starts at the big scale so it looks focused before any scroll.
				// scale is a field, so its last value remains between calls.
				if (position == SubscriptionsFragment.FIRST_PAGE) {
					scale = SubscriptionsFragment.BIG_SCALE;
				} else {
					scale = SubscriptionsFragment.SMALL_SCALE;
				}

				// Wraps the position into the list range; with 4 plan types, position 5 maps to 1.
				// With an empty list the modulo throws ArithmeticException, which is caught, and
				// the position is left unchanged.
				position = position % planTypesList.size();
		} catch (Exception e) {

		}
		// make the first pager bigger than others
		return new MyFragment(position, scale,planTypesList,isSignUp,fillingType);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		if (positionOffset >= 0f && positionOffset <= 1f) {

			try {
				cur = getRootView(position);

				// The last page has no following page, so the previous page is used as the
				// neighbour instead.
				if (position == (getCount() - 1)) {
					next = getRootView(position -1);
				} else {
					next = getRootView(position +1);
				}

				// At offset 0 the current page sits at BIG_SCALE and its neighbour at SMALL_SCALE.
				// As the offset rises toward 1, each changes by DIFF_SCALE times the offset, the
				// current page shrinking and the neighbour growing.
				cur.setScaleBoth(SubscriptionsFragment.BIG_SCALE
						- SubscriptionsFragment.DIFF_SCALE * positionOffset);
				next.setScaleBoth(SubscriptionsFragment.SMALL_SCALE
						+ SubscriptionsFragment.DIFF_SCALE * positionOffset);
				// Counts scale updates that completed without an exception.
				pCount++;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override public void onPageSelected(int arg0) {}
}
