package io.intrepid.sonde.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import e.c.b.a.i.j_2;
import e.c.b.a.j.d_2;
import e.c.b.a.j.f_2;
import e.c.b.a.j.h_2;
import e.c.b.a.j.i_2;

import java.util.List;

/**
 * Draws each candle data set as candle bodies with shadows or as open/close ticks, then writes the
 * high and low values of the visible range next to their extreme points.
 */
public class CandleStickRenderer extends j_2 {

    private final float barRadius;

    protected e.c.b.a.g.a.c_2 chart;

    /**
     * Holds two line segments for drawLines as x,y pairs: indices 0-3 run from the high to the top
     * of the body, and 4-7 from the low to the bottom of the body.
     */
    private float[] shadowBuffer = new float[8];

    /**
     * buffer for storing body lines that are drawn, coordinates
     */
    private float[] bodyBuffer = new float[4];

    /**
     * buffer for storing line coordinates
     */
    private float[] shadowLineBuffer = new float[4];

    private float[] openTickBuffer = new float[4];

    private float[] closeTickBuffer = new float[4];

    private final String upperLabel;
    private final String lowerLabel;

    public CandleStickRenderer(e.c.b.a.g.a.c_2 chart, e.c.b.a.a.a animator, i_2 viewPortHandler,
                               float barRadius, String upperLabel, String lowerLabel) {
        super(animator, viewPortHandler);
        this.chart = chart;
        this.barRadius = barRadius;
        this.upperLabel = upperLabel;
        this.lowerLabel = lowerLabel;
    }

    /**
     * Draws the values on given canvas (in this case, the high and low from the
     * data set at the given indices)
     */
    private void drawValues(Canvas c, e.c.b.a.g.b.c_2 dataSet, int dataSetIndex, CandleHighlight candleHighlight) {
        // Both labels sit below the lowest point; the label is 7px and the number 14px down. At a
        // low of exactly 0 both move a further 2px down.
        if (dataSet.X() && candleHighlight != null) {
            float labelTextOffset = h_2.a(14f);
            float originalLabelTextOffset = h_2.a(7f);
            float paddingOffset = h_2.a(2f);

            // Screen y grows downward, so adding offsets places text below the point and
            // subtracting places it above.
            drawValue(c, upperLabel, candleHighlight.lowPoint[0], candleHighlight.getLowEntry().g() != 0 ? candleHighlight.lowPoint[1] + originalLabelTextOffset : candleHighlight.lowPoint[1] + originalLabelTextOffset + paddingOffset, dataSet.N());
            // The value is truncated to an int before printing, so a low of 12.7 shows as "12".
            drawValue(c, String.valueOf((int) candleHighlight.getLowEntry().g()), candleHighlight.lowPoint[0], candleHighlight.getLowEntry().g() != 0 ? candleHighlight.lowPoint[1] + labelTextOffset : candleHighlight.lowPoint[1] + labelTextOffset + paddingOffset, dataSet.N());

            // Both texts sit above the highest point; the label is 14px and the number 7px up, so
            // the label ends up above the number.
            drawValue(c, lowerLabel, candleHighlight.highPoint[0], candleHighlight.highPoint[1] - labelTextOffset, dataSet.c(candleHighlight.getHighIndex() / 2));
            drawValue(c, String.valueOf((int) candleHighlight.getHighEntry().f()), candleHighlight.highPoint[0], candleHighlight.highPoint[1] - originalLabelTextOffset, dataSet.c(candleHighlight.getHighIndex() / 2));
        }
    }

    /**
     * Draws value text on given canvas at the given coordinates
     */
    private void drawValue(Canvas c, String valueText, float x, float y, int color) {
        // e_4 is a shared paint, so its color is set on every call rather than carried over from
        // the last draw.
        e_4.setColor(color);
        c.drawText(valueText, x, y, e_4);
    }

    /**
     * Holds the extreme entries with their already mapped pixel positions. lowPoint and highPoint
     * are {x, y} pairs.
     */
    class CandleHighlight {
        int highIndex;
        float[] lowPoint;
        float[] highPoint;
        e.c.b.a.d.i_2 lowEntry;
        e.c.b.a.d.i_2 highEntry;

