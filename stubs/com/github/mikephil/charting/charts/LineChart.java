/* Stand-in for MPAndroidChart v2.2.5 (com.github.PhilJay:MPAndroidChart, a chart renderer, not served by the registries here):
   a line chart: each data set is a line through its entries (x index along the x labels, value up
   the left axis's range), with a circle at each point and the x labels under it. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the left axis's set range and the axis-line flags shape the drawing here. The right axis,
 * grid lines, grid background and label count are kept but never drawn, and the y axis shows just
 * its top value, where the library draws both axes, a grid and a row of y labels. The drag, scale,
 * zoom and highlight flags are stored only, and taps select nothing in this stub.
 */
public class LineChart extends Chart<LineData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true, mDragEnabled = true, mScaleEnabled = true, mPinchZoom,
            mDoubleTapToZoomEnabled = true, mHighlightPerDragEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    @Override
    protected List<String> legendLabels() {
        List<String> labels = new ArrayList<String>();
        for (ILineDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    @Override
    protected int legendColor(int index) {
        return mData.getDataSets().get(index).getColor(0);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        int count = mData.getXVals().size();
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        if (mAxisLeft.getAxisMinValue() != null) {
            min = mAxisLeft.getAxisMinValue();
        }
        if (mAxisLeft.getAxisMaxValue() != null) {
            max = mAxisLeft.getAxisMaxValue();
        }
        float text = mPaint.getTextSize();
        float left = getPaddingLeft() + text, right = getWidth() - getPaddingRight() - text;
        float top = getPaddingTop() + text, bottom = getHeight() - footerHeight() - text * 1.4f;
        float range = max > min ? max - min : 1f;
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(mDensity);
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, mPaint);
        }
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, mPaint);
        }
        canvas.drawText(String.valueOf(max), getPaddingLeft(), top - text * 0.2f, mPaint);
        float labelY = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + text * 1.2f : top - text * 0.2f;
        for (int i = 0; i < mData.getXVals().size(); i++) {
            String label = mData.getXVals().get(i);
            canvas.drawText(label == null ? "" : label, left + i * step - mPaint.measureText(String.valueOf(label)) / 2,
                    labelY, mPaint);
        }
        for (ILineDataSet set : mData.getDataSets()) {
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + e.getXIndex() * step;
                float y = bottom - (e.getVal() - min) / range * (bottom - top);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
                mPaint.setColor(set.getColor(i));
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, set.getCircleRadius() * mDensity, mPaint);
                lastX = x;
                lastY = y;
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
    }
}
