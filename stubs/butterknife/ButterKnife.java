// Stand-in for butterknife.ButterKnife (ButterKnife 10, not usable as served): finds the target's <Target>_ViewBinding and constructs it
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class ButterKnife {
    private static final Map<Class<?>, Constructor<? extends Unbinder>> BINDINGS = new HashMap<>();

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        Constructor<? extends Unbinder> constructor = findBindingConstructor(target.getClass());
        if (constructor == null) {
            return Unbinder.EMPTY;
        }
        try {
            return constructor.newInstance(target, source);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unable to create binding instance.", cause);
        }
    }

    /**
     * ButterKnife has no method a; in this stub both a overloads only forward to bind.
     */
    public static Unbinder a(Object target, Activity source) {
        return bind(target, source);
    }

    public static Unbinder a(Object target, View source) {
        return bind(target, source);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Constructor<? extends Unbinder> findBindingConstructor(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) {
            return BINDINGS.get(cls);
        }
        String name = cls.getName();
        Constructor<? extends Unbinder> constructor;
        if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
            constructor = null;
        } else {
            try {
                Class<?> bindingClass = Class.forName(name + "_ViewBinding", true, cls.getClassLoader());
                constructor = (Constructor<? extends Unbinder>) bindingClass.getConstructor(cls, View.class);
            } catch (ClassNotFoundException e) {
                constructor = findBindingConstructor(cls.getSuperclass());
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Unable to find binding constructor for " + name, e);
            }
        }
        BINDINGS.put(cls, constructor);
        return constructor;
    }
}
