/*
 * Builds the directions screen for passage reading. It stores the toolbar title resource and the
 * directions text in the fragment arguments, under the "titleRes" and "directionsText" keys, for
 * the shared directions fragment base to use.
 */
package io.intrepid.sonde.screens.passagereading;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseDirectionsFragment;

public class PassageReadingDirectionsFragment extends BaseExerciseDirectionsFragment {

    public static PassageReadingDirectionsFragment newInstance(int toolbarTitleRes,
                                                               String directions) {
        PassageReadingDirectionsFragment fragment = new PassageReadingDirectionsFragment();
        Bundle args = new Bundle();
        args.putInt("titleRes", toolbarTitleRes);
        args.putString("directionsText", directions);
        fragment.setArguments(args);
        return fragment;
    }
}
