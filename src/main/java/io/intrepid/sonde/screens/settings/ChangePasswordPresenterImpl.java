/*
 * Checks the three change-password fields as the user types and sends the change to Cognito. Each
 * onXChanged stores its text, sets or clears that field's error and recomputes the submit button
 * from all three checks. The button is enabled only when the current and new passwords fit the
 * shared pattern and the confirm text equals the new one. submitPasswordChange loads the user,
 * finds the matching CognitoUser, turns loading on and starts the background change with a
 * ChangePasswordCallback. That callback later reads confirmPassword, userRepository, view and
 * disposables from this object.
 */
package io.intrepid.sonde.screens.settings;

import android.app.Activity;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;

import f.b.b0.b;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.util.regex.Matcher;

class ChangePasswordPresenterImpl extends BasePresenter<ChangePasswordView>
        implements ChangePasswordPresenter {

    /**
     * Package-private so ChangePasswordCallback can save it on the user after success; it is also
     * the value sent to Cognito as the new password.
     */
    String confirmPassword;
    private String currentPassword;
    private String newPassword;
    /**
     * A single Matcher serves every check: reset(input) rebinds it each time, so the checks run
     * one after another against the same pattern.
     */
    private Matcher passwordPattern = ValidationPatterns.PASSWORD_PATTERN.matcher("");

    /**
     * Built from SondeApplication singletons; package-private because ChangePasswordCallback calls
     * it after Cognito succeeds.
     */
    UserRepository userRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper()
    );

    ChangePasswordPresenterImpl(ChangePasswordView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void onCurrentPasswordChanged(String currentPassword) {
        this.currentPassword = currentPassword;

        boolean isCurrentPasswordValid = isCurrentPasswordValid();
        // A resource id of 0 means no error, and an empty field is never flagged, so a cleared
        // field shows no message.
        view.setCurrentPasswordError((!isCurrentPasswordValid
                && !TextUtils.isEmpty(currentPassword))
                ? R.string.login_error_password_input_invalid
                : 0);

        updateSubmitEnabled(isCurrentPasswordValid
                && isNewPasswordValid()
                && doPasswordsMatch());
    }

    @Override
    public void onNewPasswordChanged(String newPassword) {
        this.newPassword = newPassword;

        boolean isNewPasswordValid = isNewPasswordValid();
        view.setNewPasswordError((!isNewPasswordValid
                && !TextUtils.isEmpty(newPassword))
                ? R.string.login_error_password_input_invalid
                : 0);

        updateSubmitEnabled(isNewPasswordValid
                && isCurrentPasswordValid()
                && doPasswordsMatch());

        // Re-evaluate validity of the confirm new password field
        onConfirmPasswordChanged(confirmPassword);
    }

    @Override
    public void onConfirmPasswordChanged(String confirmPassword) {
        this.confirmPassword = confirmPassword;

        boolean doPasswordsMatch = doPasswordsMatch();
        view.setConfirmPasswordError(!doPasswordsMatch && !TextUtils.isEmpty(confirmPassword)
                ? R.string.sign_up_error_confirm_password_input_invalid
                : 0);

        updateSubmitEnabled(doPasswordsMatch
                && isNewPasswordValid()
                && isCurrentPasswordValid());
    }

    @Override
    public void submitPasswordChange(Activity activity) {
        b disposable = userRepository.getUser()
                .a(applySchedulersObservable())
                .c(user -> {
                    // The Cognito user is looked up by the repository user's identifier and stored
                    // in CognitoConfig before the change starts.
                    CognitoUser cognitoUser = CognitoConfig.getUserPool().getUser(user.getUserIdentifier());
                    CognitoConfig.setCognitoUser(cognitoUser);

                    view.setLoading(true);
                    ChangePasswordCallback callback = new ChangePasswordCallback(this, activity);
                    // Cognito receives confirmPassword as the new password; it equals newPassword
                    // whenever doPasswordsMatch last returned true.
                    cognitoUser.changePasswordInBackground(currentPassword, confirmPassword, callback);
                });

        disposables.b(disposable);
    }

    private boolean isCurrentPasswordValid() {
        // TextUtils.isEmpty also covers null, so reset is never given a null string.
        return !TextUtils.isEmpty(currentPassword)
                && passwordPattern.reset(currentPassword).matches();
    }

    private boolean isNewPasswordValid() {
        return !TextUtils.isEmpty(newPassword)
                && passwordPattern.reset(newPassword).matches();
    }

    private boolean doPasswordsMatch() {
        // The confirm text must be non-empty, fit the pattern itself and equal newPassword; a null
        // newPassword makes equals return false.
        return !TextUtils.isEmpty(confirmPassword)
                && passwordPattern.reset(confirmPassword).matches()
                && confirmPassword.equals(newPassword);
    }

    private void updateSubmitEnabled(boolean enabled) {
        view.setSubmitEnabled(enabled);
    }
}
