/*
 * Callbacks for the measure detail screen: showing a measure, supplying the slider's part values
 * and a screen name, plus the BooleanListener flag the activity uses for its loading overlay.
 */
package io.intrepid.sonde.nova_athena.screens.refine;

import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.nova_athena.models.RefineParts;
import io.intrepid.sonde.nova_athena.screens.measures.InferenceMeasure;

import java.util.ArrayList;

public interface MeasureDetailView extends MvpView, BooleanListener  {


    void showMeasure(InferenceMeasure measure);

    void setRefineParts(ArrayList<RefineParts> partList);
    String getScreenName();
}
