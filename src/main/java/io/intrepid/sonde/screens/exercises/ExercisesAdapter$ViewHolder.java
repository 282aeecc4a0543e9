package io.intrepid.sonde.screens.exercises;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * The row views are filled in by the generated binding, not by this class.
 */
class ExercisesAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView
    TextView titleView;

    @BindView
    TextView categoryView;

    @BindView
    ImageView iconView;

    @BindView
    TextView durationView;

    protected ExercisesAdapter$ViewHolder() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }
}
