/*
 * Generic interface with no members. BaseTrashLoader and AppTrashLoader implement it.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

public interface Loader<T> {
}
