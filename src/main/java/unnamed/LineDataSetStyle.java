package unnamed;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Interface that describes the styling functions of a DataSet object.
 */
public interface LineDataSetStyle<T extends Entry> extends IDataSet<T> {

    /**
     * Returns the width of the drawn data sets lines.
     */
    float getLineWidth();

    /**
     * Check if drawing values is enabled
     */
    boolean isDrawValuesEnabled();

    /**
     * Returns true if drawing circles for this DataSet is enabled, false if not
     */
    boolean isDrawCirclesEnabled();


    /**
     * Returns the DashPathEffect that is used for drawing the lines.
     */
    DashPathEffect getDashPathEffect();
}
