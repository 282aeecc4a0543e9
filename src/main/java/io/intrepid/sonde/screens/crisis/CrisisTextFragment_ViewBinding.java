/*
 * Butter Knife binder for CrisisTextFragment. The constructor looks up two fields and three
 * clickable views in the inflated layout and routes each click to a fragment method. unbind
 * reverses all of this, and it can run only once. The clickable views are kept as fields so their
 * listeners can be cleared later.
 */
package io.intrepid.sonde.screens.crisis;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.sonde.R;

public class CrisisTextFragment_ViewBinding implements Unbinder {
    private CrisisTextFragment target;

    private View viewPanelLayout;
    private View viewCrisisTextWebsite;
    private View viewBackIcon;

    public CrisisTextFragment_ViewBinding(final CrisisTextFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
        // another type; the quoted text names the field in that message.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.frag_root, "field 'rootView'", RelativeLayout.class);
        target.navigationLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'navigationLayout'", SimpleNavigationLayout.class);
        viewPanelLayout = Utils.findRequiredView(source, R.id.panel_layout, "method 'textCrisisTextlineClicked'");
        // DebouncingOnClickListener ignores a repeat click that arrives before the previous one
        // has been handled and reset, so a fast double tap fires once.
        viewPanelLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.textCrisisTextlineClicked();
            }
        });
        viewCrisisTextWebsite = Utils.findRequiredView(source, R.id.crisis_text_website, "method 'openCrisisTextLineWebClicked'");
        viewCrisisTextWebsite.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openCrisisTextLineWebClicked();
            }
        });
        viewBackIcon = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackButtonPress'");
        viewBackIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackButtonPress();
            }
        });
    }

    @Override
    public void unbind() {
        CrisisTextFragment target = this.target;
        // A second unbind throws; clearing target first marks this binder as spent.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.rootView = null;
        target.navigationLayout = null;

        viewPanelLayout.setOnClickListener(null);
        viewPanelLayout = null;
        viewCrisisTextWebsite.setOnClickListener(null);
        viewCrisisTextWebsite = null;
        viewBackIcon.setOnClickListener(null);
        viewBackIcon = null;
    }
}
