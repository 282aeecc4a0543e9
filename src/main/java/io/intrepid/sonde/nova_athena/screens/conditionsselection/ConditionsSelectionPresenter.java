/*
 * Runs the screen where the user picks measures and a study. On attach it loads the available
 * measures, marking the user's current ones selected, along with the study tokens, shows both and
 * may preselect defaults. submitSelections picks a chain of asynchronous steps from what changed:
 * leave the group, check consent and join a new group, delete deselected measures or save selected
 * ones. Each step hands on through loadStudyData or loadLatestVersion, then passage-audio
 * download, then onVersionLoaded, which either asks for consent or resets settings and goes home.
 * The steps share mutable fields (measure lists, study ids, cached versions and flags), so each
 * depends on what earlier steps wrote.
 */
package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import android.text.TextUtils;

import com.google.gson.Gson;

import f.b.n;
import f.b.s;
import f.b.u;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.usecase.UserLatestVersionUserCase;
import io.intrepid.sonde.firebase.RemoteConfigManager;
import io.intrepid.sonde.repository.SpConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.FileUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.datasource.network.DownloadClient;
import io.intrepid.sonde.models.AudioData;
import io.intrepid.sonde.models.Consent;
import io.intrepid.sonde.models.ConsentSection;
import io.intrepid.sonde.models.EditGroupRequestBody;
import io.intrepid.sonde.models.ExerciseType;
import io.intrepid.sonde.models.PassageReadingTestContent;
import io.intrepid.sonde.models.StudyId;
import io.intrepid.sonde.models.StudyName;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.Measure;
import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.intrepid.sonde.nova_athena.models.token.ResourceConfig;
import io.intrepid.sonde.nova_athena.models.token.TokenConfig;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import retrofit2.HttpException;

import org.json.JSONArray;

public class ConditionsSelectionPresenter extends BasePresenter<ConditionSelectionView> implements ConditionSelectionPresenter {

    private final UserRepositoryImpl userRepository;
    private final PreferenceStore configStore;
    private final SiteStudyRepositoryImpl studyRepository;

    /**
     * Study id of the user's configured version, with an empty string meaning no study. It starts
     * as "" rather than null, so the equals call in isStudyChanged always has a receiver.
     */
    private String configuredStudyId = "";
    /**
     * Study the current submit targets. checkConsent, joinGroup and the consent-hash storage all
     * key on it.
     */
    private String studyId;
    /**
     * Version taken from the user's measures response. It is passed to the latest-version use case
     * only while hasMeasureChanges is false.
     */
    private Version studyVersion;
    /**
     * Cached latest version. resolveLatestVersion and loadLatestVersion reuse it until
     * forceRefresh is set.
     */
    private Version latestVersion;
    /**
     * Hash of consent text that has been shown but not yet stored. It is written under the study
     * id once consent is accepted or the group is joined, then cleared.
     */
    private String pendingConsentHash;
    /**
     * Set before leaving or joining a study, so the cached latestVersion is bypassed and fetched
     * again.
     */
    private boolean forceRefresh;
    /**
     * Set once any delete or add of measures is issued. After that, loadLatestVersion no longer
     * passes studyVersion to the use case.
     */
    private boolean hasMeasureChanges;
    private ArrayList<MeasureList> selectedMeasures = new ArrayList<>();
    private ArrayList<MeasureList> removedMeasures = new ArrayList<>();

    /**
     * The repositories and preference store are built from the application singleton's API client,
     * database DAOs and shared preferences, not from deps.
     */
    public ConditionsSelectionPresenter(ConditionSelectionView view, PresenterDependencies deps) {
        super(view, deps);

        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());

        configStore = SharedPreferenceStore.getInstance(SondeApplication.getInstance());

