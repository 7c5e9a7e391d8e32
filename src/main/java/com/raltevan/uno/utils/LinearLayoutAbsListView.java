/*
 * A LinearLayout that holds an AbsListView reference set through setAbsListView. Nothing in this
 * class reads it; only code that uses the public field can.
 */
package com.raltevan.uno.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class LinearLayoutAbsListView extends LinearLayout {

	public AbsListView absListView;

	public LinearLayoutAbsListView(Context context) {
		super(context);
	}

	public LinearLayoutAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutAbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

}
