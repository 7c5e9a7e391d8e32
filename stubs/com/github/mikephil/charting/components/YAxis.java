/* Stand-in for MPAndroidChart v2.2.5 (com.github.PhilJay:MPAndroidChart, a chart renderer, not served by the registries here):
   a y axis of a line chart: its range (from the data unless set) and how many labels it shows. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private Float mAxisMinValue, mAxisMaxValue;
    private int mLabelCount = 6;
    private boolean mForceLabels;

    public void setAxisMinValue(float min) {
        mAxisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    /** The set minimum, or null when the data decides it. */
    public Float getAxisMinValue() {
        return mAxisMinValue;
    }

    /** The set maximum, or null when the data decides it. */
    public Float getAxisMaxValue() {
        return mAxisMaxValue;
    }

    public int getLabelCount() {
        return mLabelCount;
    }
}
