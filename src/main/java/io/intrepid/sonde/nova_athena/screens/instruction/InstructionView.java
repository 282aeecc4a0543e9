/*
 * Lists what the instruction presenter needs from its screen: icon, text, a context, navigation to
 * the next screen and an error display.
 */
package io.intrepid.sonde.nova_athena.screens.instruction;

import android.content.Context;
import android.content.Intent;

import io.intrepid.sonde.base.MvpView;

public interface InstructionView extends MvpView {

    void setIcon(int drawable);

    void setTitleAndDescription(String test, String about);

Context getContext();

void launchNextScreen(Intent intent);

void showErrorMessage(int errorMessageId);
}
