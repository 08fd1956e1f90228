package com.xiaomi.router.module.backuppic.upload;

/**
 * Contract for checking whether an index exists and mapping string keys to indexes.
 */
public interface KeyIndex {

    public boolean hasIndex(int index);

    public int indexOfKey(String key);
}
