/*
 * Empty abstract base type that AppCacheItem extends, declaring no members.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

public abstract class CacheItem {
}
