/*
 * Abstract recording screen like the countdown variant, but with a stopwatch. startTimer records a
 * start instant, and a Runnable that reposts itself on a Handler writes the elapsed mm:ss into
 * countdownTimer until stopTimer removes it. Subclasses supply the presenter through
 * createPresenter and receive the ExerciseView callbacks. Amplitude samples feed both the waveform
 * and a three-zone loudness indicator, kept in currentZone and animated by applyZoneState. The
 * finished button routes to the presenter's onNavigateNext, and the screen finishes on stop, on
 * finishWithResult, or when the error alert returns RESULT_OK.
 */
package io.intrepid.sonde.nova_athena.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.base.BaseActivity;
import io.intrepid.sonde.base.ExercisePresenter3;
import io.intrepid.sonde.base.ExerciseView;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.util.ImageSlideAnimations;
import io.intrepid.sonde.models.ResultsFile;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.nova_athena.screens.qos.VADAlertActivity;
import io.intrepid.sonde.ui.VisualizerView;
import io.sonde.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class NovaTimerBaseRecordingActivity<T extends ExercisePresenter3> extends BaseActivity<T>
        implements ExerciseView {


    @BindView(R.id.promptTV)
    protected TextView promptTextView;

    @BindView(R.id.countdown_timer)
    protected TextView countdownTimer;

    @BindView(R.id.relative_layout)
    protected RelativeLayout relativeLayout;

    @BindView(R.id.timeLeft)
    protected TextView timeLeftTextView;

    @BindView(R.id.repeate_text_view)
    protected TextView repeate_text_view;

    @BindView(R.id.waveform)
    protected VisualizerView waveformView;

    @BindView(R.id.scale)
    protected ImageView scale;

    @BindView(R.id.active_zone)
    protected ImageView activeZone;

    @BindView(R.id.point)
    protected ImageView point;

    @BindView(R.id.text_too_soft)
    protected TextView textTooSoft;

    @BindView(R.id.text_normal)
    protected TextView textNormal;

    @BindView(R.id.text_too_loud)
    protected TextView textTooLoud;

    @BindView(R.id.loading_animation)
    FrameLayout loadingAnimation;

    /**
     * Updated on every tick and left at its last value after stopTimer, so code in this package
     * can read how long the recording ran.
     */
    long elapsedMillis = 0L;
    private String currentZone="medium";
    private String targetZone="";

    @Override protected int getLayoutId() {
        return R.layout.activity_nova_recording;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{R.color.recording_instruction_color};
    }

    @Override protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The time-left label is hidden at creation, and this class never makes it visible again.
        timeLeftTextView.setVisibility(View.INVISIBLE);
        // Detection starts paused when the activity is recreated from saved state, and unpaused on
        // a fresh launch.
        presenter.setDetectionPaused(savedInstanceState != null);
    }

    /**
     * Shows minutes and seconds with hours dropped. For example, 125000 ms gives 2 min and 125 −
     * 120 = 5 s, "02:05". 3725000 ms gives 62 − 60 = 2 min, also "02:05".
     */
    private String formatTime(long millis) {
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millis)));
    }


    /**
     * Uses SystemClock.uptimeMillis, which is monotonic, so wall-clock changes do not affect the
     * elapsed time.
     */
    private long startTime=0;
    /**
     * A Handler created with no arguments binds to the looper of the thread that builds the
     * activity, so tickRunnable and its setText calls run on that thread.
     */
    private Handler handler = new Handler();

    protected void startTimer() {
        // Resetting the start instant makes every startTimer call count from 00:00 again.
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(tickRunnable, 0);
    }

    protected void stopTimer() {
        // Removes pending posts of the runnable. elapsedMillis keeps the value from the last tick.
        handler.removeCallbacks(tickRunnable);
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Calculate the elapsed time
            elapsedMillis = SystemClock.uptimeMillis() - startTime;
            countdownTimer.setText(formatTime(elapsedMillis));

            // Schedule the next update
            handler.postDelayed(this, 0);
        }
    };

    @Override public void onStop() {
        super.onStop();
        // Stops ticking before finishing, so the runnable stops reposting once the screen goes
        // away.
        stopTimer();
        finish();
    }

    @Override
    public void setLoading(boolean loading) {
        loadingAnimation.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorMessage(int errorType) {
        // Unlike the countdown variant, this method leaves the stopwatch running while the alert
        // is shown.
        String message= getString(errorType);
        Intent intent = VADAlertActivity.createIntent(this, message);

        // Request code 1 is matched in onActivityResult to close this screen when the alert
        // returns RESULT_OK.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);
    }

    @Override public void showContent(String content) {
        promptTextView.setText(content);
    }

    @Override public void showCounter(int seconds) {
        promptTextView.setText(seconds);
    }

    @Override public void onFrameDetached() {
        super.onFrameDetached();
    }

    @Override public String formatUserMode(String mode) {
        return ResultsFile.newFilename(mode, this, ResultsFileType.WAVE,
                ResultsFileState.UNENCRYPTED);
    }

    @Override public void resetProgress() {
        waveformView.setVisibility(View.VISIBLE);
    }

    @Override public void setPrimaryText(int textRes) {
    }

    @Override public AudioRecorder.RecordingConfig getEnergyMeter() {
        return new AudioRecorder.RecordingConfig(1, 44100, 16, 2, 4096);
    }

    @Override public abstract T createPresenter(PresenterDependencies dependencies);

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the alert started in showErrorMessage uses request code 1 here. Other results leave
        // the screen open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            this.finish();
        }
    }

    @OnClick(R.id.finished_btn) public void onFinishedButtonClicked() {
        // Called through the binder's debounced click listener. Deciding what comes next is left
        // to the presenter.
        presenter.onNavigateNext();
    }

    @Override public void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void setAmplitude(float amplitude) {
        waveformView.setAmplitude(amplitude);
        // Each sample both updates the waveform and re-evaluates the loudness zone.
        updateZone(amplitude);
    }

    private void updateZone (float amplitude) {
        String zone;

        // Values below 0.2 are low, values above 0.9 are high, and 0.2 to 0.9 inclusive is medium.
        // For example, 0.1 gives "low" and 0.95 gives "high".
        if (amplitude < 0.2f) {
            zone = "low";
        } else if (amplitude > 0.9f) {
            zone = "high";
        } else {
            zone = "medium";
        }

        targetZone=zone;
        applyZoneState(50);
    }

    // Animates the active zone indicator when the loudness zone changes
    public void applyZoneState(int margin) {
        // Does nothing while the zone is unchanged. Leaving medium slides the indicator out to one
        // side, and returning slides it back in from that side. A direct low-to-high or
        // high-to-low change plays the slide-in and then the opposite slide-out. The medium branch
        // tests only "high", so any other target becomes low.
        if (!currentZone.equals(targetZone)) {
            switch(currentZone) {
                case "medium":
                    if (targetZone.equals("high")) {
                        currentZone = "high";
                        ImageSlideAnimations.slideOutToRight(activeZone);
                    } else {
                        currentZone = "low";
                        ImageSlideAnimations.slideOutToLeft(activeZone);
                    }
                    break;
                case "low":
                    if (targetZone.equals("medium")) {
                        currentZone = "medium";
                        ImageSlideAnimations.slideInFromLeft(activeZone);
                    } else {
                        currentZone = "high";
                        ImageSlideAnimations.slideInFromLeft(activeZone);
                        ImageSlideAnimations.slideOutToRight(activeZone);
                    }
                    break;
                case "high":
                    if (targetZone.equals("medium")) {
                        currentZone = "medium";
                        ImageSlideAnimations.slideInFromRight(activeZone);
                    } else {
                        currentZone = "low";
                        ImageSlideAnimations.slideInFromRight(activeZone);
                        ImageSlideAnimations.slideOutToLeft(activeZone);
                    }
                    break;
            }
        }
    }

}
