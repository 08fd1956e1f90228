/*
 * Forwards a string to one registered listener only when it appears in the registered allow-list.
 * register replaces both statics, so the last call wins, and before any register call dispatch
 * does nothing.
 */
package com.xiaomi.passport.ui;

import java.util.List;

public class StringDispatcher {
    private static Listener listener;
    private static List<String> names;

    public static void register(List<String> names, Listener listener) {
        StringDispatcher.listener = listener;
        // The list is kept by reference, so later changes to it change which names pass.
        StringDispatcher.names = names;
    }

    public static void dispatch(String name) {
        if (isAllowed(name)) {
            if (listener != null) {
                listener.onValue(name);
            }
        }
    }

    private static boolean isAllowed(String name) {
        if (names != null) {
            return names.contains(name);
        }
        return false;
    }

    public interface Listener {
        void onValue(String value);
    }
}