        public CandleHighlight(int lowIndex, int highIndex, float[] lowPoint, float[] highPoint, e.c.b.a.d.i_2 lowEntry, e.c.b.a.d.i_2 highEntry) {
            this.highIndex = highIndex;
            this.lowPoint = lowPoint;
            this.highPoint = highPoint;
            this.lowEntry = lowEntry;
            this.highEntry = highEntry;
        }

        public e.c.b.a.d.i_2 getHighEntry() {
            return highEntry;
        }

        public int getHighIndex() {
            return highIndex;
        }

        public e.c.b.a.d.i_2 getLowEntry() {
            return lowEntry;
        }
    }

    /**
     * Finds the highest f() and lowest g() among the visible entries and maps their positions to
     * pixels. Returns null when the range yields no entries.
     */
    public CandleHighlight buildHighlight(f_2 mTrans, e.c.b.a.g.b.c_2 dataSet, float phaseX, float phaseY, int xMin, int xMax) {
        // Two slots per entry, truncated: with xMin 0, xMax 9 and phaseX 0.5 this gives (int)5.5 *
        // 2 = 10, so the loops visit entries 0..4.
        int entryCount = (int) ((xMax - xMin) * phaseX + 1) * 2;
        if (entryCount > 0) {
            // Extremes and both indices start from entry 0, not from xMin.
            e.c.b.a.d.i_2 e = dataSet.a(0);
            float max = e.f();
            float min = e.g();
            int lowIndex = 0;
            int highIndex = 0;


            for (int j = 0; j < entryCount; j += 2) {
                int xory = (j / 2) + xMin;
                e = dataSet.a(xory);
                // Strict comparisons mean that on a tie the first entry found keeps the index.
                if (max < e.f()) {
                    max = e.f();
                    highIndex = xory;
                }

                if (min > e.g()) {
                    min = e.g();
                    lowIndex = xory;
                }
            }
            float lowBufferPos[] = new float[2];
            float highBufferPos[] = new float[2];


            for (int j = 0; j < entryCount; j += 2) {
                int xory = (j / 2) + xMin;

                if (xory == lowIndex) {
                    e = dataSet.a(xory);
                    if (e != null) {
                        lowBufferPos[0] = e.d();
                        // The low label is anchored one value unit below the low. A low of 0
                        // leaves y at 0 and relies on the extra padding in drawValues.
                        if (e.g() != 0)
                            lowBufferPos[1] = (e.g() - 1) * phaseY;
                    }
                }

                if (xory == highIndex) {
                    e = dataSet.a(xory);
                    if (e != null) {
                        highBufferPos[0] = e.d();
                        highBufferPos[1] = e.f() * phaseY;
                    }
                }
            }

            // mapPoints rewrites the arrays in place, turning value coordinates into pixel
            // coordinates.
            mTrans.a().mapPoints(lowBufferPos);
            mTrans.a().mapPoints(highBufferPos);

            return new CandleHighlight(lowIndex, highIndex, lowBufferPos, highBufferPos, dataSet.a(lowIndex), dataSet.a(highIndex));
        }

        return null;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Canvas c) {

        for (e.c.b.a.g.b.c_2 dataSet : chart.getCandleData().c()) {

            if (dataSet.isVisible())
                drawDataSet(c, dataSet);
        }
    }

