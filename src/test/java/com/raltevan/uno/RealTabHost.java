package com.raltevan.uno;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run Android's own code. Robolectric's default shadow keeps the tabs in a
 * list of its own, adds no indicator to the TabWidget and looks the widget up in the activity, where a
 * fragment's view being built is not attached yet, so a screen that sets up its tabs in onCreateView
 * (getTabWidget().getChildAt(0)) got null there, as it never does on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
