/*
 * Presenter contract for the dialog screen, declaring no methods of its own.
 */
package io.intrepid.sonde.nova_athena.screens.alertdialog;

import io.intrepid.sonde.base.Presenter;

public interface AlertDialogPresenterContract extends Presenter<AlertDialogView> {

}
