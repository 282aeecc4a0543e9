/*
 * Handles the choice made on the patient-change screen. Confirming a change clears the stored
 * result response and sets max retries to -1, while continuing without change clears the
 * technician-attempted flag. Both paths reset completion for every distinct exercise of the
 * selected study version, then navigate home or to the exercise. Picking an existing subject in
 * the dialog shows an exercise error, and a new subject is passed to the view as the selected
 * site.
 */
package io.intrepid.sonde.screens.technician;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ExerciseHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChangePatientPresenter extends BasePresenter<ChangePatientView> implements ChangePatientContract {

    /**
     * Built at field initialization from the application singleton, unlike preferences, which come
     * from the dependencies argument.
     */
    private final UserRepositoryImpl userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()), SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());

    private final PreferenceStore preferences;

    public ChangePatientPresenter(ChangePatientView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        preferences = dependencies.getDataStore();
    }

    private void saveExerciseContent() {
        Version version = userRepository.getSelectedStudyVersion();
        List<String> exercises = version.getExerciseSet().getExercises();
        // The set drops repeated exercise names so each is reset once; e.g. [A, B, A] resets A and
        // B. The getters above are chained without checks, so a selected version with an exercise
        // set must exist.
        Set<String> vidSet = new HashSet<>(exercises);
        List<String> exercisesNoDuplication = new ArrayList<>(vidSet);
        for (int i = 0; i < exercisesNoDuplication.size(); i++) {
            ExerciseHelper.resetExerciseCompletion(preferences, version.getContent(), exercisesNoDuplication.get(i));
        }
    }

    @Override
    public void onExistingSubjectSelected(String parent, String subject, String visit) {
        view.showExerciseError();
    }

    @Override
    public void onNewSubjectSelected(String parent, String subject, String subject3, String subjectStyle, String visit) {
        view.showSiteSelected(parent, subject, subject3, subjectStyle);
    }


    @Override
    public void confirmPatientChange() {
        preferences.setResultResponseEmpty();
        preferences.setMaxRetries(-1);
        saveExerciseContent();
        view.navigateToHome();
    }

    @Override
    public void continueWithoutChange() {
        saveExerciseContent();
        preferences.setTechnicianAttemptedExercise(false);
        view.navigateToExercise();
    }
}
