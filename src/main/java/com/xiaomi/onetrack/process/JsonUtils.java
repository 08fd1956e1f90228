/*
 * Checks event names against a fixed pattern and turns Java maps into org.json objects. toJson and
 * wrap call each other, so nested maps, collections and arrays become nested JSON objects and
 * arrays. Each leaf ends as a JSON primitive, JSONObject.NULL or its String.valueOf text. Rejected
 * names are reported through LogHelper's warning log.
 */
package com.xiaomi.onetrack.process;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * JSON helpers of the tracker.
 */
public class JsonUtils {
    /** Event names: a letter or underscore, then up to 63 letters, digits or underscores. */
    private static final Pattern EVENT_NAME = Pattern.compile("^[A-Za-z_][A-Za-z0-9_]{0,63}$");

    /**
     * For example "_a1" and "Click2" pass, while "1abc", "a-b" and a 65-character name fail
     * because the first character or the length breaks the pattern.
     */
    public static boolean isValidEventName(String name) {
        // The null test comes first so the matcher is never given null; null names are logged and
        // rejected like any other bad name.
        if (name == null || !EVENT_NAME.matcher(name).matches()) {
            LogHelper.warn("JsonUtils", "invalid event name: " + name);
            return false;
        }
        return true;
    }

    /** The map as a JSON object; nested maps and collections become objects and arrays. */
    public static JSONObject toJson(Map<?, ?> map) throws JSONException {
        JSONObject object = new JSONObject();
        if (map == null) {
            return object;
        }
        // Entries with a null key are skipped. Other keys go through String.valueOf, so Integer 1
        // and "1" land on the same JSON key, and the later one in iteration order wins.
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
        }
        return object;
    }

    private static Object wrap(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return toJson((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        // Reflection lets primitive arrays such as int[] be read item by item, which a cast to
        // Object[] could not do. byte[] is left out here and reaches the last step.
        if (value.getClass().isArray() && !(value instanceof byte[])) {
            JSONArray array = new JSONArray();
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                array.put(wrap(java.lang.reflect.Array.get(value, i)));
            }
            return array;
        }
        // Values that are already valid JSON pass through; anything else, such as a Character or a
        // Date, is stored as its String.valueOf text.
        if (value instanceof Number || value instanceof Boolean || value instanceof String
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        return String.valueOf(value);
    }
}
