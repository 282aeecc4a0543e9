/*
 * ButterKnife-style binder for the stopwatch recording activity. The constructor assigns each
 * required view to the activity's non-private fields and wires the finished button's click to
 * onFinishedButtonClicked, and unbind reverses both. The button is kept in finishedButton only so
 * unbind can detach its listener. unbind may run once; a second call throws.
 */
package io.intrepid.sonde.nova_athena.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.intrepid.sonde.ui.VisualizerView;
import io.sonde.R;

public class NovaTimerBaseRecordingActivity_ViewBinding implements Unbinder {
    private NovaTimerBaseRecordingActivity target;

    /**
     * The activity has no field for this button, so the binder keeps its own reference to remove
     * the click listener later.
     */
    private View finishedButton;

    public NovaTimerBaseRecordingActivity_ViewBinding(
            final NovaTimerBaseRecordingActivity target, View source) {
        this.target = target;

        // Throws with this field description when the id is absent or the view has a different
        // class. The string only feeds that error message.
        target.waveformView = Utils.findRequiredViewAsType(source, R.id.waveform, "field 'waveformView'", VisualizerView.class);
        target.promptTextView = Utils.findRequiredViewAsType(source, R.id.promptTV, "field 'promptTextView'", TextView.class);
        target.countdownTimer = Utils.findRequiredViewAsType(source, R.id.countdown_timer, "field 'countdownTimer'", TextView.class);
        // Because this lookup is required, the layout must contain the timeLeft view even though
        // the activity hides it.
        target.timeLeftTextView = Utils.findRequiredViewAsType(source, R.id.timeLeft, "field 'timeLeftTextView'", TextView.class);
        target.repeate_text_view = Utils.findRequiredViewAsType(source, R.id.repeate_text_view, "field 'repeate_text_view'", TextView.class);
        target.textTooSoft = Utils.findRequiredViewAsType(source, R.id.text_too_soft, "field 'textTooSoft'", TextView.class);
        target.textNormal = Utils.findRequiredViewAsType(source, R.id.text_normal, "field 'textNormal'", TextView.class);
        target.textTooLoud = Utils.findRequiredViewAsType(source, R.id.text_too_loud, "field 'textTooLoud'", TextView.class);
        target.scale = Utils.findRequiredViewAsType(source, R.id.scale, "field 'scale'", ImageView.class);
        target.activeZone = Utils.findRequiredViewAsType(source, R.id.active_zone, "field 'activeZone'", ImageView.class);
        target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", ImageView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
        target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_animation, "field 'loadingAnimation'", FrameLayout.class);
        View view;
        // Only presence is checked, not the class, since setting a click listener needs nothing
        // more than a View. The string names the handler method in the error.
        view = Utils.findRequiredView(source, R.id.finished_btn, "method 'onFinishedButtonClicked'");
        finishedButton = view;
        // ButterKnife's debouncing listener ignores further clicks for a short moment after one is
        // accepted. This helps keep a quick double tap from calling onNavigateNext twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinishedButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NovaTimerBaseRecordingActivity target = this.target;
        // The target is cleared before the fields, so a repeated unbind finds null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.waveformView = null;
        target.promptTextView = null;
        target.countdownTimer = null;
        target.timeLeftTextView = null;
        target.repeate_text_view = null;
        target.textTooSoft = null;
        target.textNormal = null;
        target.textTooLoud = null;
        target.scale = null;
        target.activeZone = null;
        target.point = null;
        target.relativeLayout = null;
        target.loadingAnimation = null;

        // Detaching the listener drops the anonymous class's captured reference to the activity,
        // so the button no longer keeps the activity reachable.
        finishedButton.setOnClickListener(null);
        finishedButton = null;
    }
}
