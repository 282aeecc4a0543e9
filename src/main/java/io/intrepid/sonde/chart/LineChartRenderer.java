package io.intrepid.sonde.chart;

import android.graphics.Canvas;
import android.graphics.Typeface;

import e.c.b.a.g.a.e_2;
import e.c.b.a.i.h_2;
import e.c.b.a.j.f_2;
import e.c.b.a.j.i_2;

import java.util.List;

public class LineChartRenderer extends h_2 {

    private final int valueColor;

    private final float valueTextSize;

    private final Typeface typeface;


    public LineChartRenderer(e_2 chart, e.c.b.a.a.a animator,
                             i_2 viewPortHandler, float valueTextSize, int valueColor, Typeface valueFont) {
        super(chart, animator, viewPortHandler);
        this.valueColor = valueColor;
        this.valueTextSize = valueTextSize;
        this.typeface = valueFont;
    }

    /**
     * When t() is false the color comes from b(i), with i being the data set's position in the
     * list, not an entry index. Otherwise the fixed valueColor is used.
     */
    private int getValueColor(e.c.b.a.g.b.e_2 dataSet, int i) {
        if (!dataSet.t()) {
            return dataSet.b(i);
        }
        return valueColor;
    }

    /**
     * The paint is shared, so color, size and typeface are reset before each draw.
     */
    private void drawValue(Canvas c,
                           e.c.b.a.g.b.e_2 dataSet,
                           int color,
                           float[] buffer) {
        e_4.setColor(color);
        e_4.setTextSize(valueTextSize);
        e_4.setTypeface(typeface);
        // x is taken from the third point and y from the second, so the buffer needs at least five
        // floats (three points).
        c.drawText(dataSet.O(), buffer[4], buffer[3], e_4);
    }

    private float[] transformPoints(e.c.b.a.g.b.e_2 dataSet){
        f_2 trans = h.a(dataSet
                .Y());
        float phaseX = b.a();
        float phaseY = b.b();

        return  trans
                .a(dataSet, phaseX, phaseY, this.f.a_4, this.f.b);
    }

    @Override
    public void c(Canvas c) {
        // Default value drawing runs first; one extra O() text per data set is drawn over it.
        super.c(c);
        List<e.c.b.a.g.b.e_2> dataSets =
                h.getLineData().c();

        for (int i = 0; i < dataSets.size(); i++) {
            e.c.b.a.g.b.e_2 dataSet = dataSets.get(i);
            float buffer[] = transformPoints(dataSet);
            drawValue(c, dataSet, getValueColor(dataSet, i), buffer);
        }
    }


}
