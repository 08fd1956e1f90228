/*
 * Base for miio API clients. Each instance gets its own AsyncHttpClient, whose cookies are kept in
 * a PersistentCookieStore built from the given context.
 */
package com.xiaomi.smarthome.miio.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMiioApi {

    protected AsyncHttpClient client = new AsyncHttpClient();
    protected Context context;

    public BaseMiioApi(Context context) {
        this.context = context;
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        client.setCookieStore(myCookieStore);
    }

    /**
     * Turns one JSON object into a T and lets JSONException propagate to the caller.
     */
    public interface JSONParser<T> {
        T parse(JSONObject json) throws JSONException;
    }
}
