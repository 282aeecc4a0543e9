/*
 * View contract for the legal screen; it adds nothing to MvpView.
 */
package io.intrepid.sonde.nova_athena.screens.legal;

import io.intrepid.sonde.base.MvpView;

interface LegalView extends MvpView {
}
