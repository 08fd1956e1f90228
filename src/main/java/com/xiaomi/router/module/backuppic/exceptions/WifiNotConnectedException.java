/*
 * Checked exception that carries only the reason message given by the caller.
 */
package com.xiaomi.router.module.backuppic.exceptions;

/**
 * Wifi not connected
 */
public class WifiNotConnectedException extends Exception {

    public WifiNotConnectedException(String reason) {
        super(reason);
    }
}
