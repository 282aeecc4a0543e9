/*
 * Assigns the activity's rootView from the R.id.root view and clears it on unbind.
 */
package io.intrepid.sonde.screens.crisis;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class CrisisTextActivity_ViewBinding implements Unbinder {
  private CrisisTextActivity target;

  public CrisisTextActivity_ViewBinding(CrisisTextActivity target, View source) {
    this.target = target;

    target.rootView = c_2.b(source, R.id.root, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CrisisTextActivity target = this.target;
    // Throws if unbind is called again, since target becomes null the first time. Clearing the
    // field stops the activity from referring to the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
