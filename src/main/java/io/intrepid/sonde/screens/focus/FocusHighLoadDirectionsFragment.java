/*
 * Shows the high-load focus directions with their own icon, and takes a title resource and already
 * styled directions text as arguments.
 */
package io.intrepid.sonde.screens.focus;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseDirectionsFragment;
import io.sonde.R;

public class FocusHighLoadDirectionsFragment extends BaseExerciseDirectionsFragment {

    @Override
    protected int getIconResId() {
        return R.drawable.ic_directions_high_load;
    }

    /**
     * putCharSequence keeps the text's spans, such as the highlight colour, which storing a plain
     * String would lose.
     */
    public static FocusHighLoadDirectionsFragment newInstance(int titleRes, CharSequence directionsText) {
        FocusHighLoadDirectionsFragment fragment = new FocusHighLoadDirectionsFragment();
        Bundle args = new Bundle();
        args.putInt("titleRes", titleRes);
        args.putCharSequence("directionsText", directionsText);
        fragment.setArguments(args);
        return fragment;
    }
}
