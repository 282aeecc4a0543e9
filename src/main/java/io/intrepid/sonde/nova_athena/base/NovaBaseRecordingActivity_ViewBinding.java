/*
 * ButterKnife-style binder that fills the recording activity's view fields from a root view and
 * later clears them. The constructor looks up each required view by id and expected class, then
 * assigns it straight into the target's fields; this works because those fields are protected or
 * package-private in the same package. unbind nulls the same fields and drops the target, so it
 * can run only once, and a second call throws.
 */
package io.intrepid.sonde.nova_athena.base;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.intrepid.sonde.ui.VisualizerView;
import io.sonde.R;

public class NovaBaseRecordingActivity_ViewBinding implements Unbinder {
    private NovaBaseRecordingActivity target;

    public NovaBaseRecordingActivity_ViewBinding(NovaBaseRecordingActivity target, View source) {
        this.target = target;

        // Throws with this field description when the id is missing from the layout or the view
        // has a different class. The string is used only in that error message.
        target.waveformView = Utils.findRequiredViewAsType(source, R.id.waveform, "field 'waveformView'", VisualizerView.class);
        target.promptTextView = Utils.findRequiredViewAsType(source, R.id.promptTV, "field 'promptTextView'", TextView.class);
        target.countdownTimer = Utils.findRequiredViewAsType(source, R.id.countdown_timer, "field 'countdownTimer'", TextView.class);
        // Only the field is assigned. No click listener is set on this button, unlike the
        // stopwatch variant's binder.
        target.finished_btn = Utils.findRequiredViewAsType(source, R.id.finished_btn, "field 'finished_btn'", Button.class);
        target.repeatTextView = Utils.findRequiredViewAsType(source, R.id.repeate_text_view, "field 'repeatTextView'", TextView.class);
        target.textTooSoft = Utils.findRequiredViewAsType(source, R.id.text_too_soft, "field 'textTooSoft'", TextView.class);
        target.textNormal = Utils.findRequiredViewAsType(source, R.id.text_normal, "field 'textNormal'", TextView.class);
        target.textTooLoud = Utils.findRequiredViewAsType(source, R.id.text_too_loud, "field 'textTooLoud'", TextView.class);
        target.scale = Utils.findRequiredViewAsType(source, R.id.scale, "field 'scale'", ImageView.class);
        target.activeZone = Utils.findRequiredViewAsType(source, R.id.active_zone, "field 'activeZone'", ImageView.class);
        target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", ImageView.class);
        target.pointerImage = Utils.findRequiredViewAsType(source, R.id.pointerIV, "field 'pointerImage'", ImageView.class);
        // Any view bound here also has to be nulled in unbind, or the activity keeps references to
        // the old layout after unbinding.
        target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        NovaBaseRecordingActivity target = this.target;
        // The target reference is cleared before the fields, so a repeated unbind finds null and
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.waveformView = null;
        target.promptTextView = null;
        target.countdownTimer = null;
        target.finished_btn = null;
        target.repeatTextView = null;
        target.textTooSoft = null;
        target.textNormal = null;
        target.textTooLoud = null;
        target.scale = null;
        target.activeZone = null;
        target.point = null;
        target.pointerImage = null;
        target.loadingAnimation = null;
    }
}
