/*
 * Assigns the two TextViews of an OverriddenSubjectIdConflictAdapter row holder, for the entered
 * and actual subject ids, from the row's view, and clears both on unbind.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class OverriddenSubjectIdConflictAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OverriddenSubjectIdConflictAdapter.ViewHolder target;

  public OverriddenSubjectIdConflictAdapter$ViewHolder_ViewBinding(
      OverriddenSubjectIdConflictAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvEnteredSubjectId = c_2.b(source, R.id.tv_entered_subject_id, "field 'tvEnteredSubjectId'", TextView.class);
    target.tvActualSubjectId = c_2.b(source, R.id.tv_actual_subject_id, "field 'tvActualSubjectId'", TextView.class);
  }

  @Override
  public void unbind() {
    OverriddenSubjectIdConflictAdapter.ViewHolder target = this.target;
    // Target is nulled before the fields are cleared, so any later unbind call throws instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEnteredSubjectId = null;
    target.tvActualSubjectId = null;
  }
}
