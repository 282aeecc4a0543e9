/*
 * Hosts the history screen. onCreate2 asks the presenter to load history, and the presenter
 * answers through the HistoryView methods: it shows the list, an empty, error or no-internet
 * panel, or toggles the loading overlay through onChanged. Each fallback panel is shown by making
 * it visible and hiding the subtitle, and nothing here hides a panel again. Tapping a row reports
 * it to the presenter and opens the trends screen for that item's id and label.
 */
package io.intrepid.sonde.nova_athena.screens.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.history.InferenceHistoryResponse;
import io.intrepid.sonde.nova_athena.screens.conditionsselection.ConditionSelectionActivity;
import io.intrepid.sonde.nova_athena.screens.history.trends.TrendsActivity;
import io.sonde.R;

import java.util.ArrayList;

public class HistoryListActivity extends BasePresenterActivity<HistoryPresenter> implements HistoryView, HistoryAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.loading_animation)
    FrameLayout loadingAnimation;

    @BindView(R.id.layout_empty_history_screen)
    View emptyScreen;

    @BindView(R.id.layout_history_error_screen)
    View errorScreen;

    @BindView(R.id.history_no_internet_screen_layout)
    View noInternetScreen;

    @BindView(R.id.subtitle)
    TextView subtitle;

    /**
     * Callers start the screen through this intent; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, HistoryListActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_list;
    }

    private void hideSubtitle() {
        subtitle.setVisibility(View.GONE);
    }

    @Override
    public void navigateToConditionSelection() {
        startActivity(ConditionSelectionActivity.createIntent(this));
        finish();
    }

    @Override
    public void showNoInternet() {
        hideSubtitle();
        noInternetScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        hideSubtitle();
        errorScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public HistoryPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new HistoryPresenterImpl(this, presenterDependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // The request starts as soon as the screen is created; the view methods above handle every
        // outcome.
        presenter.loadHistory();
    }

    @Override
    public void onItemClick(InferenceHistoryResponse item) {
        presenter.onItemClick(item);
        // The trends screen opens here whatever presenter.onItemClick does, and that method only
        // logs an analytics event.
        startActivity(TrendsActivity.createIntent(this, item.getId(), item.getLabel()));
    }

    @Override
    public void showHistory(ArrayList<InferenceHistoryResponse> history) {
        // Each call sets a new layout manager and a new adapter; the adapter keeps the given list
        // and reports row taps back to this activity.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        HistoryAdapter adapter = new HistoryAdapter(this, history, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onChanged(boolean show) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        loadingAnimation.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.back_icon)
    public void onClick() {
        onBackPressed();
    }

    @OnClick(R.id.perform_activity_button)
    public void onPerformActivityClick() {
        presenter.onPerformActivity();
    }

    @OnClick(R.id.try_again)
    public void onTryAgainClicked() {
        finish();
    }

    @Override
    public void showEmpty() {
        hideSubtitle();
        emptyScreen.setVisibility(View.VISIBLE);
    }
}
