package cn.sybedor.android.sdk.model;

import java.util.Map;

/** Base of the cloud models, with readers of reply values. */
public abstract class AbsKscData implements IKscData {

    /** The value at key as text; null when absent. */
    public static String asString(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** The value at key as text; throws NullPointerException when absent. */
    public static String asStringOrThrow(Map<String, Object> map, String key) {
        String v = asString(map, key);
        if (v == null) {
            throw new NullPointerException("Missing value: " + key);
        }
        return v;
    }

    /** value as a number: a Number as it is, text parsed; def when absent or not a number. */
    public static Number asNumber(Object value, Number def) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value == null) {
            return def;
        }
        String s = value.toString().trim();
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(s);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }
}
