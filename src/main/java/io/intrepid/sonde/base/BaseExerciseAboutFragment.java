/*
 * Abstract fragment that fills the exercise about screen. The subclass supplies the exercise type,
 * which gives the icon, the category text and the duration; the about text comes from the
 * "aboutText" argument.
 */
package io.intrepid.sonde.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.intrepid.sonde.models.ExerciseTypeEnum;
import io.sonde.R;

public abstract class BaseExerciseAboutFragment extends BaseFragment {

    @BindView TextView categoryTextView;
    @BindView ImageView iconView;
    @BindView TextView aboutTextView;
    @BindView
    TextView durationTextView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exercise_about;
    }

    protected abstract ExerciseTypeEnum getExerciseType();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment must be created with an arguments bundle; without one this line throws a
        // NullPointerException.
        Bundle bundle = getArguments();
        String about = bundle.getString("aboutText");

        ExerciseTypeEnum exercise = getExerciseType();
        iconView.setImageResource(exercise.iconRes);
        categoryTextView.setText(exercise.categoryRes);
        aboutTextView.setText(about);
        durationTextView.setText(formatDuration(exercise));

    }

    /**
     * Reads the duration from the exercise's integer resource and formats it with the minutes or
     * seconds plural, passing the number both as the quantity and as the format argument. Any
     * other time unit yields an empty string.
     */
    private String formatDuration (final ExerciseTypeEnum exercise) {
        Context context = getContext();
        int duration = context.getResources().getInteger(exercise.durationRes);

        switch (exercise.timeUnit) {
            case MINUTES:
                return context.getResources().getQuantityString(R.plurals.duration_mins, duration, duration);

            case SECONDS:
                return context.getResources().getQuantityString(R.plurals.duration_secs, duration, duration);

            default:
                return "";
        }
    }
}
