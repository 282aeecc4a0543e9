/*
 * Supplies the about screen for the timed recording exercise: newInstance stores the given text in
 * the fragment arguments under "aboutText", and getExerciseType reports TIMED_RECORDING to the
 * shared base fragment.
 */
package io.intrepid.sonde.screens.timedrecording;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseAboutFragment;
import io.intrepid.sonde.models.ExerciseTypeEnum;

public class TimedRecAboutFragment extends BaseExerciseAboutFragment {

    public static TimedRecAboutFragment newInstance(String exerciseAbout) {
        TimedRecAboutFragment fragment = new TimedRecAboutFragment();
        Bundle args = new Bundle();
        args.putString("aboutText", exerciseAbout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ExerciseTypeEnum getExerciseType() {
        return ExerciseTypeEnum.TIMED_RECORDING;
    }
}
