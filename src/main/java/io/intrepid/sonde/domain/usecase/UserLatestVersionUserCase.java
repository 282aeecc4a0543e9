/*
 * Assembles the study version the user will run: it combines a measure-activity version with the
 * study version, fetches any questionnaires these need that are not stored yet, and saves the
 * results to the user repository. getUserLatestVersion chains the steps in a fixed order. It
 * resolves the measure version, adds a remote check-in from the token's measure questionnaires,
 * fetches the decision-algorithm questionnaires, resolves and prepares the study version, and
 * finally merges the measure activities into it. Token configuration and user measures come from
 * the shared preference store at every step. getStudyLatestVersionIfApplicable separately
 * refreshes the token configuration and, when that configuration lists studies, stores the latest
 * study version.
 */
package io.intrepid.sonde.domain.usecase;

import f.b.d0.e_2;
import f.b.n;
import f.b.q;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.data.mapper.QuestionnaireMapper;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.QuestionnaireRepository;
import io.intrepid.sonde.domain.SiteStudyRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.models.CheckInTestContent;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.GetMeasures;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.nova_athena.models.token.DecisionAlgorithm;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.nova_athena.models.token.TokenConfig;
import io.intrepid.sonde.repository.QuestionnaireRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.ExerciseHelper;
import io.sonde.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.HttpException;

public class UserLatestVersionUserCase {
    private UserRepository userRepository;
    private SiteStudyRepository siteStudyRepository;
    private PreferenceStore sharedPrefManager;

    public UserLatestVersionUserCase(UserRepository userRepository,
                                     SiteStudyRepository siteStudyRepository) {
        this.userRepository = userRepository;
        this.siteStudyRepository = siteStudyRepository;
        // The preference store is taken from SharedPreferenceStore.getInstance for the application
        // rather than passed in like the two repositories.
        this.sharedPrefManager = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
    }


    /**
     * A null inputVersion makes getMeasureVersion fetch the measure version from the server. The
     * last step stores the measure version and the merged version and sets consent accepted to
     * false. The measure version stored is null when it or its exercise set is missing.
     */
    public n<Version> getUserLatestVersion(final Version inputVersion, final Version studyVersion) {
        return getMeasureVersion(inputVersion)
                .a(new e_2<Version, q<? extends Version>>() {
                    @Override
                    public q<? extends Version> a(final Version measureActivityVersion) {

                        final Version correctMeasureActivityVersion;

                        // A version without an exercise set counts as absent.
                        // getMeasureQuestionnaire then receives null and substitutes an empty
                        // Version, and null is what gets stored as the measure activity version.
                        if (measureActivityVersion == null || measureActivityVersion.getExerciseSet() == null) {
                            correctMeasureActivityVersion = null;
                        } else {
                            correctMeasureActivityVersion = measureActivityVersion;
                        }

                        return getMeasureQuestionnaire(correctMeasureActivityVersion)
                                .a(new e_2<Version, n<? extends Version>>() {
                                    @Override
                                    public n<? extends Version> a(final Version currentVersion) {
                                        return getAdditionalQuestionnaire(currentVersion);
                                    }
                                })
                                .a(new e_2<Version, q<? extends Version>>() {
                                    @Override
                                    public q<? extends Version> a(Version csMeasureActivityVersion) {
                                        return getCombinedVersion(studyVersion, csMeasureActivityVersion);
                                    }
                                })
                                .d(new e_2<Version, Version>() {
                                    @Override
                                    public Version a(Version version) {

                                        // Captures correctMeasureActivityVersion from the outer
                                        // callback. getMeasureQuestionnaire may already have
                                        // changed that same object in place by adding the check-in
                                        // exercise.
                                        userRepository.setMeasureActivityVersion(correctMeasureActivityVersion);
                                        userRepository.setSelectedStudyVersion(version);
                                        sharedPrefManager.setConsentAccepted(false);
                                        return version;
                                    }
                                });
                    }
                });
    }


