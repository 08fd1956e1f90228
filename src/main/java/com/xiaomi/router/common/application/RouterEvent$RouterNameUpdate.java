package com.xiaomi.router.common.application;

/**
 * Holds the name before and after the change, stored exactly as given.
 */
public class RouterEvent$RouterNameUpdate {
    public String oldName;
    public String newName;

    public RouterEvent$RouterNameUpdate(String oldName, String newName) {
        this.oldName = oldName;
        this.newName = newName;
    }
}
