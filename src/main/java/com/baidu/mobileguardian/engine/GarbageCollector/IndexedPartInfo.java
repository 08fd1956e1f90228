package com.baidu.mobileguardian.engine.GarbageCollector;

/**
 * A progress line about one indexed item of its category.
 */
public class IndexedPartInfo extends PartInfo {
    public int index;
}
