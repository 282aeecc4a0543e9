/*
 * Validates the phone form and saves the number as a user attribute. submitPhoneNumber joins the
 * code and number, rejects an unchanged number in the edit-profile flow, and checks the format
 * with PhoneUtils. updatePhoneNumber then loads the current user, sends the attribute update keyed
 * by that user's identifier, and reports success or failure to the view. setupPhoneForm must run
 * first, because submitPhoneNumber reads the flow flag and the existing number it stores.
 */
package io.intrepid.sonde.nova_athena.screens.secondaryphoneoremail;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;

import f.b.d0.e_2;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.repository.CognitoUserRepositoryImpl;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.rest.SondeApiUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.intrepid.sonde.util.PhoneUtils;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.sonde.R;

import m.a.a;

public class MobileOrEmailPresenterImpl extends BasePresenter<MobileOrEmailView>
        implements MobileOrEmailPresenter {

    /**
     * Attribute name under which the number is sent in the update.
     */
    private static final String KEY_NUMBER = "phone_number";

    private final UserRepositoryImpl userRepository  = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());

    private final CognitoUserRepositoryImpl cognitoAuthClient;
    /**
     * Set in submitPhoneNumber and passed to the update request; the success callback reports the
     * number that request saved.
     */
    private String fullPhoneNumber;
    /**
     * Number the edit-profile flow started with; it is null when no number was passed in, which
     * turns off the unchanged-number check.
     */
    private String existingPhoneNumber;
    private boolean isFromEditProfile;

    public MobileOrEmailPresenterImpl(MobileOrEmailView view, PresenterDependencies dependencies) {
        super(view, dependencies);

        // The pool id, client id and secret are read from stored configuration each time a
        // presenter is built.
        ConfigurationRepositoryImpl configurationRepository =
                new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));
        this.cognitoAuthClient =
                new CognitoUserRepositoryImpl(SondeApplication.getInstance(),
                        configurationRepository.getCognitoUserPoolId(), configurationRepository.getCognitoClientId(),
                        configurationRepository.getCognitoClientSecret());
    }

    private void updatePhoneNumber(final String phoneNumber) {
        final CognitoUserAttributes attributes = new CognitoUserAttributes();
        attributes.addAttribute(KEY_NUMBER, phoneNumber);
        // The loaded user is passed to updateUserDetails with the attributes, and SaveUserMapper
        // turns that call's Boolean result back into the same user.
        f.b.b0.b d = userRepository.getUser()
                .a((e_2<SondeUser, f.b.y>) sondeUser -> cognitoAuthClient.updateUserDetails(sondeUser.getUserIdentifier(), attributes)
                        .d(new SaveUserMapper(sondeUser)))
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(this.view))
                .a(sondeUser -> {
                    // The view may be gone before the request finishes, so both callbacks check
                    // it; success reports the argument, which is the full joined number.
                    if (MobileOrEmailPresenterImpl.this.view != null) {
                        MobileOrEmailPresenterImpl.this.view.onPhoneNumberSaved(phoneNumber);
                    }
                }, (error) -> {
                    a.a(error);
                    if (this.view != null) {
                        // A missing host is treated as no connectivity and shown with a localized
                        // message; any other error shows its own message text.
                        if (SondeApiUtils.isUnknownHostException(error)) {
                            this.view.showErrorDialog(
                                    SondeApplication.getInstance().getString(R.string.no_internet_error));
                        } else {
                            this.view.showErrorDialog(error.getMessage());
                        }
                    }
                });
       disposables.b(d);
    }

    @Override public void setupPhoneForm(boolean isFromEditProfile, String phoneNumber, boolean isOrgAdmin) {
        this.isFromEditProfile = isFromEditProfile;
        this.existingPhoneNumber = phoneNumber;
        view.setBackButtonVisible(isFromEditProfile);
        // Org admin takes precedence: isOrgAdmin true gives the alerts-subscription title whatever
        // the other flag is. Otherwise the edit-profile flow gets the plain prompt and signup gets
        // the signup prompt.
        view.setTitle(isOrgAdmin ? R.string.please_enter_your_mobile_number_to_subscribe_alerts :
                isFromEditProfile ? R.string.please_enter_your_mobile_number : R.string.please_enter_your_mobile_number_signup);
    }

    @Override public void submitPhoneNumber(String code, String value) {
        fullPhoneNumber = code + value;
        // The unchanged check runs before format validation and compares the joined string
        // ignoring case. For example, code +1 and value 5551234567 give +15551234567; if that
        // equals the number passed in, the already-used message is shown.
        if (isFromEditProfile && existingPhoneNumber != null && existingPhoneNumber.equalsIgnoreCase(fullPhoneNumber)) {
            view.showError(R.string.error_msg_already_used_num);
        } else if (PhoneUtils.isValidFullNumber(value, code)) {
            // 0 clears any earlier inline error before the request starts.
            view.showError(0);
            updatePhoneNumber(fullPhoneNumber);
        } else {
            view.showError(R.string.login_error_mobile_number_input_invalid);
        }
    }
}
