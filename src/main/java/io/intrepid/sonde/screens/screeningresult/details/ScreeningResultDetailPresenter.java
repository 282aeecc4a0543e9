/*
 * Presenter contract for the detail screen, adding nothing to Presenter.
 */
package io.intrepid.sonde.screens.screeningresult.details;

import io.intrepid.sonde.base.Presenter;

public interface ScreeningResultDetailPresenter extends Presenter<ScreeningResultDetailView> {

}
