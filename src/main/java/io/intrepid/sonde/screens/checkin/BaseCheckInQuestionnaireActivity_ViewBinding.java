/*
 * Binds the check-in activity's loading-animation and skip-text views to its fields, and wires
 * click listeners on the skip and back views to the activity's handlers; unbind reverses this.
 * Both listeners are debouncing. The views are looked up as required, so a missing id fails while
 * this binding is being constructed.
 */
package io.intrepid.sonde.screens.checkin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class BaseCheckInQuestionnaireActivity_ViewBinding implements Unbinder {
  private BaseCheckInQuestionnaireActivity target;

  private View viewSkipTextView;

  private View viewBackIcon;

  public BaseCheckInQuestionnaireActivity_ViewBinding(final BaseCheckInQuestionnaireActivity target,
                                                      View source) {
    this.target = target;

    View view;
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.skip_text_view, "field 'skipTextView' and method 'onSkipButtonClicked'");
    target.skipTextView = Utils.castView(view, R.id.skip_text_view, "field 'skipTextView'", TextView.class);
    // Kept so unbind can remove the listener from the same view later.
    viewSkipTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackButtonPress'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonPress();
      }
    });
  }

  @Override
  public void unbind() {
    BaseCheckInQuestionnaireActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAnimation = null;
    target.skipTextView = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // into the activity.
    viewSkipTextView.setOnClickListener(null);
    viewSkipTextView = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
