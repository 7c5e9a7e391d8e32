/* Stand-in for MPAndroidChart v2.2.5 (com.github.PhilJay:MPAndroidChart, a chart renderer, not served by the registries here):
   a pie chart: one slice per entry of its data set, sized by the entry's share of the total and
   coloured by the data set, with an optional hole; a tap on a slice is reported to the listener. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/**
 * Slices and their values are drawn, but the slice-text, center-text and rotation flags are stored
 * only. So no x labels appear on slices and no drag rotates the pie. The data set's slice space,
 * selection shift, value position and draw-values switch also take no effect here, where the
 * library honours each.
 */
public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues, mDrawHole = true, mDrawCenterText = true, mRotationEnabled = true,
            mDrawSliceText = true;
    private int mTransparentCircleColor = Color.WHITE, mTransparentCircleAlpha = 100;
    private float mHoleRadius = 50f, mTransparentCircleRadius = 55f, mRotationAngle = 270f;
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    private float total(IPieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getVal());
        }
        return total;
    }

    @Override
    protected List<String> legendLabels() {
        return mData.getXVals();
    }

    @Override
    protected int legendColor(int index) {
        return mData.getDataSet().getColor(index);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - footerHeight();
        float radius = Math.max(0, Math.min(width, height) / 2f);
        float cx = getPaddingLeft() + width / 2f, cy = getPaddingTop() + height / 2f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
        IPieDataSet set = mData.getDataSet();
        float total = total(set);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            Entry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getVal()) / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(mCircleBox, angle, sweep, true, mPaint);
            if (sweep > 0) {
                float value = mUsePercentValues ? Math.abs(e.getVal()) / total * 100f : e.getVal();
                String text = mData.getValueFormatter() != null ? mData.getValueFormatter().getFormattedValue(value)
                        : String.valueOf(value);
                double mid = Math.toRadians(angle + sweep / 2);
                float r = radius * (mDrawHole ? (1 + mHoleRadius / 100f) / 2 : 0.6f);
                Paint valuePaint = new Paint(mPaint);
                valuePaint.setColor(mData.getValueTextColor());
                valuePaint.setTextSize(mData.getValueTextSize() * mDensity);
                canvas.drawText(text, cx + (float) Math.cos(mid) * r - valuePaint.measureText(text) / 2,
                        cy + (float) Math.sin(mid) * r, valuePaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
        }
    }

    /** The index of the entry whose slice holds the point, or -1 outside the pie (or in its hole). */
    public int getIndexForPoint(float x, float y) {
        IPieDataSet set = mData.getDataSet();
        float total = total(set);
        double dx = x - mCircleBox.centerX(), dy = y - mCircleBox.centerY();
        double distance = Math.sqrt(dx * dx + dy * dy), radius = mCircleBox.width() / 2;
        if (total <= 0 || distance > radius || (mDrawHole && distance < radius * mHoleRadius / 100f)) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360) + 360) % 360;
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += Math.abs(set.getEntryForIndex(i).getVal()) / total * 360f;
            if (angle < start) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Any ACTION_UP counts as a tap here, even at the end of a drag. Each tap re-reports the slice
     * under it, even one already selected; a library tap on the highlighted slice instead clears
     * the highlight and calls onNothingSelected.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData() || !mHighLightPerTapEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = getIndexForPoint(event.getX(), event.getY());
            if (index < 0) {
                highlightValues(null);
                if (mSelectionListener != null) {
                    mSelectionListener.onNothingSelected();
                }
            } else {
                Entry e = mData.getDataSet().getEntryForIndex(index);
                Highlight h = new Highlight(e.getXIndex(), 0);
                highlightValues(new Highlight[] { h });
                if (mSelectionListener != null) {
                    mSelectionListener.onValueSelected(e, 0, h);
                }
            }
        }
        return true;
    }
}
