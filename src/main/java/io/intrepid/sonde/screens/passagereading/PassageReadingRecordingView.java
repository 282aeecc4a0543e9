/*
 * Screen operations the recording presenter calls to switch between the single text and the pager,
 * change pages and hide navigation.
 */
package io.intrepid.sonde.screens.passagereading;

import io.intrepid.sonde.base.ExerciseView;

public interface PassageReadingRecordingView extends ExerciseView {
    void restartRecording();

    void showPagerView();

    void hideNavigation();

    void showPassageText();

    void setPage(int page);
}
