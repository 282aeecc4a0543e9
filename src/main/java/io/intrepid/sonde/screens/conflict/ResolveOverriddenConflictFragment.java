/*
 * Shows the overridden-subject conflicts as a list and lets the user approve them all after a
 * confirmation dialog. RegisterBackendConflictPresenterImpl, built in createPresenter, drives the
 * screen through the RegisterBackendConflictView callbacks. It toggles the loading overlay,
 * switches between the list and the empty message, hands over the rows to list, reports errors as
 * toasts, and finishes the host activity through showApproved. The confirm button goes through the
 * presenter's onCancel, and the close callback opens the dialog whose OK button calls approveAll.
 */
package io.intrepid.sonde.screens.conflict;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.patient.PatientSiteInfo;
import io.sonde.R;

import java.util.List;

public class ResolveOverriddenConflictFragment extends BaseFragment2<RegisterBackendConflictPresenter> implements RegisterBackendConflictView{
    @BindView(R.id.loading_animation) FrameLayout loadingAnimation;
    @BindView(R.id.conflict_data_layout) LinearLayout conflictDataLayout;
    @BindView(R.id.no_conflict_available_msg_textView) TextView noConflictAvailableMsgTextView;
    @BindView(R.id.token_overridden_recyclerView) RecyclerView tokenOverriddenRecyclerView;

    public static ResolveOverriddenConflictFragment newInstance() {
        return new ResolveOverriddenConflictFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_resolve_overridden_conflict;
    }

    /**
     * The annotation has no id; the binding class attaches this handler to the button_confirm
     * view. It forwards to presenter.onCancel rather than approving directly.
     */
    @OnClick
    public void onConfirmClick() {
        presenter.onCancel();
    }


    @Override
    public void showConflicts(List<PatientSiteInfo> patientSiteInfos) {
        // Each call builds a new adapter and layout manager, so it replaces the whole list rather
        // than updating it.
        OverriddenSubjectIdConflictAdapter adapter = new OverriddenSubjectIdConflictAdapter(patientSiteInfos);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        tokenOverriddenRecyclerView.setLayoutManager(llm);
        tokenOverriddenRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onChanged(boolean isLoading) {
        loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptyState(boolean showMessage) {
        // true hides the data layout and shows only the no-conflict message; false does the
        // reverse, so exactly one of the two is visible.
        if (showMessage){
            conflictDataLayout.setVisibility(View.GONE);
            noConflictAvailableMsgTextView.setVisibility(View.VISIBLE);
        } else {
            conflictDataLayout.setVisibility(View.VISIBLE);
            noConflictAvailableMsgTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showApproved() {
        requireActivity().finish();
    }

    @Override
    public RegisterBackendConflictPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new RegisterBackendConflictPresenterImpl(this,presenterDependencies);
    }

    @Override
    public void showError(int errorString) {
        Toast.makeText(getContext(),getString(errorString),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.confirm));
        builder.setMessage(R.string.message_confirm_diary_update);

        // approveAll runs only from the OK button; cancelling or dismissing the dialog leaves the
        // conflicts unapproved.
        builder.setPositiveButton(R.string.common_ok, (dialog, which) -> presenter.approveAll());

        // Cancel just dismisses the dialog.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
