/*
 * Shows an animated GIF while the inference result is awaited, and turns each local broadcast on
 * the ACTION_INFERENCE_START action into a presenter callback. The presenter then calls back one
 * of the view methods here. Each one either starts the next screen and finishes this one, or shows
 * an error dialog. The receiver is registered in onCreate2 and unregistered when the error dialog
 * opens, and again in onDestroy. Confirming that dialog makes the presenter route home.
 */
package io.intrepid.sonde.nova_athena.screens.voiceprocessing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.models.InferenceScoreError;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;
import io.intrepid.sonde.nova_athena.screens.measures.MeasuresActivity;
import io.intrepid.sonde.nova_athena.screens.result.ResultActivity;
import io.intrepid.sonde.nova_athena.screens.unreliablescore.UnReliableScoreMessageActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.questionnaire.additionalques.AdditionalQuesDirectionActivity;
import io.intrepid.sonde.screens.screeningresult.ScreeningResultActivity;
import io.sonde.R;

import java.util.ArrayList;

public class VoiceProcessingActivity extends BasePresenterActivity<VoiceProcessingPresenter> implements VoiceProcessingView {
    @BindView(R.id.gif)
    ImageView gif;

    /**
     * Broadcasts without extras are dropped. A bundle that lacks the is_inference_called key reads
     * as false, so it takes the not-called path.
     */
    private BroadcastReceiver inferenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.getBoolean("is_inference_called")) {
                    presenter.onInferenceCalled();
                } else {
                    presenter.onInferenceNotCalled();
                }
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nova_voiceprocessing;
    }

    private void registerInferenceReceiver() {
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(inferenceReceiver, new IntentFilter("ACTION_INFERENCE_START"));
    }

    protected void unregisterInferenceReceiver() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(inferenceReceiver);
    }

    /**
     * Clears the existing task, so this screen becomes the task root and back navigation cannot
     * return to the activities that started it.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, VoiceProcessingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Builds the broadcast that inferenceReceiver listens for. The action string and extra key
     * must match those used in registerInferenceReceiver and inferenceReceiver.
     */
    public static Intent createInferenceStartIntent(boolean isInferenceCalled) {
        Intent intent = new Intent("ACTION_INFERENCE_START");
        intent.putExtra("is_inference_called", isInferenceCalled);
        return intent;
    }

    private void loadGif() {
        com.bumptech.glide.Glide.with(this)
                .asGif().load(Uri.parse("file:///android_asset/voiceProcessing.gif")).into(gif);
    }

    @Override
    public VoiceProcessingPresenter createPresenter(PresenterDependencies dependencies) {
        return new VoiceProcessingPresenterImpl(this, dependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        loadGif();
        // Registration happens here, so broadcasts sent before onCreate2 runs are not received by
        // this screen.
        registerInferenceReceiver();
    }

    @Override
    public void showErrorMessage(int messageId) {
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(false);
        component.setImageId(R.drawable.ic_alert_dialog);
        component.setMessageText(getString(messageId));
        // Request code 2 is matched in onActivityResult, where an OK result sends the user home
        // through the presenter.
        startActivityForResult(DialogActivity.createIntent(this, component), 2);
        overridePendingTransition(0, 0);
        // Stopping broadcasts here keeps a late inference signal from navigating away while the
        // error dialog is showing.
        unregisterInferenceReceiver();
    }

    @Override
    public void showAdditionalQuestions(ArrayList<String> questionnaireIds) {
        startActivity(AdditionalQuesDirectionActivity.createIntent(this, questionnaireIds));
        // Each navigation method finishes this activity so it does not stay in the back stack
        // behind the next screen.
        finish();
    }

    @Override
    public void showMeasures(ArrayList<InferenceMeasure> inferenceMeasures, ArrayList<InferenceScoreError> measuresError) {
        startActivity(MeasuresActivity.createIntent(this, inferenceMeasures, measuresError));
        finish();
    }

    @Override
    public void openScreeningResult() {
        startActivity(ScreeningResultActivity.createIntent(this, false));
        finish();
    }

    @Override
    public void openHome() {
        // Passes 1 to the study home screen; openMainHome opens the nova_athena home instead, and
        // the presenter chooses between them by whether a study is selected.
        startActivity(HomeActivity.newIntent(this, 1));
        finish();
    }

    @Override
    public void openMainHome() {
        startActivity(io.intrepid.sonde.nova_athena.screens.home.HomeActivity.createIntent(this));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the dialog closing without OK, leaves the user on this screen
        // with the receiver already unregistered.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            presenter.goHome();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here removes the receiver even when the error dialog never opened.
        unregisterInferenceReceiver();
        super.onDestroy();
    }

    @Override
    public void openResult() {
        startActivity(ResultActivity.createIntent(this));
        finish();
    }

    @Override
    public void openUnreliableScore() {
        startActivity(UnReliableScoreMessageActivity.getStartIntent(this));
        finish();
    }
}
