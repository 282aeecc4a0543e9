package io.intrepid.sonde.screens.technician;

import android.content.Context;
import android.text.TextUtils;

import f.b.b0.b;
import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.n;
import f.b.q;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.PatientRepository;
import io.intrepid.sonde.domain.SiteStudyRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.models.AssociatePatientWithStudyResponse;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import m.a.a;

import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Matcher;

import retrofit2.HttpException;

/**
 * Drives technician registration of a participant. It looks the participant up by hashed
 * identifier, gets or creates the participation key, stores the patient locally, and routes to the
 * consent or visit screens. One selected version and one identifier are held for the whole flow.
 */
public class PatientRegistrationPresenter extends BasePresenter<ParticipantIdentifierView> implements ConfirmParticipantContract {

    /**
     * Built once over an empty input. Each check rebinds it with reset(), so no new Matcher is
     * made per call.
     */
    private Matcher emailMatcher;
    /**
     * The accepted identifier is either a lower-cased email, or view.getIdentifier() followed by a
     * phone number. startSiteLookup hashes it, and createPatient stores it as given.
     */
    private String identifier;
    /**
     * Study version of the study
     */
    private Version selectedVersion;

    private UserRepository userRepository;
    private SiteStudyRepository siteStudyRepository;


    /**
     * Repositories are built from the application singleton, so the app instance and its database
     * must exist before this presenter is created.
     */
    PatientRegistrationPresenter(ParticipantIdentifierView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        this.emailMatcher = ValidationPatterns.EMAIL_PATTERN.matcher("");
        // Stays empty until showIdentifierError or showIdentifierMessage accepts input.
        this.identifier = "";
        this.userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
        this.siteStudyRepository = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(),
                new SiteStudyDataMapper());
    }

    /**
     * Check if the entered email is a valid format or not
     *
     * @param email email entered
     * @return result of the test
     */
    private boolean isValidEmail(String email) {
        // Null or empty input returns false before the matcher runs.
        return !TextUtils.isEmpty(email) && emailMatcher.reset(email).matches();
    }

    /**
     * Fetch latest version for the current study according to participant
     *
     * @param siteId       site code of site where technician is
     * @param studyId      study code for current study
     * @param participant  participant details
     * @return  latest version
     */
    private n<Version> fetchLatestVersion(Long siteId, String studyId, SiteParticipantForIdentifierResponse participant) {
        // The version is resolved for this participant, using their site-specific id together with
        // the site and study.
        return siteStudyRepository.getLatestVersion(siteId, studyId, participant.getSiteSpecificId());
    }

    /**
     * Associate site participant with new site and study
     *
     * @param siteCode         newly associated site code
     * @param backendStudyId    backend id for the study being associated
     * @param identifier        site specific id of the participant
     * @return participation key
     */
    private n<String> associateParticipant(final String siteCode, final Integer backendStudyId, final String identifier) {
        return siteStudyRepository.associateSiteParticipantWithNewStudy(siteCode, backendStudyId, identifier)
                .a((e_2<AssociatePatientWithStudyResponse, q<? extends String>>) createPatientResponse -> {
                    a.a("!! associateSiteParticipant " + identifier + " : to " + identifier, new Object[0]);
                    // The participation id is turned into a String so it matches the key type of
                    // fetchOrCreateParticipationId.
                    return n.a(String.valueOf(createPatientResponse.getParticipationId()));
                });
    }

    /**
     * Populate and Insert patient details in database
     * @param siteId            patient site code
     * @param studyId           study code of the patient
     * @param participationKey  participation key for patient and study pair
     * @param participant   participant details
     */
    private u<Long> createPatient(final Long siteId, String studyId, String participationKey, SiteParticipantForIdentifierResponse participant) {
        // Fields are copied from the server response. The identifier comes from this presenter's
        // field, so it is the last accepted input rather than anything in the response.
        Patient patient = new Patient();
        patient.setGender(participant.getGender());
        patient.setLanguages(participant.getLanguages());
        patient.setYearOfBirth(participant.getYearOfBirth());
        patient.setSiteId(siteId);
        patient.setStudyId(studyId);
        patient.setPatientId(participant.getSiteSpecificId());
        patient.setIdentifier(identifier);
        patient.setParticipationId(participationKey);
        patient.setCognitoUserId(participant.getCognitoUserId());

        // A new repository is made for each call, over the same patient DAO.
        final PatientRepository patientRepository = new PatientRepositoryImpl(SondeApplication.getInstance().getDatabase().patientDao());
        return patientRepository.insertPatient(patient);
    }

    /**
     * If the study requires consent, check whether the participant already gave it,
     * then show the participant details
     *
     * @param visitCount        visit count of the latest study version
     * @param siteId            site id associated with technician {@link TechnicianSelectedSiteDetails}
     * @param studyId           study id of patient
     * @param anonymousId       anonymous id of patient
     * @param participationId   participation key of patient and study pair
     * @param participant       patient information like identifier, cognito id, anonymous id etc.
     */
    private void checkConsentAndProceed(final int visitCount, final Long siteId, final String studyId, final String anonymousId,
                                        final String participationId, final SiteParticipantForIdentifierResponse participant) {
        // Requires selectedVersion to be set already; onParticipantFound stores it before the
        // lookup that leads here.
        if (selectedVersion.isConsentRequired()) {
            // If the consent check fails, the flow falls back to showing the consent sections with
            // no participation key instead of starting the visit.
            b disposable = userRepository.isConsentReceived(String.valueOf(siteId), selectedVersion.getId(), participant.getSiteSpecificId())
                    .a(applySchedulersObservable())
                    .a(RxLoadingUtils.loadingIndicatorSingle(view))
                    .a(consentReceived -> startVisit(visitCount, siteId, studyId, anonymousId, participationId, participant, consentReceived.isReceived()), e -> {
                        a.a(e);
                        showConsentForStudy(siteId, studyId, participant, null);
                    });
            disposables.b(disposable);
        } else //Consent is not required
            startVisit(visitCount, siteId, studyId, anonymousId, participationId, participant, true);
    }

    /**
     * Start the patient visit with given details
     *
     * @param visitCount      visit count of the latest study version
     * @param siteId          site id associated with technician {@link TechnicianSelectedSiteDetails}
     * @param studyId         study id of patient
     * @param anonymousId     anonymous id of patient
     * @param participationId participation key of patient and study pair
     * @param skipConsent     true when the consent was already received or is not required
     * @param participant patient details
     */
    private void startVisit(final int visitCount, final Long siteId, String studyId,
                            String anonymousId, String participationId, final SiteParticipantForIdentifierResponse participant, final boolean skipConsent) {
        // The view receives the inverse of skipConsent, so true tells it consent still has to be
        // collected.
        view.showParticipantDetails(visitCount, siteId, studyId, anonymousId, participationId, participant.getGender(), participant.getYearOfBirth(),
                participant.getSiteSpecificId(), !skipConsent, participant);
    }

    /**
     * @param siteId      site code of patient
     * @param studyId      study code of patient study
     * @param participant  patient details
     * @param participationKey     participation key of patient and study pair
     */
    private void showConsentForStudy(final Long siteId, final String studyId, final SiteParticipantForIdentifierResponse participant, final String participationKey) {
        // The participant's site-specific id is saved into the preference before the version
        // fetch, so it is kept even if the fetch fails.
        final TechnicianSelectedSiteDetails technicianSelectedSiteDetails = userRepository.getTechnicianPreference();
        technicianSelectedSiteDetails.setPatientId(participant.getSiteSpecificId());
        userRepository.setTechnicianPreference(technicianSelectedSiteDetails);

        b disposable = siteStudyRepository.getStudyVersionById(studyId, null)
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(version -> {

                    // Replaces selectedVersion with the fetched version before its consent
                    // sections are read.
                    storeVersion(version);
                    final ArrayList<ConsentSection> consentSections = version.getContent().getConsentSections();
                    // Null and empty consent sections both leave nothing to sign, so both are
                    // reported as a consent error.
                    if (consentSections != null && !consentSections.isEmpty()) {
                        view.showConsentSections(consentSections, participant, participationKey);
                    } else {
                        view.showStepError(R.string.consent_error_generic);
                    }

                }, e -> {
                    a.a(e);
                    view.showStepError(R.string.consent_error_generic);
                });
        disposables.b(disposable);
    }

    /**
     * Fetch or create the participation key of the patient, then proceed to the visit
     *
     * @param siteId             site id of patient
     * @param studyId            study id of patient's study
     * @param anonymousId        anonymous id of patient
     * @param participationCode  participation code of patient
     * @param participant        patient details
     */
    private void registerParticipant(final Long siteId, final String studyId, final String anonymousId, final String participationCode, final SiteParticipantForIdentifierResponse participant) {
        // The key lookup takes the site id as a String; the Long is kept for the later steps.
        b disposable = fetchOrCreateParticipationId(String.valueOf(siteId), studyId, participant.getSiteSpecificId())
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<String>) participationId -> {
                    // A null key is reported as a sign-up error and does not proceed.
                    if (participationId != null) {
                        proceedToVisit(siteId, studyId, anonymousId, participationCode, participationId, participant);
                    } else
                        view.showStepError(R.string.sign_up_error_generic);
                }, e -> {
                    a.a(e);
                    // A failed host lookup is treated as having no internet and gets its own
                    // message; every other failure gets the generic message.
                    if (e instanceof UnknownHostException) {
                        view.showStepError(R.string.no_internet_error);
                    } else {
                        view.showStepError(R.string.failed_to_fetch_participation_id);
                    }
                });

        disposables.b(disposable);
    }

    /**
     * Persist technician details
     *
     * @param siteId            site id of patient
     * @param studyId           study id of patient's study
     * @param anonymousId       anonymous id of patient
     * @param participationCode participation code of patient
     * @param patientId         site specific id of patient
     */
    private void saveTechnicianPreference(Long siteId, String studyId, String anonymousId, String participationCode, String patientId) {
        // Replaces the whole preference with this participant and study, and marks that the
        // technician attempted an exercise.
        userRepository.setTechnicianPreference(new TechnicianSelectedSiteDetails(String.valueOf(siteId), studyId, patientId, anonymousId, participationCode));
        userRepository.setTechnicianAttemptedExercise(true);
        view.showLoading();
    }

    /**
     * Fetch latest version for a patient for a given study and site code .
     * If the latest version exists check for the consents and
     * display the information according to that, otherwise show the study consents
     *
     * @param siteId            site id of patient
     * @param studyId           study id of patient's study
     * @param anonymousId       anonymous id of patient
     * @param participationCode participation code of patient
     * @param participationId   participation key of patient and study pair
     * @param participant       patient details
     */
    private void proceedToVisit(final Long siteId, final String studyId, final String anonymousId, final String participationCode, final String participationId, final SiteParticipantForIdentifierResponse participant) {
        // If the latest version cannot be fetched, the flow falls back to the consent screens with
        // no participation key.
        b disposable = fetchLatestVersion(siteId, studyId, participant)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<Version>) version -> checkConsentAndProceed(version.getVisitCount(), siteId, studyId, anonymousId, participationId, participant), e -> {
                    a.a(e);
                    showConsentForStudy(siteId, studyId, participant, null);
                });

        disposables.b(disposable);
    }

    /**
     * Show consent or details page
     *
     * @param studyId       study code of patient's study
     * @param siteCode      site code of patient
     * @param anonymousId   anonymous id of patient
     * @param patientSite   patient details
     */
    private void showConsentOrDetails(String studyId, String siteCode, String anonymousId, SiteParticipantForIdentifierResponse patientSite) {
        // Sections are read before the consent-required check. Null and empty both count as
        // missing.
        final ArrayList<ConsentSection> consentSections = selectedVersion.getContent().getConsentSections();
        if (selectedVersion.isConsentRequired()) {
            if (consentSections != null && !consentSections.isEmpty()) {
                view.showConsentForm(consentSections, true, patientSite);
            } else {
                view.showStepError(R.string.consent_error_generic);
            }
        } else {
            // The identifier shown was copied onto patientSite in the 206 branch of
            // startSiteLookup.
            view.showParticipantResult(studyId, siteCode, anonymousId, patientSite.getIdentifier(), patientSite);
        }
    }

    /**
     * Show consent list or save identifier
     * This function is used when the participant could not be looked up by identifier
     *
     * @param studyId               study code of patient's study
     * @param siteCode              site code of patient
     * @param anonymousId           anonymous id of patient
     * @param identifier            identifier of patient
     */
    private void showConsentOrSave(String studyId, String siteCode, String anonymousId, String identifier) {
        // Reached when there is no network, when the lookup fails, or when the response code is
        // neither 200 nor 206.
        final ArrayList<ConsentSection> consentSections = selectedVersion.getContent().getConsentSections();
        if (selectedVersion.isConsentRequired()) {
            if (consentSections != null && !consentSections.isEmpty()) {
                view.showConsentList(consentSections);
            } else {
                view.showStepError(R.string.consent_error_generic);
            }
        } else {
            view.showIdentifierResult(studyId, siteCode, anonymousId, identifier);
        }
    }

    /**
     * Check if the study version has exercises or not
     */
    private boolean hasExercises(final Version versionStudy) {
        // A version with zero exercises cannot be run. The exercise set and its list must be
        // non-null.
        return versionStudy.getExerciseSet().getExercises().size() != 0;
    }

    private void storeVersion(Version version) {
        // Kept both in memory for this presenter and in the user repository.
        selectedVersion = version;
        userRepository.setSelectedStudyVersion(version);
    }

    private void checkExercisesThenProceed(Long siteId, String studyId, String anonymousId, String participationCode, final SiteParticipantForIdentifierResponse participant) {
        // Only a version that has exercises moves on to saving the technician preference.
        if (hasExercises(selectedVersion)) {
            saveTechnicianPreference(siteId, studyId, anonymousId, participationCode, participant.getSiteSpecificId());
        } else {
            view.showStepError(R.string.error_no_study_for_patient);
        }
    }

    /**
     * Look up the pid of the patient in the database and store the patient if it is missing,
     * then proceed if the study has exercises
     *
     * @param siteId            patient site id
     * @param studyId           study id of patient's study
     * @param anonymousId       anonymous id of patient
     * @param participationCode participation code of patient
     * @param participationId   participation key of patient
     * @param participant patient details
     */
    private void lookupPatient(final Long siteId, String studyId, String anonymousId, String participationCode, String participationId, final SiteParticipantForIdentifierResponse participant) {
        // A failed pid lookup is mapped to -1, which means the patient is not stored yet and
        // triggers an insert.
        b disposable = new PatientRepositoryImpl(SondeApplication.getInstance().getDatabase().patientDao()).getPid(participant.getSiteSpecificId(), String.valueOf(siteId))
                .f(throwable -> -1L)
                .a((e_2<Long, y<? extends Long>>) aLong -> {
                    // -1 is the only marker for a missing patient; any other value is used as the
                    // existing pid.
                    if (aLong == -1L) {
                        // participationId becomes the participation key of the new row.
                        return createPatient(siteId, studyId, participationId, participant);
                    }
                    return u.b(aLong);
                })
                .a(applySchedulersObservable())
                .a(aLong -> {
                    // A -1 that reaches this point is treated as a storage failure.
                    if (aLong != -1L)
                        checkExercisesThenProceed(siteId, studyId, anonymousId, participationCode, participant);
                    else {
                        view.showStepError(R.string.error_during_storing_patient_info);
                    }
                }, e -> {
                    a.a(e);
                    view.showStepError(R.string.error_during_storing_patient_info);
                });
        disposables.b(disposable);
    }

    /**
     * Fetch participation key for given site and study pair,
     * associating the participant with the study when the key is not found
     *
     * @param siteId       patient site id
     * @param studyId       study id of patient's study
     * @param siteSpecificId  identifier site code generated in site
     */
    private n<String> fetchOrCreateParticipationId(final String siteId, String studyId, final String siteSpecificId) {
        // Steps run in this order: backend study id, then the stored participation id. If that
        // fails with an HttpException whose code() is 404, the participant is associated with the study instead.
        // Any other failure is passed on unchanged.
        return siteStudyRepository.getBackendStudyId(studyId)
                .c(backendStudyId ->
                        userRepository.fetchParticipationId(siteId, backendStudyId, siteSpecificId)
                                .c(participationIdResponse ->
                                        u.b(participationIdResponse.getParticipationId()))
                                .e(throwable -> {
                                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404)
                                        return associateParticipant(siteId, backendStudyId, siteSpecificId);
                                    else return n.b(throwable);
                                }));
    }

    /**
     * Start patient lookup
     *
     * @param siteId         site id of patient's study {@link TechnicianSelectedSiteDetails}
     * @param studyId         study id of patient
     * @param anonymousId    anonymous id of patient
     * @param participationCode participation key of patient
     */
    private void startSiteLookup(final Long siteId, final String studyId, final String anonymousId, final String participationCode) {
        // With no network the remote lookup is skipped, and the flow carries on as if the
        // participant was not found.
        final Context context = view.getApplicationContext();
        if (!ApiHelper.isNetworkAvailable(context)) {
            showConsentOrSave(studyId, String.valueOf(siteId), anonymousId, identifier);
        } else {
            try {
                // Only the SHA-256 hex of the identifier is sent. Emails are lower-cased first, so
                // one address always gives the same hash.
                final String userIdentifier = HashUtils.sha256Hex(identifier);
                b disposable = userRepository.getSiteParticipantForIdentifier(siteId, userIdentifier)
                        .a(applySchedulersObservable())
                        .a(RxLoadingUtils.loadingIndicatorSingle(view))
                        .a(siteSpecificIdForIdentifierParticipantResponseResponse -> {
                            // A 200 registers the returned participant. A 206 shows consent or
                            // details for it without registering. Any other code takes the
                            // not-found path.
                            int responseCode = siteSpecificIdForIdentifierParticipantResponseResponse.code();
                            switch (responseCode) {
                                case 200:
                                    final SiteParticipantForIdentifierResponse participant = siteSpecificIdForIdentifierParticipantResponseResponse.body();
                                    registerParticipant(siteId, studyId, anonymousId, participationCode, participant);
                                    break;
                                case 206:
                                    SiteParticipantForIdentifierResponse patientSite = siteSpecificIdForIdentifierParticipantResponseResponse.body();
                                    // The local, unhashed identifier is copied onto the response
                                    // so later screens can show it.
                                    patientSite.setIdentifier(identifier);
                                    showConsentOrDetails(studyId, String.valueOf(siteId), anonymousId, patientSite);
                                    break;
                                default:
                                    String userCodeResponse = String.valueOf(siteId);
                                    showConsentOrSave(studyId, userCodeResponse, anonymousId, identifier);
                                    break;
                            }

                        }, error -> {
                            a.a(error);
                            showConsentOrSave(studyId, String.valueOf(siteId), anonymousId, identifier);
                        });
                disposables.b(disposable);
            } catch (NoSuchAlgorithmException nsa) {
                // If the hash algorithm is missing, the flow stops with a generic error.
                view.showStepError(R.string.sorry_something_went_wrong);
            }
        }
    }

    @Override
    public void showIdentifierError(String identifier) {
        // The view may already be detached, in which case the input is ignored.
        if (view != null) {
            if (!identifier.isEmpty()) {
                if (isValidEmail(identifier)) {
                    // Lower-cased so the lookup hash does not depend on letter case.
                    this.identifier = identifier.toLowerCase();
                    view.showConfirmDialog();
                } else view.showPage(R.string.login_error_email_input_invalid);
            } else {
                // Empty input leaves the identifier unchanged and moves straight to the next step.
                view.showPage(0);
                view.showNextStep();
            }
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        view.showNextStep();
    }

    @Override
    public void showIdentifierMessage(String identifier) {
        if (!identifier.isEmpty()) {
            // The number is checked together with view.getIdentifier(), and is stored with that
            // value in front of it.
            if (PhoneUtils.isValidFullNumber(identifier, view.getIdentifier())) {
                this.identifier = view.getIdentifier() + identifier;
                view.showConfirmDialog();
            }
            else view.showProgress(R.string.login_error_mobile_number_input_invalid);
        } else {
            view.showProgress(0);
            view.showNextStep();
        }
    }

    @Override
    public void onParticipantFound(final Long siteId, final String studyId, final String anonymousId, final String participationCode) {
        // The preference is written with no patient id; later steps fill it in.
        userRepository.setTechnicianPreference(new TechnicianSelectedSiteDetails(String.valueOf(siteId), studyId, null, anonymousId, participationCode));
        b disposable = siteStudyRepository.getStudyVersionById(studyId, null)
                .a(applySchedulersObservable())
                .a(studyVersion -> {
                    // The version must be stored before the lookup, because every later step reads
                    // selectedVersion.
                    storeVersion(studyVersion);
                    startSiteLookup(siteId, studyId, anonymousId, participationCode);
                }, e -> {
                    a.a(e);
                    if (view != null) {
                        view.showStepError(R.string.study_id_error_generic);
                    }
                });
        disposables.b(disposable);

    }

    @Override
    public void onConfirm(Long siteId, String studyId, String siteCode, String participationId, final String anonymousId, final String participationCode, final String gender, final String yearOfBirth, final boolean showConsent, final SiteParticipantForIdentifierResponse patientSite) {
        // startVisit passes showConsent as true when consent has not been received yet.
        if (showConsent) {
            //show consent
            showConsentForStudy(siteId, studyId, patientSite, participationId);
        } else {
            // Consent is already settled, so the patient is stored and the flow continues to the
            // exercises.
            lookupPatient(siteId, studyId, anonymousId, participationCode, participationId, patientSite);
        }
    }

    @Override
    public void onParticipantFoundWithConsent(Long siteId, String studyId, String anonymousId, String participationCode, final boolean skipConsent) {
        userRepository.setTechnicianPreference(new TechnicianSelectedSiteDetails(String.valueOf(siteId), studyId, null, anonymousId, participationCode));
        b disposable = siteStudyRepository.getStudyVersionById(studyId, null)
                .a(applySchedulersObservable())
                .a(studyVersion -> {
                    storeVersion(studyVersion);
                    // When consent is skipped, the summary is shown whether or not the version
                    // requires consent.
                    if (skipConsent) {
                        view.showParticipantSummary(siteId, studyId, anonymousId, participationCode);
                    } else {
                        if (studyVersion.isConsentRequired()) {
                            final ArrayList<ConsentSection> consentSections = studyVersion.getContent().getConsentSections();
                            if (consentSections != null && !consentSections.isEmpty()) {
                                view.showSignatureSections(consentSections);
                            } else {
                                view.showStepError(R.string.consent_error_generic);
                            }
                        } else {
                            view.showMessage(null);
                        }
                    }

                }, e -> {
                    a.a(e);
                    if (view != null) {
                        view.showStepError(R.string.study_id_error_generic);
                    }
                });
        disposables.b(disposable);
    }

    @Override
    public void showStudyStep(int checkedId) {
        // Chooses the identifier input step from the id of the checked radio button.
        switch (checkedId) {
            case R.id.email_radio_button:
                view.showConsentStep();
                break;
            case R.id.mobile_number_radio_button:
                view.hideLoading();
            default:
        }
    }

}
