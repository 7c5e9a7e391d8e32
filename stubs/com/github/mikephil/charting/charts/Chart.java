/* Stand-in for MPAndroidChart v2.2.5 (com.github.PhilJay:MPAndroidChart, a chart renderer, not served by the registries here):
   the View every chart is: it keeps the data it is given and draws it at once in onDraw (no
   animation, zoom or drag), with the description and the legend under it. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Subclasses supply drawData, legendLabels and legendColor; onDraw always puts the legend in rows
 * under the plot, ignoring Legend's position, which the library follows.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected String mDescription = "Description";
    protected Legend mLegend = new Legend();
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mHighLightPerTapEnabled = true;
    protected Highlight[] mIndicesToHighlight;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mDensity;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(12 * mDensity);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the chart then shows that it has none. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    /**
     * The stored highlights are never drawn by these charts, whereas the library marks highlighted
     * values.
     */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /**
     * The library keeps these as extra offsets apart from the View's padding; this stub writes
     * them into the padding in pixels and raises a negative top to 0.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setPadding((int) (left * mDensity), (int) (Math.max(0, top) * mDensity), (int) (right * mDensity),
                (int) (bottom * mDensity));
    }

    /**
     * Stored as given, where the library clamps below 0 to 0 and 1 or more to 0.999; nothing here
     * reads it.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    protected boolean hasData() {
        if (mData == null) {
            return false;
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set != null && set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Height kept under the drawing for the legend and the description. */
    protected float footerHeight() {
        int rows = mLegend.isEnabled() && mData != null ? legendRows() : 0;
        return (rows + 1) * mPaint.getTextSize() * 1.4f;
    }

    private int legendRows() {
        return mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL ? legendLabels().size()
                : (legendLabels().isEmpty() ? 0 : 1);
    }

    /** Pie legends name the slices (x labels); other charts name their data sets. */
    protected abstract List<String> legendLabels();

    protected abstract int legendColor(int index);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        if (!hasData()) {
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText("No chart data available.", getPaddingLeft(), getHeight() / 2f, mPaint);
            return;
        }
        drawData(canvas);
        float text = mPaint.getTextSize();
        float y = getHeight() - footerHeight() + text;
        float x = getPaddingLeft();
        if (mLegend.isEnabled()) {
            List<String> labels = legendLabels();
            for (int i = 0; i < labels.size(); i++) {
                String label = labels.get(i) == null ? "" : labels.get(i);
                mPaint.setColor(legendColor(i));
                canvas.drawRect(x, y - text * 0.8f, x + text * 0.8f, y, mPaint);
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(label, x + text, y, mPaint);
                if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                    y += text * 1.4f;
                } else {
                    x += text * 1.5f + mPaint.measureText(label) + mLegend.getXEntrySpace() * mDensity;
                }
            }
            if (mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL && !labels.isEmpty()) {
                y += text * 1.4f;
            }
        }
        if (mDescription != null && mDescription.length() > 0) {
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - mPaint.measureText(mDescription),
                    getHeight() - text * 0.4f, mPaint);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
