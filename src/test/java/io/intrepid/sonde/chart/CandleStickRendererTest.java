/*
 * Draws a three-candle MPAndroidChart CandleStickChart through the app's CandleStickRenderer into
 * a bitmap, then checks the pixels. It also checks buildHighlight on a range of entries and on an
 * empty range. setUp fixes both axes and a 600×400 layout, so data values map to known pixels
 * through the right-axis transformer.
 */
package io.intrepid.sonde.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.utils.MPPointD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs under a plain Application, so the app's own start-up does not run for a chart-only test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CandleStickRendererTest {

    private CandleStickChart chart;
    private CandleDataSet dataSet;
    private CandleStickRenderer renderer;

    @Before
    public void setUp() {
        chart = new CandleStickChart(RuntimeEnvironment.getApplication());
        renderer = new CandleStickRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(),
                0f, "min", "max");
        chart.setRenderer(renderer);
        List<CandleEntry> entries = new ArrayList<>();
        // CandleEntry takes x, high, low, open, close. Each candle has open equal to high and
        // close equal to low, so all three fall and are drawn in the decreasing color.
        entries.add(new CandleEntry(0.5f, 40f, 20f, 40f, 20f));
        entries.add(new CandleEntry(1.5f, 80f, 60f, 80f, 60f));
        entries.add(new CandleEntry(2.5f, 30f, 10f, 30f, 10f));
        dataSet = new CandleDataSet(entries, "history");
        // Both axes get the same 0–100 range, so right-axis values map the same way as left-axis
        // ones.
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setDecreasingColor(Color.RED);
        dataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        dataSet.setShadowColor(Color.RED);
        dataSet.setBarSpace(0.3f);
        chart.getXAxis().setAxisMinimum(0f);
        chart.getXAxis().setAxisMaximum(3f);
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setAxisMaximum(100f);
        chart.getAxisRight().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMaximum(100f);
        CandleData data = new CandleData();
        data.addDataSet(dataSet);
        chart.setData(data);
        // Measuring and laying out at a fixed size gives the viewport real dimensions before any
        // value-to-pixel conversion.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);
    }

    /**
     * Each call draws onto a new, fully transparent bitmap, so any pixel the chart does not paint
     * has alpha 0.
     */
    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsAFallingCandleAsABodyBetweenOpenAndCloseInTheDecreasingColor() {
        Bitmap bitmap = draw();
        // Middle candle: x 1.5 and value 70 lie inside its 60–80 body.
        MPPointD inside = chart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(1.5f, 70f);
        // Value 90 is above every high (the largest is 80), so nothing is drawn there.
        MPPointD above = chart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(1.3f, 90f);
        assertEquals(Color.RED, bitmap.getPixel((int) inside.x, (int) inside.y));
        assertEquals(0, Color.alpha(bitmap.getPixel((int) above.x, (int) above.y)));
    }

    @Test
    public void buildHighlightFindsTheHighestHighAndTheLowestLowOfTheRange() {
        draw();
        // Indices 0 to 2 cover all three entries: highs 40, 80, 30 and lows 20, 60, 10. The
        // highest high, 80, is at index 1, and the lowest low is 10.
        CandleStickRenderer.CandleHighlight highlight = renderer.buildHighlight(
                chart.getTransformer(YAxis.AxisDependency.RIGHT), dataSet, 1f, 1f, 0, 2);
        assertNotNull(highlight);
        assertEquals(80f, highlight.getHighEntry().getHigh(), 0f);
        assertEquals(10f, highlight.getLowEntry().getLow(), 0f);
        assertEquals(1, highlight.getHighIndex());
        MPPointD high = chart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(1.5f, 80f);
        // highPoint holds the pixel x and y of the highest entry's high, matching the
        // transformer's mapping of (1.5, 80).
        assertEquals(high.x, highlight.highPoint[0], 0.01);
        assertEquals(high.y, highlight.highPoint[1], 0.01);
    }

    @Test
    public void buildHighlightGivesNullForAnEmptyRange() {
        // An end index below the start index gives an empty range, for which buildHighlight
        // returns null.
        assertNull(renderer.buildHighlight(chart.getTransformer(YAxis.AxisDependency.RIGHT), dataSet,
                1f, 1f, 0, -2));
    }
}
