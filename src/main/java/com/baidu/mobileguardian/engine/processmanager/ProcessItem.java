package com.baidu.mobileguardian.engine.processmanager;

/**
 * A running app process the accelerator can end: its package and the memory it holds.
 */
public class ProcessItem {
    public String pkgName;
    public long memorySize;
}
