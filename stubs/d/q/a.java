// Thin pass-through: d.q.a = androidx.multidex.MultiDex
package d.q;

import android.content.Context;

import androidx.multidex.MultiDex;

public final class a {
    private a() {
    }

    public static void d(Context context) {
        MultiDex.install(context);
    }
}
