/*
 * Binds the summary screen's list, empty message, title and loading overlay to their views, and
 * sends back_icon clicks, debounced, to onBackButtonPress. Each lookup requires the id to exist
 * with the expected type, so a layout missing any of them fails when the binding is created rather
 * than later. unbind nulls the four fields, removes the listener from the stored back icon, and
 * throws if it is repeated.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class SyncConflictHomeActivity_ViewBinding implements Unbinder {
    private SyncConflictHomeActivity target;

    /**
     * The only reference to the back icon; it exists so unbind can remove the listener it added.
     */
    private View backIcon;

    public SyncConflictHomeActivity_ViewBinding(SyncConflictHomeActivity target, View source) {
        this.target = target;

        target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
        target.syncConflictTypeRecyclerView = Utils.findRequiredViewAsType(source, R.id.sync_conflict_type_recyclerView, "field 'syncConflictTypeRecyclerView'", RecyclerView.class);
        target.noConflictAvailableMsgTextView = Utils.findRequiredViewAsType(source, R.id.no_conflict_available_msg_textView, "field 'noConflictAvailableMsgTextView'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'titleTextView'", TextView.class);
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
        SyncConflictHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingAnimation = null;
        target.syncConflictTypeRecyclerView = null;
        target.noConflictAvailableMsgTextView = null;
        target.titleTextView = null;

        backIcon.setOnClickListener(null);
        backIcon = null;
    }
}
