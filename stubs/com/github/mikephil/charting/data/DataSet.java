/* Stand-in for MPAndroidChart v2.2.5 (com.github.PhilJay:MPAndroidChart, a chart renderer, not served by the registries here):
   the entries of one series (kept by reference, so entries added later are drawn too), its label
   and its colours. */
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mYVals;
    protected String mLabel;
    protected List<Integer> mColors = new ArrayList<Integer>();
    protected boolean mDrawValues = true;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    /** The colours are resource ids, resolved through the context. */
    public void setColors(int[] colors, Context c) {
        mColors = new ArrayList<Integer>();
        for (int color : colors) {
            mColors.add(c.getResources().getColor(color));
        }
    }

    public void setColor(int color) {
        mColors = new ArrayList<Integer>();
        mColors.add(color);
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** Colours repeat when there are more entries than colours. */
    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public int getEntryCount() {
        return mYVals.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }
}
