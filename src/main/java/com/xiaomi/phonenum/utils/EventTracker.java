/*
 * Callback that receives a tracked action name with optional extra parameters.
 */
package com.xiaomi.phonenum.utils;

import java.util.Map;

public interface EventTracker {
    void track(String action, Map<String, Object> extraParams);
}
