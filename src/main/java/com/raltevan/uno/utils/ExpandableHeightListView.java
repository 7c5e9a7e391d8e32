/*
 * A ListView that, after setExpanded(true), measures itself at the full height of all its items.
 * The flag is read only while measuring.
 */
package com.raltevan.uno.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Expandable Height List View.
 * 
 *@see android.widget.ListView
 * 
 */
public class ExpandableHeightListView extends ListView {

	public boolean expanded = false;

	public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExpandableHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableHeightListView(Context context) {
		super(context);
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isExpanded()) {
			// Integer.MAX_VALUE >> 2 is 536870911, which fits in the size bits of a measure spec
			// below the two mode bits. With AT_MOST, the list reports all of its items' height,
			// and that height is stored in the layout params, which must be non-null.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
