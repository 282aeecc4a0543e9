/*
 * Abstract fragment that shows an icon, a title resource and directions text. The title and text
 * come from its arguments; the icon comes from getIconResId, which subclasses may override.
 */
package io.intrepid.sonde.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.sonde.R;

public abstract class BaseExerciseDirectionsFragment extends BaseFragment {

    @BindView
    ImageView iconView;
    @BindView TextView titleTextView;
    @BindView TextView directionsTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exercise_directions;
    }

    protected int getIconResId () {
        return R.drawable.ic_directions_default;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        int titleRes = bundle.getInt("titleRes");
        // Bundle.getString yields null when the stored value is not a String, so styled
        // CharSequence directions fall through to the getCharSequence branch.
        String directionsText = bundle.getString("directionsText");
        if (directionsText != null) {
            directionsTextView.setText(directionsText);
        } else {
            CharSequence directions = bundle.getCharSequence("directionsText");
            directionsTextView.setText(directions);
        }

        iconView.setImageResource(getIconResId());
        titleTextView.setText(titleRes);
    }
}
