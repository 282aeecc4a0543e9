/*
 * Binds CrisisFragment's description text view and routes taps on the hotline and no-thanks views
 * to callCrisisHotLineClicked and noThanksClicked.
 */
package io.intrepid.sonde.screens.crisis;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.sonde.R;

public class CrisisFragment_ViewBinding implements Unbinder {
  private CrisisFragment target;

  /**
   * Kept only so unbind can detach the listeners from these views.
   */
  private View hotLineView;

  private View noThanksView;

  public CrisisFragment_ViewBinding(final CrisisFragment target, View source) {
    this.target = target;

    View view;
    target.crisisDescription = c_2.b(source, R.id.crisis_description, "field 'crisisDescription'", TextView.class);
    view = c_2.a(source, R.id.crisis_hot_line, "method 'callCrisisHotLineClicked'");
    hotLineView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.callCrisisHotLineClicked();
      }
    });
    view = c_2.a(source, R.id.crisis_no_thanks, "method 'noThanksClicked'");
    noThanksView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View clickedView) {
        target.noThanksClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CrisisFragment target = this.target;
    // unbind works once. The local copy lets the fragment's field be cleared after this.target is
    // nulled, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crisisDescription = null;

    // Removing the listeners stops later taps from reaching the fragment through the target
    // captured by the listeners.
    hotLineView.setOnClickListener(null);
    hotLineView = null;
    noThanksView.setOnClickListener(null);
    noThanksView = null;
  }
}
