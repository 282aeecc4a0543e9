/*
 * Answers configuration queries from a PreferenceStore, preferring a stored GlobalConstantsModel
 * and falling back to the deployment config inside the stored GlobalToken. The client id, client
 * secret and user pool id getters return null when neither is stored. The URL getters go straight
 * to the token whenever constants are missing, so a token must be stored by then. Writes go back
 * to the same store: constants as JSON under one key, the token through the store's own setter,
 * and a deferred-link flag as a boolean.
 */
package io.intrepid.sonde.repository;

import com.google.gson.Gson;

import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.domain.ConfigurationRepository;
import io.intrepid.sonde.models.GlobalConstantsModel;
import io.intrepid.sonde.nova_athena.models.token.GlobalToken;

public class ConfigurationRepositoryImpl implements ConfigurationRepository {
    private final PreferenceStore preferenceStore;
    /**
     * Used only by setConfigData to serialise the constants.
     */
    private Gson gson;

    public ConfigurationRepositoryImpl(PreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
        gson = new Gson();
    }

    @Override
    public void clearData() {
        preferenceStore.clear();
    }

    @Override
    public String getCognitoClientId() {
        GlobalConstantsModel globalConstantsModel = preferenceStore.getGlobalConstants();
        if (globalConstantsModel != null) {
            // Constants win whenever they are present, even if a token is stored too.
            return globalConstantsModel.getCognitoClinetId();
        } else if (preferenceStore.getGlobalTokenDetail() != null) {
            return preferenceStore.getGlobalTokenDetail().getDeployment().getConfig().getAppClientId();
        }
        else return null;
    }

    @Override
    public String getCognitoClientSecret() {
        GlobalConstantsModel globalConstantsModel = preferenceStore.getGlobalConstants();
        if (globalConstantsModel != null) {
            return globalConstantsModel.getCognitoClientSecret();
        } else if (preferenceStore.getGlobalTokenDetail() != null) {
            return preferenceStore.getGlobalTokenDetail().getDeployment().getConfig().getAppSecretKey();
        }
        else return null;
    }

    @Override
    public String getCognitoIdentityPoolId() {
        // Only the token carries an identity pool id, so there is no constants branch and the
        // result is null without a token.
        if (preferenceStore.getGlobalTokenDetail() != null) {
            return preferenceStore.getGlobalTokenDetail().getDeployment().getConfig().getCognitoIdentityPoolId();
        }
        else return null;
    }

    @Override
    public String getCognitoUserPoolId() {
        GlobalConstantsModel globalConstantsModel = preferenceStore.getGlobalConstants();
        if (globalConstantsModel != null) {
            return globalConstantsModel.getCognitoUserpoolId();
        } else if (preferenceStore.getGlobalTokenDetail() != null) {
            return preferenceStore.getGlobalTokenDetail().getDeployment().getConfig().getCognitoPoolId();
        }
        else return null;
    }

    @Override
    public GlobalToken getGlobalTokenDetail() {
        return preferenceStore.getGlobalTokenDetail();
    }

    @Override
    public String getInferenceMetricsBaseURL() {
        if (preferenceStore.getGlobalConstants() != null) {
            return preferenceStore.getGlobalConstants().getInferenceMetricsBaseUrl();
        } else {
            // Without constants this needs a stored token; a slash is appended to the token value
            // here and in the inference, platform and product getters, but not in the mobile app
            // management or consent upload getters.
            return preferenceStore.getGlobalTokenDetail().getDeployment().getConfig().getInferenceHistory() + "/";
        }
    }

    @Override
    public String getInferenceURL() {
        if (preferenceStore.getGlobalConstants() != null) {
            return preferenceStore.getGlobalConstants().getGetscoreBaseUrl();
        } else {
            return preferenceStore.getGlobalTokenDetail().getDeployment().getConfig().getInference() + "/";
        }
    }

    @Override
    public String getMobileAppManagementURL() {
        if (preferenceStore.getGlobalConstants() != null) {
            return preferenceStore.getGlobalConstants().getMobileAppManagementUrl();
        } else {
            // No slash is appended on this branch, unlike the metrics, inference, platform and
            // product getters.
            return preferenceStore.getGlobalTokenDetail().getDeployment().getConfig().getMobileAppManagement();
        }
    }

    @Override
    public String getPlatformBaseURL() {
        if (preferenceStore.getGlobalConstants() != null) {
            return preferenceStore.getGlobalConstants().getPlatformBaseUrl();
        } else {
            return preferenceStore.getGlobalTokenDetail().getDeployment().getConfig().getPlatform() + "/";
        }
    }

    @Override
    public String getProductBaseUrl() {
        if (preferenceStore.getGlobalConstants() != null) {
            return preferenceStore.getGlobalConstants().getProductBaseUrl();
        } else {
            return preferenceStore.getGlobalTokenDetail().getDeployment().getConfig().getProduct() + "/";
        }
    }

    @Override
    public String getUploadConsentURL() {
        if (preferenceStore.getGlobalConstants() != null) {
            return preferenceStore.getGlobalConstants().getBiobankBaseUrl();
        } else {
            return preferenceStore.getGlobalTokenDetail().getDeployment().getConfig().getBioBank();
        }
    }

    @Override
    public boolean isFbDeferredLink() {
        // Defaults to false when the flag has never been written; setFbDeferredLink writes the
        // same key.
        return preferenceStore.getBoolean("is_fb_deferred_link", false);
    }

    @Override
    public void setConfigData(GlobalConstantsModel globalConstant) {
        String val = gson.toJson(globalConstant);
        // Stored under the global_constants key as JSON.
        preferenceStore.putString("global_constants", val);
    }

    @Override
    public void setFbDeferredLink(boolean isFBDf) {
        preferenceStore.putBoolean("is_fb_deferred_link", isFBDf);
    }

    @Override
    public void setGlobalTokenDetail(GlobalToken globalToken) {
        // The token goes through the store's dedicated setter rather than being serialised here
        // like the constants.
        preferenceStore.setGlobalTokenDetail(globalToken);
    }
}
