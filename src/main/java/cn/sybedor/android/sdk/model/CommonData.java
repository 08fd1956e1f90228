package cn.sybedor.android.sdk.model;

import java.util.HashMap;

/** A reply of the cloud service kept as plain key/value pairs. */
public class CommonData extends AbsKscData {
    private final HashMap<String, Object> mValues = new HashMap<String, Object>();

    public void put(String key, Object value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        return asString(mValues, key);
    }

    /** The value at key as a number; 0 when absent or not a number. */
    public int getInt(String key) {
        return asNumber(mValues.get(key), 0).intValue();
    }

    public long getLong(String key) {
        return asNumber(mValues.get(key), 0).longValue();
    }
}
