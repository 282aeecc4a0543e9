/*
 * Presenter that reads the selected study version and uses ExerciseHelper counts on it to drive
 * the navigation screen. Once attached, it starts two one-shot java.util.Timer tasks that share
 * that version. The first runs after 500 ms and pushes the progress numbers to the view; the
 * second runs after 3000 ms and picks the next screen. onDetached cancels both timers, so a view
 * detached within those delays gets no further calls from them.
 */
package io.intrepid.sonde.nova_athena.screens.navigation;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ExerciseHelper;

import java.util.Timer;
import java.util.TimerTask;

public class NavigationPresenterImpl extends BasePresenter<NavigationView> implements NavigationPresenter {
    private Timer exitTimer;
    private Timer progressTimer;

    private Version version;
    /**
     * Built with the application singleton's API client and user DAO when the presenter is
     * constructed.
     */
    private final UserRepositoryImpl userRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper());

    public NavigationPresenterImpl(NavigationView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    private void scheduleExit() {
        exitTimer = new Timer();
        exitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The pending count doubles as the instruction index: 0 leads to voice processing,
                // while 3 passes index 3 to launchInstruction.
                int currentActivityIndex = ExerciseHelper.countPendingExercises(version);
                if (currentActivityIndex == 0) {
                    view.navigateToVoiceProcessing();
                } else {
                    launchInstruction(currentActivityIndex);
                }
            }
        }, 3000);
    }

    private void launchInstruction(int currentActivityIndex) {
        // Returns without navigating when the index is not positive, no current exercise is found,
        // or the view is gone.
        if (currentActivityIndex > 0) {
            CurrentExercise exercise = ExerciseHelper.getCurrentExercise(version);
            if (exercise != null && view != null) {
                view.navigateToInstruction(exercise, currentActivityIndex);
            }
        }
    }

    private void startProgressUpdates() {
        progressTimer = new Timer();
        // Runs once, not repeatedly, on the Timer's own thread.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int remainingActivities = ExerciseHelper.countPendingExercises(version);
                int total = ExerciseHelper.countExercises(version);
                view.showActivityProgress(total, remainingActivities);
            }
        }, 500);
    }

    @Override
    public void onViewAttached() {
        // Both timer tasks read this field; they are started in onAttached.
        version = userRepository.getSelectedStudyVersion();
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        startProgressUpdates();
        scheduleExit();
    }

    @Override
    protected void onDetached() {
        super.onDetached();

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
    }
}
