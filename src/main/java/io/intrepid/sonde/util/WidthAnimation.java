/*
 * Animates a view's layout width from its width at construction to a target width, setting the
 * layout params and requesting layout on each frame.
 */
package io.intrepid.sonde.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation
{
    private View view;
    private int targetWidth;
    private int startWidth;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }
    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public WidthAnimation(View view, int targetWidth) {
        this.view = view;
        this.targetWidth = targetWidth;
        // The start width is read at construction, so a view that has not been laid out yet starts
        // from 0.
        startWidth = view.getWidth();
    }
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The width changes linearly with interpolated time: from 100 to 300, a time of 0.5 gives
        // 200.
        int newWidth = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
        view.getLayoutParams().width = newWidth;
        view.requestLayout();
    }

}
