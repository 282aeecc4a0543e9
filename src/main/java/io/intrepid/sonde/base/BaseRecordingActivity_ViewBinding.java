/*
 * Connects a BaseRecordingActivity to its layout: the constructor fills the activity's eighteen
 * view fields from source by resource id and attaches click listeners that call onNavLayoutClicked
 * for nav_layout and onBackButtonPress for back_icon. Those two clickable views are kept so that
 * a() can remove their listeners later. a() clears the activity's fields and this object's own
 * references in one pass and may run only once per binding.
 */
package io.intrepid.sonde.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.b;
import butterknife.c.c_2;

import io.intrepid.sonde.ui.ProgressNavigationLayout;
import io.intrepid.sonde.ui.VisualizerView;
import io.sonde.R;

public class BaseRecordingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by a(); that null is how a repeated a() call is detected.
   */
  private BaseRecordingActivity target;

  /**
   * Held only so that a() can remove the nav_layout click listener.
   */
  private View navLayoutView;

  /**
   * Held only so that a() can remove the back_icon click listener.
   */
  private View backIconView;

  public BaseRecordingActivity_ViewBinding(BaseRecordingActivity target, View source) {
    this.target = target;

    target.waveformView = c_2.b(source, R.id.waveform, "field 'waveformView'", VisualizerView.class);
    View view;
    // nav_layout is both a bound field and a click target, so the view is looked up once, stored
    // for unbinding and then typed as ProgressNavigationLayout.
    view = c_2.a(source, R.id.nav_layout, "field 'navigationLayout' and method 'onNavLayoutClicked'");
    target.navigationLayout = c_2.a(view, R.id.nav_layout, "field 'navigationLayout'", ProgressNavigationLayout.class);
    navLayoutView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.onNavLayoutClicked();
      }
    });
    target.promptTextView = c_2.b(source, R.id.prompt_text, "field 'promptTextView'", TextView.class);
    target.container = c_2.b(source, R.id.container, "field 'container'", ViewGroup.class);
    target.textTooSoft = c_2.b(source, R.id.text_too_soft, "field 'textTooSoft'", TextView.class);
    target.textNormal = c_2.b(source, R.id.text_normal, "field 'textNormal'", TextView.class);
    target.textTooLoud = c_2.b(source, R.id.text_too_loud, "field 'textTooLoud'", TextView.class);
    target.scale = c_2.b(source, R.id.scale, "field 'scale'", ImageView.class);
    target.activeZone = c_2.b(source, R.id.active_zone, "field 'activeZone'", ImageView.class);
    target.point = c_2.b(source, R.id.point, "field 'point'", ImageView.class);
    target.countdownTimer = c_2.b(source, R.id.countdown_timer, "field 'countdownTimer'", TextView.class);
    target.relativeLayout = c_2.b(source, R.id.relative_layout, "field 'relativeLayout'", ViewGroup.class);
    target.waveformLayout = c_2.b(source, R.id.waveform_layout, "field 'waveformLayout'", RelativeLayout.class);
    target.panelRelativeLayout = c_2.b(source, R.id.panel_relative_layout, "field 'panelRelativeLayout'", RelativeLayout.class);
    target.repeatTextView = c_2.b(source, R.id.repeate_text_view, "field 'repeatTextView'", TextView.class);
    target.pointerIV = c_2.b(source, R.id.pointerIV, "field 'pointerIV'", ImageView.class);
    target.sampleText = c_2.b(source, R.id.sample_text, "field 'sampleText'", TextView.class);
    target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    // back_icon is not stored on the activity; only its click listener is attached.
    view = c_2.a(source, R.id.back_icon, "method 'onBackButtonPress'");
    backIconView = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.onBackButtonPress();
      }
    });
  }

  @Override
  public void a() {
    BaseRecordingActivity target = this.target;
    // A second call throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waveformView = null;
    target.navigationLayout = null;
    target.promptTextView = null;
    target.container = null;
    target.textTooSoft = null;
    target.textNormal = null;
    target.textTooLoud = null;
    target.scale = null;
    target.activeZone = null;
    target.point = null;
    target.countdownTimer = null;
    target.relativeLayout = null;
    target.waveformLayout = null;
    target.panelRelativeLayout = null;
    target.repeatTextView = null;
    target.pointerIV = null;
    target.sampleText = null;
    target.loadingAnimation = null;

    // Listeners are removed so the discarded views no longer call into the activity.
    navLayoutView.setOnClickListener(null);
    navLayoutView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
