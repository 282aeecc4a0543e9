package io.intrepid.sonde.screens.exercises;

import android.content.Context;

import io.intrepid.sonde.base.Presenter;
import io.intrepid.sonde.screens.technician.dialogs.ChangePatientDialogFragment;

/**
 * The exercises tab's actions. The subject chosen in the change-patient dialog arrives through
 * the dialog's listener.
 */
public interface ExercisesPresenter extends Presenter<ExercisesView>, ChangePatientDialogFragment.Listener {

    void onViewReady();

    void onContinue();

    void onChangeSubject();

    void startExercise(Context context);

    void retry();

    void endSession();

    void repeatSession();
}