    /**
     * Collects the decision-algorithm questionnaire id of each token measure whose id matches one
     * of the user's measures, and fetches the ids not yet available. currentVersion then passes on
     * unchanged in every case. Example: two matched measures whose algorithms both name
     * questionnaire 5 give the single id "5", because a set is used.
     */
    private n<Version> getAdditionalQuestionnaire(final Version currentVersion) {
        final Set<String> additionalQuestionnaireIds = new HashSet<>();
        final Measure[] userMeasures = sharedPrefManager.getUserMeasures();
        TokenConfig tokenConfig = sharedPrefManager.getTokenConfig();

        final List<io.intrepid.sonde.nova_athena.models.token.Measure> tokenMeasures = ConfigHelper.getMeasures(tokenConfig);

        if (tokenMeasures != null) {
            for (io.intrepid.sonde.nova_athena.models.token.Measure tokenMeasure : tokenMeasures) {
                for (Measure userMeasure : userMeasures) {
                    // The nested loops compare every token measure with every user measure, so one
                    // token measure can match more than once; the set absorbs the repeats.
                    if (tokenMeasure.getMeasureId().equals(userMeasure.getMeasureId())) {

                        DecisionAlgorithm decisionAlgorithm = tokenMeasure.getDecisionAlgorithm();
                        if (decisionAlgorithm != null) {

                            Integer questionnaireId = ConfigHelper.getQuestionnaireId(decisionAlgorithm);
                            if (questionnaireId != null) {
                                additionalQuestionnaireIds.add(String.valueOf(questionnaireId));
                            }
                        }
                    }
                }
            }
        }

        // With no ids to look up, the version passes straight through and no repository or network
        // work starts.
        if (additionalQuestionnaireIds.isEmpty()) {
            return n.a(currentVersion);
        }

        return getUnAvailableQuestionnaireSet(additionalQuestionnaireIds)
                .a(new e_2<Set<String>, y<?>>() {
                    @Override
                    public y<?> a(Set<String> input) {

                        // When every id is already available, no fetch is made and an empty
                        // ArrayList is wrapped instead, so the chain still reaches the same next
                        // step.
                        if (input.isEmpty()) {
                            return u.b(new ArrayList<>());
                        } else {
                            return siteStudyRepository.fetchAndStoreQuestionnaire(input);
                        }
                    }
                }).c(new e_2<Object, n<? extends Version>>() {
                    @Override
                    public n<? extends Version> a(Object questionnaires) {
                        // The value received here is not used; the original version continues down
                        // the chain.
                        return n.a(currentVersion);
                    }
                });
    }


    /**
     * A supplied version is used as is. Otherwise the user's measure details are fetched and their
     * study version is mapped to a Version with SiteStudyDataMapper.
     */
    private n<Version> getMeasureVersion(final Version measureActivityVersion) {
        if (measureActivityVersion != null) {
            return n.a(measureActivityVersion);
        } else {
            return userRepository.getUserMeasureDetails()
                    .d(new e_2<GetMeasures, Version>() {
                        @Override
                        public Version a(GetMeasures measureResponse) {
                            final SiteStudyDataMapper mapper = new SiteStudyDataMapper();
                            return mapper.transform(measureResponse.getStudyVersion());
                        }
                    });
        }
    }

    /**
     * This has three outcomes. A supplied version is returned as is. A token configuration with no
     * studies yields an empty Version without a network call. Otherwise the latest version without
     * questionnaires is fetched.
     */
    private n<Version> getStudyVersion(final Version studyVersion) {
        if (studyVersion != null) {
            return n.a(studyVersion);
        }

        TokenConfig tokenConfig = sharedPrefManager.getTokenConfig();

        if (ConfigHelper.getStudies(tokenConfig).isEmpty()) {
            return n.a(new Version());
        }

        return siteStudyRepository.getUserLatestVersionWithoutQuestionnaire()
                .f(new e_2<Throwable, Version>() {
                    @Override
                    public Version a(Throwable throwable) throws Exception {

                        // A missing study (404) falls back to an empty version
                        if (throwable instanceof HttpException) {
                            HttpException error = (HttpException) throwable;
                            if (error.code() == 404) {
                                return new Version();
                            }
                        }

                        // Any other code, or a failure that is not an HttpException, is rethrown wrapped in
                        // Exception.
                        throw new Exception(throwable);
                    }
                });
    }

    /**
     * Refreshes the token configuration first. Only when that configuration lists at least one
     * study is the latest study version fetched and stored; with no studies the result is true and
     * no fetch is made. Because getTokenConfiguration clears the selected study version, the
     * no-studies case leaves it null.
     */
    public n<Boolean> getStudyLatestVersionIfApplicable() {

        return getTokenConfiguration().a(new e_2<DoesTokenExistsResponse, q<? extends Boolean>>() {
            @Override
            public q<? extends Boolean> a(DoesTokenExistsResponse doesTokenExistsResponse) {

                TokenConfig tokenConfig = doesTokenExistsResponse.getTokenConfig();

                if (ConfigHelper.getStudies(tokenConfig).isEmpty()) {
                    return n.a(true);
                }

                return getLatestVersion();
            }
        });
    }

