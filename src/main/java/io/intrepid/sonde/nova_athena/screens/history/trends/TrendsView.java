/*
 * View contract for the trends screen; it adds nothing to MvpView.
 */
package io.intrepid.sonde.nova_athena.screens.history.trends;

import io.intrepid.sonde.base.MvpView;

public interface TrendsView extends MvpView {
}
