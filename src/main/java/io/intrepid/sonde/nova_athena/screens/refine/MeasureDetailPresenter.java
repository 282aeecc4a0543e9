/*
 * Presenter contract for the measure detail screen: it loads the measure to show, submits a
 * refined score, and is notified once the measure is on screen.
 */
package io.intrepid.sonde.nova_athena.screens.refine;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;

public interface MeasureDetailPresenter extends Presenter<MeasureDetailView> {

    void loadMeasure(InferenceMeasure measure);

    void submitRefinedScore(InferenceMeasure measure, int progress);

    void onMeasureDisplayed();
}
