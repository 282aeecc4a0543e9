/*
 * Adds page tracking to the recording presenter: the view reports the total page count once, and
 * the current page on each change.
 */
package io.intrepid.sonde.screens.passagereading;

import io.intrepid.sonde.base.ExercisePresenter3;

public interface PassageReadingRecordingPresenter extends ExercisePresenter3<PassageReadingRecordingView> {
    void setTotalPages(int totalPages);

    void setCurrentPage(int currentPage);
}
