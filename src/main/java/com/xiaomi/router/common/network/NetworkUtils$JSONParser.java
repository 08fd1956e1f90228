package com.xiaomi.router.common.network;

import org.json.JSONException;

public interface NetworkUtils$JSONParser<T>
{

    /**
     * Callers catch any exception from here and report INVALID_RESPONSE.
     */
    public abstract T parse(String s)
        throws JSONException;
}
