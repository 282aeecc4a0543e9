/*
 * Shows a full-screen screen that passes the user on to the home screen. createPresenter connects
 * it to NotificationNavigationPresenterImpl, whose timer calls goToHome about 2000 ms after the
 * view attaches; goToHome then opens home and closes this screen with RESULT_OK.
 */
package io.intrepid.sonde.nova_athena.screens.notificationnavigation;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.screens.home.HomeActivity;
import io.sonde.R;

public class NotificationNavigationActivity extends
    BasePresenterActivity<NotificationNavigationPresenter>
    implements NotificationNavigationView {

  @BindView(R.id.remaining_text_view)
  TextView remainingActivityTextView;

  @Override
  protected int getLayoutId() {
    // Setting the full-screen flag here ties it to whenever the layout id is requested.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
        , WindowManager.LayoutParams.FLAG_FULLSCREEN);
    return R.layout.activity_nova_notification_navigation;
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, NotificationNavigationActivity.class);
  }

  @Override
  public NotificationNavigationPresenter createPresenter(PresenterDependencies presenterDependencies) {
    return new NotificationNavigationPresenterImpl(this,presenterDependencies);
  }

  @Override
  public void goToHome() {
    // Called from the presenter's Timer thread, not the main thread.
    startActivity(HomeActivity.createNotificationIntent(this));
    Intent intent = new Intent();
    setResult(RESULT_OK,intent);
    finish();
  }
}
