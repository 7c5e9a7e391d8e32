/* Stand-in for MPAndroidChart v2.2.5 (com.github.PhilJay:MPAndroidChart, a chart renderer, not served by the registries here):
   a data set drawn as pie slices. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IPieDataSet extends IDataSet<Entry> {
}
