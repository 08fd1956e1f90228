package com.xiaomi.router.api;

import com.xiaomi.router.RouterError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the error of a router reply given as raw text: the integer "code" decoded through
 * RouterError.fromCode (0 gives NONE). Text that is not a JSON object with a "code" gives
 * PARSE_ERROR.
 */
public class HttpJsonDataParser {

    public static RouterError getRouterError(String response) {
        try {
            return RouterError.fromCode(new JSONObject(response).getInt("code"));
        } catch (JSONException e) {
            return RouterError.PARSE_ERROR;
        }
    }
}
