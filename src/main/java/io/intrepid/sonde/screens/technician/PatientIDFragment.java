/*
 * Lets a technician enter a patient ID, checks it locally and hands it to a TechnicianPresenter,
 * which answers through the view methods below to move the flow on. The site and study values
 * travel in the arguments bundle written by newInstance and are read back in onViewCreated. Most
 * steps read the ID again from patientIdInput and trim it, so whatever the field holds at that
 * moment is what goes onward. Navigation replaces R.id.container in the activity's fragment
 * manager and adds a back stack entry, so pressing back returns to this screen.
 */
package io.intrepid.sonde.screens.technician;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import io.intrepid.sonde.base.BaseSondeFragment;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.base.Validatable;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.ViewUtils;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.screens.technician.consent.TechnicianConsentFragment;
import io.intrepid.sonde.screens.technician.dialogs.ConfirmationDialogFragment;

import io.sonde.R;

import java.util.ArrayList;

/**
 * Serves as the presenter's view and as a ConsentView; the presenter field is not declared here,
 * so it comes from BaseSondeFragment.
 */
public class PatientIDFragment extends BaseSondeFragment<PatientRegistrationView>
    implements ConsentView, Validatable {

  @BindView
  FrameLayout loadingAnimation;

  @BindView
  EditText patientIdInput;

  @BindView
  Button addPatientView;

  @BindView
  TextView tvMessage;

  @BindView
  LinearLayout orTextLayout;

  /**
   * These five fields are copied from the arguments in onViewCreated; without arguments they keep
   * their defaults of 0, null and false.
   */
  private long siteId;
  private String studyId;
  private String siteName;
  private String studyName;
  private boolean showPatientIdScreenDirectly;
  /**
   * Assigned only in showPatientDetails and dismissed in hideProgress.
   */
  private ConfirmationDialogFragment confirmationDialogFragment;

  @Override protected int getLayoutId() {
    return R.layout.fragment_patient_id;
  }

  @Override protected int[] getFrameIds() {
    return new int[] {
        R.color.nova_recording_background
    };
  }

  /**
   * The keys written here must match those read in onViewCreated; siteId is unboxed for putLong,
   * so the caller must pass a non-null value.
   */
  public static PatientIDFragment newInstance(
      Long siteId, String studyId,
      String siteName, String studyName, boolean showPatientIdScreenDirectly) {
    Bundle args = new Bundle();
    args.putLong("siteId", siteId);
    args.putString("studyId", studyId);
    args.putString("siteName", siteName);
    args.putString("studyName", studyName);
    args.putBoolean("showPatientIdScreenDirectly",showPatientIdScreenDirectly);
    PatientIDFragment fragment = new PatientIDFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public boolean isValid() {
    return false;
  }

  @OnClick public void onAddPatientClicked() {
    // Unlike the confirm path, this sends null instead of the typed ID.
    presenter.onAddPatient(studyId, null);
  }

  @OnClick public void onBackButtonPress() {
    requireActivity().onBackPressed();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the patient ID confirmation dialog started in showPatientNotFound()
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      // The ID is read from the field again rather than kept from when the dialog opened.
      presenter
          .showPatientStored(siteId, studyId, patientIdInput.getText().toString().trim(), siteName);
    }
  }

  @Override public PatientRegistrationView createPresenter(PresenterDependencies presenterDependencies) {
    return new TechnicianPresenter(this, presenterDependencies);
  }

  /**
   * The network check runs first, so with no connection the no-internet message appears even for
   * an empty ID. An ID passes only if it is non-empty after trimming and has no inner space: "
   * AB12 " becomes "AB12" and goes to the presenter, while "AB 12" or "" falls through to the
   * invalid-ID snackbar.
   */
  @OnClick
  public void onConfirmButtonClicked() {
    @StringRes int errorRes;
    if (!ApiHelper.isNetworkAvailable(getContext())) {
      errorRes = R.string.no_internet_error;
    } else {
      String patientId = patientIdInput.getText().toString().trim();
      if (!TextUtils.isEmpty(patientId) && !patientId.contains(" ")) {
        presenter.showDuplicatePatientError(patientId);
        return;
      }
      errorRes = R.string.error_invalid_patient_id;
    }
    showErrorRes(errorRes);
  }


  @Override
  public void showPatientDetails(int registrationFlowType, Long siteId, String siteName, String studyId, String studyName, String gender, String yearOfBirth, boolean isEdit) {
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    // Any earlier fragment tagged "dialog" is removed in the same transaction, so only one
    // confirmation dialog with that tag is left; show() then commits the transaction.
    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
    if (prev != null) {
      ft.remove(prev);
    }
    ft.addToBackStack((String) null);
    // Both the studyName parameter and this.studyName from the arguments are passed, around
    // studyId, in that order.
    confirmationDialogFragment = ConfirmationDialogFragment
        .newInstance(registrationFlowType, siteId, siteName, patientIdInput.getText()
            .toString()
            .trim(), studyName, studyId, this.studyName, gender, yearOfBirth, isEdit, null);
    // The presenter receives the dialog's callbacks.
    confirmationDialogFragment.setListener(presenter);
    confirmationDialogFragment.show(ft, "dialog");
  }

  @Override public void showErrorRes(@StringRes int errorMessage) {
    Snackbar snackbar = Snackbar.make(patientIdInput.getRootView().getRootView(), errorMessage, Snackbar.LENGTH_SHORT);
    ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
    snackbar.show();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      siteId = args.getLong("siteId");
      studyId = args.getString("studyId");
      siteName = args.getString("siteName");
      studyName = args.getString("studyName");
      showPatientIdScreenDirectly = args.getBoolean("showPatientIdScreenDirectly", false);
    }
    // This runs after the arguments are read, so the presenter gets the bundle's flag instead of
    // the default false.
    presenter.setLoading(showPatientIdScreenDirectly);
  }


  @Override
  public void onChanged(boolean toShow) {
    // GONE rather than INVISIBLE, so the overlay takes no layout space while hidden.
    loadingAnimation.setVisibility(toShow ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showLoading() {
    // The button and the "or" row become INVISIBLE and keep their space, while the message is GONE
    // and collapses.
    addPatientView.setVisibility(View.INVISIBLE);
    orTextLayout.setVisibility(View.INVISIBLE);
    tvMessage.setVisibility(View.GONE);
  }

  @Override
  public void hideProgress() {
    // Needs showPatientDetails to have set the dialog first; it then opens HomeActivity with 1 as
    // its second argument.
    confirmationDialogFragment.dismiss();
    Intent goToHome = HomeActivity.newIntent(getContext(), 1);
    startActivity(goToHome);
  }

  @Override
  public void showConsentSections(ArrayList<ConsentSection> consentSections) {
    FragmentManager fm = requireActivity().getSupportFragmentManager();
    // siteId is passed as a string, along with the trimmed ID and "default".
    TechnicianConsentFragment fragment = TechnicianConsentFragment.newInstance(patientIdInput.getText().toString().trim(), consentSections, "default", String.valueOf(siteId), studyId, siteName);
    FragmentTransaction fragmentTransaction = fm.beginTransaction();
    fragmentTransaction.replace(R.id.container, fragment);
    fragmentTransaction.addToBackStack((String) null);
    fragmentTransaction.commit();
  }

  @Override
  public void showConsents(ArrayList<ConsentSection> consentSections, String yearOfBirth, String unit, String healthCareIdentifier, String gender, String siteName, String studyName) {
    FragmentManager fm = requireActivity().getSupportFragmentManager();
    // Two site/study name pairs are passed: the ones from this fragment's arguments first, then
    // the ones the presenter supplied.
    TechnicianConsentFragment fragment = TechnicianConsentFragment.newInstance(consentSections, yearOfBirth, unit, healthCareIdentifier, gender, this.siteName, this.studyName,
            siteName, studyName);
    FragmentTransaction fragmentTransaction = fm.beginTransaction();
    fragmentTransaction.replace(R.id.container, fragment);
    fragmentTransaction.addToBackStack((String) null);
    fragmentTransaction.commit();
  }

  @Override
  public void showPatientNotFound() {
    String contentText = getString(R.string.please_confirm_patient_id_msg, patientIdInput.getText().toString().trim());
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonVisible(true);
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setTextViewVisible(true);
    dialogComponent.setTextViewTitle(getString(R.string.cancel));
    dialogComponent.setImageId(R.drawable.ic_alert_dialog);
    dialogComponent.setMessageText(contentText);
    // Request code 1 links this dialog to the check in onActivityResult;
    // overridePendingTransition(0, 0) turns off the switch animation.
    startActivityForResult(DialogActivity.createIntent(getContext(), dialogComponent),
            1);
    requireActivity().overridePendingTransition(0, 0);
  }

  @Override
  public void showProgress() {
    FragmentManager fm = requireActivity().getSupportFragmentManager();
    Fragment prev = fm.findFragmentById(R.id.container);
    if (prev instanceof CheckEmailOrPhoneFragment) {
      fm.getFragments().remove(CheckEmailOrPhoneFragment.class.getName());
    }
    FragmentTransaction fragmentTransaction = fm.beginTransaction();
    // Opens CheckEmailOrPhoneFragment with this screen's site and study, passing false as the last
    // argument, and tags it with its class name.
    Fragment fragment = CheckEmailOrPhoneFragment.newInstance(siteId, studyId, siteName, studyName, false);
    fragmentTransaction.replace(R.id.container, fragment, CheckEmailOrPhoneFragment.class.getName());
    fragmentTransaction.addToBackStack((String) null);
    fragmentTransaction.commit();
  }

  @Override
  public void showError(String errorMessage) {
    FragmentManager fm = requireActivity().getSupportFragmentManager();

    // Opens PatientDetailsFragment showing only the site, the study and the error text; the other
    // details are null.
    PatientDetailsFragment patientDetailsFragment = PatientDetailsFragment.newInstance(studyId, String.valueOf(siteId), null, null, siteName, null, errorMessage);

    FragmentTransaction fragmentTransaction = fm.beginTransaction();
    fragmentTransaction.replace(R.id.container, patientDetailsFragment);
    fragmentTransaction.addToBackStack((String) null);
    fragmentTransaction.commit();
  }
}
