/*
 * Connects a TechnicianConsentExpandedFragment to its inflated view: the constructor fills the
 * fragment's two text-view fields from calls on the source view with their layout ids, keeps the
 * back-icon view, and gives it a listener whose a(View) calls the fragment's onClick. The a method
 * reverses this, clearing the fields and the listener.
 */
package io.intrepid.sonde.screens.technician.consent;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.sonde.R;

public class TechnicianConsentExpandedFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in a() to mark the bindings as cleared.
   */
  private TechnicianConsentExpandedFragment target;

  private View backIconView;

  public TechnicianConsentExpandedFragment_ViewBinding(final TechnicianConsentExpandedFragment target, View source) {
    this.target = target;

    View view;
    target.expandedTextView = c_2.b(source, R.id.expanded_text_container, "field 'expandedTextView'", TextView.class);
    target.titleTextView = c_2.b(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    view = c_2.a(source, R.id.back_icon, "method 'onClick'");
    backIconView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void a() {
    final TechnicianConsentExpandedFragment target = this.target;
    // A second call throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandedTextView = null;
    target.titleTextView = null;

    // The listener is removed before the reference is dropped, so the back icon no longer holds
    // the listener that refers to the fragment.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
