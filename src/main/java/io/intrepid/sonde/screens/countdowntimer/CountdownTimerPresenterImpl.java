/*
 * Drives the countdown screen. runCountdown turns each value from tickObservable into a label on
 * the view. startExercise subscribes to delayObservable and, on its value, calls launchExercise,
 * which loads the user and asks the view to start the recording activity built for that exercise
 * and the user's mode. All three subscriptions are added to the inherited disposables.
 */
package io.intrepid.sonde.screens.countdowntimer;

import android.content.Intent;

import f.b.b0.b;
import f.b.n;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.util.IntentFactory;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.rest.SondeRetrofitClient;

import java.util.concurrent.TimeUnit;

class CountdownTimerPresenterImpl extends BasePresenter<CountdownTimerView> implements
        CountdownTimerPresenter {

    private final n<Long> tickObservable =
            n.a(0L, 500L, TimeUnit.MILLISECONDS);

    private final n<Long> delayObservable =
            n.b(500L, TimeUnit.MILLISECONDS);

    /**
     * Built from the application singleton's API client and database when the presenter is
     * constructed, so the application instance must already exist by then.
     */
    private final UserRepositoryImpl userRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper()
    );

    CountdownTimerPresenterImpl(CountdownTimerView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
    }

    @Override
    public void startExercise(CurrentExercise exercise) {
        b delayDisposable = delayObservable
                .b(this.subscribeScheduler)
                .a(observeScheduler)
                .d(aLong -> {
                    // The view may have been detached by the time this runs. Without the check,
                    // launchExercise would dereference a null view.
                    if (this.view != null) {
                        launchExercise(exercise);
                    }
                });
        disposables.b(delayDisposable);
    }

    /**
     * Builds the recording intent from the view's context, the exercise and the loaded user's
     * mode, then hands it to the view to start.
     */
    void launchExercise(CurrentExercise exercise) {
        b disposable = userRepository.getUser()
                .a(this.applySchedulersObservable())
                .c(sondeUser -> {
                    userRepository.getSelectedStudyVersion();
                    final Intent i = IntentFactory.getRecordingIntent(this.view.getContext(), exercise, sondeUser.getUserMode());
                    this.view.startExerciseActivity(i);
                });

        this.disposables.b(disposable);
    }

    @Override
    public void runCountdown() {
        b disposable = this.tickObservable
                .a(this.observeScheduler)
                .d(aLong -> {
                    // Counts down from 3 and shows the go text at zero
                    final long time = 3L - aLong;
                    // Worked example: values 0, 1 and 2 show "3", "2" and "1". Value 3 gives time
                    // 0 and shows the go text. From value 4 on, time is negative and the screen is
                    // left unchanged.
                    if (time == 0) {
                        this.view.showGoText();
                    } else if (time > 0) {
                        this.view.showCountdownNumber(String.valueOf(time));
                    }
                });
        this.disposables.b(disposable);
    }

}
