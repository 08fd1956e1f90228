/*
 * Immutable event that pairs a load type with a router id; the constructor sets both fields once
 * and does not check them for null.
 */
package com.xiaomi.router.toolbox;

public class DataLoadEvent {

    private final MpkDataLoadType loadType;
    private final String routerId;

    public DataLoadEvent(MpkDataLoadType loadType, String routerId) {
        this.loadType = loadType;
        this.routerId = routerId;
    }

    public String getRouterId() {
        return routerId;
    }

    public MpkDataLoadType getLoadType() {
        return loadType;
    }
}
