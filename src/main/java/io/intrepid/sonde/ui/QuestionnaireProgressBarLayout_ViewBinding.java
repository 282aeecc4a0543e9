/*
 * Binds and clears the background bar field of a QuestionnaireProgressBarLayout. Binding throws if
 * the layout has no FrameLayout with that id, and a second unbind throws because the target is
 * already cleared.
 */
package io.intrepid.sonde.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class QuestionnaireProgressBarLayout_ViewBinding<T extends QuestionnaireProgressBarLayout> implements Unbinder {
  private T target;

  public QuestionnaireProgressBarLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.backgroundBar = Utils.findRequiredViewAsType(source, R.id.background_bar, "field 'backgroundBar'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundBar = null;
  }
}
