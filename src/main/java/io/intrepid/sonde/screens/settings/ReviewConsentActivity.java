/*
 * Hosts ReviewConsentFragment in its container and goes back when the back icon is tapped,
 * following the same pattern as AboutTheStudyActivity with the consent layout and the home
 * background color.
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

public class ReviewConsentActivity extends BaseSondeActivity {
    @BindView
    RelativeLayout rootView;

    public static Intent createIntent(Context context) {
        return new Intent(context, ReviewConsentActivity.class);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // Only a fresh start adds the fragment; after recreation the fragment manager has already
        // restored it.
        if (savedInstanceState == null) {
            ReviewConsentFragment f = new ReviewConsentFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, f);
            transaction.commit();
        }
    }

    @OnClick
    public void onBackButtonPressed() {
        // Delegates to the inherited back handling, as the system back key would.
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_review_consent;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[] {R.color.nova_home_background};
    }
}
