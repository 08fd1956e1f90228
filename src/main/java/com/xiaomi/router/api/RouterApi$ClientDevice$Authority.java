package com.xiaomi.router.api;

import com.xiaomi.router.utils.KeepFields;

import org.json.JSONException;
import org.json.JSONObject;

@KeepFields
public class RouterApi$ClientDevice$Authority {
    /**
     * This is one shared instance with public non-final fields, all 0. Assigning to its fields
     * changes it for every holder.
     */
    public static final RouterApi$ClientDevice$Authority DEFAULT_AUTHORITY = new RouterApi$ClientDevice$Authority();
    public int admin;
    public int lan;
    public int pridisk;
    public int wan;

    /**
     * Unlike the other parsers, null input gives an all-zero instance, not null. wan, lan and
     * admin are required, and pridisk defaults to 0.
     */
    public static RouterApi$ClientDevice$Authority fromJson(JSONObject jsonObject) throws JSONException {
        RouterApi$ClientDevice$Authority authority = new RouterApi$ClientDevice$Authority();
        if (jsonObject == null) {
            return authority;
        }
        authority.wan = jsonObject.getInt("wan");
        authority.lan = jsonObject.getInt("lan");
        authority.admin = jsonObject.getInt("admin");
        authority.pridisk = jsonObject.optInt("pridisk", 0);
        return authority;
    }
}
