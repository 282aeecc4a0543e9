/*
 * Looks up the alert screen's radio group, loading overlay and Next button in the inflated layout.
 * It routes Next clicks to onNextButtonClicked. The constructor does all the binding, and unbind
 * releases it exactly once.
 */
package io.intrepid.sonde.nova_athena.screens.manageralert;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class ManagerAlertActivity_ViewBinding implements Unbinder {
  private ManagerAlertActivity target;

  private View nextButtonView;

  public ManagerAlertActivity_ViewBinding(final ManagerAlertActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has the wrong
    // type. A layout change that drops these ids fails at bind time.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onNextButtonClicked'");
    nextButtonView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap does not
    // start two subscriptions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ManagerAlertActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.loadingAnimation = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
