/*
 * Renders candle data sets onto a Canvas. drawData sends each visible set to drawDataSet, which
 * draws every candle in the visible range: either shadow lines plus a rounded body, or a high-low
 * line with two ticks, colored by whether close is above, below or equal to open. drawValues uses
 * buildHighlight to find the visible entry with the highest high and the one with the lowest low,
 * prints a label and an integer value beside each, and then draws entry icons. drawHighlighted
 * places highlights at the midpoint of an entry's low and high. The small coordinate buffers are
 * shared and overwritten for each candle, and mXBounds is set from the chart before each data set
 * is processed.
 */
package io.intrepid.sonde.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.renderer.LineScatterCandleRadarRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class CandleStickRenderer extends LineScatterCandleRadarRenderer {

    /**
     * Corner radius passed as both rx and ry to drawRoundRect for candle bodies.
     */
    private final float barRadius;

    /**
     * Supplies the candle data and, per axis, the Transformer that maps values to pixels.
     */
    protected CandleDataProvider chart;

    /**
     * Four x,y points read by drawLines as two segments: high to the upper body edge, and low to
     * the lower body edge.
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

    /**
     * In the bar-less style, holds the left tick: from the left bar edge to x at the close level.
     */
    private float[] openTickBuffer = new float[4];

    /**
     * In the bar-less style, holds the right tick: from the right bar edge to x at the open level.
     */
    private float[] closeTickBuffer = new float[4];

    /**
     * upperLabel is drawn beside the lowest-low entry and lowerLabel beside the highest-high
     * entry, by the private drawValues.
     */
    private final String upperLabel;
    private final String lowerLabel;

    public CandleStickRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler,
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
    private void drawValues(Canvas c, ICandleDataSet dataSet, int dataSetIndex, CandleHighlight candleHighlight) {
        if (dataSet.isDrawValuesEnabled() && candleHighlight != null) {
            // Offsets are converted from dp so spacing scales with screen density; the label sits
            // 7dp from the point and the number 14dp from it.
            float labelTextOffset = Utils.convertDpToPixel(14f);
            float originalLabelTextOffset = Utils.convertDpToPixel(7f);
            float paddingOffset = Utils.convertDpToPixel(2f);

            // Screen y grows downward, so adding offsets puts both texts below the lowest point,
            // with the number further down. When the low is exactly 0, both move a further 2dp
            // down. The color is the set's default value text color.
            drawValue(c, upperLabel, candleHighlight.lowPoint[0], candleHighlight.getLowEntry().getLow() != 0 ? candleHighlight.lowPoint[1] + originalLabelTextOffset : candleHighlight.lowPoint[1] + originalLabelTextOffset + paddingOffset, dataSet.getValueTextColor());
            drawValue(c, String.valueOf((int) candleHighlight.getLowEntry().getLow()), candleHighlight.lowPoint[0], candleHighlight.getLowEntry().getLow() != 0 ? candleHighlight.lowPoint[1] + labelTextOffset : candleHighlight.lowPoint[1] + labelTextOffset + paddingOffset, dataSet.getValueTextColor());

            // Subtracting offsets puts both texts above the highest point, with the number nearer
            // the candle and the label above it. Both use the value text color for the high
            // entry's index.
            drawValue(c, lowerLabel, candleHighlight.highPoint[0], candleHighlight.highPoint[1] - labelTextOffset, dataSet.getValueTextColor(candleHighlight.getHighIndex()));
            drawValue(c, String.valueOf((int) candleHighlight.getHighEntry().getHigh()), candleHighlight.highPoint[0], candleHighlight.highPoint[1] - originalLabelTextOffset, dataSet.getValueTextColor(candleHighlight.getHighIndex()));
        }
    }

    /**
     * Draws value text on given canvas at the given coordinates
     */
    private void drawValue(Canvas c, String valueText, float x, float y, int color) {
        // mValuePaint is a shared paint, so its color is set on every call rather than carried over
        // from the last draw.
        mValuePaint.setColor(color);
        c.drawText(valueText, x, y, mValuePaint);
    }

    /**
     * Holds the two extreme entries and their pixel positions; each point is a two-element x,y
     * array already mapped to pixels by buildHighlight.
     */
    class CandleHighlight {
        /**
         * Data set index of the highest-high entry, used to pick its value text color.
         */
        int highIndex;
        float[] lowPoint;
        float[] highPoint;
        CandleEntry lowEntry;
        CandleEntry highEntry;

        public CandleHighlight(int lowIndex, int highIndex, float[] lowPoint, float[] highPoint, CandleEntry lowEntry, CandleEntry highEntry) {
            this.highIndex = highIndex;
            this.lowPoint = lowPoint;
            this.highPoint = highPoint;
            this.lowEntry = lowEntry;
            this.highEntry = highEntry;
        }

        public CandleEntry getHighEntry() {
            return highEntry;
        }

        public int getHighIndex() {
            return highIndex;
        }

        public CandleEntry getLowEntry() {
            return lowEntry;
        }
    }

    /**
     * Finds the highest getHigh() and lowest getLow() among the visible entries and maps their positions to
     * pixels. Returns null when the range yields no entries.
     */
    public CandleHighlight buildHighlight(Transformer mTrans, ICandleDataSet dataSet, float phaseX, float phaseY, int xMin, int xMax) {
        // Counts array slots as x,y pairs, so stepping j by 2 visits (int)((xMax - xMin) * phaseX
        // + 1) entries. For example, xMin 10, xMax 14 and phaseX 1 give 10 slots and entries 10 to
        // 14; phaseX 0.5 gives 6 slots and entries 10 to 12.
        int entryCount = (int) ((xMax - xMin) * phaseX + 1) * 2;
        if (entryCount > 0) {
            // Extremes and both indices start from the first visible entry at xMin.
            CandleEntry e = dataSet.getEntryForIndex(xMin);
            float max = e.getHigh();
            float min = e.getLow();
            int lowIndex = xMin;
            int highIndex = xMin;


            // The comparisons are strict, so on ties the earliest entry keeps the index.
            for (int j = 0; j < entryCount; j += 2) {
                int xory = (j / 2) + xMin;
                e = dataSet.getEntryForIndex(xory);
                if (max < e.getHigh()) {
                    max = e.getHigh();
                    highIndex = xory;
                }

                if (min > e.getLow()) {
                    min = e.getLow();
                    lowIndex = xory;
                }
            }
            float lowBufferPos[] = new float[2];
            float highBufferPos[] = new float[2];


            // The second pass reads coordinates only for the two chosen indices, scaling y by
            // phaseY so the markers follow the animation.
            for (int j = 0; j < entryCount; j += 2) {
                int xory = (j / 2) + xMin;

                if (xory == lowIndex) {
                    e = dataSet.getEntryForIndex(xory);
                    if (e != null) {
                        lowBufferPos[0] = e.getX();
                        // The low point's y is set to (low - 1) * phaseY only for a non-zero low;
                        // otherwise it keeps its initial 0. For example, low 5 at phaseY 1 maps
                        // the value 4.
                        if (e.getLow() != 0)
                            lowBufferPos[1] = (e.getLow() - 1) * phaseY;
                    }
                }

                if (xory == highIndex) {
                    e = dataSet.getEntryForIndex(xory);
                    if (e != null) {
                        highBufferPos[0] = e.getX();
                        highBufferPos[1] = e.getHigh() * phaseY;
                    }
                }
            }

            // Both arrays are mapped in place from value space to pixels.
            mTrans.getValueToPixelMatrix().mapPoints(lowBufferPos);
            mTrans.getValueToPixelMatrix().mapPoints(highBufferPos);

            return new CandleHighlight(lowIndex, highIndex, lowBufferPos, highBufferPos, dataSet.getEntryForIndex(lowIndex), dataSet.getEntryForIndex(highIndex));
        }

        // Reached when entryCount is 0 or less; the private drawValues then draws no extreme
        // labels.
        return null;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {

        // Visible sets are drawn in list order, so later sets paint over earlier ones.
        for (ICandleDataSet dataSet : chart.getCandleData().getDataSets()) {

            if (dataSet.isVisible())
                drawDataSet(c, dataSet);
        }
    }

    /**
     * Draws one candle per entry from mXBounds.min to mXBounds.min + mXBounds.range inclusive. Null
     * entries are skipped.
     */
    protected void drawDataSet(Canvas canvas, ICandleDataSet dataSet) {

        Transformer trans = chart.getTransformer(dataSet.getAxisDependency());

        float phaseY = mAnimator.getPhaseY();

        float barSpace = dataSet.getBarSpace();
        boolean showCandleBar = dataSet.getShowCandleBar();

        // Recomputed per set so the loop covers only this set's visible entries.
        mXBounds.set(chart, dataSet);

        // The stroke width is set once per set; it applies to shadows, neutral bodies and the
        // bar-less lines.
        mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());

        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {

            CandleEntry e = dataSet.getEntryForIndex(j);

            if (e == null)
                continue;

            final float xPos = e.getX();

            final float open = e.getOpen();
            final float close = e.getClose();
            final float high = e.getHigh();
            final float low = e.getLow();

            if (showCandleBar) {
                // draw the shadow

                shadowBuffer[0] = xPos;
                shadowBuffer[2] = xPos;
                shadowBuffer[4] = xPos;
                shadowBuffer[6] = xPos;

                // The shadow's inner ends are the body edges: close over open when rising, open
                // over close when falling. When open equals close, both inner ends are at close.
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

                // Transforms in place, turning all four x,y points into pixels.
                trans.pointValuesToPixel(shadowBuffer);

                // draw the shadow
                mRenderPaint.setColor(dataSet.getShadowColorSameAsCandle() ? (close > open ? (dataSet.getIncreasingColor() == 1122867 ? dataSet.getColor(j) : dataSet.getIncreasingColor()) : close < open ? (dataSet.getDecreasingColor() == 1122867 ? dataSet.getColor(j) : dataSet.getDecreasingColor()) : (dataSet.getNeutralColor() == 1122867 ? dataSet.getColor(j) : dataSet.getNeutralColor())) : (dataSet.getShadowColor() == 1122867 ? dataSet.getColor(j) : dataSet.getShadowColor()));

                // mRenderPaint is shared across candles, so the style is set for each shadow; the
                // body step below changes it again.
                mRenderPaint.setStyle(Paint.Style.STROKE);
                canvas.drawLines(shadowBuffer, mRenderPaint);

                // calculate the body
                bodyBuffer[0] = xPos - 0.5f + barSpace;
                bodyBuffer[1] = open * phaseY;
                bodyBuffer[2] = (xPos + 0.5f - barSpace);
                bodyBuffer[3] = close * phaseY;

                trans.pointValuesToPixel(bodyBuffer);

                // draw body differently for increasing and decreasing entry
                if (close > open) { // increasing

                    // A configured color of 1122867 falls back to the per-entry color getColor(j).
                    // The shadow color follows the same rule, by direction when
                    // getShadowColorSameAsCandle() is true and from getShadowColor() otherwise.
                    mRenderPaint.setColor(dataSet.getIncreasingColor() == 1122867 ? dataSet.getColor(j) : dataSet.getIncreasingColor());

                    mRenderPaint.setStyle(dataSet.getIncreasingPaintStyle());

                    canvas.drawRoundRect(bodyBuffer[0], bodyBuffer[1], bodyBuffer[2], bodyBuffer[3], barRadius, barRadius, mRenderPaint);

                } else if (close < open) {

                    mRenderPaint.setColor(dataSet.getDecreasingColor() == 1122867 ? dataSet.getColor(j) : dataSet.getDecreasingColor());

                    mRenderPaint.setStyle(dataSet.getDecreasingPaintStyle());

                    canvas.drawRoundRect(bodyBuffer[0], bodyBuffer[1], bodyBuffer[2], bodyBuffer[3], barRadius, barRadius, mRenderPaint);
                } else {
                    mRenderPaint.setColor(dataSet.getNeutralColor() == 1122867 ? dataSet.getColor(j) : dataSet.getNeutralColor());

                    // Equal open and close give a zero-height body, so a horizontal line is drawn
                    // at the shadow stroke width instead of a rectangle.
                    canvas.drawLine(bodyBuffer[0], bodyBuffer[1], bodyBuffer[2], bodyBuffer[3], mRenderPaint);

                }

            } else {

                // Bar-less style: a vertical high-low line, plus a left tick at close and a right
                // tick at open, each running from the bar edge to x.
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

                trans.pointValuesToPixel(shadowLineBuffer);
                trans.pointValuesToPixel(openTickBuffer);
                trans.pointValuesToPixel(closeTickBuffer);

                // draw the lines
                int color;
                // Same color choice as for the body, applied to all three lines.
                if (close > open)
                    color = (dataSet.getIncreasingColor() == 1122867 ? dataSet.getColor(j) : dataSet.getIncreasingColor());
                else if (close < open)
                    color = (dataSet.getDecreasingColor() == 1122867 ? dataSet.getColor(j) : dataSet.getDecreasingColor());
                else
                    color = (dataSet.getNeutralColor() == 1122867 ? dataSet.getColor(j) : dataSet.getNeutralColor());

                mRenderPaint.setColor(color);
                canvas.drawLine(shadowLineBuffer[0], shadowLineBuffer[1], shadowLineBuffer[2], shadowLineBuffer[3], mRenderPaint);
                canvas.drawLine(openTickBuffer[0], openTickBuffer[1], openTickBuffer[2], openTickBuffer[3], mRenderPaint);
                canvas.drawLine(closeTickBuffer[0], closeTickBuffer[1], closeTickBuffer[2], closeTickBuffer[3], mRenderPaint);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawValues(Canvas c) {

        // Nothing is drawn when the chart disallows values. For each set, shouldDrawValues filters
        // it out or applyValueTextStyle prepares mValuePaint, which the private drawValues then
        // reuses.
        if (isDrawingValuesAllowed(chart)) {

            List<ICandleDataSet> dataSets = chart.getCandleData().getDataSets();

            for (int i = 0; i < dataSets.size(); i++) {

                ICandleDataSet dataSet = dataSets.get(i);

                if (!shouldDrawValues(dataSet))
                    continue;

                applyValueTextStyle(dataSet);

                Transformer trans = chart.getTransformer(dataSet.getAxisDependency());

                mXBounds.set(chart, dataSet);

                // Points come as x,y pairs for entries starting at mXBounds.min. buildHighlight is
                // called with the same phases and range so both agree.
                float[] valuePoints = trans.generateTransformedValuesCandle(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min,
                        mXBounds.max);

                CandleHighlight candleHighlight = buildHighlight(trans, dataSet, mAnimator.getPhaseX(),
                        mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
                // Draws the extreme labels; a null highlight makes this draw nothing.
                drawValues(c, dataSet, i, candleHighlight);

                Utils.convertDpToPixel(5f);

                // getInstance and recycleInstance are called once each per data set; iconsOffset is
                // not used after recycleInstance.
                MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

                for (int j = 0; j < valuePoints.length; j += 2) {

                    float x = valuePoints[j];
                    float y = valuePoints[j + 1];

                    // The first x failing isInBoundsRight ends this data set. Points failing
                    // isInBoundsLeft or isInBoundsY are skipped, and later ones are still checked.
                    if (!mViewPortHandler.isInBoundsRight(x))
                        break;

                    if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y))
                        continue;

                    // Pair j maps to entry j / 2 + mXBounds.min; for example j = 6 is entry
                    // mXBounds.min + 3.
                    CandleEntry entry = dataSet.getEntryForIndex((j / 2) + mXBounds.min);

                    // An icon needs both a non-null entry icon and isDrawIconsEnabled();
                    // iconsOffset is already converted to pixels.
                    if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                        Drawable icon = entry.getIcon();

                        // The position is truncated to whole pixels, and the icon is drawn at its
                        // intrinsic size.
                        Utils.drawImage(
                                c, icon, (int) (x + iconsOffset.x),
                                (int) (y + iconsOffset.y),
                                icon.getIntrinsicWidth(),
                                icon.getIntrinsicHeight());
                    }
                }

                MPPointF.recycleInstance(iconsOffset);
            }
        }

    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] highlighted) {

        CandleData canddata = chart.getCandleData();

        for (Highlight high : highlighted) {

            // Sets missing from the data, or with highlighting disabled, are skipped.
            ICandleDataSet set = (ICandleDataSet) canddata.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            // Takes the entry at the highlight's x; entries outside the visible x range are then
            // skipped by isInBoundsX.
            CandleEntry entry = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(entry, set))
                continue;

            float lowValue = entry.getLow() * mAnimator.getPhaseY();

            float highValue = entry.getHigh() * mAnimator.getPhaseY();

            // The highlight y is the midpoint of low and high after phaseY scaling; for example,
            // low 10 and high 30 at phaseY 1 give 20.
            float y = (lowValue + highValue) / 2f;

            MPPointD pix = chart.getTransformer(set.getAxisDependency()).getPixelForValues(entry.getX(), y);

            // The pixel point is recorded on the Highlight, and the highlight lines are drawn
            // through the same point.
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }
}
