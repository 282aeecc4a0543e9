/*
 * Presenter contract for the trends screen; it adds nothing to Presenter.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends;

import io.intrepid.sonde.base.Presenter;

public interface TrendsPresenter extends Presenter<TrendsView> {
}
