/*
 * Presenter for the technician's consent photo screen; it turns a captured bitmap into a stored
 * patient record plus a consent results file. Both save entry points pass the bitmap to
 * FileUtils.saveSignatureBitmap and forward the returned path to savePatient. savePatient runs a
 * chain of steps in a fixed order: find or insert the patient, record the photo as a results file
 * owned by the signed-in user, then load the study version and update the technician's stored
 * preferences. The view gets onSaved only if every step reports true; otherwise it shows the
 * storing error. showPhoto and showConsentPhoto only save the bitmap and hand the path to the
 * view.
 */
package io.intrepid.sonde.screens.technician;

import android.content.Context;
import android.graphics.Bitmap;

import f.b.b0.b;
import f.b.d0.e_2;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.PatientRepository;
import io.intrepid.sonde.domain.ResultsFileRepository;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.io.File;

import m.a.a;

public class ConsentPhotoPresenter extends BasePresenter<ConsentPhotoView> implements ConsentPhotoPresenterContract {


    /**
     * Built once in the constructor and used by savePatient for the pid lookup and patient insert.
     */
    private PatientRepository patientRepository;
    /**
     * Receives the consent photo's ResultsFile row in createConsentResultsFile.
     */
    private ResultsFileRepository resultsFileRepository;

    private final UserRepositoryImpl userRepository;
    private final SiteStudyRepositoryImpl siteStudyRepository;

