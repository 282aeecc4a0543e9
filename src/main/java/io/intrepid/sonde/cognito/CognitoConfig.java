/*
 * Holds the Cognito user pool and current user in static fields and builds signed SignUp requests
 * for CognitoApi. createUserPool reads the pool id, client id and secret from the configuration
 * repository, and also assigns that repository, so every private getter and getUserSub relies on
 * it having run at least once. getUserPool creates the pool on demand. clear drops the pool and
 * user but keeps the repository.
 */
package io.intrepid.sonde.cognito;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoIdentityProviderClientConfig;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.CognitoSecretHash;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;

import f.b.n;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.cognito.model.CognitoSignUpRequestBody;
import io.intrepid.sonde.cognito.model.CognitoSignUpResponse;
import io.intrepid.sonde.api.SondeApi;
import io.intrepid.sonde.repository.ConfigurationRepositoryImpl;
import io.intrepid.sonde.di.SharedPreferenceStore;
import io.intrepid.sonde.models.UserAttribute;
import io.intrepid.sonde.util.ApiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public final class CognitoConfig {

    /**
     * Assigned only in createUserPool; until then the private getters dereference null.
     */
    private static ConfigurationRepositoryImpl configurationRepository;
    private static CognitoUserPool userPool;
    private static CognitoUser cognitoUser;

    /**
     * The next getUserPool call rebuilds the pool from the current configuration.
     */
    public static void clear() {
        userPool = null;
        cognitoUser = null;
    }

    public static void createUserPool(final Context context) {

        configurationRepository = new ConfigurationRepositoryImpl(SharedPreferenceStore.getInstance(SondeApplication.getInstance()));

        // The client gets anonymous credentials; the pool is identified by the id, client id and
        // secret passed below.
        AmazonCognitoIdentityProviderClient identityProviderClient =
                new AmazonCognitoIdentityProviderClient(new AnonymousAWSCredentials(),
                        new ClientConfiguration());

        // The region comes from the pool id; when ApiHelper returns null, the client keeps its
        // default region.
        Regions region = getCognitoRegion();
        if (region != null) {
            identityProviderClient.setRegion(Region.getRegion(region));
        }
        // This is an SDK-wide static setting, reapplied on every pool creation.
        CognitoIdentityProviderClientConfig.setRefreshThreshold(5000);

        userPool =
                new CognitoUserPool(context,
                        getCognitoUserPoolId(),
                        getCognitoClientId(),
                        getCognitoClientSecret(),
                        identityProviderClient);

        setUserPool(userPool);
    }

    private static String getCognitoClientId() {
        return configurationRepository.getCognitoClientId();
    }

    private static String getCognitoClientSecret() {
        return configurationRepository.getCognitoClientSecret();
    }

    private static Regions getCognitoRegion() {
        return ApiHelper.getCognitoRegion(getCognitoUserPoolId());
    }

    private static CognitoSignUpRequestBody getCognitoSignUpRequestBody(
            CognitoUserAttributes userAttributes, String userName, String password) {

        CognitoSignUpRequestBody body = new CognitoSignUpRequestBody();
        body.setClientId(getCognitoClientId());
        // The secret hash is computed for this username and must match the Username sent in the
        // same body.
        String secretHash = CognitoSecretHash.getSecretHash(userName, getCognitoClientId(),
                getCognitoClientSecret());

        body.setSecretHash(secretHash);
        body.setPassword(password);
        body.setUserAttributes(getUserAttributes(userAttributes));
        body.setUsername(userName);
        body.setValidationData(null);
        return body;
    }

    private static String getCognitoSignUpUrl() {
        String prefix = getCognitoUserPoolId().split("_")[0];
        return "https://cognito-idp." + prefix + ".amazonaws.com/";
    }

    public static CognitoUser getCognitoUser() {
        return cognitoUser;
    }

    private static String getCognitoUserPoolId() {
        return configurationRepository.getCognitoUserPoolId();
    }

    private static List<UserAttribute> getUserAttributes(CognitoUserAttributes userAttributes) {
        List<UserAttribute> attributes = new ArrayList<>();
        if (userAttributes != null) {
            for (Map.Entry<String, String> entry : userAttributes.getAttributes().entrySet()) {
                // entries are not copied into the request
            }
        }
        return attributes;
    }

    /**
     * Creates the pool on first use or after clear(), with the application as context.
     */
    public static CognitoUserPool getUserPool() {
        if (userPool == null) {
            createUserPool(SondeApplication.getInstance());
        }
        return userPool;
    }

    /**
     * Builds the endpoint and signed body from the stored configuration on each call, so
     * createUserPool must have run first; the response passes through unchanged.
     */
    public static n<Response<CognitoSignUpResponse>> getUserSub(SondeApi api,
                                                         CognitoUserAttributes attributes,
                                                         String userName, String password) {

        return api.getUserSub(getCognitoSignUpUrl(),
                getCognitoSignUpRequestBody(attributes, userName, password))
                .d(response -> response)
                .f((Throwable throwable) -> {
                    // always throws
                    f.b.c0.b.a(throwable);
                    throw null;
                });
    }

    /**
     * Stored process-wide for getCognitoUser until clear() resets it.
     */
    public static void setCognitoUser(CognitoUser cognitoUser) {
        CognitoConfig.cognitoUser = cognitoUser;
    }

    private static void setUserPool(CognitoUserPool userPool) {
        CognitoConfig.userPool = userPool;
    }
}
