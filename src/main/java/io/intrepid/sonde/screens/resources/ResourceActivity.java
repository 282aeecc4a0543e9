/*
 * Hosts the resources screen. On first creation it adds a ResourcesFragment into the container
 * view, and the bound back icon goes back through the normal back handling. The layout and frame
 * colour are supplied to the base activity through getLayoutId and getFrameIds.
 */
package io.intrepid.sonde.screens.resources;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseSondeActivity;
import io.sonde.R;

public class ResourceActivity extends BaseSondeActivity {

    @BindView
    RelativeLayout rootView;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ResourceActivity.class);
        return intent;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, so adding here again would stack a second copy.
        if (savedInstanceState == null) {
            ResourcesFragment sharedExercisesFragment = ResourcesFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, sharedExercisesFragment);
            transaction.commit();
        }
    }

    @OnClick
    public void onBackButtonClicked() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resource;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{
                R.color.nova_recording_background
        };
    }
}
