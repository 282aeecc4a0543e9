/*
 * Drives the one-time-code screen: it keeps the typed code, confirms it through the Cognito user
 * repository, logs in, and then either finishes a backend sign-up or first runs a participant
 * check. Results reach the OTPView as navigation, dialogs and snackbars, and callbacks that run
 * later check view for null before using it. Fields carry state between steps: otpConfirmed or a
 * stored signupResponse makes a later submit skip the confirm call and go straight to login, and
 * onAttached restarts login when a sign-up response already exists. The Rx chains for sign-up,
 * profile loading and the participant check are added to disposables, and a failure while
 * finishing sign-up logs the user out.
 */
package io.intrepid.sonde.nova_athena.screens.otpverify;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoJWTParser;
import com.amazonaws.services.cognitoidentityprovider.model.AliasExistsException;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.ExpiredCodeException;
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;

import f.b.d0.e_2;
import f.b.n;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.cognito.callbacks.LoginCallback;
import io.intrepid.sonde.cognito.callbacks.OtpConfirmCallback;
import io.intrepid.sonde.cognito.callbacks.ResendOptCallback;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.data.model.SignupResponse;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.ConfigurationRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.domain.usecase.UserSignUpUseCase;
import io.intrepid.sonde.models.ProfileData;
import io.intrepid.sonde.models.SignUpSchema;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.CrashLogger;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.ProfileLoader;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.util.StringUtils2;
import io.sonde.R;

import java.io.IOException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;

