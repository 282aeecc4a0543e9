/*
 * Draws a semicircular gauge: a dashed track over the upper half of a circle, a solid arc filled
 * to the progress percentage, and an optional round thumb at its own percentage along the same
 * arc. onMeasure recomputes the geometry from the width and onDraw reads it. The value setters
 * store a value and request a redraw, while the color setters only change paints.
 */
package io.intrepid.sonde.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MeasureView extends View {

    private boolean thumbVisible = false;
    /**
     * Thumb position and arc fill are separate values, each read as 0-100 percent of the half
     * circle.
     */
    private int thumbPercent;
    private int progress;

    private float radius;
    private float centerX;
    private float centerY;

    private RectF bounds;
    private Paint progressPaint;
    private Paint thumbStrokePaint;
    private Paint thumbFillPaint;
    private Paint dashPaint;

    /**
     * Pixel inset of the arc from each edge of the width-based square.
     */
    private int padding = 60;


    public MeasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public MeasureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MeasureView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        bounds = new RectF();
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(10);
        progressPaint.setStyle(Paint.Style.STROKE);

        thumbStrokePaint = new Paint();
        thumbStrokePaint.setAntiAlias(true);
        thumbStrokePaint.setStrokeWidth(5);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);

        thumbFillPaint = new Paint();
        thumbFillPaint.setAntiAlias(true);
        thumbFillPaint.setColor(Color.WHITE);
        thumbFillPaint.setStyle(Paint.Style.FILL);

        dashPaint = new Paint();
        // Dashes of 5 px separated by 5 px gaps.
        float[] intervals = new float[] { 5.0f, 5.0f };
        DashPathEffect dashPathEffect = new DashPathEffect(intervals, 0);
        dashPaint.setPathEffect(dashPathEffect);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(5);
        dashPaint.setAntiAlias(true);
    }

    /**
     * Only percent places the thumb; once shown, the thumb stays visible.
     */
    public void showThumb(int percent, int distance) {
        thumbVisible = true;
        thumbPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas angles grow clockwise from three o'clock, so starting at 180 and sweeping 180
        // traces the upper half from left to right.
        float startAngle = 180;
        float sweepAngle = 180;
        boolean useCenter = false;

        canvas.drawArc(bounds, startAngle, sweepAngle, useCenter, dashPaint);

        // Thumb position on the upper half circle, relative to the center
        float degrees = (float) thumbPercent / 100 * sweepAngle;
        // Percent 0 puts the thumb at the left end (centerX - radius), 50 at the top (centerY -
        // radius) and 100 at the right end; with radius 140 and center (200, 200), percent 50
        // gives (200, 60).
        int thumbX = (int) (radius * Math.cos(Math.toRadians(degrees)));
        int thumbY = (int) (radius * Math.sin(Math.toRadians(degrees)));

        // Progress 25 sweeps 45 degrees from the left end, matching where a thumb at 25 would sit.
        canvas.drawArc(bounds, startAngle, (float) progress / 100 * sweepAngle, useCenter, progressPaint);

        if (thumbVisible) {
            // A white 10 px disc with a 12 px ring around it in the progress color.
            canvas.drawCircle(centerX - thumbX, centerY - thumbY, 10, thumbFillPaint);
            canvas.drawCircle(centerX - thumbX, centerY - thumbY, 12, thumbStrokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The square comes from the width only: width 400 with padding 60 gives bounds 60..340,
        // center (200, 200) and radius 140.
        bounds.set(padding, padding, widthSize - padding, widthSize - padding);
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        radius = bounds.height() /  2;
        // The view's own size is left to the default measurement; only the drawing geometry comes
        // from here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setBackgroundColor(int color) {
        progressPaint.setColor(color);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBarColor(int color) {
        dashPaint.setColor(color);
        progressPaint.setColor(color);
        thumbStrokePaint.setColor(color);
    }
}
