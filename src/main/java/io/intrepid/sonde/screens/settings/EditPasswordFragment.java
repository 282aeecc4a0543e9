/*
 * Password-change form with current, new and re-entered fields. Every keystroke sends that field's
 * whole text to the presenter, which drives the view back through ChangePasswordView by enabling
 * submit, setting per-field errors, showing loading, a snackbar error or a success dialog, and
 * resetting the form. Submit starts disabled and stays off until setSubmitEnabled(true). Tapping
 * it passes the activity to submitPasswordChange.
 */
package io.intrepid.sonde.screens.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.intrepid.sonde.util.ViewUtils;
import io.sonde.R;

public class EditPasswordFragment extends BaseFragment2<ChangePasswordPresenter> implements ChangePasswordView {

    @BindView
    ViewGroup rootView;
    @BindView
    SimpleNavigationLayout navigationLayout;
    @BindView
    EditText currentPassword;
    @BindView
    TextInputLayout currentPasswordLayout;
    @BindView
    EditText newPassword;
    @BindView
    TextInputLayout newPasswordLayout;
    @BindView
    EditText reenterPassword;
    @BindView
    TextInputLayout reenterPasswordLayout;
    @BindView
    FrameLayout loadingAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_password;
    }

    @Override
    public ChangePasswordPresenter createPresenter(PresenterDependencies dependencies) {
        return new ChangePasswordPresenterImpl(this, dependencies);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        navigationLayout.setPrimaryText(R.string.edit_update);
        // Disabled until setSubmitEnabled enables it, so the empty form cannot be submitted from
        // the start.
        navigationLayout.setEnabled(false);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Uses GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(int errorMsgId) {
        Snackbar snackBar = Snackbar.make(rootView, errorMsgId, Snackbar.LENGTH_SHORT);
        // errorMsgId is a string resource id; the snackbar text is tinted with the error color.
        ViewUtils.setSnackbarTextColor(snackBar, R.color.error_bg);
        snackBar.show();
    }

    @Override
    public void showSuccess() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity(), R.style.AlertDialog);
        dialog.setMessage(R.string.password_updated);
        // Only the negative button is set, and pressing it finishes the host activity, which
        // closes the edit-password screen.
        dialog.setNegativeButton(R.string.common_ok, (dialogInterface, i) -> requireActivity().finish());
        dialog.show();
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        navigationLayout.setEnabled(enabled);
    }

    @Override
    public void setCurrentPasswordError(int error) {
        showFieldError(currentPasswordLayout, error);
    }

    @Override
    public void setNewPasswordError(int error) {
        showFieldError(newPasswordLayout, error);
    }

    @Override
    public void setConfirmPasswordError(int error) {
        showFieldError(reenterPasswordLayout, error);
    }

    private void showFieldError(TextInputLayout fieldLayout, int error) {
        // Zero means no error: the text becomes null and error display is turned off, so
        // setNewPasswordError(0) clears that field's message. Any other value is looked up as a
        // string resource and shown.
        String errorText = error == 0 ? null : getResources().getString(error);
        fieldLayout.setError(errorText);
        fieldLayout.setErrorEnabled(error != 0);
    }

    @OnTextChanged
    public void onCurrentPasswordChanged() {
        // Sends the full current text, not just the change, so the presenter always sees the
        // field's whole value.
        presenter.onCurrentPasswordChanged(currentPassword.getText().toString());
    }

    @OnTextChanged
    public void onNewPasswordChanged() {
        presenter.onNewPasswordChanged(newPassword.getText().toString());
    }

    @OnTextChanged
    public void onReenterPasswordChanged() {
        presenter.onConfirmPasswordChanged(reenterPassword.getText().toString());
    }

    @OnClick
    public void onUpdatePasswordClicked() {
        // Passes the host activity to the presenter along with the submit request.
        presenter.submitPasswordChange(requireActivity());
    }

    @Override
    public void resetForm() {
        // getCurrentFocus is null when nothing has focus, and then no keyboard is hidden; the
        // fields are not cleared here.
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            // hide the soft keyboard
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
