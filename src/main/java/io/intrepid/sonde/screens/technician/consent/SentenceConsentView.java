package io.intrepid.sonde.screens.technician.consent;

import io.intrepid.sonde.base.ExerciseView;

/**
 * View counterpart for SentenceConsentPresenter
 */

public interface SentenceConsentView extends ExerciseView {
}
