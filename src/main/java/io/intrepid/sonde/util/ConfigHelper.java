/*
 * Static helpers that read the token configuration and the values kept in PreferenceStore. Several
 * getters scan the TokenConfig's config list for the first entry with a given type string
 * ("Measure", "MobileAppResources", "Study", "ControlledEntitySchema") and return its payload.
 * They fall back to an empty list or null when the config, its list or a matching entry is absent.
 * findDecisionAlgoData builds on getMeasures and getQuestionnaireId to pair a user's measure
 * version with a questionnaire id, and getSignUpSchema builds on getSchemas. The remaining helpers
 * test subscriptions, sign-up schemas, deployments and the stored user identifier, or pull an
 * error message out of an HTTP error body.
 */
package io.intrepid.sonde.util;

import androidx.annotation.Nullable;

import io.intrepid.sonde.data.model.NotificationSubscription;
import io.intrepid.sonde.di.PreferenceStore;
import io.intrepid.sonde.models.DecisionAlgoData;
import io.intrepid.sonde.models.Schema;
import io.intrepid.sonde.models.SignUpSchema;
import io.intrepid.sonde.models.StudyName;
import io.intrepid.sonde.nova_athena.models.token.Config;
import io.intrepid.sonde.nova_athena.models.token.DecisionAlgorithm;
import io.intrepid.sonde.nova_athena.models.token.Deployment;
import io.intrepid.sonde.nova_athena.models.token.HighRisk;
import io.intrepid.sonde.nova_athena.models.token.Measure;
import io.intrepid.sonde.nova_athena.models.token.ResourceConfig;
import io.intrepid.sonde.nova_athena.models.token.StackConfig;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;
import io.intrepid.sonde.nova_athena.models.token.TokenConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {
    /**
     * Walks the token measures in order and, for each one, the user's measures, returning on the
     * first id match whose token measure has a decision algorithm. An id match without an
     * algorithm does not stop the search, and null means no such pair was found.
     */
    @Nullable
    public static DecisionAlgoData findDecisionAlgoData(PreferenceStore preferenceStore) {
        List<Measure> measures = getMeasures(preferenceStore.getTokenConfig());
        io.intrepid.sonde.nova_athena.models.Measure userMeasures[] = preferenceStore.getUserMeasures();

        Measure measure;
        if (measures != null) {
            for (Measure measuresIterator : measures) {
                for (io.intrepid.sonde.nova_athena.models.Measure measureIterator : userMeasures) {
                    if (measuresIterator.getMeasureId().equals(measureIterator.getMeasureId())) {
                        measure = measuresIterator;
                        DecisionAlgorithm decisionAlgorithm = measure.getDecisionAlgorithm();
                        if (decisionAlgorithm != null) {
                            // The version id comes from the user's stored measure and the
                            // questionnaire id from the token measure's algorithm; the
                            // questionnaire id may itself be null when no QUESTIONNAIRE high-risk
                            // entry exists.
                            return new DecisionAlgoData(
                                    measureIterator.getMeasureVersionId(),
                                    getQuestionnaireId(decisionAlgorithm));
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the questionnaire id of the first high-risk entry whose type is QUESTIONNAIRE in any
     * letter case; later matches are ignored, and a null list or no match gives null.
     */
    @Nullable
    public static Integer getQuestionnaireId(DecisionAlgorithm decisionAlgorithm) {
        List<HighRisk> highRisk = decisionAlgorithm.getHighRisk();

        if (highRisk != null) {
            for (HighRisk risk : highRisk) {
                if ("QUESTIONNAIRE".equalsIgnoreCase(risk.getType())) {
                    return risk.getQuestionnaireId();
                }
            }
        }
        return null;
    }

    /**
     * Reads the error body as text and parses it as JSON, preferring a top-level "message" string
     * and then error.message; for example, {"error":{"message":"Bad code"}} gives "Bad code". A
     * body with neither key gives null, and read or parse failures are printed and also give null.
     */
    @Nullable
    public static String extractErrorMessage(retrofit2.HttpException response) {
        String message = null;
        try {
            String errorBody = response.response()
                    .errorBody()
                    .string();

            JSONObject jsonObj = new JSONObject(errorBody);
            if (jsonObj.has("message")) {
                message = jsonObj.getString("message");
            } else if (jsonObj.has("error")) {
                // If "error" is not a JSON object, getJSONObject throws and the JSONException
                // catch leaves message null.
                message = jsonObj.getJSONObject("error").has("message") ? jsonObj.getJSONObject("error").getString("message") : null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Returns a new list holding only the tokens whose isValid is true, in their original order; a
     * null input gives an empty list rather than null.
     */
    public static ArrayList<TechnicianToken> filterValidTokens(ArrayList<TechnicianToken> technicianTokens) {
        ArrayList<TechnicianToken> validTechnicianTokens = new ArrayList<>();

        if (technicianTokens != null) {
            for (TechnicianToken technicianToken : technicianTokens) {
                if (technicianToken.isValid()) {
                    validTechnicianTokens.add(technicianToken);
                }
            }
        }

        return validTechnicianTokens;
    }

    /**
     * The first config entry of type "Measure" wins even when its measure list is null, in which
     * case null is returned; no matching entry gives a new empty list.
     */
    public static List<Measure> getMeasures(TokenConfig tokenConfig) {
        if (tokenConfig != null) {
            List<Config> configs = tokenConfig.getConfig();

            if (configs != null) {
                for (Config config : configs) {
                    if ("Measure".equals(config.getConfigType())) {
                        return config.getMeasures();
                    }
                }
            }
        }

        return new ArrayList<>();
    }

    /**
     * True only for a subscription with a non-null id whose medium array holds "EMAIL" in any
     * case; for example, ["sms","email"] gives true.
     */
    public static boolean hasEmailMedium(NotificationSubscription subscription) {
        if (subscription != null && subscription.getId() != null) {
            String[] mediums = subscription.getMedium();
            for (String medium : mediums) {
                if (medium.equalsIgnoreCase("EMAIL")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks the mandatory attributes first, then the optional ones, for the exact string
     * "phoneNumber"; a null list on either side counts as not containing it.
     */
    public static boolean hasPhoneAttribute(SignUpSchema signUpSchema) {
        if (signUpSchema == null) {
            return false;
        }

        return (signUpSchema.getMandatoryAttributes() != null && signUpSchema.getMandatoryAttributes().contains("phoneNumber")) ||
                (signUpSchema.getOptionalAttributes() != null && signUpSchema.getOptionalAttributes().contains("phoneNumber"));
    }

    /**
     * Requires all nine stack config values to be non-null; the deployment and its config are
     * dereferenced directly, so both must be non-null.
     */
    public static boolean isConfigComplete(Deployment deployment) {
        StackConfig stackConfig = deployment.getConfig();
        return stackConfig.getCognitoPoolId() != null &&
                stackConfig.getCognitoPoolName() != null &&
                stackConfig.getAppClientId() != null &&
                stackConfig.getAppSecretKey() != null &&
                stackConfig.getPlatform() != null &&
                stackConfig.getProduct() != null &&
                stackConfig.getBioBank() != null &&
                stackConfig.getInference() != null &&
                stackConfig.getInferenceHistory() != null;
    }

    /**
     * Same first-match scan as getMeasures, but for "MobileAppResources", and the fallback here is
     * null rather than an empty list.
     */
    public static ResourceConfig getResourceConfig(TokenConfig tokenConfig) {
        if (tokenConfig != null) {
            List<Config> configs = tokenConfig.getConfig();

            if (configs != null) {
                for (Config config : configs) {
                    if ("MobileAppResources".equals(config.getConfigType())) {
                        return config.getResourceConfig();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same test as hasEmailMedium, matching "SMS" in any case instead.
     */
    public static boolean hasSmsMedium(NotificationSubscription subscription) {
        if (subscription != null && subscription.getId() != null) {
            String[] mediums = subscription.getMedium();
            for (String medium : mediums) {
                if (medium.equalsIgnoreCase("SMS")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the stored user identifier, case-sensitively, against exactly two values; a null
     * identifier gives false.
     */
    public static boolean isVersion3Or4(PreferenceStore preferenceStore) {
        String measureName = preferenceStore.getUserIdentifier();

        return measureName != null && (measureName.equals("SONDE_ONE_V3") || measureName.equals("SONDE_ONE_V4"));
    }

    /**
     * Returns the sign-up schema of the first schema typed "SIGNUP_FORM"; no schemas or no entry
     * of that type gives null, and a matching schema may still yield null.
     */
    public static SignUpSchema getSignUpSchema(TokenConfig tokenConfig) {
        List<Schema> schemas = getSchemas(tokenConfig);

        if (schemas != null) {
            if (schemas.isEmpty()) {
                return null;
            }
            for (Schema schema : schemas) {
                if ("SIGNUP_FORM".equals(schema.getType())) {
                    return schema.getSignUpSchema();
                }
            }
        }

        return null;
    }

    /**
     * Like getMeasures but for "Study": the first match's list is returned even if null, and no
     * match gives an empty list.
     */
    public static List<StudyName> getStudies(TokenConfig tokenConfig) {
        if (tokenConfig != null) {
            List<Config> configs = tokenConfig.getConfig();

            if (configs != null) {
                for (Config config : configs) {
                    if ("Study".equals(config.getConfigType())) {
                        return config.getStudies();
                    }
                }
            }
        }

        return new ArrayList<>();
    }

    /**
     * Unlike the other scans, skips a "ControlledEntitySchema" entry whose schema list is null, so
     * a later entry of that type can supply the list; the result is never null.
     */
    public static List<Schema> getSchemas(TokenConfig tokenConfig) {
        if (tokenConfig != null) {
            List<Config> configs = tokenConfig.getConfig();

            if (configs != null) {
                for (Config config : configs) {
                    if ("ControlledEntitySchema".equals(config.getConfigType())) {
                        List<Schema> schemas = config.getSchemas();
                        if (schemas != null) {
                            return schemas;
                        }
                    }
                }
            }
        }

        return new ArrayList<>();
    }
}
