/*
 * View for the patient-change screen: it navigates to the exercise or home, shows an exercise
 * error, or shows the chosen site and study.
 */
package io.intrepid.sonde.screens.technician;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;

public interface ChangePatientView extends MvpView, BooleanListener {

    void navigateToExercise();

    void navigateToHome();

    void showExerciseError();

    void showSiteSelected(String siteId, String studyId, String siteName, String studyName);
}
