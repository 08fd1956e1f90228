package com.baidu.mobileguardian.engine.GarbageCollector;

/**
 * One parsed progress line: the category (id) it is about, the scan's progress, the bytes it
 * reports and its text.
 */
public class PartInfo {
    public int id;
    public int progress;
    public long lastBytes;
    public String text;
}
