/*
 * Declares the app's configuration: service base URLs, Cognito pool, client and identity-pool
 * identifiers, a global token and a deferred-link flag.
 */
package io.intrepid.sonde.domain;

import io.intrepid.sonde.models.GlobalConstantsModel;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;

public interface ConfigurationRepository {

    String getMobileAppManagementURL();

    String getPlatformBaseURL();

    String getUploadConsentURL();

    String getProductBaseUrl();

    String getCognitoUserPoolId();

    String getCognitoClientId();

    String getCognitoClientSecret();

    String getCognitoIdentityPoolId();

    String getInferenceMetricsBaseURL();

    String getInferenceURL();

    void clearData();

    /**
     * Receives a GlobalConstantsModel. clearData is its counterpart for clearing held data.
     */
    void setConfigData(GlobalConstantsModel globalConstantsModel);

    /**
     * Getter paired with setGlobalTokenDetail below.
     */
    GlobalToken getGlobalTokenDetail();

    void setGlobalTokenDetail(GlobalToken globalTokenDetail);

    void setFbDeferredLink(boolean fbDeferredLink);

    boolean isFbDeferredLink();

}
