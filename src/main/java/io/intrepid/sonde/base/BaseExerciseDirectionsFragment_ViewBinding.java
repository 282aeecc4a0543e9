/*
 * Looks up the directions fragment's icon, title and directions views by id under the given root
 * and stores them in its fields; unbind clears them.
 */
package io.intrepid.sonde.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class BaseExerciseDirectionsFragment_ViewBinding implements Unbinder {
  private BaseExerciseDirectionsFragment target;

  public BaseExerciseDirectionsFragment_ViewBinding(BaseExerciseDirectionsFragment target,
      View source) {
    this.target = target;

    target.iconView = c_2.b(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.titleTextView = c_2.b(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.directionsTextView = c_2.b(source, R.id.directions, "field 'directionsTextView'", TextView.class);

  }

  /**
   * Nulling the target first makes a repeated unbind throw IllegalStateException; the view fields
   * are then cleared so the fragment no longer holds them.
   */
  @Override
  public void unbind() {
    BaseExerciseDirectionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleTextView = null;
    target.directionsTextView = null;
  }
}
