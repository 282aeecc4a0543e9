package io.intrepid.sonde.domain.usecase;

import f.b.d0.e_2;
import f.b.n;
import f.b.u;

import io.intrepid.sonde.domain.UserRepository;
import io.intrepid.sonde.domain.model.SondeUser;
import io.intrepid.sonde.util.PushTokenProvider;

/**
 * The last step of a sign-up, once the user is registered and signed in: the user's details are
 * loaded and stored, and the device's push token is stored and sent to the backend, as a log-in
 * does, so the new user gets notifications.
 */
public class UserSignUpUseCase {

    private final UserRepository userRepository;

    public UserSignUpUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    /**
     * Emits true once the backend has the push token. Fails if no token can be had or the
     * backend refuses it.
     */
    public n<Boolean> completeSignUpProcess(String identifier) {
        return userRepository.getUserDetails(identifier).a((e_2<SondeUser, u<String>>) user -> PushTokenProvider.getPushToken()).c(token -> {
            userRepository.setFCMToken(token);
            return userRepository.updateFcmToken(token);
        });
    }
}
