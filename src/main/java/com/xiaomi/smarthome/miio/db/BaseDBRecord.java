package com.xiaomi.smarthome.miio.db;

import org.json.JSONObject;

/** A row of the smart-home database that is synced down to the cloud as JSON. */
public abstract class BaseDBRecord {

    /** The record as the down-sync sends it. */
    public abstract JSONObject getSyncDownJson();
}
