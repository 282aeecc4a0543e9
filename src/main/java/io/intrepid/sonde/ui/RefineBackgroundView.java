/*
 * Fills a white circle whose diameter is the offered width, centered half a width down, so a view
 * half a width tall shows its upper half as a dome. onMeasure derives the circle and resizes the
 * layout params; onDraw only paints the stored circle.
 */
package io.intrepid.sonde.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import io.sonde.R;

public class RefineBackgroundView extends View {

    private int radius;
    private int centerX;
    private int centerY;
    private Paint paint;

    public RefineBackgroundView(Context context) {
        super(context);
        initPaint();
    }

    public RefineBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RefineBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int halfWidth = width / 2;

        // Superseded by the super.onMeasure call at the end, which records its own size from the
        // specs.
        setMeasuredDimension(halfWidth, height);

        // Circle centered at (halfWidth, halfWidth) with a radius of half the width
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = halfWidth;
        radius = halfWidth;

        centerX = halfWidth;
        centerY = halfWidth;
        // Setting the params requests another layout pass, in which they take effect.
        setLayoutParams(layoutParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
