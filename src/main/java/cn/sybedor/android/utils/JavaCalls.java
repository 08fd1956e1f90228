/*
 * Finds a public static method or public constructor whose parameter count and types fit the given
 * arguments, and invokes it reflectively. Both callStaticMethod and newInstance take the first
 * member that accepts approves. accepts boxes primitive parameter types so wrapper arguments such
 * as an Integer match an int parameter.
 */
package cn.sybedor.android.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/** Reflection helpers: static calls and construction by argument types. */
public final class JavaCalls {

    private JavaCalls() {
    }

    /** Calls the public static method name with the given arguments; throws what it throws. */
    public static Object callStaticMethod(Class<?> cls, String name, Object... args) throws Exception {
        // getMethods also returns inherited public methods, in no fixed order, so when several
        // overloads fit the same arguments, which one runs is not defined.
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && java.lang.reflect.Modifier.isStatic(m.getModifiers())
                    && accepts(m.getParameterTypes(), args)) {
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    /** A new instance made by the public constructor that takes args; null when none can. */
    public static <T> T newInstance(Class<T> cls, Object... args) {
        for (Constructor<?> c : cls.getConstructors()) {
            if (accepts(c.getParameterTypes(), args)) {
                try {
                    // Exceptions thrown by the constructor end up here, so newInstance logs them
                    // and returns null rather than propagating them.
                    return cls.cast(c.newInstance(args));
                } catch (Exception e) {
                    cn.sybedor.android.log.Log.warn("JavaCalls", "Failed to create " + cls.getName(), e);
                    return null;
                }
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // A null varargs array counts as zero arguments, so only no-argument members match.
        int n = args == null ? 0 : args.length;
        if (types.length != n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            // A null argument passes for any parameter type.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        // Only char can reach this line, since parameter types are never void.
        return Character.class;
    }
}
