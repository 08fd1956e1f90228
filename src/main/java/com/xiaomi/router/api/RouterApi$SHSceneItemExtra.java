package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each subclass supplies its own JSON form; toJson may throw JSONException.
 */
public abstract class RouterApi$SHSceneItemExtra {

    public abstract JSONObject toJson() throws JSONException;
}
