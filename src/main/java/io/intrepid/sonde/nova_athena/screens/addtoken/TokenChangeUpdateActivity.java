/*
 * Screen that shows a token message in a dialog as soon as it opens and, once the user confirms,
 * has its presenter refresh the token. The message comes from the "extra_token_message" extra that
 * createIntent sets. Confirming with RESULT_OK clears SondeApplication.isInForeground and calls
 * updateToken. The presenter then reports progress through onChanged and ends in
 * openQuestionnaire, openConditionSelection or showError. Dismissing the error dialog relaunches
 * the app after a delay and exits the process.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.ConditionSelectionActivity;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.sonde.R;

public class TokenChangeUpdateActivity extends BasePresenterActivity<TokenChangeUpdatePresenter> implements TokenChangeUpdateView {
    @BindView
    FrameLayout loadingAnimation;

    /**
     * The message is read back in onCreate2 under the same key, so the two keys must match.
     */
    public static Intent createIntent(Context context, String message) {
        Intent intent = new Intent(context, TokenChangeUpdateActivity.class);
        intent.putExtra("extra_token_message", message);
        return intent;
    }

    @Override
    public TokenChangeUpdatePresenter createPresenter(PresenterDependencies dependencies) {
        return new TokenChangeUpdatePresenterImpl(this, dependencies);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_token_change_update;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Needs the extras set by createIntent; the dialog is launched as soon as onCreate2 runs.
        showMessageDialog(getIntent().getExtras().getString("extra_token_message"));
    }

    private void showMessageDialog(String message) {
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(true);
        component.setMessageText(message);
        component.setImageId(R.drawable.ic_alert_dialog);
        Intent dialogIntent = DialogActivity.createIntent(this, component);
        // 100 marks the message dialog, and its result decides whether the token update starts.
        startActivityForResult(dialogIntent, 100);
        overridePendingTransition(0, 0);
    }

    @Override
    public void showError(int resId) {
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(true);
        component.setMessageText(getString(resId));
        component.setImageId(R.drawable.ic_alert_dialog);
        Intent dialogIntent = DialogActivity.createIntent(this, component);
        // 101 marks the error dialog; any result from it, OK or not, leads to restartApp.
        startActivityForResult(dialogIntent, 101);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onChanged(boolean flag) {
        // Only the overlay is toggled, because this screen has no buttons to disable.
        if (flag)
            loadingAnimation.setVisibility(View.VISIBLE);
        else
            loadingAnimation.setVisibility(View.GONE);
    }

    @Override
    public void openQuestionnaire(String id) {
        Intent intent = AskQuestionsActivity.newIntent(this, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void openConditionSelection() {
        Intent intent = ConditionSelectionActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            // Any other result from the message dialog does nothing more, leaving this screen open
            // with no dialog.
            if (resultCode == Activity.RESULT_OK) {
                SondeApplication.isInForeground = false;
                presenter.updateToken();
            }
        } else if(requestCode == 101) {
            restartApp();
        }
    }

    public void restartApp() {
        // Relaunch the app from its launcher intent and end the current process.
        new Handler().postDelayed(() -> {
            Context baseContext = getBaseContext();
            PackageManager packageManager = baseContext.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(baseContext.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            System.exit(0);
        }, 2000);
    }
}
