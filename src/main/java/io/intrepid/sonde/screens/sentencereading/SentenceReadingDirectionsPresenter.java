/*
 * Presenter contract for the directions screen; it adds nothing of its own.
 */
package io.intrepid.sonde.screens.sentencereading;

import io.intrepid.sonde.base.RecordingPresenter;

public interface SentenceReadingDirectionsPresenter
        extends RecordingPresenter<SentenceReadingDirectionsView> {
}
