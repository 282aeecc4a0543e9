/*
 * Fills CountdownTimerFragment's three view fields from the inflated source view by layout ID, and
 * clears them again on unbind.
 */
package io.intrepid.sonde.screens.countdowntimer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class CountdownTimerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is null afterwards, which is how a second unbind call is
   * detected.
   */
  private CountdownTimerFragment target;

  public CountdownTimerFragment_ViewBinding(CountdownTimerFragment target, View source) {
    this.target = target;

    target.grapeBackgroundLayout = c_2.b(source, R.id.grape_background_layout, "field 'grapeBackgroundLayout'", FrameLayout.class);
    target.counterTextGrape = c_2.b(source, R.id.countdown_number_grape, "field 'counterTextGrape'", TextView.class);
    target.counterTextWhite = c_2.b(source, R.id.countdown_number_white, "field 'counterTextWhite'", TextView.class);
  }

  @Override
  public void unbind() {
    CountdownTimerFragment target = this.target;
    // unbind may run only once per binding. A second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the fragment no longer refers to views from the old hierarchy.
    target.grapeBackgroundLayout = null;
    target.counterTextGrape = null;
    target.counterTextWhite = null;
  }
}
