/*
 * Helpers that switch on the platform noise suppressor and automatic gain control for one
 * recording session, plus the score-mode test that AudioRecorderImpl uses to decide whether to
 * attach them. Each enable method does nothing when the effect is unavailable or cannot be
 * created, and logs the enabled state after setting it.
 */
package io.intrepid.sonde.audio;

import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import io.intrepid.sonde.models.UserMode;

import m.a.a;

public class AudioEffects {

    /**
     * Enable NoiseSuppressor if available
     *
     * @param audioSessionId the AudioRecord session ID
     */
    public static void enableNoiseSuppressor(int audioSessionId) {
        if (NoiseSuppressor.isAvailable()) {
            // create can still return null after isAvailable reports true, hence the second check.
            NoiseSuppressor noiseSuppressor = NoiseSuppressor.create(audioSessionId);
            if (noiseSuppressor != null) {
                noiseSuppressor.setEnabled(true);
                a.a("noiseSuppressor.getEnabled()=" + noiseSuppressor.getEnabled(), new Object[0]);
            }
        }
    }

    /**
     * Enable AutoGainControl if available
     *
     * @param audioSessionId the AudioRecord session ID
     */
    public static void enableAutoGainControl(int audioSessionId) {
        if (AutomaticGainControl.isAvailable()) {
            AutomaticGainControl automaticGainControl = AutomaticGainControl.create(audioSessionId);
            if (automaticGainControl != null) {
                automaticGainControl.setEnabled(true);
                a.a("automaticGainControl.getEnabled()=" + automaticGainControl.getEnabled(), new Object[0]);
            }
        }
    }

    /**
     * A null mode compares unequal, so it counts as not score mode.
     */
    public static boolean isScoreMode(UserMode userMode) {
        return userMode == UserMode.SCORE;
    }
}
