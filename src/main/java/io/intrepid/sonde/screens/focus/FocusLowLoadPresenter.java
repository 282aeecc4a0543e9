/*
 * Presenter contract for the low-load directions screen, adding lookups for the directions text
 * and the coloured word.
 */
package io.intrepid.sonde.screens.focus;

import io.intrepid.sonde.base.RecordingPresenter;

public interface FocusLowLoadPresenter extends RecordingPresenter<FocusLowLoadView> {

    String getDirectionsText(String highlightedWord);

    String getColorWord(String locale);
}
