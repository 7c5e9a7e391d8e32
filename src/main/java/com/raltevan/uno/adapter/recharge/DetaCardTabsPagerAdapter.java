package com.raltevan.uno.adapter.recharge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltevan.uno.recharge.DetaCardBrowseFragment;
import com.raltevan.uno.vo.PlanTypeVO;

import java.util.ArrayList;

/**
 * One page per plan type, in list order.
 */
public class DetaCardTabsPagerAdapter extends FragmentPagerAdapter {
	public long operatorId,circeId;
	public ArrayList<PlanTypeVO> tabTypelist;

	/**
	 * Takes circle before operator, but the fragment receives operator before circle.
	 */
	public DetaCardTabsPagerAdapter(FragmentManager fm, ArrayList<PlanTypeVO> planTypeVOs, long circeId, long operatorId) {
		super(fm);
		this.tabTypelist = planTypeVOs;
		this.operatorId = operatorId;
		this.circeId = circeId;
	}

	/**
	 * Returns the number of Pagers in the tab.
	 *
	 * @return number of pagers
	 */
	@Override
	public int getCount() {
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
		return new DetaCardBrowseFragment(circlePlanTypeId,operatorId,circeId);
	}
}
