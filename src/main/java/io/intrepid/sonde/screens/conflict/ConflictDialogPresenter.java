package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.Presenter;

/**
 * Presenter for the conflict dialog. It picks which ConflictDialogView dialog to show.
 */
public interface ConflictDialogPresenter extends Presenter<ConflictDialogView> {

  /**
   * Called in order to set dialog type and show appropriate dialog
   *
   * @param type Conflict type
   */
  void handleOption(int type);

}
