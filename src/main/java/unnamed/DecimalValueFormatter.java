/*
 * Formats axis values with grouping separators and a fixed number of decimals, set once in the
 * constructor.
 */
package unnamed;

import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements AxisValueFormatter {

    public DecimalFormat formatter;

    public DecimalValueFormatter(int digits) {

        StringBuffer b = new StringBuffer();
        // Two digits give the pattern "###,###,###,##0.00"; zero or fewer digits add no decimal
        // point.
        for (int i = 0; i < digits; i++) {
            if (i == 0)
                b.append(".");
            b.append("0");
        }

        formatter = new DecimalFormat("###,###,###,##0" + b.toString());
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {

        return formatter.format(value);
    }
}
