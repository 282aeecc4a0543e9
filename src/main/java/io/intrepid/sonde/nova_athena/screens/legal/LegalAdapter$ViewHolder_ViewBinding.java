/*
 * Fills a row holder's title text view and clickable parent view from the row layout, and sets
 * both back to null on unbind.
 */
package io.intrepid.sonde.nova_athena.screens.legal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class LegalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LegalAdapter.ViewHolder target;

  public LegalAdapter$ViewHolder_ViewBinding(LegalAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Both lookups throw when the row layout lacks the id, so the error surfaces while the holder
    // is being created.
    target.view = Utils.findRequiredView(source, R.id.parent, "field 'view'");
  }

  @Override
  public void unbind() {
    LegalAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.view = null;
  }
}
