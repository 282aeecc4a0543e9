package io.intrepid.sonde.screens.screeningresult.result;

import android.content.Context;
import android.graphics.Bitmap;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.models.MeasureSessionOutcome;
import io.intrepid.sonde.nova_athena.models.MeasureList;

/**
 * Lists the calls a presenter can make on the result screen: filling the profile and outcome
 * views, feeding the measure spinner, and showing dialogs, a toast or the detail screen. It also
 * covers leaving for the result, home or nova home screens. Through BooleanListener it also
 * receives the loading-state callback.
 */
public interface ScreeningResultView extends MvpView, BooleanListener {
    void showProfilePictureError();

    void setName(String name);

    /**
     * Clears only the outcome views, not the name or picture.
     */
    void clearResult();

    Context getContext();

    void setProfileImage(Bitmap bitmap);

    void showResult(MeasureSessionOutcome measureSessionOutcome);

    /**
     * date is passed on unchanged to the detail fragment together with the outcome.
     */
    void showResultDetail(MeasureSessionOutcome measureSessionOutcome, String date);

    /**
     * measureLabel picks the initial selection by exact label match, falling back to the first
     * entry.
     */
    void setMeasures(MeasureList[] measures, String measureLabel);

    void openResultScreen();

    void openHomeScreen();

    void openNovaHomeScreen();

    void finishScreen();

    void setDoneButtonText(int textRes);

    /**
     * res is a string resource id. When the dialog is confirmed, the presenter receives
     * onDialogConfirmed.
     */
    void showErrorMessage(int res);

    void setSpinnerVisible(boolean visible);

    void showWarningDialog();
}
