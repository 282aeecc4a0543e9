/*
 * Connects ConsentExpandedFragment to its layout. The constructor fills the two text view fields
 * from the source view and routes back icon clicks to onClick, and a() undoes both.
 */
package io.intrepid.sonde.screens.consent;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import io.sonde.R;

public class ConsentExpandedFragment_ViewBinding implements Unbinder {
  private ConsentExpandedFragment target;

  private View backIconView;

  public ConsentExpandedFragment_ViewBinding(final ConsentExpandedFragment target, View source) {
    this.target = target;

    View view;
    target.expandedTextView = butterknife.c.c_2.b(source, R.id.expanded_text_container, "field 'expandedTextView'", TextView.class);
    target.titleTextView = butterknife.c.c_2.b(source, R.id.title_text, "field 'titleTextView'", TextView.class);
    view = butterknife.c.c_2.a(source, R.id.back_icon, "method 'onClick'");
    backIconView = view;
    view.setOnClickListener(new butterknife.c.b() {
      @Override
      public void a(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void a() {
    ConsentExpandedFragment target = this.target;
    // A second call fails, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandedTextView = null;
    target.titleTextView = null;

    // Removing the listener drops the anonymous class that holds target, so the view no longer
    // references the fragment.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