import retrofit2.HttpException;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpVerifyPresenter extends BasePresenter<OTPView> implements OTPPresenter {

    /**
     * Built once against an empty string and reset for each identifier in isValidIdentifier, so
     * the same matcher is reused for every check.
     */
    private Matcher identifierMatcher;
    /**
     * Latest text from onOtpChanged. confirmOtp sends this field, not a submitOtp argument, so the
     * code confirmed is whatever was typed last. It stays null if onOtpChanged was never called.
     */
    private String otpCode;
    private ConfigurationRepository configRepository;
    private UserRepository userRepository;
    private CognitoUserRepository cognitoUserRepository;
    /**
     * Set in signUpUser as soon as the backend sign-up returns. Once it is non-null, confirmOtp,
     * onAttached and the login callback go to finishSignUp instead of signing up again.
     */
    private SignupResponse signupResponse;
    private String idToken;
    /**
     * Copied in submitOtp so that onAttached can restart login without the view passing the
     * credentials again.
     */
    private String username;
    private String phoneOrEmail;
    private String password;
    /**
     * Set by each successful login and read by notifyUserDetails when it opens the sign-up form.
     */
    private String accessToken;
    private boolean participantExists;
    /**
     * Becomes true when Cognito accepts the code and is never reset in this class, so every later
     * submit skips the confirm call and only retries login.
     */
    private boolean otpConfirmed;


    /**
     * Builds its own repositories from the application singleton. The Cognito pool id, client id
     * and secret are read from the configuration repository once, at construction.
     */
    public OtpVerifyPresenter(OTPView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        this.identifierMatcher = ValidationPatterns.identifierPattern.matcher("");
        this.configRepository = new ConfigurationRepositoryImpl(
                SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        this.userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper());

        this.cognitoUserRepository = new CognitoUserRepositoryImpl(
                SondeApplication.getInstance(),
                configRepository.getCognitoUserPoolId(),
                configRepository.getCognitoClientId(),
                configRepository.getCognitoClientSecret());
    }

    @Override
    public void onDialogConfirmed() {
        // Empties the code field after a dialog is confirmed, for example after the incorrect-code
        // alert, so the user can type a fresh code.
        view.setOtpText("");
    }

    @Override
    public void onOtpChanged(String otpCode) {
        this.otpCode = otpCode;
    }

    @Override
    public void resendOtp(Context context, String identifier) {
        // The field is cleared before a new code is requested, so the old entry is not left on
        // screen next to the new one.
        view.setOtpText("");
        resendOtp2(context, identifier);
    }

    @Override
    public void submitOtp(String accessToken, String username, String password, String phoneOrEmail, String[] languages, boolean participantExists, String idToken) {
        // The arguments are kept in fields so onAttached can restart login after the view is
        // attached again.
        this.idToken = accessToken;
        this.username = username;
        this.password = password;
        this.phoneOrEmail = phoneOrEmail;
        this.participantExists = participantExists;
        confirmOtp(accessToken, username, password, phoneOrEmail, languages, participantExists, idToken);
    }

    /**
     * Asks the Cognito repository to send a new code to identifier. On success the wording depends
     * on isValidIdentifier: an identifier that matches the pattern gets code_sent, and anything
     * else, null or empty included, gets the mobile-number text.
     */
    public void resendOtp2(final Context context, final String identifier) {
        cognitoUserRepository.resendOTP(identifier, new ResendOptCallback() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    final int resIdMessage = isValidIdentifier(identifier) ?
                            R.string.code_sent : R.string.code_sent_on_mobile_number;
                    view.showTitledSnackbar(resIdMessage);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                m.a.a.a(exception);
                if (view != null) {
                    // Only LimitExceededException is shown as the attempt limit dialog. Other
                    // exception types get the generic resend error.
                    if (exception instanceof LimitExceededException) {
                        view.showDialogMessage(R.string.attempt_limit_exceeded);
                    } else {
                        view.showErrorSnackbar(R.string.resend_email_error);
                    }
                }
            }
        });
    }

    /**
     * Reads the stored questionnaire. Questions open only when a questionnaire exists and its
     * response, or that response's id, is null. For example, a response with an id set goes to
     * home, and a null questionnaire also goes to home.
     */
    private void routeAfterSignup() {
        QuestionnaireIdResp questionnaireIdResp = dataStore.getQuestionnaireId();
        if (questionnaireIdResp != null &&
                (questionnaireIdResp.getResponse() == null || questionnaireIdResp.getResponse().getId() == null)) {
            view.openAskQuestions(questionnaireIdResp.getId());
        } else {
            view.navigateToHome();
        }
    }

    @Override
    public void onSecondaryContactSaved() {
        // After a secondary contact is saved, routing uses the questionnaire held in dataStore,
        // not the one passed to finishSignUp.
        routeAfterSignup();
    }

    @Override
    public void setIdentifier(String identifier) {
        final int title;
        // A matching identifier gets the default screen text. Any other value, empty included,
        // gets the mobile-number variant.
        if (isValidIdentifier(identifier)) {
            title = R.string.otp_screen_text;
        } else {
            title = R.string.otp_screen_text_for_mobile_no;
        }
        view.showTitle(title);
    }

    private boolean isValidIdentifier(String identifier) {
        // The emptiness check short-circuits, so null never reaches the matcher.
        return !TextUtils.isEmpty(identifier)
                && identifierMatcher.reset(identifier).matches();
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        view.onChanged(false);
        // Login restarts only when a sign-up response is already stored and the view is not
        // waiting for a secondary contact. loginWithCredentials then passes the stored response to
        // finishSignUp, so attaching again never repeats the backend sign-up.
        if (signupResponse != null && !view.isSecondaryContactRequested())
            loginWithCredentials(username, password, idToken, phoneOrEmail, null, participantExists, null);
    }

    /**
     * The name claim is read before any setter runs, so if it is missing the JSONException leaves
     * every field unset, languages and cognitoUserId included, and the empty user is still
     * emitted. A missing gender or birthdate stays unset. A hashing failure leaves only the encrypted
     * identifier unset.
     */
    private n<SondeUser> buildSondeUser(String identifier, String cognitoUserId, String idToken, String[] languages) {
        SondeUser sondeUser = new SondeUser();
        String name = null, gender = null, birthdate = null;
        try {
            JSONObject payload = CognitoJWTParser.getPayload(idToken);
            name = payload.getString("name");
            gender = payload.has("gender") ? payload.getString("gender") : null;
            birthdate = payload.has("birthdate") ? payload.getString("birthdate") : null;

            sondeUser.setName(name);
            sondeUser.setGender(gender);
            // Year of birth is the last four characters of the claim, so "12/05/1990" gives
            // "1990". A claim shorter than four characters leaves the year unset.
            if (birthdate != null && birthdate.length() >= 4) {
                sondeUser.setYearOfBirth(birthdate.substring(birthdate.length() - 4));
            }
            sondeUser.setLanguages(languages);
            sondeUser.setCognitoUserId(cognitoUserId);

            try {
                // Only the SHA-256 hex of identifier is set on the user. The raw identifier is not
                // set here.
                String encEmail = HashUtils.sha256Hex(identifier);
                sondeUser.setEncryptedIdentifier(encEmail);
            } catch (NoSuchAlgorithmException e) {
                m.a.a.a(e);
            }
        } catch (JSONException e) {
            m.a.a.a(e);
        }
        return n.a(sondeUser);
    }

    /**
     * Reads the HTTP error body as JSON and returns its "message" string. It returns null when the
     * body cannot be read, is not JSON or has no "message", and the caller then falls back to
     * generic text.
     */
    private String extractErrorMessage(HttpException exception) {
        String json = null;
        try {
            json = exception.response().errorBody().string();
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString("message");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Completes the sign-up for username on the backend, loads the profile, and routes from it. An
     * org admin goes to the manager alert. An email sign-up under a schema with a phone attribute
     * is asked for a secondary contact. Everyone else goes to the passed questionnaire, or home if
     * it is null.
     */
    private void finishSignUp(String username, final QuestionnaireIdResp questionnaireIdResp) {
        final UserSignUpUseCase userSignUpUseCase = new UserSignUpUseCase(userRepository);

        // The Boolean from completeSignUpProcess is not inspected. Every emission is turned into a
        // profile load.
        final f.b.b0.b subscription = userSignUpUseCase.completeSignUpProcess(username)
                .a((e_2<Boolean, f.b.q<ProfileData>>) each -> ProfileLoader.loadProfile(userRepository, cognitoUserRepository, true))
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((f.b.d0.c_2<ProfileData>) data -> {
                    SondeUser sondeUser = data.getSondeUser();
                    // Tags crash reports with the backend user id and participant mode before any
                    // routing, even if the view has since detached.
                    CrashLogger.logMessage(String.valueOf(sondeUser.getUserId()));
                    CrashLogger.setUserMode("participant");

                    final SignUpSchema signUpSchema = ConfigHelper.getSignUpSchema(dataStore.getTokenConfig());

                    if (view != null) {
                        if (data.isOrgAdmin()) {
                            String subscriptionId;
                            if (data.getSubscription() != null) {
                                subscriptionId = data.getSubscription().getId();
                            } else {
                                subscriptionId = null;
                            }
                            // subscriptionId is null when the profile has no subscription, and it
                            // is passed on as null.
                            view.navigateToManagerAlert(subscriptionId);
                        } else if (ConfigHelper.hasPhoneAttribute(signUpSchema) && StringUtils2.isValidEmail(sondeUser.getUserIdentifier())) {
                            dataStore.setNotificationsEnabled(true);
                            SondeApplication.isInForeground = true;
                            view.requestSecondaryContact();
                        } else {
                            // checkParticipantExists passes null here, so on that path a user who
                            // is neither admin nor asked for a contact always goes home.
                            if (questionnaireIdResp == null) {
                                view.navigateToHome();
                            } else {
                                view.openAskQuestions(questionnaireIdResp.getId());
                            }
                        }
                    }
                }, error -> {
                    // Logs out on any failure so that no half-finished session is left behind. The
                    // no-internet text is used only when the error or its cause is an
                    // UnknownHostException.
                    m.a.a.a(error);
                    logoutUser();
                    if (view != null) {
                        final int errorMessage = (error instanceof UnknownHostException || error.getCause() instanceof UnknownHostException) ?
                                R.string.no_internet_error : R.string.app_launch_failed;
                        view.showErrorSnackbar(errorMessage);
                    }
                });
        disposables.b(subscription);
    }

    /**
     * Logs in to Cognito with username and password. On success it enables analytics, stores the
     * access token, then finishes a sign-up that is already recorded or moves on to
     * continueAfterLogin. The callback's idToken parameter hides the outer one, so
     * continueAfterLogin gets the token returned by this login.
     */
    private void loginWithCredentials(final String username, final String password, final String phoneOrEmail, final String authToken, final String[] languages, final Boolean participantExists, final String idToken) {

        cognitoUserRepository.login(username, password, new LoginCallback() {
            @Override
            public void onSuccess(String accessToken, String idToken) {
                if (view != null) {
                    dataStore.setAnalyticsEnabled(true);
                    OtpVerifyPresenter.this.accessToken = accessToken;
                    if (signupResponse != null) {
                        finishSignUp(username, signupResponse.getQuestionnaireIdResp());
                    } else
                        continueAfterLogin(phoneOrEmail, username, authToken, languages, participantExists, accessToken, idToken, password);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                m.a.a.a(exception);
                if (view != null) {
                    // Clears the busy state that confirmOtp set before the failure message is
                    // shown.
                    view.onChanged(false);
                    // The no-internet text is used when the exception or its direct cause is an
                    // UnknownHostException.
                    if (exception.getCause() instanceof UnknownHostException || exception instanceof UnknownHostException) {
                        view.showErrorSnackbar(R.string.no_internet_error);
                    } else {
                        final int message;
                        final OTPView currentView;
                        // A rejected password gets its own message, and any other failure gets the
                        // generic one. Both are shown in the restart dialog.
                        if (exception instanceof NotAuthorizedException) {
                            message = R.string.verified_user_with_incorrect_password;
                            currentView = view;
                        } else {
                            message = R.string.something_went_wrong_on_our_end_sorry_about_that_we_are_working_on_fixing_it_right_now;
                            currentView = view;
                        }
                        currentView.showRestartDialog(message);
                    }
                }
            }
        });

    }

    /**
     * A missing local token name becomes "default". The 403/404 branch below checks for that same
     * value to pick its message.
     */
    private void signUpUser(String cognitoUserId, String accessToken, String idToken, String[] languages, String password) {
        String tokenName = configRepository.getGlobalTokenDetail().getLocalTokenName();
        if (tokenName == null) tokenName = "default";

        final String localTokenDetail = tokenName;

        // Builds the user, signs up on the backend with the time zone id and token name, stores
        // the response, signs out the pool's current user and logs in again with cognitoUserId and
        // password. The chain then emits the sign-up response, not the login result.
        final f.b.b0.b subscription = buildSondeUser(cognitoUserId, accessToken, idToken, languages)
                .c(user -> userRepository.signUpUser(user, DateTimeUtils.getTimeZoneId(), localTokenDetail))
                .a((e_2<SignupResponse, f.b.q<SignupResponse>>) response -> {
                    // Stored before the re-login, so if the later steps fail, a retry or reattach
                    // goes to finishSignUp instead of signing up twice.
                    signupResponse = response;
                    CognitoUserPool userPool = CognitoConfig.getUserPool();
                    CognitoUser cognitoUser = userPool.getCurrentUser();
                    cognitoUser.signOut();
                    return cognitoUserRepository.login(cognitoUserId, password).c(it -> n.a(response));
                })
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((f.b.d0.c_2<SignupResponse>) response -> {
                    // The signup event carries the backend's user id from the response.
                    AnalyticsTracker.getInstance().logEvent("signup", new EventParam("user_id", String.valueOf(response.getId())));
                    finishSignUp(cognitoUserId, response.getQuestionnaireIdResp());
                }, error -> {
                    m.a.a.a(error);
                    AnalyticsTracker.getInstance().logEvent("signup_failed", new EventParam("error", error.toString()));
                    if (view != null) {
                        // Generic text is the default. The switch below replaces it only for 400,
                        // 403 and 404.
                        String errorMessage = view.getContext().getString(R.string.sign_up_error_generic);
                        if (error instanceof HttpException) {
                            HttpException httpException = (HttpException) error;
                            // 422 shows only the restart dialog and returns without a snackbar.
                            // 400 uses the server's "message" and falls back to the generic text.
                            // 403/404 explain a token problem. Any other code, or an error not of
                            // type HttpException, keeps the generic text.
                            switch (httpException.code()) {
                                case 422:
                                    view.showRestartDialog(R.string.registration_completed_msg);
                                    return;
                                case 400:
                                    errorMessage = extractErrorMessage(httpException);
                                    if (errorMessage == null) {
                                        errorMessage = view.getContext().getString(R.string.sign_up_error_generic);
                                    }
                                    break;
                                case 403:
                                case 404:
                                    int errorId = R.string.error_msg_signup_token_issue;
                                    // For example, a null token name became "default", so a 403
                                    // shows the no-default-token text. A named token shows the
                                    // token-issue text.
                                    if ("default".equals(localTokenDetail)) {
                                        errorId = R.string.error_msg_no_default_token_found;
                                    }
                                    errorMessage = view.getContext().getString(errorId);
                                    break;
                            }
                        }
                        view.showErrorSnackbarText(errorMessage);
                    }
                });
        disposables.b(subscription);
    }

    /**
     * When participantExists is true, the backend is asked whether the participant is known before
     * sign-up. Otherwise the backend sign-up starts at once.
     */
    private void continueAfterLogin(String phoneOrEmail, String cognitoUserId, String token, String[] languages,
                                    boolean participantExists, String accessToken, String idToken, String password) {
        if (participantExists) {
            checkParticipantExists(phoneOrEmail, cognitoUserId, token, accessToken, idToken);
        } else
            signUpUser(cognitoUserId, accessToken, idToken, languages, password);
    }


    /**
     * Opens the sign-up form with the name, gender and birthdate claims from idToken. A missing
     * gender or birthdate becomes an empty string, not null. A missing name throws JSONException,
     * which is caught, and no navigation happens. The access token passed on is the field set by
     * the last successful login.
     */
    private void notifyUserDetails(String cognitoUserId, String identifier, boolean participantExists, String idToken) {
        try {
            JSONObject jsonObject = CognitoJWTParser.getPayload(idToken);
            String name = jsonObject.getString("name");
            String gender = jsonObject.has("gender") ? jsonObject.getString("gender") : "";
            String birthdate = jsonObject.has("birthdate") ? jsonObject.getString("birthdate") : "";

            if (view != null) {
                view.navigateToSignUp(cognitoUserId, accessToken, name, gender, birthdate, identifier, participantExists);
            }
        } catch (JSONException e) {
            m.a.a.a(e);
        }
    }

    private void confirmOtp(final String identifier, final String username, final String password, final String phoneOrEmail, final String[] languages,
                            final boolean participantExists, final String idToken) {
        // Marks the screen busy. Every failure branch below sets it back to false.
        view.onChanged(true);

        // Skips confirmation when the code was already accepted or sign-up already returned, and
        // only retries login.
        if (signupResponse != null || otpConfirmed) {
            loginWithCredentials(username, password, identifier, phoneOrEmail, languages, participantExists, idToken);
        } else {
            // Confirms the stored otpCode, so the typed code must have reached onOtpChanged before
            // submit.
            cognitoUserRepository.confirmOTP(username, otpCode, new OtpConfirmCallback() {
                @Override
                public void onSuccess() {
                    // Set before the view check, so a code accepted while the view is detached is
                    // still not confirmed again on the next submit.
                    otpConfirmed = true;
                    AnalyticsTracker.getInstance().logEvent("otp_verification", new EventParam("success", "OTP verified"));
                    if (view != null) {
                        view.hideKeyboard();
                        loginWithCredentials(username, password, identifier, phoneOrEmail, languages, participantExists, idToken);
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    m.a.a.a(exception);
                    if (view != null) {
                        view.onChanged(false);
                        if (exception instanceof CodeMismatchException) {
                            view.showConfirmDialog(R.string.try_again, R.string.incorrect_code_alert_message);
                        } else if (exception instanceof AliasExistsException) {
                            view.showErrorSnackbar(R.string.sign_up_email_already_taken);
                        } else if (exception instanceof ExpiredCodeException) {
                            view.showConfirmDialog(R.string.common_ok, R.string.otp_expired_message);
                        } else if (exception instanceof LimitExceededException) {
                            view.showConfirmDialog(R.string.common_ok, R.string.attempt_limit_exceeded);
                        } else if (exception instanceof NotAuthorizedException) {
                            // This exception shows no message. Login is tried as after a
                            // successful confirmation, but otpConfirmed stays false.
                            loginWithCredentials(username, password, identifier, phoneOrEmail, languages, participantExists, idToken);
                        } else if (exception instanceof AmazonServiceException) {
                            String errorMessage = ((AmazonServiceException) exception).getErrorMessage();
                            view.showAlertDialog(errorMessage);
                        } else if (exception instanceof AmazonClientException) {
                            view.showDialogMessage(R.string.please_try_again);
                        } else {
                            view.showErrorSnackbar(R.string.sign_up_error_generic);
                        }
                    }
                }
            });
        }

    }

    /**
     * Asks the backend whether phoneOrEmail belongs to a participant. The identifier argument is
     * forwarded to notifyUserDetails. A failure shows a snackbar but, unlike finishSignUp, does
     * not log the user out.
     */
    private void checkParticipantExists(final String phoneOrEmail, final String cognitoUserId,
                                        final String identifier, final String accessToken, final String idToken) {
        final f.b.b0.b subscription = userRepository.doesParticipantExists(phoneOrEmail)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((f.b.d0.c_2<Response>) data -> {
                    // A code() value of 206 or 404 opens the sign-up form, with participantExists
                    // true only for 206. Any other value finishes sign-up with no questionnaire.
                    if (data.code() == 206 || data.code() == 404) {
                        notifyUserDetails(cognitoUserId, identifier, data.code() == 206, idToken);
                    } else {
                        finishSignUp(cognitoUserId, null);
                    }
                }, error -> {
                    m.a.a.a(error);
                    if (view != null) {
                        view.showErrorSnackbar(R.string.app_launch_failed_please_try_again);
                    }
                });
        disposables.b(subscription);
    }

    /**
     * Logs out of Cognito first, then runs the repository logout on the completable schedulers.
     * Completion does nothing, and only errors are handed to a handler.
     */
    private void logoutUser() {
        cognitoUserRepository.logout();
        disposables.b(userRepository.logout()
                .a(applySchedulersCompletable())
                .a(() -> {
                }, m.a.a::a)
        );
    }
}
