/*
 * About screen for the free-speech exercise: newInstance puts the given text in the fragment
 * arguments under the "aboutText" key, and getExerciseType reports FREE_SPEECH to the base class.
 */
package io.intrepid.sonde.screens.freespeech;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseAboutFragment;
import io.intrepid.sonde.models.ExerciseTypeEnum;

public class FreeSpeechAboutFragment extends BaseExerciseAboutFragment {
    public static FreeSpeechAboutFragment newInstance(String aboutText) {
        FreeSpeechAboutFragment aboutFragment = new FreeSpeechAboutFragment();
        Bundle args = new Bundle();
        args.putString("aboutText", aboutText);
        aboutFragment.setArguments(args);
        return aboutFragment;
    }

    @Override
    protected ExerciseTypeEnum getExerciseType() {
        return ExerciseTypeEnum.FREE_SPEECH;
    }
}
