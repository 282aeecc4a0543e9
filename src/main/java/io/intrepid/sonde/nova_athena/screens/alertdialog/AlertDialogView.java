/*
 * View contract for the dialog screen, declaring nothing beyond MvpView.
 */
package io.intrepid.sonde.nova_athena.screens.alertdialog;

import io.intrepid.sonde.base.MvpView;

public interface AlertDialogView extends MvpView {

}
