/*
 * Drives the sign-up screen. The view reports each field as it changes; the presenter stores the
 * value, validates it live, and on submit re-validates the whole form before registering. With no
 * existing identifier, signUpWithCognito creates the Cognito account and asks the view to show
 * verification. Otherwise signUpUser builds a SondeUser, optionally logs in and updates Cognito
 * details, posts the backend sign-up, signs the Cognito user out, logs in again, and hands off to
 * completeSignUp, which loads the profile and picks the next screen. The identifier field is
 * shared by these steps and must be set before any login reads it.
 */
package io.intrepid.sonde.nova_athena.screens.signup;

import android.text.TextUtils;

import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.u;
import f.b.y;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.ValidationPatterns;
import io.intrepid.sonde.analytics.AnalyticsTracker;
import io.intrepid.sonde.analytics.EventParam;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.cognito.CognitoConfig;
import io.intrepid.sonde.cognito.callbacks.LoginCallback;
import io.intrepid.sonde.e.HashUtils;
import io.intrepid.sonde.data.mapper.SiteStudyDataMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.data.model.SignupResponse;
import io.intrepid.sonde.domain.CognitoUserRepository;
import io.intrepid.sonde.domain.ConfigurationRepository;
import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.domain.usecase.UserSignUpUseCase;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.SiteStudyRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.CrashLogger;
import io.intrepid.sonde.util.DateTimeUtils;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.ProfileLoader;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.util.StringUtils2;
import io.intrepid.sonde.models.ProfileData;
import io.intrepid.sonde.models.SignUpSchema;
import io.intrepid.sonde.models.UserAttribute;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import retrofit2.HttpException;

/**
 * Holds the form state in mutable fields filled by the view's on...Entered and on...Selected
 * callbacks, so signUp only sees what those callbacks stored beforehand.
 */
public class SignupPresenter extends BasePresenter<SignUpView> implements SignUpPresenter {
    // Regex matcher for the password
    private Matcher passwordMatcher;
    /**
     * Reset with each new email, so one compiled pattern serves every check.
     */
    private Matcher emailMatcher;
    private UserRepository userRepository;
    private CognitoUserRepository cognitoRepository;
    private ConfigurationRepository configRepository;

    /**
     * Password typed on this screen; signUpWithCognito sends this field, while signUpUser uses the
     * password passed to signUp.
     */
    private String password;
    /**
     * Only read and defaulted to "default" inside buildSondeUser; it is never copied onto the
     * user.
     */
    private String tokenName;
    private String name;
    private String yearOfBirth;
    private String gender;

    private String countryCode;
    private String mobileNumber;
    private String email;
    private String[] languages;

    private String confirmPassword;

    /**
     * Sign-in name: the email when one was entered, otherwise countryCode followed by
     * mobileNumber. Every login call and showVerification read it.
     */
    private String identifier;
    private boolean termsAccepted;

