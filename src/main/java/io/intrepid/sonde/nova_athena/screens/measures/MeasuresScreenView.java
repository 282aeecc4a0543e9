/*
 * Screen contract driven by MeasuresPresenter: it shows measure lists, upload and interpretation
 * messages, and navigation, and it supplies the answer files to upload.
 */
package io.intrepid.sonde.nova_athena.screens.measures;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

import java.io.File;
import java.util.ArrayList;

public interface MeasuresScreenView extends MvpView, BooleanListener {
  /**
   * Show the list of measures
   */
  void showMeasureResults(ArrayList<InferenceMeasure> measures, ArrayList<InferenceMeasure> unscoredMeasures);
  void showRefinedResults();
  void navigateToScreening();
  void showUploadFailed(int messageId);
  void showUploadIncomplete(int messageId);
  void showMessage(int message);
  void navigateToQuestionnaires(final ArrayList<String> questionnaireIds);
  void showStudyPrompt(boolean showAddToStudy);
  void showInterpretationError(int message);

  /**
   * The presenter uploads only the entries whose names contain ".answers".
   */
  File[] getAnswerFiles();
  void setLoading(boolean state);
}
