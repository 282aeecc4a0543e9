/*
 * Builds the alternate check-in directions fragment by packing a title string resource id and the
 * directions text into its arguments; everything else is inherited from the base directions
 * fragment.
 */
package io.intrepid.sonde.screens.checkin;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseDirectionsFragment;

public class CheckinAltDirectionsFragment extends BaseExerciseDirectionsFragment {

    public static CheckinAltDirectionsFragment newInstance(int titleRes,
                                                        String directionsText) {
        CheckinAltDirectionsFragment fragment = new CheckinAltDirectionsFragment();
        Bundle args = new Bundle();
        args.putInt("titleRes", titleRes);
        args.putString("directionsText", directionsText);
        // Values go into the arguments bundle rather than fields because Android keeps that bundle
        // when it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }
}
