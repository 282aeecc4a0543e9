/*
 * Connects the duplicate-conflict fragment's four view fields to the views in its inflated layout,
 * and clears them again on unbind. The constructor looks up each view by resource id and casts it
 * to the field's type. unbind nulls the same fields and works only once per binding instance.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class ResolveDuplicateConflictFragment_ViewBinding implements Unbinder {
    private ResolveDuplicateConflictFragment target;

    public ResolveDuplicateConflictFragment_ViewBinding(ResolveDuplicateConflictFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so the layout
        // must contain all four views.
        target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
        target.conflictDataLayout = Utils.findRequiredViewAsType(source, R.id.conflict_data_layout, "field 'conflictDataLayout'", LinearLayout.class);
        target.noConflictAvailableMsgTextView = Utils.findRequiredViewAsType(source, R.id.no_conflict_available_msg_textView, "field 'noConflictAvailableMsgTextView'", TextView.class);
        target.duplicateConflictRecyclerView = Utils.findRequiredViewAsType(source, R.id.duplicate_conflict_recyclerView, "field 'duplicateConflictRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ResolveDuplicateConflictFragment target = this.target;
        // A second unbind fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingAnimation = null;
        target.conflictDataLayout = null;
        target.noConflictAvailableMsgTextView = null;
        target.duplicateConflictRecyclerView = null;
    }
}
