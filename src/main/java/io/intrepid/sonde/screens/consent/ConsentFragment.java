/*
 * Shows the study's consent sections with a checkbox and a continue button, passing user actions
 * to a ConsentPresenter2 and applying its results to the views. The section list and study id
 * arrive in the arguments from newInstance. onViewCreated hands the sections to the presenter,
 * while a section's learn-more click sends that section and the continue button sends the study
 * id. The acknowledged flag survives recreation: onSaveInstanceState saves it and onViewCreated
 * restores it into the presenter.
 */
package io.intrepid.sonde.screens.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.sonde.R;

import java.util.ArrayList;

/**
 * Consent section screen
 */
public class ConsentFragment extends BaseFragment2<ConsentPresenter> implements ConsentView {

  /**
   * Set in onAttach by casting the host context, so the host activity must implement
   * ConsentSectionListener or onAttach throws ClassCastException.
   */
  ConsentSectionListener sectionListener;

  @SuppressWarnings("unused") @BindView(R.id.frag_root)
  RelativeLayout rootView;

  @SuppressWarnings("unused") @BindView(R.id.consent_checkbox)
  CheckBox consentCheckbox;

  @SuppressWarnings("unused") @BindView(R.id.button_nav_layout)
  Button buttonNavLayout;

  @SuppressWarnings("unused") @BindView(R.id.loading_animation)
  FrameLayout loadingAnimation;

  @SuppressWarnings("unused") @BindView(R.id.consent_section_container)
  LinearLayout consentSectionContainer;

  /**
   * Create a new instance of the consent fragment, passing in the list of consent sections
   *
   * @param sections List containing all consent sections to show
   * @return New reference of consent fragment
   */
  public static ConsentFragment newInstance(ArrayList<ConsentSection> sections,  String studyId) {
    ConsentFragment fragment = new ConsentFragment();

    // Add list of consent sections to bundle
    Bundle args = new Bundle();
    // These keys must match those read in onViewCreated and continueButtonClicked.
    args.putParcelableArrayList("extra_consent_sections", sections);
    args.putString("study_id", studyId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_consent;
  }

  @Override public ConsentPresenter createPresenter(PresenterDependencies dependencies) {
    // Passes sectionListener's value at call time, so the presenter gets a non-null listener only
    // if onAttach has already run.
    return new ConsentPresenter2(this, dependencies,
        sectionListener);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    sectionListener = (ConsentSectionListener) context;
  }

  @Override public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);

    // getArguments is assumed non-null, which holds for fragments created through newInstance.
    ArrayList<ConsentSection> sections =
        getArguments().getParcelableArrayList("extra_consent_sections");
    presenter.loadSections(sections);

    setToolbarTitle(R.string.consent);

    // The saved flag defaults to false when the key is absent.
    if (savedInstanceState != null) {
      presenter.restoreAcknowledged(savedInstanceState.getBoolean("consentAcknowledged", false));
    }
    v.getViewTreeObserver().addOnGlobalLayoutListener(
          new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
          });
  }

  @Override
  public void onChanged(boolean show) {
    loadingAnimation.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @OnClick(R.id.consent_checkbox)
  public void consentCheckboxClicked() {
    // A CheckBox toggles before its click listener runs, so isChecked reports the new state.
    presenter.onConsentCheckboxChanged(consentCheckbox.isChecked());
  }

  @OnClick(R.id.button_nav_layout)
  public void continueButtonClicked() {
    String studyId = getArguments().getString("study_id");
    presenter.proceedWithStudy(studyId);
  }

  /**
   * Each call appends views to consentSectionContainer without clearing it, and a null list adds
   * nothing.
   */
  @Override public void showConsentSections(ArrayList<ConsentSection> sections) {
    if (sections != null) {
      for (final ConsentSection section : sections) {
        // Inflating with a null parent drops the item root's layout params, so width, height and
        // top margin are set in code. getDimension returns pixels as a float, and the cast
        // truncates the fraction.
        final View view = getLayoutInflater().inflate(R.layout.item_consent_section, null);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int topMarginPx = (int) getResources().getDimension(R.dimen.panel_margin_top);
        params.setMargins(0, topMarginPx, 0, 0);
        view.setLayoutParams(params);

        TextView title = (TextView) view.findViewById(R.id.consent_title);
        TextView excerpt = (TextView) view.findViewById(R.id.consent_excerpt);

        title.setText(section.getSectionTitle());
        excerpt.setText(section.getExcerpt());
        view.findViewById(R.id.research_learn_more).setOnClickListener(v -> presenter.openSectionDetail(section));
        consentSectionContainer.addView(view);
      }
    }
  }

  @Override public void setCheckboxChecked(boolean checked) {
    consentCheckbox.setChecked(checked);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back under the same key in onViewCreated.
    outState.putBoolean("consentAcknowledged", presenter.isConsentAcknowledged());
  }

  @Override
  public void setContinueButtonEnabled(boolean enabled) {
    buttonNavLayout.setEnabled(enabled);
  }

  @OnClick(R.id.back_icon)
  public void onClick() {
    requireActivity().onBackPressed();
  }

  @Override
  public void finishWithResultOk() {
    // The result is set before finish, so the caller receives RESULT_OK.
    requireActivity().setResult(Activity.RESULT_OK);
    requireActivity().finish();
  }

  @Override
  public void showNewAgreementDialog() {
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonVisible(true);
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setTextViewVisible(true);
    dialogComponent.setImageId(R.drawable.ic_new_hp_agreement);
    dialogComponent.setMessageText(getString(R.string.alert_new_consent_agreement));
    Intent intent = DialogActivity.createIntent(getContext(), dialogComponent);
    // Request code 1 identifies this dialog's result, and overridePendingTransition(0, 0)
    // suppresses the transition animation.
    startActivityForResult(intent, 1);
    requireActivity().overridePendingTransition(0, 0);
  }

  private void setToolbarTitle(int id) {
    Activity activity = requireActivity();
    // The host must be an AppCompatActivity for this cast; when there is no action bar, the title
    // is skipped.
    androidx.appcompat.app.ActionBar toolbar =
        ((androidx.appcompat.app.AppCompatActivity)activity).getSupportActionBar();

    if (toolbar != null) {
      toolbar.setTitle(id);
    }
  }

  /**
   * ConsentActivity implements this to open a section's expanded view.
   */
  public interface ConsentSectionListener {

    void onSectionSelected(String sectionTitle, String sectionContent);

  }
}
