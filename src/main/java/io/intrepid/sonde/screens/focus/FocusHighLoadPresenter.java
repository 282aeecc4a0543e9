/*
 * Presenter contract for the high-load directions screen, adding lookups for the directions text
 * and the coloured word.
 */
package io.intrepid.sonde.screens.focus;

import io.intrepid.sonde.base.RecordingPresenter;

public interface FocusHighLoadPresenter extends RecordingPresenter<FocusHighLoadView> {

    String getDirectionsText(String highlightedWord);

    String getColorWord(String locale);
}
