/*
 * Drives a login screen. It picks email or mobile identifier entry from the sign-up schema in the
 * stored token config, validates each entry as it is typed, checks in Cognito that the identifier
 * exists, then signs in with the password. After sign-in, checkParticipantExists routes by HTTP
 * status either to a sign-up flow or to loadUserDetails. Participants then register a push token,
 * reconcile the account's token name with the local one, check the study's latest version and load
 * the profile before going to home, a questionnaire or a manager alert. The fields email,
 * mobileNumber, countryCode, password and userName carry input between these steps, so
 * checkUserExists must run before launchLogin for userName to be set.
 */
package io.intrepid.sonde.nova_athena.screens.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoJWTParser;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;

import f.b.d0.e_2;
import f.b.q;
import f.b.u;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.callbacks.LoginCallback;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.ConfigurationRepository;
import io.intrepid.sonde.domain.SiteStudyRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.domain.usecase.UserLatestVersionUserCase;
import io.intrepid.sonde.models.ProfileData;
import io.intrepid.sonde.nova_athena.models.login.GetTokenByDomainName;
import io.intrepid.sonde.nova_athena.models.token.ResourceConfig;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.CrashLogger;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.ProfileLoader;
import io.intrepid.sonde.util.PushTokenProvider;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;

import retrofit2.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All display and navigation calls go to the view field, typed LoginPresenter; dataStore and
 * disposables are inherited from BasePresenter.
 */
public class LoginPresenter2 extends BasePresenter<LoginPresenter> implements LoginView {
    @Override
    public void onForgotPasswordRequested(String identifier) {
        // Forgot-password reuses the mode-dependent identifier check in handleUsernameInput, so
        // what it passes on depends on whether the screen is in EMAIL or MOBILE_NUMBER mode.
        handleUsernameInput(identifier);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // The app name in the stored token config, compared case-insensitively, picks a co-brand
        // logo; a missing config, missing name or unlisted name shows no logo.
        ResourceConfig tokenConfig = ConfigHelper.getResourceConfig(dataStore.getTokenConfig());
        if (tokenConfig != null && tokenConfig.getAppName() != null) {
            String name = tokenConfig.getAppName().toLowerCase();
            if (name.equalsIgnoreCase("healthtology")) {
                view.showCoBrandLogo(R.drawable.file_container_logo);
            } else if (name.equalsIgnoreCase("telemedik")) {
                view.showCoBrandLogo(R.drawable.login_logo);
            } else if (name.equalsIgnoreCase("portea")) {
                view.showCoBrandLogo(R.drawable.logo_nova);
            } else if (name.equalsIgnoreCase("prc_research")) {
                view.showCoBrandLogo(R.drawable.logo_prc_nova);
            } else if (name.equalsIgnoreCase("reliev")) {
                view.showCoBrandLogo(R.drawable.ic_reliev);
            }
        }
        // Sets the initial login mode and identifier step on every attach; getLoginIdentifier,
        // handleUsernameInput and checkUserExists switch on the mode chosen here.
        configureLoginType();
    }

