/*
 * Presenter contract for the measures screen. Here showMeasureResults takes raw score errors,
 * which the presenter turns into the unscored list the screen receives.
 */
package io.intrepid.sonde.nova_athena.screens.measures;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.nova_athena.models.InferenceScoreError;

import java.util.ArrayList;

public interface MeasuresView extends Presenter<MeasuresScreenView> {

  void showMeasureResults(ArrayList<InferenceMeasure> measures, ArrayList<InferenceScoreError> scoreErrorList);

  void showScoredMeasures(ArrayList<InferenceMeasure> measures);

  void showDecisionPending();
}
