/*
 * Fills a row holder's title, image and clickable container fields from its item view, and clears
 * them again in unbind.
 */
package io.intrepid.sonde.nova_athena.screens.settingsmore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class SettingsMoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsMoreAdapter.ViewHolder target;

  public SettingsMoreAdapter$ViewHolder_ViewBinding(SettingsMoreAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.settings_title_textview, "field 'title'",
        TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.settings_imageview, "field 'image'",
        ImageView.class);
    // view is the row container that the adapter tags and listens on for clicks.
    target.view = Utils.findRequiredView(source, R.id.parent, "field 'view'");
  }

  @Override public void unbind() {
    SettingsMoreAdapter.ViewHolder target = this.target;
    // Clearing happens once: after the first unbind target is null, so another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.image = null;
    target.view = null;
  }
}
