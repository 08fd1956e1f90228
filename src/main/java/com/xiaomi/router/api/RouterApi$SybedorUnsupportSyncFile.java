package com.xiaomi.router.api;

import java.io.Serializable;

/**
 * Path and size of a file listed as unsupported for sync.
 */
public class RouterApi$SybedorUnsupportSyncFile implements Serializable {
    public String filePath;
    public long size;

    public RouterApi$SybedorUnsupportSyncFile(String filePath, long size) {
        this.filePath = filePath;
        this.size = size;
    }
}
