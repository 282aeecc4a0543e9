/*
 * Asks the user for microphone recording permission. On each resume it opens the home screen if
 * the permission is already granted. It then shows an allow state, whose button requests the
 * permission with code 100, or a settings state, whose button opens the app's system settings
 * page. The state depends on whether the platform advises showing a rationale. A granted result
 * for request 100 finishes the screen, and the exit button opens the home screen. After the first
 * layout pass, three image views are filled with a solid color.
 */
package io.intrepid.sonde.screens.micpermissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseSondeActivity;
import io.intrepid.sonde.screens.home.HomeActivity;
import io.intrepid.sonde.util.ViewUtils;
import io.sonde.R;

public class RecordAudioPermissionActivity extends BaseSondeActivity {

    @BindView
    TextView aboutTextView;
    @BindView
    ImageView allowNoise;
    @BindView
    ImageView exitNoise;
    @BindView
    ImageView noiseView;
    @BindView
    TextView rightButtonText;
    @BindView
    RelativeLayout rootView;
    /**
     * Set on every resume from the rationale check and read by the right button to choose between
     * a settings page and a permission request. The rationale check is also false before the
     * permission has ever been requested.
     */
    private boolean permissionDenied;

    private void showSettingsState() {
        rightButtonText.setText(R.string.settings);
        aboutTextView.setText(R.string.please_grant_permission_about_and_settings_text);
    }

    public static Intent createIntent(final Context context) {
        return new Intent(context, RecordAudioPermissionActivity.class);
    }

    private void showAllowState() {
        rightButtonText.setText(R.string.allow);
        aboutTextView.setText(R.string.please_grant_permission_about_text);
    }

    @Override
    protected void onCreate2(final Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The global layout callback fires on every layout pass, so the listener removes
                // itself first and the colors are applied only once.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewUtils.setSolidColorImage(noiseView, R.color.noise);
                ViewUtils.setSolidColorImage(exitNoise, R.color.noise);
                ViewUtils.setSolidColorImage(allowNoise, R.color.noise);
            }
        });
    }

    @OnClick
    public void onExitClicked() {
        startActivity(HomeActivity.newIntent(this, 1));
    }

    /**
     * Callback for the result from requesting permissions.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed when requesting the permissions.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The request code must match the 100 passed in onRequestPermissionsResult's caller,
        // onRightButtonClicked; an interrupted request gives empty arrays, which leaves the screen
        // open.
        if (requestCode == 100
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // Nothing returns after starting the home screen, so the button state below is still
            // updated.
            startActivity(HomeActivity.newIntent(this, 1));
        }
        // Negated, so that no rationale means the settings state.
        permissionDenied = !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
        if (permissionDenied) {
            showSettingsState();
        } else {
            showAllowState();
        }
    }

    @OnClick
    public void onRightButtonClicked() {
        if (permissionDenied) {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI for this app's own name opens its detail page in system settings.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } else {
            // The user's answer comes back through onRequestPermissionsResult with the same code,
            // 100.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_audio_permission;
    }

    @Override
    protected int[] getFrameIds() {
        // Two color resources passed to the base activity for this screen's frame.
        return new int[]{R.color.pale_sky_blue, R.color.cool_blue};
    }
}
