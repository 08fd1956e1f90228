/*
 * Empty abstract base type that TrashSizeItem extends, declaring no members.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

public abstract  class SizeItem {
}