    /**
     * Draws one candle per entry from f.a_4 to f.a_4 + f.c inclusive. Null entries are skipped.
     */
    protected void drawDataSet(Canvas canvas, e.c.b.a.g.b.c_2 dataSet) {

        f_2 trans = chart.a(dataSet.Y());

        float phaseY = b.b();

        float barSpace = dataSet.r();
        boolean showCandleBar = dataSet.F();

        this.f.a(chart, dataSet);

        c.setStrokeWidth(dataSet.d());

        for (int j = this.f.a_4; j <= this.f.c + this.f.a_4; j++) {

            e.c.b.a.d.i_2 e = dataSet.a(j);

            if (e == null)
                continue;

            final float xPos = e.d();

            final float open = e.e();
            final float close = e.i();
            final float high = e.f();
            final float low = e.g();

            if (showCandleBar) {
                // draw the shadow

                shadowBuffer[0] = xPos;
                shadowBuffer[2] = xPos;
                shadowBuffer[4] = xPos;
                shadowBuffer[6] = xPos;

                // With close above open the upper shadow ends at close and the lower at open.
                // Falling candles swap them. Flat candles end both at close.
                if (close > open) {
                    shadowBuffer[1] = high * phaseY;
                    shadowBuffer[3] = close * phaseY;
                    shadowBuffer[5] = low * phaseY;
                    shadowBuffer[7] = open * phaseY;
                } else if (close < open) {
                    shadowBuffer[1] = high * phaseY;
                    shadowBuffer[3] = open * phaseY;
                    shadowBuffer[5] = low * phaseY;
                    shadowBuffer[7] = close * phaseY;
                } else {
                    shadowBuffer[1] = high * phaseY;
                    shadowBuffer[3] = close * phaseY;
                    shadowBuffer[5] = low * phaseY;
                    shadowBuffer[7] = shadowBuffer[3];
                }

                trans.b(shadowBuffer);

                // draw the shadow
                c.setColor(dataSet.x() ? (close > open ? (dataSet.g0() == 1122867 ? dataSet.b(j) : dataSet.g0()) : close < open ? (dataSet.D() == 1122867 ? dataSet.b(j) : dataSet.D()) : (dataSet.a() == 1122867 ? dataSet.b(j) : dataSet.a())) : (dataSet.A() == 1122867 ? dataSet.b(j) : dataSet.A()));

                c.setStyle(Paint.Style.STROKE);
                canvas.drawLines(shadowBuffer, c);

                // calculate the body
                bodyBuffer[0] = xPos - 0.5f + barSpace;
                bodyBuffer[1] = open * phaseY;
                // The body spans xPos - 0.5 + barSpace to xPos + 0.5 - barSpace. With barSpace 0.1
                // it is 0.8 x-units wide, centered on xPos.
                bodyBuffer[2] = (xPos + 0.5f - barSpace);
                bodyBuffer[3] = close * phaseY;

                trans.b(bodyBuffer);

                // draw body differently for increasing and decreasing entry
                if (close > open) { // increasing

                    // A configured color of 1122867 falls back to the per-entry color b(j). The
                    // shadow color follows the same rule, by direction when x() is true and from
                    // A() otherwise.
                    c.setColor(dataSet.g0() == 1122867 ? dataSet.b(j) : dataSet.g0());

                    c.setStyle(dataSet.q());

                    canvas.drawRoundRect(bodyBuffer[0], bodyBuffer[1], bodyBuffer[2], bodyBuffer[3], barRadius, barRadius, c);

                } else if (close < open) {

                    c.setColor(dataSet.D() == 1122867 ? dataSet.b(j) : dataSet.D());

                    c.setStyle(dataSet.u());

                    canvas.drawRoundRect(bodyBuffer[0], bodyBuffer[1], bodyBuffer[2], bodyBuffer[3], barRadius, barRadius, c);
                } else {
                    // Open equals close, so the body collapses to a horizontal line at that value.
                    c.setColor(dataSet.a() == 1122867 ? dataSet.b(j) : dataSet.a());

                    canvas.drawLine(bodyBuffer[0], bodyBuffer[1], bodyBuffer[2], bodyBuffer[3], c);

                }

            } else {

                // Bar style: a vertical high-low line plus two horizontal ticks of half a bar
                // minus barSpace. The left tick is at close and the right at open.
                shadowLineBuffer[0] = xPos;
                shadowLineBuffer[1] = high * phaseY;
                shadowLineBuffer[2] = xPos;
                shadowLineBuffer[3] = low * phaseY;

                openTickBuffer[0] = xPos - 0.5f + barSpace;
                openTickBuffer[1] = close * phaseY;
                openTickBuffer[2] = xPos;
                openTickBuffer[3] = close * phaseY;

                closeTickBuffer[0] = xPos + 0.5f - barSpace;
                closeTickBuffer[1] = open * phaseY;
                closeTickBuffer[2] = xPos;
                closeTickBuffer[3] = open * phaseY;

                trans.b(shadowLineBuffer);
                trans.b(openTickBuffer);
                trans.b(closeTickBuffer);

                // draw the lines
                int color;
                if (close > open)
                    color = (dataSet.g0() == 1122867 ? dataSet.b(j) : dataSet.g0());
                else if (close < open)
                    color = (dataSet.D() == 1122867 ? dataSet.b(j) : dataSet.D());
                else
                    color = (dataSet.a() == 1122867 ? dataSet.b(j) : dataSet.a());

                c.setColor(color);
                canvas.drawLine(shadowLineBuffer[0], shadowLineBuffer[1], shadowLineBuffer[2], shadowLineBuffer[3], c);
                canvas.drawLine(openTickBuffer[0], openTickBuffer[1], openTickBuffer[2], openTickBuffer[3], c);
                canvas.drawLine(closeTickBuffer[0], closeTickBuffer[1], closeTickBuffer[2], closeTickBuffer[3], c);
            }
        }
    }

