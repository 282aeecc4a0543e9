/*
 * Phone-number entry step of the contact flow: the user picks a dialing code from a spinner and
 * types a number, and both go to MobileOrEmailPresenterImpl for validation and saving. The launch
 * arguments from newInstance are read in onViewCreated to set the title and back button, and then
 * the spinner is filled. After a save succeeds, the presenter calls onPhoneNumberSaved, which
 * passes the number to the host activity through the listener captured in onAttach. Inline errors
 * go to errorText, dialog errors open DialogActivity, and onChanged shows or hides the loading
 * overlay.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.chart.CountryCodeAdapter;
import io.intrepid.sonde.models.CountryInfo;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.util.PhoneUtils;
import io.sonde.R;

import java.util.ArrayList;

/**
 * Use the {@link MobileOrEmailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MobileOrEmailFragment extends BaseFragment2<MobileOrEmailPresenter>
    implements MobileOrEmailView {
  @BindView protected Spinner countryCodeSpinner;
  @BindView protected ImageView nextButton;
  @BindView protected TextInputEditText mobileNumberEditText;
  @BindView protected TextInputLayout mobileNumberTextInputLayout;
  @BindView protected ImageView backButton;
  @BindView protected TextView titleTextView;
  @BindView TextView errorText;
  @BindView FrameLayout loadingAnimation;
  /**
   * Adapter over the country list; onNextButtonClicked reads the selected CountryInfo back out of
   * the spinner.
   */
  private CountryCodeAdapter countryAdapter;
  /**
   * Host activity captured in onAttach; it must be set before any save completes, because
   * onPhoneNumberSaved forwards through it.
   */
  private OnFragmentInteractionListener listener;

  private static final String KEY_IS_EDIT_PROFILE = "is_from_edit_profile";
  private static final String KEY_PHONE_NUMBER = "phone_number";
  private static final String KEY_IS_ORG_ADMIN = "is_org_admin";

  private void setupCountrySpinner() {
    ArrayList<CountryInfo> countryList = PhoneUtils.getCountryList();
    countryAdapter = new CountryCodeAdapter(getContext(), countryList);
    countryCodeSpinner.setAdapter(countryAdapter);

    // Converts the device's country to a dialing code so the spinner can start on the user's own
    // country; when this gives null, the spinner keeps its default first position.
    String deviceCountryCode =
            PhoneUtils.toDialingCode(
                    PhoneUtils.getDeviceCountryCode(SondeApplication.getInstance().getApplicationContext()));
    if (deviceCountryCode != null){
      int selectedCountryCode = PhoneUtils.indexOfCountryCode(countryList, deviceCountryCode);
      countryCodeSpinner.setSelection(selectedCountryCode);
    }
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @return A new instance of fragment MobileOrEmailFragment.
   */
  public static Fragment newInstance(boolean isFromEditProfile, String phoneNumber, boolean isOrgAdmin) {
    Fragment fragment = new MobileOrEmailFragment();
    Bundle args = new Bundle();
    args.putBoolean(KEY_IS_EDIT_PROFILE, isFromEditProfile);
    args.putString(KEY_PHONE_NUMBER, phoneNumber);
    args.putBoolean(KEY_IS_ORG_ADMIN, isOrgAdmin);
    // The flags and number travel as arguments so they survive fragment recreation.
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onPhoneNumberSaved(String phoneNumber) {
    // Called by the presenter after the update succeeds; the activity turns this into the
    // verification step.
    listener.onPhoneNumberSaved(phoneNumber);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_mobile_or_email;
  }

  @Override
  public MobileOrEmailPresenter createPresenter(PresenterDependencies dependencies) {
    MobileOrEmailPresenterImpl d = new MobileOrEmailPresenterImpl(this, dependencies);
    return d;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement OnFragmentInteractionListener; any other host fails here at attach
    // rather than at the first save.
    if (context instanceof MobileOrEmailFragment.OnFragmentInteractionListener) listener =
        (MobileOrEmailFragment.OnFragmentInteractionListener) context;
    else throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // The org-admin flag defaults to false when absent; if there are no arguments at all, the
      // title and back button stay as the layout defines them.
      presenter.setupPhoneForm(bundle.getBoolean(KEY_IS_EDIT_PROFILE),
          bundle.getString(KEY_PHONE_NUMBER), bundle.getBoolean(KEY_IS_ORG_ADMIN, false));
    }
    // Runs after the presenter setup, so the spinner is refilled each time the view is created.
    setupCountrySpinner();
  }

  @Override
  public void onChanged(boolean showSpinner) {
    loadingAnimation.setVisibility(showSpinner ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showErrorDialog(String message) {
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonVisible(true);
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setTextViewVisible(true);
    dialogComponent.setImageId(R.drawable.ic_error_dialog);
    dialogComponent.setMessageText(message);
    Intent intent = DialogActivity.createIntent(getContext(), dialogComponent);
    startActivityForResult(intent, 101);
    // Passing 0 for both animations shows the dialog activity without a transition.
    requireActivity().overridePendingTransition(0, 0);
  }

  @Override
  public void setTitle(int id) {
    this.titleTextView.setText(id);
  }

  /**
   * Resolves the resource to text; the presenter passes 0 once a number validates, which empties
   * the field.
   */
  @Override public void showError(@StringRes int message) {
    // 0 clears the error text
    String errorText = message == 0 ? null : getResources().getString(message);
    this.errorText.setText(errorText);
  }

  @Override
  public void setBackButtonVisible(boolean visible) {
    // GONE rather than INVISIBLE, so the hidden button takes no layout space outside the
    // edit-profile flow.
    this.backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @OnClick
  public void onBackButtonClicked() {
    // Delegates to the activity's back handling, which leaves the screen only in the edit-profile
    // flow.
    requireActivity().onBackPressed();
  }

  @OnClick
  public void onNextButtonClicked() {
    // Relies on setupCountrySpinner having filled the spinner so that a selected CountryInfo
    // exists; its code and the raw typed text are passed separately for the presenter to join and
    // validate.
    CountryInfo selectedCountry = (CountryInfo) countryCodeSpinner.getSelectedItem();
    String number = mobileNumberEditText.getText()
        .toString();
    presenter.submitPhoneNumber(selectedCountry.getCode(), number);
  }

  /**
   * Implemented by SecondaryContactActivity to move on once the number is saved.
   */
  interface OnFragmentInteractionListener {
    void onPhoneNumberSaved(String phoneNumber);
  }
}
