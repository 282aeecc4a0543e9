/*
 * Extends the charting library's line renderer: after the default value drawing, it writes each
 * data set's label once on the chart. For every set, drawValues transforms points with the current
 * animation phases and mXBounds range. It chooses a color from the set or the fixed valueColor,
 * then draws getLabel() with the stored text size and typeface.
 */
package io.intrepid.sonde.chart;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChartRenderer extends com.github.mikephil.charting.renderer.LineChartRenderer {

    /**
     * Used only for sets whose fill is enabled.
     */
    private final int valueColor;

    private final float valueTextSize;

    private final Typeface typeface;


    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator,
                             ViewPortHandler viewPortHandler, float valueTextSize, int valueColor, Typeface valueFont) {
        super(chart, animator, viewPortHandler);
        this.valueColor = valueColor;
        this.valueTextSize = valueTextSize;
        this.typeface = valueFont;
    }

    /**
     * When isDrawFilledEnabled() is false the color comes from getColor(i), with i being the data
     * set's position in the list, not an entry index. Otherwise the fixed valueColor is used.
     */
    private int getValueColor(ILineDataSet dataSet, int i) {
        if (!dataSet.isDrawFilledEnabled()) {
            return dataSet.getColor(i);
        }
        return valueColor;
    }

    private void drawValue(Canvas c,
                           ILineDataSet dataSet,
                           int color,
                           float[] buffer) {
        // Color, size and typeface are set on the shared paint for every label, replacing whatever
        // the default value drawing left there.
        mValuePaint.setColor(color);
        mValuePaint.setTextSize(valueTextSize);
        mValuePaint.setTypeface(typeface);
        // The buffer holds x,y pairs, so buffer[4] is the third point's x and buffer[3] the second
        // point's y; the buffer needs at least five values. For example, pairs (10,50), (20,40),
        // (30,45) place the text at x 30, y 40.
        c.drawText(dataSet.getLabel(), buffer[4], buffer[3], mValuePaint);
    }

    private float[] transformPoints(ILineDataSet dataSet){
        Transformer trans = mChart.getTransformer(dataSet
                .getAxisDependency());
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        // Returns x,y pixel pairs for entries mXBounds.min through mXBounds.max, scaled by the
        // animation phases.
        return  trans
                .generateTransformedValuesLine(dataSet, phaseX, phaseY, mXBounds.min, mXBounds.max);
    }

    @Override
    public void drawValues(Canvas c) {
        // Default value drawing runs first; one extra getLabel() text per set is drawn over it.
        super.drawValues(c);
        List<ILineDataSet> dataSets =
                mChart.getLineData().getDataSets();

        // i is the set's position in the list and is passed on as the color index.
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet dataSet = dataSets.get(i);
            float buffer[] = transformPoints(dataSet);
            drawValue(c, dataSet, getValueColor(dataSet, i), buffer);
        }
    }


}
