package io.intrepid.sonde.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.intrepid.sonde.util.ViewUtils;

/**
 * Wraps the root view and, after its first layout pass, applies the background from visibilityIds
 * and notifies the callback.
 */
class SondeFrame {

    @BindView
    ViewGroup rootView;

    private FrameCallback callback;
    private int[] visibilityIds;

    /**
     * Create the frame from a generic View
     * @param anchor View that contains the root layout
     * @param callback Notified once the root layout has been laid out
     * @param visibilityIds One or more color resource identifiers
     */
    SondeFrame(View anchor, FrameCallback callback, int... visibilityIds) {
        this(callback, visibilityIds);
        // Binding has to come before observeLayout, which reads rootView.
        ButterKnife.a(this, anchor);
        observeLayout();
    }

    /**
     * Create the frame from an Activity root view
     * @param activity Parent activity
     * @param callback Notified once the root layout has been laid out
     * @param visibilityIds One or more color resource identifiers
     */
    SondeFrame(AppCompatActivity activity, FrameCallback callback, int... visibilityIds) {
        this(callback, visibilityIds);
        ButterKnife.a(this, activity);
        observeLayout();
    }

    /**
     * Shared by both constructors; visibilityIds may be empty.
     */
    private SondeFrame(FrameCallback callback, int... visibilityIds) {
        this.callback = callback;
        this.visibilityIds = visibilityIds;
    }

    interface FrameCallback {
        void onFrameDetached();
    }

    private void notifyCallback(int... ids) {
        // Once the callback is cleared, the background is not applied either.
        if (callback != null) {
            applyVisibility(ids);
            callback.onFrameDetached();
        }
    }
    private void observeLayout() {
        // Applies the background colors and notifies the callback once, after the first layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the work runs only on the first layout pass.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                notifyCallback(visibilityIds);
            }
        });
    }

    private void applyVisibility(int... ids) {
        if (ids == null) {
            return;
        }
        int channelCount = ids.length;
        // Two or more ids give a gradient from the first two and ignore the rest; one id gives a
        // solid color; none leaves the background unchanged.
        if (channelCount > 1) {
            ViewUtils.setGradientBackground(rootView, ids[0], ids[1]);
        } else if (channelCount > 0) {
            ViewUtils.setBackgroundColorRes(rootView, ids[0]);
        }
    }

    /**
     * A layout pass still pending after this neither colors the root nor notifies.
     */
    void clearCallback() {
        callback = null;
    }
}
