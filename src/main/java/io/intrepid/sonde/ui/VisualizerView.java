package io.intrepid.sonde.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import io.sonde.R;

/**
 * Live level meter of the recording screens: each setAmplitude adds one level, and the view draws
 * the most recent levels as bars from left (oldest) to right (newest), mirrored around the middle
 * line. Bar heights are relative to the largest level seen, so callers may pass levels on any
 * scale (a 0..1 fraction or a loudness in dB). Negative levels draw as zero.
 */
public class VisualizerView extends View {

    private static final int MAX_BARS = 60;
    private static final float MIN_BAR_HEIGHT = 2f;

    private final float[] levels = new float[MAX_BARS];
    private int levelCount;
    private int newestIndex = -1;
    private float maxLevel = 1f;
    private Paint barPaint;

    public VisualizerView(Context context) {
        super(context);
        initPaint();
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(getResources().getColor(R.color.history_primary));
        barPaint.setStyle(Paint.Style.FILL);
    }

    public void setAmplitude(float amplitude) {
        float level = Float.isNaN(amplitude) || amplitude < 0 ? 0 : amplitude;
        newestIndex = (newestIndex + 1) % MAX_BARS;
        levels[newestIndex] = level;
        if (levelCount < MAX_BARS) {
            levelCount++;
        }
        if (level > maxLevel) {
            maxLevel = level;
        }
        invalidate();
    }

    /**
     * The level last given, or 0 before any.
     */
    public float getAmplitude() {
        return newestIndex < 0 ? 0 : levels[newestIndex];
    }

    /**
     * The levels drawn, oldest first.
     */
    public float[] getLevels() {
        float[] drawn = new float[levelCount];
        for (int i = 0; i < levelCount; i++) {
            drawn[i] = levels[(newestIndex - levelCount + 1 + i + MAX_BARS) % MAX_BARS];
        }
        return drawn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0 || levelCount == 0) {
            return;
        }
        float slot = (float) width / MAX_BARS;
        float barWidth = Math.max(1f, slot * 0.6f);
        float middle = getPaddingTop() + height / 2f;
        // The newest bar sits at the right edge; older ones follow to its left.
        float[] drawn = getLevels();
        for (int i = 0; i < drawn.length; i++) {
            float halfHeight = Math.max(MIN_BAR_HEIGHT, drawn[i] / maxLevel * height / 2f);
            float left = getPaddingLeft() + (MAX_BARS - drawn.length + i) * slot + (slot - barWidth) / 2f;
            canvas.drawRect(left, middle - halfHeight, left + barWidth, middle + halfHeight, barPaint);
        }
    }
}
