package com.xiaomi.onetrack.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Events held back until the user has agreed to data collection. Once they have been handed on
 * (setCachedEventsSent(true)) the store is emptied and takes no more.
 */
public class CachedEventStore {
    private static final List<JSONObject> events = new ArrayList<JSONObject>();
    private static boolean sent;

    /** Keeps one event; false when the cached events were already sent. */
    public static synchronized boolean add(String eventName, String data) {
        if (sent) {
            return false;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("eventName", eventName);
            event.put("data", data);
            events.add(event);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static synchronized List<JSONObject> getCachedEvents() {
        return sent ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(events);
    }

    public static synchronized void setCachedEventsSent(boolean value) {
        sent = value;
        if (value) {
            events.clear();
        }
    }

    public static synchronized boolean isCachedEventsSent() {
        return sent;
    }
}
