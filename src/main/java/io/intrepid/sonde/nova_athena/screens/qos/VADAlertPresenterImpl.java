/*
 * Restarts the exercise flow from the alert. It reads the selected study version from the user
 * repository and counts the pending exercises. When at least one remains, it tells the view to
 * open the instructions for the current one.
 */
package io.intrepid.sonde.nova_athena.screens.qos;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.rest.SondeRetrofitClient;

public class VADAlertPresenterImpl
        extends BasePresenter<VADAlertView>
        implements VADAlertPresenter {

    /**
     * Built from application-wide singletons when the presenter is constructed, so the application
     * instance and its database must already exist at that point.
     */
    private final UserRepositoryImpl studyRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper());

    public VADAlertPresenterImpl(VADAlertView view, PresenterDependencies presDeps) {
        super(view, presDeps);
    }

    @Override
    public void repeatExercise() {
        Version version = studyRepository.getSelectedStudyVersion();
        int count = ExerciseHelper.countPendingExercises(version);
        // With zero pending exercises, nothing is called on the view.
        if (count > 0) {
            CurrentExercise exercise = ExerciseHelper.getCurrentExercise(version);
            view.openInstruction(exercise, count);
        }
    }
}
