/*
 * Keeps the latest text of the three password fields and revalidates them after every change. It
 * tells the view which field errors to show and whether save is enabled. changePassword loads the
 * stored user, finds the matching Cognito user by its identifier, and asks Cognito to change the
 * password with the stored old and new values. The result becomes either a success dialog that
 * closes the screen or an error message. The three text fields are written only by the input
 * callbacks and read by both validation and the Cognito call.
 */
package io.intrepid.sonde.nova_athena.screens.changepassword;

import android.text.TextUtils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;

import f.b.b0.b;
import f.b.d0.e_2;
import f.b.u;
import f.b.v;
import f.b.x;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.util.regex.Matcher;

public class ChangePasswordPresenterImpl extends BasePresenter<ChangePasswordView> implements ChangePasswordPresenter {

    /**
     * Built from the application instance's API client and database, not from the constructor's
     * dependencies.
     */
    private UserRepository userRepository = new UserRepositoryImpl(SondeRetrofitClient
            .getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper());

    /**
     * A single Matcher is reused through reset for every check. Matcher is not thread-safe, so
     * checks must not run concurrently.
     */
    private Matcher passwordMatcher = ValidationPatterns.PASSWORD_PATTERN.matcher("");

    /**
     * Each stays null until its field is first edited; TextUtils.isEmpty treats null as empty, so
     * fields never touched fail validation.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    public ChangePasswordPresenterImpl(ChangePasswordView changePasswordView, PresenterDependencies presenterDependencies) {
        super(changePasswordView, presenterDependencies);
    }

    private boolean matchesPasswordPattern(String password) {
        // Null or empty text fails before the pattern runs. For example, newPassword null gives
        // false, so save stays disabled.
        return !TextUtils.isEmpty(password) && passwordMatcher.reset(password).matches();
    }

    /**
     * oldPassword and newPassword are read inside the callback, so they hold whatever the fields
     * contain when that callback runs.
     */
    private u<Boolean> changePasswordInCognito(CognitoUser cognitoUser) {
        return u.a(new x<Boolean>() {
            @Override
            public void a(v<Boolean> emitter) throws Exception {
                // onSuccess reports true. onFailure logs the exception and reports it, and
                // changePassword's error branch turns it into a message.
                GenericHandler changePasswordHandler = new GenericHandler() {
                    @Override
                    public void onSuccess() {
                        emitter.a(true);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        m.a.a.a(e);
                        emitter.a(e);
                    }
                };
                cognitoUser.changePasswordInBackground(oldPassword, newPassword, changePasswordHandler);
            }
        });
    }

    private void updateSubmitState(boolean oldPasswordIsValid, boolean newPasswordIsValid, boolean newPasswordsMatch) {
        // Save is enabled only when all three conditions hold at once.
        view.setSaveEnabled(oldPasswordIsValid && newPasswordIsValid && newPasswordsMatch);
    }

    private boolean passwordsMatch() {
        // Exact, case-sensitive comparison. For example, new "Abc12345" with confirm "Abc12345"
        // gives true, while an empty confirm gives false even if new is empty too.
        return !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword) && confirmPassword.equals(newPassword);
    }

    @Override
    public void onOldPasswordInput(String oldPassword) {
        this.oldPassword = oldPassword;
        final boolean oldPasswordIsValid = matchesPasswordPattern(oldPassword);
        // 0 tells the view to clear the field's error.
        view.showOldPasswordError(oldPasswordIsValid ? 0 : R.string.login_error_password_input_invalid);
        // The other two conditions are recomputed from the stored fields, because the save state
        // depends on all three.
        updateSubmitState(oldPasswordIsValid, matchesPasswordPattern(newPassword), passwordsMatch());
    }

    @Override
    public void onNewPasswordInput(String password) {
        this.newPassword = password;
        final boolean isValidPassword = matchesPasswordPattern(password);
        // Only this field's error is refreshed. The confirm field's message changes only on its
        // own input, but the save state below uses a freshly computed match.
        view.showNewPasswordError(isValidPassword ? 0 : R.string.login_error_password_input_invalid);
        updateSubmitState(matchesPasswordPattern(oldPassword), isValidPassword, passwordsMatch());
    }

    @Override
    public void onConfirmPasswordInput(String confirmPassword) {
        this.confirmPassword = confirmPassword;
        boolean passwordsMatch = passwordsMatch();
        // An empty confirm field shows no error yet keeps save disabled. For example, new "abc"
        // with confirm "" shows no error, but confirm "ab" does.
        final boolean isError = !passwordsMatch && !TextUtils.isEmpty(this.confirmPassword);
        view.showConfirmPasswordError(isError ? R.string.sign_up_error_confirm_password_input_invalid : 0);
        updateSubmitState(matchesPasswordPattern(oldPassword), matchesPasswordPattern(newPassword), passwordsMatch);
    }

    @Override
    public void changePassword() {
        // look up the Cognito user of the stored account, then change its password
        b disposable = userRepository.getUser().a(new e_2<SondeUser, y<CognitoUser>>() {

            @Override
            public y<CognitoUser> a(SondeUser user) throws Exception {
                CognitoUser cognitoUser = CognitoConfig.getUserPool().getUser(user.getUserIdentifier());
                // Also stores the looked-up user in CognitoConfig before the password call.
                CognitoConfig.setCognitoUser(cognitoUser);
                return u.b(cognitoUser);
            }
        }).a((e_2<CognitoUser, u<Boolean>>) (cognitoUser) -> changePasswordInCognito(cognitoUser)).a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view)).a((Boolean change) -> {
                    // Success opens the dialog whose dismissal finishes the activity.
                    if (change)
                        view.showDialogAndFinish(R.string.password_update_success_message);
                    else {
                        view.showMessage(R.string.update_password_error_generic);
                    }
                }, (Throwable e) -> {
                    m.a.a.a(e);
                    // A limit error shows the service's own message text. A NotAuthorized error is
                    // shown as a wrong old password, and anything else gets the generic message.
                    if (e instanceof LimitExceededException) {
                        view.showDialog(((LimitExceededException) e).getErrorMessage());
                    } else if (e instanceof NotAuthorizedException) {
                        view.showMessage(R.string.old_password_entered_is_incorrect);
                    } else {
                        view.showMessage(R.string.update_password_error_generic);
                    }
                });
        // The subscription is kept in the presenter's disposables.
        disposables.b(disposable);
    }

}
