package com.raltevan.uno.utils;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Content of the tabs of a TabHost that only serves as the tab strip over a ViewPager: each tab
 * gets an empty view of zero size, and the pages themselves come from the pager's adapter.
 */
public class MyTabFactory implements TabHost.TabContentFactory {

	private final Context mContext;

	public MyTabFactory(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(mContext);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
