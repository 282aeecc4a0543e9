package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.Presenter;

/**
 * Presenter for the conflict summary list. It routes a tapped summary to its detail screen.
 */
public interface ConflictSummaryPresenter extends Presenter<ConflictSummaryView> {

  /**
   * Called in order to show the conflicts of the selected summary type
   *
   * @param type Summary type
   */
  void handleSummaryOption(int type);

}
