package com.raltevan.uno.notifications.utils;

import android.content.Context;

/**
 * The notification screen's tab content factory: the same empty tab content as the app's own
 * com.raltevan.uno.utils.MyTabFactory, whose tabs only head a ViewPager.
 */
public class MyTabFactory extends com.raltevan.uno.utils.MyTabFactory {

    public MyTabFactory(Context context) {
        super(context);
    }
}
