/*
 * Drives the screen that lists conflicts of type 103. On attach it loads them, joins each one to
 * its patient, and shows either the list or the empty state. approveAll goes through every loaded
 * entry, deleting its conflict row and then marking the patient's completed sessions
 * REGISTER_BACKEND, and calls showApproved once the whole list has been handled. The conflicts
 * field links the two steps, and approveAll does nothing until a load has stored it.
 */
package io.intrepid.sonde.screens.conflict;

import f.b.d0.e_2;
import f.b.n;
import f.b.u;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.PatientSessionMapper;
import io.intrepid.sonde.data.mapper.PatientSyncConflictMapper;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.domain.model.PatientSyncConflict;
import io.intrepid.sonde.exportdata.DataSyncState;
import io.intrepid.sonde.patient.PatientSiteInfo;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.PatientSessionRepositoryImpl;
import io.intrepid.sonde.repository.PatientSyncConflictRepositoryImpl;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.util.List;

import m.a.a;

public class RegisterBackendConflictPresenterImpl extends BasePresenter<RegisterBackendConflictView> implements RegisterBackendConflictPresenter {

    /**
     * Set by every successful load, including an empty one; approveAll reads it and nothing here
     * clears or shrinks it.
     */
    private List<PatientSiteInfo> conflicts;
    private final PatientSyncConflictRepositoryImpl patientSyncConflictService;
    private final PatientRepositoryImpl patientService;
    private final PatientSessionRepositoryImpl patientSessionService;

    public RegisterBackendConflictPresenterImpl(RegisterBackendConflictView view, PresenterDependencies dependencies) {
        super(view, dependencies);
        patientSyncConflictService = new PatientSyncConflictRepositoryImpl(SondeApplication.getInstance().getDatabase().patientSyncConflictDao(), new PatientSyncConflictMapper());
        patientService = new PatientRepositoryImpl(SondeApplication.getInstance().getDatabase().patientDao());
        patientSessionService = new PatientSessionRepositoryImpl(SondeRetrofitClient.getApi(SondeApplication.getInstance()),
                SondeApplication.getInstance().getDatabase().patientExerciseDao(), new PatientSessionMapper());
    }

    private void loadConflicts() {
        final f.b.b0.b disposable = patientSyncConflictService.getSyncConflictsByType(103)
                .c((e_2<List<PatientSyncConflict>, n<PatientSyncConflict>>) n::a)
                .a(conflict -> patientService.getPatientByPid(conflict.getPid(), false)
                        .c(patient -> n.a(new PatientSiteInfo(patient, conflict.getConflictType()))))
                .g()
                .a(applySchedulersObservable())
                .a(RxLoadingUtils.loadingIndicatorSingle(view))
                .a(conflicts -> {
                    // Stored before the empty check, so an empty load still makes approveAll run,
                    // over no entries.
                    this.conflicts = conflicts;
                    if (conflicts.isEmpty()) {
                        view.showEmptyState(true);
                    } else {
                        view.showConflicts(conflicts);
                        view.showEmptyState(false);
                    }
                }, error -> {
                    a.a(error);
                    view.showError(R.string.failed_to_load_conflicts_data);
                });
        disposables.b(disposable);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        loadConflicts();
    }

    @Override
    public void onCancel() {
        // Closes the screen without touching any conflict row.
        view.close();
    }

    @Override
    public void approveAll() {
        // A null list means no load has finished yet, so the call is ignored without any feedback.
        if (conflicts != null) {
            final f.b.b0.b disposable = n.a(conflicts)
                    .c(patientSiteInfo -> {
                        Patient patient = patientSiteInfo.getPatient();
                        // The delete result is not inspected: sessions are marked REGISTER_BACKEND
                        // whether or not a row was deleted. An error in any entry goes to the
                        // error handler, which shows please_try_again.
                        return patientSyncConflictService.deletePatientSyncConflict(patient.getPid())
                                .a(deleted -> patientSessionService.updateAllSessionsCompletedSyncState(
                                        patient.getPid(), DataSyncState.REGISTER_BACKEND)
                                        .a(p -> u.b(p))
                                );
                    })
                    .g()
                    .a(applySchedulersObservable())
                    .a(RxLoadingUtils.loadingIndicatorSingle(view))
                    .a(list -> view.showApproved(), error -> {
                        a.a(error);
                        view.showError(R.string.please_try_again);
                    });
            disposables.b(disposable);
        }
    }
}
