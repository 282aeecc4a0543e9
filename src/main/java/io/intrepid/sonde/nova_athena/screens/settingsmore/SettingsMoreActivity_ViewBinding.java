/*
 * Connects SettingsMoreActivity's fields and its back-icon click to the inflated layout, and
 * undoes both in unbind.
 */
package io.intrepid.sonde.nova_athena.screens.settingsmore;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class SettingsMoreActivity_ViewBinding implements Unbinder {
  private SettingsMoreActivity target;

  private View backIconView;

  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field.
   */
  public SettingsMoreActivity_ViewBinding(final SettingsMoreActivity target,
      View source) {
    this.target = target;

    View view;
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation,
        "field 'loadingAnimation'", FrameLayout.class);
    target.settingsRecyclerView = Utils.findRequiredViewAsType(source, R.id.settings_recycler_view,
        "field " + "'settingsRecyclerView'", RecyclerView.class);
    target.appVersionText = Utils.findRequiredViewAsType(source, R.id.app_version_text,
        "field 'appVersionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackButtonPress'");
    // Kept so unbind can detach the listener installed below.
    backIconView = view;
    // Debouncing drops taps that arrive in quick succession, so a fast double tap triggers the
    // back action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackButtonPress();
      }
    });
  }

  @Override public void unbind() {
    SettingsMoreActivity target = this.target;
    // A second unbind finds target null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAnimation = null;
    target.settingsRecyclerView = null;
    target.appVersionText = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
