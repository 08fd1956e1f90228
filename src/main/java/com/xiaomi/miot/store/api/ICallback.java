/*
 * Single-method callback receiving its result as a raw, untyped Map.
 */
package com.xiaomi.miot.store.api;

import java.util.Map;

public interface ICallback {
    void callback(Map callbackJson);
}