    /**
     * Builds the lookup URL from the stored global token's platform value, then
     * "/token/tokenName/", then the user's token name; platform P and name T give
     * P/token/tokenName/T. On a response, the selected study version is cleared and the response
     * is saved to the preference store before it is passed on.
     */
    public n<DoesTokenExistsResponse> getTokenConfiguration() {
        return userRepository.getUser()
                .c(new e_2<SondeUser, n<? extends DoesTokenExistsResponse>>() {
                    @Override
                    public n<? extends DoesTokenExistsResponse> a(SondeUser sondeUser) {

                        GlobalToken globalToken = sharedPrefManager.getGlobalTokenDetail();
                        String tokenName = sondeUser.getToken().getTokenName();
                        String url = globalToken.getDeployment().getConfig().getPlatform()
                                + "/token/tokenName/" + tokenName;

                        return userRepository.doesTokenExists(url)
                                .d(new e_2<DoesTokenExistsResponse, DoesTokenExistsResponse>() {
                                    @Override
                                    public DoesTokenExistsResponse a(DoesTokenExistsResponse doesTokenExistsResponse) {
                                        userRepository.setSelectedStudyVersion(null);
                                        sharedPrefManager.saveTokenExistsResponse(doesTokenExistsResponse);
                                        return doesTokenExistsResponse;
                                    }
                                });
                    }
                });
    }

    /**
     * Returns studyVersion when the measure version or its content is missing, and returns the
     * measure version when the study has no content. Otherwise it edits studyVersion in place.
     * Example: study exercises [Scoring Activity, Free Speech] and measure exercises [Check In
     * (Remote)] give [Check In (Remote), Free Speech].
     */
    private Version mergeActivities(Version studyVersion, Version version) {

        if (version == null || version.getContent() == null) {
            return studyVersion;
        }

        if (studyVersion.getContent() == null) {
            return version;
        }
        //Drop scoring activities and put the measure activities first
        List<String> activities = removeScoringActivities(studyVersion.getExerciseSet().getExercises());
        // A null or empty measure list leaves the filtered study list as it is. Inserting at index
        // 0 keeps the measure exercises, in their own order, ahead of the study ones.
        if (version.getExerciseSet().getExercises() != null && !version.getExerciseSet().getExercises().isEmpty()) {
            activities.addAll(0, version.getExerciseSet().getExercises());
        }
        studyVersion.getExerciseSet().setExercises(activities);

        addMeasuresActivities(studyVersion, version);

        return studyVersion;
    }

    /**
     * Keeps, in order and in a new list, every exercise whose name is not "Scoring Activity"
     * ignoring case.
     */
    private List<String> removeScoringActivities(List<String> exercises) {
        List<String> modifiedActivities = new ArrayList<>();

        for (String activity : exercises) {
            if (activity.equalsIgnoreCase("Scoring Activity")) {
                continue;
            }

            modifiedActivities.add(activity);
        }

        return modifiedActivities;
    }

    private String getDirectionMessage() {
        return SondeApplication.getInstance().getString(R.string.measure_checkin_direction_msg);
    }

