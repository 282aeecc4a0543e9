/*
 * Fills the three view fields of a conflict-summary row holder from the row's layout, and nulls
 * them on unbind. The title and count are looked up as TextViews. The parent view is taken untyped
 * because the adapter uses it only for its tag and click listener. A second unbind throws because
 * target is cleared by the first.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class SyncConflictAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SyncConflictAdapter.ViewHolder target;

    public SyncConflictAdapter$ViewHolder_ViewBinding(SyncConflictAdapter.ViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title_textView, "field 'title'", TextView.class);
        target.conflictCount = Utils.findRequiredViewAsType(source, R.id.conflict_count_textView, "field 'conflictCount'", TextView.class);
        target.view = Utils.findRequiredView(source, R.id.parent, "field 'view'");
    }

    @Override
    public void unbind() {
        SyncConflictAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.conflictCount = null;
        target.view = null;
    }
}
