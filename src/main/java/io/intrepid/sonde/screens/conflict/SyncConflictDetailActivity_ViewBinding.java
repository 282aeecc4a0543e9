/*
 * Attaches a debounced click handler to the back_icon view that calls onBackButtonPress on the
 * activity, and removes it on unbind. No view fields are filled, so unbind only clears the target,
 * detaches the listener and drops the stored view; calling it twice throws.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class SyncConflictDetailActivity_ViewBinding implements Unbinder {
    private SyncConflictDetailActivity target;

    private View backIcon;

    public SyncConflictDetailActivity_ViewBinding(SyncConflictDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackButtonPress'");
        backIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackButtonPress();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backIcon.setOnClickListener(null);
        backIcon = null;
    }
}
