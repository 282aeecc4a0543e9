// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central): draws each line data set as a (curved) line, optionally filled or dashed, with its values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends LineScatterCandleRadarRenderer {

    protected LineDataProvider mChart;

    private final ValueFormatter mValueFormatter = new ValueFormatter() {
    };

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        mXBounds.set(mChart, set);
        float[] pts = trans.generateTransformedValuesLine(set, mAnimator.getPhaseX(), mAnimator.getPhaseY(),
                mXBounds.min, mXBounds.max);
        if (pts.length < 2) {
            return;
        }
        Path line = new Path();
        line.moveTo(pts[0], pts[1]);
        for (int j = 2; j < pts.length; j += 2) {
            // Both bezier modes use midpoint control points here, which is the library's
            // horizontal bezier shape. The library's cubic mode also uses the set's cubic
            // intensity.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (pts[j - 2] + pts[j]) / 2f;
                line.cubicTo(midX, pts[j - 1], midX, pts[j + 1], pts[j], pts[j + 1]);
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                line.lineTo(pts[j], pts[j - 1]);
                line.lineTo(pts[j], pts[j + 1]);
            } else {
                line.lineTo(pts[j], pts[j + 1]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            // Fills down to the content bottom. The library fills to the position given by the
            // set's fill formatter.
            fill.lineTo(pts[pts.length - 2], mViewPortHandler.contentBottom());
            fill.lineTo(pts[0], mViewPortHandler.contentBottom());
            fill.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setPathEffect(null);
            mRenderPaint.setColor(set.getFillColor());
            mRenderPaint.setAlpha(set.getFillAlpha());
            c.drawPath(fill, mRenderPaint);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setPathEffect(set.getDashPathEffect());
        mRenderPaint.setColor(set.getColor());
        c.drawPath(line, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!shouldDrawValues(set) || !set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            applyValueTextStyle(set);
            mXBounds.set(mChart, set);
            float[] pts = mChart.getTransformer(set.getAxisDependency()).generateTransformedValuesLine(set,
                    mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            // A fixed offset. The library derives it from the set's circle radius and halves it
            // when circles are off.
            float offset = Utils.convertDpToPixel(5f);
            for (int j = 0; j < pts.length; j += 2) {
                if (!mViewPortHandler.isInBoundsRight(pts[j])) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(pts[j]) || !mViewPortHandler.isInBoundsY(pts[j + 1])) {
                    continue;
                }
                Entry e = set.getEntryForIndex(j / 2 + mXBounds.min);
                mValuePaint.setColor(set.getValueTextColor(j / 2));
                // Uses one fixed formatter for every set rather than each set's own value
                // formatter.
                c.drawText(mValueFormatter.getFormattedValue(e.getY()), pts[j], pts[j + 1] - offset, mValuePaint);
            }
        }
    }

    /**
     * Draws a dot on each point of the sets that ask for circles.
     */
    @Override
    public void drawExtras(Canvas c) {
        // Dots have a fixed 4 dp radius, take the line colours and have no hole. The library uses
        // the set's circle radius and circle colours, and draws a hole when that is enabled.
        float radius = Utils.convertDpToPixel(4f);
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            mXBounds.set(mChart, set);
            float[] pts = mChart.getTransformer(set.getAxisDependency()).generateTransformedValuesLine(set,
                    mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < pts.length; j += 2) {
                mRenderPaint.setColor(set.getColor(j / 2));
                c.drawCircle(pts[j], pts[j + 1], radius, mRenderPaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(),
                    e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }
}
