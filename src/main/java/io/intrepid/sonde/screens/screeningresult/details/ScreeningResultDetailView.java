/*
 * Marker view contract for the detail screen, adding nothing to MvpView.
 */
package io.intrepid.sonde.screens.screeningresult.details;

import io.intrepid.sonde.base.MvpView;

public interface ScreeningResultDetailView extends MvpView {

}
