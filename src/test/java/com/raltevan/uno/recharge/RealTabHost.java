package com.raltevan.uno.recharge;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets a TabHost run its own code: Robolectric's ShadowTabHost keeps the tabs to itself, so the
 * TabWidget stays empty and the bill pay and utilities screens, which size each tab's view, throw.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Keeps a tab's indicator and content in the TabSpec itself, where TabHost.addTab reads them. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
