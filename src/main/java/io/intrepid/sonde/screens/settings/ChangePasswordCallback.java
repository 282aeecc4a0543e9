/*
 * Finishes the password change that ChangePasswordPresenterImpl.submitPasswordChange hands to
 * Cognito. On success it saves the confirmed password on the stored user, then resets the form,
 * clears loading and shows success. On failure it clears loading, resets the form and picks an
 * error message by exception type. It reads the presenter's package-private fields
 * (userRepository, confirmPassword, view, disposables) directly, so both classes must share a
 * package.
 */
package io.intrepid.sonde.screens.settings;

import android.app.Activity;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;

import f.b.b0.b;
import f.b.d0.e_2;

import io.intrepid.sonde.domain.model.SondeUser;
import io.sonde.R;

import m.a.a;

class ChangePasswordCallback implements GenericHandler {
    final ChangePasswordPresenterImpl presenter;
    /**
     * Used only to post view updates onto the UI thread through runOnUiThread.
     */
    final Activity activity;

    ChangePasswordCallback(ChangePasswordPresenterImpl presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Fetches the stored user, sets presenter.confirmPassword on it and saves it through
        // updateUserDetail; the form is reset only after that save chain completes.
        b disposable = presenter.userRepository.getUser()
                .a((e_2<SondeUser, f.b.y>) user -> {
                    user.setPassword(presenter.confirmPassword);
                    return presenter.userRepository.updateUserDetail(user);
                })
                .a(presenter.applySchedulersObservable())
                .c(userUpdated -> {
                    presenter.view.resetForm();
                    presenter.view.setLoading(false);
                    final Activity secondActivity = activity;
                    secondActivity.runOnUiThread(() -> presenter.view.showSuccess());
                });

        presenter.disposables.b(disposable);
    }

    @Override
    public void onFailure(Exception exception) {
        a.a(exception);

        activity.runOnUiThread(() -> {
            presenter.view.setLoading(false);
            presenter.view.resetForm();
            // A Cognito NotAuthorizedException selects the mismatch message; every other exception
            // gets the generic message.
            if (exception instanceof NotAuthorizedException) {
                presenter.view.showError(R.string.update_password_mismatch);
            } else {
                presenter.view.showError(R.string.update_password_error_generic);
            }
        });
    }
}
