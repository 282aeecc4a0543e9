/*
 * Supplies the about screen for the check-in exercise. newInstance stores the given text in the
 * fragment arguments under "aboutText", and the fragment reports CHECK_IN as its exercise type.
 */
package io.intrepid.sonde.screens.checkin;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseAboutFragment;
import io.intrepid.sonde.models.ExerciseTypeEnum;

public class CheckinAboutFragment extends BaseExerciseAboutFragment {

    public static CheckinAboutFragment newInstance(String aboutText) {
        CheckinAboutFragment fragment = new CheckinAboutFragment();
        Bundle args = new Bundle();
        args.putString("aboutText", aboutText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ExerciseTypeEnum getExerciseType() {
        return ExerciseTypeEnum.CHECK_IN;
    }
}
