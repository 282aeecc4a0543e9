/*
 * Binds AboutTheStudyActivity's root layout and wires the back icon's clicks to
 * onBackButtonClicked; unbind clears the field and detaches the listener.
 */
package io.intrepid.sonde.screens.settings;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class AboutTheStudyActivity_ViewBinding implements Unbinder {
  private AboutTheStudyActivity target;

  private View viewBackIcon;

  public AboutTheStudyActivity_ViewBinding(final AboutTheStudyActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.b(source, R.id.root, "field 'rootView'", RelativeLayout.class);
    // The back icon is only a click target, not a field, so it is kept in viewBackIcon for unbind
    // to reach.
    view = Utils.a(source, R.id.back_icon, "method 'onBackButtonClicked'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AboutTheStudyActivity target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;

    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
