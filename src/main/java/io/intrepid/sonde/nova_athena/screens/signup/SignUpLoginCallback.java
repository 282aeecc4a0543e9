/*
 * Finishes a sign-up once login has returned. On success it marks the data store logged in and
 * passes the response's questionnaire id back to the presenter. On failure it picks a user message
 * by exception type. Neither path touches the data store or the view when the presenter's view is
 * null.
 */
package io.intrepid.sonde.nova_athena.screens.signup;

import io.intrepid.sonde.cognito.callbacks.LoginCallback;
import io.intrepid.sonde.data.model.SignupResponse;
import io.sonde.R;

import java.net.UnknownHostException;

import m.a.a;

class SignUpLoginCallback implements LoginCallback {
  final SignUpPresenterImpl presenter;

  final SignupResponse response;

  SignUpLoginCallback(SignUpPresenterImpl presenter, SignupResponse response) {
    this.presenter = presenter;
    this.response = response;
  }

  @Override
  public void onSuccess(String idToken, String username) {
    SignUpPresenterImpl presenter = this.presenter;
    if (presenter.view != null) {
      presenter.dataStore.setLoggedIn(true);
      SignUpPresenterImpl.access$3400(this.presenter, response.getQuestionnaireIdResp());
    }
  }

  @Override
  public void onFailure(Exception exception) {
    // The failure is logged and shown; the data store is not updated.
    a.a(exception);
    if (presenter.view != null) {
      // UnknownHostException, which Java raises when a host name cannot be resolved, gets
      // no_internet_error; every other exception gets the generic retry message.
      presenter.view.showMessage(exception instanceof UnknownHostException
          ? R.string.no_internet_error : R.string.login_failed_please_try_again);
    }
  }
}
