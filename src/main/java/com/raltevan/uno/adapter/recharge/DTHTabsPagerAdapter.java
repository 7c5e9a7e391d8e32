package com.raltevan.uno.adapter.recharge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltevan.uno.recharge.DTHBrowseFragment;
import com.raltevan.uno.vo.PlanTypeVO;

import java.util.ArrayList;

/**
 * One page per plan type, in list order.
 */
public class DTHTabsPagerAdapter extends FragmentPagerAdapter{

	public long operatorId;
	public ArrayList<PlanTypeVO> tabTypelist;

	public DTHTabsPagerAdapter(FragmentManager fm, ArrayList<PlanTypeVO> planTypeVOs, long operatorId) {
		super(fm);
		this.tabTypelist = planTypeVOs;
		this.operatorId = operatorId;
	}

	/**
	 * Returns the number of Pagers in the tab.
	 *
	 * @return number of pagers
	 */
	@Override
	public int getCount() {
		// Held by reference; a changed list needs notifyDataSetChanged before the count is read
		// again.
		return tabTypelist.size();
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
		// Plan type id is narrowed to int, so ids beyond int range wrap.
		int circlePlanTypeId = (int) tabTypelist.get(position).getPlanTypeId();
		return new DTHBrowseFragment(circlePlanTypeId,operatorId);
	}

}
