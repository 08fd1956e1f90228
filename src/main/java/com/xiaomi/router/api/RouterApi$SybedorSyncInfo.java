package com.xiaomi.router.api;

/**
 * Overall sync progress with counts of files, directories and errors.
 */
public class RouterApi$SybedorSyncInfo {
    public double progress;
    public int fileCount;
    public int dirCount;
    public int errorCount;
}
