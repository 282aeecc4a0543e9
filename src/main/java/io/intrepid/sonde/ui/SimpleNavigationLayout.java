/*
 * Navigation layout that gives simple_nav_layout to AbstractNavigationLayout and ties
 * panelLayout's enabled state to its own.
 */
package io.intrepid.sonde.ui;

import android.content.Context;
import android.util.AttributeSet;

import io.sonde.R;

public class SimpleNavigationLayout extends AbstractNavigationLayout {

    public SimpleNavigationLayout(Context context) {
        super(context);
    }

    public SimpleNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.simple_nav_layout;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        panelLayout.setEnabled(enabled);
        // A disabled panel is shown at 30 percent opacity.
        panelLayout.setAlpha(enabled ? 1.0f : 0.3f);
    }
}
