/*
 * Connects WelcomeActivity's views and click handlers to an inflated layout and detaches them
 * again in unbind. The constructor looks up each required id, fills the two view fields and
 * attaches click listeners that call the activity's handlers. The two clicked views are kept in
 * fields so that unbind can remove their listeners.
 */
package io.intrepid.sonde.nova_athena.screens.welcome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View haveTokenView;

  private View getStartedView;

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, so a layout without this id fails with a
    // readable message.
    view = Utils.findRequiredView(source, R.id.have_token_text_view,
        "field 'haveTokenTextView' and method 'onHaveTokenClick'");
    target.haveTokenTextView = Utils.castView(view, R.id.have_token_text_view,
        "field 'haveTokenTextView'", TextView.class);
    haveTokenView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not start two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHaveTokenClick();
      }
    });
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation,
        "field 'loadingAnimation'", FrameLayout.class);
    // The get started button has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_get_started, "method 'onGetStatedButtonClick'");
    getStartedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetStatedButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above catches any later call.
    this.target = null;

    target.haveTokenTextView = null;
    target.loadingAnimation = null;

    haveTokenView.setOnClickListener(null);
    haveTokenView = null;
    getStartedView.setOnClickListener(null);
    getStartedView = null;
  }
}
