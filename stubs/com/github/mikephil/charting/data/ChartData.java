// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central): the data sets one chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public void addDataSet(T d) {
        if (d != null) {
            mDataSets.add(d);
        }
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= mDataSets.size()) {
            return null;
        }
        return mDataSets.get(index);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(highlight.getX(), highlight.getY());
    }

    /**
     * Bounds are recomputed from the sets on every call. The library caches them instead, so there
     * they change only after notifyDataChanged or calcMinMax.
     */
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getXMin());
            }
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getXMax());
            }
        }
        return max;
    }

    /**
     * The lowest y of the sets drawn against this axis, or of all sets when none is.
     */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE;
        float all = Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) {
                all = Math.min(all, set.getYMin());
                if (set.getAxisDependency() == axis) {
                    min = Math.min(min, set.getYMin());
                }
            }
        }
        return min == Float.MAX_VALUE ? all : min;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float max = -Float.MAX_VALUE;
        float all = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntryCount() > 0) {
                all = Math.max(all, set.getYMax());
                if (set.getAxisDependency() == axis) {
                    max = Math.max(max, set.getYMax());
                }
            }
        }
        return max == -Float.MAX_VALUE ? all : max;
    }
}
