/*
 * Draws a semicircular dial whose thumb runs along the upper half of a circle, from the left end
 * (0 degrees, 0 percent) to the right end (180 degrees, 100 percent). The dial also shows a filled
 * progress wedge, labeled part divisions and a marker at a target angle. handleTouchDown turns a
 * touch into an angle and setProgressAngle clamps it, reports it as a percent to the hosting
 * Context through ProgressCallback and to an optional TrackingListener, then redraws. initViews
 * rebuilds every paint and drawable and is rerun by setPercentRange, setPartValues and
 * setThumbColor, so colors must be applied after those calls.
 */
package io.intrepid.sonde.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import io.intrepid.sonde.nova_athena.models.RefineParts;
import io.sonde.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class RefineView extends View {

    /**
     * Taken from the hosting Context in initViews; every progress change and release is reported
     * to it.
     */
    private ProgressCallback progressCallback;

    private Paint progressPaint, dashPaint, fillPaint, guidePaint, partLinePaint;
    private RectF roundBound;

    /**
     * Offset of the thumb from the center, with y pointing up: r·cos and r·sin of progressAngle,
     * subtracted from the center when drawn.
     */
    private int thumbX, thumbY;

    private double touchAngle;

    /**
     * Kept so drawPartLabel can give unreached part lines the progress color.
     */
    private int progressColor;

    private Drawable measureThumb;

    /**
     * Current position in degrees, kept in 0..180 by setProgressAngle; 0 is the left end of the
     * arc and 180 the right end.
     */
    private int progressAngle = 0;

    private Drawable mThumb;

    private Drawable mThumbNormal;

    int mThumbHeight = 0, mThumbWidth = 0;

    /**
     * Set in onMeasure from roundBound; the center sits on the arc's chord, 25 px above the view's
     * bottom edge.
     */
    private float roundRadius, centerX, centerY;

    /**
     * Held from the latest onDraw so drawPartLabel, which takes no canvas argument, can draw on
     * it.
     */
    private Canvas canvas;
    private Paint measureRangePaint;
    /**
     * Percents from setPercentRange, which initViews turns into progressAngle and targetAngle.
     */
    private int startPercent;
    private int endPercent;
    private GradientDrawable thumbInside, thumbOutside;
    private GradientDrawable tumbMeasure;

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;

        // Dashed track over the whole upper half; Android arc angles run clockwise from 3 o'clock,
        // so a start of 180 with a sweep of 180 covers left, top and right.
        canvas.drawArc(roundBound, 180, 180, false, dashPaint);

        canvas.drawArc(centerX - 10, centerY - 10, centerX + 10, centerY + 10, 180, 180, false, guidePaint);

        // Semicircle that drawTextOnPath follows for part labels; it starts at the left end, so
        // text offsets are measured from there.
        roundPath.addArc(roundBoundPath, 180, 180);

        canvas.drawArc(roundBound, 180, progressAngle, false, progressPaint);//draw current progress

        // The same sweep drawn again with useCenter true gives the filled wedge behind the
        // progress stroke.
        canvas.drawArc(roundBound, 180f, progressAngle, true, fillPaint);

        // Angle 0 gives the point (r, 0), so the guide line runs from the center to the right end
        // of the chord.
        int xCenter = (int) (roundRadius * Math.cos(Math.toRadians(0)));
        int yCenter = (int) (roundRadius * Math.sin(Math.toRadians(0)));
        canvas.drawLine(centerX, centerY, xPos(xCenter), yPos(yCenter), guidePaint);

        drawParts();

        // The thumb drawable is bounded around the origin, so translating to the center minus
        // (thumbX, thumbY) puts its middle on the arc; at progressAngle 90 that is (centerX,
        // centerY - r), the top.
        canvas.save();
        canvas.translate(centerX - thumbX, centerY - thumbY);
        mThumb.draw(canvas);
        canvas.restore();

        //draw circle on 0
        canvas.drawArc(centerX - 25, centerY - 25, centerX + 25, centerY + 25, 180, 180, false, measureRangePaint);

        // The target marker appears only when it differs from the current progress, and it is
        // placed the same way as the thumb.
        if (targetAngle != progressAngle) {
            int targetX = (int) (roundRadius * Math.cos(Math.toRadians(targetAngle)));
            int targetY = (int) (roundRadius * Math.sin(Math.toRadians(targetAngle)));

            canvas.save();
            canvas.translate(centerX - targetX, centerY - targetY);
            measureThumb.draw(canvas);
            canvas.restore();
        }
    }

    private Paint labelPaint;
    private Path roundPath;
    private RectF roundBoundPath;

    /**
     * Maps each label angle (180 minus the part's angle) to its label. setPartValues fills it as a
     * LinkedHashMap, whose insertion order drawParts relies on.
     */
    private HashMap<Integer, String> partValues;

    /**
     * Keys and values of partValues in matching order; assigned only in setPartValues, and onDraw
     * reads them on every draw.
     */
    private LinkedList<Integer> partAngles;

    private LinkedList<String> partKeys;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass's default size comes first, so the size set below replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the width is used: the ring is a square inset 60 px from each side, and the height
        // shows its upper half. Example, width 1080: roundBound 60..1020, radius 480, center (540,
        // 540), height 565.
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        final int circleLineDistance = 60;
        float leftMargin = 20;
        float topMargin = 30;

        roundBound.set(circleLineDistance, circleLineDistance, width - circleLineDistance, width - circleLineDistance);

        // Larger than roundBound, so label text follows a slightly bigger oval just outside the
        // ring.
        roundBoundPath.set(leftMargin, topMargin, width - 20, width);

        roundRadius = roundBound.height() / 2;

        centerX = roundBound.centerX();
        centerY = roundBound.centerY();

        // Recomputed here because the radius is only now known.
        thumbX = (int) (roundRadius * Math.cos(Math.toRadians(progressAngle)));
        thumbY = (int) (roundRadius * Math.sin(Math.toRadians(progressAngle)));

        int height = (width / 2) + 25;

        setMeasuredDimension(width, height);

        // The same size is also written into the layout params.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public RefineView(Context context) {
        super(context);
        initViews();
    }

    public RefineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RefineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //This forces onTouch to be called, all the time
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                fireStartTracking();

            // No break above: a down event fires start tracking and then falls into the move case,
            // so the thumb jumps to the touch point at once.
            case MotionEvent.ACTION_MOVE:

                handleTouchDown(event);

                break;
            case MotionEvent.ACTION_UP:
                // onRelease is called only on ACTION_UP, not on cancel.
                progressCallback.onRelease();

                fireStopTracking();
                setPressed(false);

                getParent().requestDisallowInterceptTouchEvent(false);

                break;
            case MotionEvent.ACTION_CANCEL:
                fireStopTracking();
                setPressed(false);

                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Always consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private TrackingListener changeListener;

    private void handleTouchDown(MotionEvent event) {
        setPressed(true);

        float touchX = event.getX();
        float touchY = event.getY();

        // atan2 gives -180..180 degrees with y pointing down; adding 180 maps this to 0..360, so
        // left of center is near 0 (or 360), straight up is 90 and right is 180. Example: a touch
        // straight above the center gives -90 + 180 = 90.
        touchAngle = Math.toDegrees(Math.atan2(touchY - centerY, touchX - centerX) + Math.PI);

        if (touchAngle > 270) { // 270 = 270-360 the quarter before the zero (right side)
            touchAngle = 0;
        }
        if (touchAngle > 180) { //180-270 the other quarter

            touchAngle = 180f;
        }

        moveThumbTo((int) touchAngle, true);
    }

    private int targetAngle = 0;

    /**
     * Sets the start and target percents and rebuilds through initViews, which derives both
     * angles; no callback is notified.
     */
    public void setPercentRange(int firstPercent, int endPercent) {

        this.startPercent = firstPercent;
        this.endPercent = endPercent;

        initViews();
    }

    public int getProgress() {
        // Maps 0..180 degrees to 0..100 with truncation: 90 gives 50, and 1 gives 0 (0.55
        // truncated).
        return (int) (progressAngle * 100 / 180.0);
    }

    private void setProgressAngle(int angle, boolean fromUser) {

        if (angle > 180) {
            angle = 180;
        } else if (angle < 0) {
            angle = 0;
        }
        progressAngle = angle;

        // Notified on every call, even when the angle did not change.
        progressCallback.onProgress(getProgress());

        if (changeListener != null) {
            changeListener.onProgressChanged(this, progressAngle, fromUser);
        }

        updateThumbPosition();
        invalidate();//Redraw current view
    }

    private void moveThumbTo(int angle, boolean fromuser) {
        setProgressAngle(angle, fromuser);
    }

    private void fireStopTracking() {
        if (changeListener != null) {
            changeListener.onStopTracking(this);
        }
    }

    private void fireStartTracking() {
        if (changeListener != null) {
            changeListener.onStartTracking(this);
        }
    }

    /**
     * Must follow every progressAngle change so onDraw puts the thumb at the new angle.
     */
    private void updateThumbPosition() {
        thumbX = (int) (roundRadius * Math.cos(Math.toRadians(progressAngle)));
        thumbY = (int) (roundRadius * Math.sin(Math.toRadians(progressAngle)));
    }

    private void initViews() {

        // Throws ClassCastException if the Context does not implement ProgressCallback.
        progressCallback = (ProgressCallback) getContext();

        // Percent to angle: a startPercent of 50 gives 90 degrees. An endPercent of 0 means no
        // separate target, so the target equals the start and onDraw skips the marker.
        progressAngle = (int) (((float) startPercent / 100) * 180);

        if (endPercent != 0) {
            targetAngle = (int) (((float) endPercent / 100) * 180);
        } else {
            targetAngle = (int) (((float) startPercent / 100) * 180);
        }

        mThumb = getResources().getDrawable(R.drawable.thumb_change);
        mThumbNormal = getResources().getDrawable(R.drawable.thumb_normal_pink);

        // Inner layers kept so setThumbColor can change their strokes.
        thumbOutside = (GradientDrawable) ((LayerDrawable) getResources().getDrawable(R.drawable.thumb_change)).findDrawableByLayerId(R.id.outer_circle);
        thumbInside = (GradientDrawable) ((LayerDrawable) getResources().getDrawable(R.drawable.thumb_normal_pink)).findDrawableByLayerId(R.id.center_circle);

        mThumbHeight = mThumb.getIntrinsicHeight();
        mThumbWidth = mThumb.getIntrinsicWidth();
        // Bounds centered on the origin span twice the intrinsic size; onDraw moves the origin to
        // the point on the arc.
        mThumb.setBounds(-mThumbWidth, -mThumbHeight, mThumbWidth, mThumbHeight);


        int mThumbNormalHeight = mThumbNormal.getIntrinsicHeight();
        int mThumbNormalWidth = mThumbNormal.getIntrinsicWidth();
        mThumbNormal.setBounds(-mThumbNormalWidth, -mThumbNormalHeight, mThumbNormalWidth, mThumbNormalHeight);

        measureThumb = getResources().getDrawable(R.drawable.thumb_drawbale_measure);
        tumbMeasure = (GradientDrawable) ((LayerDrawable) getResources().getDrawable(R.drawable.thumb_drawbale_measure)).findDrawableByLayerId(R.id.center_circle);

        int mThumbHeightThirdRange = measureThumb.getIntrinsicHeight() - 5;
        int mThumbWidthThird = measureThumb.getIntrinsicWidth() - 5;
        // The target marker spans twice its intrinsic size, less 10 px on each axis.
        measureThumb.setBounds(-mThumbWidthThird, -mThumbHeightThirdRange, mThumbWidthThird, mThumbHeightThirdRange);

        // New rects on every call; only onMeasure gives them a size.
        roundBound = new RectF();
        progressPaint = new Paint();

        progressPaint.setStrokeWidth(20f);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);

        dashPaint = new Paint();
        // 5 px on, 5 px off.
        PathEffect effect = new DashPathEffect(new float[]{5, 5}, 0);
        dashPaint.setPathEffect(effect);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(5f);
        dashPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        partLinePaint = new Paint();
        partLinePaint.setStyle(Paint.Style.STROKE);
        partLinePaint.setAntiAlias(true);

        Typeface muOff = Typeface.createFromAsset(getResources().getAssets(), "fonts/MuseoSansRounded-500.otf");

        labelPaint = new Paint();

        labelPaint.setTextSize(getResources().getDimension(R.dimen.refine_view_label_text_size));
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        labelPaint.setTypeface(muOff);

        labelPaint.setAntiAlias(true);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeWidth(3);

        measureRangePaint = new Paint();
        measureRangePaint.setStyle(Paint.Style.STROKE);
        measureRangePaint.setStrokeWidth(7f);

        roundPath = new Path();
        roundBoundPath = new RectF();
    }

    public interface TrackingListener {
        /**
         * Gets tracking start and stop, and each progress change in degrees (0..180), not percent.
         */
        void onStopTracking(RefineView seekParabolicArc);

        void onProgressChanged(RefineView seekParabolicArc, int progress, boolean fromUser);

        void onStartTracking(RefineView seekParabolicArc);
    }

    public void setPartValues(ArrayList<RefineParts> partValuesArrayList) {

        int size = partValuesArrayList.size();

        partValues = new LinkedHashMap<>();

        for (int i = 0; i < partValuesArrayList.size(); i++) {

            // The percent becomes an angle that is stored under 180 minus itself, matching the
            // cos/sin convention of drawPartLabel. Example: bound 25 gives 45 degrees and key 135.
            // Parts with the same angle share one key, and the later label replaces the earlier.
            int angle = (int) ((partValuesArrayList.get(i).getBoundValue() / 100.0F) * 180.0F);

            partValues.put(180 - angle, partValuesArrayList.get(i).getBoundKey());
        }

        // Rebuilds every paint, so colors must be set again after this call.
        initViews();

        //Convert the hashmap into 2 linked lists.
        partAngles = new LinkedList<>(partValues.keySet());
        partKeys = new LinkedList<>(partValues.values());
    }

    private void drawParts() {

        // Walks adjacent pairs of part angles and labels each segment with the next part's name,
        // placed midway between them. Example with bounds 0, 25 and 100 (keys 180, 135, 0): the
        // first segment gets the second label at translation 0.875, the second gets the third
        // label at 0.375.
        for (int i = 0; i < partAngles.size(); i++) {
            Integer currentKey = partAngles.get(i);
            String currentValue;

            //If it is the last guy.. just break the loop.
            if (i == partAngles.size() - 1) {
                break;
            } else {
                currentValue = partKeys.get(i + 1);
            }

            double translatedAngle = averageAngle(currentKey, partAngles.get(i + 1));

            // 180 - currentKey recovers the part's own angle, so a segment lights once the thumb
            // reaches its start; in the example above, the second segment lights at progressAngle
            // 45.
            boolean energized = (progressAngle >= (180 - currentKey));
            drawPartLabel(currentKey, energized, currentValue, translatedAngle);
        }
    }

    private double averageAngle(Integer currentKey, Integer nextKey) {
        // Midpoint as a fraction of 180 degrees, 0..1.
        return ((currentKey + nextKey) / 2.0) / 180;
    }

    private void drawPartLabel(int angle, boolean energized, String text, double translation) {

        // Unreached parts get a thin dashed line in the progress color, reached ones a thick solid
        // white line.
        if (!energized) {
            partLinePaint.setStrokeWidth(2f);

            float[] dashPathEffect = new float[]{5, 5};
            RefineView.this.partLinePaint.setPathEffect(new DashPathEffect(dashPathEffect, 0));
            RefineView.this.partLinePaint.setColor(progressColor);
        } else {
            partLinePaint.setStrokeWidth(10f);
            RefineView.this.partLinePaint.setPathEffect(new PathEffect());
            RefineView.this.partLinePaint.setColor(getResources().getColor(R.color.white));
        }

        // The tick runs from 20 px outside to 20 px inside the ring at this angle; y is subtracted
        // from the center because screen y grows downward. Key 135 lands upper left, where the
        // thumb sits at progress 45.
        int translatedLabelPositionX = (int) ((roundRadius + 20) * Math.cos(Math.toRadians(angle)));
        int translatedLabelPositionY = (int) ((roundRadius + 20) * Math.sin(Math.toRadians(angle)));


        int translatedLabelPositionXTo = (int) ((roundRadius - 20) * Math.cos(Math.toRadians(angle)));
        int translatedLabelPositionYTo = (int) ((roundRadius - 20) * Math.sin(Math.toRadians(angle)));

        Path labelPath = new Path();
        labelPath.moveTo(centerX + translatedLabelPositionX, centerY - translatedLabelPositionY);
        labelPath.lineTo(centerX + translatedLabelPositionXTo, centerY - translatedLabelPositionYTo);

        // This makes the start and end points not be drawn
        if (angle != 180 && angle != 0) {
            canvas.drawPath(labelPath, partLinePaint);
        }

        //We need to take the scale in consider to be a proper left translation as
        //DrawTextOnPath just draw the top middle point at the "hOffset" value (that is counted from 0 to the left...
        float hOffset = (float) ((roundRadius * Math.PI) * (1.0 - (translation + (text.length() * 0.5 / 180 / 2))));
        canvas.drawTextOnPath(text, roundPath, hOffset, 0, labelPaint);
    }

    public void setBreakTitleColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        // One color serves the progress stroke, dashed track, guide lines and center marker; it is
        // also kept for unreached part lines.
        this.progressColor = color;
        progressPaint.setColor(color);
        dashPaint.setColor(color);
        guidePaint.setColor(color);
        measureRangePaint.setColor(color);
        invalidate();
    }

    public void setProgressFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setThumbColor(int color) {
        // Stroke widths 7, 7 and 5; the initViews call that follows also resets every paint.
        thumbOutside.setStroke(7, color);
        thumbInside.setStroke(7, color);
        tumbMeasure.setStroke(5, color);

        initViews();
    }

    public interface ProgressCallback {
        void onProgress(int currentProgress);

        void onRelease();
    }

    //set and mix of Cos & Sin to translate the new points for arcs.
    private float yPos(int translatedPositionY) {
        // Converts dial offsets, with y pointing up, into screen coordinates.
        return centerY - translatedPositionY;
    }

    private float xPos(int translatedPositionX) {
        return centerX + translatedPositionX;
    }
}
