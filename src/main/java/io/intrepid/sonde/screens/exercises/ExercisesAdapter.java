/*
 * Fills the exercise list rows of the exercises tab from a list of exercise types that the caller
 * hands over through setExercises. Each row's views are inflated from one layout and bound through
 * ButterKnife when the holder is built. Binding reads the title, category, icon and duration from
 * the type's resource ids and picks a seconds or minutes label from its time unit.
 */
package io.intrepid.sonde.screens.exercises;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.intrepid.sonde.models.ExerciseTypeEnum;
import io.sonde.R;

/**
 * Rows of the exercise set: each shows the exercise's title, category, icon and duration.
 */
class ExercisesAdapter extends RecyclerView.Adapter<ExercisesAdapter.ViewHolder> {

    /**
     * Owned by the adapter, and only replaced as a whole in setExercises, so the row count and the
     * rows drawn always come from the same list.
     */
    private final List<ExerciseTypeEnum> exercises = new ArrayList<>();

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not reach the rows. An empty list leaves no rows.
     */
    void setExercises(List<ExerciseTypeEnum> exercises) {
        this.exercises.clear();
        this.exercises.addAll(exercises);
        // Redraws every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExerciseTypeEnum exercise = exercises.get(position);
        Context context = holder.itemView.getContext();
        holder.titleView.setText(exercise.titleRes);
        holder.categoryView.setText(exercise.categoryRes);
        holder.iconView.setImageResource(exercise.iconRes);
        // The duration is stored as an integer resource. Any unit other than SECONDS uses the
        // minutes text. For example, a duration of 3 with MINUTES is formatted into
        // exercise_duration_mins with 3.
        int duration = context.getResources().getInteger(exercise.durationRes);
        holder.durationView.setText(context.getString(exercise.timeUnit == TimeUnit.SECONDS
                ? R.string.exercise_duration_secs : R.string.exercise_duration_mins, duration));
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    /**
     * The row views are filled in by the generated binding, not by this class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView
        TextView titleView;

        @BindView
        TextView categoryView;

        @BindView
        ImageView iconView;

        @BindView
        TextView durationView;

        protected ViewHolder(View itemView) {
            super(itemView);
            // Assigns the four annotated view fields from this row's view, so they hold views
            // before onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
