/*
 * Hosts the memory exercise's about and directions steps on top of the microphone-permission base
 * activity. It supplies the memory-specific fragments and presenter, and when asked to show the
 * exercise it opens the countdown screen with the exercise data.
 */
package io.intrepid.sonde.screens.memory;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.intrepid.sonde.base.MicPermissionExerciseActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.screens.countdowntimer.CountdownTimerActivity;

public class MemoryActivity extends MicPermissionExerciseActivity<MemoryDirectionsPresenter> implements
    MemoryDirectionsView {

  /**
   * The exercise goes in as a parcelable extra under current_exercise, the same key
   * createPresenter reads back.
   */
  public static Intent createIntent(Context context, boolean directionsOnly, CurrentExercise exerciseResults) {
    final Intent intent = new Intent(context, MemoryActivity.class).putExtra("directionsOnly", directionsOnly)
            .putExtra("current_exercise", exerciseResults);
    return intent;
  }

  @Override
  public Fragment createAboutFragment(String aboutText) {
    return MemoryAboutFragment.newInstance(aboutText);
  }

  @Override
  public MemoryDirectionsPresenter createPresenter(PresenterDependencies dependencies) {
    // If the extra is absent this is null, and the null is passed to the presenter as is.
    final CurrentExercise exerciseResults = getIntent().getParcelableExtra("current_exercise");

    return new MemoryDirectionsPresenterImpl(this, dependencies, exerciseResults);
  }

  @Override
  public Fragment createDirectionsFragment(int titleRes, String text) {
    return MemoryDirectionsFragment.newInstance(titleRes, text);
  }

  @Override
  public void showExercise(CurrentExercise exerciseResults) {
    startActivity(CountdownTimerActivity.createIntent(this, exerciseResults));
  }
}
