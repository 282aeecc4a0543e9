/*
 * Base for recording screens that turns each amplitude reading into a scaled waveform and slides
 * the activeZone image between soft, normal and loud bands. setAmplitude feeds updateVolumeLevel,
 * which picks a target band, and updateVolumeState moves currentVolume to it with one set of
 * animations, so these two fields are the state they share. Navigation taps, the toolbar home item
 * and the error dialog's result are forwarded to the presenter. The activity finishes when stopped
 * or when finishWithResult is called, and its view fields are filled by
 * BaseRecordingActivity_ViewBinding.
 */
package io.intrepid.sonde.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.audio.AudioRecorder;
import io.intrepid.sonde.models.ResultsFile;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.ui.ProgressNavigationLayout;
import io.intrepid.sonde.ui.VisualizerView;
import io.intrepid.sonde.util.ImageSlideAnimations;
import io.intrepid.sonde.util.SpDetectionHelper;
import io.sonde.R;

/**
 * Base activity for recording screens: shows the waveform and the current volume level.
 */
public abstract class BaseRecordingActivity<T extends ExercisePresenter3>  extends BaseActivity<T> implements ExerciseView {

    /**
     * Each view field here is assigned by BaseRecordingActivity_ViewBinding and set back to null
     * when its bindings are cleared, so they hold views only between those two points.
     */
    @BindView
    protected VisualizerView waveformView;

    @BindView
    protected ProgressNavigationLayout navigationLayout;

    @BindView
    protected TextView promptTextView;

    @BindView
    protected ViewGroup container;

    @BindView
    protected TextView textTooSoft;

    @BindView
    protected TextView textNormal;

    @BindView
    protected TextView textTooLoud;

    @BindView
    protected ImageView activeZone;

    @BindView
    protected ImageView point;

    @BindView
    protected ImageView scale;

    @BindView
    protected TextView countdownTimer;

    @BindView
    protected ViewGroup relativeLayout;

    @BindView
    protected RelativeLayout waveformLayout;

    @BindView
    protected RelativeLayout panelRelativeLayout;

    @BindView
    protected TextView repeatTextView;

    @BindView
    protected ImageView pointerIV;

    @BindView
    TextView sampleText;

    @BindView
    FrameLayout loadingAnimation;

    /**
     * Passed to presenter.onTimerEvent when the dialog opened by showErrorMessage comes back with
     * RESULT_OK.
     */
    int pendingResult;

    /**
     * Band names compared by value in the string switch of updateVolumeState; the three must stay
     * distinct.
     */
    private static final String NORMAL = "medium";
    private static final String SOFT = "low";
    private static final String LOUD = "high";

    /**
     * Band the activeZone animations last moved to; changed only in updateVolumeState.
     */
    private String currentVolume = NORMAL;
    /**
     * Empty until the first amplitude reading, then always one of the three bands.
     */
    private String targetVolume = "";

    @Override
    public void setAmplitude(float maxAmplitude) {
        // The waveform gets a scaled-down value while the band check uses the raw one, e.g. 40
        // gives amplitude 0.8 and the normal band.
        float amplitude = 0.02f * maxAmplitude;
        waveformView.setAmplitude(amplitude);
        updateVolumeLevel(maxAmplitude);
    }

    @Override
    protected void onCreate2(Bundle savedState) {
        super.onCreate2(savedState);
        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setPrimaryText(R.string.done);
        // Detection starts paused only when the activity is recreated from saved state.
        presenter.setDetectionPaused(savedState != null);
    }

    @Override
    protected int[] getFrameIds() {
        return new int[] { R.color.nova_recording_background };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recording;
    }

