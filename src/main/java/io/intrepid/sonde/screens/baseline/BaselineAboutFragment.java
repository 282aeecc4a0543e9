package io.intrepid.sonde.screens.baseline;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseAboutFragment;
import io.intrepid.sonde.models.ExerciseTypeEnum;

public class BaselineAboutFragment extends BaseExerciseAboutFragment {
    /**
     * The text is passed in a Bundle under the "aboutText" key, not as a constructor argument.
     */
    public static BaselineAboutFragment newInstance(String aboutText) {
        BaselineAboutFragment aboutFragment = new BaselineAboutFragment();
        Bundle args = new Bundle();
        args.putString("aboutText", aboutText);
        aboutFragment.setArguments(args);
        return aboutFragment;
    }

    @Override
    protected ExerciseTypeEnum getExerciseType() {
        return ExerciseTypeEnum.BASELINE;
    }
}
