/*
 * Lets the adapter wrapper act as a SectionIndexer. The delegate is cast once in the constructor,
 * and each of the three section methods passes its call straight to that cast reference.
 */
package com.raltevan.uno.stickylist;

import android.content.Context;
import android.widget.SectionIndexer;

public class SectionIndexerAdapterWrapper extends AdapterWrapper implements
		SectionIndexer {
	public SectionIndexer mSectionIndexerDelegate;

	public SectionIndexerAdapterWrapper(Context context,
			StickyListHeadersAdapter delegate) {
		super(context, delegate);
		// If the delegate does not also implement SectionIndexer, this cast throws
		// ClassCastException.
		mSectionIndexerDelegate = (SectionIndexer) delegate;
	}

	@Override
	public int getPositionForSection(int section) {
		return mSectionIndexerDelegate.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return mSectionIndexerDelegate.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return mSectionIndexerDelegate.getSections();
	}
}
