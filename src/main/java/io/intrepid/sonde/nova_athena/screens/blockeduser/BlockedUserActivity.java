/*
 * Screen shown to a blocked user. It opens as the only activity in a new task and ignores the back
 * button. Its OK button asks the presenter to dismiss, which finishes the screen and ends the
 * process.
 */
package io.intrepid.sonde.nova_athena.screens.blockeduser;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.sonde.R;

public class BlockedUserActivity extends BasePresenterActivity<BlockedUserPresenter> implements BlockedUserView {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, BlockedUserActivity.class);
        // NEW_TASK with CLEAR_TASK removes every other activity from the task, so nothing lies
        // behind this screen. It also lets the screen be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blocked_user;
    }

    @Override
    public void onBackPressed() {
        // do nothing, user shouldn't be able to back navigate out of blocked activity
    }

    @Override
    public BlockedUserPresenter createPresenter(PresenterDependencies presenterDependencies) {
        return new BlockedUserPresenterImpl(this, presenterDependencies);
    }

    @OnClick(R.id.button_ok)
    public void onOkButtonClick() {
        presenter.dismissBlockedState();
    }

    @Override
    public void exitApp() {
        finish();
        System.exit(0);
    }
}
