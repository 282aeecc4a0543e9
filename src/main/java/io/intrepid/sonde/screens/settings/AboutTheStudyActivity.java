/*
 * Hosts AboutTheStudyFragment in the container of its layout and returns to the previous screen
 * when the back icon is tapped.
 */
package io.intrepid.sonde.screens.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseSondeActivity;
import io.sonde.R;

public class AboutTheStudyActivity extends BaseSondeActivity {
    @BindView
    RelativeLayout rootView;

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutTheStudyActivity.class);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // On recreation the fragment manager restores the fragment already added, so adding only
        // when there is no saved state avoids a second copy stacked in the container.
        if (savedInstanceState == null) {
            AboutTheStudyFragment aboutTheStudyFragment = new AboutTheStudyFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, aboutTheStudyFragment);
            transaction.commit();
        }
    }

    @OnClick
    public void onBackButtonClicked() {
        // Same effect as the system back button, through the inherited handling.
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_the_study;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{R.color.nova_recording_background};
    }
}
