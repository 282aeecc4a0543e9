// Thin pass-through: d.v.o = androidx.transition.TransitionManager
package d.v;

import android.view.ViewGroup;

import androidx.transition.TransitionManager;

public final class o {
    private o() {
    }

    public static void a(ViewGroup sceneRoot) {
        TransitionManager.beginDelayedTransition(sceneRoot);
    }
}
