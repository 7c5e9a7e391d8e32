package com.raltevan.uno.adapter.recharge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raltevan.uno.recharge.MobileBrowseFragment;
import com.raltevan.uno.vo.PlanTypeVO;

import java.util.ArrayList;

/**
 * One page per plan type, in list order.
 */
public class MobileTabsPagerAdapter extends FragmentPagerAdapter {
	public long operatorId,circleid,planTypeId;
	public ArrayList<PlanTypeVO> tabTypelist;

	public MobileTabsPagerAdapter(FragmentManager fm, ArrayList<PlanTypeVO> planTypeVOs, long circleid, long operatorId, long planTypeId) {
		super(fm);
		this.tabTypelist = planTypeVOs;
		this.circleid = circleid;
		this.operatorId = operatorId;
		this.planTypeId = planTypeId;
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
		// Passes both this tab's plan type id and the single planTypeId given to the constructor,
		// which is the same for every tab.
		int circlePlanTypeId = (int) tabTypelist.get(position).getPlanTypeId();
		return new MobileBrowseFragment(circlePlanTypeId,circleid,operatorId,planTypeId);
	}


}
