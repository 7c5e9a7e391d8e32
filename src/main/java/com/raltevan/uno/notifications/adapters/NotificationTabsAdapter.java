/*
 * Supplies one pager page per category in tabTypelist, so the page count always equals the list
 * size. Each page is built as a NotificationBrowseFragment that receives its category and the user
 * id, merchant id, admin flag, frame resource, header callback, and database name and version
 * given to the constructor.
 */
package com.raltevan.uno.notifications.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.raltevan.uno.notifications.interfaces.HeaderCallback;
import com.raltevan.uno.notifications.notification.NotificationBrowseFragment;
import com.raltevan.uno.notifications.vo.CategoryVO;

import java.util.ArrayList;

public class NotificationTabsAdapter extends FragmentStatePagerAdapter {

	public ArrayList<CategoryVO> tabTypelist;
	public long user_id;
	public long merchant_ID;
	public boolean isAdmin;
	public int frameResource;
	public HeaderCallback headerCallback;
	public String dbName;
	public int dbVersion;

	public NotificationTabsAdapter(FragmentManager fm,
			ArrayList<CategoryVO> tabTypelist, long user_id,long merchant_ID,boolean isAdmin,int frameResource,HeaderCallback headerCallback,String dbName,int dbVersion) {
		super(fm);
		this.tabTypelist = tabTypelist;
		this.frameResource=frameResource;
		this.headerCallback = headerCallback;
		this.merchant_ID = merchant_ID;
		this.user_id = user_id;
		this.isAdmin = isAdmin;
		this.dbName=dbName;
		this.dbVersion=dbVersion;
	}

	@Override
	public int getCount() {
		return tabTypelist.size();
	}

	@Override
	public Fragment getItem(int position) {

		CategoryVO tabVO = tabTypelist.get(position);
		if (tabVO != null) {
			return NotificationBrowseFragment.newInstance(tabVO, user_id,merchant_ID,isAdmin,frameResource,headerCallback,dbName,dbVersion);
		} else {
			// A null category in the list gives a null page for that position.
			return null;
		}
	}
	
	 /**
	  * Returning null hands the pager no saved page states, so pages are built again through
	  * getItem rather than restored.
	  */
	 @Override
	  public Parcelable saveState() {
	    return null;
	  }
}
