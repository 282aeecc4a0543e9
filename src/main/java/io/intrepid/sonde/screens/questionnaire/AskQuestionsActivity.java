/*
 * Screen that offers a sign-up questionnaire, with a button to start it and a link to skip it, and
 * that reacts to the presenter's token and questionnaire checks. The questionnaire id travels in
 * the launching Intent's "questionnaire_id" extra. onCreate2 hands it to the presenter for
 * storage, and the start button reads the same extra again. Alert dialogs are opened for a result.
 * Those with request code 102 come back through onActivityResult and trigger a questionnaire
 * status check, which ends in either restartWithQuestionnaire or navigateToHome.
 */
package io.intrepid.sonde.screens.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.addtoken.YesNoTokenActivity;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.blockeduser.BlockedUserActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.sonde.R;

import java.util.ArrayList;

public class AskQuestionsActivity extends BasePresenterActivity<AskQuestionsPresenter>
        implements AskQuestionsView {

    /**
     * Full-screen loading overlay, shown and hidden only through onChanged.
     */
    @BindView
    FrameLayout loadingAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_questions;
    }

    @Override
    public AskQuestionsPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new AskQuestionsPresenterImpl(this, presenterDependencies);
    }

    /**
     * The key written here must match the one read in onCreate2 and onGoToQuestionsButtonClick, or
     * both will get null.
     */
    public static Intent newIntent(Context context, String questionnaireId) {
        Intent intent = new Intent(context, AskQuestionsActivity.class);
        intent.putExtra("questionnaire_id", questionnaireId);
        return intent;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // A launch without the extra passes null to setQuestionnaireId, because getStringExtra
        // returns null for a missing key.
        presenter.setQuestionnaireId(getIntent().getStringExtra("questionnaire_id"));
    }

    @OnClick
    public void onGoToQuestionsButtonClick() {
        presenter.startQuestionnaire(getIntent().getStringExtra("questionnaire_id"));
    }

    @Override
    public void restartWithQuestionnaire(String id) {
        // NEW_TASK together with CLEAR_TASK discards this instance and everything beneath it in
        // the task, so the screen restarts fresh for the given id.
        Intent intent = newIntent(this, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onChanged(boolean value) {
        // true shows the overlay; false uses GONE rather than INVISIBLE, so the hidden overlay
        // takes no layout space.
        if (value) {
            loadingAnimation.setVisibility(View.VISIBLE);
        } else {
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(int errorMessage) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(false);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(getString(errorMessage));
        // Request code 101 is not handled in onActivityResult, so closing this error dialog leaves
        // the screen as it was.
        startActivityForResult(io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity.createIntent(this, dialogComponent), 101);
        // Zero enter and exit animations make the dialog appear without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 102, which the token updated and token changed dialogs use, leads to a status
        // check. resultCode is not inspected, so any way of closing those dialogs counts.
        if (requestCode == 102) {
            presenter.checkQuestionnaireStatus();
        }
    }

    /**
     * super is not called, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        //Logic to disable backpressed
    }

    @Override
    public void showTokenDeletedMessage() {
        openTokenScreen(R.string.token_deleted_message);
    }

    /**
     * Finishing means the token screen replaces this one instead of stacking above it.
     */
    private void openTokenScreen(int messageId) {
        startActivity(YesNoTokenActivity.createIntent(this, getString(messageId)));
        finish();
    }

    @Override
    public void showTokenUpdatedMessage() {
        String message = getString(R.string.token_update_message);
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(false);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(message);
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), 102);
        overridePendingTransition(0, 0);
    }

    @Override
    public void showTokenInvalidMessage() {
        openTokenScreen(R.string.token_invalid_message);
    }

    @Override
    public void showBlockedUser() {
        // Unlike openTokenScreen, this does not finish, so this screen stays beneath the
        // blocked-user screen.
        startActivity(BlockedUserActivity.createIntent(this));
    }

    @Override
    public void showTokenChangedMessage() {
        String message = getString(R.string.token_change_message);
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(false);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(message);
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), 102);
        overridePendingTransition(0, 0);
    }

    @Override
    public void openSignUpQuestions(ArrayList<String> questionnaireIds) {
        // This screen is not finished, so it stays under the question flow.
        startActivity(SignUpQuestionsActivity.newIntent(this, questionnaireIds));
    }

    @Override
    public void navigateToHome() {
        Intent intent = HomeActivity.createIntent(this);
        // Same task-clearing launch as restartWithQuestionnaire, so home becomes the only screen
        // in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @OnClick
    public void onSkipNowClick() {
        presenter.skipNow();
    }
}
