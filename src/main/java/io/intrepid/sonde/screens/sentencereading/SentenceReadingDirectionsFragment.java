/*
 * Builds the sentence reading directions fragment, passing a title string resource and the
 * directions text through its arguments.
 */
package io.intrepid.sonde.screens.sentencereading;

import android.os.Bundle;

import androidx.annotation.StringRes;

import io.intrepid.sonde.base.BaseExerciseDirectionsFragment;

public class SentenceReadingDirectionsFragment extends BaseExerciseDirectionsFragment {

    /**
     * title must be a string resource id; it is stored under "titleRes", and the text under
     * "directionsText".
     */
    public static SentenceReadingDirectionsFragment newInstance(@StringRes int title,
            String directions) {
        SentenceReadingDirectionsFragment fragment = new SentenceReadingDirectionsFragment();
        Bundle args = new Bundle();
        args.putInt("titleRes", title);
        args.putString("directionsText", directions);
        fragment.setArguments(args);
        return fragment;
    }
}
