/* Stand-in for MPAndroidChart v2.2.5 (com.github.PhilJay:MPAndroidChart, a chart renderer, not served by the registries here):
   the legend under a chart: a coloured square and the label of each data set. */
package com.github.mikephil.charting.components;

/**
 * Chart reads only enabled, orientation and x entry space; position, word wrap, offsets, y, form
 * and stack spacing and the size cap are stored but ignored, unlike in the library.
 */
public class Legend {

    public enum LegendPosition {
        BELOW_CHART_LEFT, BELOW_CHART_CENTER
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    private boolean mEnabled = true;
    private boolean mWordWrapEnabled;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private float mXEntrySpace = 6f, mYEntrySpace, mXOffset = 5f, mYOffset = 3f;
    private float mFormToTextSpace = 5f, mStackSpace = 3f, mMaxSizePercent = 0.95f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public void setXOffset(float offset) {
        mXOffset = offset;
    }

    public void setYOffset(float offset) {
        mYOffset = offset;
    }

    public void setFormToTextSpace(float space) {
        mFormToTextSpace = space;
    }

    public void setStackSpace(float space) {
        mStackSpace = space;
    }

    public void setMaxSizePercent(float percent) {
        mMaxSizePercent = percent;
    }
}
