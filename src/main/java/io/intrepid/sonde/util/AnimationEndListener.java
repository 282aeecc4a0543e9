/*
 * Base listener whose start and repeat callbacks are final no-ops, so subclasses implement only
 * onAnimationEnd.
 */
package io.intrepid.sonde.util;

import android.view.animation.Animation;

public abstract class AnimationEndListener implements Animation.AnimationListener {
  @Override
  public final void onAnimationStart(Animation animation) {
    //Do nothing
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
    //Do nothing
  }
}
