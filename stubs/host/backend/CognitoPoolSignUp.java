// Stand-in for the user pool behind Cognito's REST SignUp (part of the app's backend, which can't be had): creates the user in the on-device pool of the app's Cognito stand-in, so users made through the REST call can sign in on the device.
package host.backend;

import android.content.Context;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult;

import java.util.Map;

/** The hook for a backend server running in the app's process: {@code server.setUserPoolSignUp(new CognitoPoolSignUp(context))}. */
public final class CognitoPoolSignUp implements BackendServer.UserPoolSignUp {

    private final Context context;

    public CognitoPoolSignUp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public String signUp(String poolId, String clientId, String clientSecret, String username, String password,
                         Map<String, String> attributes) throws Exception {
        CognitoUserAttributes userAttributes = new CognitoUserAttributes();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            userAttributes.addAttribute(entry.getKey(), entry.getValue());
        }
        final String[] sub = new String[1];
        final Exception[] failure = new Exception[1];
        new CognitoUserPool(context, poolId, clientId, clientSecret, null).signUp(username, password, userAttributes, null,
                new SignUpHandler() {
                    @Override
                    public void onSuccess(CognitoUser user, SignUpResult signUpResult) {
                        sub[0] = signUpResult.getUserSub();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        failure[0] = exception;
                    }
                });
        if (failure[0] != null) {
            throw failure[0];
        }
        return sub[0];
    }
}
