/*
 * Drives a technician's patient workflow: it fetches a study version, shows its consent sections
 * or the patient's details, and registers a patient locally before saving the chosen site and
 * study as the technician's preference. The site/study and user repositories are built from the
 * application's REST API and database, and the patient repository wraps only the patient DAO. Each
 * asynchronous chain applies schedulers, reports the outcome to the view, and adds its
 * subscription to the shared disposables. showConsentDialog and showPatientStored store the
 * fetched version in the user repository, and saveSiteSelection and the consent branch of
 * onConfirm read back whatever version was last stored there.
 */
package io.intrepid.sonde.screens.technician;

import f.b.b0.b;
import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.SiteStudyRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

import m.a.a;

public class TechnicianPresenter extends BasePresenter<ConsentView>
        implements PatientRegistrationView {

    /**
     * Created with the presenter from the application's API client and site/study DAO; the user
     * repository below is built the same way with the user DAO.
     */
    private SiteStudyRepository siteStudyRepository = new SiteStudyRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().siteStudyDao(),
            new SiteStudyDataMapper());

    private UserRepository userRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper());

    /**
     * Backed only by the local patient DAO and assigned in the constructor.
     */
    private final PatientRepositoryImpl patientRepository;


    public TechnicianPresenter(ConsentView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        patientRepository = new PatientRepositoryImpl(
                SondeApplication.getInstance().getDatabase().patientDao());
    }

    /**
     * Last step of registration: checks that the stored study version has exercises, then saves
     * site, study, patient and names as the technician preference and marks that an exercise was
     * attempted.
     */
    private void saveSiteSelection(Long siteId, String studyId, String siteName,
                                   String studyName, String patientId, String studyParticipationId) {
        boolean hasExercises = hasExercises(userRepository.getSelectedStudyVersion());
        // Returns before anything is saved, so neither the preference nor the attempted flag is
        // written.
        if (!hasExercises) {
            view.showErrorRes(R.string.error_no_study_for_patient);
            return;
        }
        // String.valueOf turns the Long site id into text, for example 7 becomes "7" and a null
        // Long becomes "null".
        TechnicianSelectedSiteDetails technicianSiteDetails = new TechnicianSelectedSiteDetails(
                String.valueOf(siteId), studyId, patientId, siteName, studyName);
        userRepository.setTechnicianPreference(technicianSiteDetails);

        dataStore.setTechnicianAttemptedExercise(true);
        view.hideProgress();
    }

    /**
     * Looks up the local pid for this patient at this site, inserts a new Patient when none is
     * found, and on a usable pid continues to saveSiteSelection.
     */
    private void registerPatient(Long siteId, String studyId, String patientId, String studyParticipationId,
                                 String siteName, String studyName, String gender,
                                 String yearOfBirth) {
        // -1 marks a patient that is not stored locally yet
        b subscription = patientRepository.getPid(patientId, String.valueOf(siteId))
                .f(throwable -> -1L)
                .a((e_2<Long, y<Long>>) pid -> {
                    // A failed lookup arrives here as -1 from the handler above, so it leads to an
                    // insert; for example, the first registration of a patient at site 7 fails the
                    // lookup and inserts a row with siteId 7.
                    if (pid == -1) {
                        return insertNewPatient(siteId, studyId, patientId, studyParticipationId, gender, yearOfBirth);
                    }
                    return u.b(pid);
                })
                .a(applySchedulersObservable())
                .a(pid -> {
                    // A pid of -1 at this point means no usable id came back, so the storage error
                    // is shown and no site selection is saved.
                    if (pid != -1) {
                        saveSiteSelection(siteId, studyId, siteName, studyName, patientId, studyParticipationId);
                    } else {
                        view.showErrorRes(R.string.error_during_storing_patient_info);
                    }
                }, throwable -> {
                    // Errors reaching this handler end in the same storage error message as a -1
                    // pid.
                    a.a(throwable);
                    view.showErrorRes(R.string.error_during_storing_patient_info);
                });
        disposables.b(subscription);
    }

    @Override
    public void showDuplicatePatientError(String patientId) {
        view.showPatientNotFound();
    }

    @Override
    public void onConfirm(Long siteId, String studyId, String patientId, String studyParticipationId,
                          String siteName, String studyName, String gender, String yearOfBirth,
                          boolean showNextStep, SiteParticipantForIdentifierResponse participantForIdentifierResponse) {

        // The gender and birth year are passed on only in the registration branch; the consent
        // branch takes them from the stored version.
        if (showNextStep) {
            Version version = userRepository.getSelectedStudyVersion();
            // Uses the version stored by an earlier showConsentDialog or showPatientStored call.
            showConsent(String.valueOf(siteId), studyId, patientId, version);
        } else {
            registerPatient(siteId, studyId, patientId, studyParticipationId, siteName, studyName, gender, yearOfBirth);
        }
    }

    private void showConsent(String siteId, String studyId, String subjectId, Version version) {
        ArrayList<ConsentSection> consentSections = version.getContent().getConsentSections();
        // A null section list and an empty one are both reported as a consent error.
        if (consentSections != null && !consentSections.isEmpty()) {
            view.showConsents(consentSections, siteId, studyId, subjectId, String.valueOf(version.getStudyParticipationId()), version.getParticipantGender(), version.getParticipantBirthYear());
        } else {
            view.showErrorRes(R.string.consent_error_generic);
        }
    }

    @Override
    public void showConsentDialog(String studyId, String errorMessage) {
        // Fetches the study version for this id, stores it as the selected version, then chooses
        // what to show.
        b subscription = siteStudyRepository.getStudyVersionById(studyId, null)
                .a(applySchedulersObservable()
                ).a(
                        version -> {
                            // Stored before the branching below, so the version is kept even when
                            // an error is shown afterwards.
                            userRepository.setSelectedStudyVersion(version);

                            final List<?> tokens = ConfigHelper.filterValidTokens(userRepository.getAllTechnicianTokens());
                            // Valid technician tokens take priority: if any exist, only progress
                            // is shown and consent is not checked; otherwise a consent-required
                            // version shows its sections, and a version without required consent
                            // shows the caller's errorMessage.
                            if (!tokens.isEmpty()) {
                                view.showProgress();
                            } else if (version.isConsentRequired()) {
                                ArrayList<ConsentSection> consentSections = version.getContent().getConsentSections();
                                if (consentSections != null && !consentSections.isEmpty()) {
                                    view.showConsentSections(consentSections);
                                } else {
                                    view.showErrorRes(R.string.consent_error_generic);
                                }
                            } else {
                                view.showError(errorMessage);
                            }
                        },
                        throwable -> {
                            a.a(throwable);
                            // A failed fetch shows a generic study-id error instead of the
                            // caller's errorMessage.
                            view.showErrorRes(R.string.study_id_error_generic);
                        }
                );

        disposables.b(subscription);
    }

    private boolean hasExercises(Version version) {
        // A null version and an empty exercise list both count as having no exercises.
        return (version != null && !version.getExerciseSet().getExercises().isEmpty());
    }

    private u<Long> insertNewPatient(Long siteId, String studyId, String patientId,
                                     String studyParticipationId, String patientGender, String patientYearOfBirth) {
        Patient patient = new Patient();
        patient.setSiteId(siteId);
        patient.setStudyId(studyId);
        patient.setPatientId(patientId);
        patient.setParticipationId(studyParticipationId);
        patient.setGender(patientGender);
        patient.setYearOfBirth(patientYearOfBirth);

        return patientRepository.insertPatient(patient);
    }

    /**
     * For example, required and not received gives true, required and received gives false, and a
     * null version gives false.
     */
    private boolean isConsentPending(Version version) {
        return version != null && version.isConsentRequired() && !version.isConsentReceived();
    }

    @Override
    public void showPatientStored(Long siteId, String studyId, String patientId,
                                  String studyParticipationId) {
        // Loads the latest version for this patient, rejects it if it has a scoring activity or no
        // exercises, replaces its exercise list with type names, stores it and shows the patient's
        // details.
        b subscription = siteStudyRepository.getLatestVersion(siteId, studyId, patientId)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<Version>) version -> {
                    // The scoring check runs on the raw exercise list, before that list is
                    // replaced by type names below.
                    if (containsScoringActivity(version.getExerciseSet().getExercises())) {
                        view.showErrorRes(R.string.technician_error_for_scoring_activity);
                        return;
                    }
                    boolean hasExercises = hasExercises(version);
                    if (!hasExercises) {
                        view.showErrorRes(R.string.error_no_study_for_patient);
                        return;
                    }

                    if (version.getExerciseSet() != null) {
                        // The list is overwritten on the version object itself, so the version
                        // stored next carries the converted names.
                        version.getExerciseSet().setExercises(ExerciseHelper.getExerciseTypeNames(version));
                    }
                    userRepository.setSelectedStudyVersion(version);

                    // The caller's studyParticipationId and the version's own participation id are
                    // both passed to the view.
                    view.showPatientDetails(
                            version.getVisitCount(), siteId,
                            studyId, studyParticipationId, String.valueOf(version.getStudyParticipationId()),
                            version.getParticipantGender(), version.getParticipantBirthYear(), isConsentPending(version));

                }, throwable -> {
                    a.a(throwable);
                    // Status 404 shows a no-subject-data error and 422 a no-study error; any other
                    // status or non-HTTP failure falls through to the generic retrieval error.
                    if (throwable instanceof HttpException) {
                        int statusCode = ((HttpException) throwable).code();
                        if (statusCode == 404) {
                            view.showErrorRes(R.string.error_msg_no_subject_data);
                            return;
                        } else if (statusCode == 422) {
                            view.showErrorRes(R.string.error_no_study_for_patient);
                            return;
                        }
                    }
                    view.showErrorRes(R.string.error_retrieving_patient_information);
                });
        disposables.b(subscription);
    }

    private boolean containsScoringActivity(List<String> exerciseList) {
        // Matches only the exact string "Scoring Activity"; a null list counts as having none.
        return exerciseList != null && exerciseList.contains("Scoring Activity");
    }

    @Override
    public void onAddPatient(String studyId, String errorMessage) {
        // Adding a patient goes through the same version fetch and consent decision as
        // showConsentDialog.
        showConsentDialog(studyId, errorMessage);
    }

    @Override
    public void setLoading(boolean active) {
        // Only a true value reaches the view; false has no effect here.
        if (active) {
            view.showLoading();
        }
    }
}
