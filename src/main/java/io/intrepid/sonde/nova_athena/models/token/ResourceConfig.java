/*
 * App-level resource settings from the "resources" key of Config: an app name, four screen
 * switches, a nested setup-screen setting and crisis-center text. The switches are primitive
 * booleans, so a missing key reads as false and callers get a plain on/off answer with no null
 * check. The two nested static classes are small holders bound by field name.
 */
package io.intrepid.sonde.nova_athena.models.token;

import com.google.gson.annotations.SerializedName;

public class ResourceConfig {

    @SerializedName("appName")
    private String appName;
    private boolean resourceScreenEnabled;
    private boolean historyScreen;
    private boolean scoreScreenEnabled;
    private boolean screeningEnabled;
    @SerializedName("setupScreen")
    private SetupScreen setupScreen;
    @SerializedName("crisisCenter")
    private CrisisCenter crisisCenter;

    public String getAppName() {
        return appName;
    }

    /**
     * Returns null when "crisisCenter" is absent, so a call to getCrisisText on it needs a guard.
     */
    public CrisisCenter getCrisisCenter() {
        return crisisCenter;
    }

    public SetupScreen getSetupScreen() {
        return setupScreen;
    }

    public boolean isHistoryScreen() {
        return historyScreen;
    }

    public boolean isResourceScreenEnabled() {
        return resourceScreenEnabled;
    }

    public boolean isScoreScreenEnabled() {
        return scoreScreenEnabled;
    }

    public boolean isScreeningEnabled() {
        return screeningEnabled;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCrisisCenter(CrisisCenter crisisCenter) {
        this.crisisCenter = crisisCenter;
    }

    public void setHistoryScreen(boolean historyScreen) {
        this.historyScreen = historyScreen;
    }

    public void setResourceScreenEnabled(boolean resourceScreenEnabled) {
        this.resourceScreenEnabled = resourceScreenEnabled;
    }

    public void setScoreScreenEnabled(boolean scoreScreenEnabled) {
        this.scoreScreenEnabled = scoreScreenEnabled;
    }

    public void setScreeningEnabled(boolean screeningEnabled) {
        this.screeningEnabled = screeningEnabled;
    }

    public void setSetupScreen(SetupScreen setupScreen) {
        this.setupScreen = setupScreen;
    }

    /**
     * Text of the crisis-center entry, read from the "crisisText" key.
     */
    public static class CrisisCenter {

        private String crisisText;

        public String getCrisisText() {
            return crisisText;
        }

        public void setCrisisText(String crisisText) {
            this.crisisText = crisisText;
        }
    }

    /**
     * Whether the setup screen is editable; false when the key is missing.
     */
    public static class SetupScreen {

        private boolean editable;

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }
    }
}
