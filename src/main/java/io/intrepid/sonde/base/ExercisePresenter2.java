/*
 * Builds an exercise's results metadata and hands it to TestResultsEncryptionService.
 * onViewAttached caches the selected study version and stamps start times. onNavigateNext then
 * marks completion unless an ELCK bad sample still has attempts left, and calls sendResults.
 * sendResults loads the user, plus the technician's patient when needed, sets activity, task and
 * file ids, fills the rest of the metadata in populateMetadata and starts the service. The shared
 * mutable metadata object is written by all of these paths, and populateMetadata reads the
 * activity id, so setActivityIds has to run before it.
 */
package io.intrepid.sonde.base;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import f.b.b0.b;
import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.n;
import f.b.u;
import f.b.w;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.BaselineTestContent;
import io.intrepid.sonde.models.CheckInTestContent;
import io.intrepid.sonde.models.CheckinResultsMetadata;
import io.intrepid.sonde.models.Content;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.models.Exercise;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.Expression;
import io.intrepid.sonde.models.FocusTestContent;
import io.intrepid.sonde.models.FreeSpeechTestContent;
import io.intrepid.sonde.models.GeneralResultsMetadata;
import io.intrepid.sonde.models.MemoryTestContent;
import io.intrepid.sonde.models.PassageReadingTestContent;
import io.intrepid.sonde.models.ScoringTestContent;
import io.intrepid.sonde.models.SentenceReadingTestContent;
import io.intrepid.sonde.models.TechnicianSelectedSiteDetails;
import io.intrepid.sonde.models.TimedRecTestContent;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.services.TestResultsEncryptionService;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public abstract class ExercisePresenter2<T extends ActivityView, S extends GeneralResultsMetadata> extends BasePresenter<T>
        implements ActivityPresenter<T> {
    /**
     * Built in the constructor from the application singleton. It supplies the user, the selected
     * study version and the technician's site preference.
     */
    private final UserRepositoryImpl studyRepository;
    private final PatientRepositoryImpl patientRepository;
    /**
     * Taken from the presenter dependencies. It supplies the user's measures, all defined measures
     * and the measure activity version.
     */
    private PreferenceStore measureSource;
    /**
     * Cached in onViewAttached and null before that. containsScoringMeasureVersion, the completion
     * helpers and logActivityEvent read it without a null check.
     */
    private Version studyVersion;

    /**
     * Written step by step by onViewAttached, setActivityIds and populateMetadata, then passed
     * whole to the encryption service.
     */
    protected S metadata;
    protected CurrentExercise currentExercise;

    public ExercisePresenter2(T view, PresenterDependencies presenterDependancies,
                              CurrentExercise currentExercise, S metadata) {

        super(view, presenterDependancies);
        this.currentExercise = currentExercise;
        this.metadata = metadata;
        this.measureSource = presenterDependancies.getDataStore();

        studyRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());

        patientRepository = new PatientRepositoryImpl(SondeApplication.getInstance().getDatabase().patientDao());
    }

    /**
     * Sent to the encryption service as the file name argument when onNavigateNext sends results.
     */
    protected abstract String getFilePrefix();

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        studyVersion = studyRepository.getSelectedStudyVersion();
        // Start and group start hold the same timestamp string. The matching end times are set in
        // populateMetadata.
        metadata.setStartTime(DateTimeUtils.nowIsoUtc());
        metadata.setActivityGroupStartTime(metadata.getStartTime());
    }

    /**
     * Chooses the content list by exercise enum and returns the first entry whose activity id
     * equals the current one. For example, a MEMORY exercise with id "12" returns the first memory
     * entry with id "12". Both focus loads search the same focus list. The result is null when
     * nothing matches or the type has no case.
     */
    private ExerciseType findExerciseType(CurrentExercise tempExercise, Content contentToSearchFrom) {
        switch (tempExercise.getExerciseType()) {
            case AHHH:
            case PA_TA_KA:
            case SHORT_READING:
                List<ExerciseType<BaselineTestContent>> baselineExercise = contentToSearchFrom.getBaselineExercise();
                for (ExerciseType<BaselineTestContent> exercise : baselineExercise) {
                    if (tempExercise.getActivityId().equals(exercise.getActivityId())) {
                        return exercise;
                    }
                }
                break;
            case FOCUS_LOW_LOAD:
                List<ExerciseType<FocusTestContent>> focusTestExercise = contentToSearchFrom.getFocusExercise();
                for (ExerciseType<FocusTestContent> exercise : focusTestExercise) {
                    if (tempExercise.getActivityId().equals(exercise.getActivityId())) {
                        return exercise;
                    }
                }
                break;
            case FOCUS_HIGH_LOAD:
                List<ExerciseType<FocusTestContent>> focusHighLoadExercise = contentToSearchFrom.getFocusExercise();
                for (ExerciseType<FocusTestContent> exercise : focusHighLoadExercise) {
                    if (tempExercise.getActivityId().equals(exercise.getActivityId())) {
                        return exercise;
                    }
                }
                break;
            case PASSAGE_READING:
                List<ExerciseType<PassageReadingTestContent>> passageTestExercise = contentToSearchFrom.getPassageReadingExercise();
                for (ExerciseType<PassageReadingTestContent> exercise : passageTestExercise) {
                    if (tempExercise.getActivityId().equals(exercise.getActivityId())) {
                        return exercise;
                    }
                }
                break;
            case CHECK_IN:
                // Check-in has a single exercise, so it is returned without matching any activity
                // id.
                return contentToSearchFrom.getCheckInExercise();
            case CHECK_IN_REMOTE:
                List<ExerciseType<CheckInTestContent>> checkInRemoteExercise = contentToSearchFrom.getCheckInRemoteExercise();
                for (ExerciseType<CheckInTestContent> exercise : checkInRemoteExercise) {
                    if (tempExercise.getActivityId().equals(exercise.getActivityId())) {
                        return exercise;
                    }
                }
                break;
            case TIMED_RECORDING:
                List<ExerciseType<TimedRecTestContent>> timedRecExercise = contentToSearchFrom.getTimedRecExercise();
                for (ExerciseType<TimedRecTestContent> exercise : timedRecExercise) {
                    if (tempExercise.getActivityId().equals(exercise.getActivityId())) {
                        return exercise;
                    }
                }
                break;
            case MEMORY:
                List<ExerciseType<MemoryTestContent>> memoryTestExercise = contentToSearchFrom.getMemoryExercise();
                for (ExerciseType<MemoryTestContent> exercise : memoryTestExercise) {
                    if (tempExercise.getActivityId().equals(exercise.getActivityId())) {
                        return exercise;
                    }
                }
                break;
            case FREE_SPEECH:
                List<ExerciseType<FreeSpeechTestContent>> freeSpeechTestExercise = contentToSearchFrom.getFreeSpeechExercise();
                for (ExerciseType<FreeSpeechTestContent> exercise : freeSpeechTestExercise) {
                    if (tempExercise.getActivityId().equals(exercise.getActivityId())) {
                        return exercise;
                    }
                }
                break;
            case SENTENCE_READING:
                List<ExerciseType<SentenceReadingTestContent>> sentenceTestExercise = contentToSearchFrom.getSentenceReadingExercise();
                for (ExerciseType<SentenceReadingTestContent> exercise : sentenceTestExercise) {
                    if (tempExercise.getActivityId().equals(exercise.getActivityId())) {
                        return exercise;
                    }
                }
                break;
        }
        return null;
    }

    /**
     * patientToWorkWith is read only when a technician is logged in; sendResults passes null
     * otherwise. Expression and activity language are set only when findExerciseType finds a
     * match.
     */
    protected void populateMetadata(SondeUser sondeUser, Patient patientToWorkWith) {

        ExerciseType exerciseTypeObject = null;

        if (currentExercise != null) {
            // Reads the selected version fresh from the repository, not the field cached at
            // attach.
            Content content = studyRepository.getSelectedStudyVersion().getContent();
            exerciseTypeObject = findExerciseType(currentExercise, content);

            if (exerciseTypeObject != null) {
                Expression expressionObj = null;
                expressionObj = exerciseTypeObject.getExpressions();
                // An expression with a null value is left off the metadata.
                if (expressionObj != null && expressionObj.getValue() != null)
                    metadata.setExpression(expressionObj);
            }
        }

        metadata.setUserId(String.valueOf(sondeUser.getUserId()));

        if (currentExercise != null)
            metadata.setActivity(currentExercise.getExerciseType().getExerciseType().toString());

        // End and group end share one timestamp, taken when results are sent.
        metadata.setEndTime(DateTimeUtils.nowIsoUtc());
        metadata.setActivityGroupEndTime(metadata.getEndTime());
        metadata.setDeviceCurrentYear(DateTimeUtils.currentYear());
        metadata.setManufacturer(Build.MANUFACTURER);
        metadata.setDeviceCurrentDateTime(DateTimeUtils.nowIsoUtc());
        metadata.setDeviceModel(Build.MODEL);
        metadata.setSystemVersion(String.valueOf(Build.VERSION.RELEASE));
        metadata.setDeviceTimeZone(DateTimeUtils.getTimeZoneId());
        metadata.setDeviceNumberOfProcessors(String.valueOf((Runtime.getRuntime().availableProcessors())));
        metadata.setDeviceLanguage(Locale.getDefault().getDisplayLanguage());
        metadata.setDeviceLocalCountryCode(PhoneUtils.getDeviceCountryCode(SondeApplication.getInstance().getApplicationContext()));

        // The session id serves as both the exercise id and the performed group id. Both are
        // skipped if onViewAttached found no study version.
        if (studyVersion != null) {
            metadata.setExerciseId(studyVersion.getSessionId());
            metadata.setPerformedActivityGroupId(studyVersion.getSessionId());
        }
        metadata.setAppVersionId("Cronus_8.3.0");

        // Check-in results use schema v4 and all others v7. Only non-technician, non-check-in
        // results get the energy meter settings, plus the static interruption count kept by
        // MicPermissionExerciseActivity.
        if (metadata instanceof CheckinResultsMetadata) {
            metadata.setSchemaVersion("v4");
        } else {
            metadata.setSchemaVersion("v7");
            if (!sondeUser.isTechnicianLoggedIn() && currentExercise != null && currentExercise.getEnergyMeterConfig() != null) {
                metadata.setPauseDuration(currentExercise.getEnergyMeterConfig().getPauseDuration());
                metadata.setStartDelay(currentExercise.getEnergyMeterConfig().getStartDelay());
                metadata.setGraceAttempt(currentExercise.getEnergyMeterConfig().getGraceAttempt());
                metadata.setPauseDetectedCount(MicPermissionExerciseActivity.interruptionCount);
            }
        }

        if (exerciseTypeObject != null)
            metadata.setActivityLanguage(exerciseTypeObject.getLanguage());

        // Technician sessions take birth year, gender and domain from the patient. Other sessions
        // take them from the user and also record the token.
        if (sondeUser.isTechnicianLoggedIn()) {
            metadata.setDateOfBirth(DateTimeUtils.normalizeDateString(patientToWorkWith.getYearOfBirth()));
            metadata.setGender(patientToWorkWith.getGender());
            metadata.setDomain(patientToWorkWith.getIdentifier());
        } else {
            metadata.setToken(sondeUser.getTokenDetails().getToken().getTokenName());
            metadata.setTokenVersion(sondeUser.getTokenDetails().getTokenVersion());
            metadata.setDateOfBirth(DateTimeUtils.normalizeDateString(sondeUser.getYearOfBirth()));
            metadata.setGender(sondeUser.getGender());
            metadata.setDomain(PhoneUtils.normalizeOrNull(sondeUser.getUserIdentifier()));
        }

        // Needs the activity id that setActivityIds stored in metadata earlier. For example, with
        // measures A (activity ids [5, 7], id 1, version 10) and B (activity ids [9]), activity 5
        // yields measures {1} and versions {10}.
        if (currentExercise != null && !TextUtils.isEmpty(currentExercise.getActivityId())) {
            Measure[] existingMeasures = measureSource.getUserMeasures();
            boolean containsScoringMeasure = ExerciseHelper.containsActivityId(existingMeasures,
                    metadata.getActivityId());

            if (containsScoringMeasure) {
                List<Integer> listofMeasureIds = new ArrayList<>();
                List<String> listofMeasureNames = new ArrayList<>();
                List<Integer> listofMeasureVersionIs = new ArrayList<>();

                for (Measure measure : existingMeasures) {
                    for (Integer measure_activityID : measure.getActivityId()) {
                        // Compares the Integer activity id by value with each of the measure's
                        // activity ids. A measure listing the id twice would be added twice.
                        if (metadata.getActivityId().equals(measure_activityID)) {
                            listofMeasureIds.add(measure.getMeasureId());
                            listofMeasureNames.add(measure.getName());
                            listofMeasureVersionIs.add(measure.getMeasureVersionId());
                        }
                    }
                }
                int[] measureIDs = toIntArray(listofMeasureIds);
                int[] measureVersionIDs = toIntArray(listofMeasureVersionIs);

                metadata.setMeasures(measureIDs);
                metadata.setMeasureNames(listofMeasureNames.toArray(new String[listofMeasureNames.size()]));
                metadata.setMeasureVersionIds(measureVersionIDs);
                metadata.setServiceType("Free");
                // Study fields come from the cached version only when some collected version id
                // matches a scoring exercise's measure version.
                if (containsScoringMeasureVersion(measureVersionIDs)) {
                    metadata.setStudyVersionId(Long.valueOf(studyVersion.getVersionIndex()));
                    metadata.setAccessCode(studyVersion.getStudyId());
                    metadata.setStudyId(studyVersion.getStudyId());
                }

            }
            // This local shadows the field and is fetched fresh for the branch below.
            Version studyVersion = studyRepository.getSelectedStudyVersion();

            // For technicians, the site preference sets access code and study id even if the
            // scoring block above already set them.
            if (sondeUser.isTechnicianLoggedIn()) {
                TechnicianSelectedSiteDetails technicianPreference = studyRepository.getTechnicianPreference();
                metadata.setSiteSpecificId(technicianPreference.getPatientId());
                metadata.setAccessCode(technicianPreference.getStudyId());
                metadata.setStudyId(technicianPreference.getStudyId());
                metadata.setSiteId(technicianPreference.getSiteId());
                metadata.setPerformedActivityGroupId(studyVersion.getSessionId());

                metadata.setSiteName(technicianPreference.getSiteName());
                metadata.setStudyVersionId(Long.valueOf(studyVersion.getVersionIndex()));
            } else {
                // Without a scoring measure, the study fields fall back to the selected version.
                // With one, they are set only if the version check above matched.
                if (!containsScoringMeasure) {
                    metadata.setStudyVersionId(Long.valueOf(studyVersion.getVersionIndex()));
                    metadata.setAccessCode(studyVersion.getStudyId());
                    metadata.setStudyId(studyVersion.getStudyId());
                }
            }
        }
    }

    // Null entries become -1.
    private int[] toIntArray(List<Integer> integerList) {
        // Keeps list order; for example [3, null, 8] becomes {3, -1, 8}.
        int[] intArray = new int[integerList.size()];
        int i = 0;
        for (Integer value : integerList) {
            intArray[i++] = value == null ? -1 : value;
        }
        return intArray;
    }

    /**
     * Returns true as soon as any scoring exercise's measure version equals any given id. It
     * returns false for a null scoring list or an empty array. It uses the studyVersion field
     * cached in onViewAttached.
     */
    private boolean containsScoringMeasureVersion(int[] existingMeasuresVersionIds) {
        ArrayList<ExerciseType<ScoringTestContent>> scoringExercise = studyVersion.getContent().getScoringExercise();
        if (scoringExercise != null) {
            for (ExerciseType<ScoringTestContent> scoringTestContentExerciseType : scoringExercise) {
                for (int existingMeasuresVersionId : existingMeasuresVersionIds) {
                    if (scoringTestContentExerciseType.getTestContent().getMeasureVersionId() == existingMeasuresVersionId)
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * A bad ELCK sample with attempts left skips completion, but results are still sent. For
     * example, with attempt 2 of 3 the exercise stays incomplete, while attempt 3 of 3 completes
     * it. Nothing happens when there is no current exercise.
     */
    @Override
    public void onNavigateNext() {
        if (currentExercise != null) {
            if (!hasReachedElckMaxAttempts() && isElckBadSample()) {
                // do nothing
            } else {
                setExerciseComplete();
            }
            sendResults(getFilePrefix());
        }
    }


    /**
     * Ids are set before populateMetadata because populateMetadata looks up measures by the stored
     * activity id. For technicians, the patient is loaded by the preference's patient and site ids
     * before populating.
     */
    private void sendResults(String empFileName) {
        studyRepository.getUser()
                .a((e_2<SondeUser, y<SondeUser>>) user -> {
                    Version studyVersion = studyRepository.getSelectedStudyVersion();
                    TechnicianSelectedSiteDetails technicianPreference = studyRepository.getTechnicianPreference();
                    if (currentExercise != null) {
                        setActivityIds(currentExercise, studyVersion.getSessionId(), technicianPreference, user);
                    }
                    if (user.isTechnicianLoggedIn()) {
                        TechnicianSelectedSiteDetails selectedSiteDetails = studyRepository.getTechnicianPreference();
                        return patientRepository.getPatient(selectedSiteDetails.getPatientId(), selectedSiteDetails.getSiteId(), false)
                                .a((e_2<Patient, y<SondeUser>>) patient -> {
                                    populateMetadata(user, patient);
                                    return u.b(user);
                                });
                    } else {
                        populateMetadata(user, null);
                        return u.b(user);
                    }
                })
                .a(applySchedulersObservable())
                .a(user -> {
                    // Hand the results to the encryption service.
                    startEncryptionService(metadata, empFileName, user.getUserMode(),
                            user.isTechnicianLoggedIn());
                    // Same condition as in onNavigateNext: onSkip runs only when the sample is
                    // good or the attempts are used up, so a retryable bad sample keeps the user
                    // on the exercise.
                    if (hasReachedElckMaxAttempts() || !isElckBadSample()) {
                        onSkip();
                    }
                }, (c_2<Throwable>) m.a.a::a);
    }

    /**
     * The caller passes the session id as studyId. Null activity or task ids store 0, and
     * non-numeric ones make parseInt throw. For example, session "S1", activity "12" and task "3"
     * give "S1_12_3". A technician gets the site's study id appended, as in "S1_12_3_ST9".
     */
    private void setActivityIds(CurrentExercise exercise, String studyId, TechnicianSelectedSiteDetails selectedSite, SondeUser user) {
        metadata.setActivityId(exercise.getActivityId() != null ? Integer.parseInt(exercise.getActivityId()) : 0);
        metadata.setTaskId(exercise.getTaskId() != null ? Integer.parseInt(exercise.getTaskId()) : 0);
        String fileId = studyId +
                "_" +
                exercise.getActivityId() +
                "_" +
                exercise.getTaskId();
        if (user.isTechnicianLoggedIn()) {
            metadata.setFileIds(fileId + "_" + selectedSite.getStudyId());
        } else {
            metadata.setFileIds(fileId);
        }
    }

    private void startEncryptionService(GeneralResultsMetadata metadata, String empFileName, String gender,
                                        boolean technicianLoggedIn) {
        // Uses the application context, so the service start does not depend on this activity's
        // context.
        Intent intent = TestResultsEncryptionService.createIntent(
                SondeApplication.getInstance().getApplicationContext(),
                metadata,
                empFileName,
                gender,
                technicianLoggedIn);
        SondeApplication.getInstance().getApplicationContext().startService(intent);
    }

    private boolean isElckBadSample() {
        // A null flag counts as a good sample.
        return metadata.getElckBadSample() != null && metadata.getElckBadSample();
    }

    private boolean hasReachedElckMaxAttempts() {
        // Both counts must be present; attempt 3 with max 3 gives true, and any null gives false.
        return metadata.getElckAttempt() != null && metadata.getElckMaxAttempts() != null &&
                metadata.getElckAttempt() >= metadata.getElckMaxAttempts();
    }

    /* A bad ELCK sample is accepted once the maximum number of attempts has been reached. */
    private boolean isBadElckAllowed() {
        // Its result enables controls in scheduleFirstActivityEvents, so a bad sample with no
        // attempts left can still proceed.
        if (isElckBadSample() && hasReachedElckMaxAttempts()) {
            m.a.a.a("!! Considering bad ELCK file and continue", new Object[0]);
            return true;
        }
        return false;
    }

    /**
     * Returns false on any exception, such as a non-numeric activity id in Integer.valueOf or null
     * measure arrays.
     */
    private boolean isFirstMeasureActivity() {
        try {
            Version studyVersion = studyRepository.getSelectedStudyVersion();
            // Pending exercises plus the current one equal the total only for the first activity.
            int pendingExercisesInStudy = ExerciseHelper.countPendingExercises(studyVersion) + 1;
            int totalExercisesInStudy = ExerciseHelper.countExercises(studyVersion);
            // For example, 5 exercises in total with 4 pending gives 4 + 1 = 5, so this is the
            // first activity.
            boolean isFirstStudyActivity = pendingExercisesInStudy == totalExercisesInStudy;
            if (!isFirstStudyActivity)
                return false;
            // A study version without a study id counts the first activity as a measure activity
            // without checking measures.
            if (studyVersion.getStudyId() == null)
                return true;
            Measure[] collectedMeasures = measureSource.getUserMeasures();
            MeasureList[] definedMeasures = measureSource.getAllMeasures();
            // With no defined measures the activity is never a first measure activity.
            if (definedMeasures == null || definedMeasures.length == 0)
                return false;
            boolean hasMeasuresInApi = false;
            // At least one collected measure id must appear among the defined measures. The break
            // leaves only the inner loop, which does not change the result.
            for (Measure collectedMeasure : collectedMeasures) {
                for (MeasureList definedMeasure : definedMeasures) {
                    if (collectedMeasure.getMeasureId().equals(definedMeasure.getMeasureId())) {
                        hasMeasuresInApi = true;
                        break;
                    }
                }
            }
            if (!hasMeasuresInApi)
                return false;

            // Check if current activity is a measure activity.
            return ExerciseHelper.containsActivityId(collectedMeasures, Integer.valueOf(currentExercise.getActivityId()));
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Any exception makes this false.
     */
    private boolean isFirstStudyActivity() {
        try {
            Version studyVersion = studyRepository.getSelectedStudyVersion();
            // Pending exercises plus the current one equal the total only for the first activity.
            int pendingExercisesInStudy = ExerciseHelper.countPendingExercises(studyVersion) + 1;
            int totalExercisesInStudy = ExerciseHelper.countExercises(studyVersion);

            // Measure activities are added to the pending count for the comparison.
            Version measureActivity = measureSource.getMeasureActivityVersion();
            int measureActivitiesTotal = 0;
            if (measureActivity != null) {
                measureActivitiesTotal = measureActivity.getExerciseSet().getExercises().size();
            }
            // For example, 8 in total with 4 pending gives 5, and with 3 measure activities 5 + 3
            // = 8, which is true. Without the measure count, this would be false.
            return pendingExercisesInStudy + measureActivitiesTotal == totalExercisesInStudy;
        } catch (Exception ignored) {
            return false;
        }
    }

    protected void scheduleFirstActivityEvents() {
        // The chain starts with a 300 millisecond argument before the user is loaded. The
        // subscription is kept in disposables with the presenter's others.
        b subscribe = n.b(300L, TimeUnit.MILLISECONDS)
                .c(ignore -> studyRepository.getUser())
                .a(applySchedulersFlowable())
                .a((c_2<SondeUser>) user -> {
                    // The view may be gone by the time the user loads, so the callback exits
                    // without touching it.
                    if (view == null) {
                        return;
                    }
                    if (currentExercise != null) {
                        // The measure check comes first, so at most one first-activity event is
                        // logged per call.
                        if (isFirstMeasureActivity()) {
                            Measure[] measureSequence = measureSource.getUserMeasures();
                            JSONArray measureArray = new JSONArray();
                            for (Measure measure : measureSequence) {
                                measureArray.put(measure.getLabel());
                            }
                            logActivityEvent("completed_first_measure_activity", currentExercise.getExerciseType(), measureArray.toString(), null);
                        } else if (isFirstStudyActivity()) {
                            // The study id comes from the studyVersion field cached at attach.
                            logActivityEvent("completed_first_study_activity", currentExercise.getExerciseType(), null, studyVersion.getStudyId());
                        }
                    }
                    // Runs for every exercise, including when no first-activity event was logged.
                    view.setControlsEnabled(user.isTechnicianLoggedIn(), isBadElckAllowed());
                }, (c_2<Throwable>) m.a.a::a);
        disposables.b(subscribe);
    }

    protected void markCheckInCompleted() {
        if (currentExercise != null) {
            // Runs at once, unlike markExerciseSetCompleted, and uses the cached study version.
            ExerciseHelper.setExerciseCompletion(studyRepository, studyVersion, currentExercise, true);
            m.a.a.a("!! CHECK_IN setExerciseCompleted " + currentExercise.getExerciseType(), new Object[0]);
        }
    }

    protected void markExerciseSetCompleted() {
        // Completion is recorded inside the callback after a 200 millisecond argument.
        // currentExercise is not checked for null here.
        b d = n.b(200L, TimeUnit.MILLISECONDS)
                .a(applySchedulersFlowable())
                .a((c_2<Long>) ignore -> {
                    ExerciseHelper.setExerciseCompletion(studyRepository, studyVersion, currentExercise, true);
                    m.a.a.a("!! setExerciseSetCompleted " + currentExercise.getExerciseType(), new Object[0]);
                }, (c_2<Throwable>) m.a.a::a);
        disposables.b(d);
    }

    // Marks the current exercise complete and logs the end_activity event; focus and memory exercises are skipped.
    private void setExerciseComplete() {
        if (currentExercise == null ||
                currentExercise.getExerciseType() == Exercise.FOCUS_LOW_LOAD ||
                currentExercise.getExerciseType() == Exercise.FOCUS_HIGH_LOAD ||
                currentExercise.getExerciseType() == Exercise.MEMORY) {
            return;
        }

        // Focus and memory exercises return above, so they never reach this completion call or the
        // end_activity event.
        ExerciseHelper.setExerciseCompletion(studyRepository, studyVersion, currentExercise, true);
        m.a.a.a("!! setExerciseComplete " + currentExercise.getExerciseType(), new Object[0]);

        Measure[] collectedMeasures = measureSource.getUserMeasures();
        JSONArray measureArray = new JSONArray();
        for (Measure data : collectedMeasures) {
            measureArray.put(data.getLabel());
        }

        // A missing study id is sent as "NotAvailable", so end_activity always carries a study id.
        String studyId = studyVersion.getStudyId();
        logActivityEvent("end_activity", currentExercise.getExerciseType(),
                measureArray.toString(), studyId != null ? studyId : "NotAvailable");
    }


    /**
     * Logs only for non-technician users. Null study or measure values are left out of the params,
     * while user id, activity name and performed group id are always sent.
     */
    private void logActivityEvent(String event, Exercise exerciseType, String measureName, String study) {
        studyRepository.getUser()
                .b(f.b.h0.a.b())
                .a(f.b.a0.b.a.a())
                .a(new w<SondeUser>() {
                    @Override
                    public void a(b d) {
                    }

                    @Override
                    public void a(SondeUser user) {
                        if (!user.isTechnicianLoggedIn()) {
                            List<EventParam> params = new ArrayList<>();
                            params.add(new EventParam("user_id", String.valueOf(user.getUserId())));
                            if (study != null) {
                                params.add(new EventParam("study_id", study));

                            }
                            if (measureName != null) {
                                params.add(new EventParam("measure_name", measureName));
                            }
                            params.add(new EventParam("activity_name", exerciseType.getExerciseType().toString()));
                            // Reads the studyVersion field cached at attach, not a fresh
                            // repository value.
                            params.add(new EventParam("performed_activity_group_id", studyVersion.getPerformedActivityGroupId()));
                            AnalyticsTracker.getInstance().logEvent(event, params.toArray(new EventParam[0]));
                        }
                    }

                    @Override
                    public void a(Throwable error) {
                        m.a.a.a(error);
                    }
                });
    }

}
