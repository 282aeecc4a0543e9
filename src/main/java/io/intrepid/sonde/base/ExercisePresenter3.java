package io.intrepid.sonde.base;

/**
 * {@link ActivityPresenter} subinterface to support {@link ElckExercisePresenter}
 * @param <T> generic specified by view to be shown with this presenter (must implement {@link ExerciseView})
 */

public interface ExercisePresenter3<T extends ExerciseView> extends ActivityPresenter<T> {
    /**
     * In ElckExercisePresenter this finishes the screen instead of recording again.
     */
    void onRetry();

    String pickRandomContent();

    /**
     * While paused, ElckExercisePresenter starts no recording when the view attaches.
     */
    void setDetectionPaused(boolean paused);

    void onTimerEvent(int messageResId);

    void showRandomContent();
}
