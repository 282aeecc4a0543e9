/*
 * Pairs a Patient with a site id and an optional display name, falling back to the patient's own
 * site id for display.
 */
package io.intrepid.sonde.patient;

import io.intrepid.sonde.domain.model.Patient;

public class PatientSiteInfo {

  private int siteId;
  private Patient patient;
  private String displayName;

  public PatientSiteInfo(Patient patient, int localSiteId) {
    this.patient = patient;
    this.siteId = localSiteId;
  }

  public PatientSiteInfo(Patient patient, int localSiteId, String displayName) {
    this.patient = patient;
    this.siteId = localSiteId;
    this.displayName = displayName;
  }

  public int getSiteId() {
    return siteId;
  }

  public Patient getPatient() {
    return patient;
  }

  /**
   * Falls back to the patient's site id, not the siteId field, so a patient with site 12 shows
   * "12". This fallback needs a non-null patient.
   */
  public String getDisplayName() {
    return displayName != null ? displayName : String.valueOf(patient.getSiteId());
  }
}
