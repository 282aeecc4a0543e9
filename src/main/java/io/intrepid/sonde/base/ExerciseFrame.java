package io.intrepid.sonde.base;

import androidx.appcompat.app.c_2;

public class ExerciseFrame extends SondeFrame {

    /**
     * The listed view ids are passed to SondeFrame to hide when an error shows.
     */
    ExerciseFrame(c_2 activity,
                  SondeFrame.FrameCallback callback,
                  int... viewsToHideOnError) {
        super(activity, callback,
                viewsToHideOnError);
    }

}
