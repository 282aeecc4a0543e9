/*
 * Screen callbacks: a message by string resource id, and measure labels.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import io.intrepid.sonde.base.MvpView;

import java.util.ArrayList;

public interface MeasureScreenView extends MvpView {

    void showMessage(int message);

    void showMeasureLabels(ArrayList<String> data);
}
