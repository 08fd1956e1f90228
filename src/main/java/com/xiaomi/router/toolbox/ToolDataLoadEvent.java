/*
 * Carries a load type and a string key, both held in final fields set once by the constructor and
 * read back through the two getters.
 */
package com.xiaomi.router.toolbox;

public class ToolDataLoadEvent {

    private final MpkDataLoadType loadType;
    private final String key;

    public MpkDataLoadType getLoadType() {
        return loadType;
    }

    public String getKey() {
        return key;
    }

    public ToolDataLoadEvent(MpkDataLoadType loadType, String key) {
        this.loadType = loadType;
        this.key = key;
    }
}
