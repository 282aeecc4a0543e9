/*
 * Presenter contract for the measure screen, bound to MeasureScreenView.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import io.intrepid.sonde.base.Presenter;

public interface MeasureScreenContract extends Presenter<MeasureScreenView> {
}
