/*
 * Supplies the about text for the sentence reading exercise; the base fragment handles everything
 * else.
 */
package io.intrepid.sonde.screens.sentencereading;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseAboutFragment;
import io.intrepid.sonde.models.ExerciseTypeEnum;

public class SentenceReadingAboutFragment extends BaseExerciseAboutFragment {

    /**
     * The text goes in the arguments bundle under "aboutText", so the framework keeps it when it
     * re-creates the fragment.
     */
    public static SentenceReadingAboutFragment newInstance(String aboutText) {
        SentenceReadingAboutFragment fragment = new SentenceReadingAboutFragment();
        Bundle args = new Bundle();
        args.putString("aboutText", aboutText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ExerciseTypeEnum getExerciseType() {
        return ExerciseTypeEnum.SENTENCE_READING;
    }
}
