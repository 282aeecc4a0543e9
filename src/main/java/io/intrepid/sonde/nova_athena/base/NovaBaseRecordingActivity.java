/*
 * Abstract recording screen; subclasses pair it with an ExercisePresenter3 through
 * createPresenter, and the presenter drives it through the ExerciseView callbacks. Each amplitude
 * sample redraws the waveform and moves a three-zone loudness indicator, whose shown state is kept
 * in currentZone and advanced one animation step per change by applyZoneState. A subclass can call
 * startCountdown to show a once-per-second mm:ss countdown that tells the presenter to move on
 * when it ends. The timer it creates is shared with onStop, showErrorMessage and cancelCountdown.
 * Stopping the screen, or an error alert that returns RESULT_OK, finishes the activity.
 */
package io.intrepid.sonde.nova_athena.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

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

public abstract class NovaBaseRecordingActivity<T extends ExercisePresenter3> extends BaseActivity<T> implements ExerciseView {

    @BindView(R.id.promptTV)
    protected TextView promptTextView;

    @BindView(R.id.countdown_timer)
    protected TextView countdownTimer;

    /**
     * Bound only as a field. Neither this class nor its binder attaches click handling to this
     * button.
     */
    @BindView(R.id.finished_btn)
    protected Button finished_btn;

    @BindView(R.id.repeate_text_view)
    protected TextView repeatTextView;

    @BindView(R.id.waveform)
    protected VisualizerView waveformView;

    @BindView(R.id.scale)
    protected ImageView scale;

    @BindView(R.id.active_zone)
    protected ImageView activeZone;

    @BindView(R.id.point)
    protected ImageView point;

    @BindView(R.id.pointerIV)
    protected ImageView pointerImage;

    @BindView(R.id.text_too_soft)
    protected TextView textTooSoft;

    @BindView(R.id.text_normal)
    protected TextView textNormal;

    @BindView(R.id.text_too_loud)
    protected TextView textTooLoud;

    @BindView(R.id.loading_animation)
    FrameLayout loadingAnimation;

    /**
     * Created by startCountdown and null until then. onStop, showErrorMessage and cancelCountdown
     * cancel it.
     */
    private CountDownTimer timer;

    /**
     * Tick period of 1000 ms, so onTick fires about once per second.
     */
    private static long tickInterval = 1 * 1000;

    /**
     * The zone the indicator currently shows, starting at "medium". targetZone holds the most
     * recent zone from updateZone and stays empty until the first amplitude arrives.
     */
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
        // Detection starts paused when the activity is recreated from saved state, and unpaused on
        // a fresh launch.
        presenter.setDetectionPaused(savedInstanceState != null);
    }

    /**
     * Shows minutes and seconds with hours dropped. For example, 125000 ms gives 2 min and 125 −
     * 120 = 5 s, "02:05". 3725000 ms gives 62 − 60 = 2 min and 3725 − 3720 = 5 s, also "02:05".
     */
    private String formatTime(long millis) {
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @Override public void onStop() {
        super.onStop();
        // Stops any running countdown before finishing, so leaving the screen ends the exercise
        // instead of pausing it.
        if (timer != null) {
            timer.cancel();
        }
        finish();
    }

    @Override public void setLoading(boolean loading) {
        loadingAnimation.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorMessage(int errorType) {
        // Cancelling here keeps onFinish from advancing the presenter while the alert is showing.
        timer.cancel();
        String message= getString(errorType);
        Intent intent = VADAlertActivity.createIntent(this, message);

        // Request code 1 is what onActivityResult checks to close this screen after the alert.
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
        // Delegates naming to ResultsFile, asking for an unencrypted WAVE filename built from the
        // given mode.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the alert started in showErrorMessage uses request code 1 here. Any other result
        // leaves the screen open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            this.finish();
        }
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

        // Values below 0.2 are low, values above 0.9 are high, and values from 0.2 to 0.9
        // inclusive are medium. For example, 0.5 gives "medium" and 0.95 gives "high".
        if (amplitude < 0.2f) {
            zone = "low";
        } else if (amplitude > 0.9f) {
            zone = "high";
        } else {
            zone = "medium";
        }

        targetZone=zone;
        applyZoneState(10);
    }

    // Animates the active zone indicator when the loudness zone changes
    public void applyZoneState(int margin) {
        // Does nothing while the zone is unchanged, so steady loudness plays no animation. Leaving
        // medium slides the indicator out to one side, and returning slides it back in from that
        // side. A jump straight from low to high, or high to low, plays the slide-in and then the
        // opposite slide-out. In the medium branch only "high" is tested, so any other target is
        // treated as low.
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

    protected void startCountdown(int time) {
        // Counts down from time milliseconds, and onTick shows the remaining time. onFinish writes
        // "00:00" itself because CountDownTimer calls onFinish instead of a final tick at zero,
        // then asks the presenter to navigate next.
        timer = new CountDownTimer(time, tickInterval) {
            @Override public void onTick(long millis) {
                countdownTimer.setText(formatTime(millis));
            }

            @Override public void onFinish() {
                countdownTimer.setText("00:00");
                presenter.onNavigateNext();

            }
        };
        timer.start();
    }

    /**
     * Requires startCountdown to have run first. It only cancels, so a later startCountdown
     * replaces the timer with a fresh one.
     */
    protected void cancelCountdown() {
        timer.cancel();
    }


}
