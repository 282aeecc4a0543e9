/*
 * View contract that lets the presenter send the set-complete screen home.
 */
package io.intrepid.sonde.screens.setcompleted;

import io.intrepid.sonde.base.MvpView;

public interface SetCompleteView extends MvpView {
    void onGoButtonClicked();
}
