/*
 * Trends presenter that passes its view and dependencies to BasePresenter and adds no behaviour of
 * its own.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class TrendsPresenterImpl extends BasePresenter<TrendsView>
    implements TrendsPresenter {

  public TrendsPresenterImpl(TrendsView view, PresenterDependencies dependencies) {
    super(view, dependencies);
  }
}
