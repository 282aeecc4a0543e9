/*
 * Handles the technician consent screen: saving consent for a patient, section navigation,
 * post-consent routing and the consent checkbox. storeConsent chains findOrInsertPatient, which
 * resolves or inserts the patient's pid, into saveConsentFile, which inserts a technician CONSENT
 * results row owned by the current user. On success it saves site, study and patient as the
 * technician preference and records that the technician attempted an exercise; otherwise the view
 * shows the storing error. consentChecked drives loading and button state on each attach and each
 * checkbox change.
 */
package io.intrepid.sonde.screens.technician.consent;

import android.content.Context;
import android.content.Intent;

import f.b.b0.b;
import f.b.d0.e_2;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.io.File;
import java.util.ArrayList;

import m.a.a;

public class TechnicianConsentPresenter extends BasePresenter<ConsentView> implements ConsentPresenter {

    /**
     * Supplies the owner id for consent rows and stores the technician preference after a
     * successful save.
     */
    private final UserRepositoryImpl userRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper());
    private final PatientRepositoryImpl patientRepository;
    private final ResultsFileRepositoryImpl resultsFileRepository;
    /**
     * Receives showSection calls with each section's title and expanded state.
     */
    private TechnicianConsentFragment.ConsentNavigationListener sectionListener;
    /**
     * Starts false and survives view re-attachment; onViewAttached reapplies it to the new view.
     */
    private boolean consentChecked;
    /**
     * Ensures the consent update prompt appears at most once per presenter, however often the view
     * attaches.
     */
    private boolean consentUpdateShown;

    TechnicianConsentPresenter(ConsentView view, PresenterDependencies dependencies,
                               TechnicianConsentFragment.ConsentNavigationListener listener) {
        super(view, dependencies);
        new ConfigurationRepositoryImpl(
                SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        patientRepository = new PatientRepositoryImpl(SondeApplication.getInstance().getDatabase().patientDao());
        resultsFileRepository = new ResultsFileRepositoryImpl(SondeApplication.getInstance().getDatabase().resultsFileDao());
        sectionListener = listener;
    }

    /**
     * The throwable handler returns -1, the same value the next step treats as no existing
     * patient, so a failed lookup also leads to insertPatient. A found pid such as 42 passes
     * through unchanged.
     */
    private u<Long> findOrInsertPatient(Patient patient) {
        return patientRepository.getPid(patient.getPatientId(), String.valueOf(patient.getSiteId()))
                .f(throwable -> -1L)
                .a((e_2<Long, y<? extends Long>>) pid -> {
                    // No existing pid, so the inserted patient's result is what flows on.
                    if (pid == -1) {
                        return patientRepository.insertPatient(patient);
                    }
                    return u.b(pid);
                });
    }

    /**
     * A null path skips the insert and reports true, so the caller still counts the save as
     * successful.
     */
    private u<Boolean> saveConsentFile(Long pid, String consentFilePath,
                                       String siteId, String studyId) {
        if (consentFilePath != null) {
            ResultsFile resultsFile = new ResultsFile();
            // Long.parseLong throws NumberFormatException for a non-numeric siteId.
            resultsFile.setSiteId(Long.parseLong(siteId));
            resultsFile.setStudyId(studyId);
            resultsFile.setPid(pid);
            // Only the base name is stored here, for example consent.wav from /data/x/consent.wav;
            // the full path goes into setFilePath.
            resultsFile.setFileName(new File(consentFilePath).getName());
            resultsFile.setFileType(ResultsFileType.CONSENT);
            resultsFile.setFileState(ResultsFileState.UNENCRYPTED);
            resultsFile.setFilePath(consentFilePath);
            resultsFile.setUserRole("technician");

            // The row is inserted inside the user lambda, so its owner id is always the fetched
            // user's id.
            return userRepository.getUser().a((e_2<SondeUser, y<? extends Boolean>>) user -> {
                resultsFile.setOwnerId(user.getUserId());
                return resultsFileRepository.insertResultFile(resultsFile);
            });
        } else {
            return u.b(true);
        }
    }

    /**
     * Both follow the checkbox: true shows loading and enables the buttons, false hides loading
     * and disables them.
     */
    private void updateViewState() {
        view.setLoading(consentChecked);
        view.setButtonsEnabled(consentChecked);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // The prompt is shown only on the first attach while the data store reports a pending
        // update.
        if (dataStore.isConsentUpdatePending() && !consentUpdateShown) {
            consentUpdateShown = true;
            view.promptConsentUpdate();
        }
        // Runs on every attach, so a recreated view gets the current checkbox state.
        updateViewState();
    }

    @Override
    public void storeConsent(Context fContext, File consentFile,
                             String siteName, String studyName, Patient patient) {
        b b1 = findOrInsertPatient(patient)
                .a((e_2<Long, y<? extends Boolean>>) pid -> {
                    // A pid of -1 reaching this point skips the file and yields false, which the
                    // success handler turns into the storing error.
                    if (pid != -1) {
                        // consentFile must be non-null; its absolute path is what gets stored.
                        return saveConsentFile(pid, consentFile.getAbsolutePath(),
                                String.valueOf(patient.getSiteId()), patient.getStudyId());
                    }
                    return u.b(false);
                })
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(isSuccess -> {
                    // The preference and the attempted-exercise flag are written before
                    // onPatientSaved is called.
                    if (isSuccess) {
                        userRepository.setTechnicianPreference(new TechnicianSelectedSiteDetails(
                                String.valueOf(patient.getSiteId()),
                                patient.getStudyId(),
                                patient.getPatientId(),
                                siteName,
                                studyName));

                        dataStore.setTechnicianAttemptedExercise(true);
                        view.onPatientSaved();
                    } else {
                        view.showError(R.string.error_during_storing_patient_info);
                    }
                }, throwable -> {
                    // A failure anywhere in the chain shows the same message as a false result.
                    a.a(throwable);
                    view.showError(R.string.error_during_storing_patient_info);
                });
        disposables.b(b1);
    }

    @Override
    public void showSection(ConsentSection consentSection) {
        // Forwards the section's title and expanded state to the navigation listener.
        sectionListener.onConsentNavigate(consentSection.getSectionTitle(),
                consentSection.getExpanded());
    }

    @Override
    public void routeAfterConsent(String siteId, String siteName, String patientId, String studyId,
                                  String studyName, boolean shouldAskForConsent,
                                  SiteParticipantForIdentifierResponse siteParticipantForIdentifierResponse,
                                  String gender, String birthYear) {
        // Checked in order: consent required leads to confirmation; otherwise a participant
        // response leads to confirmation with study; otherwise a studyId leads to patient details;
        // otherwise both site values lead to the existing-patient prompt. If none hold, nothing
        // happens. For example, false, a null response and studyId "S1" show patient details.
        if (shouldAskForConsent) {
            view.navigateToConfirmation(siteId, siteName, shouldAskForConsent,
                    siteParticipantForIdentifierResponse);
        } else {
            if (siteParticipantForIdentifierResponse != null) {
                view.navigateToConfirmationWithStudy(siteId, siteName, shouldAskForConsent,
                        studyId, siteParticipantForIdentifierResponse);
            } else if (studyId != null) {
                view.showPatientDetails(siteId, siteName, patientId, studyId, gender, birthYear);
            } else if (siteId != null && siteName != null) {
                view.showExistingPatientPrompt();
            }
        }
    }

    @Override
    public void showSections(ArrayList<ConsentSection> sections) {
        view.showConsentSections(sections);
    }

    @Override
    public void updateConsent(boolean b) {
        // The incoming flag is used directly as the consent-checked value.
        setConsentChecked(b);
    }

    @Override
    public void setConsentChecked(boolean valueChecked) {
        consentChecked = valueChecked;
        updateViewState();
    }

    @Override
    public boolean getConsentChecked() {
        return consentChecked;
    }

    @Override
    public void openVoiceRecording() {
        // Builds the voice confirmation intent from the view's context and lets the view start it.
        Intent confirmationIntent = VoiceConfirmationRecordingActivity.createIntent(
                view.getContext());
        view.startActivity(confirmationIntent);
    }
}
