/*
 * Runs the sign-up questionnaire on the shared check-in questionnaire screen, launched with a list
 * of questionnaire ids in the "questionnaire_ids" extra. When the presenter's upload completes, it
 * calls setControlsEnabled, which here opens home in a fresh task. A failed upload shows a dialog
 * whose retry button leads back to retryUpload.
 */
package io.intrepid.sonde.screens.questionnaire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.CheckinResultsMetadata;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.screens.checkin.BaseCheckInQuestionnaireActivity;
import io.sonde.R;

import java.util.ArrayList;

public class SignUpQuestionsActivity extends BaseCheckInQuestionnaireActivity<SignUpQuestionsPresenter> implements SignUpQuestionsView {
    public static Intent newIntent(Context context, ArrayList<String> questionnaireIds) {
        Intent intent = new Intent(context, SignUpQuestionsActivity.class);
        intent.putExtra("questionnaire_ids", questionnaireIds);
        return intent;
    }

    @Override
    public SignUpQuestionsPresenter createPresenter(PresenterDependencies presenterDependencies) {
        // The presenter gets no current exercise and a fresh metadata object, which it fills from
        // the user before saving.
        return new SignUpQuestionsPresenterImpl(this, presenterDependencies, null, new CheckinResultsMetadata());
    }

    @Override
    public void finishWithResult() {
        finish();
    }

    @Override
    public void showPrompt(String visuPrompt) {

    }

    @Override
    public void setControlsEnabled(boolean b, boolean b1) {
        Intent intent = HomeActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showUploadError(int message) {
        DialogComponent dialogComponent = new DialogComponent();
        // The button reads as retry, and onActivityResult treats a RESULT_OK return for request
        // 101 as a request to upload again.
        dialogComponent.setButtonText(getString(R.string.retry_text));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(false);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(message));
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), 101);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as a cancelled dialog, leaves the screen without
        // retrying.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            presenter.retryUpload();
        }
    }
}
