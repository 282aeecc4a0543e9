/*
 * Hosts one conflict-resolution fragment, chosen by the conflict-type code in its launch intent.
 * Each of the three factory methods builds an intent with a different code, and onCreate2 reads it
 * back and hands it to ConflictDialogPresenterImpl. ConflictDialogView exposes one show method per
 * fragment, and each swaps its fragment into the conflict_container view. Back navigation comes
 * from the back icon and from the action bar's home item.
 */
package io.intrepid.sonde.screens.conflict;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import io.intrepid.sonde.base.BaseSondeFragmentWithHelper;
import io.intrepid.sonde.base.PresenterDependencies;
import io.sonde.R;

public class SyncConflictDetailActivity extends BaseSondeFragmentWithHelper<ConflictDialogPresenter> implements ConflictDialogView{

    // Conflict type extra: 100 duplicate, 101 overridden, 102 deactivated token
    public static Intent createDuplicateConflictIntent(Context context){
        Intent intent = new Intent(context, SyncConflictDetailActivity.class);
        intent.putExtra("extra_conflicts_type", 100);
        return intent;
    }

    public static Intent createOverriddenConflictIntent(Context context){
        Intent intent = new Intent(context, SyncConflictDetailActivity.class);
        intent.putExtra("extra_conflicts_type", 101);
        return intent;
    }

    public static Intent createDeactivateConflictIntent(Context context){
        Intent intent = new Intent(context, SyncConflictDetailActivity.class);
        intent.putExtra("extra_conflicts_type", 102);
        return intent;
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // An intent without the extra yields 0, which none of the factory methods sends.
        int conflictsType = getIntent().getIntExtra("extra_conflicts_type", 0);
        presenter.handleOption(conflictsType);
    }

    @Override
    public ConflictDialogPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new ConflictDialogPresenterImpl(this, presenterDependencies);
    }

    /**
     * Left empty: this screen shows no loading state of its own.
     */
    @Override
    public void onChanged(boolean value) {

    }

    @Override
    public void showDuplicateSubjectDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container holds, so a repeated call leaves one
        // fragment rather than a stack.
        transaction.replace(R.id.conflict_container, ResolveDuplicateConflictFragment.newInstance());
        transaction.commit();
    }

    @Override
    public void showOverriddenSubjectDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.conflict_container, ResolveOverriddenConflictFragment.newInstance());
        transaction.commit();
    }

    @Override
    public void showTokenDeactivatedDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.conflict_container, ResolveTokenDeactivateConflictsFragment.newInstance());
        transaction.commit();
    }

    /**
     * The binding class attaches this to the back_icon view.
     */
    @OnClick
    public void onBackButtonPress() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home item triggers back navigation, but true is returned for every item, so no
        // menu item reaches other handlers.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sync_conflict_detail;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{R.color.nova_recording_background};
    }

}
