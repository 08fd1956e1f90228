/*
 * A simple report of a type plus string key/value pairs. A null or empty type becomes "appError".
 */
package cn.sybedor.android.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Report {
    public final String type;
    
    private final Map<String, String> values = new HashMap<String, String>();
    
    public Report(String type) {
        if (TextUtils.isEmpty(type))
            type = "appError";
        this.type = type;
    }
    
    /**
     * A repeated key replaces the earlier value.
     */
    public void put(String key, String value) {
        values.put(key, value);
    }
}
