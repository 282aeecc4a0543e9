/*
 * Fills SplashActivity's four bound view fields from the given source view by resource id, and the
 * unbinding method clears them again.
 */
package io.intrepid.sonde.nova_athena.screens.splash;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    target.coBrandLogImg = c_2.b(source, R.id.img_cobrand_logo, "field 'coBrandLogImg'", ImageView.class);
    target.llSondeLog = c_2.b(source, R.id.ll_sonde_log, "field 'llSondeLog'", RelativeLayout.class);
    target.poweredBy = c_2.a(source, R.id.ll_powered_by, "field 'poweredBy'");
  }

  @Override
  public void a() {
    SplashActivity target = this.target;
    // Unbinding works once: the target is dropped first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAnimation = null;
    target.coBrandLogImg = null;
    target.llSondeLog = null;
    target.poweredBy = null;
  }
}
