/*
 * Stand-in for the desugar runtime's ThrowableExtension (Android's desugaring tool inserts calls to
 * it; no registry serves it): prints a throwable's stack trace as Throwable itself does.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