    /**
     * Every repository is built from the database DAOs of SondeApplication.getInstance(); the user
     * and site-study repositories also get the API from SondeRetrofitClient, so the application
     * instance must exist before this presenter is built.
     */
    public ConsentPhotoPresenter(ConsentPhotoView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        patientRepository = new PatientRepositoryImpl(SondeApplication.getInstance().getDatabase().patientDao());
        resultsFileRepository = new ResultsFileRepositoryImpl(SondeApplication.getInstance().getDatabase().resultsFileDao());
        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
        siteStudyRepository = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(),
                new SiteStudyDataMapper());


    }

    /**
     * Yields true straight away when photoPath is null, so the save goes on without a results
     * file. Otherwise the ResultsFile is built first and inserted only after the signed-in user is
     * known, and the insert's Boolean becomes the result.
     */
    private u<Boolean> createConsentResultsFile(Long pid, String photoPath, String siteId, String studyId){
        if(photoPath != null) {
            ResultsFile resultFile = new ResultsFile();
            resultFile.setSiteId(Long.parseLong(siteId));
            resultFile.setStudyId(studyId);
            resultFile.setPid(pid);
            File photoFile = new File(photoPath);
            // Only the last path segment is stored as the name; the full path is set separately
            // below.
            resultFile.setFileName(photoFile.getName());
            resultFile.setFileType(ResultsFileType.CONSENT);
            resultFile.setFileState(ResultsFileState.UNENCRYPTED);
            resultFile.setFilePath(photoPath);
            resultFile.setUserRole("technician");
            // The owner id comes from the user lookup, so the insert has to run inside this step
            // rather than before it.
            return userRepository.getUser().a((e_2<SondeUser, y<? extends Boolean>>) signInUser -> {
                resultFile.setOwnerId(signInUser.getUserId());
                return resultsFileRepository.insertResultFile(resultFile);
            });
        } else {
            return u.b(true);
        }
    }

    /**
     * When the study version arrives, the patient id is written into the shared technician
     * details, the exercise-attempted flag is set and the version is stored. The result is then
     * always true; a failed version lookup reaches savePatient's error handler instead.
     */
    private u<Boolean> fetchStudyVersion(final String patientId, final TechnicianSelectedSiteDetails selectedSiteDetails, String[] languages) {
        return siteStudyRepository.getStudyVersionById(selectedSiteDetails.getStudyId(), languages).a((e_2<Version, y<? extends Boolean>>) version -> {
            selectedSiteDetails.setPatientId(patientId);
            // selectedSiteDetails is the object read in savePatient; it is changed in place and
            // written back here.
            userRepository.setTechnicianPreference(selectedSiteDetails);
            userRepository.setTechnicianAttemptedExercise(true);
            userRepository.setSelectedStudyVersion(version);
            return u.b(true);
        });
    }

    /**
     * Parameters that the caller leaves null (cognitoUserId, identifier, languages) are stored on
     * the Patient as null.
     */
    private void savePatient(String participationId,
                             String cognitoUserId,
                             String identifier,
                             String studyId,
                             String siteId,
                             String patientId,
                             String gender,
                             String yearOfBirth,
                             String[] languages,
                             String consentPhotoPath) {
        Patient patient = new Patient();
        patient.setGender(gender);
        patient.setLanguages(languages);
        patient.setYearOfBirth(yearOfBirth);
        // Long.parseLong throws NumberFormatException for a non-numeric siteId. That happens here,
        // before the chain is built, so it is not reported through view.showError.
        patient.setSiteId(Long.parseLong(siteId));
        patient.setStudyId(studyId);
        patient.setPatientId(patientId);
        patient.setIdentifier(identifier);
        patient.setParticipationId(participationId);
        patient.setCognitoUserId(cognitoUserId);

        // Read now, while the chain is being set up, and changed later in fetchStudyVersion.
        final TechnicianSelectedSiteDetails selectedSiteDetails = userRepository.getTechnicianPreference();


        // The order is pid lookup, insert if missing, consent results file, then study version.
        // Each step gets the previous step's value, so reordering them would break the inputs.
        b disposable = patientRepository.getPid(patientId, siteId)
                .f(throwable -> -1L)
                .a((e_2<Long, y<? extends Long>>) aLong -> {
                    // -1 marks "no stored patient". Only then is the patient inserted; otherwise
                    // the existing pid, for example 42, is reused, so saving the same patient
                    // twice does not add a second row.
                    if (aLong == -1)
                        return patientRepository.insertPatient(patient);
                    return u.b(aLong);
                })
                .a((e_2<Long, y<? extends Boolean>>) pid -> {
                    // A pid of -1 reaching this step skips the results file and ends the chain
                    // with false.
                    if(pid != -1){
                        return createConsentResultsFile(pid, consentPhotoPath, siteId, studyId);
                    }
                    return u.b(false);
                })
                .a((e_2<Boolean, y<? extends Boolean>>) saved -> {
                    // false from an earlier step skips the version fetch, so the technician
                    // preferences stay unchanged.
                    if (saved.booleanValue()) {
                        return fetchStudyVersion(patientId, selectedSiteDetails, languages);
                    } else return u.b(false);
                })
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(success -> {
                    if (success) {
                        view.onSaved();
                    } else
                        view.showError(R.string.error_during_storing_patient_info);
                }, e -> {
                    a.a(e);
                    view.showError(R.string.error_during_storing_patient_info);
                });

        // Kept in the presenter's disposables so the chain is tied to the presenter's lifetime.
        disposables.b(disposable);
    }

    /**
     * Clears both loading indicators that onPhotoSubmitted and the save chain may have turned on.
     */
    @Override
    public void onRetake() {
        view.hideLoading();
        view.setLoading(false);
    }

    /**
     * The view may be null by the time the bitmap is saved, so the path is only passed on when a
     * view is attached.
     */
    @Override
    public void showPhoto(Context context, Bitmap bitmapPhoto) {
        String photoPath = FileUtils.saveSignatureBitmap(context, bitmapPhoto);
        if (view != null) {
            view.showPhotoPath(photoPath);
        }
    }

    /**
     * The response supplies the cognito id, identifier, gender, year of birth and languages; its
     * site-specific id becomes the patientId used for the pid lookup.
     */
    @Override
    public void savePatientWithResponse(Context context, Bitmap bitmap, String participationId, String siteId, String studyId, SiteParticipantForIdentifierResponse response) {
        String consentPhotoName = FileUtils.saveSignatureBitmap(context, bitmap);
        savePatient(participationId,
                response.getCognitoUserId(),
                response.getIdentifier(),
                studyId,
                siteId,
                response.getSiteSpecificId(),
                response.getGender(),
                response.getYearOfBirth(),
                response.getLanguages(),
                consentPhotoName);
    }

    /**
     * The identifier, cognito id and languages are passed as null. The null languages also reach
     * getStudyVersionById in fetchStudyVersion.
     */
    @Override
    public void savePatientDetails(Context context, Bitmap bitmap, String patientId, String participationId, String siteId, String studyId, String gender, String yearOfBirth) {
        String consentPhotoName = FileUtils.saveSignatureBitmap(context, bitmap);
        savePatient(participationId,
                null,
                null,
                studyId,
                siteId,
                patientId,
                gender,
                yearOfBirth,
                null,
                consentPhotoName);
    }

    /**
     * Only switches the view into its loading state; the save itself starts from
     * savePatientWithResponse or savePatientDetails.
     */
    @Override
    public void onPhotoSubmitted(Bitmap bitmap) {
        view.setLoading(true);
    }

    /**
     * Same save-then-show flow as showPhoto, but the path goes to the view's consent-photo slot.
     */
    @Override
    public void showConsentPhoto(Context context, Bitmap bitmap) {
        String photoPath = FileUtils.saveSignatureBitmap(context, bitmap);
        if (view != null) {
            view.showConsentPhotoPath(photoPath);
        }
    }
}
