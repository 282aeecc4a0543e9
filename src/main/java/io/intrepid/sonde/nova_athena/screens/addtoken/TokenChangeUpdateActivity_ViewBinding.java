/*
 * Assigns TokenChangeUpdateActivity's loadingAnimation from the given root view and clears it on
 * unbind; because target is nulled on the first unbind, a second call throws
 * IllegalStateException.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class TokenChangeUpdateActivity_ViewBinding implements Unbinder {
  private TokenChangeUpdateActivity target;

  public TokenChangeUpdateActivity_ViewBinding(TokenChangeUpdateActivity target, View source) {
    this.target = target;

    target.loadingAnimation = c_2.b(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TokenChangeUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingAnimation = null;
  }
}
