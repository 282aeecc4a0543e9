/*
 * Declares the three conflict dialogs a screen must be able to show, together with the
 * BooleanListener callbacks it inherits.
 */
package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;

public interface ConflictDialogView extends MvpView, BooleanListener {

  void showOverriddenSubjectDialog();

  void showTokenDeactivatedDialog();

  void showDuplicateSubjectDialog();
}
