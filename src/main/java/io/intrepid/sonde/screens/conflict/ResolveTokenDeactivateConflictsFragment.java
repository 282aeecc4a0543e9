/*
 * Lists the patient entries for the deactivated-token conflict and lets the user pick a
 * replacement token. TokenConflictPresenter, created in createPresenter, calls back through
 * TokenEntryView. showPatients fills the list, showLoading switches between the list and the empty
 * message, and onChanged toggles the loading overlay. showTokens opens a picker whose choice goes
 * to presenter.submitToken. The change-token button calls presenter.skipToken, and showTokenPrompt
 * redraws the existing list.
 */
package io.intrepid.sonde.screens.conflict;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import io.intrepid.sonde.patient.PatientEntry;
import io.intrepid.sonde.nova_athena.models.token.TechnicianToken;
import io.sonde.R;

import java.util.ArrayList;
import java.util.List;

public class ResolveTokenDeactivateConflictsFragment extends BaseFragment2<TokenEntryPresenter> implements TokenEntryView{
    @BindView(R.id.token_deactivate_conflict_recyclerView) RecyclerView deactivatedTokenRecyclerView;
    @BindView(R.id.button_change_token) Button buttonChangeToken;
    @BindView(R.id.conflict_data_layout) LinearLayout conflictDataLayout;
    @BindView(R.id.no_conflict_available_msg_textView) TextView noConflictAvailableMsgTextView;
    @BindView(R.id.loading_animation) FrameLayout loadingAnimation;
    /**
     * Set only by showPatients, so it stays null until the first list arrives; that is why
     * showTokenPrompt checks it.
     */
    private ConflictDeactivatedTokenAdapter deactivatedTokenAdapter;

    public static ResolveTokenDeactivateConflictsFragment newInstance() {
        return new ResolveTokenDeactivateConflictsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_resolve_token_deactivate_conflicts;
    }

    @Override
    public TokenEntryPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new TokenConflictPresenter(this, presenterDependencies);
    }

    /**
     * The binding class wires this handler to the button_change_token view.
     */
    @OnClick
    public void setChangeTokenButtonClick() {
        presenter.skipToken();
    }

    @Override
    public void showError(int errorString) {
        Toast.makeText(getContext(),getString(errorString),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChanged(boolean isLoading) {
        loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPatients(List<PatientEntry> patients) {
        // Each call builds a new adapter and replaces the field, so a later showTokenPrompt
        // refreshes the newest list.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        deactivatedTokenRecyclerView.setLayoutManager(llm);
        deactivatedTokenAdapter = new ConflictDeactivatedTokenAdapter(patients);
        deactivatedTokenRecyclerView.setAdapter(deactivatedTokenAdapter);
    }

    @Override
    public void showLoading(boolean showText) {
        // The flag chooses which of two views is visible: true shows only the no-conflict message,
        // false only the data layout. The loading overlay is handled in onChanged instead.
        if (showText){
            conflictDataLayout.setVisibility(View.GONE);
            noConflictAvailableMsgTextView.setVisibility(View.VISIBLE);
        } else {
            conflictDataLayout.setVisibility(View.VISIBLE);
            noConflictAvailableMsgTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTokens(ArrayList<TechnicianToken> roles) {
        // Each row shows the token's toString value in the platform's select_dialog_item layout.
        ArrayAdapter<TechnicianToken> tokenListAdapter = new ArrayAdapter<>(
                requireActivity(),
                android.R.layout.select_dialog_item,
                roles);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.select_token));
        // which is the position of the tapped row, so getItem returns the token that was shown
        // there, and its id is what the presenter receives.
        builder.setAdapter(tokenListAdapter, (dialog, which) -> {
            String tokenId = tokenListAdapter.getItem(which).getTokenId();
            presenter.submitToken(tokenId);
        });

        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel());

        builder.create().show();
    }

    @Override
    public void showTokenPrompt() {
        // Only redraws the rows from the list the adapter already holds; nothing new is loaded
        // here.
        if(deactivatedTokenAdapter != null){
            deactivatedTokenAdapter.notifyDataSetChanged();
        }
    }
}
