package com.baidu.mobileguardian.engine.GarbageCollector;

/**
 * A progress line of the app-trash category, which reports three sizes (residual data, obb and
 * media folders).
 */
public class PartTimesInfo extends PartInfo {
    public final long[] times = new long[3];
}
