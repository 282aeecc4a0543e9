/*
 * Plays card slide animations on an ImageView as chains of four TranslateAnimations of 20 ms each,
 * so a whole slide takes about 80 ms. Slide-ins move the view from 328 px to one side and 20 px
 * above its place back to its laid-out position, and slide-outs run the mirrored path away from
 * it. Each method starts the first step directly and links the others through startOnEnd
 * listeners, so the steps run one after another. All the setRotation calls run at once, before any
 * step draws, so the view keeps the rotation set last in each method.
 */
package io.intrepid.sonde.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class ImageSlideAnimations {

    // When the card appeared, it is on the right and move it to left.
    public static void slideInFromRight(ImageView image) {
        // The arguments are fromX, toX, fromY and toY in pixels, so this step moves x from 328 to
        // 247 and y from -20 to -15.
        TranslateAnimation animation1 = new TranslateAnimation(328.0f, 247.0f, -20, -15.0f);
        animation1.setDuration(20);
        // Fill-after holds the view at this step's end offset until the next step replaces it.
        animation1.setFillAfter(true);
        image.setRotation(-6);
        // startAnimation replaces any animation already set on the view. Each step after the first
        // is started when the step before it ends, so the final step's translation and rotation
        // are what remain applied.
        image.startAnimation(animation1);


        TranslateAnimation animation2 = new TranslateAnimation(246.0f, 165.0f, -15, -10.0f);
        animation2.setDuration(20);
        animation2.setFillAfter(true);
        image.setRotation(-4);
        // Attaching the listener after startAnimation still works, because the first step ends on
        // a later frame and not during this call.
        animation1.setAnimationListener(startOnEnd(image, animation2));

        TranslateAnimation animation3 = new TranslateAnimation(164.0f, 83.0f, -10, -5.0f);
        animation3.setDuration(20);
        animation3.setFillAfter(true);
        image.setRotation(-2);
        animation2.setAnimationListener(startOnEnd(image, animation3));


        TranslateAnimation animation4 = new TranslateAnimation(82.0f, 0.0f, -5, 0.0f);
        animation4.setDuration(20);
        animation4.setFillAfter(true);
        // This is the last setRotation in the method, so 0 is the rotation the view keeps.
        image.setRotation(0);
        animation3.setAnimationListener(startOnEnd(image, animation4));
    }

    // When the card appeared, it is on the left and move it to right.
    public static void slideInFromLeft(ImageView image) {
        TranslateAnimation animation1 = new TranslateAnimation(-328.0f, -247.0f, -20, -15.0f);
        animation1.setDuration(20);
        animation1.setFillAfter(true);
        image.setRotation(-6);
        image.startAnimation(animation1);


        TranslateAnimation animation2 = new TranslateAnimation(-246.0f, -165.0f, -15, -10.0f);
        animation2.setDuration(20);
        animation2.setFillAfter(true);
        image.setRotation(-4);
        animation1.setAnimationListener(startOnEnd(image, animation2));

        TranslateAnimation animation3 = new TranslateAnimation(-164.0f, -83.0f, -10, -5.0f);
        animation3.setDuration(20);
        animation3.setFillAfter(true);
        image.setRotation(-2);
        animation2.setAnimationListener(startOnEnd(image, animation3));


        TranslateAnimation animation4 = new TranslateAnimation(-82.0f, 0.0f, -5, 0.0f);
        animation4.setDuration(20);
        animation4.setFillAfter(true);
        image.setRotation(0);
        animation3.setAnimationListener(startOnEnd(image, animation4));
    }


    /**
     * Runs the slide-in path in reverse, with x going from 0 to 328 and y from 0 to -20. Because
     * of fill-after, the view stays at that offset once the chain is done.
     */
    public static void slideOutToRight(ImageView image) {
        TranslateAnimation animation1 = new TranslateAnimation(0.0f, 82.0f, 0, -5.0f);
        animation1.setDuration(20);
        animation1.setFillAfter(true);
        image.setRotation(-2);
        image.startAnimation(animation1);


        TranslateAnimation animation2 = new TranslateAnimation(83.0f, 164.0f, -5, -10.0f);
        animation2.setDuration(20);
        animation2.setFillAfter(true);
        image.setRotation(-4);
        animation1.setAnimationListener(startOnEnd(image, animation2));

        TranslateAnimation animation3 = new TranslateAnimation(165.0f, 246.0f, -10, -15.0f);
        animation3.setDuration(20);
        animation3.setFillAfter(true);
        image.setRotation(-6);
        animation2.setAnimationListener(startOnEnd(image, animation3));


        TranslateAnimation animation4 = new TranslateAnimation(247.0f, 328.0f, -15, -20.0f);
        animation4.setDuration(20);
        animation4.setFillAfter(true);
        // The view is left rotated by -8 degrees, the last value set in this method.
        image.setRotation(-8);
        animation3.setAnimationListener(startOnEnd(image, animation4));
    }

    public static void slideOutToLeft(ImageView image) {
        TranslateAnimation animation1 = new TranslateAnimation(0.0f, -82.0f, 0, -5.0f);
        animation1.setDuration(20);
        animation1.setFillAfter(true);
        // The positive rotations here mirror slideOutToRight and leave the view at 8 degrees.
        image.setRotation(2);
        image.startAnimation(animation1);


        TranslateAnimation animation2 = new TranslateAnimation(-83.0f, -164.0f, -5, -10.0f);
        animation2.setDuration(20);
        animation2.setFillAfter(true);
        image.setRotation(4);
        animation1.setAnimationListener(startOnEnd(image, animation2));

        TranslateAnimation animation3 = new TranslateAnimation(-165.0f, -246.0f, -10, -15.0f);
        animation3.setDuration(20);
        animation3.setFillAfter(true);
        image.setRotation(6);
        animation2.setAnimationListener(startOnEnd(image, animation3));


        TranslateAnimation animation4 = new TranslateAnimation(-247.0f, -328.0f, -15, -20.0f);
        animation4.setDuration(20);
        animation4.setFillAfter(true);
        image.setRotation(8);
        animation3.setAnimationListener(startOnEnd(image, animation4));
    }

    /**
     * Builds a listener that starts next on the same view when the animation it is attached to
     * ends. Start and repeat events are ignored.
     */
    private static Animation.AnimationListener startOnEnd(final ImageView image, final Animation next) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image.startAnimation(next);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }
}
