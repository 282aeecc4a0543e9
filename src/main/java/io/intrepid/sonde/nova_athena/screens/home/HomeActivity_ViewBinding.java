/*
 * Connects HomeActivity's view fields to views found by id under the given root, and hands the
 * clickable ones listeners that call the activity's click methods. Lookups go through the
 * library's required-view helpers, so a missing or mistyped view fails at bind time with the field
 * named in the message. Each of the six clickable views is also kept in a field of its own so
 * unbind can detach its listener. unbind then nulls every bound field and listener, and it can run
 * only once.
 */
package io.intrepid.sonde.nova_athena.screens.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that bindings are already cleared.
   */
  private HomeActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view. The five fields below serve
   * the same purpose for their views.
   */
  private View moreView;

  private View settingsView;

  private View historyView;

  private View configureView;

  private View playView;

  private View screeningCheckView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the target field, stored and given its
    // listener.
    View view;
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onMoreButtonClicked'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", RelativeLayout.class);
    moreView = view;
    // The library's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMoreButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "field 'setting' and method 'onNotificationButtonClicked'");
    target.setting = Utils.castView(view, R.id.settings, "field 'setting'", RelativeLayout.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotificationButtonClicked();
      }
    });
    // The history view calls navigateToConditions, not a history method, so tapping it goes to the
    // presenter's conditions handler.
    view = Utils.findRequiredView(source, R.id.history, "field 'history' and method 'navigateToConditions'");
    target.history = Utils.castView(view, R.id.history, "field 'history'", RelativeLayout.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigateToConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.configure, "field 'configure' and method 'onConfigureButtonClicked'");
    target.configure = Utils.castView(view, R.id.configure, "field 'configure'", RelativeLayout.class);
    configureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfigureButtonClicked();
      }
    });
    // A tap runs onPlayButtonClicked, which disables this view until the activity resumes.
    view = Utils.findRequiredView(source, R.id.playIV, "field 'playIV' and method 'onPlayButtonClicked'");
    target.playIV = Utils.castView(view, R.id.playIV, "field 'playIV'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayButtonClicked();
      }
    });
    target.homeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.home_relative_layout, "field 'homeRelativeLayout'", FrameLayout.class);
    target.textContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'textContainer'", LinearLayout.class);
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.screening_check_layout, "field 'screeningCheckLayout' and method 'navigateToScreeningResult'");
    target.screeningCheckLayout = Utils.castView(view, R.id.screening_check_layout, "field 'screeningCheckLayout'", RelativeLayout.class);
    screeningCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigateToScreeningResult();
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.coBrandLogImg = Utils.findRequiredViewAsType(source, R.id.img_cobrand_logo, "field 'coBrandLogImg'", ImageView.class);
    // Bound as a plain View because the activity only toggles its visibility.
    target.poweredBy = Utils.findRequiredView(source, R.id.ll_powered_by, "field 'poweredBy'");
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAnimation = null;
    target.backgroundImage = null;
    target.more = null;
    target.setting = null;
    target.history = null;
    target.configure = null;
    target.playIV = null;
    target.homeRelativeLayout = null;
    target.textContainer = null;
    target.buttonsContainer = null;
    target.screeningCheckLayout = null;
    target.titleTV = null;
    target.coBrandLogImg = null;
    target.poweredBy = null;

    // Listeners are removed so the views stop holding the anonymous classes that reference the
    // activity.
    moreView.setOnClickListener(null);
    moreView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    configureView.setOnClickListener(null);
    configureView = null;
    playView.setOnClickListener(null);
    playView = null;
    screeningCheckView.setOnClickListener(null);
    screeningCheckView = null;
  }
}
