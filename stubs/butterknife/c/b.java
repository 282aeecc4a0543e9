// Thin pass-through: butterknife.c.b = butterknife.internal.DebouncingOnClickListener, with doClick under its obfuscated name a
package butterknife.c;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public abstract class b extends DebouncingOnClickListener {
    @Override
    public final void doClick(View v) {
        a(v);
    }

    public abstract void a(View v);
}
