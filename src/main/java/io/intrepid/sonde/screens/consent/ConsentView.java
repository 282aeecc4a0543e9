package io.intrepid.sonde.screens.consent;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.models.ConsentSection;

import java.util.ArrayList;

/**
 * Consent Screen view
 */
public interface ConsentView extends MvpView, BooleanListener {

  /**
   * Show the consent sections
   *
   * @param sections List of consent sections to display
   */
  void showConsentSections(ArrayList<ConsentSection> sections);

  /**
   * @param checked The state of the acknowledge consent checkbox
   */
  void setCheckboxChecked(boolean checked);

  /**
   * @param enabled The state of the continue button
   */
  void setContinueButtonEnabled(boolean enabled);


  /**
   * Ends the host activity with RESULT_OK once consent is completed.
   */
  void finishWithResultOk();

  /**
   * Shows a dialog about the new consent agreement
   */
  void showNewAgreementDialog();
}