    /**
     * A null version yields an empty Version at once. Otherwise the method gathers questionnaire
     * ids from every token measure that matches a user measure. If there are any, the missing ones
     * are fetched and version is changed in place: "Check In (Remote)" goes first in its
     * exercises, and a remote check-in exercise is set carrying the localized direction message
     * and those ids.
     */
    private n<Version> getMeasureQuestionnaire(final Version version) {

        final Measure[] userMeasures = sharedPrefManager.getUserMeasures();
        final Set<String> questionnaireIds = new HashSet<>();
        TokenConfig tokenConfig = sharedPrefManager.getTokenConfig();

        if (version == null) {
            return n.a(new Version());
        }

        final List<io.intrepid.sonde.nova_athena.models.token.Measure> tokenMeasures = ConfigHelper.getMeasures(tokenConfig);

        if (tokenMeasures != null) {
            for (io.intrepid.sonde.nova_athena.models.token.Measure tokenMeasure : tokenMeasures) {
                for (Measure userMeasure : userMeasures) {
                    if (tokenMeasure.getMeasureId().equals(userMeasure.getMeasureId())
                            && tokenMeasure.getQuestionnaireIds() != null) {
                        questionnaireIds.addAll(tokenMeasure.getQuestionnaireIds());
                    }
                }
            }
        }

        if (questionnaireIds.isEmpty()) {
            return n.a(version);
        }

        return getUnAvailableQuestionnaireSet(questionnaireIds)
                .a(new e_2<Set<String>, y<?>>() {
                    @Override
                    public y<?> a(Set<String> input) {

                        if (input.isEmpty()) {
                            return u.b(new ArrayList<>());
                        } else {
                            return siteStudyRepository.fetchAndStoreQuestionnaire(input);
                        }
                    }
                }).c(new e_2<Object, n<? extends Version>>() {
                    @Override
                    public n<? extends Version> a(Object questionnaires) {
                        List<String> activities = version.getExerciseSet().getExercises();
                        if (activities == null) {
                            // A null exercise list is replaced so that the check-in can still be
                            // inserted at index 0.
                            activities = new ArrayList<>();
                        }
                        activities.add(0, "Check In (Remote)");
                        version.getExerciseSet().setExercises(activities);

                        ExerciseType<CheckInTestContent> measureCheckInTestContentExerciseType = new ExerciseType<>();
                        measureCheckInTestContentExerciseType.setActivityId("");

                        CheckInTestContent checkInTestContent = new CheckInTestContent();
                        checkInTestContent.setDirections(getDirectionMessage());
                        // The ids are copied from a HashSet, so their order follows the set's
                        // iteration order, not the token order.
                        checkInTestContent.setQuestionnaireIds(new ArrayList<>(questionnaireIds));

                        measureCheckInTestContentExerciseType.setTestContent(checkInTestContent);
                        version.getContent().setCheckInRemoteExercise(measureCheckInTestContentExerciseType);
                        return n.a(version);
                    }
                });
    }

    /**
     * For each distinct exercise name in the measure version that matches one of five known types
     * ignoring case, the measure's items of that type are put at the front of the study's list of
     * the same type. Other names are skipped. The HashSet removes repeated names, so each type is
     * copied at most once.
     */
    private void addMeasuresActivities(Version studyVersion, Version measureVersion) {
        List<String> exercises = measureVersion.getExerciseSet().getExercises();
        if (exercises == null) {
            return;
        }

        HashSet<String> hashSet = new HashSet<>(exercises);
        ArrayList<String> elemOfSet = new ArrayList<>(hashSet);

        for (String exercise : elemOfSet) {

            ArrayList target, source;

            if (exercise.equalsIgnoreCase("Free Speech")) {

                target = studyVersion.getContent().getFreeSpeechExercise();
                source = measureVersion.getContent().getFreeSpeechExercise();

            } else if (exercise.equalsIgnoreCase("Passage Reading")) {

                target = studyVersion.getContent().getPassageReadingExercise();
                source = measureVersion.getContent().getPassageReadingExercise();

            } else if (exercise.equalsIgnoreCase("Sentence Reading")) {

                target = studyVersion.getContent().getSentenceReadingExercise();
                source = measureVersion.getContent().getSentenceReadingExercise();

            } else if (exercise.equalsIgnoreCase("Timed Recording")) {

                target = studyVersion.getContent().getTimedRecExercise();
                source = measureVersion.getContent().getTimedRecExercise();

            } else if (exercise.equalsIgnoreCase("Check In (Remote)")) {

                target = studyVersion.getContent().getCheckInRemoteExercise();
                source = measureVersion.getContent().getCheckInRemoteExercise();

            } else {
                continue;
            }

            // Source items are placed before the target's existing items, matching the
            // measure-first order used for the exercise names.
            target.addAll(0, source);
        }
    }

    /**
     * Fetches the not-yet-available questionnaires named by the study version's check-in and
     * remote check-in exercises, then passes the same version on.
     */
    private q<Version> fetchStudyQuestionnaire(final Version version) {
        final Set<String> questionnairesSet = prepareQuestionnaireIdSet(version);

        return getUnAvailableQuestionnaireSet(questionnairesSet)
                .a(new e_2<Set<String>, y<?>>() {
                    @Override
                    public y<?> a(Set<String> input) {
                        if (input.isEmpty()) {
                            return u.b(new ArrayList<>());
                        } else {
                            return siteStudyRepository.fetchAndStoreQuestionnaire(input);
                        }
                    }
                })
                .c(new e_2<Object, n<? extends Version>>() {
                    @Override
                    public n<? extends Version> a(Object questionnaires) {
                        return n.a(version);
                    }
                });
    }

