/*
 * Contract the results screen uses: start the result count, read the stored score responses, and
 * handle the next button.
 */
package io.intrepid.sonde.screens.results;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.models.GetScoreResponseBody;

import java.util.ArrayList;

public interface ResultPresenter extends Presenter<ResultView> {
    void onNextClicked();
    void loadResultCount();
    ArrayList<GetScoreResponseBody> getResults();
}
