/*
 * Declares the calls the selection screen makes into its presenter.
 */
package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.nova_athena.models.MeasureList;

import java.util.ArrayList;

public interface ConditionSelectionPresenter extends Presenter<ConditionSelectionView> {
    void submitSelections(ArrayList<MeasureList> selectedMeasures, ArrayList<MeasureList> removedMeasures, String studyName);

    /**
     * Consulted on each deselection to decide whether the measure joins the removed list.
     */
    boolean canDeselectMeasure(MeasureList measure);

    void setLoading(boolean isLoading);

}
