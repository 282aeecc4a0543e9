// Thin pass-through: m.a.a = timber.log.Timber (a(String,..)=d, b=e, c=v, d=i; a(Throwable..)=e; a(Tree)=plant)
package m.a;

import timber.log.Timber;

public final class a {
    private a() {
    }

    public static void a(b tree) {
        Timber.plant(tree);
    }

    public static void a(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void b(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void c(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void a(Throwable t) {
        Timber.e(t);
    }

    public static void a(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static abstract class b extends Timber.Tree {
        @Override
        protected final void log(int priority, String tag, String message, Throwable t) {
            a(priority, tag, message, t);
        }

        protected abstract void a(int priority, String tag, String message, Throwable t);
    }
}
