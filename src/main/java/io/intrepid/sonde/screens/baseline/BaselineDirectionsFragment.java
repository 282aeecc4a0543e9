/*
 * Builds the directions fragment for a baseline exercise, packing the exercise type and directions
 * text into the fragment's arguments bundle.
 */
package io.intrepid.sonde.screens.baseline;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseDirectionsFragment;

public class BaselineDirectionsFragment extends BaseExerciseDirectionsFragment {
    public static BaselineDirectionsFragment newInstance(int exerciseType, String directionsText) {
        BaselineDirectionsFragment directionsFragment = new BaselineDirectionsFragment();
        Bundle args = new Bundle();
        // The exercise type is stored under the "titleRes" key.
        args.putInt("titleRes", exerciseType);
        args.putString("directionsText", directionsText);
        directionsFragment.setArguments(args);
        return directionsFragment;
    }
}
