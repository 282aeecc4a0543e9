/*
 * Recording screen for spoken consent. Its presenter is built with sentence-reading metadata and
 * an audio recorder in research mode. showPrompt returns the recorded file path under "AudioFile"
 * with RESULT_OK and finishes, and TechnicianConsentFragment.onActivityResult reads that path. The
 * home button instead finishes with RESULT_CANCELED and no data.
 */
package io.intrepid.sonde.screens.technician.consent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import io.intrepid.sonde.audio.AudioRecorderImpl;
import io.intrepid.sonde.base.BaseRecordingActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.SentenceReadingResultsMetadata;
import io.intrepid.sonde.models.UserMode;
import io.sonde.R;

public class VoiceConfirmationRecordingActivity extends BaseRecordingActivity<SentenceConsentPresenter> implements SentenceConsentView {

    @BindView
    TextView voiceConsentText;
    @BindView
    RelativeLayout relativeLayout;
    @BindView
    RelativeLayout upperPartRelativeLayout;

    public static Intent createIntent(Context context) {
        return new Intent(context, VoiceConfirmationRecordingActivity.class);
    }

    /**
     * Receives the file path. The extra key must match the one onActivityResult reads.
     */
    @Override
    public void showPrompt(String audioFileLocation) {
        Intent intent = new Intent();
        intent.putExtra("AudioFile", audioFileLocation);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * This override is empty, so requests to change the control state have no effect on this
     * screen.
     */
    @Override
    public void setControlsEnabled(boolean enabled, boolean showButton) {

    }

    @Override
    public SentenceConsentPresenter createPresenter(PresenterDependencies dependencies) {
        return new SentenceConsentPresenterImpl(this, dependencies, new SentenceReadingResultsMetadata(), new AudioRecorderImpl(UserMode.RESEARCH));
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2( savedInstanceState);
        voiceConsentText.setText(R.string.voice_consent_text);

        // promptTextView comes from the base class. The upper part is shown and relativeLayout is
        // hidden.
        promptTextView.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
        upperPartRelativeLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // RESULT_CANCELED with no data makes the consent fragment skip all its branches. The
            // item is still passed to super afterwards.
            setResult(RESULT_CANCELED);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
