/*
 * Marker interface with no methods, implemented by BaseTrashData and AppTrashData.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

public interface JsonWritable {
}
