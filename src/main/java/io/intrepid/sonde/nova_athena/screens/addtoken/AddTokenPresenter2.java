/*
 * Runs the add-token screen. It keeps the token name the view reports, and on save it calls
 * service discovery for that name and checks that the returned deployment config is complete. If
 * the deployment id matches the stored one, the token is switched at once. If it differs, the
 * token waits in pendingToken until the view's confirmation comes back through onDialogResult. A
 * 404 from discovery falls back to a name lookup under the stored deployment's platform. Switching
 * stores the GlobalToken, reloads configuration, user and profile, then routes to a questionnaire
 * or condition selection.
 */
package io.intrepid.sonde.nova_athena.screens.addtoken;

import android.content.Context;
import android.text.TextUtils;

import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.d_2;
import f.b.n;
import f.b.q;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.SiteStudyRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.domain.usecase.UserLatestVersionUserCase;
import io.intrepid.sonde.models.ProfileData;
import io.intrepid.sonde.nova_athena.models.token.DoesTokenExistsResponse;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.session.errors.SessionExpiredException;
import io.intrepid.sonde.session.SessionManager;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.CrashLogger;
import io.intrepid.sonde.util.ProfileLoader;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.net.UnknownHostException;

import retrofit2.HttpException;

import m.a.a;

public class AddTokenPresenter2 extends BasePresenter<AddTokenView> implements AddTokenPresenter {
    private UserRepository userRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());

    private SiteStudyRepository siteStudyRepository = new SiteStudyRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().siteStudyDao(), new SiteStudyDataMapper());

    /**
     * Must stay above cognitoUserRepository: Java runs field initializers in textual order, and
     * that initializer reads the Cognito pool id, client id and secret from this object.
     */
    private final ConfigurationRepositoryImpl preferences = new ConfigurationRepositoryImpl(
            SharedPreferenceStore.getInstance(SondeApplication.getInstance()));

    private CognitoUserRepository cognitoUserRepository = new CognitoUserRepositoryImpl(SondeApplication.getInstance(),
            preferences.getCognitoUserPoolId(), preferences.getCognitoClientId(),
            preferences.getCognitoClientSecret());

    /**
     * Holds the latest text from onTokenChanged and is null until that first runs; onSaveClicked
     * treats null the same as empty.
     */
    private String tokenName;

    //Used in case global token details are changed against the new entered token
    //The user will be asked if its okay to reset the data that was using old token
    private GlobalToken pendingToken;

    public AddTokenPresenter2(AddTokenView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    /**
     * A questionnaire-id response that is present but has no inner id means the questionnaire is
     * still unanswered, so it opens with that id. Otherwise condition selection opens.
     */
    private void proceedToQuestionnaire() {
        QuestionnaireIdResp resp = dataStore.getQuestionnaireId();
        // A null resp and a resp whose inner response already has an id both lead to condition
        // selection.
        if (resp != null && (resp.getResponse() == null || resp.getResponse().getId() == null)) {
            view.openQuestionnaire(resp.getId());
        } else {
            view.openConditionSelection();
        }
    }

    /**
     * Fallback used only after discovery returns 404. It looks the name up under the platform of
     * the currently stored deployment, not a newly discovered one; for example, platform "p1" and
     * name "abc" give the path p1/token/tokenName/abc.
     */
    private void checkTokenExists(String tokenName) {
        GlobalToken globalToken = preferences.getGlobalTokenDetail();

        String platform = globalToken.getDeployment().getConfig().getPlatform();

        f.b.b0.b disposable = sondeApi.doesTokenExists(platform + "/token/tokenName/" + tokenName)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((e_2) ((e_2<DoesTokenExistsResponse, q>) doesTokenExistsResponse -> {
                    // A valid response stamps the entered name as the local token name on the
                    // stored GlobalToken, which then reaches selectToken. An invalid one becomes
                    // SessionExpiredException, which the handler below maps to the invalid-token
                    // message.
                    if (doesTokenExistsResponse.getIsValid()) {
                        globalToken.setLocalTokenName(tokenName);

                        return n.a(globalToken);
                    }

                    return n.b(new SessionExpiredException());
                }))
                .a((c_2<GlobalToken>) this::selectToken, (c_2<Throwable>) e -> {
                    a.a(e);

                    // Every other failure, network errors included, is reported as the token not
                    // existing.
                    if (e instanceof SessionExpiredException) {
                        view.showErrorResId(R.string.token_is_invalid_please_enter_valid_token);
                    } else {
                        view.showErrorResId(R.string.token_does_not_exists);
                    }
                });

        disposables.b(disposable);
    }

    private void selectToken(GlobalToken globalToken) {
        changeToken(globalToken);
    }

    private void changeToken(GlobalToken globalToken) {
        // A GlobalToken without a local name is switched under "default"; in this class only
        // checkTokenExists sets that name.
        String localTokenName = globalToken.getLocalTokenName() == null ? "default" : globalToken.getLocalTokenName();
        // Deployment is already discovered
        UserLatestVersionUserCase userLatestVersionUseCase = new UserLatestVersionUserCase(userRepository,
                siteStudyRepository);
        // Steps run in order: change the token on the user repository, then store and log the
        // GlobalToken, fetch token configuration, fetch updated user details, and load the
        // profile. Preferences are updated only after changeToken succeeds, so a failure there
        // leaves the old token stored.
        f.b.b0.b disposable = userRepository.changeToken(localTokenName)
                .a((e_2) ((e_2<Boolean, q>) ignored -> {
                    preferences.setGlobalTokenDetail(globalToken);

                    CrashLogger.logGlobalToken(globalToken);

                    return userLatestVersionUseCase.getTokenConfiguration();
                }))
                .c(response -> userRepository.fetchUpdatedUserDetails())
                .a((e_2) ((e_2<SondeUser, q>) user -> ProfileLoader.loadProfile(userRepository,
                        cognitoUserRepository, false)))
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<ProfileData>) profileData -> {
                    // The view can be null when this runs, so navigation and error display are
                    // both guarded.
                    if (view != null) {
                        proceedToQuestionnaire();
                    }
                }, (c_2<Throwable>) e -> {
                    a.a(e);

                    if (view != null) {
                        // No network gives the no-internet message, and an HTTP error shows the
                        // text ConfigHelper extracts from it. Anything else gives the generic
                        // message.
                        if (e instanceof UnknownHostException) {
                            view.showErrorResId(R.string.no_internet_error);
                        } else if (e instanceof HttpException) {
                            String errorMessage = ConfigHelper.extractErrorMessage((HttpException) e);
                            view.showDetailedError(errorMessage);
                        } else {
                            view.showErrorResId(R.string.sorry_something_went_wrong);
                        }
                    }
                });

        disposables.b(disposable);

    }

    /**
     * An incomplete deployment config from discovery is turned into SessionExpiredException, so
     * the user sees the invalid-token message instead of a switch to a broken deployment.
     */
    private void discoverService() {
        f.b.b0.b disposable = SondeApiUtils.serviceDiscovery(sondeApi, tokenName)
                .a((e_2) ((e_2<GlobalToken, q>) globalToken -> {
                    if (!ConfigHelper.isConfigComplete(
                            globalToken.getDeployment())) {
                        // Deployment is not configured correctly
                        return n.b(new SessionExpiredException());
                    }

                    return n.a(globalToken);
                }))
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<GlobalToken>) globalToken -> {
                    // Only the deployment ids are compared. A mismatch parks the token and asks
                    // the view to confirm, because switching deployments needs a full logout; a
                    // match switches immediately.
                    if (!globalToken.getDeployment().getId().equals(
                            preferences.getGlobalTokenDetail().getDeployment().getId())) {
                        //Entered token Deployment differs from current Deployment
                        pendingToken = globalToken;

                        view.showDeploymentChanged();
                    } else {
                        selectToken(globalToken);
                    }
                }, (c_2<Throwable>) e -> {
                    a.a(e);

                    if (e instanceof SessionExpiredException) {
                        view.showErrorResId(R.string.token_is_invalid_please_enter_valid_token);
                    } else if (e instanceof UnknownHostException) {
                        view.showErrorResId(R.string.no_internet_error);
                    } else {
                        // Only a 404 goes on to the name lookup, which then shows its own result.
                        // Other HTTP codes show token-does-not-exist.
                        if (e instanceof HttpException && ((HttpException) e).code() == 404) {
                            //Token does not exists, check if local token exists
                            checkTokenExists(tokenName);
                            return;
                        }

                        view.showErrorResId(R.string.token_does_not_exists);
                    }
                });

        disposables.b(disposable);
    }

    @Override
    public void onSaveClicked(Context context) {
        // With no name entered, the user is sent back to token entry and no API call is made.
        if (TextUtils.isEmpty(tokenName)) {
            view.showTokenEntry();
        } else {
            // A token was entered, discover its deployment
            discoverService();
        }
    }

    @Override
    public void onTokenChanged(String tokenName) {
        this.tokenName = tokenName;
    }

    @Override
    public void onDialogResult(boolean isPositive) {
        // A negative answer does nothing, and pendingToken stays set until the next mismatch
        // overwrites it or a successful logout clears it.
        if (isPositive) {
            // The lookup uses the pending token's own local name and platform; a missing name
            // defaults to "default", as in changeToken.
            String tokenName = pendingToken.getLocalTokenName() == null ? "default" : pendingToken.getLocalTokenName();
            String platform = pendingToken.getDeployment().getConfig().getPlatform();
            // Order matters: the user repository logs out first. Then, in the inline step, Cognito
            // logs out, the Retrofit client is cleared, the session ends, Cognito config is
            // cleared, and pendingToken is stored and logged as the global token. The token-exists
            // lookup comes last.
            f.b.b0.b disposable = userRepository.logout()
                    .a(new f.b.b() {
                        @Override
                        protected void b(d_2 observer) {
                            cognitoUserRepository.logout();

                            SondeRetrofitClient.clearInstance();

                            SessionManager.endSession(SondeApplication.getInstance(), preferences);

                            CognitoConfig.clear();

                            preferences.setGlobalTokenDetail(pendingToken);

                            CrashLogger.logGlobalToken(pendingToken);

                            observer.a();
                        }
                    })
                    .a(sondeApi.doesTokenExists(platform + "/token/tokenName/" + tokenName))
                    .a(applySchedulersFlowable())
                    .a(RxLoadingUtils.loadingIndicatorObservable(view))
                    .a((c_2<DoesTokenExistsResponse>) doesTokenExistsResponse -> {
                        // The lookup result is saved before the view hears that logout is
                        // complete. pendingToken is cleared only on this success path.
                        dataStore.saveTokenExistsResponse(doesTokenExistsResponse);

                        if (view != null) {
                            view.onLogoutComplete();
                        }

                        pendingToken = null;
                    }, (c_2<Throwable>) e -> {
                        a.a(e);

                        // On failure pendingToken stays set, and only a no-internet or generic
                        // message is shown.
                        if (view != null) {
                            if (e instanceof UnknownHostException) {
                                view.showErrorResId(R.string.no_internet_error);
                            } else {
                                view.showErrorResId(R.string.sorry_something_went_wrong);
                            }
                        }
                    });

            disposables.b(disposable);
        }
    }
}
