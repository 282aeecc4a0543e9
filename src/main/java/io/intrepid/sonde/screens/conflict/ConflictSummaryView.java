/*
 * Declares what the conflict summary screen must do: show or hide its empty state, display summary
 * rows, and open the token, duplicate or overridden conflict lists.
 */
package io.intrepid.sonde.screens.conflict;

import io.intrepid.sonde.base.MvpView;
import io.intrepid.sonde.base.BooleanListener;
import io.intrepid.sonde.patient.ConflictSummary;

import java.util.List;

public interface ConflictSummaryView extends MvpView, BooleanListener {

  void showOverriddenSubjects();

  void showConflictSummaries(List<ConflictSummary> summaries);

  void showDuplicateSubjects();

  void setEmptyVisible(boolean empty);

  void showTokenDeactivated();
}
