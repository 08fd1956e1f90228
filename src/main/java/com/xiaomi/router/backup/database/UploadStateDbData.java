/*
 * Row of the upload-state table, keyed by content hash and holding the upload status, upload time
 * and file path.
 */
package com.xiaomi.router.backup.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UploadStateTable")
public class UploadStateDbData {
    /**
     * Keyed by hash, so files with identical content share one upload record.
     */
    @DatabaseField(id = true, columnName = "hash")
    public String hash;

    @DatabaseField(canBeNull = false, columnName = "path")
    public String path;

    @DatabaseField(columnName = "status")
    public int status;

    /**
     * ms
     */
    @DatabaseField(columnName = "uploadedTimeMillis")
    public long uploadedTimeMillis;
}
