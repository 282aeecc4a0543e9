package io.intrepid.sonde.nova_athena.screens.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import io.intrepid.sonde.base.BasePresenterActivity;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.screens.addtoken.AddTokenActivity;
import io.intrepid.sonde.nova_athena.screens.changepassword.ChangePasswordActivity;
import io.intrepid.sonde.nova_athena.screens.login.LoginActivity;
import io.intrepid.sonde.nova_athena.screens.notification.NotificationActivity;
import io.intrepid.sonde.screens.settings.SettingsPresenter2;
import io.intrepid.sonde.screens.settings.SettingsPresenterImpl2;
import io.intrepid.sonde.screens.settings.SettingsView2;
import io.intrepid.sonde.services.LogOutService;
import io.sonde.R;

/**
 * Settings of the score-mode home: change password, notifications, organisation token and log out.
 */
public class SettingsActivity extends BasePresenterActivity<SettingsPresenter2> implements SettingsView2 {

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nova_settings;
    }

    @Override
    public SettingsPresenter2 createPresenter(PresenterDependencies dependencies) {
        return new SettingsPresenterImpl2(this, dependencies);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        findViewById(R.id.back_icon).setOnClickListener(v -> finish());
        findViewById(R.id.settings_change_password).setOnClickListener(
                v -> startActivity(ChangePasswordActivity.createIntent(this)));
        findViewById(R.id.settings_notifications).setOnClickListener(
                v -> startActivity(NotificationActivity.newIntent(this)));
        findViewById(R.id.settings_token).setOnClickListener(
                v -> startActivity(AddTokenActivity.createIntent(this)));
        findViewById(R.id.settings_log_out).setOnClickListener(v -> confirmLogOut());
    }

    private void confirmLogOut() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.log_out_prompt)
                .setPositiveButton(R.string.common_yes, (dialog, which) -> logOut())
                .setNegativeButton(R.string.common_no, null)
                .show();
    }

    /**
     * The service removes the push token and clears the session and stored data in the
     * background; the login screen starts a new task.
     */
    private void logOut() {
        startService(new Intent(this, LogOutService.class));
        Intent intent = LoginActivity.createIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
