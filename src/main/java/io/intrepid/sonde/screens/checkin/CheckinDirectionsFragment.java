/*
 * Builds the check-in directions fragment by storing a title string resource id and the directions
 * text in its arguments; display comes from the base directions fragment.
 */
package io.intrepid.sonde.screens.checkin;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseDirectionsFragment;

public class CheckinDirectionsFragment extends BaseExerciseDirectionsFragment {

    public static CheckinDirectionsFragment newInstance(int titleRes,
                                                     String directionsText) {
        CheckinDirectionsFragment fragment = new CheckinDirectionsFragment();
        Bundle args = new Bundle();
        args.putInt("titleRes", titleRes);
        args.putString("directionsText", directionsText);
        fragment.setArguments(args);
        return fragment;
    }
}
