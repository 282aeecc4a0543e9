/*
 * Drives the home screen. On start it verifies the user's stored token with the server, then
 * either shows one token-state message or moves on to app-upgrade handling and the notification
 * intent. On resume and on token events it reloads the user, rechecks the token, fetches the token
 * configuration and refreshes the resource config, then routes to the questionnaire or to
 * condition selection. The resource config read from preferences decides the co-brand logo, the
 * title, screening visibility and whether history opens. Play first checks for a forced update,
 * then uses the selected study version's exercise progress to choose between a continue-session
 * dialog and condition selection.
 */
package io.intrepid.sonde.nova_athena.screens.home;

import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.n;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.SiteStudyRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.domain.usecase.UserLatestVersionUserCase;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.ExerciseHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.models.Token;
import io.intrepid.sonde.models.TokenRequest;
import io.intrepid.sonde.models.TokenResponse;
import io.intrepid.sonde.models.UserToken;
import io.intrepid.sonde.models.Version;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.nova_athena.models.token.ResourceConfig;
import io.intrepid.sonde.rest.ForceUpdateRequired;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import m.a.a;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomePresenter2 extends BasePresenter<HomeView> implements HomePresenter {

    private UserRepository userRepository;

    /**
     * Null until loadResourceConfig runs, and reloaded on each attach callback and after each user
     * reload. Readers treat null as: show the default title, hide screening, use a null title
     * text, and allow history.
     */
    private ResourceConfig resourceConfig;

    /**
     * Set only when token verification in onViewStarted fails with UnknownHostException, so that
     * onBeforeDetach dismisses the dialog and clears the flag. The same failure in loadUpdatedUser
     * does not set it.
     */
    private boolean hasNoInternet = false;

    private SiteStudyRepository siteStudyRepository;
    private final PreferenceStore preferences;


    /**
     * Both repositories are built from the application's Retrofit API, the matching database DAO
     * and a new mapper. The preferences come from the shared store returned by getInstance.
     */
    HomePresenter2(HomeView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());
        preferences = SharedPreferenceStore.getInstance(SondeApplication.getInstance());
        siteStudyRepository = new SiteStudyRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(),
                new SiteStudyDataMapper());
    }

    /**
     * The click is logged asynchronously and is not waited on; the decision uses only the selected
     * study version's progress.
     */
    private void onMicrophoneClicked() {
        logUserEvent("clicked_microphone");
        Version version = userRepository.getSelectedStudyVersion();
        int incompleteTasks = ExerciseHelper.countPendingExercises(version);
        boolean firstExerciseCompleted = ExerciseHelper.isFirstExerciseComplete(version);
        // The condition reduces to first exercise done with tasks still pending. For example,
        // first done with 2 pending shows the continue dialog; first done with 0 pending, or first
        // not done, opens condition selection.
        if (firstExerciseCompleted && (!(firstExerciseCompleted && incompleteTasks == 0))) {
            view.showContinueSessionDialog();
        } else {
            view.openConditionSelection();
        }
    }

    private void handleAppUpgrade() {
        // Check the stored token once after an app upgrade, then handle the notification intent.
        f.b.b0.b disposable = userRepository.getUser()
                .c(sondeUser -> checkTokenExists(sondeUser))
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<Boolean>) aBoolean -> {
                    // Cleared only when the token check yields a value. If it fails, the flag
                    // stays true, the notification intent is not handled, and onViewStarted takes
                    // this path again on the next start.
                    preferences.putBoolean("SHOULD_HANDLE_APP_UPGRADE_STUDY_CASE", false);
                    // Guards against a null view when the result arrives.
                    if (view != null) {
                        view.handleNotificationIntent();
                    }
                }, (c_2<Throwable>) a::a);
        disposables.b(disposable);
    }

    private void loadResourceConfig() {
        resourceConfig = ConfigHelper.getResourceConfig(preferences.getTokenConfig());
    }

    /**
     * The event carries the user's id as a string once getUser emits; failures go to a::a.
     */
    private void logUserEvent(String event) {
        disposables.b(userRepository.getUser()
                .a(applySchedulersObservable())
                .a(sondeUser ->
                        AnalyticsTracker.getInstance().logEvent(event,
                                new EventParam("user_id", String.valueOf(sondeUser.getUserId())))
                        , (c_2<Throwable>) a::a));
    }


    /**
     * Only a valid response is stored. An invalid one leaves any earlier stored response
     * untouched, and either way the result is true, so callers carry on regardless of validity.
     */
    private n<Boolean> checkTokenExists(SondeUser sondeUser) {
        GlobalToken globalTokenDetail = preferences.getGlobalTokenDetail();
        String tokenName = sondeUser.getToken().getTokenName();
        // A platform value P and token name T give the path "P/token/tokenName/T".
        String tokenUrl = globalTokenDetail.getDeployment().getConfig().getPlatform()
                + "/token/tokenName/" + tokenName;
        return sondeApi.doesTokenExists(tokenUrl).a(
                (e_2<DoesTokenExistsResponse, f.b.q<? extends Boolean>>) doesTokenExistsResponse -> {
            if (doesTokenExistsResponse.getIsValid()) {
                preferences.saveTokenExistsResponse(doesTokenExistsResponse);
            }
            return n.a(true);
        });
    }


    /**
     * Shows one outcome in priority order: delinked, deleted, invalid, updated, changed. A
     * response that is both deleted and changed shows only the deleted message. It is called only
     * when needsTokenRefresh is true, which tests the same five flags, so one branch matches.
     */
    private void handleTokenResponse(TokenResponse tokenResponse) {
        // Marks the app as in the foreground; loadUpdatedUser sets this back to false.
        SondeApplication.isInForeground = true;
        if (tokenResponse.isDelinked()) {
            view.openBlockedUser();
        } else if (hasTokenDeleted(tokenResponse)) {
            view.showTokenDeletedMessage();
        } else if (isTokenInvalid(tokenResponse)) {
            view.showTokenInvalidMessage();
        } else if (hasTokenUpdated(tokenResponse)) {
            view.showTokenUpdateMessage();
        } else if (hasTokenChanged(tokenResponse)) {
            view.showTokenChangeMessage();
        }
    }


    private boolean hasTokenChanged(TokenResponse tokenResponse) {
        boolean tokenChanged = tokenResponse.getUserTokenDetails().isTokenChanged();
        return tokenChanged;
    }

    private boolean hasTokenDeleted(TokenResponse tokenResponse) {
        return tokenResponse.getUserTokenDetails().isTokenDeleted();
    }

    /**
     * Shared by onResume, onTokenUpdated and onTokenChanged. It fetches fresh user details,
     * rechecks the token and then fetches the token configuration; only after all three does it
     * reload the config and redraw the branding.
     */
    private void loadUpdatedUser() {
        SondeApplication.isInForeground = false;
        UserLatestVersionUserCase userLatestVersionUseCase = new UserLatestVersionUserCase(userRepository, siteStudyRepository);
        // Update local user object.
        f.b.b0.b disposable = userRepository.fetchUpdatedUserDetails()
                .c(sondeUser -> checkTokenExists(sondeUser))
                .a((e_2<Boolean, f.b.q<DoesTokenExistsResponse>>) aBoolean -> userLatestVersionUseCase.getTokenConfiguration())
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<DoesTokenExistsResponse>) tokenData -> {
                    // Must run before onHomeAnimationEnd, which reads resourceConfig.
                    loadResourceConfig();
                    onHomeAnimationEnd();
                    QuestionnaireIdResp questionnaireIdResp = preferences.getQuestionnaireId();
                    // A stored questionnaire with no response, or with a response that has no id,
                    // counts as unanswered and opens the questions. A null or answered
                    // questionnaire leads to condition selection.
                    if (questionnaireIdResp!=null && (questionnaireIdResp.getResponse()==null ||
                            questionnaireIdResp.getResponse().getId()==null))
                       view.openAskQuestions(questionnaireIdResp.getId());
                    else
                        view.openConditionSelection();
                }, error -> {
                    a.a(error);
                    // A lookup failure gets the no-internet text; every other error gets a generic
                    // retry message.
                    if (error instanceof UnknownHostException) {
                        view.showMessage(R.string.no_internet_error);
                    } else {
                        view.showMessage(R.string.please_try_again);
                    }
                });
        disposables.b(disposable);
    }

    private boolean isTokenInvalid(TokenResponse tokenResponse) {
        return !tokenResponse.getUserTokenDetails().isTokenValid();
    }

    private boolean hasTokenUpdated(TokenResponse tokenResponse) {
        return tokenResponse.isTokenUpdated();
    }

    /**
     * False only when the token is valid, unchanged, not deleted, not updated and not delinked; in
     * that case onViewStarted continues to upgrade or notification handling.
     */
    private boolean needsTokenRefresh(TokenResponse response) {
        Token token = response.getUserTokenDetails();
        return response.isTokenUpdated()
                || token.isTokenChanged()
                || token.isTokenDeleted()
                || !token.isTokenValid()
                || response.isDelinked();
    }

    @Override
    public void onHomeAnimationEnd() {
        if (view != null) {

            // Co-brand logo drawables per configured app name.
            if (resourceConfig != null && resourceConfig.getAppName() != null) {
                // The comparison ignores case. A name that matches none of the five brands shows
                // neither a logo nor the default title; the title appears only when the config or
                // its name is null.
                String appName = resourceConfig.getAppName().toLowerCase();
                if (appName.equalsIgnoreCase("healthtology")) {
                    view.showCoBrandLogo(R.drawable.logo_cobrand_healthtology);
                } else if (appName.equalsIgnoreCase("telemedik")) {
                    view.showCoBrandLogo(R.drawable.logo_cobrand_telemedik);
                } else if (appName.equalsIgnoreCase("portea")) {
                    view.showCoBrandLogo(R.drawable.logo_cobrand_portea);
                } else if (appName.equalsIgnoreCase("prc_research")) {
                    view.showCoBrandLogo(R.drawable.logo_cobrand_prc_research);
                } else if (appName.equalsIgnoreCase("reliev")) {
                    view.showCoBrandLogo(R.drawable.logo_cobrand_reliev);
                }
            } else {
                view.showTitle();
            }
            // Screening stays hidden when no config is loaded.
            view.setScreeningCheckVisible(resourceConfig != null && resourceConfig.isScreeningEnabled());
            view.setTitleText(resourceConfig != null ? resourceConfig.getAppName() : null);
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();

        // resourceConfig is refreshed from preferences each time the view attaches.
        loadResourceConfig();
    }

    @Override
    public void onResume() {
        // On success, each resume ends by opening either the questionnaire or condition selection.
        loadUpdatedUser();
    }

    @Override
    public void onTokenUpdated() {
        loadUpdatedUser();
    }

    @Override
    public void onTokenChanged() {
        loadUpdatedUser();
    }

    @Override
    public void onNavigateToConditions() {
        // History opens when no config is loaded or the config enables the history screen.
        // Otherwise only the disabled message is shown.
        if (resourceConfig == null || resourceConfig.isHistoryScreen()) {
            view.openHistory();
        } else {
            view.showMessage(R.string.history_disabled_message);
        }

    }

    @Override
    public void onNavigateToScreeningResult() {
        view.openScreeningResult();
    }

    @Override
    public void onViewStarted() {
        f.b.b0.b disposable = userRepository.getUser()
                .c(sondeUser -> {
                    UserToken token = sondeUser.getToken();
                    // The stored token name and its config modification count are sent to the
                    // server for verification.
                    TokenRequest tokenRequest = new TokenRequest(token.getTokenName(), token.getConfigModCount());
                    return sondeApi.verifyToken(tokenRequest);
                })
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<TokenResponse>) tokenResponse -> {
                    // Any stale or revoked token state stops the flow at a message, so the
                    // notification intent is not handled on that start.
                    if (needsTokenRefresh(tokenResponse)) {
                        handleTokenResponse(tokenResponse);
                    } else {
                        boolean hasAppUpgrade = preferences
                                .getBoolean("SHOULD_HANDLE_APP_UPGRADE_STUDY_CASE", true);
                        if (hasAppUpgrade) {
                            handleAppUpgrade();
                        } else {
                            view.handleNotificationIntent();
                        }
                    }
                }, error -> {
                    a.a(error);
                    if (error instanceof UnknownHostException) {
                        hasNoInternet = true;
                        view.showMessage(R.string.no_internet_error);
                    } else {
                        view.showMessage(R.string.unable_to_verify_user_token);
                    }
                });

        disposables.b(disposable);
    }

    @Override
    public void onSessionContinueResult(boolean continueWithSession) {
        if(continueWithSession) {
            view.restartHome();
        } else {
            resetExercises();
            // Start condition selection screen.
            view.openConditionSelection();
        }
    }

    @Override
    public void onConfigureClicked() {
        logUserEvent("clicked_configure");
        view.openConditionSelection();
    }

    @Override
    public void onPlayClicked() {
        disposables.b(SondeApiUtils.isForceUpdateRequired(sondeApi)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<ForceUpdateRequired>) update -> {
                    // A required update shows the update dialog and does not start a session.
                    if (update.isUpdateRequired()) {
                        view.showUpdateDialog(update.getAppUpdateUrl(), update.isHostedOnPlayStore());
                    } else {
                        onMicrophoneClicked();
                    }
                }, error -> {
                    // A failed update check does not block play; the flow continues as if no
                    // update were required.
                    a.a(error);
                    onMicrophoneClicked();
                }));
    }

    @Override
    protected void onBeforeDetach() {
        super.onBeforeDetach();
        // Dismisses the no-internet dialog only if onViewStarted showed it.
        if (hasNoInternet) {
            hasNoInternet = false;
            view.dismissDialog();
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        loadResourceConfig();
    }

    /**
     * Clears the completion state of each exercise in the selected version, re-saves that version
     * and turns analytics off.
     */
    public void resetExercises() {
        Version currentVersion = userRepository.getSelectedStudyVersion();

        // Exercises of the selected study version.
        List<String> exerciseTypes = currentVersion.getExerciseSet().getExercises();

        // Remove duplicate exercises.
        Set<String> exerciseSet = new HashSet<>(exerciseTypes);
        // A list such as [A, B, A] becomes A and B in any order. Order does not matter here
        // because each reset is independent.
        List<String> exercises = new ArrayList<>(exerciseSet);

        // Resets current session completed exercises.
        for (int i = 0; i < exercises.size(); i++) {
            ExerciseHelper.resetExerciseCompletion(preferences
                    , currentVersion.getContent(), exercises.get(i));
        }

        // Store the selected study version again.
        userRepository.setSelectedStudyVersion(currentVersion);
        preferences.setAnalyticsEnabled(false);
    }
}
