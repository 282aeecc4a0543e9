/*
 * Binds the deactivated-token fragment's five view fields, attaches its change-token click
 * handler, and reverses both on unbind. The button view is looked up once and serves as both the
 * Button field and the click target, so one id covers a field and a method. unbind nulls every
 * field, then detaches the listener through the binding's own reference to the button.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class ResolveTokenDeactivateConflictsFragment_ViewBinding implements Unbinder {
    private ResolveTokenDeactivateConflictsFragment target;

    /**
     * Held separately from the fragment's field because unbind nulls that field before it detaches
     * the listener.
     */
    private View buttonChangeToken;

    public ResolveTokenDeactivateConflictsFragment_ViewBinding(ResolveTokenDeactivateConflictsFragment target, View source) {
        this.target = target;

        target.deactivatedTokenRecyclerView = Utils.findRequiredViewAsType(source, R.id.token_deactivate_conflict_recyclerView, "field 'deactivatedTokenRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.button_change_token, "field 'buttonChangeToken' and method 'setChangeTokenButtonClick'");
        // castView throws if the view at this id is not a Button, and names the field in its
        // message.
        target.buttonChangeToken = Utils.castView(view, R.id.button_change_token, "field 'buttonChangeToken'", Button.class);
        buttonChangeToken = view;
        // Debounced: a second tap before the main thread's next pass is ignored, so one double tap
        // does not request skipToken twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setChangeTokenButtonClick();
            }
        });
        target.conflictDataLayout = Utils.findRequiredViewAsType(source, R.id.conflict_data_layout, "field 'conflictDataLayout'", LinearLayout.class);
        target.noConflictAvailableMsgTextView = Utils.findRequiredViewAsType(source, R.id.no_conflict_available_msg_textView, "field 'noConflictAvailableMsgTextView'", TextView.class);
        target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ResolveTokenDeactivateConflictsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deactivatedTokenRecyclerView = null;
        target.buttonChangeToken = null;
        target.conflictDataLayout = null;
        target.noConflictAvailableMsgTextView = null;
        target.loadingAnimation = null;

        buttonChangeToken.setOnClickListener(null);
        buttonChangeToken = null;
    }
}
