package com.xiaomi.router.module.backuppic.transfer;

/**
 * hash-lookup for same files
 */
public interface HashLookup {
    /**
     * The returned index is what isAvailable is asked about.
     */
    int indexOf(String hash);

    boolean isAvailable(int index);
}
