/*
 * Connects the activity's annotated fields and click methods to views in its layout. The
 * constructor looks up each view by id and stores it on the target. It routes the exit and allow
 * buttons through debouncing listeners to onExitClicked and onRightButtonClicked. unbind clears
 * those fields and listeners and may run only once.
 */
package io.intrepid.sonde.screens.micpermissions;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.sonde.R;

public class RecordAudioPermissionActivity_ViewBinding implements Unbinder {

    /**
     * Button views kept so that unbind can detach their listeners.
     */
    private View allowButton;
    private View exitButton;
    private RecordAudioPermissionActivity target;

    public RecordAudioPermissionActivity_ViewBinding(final RecordAudioPermissionActivity target, final View source) {
        this.target = target;

        // Required lookups fail when the id is missing or has the wrong type; the description
        // string names the field in that error.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", RelativeLayout.class);
        target.noiseView = Utils.findRequiredViewAsType(source, R.id.noise, "field 'noiseView'", ImageView.class);
        target.exitNoise = Utils.findRequiredViewAsType(source, R.id.exit_noise, "field 'exitNoise'", ImageView.class);
        target.allowNoise = Utils.findRequiredViewAsType(source, R.id.allow_noise, "field 'allowNoise'", ImageView.class);
        target.rightButtonText = Utils.findRequiredViewAsType(source, R.id.right_button_text_view, "field 'rightButtonText'", TextView.class);
        target.aboutTextView = Utils.findRequiredViewAsType(source, R.id.detail_text_view, "field 'aboutTextView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.exit_button, "method 'onExitClicked'");
        exitButton = view;
        // The debouncing listener drops rapid repeat clicks before they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onExitClicked();
            }
        });
        // The allow button triggers onRightButtonClicked, which either requests the permission or
        // opens settings, depending on the activity's state.
        view = Utils.findRequiredView(source, R.id.allow_button, "method 'onRightButtonClicked'");
        allowButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {
                target.onRightButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RecordAudioPermissionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a second unbind call hits the check above and throws.
        this.target = null;

        target.rootView = null;
        target.noiseView = null;
        target.exitNoise = null;
        target.allowNoise = null;
        target.rightButtonText = null;
        target.aboutTextView = null;

        // Detaching the listeners releases the anonymous classes that hold a reference to the
        // activity.
        exitButton.setOnClickListener(null);
        exitButton = null;
        allowButton.setOnClickListener(null);
        allowButton = null;
    }
}
