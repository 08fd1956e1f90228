// Replaces the class butterknife.ButterKnife of ButterKnife 8.8.1 (com.jakewharton:butterknife, which
// the build takes from the registry for everything else: Unbinder, internal.Utils,
// internal.DebouncingOnClickListener, the annotations). The code holds three generations of
// generated binders, and one ButterKnife class has to find all of them at run time:
//  - Foo_ViewBinding(Foo target, View source)          (bind, as in 8.8.1)
//  - Foo$$ViewBinder implements internal.ViewBinder   (bind, with internal.Finder)
//  - Foo$$ViewInjector implements ButterKnife.Injector (inject/reset, with ButterKnife.Finder)
// The build leaves the library's own ButterKnife classes out (build/resources.py).
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ButterKnife {
    private static final Map<String, Object> BINDERS = new LinkedHashMap<>();
    private static final Object NONE = new Object();

    private ButterKnife() {
        throw new AssertionError("No instances.");
    }

    /** Finds views in a view, an activity or a dialog (the generation of $$ViewInjector). */
    public enum Finder {
        VIEW {
            @Override
            public View findOptionalView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            public View findOptionalView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        },
        DIALOG {
            @Override
            public View findOptionalView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }
        };

        public abstract View findOptionalView(Object source, int id);

        @SuppressWarnings("unchecked")
        public <T> T findById(Object source, int id) {
            return (T) findOptionalView(source, id);
        }

        public View findRequiredView(Object source, int id, String who) {
            View view = findOptionalView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with id '" + id + "' for " + who
                        + " was not found. If this view is optional add '@Optional' annotation.");
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    /** What a generated $$ViewInjector does. */
    public interface Injector<T> {
        void inject(Finder finder, T target, Object source);

        void reset(T target);
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView(), butterknife.internal.Finder.ACTIVITY, target);
    }

    public static Unbinder bind(View target) {
        return bind(target, target, butterknife.internal.Finder.VIEW, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView(), butterknife.internal.Finder.DIALOG, target);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source.getWindow().getDecorView(), butterknife.internal.Finder.ACTIVITY, source);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, butterknife.internal.Finder.VIEW, source);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source.getWindow().getDecorView(), butterknife.internal.Finder.DIALOG, source);
    }

    public static void inject(Activity target) {
        inject(target, target, Finder.ACTIVITY);
    }

    public static void inject(View target) {
        inject(target, target, Finder.VIEW);
    }

    public static void inject(Dialog target) {
        inject(target, target, Finder.DIALOG);
    }

    public static void inject(Object target, Activity source) {
        inject(target, source, Finder.ACTIVITY);
    }

    public static void inject(Object target, View source) {
        inject(target, source, Finder.VIEW);
    }

    public static void inject(Object target, Dialog source) {
        inject(target, source, Finder.DIALOG);
    }

    @SuppressWarnings("unchecked")
    public static void reset(Object target) {
        Object injector = binderFor(target.getClass(), "$$ViewInjector");
        if (injector instanceof Injector) {
            ((Injector<Object>) injector).reset(target);
        } else if (injector != NONE) {
            invokeStatic(injector, "reset", target);
        }
    }

    /**
     * The older $$ViewInjector classes carry static inject(Finder, T, Object) and reset(T) methods
     * instead of implementing Injector; ButterKnife of that generation called them by reflection.
     */
    private static void invokeStatic(Object injector, String name, Object... args) {
        for (java.lang.reflect.Method method : injector.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && java.lang.reflect.Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes()[args.length == 1 ? 0 : 1].isInstance(args[args.length == 1 ? 0 : 1])) {
                try {
                    method.invoke(null, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new RuntimeException("Unable to inject views for " + injector.getClass().getName(), cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unable to inject views for " + injector.getClass().getName(), e);
                }
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void inject(Object target, Object source, Finder finder) {
        Object injector = binderFor(target.getClass(), "$$ViewInjector");
        if (injector instanceof Injector) {
            ((Injector<Object>) injector).inject(finder, target, source);
        } else if (injector != NONE) {
            invokeStatic(injector, "inject", finder, target, source);
        }
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(Object target, View view, butterknife.internal.Finder finder, Object source) {
        // Unlike 8.8.1, which returns Unbinder.EMPTY as soon as no _ViewBinding constructor is
        // found, a miss here (binderFor gave NONE) falls through to a $$ViewBinder instance.
        // Because binderFor walks superclasses, a _ViewBinding on any superclass wins over a
        // $$ViewBinder declared on the class itself.
        Object binder = binderFor(target.getClass(), "_ViewBinding");
        if (binder instanceof Constructor) {
            try {
                return (Unbinder) ((Constructor<?>) binder).newInstance(target, view);
            } catch (ReflectiveOperationException e) {
                // An Error thrown by the generated constructor ends up wrapped in a
                // RuntimeException here, whereas 8.8.1 rethrows it unchanged. IllegalAccess and
                // Instantiation failures get this same "Unable to create binding instance."
                // wrapper instead of 8.8.1's separate "Unable to invoke" message.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException("Unable to create binding instance.", cause);
            }
        }
        binder = binderFor(target.getClass(), "$$ViewBinder");
        if (binder instanceof butterknife.internal.ViewBinder) {
            return ((butterknife.internal.ViewBinder<Object>) binder).bind(finder, target, source);
        }
        return Unbinder.EMPTY;
    }

    /**
     * The generated class named cls + suffix, for cls or its nearest superclass that has one: for
     * _ViewBinding its (target, View) constructor, for the others an instance. NONE if none.
     */
    private static synchronized Object binderFor(Class<?> cls, String suffix) {
        String name = cls.getName();
        // The androidx. prefix also ends the search here, while 8.8.1 stops only at android. and
        // java. classes.
        if (name.startsWith("android.") || name.startsWith("java.") || name.startsWith("androidx.")) {
            return NONE;
        }
        Object found = BINDERS.get(name + suffix);
        if (found != null) {
            return found;
        }
        try {
            Class<?> generated = cls.getClassLoader().loadClass(name + suffix);
            if ("_ViewBinding".equals(suffix)) {
                found = generated.getConstructor(cls, View.class);
            } else {
                found = generated.getDeclaredConstructor().newInstance();
            }
        } catch (ClassNotFoundException e) {
            found = cls.getSuperclass() == null ? NONE : binderFor(cls.getSuperclass(), suffix);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to find binding for " + name + suffix, e);
        }
        BINDERS.put(name + suffix, found);
        return found;
    }
}
