/*
 * A GridView that, after setExpanded(true), measures itself at the full height of all its rows
 * instead of the height the parent offers. The flag is read only while measuring, so a change
 * applies on the next layout pass.
 */
package com.raltevan.uno.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Expandable Height Grid View.
 * 
 *@see android.widget.GridView
 * 
 */
public class ExpandableHeightGridView extends GridView {

	public boolean expanded = false;

	public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableHeightGridView(Context context) {
		super(context);
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isExpanded()) {
			// MEASURED_SIZE_MASK is the largest size a measure spec can hold, so AT_MOST lets the
			// grid take every row's height. The result is written to the layout params, which must
			// be non-null.
			int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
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
