/* Stand-in for MPAndroidChart v2.2.5 (com.github.PhilJay:MPAndroidChart, a chart renderer, not served by the registries here):
   writes a value as a percentage with one decimal, e.g. "12.5 %". */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
