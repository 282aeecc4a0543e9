/*
 * Assigns the six view fields of a ResolveDuplicateConflictAdapter row holder from the row's view:
 * the subject and site texts, the change and approve buttons, the more-details link and the parent
 * view. unbind nulls all six.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class ResolveDuplicateConflictAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ResolveDuplicateConflictAdapter.ViewHolder target;

  public ResolveDuplicateConflictAdapter$ViewHolder_ViewBinding(ResolveDuplicateConflictAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.subjectIdTextView = c_2.b(source, R.id.subject_id_textView, "field 'subjectIdTextView'", TextView.class);
    target.siteIdTextView = c_2.b(source, R.id.site_id_textView, "field 'siteIdTextView'", TextView.class);
    target.changeButton = c_2.b(source, R.id.change_button, "field 'changeButton'", TextView.class);
    target.approveButton = c_2.b(source, R.id.approve_button, "field 'approveButton'", TextView.class);
    target.tvMoreDetails = c_2.b(source, R.id.tv_more_details, "field 'tvMoreDetails'", TextView.class);
    // The parent field uses c_2.a with no class argument, unlike the TextView fields, and matches
    // the field's plain View type.
    target.view = c_2.a(source, R.id.parent, "field 'view'");
  }

  @Override
  public void unbind() {
    ResolveDuplicateConflictAdapter.ViewHolder target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectIdTextView = null;
    target.siteIdTextView = null;
    target.changeButton = null;
    target.approveButton = null;
    target.tvMoreDetails = null;
    target.view = null;
  }
}
