/*
 * Chooses which screen opens next in an exercise flow by turning a CurrentExercise into an Intent,
 * plus one helper for the app's store listing. getNextIntent runs after a step: with no exercise
 * type left it goes to either the result screen or the set-complete screen, and otherwise it
 * defers to getExerciseIntent. getRecordingIntent maps the same twelve types to their recording
 * activities. Both switches fall through to null when the type matches none of their cases, so
 * callers must handle a null Intent.
 */
package io.intrepid.sonde.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.models.CurrentExercise;
import io.intrepid.sonde.screens.baseline.BaselineAhhhActivity;
import io.intrepid.sonde.screens.baseline.BaselineAhhhRecordingActivity;
import io.intrepid.sonde.screens.baseline.BaselinePaTaKaActivity;
import io.intrepid.sonde.screens.baseline.BaselinePaTaKaRecordingActivity;
import io.intrepid.sonde.screens.baseline.BaselineSentenceActivity;
import io.intrepid.sonde.screens.baseline.BaselineSentenceRecordingActivity;
import io.intrepid.sonde.screens.checkin.CheckInQuestionnaireActivity;
import io.intrepid.sonde.screens.checkin.CheckInQuestionnaireRemoteActivity;
import io.intrepid.sonde.screens.focus.FocusHighLoadActivity;
import io.intrepid.sonde.screens.focus.FocusHighLoadRecordingActivity;
import io.intrepid.sonde.screens.focus.FocusLowLoadActivity;
import io.intrepid.sonde.screens.focus.FocusLowLoadRecordingActivity;
import io.intrepid.sonde.screens.freespeech.FreeSpeechActivity;
import io.intrepid.sonde.screens.freespeech.FreeSpeechRecordingActivity;
import io.intrepid.sonde.screens.memory.MemoryActivity;
import io.intrepid.sonde.screens.memory.MemoryRecordingActivity;
import io.intrepid.sonde.screens.passagereading.PassageReadingActivity;
import io.intrepid.sonde.screens.passagereading.PassageReadingRecordingActivity;
import io.intrepid.sonde.screens.results.ResultActivity;
import io.intrepid.sonde.screens.sentencereading.SentenceReadingActivity;
import io.intrepid.sonde.screens.sentencereading.SentenceReadingRecordingActivity;
import io.intrepid.sonde.screens.setcompleted.SetCompleteActivity;
import io.intrepid.sonde.screens.timedrecording.TimedRecActivity;
import io.intrepid.sonde.screens.timedrecording.TimedRecRecordingActivity;
import io.sonde.R;

public class IntentFactory {

    /**
     * Returns the market: scheme Intent only when some activity resolves it and the
     * com.android.vending package is installed and enabled. getApplicationInfo throws
     * NameNotFoundException when that package is absent; this, like any other exception, is caught
     * and passed to m.a.a.a. The method then falls back to an https Intent for the store's web
     * page, so it never returns null.
     */
    public static Intent getPlayStoreIntent() {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.voiceapp"));
            if (intent.resolveActivity(SondeApplication.getInstance().getApplicationContext().getPackageManager()) != null &&
                    SondeApplication.getInstance().getApplicationContext().getPackageManager().getApplicationInfo("com.android.vending", 0).enabled) {
                return intent;
            }
        } catch (Exception exc) {
            m.a.a.a(exc);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.voiceapp"));
    }


    /**
     * Switching on an enum throws NullPointerException when getExerciseType() is null, which is
     * why getNextIntent checks for null before calling here. The first eight cases pass true as
     * the second argument, and only FREE_SPEECH forwards callerId; the other cases drop it.
     */
    public static Intent getExerciseIntent(Context context, CurrentExercise currentExercise, String callerId) {
        switch (currentExercise.getExerciseType()) {
            case FREE_SPEECH:
                return FreeSpeechActivity.newIntent(context, true, currentExercise, callerId);

            case AHHH:
                return BaselineAhhhActivity.newIntent(context, true, currentExercise);

            case PA_TA_KA:
                return BaselinePaTaKaActivity.newIntent(context, true, currentExercise);

            case SHORT_READING:
                return BaselineSentenceActivity.newIntent(context, true,currentExercise);

            case FOCUS_LOW_LOAD:
                return FocusLowLoadActivity.newIntent(context, true,currentExercise);

            case FOCUS_HIGH_LOAD:
                return FocusHighLoadActivity.newIntent(context, true,currentExercise);

            case MEMORY:
                return MemoryActivity.createIntent(context, true, currentExercise);

            case PASSAGE_READING:
                return PassageReadingActivity.createIntent(context, true,currentExercise);

            case TIMED_RECORDING:
                return TimedRecActivity.createIntent(context, currentExercise);

            case SENTENCE_READING:
                return SentenceReadingActivity.createIntent(context, currentExercise);

            case CHECK_IN:
                return CheckInQuestionnaireActivity.createIntent(context, currentExercise);

            case CHECK_IN_REMOTE:
                return CheckInQuestionnaireRemoteActivity.newIntent(context, currentExercise);
        }
        return null;
    }

    public static Intent getNextIntent(Context context, CurrentExercise currentExercise, String resultString, boolean screenOff, String callerId) {
        // resultString is read only when the type is null, because && short-circuits, so a null
        // resultString is fine while an exercise remains. Result in any letter case picks
        // ResultActivity; any other non-null string with no type picks SetCompleteActivity and
        // passes screenOff through.
        if (currentExercise.getExerciseType() == null && resultString.equalsIgnoreCase("result")) {
            return ResultActivity.newIntent(context, R.string.result);
        } else if (currentExercise.getExerciseType() == null) {
            return SetCompleteActivity.createIntent(context, R.string.exercise_set_title, screenOff);
        } else {
            return getExerciseIntent(context, currentExercise, callerId);
        }
    }

    /**
     * Every recording activity here receives callerId, while the two check-in cases build the same
     * questionnaire intents as getExerciseIntent, without callerId. A null type throws
     * NullPointerException here too.
     */
    public static Intent getRecordingIntent(Context context, CurrentExercise currentExercise, String callerId) {
        switch (currentExercise.getExerciseType()) {
            case FREE_SPEECH:
                return FreeSpeechRecordingActivity.newIntent(context, currentExercise, callerId);
            case AHHH:
                return BaselineAhhhRecordingActivity.newIntent(context, currentExercise, callerId);
            case PA_TA_KA:
                return BaselinePaTaKaRecordingActivity.newIntent(context, currentExercise, callerId);
            case SHORT_READING:
                return BaselineSentenceRecordingActivity.newIntent(context, currentExercise, callerId);
            case FOCUS_LOW_LOAD:
                return FocusLowLoadRecordingActivity.newIntent(context, currentExercise, callerId);
            case FOCUS_HIGH_LOAD:
                return FocusHighLoadRecordingActivity.newIntent(context, currentExercise, callerId);
            case MEMORY:
                return MemoryRecordingActivity.createIntent(context, currentExercise, callerId);
            case PASSAGE_READING:
                return PassageReadingRecordingActivity.createIntent(context, currentExercise, callerId);
            case TIMED_RECORDING:
                return TimedRecRecordingActivity.createIntent(context, currentExercise, callerId);
            case SENTENCE_READING:
                return SentenceReadingRecordingActivity.createIntent(context, currentExercise, callerId);
            case CHECK_IN:
                return CheckInQuestionnaireActivity.createIntent(context, currentExercise);
            case CHECK_IN_REMOTE:
                return CheckInQuestionnaireRemoteActivity.newIntent(context, currentExercise);
        }
        return null;
    }
}
