package io.intrepid.sonde.screens.exercises;

import androidx.annotation.StringRes;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.Version;

/**
 * The exercises tab: the activities left in the session and the way into the next one, for a
 * participant or a technician with a subject.
 */
public interface ExercisesView extends MvpView, BooleanListener {

    void openExercise(CurrentExercise exercise, boolean technician, String userMode);

    void showToast(@StringRes int message);

    void showError(@StringRes int message);

    void showUpdateDialog(String appUpdateUrl, boolean hostedOnPlayStore);

    boolean hasInternetConnection();

    void showInternetAlert();

    void showRemainingActivities(int allTasks, int pendingTasks, CurrentExercise exercise, Version version, SondeUser user);

    void goToTechnicianSession();

    void showChangePatientDialog();

    void goToTechnicianForSubject(String studyID, String subjectID, String versionID);

    void goToTechnicianWithSession(String studyID, String subjectID, String versionID, String patientID, String previousPatientID);

    void goToTechnician();

    void goToHome();

    void goToHomeTab();
}
