/*
 * Shows a yes/no choice about adding a secondary alert contact and passes the answer to its
 * presenter. The subscription id comes from the launching intent and is read again on every Next
 * click. The presenter then either opens the secondary contact screen or creates a subscription
 * and routes onward. Along the way it calls back onChanged for the loading overlay,
 * showErrorDialog for failures, and one of the two navigation methods.
 */
package io.intrepid.sonde.nova_athena.screens.manageralert;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail.SecondaryContactActivity;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.sonde.R;

public class ManagerAlertActivity extends BasePresenterActivity<ManagerAlertPresenter> implements ManagerAlertView {

    @BindView
    RadioGroup radioGroup;

    @BindView
    FrameLayout loadingAnimation;

    /**
     * The new-task and clear-task flags make this screen the only one in its task. Because back is
     * disabled, Next is the only way to leave.
     */
    public static Intent createIntent(Context context, String subscriptionId){
        Intent intent = new Intent(context, ManagerAlertActivity.class);
        intent.putExtra("subscription_id", subscriptionId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public ManagerAlertPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new ManagerAlertPresenterImpl(this, presenterDependencies);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @OnClick
    public void onNextButtonClicked() {
        // Any checked id other than the yes button counts as "no". That includes -1, which
        // RadioGroup returns when nothing is checked.
        boolean addSecondaryContact = radioGroup.getCheckedRadioButtonId() == R.id.radio_button_yes;
        // The extra is null if the intent was built without it. The presenter treats a null or
        // empty id as "no subscription yet" and creates one.
        presenter.onContinue(addSecondaryContact, getIntent().getStringExtra("subscription_id"));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_alert;
    }

    @Override
    public void openSecondaryContact(String subscriptionId) {
        // This screen is not finished here, so it stays beneath the secondary contact screen.
        startActivity(SecondaryContactActivity.createSubscriptionIntent(this, subscriptionId, true));
    }

    @Override
    public void openAskQuestions(String questionnaireId) {
        Intent intent = AskQuestionsActivity.newIntent(this, questionnaireId);
        // The task is cleared and this screen finished, so back from the questionnaire cannot
        // return to the alert choice.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onChanged(boolean active) {
        loadingAnimation.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorDialog(String message) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.common_ok));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(false);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(message);
        // Request code 100 with the transition disabled makes the dialog appear over this screen
        // without animation.
        startActivityForResult(DialogActivity.createIntent(this, dialogComponent), 100);
        overridePendingTransition(0, 0);
    }

    @Override
    public void navigateToHome() {
        Intent intent = HomeActivity.createIntent(ManagerAlertActivity.this);
        // Same clear-task pattern as openAskQuestions: home becomes the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
