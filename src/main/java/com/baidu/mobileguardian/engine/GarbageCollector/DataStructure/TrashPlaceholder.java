/*
 * Empty class with no fields or methods.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

public class TrashPlaceholder {
}
