/*
 * ButterKnife binding for NotificationActivity: it looks up each required view in the inflated
 * layout, assigns the activity's fields and wires two click listeners. The back icon calls
 * onConfirmClicked and the try-again view calls tryAgainClicked, each through a
 * DebouncingOnClickListener. unbind clears the fields and listeners again and may run only once.
 */
package io.intrepid.sonde.nova_athena.screens.notification;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * Kept so unbind can detach the listener from the back icon.
   */
  private View backIconView;

  private View tryAgainView;

  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if its id is missing from the layout or has the wrong type,
    // naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.parentRecyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onConfirmClicked'");
    target.backIcon = Utils.castView(view, R.id.back_icon, "field 'backIcon'", ImageView.class);
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirmClicked();
      }
    });
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.emptyNotificationScreenLayout = Utils.findRequiredView(source, R.id.empty_notification_screen_layout, "field 'emptyNotificationScreenLayout'");
    target.notificationErrorScreenLayout = Utils.findRequiredView(source, R.id.notification_error_screen_layout, "field 'notificationErrorScreenLayout'");
    target.noInternetScreenLayout = Utils.findRequiredView(source, R.id.notification_no_internet_screen_layout, "field 'noInternetScreenLayout'");
    // try_again is bound to a method, not a field, so it is tracked only through tryAgainView.
    view = Utils.findRequiredView(source, R.id.try_again, "method 'tryAgainClicked'");
    tryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tryAgainClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.backIcon = null;
    target.loadingAnimation = null;
    target.emptyNotificationScreenLayout = null;
    target.notificationErrorScreenLayout = null;
    target.noInternetScreenLayout = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;
  }
}
