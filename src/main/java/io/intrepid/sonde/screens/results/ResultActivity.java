/*
 * Shows the scores for the exercise set and, when more closed-loop results are due, waits for them
 * behind a progress dialog. On each start the presenter counts the expected results and calls
 * onResultCountReady, which may register a local broadcast receiver and always rebuilds the list
 * from the stored score responses. Each "ACTION_RESULT_COUNT" broadcast copies the stored
 * responses into the list. When a broadcast's count matches the expected number, the dialog closes
 * and the receiver is removed; onStop removes it too.
 */
package io.intrepid.sonde.screens.results;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseSondeFragmentWithHelper;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.GetScoreResponseBody;
import io.intrepid.sonde.screens.setcompleted.SetCompleteActivity;
import io.intrepid.sonde.ui.SimpleNavigationLayout;
import io.sonde.R;

import java.util.ArrayList;

import m.a.a;

public class ResultActivity extends BaseSondeFragmentWithHelper<ResultPresenter> implements ResultView {

    /**
     * Key of an int extra holding a string resource id used as the action-bar title.
     */
    public static String EXTRA_TITLE = "title";

    @BindView
    SimpleNavigationLayout navigationLayout;
    @BindView
    RecyclerView resultView;

    private ResultsAdapter adapter;

    /**
     * The same list object the adapter displays, so adding here and then notifying the adapter
     * updates the screen.
     */
    private ArrayList<GetScoreResponseBody> results;

    private ProgressDialog progressDialog;

    /**
     * Number of closed-loop exercises in the selected study, set by onResultCountReady and
     * compared with each broadcast's count.
     */
    private int expectedResultCount;

    private BroadcastReceiver resultCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Bundle.getInt yields 0 when the key is absent.
                int resultCount = extras.getInt("RESULT_COUNT");

                a.a("resultCount" + "onReceive: =" + resultCount, new Object[0]);
                results.addAll(presenter.getResults());
                runOnUiThread(() -> adapter.notifyDataSetChanged());
                // Once every expected result has arrived, stop waiting for further broadcasts
                if (expectedResultCount == resultCount) {
                    a.a("resultCount" + "onReceive: =" + resultCount + "******", new Object[0]);

                    runOnUiThread(() -> {
                        dismissProgressDialog();
                        unregisterResultsCountReceiver();
                    });
                }
            }
        }
    };

    private void dismissProgressDialog() {
        a.a("resultCount" + "dismissProgressDialog: ", new Object[0]);

        if (progressDialog != null)
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
    }

    /**
     * Requires the launching intent to carry EXTRA_TITLE. Starts a fresh list from the stored
     * responses and attaches a new adapter, replacing any adapter from an earlier start.
     */
    private void setupRecyclerView() {
        Bundle extras = getIntent().getExtras();
        int title = extras.getInt(EXTRA_TITLE);
        getSupportActionBar().setTitle(title);
        results = new ArrayList<GetScoreResponseBody>();
        if (presenter.getResults() != null)
            results.addAll(presenter.getResults());
        adapter = new ResultsAdapter(this, results);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        resultView.setLayoutManager(lm);
        resultView.setItemAnimator(new DefaultItemAnimator());
        resultView.setAdapter(adapter);
        navigationLayout.setPrimaryText(R.string.next);

    }

    private void registerResultsCountReceiver() {
        a.a("resultCount" + "registerResultsCountReceiver: ", new Object[0]);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(resultCountReceiver, new IntentFilter("ACTION_RESULT_COUNT"));
    }

    /**
     * Any earlier dialog is dismissed first, so repeated starts leave only one dialog on screen.
     */
    private void showProgressDialog() {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Retrieving Results.Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private static Intent buildIntent(Context context, int title) {
        Intent intent = new Intent(context, ResultActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so this screen becomes its root and
        // back does not return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    public static Intent newIntent(Context context, int title) {
        return buildIntent(context, title);
    }

    @Override
    public void onFrameDetached() {
        super.onFrameDetached();
    }


    @Override
    public ResultPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new ResultPresenterImpl(this, presenterDependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
    }

    @Override
    public void onResultCountReady(int resultCount, int retryCount) {
        expectedResultCount = resultCount;
        // Waits only while results are outstanding. With 3 closed-loop exercises and a retry count
        // of 1, it registers the receiver and shows the dialog; with a retry count of 3, or no
        // closed-loop exercises, the list is shown straight away.
        if (expectedResultCount > 0 && retryCount < expectedResultCount) {
            a.a("resultCount" + "onViewCreated: =" + expectedResultCount + "," + "presenter.getResultList().size()", new Object[0]);
            registerResultsCountReceiver();
            showProgressDialog();
        } else {
            a.a("resultCount" + "No need of this shit...", new Object[0]);
        }
        // Runs on both branches, so the stored responses show even while more are awaited.
        setupRecyclerView();
    }

    @Override
    public void navigateToSetComplete(boolean isTechnician) {
        startActivity(SetCompleteActivity.createIntent(this, R.string.exercise_set_title, isTechnician));
    }

    @OnClick
    public void navigateToHome() {
        presenter.onNextClicked();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recounting on every start means that returning to the screen re-registers the receiver
        // if results are still expected.
        presenter.loadResultCount();
    }

    @Override
    public void onStop() {
        // Paired with onStart: the receiver is dropped while the screen is stopped, and
        // LocalBroadcastManager ignores a receiver that is not registered.
        unregisterResultsCountReceiver();
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{R.color.greeny_blue_two, R.color.greeny_blue};
    }

    protected void unregisterResultsCountReceiver() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(resultCountReceiver);
        a.a("resultCount" + "unregisterResultsCountReceiver: ", new Object[0]);
    }
}
