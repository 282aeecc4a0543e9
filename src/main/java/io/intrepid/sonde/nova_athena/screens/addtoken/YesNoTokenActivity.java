/*
 * Screen that shows a message and asks whether the user wants to add a token. Yes opens
 * AddTokenActivity on top of this screen. No hands over to the presenter, which reports loading
 * through onChanged and ends in navigateToHome, openQuestionnaire or an error dialog. Back is
 * swallowed, so the Back button does not close the screen.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.sonde.R;

public class YesNoTokenActivity  extends BasePresenterActivity<YesNoTokenPresenter> implements YesNoTokenView {
    @BindView TextView message;
    @BindView FrameLayout loadingAnimation;

    /**
     * The message is stored under "extra_token_message" and read in onCreate2 under the same key.
     */
    public static Intent createIntent(Context context, String message) {
        Intent intent = new Intent(context, YesNoTokenActivity.class);
        intent.putExtra("extra_token_message", message);
        return intent;
    }

    @Override
    public YesNoTokenPresenter createPresenter(PresenterDependencies dependencies) {
        return new YesNoTokenPresenterImpl(this, dependencies);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_token_dialog_screen;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        showMessage(getIntent().getExtras().getString("extra_token_message"));
    }

    @OnClick
    public void onYesClicked() {
        // Started without finish(), so leaving the add-token screen with its back button returns
        // here.
        startActivity(AddTokenActivity.createIntent(this));
    }

    @OnClick
    public void onNoClicked() {
        presenter.onNoSelected();
    }

    private void showMessage(String message) {
        // Leading and trailing whitespace is removed before the message is shown.
        this.message.setText(message.trim());
    }

    @Override
    public void openQuestionnaire(String id) {
        Intent intent = AskQuestionsActivity.newIntent(this, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(int messageId) {
        showErrorMessage(getString(messageId));
    }

    @Override
    public void showErrorMessage(String error) {
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(false);
        component.setImageId(R.drawable.ic_alert_dialog);
        component.setMessageText(error);
        Intent dialogIntent = DialogActivity.createIntent(this, component);
        // This Activity does not override onActivityResult, so the dialog's result is not acted
        // on.
        startActivityForResult(dialogIntent, 1001);
        overridePendingTransition(0,0);
    }

    @Override
    public void onChanged(boolean state) {
        if (state)
            loadingAnimation.setVisibility(View.VISIBLE);
        else
            loadingAnimation.setVisibility(View.GONE);
    }

    /**
     * Empty override swallows Back, so the user has to choose Yes or No.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void navigateToHome() {
        // Unlike openQuestionnaire, Home is started without clearing the task; only this screen is
        // finished.
        startActivity(HomeActivity.createIntent(this));
        finish();
    }
}
