/*
 * Row of the hash-cache table, mapping a file path to the content hash computed at a given
 * modified time and size.
 */
package com.xiaomi.router.backup.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "HashCacheTable")
public class HashCacheDbData {
    /**
     * Path is the primary key, so each file has at most one cached hash.
     */
    @DatabaseField(id = true, columnName = "path")
    public String path;

    @DatabaseField(canBeNull = false, columnName = "hash")
    public String hash;

    @DatabaseField(columnName = "modifiedTimeMillis")
    public long modifiedTimeMillis;

    @DatabaseField(columnName = "fileSize")
    public long fileSize;
}
