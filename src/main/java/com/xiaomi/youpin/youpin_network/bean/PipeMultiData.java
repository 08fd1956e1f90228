/*
 * Adds a string-keyed map of values to the base pipe response.
 */
package com.xiaomi.youpin.youpin_network.bean;

import java.util.HashMap;

public class PipeMultiData extends PipeBaseData {
    public HashMap<String, Object> dataMap = new HashMap<>();
}
