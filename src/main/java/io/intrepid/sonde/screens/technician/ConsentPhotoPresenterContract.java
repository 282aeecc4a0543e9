/*
 * Contract the consent photo view calls: photo preview, retake and submit signals, and the two
 * patient-save paths.
 */
package io.intrepid.sonde.screens.technician;

import android.content.Context;
import android.graphics.Bitmap;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;

public interface ConsentPhotoPresenterContract extends Presenter<ConsentPhotoView> {

    void onRetake();

    void showPhoto(Context context, Bitmap bitmap);

    /**
     * Used when the participant was found by identifier; the response fills the patient fields.
     */
    void savePatientWithResponse(Context context, Bitmap bitmap, String participationId, String siteId, String studyId, SiteParticipantForIdentifierResponse response);

    /**
     * Used when the technician typed the patient details by hand.
     */
    void savePatientDetails(Context context, Bitmap bitmap, String patientId, String participationId, String siteId, String studyId, String gender, String yearOfBirth);

    void onPhotoSubmitted(Bitmap bitmap);

    void showConsentPhoto(Context context, Bitmap bitmap);
}
