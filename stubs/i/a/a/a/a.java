// Thin pass-through: i.a.a.a.a = net.danlew.android.joda.JodaTimeAndroid
package i.a.a.a;

import android.content.Context;

import net.danlew.android.joda.JodaTimeAndroid;

public final class a {
    private a() {
    }

    public static void a(Context context) {
        JodaTimeAndroid.init(context);
    }
}
