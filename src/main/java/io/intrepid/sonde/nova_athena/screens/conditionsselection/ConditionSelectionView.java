/*
 * Declares the operations the presenter invokes on the screen to show lists, heading, consent,
 * errors and navigation, plus the continue button refresh.
 */
package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.StudyId;
import io.intrepid.sonde.nova_athena.models.MeasureList;

import java.util.ArrayList;

public interface ConditionSelectionView extends MvpView, BooleanListener {

    void updateContinueButton();

    void showSnackbar(int message);

    void addSelectedMeasure(MeasureList measure);

    void showConsent(ArrayList<ConsentSection> consentSections, String consentID, boolean autoAccept);

    void showMeasures(ArrayList<MeasureList> measureList, boolean shouldSelectMeasures);

    void navigateHome();

    void showStudies(ArrayList<StudyId> studyIDList, String selectedStudyId, boolean shouldSelectStudies);

    /**
     * Counts choose the heading text; both zero hides the heading and divider.
     */
    void updateHeading(int measureCount,int studyCount);
}
