/*
 * Passes the view and shared dependencies to BasePresenter and adds no behaviour; the fragment
 * creates it through createPresenter.
 */
package io.intrepid.sonde.screens.screeningresult.details;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class ScreeningResultDetailPresenterImpl
    extends BasePresenter<ScreeningResultDetailView>
    implements ScreeningResultDetailPresenter {

  public ScreeningResultDetailPresenterImpl(ScreeningResultDetailView view,
      PresenterDependencies presenterDependencies) {
    super(view, presenterDependencies);
  }
}
