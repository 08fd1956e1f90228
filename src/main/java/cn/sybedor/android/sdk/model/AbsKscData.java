package cn.sybedor.android.sdk.model;

import java.util.Map;

/** Base of the cloud models, with readers of reply values. */
public abstract class AbsKscData implements IKscData {

    /** The value at key as text; null when absent. */
    public static String asString(Map<String, Object> map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? null : String.valueOf(v);
    }
}
