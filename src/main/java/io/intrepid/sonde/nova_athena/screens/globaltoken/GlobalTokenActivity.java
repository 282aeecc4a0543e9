/*
 * Screen where the user types a global token or asks for a default one before moving on to splash
 * or login. The activity creates GlobalTokenPresenterImpl, forwards taps to it, and implements
 * GlobalTokenView so the presenter can toggle the loading overlay, show errors and navigate. The
 * token field may be prefilled from the launching intent or from a deferred app link.
 */
package io.intrepid.sonde.nova_athena.screens.globaltoken;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.facebook.applinks.AppLinkData;
import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.nova_athena.screens.splash.SplashActivity;
import io.sonde.R;

public class GlobalTokenActivity extends BasePresenterActivity<GlobalTokenPresenter> implements GlobalTokenView {
    /**
     * Extra key shared by createIntent, which writes it, and onCreate2, which reads it back to
     * prefill the token field.
     */
    private static final String PREVIOUS_TOKEN = "previous_token";

    @BindView
    FrameLayout loadingAnimation;

    @BindView
    EditText tokenEditText;

    @BindView
    TextInputLayout enterTokenTextInputLayout;

    @BindView
    TextView appVersionTextView;

    /**
     * A null previousToken is put in the intent as is, and onCreate2 then leaves the token field
     * untouched.
     */
    public static Intent createIntent(Context context, String previousToken) {
        Intent intent = new Intent(context, GlobalTokenActivity.class);
        intent.putExtra(PREVIOUS_TOKEN, previousToken);
        return intent;
    }

    @Override
    public GlobalTokenPresenter createPresenter(PresenterDependencies dependencies) {
        return new GlobalTokenPresenterImpl(this, dependencies);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_global_token;
    }

    @Override
    protected void onCreate2(Bundle bundle) {
        super.onCreate2(bundle);
        // The deferred-link lookup completes asynchronously, so a token from the link can arrive
        // after the previous token set below and replace it. The link is tracked even when it
        // carries no token.
        AppLinkData.fetchDeferredAppLinkData(this, appLinkData -> {
            if (appLinkData != null) {
                Uri appLinkUri = appLinkData.getTargetUri();
                presenter.trackDeferredLink(appLinkUri);
                m.a.a.a("!!", "appLinkData == " + appLinkUri);
                // The text is set through runOnUiThread because the EditText must be changed on
                // the main thread.
                runOnUiThread(() -> {
                    if (appLinkUri != null && appLinkUri.getQueryParameter("token") != null) {
                        tokenEditText.setText(appLinkUri.getQueryParameter("token"));
                    }
                });
            }
        });

        if (getIntent().getStringExtra(PREVIOUS_TOKEN) != null) {
            tokenEditText.setText(getIntent().getStringExtra(PREVIOUS_TOKEN));
        }
    }

    @Override
    public void onChanged(boolean isLoading) {
        loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDialog(String message, String traceLog) {
        // Every error dialog is set up the same way: one OK button, a failure image, the message,
        // and the trace log passed through as detailed logs, which may be null.
        DialogComponent component = new DialogComponent();
        component.setButtonText(getString(R.string.common_ok));
        component.setButtonVisible(true);
        component.setTextViewVisible(false);
        component.setImageId(R.drawable.vector_failure);
        component.setMessageText(message);
        component.setDetailedLogs(traceLog);

        startActivity(DialogActivity.createIntent(this, component));
    }

    @Override
    public void openSplashScreen() {
        startActivity(SplashActivity.createClearTopIntent(this));
        // Finishing removes this screen, so Back does not return to token entry; openLogin does
        // the same.
        finish();
    }

    @Override
    public void setAppVersion(String appVersion) {
        appVersionTextView.setText(appVersion);
    }

    @OnClick
    public void onBackButtonPress() {
        onBackPressed();
    }


    @OnClick
    public void onGoButtonClick() {
        // Whitespace is trimmed before submission, so input such as "  abc " is sent as "abc", and
        // an all-space entry reaches the presenter as empty, which it reports through
        // showEmptyTokenError.
        String token = tokenEditText.getText().toString().trim();
        presenter.submitToken(token);
    }

    @OnClick
    public void onNoTokenButtonClick() {
        presenter.fetchDefaultToken(this);
    }

    @OnTextChanged(R.id.edit_text_token)
    public void onPasswordInputChanged() {
        // Any edit clears the empty-token error set by showEmptyTokenError.
        enterTokenTextInputLayout.setError(null);
    }

    @Override
    public void showErrorMessage(@StringRes int msg, String traceLog) {
        // Resolves the string resource and reuses showDialog, so resource-based errors appear in
        // the same dialog as server messages.
        showDialog(getString(msg), traceLog);
    }

    @Override
    public void showEmptyTokenError() {
        enterTokenTextInputLayout.setError(getString(R.string.enter_token_error_msg));
    }

    @Override
    public void openLogin() {
        startActivity(LoginActivity.createIntent(this));
        finish();
    }
}
