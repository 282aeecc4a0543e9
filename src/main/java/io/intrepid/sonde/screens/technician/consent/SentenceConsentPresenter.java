/*
 * Presenter contract for the sentence consent step, ExercisePresenter3 bound to
 * SentenceConsentView.
 */
package io.intrepid.sonde.screens.technician.consent;

import io.intrepid.sonde.base.ExercisePresenter3;

public interface SentenceConsentPresenter extends ExercisePresenter3<SentenceConsentView> {
}
