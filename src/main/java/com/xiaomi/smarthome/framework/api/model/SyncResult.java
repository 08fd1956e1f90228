/*
 * Holds the items array of a sync response as a public field, with no parsing of its own.
 */
package com.xiaomi.smarthome.framework.api.model;

import org.json.JSONArray;

public class SyncResult {
    public JSONArray items;
}
