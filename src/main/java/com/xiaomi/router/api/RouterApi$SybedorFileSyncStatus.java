package com.xiaomi.router.api;

/**
 * Sync status string reported for one path. Both values are stored as given.
 */
public class RouterApi$SybedorFileSyncStatus {
    public String path;
    public String status;

    public RouterApi$SybedorFileSyncStatus(String path, String status) {
        this.path = path;
        this.status = status;
    }
}
