/*
 * Binds the fragment's frag_root frame to rootView and clears it on unbind; with no listeners
 * there is nothing else to detach.
 */
package io.intrepid.sonde.screens.settings;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class AboutTheStudyFragment_ViewBinding implements Unbinder {
  private AboutTheStudyFragment target;

  public AboutTheStudyFragment_ViewBinding(AboutTheStudyFragment target, View source) {
    this.target = target;

    target.rootView = Utils.b(source, R.id.frag_root, "field 'rootView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AboutTheStudyFragment target = this.target;
    // A repeated unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
