package io.intrepid.sonde.screens.baseline;

import android.content.Context;
import android.content.Intent;

import io.intrepid.sonde.models.CurrentExercise;

/**
 * Recording screen for the "pa-ta-ka" repetition baseline exercise. It records and finishes as the short sentence reading
 * screen does, opening the recording-complete success screen.
 */
public class BaselinePaTaKaRecordingActivity extends BaselineSentenceRecordingActivity {

    /**
     * userMode must be the exact name of a UserMode constant. createPresenter passes it to
     * UserMode.valueOf, which throws on null or unknown names.
     */
    public static Intent newIntent(Context context, CurrentExercise exercise, String userMode) {
        return new Intent(context, BaselinePaTaKaRecordingActivity.class)
                .putExtra("current_exercise", exercise)
                .putExtra("user_mode", userMode);
    }
}
