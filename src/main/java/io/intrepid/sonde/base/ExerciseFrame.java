/*
 * Adds nothing to SondeFrame; its package-private constructor passes the activity, callback and
 * views to hide on error straight up.
 */
package io.intrepid.sonde.base;

import androidx.appcompat.app.AppCompatActivity;

public class ExerciseFrame extends SondeFrame {

    ExerciseFrame(AppCompatActivity activity,
                  SondeFrame.FrameCallback callback,
                  int... viewsToHideOnError) {
        super(activity, callback,
                viewsToHideOnError);
    }

}
