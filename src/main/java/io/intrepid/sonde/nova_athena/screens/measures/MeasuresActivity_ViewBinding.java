/*
 * Looks up the measures screen's grid, loading overlay, Continue button and help text in the
 * inflated layout. It routes debounced Continue clicks to onConfirmClicked. The constructor must
 * run before onCreate2 touches recyclerView, and unbind clears every reference once.
 */
package io.intrepid.sonde.nova_athena.screens.measures;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class MeasuresActivity_ViewBinding implements Unbinder {
  private MeasuresActivity target;

  private View confirmButtonView;

  public MeasuresActivity_ViewBinding(final MeasuresActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks this id or holds a different view type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.measures_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    // One view serves as both the buttonContinue field and the click target. castView then checks
    // that it really is a Button.
    view = Utils.findRequiredView(source, R.id.measures_confirm_button, "field 'buttonContinue' and method 'onConfirmClicked'");
    target.buttonContinue = Utils.castView(view, R.id.measures_confirm_button, "field 'buttonContinue'", Button.class);
    confirmButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so Continue cannot trigger scoring
    // twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClicked();
      }
    });
    target.iButtonHelpTextView = Utils.findRequiredViewAsType(source, R.id.tap_on_i_help_text, "field 'iButtonHelpTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MeasuresActivity target = this.target;
    // Calling unbind twice throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingAnimation = null;
    target.buttonContinue = null;
    target.iButtonHelpTextView = null;

    // Detaching the listener stops the button from holding the activity after the bindings are
    // cleared.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
