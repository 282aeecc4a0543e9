/*
 * Fills the three view fields of a ConflictDeactivatedTokenAdapter row holder from the row's view,
 * and clears them again on unbind. The constructor sets every field at once, so all of them are
 * set before onBindViewHolder reads them.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class ConflictDeactivatedTokenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConflictDeactivatedTokenAdapter.ViewHolder target;

  public ConflictDeactivatedTokenAdapter$ViewHolder_ViewBinding(ConflictDeactivatedTokenAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvSubjectId = c_2.b(source, R.id.tv_subject_id, "field 'tvSubjectId'", TextView.class);
    target.tv_token = c_2.b(source, R.id.tv_token, "field 'tv_token'", TextView.class);
    target.checkbox = c_2.b(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ConflictDeactivatedTokenAdapter.ViewHolder target = this.target;
    // Target is read and then nulled before any field is cleared, so a second call to unbind
    // throws instead of clearing the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubjectId = null;
    target.tv_token = null;
    target.checkbox = null;
  }
}
