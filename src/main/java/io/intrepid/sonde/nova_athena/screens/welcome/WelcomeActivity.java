/*
 * Welcome screen that sends every decision to WelcomePresenterImpl. On creation it shows a loading
 * overlay and asks the app-links SDK for a deferred link. When the answer arrives it hides the
 * overlay and passes any target URI to the presenter. The two buttons also forward to the
 * presenter, which calls back through WelcomeView to open login, open the global token screen or
 * show an error dialog.
 */
package io.intrepid.sonde.nova_athena.screens.welcome;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.applinks.AppLinkData;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.globaltoken.GlobalTokenActivity;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.sonde.R;

public class WelcomeActivity extends BasePresenterActivity<WelcomePresenter> implements WelcomeView {

  /**
   * Bound by WelcomeActivity_ViewBinding, which also routes its taps to onHaveTokenClick.
   */
  @BindView(R.id.have_token_text_view)
  TextView haveTokenTextView;

  /**
   * Shown and hidden only through onChanged.
   */
  @BindView(R.id.loading_animation)
  FrameLayout loadingAnimation;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_welcome;
  }

  @Override
  public WelcomePresenter createPresenter(PresenterDependencies dependencies) {
    return new WelcomePresenterImpl(this, dependencies);
  }

  @Override
  public void showErrorResource(int res) {
    // Turns the resource into text and shows it in the same dialog as server messages.
    this.showErrorMessage(getString(res));
  }

  @Override
  protected void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);

    // OR-ing keeps the paint flags already set and adds an underline.
    haveTokenTextView.setPaintFlags(haveTokenTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


    // The overlay is shown before the asynchronous lookup starts, and the callback hides it
    // whether or not a link came back.
    onChanged(true);
    AppLinkData.fetchDeferredAppLinkData(
        this,
        appLinkData -> runOnUiThread(() -> {
          onChanged(false);
          // With no link the presenter is not called, and the screen waits for a button tap.
          if (appLinkData != null) {

            Uri applinkData = appLinkData.getTargetUri();
            m.a.a.a("!!", "appLinkData == " + applinkData);
            presenter.handleAppLink(applinkData);

          }

        }));
  }

  @Override
  public void onChanged(boolean isLoading) {
    loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showErrorMessage(String message) {
    DialogComponent dialogModel = new DialogComponent();
    dialogModel.setButtonText(getString(R.string.common_ok));
    dialogModel.setButtonVisible(true);
    dialogModel.setTextViewVisible(false);
    // drawable resource id
    dialogModel.setImageId(R.drawable.ic_alert_dialog);
    dialogModel.setMessageText(message);
    startActivity(DialogActivity.createIntent(this, dialogModel));
  }

  @OnClick(R.id.btn_get_started)
  public void onGetStatedButtonClick() {
    presenter.onGetStartedClicked();
  }


  @OnClick(R.id.have_token_text_view)
  public void onHaveTokenClick() {
    presenter.continueWithSavedToken();
  }

  @Override
  public void openLogin() {
    startActivity(LoginActivity.createIntent(this));
    // Finishing drops the welcome screen from the back stack; openGlobalToken does not finish, so
    // back returns here.
    finish();
  }

  @Override
  public void openGlobalToken(String globalTokenName) {
    startActivity(GlobalTokenActivity.createIntent(this, globalTokenName));
  }

}