        studyRepository = new SiteStudyRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(), new SiteStudyDataMapper());
    }

    /**
     * Resolves the latest version. When it has an id, its scoring measures are saved unless
     * nothing was submitted and its id equals the last configured id. For example, with empty
     * lists and a matching id, nothing is saved and loadLatestVersion runs directly. A version
     * without an id saves nothing.
     */
    private void loadStudyData() {
        f.b.b0.b subscription = resolveLatestVersion()
                .b((Version latestVersion) -> {
                    if(latestVersion.getId() != null) {
                        if(removedMeasures.isEmpty() && selectedMeasures.isEmpty() && latestVersion.getId().equals(userRepository.getUserLastConfiguredVersionId())) {
                            return f.b.b.b();
                        }
                        return saveVersionMeasures(latestVersion);
                    }
                    return f.b.b.b();
                })
                .a(applySchedulersCompletable())
                .a(this::loadLatestVersion, error -> {
                    m.a.a.a(error);

                    hideLoading();
                    view.showSnackbar(R.string.failed_to_load_study_data);
                });

        disposables.b(subscription);
    }
    /**
     * With nothing removed, goes straight to saving the selection. Otherwise it deletes the
     * removed measures first and saves only after that request completes.
     */
    private void deleteRemovedMeasures() {
        if (removedMeasures.isEmpty()) {
            saveSelectedMeasures(selectedMeasures);
        } else {
            hasMeasureChanges = true;
            f.b.b0.b subscription =  sondeApi.deleteUserMeasures(removedMeasures)
                    .a(applySchedulersCompletable())
                    .a(() -> saveSelectedMeasures(selectedMeasures), error -> {
                        m.a.a.a(error);

                        hideLoading();
                        view.showSnackbar(R.string.error_deleting_user_measure);
                    });

            disposables.b(subscription);
        }
    }

    private void loadLatestVersion() {
        // With no measures in the token config, no measure changes and no loaded studyVersion,
        // studyVersion becomes an empty Version, which the use case then receives.
        if (ConfigHelper.getMeasures(configStore.getTokenConfig()).isEmpty() && !hasMeasureChanges && studyVersion == null) {
            studyVersion = new Version();
        }
        UserLatestVersionUserCase getLatestUserVersion = new UserLatestVersionUserCase(userRepository, studyRepository);
        // The remote config refresh runs first. Then the use case gets studyVersion only when no
        // measures changed, and the cached latestVersion only when no refresh is forced. The
        // resulting version goes to loadAudioThenContinue.
        f.b.b0.b subscription = syncUserData().c(ignored ->
                getLatestUserVersion.getUserLatestVersion(hasMeasureChanges ? null : studyVersion, !forceRefresh ? latestVersion : null)
        ).a(applySchedulersFlowable())
        .a(version -> loadAudioThenContinue(version), error -> {
            m.a.a.a(error);

            hideLoading();
            view.showSnackbar(R.string.failed_to_load_study_data);
        });
        disposables.b(subscription);
    }

    private void checkConsent() {
        // Set before the request, so the later version lookup refetches for the new study instead
        // of using the cache.
        forceRefresh = true;

        f.b.b0.b subscription = sondeApi.getConsent(studyId)
                .a(applySchedulersFlowable())
                .a(response -> {
                    Consent consent = (Consent) response.getPayload();
                    String lastConsentHash = (String) configStore.getPreferenceMap().get(studyId);
                    // Counts as changed when no hash is stored for this study or the stored hash
                    // differs. A first join has no stored hash, so consent that is required is
                    // shown.
                    boolean consentChanged = lastConsentHash == null || !lastConsentHash.equals(hashConsents(consent.getConsents()));
                    if(!consent.isRequired() || !consentChanged) {
                        joinGroup(studyId);
                    } else {
                        ArrayList<ConsentSection> consents = consent.getConsents();
                        // Required consent with no sections cannot be shown, so the flow stops
                        // with a generic consent error.
                        if(!consents.isEmpty()) {
                            pendingConsentHash = hashConsents(consents);
                            //Consent is required
                            view.showConsent(consents, studyId, false);
                        } else {
                            hideLoading();
                            view.showSnackbar(R.string.consent_error_generic);
                        }
                    }
                }, error -> {
                    m.a.a.a(error);

                    hideLoading();
                    int errorResId = R.string.study_id_error_generic;
                    // An HTTP 404 shows the invalid-study-id message; any other failure shows the
                    // generic study error.
                    if(error instanceof HttpException) {
                        int code = ((HttpException) error).code();
                        if(code == 404) {
                            errorResId = R.string.study_id_error_invalid_study_id;
                        }
                    }
                    view.showSnackbar(errorResId);
                });
        disposables.b(subscription);
    }

    /**
     * Refreshes remote configuration. The error lambda logs and returns true, so a failed config
     * fetch is replaced by that value instead of ending the chain in loadLatestVersion.
     */
    private u<Boolean> syncUserData() {
        SpConfigurationRepositoryImpl configRepository = new SpConfigurationRepositoryImpl(new RemoteConfigManager());
        return configRepository.fetchAndUpdateData().f(error -> {
            m.a.a.a(error);
            return true;
        });
    }

    private void hideLoading() {
        // Only touches the view while one is attached.
        if(view != null) {
            view.onChanged(false);
        }
    }

    private void loadConditions() {
        TokenConfig config = configStore.getTokenConfig();
        // The measures and study ids requests are combined into one MeasuresAndStudies, so the
        // view is filled only when both results are present.
        f.b.b0.b disposable = n.a(
                fetchMeasures(config),
                fetchStudyIds(config),
                (measures, studies) -> new MeasuresAndStudies(measures, studies))
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(result -> {
                    if(view != null) {
                        ResourceConfig setupConfig = ConfigHelper.getResourceConfig(config);
                        // The group counts as editable unless a setup screen is configured and
                        // reports non-editable. A missing resource config or missing setup screen
                        // both mean editable.
                        boolean isGroupEditable = setupConfig == null || setupConfig.getSetupScreen() == null ||
                                setupConfig.getSetupScreen().isEditable();
                        String selectedStudyName = resolveSelectedStudy(result);

                        view.showMeasures(result.getMeasures(), isGroupEditable);
                        view.showStudies(result.getStudies(), selectedStudyName, isGroupEditable);
                        // A null list reports a count of 0 to the heading.
                        view.updateHeading(result.getMeasures() == null ? 0 : result.getMeasures().size(),
                                result.getStudies() == null ? 0 : result.getStudies().size());
                        view.updateContinueButton();
                    }
                }, error -> {
                    m.a.a.a(error);
                    if(view != null) {
                        view.updateContinueButton();
                        // An unknown host, raised directly or recognised by SondeApiUtils, shows
                        // the no-internet message; every other error asks the user to try again.
                        if(error instanceof UnknownHostException || SondeApiUtils.isUnknownHostException(error)) {
                            view.showSnackbar(R.string.no_internet_error);
                        } else {
                            view.showSnackbar(R.string.please_try_again);
                        }
                    }
                });

        disposables.b(disposable);
    }

    private boolean hasUserMeasures() {
        Measure[] userMeasures = configStore.getUserMeasures();

        // True only when stored user measures exist and are non-empty.
        return userMeasures != null && userMeasures.length > 0;
    }

    /**
     * Returns the cached version unless a refresh is forced. With no studies in the token config
     * it returns an empty Version whose id is null, which loadStudyData treats as nothing to save.
     * Otherwise it fetches the version, caches it and clears forceRefresh.
     */
    private n<Version> resolveLatestVersion() {
        if(!forceRefresh && latestVersion != null) {
            return n.a(latestVersion);
        }

        if(ConfigHelper.getStudies(configStore.getTokenConfig()).isEmpty()) {
            return n.a(new Version());
        }

        return studyRepository.getUserLatestVersionWithoutQuestionnaire()
                .a(version -> {
                    latestVersion = version;
                    forceRefresh = false;

                    return n.a(version);
                });
    }

    private void finishConfiguration() {
        // Stored settings are reset before the view navigates home.
        configStore.resetSettings();

        hideLoading();

        view.navigateHome();
    }

    private void deselectStudy() {
        forceRefresh = true;
        // Leaves the group, then asks which measures of the previous study to remove. These are
        // appended to removedMeasures before the delete-then-save step.
        f.b.b0.b subscription = sondeApi.leaveGroup()
                .d(response -> { return userRepository.getUserPreviousStudyMeasuresToRemove(); })
                .a(applySchedulersFlowable())
                .a(measures -> {
                    removedMeasures.addAll(measures);

                    deleteRemovedMeasures();
                }, error -> {
                    m.a.a.a(error);

                    hideLoading();
                    view.showSnackbar(R.string.error_deselecting_study);
                });

        disposables.b(subscription);
    }

    private void joinGroup(String studyId) {
        // After editGroup succeeds, it fetches the new latest version and builds measure lists
        // from its scoring exercises, or an empty list when the version has no content.
        f.b.b0.b subscription = sondeApi.editGroup(new EditGroupRequestBody(studyId))
                .a(payloadResponseWrapper -> studyRepository.getUserLatestVersionWithoutQuestionnaire())
                .d(version -> {
                    if (version.getContent() != null) {
                        return ExerciseHelper.buildMeasureLists(version.getContent().getScoringExercise());
                    } else {
                        return new ArrayList<MeasureList>();
                    }
                })
                .a(applySchedulersFlowable())
                .a(measures -> {
                    // The pending hash is stored under the field studyId, which the callers have
                    // already set to the study being joined.
                    if(pendingConsentHash != null) {
                        configStore.storeKeyValue(this.studyId, pendingConsentHash);
                        pendingConsentHash = null;
                    }
                    selectedMeasures.addAll(measures);
                    // The joined study's measures are added to the selection, and the previous
                    // study's measures are queued for removal, before deleteRemovedMeasures runs.
                    removedMeasures.addAll(userRepository.getUserPreviousStudyMeasuresToRemove());

                    deleteRemovedMeasures();
                }, error -> {
                    m.a.a.a(error);

                    hideLoading();
                    int errorResId = R.string.update_group_error_generic;
                    // An HTTP 400 status shows the already-in-group message; other failures show
                    // the generic update error.
                    if (error instanceof HttpException && ((HttpException)error).code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                        errorResId = R.string.already_in_group;
                    }
                    view.showSnackbar(errorResId);
                });

        disposables.b(subscription);
    }

    /**
     * An empty submission while configuredStudyId is also empty is not a change.
     */
    private boolean isStudyChanged(String studyId) {
        return !configuredStudyId.equals(studyId);
    }

    private void recordConsentAccepted(String studyId) {
        // Fetches the user so the consent event can carry the user id along with the study id.
        disposables.b(userRepository.getUser()
                .a(applySchedulersObservable())
                .a(user -> AnalyticsTracker.getInstance().logEvent(
                        "accept_consent",
                        new EventParam("user_id", String.valueOf(user.getUserId())),
                        new EventParam("study_id", studyId)
                ), m.a.a::a));
    }

    /**
     * Returns an empty list when neither the token config nor the stored user measures have any.
     * Otherwise it records studyVersion and marks every available measure whose id matches a user
     * measure. For example, available [A, B, C] with user [B] leaves only B selected.
     */
    private n<ArrayList<MeasureList>> fetchMeasures(TokenConfig config) {
        if(ConfigHelper.getMeasures(config).isEmpty() && !hasUserMeasures()) {
            return n.<ArrayList<MeasureList>>a(new ArrayList<>());
        }

        return userRepository.getMeasures().d(measures -> {
            studyVersion = new SiteStudyDataMapper().transform(measures.getStudyVersion());

            Measure[] selectedMeasures = measures.getUserMeasures();

            MeasureList[] availableMeasures = measures.getAllMeasures();
            ArrayList<MeasureList> allMeasures = availableMeasures != null ? new ArrayList<>(Arrays.asList(availableMeasures)) : new ArrayList<MeasureList>();

            for (int i = 0; i < allMeasures.size(); i++) {
                MeasureList measure = allMeasures.get(i);
                if(selectedMeasures != null) {
                    for (Measure selectedMeasure : selectedMeasures) {
                        if (selectedMeasure.getMeasureId().equals(measure.getMeasureId())) {
                            measure.setSelected(true);
                        }
                    }
                }
            }

            return allMeasures;
        });
    }

    private String resolveSelectedStudy(MeasuresAndStudies result) {
        // Defaults to the configured study id. The preselect branches return the entry's study
        // name instead, which toStudyIds fills from the study token.
        String studyName = configuredStudyId;

        // if study and measure size are 1, we select them by default
        if (result.getStudies() != null &&
                result.getStudies().size() == 1 &&
                result.getMeasures() != null &&
                result.getMeasures().size() == 1) {
            // Exactly one study and one measure: the measure is selected and added to the view's
            // selection only when it is unselected and no study is configured yet.
            MeasureList measure = result.getMeasures().get(0);
            if (!measure.isSelected() && TextUtils.isEmpty(configuredStudyId)) {
                measure.setSelected(true);

                view.addSelectedMeasure(measure);

                StudyId study = result.getStudies().get(0);
                studyName = study.getStudyName();
            }
        } else if ((result.getStudies() != null && !result.getStudies().isEmpty()) ||
                result.getMeasures() == null ||
                result.getMeasures().size() != 1) {
            // No measures and exactly one study: that study is preselected only when none is
            // configured.
            if ((result.getMeasures() == null || result.getMeasures().isEmpty()) &&
                    result.getStudies().size() == 1) {
                if (TextUtils.isEmpty(configuredStudyId)) {
                    StudyId study = result.getStudies().get(0);
                    studyName = study.getStudyName();
                }
            }
        } else {
            // if only measure size is 1, we select them by default
            MeasureList measure = result.getMeasures().get(0);
            if (!measure.isSelected()) {
                measure.setSelected(true);
                view.addSelectedMeasure(measure);
            }
        }

        return studyName;
    }

    private void trackConfigDone(String studyId, Measure[] selectedMeasures) {
        // The selected measures' labels are sent as one JSON array string in the config_done
        // event.
        JSONArray jsonArray = new JSONArray();
        for (Measure measure : selectedMeasures) {
            jsonArray.put(measure.getLabel());
        }

        disposables.b(userRepository.getUser()
                .a(applySchedulersObservable())
                .a(user -> AnalyticsTracker.getInstance().logEvent(
                        "config_done",
                        new EventParam("user_id", String.valueOf(user.getUserId())),
                        new EventParam("study_id", studyId),
                        new EventParam("selected_measures", jsonArray.toString())
                ), m.a.a::a));
    }

    /**
     * With no studies in the config, it returns the empty converted list without a request.
     * Otherwise it fetches the latest version first, caching it in latestVersion and setting
     * configuredStudyId, which resolveSelectedStudy later reads.
     */
    private n<ArrayList<StudyId>> fetchStudyIds(TokenConfig config) {
        List<StudyName> studies = ConfigHelper.getStudies(config);

        ArrayList<StudyId> studyIds = toStudyIds(studies);
        if(studies.isEmpty()) {
            return n.<ArrayList<StudyId>>a(studyIds);
        }

        // Resolve latest study ID from userLatestVersion
        return studyRepository.getUserLatestVersionWithoutQuestionnaire()
                .a(latestVersion -> {
                    this.latestVersion = latestVersion;
                    this.configuredStudyId = latestVersion.getId() == null ? "" : latestVersion.getStudyId();

                    return n.<ArrayList<StudyId>>a(studyIds);
                });
    }

    /**
     * A null list gives an empty result. Each entry's id is stored as a string and its token
     * becomes the study name.
     */
    private ArrayList<StudyId> toStudyIds(List<StudyName> studies) {
        ArrayList<StudyId> studyIds = new ArrayList<>();
        if(studies != null) {
            for (StudyName name : studies) {
                StudyId study = new StudyId();
                study.setStudyId(String.valueOf(name.getStudyId()));
                study.setStudyName(name.getStudyToken());

                studyIds.add(study);
            }
        }

        return studyIds;
    }

    private void loadAudioThenContinue(Version version) {
        // With no passage reading exercises there is nothing to download, so it continues at once.
        if(version.getContent().getPassageReadingExercise() == null ||
                version.getContent().getPassageReadingExercise().isEmpty()) {
            onVersionLoaded(version);
            return;
        }

        ArrayList<AudioData> audioList = new ArrayList<AudioData>();

        for(ExerciseType<PassageReadingTestContent> exerciseType : version.getContent().getPassageReadingExercise()) {
            AudioData audio = exerciseType.getTestContent().getAudio();
            if(audio != null) {
                // The local file path comes from the audio id followed by its title. Only audio
                // whose file is missing is queued.
                final String path = FileUtils.getPassageAudioPath(audio.getId().toString() + audio.getTitle());
                if(!FileUtils.fileExists(path)) {
                    audioList.add(audio);
                }
            }
        }

        if(!audioList.isEmpty()) {
            // A one-element array the lambdas can write. The download step sets the path for each
            // audio, and the write step reads it.
            final String[] path = new String[1];
            n.a(audioList).a(audio -> {
                path[0] = FileUtils.getPassageAudioPath(audio.getId().toString() + audio.getTitle());

                return DownloadClient.getInstance()
                        .getService(audio.getUrl().split("audio-files")[0])
                        .downloadFile(audio.getUrl());

            }).a(responseBody -> FileUtils.writeBytesToFile(responseBody.bytes(), path[0]))
            .a(applySchedulersFlowable()).a(new s<Boolean>() {
                // The no-argument callback continues with onVersionLoaded. Per-file Boolean
                // results are ignored, and the Throwable callback hides loading and shows the load
                // error.
                @Override
                public void a() {
                    onVersionLoaded(version);
                }

                @Override
                public void a(f.b.b0.b disposable) {
                    disposables.b(disposable);
                }

                @Override
                public void b(Boolean isSuccess) {
                    // ignore
                }

                @Override
                public void a(Throwable error) {
                    hideLoading();
                    view.showSnackbar(R.string.failed_to_load_study_data);
                    m.a.a.a(error);
                }
            });
        } else {
            onVersionLoaded(version);
        }
    }

    private void onVersionLoaded(Version version) {
        // A version without a study id is tracked as "NotAvailable".
        String studyId = version.getStudyId() == null ? "NotAvailable" : version.getStudyId();
        trackConfigDone(studyId, configStore.getUserMeasures());

        // Update the last configured version id
        userRepository.setUserLastConfiguredVersionId(version.getId());

        if(version.getId() == null) {
            configuredStudyId = "";
        } else {
            configuredStudyId = version.getStudyId();
            this.studyId = version.getStudyId();

            String hash = (String) configStore.getPreferenceMap().get(version.getStudyId());
            // Consent is shown again when it is required and the stored hash is missing or differs
            // from the hash of the version's sections. The flow then stops here without finishing,
            // and the pending hash waits for acceptance.
            if(version.isConsentRequired() &&
                    (hash == null || !hash.equals(hashConsents(version.getContent().getConsentSections())))) {
                ArrayList<ConsentSection> consents = version.getContent().getConsentSections();
                pendingConsentHash = hashConsents(consents);
                view.showConsent(consents, this.studyId, true);

                return;
            }
        }

        finishConfiguration();
    }

    private f.b.b saveVersionMeasures(Version latestVersion) {
        ArrayList<MeasureList> measureLists = ExerciseHelper.buildMeasureLists(latestVersion.getContent().getScoringExercise());
        ArrayList<MeasureList> measures = userRepository.getUserPreviousStudyMeasuresToRemove();
        // Previous-study measures are deleted before the new version's measures are added.
        if (!measures.isEmpty()) {
            hasMeasureChanges = true;

            // saveMeasures runs while this chain is being built, so its flag update happens before
            // the delete request is sent.
            return sondeApi.deleteUserMeasures(measures).a(saveMeasures(measureLists));
        } else {
            return saveMeasures(measureLists);
        }
    }

    private f.b.b saveMeasures(ArrayList<MeasureList> measureLists) {
        // An empty list completes without a request and leaves hasMeasureChanges unchanged.
        if(measureLists.isEmpty()) {
            return f.b.b.b();
        }
        
        hasMeasureChanges = true;

        return saveMeasureList(measureLists);
    }

    private f.b.b saveMeasureList(ArrayList<MeasureList> lists) {
        // Passing through a HashSet drops duplicates by MeasureList equality, and the original
        // order is not kept.
        ArrayList<MeasureList> measureLists = new ArrayList(new HashSet(lists));
        return sondeApi.addUserMeasures(measureLists);
    }

    /**
     * Hashes the Gson JSON of the sections with SHA-256 hex, so the same sections give the same
     * stored value. It returns null when SHA-256 is unavailable.
     */
    private String hashConsents(ArrayList<ConsentSection> consents) {
        Gson gson = new Gson();
        String value = gson.toJson(consents);

        try {
            return HashUtils.sha256Hex(value);
        } catch (NoSuchAlgorithmException error) {
            m.a.a.a(error);
            return null;
        }
    }

    private void saveSelectedMeasures(ArrayList<MeasureList> selectedMeasures) {
        // An empty selection falls through to loadStudyData. A non-empty one is added, then goes
        // straight to loadLatestVersion.
        if (selectedMeasures.isEmpty()) {
            loadStudyData();
        } else {
            hasMeasureChanges = true;
            f.b.b0.b subscription = saveMeasureList(selectedMeasures)
                    .a(applySchedulersCompletable())
                    .a(this::loadLatestVersion, error -> {
                                m.a.a.a(error);

                                hideLoading();
                                view.showSnackbar(R.string.error_updating_user_measure);
                            }
                    );

            disposables.b(subscription);
        }
    }

    @Override
    public void onViewAttached() {
        loadConditions();
    }

    @Override
    public void submitSelections(ArrayList<MeasureList> selectedMeasures,
                                 ArrayList<MeasureList> deselectedMeasures, String selectedStudy) {
        // Replaces the lists with the caller's, so the later steps read and append to those
        // objects.
        this.selectedMeasures = selectedMeasures;
        this.removedMeasures = deselectedMeasures;
        this.studyId = selectedStudy;

        if(view != null) {
            view.onChanged(true);
        }

        // Only the first matching case runs: a cleared study leaves the group, a changed study
        // checks consent, deselected measures are deleted then the selection is saved, and
        // otherwise the selection is saved.
        if(!TextUtils.isEmpty(configuredStudyId) && TextUtils.isEmpty(selectedStudy)) {
            //Selected study was cleared so deselect study
            deselectStudy();
        } else if(isStudyChanged(selectedStudy)) {
            checkConsent();
        } else if(!deselectedMeasures.isEmpty()) {
            deleteRemovedMeasures();
        } else {
            saveSelectedMeasures(this.selectedMeasures);
        }
    }

    @Override
    public boolean canDeselectMeasure(MeasureList measure) {
        // True only when the measure's id matches one of the stored user measures; otherwise
        // false.
        Measure[] userMeasures = configStore.getUserMeasures();
        for(Measure userMeasure : userMeasures) {
            if(userMeasure.measureId.equals(measure.measureId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
        // True stores the pending consent hash under studyId and finishes. False joins the group,
        // which stores the hash itself. Both then log consent accepted.
        if(loading) {
            configStore.storeKeyValue(studyId, pendingConsentHash);
            pendingConsentHash = null;

            finishConfiguration();
        } else {
            joinGroup(studyId);
        }

        recordConsentAccepted(studyId);
    }

    /**
     * Holds the measures and study ids produced together by loadConditions.
     */
    private class MeasuresAndStudies {
        private ArrayList<MeasureList> measures;
        private ArrayList<StudyId> studies;

        MeasuresAndStudies(ArrayList<MeasureList> measures, ArrayList<StudyId> studies) {
            this.measures = measures;
            this.studies = studies;
        }

        ArrayList<MeasureList> getMeasures() {
            return measures;
        }

        ArrayList<StudyId> getStudies() {
            return studies;
        }
    }
}
