package io.intrepid.sonde.screens.memory;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseAboutFragment;
import io.intrepid.sonde.models.ExerciseTypeEnum;

/**
 * About page for the memory exercise. Its text arrives in the "aboutText" argument.
 */
public class MemoryAboutFragment extends BaseExerciseAboutFragment {

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @return A new instance of fragment MemoryAboutFragment.
   */
  public static MemoryAboutFragment newInstance(final String aboutText) {
    MemoryAboutFragment fragment = new MemoryAboutFragment();
    Bundle args = new Bundle();
    args.putString("aboutText", aboutText);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Android recreates fragments through this public no-argument constructor, so state must travel
   * in arguments.
   */
  public MemoryAboutFragment() {
  }

  @Override
  protected ExerciseTypeEnum getExerciseType() {
    return ExerciseTypeEnum.MEMORY;
  }
}
