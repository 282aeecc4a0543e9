/*
 * Assigns SelectionPanelLayout's panel, panelText and panelSelector fields from the source view by
 * resource id, and clears them again in unbind. ButterKnife.bind finds this class by its name.
 */
package io.intrepid.sonde.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import io.sonde.R;

public class SelectionPanelLayout_ViewBinding implements Unbinder {

    private SelectionPanelLayout target;

    public SelectionPanelLayout_ViewBinding(SelectionPanelLayout target, View source) {
        this.target = target;

        target.panel = c_2.b(source, R.id.panel, "field 'panel'", FrameLayout.class);
        target.panelText = c_2.b(source, R.id.panel_text, "field 'panelText'", TextView.class);
        target.panelSelector = c_2.b(source, R.id.panel_selector, "field 'panelSelector'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, since the first one clears target.
        SelectionPanelLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.panel = null;
        target.panelText = null;
        target.panelSelector = null;
    }
}
