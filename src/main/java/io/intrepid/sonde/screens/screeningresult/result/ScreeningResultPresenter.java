/*
 * Lists the user actions the fragment forwards to its presenter: button clicks, the spinner
 * choice, dialog confirmation and the home-screen flag.
 */
package io.intrepid.sonde.screens.screeningresult.result;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.nova_athena.models.MeasureList;

public interface ScreeningResultPresenter extends Presenter<ScreeningResultView> {
    void onViewDetailsClicked();

    void onDoneClicked();

    /**
     * Called only when the error dialog returns RESULT_OK.
     */
    void onDialogConfirmed();

    void selectMeasure(MeasureList selectedMeasure);

    /**
     * Set once from the fragment's arguments in onViewCreated.
     */
    void setFromHomeScreen(boolean isFromHomeScreen);

    void onWarningClicked();
}
