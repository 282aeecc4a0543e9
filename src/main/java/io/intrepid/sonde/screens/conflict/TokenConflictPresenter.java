/*
 * Drives the screen for token-deactivated conflicts, where the user assigns a new token to
 * affected patients. On view attach, loadConflicts reads the type 104 conflicts, turns each into a
 * PatientEntry and keeps the list in conflictItems. skipToken gathers the selected entries into
 * selectedItems and loads the user's technician tokens for the view to offer. submitToken then
 * writes the chosen token to each selected patient, deletes that patient's conflict and drops it
 * from conflictItems. Because of this, submitToken does nothing until skipToken has run.
 */
package io.intrepid.sonde.screens.conflict;

import f.b.b0.b;
import f.b.n;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.PatientSyncConflictMapper;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.domain.model.Patient;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.repository.PatientRepositoryImpl;
import io.intrepid.sonde.repository.PatientSyncConflictRepositoryImpl;
import io.intrepid.sonde.patient.PatientEntry;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TokenConflictPresenter extends BasePresenter<TokenEntryView>
    implements TokenEntryPresenter {

  private final UserRepositoryImpl technicianTokenRepository;
  private final PatientSyncConflictRepositoryImpl syncConflictRepository;
  private final PatientRepositoryImpl patientRepository;
  /**
   * Holds the entries from the last successful loadConflicts and stays null until then;
   * submitToken removes updated entries from it.
   */
  private List<PatientEntry> conflictItems;
  /**
   * Holds the entries picked in skipToken; it is set before the token fetch starts, so it stays
   * set even if that fetch fails.
   */
  private List<PatientEntry> selectedItems;

  public TokenConflictPresenter(TokenEntryView view, PresenterDependencies presenterDependencies) {
    super(view, presenterDependencies);
    technicianTokenRepository =
        new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(),
            new UserDataMapper());
    syncConflictRepository =
        new PatientSyncConflictRepositoryImpl(
            SondeApplication.getInstance().getDatabase().patientSyncConflictDao(),
            new PatientSyncConflictMapper());
    patientRepository =
        new PatientRepositoryImpl(SondeApplication.getInstance().getDatabase().patientDao());
  }

  @Override
  protected boolean shouldRetainView() {
    return true;
  }

  /**
   * Finds a display name for a token id among the stored technician tokens. It falls back to the
   * id itself when the list is null, empty or has no match, so an unknown id "T9" returns "T9".
   * The full token list is read on every call.
   */
  private String resolveTokenName(String tokenId) {
    String tokenName = tokenId;
    ArrayList<TechnicianToken> technicianTokens =
        technicianTokenRepository.getAllTechnicianTokens();
    if (technicianTokens != null && !technicianTokens.isEmpty()) {
      for (TechnicianToken token : technicianTokens) {
        if (token.getTokenId().equals(tokenId)) {
          tokenName = token.getTokenName();
          break;
        }
      }
    }
    return tokenName;
  }

  private void loadTechnicianTokens(List<PatientEntry> entries) {

    selectedItems = entries;
    // The user from getUser supplies the id, converted to a string, for fetchTechnicianTokens.
    b disposable = technicianTokenRepository
        .getUser()
        .c(user -> technicianTokenRepository.fetchTechnicianTokens(String.valueOf(user.getUserId())))
        .a(applySchedulersFlowable())
        .a(RxLoadingUtils.<ArrayList<TechnicianToken>>loadingIndicatorObservable(view))
        .a(this::handleTokens, this::handleError);
    disposables.b(disposable);
  }

  private void handleError(Throwable throwable) {
    m.a.a.a(throwable);
    // A missing network host gets its own message; every other failure shows the generic
    // token-loading error.
    if (throwable instanceof UnknownHostException) {
      view.showError(R.string.no_internet_error);
    } else {
      view.showError(R.string.failed_to_load_technician_tokens);
    }
  }

  private void handleTokens(ArrayList<TechnicianToken> technicianTokens) {
    // Only the tokens kept by ConfigHelper.filterValidTokens are sorted and shown. The sort
    // compares upper-cased names, so "beta" comes after "Alpha" whatever the case.
    ArrayList<TechnicianToken> validTokens = ConfigHelper.filterValidTokens(technicianTokens);

    // Sort tokens by token name in alphabetical ascending order
    Collections.sort(validTokens, (o1, o2) ->
        o1.getTokenName().toUpperCase().compareTo(o2.getTokenName().toUpperCase())
    );
    view.showTokens(validTokens);
  }

  /**
   * Each type 104 conflict is paired with its patient by pid and wrapped in a PatientEntry
   * carrying the resolved token name and the conflict's type. The entries are gathered into one
   * list before they reach the view.
   */
  private void loadConflicts() {
    // 104: token deactivated conflicts
    b disposable = syncConflictRepository
        .getSyncConflictsByType(104)
        .c(n::a)
        .a(conflict ->
            patientRepository.getPatientByPid(conflict.getPid(), false)
                .c(pat -> n.a(
                    new PatientEntry(pat,
                        resolveTokenName(pat.getTokenId()),
                        conflict.getConflictType())))
        ).g()
        .a(applySchedulersObservable())
        .a(RxLoadingUtils.<List<PatientEntry>>loadingIndicatorSingle(view))
        .a(patients -> {
              conflictItems = patients;

              // An empty result calls showLoading(true), the same call refreshEmptyState makes
              // once every entry has been updated.
              if (patients.isEmpty()) {
                view.showLoading(true);
              } else {
                view.showLoading(false);
                view.showPatients(patients);
              }
            }, throwable -> {
              m.a.a.a(throwable);
              view.showError(R.string.failed_to_load_conflicts_data);
            }
        );
    disposables.b(disposable);
  }

  /**
   * Always returns the view to its token prompt, and calls showLoading(true) only when
   * conflictItems has been loaded and is now empty.
   */
  private void refreshEmptyState() {
    view.showTokenPrompt();
    if (conflictItems != null && conflictItems.isEmpty()) {
      view.showLoading(true);
    }
  }

  @Override
  public void onViewAttached() {
    super.onViewAttached();
    loadConflicts();
  }

  @Override
  public void submitToken(String token) {
    if (selectedItems != null) {
      b disposable = n.a(selectedItems)
          .c(
              patientEntry -> {
                Patient patient = patientEntry.getPatient();
                // The conflict delete is issued from the update's result, so a patient's conflict
                // is removed only after its token update yields a value.
                return patientRepository.updatePatient(token, patient.getPid())
                    .a((aBoolean) -> syncConflictRepository.deletePatientSyncConflict(patient.getPid()));
              }
          ).g()
          .a(applySchedulersObservable())
          .a(RxLoadingUtils.loadingIndicatorSingle(view))
          .a(
              rowsUpdated -> {
                view.showError(R.string.success);
                // selectedItems was taken from conflictItems in skipToken, so conflictItems is
                // non-null here; note that the success message is shown through showError.
                conflictItems.removeAll(selectedItems);
                refreshEmptyState();
              },
              throwable -> {
                m.a.a.a(throwable);
                view.showError(R.string.failed_to_update_token);
              }
          );
      disposables.b(disposable);
    }
  }

  @Override
  public void skipToken() {
    List<PatientEntry> tempItem = new ArrayList<>();
    // With no loaded conflicts this does nothing; with conflicts loaded but none selected, it asks
    // the user to pick at least one.
    if (conflictItems != null && !conflictItems.isEmpty()) {
      for (int i = 0; i < conflictItems.size(); i++) {
        PatientEntry patient = conflictItems.get(i);
        if (patient.isSelected()) {
          tempItem.add(patient);
        }
      }
      if (tempItem.isEmpty()) {
        view.showError(R.string.please_select_atleast_one_subject);
      } else {
        loadTechnicianTokens(tempItem);
      }
    }
  }
}
