/*
 * Holds a Patient together with an identifier and a selection flag that callers toggle through
 * setSelected.
 */
package io.intrepid.sonde.patient;

import io.intrepid.sonde.domain.model.Patient;

public class PatientEntry {
  private Patient patient;
  private boolean selected;
  private String identifier;

  /**
   * The selection flag is not set here, so it starts false.
   */
  public PatientEntry(Patient patient, String identifier, int gender) {
    this.patient = patient;
    this.identifier = identifier;
  }

  public Patient getPatient() {
    return patient;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String getIdentifier() {
    return identifier;
  }

  public boolean isSelected() {
    return selected;
  }
}
