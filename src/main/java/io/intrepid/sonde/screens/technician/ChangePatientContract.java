/*
 * Presenter contract for the patient-change screen, joining the dialog's subject callbacks with
 * confirm and continue actions.
 */
package io.intrepid.sonde.screens.technician;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.screens.technician.dialogs.ChangePatientDialogFragment;

public interface ChangePatientContract extends Presenter<ChangePatientView>, ChangePatientDialogFragment.Listener {

    void confirmPatientChange();

    void continueWithoutChange();

}
