/*
 * Calls the countdown presenter makes on its screen: show a number or the go text, supply a
 * Context for building intents, and start the exercise activity.
 */
package io.intrepid.sonde.screens.countdowntimer;

import android.content.Context;
import android.content.Intent;

import io.intrepid.sonde.base.MvpView;

public interface CountdownTimerView extends MvpView {

    void showCountdownNumber(String number);

    void showGoText();

    Context getContext();

    void startExerciseActivity(Intent intent);

}
