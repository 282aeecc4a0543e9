/*
 * Fills SondeFrame's rootView from source using the R.id.root identifier; a() nulls it and the
 * stored target, and throws IllegalStateException if it is called again after clearing.
 */
package io.intrepid.sonde.base;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class SondeFrame_ViewBinding implements Unbinder {
  private SondeFrame target;

  public SondeFrame_ViewBinding(SondeFrame target, View source) {
    this.target = target;

    target.rootView = c_2.b(source, R.id.root, "field 'rootView'", ViewGroup.class);
  }

  @Override
  public void a() {
    SondeFrame target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
