/*
 * Draws a bar chart's x axis along the vertical edges of the content area. Axis lines run top to
 * bottom at the left or right content edge, while grid lines, limit lines and labels are
 * horizontal and placed by their y pixel. computeAxisValues stores the label strings on xAxis and
 * measures the longest one, and drawLabels later reads those strings by index, so it must run
 * before labels are drawn. The grid and label loops walk the same indexes, minIndex to maxIndex in
 * steps of mAxisLabelModulus, and map chart values to pixels through transformer, reading only the
 * second array slot.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;

import java.util.List;

public class BarXAxisRenderer extends XAxisRendererBase {


    public BarXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, BarChart chart) {
        super(viewPortHandler, xAxis, trans, chart);

    }

    /**
     * The label font and size are set before measuring so the measured size matches the drawn
     * text. The entries are stored as the axis values that drawLabels looks up by index.
     */
    @Override
    public void computeAxisValues(float min, List<String> mEntries) {
        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setTextSize(xAxis.getTextSize());
        xAxis.setValues(mEntries);
        String biggestStr = xAxis.getLongestLabel();

        FSize bigTextSize = ChartUtils.calcTextSize(labelPaint, biggestStr);

        // The width is the longest label's width plus 3.5 times the axis x offset, truncated to
        // int: text 40.7 px wide with offset 4 gives (int)54.7 = 54, and Math.round later keeps
        // 54.
        float width = (int)(bigTextSize.width + xAxis.getXOffset() * 3.5f);
        float height  = bigTextSize.height;

        // This is the bounding box of the longest label after turning it by the label rotation
        // angle.
        FSize labelSize = ChartUtils.getSizeOfRotatedRectangleByDegrees(bigTextSize.width, bigTextSize.height,  xAxis.getLabelRotationAngle());


        xAxis.mLabelWidth = Math.round(width);
        xAxis.mLabelHeight = Math.round(height);
        // The rotated width gets the same 3.5 times x offset margin as the plain width; neither
        // height gets a margin.
        xAxis.mLabelRotatedWidth = (int)(labelSize.width + xAxis.getXOffset() * 3.5f);
        xAxis.mLabelRotatedHeight = Math.round(labelSize.height);
    }

    @Override
    public void renderAxisLine(Canvas c) {

        if (!xAxis.isDrawAxisLineEnabled() || !xAxis.isEnabled())
            return;

        axisLinePaint.setColor(xAxis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(xAxis.getAxisLineWidth());

        // TOP and TOP_INSIDE draw at the right content edge and BOTTOM and BOTTOM_INSIDE at the
        // left one. BOTH_SIDED matches both conditions, so it draws both lines.
        if (xAxis.getPosition() == XAxis.XAxisPosition.TOP
                || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(viewPortHandler.contentRight(), viewPortHandler.contentTop(), viewPortHandler.contentRight(),
                    viewPortHandler.contentBottom(), axisLinePaint);
        }

        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentTop(), viewPortHandler.contentLeft(),
                    viewPortHandler.contentBottom(), axisLinePaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!xAxis.isDrawGridLinesEnabled() || !xAxis.isEnabled())
            return;
        float[] positions = new float[2];
        gridPaint.setColor(xAxis.getGridColor());
        gridPaint.setStrokeWidth(xAxis.getGridLineWidth());
        BarChartData barData = chart.getData();

        int dataSetCount = barData.getDataSetCount();

        // Each grid line sits half a unit below its group's start. For x = 2, three data sets and
        // group space 0.5 the value is 2*3 + 2*0.5 - 0.5 = 6.5.
        for (int x = minIndex; x <= maxIndex; x += xAxis.mAxisLabelModulus) {

            positions[1] = x * dataSetCount + x * barData.getGroupSpace() - 0.5f;

            // The transformer converts the value into a pixel in place, so positions[1] holds a
            // screen y after this call.
            transformer.pointValuesToPixel(positions);

            // Lines whose y falls outside the content's vertical bounds are skipped rather than
            // clipped.
            if (viewPortHandler.isInBoundsY(positions[1]))
                c.drawLine(viewPortHandler.contentLeft(), positions[1], viewPortHandler.contentRight(), positions[1], gridPaint);
        }
    }

    @Override
    public void renderLimitLines(Canvas c) {

        List<LimitLine> limitLines = xAxis.getLimitLines();

        // A null or empty list returns before any paint is changed.
        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] pts = new float[2];

        // One Path is reused for every line and reset after drawing, so each drawPath call strokes
        // only the current line's segment.
        Path limitLinePath = new Path();

        for (int i = 0; i < limitLines.size(); i++) {
            LimitLine l = limitLines.get(i);

            if (!l.isEnabled())
                continue;

            // The stroke settings are reapplied for each line because the label code below changes
            // style, color, width and path effect on the same paint.
            limitLinePaint.setStyle(Paint.Style.STROKE);
            limitLinePaint.setColor(l.getLineColor());
            limitLinePaint.setStrokeWidth(l.getLineWidth());
            limitLinePaint.setPathEffect(l.getDashPathEffect());

            pts[1] = l.getLimit();

            transformer.pointValuesToPixel(pts);

            limitLinePath.moveTo(viewPortHandler.contentLeft(), pts[1]);
            limitLinePath.lineTo(viewPortHandler.contentRight(), pts[1]);

            c.drawPath(limitLinePath, limitLinePaint);
            limitLinePath.reset();

            String label = l.getLabel();

            // draw the label if one is set
            if (label != null && !label.equals("")) {

                limitLinePaint.setStyle(l.getTextStyle());
                // The dash effect is cleared so label text is not drawn with the line's dash
                // pattern.
                limitLinePaint.setPathEffect(null);
                limitLinePaint.setColor(l.getTextColor());
                limitLinePaint.setStrokeWidth(0.5f);
                limitLinePaint.setTextSize(l.getTextSize());

                float labelLineHeight = ChartUtils.calcTextHeight(limitLinePaint, label);
                float xOffset = ChartUtils.convertDpToPixel(4) + l.getXOffset();
                // Line width 1, text height 10 and y offset 2 give yOffset 13. RIGHT_TOP then puts
                // the baseline at pts[1] - 3, above the line, and RIGHT_BOTTOM at pts[1] + 13,
                // below it.
                float yOffset = l.getLineWidth() + labelLineHeight + l.getYOffset();

                LimitLine.LimitLabelPosition labelPosition = l.getLabelPosition();

                if (labelPosition == LimitLine.LimitLabelPosition.RIGHT_TOP) {
                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, viewPortHandler.contentRight() - xOffset, pts[1] - yOffset + labelLineHeight, limitLinePaint);
                } else if (labelPosition == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {
                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, viewPortHandler.contentRight() - xOffset, pts[1] + yOffset, limitLinePaint);
                } else if (labelPosition == LimitLine.LimitLabelPosition.LEFT_TOP) {
                    limitLinePaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, viewPortHandler.contentLeft() + xOffset, pts[1] - yOffset + labelLineHeight, limitLinePaint);
                } else {
                    limitLinePaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, viewPortHandler.offsetLeft() + xOffset, pts[1] + yOffset, limitLinePaint);
                }
            }
        }
    }

    @Override
    public void renderAxisLabels(Canvas c) {

        // Labels need both the axis and label drawing enabled.
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled())
            return;

        float xoffset = xAxis.getXOffset();

        labelPaint.setTypeface(xAxis.getTypeface());
        labelPaint.setTextSize(xAxis.getTextSize());
        labelPaint.setColor(xAxis.getTextColor());

        // Each position passes drawLabel an x pixel and an anchor whose x is 0 or 1. Outside-right
        // and inside-left placement use 0; inside-right and outside-left use 1.
        if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            drawLabels(c, viewPortHandler.contentRight() + xoffset, new PointF(0,0.5f));
        } else if (xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            drawLabels(c, viewPortHandler.contentRight() - xoffset, new PointF(1,0.5f));
        } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            drawLabels(c, viewPortHandler.contentLeft() - xoffset, new PointF(1,0.5f));
        } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            drawLabels(c, viewPortHandler.contentLeft() + xoffset, new PointF(0,0.5f));
        } else { // BOTH SIDED
            drawLabels(c, viewPortHandler.contentRight() + xoffset, new PointF(0,0.5f));
            drawLabels(c, viewPortHandler.contentLeft() - xoffset, new PointF(1,0.5f));
        }
    }

    @Override
    public void drawLabels(Canvas c, float pos, PointF anchor) {

        final float labelrotationAngleDegrees = xAxis.getLabelRotationAngle();

        float[] positions = new float[2];

        BarChartData bd = chart.getData();

        final int dataSetCount = bd.getDataSetCount();

        for (int x = minIndex; x <= maxIndex; x += xAxis.mAxisLabelModulus) {

            // A label sits at its group's start plus half the group space. One data set, x = 3 and
            // group space 1 gives 3 + 3 + 0.5 = 6.5.
            positions[1] = x * dataSetCount + x * bd.getGroupSpace() + bd.getGroupSpace() / 2f;

            // consider groups (centering)
            if (dataSetCount > 1) {
                // With several data sets the label moves to the middle of the group's bars. Three
                // sets add 1, so x = 1 and group space 1 give 3 + 1 + 0.5 + 1 = 5.5.
                positions[1] += (dataSetCount - 1f) / 2f;
            }

            transformer.pointValuesToPixel(positions);

            if (viewPortHandler.isInBoundsY(positions[1])) {

                // The value list must hold an entry for every index up to maxIndex;
                // computeAxisValues is what fills it.
                String label = xAxis.getValues().get(x);

                drawLabel(c, label, x, pos, positions[1], anchor, labelrotationAngleDegrees);
            }
        }
    }

}
