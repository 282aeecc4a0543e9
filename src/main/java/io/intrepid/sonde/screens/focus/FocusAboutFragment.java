/*
 * Supplies the about screen for the focus exercise: a factory stores the text in the fragment
 * arguments, and an override reports the focus exercise type to the base class.
 */
package io.intrepid.sonde.screens.focus;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseAboutFragment;
import io.intrepid.sonde.models.ExerciseTypeEnum;

public class FocusAboutFragment extends BaseExerciseAboutFragment {
    /**
     * The text goes under the key "aboutText" in the arguments bundle, so it is restored when the
     * system re-creates the fragment; whatever reads it back has to use that same key.
     */
    public static FocusAboutFragment newInstance(String aboutText) {
        FocusAboutFragment fragment = new FocusAboutFragment();
        Bundle args = new Bundle();
        args.putString("aboutText", aboutText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ExerciseTypeEnum getExerciseType() {
        return ExerciseTypeEnum.FOCUS;
    }
}
