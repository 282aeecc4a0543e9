/*
 * Hosts the countdown screen. createIntent packs a CurrentExercise under the "exercise" extra, and
 * onCreate2 reads it back and hands it to a new CountdownTimerFragment placed in R.id.container.
 */
package io.intrepid.sonde.screens.countdowntimer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.intrepid.sonde.base.BaseSondeActivity;
import io.intrepid.sonde.models.CurrentExercise;
import io.sonde.R;

public class CountdownTimerActivity extends BaseSondeActivity {

    public static Intent createIntent(Context context, CurrentExercise exercise) {
        Intent intent = new Intent(context, CountdownTimerActivity.class);
        intent.putExtra("exercise", exercise);
        return intent;
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_countdown_timer; }

    @Override
    protected int[] getFrameIds() {
        return new int[] {
                R.color.nova_recording_background
        };
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // getExtras() is dereferenced directly, so the activity must be started with an intent
        // that carries extras, as createIntent's does.
        CurrentExercise exercise = getIntent().getExtras().getParcelable("exercise");

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Adds the fragment only when the container is empty. After recreation the fragment
        // manager has already restored the earlier fragment, and adding again would stack a second
        // countdown.
        if (fragmentManager.findFragmentById(R.id.container) == null) {
            CountdownTimerFragment countdownTimerFragment = CountdownTimerFragment.newInstance(exercise);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, countdownTimerFragment);
            fragmentTransaction.commit();
        }
    }
}
