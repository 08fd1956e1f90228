// Stand-in for the smart-device SDK's MiioLocalResult (com.xiaomi.miio), which no registry serves:
// how a local request to a device ended.
package com.xiaomi.miio;

public enum MiioLocalResult {
    SUCCESS, TIMEOUT, ERROR
}
