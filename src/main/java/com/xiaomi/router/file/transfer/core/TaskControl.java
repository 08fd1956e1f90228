/*
 * Contract of three boolean queries that an implementing task answers about its current state.
 */
package com.xiaomi.router.file.transfer.core;

public interface TaskControl {
    boolean isRunnable();

    boolean isTerminal();

    boolean isRetryable();
}
