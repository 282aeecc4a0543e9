/*
 * Fades a view from transparent to opaque over the given duration, then sets the view's own alpha
 * to 1 at the end, since the animation alone does not change that property.
 */
package io.intrepid.sonde.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class ViewFader {
  static void fadeIn(final View view, long durationMs) {
    AlphaAnimation animation = new AlphaAnimation(0f, 1f);
    animation.setDuration(durationMs);
    animation.setAnimationListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        view.setAlpha(1f);
      }
    });

    view.startAnimation(animation);
  }
}