    public SignupPresenter(SignUpView view, PresenterDependencies dependencies) {
        super(view, dependencies);

        // Both matchers start on an empty input and are reset before each check, so the patterns
        // are compiled once per presenter.
        passwordMatcher = ValidationPatterns.PASSWORD_PATTERN.matcher("");
        emailMatcher = ValidationPatterns.EMAIL_PATTERN.matcher("");
        userRepository = new UserRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(),
                new UserDataMapper()
        );
        configRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        // Built from the pool id, client id and secret held by configRepository, which is why
        // configRepository is created first.
        cognitoRepository = new CognitoUserRepositoryImpl(
                SondeApplication.getInstance(),
                configRepository.getCognitoUserPoolId(),
                configRepository.getCognitoClientId(),
                configRepository.getCognitoClientSecret()
        );
        new SiteStudyRepositoryImpl(
                SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().siteStudyDao(),
                new SiteStudyDataMapper()
        );
    }

    /**
     * Both entries must be non-empty and equal: "abc"/"abc" passes, while two empty strings or a
     * null confirmation fail.
     */
    private boolean passwordsMatch() {
        return !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(confirmPassword)
                && confirmPassword.equals(password);
    }

    private boolean isEmailValid() {
        return !TextUtils.isEmpty(email)
                && emailMatcher.reset(email).matches();
    }

    private boolean isGenderSelected() {
        return !TextUtils.isEmpty(gender);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so only one error is shown
     * per submit. Email and mobile are checked only when non-empty, so either may be blank here.
     * Returns false when no view is attached.
     */
    private boolean validateInput() {
        if (view == null) {
            return false;
        }

        if (email != null && !email.isEmpty() && !isEmailValid()) {
            view.showEmailError(R.string.login_error_email_input_invalid);
            return false;
        }
        // The country code comes from the view's current selection, not the countryCode field.
        if (mobileNumber != null && !mobileNumber.isEmpty() && !PhoneUtils.isValidFullNumber(mobileNumber, view.getSelectedCountryCode())) {
            view.showMobileNumberError(R.string.login_error_mobile_number_input_invalid);
            return false;
        }
        if (!PhoneUtils.isAlphanumericName(name)) {
            view.showNameError(R.string.login_error_name_input_invalid);
            return false;
        }
        if (!isGenderSelected()) {
            view.showOtherGenderError(R.string.field_cannot_be_empty);
            return false;
        }
        // One or two languages are accepted: an empty array fails here, and a length of 3 or more
        // fails below.
        if (languages == null || languages.length == 0) {
            view.showMessage(R.string.error_select_at_least_1_language);
            return false;
        }
        if (languages.length >= 3) {
            view.showMessage(R.string.error_max_2_languages_can_be_selected);
            return false;
        }
        if (!isPasswordValid()) {
            view.showPasswordError(R.string.login_error_password_input_invalid);
            return false;
        }
        if (!passwordsMatch()) {
            view.showConfirmPasswordError(R.string.sign_up_error_confirm_password_input_invalid);
            return false;
        }
        if (!termsAccepted) {
            view.showMessage(R.string.accept_terms_and_conditions);
            return false;
        }
        return true;
    }

    private boolean isPasswordValid() {
        return !TextUtils.isEmpty(password)
                && passwordMatcher.reset(password).matches();
    }

    /**
     * existingIdentifier decides the path. With no identifier the user is registered in Cognito
     * using the stored password field. With an identifier the backend sign-up runs with the passed
     * password.
     */
    @Override
    public void signUp(boolean isNetworkConnected, String existingIdentifier, String password, String cognitoUserId, boolean isAlreadyLogin) {
        // Validation runs before the network check, so input errors show even when offline.
        if (!validateInput()) {
            return;
        }

        if (!isNetworkConnected) {
            view.showMessage(R.string.no_internet_error);
            return;
        }

        // A null existingIdentifier means no Cognito account exists yet; anything else goes
        // straight to the backend sign-up.
        if (existingIdentifier == null) {
            signUpWithCognito();
        } else {
            signUpUser(password, cognitoUserId, isAlreadyLogin);
        }
    }

    @Override
    public void setLanguages(String[] languages) {
        this.languages = toLanguageCodes(languages);
    }

    /**
     * Maps each displayed language name to its backend code. Names not listed are dropped
     * silently, so {"English", "French"} gives {"ENGLISH"}, and only unknown names give an empty
     * array, which validateInput then rejects.
     */
    private String[] toLanguageCodes(String[] languages) {
        List<String> languageCodes = new ArrayList<>();
        for (String languageName : languages) {
            String languageCode = null;
            switch (languageName) {
                case "English":
                    languageCode = "ENGLISH";
                    break;
                case "\u0939\u093f\u0902\u0926\u0940":
                    languageCode = "HINDI";
                    break;
                case "\u092e\u0930\u093e\u0920\u0940":
                    languageCode = "MARATHI";
                    break;
                case "\u0c95\u0ca8\u0ccd\u0ca8\u0ca1":
                    languageCode = "KANNADA";
                    break;
                case "\u09ac\u09be\u0982\u09b2\u09be":
                    languageCode = "BENGALI";
                    break;
                case "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0":
                    languageCode = "GUJARATI";
                    break;
                case "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02":
                    languageCode = "MALAYALAM";
                    break;
                case "\u0ba4\u0bae\u0bbf\u0bb4\u0bcd":
                    languageCode = "TAMIL";
                    break;
                case "\u0c24\u0c46\u0c32\u0c41\u0c17\u0c41":
                    languageCode = "TELUGU";
                    break;
                default:
                    break;
            }
            if (languageCode != null) {
                languageCodes.add(languageCode);
            }
        }
        return languageCodes.toArray(new String[0]);
    }

    @Override
    public void onNameEntered(String name) {
        this.name = name;

        boolean valid = PhoneUtils.isAlphanumericName(name);
        if (view != null) {
            // Passing 0 clears the name error; a failing name shows the error at once.
            view.showNameError(valid ? 0 : R.string.login_error_name_input_invalid);
        }
    }

    @Override
    public void onCountryCodeSelected(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public void onSecondaryContactAdded() {
        navigateAfterSignUp();
    }

    @Override
    public void onPasswordEntered(String password) {
        this.password = password;

        boolean valid = isPasswordValid();
        if (view != null) {
            // An empty password shows no error, so a cleared field is not flagged while typing;
            // validateInput still rejects it on submit.
            view.showPasswordError(valid || TextUtils.isEmpty(this.password) ? 0 : R.string.login_error_password_input_invalid);
        }

        // password changed -> re-check the confirmation
        onConfirmPasswordEntered(confirmPassword);
    }

    @Override
    public void onMobileNumberEntered(String mobileNumber) {
        this.mobileNumber = mobileNumber;

        if (view != null) {
            // Validated against the view's selected country code; an empty number clears the error
            // rather than flagging it.
            boolean valid = PhoneUtils.isValidFullNumber(mobileNumber, view.getSelectedCountryCode());
            view.showMobileNumberError(valid || TextUtils.isEmpty(this.mobileNumber) ? 0
                    : R.string.login_error_mobile_number_input_invalid);
        }
    }

    @Override
    public void onConfirmPasswordEntered(String confirmPassword) {
        this.confirmPassword = confirmPassword;

        boolean valid = passwordsMatch();
        if (view != null) {
            // The mismatch error stays hidden while the confirmation is empty, and this check
            // re-runs whenever the password changes.
            view.showConfirmPasswordError(valid || TextUtils.isEmpty(this.confirmPassword) ? 0 : R.string.sign_up_error_confirm_password_input_invalid);
        }
    }

    @Override
    public void onBirthYearSelected(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    @Override
    public void onEmailEntered(String email) {
        this.email = email;

        boolean valid = isEmailValid();
        if (view != null) {
            view.showEmailError(valid || TextUtils.isEmpty(this.email) ? 0 : R.string.login_error_email_input_invalid);
        }
    }

    @Override
    public void onGenderSelected(String gender) {
        this.gender = gender;
    }

    @Override
    public void onTermsChecked(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    /**
     * Reached after the secondary contact step, using the questionnaire response saved in
     * dataStore.
     */
    private void navigateAfterSignUp() {
        QuestionnaireIdResp eos = dataStore.getQuestionnaireId();
        // Goes home when there is no response or it already carries an id. Otherwise the response
        // id is passed to navigateToQuestionnaire.
        if (eos == null || (eos.getResponse() != null && eos.getResponse().getId() != null)) {
            view.navigateToHome();
            return;
        } else {
            view.navigateToQuestionnaire(eos.getId());
        }
    }

    private String extractDomain(String email) {
        int i = email.indexOf("@");
        return email.substring(i + 1);
    }

    /**
     * When isAlreadyLogin is false, the login and the Cognito detail update are skipped and the
     * chain goes straight on. When true, it logs in with the identifier and password, then updates
     * the Cognito attributes from sondeUser.
     */
    private u<Boolean> loginAndUpdateUser(String password, SondeUser sondeUser, boolean isAlreadyLogin) {
        if (!isAlreadyLogin) {
            return u.b(true);
        }
        // buildSondeUser set the identifier field just before this runs, so the user carries the
        // same sign-in name that is used for login.
        sondeUser.setUserIdentifier(identifier);
        String identifier;
        identifier = this.identifier;
        return cognitoRepository.login(identifier, password)
                .a((e_2<Boolean, y<? extends Boolean>>) __ -> cognitoRepository.updateUserDetails(sondeUser));
    }

    /**
     * Completes the backend sign-up for identifier, then loads the profile through both
     * repositories while the loading indicator shows. The profile and the sign-up schema choose
     * the next screen. On failure both sessions are logged out before the error message is shown.
     */
    private void completeSignUp(QuestionnaireIdResp eos) {
        UserSignUpUseCase signUpUseCase = new UserSignUpUseCase(userRepository);
        f.b.b0.b loginDisposable = signUpUseCase.completeSignUpProcess(identifier)
                .a((e_2<Boolean, f.b.q<ProfileData>>) __ -> ProfileLoader.loadProfile(userRepository, cognitoRepository, true))
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingIndicatorObservable(view))
                .a((c_2<ProfileData>) profileData -> {
                    SondeUser user = profileData.getSondeUser();
                    // Tags crash reports with the user id and participant mode before any
                    // navigation.
                    CrashLogger.logMessage(String.valueOf(user.getUserId()));
                    CrashLogger.setUserMode("participant");

                    // The schema comes from the stored token configuration and decides below
                    // whether a phone attribute is expected.
                    SignUpSchema signUpSchema = ConfigHelper.getSignUpSchema(dataStore.getTokenConfig());
                    if (view != null) {
                        // Order matters: org admins are handled first. Next come email identifiers
                        // when the schema has a phone attribute, which are marked as pending
                        // verification. Only then does the eos result choose between home and
                        // navigateToQuestionnaire.
                        if (profileData.isOrgAdmin()) {
                            String subscriptionId = profileData.getSubscription() != null ? profileData.getSubscription().getId() : null;
                            view.navigateToManagerAlert(subscriptionId);
                        } else if (ConfigHelper.hasPhoneAttribute(signUpSchema) && StringUtils2.isValidEmail(user.getUserIdentifier())) {
                            // Turns notifications on and marks the app as foreground before the
                            // secondary contact screen opens.
                            dataStore.setNotificationsEnabled(true);
                            SondeApplication.isInForeground = true;
                            view.openSecondaryContact();
                        } else if (eos == null) {
                            view.navigateToHome();
                        } else {
                            view.navigateToQuestionnaire(eos.getId());
                        }
                    }
                }, throwable -> {
                    m.a.a.a(throwable);
                    // Clears both the Cognito session and the local user, so a failed completion
                    // does not leave a half-signed-in user.
                    logoutUser();
                    if (view != null) {
                        if (throwable instanceof UnknownHostException) {
                            view.showMessage(R.string.no_internet_error);
                        } else {
                            view.showMessage(R.string.login_failed_please_try_again);
                        }
                    }
                });
        disposables.b(loginDisposable);
    }

    /**
     * Backend sign-up path. It builds the user, which also sets identifier, resolves the token
     * name, then chains the optional Cognito login and update, the backend sign-up, a Cognito
     * sign-out and a fresh callback login. Only after that login succeeds does completeSignUp run.
     */
    private void signUpUser(String password, String cognitoUserId, boolean isAlreadyLogin) {
        String localToken;
        // Timestamp taken once, before any network call, and sent with the sign-up.
        String dateTime = DateTimeUtils.nowIsoUtc();

        SondeUser sondeUser = buildSondeUser(password, cognitoUserId);

        localToken = configRepository.getGlobalTokenDetail().getLocalTokenName();
        // Falls back to "default" only for a new login. A null token name with isAlreadyLogin true
        // stays null and is sent as null.
        if (localToken == null && !isAlreadyLogin) {
            localToken = "default";
        }
        // Copied into a final local so the lambdas below can read it.
        final String token = localToken;

        f.b.b0.b signUpDisposable = loginAndUpdateUser(password, sondeUser, isAlreadyLogin)
                .a((e_2<Boolean, y<SignupResponse>>) __ -> userRepository.signUpUser(sondeUser, dateTime, token))
                .d((e_2<SignupResponse, SignupResponse>) response -> {
                    // Signs the current Cognito user out after the backend accepts the sign-up, so
                    // the login that follows starts a new session.
                    CognitoConfig.getUserPool().getCurrentUser().signOut();
                    return response;
                })
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(eos -> {
                    // Logs the signup analytics event with the id from the backend response.
                    AnalyticsTracker.getInstance().logEvent("signup",
                            new EventParam("user_id", String.valueOf(eos.getId())));
                    // Logs in again with the identifier set by buildSondeUser and the password
                    // passed to signUp. On success its callback carries the backend's
                    // questionnaire response into completeSignUp.
                    cognitoRepository.login(identifier, password, new LoginCallback() {
                        @Override
                        public void onSuccess(String idToken, String accessToken) {
                            if (view != null) {
                                // Analytics are enabled only after a successful login and only
                                // while a view is attached.
                                dataStore.setAnalyticsEnabled(true);
                                completeSignUp(eos.getQuestionnaireIdResp());
                            }
                        }

                        @Override
                        public void onFailure(Exception error) {
                            m.a.a.a(error);
                            if (view != null) {
                                view.showMessage(error instanceof UnknownHostException
                                        ? R.string.no_internet_error : R.string.login_failed_please_try_again);
                            }
                        }
                    });
                }, throwable -> {
                    m.a.a.a(throwable);
                    // Every failure in the chain is logged as a signup_failed event with the
                    // throwable's text, whether or not a view is attached.
                    AnalyticsTracker.getInstance().logEvent("signup_failed",
                            new EventParam("error", throwable.toString()));
                    if (view != null) {
                        int message = R.string.sign_up_error_generic;
                        // The cause is checked too, because a network failure can arrive wrapped
                        // in another exception.
                        if (throwable instanceof UnknownHostException || throwable.getCause() instanceof UnknownHostException) {
                            message = R.string.no_internet_error;
                        } else if (throwable instanceof NotAuthorizedException) {
                            // This sets the fallback message and also shows the restart dialog, so
                            // both end up on screen.
                            message = R.string.wrong_password_error;
                            view.showRestartDialog(R.string.wrong_password_error);
                        } else if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            int code = httpException.code();
                            // A 400 shows the server's own error text and returns early, so the
                            // generic message is skipped. A 422 shows the registration-completed
                            // restart dialog instead.
                            if (code == 400) {
                                if (view != null) {
                                    view.showSnackbar(ConfigHelper.extractErrorMessage(httpException));
                                }
                                return;
                            } else if (code == 422) {
                                view.showRestartDialog(R.string.registration_completed_msg);
                                return;
                            } else if (code == 403 || code == 404) {
                                // For 403 or 404 the message depends on the token. For example, a
                                // null configured token on a new login became "default", so the
                                // no-default-token message is shown; any other token gets the
                                // token-issue message.
                                message = "default".equals(token) ? R.string.error_msg_no_default_token_found : R.string.error_msg_signup_token_issue;
                            }
                        }
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
        disposables.b(signUpDisposable);
    }

    /**
     * Logs out of Cognito directly, then runs the local user logout on the app schedulers; errors
     * from that step are only passed to the error handler.
     */
    private void logoutUser() {
        cognitoRepository.logout();
        disposables.b(userRepository.logout()
                .a(applySchedulersCompletable())
                .a(() -> {
                }, m.a.a::a));
    }

    /**
     * Copies the stored form fields onto a new participant user. The identifier is the email if
     * present, otherwise countryCode plus mobileNumber, and its SHA-256 hex digest is stored as
     * the encrypted identifier. If the digest algorithm is unavailable, it shows a message and
     * returns null.
     */
    private SondeUser buildSondeUser(String password, String cognitoUserId) {
        SondeUser user = new SondeUser();

        user.setName(name);
        user.setYearOfBirth(yearOfBirth);
        user.setGender(gender);
        user.setPassword(password);
        user.setLanguages(languages);
        user.setRole("participant");

        if (TextUtils.isEmpty(this.tokenName)) {
            this.tokenName = "default";
        }

        try {
            String userIdentifier;
            // Same choice as signUpWithCognito, so the backend and Cognito see the same sign-in
            // name for the same input.
            if (!TextUtils.isEmpty(email)) {
                setIdentifier(this.email);
                userIdentifier = this.email;
            } else {
                setIdentifier(countryCode + mobileNumber);
                userIdentifier = countryCode + mobileNumber;
            }
            user.setEncryptedIdentifier(HashUtils.sha256Hex(userIdentifier));
        } catch (NoSuchAlgorithmException ex) {
            m.a.a.a("Error encrypting user input");
            if (view != null) {
                view.showMessage(R.string.sorry_something_went_wrong);
            }
            return null;
        }

        user.setCognitoUserId(cognitoUserId);
        return user;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Registers the user in Cognito under the email, or countryCode plus mobileNumber, with
     * profile attributes built from the stored fields. On success, or when the username already
     * exists, the view moves to verification with the identifier, password, languages and local
     * token name.
     */
    public void signUpWithCognito() {
        // Tells the view the sign-up has started before any configuration or network access.
        view.onChanged(true);
        final String localTokenName;
        localTokenName = configRepository.getGlobalTokenDetail().getLocalTokenName();
        String userName = !TextUtils.isEmpty(email) ? email : countryCode + mobileNumber;
        setIdentifier(userName);

        List<UserAttribute> attributes = new ArrayList<>();
        // The birth year is prefixed with six zeros, so "1990" becomes "0000001990".
        attributes.add(new UserAttribute("birthdate", "000000" + yearOfBirth));
        attributes.add(new UserAttribute("gender", gender));
        attributes.add(new UserAttribute("profile", "0"));
        attributes.add(new UserAttribute("nickname", "participant"));
        attributes.add(new UserAttribute("name", name));
        attributes.add(new UserAttribute("custom:created_by", "self"));
        // An email sign-up sends the email and its domain; otherwise only the phone number is sent
        // as a contact attribute.
        if (!TextUtils.isEmpty(email)) {
            attributes.add(new UserAttribute("email", email));
            attributes.add(new UserAttribute("custom:domain", extractDomain(email)));
        } else {
            attributes.add(new UserAttribute("phone_number", countryCode + mobileNumber));
        }
        // Uses the password field stored from onPasswordEntered, not a password argument.
        f.b.b0.b disposable = cognitoRepository.signUpUser(userName, password, attributes)
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(cognitoUserId -> {
                    AnalyticsTracker.getInstance().logEvent("cognito_register", new EventParam("success", "Cognito registered"));
                    view.showVerification(identifier, password, languages, localTokenName);
                }, throwable -> {
                    m.a.a.a(throwable);
                    // A network failure, direct or wrapped as the cause, gets the
                    // slow-or-no-connection message.
                    if (throwable.getCause() instanceof UnknownHostException || throwable instanceof UnknownHostException) {
                        view.showMessage(R.string.slow_or_no_internet_connection_please_check_your_internet_settings);
                    } else if (throwable instanceof InvalidPasswordException) {
                        view.showPasswordError(R.string.login_error_password_input_invalid);
                    } else if (throwable instanceof InvalidParameterException) {
                        // Cognito's own parameter error text is shown to the user as it is.
                        String message = throwable.getMessage();
                        view.showSnackbar(message);
                    } else if (throwable instanceof UsernameExistsException) {
                        // An existing username is handled like a success: the same analytics event
                        // fires and verification opens, so an account that was registered earlier
                        // can still be verified.
                        AnalyticsTracker.getInstance().logEvent("cognito_register", new EventParam("success", "Cognito registered"));
                        view.showVerification(identifier, password, languages, localTokenName);
                    } else {
                        view.showMessage(R.string.sign_up_error_generic);
                        // Only errors that match no branch above are recorded in Crashlytics.
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                    }
                });
        disposables.b(disposable);
    }
}
