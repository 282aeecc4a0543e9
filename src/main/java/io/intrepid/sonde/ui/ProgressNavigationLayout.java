/*
 * Navigation bar that runs a timed recording sequence. A bar grows across the layout over the
 * given duration, then the primary text pulses up and back, and the listener, if set, is told the
 * sequence has ended. Enabling or disabling the layout hides the progress bar, and the pulse
 * disables the layout before notifying.
 */
package io.intrepid.sonde.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import io.intrepid.sonde.util.AnimationEndListener;
import io.sonde.R;

public class ProgressNavigationLayout extends SimpleNavigationLayout {

    /**
     * Optional; when it is null the pulse still plays, but the layout is not disabled.
     */
    private OnAnimationEndListener listener;
    /**
     * Same view id as the base class's primary text field, bound a second time under this name.
     */
    @BindView(R.id.primary_text) TextView primaryText;
    @BindView(R.id.recording_progress_layout) FrameLayout recordingProgress;

    public ProgressNavigationLayout(Context context) {
        super(context);
    }

    public ProgressNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    @Override
    protected int getLayoutResourceId() {
        // A constant, since the base constructor asks for it before this class's fields exist.
        return R.layout.finish_button_nav_layout;
    }

    /**
     * Takes toScale before fromScale, unlike createPulseAnimation; the pulse passes (1.0, 1.3)
     * here, so this plays from 1.3 back to 1.0.
     */
    private ScaleAnimation createScaleAnimation(int duration, float toScale, float fromScale, float pivotPoint) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, pivotPoint, Animation.RELATIVE_TO_SELF, pivotPoint);
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }

    private Animation createRecordingProgressAnimation(int duration) {
        // The animation transforms nothing itself; each frame moves the progress bar's right edge
        // to that fraction of this layout's measured width, e.g. 0.5 of 600 px gives 300.
        Animation progressAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // Grow the progress bar from left to right over the animation
                recordingProgress.setRight((int) (getMeasuredWidth() * interpolatedTime));
            }
        };
        progressAnimation.setDuration(duration);
        return progressAnimation;
    }

    private ScaleAnimation createPulseAnimation(int duration, float fromScale, float toScale, float pivotPoint) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, pivotPoint, Animation.RELATIVE_TO_SELF, pivotPoint);
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Both enabling and disabling hide the progress bar, so it is visible only from
        // animateRecording until its animation ends.
        recordingProgress.setVisibility(View.INVISIBLE);
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.listener = listener;
    }

    public void animateRecording(int duration) {
        recordingProgress.setVisibility(View.VISIBLE);
        Animation animation = createRecordingProgressAnimation(duration);
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs once the bar reaches full width; enabling also hides the bar before the
                // pulse starts.
                setEnabled(true);
                pulseAndNotify();
            }
        });
        // Started on this layout rather than on the bar, so the custom animation's only effect is
        // the bar's right edge.
        startAnimation(animation);
    }

    public void pulseAndNotify() {

        float toScale = 1.3f;
        float fromScale = 1.0f;
        float pivotPoint = 0.5f;
        // The text scales from 1.0 to 1.3 about its center over 400 ms, then back over another 400
        // ms.
        int duration = 400;

        ScaleAnimation scaleAnimation = createPulseAnimation(duration, fromScale, toScale, pivotPoint);
        scaleAnimation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                // The shrink back starts at once, and the listener is notified without waiting for
                // it to finish.
                ScaleAnimation recoverAnimation = createScaleAnimation(duration, fromScale, toScale, pivotPoint);
                primaryText.startAnimation(recoverAnimation);

                if (listener != null) {
                    // Disabled before the callback, so the listener sees the layout disabled and
                    // the bar hidden.
                    setEnabled(false);
                    listener.onAnimationEnd();
                }
            }
        });
        primaryText.startAnimation(scaleAnimation);
    }
}