    protected void enableNavigation() {
        // navigationLayout is null before binding and after it is cleared; this turns back on what
        // onNavLayoutClicked switched off.
        if (navigationLayout != null) {
            navigationLayout.setEnabled(true);
            navigationLayout.setClickable(true);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCounter(int value) {
        // This is the int overload of setText, so value is read as a string resource id, not shown
        // as a number.
        promptTextView.setText(value);
    }

    @Override
    public void showContent(String value) {
        promptTextView.setText(value);
        // Unless the text is the text_i_agree string, the relative layout is shown; for that
        // string the sample text is hidden instead. The waveform and the panel are shown either
        // way.
        if(!getString(R.string.text_i_agree).equals(value)) {
            relativeLayout.setVisibility(View.VISIBLE);
            waveformLayout.setVisibility(View.VISIBLE);
        }else{
            waveformLayout.setVisibility(View.VISIBLE);
            sampleText.setVisibility(View.GONE);
        }
        panelRelativeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetProgress() {
        waveformView.setVisibility(View.VISIBLE);
    }

    @Override
    public AudioRecorder.RecordingConfig getEnergyMeter() {
        // Mono 16-bit audio: bytes per sample come out as 1 * 16 / 8 = 2.
        int sampleRateInHz = SpDetectionHelper.getOutputSampleRate();
        int nChannelsMono = 0x01;
        int nBitsInSample = 16;
        int nBytesInSample = nChannelsMono * nBitsInSample / 8;

        return new AudioRecorder.RecordingConfig(nChannelsMono, sampleRateInHz, nBitsInSample, nBytesInSample, 1024);
    }

    @Override
    public String formatUserMode(String tag) {
        return ResultsFile.newFilename(tag, BaseRecordingActivity.this, ResultsFileType.WAVE, ResultsFileState.UNENCRYPTED);
    }
    @Override
    public void onFrameDetached() {
        super.onFrameDetached();
    }

    @Override
    public void showErrorMessage(int messageId) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonVisible(true);
        dialogComponent.setButtonText(getString(R.string.continue_text));
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(messageId));
        Intent intent = DialogActivity.createIntent(this, dialogComponent);
        // Request code 1 is what onActivityResult checks to route the dialog's OK back to the
        // presenter; the zero animations remove the transition.
        startActivityForResult(intent, 1);
        overridePendingTransition(0,0);
        pendingResult = pendingResult;
    }

    @Override
    public void setPrimaryText(int resource) {
        navigationLayout.setPrimaryText(resource);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled dialog is ignored.
        if(requestCode == 1 && resultCode == RESULT_OK)
            presenter.onTimerEvent(pendingResult);
    }

    @OnClick
    public void onBackButtonPress() {
        super.onBackPressed();
    }

    @OnClick
    public void onNavLayoutClicked() {
        // Disabled before notifying the presenter so a second tap cannot navigate twice;
        // enableNavigation turns it back on.
        navigationLayout.setEnabled(false);
        navigationLayout.setClickable(false);
        presenter.onNavigateNext();
    }

    /**
     * Handler of press on the toolbar home button
     * @param item The pressed menu item
     * @return Result of handling the event
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item triggers a retry instead of the default up navigation; all other items
            // go to the superclass.
            case android.R.id.home:
                presenter.onRetry();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on every stop means the screen is not kept once it is no longer visible.
        finish();
    }

    @Override
    public void finishWithResult() {
        // RESULT_OK is set before finish so the caller receives it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public abstract T createPresenter(PresenterDependencies presenterDependencies);

    /**
     * Thresholds: below 30 is soft, above 45 is loud, 30 to 45 inclusive is normal; e.g. 50
     * targets loud, while 45 stays normal.
     */
    private void updateVolumeLevel(float maxAmplitude) {
        if (maxAmplitude < 30.0f) {
            targetVolume = SOFT;
        } else if (maxAmplitude > 45.0f) {
            targetVolume = LOUD;
        } else {
            targetVolume = NORMAL;
        }
        updateVolumeState(10);
    }

    public void updateVolumeState(int duration) {
        // Nothing happens while already in the target band. With a target set by
        // updateVolumeLevel, one call reaches it from any band; a jump from soft to loud or from
        // loud to soft plays the slide-in first and then the slide-out.
        if (!currentVolume.equals(targetVolume)) {

            switch (currentVolume) {

                case NORMAL: {
                    if (targetVolume.equals(LOUD)) {
                        currentVolume = LOUD;
                        ImageSlideAnimations.slideOutToRight(activeZone);
                    } else {
                        currentVolume = SOFT;
                        ImageSlideAnimations.slideOutToLeft(activeZone);
                    }
                    break;
                }

                case SOFT: {
                    if (targetVolume.equals(NORMAL)) {
                        currentVolume = NORMAL;
                        ImageSlideAnimations.slideInFromLeft(activeZone);
                    } else {
                        currentVolume = LOUD;
                        ImageSlideAnimations.slideInFromLeft(activeZone);
                        ImageSlideAnimations.slideOutToRight(activeZone);
                    }
                    break;
                }

                case LOUD: {
                    if (targetVolume.equals(NORMAL)) {
                        currentVolume = NORMAL;
                        ImageSlideAnimations.slideInFromRight(activeZone);
                    } else {
                        currentVolume = SOFT;
                        ImageSlideAnimations.slideInFromRight(activeZone);
                        ImageSlideAnimations.slideOutToLeft(activeZone);
                    }
                    break;
                }
            }
        }
    }
}
