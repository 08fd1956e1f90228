package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$SHKey implements RouterApi$ToJSON {

    public int index;

    public long delay;

    /**
     * obj must be non-null; missing keys become zero.
     */
    public static RouterApi$SHKey fromJson(JSONObject obj) {
        RouterApi$SHKey shkey = new RouterApi$SHKey();
        shkey.index = obj.optInt("index");
        shkey.delay = obj.optLong("delay");
        return shkey;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("index", index);
        obj.put("delay", delay);
        return obj;
    }
}
