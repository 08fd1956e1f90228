/*
 * Where a MiioDevice is reached; clear() resets it to UNKNOWN.
 */
package com.xiaomi.smarthome.miio.device;

public enum MiioDevice$Location {
    UNKNOWN,
    LOCAL,
    REMOTE
}
