/*
 * A screen that lists duplicate subject conflicts and lets the user approve a duplicate, give it a
 * new subject id, or open its details. A DuplicateConflictPresenter made in createPresenter drives
 * the screen through the DuplicateConflictView calls. showConflicts builds the adapter. onChanged
 * toggles either the screen-wide loading view or the progress inside the change dialog.
 * showWarning, hideProgress and showSuccess report the outcome of a change. Row taps return
 * through the ConflictActionListener methods and go to the presenter. Approval first passes
 * through a confirmation activity, whose result returns in onActivityResult.
 */
package io.intrepid.sonde.screens.conflict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.patient.PatientSiteInfo;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.util.ViewUtils;
import io.sonde.R;

import java.util.List;

public class ResolveDuplicateConflictFragment
        extends BaseFragment2<DuplicateConflictPresenter>
        implements DuplicateConflictView, ResolveDuplicateConflictAdapter.ConflictActionListener {

    @BindView
    RecyclerView duplicateConflictRecyclerView;

    @BindView
    FrameLayout loadingAnimation;

    @BindView
    LinearLayout conflictDataLayout;

    @BindView
    TextView noConflictAvailableMsgTextView;

    /**
     * Set when the approve confirmation is launched and read when its result returns. A second
     * launch before that result replaces it.
     */
    private PatientSiteInfo pendingConflict;
    private ResolveDuplicateConflictAdapter conflictAdapter;
    /**
     * The latest change-id dialog. onChanged checks whether it is showing to decide where progress
     * appears, and hideProgress dismisses it.
     */
    private androidx.appcompat.app.AlertDialog alertDialog;
    /**
     * These three fields point into the latest change-id dialog and stay set after it closes.
     * showChangeProgress and showWarning do nothing while they are still null.
     */
    private Button changeSubjectIdButton;
    private TextInputLayout subjectIdInputLayout;
    private ProgressBar changeProgressBar;

    public static ResolveDuplicateConflictFragment newInstance() {
        return new ResolveDuplicateConflictFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_resolve_duplicate_conflict;
    }

    @Override
    public DuplicateConflictPresenter createPresenter(PresenterDependencies dependencies) {
        return new DuplicateConflictPresenterImpl(this, dependencies);
    }

    @Override
    public void showSuccess(int messageId) {
        Toast.makeText(requireActivity(), getString(messageId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateConflictCount() {
        // showConflicts must have run first, since conflictAdapter is only created there. The
        // redraw uses the same list the presenter passed in.
        conflictAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDialog(int titleResId, int messageResId) {
        new AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(R.string.common_ok, (dialogInterface, i) -> dialogInterface.dismiss())
                .setCancelable(false).create()
                .show();
    }

    @Override
    public void showConflicts(List<PatientSiteInfo> conflicts) {
        // A new adapter and layout manager are made on every call, replacing any earlier list and
        // its scroll position.
        conflictAdapter = new ResolveDuplicateConflictAdapter(conflicts, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        duplicateConflictRecyclerView.setLayoutManager(linearLayoutManager);
        duplicateConflictRecyclerView.setAdapter(conflictAdapter);
    }

    @Override
    public void removeConflictItem(PatientSiteInfo conflict) {
        // Opens a non-cancelable dialog that asks for a new subject id for this conflict. Its
        // button, input layout and progress bar are kept in fields so later progress and warning
        // calls can reach them.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        View container = getLayoutInflater().inflate(R.layout.dlg_change_subject_id_layout, null);
        builder.setView(container);
        TextView titleTextView = container.findViewById(R.id.title_textView);
        EditText newSubjectIdEditText = container.findViewById(R.id.new_subject_id_editText);
        changeSubjectIdButton = container.findViewById(R.id.change_button);
        subjectIdInputLayout = container.findViewById(R.id.new_subject_id_editText_textInputLayout);
        changeProgressBar = container.findViewById(R.id.progressBar);
        // The format string receives the conflict's current patient id as its only argument.
        titleTextView.setText(String.format(getString(R.string.enter_new_subject_Id_for_message), conflict.getPatient().getPatientId()));

        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        container.findViewById(R.id.cancel_button).setOnClickListener(view -> alertDialog.dismiss());
        // The button hands the trimmed text to the presenter and leaves the dialog open. The
        // dialog closes only through cancel or hideProgress.
        changeSubjectIdButton.setOnClickListener(view -> {
            String newSubjectId = newSubjectIdEditText.getText().toString().trim();
            presenter.updateSubjectId(newSubjectId, conflict);
        });

        newSubjectIdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the error set by showWarning, so an old message does not stay
                // beside new input.
                subjectIdInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void showError(int messageId) {
        // The Snackbar is anchored to the recycler's root view, so the fragment's views must exist
        // when this is called.
        Snackbar snackbar = Snackbar.make(duplicateConflictRecyclerView.getRootView(), getString(messageId), Snackbar.LENGTH_LONG);
        ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
        snackbar.show();
    }

    @Override
    public void showEmptyState(boolean canNotConflict) {
        if (canNotConflict) {
            conflictDataLayout.setVisibility(View.GONE);
            noConflictAvailableMsgTextView.setVisibility(View.VISIBLE);
        } else {
            conflictDataLayout.setVisibility(View.VISIBLE);
            noConflictAvailableMsgTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDuplicateConflict(PatientSiteInfo conflict) {
        DialogComponent dialogComponent = new DialogComponent();
        dialogComponent.setButtonText(getString(R.string.common_yes));
        dialogComponent.setButtonVisible(true);
        dialogComponent.setTextViewVisible(true);
        dialogComponent.setImageId(R.drawable.ic_alert_dialog);
        dialogComponent.setMessageText(String.format(getString(
                R.string.duplicate_conflict_approve_confirmation_message),
                conflict.getPatient().getPatientId()));
        dialogComponent.setTextViewTitle(getString(R.string.common_no));
        // the confirmation result arrives in onActivityResult with request code 100
        startActivityForResult(DialogActivity.createIntent(getContext(), dialogComponent), 100);
        // overridePendingTransition(0, 0) makes the confirmation activity appear with no
        // transition.
        requireActivity().overridePendingTransition(0, 0);
        // The conflict is stored right after the launch. Its result reaches onActivityResult only
        // later, so the field is already set when it is read.
        pendingConflict = conflict;
    }

    public void showChangeProgress(boolean showChangeProgress) {
        // Does nothing until a change dialog has been opened at least once.
        if (changeProgressBar == null || changeSubjectIdButton == null)
            return;


        if (showChangeProgress) {
            changeProgressBar.setVisibility(View.VISIBLE);
            changeSubjectIdButton.setVisibility(View.GONE);
        } else {
            changeProgressBar.setVisibility(View.GONE);
            changeSubjectIdButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWarning(int warningMessageId) {
        if (subjectIdInputLayout != null) {
            subjectIdInputLayout.setError(getString(warningMessageId));
            showChangeProgress(false);
        }

    }

    @Override
    public void onChanged(boolean showAnim) {

        // Example: onChanged(true) while the change dialog is showing hides its change button and
        // shows its spinner. With no dialog showing, the same call shows the full-screen
        // loadingAnimation instead.
        if (alertDialog != null && alertDialog.isShowing()) {
            if (showAnim) {
                showChangeProgress(true);
            } else {
                showChangeProgress(false);
            }
        } else {
            if (showAnim) {
                loadingAnimation.setVisibility(View.VISIBLE);
            } else {
                loadingAnimation.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 100 approves. A cancel or any other code does nothing and
        // leaves pendingConflict as it is.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            presenter.approveDuplicate(pendingConflict);
        }
    }

    @Override
    public void onChangeRequested(PatientSiteInfo conflict) {
        // A change tap goes to registerNewPatient and an approve tap goes to showDuplicateDialog;
        // both decisions are left to the presenter.
        presenter.registerNewPatient(conflict);
    }

    @Override
    public void onApproveRequested(PatientSiteInfo conflict) {
        presenter.showDuplicateDialog(conflict);
    }

    @Override
    public void onDetailsRequested(PatientSiteInfo conflict) {
        // If getFragmentManager() returns null, no details dialog is shown.
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Any dialog already under the tag dialog is removed in the same transaction, so this
            // path shows at most one details dialog.
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                transaction.remove(prev);
            }

            // Adding to the back stack means popping it reverses both the removal and the show.
            transaction.addToBackStack(null);
            DialogFragment dlg = DuplicateConflictDetailDialog.newInstance(conflict);
            dlg.show(transaction, "dialog");
        }
    }

    @Override
    public void hideProgress() {
        // Only the change-id dialog is dismissed here; the screen-wide loadingAnimation is left to
        // onChanged.
        if (alertDialog != null)
            alertDialog.dismiss();
    }
}
