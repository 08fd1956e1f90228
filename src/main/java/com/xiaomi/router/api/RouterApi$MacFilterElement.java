package com.xiaomi.router.api;

import com.xiaomi.router.utils.KeepFields;

@KeepFields
public class RouterApi$MacFilterElement {
    public String mac;

    public String name;

    @Override
    public String toString() {
        // Renders as "(mac name)"; a null field prints as "null".
        return String.format("(%s %s)", mac, name);
    }
}
