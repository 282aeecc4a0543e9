/*
 * Presenter for the dialog screen that adds nothing to BasePresenter and only passes the view and
 * dependencies up.
 */
package io.intrepid.sonde.nova_athena.screens.alertdialog;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;

public class AlertDialogPresenter extends BasePresenter<AlertDialogView> implements AlertDialogPresenterContract {

    public AlertDialogPresenter(AlertDialogView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }
}
