/*
 * Empty Loader implementation for BaseTrashData, exposed as BaseTrashData.loader.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

final class BaseTrashLoader implements Loader<BaseTrashData> {
}
