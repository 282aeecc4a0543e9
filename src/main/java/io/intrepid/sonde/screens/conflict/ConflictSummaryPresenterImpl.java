/*
 * Builds a count of stored patient sync conflicts for each category when the view attaches, and
 * lets the user open one category. onAttached triggers loadConflictSummary, which asks the
 * repository for three conflict groups. It folds the three result lists into at most three
 * ConflictSummary rows and hands them to the view, or switches the view to its empty state. The
 * ids 0, 1 and 2 put into those rows are the same values handleSummaryOption dispatches on.
 */
package io.intrepid.sonde.screens.conflict;

import f.b.b0.b;
import f.b.u;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.PatientSyncConflictMapper;
import io.intrepid.sonde.domain.model.PatientSyncConflict;
import io.intrepid.sonde.repository.PatientSyncConflictRepositoryImpl;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.patient.ConflictSummary;
import io.sonde.R;

import java.util.ArrayList;
import java.util.List;

import m.a.a;

public class ConflictSummaryPresenterImpl extends BasePresenter<ConflictSummaryView>
    implements ConflictSummaryPresenter {

  private final PatientSyncConflictRepositoryImpl syncConflictRepository;

  ConflictSummaryPresenterImpl(ConflictSummaryView view,
                               PresenterDependencies presenterDependencies) {
    super(view, presenterDependencies);
    // The repository is built here over the application database's DAO, so each presenter instance
    // gets its own repository.
    syncConflictRepository = new PatientSyncConflictRepositoryImpl(
        SondeApplication.getInstance().getDatabase().patientSyncConflictDao(),
        new PatientSyncConflictMapper());
  }

  private void loadConflictSummary() {
    u<List<PatientSyncConflict>> conflictTokenDeleted = syncConflictRepository.getSyncConflictsByType(104);
    // Types 101 and 102 are counted together as one duplicate category.
    u<List<PatientSyncConflict>> duplicateConflict = syncConflictRepository.getSyncConflictsByTypes(101, 102);
    u<List<PatientSyncConflict>> overriddenConflict = syncConflictRepository.getSyncConflictsByType(103);

    b disposable = u.a(conflictTokenDeleted,
        duplicateConflict,
        overriddenConflict,
        (conflictTokens, conflictDuplicates, conflictOverriddens) -> {
          // A category with no conflicts adds no row, so the list holds zero to three entries in
          // token, duplicate, overridden order. For example, 3 token, 0 duplicate and 2 overridden
          // conflicts give two rows, with counts 3 and 2.
          List<ConflictSummary> summaries = new ArrayList<>();
          if (!conflictTokens.isEmpty()) {
            summaries.add(new ConflictSummary(
                0,
                R.string.conflict_token_deactivated,
                conflictTokens.size()
            ));
          }
          if (!conflictDuplicates.isEmpty()) {
            summaries.add(new ConflictSummary(
                1,
                R.string.conflict_duplicate_subject,
                conflictDuplicates.size()
            ));
          }
          if (!conflictOverriddens.isEmpty()) {
            summaries.add(new ConflictSummary(
                2,
                R.string.conflict_overridden_subject,
                conflictOverriddens.size()
            ));
          }
          return summaries;
        }).a(applySchedulersObservable())
        .a(RxLoadingUtils.<List<ConflictSummary>>loadingIndicatorSingle(view))
        .a(summaries -> {
              // An empty list means that no category had any conflict.
              if (summaries.isEmpty()) {
                view.setEmptyVisible(true);
              } else {
                view.setEmptyVisible(false);
                view.showConflictSummaries(summaries);
              }
            },
            a::a
        );
    disposables.b(disposable);
  }

  @Override
  public void handleSummaryOption(int type) {
    if (type == 0) {
      view.showTokenDeactivated();
    } else if (type == 1) {
      view.showDuplicateSubjects();
    } else if (type == 2) {
      view.showOverriddenSubjects();
    }
  }

  @Override
  protected void onAttached() {
    super.onAttached();
    loadConflictSummary();
  }
}
