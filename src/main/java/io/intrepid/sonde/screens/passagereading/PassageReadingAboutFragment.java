/*
 * Supplies the about screen for the passage reading exercise. newInstance packs the about text
 * into the fragment arguments, and the shared about fragment base is told that the exercise type
 * is passage reading.
 */
package io.intrepid.sonde.screens.passagereading;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseAboutFragment;
import io.intrepid.sonde.models.ExerciseTypeEnum;

public class PassageReadingAboutFragment extends BaseExerciseAboutFragment {

    public static PassageReadingAboutFragment newInstance(String aboutText) {
        PassageReadingAboutFragment fragment = new PassageReadingAboutFragment();
        Bundle args = new Bundle();
        args.putString("aboutText", aboutText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ExerciseTypeEnum getExerciseType() {
        return ExerciseTypeEnum.PASSAGE_READING;
    }
}
