/*
 * Empty Loader implementation for AppTrashData, held as AppTrashData.loader2.
 */
package com.baidu.mobileguardian.engine.GarbageCollector.DataStructure;

final class AppTrashLoader implements Loader<AppTrashData> {
}
