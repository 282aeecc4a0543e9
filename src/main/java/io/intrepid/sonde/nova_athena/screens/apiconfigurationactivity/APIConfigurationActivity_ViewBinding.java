/*
 * Butter Knife binding for APIConfigurationActivity. The constructor looks up each annotated view
 * by id in the source view and assigns it to the matching activity field. unbind nulls those
 * fields again.
 */
package io.intrepid.sonde.nova_athena.screens.apiconfigurationactivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class APIConfigurationActivity_ViewBinding implements Unbinder {
  private APIConfigurationActivity target;

  public APIConfigurationActivity_ViewBinding(APIConfigurationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.accountRelativeLayout = Utils.findRequiredViewAsType(source, R.id.account_relative_layout, "field 'accountRelativeLayout'", RelativeLayout.class);
    target.regionRelativeLayout = Utils.findRequiredViewAsType(source, R.id.region_relative_layout, "field 'regionRelativeLayout'", RelativeLayout.class);
    target.stackRelativeLayout = Utils.findRequiredViewAsType(source, R.id.stack_relative_layout, "field 'stackRelativeLayout'", RelativeLayout.class);
    target.accountSpinner = Utils.findRequiredViewAsType(source, R.id.account_spinner, "field 'accountSpinner'", Spinner.class);
    target.stackSpinner = Utils.findRequiredViewAsType(source, R.id.stack_spinner, "field 'stackSpinner'", Spinner.class);
    target.regionSpinner = Utils.findRequiredViewAsType(source, R.id.region_spinner, "field 'regionSpinner'", Spinner.class);
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    APIConfigurationActivity target = this.target;
    // The local copy lets the fields be cleared after this.target is nulled. A second unbind
    // throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountRelativeLayout = null;
    target.regionRelativeLayout = null;
    target.stackRelativeLayout = null;
    target.accountSpinner = null;
    target.stackSpinner = null;
    target.regionSpinner = null;
    target.loadingAnimation = null;
  }
}
