/*
 * Verification-code step: shows where the code was sent, passes each edit of the code field to
 * SecondaryPhoneOrEmailPresenterImpl, and on an arrow tap asks it to verify using the subscription
 * id and flow flags from the arguments. The presenter answers through this view. Errors and
 * successes appear as DialogActivity dialogs, and their request codes decide what onActivityResult
 * does next: finish with RESULT_OK, hand control back to the presenter, or nothing for errors.
 * Navigating to the questionnaire or home clears the task.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.intrepid.sonde.screens.questionnaire.AskQuestionsActivity;
import io.sonde.R;

/**
 * Use the {@link VerificationCodeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VerificationCodeFragment extends BaseFragment2<SecondaryPhoneOrEmailPresenter>
    implements SecondaryPhoneOrEmailView {

  private static final String KEY_CONTACT_DETAIL = "contact_detail";
  private static final String KEY_SUBSCRIPTION_ID = "subscription_id";
  private static final String KEY_IS_FROM_EDIT_PROFILE = "is_from_edit_profile";
  private static final String KEY_IS_ORG_ADMIN = "is_org_admin";

  /**
   * Request code of the subscription-success dialog; when it returns, the presenter decides where
   * to go next.
   */
  private static final int REQUEST_CODE_QUESTIONNAIRE = 102;
  /**
   * Error dialogs use this code, which onActivityResult ignores, so the user stays on this screen.
   */
  private static final int REQUEST_CODE_ERROR_ALERT = 101;
  /**
   * Returning from the number-updated dialog finishes the activity with RESULT_OK.
   */
  private static final int REQUEST_CODE_SUCCESS_ALERT = 103;

  @BindView protected TextInputEditText otpEditText;
  @BindView protected TextView sentMsgTextView;
  @BindView protected ImageView arrowButton;
  @BindView FrameLayout loadingAnimation;

  private BackPressListener listener;

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @return A new instance of fragment VerificationCodeFragment.
   */

  public static Fragment newInstance(
      String value, String subscriptionId, boolean isFromProfileEdit, boolean isOrgAdmin) {
    Fragment fragment = new VerificationCodeFragment();
    Bundle args = new Bundle();
    args.putString(KEY_CONTACT_DETAIL, value);
    args.putString(KEY_SUBSCRIPTION_ID, subscriptionId);
    args.putBoolean(KEY_IS_FROM_EDIT_PROFILE, isFromProfileEdit);
    args.putBoolean(KEY_IS_ORG_ADMIN, isOrgAdmin);
    fragment.setArguments(args);
    return fragment;

  }

  private void showDialog(String message, int requestCode) {
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setButtonVisible(true);
    // The dialog's extra text view is hidden here, unlike the phone form's error dialog.
    dialogComponent.setTextViewVisible(false);
    dialogComponent.setImageId(R.drawable.ic_error_dialog);
    dialogComponent.setMessageText(message);

    Intent intent = DialogActivity.createIntent(getContext(), dialogComponent);
    startActivityForResult(intent, requestCode);
    requireActivity().overridePendingTransition(0, 0);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_verification_code;
  }

  public void finishWithResult() {
    // The result is set before finish so that whoever launched this activity receives RESULT_OK.
    requireActivity().setResult(Activity.RESULT_OK);
    requireActivity().finish();
  }

  @Override
  public void showVerificationSuccess() {
    showDialog(getString(R.string.number_update_success_msg), REQUEST_CODE_SUCCESS_ALERT);
  }

  @Override
  public SecondaryPhoneOrEmailPresenter createPresenter(PresenterDependencies dependencies) {
    return new SecondaryPhoneOrEmailPresenterImpl(this, dependencies);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // resultCode is not checked, so however the dialog is closed, the matching next step runs.
    if (requestCode == REQUEST_CODE_QUESTIONNAIRE) {
      presenter.navigateAfterQuestionnaire();
    } else if (requestCode == REQUEST_CODE_SUCCESS_ALERT) {
      finishWithResult();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement BackPressListener; other hosts throw here at attach.
    if (context instanceof BackPressListener) listener =
        (BackPressListener) context;
    else throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      String value = bundle.getString(KEY_CONTACT_DETAIL);
      // Without arguments, the presenter never receives the contact detail.
      presenter.showDisplayedValue(value);
    }
  }

  @Override
  public void navigateToQuestionnaire(String subId) {
    Intent intent = AskQuestionsActivity.newIntent(requireActivity(), subId);
    // NEW_TASK with CLEAR_TASK makes the questionnaire the only activity in a new task, so back
    // cannot return into this flow.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    requireActivity().finish();
  }

  @Override
  public void onChanged(boolean showSpinner) {
    loadingAnimation.setVisibility(showSpinner ? View.VISIBLE : View.GONE);
  }

  @Override public void showError(String errorMsg) {
    showDialog(errorMsg, REQUEST_CODE_ERROR_ALERT);
  }

  @Override
  public void onSubscriptionSaved() {
    showDialog(getString(R.string.subscription_success_message), REQUEST_CODE_QUESTIONNAIRE);
  }

  @Override
  public void setSubmitEnabled(boolean enabled) {
    // A disabled arrow view does not deliver clicks, so onArrowButtonClicked cannot run while it
    // is off.
    arrowButton.setEnabled(enabled);
  }

  @Override
  public void navigateToHome() {
    Intent intent = HomeActivity.createIntent(requireActivity());
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    requireActivity().finish();
  }

  @OnClick
  public void onArrowButtonClicked(){
    // Without arguments the tap does nothing; the subscription id may be null outside the
    // subscription flow.
    if (getArguments() != null) {
      presenter.verifyCode(getArguments().getString(KEY_SUBSCRIPTION_ID),
          getArguments().getBoolean(KEY_IS_FROM_EDIT_PROFILE), getArguments().getBoolean(KEY_IS_ORG_ADMIN));
    }
  }

  @OnClick
  public void onBackButtonClicked() {
    // listener is set in onAttach, so this check matters only before attach.
    if (listener != null) {
      listener.onBackButtonPressed();
    }
  }

  @OnTextChanged
  public void onOtpTextChanged() {
    // Runs on every text change and passes the whole current code each time.
    presenter.onPhoneOrEmailChanged(otpEditText.getText().toString());
  }

  @OnClick
  public void onResendVerificationCodeClicked(){
    presenter.resendCode();
  }

  @Override
  public void showValue(String value) {
    // The value fills the placeholder in the sent-code message.
    sentMsgTextView.setText(getString(R.string.verification_screen_text_for_mobile_no, value));
  }

  /**
   * Implemented by SecondaryContactActivity, whose handler skips its edit-profile back gate.
   */
  interface BackPressListener {
    void onBackButtonPressed();
  }
}
