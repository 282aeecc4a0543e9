/*
 * Turns a numeric conflict type into one of three dialogs on the view: 100 is duplicate subject,
 * 101 is overridden subject and 102 is token deactivated.
 */
package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class ConflictDialogPresenterImpl extends BasePresenter<ConflictDialogView>
    implements ConflictDialogPresenter {

  public ConflictDialogPresenterImpl(ConflictDialogView view, PresenterDependencies dependencies) {
    super(view, dependencies);
  }

  @Override
  public void handleOption(int type) {
    // Any other type value falls through every branch, and no dialog is shown.
    if (type == 100) {
      view.showDuplicateSubjectDialog();
    } else if (type == 101) {
      view.showOverriddenSubjectDialog();
    } else if (type == 102) {
      view.showTokenDeactivatedDialog();
    }
  }
}
