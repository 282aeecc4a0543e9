/*
 * Validates the identifier as the user types and keeps the latest valid one. It then sends a
 * forgot-password request through the shared Cognito user held by CognitoConfig. inputMode, set
 * through setInputMode, decides both how input is validated and which message each callback shows.
 * When an email address is not found, the request is sent once more with the address in lowercase.
 * Each callback checks view for null before using it.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword.requestforgot;

import android.text.TextUtils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;

import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.StringUtils2;
import io.sonde.R;

import java.util.regex.Matcher;

public class RequestForgotPasswordPresenterImpl extends BasePresenter<RequestForgotPasswordView> implements RequestForgotPasswordPresenter {

  /**
   * The most recent valid input. It is not cleared when the input later becomes invalid; the send
   * button is disabled instead.
   */
  private String identifier;
  /**
   * A single Matcher is reset for each check rather than a new one made on every keystroke.
   */
  private Matcher emailPattern;
  /**
   * Stays 0 until setInputMode runs, and while it is 0 onInputChanged does nothing.
   */
  private int inputMode;

  public RequestForgotPasswordPresenterImpl(final RequestForgotPasswordView requestForgotPasswordView, final PresenterDependencies dependencies) {
    super(requestForgotPasswordView, dependencies);
    emailPattern = ValidationPatterns.emailPattern.matcher("");
  }

  private boolean isValidEmail(final String email) {
    return !TextUtils.isEmpty(email) && emailPattern.reset(email).matches();
  }

  private void requestPasswordReset(final String identifier, final boolean requestAgainForDowncase) {
    view.onChanged(true);
    // Replaces the shared user before the call, and the last line of this method reads that user
    // back.
    CognitoConfig.setCognitoUser(CognitoConfig.getUserPool().getUser(identifier));
    ForgotPasswordHandler forgotPasswordHandler = new ForgotPasswordHandler() {
      @Override public void onSuccess() {
        // The view can be detached before the background request finishes, so every callback
        // checks it first.
        if (view != null) {
          view.onChanged(false);
        }
      }

      @Override public void getResetCode(final ForgotPasswordContinuation forgotPasswordContinuation) {
        if (view != null) {
          view.onChanged(false);
          if (inputMode == RequestForgotPasswordPresenter.EMAIL_MODE) {
            // Email
            if ("SMS".equals(forgotPasswordContinuation.getParameters().getDeliveryMedium())) {
              view.showErrorOrMessage(R.string.login_link_sent_prompt_on_mobile_with_number, forgotPasswordContinuation
                    .getParameters().getDestination());
            } else {
              view.showErrorOrMessage(R.string.login_link_sent_prompt_on_email, null);
            }
          } else {
            view.showErrorOrMessage(R.string.login_link_sent_prompt_on_mobile, null);
          }
        }
      }

      @Override public void onFailure(final Exception e) {
        m.a.a.a(e);
        if (view != null) {
          view.onChanged(false);
          if (e instanceof UserNotFoundException) {
            if (requestAgainForDowncase && inputMode == RequestForgotPasswordPresenter.EMAIL_MODE) {
              requestPasswordReset(identifier.toLowerCase(), false);
            } else {
              int resId = inputMode == RequestForgotPasswordPresenter.EMAIL_MODE ? R.string.error_msg_email_not_exist
                    : R.string.error_msg_mobile_number_not_exist;
              // Shows the identifier field as it was typed, not the lowercased copy tried on the
              // retry.
              view.showFormattedError(RequestForgotPasswordPresenterImpl.this.identifier, resId);
            }
          } else if (e instanceof InvalidParameterException) {
            view.showErrorDialog(R.string.password_reset_failed_text);
          } else if (e instanceof LimitExceededException) {
            final LimitExceededException limitException = (LimitExceededException) e;
            // Shows the message text carried by the exception instead of a local string.
            view.showDialogMessage(limitException.getErrorMessage());
          } else {
            view.showMessageResource(R.string.sorry_something_went_wrong);
          }
        }
      }
    };
    CognitoConfig.getCognitoUser().forgotPasswordInBackground(forgotPasswordHandler);
  }

  private void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  @Override public void submitRequest() {
    // Always allows the lowercase retry for the first attempt.
    requestPasswordReset(identifier, true);
  }

  @Override public void onViewAttached() {
    super.onViewAttached();
  }

  @Override
  public void onInputChanged(String input) {
    if (inputMode == EMAIL_MODE) {
      // Email
      boolean validEmail = isValidEmail(input);
      view.setSendEnabled(validEmail);
      if (validEmail) {
        setIdentifier(input);
      }
      // Empty input shows no error, but the send button stays disabled.
      int resId = validEmail || TextUtils.isEmpty(input) ? 0 : R.string.login_error_email_input_invalid;
      view.showEmailError(resId);
    } else if (inputMode == MOBILE_MODE) {
      // Phone number
      boolean validFullNumber = PhoneUtils.isValidFullNumber(input, view.getCountryCode());
      view.setSendEnabled(validFullNumber);
      if (validFullNumber) {
        // The identifier is the spinner's code followed by the typed digits, joined directly as
        // strings.
        setIdentifier(view.getCountryCode() + input);
      }
      int resId = validFullNumber || TextUtils.isEmpty(input) ? 0 : R.string.login_error_mobile_number_input_invalid;
      view.showMobileNumberError(resId);
    }
  }

  @Override public void setInputMode(final int inputMode, final String code, final String input) {
    // Stored before the view is updated, because the view's setText triggers onInputChanged, which
    // depends on this mode.
    this.inputMode = inputMode;
    if (inputMode == EMAIL_MODE) {
      view.showEmailInput(input);
    } else if (inputMode == MOBILE_MODE) {
      view.showMobileNumberInput(input, code);
    }
  }

  @Override public void detectInputMode(final String identifier, final String countryCode) {
    int inputMode = EMAIL_MODE;
    if (!StringUtils2.isValidEmail(identifier) && countryCode != null) {
      inputMode = MOBILE_MODE;
    }
    setInputMode(inputMode, countryCode, identifier);
  }
}
