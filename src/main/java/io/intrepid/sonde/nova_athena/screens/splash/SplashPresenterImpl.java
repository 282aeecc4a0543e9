/*
 * Runs the splash start-up sequence for a SplashView. checkForceUpdate combines a Long value with
 * the force-update answer through ForceUpdateZipper, then either shows the update dialog or calls
 * onForceUpdateChecked, which sends users without a stored global token to the token screen. With
 * a token it fills in a missing Cognito identity pool id, loads the user and routes technicians,
 * org admins and participants, with questionnaire and secondary-contact steps in between. Failures
 * fall back to login, to an error dialog or to simply continuing, and routeAfterQuestionnaire
 * resumes the flow once the activity gets the secondary-contact result.
 */
package io.intrepid.sonde.nova_athena.screens.splash;

import f.b.d_2;
import f.b.n;
import f.b.u;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.firebase.NotificationMode;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.CrashLogger;
import io.intrepid.sonde.util.ProfileLoader;
import io.intrepid.sonde.logging.CloudWatchLogger;
import io.intrepid.sonde.session.errors.SessionException;
import io.intrepid.sonde.models.UserMode;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;
import io.intrepid.sonde.nova_athena.models.token.ResourceConfig;
import io.intrepid.sonde.rest.ForceUpdateRequired;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import m.a.a;

class SplashPresenterImpl extends BasePresenter<SplashView> implements SplashPresenter {

    /**
     * Shared by user loading, profile loading and logout.
     */
    private final UserRepository userRepository;
    /**
     * Holds the stored global token and Cognito settings that decide both migration and routing.
     */
    private final ConfigurationRepositoryImpl preferences;

