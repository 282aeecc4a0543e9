package io.intrepid.sonde.screens.memory;

import android.os.Bundle;

import io.intrepid.sonde.base.BaseExerciseDirectionsFragment;

/**
 * Directions page for memory. The title resource and text travel as "titleRes" and
 * "directionsText".
 */
public class MemoryDirectionsFragment extends BaseExerciseDirectionsFragment {

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @return A new instance of fragment MemoryDirectionsFragment.
   */
  public static MemoryDirectionsFragment newInstance(final int titleResId, final String text) {
    MemoryDirectionsFragment fragment = new MemoryDirectionsFragment();
    Bundle args = new Bundle();
    args.putInt("titleRes", titleResId);
    args.putString("directionsText", text);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Android needs this no-argument constructor to recreate the fragment.
   */
  public MemoryDirectionsFragment() {
  }
}
