/*
 * Binds the overridden-conflict fragment's four view fields and its confirm button, and undoes
 * both on unbind. The constructor looks up each view by id and casts it to the field's type. It
 * wraps the button's click in a debouncing listener that calls onConfirmClick on the fragment.
 * unbind nulls the fields, detaches the listener, drops its own button reference, and throws if it
 * is called twice.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class ResolveOverriddenConflictFragment_ViewBinding implements Unbinder {
    private ResolveOverriddenConflictFragment target;

    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View confirmButton;

    public ResolveOverriddenConflictFragment_ViewBinding(ResolveOverriddenConflictFragment target, View source) {
        this.target = target;

        target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
        target.conflictDataLayout = Utils.findRequiredViewAsType(source, R.id.conflict_data_layout, "field 'conflictDataLayout'", LinearLayout.class);
        target.noConflictAvailableMsgTextView = Utils.findRequiredViewAsType(source, R.id.no_conflict_available_msg_textView, "field 'noConflictAvailableMsgTextView'", TextView.class);
        target.tokenOverriddenRecyclerView = Utils.findRequiredViewAsType(source, R.id.token_overridden_recyclerView, "field 'tokenOverriddenRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_confirm, "method 'onConfirmClick'");
        confirmButton = view;
        // The debouncing listener ignores further clicks until the main thread runs again, so a
        // fast double tap reaches onConfirmClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    public void unbind() {
        ResolveOverriddenConflictFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingAnimation = null;
        target.conflictDataLayout = null;
        target.noConflictAvailableMsgTextView = null;
        target.tokenOverriddenRecyclerView = null;

        confirmButton.setOnClickListener(null);
        confirmButton = null;
    }
}
