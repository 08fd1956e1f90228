package com.xiaomi.router.common.application;

/**
 * Pairs a volume path with what happened to it: added, removed or missing. The constructor is private, so instances come only
 * from the create factories; both fields stay public and mutable.
 */
public class VolumeEvent {
    public static final int KIND_VOLUME_ADDED = 1;
    public static final int KIND_VOLUME_REMOVED = 2;
    public static final int KIND_VOLUME_MISSING = 3;

    public int kind;
    public String value;

    private VolumeEvent(int kind, String value) {
        this.kind = kind;
        this.value = value;
    }

    public static VolumeEvent createVolumeAdded(String value) {
        return new VolumeEvent(KIND_VOLUME_ADDED, value);

    }

    public static VolumeEvent createVolumeRemoved(String value) {
        return new VolumeEvent(KIND_VOLUME_REMOVED, value);
    }

    public static VolumeEvent createVolumeMissing(String value) {
        return new VolumeEvent(KIND_VOLUME_MISSING, value);
    }
}
