package com.xiaomi.router.api;

import com.xiaomi.router.utils.KeepFields;

import org.json.JSONException;
import org.json.JSONObject;

@KeepFields
public class RouterApi$ClientDevice$Company {
    public String name;
    public String icon;

    /**
     * A null object gives empty name and icon rather than nulls. Otherwise both keys are required,
     * and a missing one throws JSONException.
     */
    public static RouterApi$ClientDevice$Company parse(JSONObject json) throws JSONException {
        RouterApi$ClientDevice$Company company = new RouterApi$ClientDevice$Company();
        if (json == null) {
            company.name = "";
            company.icon = "";
        } else {
            company.name = json.getString("name");
            company.icon = json.getString("icon");
        }
        return company;
    }

    @Override
    public String toString() {
        return String.format("%s %s", name, icon);
    }
}