    /**
     * Returns an empty set when the version has no content. Otherwise it adds the ids from the
     * check-in exercise, when it and its test content exist, and then the ids from each remote
     * check-in exercise.
     */
    private Set<String> prepareQuestionnaireIdSet(Version version) {
        final Set<String> questionnaireIds = new HashSet<>();

        if (version.getContent() == null) {
            return questionnaireIds;
        }

        //Add Check In questionnaire
        if (version.getContent().getCheckInExercise() != null && version.getContent().getCheckInExercise().getTestContent() != null) {
            List<String> ids = ((CheckInTestContent) version.getContent().getCheckInExercise().getTestContent()).getQuestionnaireIds();
            questionnaireIds.addAll(ids);
        }

        //Add Check In remote exercises
        ArrayList<ExerciseType<CheckInTestContent>> exerciseTypes = version.getContent().getCheckInRemoteExercise();

        for (ExerciseType<CheckInTestContent> checkInTestContentExerciseType : exerciseTypes) {
            questionnaireIds.addAll(checkInTestContentExerciseType.getTestContent().getQuestionnaireIds());
        }

        return questionnaireIds;
    }

    /**
     * On a fetched version, that version becomes the selected study version and the result is
     * true. Errors other than 404 are rethrown wrapped in Exception, as in getStudyVersion.
     */
    private n<Boolean> getLatestVersion() {
        return siteStudyRepository.getUserLatestVersionWithoutQuestionnaire()
                .d(new e_2<Version, Boolean>() {
                    @Override
                    public Boolean a(Version studyVersion) {
                        userRepository.setSelectedStudyVersion(studyVersion);
                        return true;
                    }
                })
                .f(new e_2<Throwable, Boolean>() {
                    @Override
                    public Boolean a(Throwable throwable) throws Exception {
                        // A missing study (404) clears the selected version
                        if (throwable instanceof HttpException) {
                            HttpException error = (HttpException) throwable;
                            if (error.code() == 404) {
                                userRepository.setSelectedStudyVersion(null);
                                return true;
                            }
                        }

                        throw new Exception(throwable);
                    }
                });
    }

    /**
     * Resolves the study version, fetches its missing questionnaires, and replaces its exercise
     * names with the type names from ExerciseHelper, then merges in the measure activities. The
     * callbacks' studyVersion parameter shadows the argument, so mergeActivities gets the resolved
     * version, not the one passed in.
     */
    private n<Version> getCombinedVersion(Version studyVersion, Version csMeasureVersion) {
        return getStudyVersion(studyVersion)
                .a(new e_2<Version, q<? extends Version>>() {
                    @Override
                    public q<? extends Version> a(Version studyVersion) {
                        return fetchStudyQuestionnaire(studyVersion);
                    }
                })
                .d(new e_2<Version, Version>() {
                    @Override
                    public Version a(Version studyVersion) {

                        // A null exercise set skips the rename, and mergeActivities then decides
                        // on content alone.
                        if (studyVersion.getExerciseSet() != null) {
                            studyVersion.getExerciseSet()
                                    .setExercises(ExerciseHelper.getExerciseTypeNames(studyVersion));
                        }

                        return mergeActivities(studyVersion, csMeasureVersion);
                    }
                });
    }

    // Emits the ids of the questionnaires that are not yet available
    private u<Set<String>> getUnAvailableQuestionnaireSet(final Set<String> questionnaireIds) {
        // A new set is made on each call and filled as a side effect of each per-id check. The
        // final callback ignores the list of availability flags it receives and returns this set,
        // which it reads only once that list has been built.
        final Set<String> unavailableQuestionnaireIdSet = new HashSet<>();
        QuestionnaireRepository questionnaireRepository = new QuestionnaireRepositoryImpl(SondeApplication.getInstance().getDatabase().questionnaireDao(),
                new QuestionnaireMapper(), SondeRetrofitClient.getApi(SondeApplication.getInstance()));

        return n.a(questionnaireIds)
                .c(new e_2<String, y<Boolean>>() {
                    @Override
                    public y<Boolean> a(final String questionnaireId) {
                        return questionnaireRepository.isQuestionnaireAvailable(questionnaireId)
                                .a(new e_2<Boolean, y<? extends Boolean>>() {
                                    @Override
                                    public y<? extends Boolean> a(Boolean isAvailable) {

                                        if (!isAvailable) {
                                            unavailableQuestionnaireIdSet.add(questionnaireId);
                                        }

                                        return u.b(isAvailable);
                                    }
                                });
                    }
                })
                .g()
                .d(new e_2<List<Boolean>, Set<String>>() {
                    @Override
                    public Set<String> a(List<Boolean> availability) {
                        return unavailableQuestionnaireIdSet;
                    }
                });
    }


}
