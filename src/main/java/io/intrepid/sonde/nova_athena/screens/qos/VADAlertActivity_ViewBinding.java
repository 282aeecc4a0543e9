/*
 * Connects VADAlertActivity to its layout. The constructor looks up the message text view and the
 * repeat button in the given root view and forwards debounced button clicks to the activity.
 * unbind clears those references again. Binding must happen before any use of errorMessage, and
 * unbind can succeed only once.
 */
package io.intrepid.sonde.nova_athena.screens.qos;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class VADAlertActivity_ViewBinding implements Unbinder {
  private VADAlertActivity target;

  private View repeatActivityButtonView;

  public VADAlertActivity_ViewBinding(final VADAlertActivity target, View source) {
    this.target = target;

    View view;
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.remaining_text_view, "field 'errorMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.repeat_activity_button, "method 'onRepeatActivityButtonClick'");
    repeatActivityButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRepeatActivityButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    VADAlertActivity target = this.target;
    if (target == null) {
      // A second unbind call fails here, before it touches the already cleared button.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.errorMessage = null;

    repeatActivityButtonView.setOnClickListener(null);
    repeatActivityButtonView = null;
  }
}
