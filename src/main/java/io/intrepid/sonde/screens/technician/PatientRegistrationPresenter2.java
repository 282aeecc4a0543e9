/*
 * Checks what a technician enters for a new site participant, then registers that participant and
 * stores it locally. onConfirmed with a context first checks the network. When online, it asks the
 * server whether the patient id already exists at the site. On a 404 it signs up a new Cognito
 * user, reuses the selected participant, or registers an anonymous one, and
 * registerSiteParticipant then fetches a participation id. Failed server steps fall back to
 * savePatientLocally, which rejects local duplicates before createPatientRecord stores the
 * patient, its consent file record and the technician's exercise settings. selectedParticipant
 * steers both validation and registration, and paused with patientStored holds back the success
 * screen until the view is attached.
 */
package io.intrepid.sonde.screens.technician;

import android.content.Context;
import android.text.TextUtils;

import f.b.u;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.model.CognitoSignUpResponse;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.ConfigurationRepository;
import io.intrepid.sonde.domain.PatientRepository;
import io.intrepid.sonde.domain.ResultsFileRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.ResultsFile;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.ResultsFileRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.util.StringUtils2;
import io.intrepid.sonde.models.PayloadResponseWrapper;
import io.intrepid.sonde.models.RegisterSiteParticipantResponse;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.models.ResultsFileType;
import io.intrepid.sonde.models.SiteParticipantForIdentifierResponse;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.models.UserAttribute;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import retrofit2.HttpException;
import retrofit2.Response;

import okhttp3.MediaType;