    /**
     * Each check calls reset on one of these shared matchers with the new input instead of
     * compiling a new matcher.
     */
    private Matcher emailMatcher = ValidationPatterns.EMAIL_PATTERN.matcher("");
    private Matcher passwordMatcher = ValidationPatterns.PASSWORD_PATTERN.matcher("");
    /**
     * Java initialises fields in textual order, so configurationRepository must stay above
     * cognitoUserRepository, which reads the pool id, client id and secret from it during
     * construction.
     */
    private ConfigurationRepository configurationRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
    private CognitoUserRepository cognitoUserRepository = new CognitoUserRepositoryImpl(SondeApplication.getInstance().getApplicationContext(),
            configurationRepository.getCognitoUserPoolId(),
            configurationRepository.getCognitoClientId(),
            configurationRepository.getCognitoClientSecret());
    private UserRepository userRepository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper());
    private SiteStudyRepository siteStudyRepository = new SiteStudyRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().siteStudyDao(),
            new SiteStudyDataMapper());

    /**
     * Current step of the flow; it stays null until configureLoginType or setLoginMode assigns it.
     */
    private LoginMode loginMode;
    /**
     * userName is set only when checkUserExists finds the account, and hashUserName and the
     * sign-up navigation use it; launchLogin signs in with getLoginName instead.
     */
    private String password, userName;
    /**
     * email and mobileNumber are kept exclusive: setEmailText clears mobileNumber and
     * onMobileNumberEntered clears email, which getLoginName and onBackPressed rely on.
     */
    private String email;
    private String mobileNumber;
    /**
     * Joined in front of mobileNumber by plain string concatenation, e.g. countryCode "44" and
     * mobileNumber "7700900000" give "447700900000".
     */
    private String countryCode;
    /**
     * PASSWORD is the password step. onBackPressed leaves it and returns to EMAIL or
     * MOBILE_NUMBER.
     */
    enum LoginMode {EMAIL,
        PASSWORD,
        MOBILE_NUMBER
    }


    LoginPresenter2(LoginPresenter view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void startPostLoginCheck() {
        // Starts the post-login chain at the latest-version step, skipping the participant,
        // push-token and token-name steps that follow launchLogin.
        checkLatestVersion();
    }

    private void checkLatestVersion() {
        // Whatever Boolean the latest-version check emits is ignored; the profile is then always
        // loaded with the flag true, and the profile alone decides where to navigate.
        final UserLatestVersionUserCase userLatestVersionUserCase = new UserLatestVersionUserCase(userRepository, siteStudyRepository);
        disposables.b(userLatestVersionUserCase.getStudyLatestVersionIfApplicable()
                .a((e_2<Boolean, q<ProfileData>>) aBoolean -> ProfileLoader.loadProfile(userRepository, cognitoUserRepository, true))
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(profileDataResponse -> {
                    // Non-admins, and admins whose subscription has an SMS medium, continue to
                    // home or a questionnaire; any other org admin is sent to the manager alert.
                    if (!profileDataResponse.isOrgAdmin() || ConfigHelper.hasSmsMedium(profileDataResponse.getSubscription())) {
                        navigateAfterLogin();
                    } else {
                        // The subscription id is null when the profile has no subscription, and it
                        // is still passed to the alert.
                        String id = profileDataResponse.getSubscription() != null ? profileDataResponse.getSubscription().getId() : null;
                        view.navigateToManagerAlert(id);
                    }
                }, throwable -> {
                    m.a.a.a(throwable);
                    // The session from sign-in is ended before the error is shown; only an
                    // UnknownHostException thrown directly gets the no-internet message here.
                    signOut();
                    if (throwable instanceof UnknownHostException) {
                        view.showErrorResource(R.string.no_internet_error);
                    } else {
                        view.showErrorResource(R.string.app_launch_failed_please_try_again);
                    }
                }));
    }

    /**
     * Stores loginMode. getLoginMode reads it back.
     */
    @Override
    public void setLoginMode(LoginMode loginMode) {
        this.loginMode = loginMode;
    }

    @Override
    public void onCountryCodeSelected(String countryCode) {
        // Stores the code used by getLoginIdentifier, getLoginName and mobile verification;
        // onMobileNumberEntered validates against the view's current selection instead.
        this.countryCode = countryCode;
    }

    @Override
    public void navigateToVerification(Context context) {
        try {
            // The identifier kind is decided by the email pattern, not by loginMode; the SHA-256
            // hex of getLoginName is passed along with the raw email or full number and the
            // password.
            if (isValidEmail(getLoginName())) {
                view.navigateToEmailVerification(HashUtils.sha256Hex(getLoginName()), email, password);
            } else {
                view.navigateToMobileVerification(HashUtils.sha256Hex(getLoginName()), countryCode + mobileNumber, password, countryCode);
            }
        } catch (NoSuchAlgorithmException e) {
            m.a.a.a(e);
            view.showErrorResource(R.string.sorry_something_went_wrong);
        }
    }

    @Override
    public void onPasswordEntered(String password) {
        this.password = password;
        // Outside PASSWORD mode isPasswordLoginValid is true for any text, so the go button is
        // enabled.
        boolean isValid = isPasswordLoginValid();
        // A resource id of 0 clears the message, so an empty field shows no error even though it
        // counts as invalid.
        view.showMessageResource(!isValid && !TextUtils.isEmpty(this.password) ? R.string.login_error_password_input_invalid : 0);
        updateLoginButtonState(isValid);
    }

    @Override
    public void onMobileNumberEntered(String mobileNumber) {
        // Clearing email makes getLoginName and onBackPressed treat the login as mobile from here
        // on.
        email = null;
        this.mobileNumber = mobileNumber;
        // Validation uses the country code currently selected in the view, not the stored
        // countryCode field.
        boolean isValid = PhoneUtils.isValidFullNumber(mobileNumber, view.getSelectedCountryCode());
        view.showMessageResource(!isValid && !TextUtils.isEmpty(this.mobileNumber) ? R.string.login_error_mobile_number_input_invalid : 0);
        updateLoginButtonState(isValid);
    }

    private void loadUserDetails() {

        // Fetches the user by getLoginName; technicians are sent back to splash after their fields
        // are cleared, while participants log a login event and continue to push-token
        // registration.
        disposables.b(userRepository.getUserDetails(getLoginName()).a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(sondeUser -> {
                    CrashLogger.logMessage(String.valueOf(sondeUser.getUserId()));
                    if (TextUtils.equals(sondeUser.getRole(), "technician")) {
                        CrashLogger.setUserMode("technician");
                        view.clearFieldsAndNavigateToSplash();
                    } else {
                        CrashLogger.setUserMode("participant");
                        AnalyticsTracker.getInstance().logEvent("login", new EventParam("user_id", String.valueOf(sondeUser.getUserId())));
                        registerFcmAndCheckToken(sondeUser);
                    }
                }, throwable -> {
                    m.a.a.a(throwable);
                    int errorStringId = R.string.app_launch_failed;
                    // The no-internet message covers an UnknownHostException thrown directly or
                    // wrapped as the cause; anything else shows the launch-failed message.
                    if (throwable instanceof UnknownHostException || throwable.getCause() instanceof UnknownHostException) {
                        errorStringId = R.string.no_internet_error;
                    }
                    view.showErrorResource(errorStringId);
                }));
    }

    @Override
    public void checkUserExists(Context context) {
        // Without a network connection no lookup starts, and only the no-internet error is shown.
        if (ApiHelper.isNetworkAvailable(context)) {
            disposables.b(cognitoUserRepository.doesUserExistsInCognito(getLoginIdentifier())
                    .a((e_2<Boolean, f.b.y<Boolean>>) exist -> {
                        if (exist) {
                            return u.b(exist);
                        }
                        // Retry the lookup with a lower-cased email
                        if (getLoginMode() == LoginMode.EMAIL) {
                            email = email.toLowerCase();
                            return cognitoUserRepository.doesUserExistsInCognito(getLoginIdentifier());
                        } else {
                            return u.b(exist);
                        }
                    })
                    .a(applySchedulersObservable())
                    .a(RxLoadingUtils.loadingIndicatorSingle(view))
                    .a(aBoolean -> {
                        // Nothing is shown if the view is null when the result arrives.
                        if (view != null) {
                            if (aBoolean) {
                                // This is where userName is set; hashUserName in
                                // checkParticipantExists and the sign-up screens depend on this
                                // step having run.
                                userName = getLoginIdentifier();
                                view.showPasswordStep();
                            } else {
                                // An unknown email goes through the domain-token check before
                                // sign-up, and an unknown mobile number gets the sign-up dialog;
                                // PASSWORD mode matches no case and does nothing.
                                switch (getLoginMode()) {
                                    case EMAIL:
                                        checkDomainToken(email);
                                        break;
                                    case MOBILE_NUMBER:
                                        view.showMobileSignUpDialog(mobileNumber, countryCode);
                                        break;
                                }
                            }
                        }
                    }, throwable -> {
                        m.a.a.a(throwable);
                        if (view != null) {
                            if ((throwable instanceof UnknownHostException) || throwable.getCause() instanceof UnknownHostException) {
                                view.showErrorResource(R.string.no_internet_error);
                            } else {
                                view.showErrorResource(R.string.login_failed_please_try_again);
                            }
                        }
                    }));
        } else {
            view.showErrorResource(R.string.no_internet_error);
        }
    }

    /**
     * Returns null if SHA-256 is unavailable or userName was never set by checkUserExists.
     */
    private String hashUserName() {
        try {
            return HashUtils.sha256Hex(userName);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Outside PASSWORD mode, the flag picks between closing the screen and showing the keyboard.
     * In PASSWORD mode it returns to identifier entry, choosing the mode by whether an email was
     * entered.
     */
    @Override
    public void onBackPressed(boolean canLeaveScreen) {
        if (getLoginMode() != LoginMode.PASSWORD) {
            if (canLeaveScreen) {
                view.closeScreen();
            } else {
                view.showKeyboard();
            }
        } else {
            if (TextUtils.isEmpty(email)) {
                view.returnToMobileNumberStep();
                setLoginMode(LoginMode.MOBILE_NUMBER);
                // The forgot-password link is shown again only when the schema allows a single
                // identifier type, as configureLoginType does on attach.
                if (hasSingleUsernameType()) {
                    view.showForgotPassword();
                }
            } else {
                view.returnToEmailStep();
                setLoginMode(LoginMode.EMAIL);
                if (hasSingleUsernameType()) {
                    view.showForgotPassword();
                }
            }
        }
    }

    @Override
    public void launchLogin(Context context) {
        if (ApiHelper.isNetworkAvailable(context)) {
            // onChanged(true) marks the request as running; each failure branch that still has a
            // view resets it with false, while success leaves the flag to the steps that follow.
            view.onChanged(true);
            cognitoUserRepository.login(getLoginName(), password, new LoginCallback() {
                @Override
                public void onFailure(Exception exc) {
                    m.a.a.a(exc);
                    AnalyticsTracker.getInstance().logEvent("login_failed", new EventParam("error", exc.toString()));
                    if (view != null) {
                        view.onChanged(false);
                        // The checks run in order; the Cognito service exceptions are tested first
                        // because, in the AWS SDK, they are subclasses of AmazonClientException,
                        // and any other client exception is shown as a required password reset.
                        if (exc instanceof NotAuthorizedException) {
                            view.showNotAuthorizedError(R.string.login_sign_in_error_user_does_not_exist, 1008);
                        } else if (exc instanceof UserNotFoundException) {
                            view.showPasswordError(R.string.login_sign_in_error_user_does_not_exist);
                        } else if (exc instanceof UserNotConfirmedException) {
                            view.showUnconfirmedAccountMessage(R.string.user_not_verified_with_email);
                        } else if (exc instanceof AmazonClientException) {
                            view.showPasswordResetRequiredMessage(R.string.old_user_password_reset_required);
                        } else if (exc instanceof JSONException) {
                            view.showErrorResource(R.string.sorry_something_went_wrong);
                        } else {
                            view.showPasswordError(R.string.login_sign_in_error_user_does_not_exist);
                        }
                    }
                }

                @Override
                public void onSuccess(String usrName, String idToken) {
                    dataStore.setAnalyticsEnabled(true);
                    // The user name and ID token returned by Cognito go on to the participant
                    // check, which may also read claims from the token.
                    checkParticipantExists(usrName, idToken);
                }
            });
        } else {
            view.showErrorResource(R.string.no_internet_error);
        }
    }

    /**
     * Schema value for email identifiers; configureLoginType compares the phone type as the
     * literal "phoneNumber".
     */
    private static final String EMAIL = "email";

    private void checkParticipantExists(String usrName, String idToken) {
        // The participant is looked up by the hashed userName, and the status code picks the
        // route: 404 leads to sign-up built from the token's claims, 206 to sign-up with whatever
        // details the token has, and any other code to loadUserDetails. The same 404 and 206 cases
        // are handled when they arrive as an HttpException; other HttpException codes end the
        // chain without a message.
        disposables.b(userRepository.doesParticipantExists(hashUserName())
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(response -> {
                    if (response.code() == 404) {
                        handleParticipantToken(usrName, idToken);
                    } else if (response.code() == 206) {
                        handleTokenWithoutDetails(usrName, idToken);

                    } else {
                        loadUserDetails();
                    }
                }, throwable -> {
                    m.a.a.a(throwable);
                    if (throwable instanceof HttpException) {
                        if (404 == ((HttpException) throwable).code()) {
                            handleParticipantToken(usrName, idToken);
                        } else if (206 == ((HttpException) throwable).code()) {
                            handleTokenWithoutDetails(usrName, idToken);
                        }
                    } else {
                        if (view != null) {
                            view.showErrorResource(R.string.app_launch_failed_please_try_again);
                        }
                    }
                }));
    }

    private void handleParticipantToken(String usrName, String idToken) {
        try {
            // JSONObject.getString throws when a claim is absent, so a token without name, gender,
            // birthdate or nickname ends in the catch block with no navigation. The nickname claim
            // then chooses participant sign-up, technician user loading or a not-allowed error.
            String name = CognitoJWTParser.getPayload(idToken).getString("name");
            String gender = CognitoJWTParser.getPayload(idToken).getString("gender");
            String dob = CognitoJWTParser.getPayload(idToken).getString("birthdate");
            String claim = CognitoJWTParser.getPayload(idToken).getString("nickname");
            if (TextUtils.equals(claim, "participant")) {
                // The last argument is false here and true in handleTokenWithoutDetails; the other
                // values are the same in both calls.
                view.navigateToOldUserSignUp(userName, password, usrName, name, gender, dob, countryCode, false);
            } else if (TextUtils.equals(claim, "technician")) {
                loadUserDetails();
            } else {
                view.showErrorResource(R.string.user_not_allowed_error_msg);
            }
        } catch (JSONException exc) {
            m.a.a.a(exc);
        }
    }

    private void handleTokenWithoutDetails(String usrName, String idToken) {
        try {
            JSONObject payload = CognitoJWTParser.getPayload(idToken);
            String name = payload.getString("name");
            // Unlike handleParticipantToken, a missing gender or birthdate becomes an empty string
            // here, so only name must be present.
            String gender = payload.has("gender") ? payload.getString("gender") : "";
            String dob = payload.has("birthdate") ? payload.getString("birthdate") : "";
            view.navigateToOldUserSignUp(this.userName, this.password, usrName, name, gender, dob, countryCode, true);
        } catch (JSONException exc) {
            m.a.a.a(exc);
        }
    }

    private String getLoginIdentifier() {
        // Used for the Cognito existence check; it returns null in PASSWORD mode.
        switch (getLoginMode()) {
            case EMAIL:
                return email;
            case MOBILE_NUMBER:
                return countryCode + mobileNumber;
            default:
                return null;
        }
    }

    @Override
    public LoginMode getLoginMode() {
        return loginMode;
    }

    private String getLoginName() {
        // An email wins if one is set, otherwise the full mobile number is used; with neither, the
        // result is an empty string. For example, email null, countryCode "91" and mobileNumber
        // "9876543210" give "919876543210".
        if (email != null) {
            return email;
        } else if (mobileNumber != null) {
            return countryCode + mobileNumber;
        }
        return "";
    }

    @Override
    public void setEmailText(String email) {
        // Clearing mobileNumber makes getLoginName pick the email.
        mobileNumber = null;
        this.email = email;
        // Outside EMAIL mode isEmailLoginValid is true whatever the text.
        boolean isValid = isEmailLoginValid();
        view.showMessageResource(!isValid && !TextUtils.isEmpty(this.email) ? R.string.login_error_email_input_invalid : 0);
        updateLoginButtonState(isValid);
    }

    private void setMobileLoginMode(boolean isFromConfig) {
        setLoginMode(LoginMode.MOBILE_NUMBER);
        view.showMobileNumberIdentifierStep();
        // Only a schema with a single identifier type shows the forgot-password link at this
        // point.
        if (isFromConfig) {
            view.showForgotPassword();
        }
    }

    private void setEmailLoginMode(boolean isFromConfig) {
        setLoginMode(LoginMode.EMAIL);
        view.showEmailIdentifierStep();
        if (isFromConfig) {
            view.showForgotPassword();
        }
    }

    private boolean hasSingleUsernameType() {
        try {
            // Any exception thrown while reading the schema counts as not single-type.
            List<String> types = ConfigHelper.getSignUpSchema(dataStore.getTokenConfig()).getSchemaProperties().getAllowedUserNameType().getTypes();
            if (types != null && types.size() == 1) {
                return true;
            }
        } catch (Exception e) {
            m.a.a.a(e);
        }
        return false;
    }

    private void configureLoginType() {
        try {
            // When the list has one type, "email" picks email mode and anything else picks mobile
            // mode, both with the forgot-password link. Several types that include both "email"
            // and "phoneNumber" pick email without the link. An empty, null or unreadable list
            // falls back to email. Several types without that pair set no mode at all.
            List<String> types = ConfigHelper.getSignUpSchema(dataStore.getTokenConfig()).getSchemaProperties().getAllowedUserNameType().getTypes();
            if (types != null && !types.isEmpty()) {
                if (types.size() == 1) {
                    if (types.contains(EMAIL)) {
                        setEmailLoginMode(true);
                    } else {
                        setMobileLoginMode(true);
                    }
                } else {
                    if (types.contains(EMAIL) && types.contains("phoneNumber")) {
                        setEmailLoginMode(false);
                    }
                }
            } else {
                setEmailLoginMode(false);
            }
        } catch (Exception e) {
            m.a.a.a(e);
            setEmailLoginMode(false);
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        view.showAppVersion(SondeApiUtils.getAppVersion());
    }

    private boolean isPasswordLoginValid() {
        // Only the PASSWORD step is constrained; there the text must be non-empty and match
        // PASSWORD_PATTERN in full.
        return loginMode != LoginMode.PASSWORD || (!TextUtils.isEmpty(password) && passwordMatcher.reset(password).matches());
    }

    private boolean isEmailLoginValid() {
        return loginMode != LoginMode.EMAIL || (!TextUtils.isEmpty(email) && emailMatcher.reset(email).matches());
    }

    private void updateLoginButtonState(boolean isValid) {
        // This only ever enables the button; invalid input does not disable a button that an
        // earlier valid input enabled.
        if (isValid) {
            view.enableGoButton();
        }
    }

    private void navigateAfterLogin() {
        // The manager-alert acknowledgement is recorded for every user who reaches this point,
        // including non-admins.
        userRepository.setUserAcknowledgedToManagerAlert();
        QuestionnaireIdResp questionnaireId = dataStore.getQuestionnaireId();
        // Home is chosen when no questionnaire id is stored or its response already carries an id;
        // a stored id with a null response, or a response with a null id, opens that
        // questionnaire.
        if (questionnaireId == null || (questionnaireId.getResponse() != null && questionnaireId.getResponse().getId() != null)) {
            view.navigateToHome();
        } else {
            view.navigateToQuestionnaire(questionnaireId.getId());
        }
    }

    private String encodeBase64(String str) {
        byte[] data = str.getBytes(StandardCharsets.UTF_8);
        // The DEFAULT flag leaves line wrapping on, so the encoded domain ends with a newline.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    private String extractDomain(String email) {
        return email.substring(email.indexOf("@") + 1);
    }

    private boolean isValidEmail(String email) {
        // Unlike isEmailLoginValid, this ignores loginMode.
        return !TextUtils.isEmpty(email) && emailMatcher.reset(email).matches();
    }

    private void checkDomainToken(String email) {
        // The domain is sent Base64-encoded. A matching or empty token list allows email sign-up,
        // a mismatch blocks with the partner-token error, and a failed request still goes to
        // sign-up.
        String domain = extractDomain(email);
        domain = encodeBase64(domain);
        disposables.b(userRepository.getTokenByDomainName(domain).a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(domainTokens -> {
                    if (hasMatchingToken(domainTokens)) {
                        view.navigateToEmailSignUp(email, "");
                    } else {
                        view.showBlockingError(R.string.partner_token_error_msg);
                    }
                }, throwable -> {
                    m.a.a.a(throwable);
                    view.navigateToEmailSignUp(email, "");
                }));
    }

    private boolean hasMatchingToken(List<GetTokenByDomainName> domainTokens) {
        // A null or empty list counts as a match; otherwise any entry whose token name equals the
        // locally configured global token name matches.
        if (domainTokens != null && !domainTokens.isEmpty()) {
            for (GetTokenByDomainName name : domainTokens) {
                String localTokenName = configurationRepository.getGlobalTokenDetail().getTokenName();
                if (name.getTokenName().equals(localTokenName)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Invalid input is reported as "". In MOBILE_NUMBER mode the selected country code from
     * view.getSelectedCountryCode() is passed along too.
     */
    private void handleUsernameInput(String identifier) {
        switch (getLoginMode()) {
            case EMAIL:
                if (isValidEmail(identifier)) {
                    view.navigateToForgotPassword(identifier, null);
                } else {
                    view.navigateToForgotPassword("", null);
                }
                break;
            case MOBILE_NUMBER:
                if (PhoneUtils.isValidFullNumber(identifier, view.getSelectedCountryCode())) {
                    view.navigateToForgotPassword(identifier, view.getSelectedCountryCode());
                } else {
                    view.navigateToForgotPassword("", view.getSelectedCountryCode());
                }
                break;
            default:
                view.navigateToForgotPassword("", null);
                break;
        }
    }

    /**
     * Returns the "message" field of the error body, or null when the body cannot be read or is
     * not JSON with that field.
     */
    private String parseErrorMessage(HttpException response) {
        try {
            String jsonString = response.response().errorBody().string();
            JSONObject jObjError = new JSONObject(jsonString);
            return jObjError.getString("message");
        } catch (IOException io) {
            io.printStackTrace();
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return null;
    }

    private void registerFcmAndCheckToken(SondeUser sondeUser) {
        // The push token is stored locally and sent to the server before the account's token name
        // is compared with the local one.
        disposables.b(PushTokenProvider.getPushToken().c(token -> {
                    userRepository.setFCMToken(token);
                    return userRepository.updateFcmToken(token);
                }).a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(resp -> {
                    // A user with no token counts as having the empty name.
                    String remoteTokenName = sondeUser.getToken() != null ? sondeUser.getToken().getTokenName() : "";
                    String localTokenName = configurationRepository.getGlobalTokenDetail().getLocalTokenName();
                    // When neither side has a name, the local name becomes "default", which
                    // differs from "" and triggers a token change; a null local name with a
                    // non-empty remote name skips the change. Names compare case-insensitively, so
                    // "Alpha" against "alpha" goes straight to the version check.
                    if (localTokenName == null && remoteTokenName.isEmpty()) {
                        localTokenName = "default";
                    }
                    if (localTokenName != null && !remoteTokenName.equalsIgnoreCase(localTokenName)) {
                        changeTokenAndRetry(remoteTokenName, localTokenName);
                    } else {
                        checkLatestVersion();
                    }
                }, throwable -> {
                    signOut();
                    if (view != null) {
                        view.showErrorResource(R.string.login_failed_please_try_again);
                    }
                }));
    }

    private void changeTokenAndRetry(final String remoteTokenName, final String localTokenName) {
        // Switches the account to the local token, refetches the user details, then re-enters
        // checkLatestVersion.
        disposables.b(userRepository.changeToken(localTokenName)
                .c(responseBodyResponse -> userRepository.fetchUpdatedUserDetails())
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a(profileDataResponse -> {
                    checkLatestVersion();
                }, throwable -> {
                    m.a.a.a(throwable);
                    if (throwable instanceof UnknownHostException) {
                        view.showErrorResource(R.string.no_internet_error);
                    } else if (throwable instanceof HttpException) {
                        String error = parseErrorMessage(((HttpException) throwable));
                        int code = ((HttpException) throwable).code();
                        if (code == 403) {
                            // A 403 shows the mismatch alert with both token names rather than the
                            // server's message.
                            view.showTokenMismatchAlert(remoteTokenName, localTokenName);
                        } else if (error != null) {
                            // Other HTTP errors show the server's message text through the
                            // password-error display when parseErrorMessage finds one.
                            view.showPasswordError(error);
                        } else {
                            view.showErrorResource(R.string.sorry_something_went_wrong);
                        }
                    } else {
                        view.showErrorResource(R.string.sorry_something_went_wrong);
                    }
                }));
    }

    private void signOut() {
        // Cognito logout is called directly, while the repository logout runs as a Completable
        // whose errors are not shown to the user.
        cognitoUserRepository.logout();
        disposables.b(userRepository.logout()
                .a(applySchedulersCompletable())
                .a(() -> {
                }, e -> m.a.a.a(e)));
    }
}
