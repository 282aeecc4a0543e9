/*
 * Hosts the screening result screen. On creation it puts a ScreeningResultFragment, built from a
 * launch flag, into the container layout, and the same flag decides whether the back key can close
 * the screen. It is also the host listener that a ScreeningResultDetailFragment requires, and it
 * closes the screen when that fragment's OK button is pressed.
 */
package io.intrepid.sonde.screens.screeningresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import io.intrepid.sonde.base.BaseSondeActivity;
import io.intrepid.sonde.screens.screeningresult.details.ScreeningResultDetailFragment;
import io.intrepid.sonde.screens.screeningresult.result.ScreeningResultFragment;
import io.sonde.R;

public class ScreeningResultActivity
    extends BaseSondeActivity
    implements ScreeningResultDetailFragment.FragmentInteractionListener {
    private static final String ARGS_IS_FROM_HOME_SCREEN = "is_from_home_screen";

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // A missing extra reads as false, so an intent not built by createIntent behaves as not
        // coming from the home screen.
        ScreeningResultFragment fragment = ScreeningResultFragment.newInstance(getIntent()
                .getBooleanExtra(ARGS_IS_FROM_HOME_SCREEN, false));

        // On recreation the fragment manager restores the fragment it already had, so adding only
        // on first creation avoids stacking a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing unless the screen was launched with the home-screen flag set
        // to true.
        if (getIntent().getBooleanExtra(ARGS_IS_FROM_HOME_SCREEN, false)) {
            super.onBackPressed();
        }
    }

    public static Intent createIntent(Context context, boolean isFromHomeScreen) {
        Intent intent = new Intent(context, ScreeningResultActivity.class);
        intent.putExtra(ARGS_IS_FROM_HOME_SCREEN, isFromHomeScreen);
        return intent;
    }

    @Override
    public void onOkButtonClick() {
        // This calls the superclass back handling directly, so the OK button closes the screen
        // even when the back key is blocked.
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screening_result;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{R.color.nova_recording_background};
    }
}
