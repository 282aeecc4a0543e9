/*
 * Lists the navigation and error actions the voice processing presenter can ask of its screen.
 * Every navigation method in the implementing activity starts a new screen and finishes itself,
 * while showErrorMessage opens a dialog instead.
 */
package io.intrepid.sonde.nova_athena.screens.voiceprocessing;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.nova_athena.models.InferenceScoreError;
import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;

import java.util.ArrayList;

public interface VoiceProcessingView extends MvpView {
    void showErrorMessage(int messageId);

    void showAdditionalQuestions(ArrayList<String> questionnaireIds);

    void showMeasures(ArrayList<InferenceMeasure> inferenceMeasures, ArrayList<InferenceScoreError> measuresError);

    void openScreeningResult();

    void openHome();

    void openMainHome();

    void openResult();

    void openUnreliableScore();
}
