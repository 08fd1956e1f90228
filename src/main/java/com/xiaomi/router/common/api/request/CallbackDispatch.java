package com.xiaomi.router.common.api.request;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Callbacks are written with one of several method names for the same event (onSuccess,
 * onResponse or deliverResponse for a result; onError, onFailure or deliverError for an error).
 * Whichever name a caller invokes, this hands the event to the one the callback's class
 * implements; a callback that implements none of them ignores the event.
 */
final class CallbackDispatch {

    private static final String[] RESULT_METHODS = {"onSuccess", "onResponse", "deliverResponse"};
    private static final String[] ERROR_METHODS = {"onError", "onFailure", "deliverError"};

    private CallbackDispatch() {
    }

    static void result(Object callback, Object value) {
        dispatch(callback, RESULT_METHODS, value);
    }

    static void error(Object callback, Object error) {
        dispatch(callback, ERROR_METHODS, error);
    }

    private static void dispatch(Object callback, String[] names, Object arg) {
        for (String name : names) {
            Method method = implemented(callback.getClass(), name, arg);
            if (method != null) {
                try {
                    method.setAccessible(true);
                    method.invoke(callback, arg);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                }
                return;
            }
        }
    }

    /**
     * The one-argument method of that name, taking the argument, that a class (not an interface
     * default) declares.
     */
    private static Method implemented(Class<?> type, String name, Object arg) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == 1 && !m.isSynthetic()
                        && (arg == null || m.getParameterTypes()[0].isInstance(arg))) {
                    return m;
                }
            }
        }
        return null;
    }
}