public class PatientRegistrationPresenter2 extends BasePresenter<PatientConfirmationView> implements
        PatientConfirmationPresenterContract {

    private static final MediaType JPEG = MediaType.parse("image/jpeg");
    private static final MediaType AUDIO = MediaType.parse("audio/wav");

    /**
     * Set only by showPatientDetails, and a null argument there leaves it unchanged. When set,
     * confirmPatient takes its shortest validation branch. A 404 in checkSiteParticipantExists
     * then registers from this participant, unless an identifier was given and this participant
     * has no Cognito user id.
     */
    private SiteParticipantForIdentifierResponse selectedParticipant;
    /**
     * Built with ValidationPatterns.EMAIL_PATTERN and an empty input, and reset with each
     * identifier in isEmail, so one Matcher serves every check.
     */
    private Matcher phoneNumberMatcher = ValidationPatterns.EMAIL_PATTERN.matcher("");
    private UserRepository userRepository;
    private PatientRepository patientRepository;
    private ResultsFileRepository resultsFileRepository;
    private ConfigurationRepository configurationRepository;
    private CognitoUserRepository cognitoUserRepository;
    private SiteStudyRepositoryImpl siteStudyRepository;
    /**
     * True between onDetached and onAttached. createPatientRecord reads it to decide whether to
     * show success at once.
     */
    private boolean paused;
    /**
     * Set once createPatientRecord finishes with true, so a success that arrives while paused is
     * shown by onAttached instead.
     */
    private boolean patientStored;

    /**
     * Every repository is built from the SondeApplication singleton. The Cognito repository takes
     * its pool id, client id and secret from configurationRepository, so that repository is
     * created before it.
     */
    public PatientRegistrationPresenter2(PatientConfirmationView view, PresenterDependencies dependencies) {
        super(view, dependencies);

        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper()
        );
        patientRepository = new PatientRepositoryImpl(
                SondeApplication.getInstance().getDatabase().patientDao()
        );
        resultsFileRepository = new ResultsFileRepositoryImpl(
                SondeApplication.getInstance().getDatabase().resultsFileDao()
        );
        configurationRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(
                SondeApplication.getInstance()));
        cognitoUserRepository = new CognitoUserRepositoryImpl(SondeApplication.getInstance(),
                configurationRepository.getCognitoUserPoolId(),
                configurationRepository.getCognitoClientId(),
                configurationRepository.getCognitoClientSecret());
        siteStudyRepository = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication
                .getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(),
                new SiteStudyDataMapper()
        );
    }

    /**
     * Reads patientId as a comma-separated list of language codes. Null or "" gives the
     * at-least-one error, more than two parts gives the maximum error, and anything else gives 0,
     * meaning no error. "en,fr,de" splits into 3 parts and fails, while "en,fr," splits into 2
     * because String.split drops trailing empty strings.
     */
    private int getLanguagesErrorResId(String patientId) {
        if (TextUtils.isEmpty(patientId)) {
            return R.string.error_select_at_least_1_language;
        }

        // trim only strips the ends, so " en, fr " becomes "en" and " fr". Only the count is used.
        String[] splitCodes = patientId.trim().split(",");
        if (splitCodes.length > 2) {
            return R.string.error_max_2_languages_can_be_selected;
        } else {
            return 0;
        }
    }

    /**
     * True only for a non-empty identifier whose whole text matches EMAIL_PATTERN. reset swaps the
     * matcher's input, so no state carries between calls.
     */
    private boolean isEmail(String identifier) {
        return !TextUtils.isEmpty(identifier) && phoneNumberMatcher.reset(identifier).matches();
    }

    /**
     * Same split as getLanguagesErrorResId, but PhoneUtils.isSizeOneOrTwo judges the count. Null
     * or empty is invalid before any split.
     */
    private boolean areLanguagesValid(String languages) {
        if (TextUtils.isEmpty(languages)) return false;
        return PhoneUtils.isSizeOneOrTwo(languages.trim().split(","));
    }

    /**
     * Needs a "+" anywhere and more than three characters before PhoneUtils.isValidNumber is
     * asked, so "+12" fails without that call.
     */
    private boolean isPhoneNumberWithPlus(String phoneNumber) {
        return phoneNumber.contains("+") && phoneNumber.length() > 3
                && PhoneUtils.isValidNumber(phoneNumber);
    }

    /**
     * Looks up the study version for the chosen study and languages. Only after the version
     * arrives does the lambda store patientId on selectedSite, save it as the technician
     * preference, mark the exercise as attempted and record the version. It then returns
     * u.b(true).
     */
    private u<Boolean> attemptExercise(String patientId, TechnicianSelectedSiteDetails selectedSite, String[] languages) {
        return siteStudyRepository.getStudyVersionById(selectedSite.getStudyId(), languages)
                .a((Version version) -> {
                    selectedSite.setPatientId(patientId);
                    userRepository.setTechnicianPreference(selectedSite);
                    userRepository.setTechnicianAttemptedExercise(true);
                    userRepository.setSelectedStudyVersion(version);
                    return u.b(true);
                });
    }

    /**
     * Sends the selected participant's own identifier, Cognito user id, gender, year of birth and
     * languages, with an empty name. Only study, site, patient id, token and consent path come
     * from the form.
     */
    private void registerFromSiteParticipant(String studyId, String siteId, SiteParticipantForIdentifierResponse siteParticipant, String patientId, String tokenId, String consentFilePath) {
        String identifier = siteParticipant.getIdentifier();
        String cognitoUserId = siteParticipant.getCognitoUserId();
        String gender = siteParticipant.getGender();
        String yearOfBirth = siteParticipant.getYearOfBirth();
        String[] languages = siteParticipant.getLanguages();

        registerSiteParticipant(identifier, "", cognitoUserId, studyId, siteId, patientId, gender, yearOfBirth, languages, consentFilePath, tokenId);
    }

    private void savePatientLocally(final String participationId,
                                    final String cognitoUserId,
                                    final String identifier,
                                    final String name, String studyId,
                                    String siteId,
                                    final String patientId,
                                    final String gender,
                                    final String yearOfBirth,
                                    final String[] languages,
                                    final String consentFilePath,
                                    final String tokenId) {
        // Asks the local database whether patientId exists at siteId, shows the loading indicator
        // meanwhile, and passes the answer to onPatientExistsLocally. participationId and
        // cognitoUserId are null on every path that skipped or failed server registration. Errors
        // go to m.a.a::a and show nothing on the view.
        f.b.b0.b disposable =
                patientRepository.doesPatientExistLocally(patientId, siteId)
                        .a(applySchedulersObservable())
                        .a(RxLoadingUtils.loadingIndicatorSingle(view))
                        .a(isDuplicate -> onPatientExistsLocally(participationId, cognitoUserId,
                                identifier, name, studyId, siteId, patientId, gender, yearOfBirth,
                                languages, consentFilePath, tokenId, isDuplicate), m.a.a::a);
        disposables.b(disposable);
    }

    private void registerSiteParticipant(final String identifier, final String name, final String cognitoUserId,
                                         final String studyId, final String siteId, final String participantId,
                                         final String gender, final String yearOfBirth, final String[] languages,
                                         final String consentFilePath,
                                         final String tokenId) {
        // The identifier is sent through HashUtils.sha256Hex, and a null identifier stays null. If
        // hashing throws NoSuchAlgorithmException, no request is made and no local save follows.
        try {
            f.b.b0.b disposable = userRepository.registerSiteParticipant(identifier != null ? HashUtils.sha256Hex(identifier) : identifier,
                    cognitoUserId,
                    gender,
                    yearOfBirth,
                    languages,
                    studyId,
                    participantId,
                    siteId,
                    tokenId)
                    .a(applySchedulersFlowable())
                    .a(RxLoadingUtils.loadingIndicatorObservable(view))
                    .a((PayloadResponseWrapper responseWrapper) -> {
                        // The payload is cast to RegisterSiteParticipantResponse, and its
                        // participation id is stored with the local record.
                        String participationId = ((RegisterSiteParticipantResponse) responseWrapper.getPayload()).getParticipationId();
                        savePatientLocally(participationId, cognitoUserId, identifier, name, studyId,
                                siteId, participantId, gender, yearOfBirth, languages, consentFilePath, tokenId);
                    }, error -> {
                        m.a.a.a(error);
                        // Even if there's a failure, save the patient locally without a participation id.
                        savePatientLocally(null, null, identifier, name, studyId,
                                siteId, participantId, gender, yearOfBirth, languages, consentFilePath, tokenId);
                    });
            disposables.b(disposable);
        } catch (NoSuchAlgorithmException e) {
            m.a.a.a(e);
        }
    }

    /**
     * A successful lookup means patientId is already registered at siteId, so it only shows an
     * error. Registration continues only in the error handler.
     */
    private void checkSiteParticipantExists(String identifier, String name, String studyId, String siteId, String patientId, String gender, String yearOfBirth, String[] languages, String consentFilePath, String tokenId) {
        f.b.b0.b disposable =
                userRepository.doesSiteParticipantExists(siteId, patientId)
                        .a(applySchedulersFlowable())
                        .a(RxLoadingUtils.loadingIndicatorObservable(view))
                        .a((SiteParticipantForIdentifierResponse siteParticipant) -> {
                                    if (view != null)
                                        view.showErrorRes(R.string.patient_id_already_exists);
                                }, error -> {
                            m.a.a.a(error);
                            // 404 means the participant is not registered at this site yet
                            if (error instanceof HttpException && ((HttpException) error).code() == 404) {
                                // A new Cognito user is made only when an identifier was given and
                                // there is no selected participant with a Cognito id, for example
                                // an identifier typed while selectedParticipant is null.
                                if (identifier != null
                                        && (selectedParticipant == null
                                        || selectedParticipant.getCognitoUserId() == null)) {
                                    signUpCognitoUser(identifier, name, studyId, siteId, patientId, gender,
                                            yearOfBirth, languages, consentFilePath, tokenId);
                                } else if (null != selectedParticipant) {
                                    registerFromSiteParticipant(studyId, siteId, selectedParticipant, patientId, tokenId, consentFilePath);
                                } else {
                                    // Reached only with a null identifier and no selected
                                    // participant.
                                    registerPatient(studyId, siteId, patientId, gender, yearOfBirth, languages, consentFilePath, tokenId);
                                }
                            } else {
                                // Any error other than an HttpException with code 404 still saves
                                // the patient locally, with null participation and Cognito ids.
                                savePatientLocally(null, null, identifier, name,
                                        studyId, siteId, patientId, gender, yearOfBirth, languages, consentFilePath, tokenId);
                            }
                        });
        disposables.b(disposable);
    }

    /**
     * Anonymous registration: identifier, name and Cognito id are all null, so no hashed
     * identifier is sent and the local record has no name.
     */
    private void registerPatient(final String studyId,
                                 final String siteId,
                                 final String patientId,
                                 final String gender,
                                 final String yearOfBirth,
                                 final String[] languages,
                                 final String consentFilePath,
                                 final String tokenId) {
        registerSiteParticipant(null, null, null, studyId, siteId,
                patientId, gender, yearOfBirth, languages, consentFilePath, tokenId);
    }

    /**
     * identifier is checked as an alphanumeric name, and confirmPatient passes siteName here.
     * patientId must have no spaces, languages must hold one or two codes, and tokenId must be
     * non-empty. Any failed check makes the form invalid.
     */
    private boolean isFormInvalid(String identifier, String patientId, String languages, String tokenId) {
        return !PhoneUtils.isAlphanumericName(identifier)
                || !PhoneUtils.hasNoSpaces(patientId)
                || !areLanguagesValid(languages)
                || TextUtils.isEmpty(tokenId);
    }

    private void createPatientRecord(String participationId,
                                     String cognitoUserId,
                                     final String identifier,
                                     final String name, String studyId,
                                     String siteId, final String patientId,
                                     String gender,
                                     String yearOfBirth,
                                     String[] languages,
                                     String consentFilePath,
                                     String tokenId) {

        final Patient patient = new Patient();
        patient.setGender(gender);
        patient.setLanguages(languages);
        patient.setYearOfBirth(yearOfBirth);
        patient.setName(name);
        // Long.parseLong runs before the insert chain, so a non-numeric siteId throws
        // NumberFormatException here, outside the error handler below.
        patient.setSiteId(Long.parseLong(siteId));
        patient.setStudyId(studyId);
        patient.setPatientId(patientId);
        patient.setIdentifier(identifier);
        patient.setParticipationId(participationId);
        patient.setCognitoUserId(cognitoUserId);
        patient.setTokenId(tokenId);

        // Read before the insert, so attemptExercise updates the preference as it stood when this
        // method was called.
        final TechnicianSelectedSiteDetails siteDetails = userRepository.getTechnicianPreference();
        // Order: insert the patient to get its row id, create the consent record tied to that id,
        // and run attemptExercise only if that step gave true. A false from the consent step, or
        // any error, shows the storing error.
        f.b.b0.b disposable = patientRepository.insertPatient(patient)
                .a((Long rowId) -> createResultsFileForConsent(rowId, consentFilePath, siteId, studyId))
                .a((Boolean isConsent) -> {
                    if (isConsent) {
                        return attemptExercise(patientId, siteDetails, languages);
                    } else {
                        return u.b(false);
                    }
                })
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(aBoolean -> {
                    if (aBoolean) {
                        // Remembered so onAttached can still show success if the view was detached
                        // when this result came.
                        patientStored = true;
                        if (!paused) {
                            view.showSuccess();
                        }
                    } else {
                        view.showErrorRes(R.string.error_during_storing_patient_info);
                    }
                }, e -> {
                    m.a.a.a(e);
                    view.showErrorRes(R.string.error_during_storing_patient_info);
                });
        disposables.b(disposable);
    }

    private void signUpCognitoUser(final String identifier, final String name, final String studyId, final String siteId,
                                   final String patientId, final String gender, final String yearOfBirth,
                                   final String[] languages, final String consentFilePath, final String tokenId) {
        // The view is told onChanged(true) before the sign-up request starts.
        view.onChanged(true);

        List<UserAttribute> attributes = new ArrayList<>();
        // An identifier matching the email pattern is sent as email plus a custom:domain from
        // StringUtils2.getDomain. Anything else is sent as phone_number.
        if (isEmail(identifier)) {
            attributes.add(new UserAttribute("email", identifier));
            attributes.add(new UserAttribute("custom:domain", StringUtils2.getDomain(identifier)));
        } else {
            attributes.add(new UserAttribute("phone_number", identifier));
        }
        // Only a year is known, so six zeros are prefixed: "1980" becomes "0000001980".
        attributes.add(new UserAttribute("birthdate", "000000" + yearOfBirth));
        attributes.add(new UserAttribute("gender", gender));
        attributes.add(new UserAttribute("profile", "0"));
        attributes.add(new UserAttribute("nickname", "participant"));
        attributes.add(new UserAttribute("name", name));
        attributes.add(new UserAttribute("custom:created_by", "technician"));

        // The password comes from PhoneUtils.randomPassword and is not kept. On success, the new
        // user's sub becomes the Cognito id for registerSiteParticipant. On failure, the patient
        // is saved locally instead.
        f.b.b0.b disposable = cognitoUserRepository.signUp(identifier,
                PhoneUtils.randomPassword(), attributes)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(cognitoResponse -> onCognitoSignUpSuccess(identifier, name, studyId, siteId, patientId,
                        gender, yearOfBirth, languages, consentFilePath, tokenId, cognitoResponse),
                        error -> onCognitoSignUpError(identifier, name, studyId, siteId,
                                patientId, gender, yearOfBirth, languages, consentFilePath, tokenId, error));
        disposables.b(disposable);
    }

    /**
     * With no consent path the result is u.b(true), so createPatientRecord still runs
     * attemptExercise. Otherwise a CONSENT record, UNENCRYPTED and with role technician, is linked
     * to the new patient row by rowId and owned by the current user's id from getUser. The
     * insert's result then decides success.
     */
    private u<Boolean> createResultsFileForConsent(Long rowId, String consentFilePath, String siteId, String studyId) {
        if (consentFilePath != null) {
            final ResultsFile consentResultsFile = new ResultsFile();
            consentResultsFile.setSiteId(Long.parseLong(siteId));
            consentResultsFile.setStudyId(studyId);
            consentResultsFile.setPid(rowId);
            // File.getName keeps the last path segment: "/files/consent_7.jpg" gives
            // "consent_7.jpg".
            consentResultsFile.setFileName(new File(consentFilePath).getName());
            consentResultsFile.setFileType(ResultsFileType.CONSENT);
            consentResultsFile.setFileState(ResultsFileState.UNENCRYPTED);
            consentResultsFile.setFilePath(consentFilePath);
            consentResultsFile.setUserRole("technician");
            return userRepository.getUser()
                    .a((SondeUser sondeUser) -> {
                        consentResultsFile.setOwnerId(sondeUser.getUserId());
                        return resultsFileRepository.insertResultFile(consentResultsFile);
                    });
        } else {
            return u.b(true);
        }
    }

    /**
     * The first argument must have no spaces, and the second must list one or two language codes.
     * confirmPatient passes patientId and studyId in that order.
     */
    private boolean isIdentifierOrLanguagesInvalid(String identifier, String patientId) {
        return !PhoneUtils.hasNoSpaces(identifier) || !areLanguagesValid(patientId);
    }

    @Override
    public void showPatientId(String patientId) {
        // Treats the value as the language list. The error id, or 0 when valid, goes to
        // showButtonText.
        int errorResId = getLanguagesErrorResId(patientId);
        view.showButtonText(errorResId);
    }

    @Override
    public void showStudyId(String input) {
        boolean valid = PhoneUtils.hasNoSpaces(input);
        // A value with spaces gets its message from getPatientIdErrorResId, and a valid one clears
        // the message with 0.
        view.showMessage(valid ? 0 : getPatientIdErrorResId(input));
    }


    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // When a technician preference is saved, its site and study names go to showDialog on
        // attach. With none, nothing is shown.
        TechnicianSelectedSiteDetails siteDetails = userRepository.getTechnicianPreference();
        if (siteDetails != null) {
            view.showDialog(siteDetails.getSiteName(), siteDetails.getStudyName());
        }
    }

    /**
     * Chooses between two messages: empty gives field_cannot_be_empty, and anything else gives the
     * generic input error. Every caller here uses it only after hasNoSpaces has failed.
     */
    public int getPatientIdErrorResId(String patientId) {
        if (TextUtils.isEmpty(patientId)) {
            return R.string.field_cannot_be_empty;
        } else {
            return R.string.patient_id_input_error_text;
        }
    }


    @Override
    public void onConfirmed(Context context,
                            final String identifier,
                            final String name, final String studyId,
                            final String siteId, final String patientId,
                            final String gender,
                            final String yearOfBirth,
                            final String[] languages,
                            final String consentFilePath,
                            String cognitoUserId,
                            final String tokenId) {
        // Network availability picks the path. Online goes through the server duplicate check,
        // while offline goes straight to the local save with null participation and Cognito ids.
        if (ApiHelper.isNetworkAvailable(SondeApplication.getInstance())) {
            checkSiteParticipantExists(identifier, name, studyId, siteId, patientId,
                    gender, yearOfBirth, languages, consentFilePath, tokenId);
        } else {
            savePatientLocally(null, null, identifier, name, studyId, siteId, patientId,
                    gender, yearOfBirth, languages, consentFilePath, tokenId);
        }
    }

    public void onPatientExistsLocally(String participationId, final String cognitoUserId, final String identifier, final String name, String studyId, String siteId, final String patientId, String gender, String yearOfBirth, String[] languages, String consentFilePath, String tokenId, Boolean isDuplicatePatientId) throws Exception {
        // A local duplicate stops here with the offline-duplicate message, and nothing is
        // inserted.
        if (isDuplicatePatientId) {
            view.showSubtitle(R.string.error_offline_duplicate_patient_id);
        } else {
            createPatientRecord(participationId, cognitoUserId, identifier, name, studyId, siteId, patientId,
                    gender, yearOfBirth, languages, consentFilePath, tokenId);
        }
    }

    public void onCognitoSignUpSuccess(String identifier, String name, String studyId, String siteId, String patientId, String gender, String yearOfBirth, String[] languages, String consentFilePath, String tokenId, Response<CognitoSignUpResponse> response) throws Exception {
        // The Cognito id is the user sub from response.body(). The typed name is kept, unlike
        // registerFromSiteParticipant, which sends an empty one.
        registerSiteParticipant(identifier, name, response.body().getUserSub(), studyId, siteId,
                patientId, gender, yearOfBirth, languages, consentFilePath, tokenId);
    }

    public void onCognitoSignUpError(String identifier, String name, String studyId, String siteId, String patientId, String gender, String yearOfBirth, String[] languages, String consentFilePath, String tokenId, Throwable throwable) throws Exception {
        // The patient is still saved locally, with null participation and Cognito ids.
        savePatientLocally(null, null, identifier, name, studyId, siteId, patientId,
                gender, yearOfBirth, languages, consentFilePath, tokenId);
    }

    @Override
    public void showPatientDetails(SiteParticipantForIdentifierResponse siteParticipant) {
        // Null is ignored, so an earlier selection stays. Otherwise the participant is remembered
        // for confirmPatient and registration and shown via showPatient.
        if (siteParticipant != null) {
            selectedParticipant = siteParticipant;
            view.showPatient(siteParticipant);
        }
    }

    @Override
    protected boolean shouldRetainView() {
        return true;
    }

    @Override
    public void onConfirmed() {
        // Only tokens kept by ConfigHelper.filterValidTokens are shown, sorted by upper-cased name
        // so case does not split the order: "beta", "Alpha" becomes "Alpha", "beta".
        ArrayList<TechnicianToken> allTokens = ConfigHelper.filterValidTokens(userRepository.getAllTechnicianTokens());
        Collections.sort(allTokens, (token1, token2) -> token1.getTokenName().toUpperCase().compareTo(token2.getTokenName().toUpperCase()));
        view.showTokens(allTokens);
    }

    @Override
    public void confirmPatient(String identifier, String siteName, String patientId, String studyId, String tokenId) {
        // The view is disabled first and re-enabled before each return that shows field errors.
        // Site and study names are read from the technician preference up front for the final
        // showPair.
        view.setEnabled(false);
        final String sitName = userRepository.getTechnicianPreference().getSiteName();
        final String stuName = userRepository.getTechnicianPreference().getStudyName();
        if (selectedParticipant != null) {
            // With a selected participant, only patientId and the token are checked, though the
            // language error from studyId is still shown.
            if (!PhoneUtils.hasNoSpaces(patientId) || TextUtils.isEmpty(tokenId)) {
                view.setEnabled(true);
                view.showButtonText(getLanguagesErrorResId(studyId));
                int studyIdErrorResId = PhoneUtils.hasNoSpaces(patientId) ? 0 : getPatientIdErrorResId(patientId);
                view.showMessage(studyIdErrorResId);
                view.showTitle(TextUtils.isEmpty(tokenId) ? R.string.please_select_token : 0);
                return;
            }
        } else if (identifier == null) {
            // Without an identifier, patientId must have no spaces and studyId must hold one or
            // two language codes. The token is not checked in this branch.
            if (isIdentifierOrLanguagesInvalid(patientId, studyId)) {
                view.setEnabled(true);
                view.showButtonText(getLanguagesErrorResId(studyId));
                int resId = PhoneUtils.hasNoSpaces(patientId) ? 0 : getPatientIdErrorResId(patientId);
                view.showMessage(resId);
                return;
            }
        } else {
            // An identifier must be an email or a plus-prefixed valid number before the rest is
            // checked. This failure shows one error and returns without setEnabled(true).
            if (!isEmail(identifier) && !isPhoneNumberWithPlus(identifier)) {
                view.showErrorRes(R.string.login_error_mobile_number_input_invalid);
                return;
            } else if (isFormInvalid(siteName, patientId, studyId, tokenId)) {
                view.setEnabled(true);
                // Here only an empty studyId gets language_input_error_text. A non-empty list with
                // too many codes gets 0, though isFormInvalid still rejects it.
                view.showButtonText(TextUtils.isEmpty(studyId) ? R.string.language_input_error_text : 0);
                int siteNameErrorResId = PhoneUtils.hasNoSpaces(patientId) ? 0 : getPatientIdErrorResId(patientId);
                view.showMessage(siteNameErrorResId);
                int nameErrorResId = PhoneUtils.isAlphanumericName(siteName) ? 0 : R.string.login_error_name_input_invalid;
                view.showHint(nameErrorResId);
                view.showTitle(TextUtils.isEmpty(tokenId) ? R.string.please_select_token : 0);
                return;
            }
        }
        // Reached only when the chosen branch passes. showPair gets the preference's site and
        // study names, not the siteName argument.
        view.showPair(sitName, stuName);
    }

    @Override
    protected void onBeforeDetach() {
        super.onBeforeDetach();
    }

    @Override
    public void showParticipationId(String participationId) {
        // An empty value asks for a token, and any other value clears the title with 0.
        view.showTitle(TextUtils.isEmpty(participationId) ? R.string.please_select_token : 0);
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Clears paused and repeats the success screen if a patient was stored. Nothing here
        // resets patientStored, so later attaches show it again.
        paused = false;
        if (patientStored) view.showSuccess();
    }

    @Override
    protected void onDetached() {
        super.onDetached();
        // Set so a result that completes while detached is held for onAttached.
        paused = true;
    }

    @Override
    public void onDismissed() {
        // view is checked for null first, since this may run when no view is attached.
        if (view != null) view.setEnabled(true);
    }

    @Override
    public void showSiteId(String name) {
        // Checked with the same alphanumeric-name rule as isFormInvalid, and 0 clears the hint.
        boolean valid = PhoneUtils.isAlphanumericName(name);
        view.showHint(valid ? 0 : R.string.login_error_name_input_invalid);
    }
}
