/*
 * Attaches ResourcesFragment to its inflated view. The section container is looked up as a
 * LinearLayout, and the two crisis buttons are wired to their click handlers through debouncing
 * listeners. unbind clears the field and both listeners and marks the binding spent, so a second
 * unbind throws.
 */
package io.intrepid.sonde.screens.resources;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class ResourcesFragment_ViewBinding implements Unbinder {
    private ResourcesFragment target;

    private View suicidePreventionView;

    private View textLineView;

    public ResourcesFragment_ViewBinding(final ResourcesFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type fails here, with the quoted field name in the
        // message.
        target.sectionContainer = Utils.findRequiredViewAsType(source, R.id.section_container, "field 'sectionContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.crisis_center_suicide_prevention, "method 'onSuicidePreventionClicked'");
        suicidePreventionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSuicidePreventionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.crisis_center_crisis_text_line, "method 'onTextLineClicked'");
        textLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextLineClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ResourcesFragment target = this.target;
        // Clearing target first makes any later unbind call fail instead of touching views already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sectionContainer = null;

        suicidePreventionView.setOnClickListener(null);
        suicidePreventionView = null;
        textLineView.setOnClickListener(null);
        textLineView = null;
    }
}
