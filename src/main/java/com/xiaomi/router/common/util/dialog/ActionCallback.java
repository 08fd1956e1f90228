/*
 * Single no-argument callback for running an action later.
 */
package com.xiaomi.router.common.util.dialog;

public interface ActionCallback {
    void run();
}
