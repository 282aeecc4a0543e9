package io.intrepid.sonde.screens.consent;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.models.ConsentSection;

import java.util.ArrayList;

/**
 * Presenter for the consent screen: section list, acknowledgement checkbox and continue action.
 */
public interface ConsentPresenter extends Presenter<ConsentView> {

  /**
   * A null list is passed through unchanged; ConsentFragment.showConsentSections then adds no
   * rows.
   */
  void loadSections(ArrayList<ConsentSection> sections);

  void openSectionDetail(ConsentSection section);

  /**
   * Called when the user clicks on the consent checkbox
   *
   * @param checked Whether or not the checkbox is checked
   */
  void onConsentCheckboxChanged(boolean checked);

  /**
   * Restores the consent acknowledgement after the view has been recreated
   *
   * @param acknowledged Whether or not the consent checkbox was checked when the state was saved
   */
  void restoreAcknowledged(boolean acknowledged);

  /**
   * Whether or not the user acknowledged the consent
   *
   * @return True if the acknowledge checkbox was checked.
   */
  boolean isConsentAcknowledged();

  /**
   * Receives the study id stored in the fragment's arguments when the continue button is tapped.
   */
  void proceedWithStudy(String studyId);
}
