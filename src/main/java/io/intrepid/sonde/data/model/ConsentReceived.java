/*
 * Reports whether consent is already in place by inverting the server's update-needed flag.
 */
package io.intrepid.sonde.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsentReceived {

    @Expose
    @SerializedName("consent_update_needed")
    private boolean consentUpdateNeeded;

    /**
     * Inverts the flag: "consent_update_needed":true gives false, and a JSON object without that
     * key leaves the flag false and so gives true.
     */
    public boolean isReceived() {
        return !consentUpdateNeeded;
    }
}
