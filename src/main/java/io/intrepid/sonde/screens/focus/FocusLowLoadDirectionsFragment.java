/*
 * Shows the low-load focus directions with the low-load icon, and receives a title resource and
 * styled directions text through its arguments.
 */
package io.intrepid.sonde.screens.focus;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseDirectionsFragment;
import io.sonde.R;

public class FocusLowLoadDirectionsFragment extends BaseExerciseDirectionsFragment {
    @Override
    protected int getIconResId() {
        return R.drawable.ic_directions_low_load;
    }

    /**
     * The directions go in with putCharSequence rather than putString, so colour spans added by
     * the highlight are kept.
     */
    public static FocusLowLoadDirectionsFragment newInstance(int titleRes, CharSequence directionsText) {
        FocusLowLoadDirectionsFragment fragment = new FocusLowLoadDirectionsFragment();
        Bundle args = new Bundle();
        args.putInt("titleRes", titleRes);
        args.putCharSequence("directionsText", directionsText);
        fragment.setArguments(args);
        return fragment;
    }
}
