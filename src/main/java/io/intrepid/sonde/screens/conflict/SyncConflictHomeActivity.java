/*
 * Lists sync conflict summaries by type and opens the detail screen for the type the user taps.
 * ConflictSummaryPresenterImpl, created in createPresenter, drives the screen.
 * showConflictSummaries builds the list with this activity as the row-tap listener, and
 * onTypeClicked passes the tapped type back to the presenter. The presenter's choice among
 * showDuplicateSubjects, showOverriddenSubjects and showTokenDeactivated starts
 * SyncConflictDetailActivity with the matching intent. setEmptyVisible and onChanged switch
 * between the list, the empty message and the loading overlay.
 */
package io.intrepid.sonde.screens.conflict;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseSondeFragmentWithHelper;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.patient.ConflictSummary;
import io.sonde.R;

import java.util.List;

public class SyncConflictHomeActivity extends BaseSondeFragmentWithHelper<ConflictSummaryPresenter> implements ConflictSummaryView, SyncConflictAdapter.OnTypeClickListener{
    @BindView(R.id.sync_conflict_type_recyclerView) RecyclerView syncConflictTypeRecyclerView;
    @BindView(R.id.no_conflict_available_msg_textView) TextView noConflictAvailableMsgTextView;
    @BindView(R.id.title_textView) TextView titleTextView;
    @BindView(R.id.loading_animation) FrameLayout loadingAnimation;

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
    }

    @Override
    public ConflictSummaryPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new ConflictSummaryPresenterImpl(this, presenterDependencies);
    }

    @Override
    public void onChanged(boolean isLoading) {
        loadingAnimation.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showConflictSummaries(List<ConflictSummary> summaries) {
        // Passing this makes every row tap come back through onTypeClicked; each call creates a
        // new adapter that replaces any earlier list.
        SyncConflictAdapter adapter = new SyncConflictAdapter(summaries, this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        syncConflictTypeRecyclerView.setLayoutManager(llm);
        syncConflictTypeRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onTypeClicked(int conflictType) {
        // The type is the value from the tapped row's tag; mapping it to a screen is left to the
        // presenter.
        presenter.handleSummaryOption(conflictType);
    }

    @OnClick
    public void onBackButtonPress() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // true is returned for any item, not just home, so every menu selection counts as
            // handled.
            onBackPressed();
        }
        return true;
    }

    @Override
    public void showDuplicateSubjects() {
        // Starts the detail activity on top without finishing this one, so going back returns to
        // the summary list.
        startActivity(SyncConflictDetailActivity.createDuplicateConflictIntent(this));
    }

    @Override
    public void showOverriddenSubjects() {
        startActivity(SyncConflictDetailActivity.createOverriddenConflictIntent(this));
    }

    @Override
    public void showTokenDeactivated() {
        startActivity(SyncConflictDetailActivity.createDeactivateConflictIntent(this));
    }

    @Override
    public void setEmptyVisible(boolean empty) {
        // The title is hidden along with the list, so the empty state shows only the no-conflict
        // message.
        if (empty) {
            noConflictAvailableMsgTextView.setVisibility(View.VISIBLE);
            syncConflictTypeRecyclerView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
        } else {
            noConflictAvailableMsgTextView.setVisibility(View.GONE);
            syncConflictTypeRecyclerView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sync_conflict_home;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{R.color.nova_recording_background};
    }

}
