/*
 * Attaches a listener to the activity's back icon that forwards clicks to onBackButtonPressed, and
 * removes it on unbind.
 */
package io.intrepid.sonde.screens.crisis;

import android.view.View;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.sonde.R;

public class CrisisActivity_ViewBinding implements Unbinder {
  private CrisisActivity target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on.
   */
  private View backIconView;

  public CrisisActivity_ViewBinding(final CrisisActivity target, View source) {
    this.target = target;

    View view;
    view = c_2.a(source, R.id.back_icon, "method 'onBackButtonPressed'");
    backIconView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.onBackButtonPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was already nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
