/*
 * Builds the directions fragment for the timed recording exercise, storing the title string
 * resource id under "titleRes" and the directions text under "directionsText" in its arguments.
 */
package io.intrepid.sonde.screens.timedrecording;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseDirectionsFragment;

public class TimedRecDirectionsFragment extends BaseExerciseDirectionsFragment {

    public static TimedRecDirectionsFragment newInstance(int titleRes, String exerciseDirections) {
        TimedRecDirectionsFragment fragment = new TimedRecDirectionsFragment();

        Bundle args = new Bundle();
        args.putInt("titleRes", titleRes);
        args.putString("directionsText", exerciseDirections);
        fragment.setArguments(args);

        return fragment;
    }
}
