/*
 * Drives the secondary phone verification screen: the typed text is kept as a code and checked
 * against the current user's phone_number attribute through Cognito. On success the presenter
 * either saves a manager notification subscription or reports success to the view. Cognito
 * callbacks are bridged through the two emitter callback classes into f.b.u values, which are then
 * composed with applySchedulersObservable and a loading indicator. The verified flag is shared
 * between calls, so a repeated submit skips Cognito once a code has been accepted. Failures and
 * the resend confirmation reach the user through view.showError, and every callback checks the
 * view for null before using it.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import android.text.TextUtils;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.ExpiredCodeException;
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException;

import f.b.d0.c_2;
import f.b.d0.e_2;
import f.b.n;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.NotificationSubscription;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.net.UnknownHostException;

import retrofit2.HttpException;

import m.a.a;

public class SecondaryPhoneOrEmailPresenterImpl extends BasePresenter<SecondaryPhoneOrEmailView>
        implements SecondaryPhoneOrEmailPresenter {

    private final UserRepositoryImpl userRepository;

    private final CognitoUserRepositoryImpl cognitoAuth;

    /**
     * Last text typed into the field. verifyCode sends it as the verification code, so it must be
     * non-empty before verification runs.
     */
    private String enteredValue;

    /**
     * Set after the first accepted code and never cleared here; while it is true,
     * verifyPhoneAttribute returns true without calling Cognito.
     */
    private boolean verified;

    public SecondaryPhoneOrEmailPresenterImpl(SecondaryPhoneOrEmailView view,
                                          PresenterDependencies dependencies) {
        super(view, dependencies);
        // Repositories are built directly from the application singleton, using its Retrofit API,
        // its database user DAO and a fresh mapper.
        userRepository = new UserRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());

        ConfigurationRepositoryImpl configurationRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        // The Cognito repository needs the user pool and client settings from the
        // shared-preference configuration, which are read once here.
        cognitoAuth = new CognitoUserRepositoryImpl(SondeApplication.getInstance(),
                configurationRepository.getCognitoUserPoolId(), configurationRepository.getCognitoClientId(), configurationRepository.getCognitoClientSecret());
    }

    /**
     * Saves a manager subscription covering both EMAIL and SMS; createOrUpdateSubscription decides
     * whether it is created or updated from subscriptionId.
     */
    private void saveManagerSubscription(String subscriptionId) {
        NotificationSubscription subscription = new NotificationSubscription();
        subscription.setMedium(new String[]{"EMAIL", "SMS"});
        subscription.setId(subscriptionId);

        // The request runs with applySchedulersFlowable and a loading view. Success marks the
        // manager alert as acknowledged and then notifies the view.
        disposables.b(createOrUpdateSubscription(subscriptionId, subscription)
                .a(applySchedulersFlowable())
                .a(RxLoadingUtils.loadingObservable(view))
                .a((c_2<NotificationSubscription>) savedSubscription -> {
                    // Runs even when the view is gone, so the acknowledgement is recorded
                    // regardless of the screen.
                    userRepository.setUserAcknowledgedToManagerAlert();
                    if (view != null) {
                        view.onSubscriptionSaved();
                    }
                }, e -> {
                    // A missing host or an HttpException error gets its own message; any other failure shows
                    // its message.
                    a.a(e);
                    if (view != null) {
                        if (e instanceof UnknownHostException) {
                            view.showError(SondeApplication.getInstance().getString(R.string.no_internet_error));
                        } else if (e instanceof HttpException) {
                            view.showError(ConfigHelper.extractErrorMessage((HttpException) e));
                        } else {
                            view.showError(e.getMessage());
                        }
                    }
                }));
    }

    /**
     * Asks Cognito to send a new code for the phone_number attribute. The resend callback feeds
     * the emitter, so the outcome arrives as true or as an error.
     */
    private f.b.u<Boolean> requestPhoneVerificationCode(String phone) {
        return f.b.u.a((f.b.x<Boolean>) emitter -> cognitoAuth
                .getAttributeVerificationCode("phone_number", phone, new ResendOptEmitterCallback(this, emitter)));
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so both create a new subscription; any other
     * id, such as abc, updates the subscription with that id.
     */
    private n<NotificationSubscription> createOrUpdateSubscription(String subscriptionId, NotificationSubscription subscription) {
        if (TextUtils.isEmpty(subscriptionId)) {
            return userRepository.createManagerSubscription(subscription);
        } else {
            return userRepository.updateManagerSubscription(subscriptionId, subscription);
        }
    }

    /**
     * Checks the typed code against the phone_number attribute; here phone is the user identifier
     * that verifyCode supplies.
     */
    private f.b.u<Boolean> verifyPhoneAttribute(String phone, String code) {
        // Once the attribute has been verified, skip the Cognito call
        if (verified) {
            return f.b.u.b(true);
        }
        // The confirmation callback turns Cognito's success into true and its exception into an
        // error for the subscriber in verifyCode.
        return f.b.u.a((f.b.x<Boolean>) emitter -> cognitoAuth
                .verifyUserAttribute("phone_number", phone, code, new OtpConfirmEmitterCallback(this, emitter)));
    }

    private String getStringResource(int id) {
        return SondeApplication.getInstance().getString(id);
    }

    /**
     * Goes home when no questionnaire id is stored, or when the stored response already has an id.
     * Otherwise it opens the questionnaire by the stored id; for example, a stored id whose
     * getResponse() is null leads to navigateToQuestionnaire.
     */
    @Override
    public void navigateAfterQuestionnaire() {
        if (view != null) {
            QuestionnaireIdResp questionnaireIdResp = dataStore.getQuestionnaireId();
            if ((questionnaireIdResp == null) || (questionnaireIdResp.getResponse() != null
                    && questionnaireIdResp.getResponse().getId() != null)) {
                view.navigateToHome();
            } else {
                view.navigateToQuestionnaire(questionnaireIdResp.getId());
            }
        }
    }

    /**
     * Stores the typed value for verifyCode and enables submit only when the value is non-empty,
     * so null or empty text disables it.
     */
    @Override
    public void onPhoneOrEmailChanged(String value) {
        enteredValue = value;
        if (view != null) {
            view.setSubmitEnabled(!TextUtils.isEmpty(value));
        }
    }

    /**
     * Forwards the value to the view for display.
     */
    @Override
    public void showDisplayedValue(String value) {
        view.showValue(value);
    }

    /**
     * Runs verification for the current user with the typed code. On success, notifications are
     * turned off in the data store and verified is set. A phone entry that is new (isPhone true,
     * notNew false) then saves the manager subscription; every other combination shows the
     * verification success.
     */
    @Override
    public void verifyCode(String subscriptionId, boolean notNew, boolean isPhone) {
        // Stops before any network work when nothing has been typed.
        if (TextUtils.isEmpty(enteredValue)) {
            view.showError(SondeApplication.getInstance().getString(R.string.field_cannot_be_empty));
            return;
        }

        // The user is fetched first so that its identifier can serve as the phone for
        // verification. The chain then runs with the schedulers helper and a loading indicator.
        f.b.b0.b disposable = userRepository
                .getUser()
                .a((e_2<SondeUser, f.b.y>) user -> verifyPhoneAttribute(user.getUserIdentifier(), enteredValue))
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(aBoolean -> {
                    dataStore.setNotificationsEnabled(false);
                    // Set before branching, so a later retry skips Cognito and goes straight back
                    // to this success path; this applies, for example, after a failed subscription
                    // save.
                    verified = true;
                    if (view != null) {

                        if (isPhone && !notNew) {
                            saveManagerSubscription(subscriptionId);
                        } else {

                            view.showVerificationSuccess();
                        }
                    }
                }, t -> {
                    a.a(t);
                    if (view != null) {

                        // No-connection failures are detected first. Cognito code-mismatch,
                        // expired-code, limit and other service errors show the service's error
                        // message, while client-side and all other errors show getMessage.
                        if (SondeApiUtils.isUnknownHostException(t)) {
                            view.showError(SondeApplication.getInstance().getString(R.string.no_internet_error));
                        } else if (t instanceof CodeMismatchException) {
                            view.showError(((CodeMismatchException) t).getErrorMessage());
                        } else if (t instanceof ExpiredCodeException) {
                            view.showError(((ExpiredCodeException) t).getErrorMessage());
                        } else if (t instanceof LimitExceededException) {
                            view.showError(((LimitExceededException) t).getErrorMessage());
                        } else if (t instanceof AmazonServiceException) {
                            view.showError((((AmazonServiceException) t).getErrorMessage()));
                        } else if (t instanceof AmazonClientException) {
                            view.showError(t.getMessage());
                        } else {
                            view.showError(t.getMessage());
                        }
                    }
                });
        disposables.b(disposable);
    }

    /**
     * Requests a new code for the current user's identifier as phone_number. Success reports that
     * the code was sent through showError, which is the view's message channel here.
     */
    @Override
    public void resendCode() {
        f.b.b0.b disposable = userRepository
                .getUser()
                .a((e_2<SondeUser, f.b.y>) user -> requestPhoneVerificationCode(user.getUserIdentifier()))
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(aBoolean -> {
                    if (view != null) {
                        view.showError(getStringResource(R.string.verification_code_sent_on_mobile_number));
                    }
                }, t -> {
                    a.a(t);
                    if (view != null) {
                        // A LimitExceededException shows the attempt-limit message; anything
                        // else shows the resend error.
                        view.showError(getStringResource(t instanceof LimitExceededException ? R.string.attempt_limit_exceeded : R.string.resend_email_error));
                    }
                });

        disposables.b(disposable);
    }

    /**
     * After the base session handling runs, this clears the application-wide isInForeground flag
     * each time a session starts.
     */
    @Override
    public void onSessionStart() {
        super.onSessionStart();

        SondeApplication.isInForeground = false;
    }
}