    @Override
    public void b(Canvas c) {
    }

    @Override
    public void c(Canvas c) {

        // Values and icons are drawn only when a(chart) allows it, and only for data sets that
        // pass b(dataSet).
        if (a(chart)) {

            List<e.c.b.a.g.b.c_2> dataSets = chart.getCandleData().c();

            for (int i = 0; i < dataSets.size(); i++) {

                e.c.b.a.g.b.c_2 dataSet = dataSets.get(i);

                if (!b(dataSet))
                    continue;

                a(dataSet);

                f_2 trans = chart.a(dataSet.Y());

                this.f.a(chart, dataSet);

                // Points come as x,y pairs for entries starting at f.a_4. buildHighlight is called
                // with the same phases and range so both agree.
                float[] valuePoints = trans.a(dataSet, b.a(), b.b(), this.f.a_4,
                        this.f.b);

                CandleHighlight candleHighlight = buildHighlight(trans, dataSet, b.a(),
                        b.b(), this.f.a_4, this.f.b);
                drawValues(c, dataSet, i, candleHighlight);

                h_2.a(5f);

                // d_2.a and d_2.b are called once each per data set; iconsOffset is not used after
                // d_2.b.
                d_2 iconsOffset = d_2.a(dataSet.a0());
                iconsOffset.c = h_2.a(iconsOffset.c);
                iconsOffset.d = h_2.a(iconsOffset.d);

                for (int j = 0; j < valuePoints.length; j += 2) {

                    float x = valuePoints[j];
                    float y = valuePoints[j + 1];

                    // The first x failing a_4.c ends this data set. Points failing a_4.b or a_4.f
                    // are skipped, and later ones are still checked.
                    if (!a_4.c(x))
                        break;

                    if (!a_4.b(x) || !a_4.f(y))
                        continue;

                    // Pair j maps to entry j / 2 + f.a_4; for example j = 6 is entry f.a_4 + 3.
                    e.c.b.a.d.i_2 entry = dataSet.a((j / 2) + this.f.a_4);

                    if (entry.b() != null && dataSet.L()) {
                        Drawable icon = entry.b();

                        h_2.a(
                                c, icon, (int) (x + iconsOffset.c),
                                (int) (y + iconsOffset.d),
                                icon.getIntrinsicWidth(),
                                icon.getIntrinsicHeight());
                    }
                }

                d_2.b(iconsOffset);
            }
        }

    }

    @Override
    public void a(Canvas c, e.c.b.a.f.c_2[] highlighted) {

        e.c.b.a.d.j_2 canddata = chart.getCandleData();

        for (e.c.b.a.f.c_2 high : highlighted) {

            e.c.b.a.g.b.c_2 set = (e.c.b.a.g.b.c_2) canddata.a(high.b());

            if (set == null || !set.c0())
                continue;

            e.c.b.a.d.i_2 entry = set.a(high.f(), high.h());

            if (!a(entry, set))
                continue;

            float lowValue = entry.g() * b.b();

            float highValue = entry.f() * b.b();

            // The highlight is centered between scaled low and high. A low of 10 and a high of 20
            // at phase 1 give y = 15.
            float y = (lowValue + highValue) / 2f;

            e.c.b.a.j.c_2 pix = chart.a(set.Y()).a(entry.d(), y);

            // The pixel position is stored on the highlight before its marker is drawn.
            high.a((float) pix.c, (float) pix.d);
            a(c, (float) pix.c, (float) pix.d, set);
        }
    }
}
