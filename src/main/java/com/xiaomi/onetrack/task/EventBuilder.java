/*
 * Turns each kind of tracker event into the JSON text that TrackerCore's dispatcher queues. Every
 * builder ends in build, which wraps a header and a body as {"H": ..., "B": ...}. Map, profile and
 * exception events first pass through merge, so the caller's content is copied and per-event
 * params overwrite keys with the same name. Profile, exception, consent-status and service-quality
 * events get fixed names, and the two that start with "onetrack_" are queued at high priority by
 * the dispatcher. Only JSON events carry a category. JSONException is thrown on to the caller.
 */
package com.xiaomi.onetrack.task;

import android.util.Log;

import com.xiaomi.onetrack.ServiceQualityEvent;
import com.xiaomi.onetrack.TrackConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Builds the text of each event: {"H": header, "B": body}. The header names the event, the app
 * and channel, the flags of the config and the time; the body holds the event's properties, with
 * the event's extra params laid over them.
 */
class EventBuilder {

    static String buildMapEvent(String eventName, JSONObject content, TrackConfig config, JSONObject params) throws JSONException {
        return build(eventName, null, merge(content, params), config);
    }

    /**
     * JSON events take no params and their content is used as given, without the copy that merge
     * makes.
     */
    static String buildJsonEvent(String category, String eventName, JSONObject content, TrackConfig config) throws JSONException {
        return build(eventName, category, content, config);
    }

    static String buildProfileSetEvent(JSONObject content, TrackConfig config, JSONObject params) throws JSONException {
        return build("ot_profile_set", null, merge(content, params), config);
    }

    static String buildProfileIncrementEvent(JSONObject content, TrackConfig config, JSONObject params) throws JSONException {
        return build("ot_profile_increment", null, merge(content, params), config);
    }

    /**
     * The body holds the exception's class name, message and full stack trace, plus whether it was
     * a crash. Caller params can overwrite any of these four keys.
     */
    static String buildExceptionEvent(Throwable throwable, boolean crash, TrackConfig config, JSONObject params) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("exception", throwable.getClass().getName());
        // String.valueOf turns a null message into the text "null", so the key is always present.
        body.put("message", String.valueOf(throwable.getMessage()));
        body.put("stack", Log.getStackTraceString(throwable));
        body.put("crash", crash);
        return build("onetrack_bug_report", null, merge(body, params), config);
    }

    /**
     * The flags go into the body here as well as into the header that build adds.
     */
    static String buildCtaStatusEvent(TrackConfig config) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("flags", EventFlags.computeFlags(config));
        return build("onetrack_cta_status", null, body, config);
    }

    static String buildServiceQualityEvent(ServiceQualityEvent event, TrackConfig config) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("host", event.getHost());
        body.put("path", event.getPath());
        body.put("code", event.getResponseCode());
        body.put("duration", event.getDurationMillis());
        // The exception key is only written when one was recorded, so successful requests have
        // four body keys.
        if (event.getException() != null) {
            body.put("exception", event.getException());
        }
        return build("ot_service_quality", null, body, config);
    }

    /**
     * The content is copied through its text form, so the caller's object is never changed.
     * Example: content {"a":1} and params {"a":2,"b":3} give {"a":2,"b":3}.
     */
    private static JSONObject merge(JSONObject content, JSONObject params) throws JSONException {
        JSONObject body = new JSONObject(content == null ? "{}" : content.toString());
        if (params != null) {
            for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                String key = it.next();
                body.put(key, params.get(key));
            }
        }
        return body;
    }

    private static String build(String eventName, String category, JSONObject body, TrackConfig config) throws JSONException {
        JSONObject header = new JSONObject();
        header.put("event", eventName);
        if (category != null) {
            header.put("category", category);
        }
        // Without a config the header has no app_id or channel, but computeFlags is still called
        // with null.
        if (config != null) {
            header.put("app_id", config.getAppId());
            header.put("channel", config.getChannel());
        }
        header.put("flags", EventFlags.computeFlags(config));
        // ts is the time the event text is built on the tracker thread, not the time the caller
        // asked for it.
        header.put("ts", System.currentTimeMillis());
        JSONObject event = new JSONObject();
        event.put("H", header);
        // A null body becomes an empty object, so "B" is always present.
        event.put("B", body == null ? new JSONObject() : body);
        return event.toString();
    }
}
