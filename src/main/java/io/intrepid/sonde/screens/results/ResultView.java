/*
 * Callbacks from the results presenter: the expected result count with the retry count, and
 * navigation to set completion.
 */
package io.intrepid.sonde.screens.results;

import io.intrepid.sonde.base.MvpView;

public interface ResultView extends MvpView {

    void onResultCountReady(int count, int retryCount);

    void navigateToSetComplete(boolean isTechnician);
}