    SplashPresenterImpl(SplashView view, PresenterDependencies presenterDependencies) {
        super(view, presenterDependencies);
        // Both repositories are built directly from the application singleton, so the application
        // instance must be set up before this presenter is created.
        this.userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());
        preferences = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
    }

    /**
     * The values passed on are true on the no-migration and saved paths and false from the failure
     * handler; the caller loads the user in every case.
     */
    private n<Boolean> ensureCognitoIdentityPoolId() {
        if (preferences.getCognitoIdentityPoolId() == null) {
            a.a("!! Migration : Updating IdentityPoolId", new Object[0]);
            GlobalToken globalTokenResponse = preferences.getGlobalTokenDetail();
            String tokenName = globalTokenResponse.getTokenName();
            // Without a token name the discovery is skipped and the method falls through to the
            // no-migration log.
            if (tokenName != null) {
                return SondeApiUtils.serviceDiscovery(this.sondeApi, tokenName)
                        .a(token1 -> {
                            String cognitoIdentityPoolId = token1.getDeployment().getConfig().getCognitoIdentityPoolId();
                            // The discovered pool id is copied into the stored global token
                            // object, which is then saved back to preferences.
                            globalTokenResponse.getDeployment().getConfig().setCognitoIdentityPoolId(cognitoIdentityPoolId);
                            preferences.setGlobalTokenDetail(globalTokenResponse);
                            return n.a(true);
                        })
                        .f(e -> false);
            }
        }
        a.a("!! No need Migration : IPId", new Object[0]);

        return n.a(true);
    }


    private void logoutAndNavigateToLogin() {

        // Steps run in order: repository logout, then Cognito sign-out of the current user only if
        // a global token is stored, then clearing the Cognito config; login opens on success and
        // on failure alike, but only while a view is attached.
        disposables.b(userRepository
                .logout()
                .a(new f.b.b() {
                    @Override
                    protected void b(d_2 emitter) {
                        if (preferences.getGlobalTokenDetail() != null) {
                            CognitoConfig.getUserPool().getCurrentUser().signOut();
                        }
                        CognitoConfig.clear();
                        emitter.a();
                    }
                }).a(applySchedulersCompletable()).a(() -> {
                    if (view != null) {
                        view.navigateToLogin();
                    }
                }, e -> {
                    a.a(e);
                    if (view != null) {
                        view.navigateToLogin();
                    }
                })
        );
    }

    private void routeAfterLogin() {
        // Example: an empty saved id is treated like null, so "" goes to home.
        String signupQuestionnaireId = dataStore.getSignupQuestionnaireId();
        // A non-empty saved questionnaire id takes priority over home.
        if (signupQuestionnaireId != null && !signupQuestionnaireId.isEmpty()) {
            view.showAskQuestions(signupQuestionnaireId);
        } else {
            view.navigateToHome();
        }
    }

    private void navigateToHomeWithOccurrence(String occurrenceId) {
        view.showHomeFromNotification(occurrenceId);
    }

    private boolean hasNotificationType(NotificationMode notificationType) {
        return notificationType != null;
    }

    private void saveCognitoAuthFlag(SondeUser userDetail) {
        // Turns analytics on only for a non-null user whose store has no
        // isUserCognitoAuthenticated entry; otherwise nothing changes.
        if (userDetail != null && !dataStore.contains("isUserCognitoAuthenticated")) {
            dataStore.setAnalyticsEnabled(true);
        }
    }

    private void checkUserProfile(NotificationMode notificationType, String occurrenceId) {
        // A notification launch skips profile loading entirely and goes straight to home with that
        // occurrence id.
        if (hasNotificationType(notificationType)) {
            navigateToHomeWithOccurrence(occurrenceId);
        } else {
            CognitoUserRepositoryImpl cognitoUserRepository = new CognitoUserRepositoryImpl(
                    SondeApplication.getInstance().getApplicationContext(),
                    preferences.getCognitoUserPoolId(),
                    preferences.getCognitoClientId(),
                    preferences.getCognitoClientSecret());
            // Read once before loading; it decides both the flag passed to loadProfile and the
            // manager-alert branch below.
            boolean isUserAcknowledged = userRepository.isUserAcknowledgedToManagerAlert();
            disposables.b(
                    ProfileLoader.loadProfile(userRepository, cognitoUserRepository, !isUserAcknowledged)
                            .a(applySchedulersFlowable())
                            .a(data -> {
                                // Example: an org admin who has not acknowledged and whose
                                // subscription has no SMS medium gets the manager alert with the
                                // subscription id, or null without a subscription; any other admin
                                // goes to routeAfterLogin; a non-admin sees the secondary-contact
                                // screen while a session is active, otherwise routeAfterLogin.
                                if (data.isOrgAdmin() && !isUserAcknowledged && !ConfigHelper.hasSmsMedium(data.getSubscription())) {
                                    String subscriptionId = data.getSubscription() != null ?
                                            data.getSubscription().getId() : null;
                                    view.navigateToManagerAlert(subscriptionId);
                                } else if (!data.isOrgAdmin()) {
                                    if (dataStore.isSessionActive()) {
                                        SondeApplication.isInForeground = true;
                                        view.showSecondaryContact();
                                    } else {
                                        routeAfterLogin();
                                    }
                                } else {
                                    routeAfterLogin();
                                }
                            }, e -> {
                                a.a(e);
                                // A SessionException logs out and opens login; an
                                // UnknownHostException, either directly or as the cause, shows the
                                // no-internet dialog; anything else shows the launch-failed dialog
                                // with device info and the message as detailed logs.
                                if (e instanceof SessionException) {
                                    logoutAndNavigateToLogin();
                                } else if (e instanceof UnknownHostException ||
                                        e.getCause() instanceof UnknownHostException) {
                                    view.showErrorDialog(R.string.no_internet_error, null);
                                } else {
                                    view.showErrorDialog(R.string.app_launch_failed_please_try_again,
                                            CloudWatchLogger.deviceInfo() + " : " + e.getMessage());
                                }
                            })
            );
        }
    }

    private void loadUser(NotificationMode notificationType, String occurrenceId) {
        disposables.b(
                userRepository.getUser()
                        .a((SondeUser sondeUser) -> {
                            CrashLogger.setUserMode(sondeUser != null && sondeUser.isTechnicianLoggedIn() ? "technician" : "participant");
                            CrashLogger.logMessage(String.valueOf(sondeUser.getUserId()));
                            // Non-technician users in research mode are switched to score mode and
                            // the change is saved before the user is passed on; all others pass
                            // through unchanged.
                            if (!sondeUser.isTechnicianLoggedIn() && sondeUser.getUserMode().equals(UserMode.RESEARCH.toString())) {
                                sondeUser.setUserMode(UserMode.SCORE.toString());
                                return userRepository.updateUserDetail(sondeUser)
                                        .a(aBoolean -> {
                                            return u.b(sondeUser);
                                        });
                            } else {
                                return u.b(sondeUser);
                            }
                        })
                        .a(applySchedulersObservable())
                        .a(sondeUser -> {
                            // A null user goes to login; a technician goes to the home tab once an
                            // exercise was attempted, otherwise to the technician screen; anyone
                            // else goes through checkUserProfile.
                            if (sondeUser != null) {
                                saveCognitoAuthFlag(sondeUser);
                                if (sondeUser.isTechnicianLoggedIn()) {
                                    if (userRepository.isTechnicianAttemptedExercise()) {
                                        view.navigateToHomeTab();
                                    } else {
                                        view.navigateToTechnician();
                                    }
                                } else {
                                    checkUserProfile(notificationType, occurrenceId);
                                }
                            } else {
                                view.navigateToLogin();
                            }

                        }, e -> {
                            // Any failure while loading or updating the user falls back to login.
                            a.a(e);
                            view.navigateToLogin();
                        })
        );
    }


    private void checkMigrationThenLoadUser(NotificationMode notificationType, String occurrenceId) {
        // The user is loaded after the migration step whether it reports true, false or an error,
        // so a failed discovery never blocks start-up.
        disposables.b(ensureCognitoIdentityPoolId()
                .a(applySchedulersFlowable())
                .a(ignored -> {
                    loadUser(notificationType, occurrenceId);
                }, e -> {
                    loadUser(notificationType, occurrenceId);
                }));
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        ResourceConfig resourceConfig = ConfigHelper.getResourceConfig(dataStore.getTokenConfig());
        // With no resource config or app name the default logo stays; known names pick a co-brand
        // drawable, compared ignoring case, and unknown names also keep the default.
        if (resourceConfig == null || resourceConfig.getAppName() == null) {
            return;
        }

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
    }

    @Override
    public void checkForceUpdate(NotificationMode notificationType, String occurrenceId) {
        // The failure handler of the update request supplies a fresh ForceUpdateRequired, so the
        // flow goes on with whatever that object reports.
        n<ForceUpdateRequired> forceUpdateRequiredSingle = SondeApiUtils.isForceUpdateRequired(sondeApi)
                .f(e -> new ForceUpdateRequired());
        // ForceUpdateZipper receives the Long and the force-update answer and returns only the
        // answer, so the Long value itself is dropped.
        disposables.b(n.a(n.b(2_000L, TimeUnit.MILLISECONDS),
                forceUpdateRequiredSingle,
                (f.b.d0.b<Long, ForceUpdateRequired, ForceUpdateRequired>) ForceUpdateZipper.INSTANCE)
                .a(15L, TimeUnit.SECONDS)
                .a(applySchedulersFlowable())
                .a(forceUpdateRequired -> {
                    // The view may have detached by the time a result arrives, in which case
                    // nothing is shown; an error in the chain still goes on to
                    // onForceUpdateChecked.
                    if (view != null) {
                        if (forceUpdateRequired.isUpdateRequired()) {
                            view.showForceUpdateDialog(forceUpdateRequired.getAppUpdateUrl(), forceUpdateRequired.isHostedOnPlayStore());
                        } else {
                            onForceUpdateChecked(notificationType, occurrenceId);
                        }
                    }
                }, e -> {
                    a.a(e);
                    if (view != null) {
                        onForceUpdateChecked(notificationType, occurrenceId);
                    }
                }));
    }

    public void onForceUpdateChecked(NotificationMode notificationType, String occurrenceId) {
        a.d("Force update check is done");
        // No stored global token means the token screen; with one, the token is logged and then
        // migration and user loading run.
        if (preferences.getGlobalTokenDetail() == null) {
            view.navigateToGlobalToken();
        } else {
            CrashLogger.logGlobalToken(preferences.getGlobalTokenDetail());
            checkMigrationThenLoadUser(notificationType, occurrenceId);
        }
    }

    @Override
    public void routeAfterQuestionnaire() {
        /*Check if home questionnaire is available*/
        QuestionnaireIdResp questionnaireId = dataStore.getQuestionnaireId();
        // Questions are shown only when a home questionnaire is stored and it has no response or
        // the response has no id; for example, a stored questionnaire whose response id is already
        // set goes home.
        if (questionnaireId != null && (questionnaireId.getResponse() == null || questionnaireId.getResponse().getId() == null)) {
            view.showAskQuestions(questionnaireId.getId());
        } else {
            view.navigateToHome();
        }
    }

    @Override
    protected void onDetached() {
        disposables.a();
        super.onDetached();
    }
}
