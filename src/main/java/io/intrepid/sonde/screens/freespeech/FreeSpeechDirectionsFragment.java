/*
 * Directions fragment for free speech: newInstance stores the exercise type under the "titleRes"
 * key and the text under "directionsText", so the int passed as exerciseType becomes the title
 * value.
 */
package io.intrepid.sonde.screens.freespeech;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseDirectionsFragment;

public class FreeSpeechDirectionsFragment extends BaseExerciseDirectionsFragment {
    public static FreeSpeechDirectionsFragment newInstance(int exerciseType, String directionsText) {
        FreeSpeechDirectionsFragment directionsFragment = new FreeSpeechDirectionsFragment();
        Bundle args = new Bundle();
        args.putInt("titleRes", exerciseType);
        args.putString("directionsText", directionsText);
        directionsFragment.setArguments(args);
        return directionsFragment;
    }
}
