/*
 * Screen for requesting a password reset by email or by mobile number, driven by a presenter. The
 * radio buttons pick a mode, which the presenter echoes back through showEmailInput or
 * showMobileNumberInput to swap the visible fields. Each edit and each country selection sends the
 * trimmed input to the presenter, which validates it and sets the send button and field errors.
 * Tapping send starts the request, and each outcome is shown through DialogActivity under request
 * code 1001, 1002 or 1003. Only codes 1002 and 1003 trigger further action in onActivityResult.
 * The hosting activity must implement OnFragmentInteractionListener.
 */
package io.intrepid.sonde.nova_athena.screens.forgotpassword.requestforgot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.chart.CountryCodeAdapter;
import io.intrepid.sonde.models.CountryInfo;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.util.PhoneUtils;
import io.sonde.R;

import java.util.ArrayList;

public class RequestForgotPasswordFragment
    extends BaseFragment2<RequestForgotPasswordPresenter>
    implements RequestForgotPasswordView {

  /**
   * Assigned by the generated binder once the layout is inflated, and set back to null when it
   * unbinds.
   */
  @BindView(R.id.forgot_password_email_input_layout) protected TextInputLayout forgotPasswordEmailLayout;
  @BindView(R.id.forgot_password_email_edit_text) protected EditText forgotPasswordEmail;
  @BindView(R.id.forgot_password_send_button) protected Button sendButton;
  @BindView(R.id.loading_animation) FrameLayout loadingAnimation;
  @BindView(R.id.forgot_password_phone_number_input_layout) protected TextInputLayout forgotPasswordMobileNumberLayout;
  @BindView(R.id.forgot_password_phone_number_edit_text) protected EditText forgotPasswordMobileNumber;
  @BindView(R.id.country_code_spinner) protected Spinner countryCodeSpinner;
  @BindView(R.id.phone_number) RadioButton mobileNumberButton;
  @BindView(R.id.email) RadioButton emailButton;

  /**
   * Set in onAttach. It is told when the dialog opened with request code 1003 returns.
   */
  private OnFragmentInteractionListener mListener;
  private CountryCodeAdapter countryCodeAdapter;
  /**
   * Loaded in onViewCreated and also given to countryCodeAdapter, so an index found in this list
   * is the matching spinner position.
   */
  private ArrayList<CountryInfo> countries;

  public RequestForgotPasswordFragment() {
    // Required empty public constructor
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Any other host makes onAttach throw, so the fragment cannot run without a listener.
    if (context instanceof OnFragmentInteractionListener) {
      mListener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The list and adapter are built before detectInputMode because the presenter may call
    // straight back into showMobileNumberInput, which needs both for setCountryCode.
    countries = PhoneUtils.getCountryList();
    countryCodeAdapter = new CountryCodeAdapter(getContext(), countries);
    Bundle args = getArguments();
    // With no arguments no mode is chosen, and the presenter ignores typed input until a radio
    // button is checked.
    if (args != null) {
      String identifier = args.getString("identifier");
      String countryCode = args.getString("countryCode");
      presenter.detectInputMode(identifier, countryCode);
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_request_forgot_password;
  }

  /**
   * arguments must not be null, because getString is called on it. The two keys written here are
   * the ones onViewCreated reads back.
   */
  public static RequestForgotPasswordFragment newInstance(Bundle arguments) {
    final RequestForgotPasswordFragment fragment = new RequestForgotPasswordFragment();
    arguments.putString("identifier", arguments.getString("identifier"));
    arguments.putString("countryCode", arguments.getString("countryCode"));
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override public RequestForgotPasswordPresenter createPresenter(final PresenterDependencies dependencies) {
    return new RequestForgotPasswordPresenterImpl(this, dependencies);
  }

  @Override public void showMessageResource(final int stringId) {
    showDialogMessage(getString(stringId));
  }

  /**
   * stringId must be a format string with one placeholder, which identifier fills. Request code
   * 1001 has no case in onActivityResult, so closing this dialog leads nowhere.
   */
  @Override public void showFormattedError(final String identifier, final int stringId) {
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setButtonVisible(true);
    dialogComponent.setTextViewVisible(false);
    dialogComponent.setImageId(R.drawable.ic_alredy_has_account);
    dialogComponent.setMessageText(getString(stringId, identifier));
    startActivityForResult(DialogActivity.createIntent(requireActivity(), dialogComponent),
        1001);
    // Passing zero for both animations makes the dialog activity appear with no transition.
    requireActivity().overridePendingTransition(0, 0);
  }

  @Override public void onChanged(final boolean showProgress) {
    if (showProgress) {
      loadingAnimation.setVisibility(View.VISIBLE);
      // INVISIBLE keeps the button's space in the layout, so the loading animation takes its place
      // without shifting the views around it.
      sendButton.setVisibility(View.INVISIBLE);
    } else {
      loadingAnimation.setVisibility(View.GONE);
      sendButton.setVisibility(View.VISIBLE);
    }
  }
  @Override public void showDialogMessage(final String message) {
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setButtonVisible(true);
    dialogComponent.setTextViewVisible(false);
    dialogComponent.setImageId(R.drawable.ic_alredy_has_account);
    dialogComponent.setMessageText(message);
    startActivityForResult(DialogActivity.createIntent(requireActivity(), dialogComponent),
        1001);
    requireActivity().overridePendingTransition(0, 0);
  }

  @Override public void showErrorOrMessage(final int resId, final String mobile) {
    // A null mobile gives the plain string, and any other value fills the string's placeholder.
    String message = mobile != null ? getString(resId, mobile) : getString(resId);
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setButtonVisible(true);
    dialogComponent.setTextViewVisible(false);
    dialogComponent.setImageId(R.drawable.ic_alredy_has_account);
    dialogComponent.setMessageText(message);
    // Code 1003 makes onActivityResult notify mListener once the dialog closes.
    startActivityForResult(DialogActivity.createIntent(requireActivity(), dialogComponent),
        1003);
    requireActivity().overridePendingTransition(0, 0);
  }

  @Override public void showErrorDialog(final int errorId) {
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setButtonVisible(true);
    dialogComponent.setTextViewVisible(false);
    dialogComponent.setImageId(R.drawable.ic_alredy_has_account);
    dialogComponent.setMessageText(getString(errorId));
    // Code 1002 makes onActivityResult open the login screen, but only if the dialog returns
    // RESULT_OK.
    startActivityForResult(DialogActivity.createIntent(requireActivity(), dialogComponent),
        1002);
    requireActivity().overridePendingTransition(0, 0);
  }

  @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1002:
          if (resultCode == Activity.RESULT_OK) {
            startActivity(LoginActivity.createIntent(getContext()));
          }
          break;
      case 1003:
        // This runs for any result code, not just RESULT_OK.
        mListener.onErrorDismissed();
        break;
    }
  }

  private void setCountryCode(final String countryCode) {
    // The adapter is set again on each call before the selection is made, so the spinner is
    // populated the first time mobile mode is shown.
    final int index = PhoneUtils.indexOfCountryCode(countries, countryCode);
    countryCodeSpinner.setAdapter(countryCodeAdapter);
    countryCodeSpinner.setSelection(index);
  }

  /**
   * An errorId of 0 clears the message and turns off the error area. Any other id shows that
   * string.
   */
  private void showFieldError(TextInputLayout layout, int errorId) {
    layout.setError(errorId == 0 ? null : getResources().getString(errorId));
    layout.setErrorEnabled(errorId != 0);
  }

  @Override public void showMobileNumberError(final int errorId) {
    showFieldError(forgotPasswordMobileNumberLayout, errorId);
  }

  @Override public void showEmailError(final int errorId) {
    showFieldError(forgotPasswordEmailLayout, errorId);
  }

  @Override public void showEmailInput(final String email) {
    // While the fragment is not visible, calls are ignored and the fields keep their state.
    if (isVisible()) {
      hideKeyboard();
      // The order matters. If this check changes state, onEmailOrMobileChecked calls setInputMode
      // with empty input, which re-enters this method and blanks the field. The setText below then
      // puts back the passed email.
      emailButton.setChecked(true);
      forgotPasswordEmail.setText(email);
      forgotPasswordMobileNumberLayout.setVisibility(View.GONE);
      forgotPasswordEmailLayout.setVisibility(View.VISIBLE);
      countryCodeSpinner.setVisibility(View.GONE);
    }
  }

  @Override public void showMobileNumberInput(final String mobile, final String code) {
    if (isVisible()) {
      hideKeyboard();
      mobileNumberButton.setChecked(true);
      // This runs after the check for the same reason as in showEmailInput. A nested call may
      // first select the device's country, and this call then overrides it with the passed code.
      setCountryCode(code);
      forgotPasswordMobileNumber.setText(mobile);
      forgotPasswordEmailLayout.setVisibility(View.GONE);
      forgotPasswordMobileNumberLayout.setVisibility(View.VISIBLE);
      countryCodeSpinner.setVisibility(View.VISIBLE);
    }
  }

  @OnTextChanged(R.id.forgot_password_email_edit_text)
  protected void onEmailChanged() {
    // Runs on every change, including setText calls made by this fragment, so filled-in values are
    // validated straight away.
    presenter.onInputChanged(forgotPasswordEmail.getText().toString().trim());
  }

  @OnTextChanged(R.id.forgot_password_phone_number_edit_text)
  protected void onMobileNumberChanged() {
    presenter.onInputChanged(forgotPasswordMobileNumber.getText().toString().trim());
  }

  @OnItemSelected(R.id.country_code_spinner)
  public void spinnerItemSelected(Spinner spinner, int position) {
    // Whether a number is valid depends on the selected country, so changing the country validates
    // the current number again.
    presenter.onInputChanged(forgotPasswordMobileNumber.getText().toString().trim());
  }

  @OnClick(R.id.forgot_password_send_button)
  protected void onSendClicked() {
    presenter.submitRequest();
  }

  @Override public String getCountryCode() {
    // This relies on the adapter set in setCountryCode and casts the selected item to CountryInfo.
    return ((CountryInfo) countryCodeSpinner.getSelectedItem()).getCode();
  }

  @Override public void setSendEnabled(final boolean enabled) {
    sendButton.setEnabled(enabled);
  }

  @OnCheckedChanged({R.id.phone_number, R.id.email})
  protected void onEmailOrMobileChecked(CompoundButton button, boolean checked) {
    // Only the newly checked button acts, so the other button being unchecked does not switch the
    // mode a second time.
    if (checked) {
      switch (button.getId()) {
        case R.id.email:
          presenter.setInputMode(RequestForgotPasswordPresenter.EMAIL_MODE, null, "");
          break;
        case R.id.phone_number:
          final String deviceCountryCode = PhoneUtils.getDeviceCountryCode(SondeApplication.getInstance().getApplicationContext());
          // If the device's country has no dialing code, an empty code is passed and
          // setCountryCode looks up that empty code instead.
          final String countryCode = PhoneUtils.toDialingCode(deviceCountryCode);
          if (countryCode != null) {
            presenter.setInputMode(RequestForgotPasswordPresenter.MOBILE_MODE, countryCode, "");
          } else {
            presenter.setInputMode(RequestForgotPasswordPresenter.MOBILE_MODE, "", "");
          }
          break;
      }
    }
  }

  private void hideKeyboard() {
    View v = requireActivity().getCurrentFocus();
    // With no focused view there is no window token to use, so the keyboard is left as it is.
    if (v != null) {
      InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
  }

  /**
   * Must be implemented by the host activity. onErrorDismissed is called after the dialog with
   * request code 1003 is closed.
   */
  public interface OnFragmentInteractionListener {
    void onErrorDismissed();
  }
}
