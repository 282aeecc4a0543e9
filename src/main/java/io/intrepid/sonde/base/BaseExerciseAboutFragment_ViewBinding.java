/*
 * Looks up the about fragment's icon, category, about and duration views by id under the given
 * root and stores them in its fields; unbind clears those fields again.
 */
package io.intrepid.sonde.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class BaseExerciseAboutFragment_ViewBinding implements Unbinder {
  private BaseExerciseAboutFragment target;

  public BaseExerciseAboutFragment_ViewBinding(BaseExerciseAboutFragment target, View source) {
    this.target = target;

    target.iconView = c_2.b(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.categoryTextView = c_2.b(source, R.id.category, "field 'categoryTextView'", TextView.class);
    target.aboutTextView = c_2.b(source, R.id.about, "field 'aboutTextView'", TextView.class);
    target.durationTextView = c_2.b(source, R.id.duration, "field 'durationTextView'", TextView.class);
  }

  /**
   * The target is nulled before the fields are cleared, so a second unbind call throws
   * IllegalStateException rather than repeating.
   */
  @Override
  public void unbind() {
    BaseExerciseAboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.categoryTextView = null;
    target.aboutTextView = null;
    target.durationTextView = null;
  }
}
