/*
 * Screen where the user types a token and saves it, passing each edit and the save tap to its
 * presenter and showing whatever the presenter asks for. Trimmed text goes to the presenter on
 * every change, and the save tap passes this Activity as the Context. The presenter answers
 * through the view methods: onChanged toggles the busy state, the open methods replace the whole
 * task with the next screen, and the show methods launch DialogActivity for a result. Only the
 * deployment-changed dialog, request code 1002, reports back through onDialogResult; the other
 * dialogs use 1001 and their result is not acted on.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.ConditionSelectionActivity;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.sonde.R;

public class AddTokenActivity extends BasePresenterActivity<AddTokenPresenter> implements AddTokenView {

    /**
     * These fields are filled in by AddTokenActivity_ViewBinding and set back to null by its
     * unbind, so they are only usable while bound.
     */
    @BindView protected ImageView backButton;
    @BindView protected EditText tokenEditText;
    @BindView protected Button saveButton;
    @BindView FrameLayout loadingAnimation;

    /**
     * Takes no extras; the screen needs nothing from the caller.
     */
    public static Intent createIntent(Context context) {
        return  new Intent(context, AddTokenActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_token;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
    }

    @Override
    public AddTokenPresenter createPresenter(PresenterDependencies dependencies) {
        // AddTokenPresenter2 is the implementation used, with this Activity as its view.
        return new AddTokenPresenter2(this, dependencies);
    }

    @OnClick
    public void onBackButtonClicked() {
        finish();
    }

    @OnClick
    public void onSaveButtonClicked() {
        // Passes the Activity itself so the presenter has a Context for the save step.
        presenter.onSaveClicked(this);
    }

    @OnTextChanged
    protected void onTokenEditTextChange() {
        // Trimmed, so " abc " reaches the presenter as "abc" and whitespace-only input arrives as
        // an empty string.
        presenter.onTokenChanged(tokenEditText.getText().toString().trim());
    }

    @Override
    public void onChanged(boolean value) {
        // true means work is in progress: the overlay shows and Save is disabled so a second save
        // cannot start; false restores both.
        if (value) {
            loadingAnimation.setVisibility(View.VISIBLE);
            saveButton.setEnabled(false);
        } else {
            loadingAnimation.setVisibility(View.GONE);
            saveButton.setEnabled(true);
        }
    }

    @Override
    public void openQuestionnaire(String id) {
        Intent intent = AskQuestionsActivity.newIntent(AddTokenActivity.this, id);
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from the questionnaire
        // does not return to the token screens; finish() also ends this Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void openConditionSelection() {
        Intent intent = ConditionSelectionActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showTokenEntry() {
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(false);
        component.setImageId(R.drawable.ic_alert_dialog);
        component.setMessageText(getString(R.string.empty_token_field_message));
        Intent dialogIntent = DialogActivity.createIntent(this, component);
        // Request code 1001 is ignored in onActivityResult, so dismissing this dialog just returns
        // to the entry field.
        startActivityForResult(dialogIntent, 1001);
        // Zero animations make the dialog Activity appear with no transition.
        overridePendingTransition(0,0);
    }

    @Override
    public void showErrorResId(int messageId) {
        // Resolves the string resource and reuses the same dialog that showDetailedError builds.
        showDetailedError(getString(messageId));
    }

    @Override
    public void onLogoutComplete() {
        // Relaunch the app from its launcher intent.
        Context context = getBaseContext();
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage gives the package's launcher Intent, and these flags start it
        // as a fresh task in place of the current one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showDeploymentChanged() {
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        // Unlike the other dialogs here, this one shows the title text view, filled with the
        // cancel string.
        component.setTextViewVisible(true);
        component.setImageId(R.drawable.ic_alert_dialog);
        component.setTextViewTitle(getString(R.string.cancel));
        component.setMessageText(getString(R.string.different_stack_token_error_message));
        Intent dialogIntent = DialogActivity.createIntent(this, component);
        // 1002 is the only request code whose result is forwarded to the presenter.
        startActivityForResult(dialogIntent, 1002);
        overridePendingTransition(0,0);
    }

    @Override
    public void showDetailedError(String message) {
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(false);
        component.setImageId(R.drawable.ic_alert_dialog);
        component.setMessageText(message);
        Intent dialogIntent = DialogActivity.createIntent(this, component);
        startActivityForResult(dialogIntent, 1001);
        overridePendingTransition(0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other codes, such as 1001 from the error dialogs, are ignored; for 1002 the presenter
        // only learns whether the dialog returned RESULT_OK, so a cancelled dialog gives false.
        if (requestCode == 1002) {
            presenter.onDialogResult(resultCode == Activity.RESULT_OK);
        }
    }
}
