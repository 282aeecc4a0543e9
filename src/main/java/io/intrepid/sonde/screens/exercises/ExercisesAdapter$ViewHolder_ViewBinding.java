/*
 * Fills the four views of an ExercisesAdapter.ViewHolder from its item layout and clears them on
 * unbind; it sets no click listeners.
 */
package io.intrepid.sonde.screens.exercises;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.sonde.R;

public class ExercisesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExercisesAdapter.ViewHolder target;

    public ExercisesAdapter$ViewHolder_ViewBinding(ExercisesAdapter.ViewHolder target, View view) {
        this.target = target;

        // Each lookup throws IllegalStateException if the layout lacks the id or the view has
        // another type, and names the field in the message.
        target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
        target.categoryView = Utils.findRequiredViewAsType(view, R.id.category, "field 'categoryView'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(view, R.id.icon, "field 'iconView'", ImageView.class);
        target.durationView = Utils.findRequiredViewAsType(view, R.id.duration, "field 'durationView'", TextView.class);
    }

    @Override
    public void unbind() {
        ExercisesAdapter.ViewHolder target = this.target;
        // Copying target to a local lets the binder null its own reference first, so a second
        // unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.categoryView = null;
        target.iconView = null;
        target.durationView = null;
    }
}
