/*
 * Assigns the root layout, noise image and WebView fields of the web page activity from its layout
 * and sets them back to null on unbind; no click handlers are attached.
 */
package io.intrepid.sonde.nova_athena.screens.legal;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class SondeWebViewActivity_ViewBinding implements Unbinder {
  private SondeWebViewActivity target;

  public SondeWebViewActivity_ViewBinding(SondeWebViewActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has a different type, so a mismatched
    // layout fails at bind time.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.noiseView = Utils.findRequiredViewAsType(source, R.id.noise, "field 'noiseView'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    SondeWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.noiseView = null;
    target.webView = null;
  }
}
