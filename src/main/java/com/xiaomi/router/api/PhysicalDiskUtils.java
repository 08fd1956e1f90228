package com.xiaomi.router.api;

/**
 * The file systems a router's disk can carry, as the directory list names them.
 */
public class PhysicalDiskUtils {

    public enum Type {
        NONE,
        CIFS,
        FAT,
        EXFAT,
        HTTPFS,
        SMBFS,
        UDFS,
        EXT2,
        EXT3,
        EXT4,
        NTFS
    }
}
